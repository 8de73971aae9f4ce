/*
 * Provides a Swing parameter panel that edits the settings of a report based on an Excel template,
 * with absolutely positioned fields for the template path, sheet, start row and several cell
 * positions, plus option checkboxes and a choice among three value kinds. The Report constructor
 * builds the widgets in jbInit and then fills them from the report's parameters in init.
 * dataHasChanged copies every widget value back into the report before deciding whether anything
 * needs saving, and saveData stores the report. loadFile imports a chosen template file into the
 * report, and loadJRXML writes the report's stored bytes back out to a file.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ExcelTemplateAllParaPanel extends DBInputPanel {

    /**
     * Shared by all instances; supplies the localized texts for the button and label captions
     * looked up by key below.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
    
    private MyTextField jTFTemplate = null;
    
    /**
     * Holds the TEMPLATE parameter as read in init; dataHasChanged reads the path from the text
     * field instead.
     */
    String templateFile = null;
    private static final long serialVersionUID = 4842695358897727994L;
    /**
     * Source and target of every parameter; init, dataHasChanged, loadFile, loadJRXML and saveData
     * all dereference it, so it must be set before any of them runs.
     */
    Report report = null;
    JLabel jLabel3 = new JLabel();
    ReportType reportType = null;
    private JLabel lblNewLabel;
    private RTIntField rtSheetNr;
    private JLabel lblNewLabel_1;
    private JLabel lblStartInZeile;
    private RTIntField rtStartRow;
    private JLabel lbln;
    private JLabel lblSpalteDatum;
    private SelectExcelColumn rtColumnDate;
    private JLabel lblNewLabel_3;
    private JLabel lblNewLabel_4;
    private SelectExcelColumn sName;
    private RTIntField rtName;
    private JLabel lblNewLabel_5;
    private SelectExcelColumn sFrom;
    private JLabel lblVon;
    private RTIntField rFrom;
    private SelectExcelColumn sTill;
    private JLabel lblBis;
    private RTIntField rtTill;
    private JCheckBox cbStartPeriod;
    private JRadioButton rbPower;
    private JRadioButton rbWork;
    /**
     * Created in init rather than jbInit, so the three radio buttons exclude each other only after
     * init has run.
     */
    ButtonGroup group = null;
    /**
     * Set by loadFile when a new template file is handed to the report and cleared by a successful
     * saveData; dataHasChanged reports a change while it is set, even if the report itself is not
     * dirty.
     */
    boolean hasChanged = false;
    private JLabel lblNewLabel_2;
    private JLabel lblErstellt;
    private SelectExcelColumn sBuildDate;
    private RTIntField rtBuildDate;
    private JCheckBox cbTabMinValues;
    private JCheckBox cbTabMaxValues;
    private JCheckBox cbBeforeValues;
    private JCheckBox cbDateTime;
    private JCheckBox cbFillGaps;
    private JCheckBox cbCost;
    private JRadioButton rbMeterCount;
    private JCheckBox cbFullMonth;
    /**
     * Cached copy of PARA_FULL_MONTH taken in init and used to preset its checkbox.
     */
    boolean fullMonth = false;

    /**
     * Builds only the widgets; without a report, init is not called and no radio button group
     * exists.
     */
    public ExcelTemplateAllParaPanel() {
        super();
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The report is assigned before jbInit and init run, because init reads all its parameters
     * from it; any exception is only printed, leaving a partly built panel.
     */
    public ExcelTemplateAllParaPanel(Report report) {
        super();
        try {
            this.report = report;
            this.reportType = report.getReportType();
            jbInit();
            init();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads each stored parameter, replaces out-of-range values with defaults and pushes the
     * results into the widgets; it must run after jbInit, because the widgets are created there
     * and the getters would otherwise create unattached ones.
     */
    public void init() {
        // A missing TEMPLATE parameter leaves the text field empty.
        templateFile = report.getPara("TEMPLATE");
        if (templateFile != null)
            getJTFTemplate().setText(templateFile);

        // A sheet number of 0 or below is shown as 1, so the first sheet is the minimum.
        int sheet = report.getParaInt("SHEET_NR");
        if (sheet <= 0)
            sheet = 1;

        int rowStart = report.getParaInt("ROW_START");
        // For example, a stored ROW_START of 0 stays 0 for a report that already exists, while a
        // report not yet stored gets 2; the same pattern supplies the column defaults 1, 1, 2, 3
        // and 4 below.
        if (rowStart <= 0) {
        	// existing reports keep 0, new reports get a default
        	if(report.exists())
        		rowStart = 0;
        	else
        		rowStart = 2;
        }

        fullMonth = report.getParaBoolean("PARA_FULL_MONTH");
        
        int columnWork = report.getParaInt("COLUMN_WORK");
        if (columnWork < 0)
            columnWork = 0;
        
        int columnPower = report.getParaInt("COLUMN_POWER");
        if (columnPower < 0)
            columnPower = 0;

        int columnMeterCount = report.getParaInt("COLUMN_METERCOUNT");
        if (columnMeterCount < 0)
        	columnMeterCount = 0;
        
        int columnDate = report.getParaInt("COLUMN_DATE");
        if (columnDate <= 0) {
        	// existing reports keep 0, new reports get a default
        	if(report.exists())
        		columnDate = 0;
        	else
        		columnDate = 1;
        }

        int nameColumn = report.getParaInt("NAME_COLUMN");
        if (nameColumn <= 0) {
        	// existing reports keep 0, new reports get a default
        	if(report.exists())
        		nameColumn = 0;
        	else
        		nameColumn = 1;
        }

        int nameRow = report.getParaInt("NAME_ROW");
        // Row positions have no existing-report exception: any value below 1 becomes 1, regardless
        // of report.exists().
        if (nameRow <= 0) 
        	nameRow = 1;

        int fromColumn = report.getParaInt("FROM_COLUMN");
        if (fromColumn <= 0) {
        	// existing reports keep 0, new reports get a default
        	if(report.exists())
        		fromColumn = 0;
        	else
        		fromColumn = 2;
        }

        int fromRow = report.getParaInt("FROM_ROW");
        if (fromRow < 1) 
        	fromRow = 1;

        int tillColumn = report.getParaInt("TILL_COLUMN");
        if (tillColumn <= 0) {
        	// existing reports keep 0, new reports get a default
        	if(report.exists())
        		tillColumn = 0;
        	else
        		tillColumn = 3;
        }

        int tillRow = report.getParaInt("TILL_ROW");
        if (tillRow < 1) 
        	tillRow = 1;

        int buildDateColumn = report.getParaInt("BUILD_DATE_COLUMN");
        if (buildDateColumn <= 0) {
        	// existing reports keep 0, new reports get a default
        	if(report.exists())
        		buildDateColumn = 0;
        	else
        		buildDateColumn = 4;
        }

        int buildDateRow = report.getParaInt("BUILD_DATE_ROW");
        if (buildDateRow < 1) 
        	buildDateRow = 1;

        // Both flags are read independently; if both are set, power wins because it is checked
        // first below.
        boolean isPower = report.getParaBoolean("IS_POWER");
        boolean isMeterCount = report.getParaBoolean("IS_METERCOUNT");
 
        // Adding the buttons to one group makes selecting one deselect the others; the if-chain
        // then picks exactly one, falling back to work when neither flag is set.
        group = new ButtonGroup();
        group.add(getRbPower());
        group.add(getRbWork());
        group.add(getRbMeterCount());
        if (isPower)
            getRbPower().setSelected(true);
        else if (isMeterCount)
        	getRbMeterCount().setSelected(true);
        else
            getRbWork().setSelected(true);

       // From here on, the clamped values are written into the widgets; column values go through
       // select on the SelectExcelColumn fields and row values through setValue on the RTIntField
       // fields.
       getRtSheetNr().setValue(sheet);
       getRtStartRow().setValue(rowStart);
      
       getRtColumnDate().select(columnDate);
       
       getSName().select(nameColumn);
       getRtName().setValue(nameRow);
       
       getSFrom().select(fromColumn);
       getRtFrom().setValue(fromRow);
       
       getSTill().select(tillColumn);
       getRtTill().setValue(tillRow);
       
       getSBuildDate().select(buildDateColumn);
       getRtBuildDate().setValue(buildDateRow);
       
        // checkbox
        getCbStartPeriod().setSelected(report.getParaBoolean("USE_START_PERIOD"));
        getCbTabMinValues().setSelected(report.getParaBoolean("PARA_TAB_MIN_VALUES"));
        getCbTabMaxValues().setSelected(report.getParaBoolean("PARA_TAB_MAX_VALUES"));
        getCbBeforeValues().setSelected(report.getParaBoolean("PARA_TAB_BEFORE_VALUES"));
        getCbDateTime().setSelected(report.getParaBoolean("PARA_USE_DATE_AND_TIME"));
        getCbFillGaps().setSelected(report.getParaBoolean("PARA_FILL_GAPS"));
        getCbCost().setSelected(report.getParaBoolean("IS_COST"));
        getCbFullMonth().setSelected(fullMonth);
        
    }

    private void jbInit() throws Exception {
        // With a null layout, each component is placed only by its own setBounds call; a component
        // added without bounds would not be visible.
        this.setLayout(null);

        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText("Excelvorlage:");
        jLabel3.setBounds(new Rectangle(18, 22, 302, 23));

        add(jLabel3);
        add(getJTFTemplate());
  
        JButton jBSelect = new JButton(res.getString("auswahl"));
        jBSelect.setFont(MyFont.getDefault());
        // Selecting a template both updates the text field and replaces the file data held by the
        // report (see loadFile).
        jBSelect.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				loadFile();
			}
        });
        jBSelect.setBounds(18, 73, 112, 23);
  
        add(jBSelect);
        
        JButton jBLoadJRXML = new JButton(res.getString("excel_template_exportieren"));
        jBLoadJRXML.setFont(MyFont.getDefault());
        // Writes the template bytes currently stored in the report to a user-chosen file, not the
        // file named in the text field.
        jBLoadJRXML.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				loadJRXML();
			}
        });
        jBLoadJRXML.setBounds(18, 133, 234, 23);
        
        add(jBLoadJRXML);
        // Each getter lazily creates and positions its component, so adding through the getters
        // here guarantees that init and dataHasChanged later use these same instances.
        add(getLblNewLabel());
        add(getRtSheetNr());
        add(getLblNewLabel_1());
        add(getLblStartInZeile());
        add(getRtStartRow());
        add(getLbln());
        add(getLblSpalteDatum());
        add(getRtColumnDate());
        add(getLblNewLabel_3());
        add(getLblNewLabel_4());
        add(getSName());
        add(getRtName());
        add(getLblNewLabel_5());
        add(getSFrom());
        add(getLblVon());
        add(getRtFrom());
        add(getSTill());
        add(getLblBis());
        add(getRtTill());
        add(getCbStartPeriod());
        add(getRbPower());
        add(getRbWork());
        add(getLblNewLabel_2());
        add(getLblErstellt());
        add(getSBuildDate());
        add(getRtBuildDate());
        add(getCbTabMinValues());
        add(getCbTabMaxValues());
        add(getCbBeforeValues());
        add(getCbDateTime());
        add(getCbFillGaps());
        add(getCbCost());
        add(getRbMeterCount());
        add(getCbFullMonth());

    }

    /**
     * Always writes all widget values into the report first, so after this call the report's
     * parameters mirror the form even when false is returned.
     */
    @Override
	public boolean dataHasChanged() {

        // An exception while copying aborts the remaining setPara calls but is only printed; the
        // change check below still runs.
        try {
            // Uses the field directly, which jbInit has already created through getJTFTemplate.
            report.setPara("TEMPLATE", jTFTemplate.getText());
            report.setPara("SHEET_NR", getRtSheetNr().getValue());
        	report.setPara("ROW_START", getRtStartRow().getValue());
        	report.setPara("IS_POWER",getRbPower().isSelected()); 
        	report.setPara("IS_METERCOUNT",getRbMeterCount().isSelected()); 
            report.setPara("COLUMN_DATE", getRtColumnDate().getValue());
            
            report.setPara("NAME_COLUMN", getSName().getValue());
            report.setPara("NAME_ROW", getRtName().getValue());
            
            report.setPara("FROM_COLUMN", getSFrom().getValue());
            report.setPara("FROM_ROW", getRtFrom().getValue());
        	
        	report.setPara("TILL_COLUMN", getSTill().getValue());
            report.setPara("TILL_ROW", getRtTill().getValue());
            
            report.setPara("USE_START_PERIOD", getCbStartPeriod().isSelected());

            report.setPara("BUILD_DATE_COLUMN", getSBuildDate().getValue());
            report.setPara("BUILD_DATE_ROW", getRtBuildDate().getValue());
 
            // checkbox
            report.setPara("PARA_USE_DATE_AND_TIME", getCbDateTime().isSelected());
            report.setPara("PARA_FILL_GAPS", getCbFillGaps().isSelected());
            report.setPara("PARA_TAB_MIN_VALUES", getCbTabMinValues().isSelected());
            report.setPara("PARA_TAB_MAX_VALUES", getCbTabMaxValues().isSelected());
            report.setPara("PARA_TAB_BEFORE_VALUES", getCbBeforeValues().isSelected());
            report.setPara("IS_COST", getCbCost().isSelected());
            
            report.setPara("PARA_FULL_MONTH", getCbFullMonth().isSelected());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A report that does not exist yet never counts as changed, whatever was edited.
        if (report.exists() == false)
            return false;

        // Either a dirty report or a template loaded through loadFile since the last save counts
        // as a change.
        if (report.isDirty())
            return true;

        if (hasChanged) return true;
        
        return false;
    }

    /**
     * Opens a file chooser and, if an existing file was picked, marks the panel changed, passes
     * the file to report.setData and shows its absolute path.
     */
    public void loadFile() {

        // Falls back to the file-system root when the current text does not name an existing path.
        String root = File.separator;

        String s = this.getJTFTemplate().getText();
        if (s != null && s.length() > 0) {
            File r = new File(s);
            if (r.exists()) {
                root = r.getPath();
            }
        }

        // selectFile returns an empty string rather than null on cancel; new File("") does not
        // exist, so a cancelled dialog changes nothing.
        String fileName = ExcelTemplateAllParaPanel.selectFile(getFrame(), root);
        if (fileName != null) {
            File file = new File(fileName);
            if (file != null && file.exists()) {
                hasChanged = true;
                report.setData(file);

                jTFTemplate.setText(fileName);
            }
        }

    }

    /**
     * Shows a modal open dialog limited to the xls, xlt, xlsx and xltx extensions and returns the
     * chosen file's absolute path, or an empty string if the dialog was not approved.
     */
    public static String selectFile(JFrame frame, String root) {

        String ret = "";
        JFileChooser chooser = new JFileChooser();
        // When root names a file rather than a directory, JFileChooser uses that file's parent
        // directory as its starting point.
        chooser.setCurrentDirectory(new File(root));

        FileFilter filter = new FileNameExtensionFilter("Excel", "xls", "xlt", "xlsx", "xltx");
        chooser.setFileFilter(filter);

        chooser.setDialogTitle("Datei auswählen");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // showOpenDialog blocks until the user closes the dialog, so the result code is known
        // before the following lines run.
        int returnVal = chooser.showOpenDialog(frame);
        Point p = Toolbox.getDefaultPosition(frame, chooser);
        if (p != null)
            chooser.setLocation(p);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ret = chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }

    /**
     * Persists the report; hasChanged is cleared only if store completes without throwing, so a
     * failed save still reports a change next time.
     */
    @Override
    public void saveData() {
        try {
            report.store();
            hasChanged = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created once with fixed bounds; later calls return the same instance.
     */
    protected MyTextField getJTFTemplate() {
        if (jTFTemplate == null) {
            jTFTemplate = new MyTextField();
            jTFTemplate.setBounds(18, 44, 551, 25);
        }
        return jTFTemplate;
    }

    /**
     * Writes the report's stored data to a file chosen through Toolbox.selectFile, giving it the
     * same extension as the current template path; any failure, including a failed write, is only
     * printed.
     */
    public void loadJRXML() {

        try {
            String root = File.separator;

            String s = this.getJTFTemplate().getText();
            // Default extension when the text field is empty or its path contains no usable dot.
            String suffix = "xls";
            if (s != null && s.length() > 0) {
                File r = new File(s);
                if (r.exists()) {
                    root = r.getPath();
                }

                // get correct suffix
                int pos = s.lastIndexOf(".");
                // A dot at index 0 is ignored, so a path that starts with a dot keeps the default
                // xls.
                if (pos > 0)
                    suffix = s.substring(pos + 1);

            }

            String fileName = Toolbox.selectFile(getFrame(), root);

            if (!fileName.endsWith("." + suffix))
                fileName = fileName + "." + suffix;

            File file = new File(fileName);
            // FileOutputStream creates the file or truncates an existing one before the bytes are
            // written.
            FileOutputStream o = new FileOutputStream(file);
            o.write(report.getData());
            o.flush();
            o.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Caption for the sheet number field, placed to its left on the same row.
     */
    protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
    		lblNewLabel = new JLabel(res.getString("tabellenblatt_"));
     		lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(18, 184, 126, 14);
		}
		return lblNewLabel;
	}
	protected RTIntField getRtSheetNr() {
		if (rtSheetNr == null) {
			// The two constructor arguments are the only difference from the start-row field,
			// which is created without arguments.
			rtSheetNr = new RTIntField(1, 100);
			rtSheetNr.setBounds(154, 179, 41, 24);
		}
		return rtSheetNr;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			// Fixed hint shown next to the sheet number field.
			lblNewLabel_1 = new JLabel("[1-n]");
			lblNewLabel_1.setBounds(205, 184, 46, 14);
		}
		return lblNewLabel_1;
	}
	protected JLabel getLblStartInZeile() {
		if (lblStartInZeile == null) {
			lblStartInZeile = new JLabel(res.getString("start_in_zeile_"));
			lblStartInZeile.setFont(MyFont.getDefault());
			lblStartInZeile.setBounds(18, 214, 126, 14);
		}
		return lblStartInZeile;
	}
	/**
	 * Start-row field; init may load 0 into it for existing reports, and dataHasChanged writes its
	 * value back as ROW_START.
	 */
	protected RTIntField getRtStartRow() {
		if (rtStartRow == null) {
			rtStartRow = new RTIntField();
			rtStartRow.setBounds(154, 209, 41, 24);
		}
		return rtStartRow;
	}
	protected JLabel getLbln() {
		if (lbln == null) {
			lbln = new JLabel("[1-n]");
			lbln.setBounds(205, 214, 46, 14);
		}
		return lbln;
	}
	protected JLabel getLblSpalteDatum() {
		if (lblSpalteDatum == null) {
			lblSpalteDatum = new JLabel(res.getString("spalte_datum_"));
			lblSpalteDatum.setFont(MyFont.getDefault());
			lblSpalteDatum.setBounds(18, 244, 126, 14);
		}
		return lblSpalteDatum;
	}
	/**
	 * Only column selector built with the argument false; the name, from, till and build-date
	 * selectors use the no-argument constructor.
	 */
	protected SelectExcelColumn getRtColumnDate() {
		if (rtColumnDate == null) {
			
			rtColumnDate = new SelectExcelColumn(false);
			rtColumnDate.setBounds(154, 239, 78, 24);
			
		}
		return rtColumnDate;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("name_"));
			lblNewLabel_3.setFont(MyFont.getDefault());
			lblNewLabel_3.setBounds(274, 186, 60, 14);
		}
		return lblNewLabel_3;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			// Column header placed above the row fields at x 427; the caption from
			// getLblNewLabel_5 heads the column selectors at x 334.
			lblNewLabel_4 = new JLabel(res.getString("zeile"));
			lblNewLabel_4.setBounds(435, 156, 46, 14);
		}
		return lblNewLabel_4;
	}
	/**
	 * Column of the name cell; paired with getRtName for its row, read and written as NAME_COLUMN
	 * and NAME_ROW.
	 */
	protected SelectExcelColumn getSName() {
		if (sName == null) {
			sName = new SelectExcelColumn();
			sName.setBounds(334, 181, 78, 24);
		}
		return sName;
	}
	protected RTIntField getRtName() {
		if (rtName == null) {
			rtName = new RTIntField(1,65000);
			rtName.setBounds(427, 181, 41, 24);
		}
		return rtName;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("spalte"));
			lblNewLabel_5.setBounds(334, 156, 46, 14);
		}
		return lblNewLabel_5;
	}
	/**
	 * Column half of the from-cell position, stored as FROM_COLUMN, with getRtFrom providing
	 * FROM_ROW.
	 */
	protected SelectExcelColumn getSFrom() {
		if (sFrom == null) {
			sFrom = new SelectExcelColumn();
			sFrom.setBounds(334, 214, 78, 24);
		}
		return sFrom;
	}
	protected JLabel getLblVon() {
		if (lblVon == null) {
			lblVon = new JLabel(res.getString("von_"));
			lblVon.setFont(MyFont.getDefault());
			lblVon.setBounds(274, 219, 60, 14);
		}
		return lblVon;
	}
	protected RTIntField getRtFrom() {
		if (rFrom == null) {
			rFrom = new RTIntField(1,65000);
			rFrom.setBounds(427, 214, 41, 24);
		}
		return rFrom;
	}
	/**
	 * Column half of the till-cell position, stored as TILL_COLUMN, with getRtTill providing
	 * TILL_ROW.
	 */
	protected SelectExcelColumn getSTill() {
		if (sTill == null) {
			sTill = new SelectExcelColumn();
			sTill.setBounds(334, 249, 78, 24);
		}
		return sTill;
	}
	protected JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel(res.getString("bis_"));
			lblBis.setFont(MyFont.getDefault());
			lblBis.setBounds(274, 254, 60, 14);
		}
		return lblBis;
	}
	protected RTIntField getRtTill() {
		if (rtTill == null) {
			rtTill = new RTIntField(1,65000);
			rtTill.setBounds(427, 249, 41, 24);
		}
		return rtTill;
	}
	/**
	 * Stored as USE_START_PERIOD.
	 */
	protected JCheckBox getCbStartPeriod() {
		if (cbStartPeriod == null) {
			cbStartPeriod = new JCheckBox(res.getString("anfang_der_messperiode_fuer_den_zeitstempel_verwenden"));
			cbStartPeriod.setFont(MyFont.getDefault());
			cbStartPeriod.setBounds(274, 366, 595, 23);
		}
		return cbStartPeriod;
	}
	/**
	 * One of the three value kinds in the group built by init; its state is stored as IS_POWER.
	 */
	protected JRadioButton getRbPower() {
		if (rbPower == null) {
			rbPower = new JRadioButton("Leistung");
			rbPower.setBounds(18, 300, 109, 23);
		}
		return rbPower;
	}
	/**
	 * Selected by init when neither IS_POWER nor IS_METERCOUNT is set; its own state is not
	 * written back, since that follows from the other two.
	 */
	protected JRadioButton getRbWork() {
		if (rbWork == null) {
			rbWork = new JRadioButton("Arbeit");
			rbWork.setBounds(18, 275, 109, 23);
		}
		return rbWork;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			// The html wrapper lets this notice wrap onto two lines within the 33-pixel label
			// height.
			lblNewLabel_2 = new JLabel("<html>Die Vorlage wird in die Datenbank importiert. Bei Änderungen bitte erneut wählen.</html>");
			lblNewLabel_2.setBounds(149, 78, 420, 33);
		}
		return lblNewLabel_2;
	}
	protected JLabel getLblErstellt() {
		if (lblErstellt == null) {
			lblErstellt = new JLabel("Erstellt:");
			lblErstellt.setFont(MyFont.getDefault());
			lblErstellt.setBounds(274, 291, 60, 14);
		}
		return lblErstellt;
	}
	/**
	 * Column half of the build-date cell, stored as BUILD_DATE_COLUMN, with getRtBuildDate
	 * providing BUILD_DATE_ROW.
	 */
	protected SelectExcelColumn getSBuildDate() {
		if (sBuildDate == null) {
			sBuildDate = new SelectExcelColumn();
			sBuildDate.setBounds(334, 286, 78, 24);
		}
		return sBuildDate;
	}
	protected RTIntField getRtBuildDate() {
		if (rtBuildDate == null) {
			rtBuildDate = new RTIntField(1,65000);
			rtBuildDate.setBounds(427, 286, 41, 24);
		}
		return rtBuildDate;
	}
	/**
	 * Stored as PARA_TAB_MIN_VALUES.
	 */
	protected JCheckBox getCbTabMinValues() {
		if (cbTabMinValues == null) {
			cbTabMinValues = new JCheckBox("Tabellenblatt Min-Werte");
			cbTabMinValues.setBounds(18, 366, 394, 18);
		}
		return cbTabMinValues;
	}
	/**
	 * Stored as PARA_TAB_MAX_VALUES.
	 */
	protected JCheckBox getCbTabMaxValues() {
		if (cbTabMaxValues == null) {
			cbTabMaxValues = new JCheckBox("Tabellenblatt Max-Werte");
			cbTabMaxValues.setBounds(18, 396, 394, 18);
		}
		return cbTabMaxValues;
	}
	/**
	 * Stored as PARA_TAB_BEFORE_VALUES.
	 */
	protected JCheckBox getCbBeforeValues() {
		if (cbBeforeValues == null) {
			cbBeforeValues = new JCheckBox("Tabellenblatt Vorwerte");
			cbBeforeValues.setBounds(18, 423, 394, 18);
		}
		return cbBeforeValues;
	}
	/**
	 * Stored as PARA_USE_DATE_AND_TIME.
	 */
	protected JCheckBox getCbDateTime() {
		if (cbDateTime == null) {
			cbDateTime = new JCheckBox("Datum und Zeit in getrennten Spalten");
			cbDateTime.setBounds(274, 401, 435, 18);
		}
		return cbDateTime;
	}
	/**
	 * Stored as PARA_FILL_GAPS.
	 */
	protected JCheckBox getCbFillGaps() {
		if (cbFillGaps == null) {
			cbFillGaps = new JCheckBox("Lücken füllen");
			cbFillGaps.setBounds(274, 431, 316, 18);
		}
		return cbFillGaps;
	}
	/**
	 * Stored as IS_COST.
	 */
	protected JCheckBox getCbCost() {
		if (cbCost == null) {
			cbCost = new JCheckBox("Spalte Kosten hinzufügen ");
			cbCost.setBounds(274, 461, 316, 18);
		}
		return cbCost;
	}
	/**
	 * Third member of the radio group; its state is stored as IS_METERCOUNT and is only
	 * preselected when IS_POWER is not set.
	 */
	protected JRadioButton getRbMeterCount() {
		if (rbMeterCount == null) {
			rbMeterCount = new JRadioButton("Zählerstand");
			rbMeterCount.setBounds(18, 325, 109, 23);
		}
		return rbMeterCount;
	}
	/**
	 * Preset from the cached fullMonth field and written back as PARA_FULL_MONTH.
	 */
	protected JCheckBox getCbFullMonth() {
		if (cbFullMonth == null) {
			cbFullMonth = new JCheckBox("Nur vollständige Monate ausgeben");
			cbFullMonth.setBounds(274, 492, 265, 18);
		}
		return cbFullMonth;
	}
}
