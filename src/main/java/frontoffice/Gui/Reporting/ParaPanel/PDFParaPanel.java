/*
 * A parameter panel whose only widget is an edit button that opens a PDFMainDialog for the report.
 * It has no parameter fields to sync, so init is empty and dataHasChanged only reflects the
 * report's own dirty state. saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Reporting.PDF.PDFMainDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.WindowConstants;

public class PDFParaPanel extends DBInputPanel {
	 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	 File templateFile = null;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	ReportType reportType = null;
   
	public PDFParaPanel() {
	try {
	    jbInit();
	}
	catch (Exception exception) {
	    exception.printStackTrace();
	}
  }

  public PDFParaPanel(Report report)
   {
        try {
            this.report = report;
          
            reportType=report.getReportType();
            jbInit();
            init();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void init(){
	}
    private void jbInit() throws Exception {
        this.setLayout(null);
        JButton jBEdit = new JButton(res.getString("bearbeiten"));
        jBEdit.setFont(MyFont.getDefault());
        // The listener calls edit on the event dispatch thread whenever the button is clicked.
        jBEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				edit();
			}
		});
        jBEdit.setBounds(18, 107, 150, 23);
        add(jBEdit);
        
    }

	public boolean dataHasChanged() {
		// A report that does not exist yet always reports no change, even when it is dirty.
		if (report.exists())
			return report.isDirty();
		else
			return false;
	}
	public void edit() {
		// report.getData() runs first, then the template file is read into templateFile, and only
		// then is the dialog built for the same report object.
		report.getData();
		templateFile=report.getTemplateFile();
		PDFMainDialog dialog = new PDFMainDialog(report);
		// DISPOSE_ON_CLOSE frees the dialog's window resources when the user closes it.
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
	public void saveData(){
	 try{
	      report.store();
	    }catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
}
