/*
 * Edits a report's Jasper template and its logo image. The template field and the logo field
 * mirror the TEMPLATE and TEMPLATE_LOGO parameters: init fills them and dataHasChanged writes them
 * back. Choosing a template stores its content in the report, compiling .jrxml sources first.
 * Choosing a logo stores a Picture record, links it to the report and previews it in lPicture, and
 * the remove button clears that link again. A further button exports the report type's own JRXML
 * to a chosen file.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.IJasperReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * <p>Title: TemplateParaPanel</p>
 */
public class TemplateParaPanel extends DBInputPanel
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private MyTextField jTFTemplate;
    /**
     * These hold the parameter values last read by init; dataHasChanged writes the text fields,
     * not these values.
     */
    String templateFile = null;
    String templateLogo = null;
    /**
     * Shows the report's picture; the label is resized to the icon whenever one is shown.
     */
    JLabel lPicture = null;
	private static final long serialVersionUID = 4842695358897727994L;
    Report report = null;
    JLabel jLabel3 = new JLabel();
	private MyTextField jTFImage;
    /**
     * Taken from the report in the constructor; loadJRXML asks it for the default JRXML.
     */
    ReportType reportType = null;

    public TemplateParaPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public TemplateParaPanel(Report report)
    {
        try
        {
            // report and reportType must be set before init runs, and init also needs jTFImage and
            // lPicture, which jbInit creates.
            this.report = report;
            reportType=report.getReportType();
            jbInit();
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void init()
    {
        // A null parameter leaves its field empty, as jbInit built it.
        templateFile = report.getPara("TEMPLATE");
        templateLogo=report.getPara("TEMPLATE_LOGO");
        if(templateFile!=null)
        {
            getJTFTemplate().setText(templateFile);
        }
        if(templateLogo!=null)
        {
            jTFImage.setText(templateLogo);
        }

        // The remove button is enabled only when the preview steps before it finish without an
        // exception.
        Picture pic=report.getPicture();
        if(pic!=null)
        {
            try
            {
                 ImageIcon ico=new ImageIcon(pic.getData());
                lPicture.setSize(ico.getIconWidth(), ico.getIconHeight());
                lPicture.setIcon(ico);
                getBRemove().setEnabled(true);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

	private JButton bRemove;
    private void jbInit() throws Exception
    {
        // Null layout: every component keeps the absolute bounds set here. The export button is at
        // the top (y 13), with the template label, field and chooser below it (56, 78, 107), then
        // the logo label, field and chooser (143, 162, 191), the preview at 195 and the remove
        // button at 223.
        this.setLayout(null);
        jLabel3.setText(res.getString("template_jasper_"));
        jLabel3.setBounds(new Rectangle(18, 56, 302, 23));
        
        add(jLabel3);
        add(getJTFTemplate());

        JButton jBSelect =new  JButton(res.getString("auswahl"));
        jBSelect.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent arg0)
                {
                    loadFile();
                }

            });
        jBSelect.setBounds(18, 107, 112, 23);
        
        add(jBSelect);
        // Created here rather than by a getter, so init and loadImage depend on jbInit having run.
        jTFImage = new MyTextField();
        jTFImage.setBounds(18, 162, 551, 25);
        
        add(jTFImage);
        
        JLabel lblLogo = new JLabel("Logo:");
        lblLogo.setBounds(18, 143, 46, 14);
        add(lblLogo);

        JButton jBSelectImage =new  JButton(res.getString("auswahl"));
        jBSelectImage.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent arg0)
                {
                    loadImage();
                }

            });
        jBSelectImage.setBounds(18, 191, 112, 23);
        
        add(jBSelectImage);
        lPicture=new JLabel("");
        lPicture.setBorder(new EtchedBorder(EtchedBorder.LOWERED,null,null));
        lPicture.setBounds(162, 195, 407, 92);
        
        add(lPicture);
        
        JButton jBLoadJRXML =new  JButton(res.getString("default_report_exportieren"));
        jBLoadJRXML.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                loadJRXML();
            }

        });
        
        jBLoadJRXML.setBounds(18, 13, 234, 23);
        add(jBLoadJRXML);
        
        add(getBRemove());
    }

    /**
     * Daten wurden verändert
     */
    public boolean dataHasChanged()
    {

        try{

                // Both fields are written even when empty, so clearing a field sets its parameter
                // to an empty string.
                report.setPara("TEMPLATE",jTFTemplate.getText());
                report.setPara("TEMPLATE_LOGO",jTFImage.getText());

        }
        catch(Exception ex){ex.printStackTrace();}

        // A report that does not exist yet never counts as changed here, whatever the fields hold.
        if(report.exists())
        {
        return report.isDirty();
        }
        return false;
    }

    public void loadFile()
    {
        // The chooser opens at the current template path when that file exists, otherwise at the
        // working directory ".".
        String root=".";
        String s = getJTFTemplate().getText();
        if (s != null && s.length() > 0) {
            File r = new File(s);
            if (r.exists()) {
                root = r.getPath();
            }
        }

        String fileName = Toolbox.selectFile(this.getFrame(), root);
        if (fileName != null)
        {
            File file = new File(fileName);

            if (file != null && file.exists())
            {
               // The test ignores case and needs no dot, so "Report.JRXML" and "myjrxml" both take
               // the compile path. That path loads the XML design, compiles it into an in-memory
               // stream and stores the compiled bytes; any other file goes to setData as it is.
               if(file.getName().toLowerCase().endsWith("jrxml"))
               {
                   try
                   {
                       ByteArrayOutputStream out=new ByteArrayOutputStream();
                       FODebug.println("Re:"+file.getAbsolutePath());
                       JasperDesign jasperDesign = JRXmlLoader.load(file);
                       JasperCompileManager.compileReportToStream(jasperDesign, out);
                       report.setData(out.toByteArray());
                   }
                   catch(Exception e)
                   {
                       e.printStackTrace();
                   }
               }
               else
               {
                report.setData(file);
              }
                // Runs after either branch, so the field shows the chosen path.
                jTFTemplate.setText(fileName);
            }
        }
    }

    public void loadImage()
    {
        String root=".";
        String s = jTFImage.getText();
        if (s != null && s.length() > 0) {
            File r = new File(s);
            if (r.exists()) {
                root = r.getPath();
            }
        }

        String fileName = Toolbox.selectFile(this.getFrame(), root);
        if (fileName != null)
        {
            File file = new File(fileName);

            if (file != null && file.exists())
            {
                Picture pic;
                try
                {
                    reportInputPanel.saveIfReportNotExsists();
                    // An existing picture is overwritten in place with the new file's data and
                    // name; only a report without one gets a new Picture from createPicture. The
                    // picture is stored before report.setPicture links it.
                    pic=report.getPicture();
                    if(pic==null) pic=report.createPicture();

                    pic.setData(file);
                    pic.setName(file.getName());
                    pic.store();

                    getBRemove().setEnabled(true);
                    // The preview has its own try, so a display failure still lets setPicture run.
                    try
                    {
                         ImageIcon ico=new ImageIcon(pic.getData());
                        lPicture.setSize(ico.getIconWidth(), ico.getIconHeight());
                        lPicture.setIcon(ico);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    report.setPicture(pic);


                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                // Sits outside the try, so the field takes the chosen path even when storing the
                // picture threw.
                jTFImage.setText(fileName);
            }
        }
    }

    public void removePicture()
    {


        // The link is cleared on the report in every case, but the preview, the logo field and the
        // store are touched only for a report that already exists.
        report.setPicture(null);
        if(report.exists())
        {
            try
            {
                lPicture.setIcon(null);
                jTFImage.setText("");
                saveData();
            }
            catch(Exception e){e.printStackTrace();}
        }

    }

    /**
     * data speichern
     */
    public void saveData()
    {
        // A failure is printed and not passed on to the caller.
        try
        {
            report.store();
        }
        catch(Exception ex){ex.printStackTrace();}
    }

	/**
	 * Created on the first call; jbInit, init, loadFile and loadJRXML all share this one field.
	 */
	protected MyTextField getJTFTemplate() {
		if (jTFTemplate == null) {
			jTFTemplate = new MyTextField();
			jTFTemplate.setBounds(18, 78, 551, 25);
		}
		return jTFTemplate;
	}
	
	public void loadJRXML() {
        try {
            String root = ".";
            String s = getJTFTemplate().getText();
            if (s != null && s.length() > 0) {
                File r = new File(s);
                if (r.exists()) {
                    root = r.getPath();
                }
            }

			String fileName = Toolbox.selectFile(this.getFrame(), root);
			if (fileName == null)
				return;
			// Adds the extension when it is missing, so choosing "mine" writes "mine.jrxml" while
			// "mine.jrxml" is kept as it is.
			if (!fileName.endsWith(".jrxml"))
				fileName += ".jrxml";
			File f = new File(fileName);
			// An encoder from newEncoder reports unmappable characters, so a template line with a
			// character outside ISO-8859-1 throws and ends the export in the catch below.
			Charset charSet = Charset.forName("ISO-8859-1");
			CharsetEncoder encoder = charSet.newEncoder();
			// The target file is opened, and so created or truncated, before the report type is
			// asked for its JRXML.
			FileOutputStream fo = new FileOutputStream(f);
			OutputStreamWriter o = new OutputStreamWriter(fo, encoder);
			IJasperReport r = reportType.getJasperReport(report);
			URL u = r.getJRXML();

			// The source is read with the platform default charset; readLine drops the original
			// line endings, and each line is written back with CRLF.
			BufferedReader in = new BufferedReader(new InputStreamReader(u.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				o.write(inputLine+"\r\n");
			}
			o.close();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts disabled; init and loadImage enable it once a picture is shown or stored, and a click
	 * calls removePicture.
	 */
	protected JButton getBRemove() {
		if (bRemove == null) {
			bRemove = new JButton(res.getString("entfernen"));
			bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removePicture();
				}
			});
			bRemove.setEnabled(false);
			bRemove.setBounds(18, 223, 112, 23);
		}
		return bRemove;
	}
}
