/*
 * Edits the logos, title, subtitle, footer and chart options of one Report in a Swing panel with
 * absolute layout. The constructor builds the widgets through jbInit and the lazy getters, hides
 * the options that do not apply to the report's type, and then calls init, which copies the
 * report's stored parameters and pictures into the widgets. dataHasChanged writes every widget
 * value back into the report and tells whether an existing report needs saving. The select buttons
 * store a chosen file as the report's first or second Picture. The "change all" buttons also store
 * it in every other report whose stored logo path equals the old one, across the logo-panel report
 * types that reportTypes collects.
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

import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * The two logo text fields also hold the TEMPLATE_LOGO and TEMPLATE_SECLOGO paths. Their text sets
 * the file chooser's start path and decides which other reports a "change all" rewrites.
 */
public class LogoParaPanel extends DBInputPanel {
    /**
     * Shared by all instances for label texts; getString throws MissingResourceException if a key
     * is absent, and the constructor's catch would then leave the panel partly built.
     */
    static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

    /**
     * These hold the values read in init only long enough to null-check them before filling the
     * widgets; the widgets, not these fields, are read back in dataHasChanged.
     */
    String templateSecLogo = null;
    String templateLogo = null;
    String titleText = null;
    String subTitleText = null;
    String footerText =null;
    String yLabel = null;
    
    JLabel lPicture = null;
    private JLabel lImage;
    /**
     * Set only by openReportMediumDialog and cleared only by a successful saveData. dataHasChanged
     * ORs it with report.isDirty(), so edits made in the medium dialog still count as changes.
     */
    boolean dirty = false;
    DBFactory factory=null;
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
	private MyTextArea  textArea;
	private JLabel lblNewLabel_1;
	private JButton btnNewButton;
	private JLabel lblNewLabel_2;
	private MyTextField jTFSubTitle;
	private JLabel lblNewLabel_3;
	private JLabel lblNewLabel_4;
	private JLabel lblNewLabel_5;
	private JCheckBox cbShowChartValue;
	private JCheckBox cbChangeAxes;
	private MyTextField jTFYLabel;
	private JLabel lYLabel;
	private JLabel lYLabelInfo;
	private JCheckBox cbThreeTimeRanges;
	private JCheckBox cbKumuliert;
    private JButton bChangeAllSec;
    private JButton bChangeAllFirst;



    private JCheckBox cbObjectName;



    /**
     * Any exception here is printed and swallowed, so a failure in jbInit or init leaves a panel
     * with only some of its widgets built or filled.
     */
    public LogoParaPanel(Report report) {
        try {

            this.report = report;

            reportType = report.getReportType();
            factory = report.getDBFactory();

            // Must run before the visibility code and init: jTFImage, lImage and the first select
            // button are created only inside jbInit, and init uses jTFImage, lImage and
            // bChangeAllFirst directly.
            jbInit();
            
            
            // anzeige wenn: 3001, 3006 oder 3007
            if (reportType.getType() == ReportType.ISO_BAR_CHART
            		||reportType.getType() == ReportType.ISO_BAR_STACK_CHART
            		||reportType.getType() == ReportType.ISO_COMPARE_BAR_CHART) {
            	getCbShowChartValue().setVisible(true);
            } else {
            	getCbShowChartValue().setVisible(false);
            }
            
            
            
            // anzeige wenn: 3005
            if (reportType.getType() == ReportType.ISO_COMPARE_TWO_CHART) {
            	getCbChangeAxes().setVisible(true);
            } else {
            	getCbChangeAxes().setVisible(false);
            }
            
       
            
           // "Drei Zeitr\u00e4ume" // anzeige wenn: 3007
            if (reportType.getType() != ReportType.ISO_COMPARE_BAR_CHART) {
            	getCbThreeTimeRanges().setVisible(false);
           }
            
            
            // "Werte kumuliert" // anzeige wenn: 3003 oder 3011 
            if (reportType.getType() != ReportType.ISO_COMPARE_CHART 
            	&& reportType.getType() != ReportType.ISO_COMPARE_YEARS_CHART) {
            	getCbKumuliert().setVisible(false);
            }
            
            // Y-Achse ausblenden wenn: 3002
            if (reportType.getType() == ReportType.ISO_PIE_CHART) {
            	getLYLabel().setVisible(false);
            	getLYLabelInfo().setVisible(false);
            	getJTFYLabel().setVisible(false);
            }
            
            if (reportType.getType() == ReportType.ISO_MULTI_CHART) {
            	getCbObjectName().setVisible(true);
            } else {
            	getCbObjectName().setVisible(false);
            }
            
            // Runs after the visibility choices, so hidden checkboxes still receive their stored
            // values and are written back unchanged unless the user could see them.
            init();//all para to panel

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each text widget is set only when its value is non-null, so a null parameter leaves whatever
     * text the widget already had rather than clearing it.
     */
    public void init() {

        templateLogo = report.getPara("TEMPLATE_LOGO");
        templateSecLogo = report.getPara("TEMPLATE_SECLOGO");
        yLabel = report.getPara("PARA_Y_LABEL");
        
        
        // Parameter "Werte im Chart anzeigen"
        boolean showValues = report.getParaBoolean("PARA_SHOW_CHART_VALUES");
        getCbShowChartValue().setSelected(showValues);

        // Parameter "Achsen tauschen"
        boolean switchAxis = (report.getParaBoolean("PARA_SWITCH_AXIS"));
        getCbChangeAxes().setSelected(switchAxis);
        
        // Parameter "Drei Zeitr\u00e4ume" anzeigen
        boolean threeTimeRanges = (report.getParaBoolean("PARA_THREE_TIMERANGES"));
        getCbThreeTimeRanges().setSelected(threeTimeRanges);
        
        
        // Parameter KUMULIERT
        boolean kumuliert = (report.getParaBoolean("KUMULIERT"));
        getCbKumuliert().setSelected(kumuliert);
        
        //PARA_SHOW_OBJECT_NAME
        getCbObjectName().setSelected(report.getParaBoolean("PARA_SHOW_OBJECT_NAME"));
        

        titleText = report.getTitle();
        subTitleText = report.getSubTitle();
        footerText = report.getFooter();
        
        

        if (templateLogo != null) {
            jTFImage.setText(templateLogo);
        }

        if (templateSecLogo != null) {
            jTFSecImage.setText(templateSecLogo);
        }

        if (titleText != null) {
            jTFReportTitle.setText(titleText);
        }

        if (subTitleText != null) {
            jTFSubTitle.setText(subTitleText);
        }
        if (footerText != null) {
            getTextArea().setText(footerText);
        }
        if (yLabel != null) {
            jTFYLabel.setText(yLabel);
        }
      

        // The stored image is scaled to the label's current size, which jbInit fixed at 200x40. A
        // 400x80 logo halves cleanly, while a 100x100 logo is stretched to 200x40, because both
        // target dimensions are given.
        Picture picture = report.getPicture();
        ImageIcon ico = null;
        if (picture != null) {
            try {
                ico = new ImageIcon(picture.getData());
                ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(),Image.SCALE_DEFAULT));
                lImage.setIcon(ico);
                // The remove button starts disabled in its getter, so it becomes usable only when
                // a picture was actually loaded.
                getJBRemoveImage().setEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The same ImageIcon variable is reused for the second logo, which is scaled to
        // lSecImage's 150x50.
        Picture secPicture = report.getSecPicture();
        if (secPicture != null) {
            try {
                ico = new ImageIcon(secPicture.getData());
                ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(),Image.SCALE_DEFAULT));
                lSecImage.setIcon(ico);
                getJBRemoveSecImage().setEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        // "Change all" is enabled only when the path text has a dot after its first character.
        // "C:\logo.png" gives indexOf 7 and enables it, while an empty field (-1) or ".png" (0)
        // disables it.
        try {
        	if (jTFImage.getText()!=null && jTFImage.getText().indexOf(".")>0) {
        		bChangeAllFirst.setEnabled(true);
        	} else {
        		bChangeAllFirst.setEnabled(false);
        	}
        	if (jTFSecImage.getText()!=null && jTFSecImage.getText().indexOf(".")>0) {
        		bChangeAllSec.setEnabled(true);
        	} else {
        		bChangeAllSec.setEnabled(false);
        	}
         } catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * The null layout means every component needs explicit bounds to appear. The getters called
     * below each set their own bounds, so only the components built inline here set theirs in this
     * method.
     */
    private void jbInit() throws Exception {
           
        setLayout(null);
        jTFImage = new MyTextField();
        jTFImage.setBounds(10, 102, 551, 25);
        add(jTFImage);
        
        JLabel lblLogo = new JLabel(this.res.getString("logo_oben_"));
        lblLogo.setFont(MyFont.getDefault());
        lblLogo.setBounds(10, 83, 141, 14);
        add(lblLogo);
        JButton jBSelectImage = new JButton(res.getString("auswahl"));
        jBSelectImage.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
                loadImage();
        	}
        });
        jBSelectImage.setBounds(10, 131, 112, 23);
        add(jBSelectImage);
        lImage = new JLabel("");
        lImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        lImage.setBounds(154, 135, 200, 40);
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
        add(getLblNewLabel_5());
        add(getCbShowChartValue());
        add(getCbChangeAxes());
        add(getJTFYLabel());
        add(getLYLabel());
        add(getLYLabelInfo());
        add(getCbThreeTimeRanges());
        add(getCbKumuliert());
        add(getBChangeAllSec());
        add(getBChangeAllFirst());
        add(getCbObjectName());

    }

    /**
     * This method always copies every widget value into the report first, so calling it also
     * updates the report in memory. The result only reports whether saving is needed.
     */
    public boolean dataHasChanged() {
        try {//put all Para to report
        	report.setPara("TEMPLATE_LOGO", jTFImage.getText());
        	report.setPara("TEMPLATE_SECLOGO", jTFSecImage.getText());
        	report.setPara("PARA_Y_LABEL", jTFYLabel.getText());
        	report.setPara("PARA_SHOW_CHART_VALUES", getCbShowChartValue().isSelected());
        	report.setPara("PARA_THREE_TIMERANGES", getCbThreeTimeRanges().isSelected());
        	report.setPara("KUMULIERT", getCbKumuliert().isSelected());
        	report.setPara("PARA_SHOW_OBJECT_NAME", getCbObjectName().isSelected());
        	// Hidden checkboxes are written too; since init loaded them from the report, they
        	// return their stored value unchanged.
        	report.setPara("PARA_SWITCH_AXIS", getCbChangeAxes().isSelected());
        	report.setTitle(jTFReportTitle.getText());
        	report.setSubTitle(jTFSubTitle.getText());
        	report.setFooter(getTextArea().getText());

        } catch (Exception ex ) {
        	ex.printStackTrace();
        }
        // A report that does not exist yet always yields false here, whatever was edited.
        if (report.exists()) {
            if (report.isDirty() || dirty) {
                return true;
            }
        }
        return false;
    }

    /**
     * The chooser starts at the current logo path if that file exists, and otherwise at ".". A
     * null result or a missing file leaves the panel and the report untouched.
     */
    public void loadImage() {
    	String root = ".";
    	String s = jTFImage.getText();
    	if (s!=null && s.length()>0) {
    		File r = new File(s);
    		if (r.exists()) 
    			root=r.getPath();
    	} 
        String fileName = Toolbox.selectFile(getFrame(),root);
        if (fileName != null) {
            File file = new File(fileName);
            if (file != null && file.exists()) {
                try {
                	
                    // This report-save step runs before the Picture is looked up or created.
                    reportInputPanel.saveIfReportNotExsists();

                    // An existing Picture record is reused and overwritten, so replacing a logo
                    // does not create a second record.
                    Picture picture = report.getPicture();
                    if (picture == null) {
                        picture = report.createPicture();
                    }
                    picture.setData(file);
                    picture.setName(file.getName());
                    picture.store();
                    getJBRemoveImage().setEnabled(true);
                    ImageIcon ico = null;
                    try {
                        ico = new ImageIcon(picture.getData());
                        ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(),Image.SCALE_DEFAULT));
                        lImage.setIcon(ico);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Only the in-memory link is set here. TEMPLATE_LOGO is not updated by this
                    // method; the new path reaches the report when dataHasChanged copies jTFImage
                    // back.
                    report.setPicture(picture);

                } catch (Exception e)
                {
                	e.printStackTrace();
                }
                // Placed after the try, so the field shows the chosen path even when storing the
                // picture threw.
                jTFImage.setText(fileName);
            }
        }
    }
    
    /**
     * Mirrors loadImage for the second logo, using getSecPicture and setSecPicture and lSecImage's
     * 150x50 size.
     */
    public void loadSecImage() {
    	String root = ".";
    	String s = jTFSecImage.getText();
    	if (s!=null && s.length()>0) {
    		File r = new File(s);
    		if (r.exists()) 
    			root=r.getPath();
    	} 
        String fileName = Toolbox.selectFile(getFrame(),root);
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
                    ImageIcon ico = null;
                    try {
                        ico = new ImageIcon(picture.getData());
                        ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(),Image.SCALE_DEFAULT));
                        lSecImage.setIcon(ico);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    report.setSecPicture(picture);

                } catch (Exception e)
                {
                	e.printStackTrace();
                }

                jTFSecImage.setText(fileName);
            }
        }
    }

    /**
     * The link is cleared in memory in every case. The icon, the path field and the stored report
     * are changed only when the report already exists.
     */
    public void removePicture()
    {
        report.setPicture(null);
        if (report.exists()) {
            try {
                lImage.setIcon(null);
                jTFImage.setText("");
                // Storing the report here persists the cleared link at once, rather than waiting
                // for dataHasChanged and a later save.
                saveData();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    public void removeSecPicture()
    {
        // Same order as removePicture, for the second logo.
        report.setSecPicture(null);
        if (report.exists()) {
            try {
                lSecImage.setIcon(null);
                jTFSecImage.setText("");
                saveData();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }

    /**
     * dirty is reset only after store returns normally; if store throws, the flag keeps its value.
     */
    public void saveData() {
        try {
        	report.store();
        	dirty = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Each getter creates its component on the first call and returns that same instance
     * afterwards. jbInit calls each one once to add it, and later calls from the constructor and
     * init reach the same widget.
     */
    protected JButton getJBRemoveImage() {
    	if (jBRemoveImage == null) {
    		jBRemoveImage = new JButton(res.getString("entfernen"));
    		jBRemoveImage.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent arg0) {
                    removePicture();
    			}
    		});
    		// Disabled until init or an image selection finds a picture to remove.
    		jBRemoveImage.setEnabled(false);
    		jBRemoveImage.setBounds(10, 163, 112, 23);
    	}
    	return jBRemoveImage;
    }
    protected JLabel getLblLogoUnten() {
    	if (lblLogoUnten == null) {
    		lblLogoUnten = new JLabel(res.getString("logo_unten_"));
    		lblLogoUnten.setFont(MyFont.getDefault());
    		lblLogoUnten.setBounds(10, 205, 112, 14);
    	}
    	return lblLogoUnten;
    }
    protected MyTextField getJTFSecImage() {
    	if (jTFSecImage == null) {
    		jTFSecImage = new MyTextField();
    		jTFSecImage.setBounds(10, 224, 551, 25);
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
    		jBSelectSecImage.setBounds(10, 251, 112, 23);
    	}
    	return jBSelectSecImage;
    }
    protected JButton getJBRemoveSecImage() {
    	if (jBRemoveSecImage == null) {
    		jBRemoveSecImage = new JButton(res.getString("entfernen"));
    		jBRemoveSecImage.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
                    removeSecPicture();
    			}
    		});
    		jBRemoveSecImage.setEnabled(false);
    		jBRemoveSecImage.setBounds(10, 282, 112, 23);
    	}
    	return jBRemoveSecImage;
    }
    protected JLabel getLSecImage() {
    	if (lSecImage == null) {
    		lSecImage = new JLabel("");
    		lSecImage.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
    		// 150x50 is the size the second logo is scaled to, and the hint label under it shows
    		// these same numbers.
    		lSecImage.setBounds(154, 255, 150, 50);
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
    protected JScrollPane getScrollPane() {
    	if (scrollPane == null) {
    		scrollPane = new JScrollPane();
    		scrollPane.setBounds(10, 335, 551, 59);
    		// The scroll pane only wraps the footer area; its text is always read and written
    		// through getTextArea.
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
    		lblNewLabel_1.setBounds(10, 316, 130, 14);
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
    		btnNewButton.setBounds(10, 413, 323, 23);
    	}
    	return btnNewButton;
    }
    /**
     * dirty is set as soon as setVisible returns, whether or not the dialog changed anything, so
     * an existing report then always counts as changed.
     */
    public void openReportMediumDialog() {
    	ReportMediumDialog dialog = new ReportMediumDialog(MainFrame.getDefault(),report);
    	dialog.setVisible(true);
    	dirty=true;
    }
    protected JLabel getLblNewLabel_2() {
    	if (lblNewLabel_2 == null) {
    		lblNewLabel_2 = new JLabel(res.getString("objektname_"));
    		lblNewLabel_2.setFont(MyFont.getDefault());
    		lblNewLabel_2.setBounds(10, 52, 87, 14);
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
    		// This text shows the size of lImage, which every first logo is scaled to.
    		lblNewLabel_3 = new JLabel("(200px x 40px)");
    		lblNewLabel_3.setFont(MyFont.getDefault());
    		lblNewLabel_3.setBounds(154, 182, 101, 14);
    	}
    	return lblNewLabel_3;
    }
    protected JLabel getLblNewLabel_4() {
    	if (lblNewLabel_4 == null) {
    		lblNewLabel_4 = new JLabel("(150px x 50px)");
    		lblNewLabel_4.setFont(MyFont.getDefault());
    		lblNewLabel_4.setBounds(154, 310, 96, 14);
    	}
    	return lblNewLabel_4;
    }
    protected JLabel getLblNewLabel_5() {
    	if (lblNewLabel_5 == null) {
    		// The html wrapper lets the long resource text wrap inside the label's 182-pixel width
    		// instead of being cut off.
    		lblNewLabel_5 = new JLabel("<html>"+res.getString("wird_der_name_nicht_eingegeben_aus_den_objekten_ermittelt")+"</html>");
    		lblNewLabel_5.setVerticalAlignment(SwingConstants.TOP);
    		lblNewLabel_5.setFont(new Font("SansSerif", Font.PLAIN, 10));
    		lblNewLabel_5.setBounds(420, 47, 182, 50);
    	}
    	return lblNewLabel_5;
    }
    protected JCheckBox getCbShowChartValue() {
    	if (cbShowChartValue == null) {
    		cbShowChartValue = new JCheckBox(res.getString("werte_im_chart_anzeigen"));
    		cbShowChartValue.setFont(MyFont.getDefault());
    		cbShowChartValue.setBounds(10, 447, 165, 23);
    	}
    	return cbShowChartValue;
    }
    protected JCheckBox getCbChangeAxes() {
    	if (cbChangeAxes == null) {
    		cbChangeAxes = new JCheckBox(res.getString("achsen_tauschen"));
    		cbChangeAxes.setFont(MyFont.getDefault());
    		cbChangeAxes.setBounds(10, 471, 177, 23);
    	}
    	return cbChangeAxes;
    }
    protected MyTextField getJTFYLabel() {
    	if (jTFYLabel == null) {
    		jTFYLabel = new MyTextField();
    		jTFYLabel.setBounds(219, 470, 342, 25);
    		jTFYLabel.setColumns(10);
    	}
    	return jTFYLabel;
    }
    protected JLabel getLYLabel() {
    	if (lYLabel == null) {
    		lYLabel = new JLabel(res.getString("beschriftung_y_achse_"));
    		lYLabel.setFont(MyFont.getDefault());
    		lYLabel.setBounds(219, 451, 191, 14);
    	}
    	return lYLabel;
    }
    protected JLabel getLYLabelInfo() {
    	if (lYLabelInfo == null) {
    		lYLabelInfo = new JLabel(res.getString("bei_nichteingabe_wird_einheit_pro_zeit_eingetragen"));
    		// A smaller fixed font keeps this one-line hint within its 315x14 bounds under the
    		// Y-label field.
    		lYLabelInfo.setFont(new Font("Tahoma", Font.PLAIN, 9));
    		lYLabelInfo.setBounds(219, 497, 315, 14);
    	}
    	return lYLabelInfo;
    }
    protected JCheckBox getCbThreeTimeRanges() {
    	if (cbThreeTimeRanges == null) {
    		cbThreeTimeRanges = new JCheckBox(res.getString("drei_zeitraeume_anzeigen"));
    		cbThreeTimeRanges.setFont(MyFont.getDefault());
    		cbThreeTimeRanges.setBounds(10, 493, 203, 23);
    	}
    	return cbThreeTimeRanges;
    }
    protected JCheckBox getCbKumuliert() {
    	if (cbKumuliert == null) {
    		cbKumuliert = new JCheckBox("Werte kumuliert");
    		cbKumuliert.setFont(MyFont.getDefault());
    		cbKumuliert.setBounds(10, 517, 203, 23);
    	}
    	return cbKumuliert;
    }
	protected JButton getBChangeAllSec() {
		if (bChangeAllSec == null) {
			bChangeAllSec = new JButton("\u00C4ndern alle");
			bChangeAllSec.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                    changeAllSec();
				}
			});
			bChangeAllSec.setBounds(442, 255, 119, 23);
		}
		return bChangeAllSec;
	}
    /**
     * Replaces the second logo of this report and of every other logo-type report that still uses
     * the same path.
     */
    public void changeAllSec() {
    	FODebug.p("changeAllSec");

        String root = ".";
        String oldFileName = null;
        // The path in the field before the new choice is the key other reports are matched
        // against, so it is captured before the chooser runs.
        String s = jTFSecImage.getText();
        if (s!=null && s.length()>0) {
            File r = new File(s);
            oldFileName=s;
            if (r.exists()) 
                root=r.getPath();
        } 
        String fileName = Toolbox.selectFile(getFrame(),root);
            if (fileName != null) {
                File file = new File(fileName);
                if (file != null && file.exists()) {
                    try {
                        reportInputPanel.saveIfReportNotExsists();
                        // setPictureSec also writes TEMPLATE_SECLOGO as the absolute path and
                        // stores the report, unlike loadSecImage.
                        Picture picture = setPictureSec(report,file);
                        // Propagation needs an old path longer than five characters with a dot
                        // after the first character. "a.png" (length 5) is skipped, while "ab.png"
                        // (length 6, dot at 2) goes on to every logo report type.
                        if (oldFileName!=null && oldFileName.length()>5 && oldFileName.indexOf(".")>0) { //exsist old path that to change
                        	for (ReportType rt : reportTypes(factory)) {
                        		changeReportTypeSec(rt,oldFileName,file);
                        	}
                        }
                        getJBRemoveSecImage().setEnabled(true);
                        try {
                            ImageIcon ico = new ImageIcon(picture.getData());
                            ico.setImage(ico.getImage().getScaledInstance(lSecImage.getWidth(), lSecImage.getHeight(),Image.SCALE_DEFAULT));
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
     * Visits reports directly under the type, then under each top-level group, then under each
     * group's allSubGroups, matching the old path without regard to case. An exception ends the
     * scan of this type only, because each call has its own catch.
     */
    public void changeReportTypeSec(ReportType rt,String oldFileName, File file) {
    	try {
        FODebug.p(rt.getName()+" changeReportTypeSec: "+file.getAbsolutePath());
    	String secPath= null;
    	for (Report r : rt.reports()) {
    		secPath = r.getPara("TEMPLATE_SECLOGO");
    		if (secPath!=null && secPath.equalsIgnoreCase(oldFileName)) { //exsist old path that to change
                FODebug.p(r.getName()+" setPictureSec1: "+file.getAbsolutePath());
    			setPictureSec(r,file);
    		}
    	}
    	for (ReportGroup rg : rt.reportGroups()) {
    		for (Report r : rg.reports()) {
    			secPath = r.getPara("TEMPLATE_SECLOGO");
        		if (secPath!=null && secPath.equalsIgnoreCase(oldFileName)) { //exsist old path that to change
                    FODebug.p(r.getName()+" setPictureSec2: "+file.getAbsolutePath());
        			setPictureSec(r,file);
        		}
    		}
    		for (ReportGroup rgsub : rg.allSubGroups()) {
    			for (Report r : rgsub.reports()) {
    				secPath = r.getPara("TEMPLATE_SECLOGO");
            		if (secPath!=null && secPath.equalsIgnoreCase(oldFileName)) { //exsist old path that to change
                        FODebug.p(r.getName()+" setPictureSec3: "+file.getAbsolutePath());
            			setPictureSec(r,file);
            		}
    			}
    		}
    	} 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * The report parameter shadows the field, so this works on whichever report it is given. It
     * reuses or creates the second Picture, stores it, links it, records the absolute path and
     * stores the report.
     */
    public Picture setPictureSec(Report report,File file) {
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
    	// If creation throws before a picture exists, this returns null. The caller's icon step
    	// then fails inside its own try.
    	return picture;
    }
	protected JButton getBChangeAllFirst() {
		if (bChangeAllFirst == null) {
			bChangeAllFirst = new JButton("\u00C4ndern alle");
			bChangeAllFirst.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                    changeAllFirst();
				}
			});
			bChangeAllFirst.setBounds(442, 135, 119, 23);
		}
		return bChangeAllFirst;
	}
    /**
     * Same flow as changeAllSec for the first logo, matched on TEMPLATE_LOGO and written through
     * setPictureFirst.
     */
    public void changeAllFirst() {

        String root = ".";
        String oldFileName = null;
        String s = jTFImage.getText();
        if (s!=null && s.length()>0) {
            File r = new File(s);
            oldFileName=s;
            if (r.exists()) 
                root=r.getPath();
        } 
        String fileName = Toolbox.selectFile(getFrame(),root);
            if (fileName != null) {
                File file = new File(fileName);
                if (file != null && file.exists()) {
                    try {
                        reportInputPanel.saveIfReportNotExsists();
                        Picture picture = setPictureFirst(report,file);
                        
                    	FODebug.p("oldFileName: "+oldFileName);
                        
                        // Same length and dot test as in changeAllSec before other reports are
                        // touched.
                        if (oldFileName!=null && oldFileName.length()>5 && oldFileName.indexOf(".")>0) { //exsist old path that to change
                        	for (ReportType rt : reportTypes(factory)) {
                        		changeReportTypeFirst(rt,oldFileName,file);
                        	}
                        }
                        getJBRemoveImage().setEnabled(true);
                        try {
                            ImageIcon ico = new ImageIcon(picture.getData());
                            ico.setImage(ico.getImage().getScaledInstance(lImage.getWidth(), lImage.getHeight(),Image.SCALE_DEFAULT));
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
     * Same three-level traversal as changeReportTypeSec. Every non-empty TEMPLATE_LOGO found is
     * logged, whether or not it matches.
     */
    public void changeReportTypeFirst(ReportType rt,String oldFileName, File file) {
    	FODebug.p("ReportType: "+rt.getName());
    	try {
    	String firstPath= null;
    	for (Report r : rt.reports()) {
    		firstPath = r.getPara("TEMPLATE_LOGO");
    		if (firstPath!=null && firstPath.length()>0) FODebug.p(r.getName()+" firstPath1: "+firstPath);
    		if (firstPath!=null && firstPath.equalsIgnoreCase(oldFileName)) { //exsist old path that to change
    			setPictureFirst(r,file);
    		}
    	}
    	for (ReportGroup rg : rt.reportGroups()) {
    		for (Report r : rg.reports()) {
    			firstPath = r.getPara("TEMPLATE_LOGO");
        		if (firstPath!=null && firstPath.length()>0) FODebug.p(r.getName()+" firstPath2: "+firstPath);
        		if (firstPath!=null && firstPath.equalsIgnoreCase(oldFileName)) { //exsist old path that to change
        			setPictureFirst(r,file);
        		}
    		}
    		for (ReportGroup rgsub : rg.allSubGroups()) {
    			for (Report r : rgsub.reports()) {
    				firstPath = r.getPara("TEMPLATE_LOGO");
            		if (firstPath!=null && firstPath.length()>0) FODebug.p(r.getName()+" ######## firstPath3: "+firstPath);
            		if (firstPath!=null && firstPath.equalsIgnoreCase(oldFileName)) { //exsist old path that to change
            			setPictureFirst(r,file);
            		}
    			}
    		}
    	} 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    /**
     * Thread.dumpStack prints the current call stack to standard error on every call. The rest
     * mirrors setPictureSec for the first picture and TEMPLATE_LOGO.
     */
    public Picture setPictureFirst(Report report,File file) {
    	Thread.dumpStack();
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
	 * Takes each top-level type from ReportType.list and its direct childs, and keeps those whose
	 * para panel type is one of the four logo kinds. A child is checked even when its parent does
	 * not match, but grandchildren are never inspected.
	 */
	public static ArrayList<ReportType> reportTypes(DBFactory factory) {
		ArrayList<ReportType> list = new ArrayList<ReportType>();
		for (ReportType rt : ReportType.list(factory,true)) {
			if (rt.getParaPanelType()==ReportType.PARA_TYPE_LOGO||rt.getParaPanelType()==ReportType.PARA_TYPE_LOGO_MAX||rt.getParaPanelType()==ReportType.PARA_TYPE_LOGO_MAX_COST||rt.getParaPanelType()==ReportType.PARA_TYPE_LOGO_MIN_MAX) list.add(rt);
			for (ReportType sub : rt.childs()) {
				if (sub.getParaPanelType()==ReportType.PARA_TYPE_LOGO||sub.getParaPanelType()==ReportType.PARA_TYPE_LOGO_MAX||sub.getParaPanelType()==ReportType.PARA_TYPE_LOGO_MAX_COST||sub.getParaPanelType()==ReportType.PARA_TYPE_LOGO_MIN_MAX) list.add(sub);
			}
		}
		return list;
	}
	/**
	 * Unlike the other checkboxes, this one keeps the default font and uses a fixed German label
	 * instead of a resource string.
	 */
	protected JCheckBox getCbObjectName() {
		if (cbObjectName == null) {
			cbObjectName = new JCheckBox("Objekt-Namen verwenden");
			cbObjectName.setBounds(10, 538, 191, 23);
		}
		return cbObjectName;
	}
}
