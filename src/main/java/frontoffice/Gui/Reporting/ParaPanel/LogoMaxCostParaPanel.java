/*
 * Edits the layout parameters of one report: a top and a bottom logo, title, subtitle, footer, a
 * maximum value with its name, a y-axis label and a show-cost flag. The constructor builds
 * absolutely positioned widgets in jbInit and then fills them from the Report in init.
 * dataHasChanged copies the widget values back into the report. Choosing or removing a logo stores
 * the Picture right away. The two "change all" actions also put a newly chosen logo into every
 * report, across the report types from LogoParaPanel.reportTypes, whose stored logo path equals
 * the old one ignoring case. The fields report, factory and dirty are shared by all of these
 * paths.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Reporting.ReportMedium.ReportMediumDialog;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Util.Check;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

public class LogoMaxCostParaPanel extends DBInputPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	String templateSecLogo=null, templateLogo=null, titleText=null, subTitleText=null;
	String footerText=null;
	JLabel lPicture=null;
	/**
	 * Copy of the SHOW_COST parameter read in init. On save the checkbox state is written back,
	 * not this field.
	 */
	boolean showCost=false;
	String yLabel=null;
	private JLabel lImage;
	/**
	 * Set by openReportMediumDialog and cleared only by a successful saveData. dataHasChanged ORs
	 * it with report.isDirty(), so opening the medium dialog counts as a change.
	 */
	boolean dirty=false;
	/**
	 * Taken from the report and passed to LogoParaPanel.reportTypes when a logo is replaced in all
	 * matching reports.
	 */
	DBFactory factory=null;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	
	JLabel jLabel3 = new JLabel();
	private MyTextField jTFImage;
	ReportType reportType=null;
	private JButton jBRemoveImage;
	private JLabel lblLogoUnten;
	private MyTextField jTFSecImage;
	private JButton jBSelectSecImage;
	private JButton jBRemoveSecImage;
	private JLabel lSecImage;
	private JLabel lblNewLabel;
	private MyTextField jTFReportTitle;
	private JScrollPane scrollPane;
	private MyTextArea textArea;
	private JLabel lblNewLabel_1;
	private JButton btnNewButton;
	private JLabel lblNewLabel_2;
	private MyTextField jTFSubTitle;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private JLabel lblNewLabel_6;
	private RTDoubleField rtMaxValue;
	private JLabel lblNewLabel_7;
	private JLabel lYLabelInfo;
	private MyTextField jTFYLabel;
	private JLabel lYLabel;
	private MyTextField jTFMaxName;
	private JLabel lblNewLabel_5;
	private JCheckBox cbShowCost;
	private JButton bChangeAllSec;
	private JButton bChangeAllFirst;

	/**
	 * Order matters: jbInit creates jTFImage, rtMaxValue, lImage and the other widgets that init
	 * writes into, so init cannot run first. Any exception is printed and leaves a partly built
	 * panel.
	 */
	public LogoMaxCostParaPanel(Report report) {
		try {
			this.report = report;
			this.reportType=report.getReportType();
			factory = report.getDBFactory();
			// The getters used just below create their widget lazily, but jbInit has already
			// created and added these same instances, so hiding them affects the shown components.
			jbInit();
			// the y axis label is not used by report type 3002
			if(reportType.getType()==ReportType.ISO_PIE_CHART) {
				this.getLYLabel().setVisible(false);
				this.getLYLabelInfo().setVisible(false);
				this.getJTFYLabel().setVisible(false);
			}
			init();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void init() {

		templateLogo = report.getPara("TEMPLATE_LOGO");
		templateSecLogo = report.getPara("TEMPLATE_SECLOGO");
		yLabel = report.getPara("PARA_Y_LABEL");
		showCost=report.getParaBoolean("SHOW_COST");
		// The value is put into rtMaxValue as read. Any default for a missing parameter comes from
		// Report.getParaDouble.
		double maxValue = report.getParaDouble("MAX_VALUE");
		rtMaxValue.setValue(maxValue);
		
		String maxName = report.getPara("MAX_NAME");
		// When MAX_NAME is empty per Check.isEmpty, a German default is chosen by report type:
		// ISO_LIMIT_VALUE_CHART gives "Grenzwert", any other type gives "Genehmigungswert". That
		// default is written back on the next dataHasChanged.
		if(Check.isEmpty(maxName)) {
			if(report.getReportType().getType()==ReportType.ISO_LIMIT_VALUE_CHART) {
				maxName ="Grenzwert";
			} else {
				maxName ="Genehmigungswert";
			}
		}
		this.getJTFMaxName().setText(maxName);
		
		titleText = report.getTitle();
		subTitleText = report.getSubTitle();
		footerText = report.getFooter();
		// Each field is set only for a non-null value, so a missing parameter leaves the widget's
		// current text unchanged.
		if(templateLogo != null)  jTFImage.setText(templateLogo);
		if(templateSecLogo != null)  jTFSecImage.setText(templateSecLogo);
		if(titleText!=null) jTFReportTitle.setText(titleText);
		if(subTitleText!=null) jTFSubTitle.setText(subTitleText);
		if(footerText !=null) getTextArea().setText(footerText);
		if(yLabel !=null) jTFYLabel.setText(yLabel);
		Picture picture = report.getPicture();

		if(picture != null) {
			try {
				ImageIcon ico  = new ImageIcon(picture.getData());
				// lImage got its bounds in jbInit, so getWidth/getHeight already return 200 and 40
				// here. Every logo is stretched to exactly 200x40 whatever its aspect ratio,
				// matching the "(200px x 40px)" hint label.
				ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), Image.SCALE_DEFAULT));   
				lImage.setIcon(ico);	
				// The remove button starts disabled in its getter and is enabled only once a
				// stored picture has been shown.
				getJBRemoveImage().setEnabled(true);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		Picture secpicture = report.getSecPicture();

		if(secpicture != null) {
			try {
				ImageIcon ico  = new ImageIcon(secpicture.getData());
				// Same as the top logo, but scaled to lSecImage's 150x50 bounds.
				ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(), Image.SCALE_DEFAULT));   
				lSecImage.setIcon(ico);	
				getJBRemoveSecImage().setEnabled(true);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		this.getCbShowCost().setSelected(showCost);
		
		try {
			// A change-all button is enabled only when the path has a dot after its first
			// character. "C:\logo.png" enables it, while "" (indexOf -1) and ".png" (indexOf 0)
			// disable it. This runs only in init, so later image selections do not change the
			// enabled state.
			if(jTFImage.getText()!=null && jTFImage.getText().indexOf(".")>0) {
				bChangeAllFirst.setEnabled(true);
			} else {
				bChangeAllFirst.setEnabled(false);
			}
			if(jTFSecImage.getText()!=null && jTFSecImage.getText().indexOf(".")>0) {
				bChangeAllSec.setEnabled(true);
			} else {
				bChangeAllSec.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Uses a null layout, so every component is placed by its setBounds call. Components created
	 * here and those from the lazy getters end up in the same fields the rest of the class uses.
	 */
	private void jbInit() throws Exception {
		setLayout(null);
		jTFImage = new MyTextField();
		jTFImage.setBounds(10, 135, 551, 25);
		
		add(jTFImage);
		JLabel lblLogo = new JLabel(res.getString("logo_oben_"));
		lblLogo.setFont(MyFont.getDefault());
		
		lblLogo.setBounds(10, 115, 112, 14);
		add(lblLogo);
		JButton jBSelectImage = new JButton(res.getString("auswahl"));
		jBSelectImage.setFont(MyFont.getDefault());
		jBSelectImage.addActionListener(new java.awt.event.ActionListener()
				{
			public void actionPerformed(ActionEvent e)
			{
				loadImage();
			}
				});
		jBSelectImage.setBounds(10, 164, 112, 23);
		add(jBSelectImage);

		lImage = new JLabel("");
		lImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		lImage.setBounds(154, 168, 200, 40);
		add(lImage);
		
		
		// Each getter creates its component on first call and returns that same instance
		// afterwards, so init and the listeners work on exactly what is added here.
		add(getJBRemoveImage());
		add(getLblLogoUnten());
		add(getJTFSecImage());
		add(getJBSelectSecImage());
		add(getJBRemoveSecImage());
		add(getLSecImage());
		add(getLblNewLabel());
		add(getJTFReportTitle());
		add(getScrollPane());
		add(getLblNewLabel_1());
		add(getBtnNewButton());
		add(getLblNewLabel_2());
		add(getJTFSubTitle());
		add(getLblNewLabel_3());
		add(getLblNewLabel_4());
		add(getLblNewLabel_6());
		add(getRtMaxValue());
		add(getLblNewLabel_7());
		add(getLYLabelInfo());
		add(getJTFYLabel());
		add(getLYLabel());
		add(getJTFMaxName());
		add(getLblNewLabel_5());
		add(getCbShowCost());
		add(getBChangeAllSec());
		add(getBChangeAllFirst());
	}

	/**
	 * Always writes every widget value into the report first. It returns true only for a report
	 * that already exists and is dirty, either in the report itself or through the medium dialog.
	 * A report not yet saved always gives false. If one setter throws, the remaining values are
	 * not copied, but the return check still runs.
	 */
	public boolean dataHasChanged() {
		try {
			report.setPara("TEMPLATE_LOGO", jTFImage.getText());
			report.setPara("TEMPLATE_SECLOGO", jTFSecImage.getText());
			report.setPara("PARA_Y_LABEL", jTFYLabel.getText());
			report.setPara("MAX_VALUE", rtMaxValue.getValue());
			report.setPara("MAX_NAME",getJTFMaxName().getText());
			report.setPara("SHOW_COST", this.getCbShowCost().isSelected());
			
			report.setTitle(jTFReportTitle.getText());
			report.setSubTitle(jTFSubTitle.getText());
			report.setFooter(getTextArea().getText());
		} catch(Exception e) {
			
			e.printStackTrace();
		}	
		if(report.exists()) {
			if(report.isDirty() || dirty) {
			return true;
			} else return false;
		} else return false;
			
	}

	/**
	 * Opens the file chooser at the current path when that file exists, otherwise at ".". Nothing
	 * changes when Toolbox.selectFile returns null or the chosen file does not exist.
	 */
	public void loadImage() {
		String root = ".";
		String s = jTFImage.getText();

		if(s != null && s.length() > 0) {
			File r = new File(s);
			if(r.exists()) root = r.getPath();
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if(fileName != null) {
			File file = new File(fileName);
			
			if(file != null && file.exists()) {
				try {
					// The picture is stored immediately through picture.store(), apart from
					// saveData. An existing Picture is reused, so its data and name are
					// overwritten instead of a second picture being created.
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = report.getPicture();
					if(picture == null) {
						picture = report.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());
					picture.store();
					
					getJBRemoveImage().setEnabled(true);
					
					try {
						ImageIcon ico  = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), Image.SCALE_DEFAULT));   
						lImage.setIcon(ico);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// Only the picture link is set here. TEMPLATE_LOGO is updated later, when
					// dataHasChanged copies the path from jTFImage.
					report.setPicture(picture);
				} catch(Exception e) {
					
					// The text field below is set outside this try, so it shows the chosen path
					// even when storing the picture failed.
					e.printStackTrace();
				}	
				// Der Dateiname mit Pfad muss gespeichert werden
				jTFImage.setText(fileName);
			}
		}
	}

	/**
	 * Mirror of loadImage for the bottom logo: it uses getSecPicture/setSecPicture, lSecImage and
	 * jTFSecImage. Pictures for both slots are made by the same report.createPicture().
	 */
	public void loadSecImage() {
		String root = ".";
		String s = jTFSecImage.getText();

		if(s != null && s.length() > 0) {
			File r = new File(s);
			if(r.exists()) root = r.getPath();
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if(fileName != null) {
			File file = new File(fileName);
			
			if(file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = report.getSecPicture();
					if(picture == null) {
						picture = report.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());
					picture.store();
					
					getJBRemoveSecImage().setEnabled(true);
					
					try {
						ImageIcon ico  = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(), Image.SCALE_DEFAULT));   
						lSecImage.setIcon(ico);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					report.setSecPicture(picture);
				} catch(Exception e) {
					
					e.printStackTrace();
				}	
				// Der Dateiname mit Pfad muss gespeichert werden
				jTFSecImage.setText(fileName);
			}
		}
	}
	
	/**
	 * The picture link is always cleared. The icon, the text field and the save step run only for
	 * an existing report. saveData stores the report as it is, so TEMPLATE_LOGO is rewritten from
	 * the emptied field only by the next dataHasChanged.
	 */
	public void removePicture() {
		report.setPicture(null);
		if(report.exists()) {
			try {
				lImage.setIcon(null);
				jTFImage.setText("");
				saveData();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same sequence as removePicture for the bottom logo and TEMPLATE_SECLOGO.
	 */
	public void removeSecPicture() {
		report.setSecPicture(null);
		if(report.exists()) {
			try {
				lSecImage.setIcon(null);
				jTFSecImage.setText("");
				saveData();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * dirty is reset only after store() returns without throwing. A failed store keeps the panel
	 * marked as changed.
	 */
	public void saveData() {
		try {
			report.store();
			dirty=false;
		} catch(Exception e) {
		
			e.printStackTrace();
		}
	}


	/**
	 * This method initializes jBRemoveImage	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getJBRemoveImage() {
		// Starts disabled. init, loadImage and changeAllFirst enable it once a top picture is
		// present.
		if (jBRemoveImage == null) {
			jBRemoveImage = new JButton(res.getString("entfernen"));
			jBRemoveImage.setFont(MyFont.getDefault());
			jBRemoveImage.addActionListener(new java.awt.event.ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					removePicture();

				}
					});

			jBRemoveImage.setEnabled(false);
			jBRemoveImage.setBounds(10, 196, 112, 23);
		}
		return jBRemoveImage;
	}

	/**
	 * This method initializes lblLogoUnten	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblLogoUnten() {
		if (lblLogoUnten == null) {
			lblLogoUnten = new JLabel(res.getString("logo_unten_"));
			lblLogoUnten.setFont(MyFont.getDefault());
			lblLogoUnten.setBounds(10, 230, 112, 14);
		}
		return lblLogoUnten;
	}
	/**
	 * This method initializes jTFSecImage	
	 * 	
	 * @return frontoffice.Gui.Common.MyTextField	
	 */
	protected MyTextField getJTFSecImage() {
		if (jTFSecImage == null) {
			jTFSecImage = new MyTextField();
			jTFSecImage.setBounds(10, 249, 551, 25);
		}
		return jTFSecImage;
	}
	/**
	 * This method initializes jBSelectSecImage	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getJBSelectSecImage() {
		if (jBSelectSecImage == null) {
			jBSelectSecImage = new JButton(res.getString("auswahl"));
			jBSelectSecImage.setFont(MyFont.getDefault());
			jBSelectSecImage.addActionListener(new java.awt.event.ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					loadSecImage();
				}
					});
			jBSelectSecImage.setBounds(10, 276, 112, 23);
		}
		return jBSelectSecImage;
	}
	/**
	 * This method initializes jBRemoveSecImage	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getJBRemoveSecImage() {
		if (jBRemoveSecImage == null) {
			jBRemoveSecImage = new JButton(res.getString("entfernen"));
			jBRemoveSecImage.setFont(MyFont.getDefault());
			jBRemoveSecImage.addActionListener(new java.awt.event.ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					removeSecPicture();

				}
					});

			jBRemoveSecImage.setEnabled(false);
			jBRemoveSecImage.setBounds(10, 307, 112, 23);
		}
		return jBRemoveSecImage;
	}
	/**
	 * This method initializes lSecImage	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLSecImage() {
		if (lSecImage == null) {
			lSecImage = new JLabel("");
			lSecImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			lSecImage.setBounds(154, 280, 150, 50);
		}
		return lSecImage;
	}
	
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("titel_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(10, 25, 75, 14);
		}
		return lblNewLabel;
	}
	/**
	 * This method initializes jTFReportTitle
	 * 	
	 * @return frontoffice.Gui.Common.MyTextField	
	 */
	protected MyTextField getJTFReportTitle() {
		if (jTFReportTitle == null) {
			jTFReportTitle = new MyTextField();
			jTFReportTitle.setBounds(95, 20, 315, 25);
			jTFReportTitle.setColumns(10);
		}
		return jTFReportTitle;
	}
	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 374, 551, 59);
			scrollPane.setViewportView(getTextArea());
		}
		return scrollPane;
	}
	/**
	 * This method initializes textArea	
	 * 	
	 * @return frontoffice.Gui.Common.MyTextArea	
	 */
	protected MyTextArea getTextArea() {
		if (textArea == null) {
			textArea = new MyTextArea();
			textArea.setLocation(10, 0);
		}
		return textArea;
	}
	/**
	 * This method initializes lblNewLabel_1	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("fusstext_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(10, 355, 75, 14);
		}
		return lblNewLabel_1;
	}
	/**
	 * This method initializes btnNewButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("mediumnamen_oder_faktor_aendern"));
			btnNewButton.setFont(MyFont.getDefault());
			btnNewButton.addActionListener(new java.awt.event.ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					openReportMediumDialog();

				}
					});
			btnNewButton.setBounds(10, 463, 323, 23);
		}
		return btnNewButton;
	}
	
	/**
	 * Marks the panel dirty every time the dialog is opened, whether or not anything in it was
	 * edited. For an existing report, dataHasChanged then returns true until saveData succeeds.
	 */
	public void openReportMediumDialog() {
		ReportMediumDialog dialog = new ReportMediumDialog(MainFrame.getDefault(), report);
		dialog.setVisible(true);
		dirty=true;
	}
	/**
	 * This method initializes lblNewLabel_2	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("objektname_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(10, 52, 86, 14);
		}
		return lblNewLabel_2;
	}
	/**
	 * This method initializes jTFSubTitle	
	 * 	
	 * @return frontoffice.Gui.Common.MyTextField	
	 */
	protected MyTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new MyTextField();
			jTFSubTitle.setBounds(95, 47, 315, 25);
			jTFSubTitle.setColumns(10);
		}
		return jTFSubTitle;
	}
	/**
	 * This method initializes lblNewLabel_3	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			// Hint text matching the 200x40 size that top logos are scaled to.
			lblNewLabel_3 = new JLabel("(200px x 40px)");
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(154, 213, 101, 14);
		}
		return lblNewLabel_3;
	}
	/**
	 * This method initializes lblNewLabel_4	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			// Hint text matching the 150x50 size of lSecImage.
			lblNewLabel_4 = new JLabel("(150px x 50px)");
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(154, 334, 96, 14);
		}
		return lblNewLabel_4;
	}
	/**
	 * This method initializes lblNewLabel_6	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel(res.getString("maximalwert_"));
			lblNewLabel_6.setFont(MyFont.getDefault());
			lblNewLabel_6.setBounds(10, 84, 74, 14);
		}
		return lblNewLabel_6;
	}
	/**
	 * This method initializes rtMaxValue	
	 * 	
	 * @return frontoffice.Gui.Tools.RTDoubleField	
	 */
	protected RTDoubleField getRtMaxValue() {
		if (rtMaxValue == null) {
			rtMaxValue = new RTDoubleField();
			rtMaxValue.setBounds(94, 79, 96, 25);
		}
		return rtMaxValue;
	}
	/**
	 * This method initializes lblNewLabel_7	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_7() {
		if (lblNewLabel_7 == null) {
			// Wrapping in html lets the long resource text wrap inside the 220x40 bounds instead
			// of being cut off on one line.
			lblNewLabel_7 = new JLabel("<html>"+res.getString("wird_der_name_nicht_eingegeben_aus_den_objekten_ermittelt")+"</html>");
			lblNewLabel_7.setFont(MyFont.getDefault());
			lblNewLabel_7.setBounds(420, 46, 220, 40);
		}
		return lblNewLabel_7;
	}
	/**
	 * This method initializes lYLabelInfo	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLYLabelInfo() {
		if (lYLabelInfo == null) {
			lYLabelInfo = new JLabel(res.getString("bei_nichteingabe_wird_einheit_pro_zeit_eingetragen"));
			// Uses a fixed small font instead of MyFont.getDefault() so the hint fits its 315px
			// width.
			lYLabelInfo.setFont(new Font("Tahoma", Font.PLAIN, 9));
			lYLabelInfo.setBounds(10, 543, 315, 14);
		}
		return lYLabelInfo;
	}
	/**
	 * This method initializes jTFYLabel	
	 * 	
	 * @return frontoffice.Gui.Common.MyTextField	
	 */
	protected MyTextField getJTFYLabel() {
		if (jTFYLabel == null) {
			jTFYLabel = new MyTextField();
			jTFYLabel.setColumns(10);
			jTFYLabel.setBounds(10, 516, 342, 25);
		}
		return jTFYLabel;
	}
	/**
	 * This method initializes lYLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLYLabel() {
		if (lYLabel == null) {
			lYLabel = new JLabel(res.getString("beschriftung_y_achse_"));
			lYLabel.setFont(MyFont.getDefault());
			lYLabel.setBounds(10, 497, 191, 14);
		}
		return lYLabel;
	}
	/**
	 * This method initializes jTFMaxName	
	 * 	
	 * @return frontoffice.Gui.Common.MyTextField	
	 */
	protected MyTextField getJTFMaxName() {
		if (jTFMaxName == null) {
			jTFMaxName = new MyTextField();
			jTFMaxName.setBounds(260, 79, 150, 25);
			jTFMaxName.setColumns(10);
		}
		return jTFMaxName;
	}
	/**
	 * This method initializes lblNewLabel_5	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel("Name:");
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(200, 85, 46, 14);
		}
		return lblNewLabel_5;
	}
	/**
	 * This method initializes cbShowCost	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	protected JCheckBox getCbShowCost() {
		if (cbShowCost == null) {
			cbShowCost = new JCheckBox("Kosten anzeigen");
			cbShowCost.setBounds(10, 568, 344, 23);
		}
		return cbShowCost;
	}
	
	/**
	 * The old path is read from jTFSecImage before the chooser opens. The chosen file is first
	 * applied to this report through setPictureSec. It is then put into other reports only if the
	 * old path is longer than 5 characters and has a dot after position 0. Example: "C:\a.png" (8
	 * characters, dot at index 4) is propagated, while "a.png" (exactly 5) updates only this
	 * report.
	 */
	public void changeAllSec() {
		String root = ".";
		String oldFileName = null;
		String s = jTFSecImage.getText();
		
		if(s != null && s.length() > 0) {
			File r = new File(s);
			oldFileName = s;
			if(r.exists()) root = r.getPath();
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if(fileName != null) {
			File file = new File(fileName);
			
			if(file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = setPictureSec(report, file);
					
					if(oldFileName!=null && oldFileName.length()>5 && oldFileName.indexOf(".")>0) {
						// Each report type is handled in its own call, and changeReportTypeSec
						// catches its own exceptions, so a failure in one type does not stop the
						// others.
						for(ReportType rt:LogoParaPanel.reportTypes(factory)) {
							changeReportTypeSec(rt, oldFileName, file);
						}
					}
					// An exception thrown before this point skips the button and icon update, but
					// the text field below still gets the new path.
					getJBRemoveSecImage().setEnabled(true);
					
					try {
						ImageIcon ico  = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(), Image.SCALE_DEFAULT));   
						lSecImage.setIcon(ico);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch(Exception e) {
					
					e.printStackTrace();
				}	
				// Der Dateiname mit Pfad muss gespeichert werden
				jTFSecImage.setText(fileName);
			}
		}
	}

	/**
	 * Visits three levels of one report type: reports attached directly to it, reports of each of
	 * its groups, and reports of each group returned by rg.allSubGroups(). Each report whose
	 * TEMPLATE_SECLOGO matches is rewritten and stored at once through setPictureSec. One
	 * exception stops the scan for the rest of this type.
	 */
	public void changeReportTypeSec(ReportType rt, String oldFileName, File file) {
		FODebug.p("ReportType: "+rt.getName());
		try {
			
			String secPath =null;
			for(Report r:rt.reports()) {
				secPath = r.getPara("TEMPLATE_SECLOGO");
				if(secPath!=null && secPath.length()>0) FODebug.p(r.getName()+" secPath1: "+secPath);
				
				// The match ignores case, so "C:\Logo.PNG" matches "c:\logo.png". Reports without
				// the parameter (null) are skipped.
				if(secPath!=null && secPath.equalsIgnoreCase(oldFileName)) {
					setPictureSec(r, file);
				}
			}
			for(ReportGroup rg:rt.reportGroups()) {
				
				for(Report r:rg.reports()) {
					secPath = r.getPara("TEMPLATE_SECLOGO");
					if(secPath!=null && secPath.length()>0) FODebug.p(r.getName()+" secPath2: "+secPath);
					
					if(secPath!=null && secPath.equalsIgnoreCase(oldFileName)) {
						setPictureSec(r, file);
					}
				}
				for(ReportGroup rgsub:rg.allSubGroups()) {
					for(Report r:rgsub.reports()) {
						secPath = r.getPara("TEMPLATE_SECLOGO");
						if(secPath!=null && secPath.length()>0) FODebug.p(r.getName()+" ######## secPath3: "+secPath);
						
						if(secPath!=null && secPath.equalsIgnoreCase(oldFileName)) {
							setPictureSec(r, file);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setzt das Bild des Paramaters TEMPLATE_SECLOGO
	 * @param report
	 * @param file
	 * @return
	 */
	public Picture setPictureSec(Report report, File file) {
		// Reuses the report's existing bottom picture or creates one, stores the file data, links
		// it, sets TEMPLATE_SECLOGO to the absolute path and stores the report. An exception stops
		// the remaining steps, but the picture is still returned. It is null when none existed and
		// createPicture failed.
		Picture picture = report.getSecPicture();
		try {
			if(picture == null) {
				picture = report.createPicture();
			}
			picture.setData(file);
			picture.setName(file.getName());
			picture.store();
			
			report.setSecPicture(picture);
			report.setPara("TEMPLATE_SECLOGO", file.getAbsolutePath());
			report.store();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return picture;
	}
	
	/**
	 * This method initializes bChangeAllSec	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBChangeAllSec() {
		if (bChangeAllSec == null) {
			bChangeAllSec = new JButton("\u00c4ndern alle");
			bChangeAllSec.addActionListener(new java.awt.event.ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					changeAllSec();

				}
					});
			// Placed next to the bottom logo's select button.
			bChangeAllSec.setBounds(447, 280, 112, 23);
		}
		return bChangeAllSec;
	}
	
	
	/**
	 * Same flow as changeAllSec for the top logo: it uses jTFImage, setPictureFirst,
	 * changeReportTypeFirst, lImage and the same length-and-dot rule on the old path.
	 */
	public void changeAllFirst() {
		String root = ".";
		String oldFileName = null;
		String s = jTFImage.getText();
		
		if(s != null && s.length() > 0) {
			File r = new File(s);
			oldFileName = s;
			if(r.exists()) root = r.getPath();
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if(fileName != null) {
			File file = new File(fileName);
			
			if(file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = setPictureFirst(report, file);
					FODebug.p("oldFileName: "+oldFileName);
					if(oldFileName!=null && oldFileName.length()>5 && oldFileName.indexOf(".")>0) {
						for(ReportType rt:LogoParaPanel.reportTypes(factory)) {
							changeReportTypeFirst(rt, oldFileName, file);
						}
					}
					getJBRemoveImage().setEnabled(true);
					
					try {
						ImageIcon ico  = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), Image.SCALE_DEFAULT));   
						lImage.setIcon(ico);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch(Exception e) {
					
					e.printStackTrace();
				}	
				// Der Dateiname mit Pfad muss gespeichert werden
				jTFImage.setText(fileName);
			}
		}
	}

	
	/**
	 * Same three-level scan as changeReportTypeSec, but it matches TEMPLATE_LOGO and rewrites
	 * through setPictureFirst.
	 */
	public void changeReportTypeFirst(ReportType rt, String oldFileName, File file) {
		FODebug.p("ReportType: "+rt.getName());
		try {
			
			String firstPath =null;
			for(Report r:rt.reports()) {
				firstPath = r.getPara("TEMPLATE_LOGO");
				if(firstPath!=null && firstPath.length()>0) FODebug.p(r.getName()+" firstPath1: "+firstPath);
				
				// The comparison ignores case, and reports without a TEMPLATE_LOGO value are
				// skipped.
				if(firstPath!=null && firstPath.equalsIgnoreCase(oldFileName)) {
					setPictureFirst(r, file);
				}
			}
			for(ReportGroup rg:rt.reportGroups()) {
				
				for(Report r:rg.reports()) {
					firstPath = r.getPara("TEMPLATE_LOGO");
					if(firstPath!=null && firstPath.length()>0) FODebug.p(r.getName()+" firstPath2: "+firstPath);
					
					if(firstPath!=null && firstPath.equalsIgnoreCase(oldFileName)) {
						setPictureFirst(r, file);
					}
				}
				for(ReportGroup rgsub:rg.allSubGroups()) {
					for(Report r:rgsub.reports()) {
						firstPath = r.getPara("TEMPLATE_LOGO");
						if(firstPath!=null && firstPath.length()>0) FODebug.p(r.getName()+" ######## firstPath3: "+firstPath);
						
						if(firstPath!=null && firstPath.equalsIgnoreCase(oldFileName)) {
							setPictureFirst(r, file);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Picture setPictureFirst(Report report, File file) {
		// Mirror of setPictureSec for the top slot: it uses getPicture/setPicture and writes the
		// absolute path into TEMPLATE_LOGO before storing the report.
		Picture picture = report.getPicture();
		try {
			if(picture == null) {
				picture = report.createPicture();
			}
			picture.setData(file);
			picture.setName(file.getName());
			picture.store();
			
			report.setPicture(picture);
			report.setPara("TEMPLATE_LOGO", file.getAbsolutePath());
			report.store();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return picture;
	}
	
	/**
	 * This method initializes bChangeAllFirst	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBChangeAllFirst() {
		if (bChangeAllFirst == null) {
			bChangeAllFirst = new JButton("\u00c4ndern alle");
			bChangeAllFirst.addActionListener(new java.awt.event.ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					changeAllFirst();

				}
					});
			// Placed next to the top logo's select button. Its enabled state is set only in init.
			bChangeAllFirst.setBounds(447, 168, 112, 23);
		}
		return bChangeAllFirst;
	}
	
}
