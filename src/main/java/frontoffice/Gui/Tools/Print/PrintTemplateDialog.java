/*
 * Shows a dialog that prints a report image, saves it as a PDF or e-mails it as a PDF, with an
 * optional logo, page margin and border. The constructors turn the report into image bytes, build
 * the fixed-position layout in jbInit and then call init, which loads per-user settings and the
 * mail server parameters. print, savePDF and sendPDF each build a PrintTemplate from the same
 * shared fields: logo bytes, image bytes, list, margin value and border flag. The chosen logo, the
 * last directories and the mail fields are written back to initPara, so the next dialog opened for
 * the same user and caller starts with them.
 */
package frontoffice.Gui.Tools.Print;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Evaluation.MyChartPanel;
import frontoffice.Gui.Tools.MyImageIO;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.Check;
import frontoffice.Util.DateTool;
import frontoffice.Util.MailListener;
import frontoffice.Util.MailSender;
import frontoffice.Util.MyTokenizer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PrintTemplateDialog extends JDialog implements MailListener {

	private final JPanel				contentPanel				= new JPanel();
	private JTextField						jTFLogo;
	private JLabel										lLogo;
	private JButton										bSelect;
	InitPara													initPara						= null;
	/**
	 * Report content as encoded image bytes, handed unchanged to every PrintTemplate.
	 */
	byte[]														image								= null;
	private RTIntField								rtSeitenrand;
	private JCheckBox									cbBorder;
	DBFactory													factory							= null;
	/**
	 * Key under which the logo Picture is stored and looked up: the user name followed by the
	 * caller class name.
	 */
	String														logoName						= null;
	String														logoFileName				= null;
	/**
	 * Logo bytes from the stored Picture; stays null when none is stored, which print treats as
	 * empty.
	 */
	byte[]														logo								= null;
	ArrayList<String>									list								= null;
	private JButton										btnPdfSpeichern;
	private JLabel										lblEmail;
	private JTextField								jTFEMail1;
	private JButton										jBSendPDF;
	private JTextField								jTFSubject;
	private JLabel										lblBetreff;
	private JTextArea									jTAEMailText;
	private JLabel										lblText;
	String														mailServer			= null;
	String														mailEMailAddress	= null;
	String														mailUser				= null;
	String														mailPassword		= null;
	MyChartPanel											chart						= null;

	/**
	 * Takes the report already encoded as bytes; any exception during setup is printed and the
	 * dialog is left partly initialised.
	 */
	public PrintTemplateDialog(DBFactory factory, String callerClass, byte[] image,ArrayList<String> list) {
		try {
			this.factory = factory;
			this.list=list;
			initPara = InitPara.getInitPara(factory.getDBUser(), callerClass);
			logoName = factory.getDBUser().getName() + callerClass;
			// A 250-character name is cut to its first 199 characters here.
			if (logoName.length() > 200) {
				logoName = logoName.substring(0, 199);
			}
			this.image = image;
			jbInit();
			init();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Modal variant that encodes a copy of the given image as JPEG bytes and keeps the chart panel
	 * so print can hand off to it.
	 */
	public PrintTemplateDialog(Window dialog,MyChartPanel chart,DBFactory factory, String callerClass,
			BufferedImage b,ArrayList<String> list) {
		super(dialog);
		try {
			setModal(true);
			BufferedImage bufferedImage=MyImageIO.clone(b);
			this.chart=chart;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(bufferedImage, "jpg", baos);
			baos.flush();
			byte[] image = baos.toByteArray();
			baos.close();
			this.factory = factory;
			this.list=list;
			initPara = InitPara.getInitPara(factory.getDBUser(), callerClass);
			logoName = factory.getDBUser().getName() + callerClass;
			if (logoName.length() > 200) {
				logoName = logoName.substring(0, 199);
			}
			this.image = image;
			jbInit();
			init();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Builds only the layout; init is not run, so factory, initPara and the mail settings stay
	 * null.
	 */
	public PrintTemplateDialog() {
		setTitle("Drucken");
		try {
			jbInit();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Must run after jbInit, because it uses jBSendPDF and jTAEMailText directly, and those fields
	 * are created only by their getters during layout.
	 */
	public void init() {
		getJTFLogo().setText(initPara.getString("LOGO_FILE_NAME", ""));
		getRtSeitenrand().setValue(initPara.getInt("Seitenrand", 0));
		// The border setting is stored as an int, where 1 means selected and any other value means
		// not selected.
		getCbBorder().setSelected(initPara.getInt("Border", 0) == 1);
		try {
			mailServer = SysPara.getStringValue(factory,
					"EMAILSERVER");
			mailEMailAddress = SysPara.getStringValue(factory,
					"EMAILADDRESS");
			mailUser = SysPara.getStringValue(factory,
					"EMAILUSERNAME");
			mailPassword = SysPara.getStringValuePassword(factory,
					"EMAILPASSWORD");
			Picture picture=factory.findPicture(logoName);
			if(picture!=null){
				logo=picture.getData();
			}
			if(mailServer==null||mailServer.length()<1){
				getJTFEMail1().setText("E-Mail noch nicht konfiguriert");
				jBSendPDF.setEnabled(false);
				jTAEMailText.setEnabled(false);
				jTFEMail1.setEnabled(false);
			}
			getJTFEMail1().setText(
					initPara.getString("EMAIL_ADDRESS"));
			getJTFSubject().setText(
					initPara.getString("EMAIL_SUBJECT"));
			jTAEMailText.setText(initPara.getString("EMAIL_TEXT"));
			checkMail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void checkMail(){
		boolean ok=mailServer!=null;
		if(ok){
			if (getJTFEMail1().getText() == null
					|| getJTFEMail1().getText().indexOf("@") <= 0) {
				ok=false;
			}else{
				ok=true;
			}
		}
		getJBSendPDF().setEnabled(ok);
	}
	/**
	 * The main panel uses absolute positioning, so every component's place comes from its
	 * setBounds call.
	 */
	public void jbInit() {
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		contentPanel.add(panel);
		panel.setLayout(null);
		panel.add(getJTFLogo());
		panel.add(getLLogo());
		panel.add(getBSelect());

		JLabel lblSeitenrand = new JLabel("Seitenrand:");
		lblSeitenrand.setBounds(10, 57, 80, 14);
		panel.add(lblSeitenrand);
		panel.add(getRtSeitenrand());
		panel.add(getCbBorder());
		panel.add(getLblEmail());
		panel.add(getJTFEMail1());
		panel.add(getJTFSubject());
		panel.add(getLblBetreff());
		panel.add(getJTAEMailText());
		panel.add(getLblText());
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		{
			JButton okButton = new JButton("Drucken");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					print();
				}
			});
			buttonPane.add(getJBSendPDF());
			buttonPane.add(getBtnPdfSpeichern());
			okButton.setActionCommand("OK");
			buttonPane.add(okButton);
			// Enter in the dialog triggers Drucken.
			getRootPane().setDefaultButton(okButton);
		}
		{
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					dispose();
				}
			});
			cancelButton.setActionCommand("Cancel");
			buttonPane.add(cancelButton);
		}
	}

	private JTextField getJTFLogo() {
		if (jTFLogo == null) {
			jTFLogo = new JTextField();
			jTFLogo.setBounds(10, 23, 393, 24);
			jTFLogo.setColumns(10);
		}
		return jTFLogo;
	}

	private JLabel getLLogo() {
		if (lLogo == null) {
			lLogo = new JLabel("Logo (JPG):");
			lLogo.setBounds(10, 0, 205, 14);
		}
		return lLogo;
	}

	private JButton getBSelect() {
		if (bSelect == null) {
			bSelect = new JButton("Auswahl:");
			bSelect.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectLogo();
				}
			});
			bSelect.setBounds(280, 54, 123, 23);
		}
		return bSelect;
	}

	/**
	 * Places a component horizontally by half the dialog's right edge minus half the component
	 * width, 30 pixels below the dialog's top; with bounds 100,100,450,300 and a width of 200 this
	 * gives (175, 130).
	 */
	public Point getDefaultPosition(JComponent c) {
		Point rec = null;
		Rectangle m = getBounds();
		int x = (m.x + m.width) / 2 - c.getWidth() / 2;
		int y = m.y + 30;
		rec = new Point(x, y);
		return rec;
	}

	/**
	 * Copies the chosen file into the Picture stored under logoName, creating that Picture if none
	 * exists, and remembers its directory and path; Thread.dumpStack writes the current call stack
	 * to standard error.
	 */
	public void selectLogo() {
		Thread.dumpStack();
		String r = initPara.getString("ROOT_SOURCE");
		File root = null;
		if (r != null && r.length() > 0 && new File(r).exists()) {
			root = new File(r);
		}
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		if (root != null) {
			chooser.setCurrentDirectory(root);
		}
		chooser.setDialogTitle("Datei auswählen");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int returnVal = chooser.showOpenDialog(this);

		Point p = getDefaultPosition(chooser);
		if (p != null) {
			chooser.setLocation(p);
		}
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
			try {
				Picture picture=factory.findPicture(logoName);
				if(picture==null){
					picture=factory.createPicture();
					picture.setName(logoName);
				}
				File f = new File(ret);
				picture.setData(f);
				picture.store();
				logo=picture.getData();
				initPara.setValue("ROOT_SOURCE", f.getParentFile()
						.getAbsolutePath());
				initPara.setValue("LOGO_FILE_NAME", f.getAbsolutePath());
				getJTFLogo().setText(f.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				jTFLogo.setText("");
				initPara.setValue("LOGO_FILE_NAME", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		chooser.setVisible(false);
		chooser = null;
	}

	private RTIntField getRtSeitenrand() {
		if (rtSeitenrand == null) {
			rtSeitenrand = new RTIntField();
			rtSeitenrand.setBounds(100, 54, 49, 24);
		}
		return rtSeitenrand;
	}

	private JCheckBox getCbBorder() {
		if (cbBorder == null) {
			cbBorder = new JCheckBox("Rahmen");
			cbBorder.setHorizontalTextPosition(SwingConstants.LEADING);
			cbBorder.setBounds(173, 54, 80, 23);
		}
		return cbBorder;
	}

	/**
	 * Grows the result array to exactly pos + read for each chunk: a 10000-byte file reads 8192
	 * bytes, then 1808, and ends with an array of 10000. An empty file yields null, and after an
	 * IOException the bytes read so far are returned.
	 */
	public static byte[] readPictureData(File dataFile) {
		FileInputStream io = null;
		byte[] pictureData = null;
		byte[] buff = new byte[8192];
		int pos = 0;
		int read = 0;
		try {
			io = new FileInputStream(dataFile);

			while ((read = io.read(buff)) > 0) {

				if (pictureData == null) {
					pictureData = new byte[read];
				} else if (pictureData.length < pos + read) {
					byte[] bx = new byte[pos + read];
					System.arraycopy(pictureData, 0, bx, 0, pictureData.length);
					pictureData = bx;
				}
				System.arraycopy(buff, 0, pictureData, pos, read);
				pos += read;
			}
			io.close();
			return pictureData;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pictureData;
	}

	/**
	 * The chart's own print is used only when a chart exists, no logo is loaded and the margin is
	 * 0; otherwise a 590x830 PrintTemplate prints.
	 */
	public void print() {
		dispose();
		// without a chart panel the template is printed instead
		if(chart!=null&&Check.isEmpty(logo)&&getRtSeitenrand().getValue()==0){
			chart.print();
		}else{
			PrintTemplate p;
			p = new PrintTemplate(logo, image,list,getRtSeitenrand()
					.getValue(), getCbBorder().isSelected());
			p.setSize(590, 830);
			p.print();
			dispose();
		}
	}

	/**
	 * Remembers the PDF directory under ROOT_SOURCE_PDF separately from the logo directory.
	 */
	public void savePDF() {
		String r = initPara.getString("ROOT_SOURCE_PDF");
		File root = null;
		if (r != null && r.length() > 0 && new File(r).exists()) {
			root = new File(r);
		}
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		if (root != null) {
			chooser.setCurrentDirectory(root);
		}
		chooser.setDialogTitle("Datei auswählen");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		int returnVal = chooser.showOpenDialog(this);

		Point p = getDefaultPosition(chooser);
		if (p != null) {
			chooser.setLocation(p);
		}
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
			// ".pdf" is added only when the whole absolute path has no dot, so a dot in any
			// directory name also prevents it.
			if (ret.indexOf(".") < 0) {
				ret = ret + ".pdf";
			}
			try {
				PrintTemplate pr = new PrintTemplate(logo, image,list, getRtSeitenrand()
						.getValue(), getCbBorder().isSelected());
				pr.setSize(590, 830);
				File f = new File(ret);
				pr.printPDF(f);
				initPara.setValue("ROOT_SOURCE_PDF", f.getParentFile()
						.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only tokens with an '@' after their first character are kept as addresses. The subject falls
	 * back to a timestamped title, but the raw field texts are what get saved to initPara.
	 */
	public void sendPDF() {
		ArrayList<String> emailList = new ArrayList<String>();
		// Liste analysieren
		MyTokenizer t = new MyTokenizer(getJTFEMail1().getText());

		for (String em : t.values()) {
			if (em.indexOf("@") > 0) {
				emailList.add(em.trim());
			}
		}
		String subject=getJTFSubject().getText();
		if(subject==null||subject.length()<1){
			subject="Report PDF "+DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm");
		}
		PrintTemplate pr = new PrintTemplate(logo, image,list, getRtSeitenrand()
				.getValue(), getCbBorder().isSelected());
		pr.setSize(590, 830);
		File f = pr.createTempPDF("report_"+DateTool.getCurrentTimeString("yyyyMMddHHmmss")+".pdf");
		ArrayList<File> fileList = new ArrayList<File>();
		fileList.add(f);

		String text=jTAEMailText.getText();
		try {
			initPara.setValue("EMAIL_ADDRESS",getJTFEMail1().getText());
			initPara.setValue("EMAIL_SUBJECT",getJTFSubject().getText());
			initPara.setValue("EMAIL_TEXT",text);
			sendMail(emailList, subject, text, fileList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The temporary PDF is deleted whether or not sending failed, since sendMail's exceptions
		// are caught above.
		for (File fx : fileList) {
			fx.delete();
		}
	}

	/**
	 * Each address is sent on its own, so a failure for one address is printed and the rest are
	 * still sent.
	 */
	public void sendMail(ArrayList<String> emailList, String subject,
			String text, ArrayList<File> fileList) throws Exception {
		// A null body becomes the current time and the subject on separate CRLF-terminated lines.
		if (text == null) {
			text = DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm")
					+ "\r\n" + subject + "\r\n";
		}
		
		int smtpPort = 25;

		Properties props = null;
		Message message = null;
		InternetAddress iaFrom = null;
		Session session = null;
		Transport transport = null;

		MailSender mailSender=new MailSender(this,factory);
		for (String email : emailList) {
			props = new Properties();
			try {
				mailSender.send(email, subject, text, fileList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This dialog is passed to MailSender as its listener, and any log text it reports here is
	 * discarded.
	 */
	@Override
	public void writeMailLog(String text) {
	}
	private JButton getBtnPdfSpeichern() {
		if (btnPdfSpeichern == null) {
			btnPdfSpeichern = new JButton("PDF speichern");
			btnPdfSpeichern.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					savePDF();
				}
			});
		}
		return btnPdfSpeichern;
	}
	private JLabel getLblEmail() {
		if (lblEmail == null) {
			lblEmail = new JLabel("E-Mail Adresse:");
			lblEmail.setBounds(10, 101, 80, 14);
		}
		return lblEmail;
	}
	private JTextField getJTFEMail1() {
		if (jTFEMail1 == null) {
			jTFEMail1 = new JTextField();
			jTFEMail1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					checkMail();
				}
			});
			jTFEMail1.setBounds(100, 96, 303, 24);
			jTFEMail1.setColumns(10);
		}
		return jTFEMail1;
	}
	private JButton getJBSendPDF() {
		if (jBSendPDF == null) {
			jBSendPDF = new JButton("PDF versenden");
			jBSendPDF.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					sendPDF();
				}
			});
		}
		return jBSendPDF;
	}
	private JTextField getJTFSubject() {
		if (jTFSubject == null) {
			jTFSubject = new JTextField();
			jTFSubject.setBounds(100, 127, 303, 24);
			jTFSubject.setColumns(10);
		}
		return jTFSubject;
	}
	private JLabel getLblBetreff() {
		if (lblBetreff == null) {
			lblBetreff = new JLabel("Betreff:");
			lblBetreff.setBounds(10, 132, 80, 14);
		}
		return lblBetreff;
	}
	private JTextArea getJTAEMailText() {
		if (jTAEMailText == null) {
			jTAEMailText = new JTextArea();
			jTAEMailText.setBounds(100, 155, 303, 53);
		}
		return jTAEMailText;
	}
	private JLabel getLblText() {
		if (lblText == null) {
			lblText = new JLabel("Text:");
			lblText.setBounds(10, 155, 46, 14);
		}
		return lblText;
	}

	/**
	 * Opens the dialog against a test factory, with a JPEG read from a local file as the report
	 * image and no list.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			String fileName = "c:\\temp\\logocom.jpg";
			byte[] image = readPictureData(new File(fileName));
			DBFactory factory = TestFactory.getFactory();
			ArrayList<String> list=null;
			PrintTemplateDialog dialog = new PrintTemplateDialog(factory,
					PrintTemplateDialog.class.getCanonicalName(), image,list);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
