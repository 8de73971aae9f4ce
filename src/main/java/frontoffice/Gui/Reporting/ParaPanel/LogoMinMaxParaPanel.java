/*
 * Edits one report's display settings in a Swing panel: title, subtitle, footer text, minimum and
 * maximum values, y-axis label, and an upper and a lower logo picture. The constructor builds
 * absolutely positioned components through jbInit and the lazy getters, then init copies the
 * report's parameters and stored pictures into them. dataHasChanged writes the field contents back
 * into the report and says whether an existing report needs saving. Choosing a logo stores its
 * Picture at once, and the two "change all" actions also replace the logo in every report, of the
 * types from LogoParaPanel.reportTypes, whose stored path matches the old one. The report, its
 * factory and the dirty flag are shared by all these methods.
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

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**** 
 *  Panel with different fields to save text, min/max values and pictures of a report
 *   
 *  Parameters of a report: 
 *   TEMPLATE_LOGO = path to the first logo
 *   TEMPLATE_SECLOGO = path to the second logo
 *   PARA_Y_LABEL = label of the y axis
 *   MIN_VALUE = minimal value
 *   MAX_VALUE = maximal value
 *   
 ****/
public class LogoMinMaxParaPanel extends DBInputPanel {

	/**
	 * Static bundle shared by all instances; every label and button text except the two "change
	 * all" buttons and the two size hints is looked up here by key.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	
	/**
	 * Copies of the report's values taken in init; they serve only to fill the fields and are not
	 * read back.
	 */
	String templateSecLogo = null;
	String templateLogo = null;
	String titleText = null;
	String subTitleText = null;
	String footerText = null;
	JLabel lPicture = null;
	String yLabel = null;
	private JLabel lImage;
	/**
	 * Set by openReportMediumDialog and cleared by a successful saveData; dataHasChanged combines
	 * it with report.isDirty().
	 */
	boolean dirty = false;
	DBFactory factory = null;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	JLabel jLabel3 = new JLabel();
	private MyTextField jTFImage;
	ReportType reportType = null;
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
	private JLabel lblNewLabel_5;
	private RTDoubleField rtMinValue;
	private JLabel lblNewLabel_6;
	private RTDoubleField rtMaxValue;
	private JLabel lblNewLabel_7;
	private JLabel lYLabelInfo;
	private MyTextField jTFYLabel;
	private JLabel lYLabel;
	private JButton bChangeAllSec;
	private JButton bChangeAllFirst;

	/****
	 *  Constructor with the report to edit as input
	 *  @param report
	 *****/
	public LogoMinMaxParaPanel(final Report report) {
		// Any exception during setup is printed and swallowed, so the constructor always returns a
		// panel, possibly only partly filled.
		try {
		this.report = report;
		this.reportType = report.getReportType();
		this.factory = report.getDBFactory();
		// jbInit has to run before the visibility calls and before init, because both use
		// components that jbInit creates, such as rtMinValue and jTFImage.
		jbInit();
		// Hide the y axis label fields for report type 3002
		if (reportType.getType() == ReportType.ISO_PIE_CHART) {
		  getLYLabel().setVisible(false);
		  getLYLabelInfo().setVisible(false);
		  getJTFYLabel().setVisible(false);
		}

		init();
		} catch (final Exception exception) {
   		    exception.printStackTrace();
   	    }   
	}

	/******
	 * Init and load parameter from report
	 */
	public void init() {
		// A parameter that reads as null leaves its field untouched, so the field keeps the empty
		// text it was created with.
		this.templateLogo = report.getPara("TEMPLATE_LOGO");
		this.templateSecLogo = this.report.getPara("TEMPLATE_SECLOGO");
		this.yLabel = this.report.getPara("PARA_Y_LABEL");
		final double minValue = this.report.getParaDouble("MIN_VALUE");
		final double maxValue = this.report.getParaDouble("MAX_VALUE");
		// Min and max go into the fields unconditionally, unlike the string values below, which
		// are copied only when not null.
		rtMinValue.setValue(minValue);
		rtMaxValue.setValue(maxValue);		
		this.titleText = this.report.getTitle();
		this.subTitleText = this.report.getSubTitle();
		this.footerText = this.report.getFooter();

		if (this.templateLogo != null) {
			this.jTFImage.setText(this.templateLogo);
		}
		if (this.templateSecLogo != null) {
			this.jTFSecImage.setText(this.templateSecLogo);
		}
		if (this.titleText != null) {
			this.jTFReportTitle.setText(this.titleText);
		}
		if (this.subTitleText != null) {
			this.jTFSubTitle.setText(this.subTitleText);
		}
		if (this.footerText != null) {
			this.getTextArea().setText(this.footerText);
		}
		if (this.yLabel != null) {
			this.jTFYLabel.setText(this.yLabel);
		}

		final Picture picture = report.getPicture();
		if (picture != null) {
			try {
				// The stored bytes are turned into an icon scaled to the label's bounds, 200 by 40
				// pixels for lImage as set in jbInit, which matches the size hint shown below the
				// label.
				final ImageIcon ico = new ImageIcon(picture.getData());
				ico.setImage(ico.getImage().getScaledInstance(
						this.lImage.getWidth(), this.lImage.getHeight(),
						Image.SCALE_DEFAULT));
				this.lImage.setIcon(ico);
				// The remove button starts disabled and is enabled only once a picture has
				// actually been shown.
				getJBRemoveImage().setEnabled(true);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		final Picture secPicture = this.report.getSecPicture();
		if (secPicture != null) {
			try {
				final ImageIcon ico = new ImageIcon(secPicture.getData());
				ico.setImage(ico.getImage().getScaledInstance(
						this.lSecImage.getWidth(), this.lSecImage.getHeight(),
						Image.SCALE_DEFAULT));
				this.lSecImage.setIcon(ico);
				getJBRemoveSecImage().setEnabled(true);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
		}
		
		try {
			// "change all" buttons only when a file name is set
			if (this.jTFImage.getText() != null && this.jTFImage.getText().indexOf(".") > 0) {
			    this.bChangeAllFirst.setEnabled(true);
			} else {
				this.bChangeAllFirst.setEnabled(false);
			}
			if (this.jTFSecImage.getText() != null && this.jTFSecImage.getText().indexOf(".") > 0) {
			    this.bChangeAllSec.setEnabled(true);
			} else {
				this.bChangeAllSec.setEnabled(false);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
	}// End of init()


	private void jbInit() throws Exception {
		// With a null layout, every component is placed by its own setBounds call in pixel
		// coordinates, so moving one field means editing its bounds.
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
		jBSelectImage.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				loadImage();
			}
		});
		jBSelectImage.setBounds(10, 164, 112, 23);
		add(jBSelectImage);

		lImage = new JLabel("");
		lImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		lImage.setBounds(154, 168, 200, 40);
		add(lImage);
		// Each getter creates its component on first call; calling them here makes sure init and
		// the action methods find the fields non-null.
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
		add(getLblNewLabel_5());
		add(getRtMinValue());
		add(getLblNewLabel_6());
		add(getRtMaxValue());
		add(getLblNewLabel_7());
		add(getLYLabelInfo());
		add(getJTFYLabel());
		add(getLYLabel());
		add(getBChangeAllSec());
		add(getBChangeAllFirst());
	}

	/*****
	 * @see frontoffice.Gui.DBInputPanel#dataHasChanged()
	 *****/
	public boolean dataHasChanged() {
		// Every field is written into the report before the check, so calling this method is what
		// carries the edits into the report; storing is left to saveData or the caller.
		try {
			report.setPara("TEMPLATE_LOGO", this.jTFImage.getText());
			report.setPara("TEMPLATE_SECLOGO", this.jTFSecImage.getText());
			report.setPara("PARA_Y_LABEL", this.jTFYLabel.getText());
			// The min and max values are written on every call, whatever their value.
			report.setPara("MIN_VALUE", this.rtMinValue.getValue());
			report.setPara("MAX_VALUE", this.rtMaxValue.getValue());
			report.setTitle(this.jTFReportTitle.getText());
			report.setSubTitle(this.jTFSubTitle.getText());
			report.setFooter(this.getTextArea().getText());
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		// A report that does not exist yet always yields false; an existing one yields true when
		// either the report itself or this panel's dirty flag says so.
		if (this.report.exists()) {
			if (this.report.isDirty() || this.dirty) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**** 
	 * Load image with file chooser and store it as picture of the report
	 *****/
	public void loadImage() {
		// The file chooser opens at the path currently typed in, if that file exists, and
		// otherwise at the working directory ".".
		String root = ".";
		String s = this.jTFImage.getText();
		if (s != null && s.length() > 0) {
			final File r = new File(s);
			if (r.exists()) {
				root = r.getPath();
			}
		}
		// A null result, as when the chooser returns no file, leaves picture and fields unchanged.
		final String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			final File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					// Called before any picture is fetched, created or stored for the report.
					this.reportInputPanel.saveIfReportNotExsists();
					// An existing first picture is reused and overwritten; a new one is created
					// only when the report has none.
					Picture picture = this.report.getPicture();
					if (picture == null) {
						picture = this.report.createPicture();
					}
					// The file's contents become the picture data, and its name without directory
					// becomes the picture name; the picture is stored right away, independent of
					// dataHasChanged.
					picture.setData(file);
					picture.setName(file.getName());
					picture.store();
					getJBRemoveImage().setEnabled(true);

					try {
						final ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(
								this.lImage.getWidth(), this.lImage.getHeight(),
								Image.SCALE_DEFAULT));
						this.lImage.setIcon(ico);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
					// The report is linked to the picture only after it has been stored.
					this.report.setPicture(picture);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// Set outside the try, so the path appears even if storing failed; the next
				// dataHasChanged copies it into TEMPLATE_LOGO.
				this.jTFImage.setText(fileName);
			}
		}
	}
	
	
	/**** 
	 * Load image with file chooser and store it as second picture of the report
	 *****/
	public void loadSecImage() {
		// Works the same way as loadImage, but for the second logo: it uses jTFSecImage,
		// lSecImage, getSecPicture and setSecPicture.
		String root = ".";
		String s = this.jTFSecImage.getText();
		if (s != null && s.length() > 0) {
			final File r = new File(s);
			if (r.exists()) {
				root = r.getPath();
			}
		}
		final String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			final File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					this.reportInputPanel.saveIfReportNotExsists();
					// The second picture is still created through createPicture; it becomes the
					// second logo only through setSecPicture below.
					Picture picture = this.report.getSecPicture();
					if (picture == null) {
						picture = this.report.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());
					picture.store();
					getJBRemoveSecImage().setEnabled(true);

					try {
						final ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(
								this.lSecImage.getWidth(), this.lSecImage.getHeight(),
								Image.SCALE_DEFAULT));
						this.lSecImage.setIcon(ico);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
					this.report.setSecPicture(picture);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				this.jTFSecImage.setText(fileName);
			}
		}
	}
	

	/**
	 * The picture link is dropped from the report in every case; the icon and path are cleared and
	 * the report stored only when it already exists.
	 */
	public void removePicture() {
		this.report.setPicture(null);
		if (this.report.exists()) {
			try {
				this.lImage.setIcon(null);
				this.jTFImage.setText("");
				// saveData stores the report, but the now empty path reaches TEMPLATE_LOGO only on
				// the next dataHasChanged.
				saveData();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Mirror of removePicture for the second logo.
	 */
	public void removeSecPicture() {
		this.report.setSecPicture(null);
		if (this.report.exists()) {
			try {
				this.lSecImage.setIcon(null);
				this.jTFSecImage.setText("");
				saveData();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * dirty is reset only when store completes without an exception.
	 */
	public void saveData() {
		try {
			this.report.store();
			this.dirty = false;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Created disabled; init, loadImage and changeAllFirst enable it once a picture is present.
	 */
	protected JButton getJBRemoveImage() {
		if (jBRemoveImage == null) {
			jBRemoveImage = new JButton(res.getString("entfernen"));
			jBRemoveImage.setFont(MyFont.getDefault());
			jBRemoveImage.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					removePicture();
				}
			});
			jBRemoveImage.setEnabled(false);
			jBRemoveImage.setBounds(10, 196, 112, 23);
		}
		return jBRemoveImage;
	}
	protected JLabel getLblLogoUnten() {
		if (lblLogoUnten == null) {
			lblLogoUnten = new JLabel(res.getString("logo_unten_"));
			lblLogoUnten.setFont(MyFont.getDefault());
			lblLogoUnten.setBounds(10, 230, 112, 14);
		}
		return lblLogoUnten;
	}

	
	protected MyTextField getJTFSecImage() {
		if (jTFSecImage == null) {
			jTFSecImage = new MyTextField();
			jTFSecImage.setBounds(10, 249, 551, 25);
		}
		return jTFSecImage;
	}
	protected JButton getJBSelectSecImage() {
		if (jBSelectSecImage == null) {
			jBSelectSecImage = new JButton(res.getString("auswahl"));
			jBSelectSecImage.setFont(MyFont.getDefault());
			jBSelectSecImage.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					loadSecImage();
				}
			});
			jBSelectSecImage.setBounds(10, 276, 112, 23);
		}
		return jBSelectSecImage;
	}
	protected JButton getJBRemoveSecImage() {
		if (jBRemoveSecImage == null) {
			jBRemoveSecImage = new JButton(res.getString("entfernen"));
			jBRemoveSecImage.setFont(MyFont.getDefault());
			jBRemoveSecImage.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					removeSecPicture();
				}
			});
			jBRemoveSecImage.setEnabled(false);
			jBRemoveSecImage.setBounds(10, 307, 112, 23);
		}
		return jBRemoveSecImage;
	}
	protected JLabel getLSecImage() {
		if (lSecImage == null) {
			lSecImage = new JLabel("");
			lSecImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			// Sized 150 by 50 pixels, the size init and loadSecImage scale the second logo to,
			// matching the size hint label.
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
	
	
	protected MyTextField getJTFReportTitle() {
		if (jTFReportTitle == null) {
			jTFReportTitle = new MyTextField();
			jTFReportTitle.setBounds(95, 20, 315, 25);
			// setColumns has no visible effect under the null layout, because setBounds fixes the
			// width.
			jTFReportTitle.setColumns(10);
		}
		return jTFReportTitle;
	}
	
	
	
	
	
	
	
	
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 374, 551, 59);
			// The footer text area is shown through this scroll pane, so long footers scroll
			// inside the 551 by 59 area.
			scrollPane.setViewportView(getTextArea());
		}
		return scrollPane;
	}
	protected MyTextArea getTextArea() {
		if (textArea == null) {
			textArea = new MyTextArea();
			textArea.setLocation(10, 0);
		}
		return textArea;
	}

	
	
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("fusstext_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(10, 355, 75, 14);
		}
		return lblNewLabel_1;
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("mediumnamen_oder_faktor_aendern"));
			btnNewButton.setFont(MyFont.getDefault());
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					openReportMediumDialog();
				}
			});
			btnNewButton.setBounds(10, 463, 323, 23);
		}
		return btnNewButton;
	}
	
	public void openReportMediumDialog() {
    	// The dialog receives this panel's report and the application's main frame as owner.
    	final ReportMediumDialog dialog = new ReportMediumDialog(MainFrame.getDefault() , this.report);
    	dialog.setVisible(true);
		// The flag is set after setVisible returns, whatever the dialog changed, so an existing
		// report then counts as changed in dataHasChanged.
		this.dirty = true;
	}
	
	
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("objektname_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(10, 52, 86, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFSubTitle() {
		if (jTFSubTitle == null) {
			jTFSubTitle = new MyTextField();
			jTFSubTitle.setBounds(95, 47, 315, 25);
			jTFSubTitle.setColumns(10);
		}
		return jTFSubTitle;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			// Fixed size hint under the first logo, equal to lImage's bounds.
			lblNewLabel_3 = new JLabel("(200px x 40px)");
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(154, 215, 101, 14);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel("(150px x 50px)");
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(154, 335, 96, 14);
		}
		return lblNewLabel_4;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("minimalwert_"));
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(10, 90, 75, 14);
		}
		return lblNewLabel_5;
	}
	protected RTDoubleField getRtMinValue() {
		if (rtMinValue == null) {
			rtMinValue = new RTDoubleField();
			rtMinValue.setBounds(95, 85, 96, 25);
		}
		return rtMinValue;
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel(res.getString("maximalwert_"));
			lblNewLabel_6.setFont(MyFont.getDefault());
			lblNewLabel_6.setBounds(230, 90, 74, 14);
		}
		return lblNewLabel_6;
	}
	protected RTDoubleField getRtMaxValue() {
		if (rtMaxValue == null) {
			rtMaxValue = new RTDoubleField();
			rtMaxValue.setBounds(314, 85, 96, 25);
		}
		return rtMaxValue;
	}
	protected JLabel getLblNewLabel_7() {
		if (lblNewLabel_7 == null) {
			// Wrapping the text in html lets the JLabel break it over several lines within its 189
			// by 66 pixel bounds.
			lblNewLabel_7 = new JLabel("<html>"+res.getString("wird_der_objektname_grenzwerte_nicht_eingegeben_aus_den_objekten")+"</html>");
			lblNewLabel_7.setFont(MyFont.getDefault());
			lblNewLabel_7.setBounds(426, 47, 189, 66);
		}
		return lblNewLabel_7;
	}
	protected JLabel getLYLabelInfo() {
		if (lYLabelInfo == null) {
			lYLabelInfo = new JLabel(res.getString("bei_nichteingabe_wird_einheit_pro_zeit_eingetragen"));
			// Uses a fixed 9-point font instead of MyFont.getDefault().
			lYLabelInfo.setFont(new Font("Tahoma", Font.PLAIN, 9));
			lYLabelInfo.setBounds(10, 543, 315, 14);
		}
		return lYLabelInfo;
	}
	protected MyTextField getJTFYLabel() {
		if (jTFYLabel == null) {
			jTFYLabel = new MyTextField();
			jTFYLabel.setColumns(10);
			jTFYLabel.setBounds(10, 516, 342, 25);
		}
		return jTFYLabel;
	}
	protected JLabel getLYLabel() {
		if (lYLabel == null) {
			lYLabel = new JLabel(res.getString("beschriftung_y_achse_"));
			lYLabel.setFont(MyFont.getDefault());
			lYLabel.setBounds(10, 497, 191, 14);
		}
		return lYLabel;
	}
	protected JButton getBChangeAllSec() {
		if (bChangeAllSec == null) {
			// The text is a literal here, not taken from the resource bundle.
			bChangeAllSec = new JButton("Ändern alle");
			bChangeAllSec.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					changeAllSec();
				}
			});
			bChangeAllSec.setBounds(443, 280, 118, 23);
		}
		return bChangeAllSec;
	}
	
	/****
	 * Select a new second logo and set it for every report that uses the old one
	 *****/
	public void changeAllSec() {
		// The typed path is kept as oldFileName before the chooser opens; it is the value other
		// reports are matched against.
		String root = ".";
		String oldFileName = null;
		String s = this.jTFSecImage.getText();
		if (s != null && s.length() > 0) {
			final File r = new File(s);
			oldFileName = s;
			if (r.exists()) {
				root = r.getPath();
			}
		}
		final String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			final File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					this.reportInputPanel.saveIfReportNotExsists();
					// The current report is updated first; setPictureSec stores its picture, sets
					// TEMPLATE_SECLOGO to the new absolute path and stores the report.
					Picture picture = setPictureSec(this.report, file);

					// Propagation needs an old name longer than five characters with a dot after
					// the first one: "a.png" (length 5) is skipped, while "ab.png" (length 6) is
					// sent to each report type.
					if (oldFileName != null && oldFileName.length() > 5 && oldFileName.indexOf(".")>0) {
					    for (final ReportType rt : LogoParaPanel.reportTypes(factory)) {
					    	changeReportTypeSec(rt, oldFileName, file);
					    }
					}
					getJBRemoveSecImage().setEnabled(true);

					try {
						// If setPictureSec returned null, getData throws here and only the preview
						// is skipped, since the inner catch handles it.
						final ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(
								this.lSecImage.getWidth(), this.lSecImage.getHeight(),
								Image.SCALE_DEFAULT));
						this.lSecImage.setIcon(ico);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
					
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// The field is set to the chosen path even when storing failed.
				this.jTFSecImage.setText(fileName);
			}
		}

	}
	
	/**
	 * Visits the reports held directly by the type, then those of each group, then those of every
	 * group returned by allSubGroups, and gives every report whose TEMPLATE_SECLOGO equals
	 * oldFileName, ignoring case, the new second logo.
	 */
	public void changeReportTypeSec(final ReportType rt, final String oldFileName, final File file) {
		try {
	 	  String secPath = null;
          for (final Report r : rt.reports()) {
              secPath = r.getPara("TEMPLATE_SECLOGO");
              // A null parameter never matches, so reports without a second logo are left alone.
              if (secPath != null && secPath.equalsIgnoreCase(oldFileName)) {
                  setPictureSec(r, file);
              }
          }
          for (final ReportGroup rg : rt.reportGroups()) {
              for (final Report r : rg.reports()) {
                  secPath = r.getPara("TEMPLATE_SECLOGO");
                  if (secPath != null && secPath.equalsIgnoreCase(oldFileName)) {
                      setPictureSec(r, file);
                  }
              }
              for (final ReportGroup rgsub : rg.allSubGroups()) {
                  for (final Report r : rgsub.reports()) {
                      secPath = r.getPara("TEMPLATE_SECLOGO");
                      // Debug output only; it does not affect which reports are updated.
                      if (secPath != null && secPath.length() > 0) {
                		  FODebug.p(r.getName() + " ######## secPath3: " + secPath);
                      }
                      if (secPath != null && secPath.equalsIgnoreCase(oldFileName)) {
                          setPictureSec(r, file);
                      }
                  }
              }
          }
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Applies the file as second logo to the given report, which need not be the panel's report,
	 * and stores both the picture and the report.
	 */
	public Picture setPictureSec(final Report report, final File file) {
		Picture picture = report.getSecPicture();
		try {
			if (picture == null) {
				picture = report.createPicture();
			}
			picture.setData(file);
			picture.setName(file.getName());
			picture.store();
			
			report.setSecPicture(picture);
		    // The absolute path is stored, so later "change all" runs compare against this form of
		    // the path.
		    report.setPara("TEMPLATE_SECLOGO", file.getAbsolutePath());
		    report.store();
		} catch (final Exception e) {
			e.printStackTrace();
		} 
		// Returned even if a later step failed; it is null only when the report had no picture and
		// createPicture threw.
		return picture;
	}
	
	
	/****
	 * Select a new first logo and set it for every report that uses the old one
	 *****/
	public void changeAllFirst() {
		// First-logo counterpart of changeAllSec, working on jTFImage, lImage and TEMPLATE_LOGO.
		String root = ".";
		String oldFileName = null;
		String s = this.jTFImage.getText();
		if (s != null && s.length() > 0) {
			final File r = new File(s);
			oldFileName = s;
			if (r.exists()) {
				root = r.getPath();
			}
		}
		final String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			final File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					this.reportInputPanel.saveIfReportNotExsists();
					// The panel's own report is switched to the new first logo and stored before
					// any other report is matched.
					Picture picture = setPictureFirst(this.report, file);

					FODebug.p("oldFileName: " + oldFileName);
					// Same length-and-dot guard as in changeAllSec; it prevents matching reports
					// against an empty or very short old path.
					if (oldFileName != null && oldFileName.length() > 5 && oldFileName.indexOf(".")>0) {
					    for (final ReportType rt : LogoParaPanel.reportTypes(factory)) {
					    	changeReportTypeFirst(rt, oldFileName, file);
					    }
					}
					getJBRemoveImage().setEnabled(true);

					try {
						final ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(
								this.lImage.getWidth(), this.lImage.getHeight(),
								Image.SCALE_DEFAULT));
						this.lImage.setIcon(ico);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
					
				} catch (final Exception e) {
					e.printStackTrace();
				}
				this.jTFImage.setText(fileName);
			}
		}

	}
	
	/**
	 * Same traversal as changeReportTypeSec, applied to TEMPLATE_LOGO and setPictureFirst, with
	 * debug output of every non-empty first-logo path it meets.
	 */
	public void changeReportTypeFirst(final ReportType rt, final String oldFileName, final File file) {
		FODebug.p("ReportType: " + rt.getName());
		try {
	 	  String firstPath = null;
          for (final Report r : rt.reports()) {
              firstPath = r.getPara("TEMPLATE_LOGO");
              if (firstPath != null && firstPath.length() > 0) {
        		  FODebug.p(r.getName() + " firstPath1: " + firstPath);
              }
              // The comparison ignores case, so "C:\Logo.PNG" matches a stored "c:\logo.png".
              if (firstPath != null && firstPath.equalsIgnoreCase(oldFileName)) {
                  setPictureFirst(r, file);
              }
          }
          for (final ReportGroup rg : rt.reportGroups()) {
              for (final Report r : rg.reports()) {
                  firstPath = r.getPara("TEMPLATE_LOGO");
                  if (firstPath != null && firstPath.length() > 0) {
            		  FODebug.p(r.getName() + " firstPath2: " + firstPath);
                  }
                  if (firstPath != null && firstPath.equalsIgnoreCase(oldFileName)) {
                      setPictureFirst(r, file);
                  }
              }
              for (final ReportGroup rgsub : rg.allSubGroups()) {
                  for (final Report r : rgsub.reports()) {
                      firstPath = r.getPara("TEMPLATE_LOGO");
                      if (firstPath != null && firstPath.length() > 0) {
                		  FODebug.p(r.getName() + " ######## firstPath3: " + firstPath);
                      }
                      if (firstPath != null && firstPath.equalsIgnoreCase(oldFileName)) {
                          setPictureFirst(r, file);
                      }
                  }
              }
          }
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Applies the file as first logo to the given report: it reuses or creates the picture, stores
	 * it, links it, records the absolute path in TEMPLATE_LOGO and stores the report.
	 */
	public Picture setPictureFirst(final Report report, final File file) {
		Picture picture = report.getPicture();
		try {
			if (picture == null) {
				picture = report.createPicture();
			}
			picture.setData(file);
			picture.setName(file.getName());
			picture.store();
			
			report.setPicture(picture);
			report.setPara("TEMPLATE_LOGO", file.getAbsolutePath());
		    report.store();
		} catch (final Exception e) {
			e.printStackTrace();
		} 
		// May be null only when the report had no picture and createPicture failed; callers that
		// use it guard against this inside their own try blocks.
		return picture;
	}
	
	protected JButton getBChangeAllFirst() {
		if (bChangeAllFirst == null) {
			bChangeAllFirst = new JButton("Ändern alle");
			bChangeAllFirst.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					changeAllFirst();
				}
			});
			// Placed on the same row as the first logo preview, to the right of it.
			bChangeAllFirst.setBounds(443, 168, 118, 23);
		}
		return bChangeAllFirst;
	}
	
}
