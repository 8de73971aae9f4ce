/*
 * A Swing panel with an absolute layout that edits a Report's template path (TEMPLATE), its logo
 * picture and path (TEMPLATE_LOGO), and a checkbox tied to the boolean USE_SOURCE_NAME. The Report
 * constructor runs jbInit to build the widgets and then init to fill them from the report.
 * dataHasChanged writes the widgets back into the report's parameters, and saveData stores the
 * report. The buttons trigger loadFile, which compiles a JRXML file or stores another file as
 * report data; loadImage and removePicture, which manage the Picture; and loadJRXML, which exports
 * the report type's default JRXML.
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
import frontoffice.Gui.MyFont;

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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

/**
 * Template-Parameter (Vorlage, Logo) und die Auswahl, ob Objektnamen verwendet werden.
 */
public class TemplateTCYParaPanel  extends DBInputPanel 
{
	/**
	 * A single bundle, shared across instances, provides all label and button texts.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private MyTextField jTFTemplate;
	/**
	 * Values read in init only to fill the text fields; saving reads the fields instead.
	 */
	String templateFile = null;
	String templateLogo = null;
	/**
	 * The picture label; its size is replaced by the icon's size whenever an icon is set.
	 */
	JLabel lPicture = null;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	
	JLabel jLabel3 = new JLabel();
	private MyTextField jTFImage;
	/**
	 * Set from the report in the constructor and used by loadJRXML to obtain the default Jasper
	 * report.
	 */
	ReportType reportType = null;
	private JButton bRemove;
	/**
	 * Shows the inverse of USE_SOURCE_NAME: it is ticked when that parameter is false.
	 */
	private JCheckBox cbUseObjectName;

	/**
	 * Create the panel.
	 */
	public TemplateTCYParaPanel() {
		// Only builds the widgets. report stays null and init is skipped, so the report-based
		// methods need the other constructor.
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public TemplateTCYParaPanel(final Report report) {
		try {
			this.report = report;
			reportType = report.getReportType();
			jbInit();
			// init must follow jbInit, because it sets values on cbUseObjectName, jTFImage and
			// lPicture, which jbInit creates.
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	
	public void init()
	{
		templateFile = report.getPara("TEMPLATE");
		templateLogo = report.getPara("TEMPLATE_LOGO");
		// The stored flag is negated. USE_SOURCE_NAME = false shows a ticked box, and true shows
		// it unticked.
		cbUseObjectName.setSelected(!report.getParaBoolean("USE_SOURCE_NAME"));
		if (templateFile != null) {
			getJTFTemplate().setText(templateFile);
		}
		if (templateLogo != null) {
			jTFImage.setText(templateLogo);
		}
		
		
		Picture picture = report.getPicture();
		// When a picture exists, its icon is shown and removal is allowed. Errors while decoding
		// the image are printed and the panel stays usable.
		if (picture != null) {
			try {
				ImageIcon ico = new ImageIcon(picture.getData());
				lPicture.setSize(ico.getIconWidth(), ico.getIconHeight());
				lPicture.setIcon(ico);
				getBRemove().setEnabled(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void jbInit() throws Exception {
		// Absolute positioning: the fixed bounds below and in the getters are the only layout.
		setLayout(null);

		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("template_jasper_"));
		jLabel3.setBounds(new Rectangle(18, 56, 302, 23));
		add(jLabel3);
		add(getJTFTemplate());

		JButton jBSelect = new JButton(res.getString("auswahl"));
		jBSelect.setFont(MyFont.getDefault());
		jBSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				loadFile();
			}
		});
		jBSelect.setBounds(18, 107, 112, 23);
		add(jBSelect);
		
		jTFImage = new MyTextField();
		jTFImage.setBounds(18, 162, 551, 25);
		add(jTFImage);
		
		JLabel lblLogo = new JLabel(res.getString("logo_"));
		lblLogo.setFont(MyFont.getDefault());
		lblLogo.setBounds(18, 143, 129, 14);
		add(lblLogo);
		
		JButton jBSelectImage = new JButton(res.getString("auswahl"));
		jBSelectImage.setFont(MyFont.getDefault());
		jBSelectImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				loadImage();
			}
		});
		jBSelectImage.setBounds(18, 191, 112, 23);
		add(jBSelectImage);
		
		lPicture = new JLabel("");
		lPicture.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		lPicture.setBounds(162, 195, 407, 92);
		add(lPicture);
		
		JButton jBLoadJRXML = new JButton(res.getString("default_report_exportieren"));
		jBLoadJRXML.setFont(MyFont.getDefault());
		jBLoadJRXML.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				loadJRXML();
			}
		});
		jBLoadJRXML.setBounds(18, 13, 234, 23);
		add(jBLoadJRXML);
		add(getBRemove());
		add(getCbUseObjectName());
	}

	
	@Override
	public boolean dataHasChanged() {
		try {
			report.setPara("TEMPLATE", jTFTemplate.getText());
			report.setPara("TEMPLATE_LOGO", jTFImage.getText());
			// This is the inverse of init, so the flag round-trips: a ticked box is saved as
			// USE_SOURCE_NAME = false.
			report.setPara("USE_SOURCE_NAME", !cbUseObjectName.isSelected());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The result is the report's dirty flag after the copy above, and it is false while the
		// report is not stored yet.
		if (report.exists()) {
			return report.isDirty();
		}
		return false;
	}

	
	public void loadFile() {
		// The chooser opens at "." unless the template field names a file that exists.
		String root = ".";
		String currentPath = getJTFTemplate().getText();
		if (currentPath != null && currentPath.length() > 0) {
			File existing = new File(currentPath);
			if (existing.exists()) {
				root = existing.getPath();
			}
		}
		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName);
			if ((file != null) && (file.exists())) {
			
				// A case-insensitive suffix check without a dot. A matching file is parsed and
				// compiled, and the compiled bytes replace the report data; other files are stored
				// directly.
				if (file.getName().toLowerCase().endsWith("jrxml")) {
					try {
						ByteArrayOutputStream out =  new ByteArrayOutputStream();
						FODebug.println("Re:" + file.getAbsolutePath());
						JasperDesign jasperDesign = JRXmlLoader.load(file);
						JasperCompileManager.compileReportToStream(jasperDesign, out);
						
						report.setData(out.toByteArray());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					report.setData(file);
				}
				
				// The field is updated even if compiling threw, since that exception is caught
				// inside the branch.
				jTFTemplate.setText(fileName);
			}
		}
	}

	
	public void loadImage() {
		String root = ".";
		String currentPath = jTFImage.getText();
		if (currentPath != null && currentPath.length() > 0) {
			File existing = new File(currentPath);
			if (existing.exists()) {
				root = existing.getPath();
			}
		}
		
		String fileName = Toolbox.selectFile(getFrame(), root);
		if (fileName != null) {
			File file = new File(fileName);
			if ((file != null) && (file.exists())) {
			
				try {
					// This runs first, before the report's picture is fetched or created.
					reportInputPanel.saveIfReportNotExsists();
					
					Picture picture = report.getPicture();
					if (picture == null) {
						picture = report.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());
					// The picture is stored and the remove button enabled before the icon is
					// built, so a failing icon does not undo either.
					picture.store();
					getBRemove().setEnabled(true);

					try {
						ImageIcon ico = new ImageIcon(picture.getData());
						lPicture.setSize(ico.getIconWidth(), ico.getIconHeight());
						lPicture.setIcon(ico);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					report.setPicture(picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Like the template field, this is set whenever the chosen file exists, even if
				// storing the picture failed.
				jTFImage.setText(fileName);
			}
		}
	}

	
	public void removePicture() {
		// The report always loses its picture link here. The icon, the path field and saveData
		// apply only to an existing report.
		report.setPicture(null);
		if (report.exists()) {
			try {
				lPicture.setIcon(null);
				jTFImage.setText("");
				saveData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void saveData() {
		try {
			report.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected MyTextField getJTFTemplate() {
		if (jTFTemplate == null) {
			jTFTemplate = new MyTextField();
			jTFTemplate.setBounds(18, 78, 551, 25);
		}
		return jTFTemplate;
	}
	
	
	
	/**
	 * Exportiert den JASPER-Standardreport in eine .jrxml-Datei.
	 */
	public void loadJRXML() {
		try {
			String root = ".";
			String currentPath = this.getJTFTemplate().getText();
			if (currentPath != null && currentPath.length() > 0)
			{
				File existing = new File(currentPath);
				if(existing.exists()) root = existing.getPath();
			}
			
			String fileName = Toolbox.selectFile(getFrame(), root);
			// A name missing the .jrxml ending gets it appended, so "out" is written as
			// "out.jrxml".
			if (!fileName.endsWith(".jrxml")) fileName += ".jrxml";
			File file = new File(fileName);
			
			// The output is ISO-8859-1 through an encoder that reports unmappable characters, so
			// any character outside that set makes the export throw. The input is read with the
			// platform default charset.
			Charset charSet = Charset.forName("ISO-8859-1"); 
			CharsetEncoder encoder = charSet.newEncoder(); 
			
			FileOutputStream fo = new FileOutputStream(file);
			OutputStreamWriter writer; 
			writer = new OutputStreamWriter(fo, encoder);
			
			IJasperReport jasperReport = reportType.getJasperReport(report);
			URL jrxmlUrl = jasperReport.getJRXML();
			BufferedReader in = new BufferedReader(new InputStreamReader(jrxmlUrl.openStream()));
	        String inputLine;
	        while ((inputLine = in.readLine()) != null)
	        {
	        	// Line ends removed by readLine are replaced by CRLF on every line.
	        	writer.write(inputLine + "\r\n");
	        }
	        writer.close();
	        in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Created disabled; init and loadImage enable it once a picture is present.
	 */
	protected JButton getBRemove() {
		if (bRemove == null) {
			bRemove = new JButton(res.getString("entfernen"));
			bRemove.setFont(MyFont.getDefault());
			bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					removePicture();
				}
			});
			bRemove.setEnabled(false);
			bRemove.setBounds(18, 223, 112, 23);
		}
		return bRemove;
	}
	/**
	 * Created lazily with fixed bounds. jbInit adds it, and init and dataHasChanged read or set it
	 * afterwards.
	 */
	protected JCheckBox getCbUseObjectName() {
		if (cbUseObjectName == null) {
			cbUseObjectName = new JCheckBox(res.getString("objektnamen_verwenden"));
			cbUseObjectName.setFont(MyFont.getDefault());
			cbUseObjectName.setBounds(18, 314, 379, 23);
		}
		return cbUseObjectName;
	}
}
