/*
 * Edits the parameters of a report that draws a chart against a maximum value: two logo images,
 * title, subtitle, footer, the maximum and its name, and a Y-axis caption. The constructor builds
 * fixed-position widgets through lazy getters, then init copies stored parameters and pictures
 * into them. dataHasChanged writes the widgets back into the report and tells the caller whether
 * to save. The select buttons store a chosen image as the report's first or second Picture and
 * show a scaled preview. The change-all actions also pass the new image to every report of every
 * type whose stored logo path matched the old one.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Holds the report being edited; the layout is null, so every widget sits at the absolute bounds
 * given in its getter or in jbInit.
 */
public class LogoMaxParaPanel extends DBInputPanel {
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	/**
	 * Copies of parameters read in init and not read again afterwards; the widgets hold the
	 * working values from then on.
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
	 * Set when the medium dialog is opened and cleared by saveData, so dataHasChanged can report a
	 * change even when the report itself is not dirty.
	 */
	boolean dirty = false;
	/**
	 * Taken from the report in the constructor and used by the change-all actions to list every
	 * report type.
	 */
	DBFactory factory = null;


	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	JLabel	jLabel3 = new JLabel();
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
	private JLabel lblNewLabel_6;
	private RTDoubleField rtMaxValue;
	private JLabel lblNewLabel_7;
	private JLabel lYLabelInfo;
	private MyTextField jTFYLabel;
	private JLabel lYLabel;


	private MyTextField jTFMaxName;
	private JLabel lblNewLabel_5;
	private JButton bChangeAllSec;


	private JButton bChangeAllFirst;

	/**
	 * jbInit must run before init, because init writes into widgets that jbInit creates; any
	 * exception is printed and leaves a partly built panel.
	 */
	public LogoMaxParaPanel(Report report) {
		try {
			this.report = report;
			reportType = this.report.getReportType();
			factory = report.getDBFactory();
			jbInit();
			
			// Pie charts have no Y axis, so the caption label, its hint and its field are hidden;
			// their value is still loaded and written back like the others.
			if(reportType.getType() == ReportType.ISO_PIE_CHART) {
				getLYLabel().setVisible(false);
				getLYLabelInfo().setVisible(false);
				getJTFYLabel().setVisible(false);
			}						
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Copies stored values into the widgets. A null parameter leaves its field untouched, so
	 * calling init again on a report with fewer values keeps the earlier text.
	 */
	public void init() {
		
		templateLogo = report.getPara("TEMPLATE_LOGO");
		templateSecLogo = report.getPara("TEMPLATE_SECLOGO");
		yLabel = report.getPara("PARA_Y_LABEL");
		
		// MAX_VALUE is read as a double and shown unchanged; dataHasChanged writes the field's
		// value back under the same key.
		double maxValue = report.getParaDouble("MAX_VALUE");
		rtMaxValue.setValue(maxValue);
		
		String maxName = report.getPara("MAX_NAME");
		// An empty or missing MAX_NAME falls back to one default for limit-value charts and
		// another for every other chart type; the default is only displayed and is saved once
		// dataHasChanged writes the field back.
		if (Check.isEmpty(maxName)) {
			if (report.getReportType().getType() == ReportType.ISO_LIMIT_VALUE_CHART) {
				maxName = "Grenzwert";
			} else {
				maxName = "Genehmigungswert";
			}
		}
		getJTFMaxName().setText(maxName);

		titleText = report.getTitle();
		subTitleText = report.getSubTitle();
		footerText = report.getFooter();

		if (templateLogo != null)
			jTFImage.setText(templateLogo);
		
		if (templateSecLogo != null)
			jTFSecImage.setText(templateSecLogo);
		
		if (titleText != null)
			jTFReportTitle.setText(titleText);
		
		if (subTitleText != null)	
			jTFSubTitle.setText(subTitleText);
		
		if (footerText != null)
			getTextArea().setText(footerText);		
		
		if (yLabel != null)
			jTFYLabel.setText(yLabel);		
		
		// The preview is scaled to the label's bounds set in jbInit, 200 by 40 for the first logo;
		// a decoding failure is printed and leaves the remove button disabled.
		Picture picture = report.getPicture();
		if (picture != null) {
			try {
				ImageIcon ico = new ImageIcon(picture.getData());
				ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), 1));
				lImage.setIcon(ico);
				getJBRemoveImage().setEnabled(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// Same for the second logo, scaled to the 150 by 50 bounds of lSecImage.
		Picture secPicture = report.getSecPicture();
		if (secPicture != null) {
			try {
				ImageIcon ico = new ImageIcon(secPicture.getData());
				ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(), 1));
				lSecImage.setIcon(ico);
				getJBRemoveSecImage().setEnabled(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// A change-all button is enabled only when its path field holds a dot after the first
		// character: "logo.png" gives index 4 and enables it, while ".png" gives 0 and an empty
		// field gives -1, both disabling it.
		try {
			
			if (jTFImage.getText() != null && jTFImage.getText().indexOf(".") > 0) {
				bChangeAllFirst.setEnabled(true);
			} else {
				bChangeAllFirst.setEnabled(false);
			}
			
			if (jTFSecImage.getText() != null && jTFSecImage.getText().indexOf(".") > 0) {
				bChangeAllSec.setEnabled(true);
			} else {
				bChangeAllSec.setEnabled(false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Places every widget at fixed pixel bounds. The getters create each widget on first call, so
	 * the instance added here is the same one init and the actions use later.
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

		// The first logo's select button is built inline rather than through a getter and runs
		// loadImage.
		JButton jBSelectImage = new JButton(res.getString("auswahl"));jBSelectImage.setFont(MyFont.getDefault());
		jBSelectImage.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				loadImage();
			}

		});
		jBSelectImage.setBounds(10, 164, 112, 23);
		add(jBSelectImage);
		// Preview label for the first logo; its size drives the image scaling in init, loadImage
		// and changeAllFirst.
		lImage = new JLabel("");
		lImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		lImage.setBounds(154, 168, 200, 40);
		add(lImage);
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
		add(getBChangeAllSec());
		add(getBChangeAllFirst());
		
	}

	/**
	 * Writes every widget value into the report before deciding, so the report carries the edits
	 * even when false is returned. The result is true only for a report that exists and is either
	 * dirty itself or marked by this panel's dirty flag; for a report that does not exist it is
	 * always false.
	 */
	public boolean dataHasChanged() {
		
		try {
			report.setPara("TEMPLATE_LOGO", jTFImage.getText());
			report.setPara("TEMPLATE_SECLOGO", jTFSecImage.getText());
			report.setPara("PARA_Y_LABEL", jTFYLabel.getText());
			report.setPara("MAX_VALUE", rtMaxValue.getValue());
			report.setPara("MAX_NAME", getJTFMaxName().getText());
			report.setTitle(jTFReportTitle.getText());
			report.setSubTitle(jTFSubTitle.getText());
			report.setFooter(getTextArea().getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Test if object is existing
		if (report.exists()) {

			// Test if there were changes
			if (report.isDirty() || dirty) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the file chooser at the current path when that file exists, otherwise at ".". A chosen
	 * existing file is loaded into the report's first Picture, reusing the current one or creating
	 * one, and the picture is stored before it is attached to the report.
	 */
	public void loadImage() {
		String root = ".";

		String currentPath = jTFImage.getText();
		if (currentPath != null && currentPath.length() > 0) {
			File currentFile = new File(currentPath);
			if (currentFile.exists()) {
				root = currentFile.getPath();
			}
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		// On a null result from the chooser nothing changes.
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = report.getPicture();
					if (picture == null) {
						picture = report.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());

					picture.store();
					getJBRemoveImage().setEnabled(true);
					// A preview failure is caught here so the report still receives the stored
					// picture.
					try {
						ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), 1));
						lImage.setIcon(ico);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					report.setPicture(picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs outside the try, so the field shows the new path even when storing
				// failed; the TEMPLATE_LOGO parameter itself changes only when dataHasChanged
				// runs.
				jTFImage.setText(fileName);

			}
		}
	}
	
	/**
	 * Same flow as loadImage for the second logo, using getSecPicture, setSecPicture and the 150
	 * by 50 preview.
	 */
	public void loadSecImage() {
		String root = ".";

		String currentPath = jTFSecImage.getText();
		if (currentPath != null && currentPath.length() > 0) {
			File currentFile = new File(currentPath);
			if (currentFile.exists()) {
				root = currentFile.getPath();
			}
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = report.getSecPicture();
					if (picture == null) {
						picture = report.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());

					picture.store();
					getJBRemoveSecImage().setEnabled(true);
					try {
						ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(), 1));
						lSecImage.setIcon(ico);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					report.setSecPicture(picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
				jTFSecImage.setText(fileName);

			}
		}
	}
	
	/**
	 * The report's picture reference is cleared in every case, but the preview, the path field and
	 * the save happen only for a report that exists; for a new one the field keeps its path.
	 */
	public void removePicture() {
		report.setPicture(null);

		if (report.exists()) {
			try {
				lImage.setIcon(null);
				// Clearing the field means the next dataHasChanged writes an empty TEMPLATE_LOGO.
				jTFImage.setText("");
				// only Save, if object is existing
				saveData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Mirror of removePicture for the second picture and the TEMPLATE_SECLOGO field.
	 */
	public void removeSecPicture() {
		report.setSecPicture(null);

		if (report.exists()) {
			try {
				lSecImage.setIcon(null);
				jTFSecImage.setText("");
				// only Save, if object is existing
				saveData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the report and clears the local flag; when store throws, the flag stays set, so
	 * dataHasChanged still reports a change.
	 */
	public void saveData() {
		try {
			// Store REPORT with changes
			report.store();
			dirty=false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts disabled; init and the load and change-all actions enable it once a picture is shown
	 * or stored.
	 */
	protected JButton getJBRemoveImage() {
		if (jBRemoveImage == null) {
			jBRemoveImage = new JButton(res.getString("entfernen"));
			jBRemoveImage.setFont(MyFont.getDefault());
			jBRemoveImage.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {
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

				public void actionPerformed(ActionEvent arg0) {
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
				public void actionPerformed(ActionEvent e) {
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
			jTFReportTitle.setColumns(10);
		}
		return jTFReportTitle;
	}
	/**
	 * The footer text area is added to the panel only as this pane's viewport view.
	 */
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 374, 551, 59);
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
				public void actionPerformed(ActionEvent arg0) {
					openReportMediumDialog();
				}
			});
			btnNewButton.setBounds(10, 463, 323, 23);
		}
		return btnNewButton;
	}
	
	/**
	 * Marks the panel dirty after setVisible returns, whatever the user did in the dialog, so an
	 * existing report counts as changed in dataHasChanged.
	 */
	public void openReportMediumDialog() {
		ReportMediumDialog dialog = new ReportMediumDialog(MainFrame.getDefault(), report);
		dialog.setVisible(true);
		dirty = true;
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
			// Shows the preview size of the first logo, matching lImage's 200 by 40 bounds.
			lblNewLabel_3 = new JLabel("(200px x 40px)");
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(154, 215, 101, 14);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			// Shows the preview size of the second logo, matching lSecImage's 150 by 50 bounds.
			lblNewLabel_4 = new JLabel("(150px x 50px)");
			lblNewLabel_4.setFont(MyFont.getDefault());
			lblNewLabel_4.setBounds(154, 333, 96, 14);
		}
		return lblNewLabel_4;
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel(res.getString("maximalwert_"));
			lblNewLabel_6.setFont(MyFont.getDefault());
			lblNewLabel_6.setBounds(10, 84, 74, 14);
		}
		return lblNewLabel_6;
	}
	protected RTDoubleField getRtMaxValue() {
		if (rtMaxValue == null) {
			rtMaxValue = new RTDoubleField();
			rtMaxValue.setBounds(94, 79, 96, 25);
		}
		return rtMaxValue;
	}
	protected JLabel getLblNewLabel_7() {
		if (lblNewLabel_7 == null) {
			lblNewLabel_7 = new JLabel("<html>" + res.getString("wird_der_name_nicht_eingegeben_aus_den_objekten_ermittelt") +"</html>");
			lblNewLabel_7.setFont(MyFont.getDefault());
			lblNewLabel_7.setBounds(420, 46, 220, 40);
		}
		return lblNewLabel_7;
	}
	protected JLabel getLYLabelInfo() {
		if (lYLabelInfo == null) {
			lYLabelInfo = new JLabel(res.getString("bei_nichteingabe_wird_einheit_pro_zeit_eingetragen"));
			// Uses a fixed small font instead of MyFont, unlike the other labels.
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
	protected MyTextField getJTFMaxName() {
		if (jTFMaxName == null) {
			jTFMaxName = new MyTextField();
			jTFMaxName.setBounds(260, 79, 150, 25);
			jTFMaxName.setColumns(10);
		}
		return jTFMaxName;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel("Name:");
			lblNewLabel_5.setFont(MyFont.getDefault());
			lblNewLabel_5.setBounds(200, 85, 46, 14);
		}
		return lblNewLabel_5;
	}
	
	/**
	 * Replaces the second logo on this report and then on every report that used the same file.
	 * The old path is read from the field before the chooser opens, and this report is updated
	 * first through setPictureSec.
	 */
	public void changeAllSec() {
		
		String root = ".";
		String oldFileName = null;
		
		String currentPath = jTFSecImage.getText();
		if (currentPath != null && currentPath.length() > 0) {
			File currentFile = new File(currentPath);
			oldFileName = currentPath;
			if (currentFile.exists()) {
				root = currentFile.getPath();
			}
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = setPictureSec(report, file);

					FODebug.p("oldFileName: " + oldFileName);

					// Propagation runs only for an old path longer than five characters with a dot
					// after its first character: "ab.png" (6 characters, dot at 2) qualifies,
					// "a.png" (5) does not, and then only this report changes.
					if (oldFileName != null && oldFileName.length() > 5 && oldFileName.indexOf(".") > 0) {
						// Report types come from LogoParaPanel using this panel's factory; each
						// type is handled in its own call.
						for(ReportType rt:  LogoParaPanel.reportTypes(factory)) {
							
							changeReportTypeSec(rt, oldFileName, file);
						}
					}
					
					// Preview and button use the picture returned by setPictureSec, which may be
					// one it has just created.
					getJBRemoveSecImage().setEnabled(true);
					try {
						ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(), 1));
						lSecImage.setIcon(ico);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				jTFSecImage.setText(fileName);
			}
		}
	}

	/**
	 * Checks three levels of a report type: its direct reports, the reports of each group, and the
	 * reports of each group's subgroups. A report matches when its TEMPLATE_SECLOGO equals the old
	 * path ignoring case, so "/img/Logo.PNG" matches "/img/logo.png"; it then gets the new file
	 * and is stored. Non-empty paths are logged whether they match or not.
	 */
	public void changeReportTypeSec(ReportType rt, String oldFileName, File file) {

		FODebug.p("ReportType: " + rt.getName());
		try {
			String secPath = null;

			for (Report r : rt.reports()) {
				secPath = r.getPara("TEMPLATE_SECLOGO");
				if ( secPath != null && secPath.length() > 0) {
					FODebug.p(r.getName() + " secPath1: " + secPath);
				}
				if ( secPath != null && secPath.equalsIgnoreCase(oldFileName)) {
					setPictureSec(r, file);
				}
			}

			for (ReportGroup rg : rt.reportGroups()) {
				for (Report r : rg.reports()) {
					secPath = r.getPara("TEMPLATE_SECLOGO");
					if ( secPath != null && secPath.length() > 0) {
						FODebug.p(r.getName() + " secPath2: " + secPath);
					}
					if ( secPath != null && secPath.equalsIgnoreCase(oldFileName)) {
						setPictureSec(r, file);
					}
				}
				for (ReportGroup rgsub : rg.allSubGroups()) {
					for (Report r : rgsub.reports()) {
						secPath = r.getPara("TEMPLATE_SECLOGO");
						if ( secPath != null && secPath.length() > 0) {
							FODebug.p(r.getName() + " ######## secPath3: " + secPath);
						}
						if ( secPath != null && secPath.equalsIgnoreCase(oldFileName)) {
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
	 * The report parameter hides the field, so the report passed in is updated, not necessarily
	 * the panel's own. Reuses its second picture or creates one, loads and stores the file,
	 * attaches the picture, records the absolute path as TEMPLATE_SECLOGO and stores the report,
	 * so later change-all runs compare against that absolute path. Errors are printed and the
	 * picture reached so far is returned.
	 */
	public Picture setPictureSec(Report report, File file) {
		Picture picture = report.getSecPicture();
		try {
			if (picture == null) {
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
	 * Sits beside the second logo preview; init enables it only when the path field holds a name
	 * with a dot after its first character.
	 */
	protected JButton getBChangeAllSec() {
		if (bChangeAllSec == null) {
			bChangeAllSec = new JButton("\u00c4ndern alle");
			bChangeAllSec.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeAllSec();
				}
			});
			bChangeAllSec.setBounds(440, 280, 121, 23);
		}
		return bChangeAllSec;
	}
	
	/**
	 * Mirror of changeAllSec for the first logo, using TEMPLATE_LOGO, setPictureFirst and the 200
	 * by 40 preview.
	 */
	public void changeAllFirst() {
		
		String root = ".";
		String oldFileName = null;
		
		String currentPath = jTFImage.getText();
		if (currentPath != null && currentPath.length() > 0) {
			File currentFile = new File(currentPath);
			oldFileName = currentPath;
			if (currentFile.exists()) {
				root = currentFile.getPath();
			}
		}

		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null && file.exists()) {
				try {
					reportInputPanel.saveIfReportNotExsists();
					Picture picture = setPictureFirst(report, file);

					FODebug.p("oldFileName: " + oldFileName);

					// Same length and dot rule as for the second logo before other reports are
					// touched.
					if (oldFileName != null && oldFileName.length() > 5 && oldFileName.indexOf(".") > 0) {
						for(ReportType rt:  LogoParaPanel.reportTypes(factory)) {
							
							changeReportTypeFirst(rt, oldFileName, file);
						}
					}
					
					getJBRemoveImage().setEnabled(true);
					try {
						ImageIcon ico = new ImageIcon(picture.getData());
						ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(), 1));
						lImage.setIcon(ico);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				jTFImage.setText(fileName);
			}
		}
	}
	
	/**
	 * Same three-level walk as changeReportTypeSec, matching TEMPLATE_LOGO and calling
	 * setPictureFirst.
	 */
	public void changeReportTypeFirst(ReportType rt, String oldFileName, File file) {

		FODebug.p("ReportType: " + rt.getName());
		try {
			String firstPath = null;

			for (Report r : rt.reports()) {
				firstPath = r.getPara("TEMPLATE_LOGO");
				if ( firstPath != null && firstPath.length() > 0) {
					FODebug.p(r.getName() + " firstPath1: " + firstPath);
				}
				if ( firstPath != null && firstPath.equalsIgnoreCase(oldFileName)) {
					setPictureFirst(r, file);
				}
			}

			for (ReportGroup rg : rt.reportGroups()) {
				for (Report r : rg.reports()) {
					firstPath = r.getPara("TEMPLATE_LOGO");
					if ( firstPath != null && firstPath.length() > 0) {
						FODebug.p(r.getName() + " firstPath2: " + firstPath);
					}
					if ( firstPath != null && firstPath.equalsIgnoreCase(oldFileName)) {
						setPictureFirst(r, file);
					}
				}
				for (ReportGroup rgsub : rg.allSubGroups()) {
					for (Report r : rgsub.reports()) {
						firstPath = r.getPara("TEMPLATE_LOGO");
						if ( firstPath != null && firstPath.length() > 0) {
							FODebug.p(r.getName() + " ######## firstPath3: " + firstPath);
						}
						if ( firstPath != null && firstPath.equalsIgnoreCase(oldFileName)) {
							setPictureFirst(r, file);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as setPictureSec but for the first picture and the TEMPLATE_LOGO parameter; the
	 * parameter again hides the report field.
	 */
	public Picture setPictureFirst(Report report, File file) {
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

		} catch (Exception e) {
			e.printStackTrace();
		}
		return picture;
	}
	
	/**
	 * Sits beside the first logo preview; enabled by init under the same dot rule as the second
	 * button.
	 */
	protected JButton getBChangeAllFirst() {
		if (bChangeAllFirst == null) {
			bChangeAllFirst = new JButton("\u00c4ndern alle");
			bChangeAllFirst.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeAllFirst();
				}
			});
			bChangeAllFirst.setBounds(440, 168, 121, 23);
		}
		return bChangeAllFirst;
	}
}
