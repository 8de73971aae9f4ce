/*
 * Panel that binds a report to a PDF form template: the user picks a PDF, the file is passed to
 * the report, and one report item is kept for each form field. The Report constructor builds the
 * layout in jbInit and then runs init, which loads the stored TEMPLATE path and attaches a table
 * model over the report's items. createReportItems syncs the items with the PDF's AcroForm fields
 * and refreshes that model, so init must have run before loadFile is used. dataHasChanged copies
 * the path field into the TEMPLATE parameter, saveData stores the report, and exportPDF writes the
 * report's data out to a chosen file.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PDFFormularParaPanel extends DBInputPanel {
	
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private MyTextField jTFTemplate;

	String templateFile = null;

	String templateLogo = null;

	JLabel lPicture = null;

	ReportItemTable table = null;
	
	ReportItemTableModel model = null;
	
	private static final long serialVersionUID = 4842695358897727994L;

	Report report = null;

	JLabel jLabel3 = new JLabel();

	ReportType reportType = null;

	private JPanel panel;

	private JScrollPane scrollPane;

	public PDFFormularParaPanel() {
		super();
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public PDFFormularParaPanel(Report report) {
		super();
		try {
			// Any exception in this block, including one from a null report, is only printed, and
			// the panel is left partly built.
			this.report = report;
			reportType = report.getReportType();
			jbInit();

			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void init() {
		// If there is no TEMPLATE parameter, the text field stays empty.
		templateFile = report.getPara("TEMPLATE");
		if (templateFile != null) {
			getJTFTemplate().setText(templateFile);
		}
		table = new ReportItemTable();
		// This is the model that createReportItems refreshes, so loadFile depends on init having
		// run.
		model = new ReportItemTableModel(report);
		table.setModel(model);
		getScrollPane().setViewportView(table);
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0, 0));
		jLabel3.setBounds(10, 11, 302, 23);

		getPanel().add(jLabel3);
		jLabel3.setText(res.getString("formular_vorlage_"));

		this.add(getPanel(), BorderLayout.NORTH);
		this.add(getScrollPane(), BorderLayout.CENTER);
	}

	@Override
	public boolean dataHasChanged() {
		try {
			// Copies the path from the text field into the report before the dirty flag is read,
			// so edits to the field count toward the result.
			report.setPara("TEMPLATE", jTFTemplate.getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// A report that does not exist yet reports no change here, whatever was edited.
		if (report.exists()) {
			return report.isDirty();
		}
		return false;
	}

	public void loadFile() {
		// The file chooser starts at the current template path if that file exists, and at the
		// working directory otherwise.
		String root = ".";
		String s = getJTFTemplate().getText();
		if ((s != null) && (s.length() > 0)) {
			File r = new File(s);
			if (r.exists()) {
				root = r.getPath();
			}
		}
		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName); // PDF
			// Only names ending in pdf (ignoring case) are accepted; any other pick is ignored
			// without a message.
			if ((file != null) && file.exists()
					&& file.getName().toLowerCase().endsWith("pdf")) {
				try {
					// The file goes to the report first. If that throws, the path field and the
					// items stay unchanged.
					report.setData(file);
					jTFTemplate.setText(fileName);
					createReportItems(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// Legt fuer jedes Formularfeld ein ReportItem an und entfernt Items ohne passendes Feld
	public void createReportItems(File src) {
		try {			
			PdfReader reader = new PdfReader(src.getAbsolutePath());
			AcroFields form = reader.getAcroFields();
			Map<String, AcroFields.Item> map = form.getFields();
			ReportItem reportItem = null;
			// Reuses the item named after the field, or creates and stores a new one. For example,
			// fields {A,B} with items {B,C} create A and keep B, and the loop below removes C.
			for (String s : map.keySet()) {
				reportItem = report.getReportItem(s);
				if (reportItem == null) {
					reportItem = report.createReportItem(s);
					reportItem.store();
				}
			}
			reader.close();
			
			// Items with no matching form field are gathered first and then removed in one call
			// after the scan.
			DBObjectList<ReportItem> toDelete = new DBObjectList<ReportItem>();
			for (ReportItem r : report.reportItems()) {
				if (map.get(r.getName()) == null) {
					toDelete.add(r);
				}
			}
			toDelete.removeAll();
			// Tells the table that the item list changed so that it redraws.
			model.fireTableDataChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveData() {
		try {
			// The TEMPLATE value is in the report only if dataHasChanged ran before this.
			report.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected MyTextField getJTFTemplate() {
		if (jTFTemplate == null) {
			jTFTemplate = new MyTextField();
			jTFTemplate.setBounds(10, 33, 551, 25);
		}
		return jTFTemplate;
	}
	

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// A null-layout panel has no computed preferred size, so this sets its height in the
			// NORTH slot to 100 pixels.
			panel.setPreferredSize(new Dimension(10, 100));
			panel.setLayout(null);
			panel.add(getJTFTemplate());

			JButton jBSelect = new JButton(res.getString("auswahl"));
			jBSelect.setBounds(10, 62, 112, 23);
			panel.add(jBSelect);

			JButton jBLoadJRXML = new JButton(res.getString("formular_exportieren"));
			jBLoadJRXML.setBounds(327, 69, 234, 23);
			panel.add(jBLoadJRXML);
			jBLoadJRXML.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					exportPDF();
				}
			});
			jBSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					loadFile();
				}
			});
		}
		return panel;
	}

	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}

	public void exportPDF() {
		try {
			String root = ".";
			String s = getJTFTemplate().getText();
			if ((s != null) && (s.length() > 0)) {
				File r = new File(s);
				if (r.exists()) {
					root = r.getPath();
				}
			}

			String fileName = Toolbox.selectFile(getFrame(), root);
			if (fileName == null) {
				return;
			}
			// Appends .pdf when it is missing, so choosing out writes out.pdf.
			if (!fileName.toLowerCase().endsWith(".pdf")) {
				fileName = fileName + ".pdf";
			}
			File file = new File(fileName);
			FileOutputStream fo = new FileOutputStream(file);
			// Writes the report's data bytes unchanged; a FileOutputStream overwrites any existing
			// file with that name.
			fo.write(report.getData());
			fo.close();						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
