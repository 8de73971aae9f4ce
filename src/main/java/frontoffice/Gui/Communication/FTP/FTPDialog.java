/*
 * Modal dialog that edits the FTP settings of a Device. init copies the host, port, user and
 * password into the fields, and close writes them back and also stores the device when it already
 * exists. The Test button connects with the values currently typed, not the saved ones, and lists
 * the remote directory in the text area. It shows either the listing followed by OK, or the
 * exception message. Cancel discards the edits by disposing the dialog without writing anything
 * back.
 */
package frontoffice.Gui.Communication.FTP;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyFTP;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.net.ftp.FTPFile;

public class FTPDialog extends JDialog{

	private static final long serialVersionUID = 2505837121653116272L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * The device being edited: init reads it and close overwrites it, so it must be non-null.
	 */
	Device device=null;
	JFrame frame=null;
	private JLabel lblNewLabel;
	private MyTextField jTFServer;
	private JLabel lblNewLabel_1;
	private RTIntField rtPort;
	private JLabel lblNewLabel_2;
	private MyTextField jTFUser;
	private JLabel lblNewLabel_3;
	private JPasswordField jPFPassword;
	private JScrollPane scrollPane;
	private MyTextArea textArea;
	private JButton bTest;
	
	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Communication.Res" ); 
	
	public FTPDialog(JFrame frame,Device device) {
		super(frame,"",true);
		this.frame=frame;
		this.device=device;
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// The panel uses absolute positioning, so every child depends on the setBounds values
		// given in its getter.
		contentPanel.setLayout(null);
		contentPanel.add(getLblNewLabel());
		contentPanel.add(getJTFServer());
		
		// The label is built here and assigned to the field, so a later getLblNewLabel_1 call
		// returns this instance rather than building a second one.
		lblNewLabel_1 = new JLabel();
		lblNewLabel_1.setText(res.getString("port_"));
		
		lblNewLabel_1.setBounds(235, 19, 46, 25);
		contentPanel.add(lblNewLabel_1);
		// This call creates rtPort, which init and close then use directly without the getter.
		contentPanel.add(getRtPort());
		
		lblNewLabel_2 = new JLabel();
		lblNewLabel_2.setText(res.getString("benutzer_"));
		lblNewLabel_2.setBounds(20, 63, 66, 25);
		contentPanel.add(lblNewLabel_2);
		contentPanel.add(getJTFUser());
		
		lblNewLabel_3 = new JLabel();
		lblNewLabel_3.setText(res.getString("passwort_"));
		lblNewLabel_3.setBounds(20, 100, 66, 25);
		contentPanel.add(lblNewLabel_3);
		contentPanel.add(getJPFPassword());
		contentPanel.add(getScrollPane());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// OK saves the edited values into the device before closing.
						close();
					}
				});
				buttonPane.add(getBTest());
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers OK, and with it the save.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(res.getString("abbrechen"));
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel closes without copying any field back into the device.
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		
		// init runs last so that every field already exists when the device values are loaded into
		// it.
		init();
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel();
			lblNewLabel.setText(res.getString("server_"));
			lblNewLabel.setBounds(20, 19, 46, 25);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFServer() {
		if (jTFServer == null) {
			jTFServer = new MyTextField();
			jTFServer.setBounds(94, 19, 120, 25);
			jTFServer.setColumns(10);
		}
		return jTFServer;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel();
			lblNewLabel_1.setText(res.getString("port_"));
			lblNewLabel_1.setBounds(235, 19, 46, 25);
		}
		return lblNewLabel_1;
	}
	protected RTIntField getRtPort() {
		if (rtPort == null) {
			rtPort = new RTIntField();
			rtPort.setBounds(291, 19, 51, 25);
		}
		return rtPort;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel();
			lblNewLabel_2.setText(res.getString("benutzer_"));
			lblNewLabel_2.setBounds(20, 63, 66, 25);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new MyTextField();
			jTFUser.setBounds(94, 63, 120, 25);
			jTFUser.setColumns(10);
		}
		return jTFUser;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel();
			lblNewLabel_3.setText(res.getString("passwort_"));
			lblNewLabel_3.setBounds(20, 100, 66, 25);
		}
		return lblNewLabel_3;
	}
	protected JPasswordField getJPFPassword() {
		if (jPFPassword == null) {
			jPFPassword = new JPasswordField();
			jPFPassword.setBounds(94, 100, 120, 25);
		}
		return jPFPassword;
	}
	
	/**
	 * Copies the device's FTP settings into the fields. A stored port below 1, such as 0 or -1, is
	 * shown as 21, the standard FTP control port, while a port such as 2121 is kept.
	 */
	public void init(){
		getJTFServer().setText(device.getFTPHost());
		getJPFPassword().setText(device.getFTPPassword());
		getJTFUser().setText(device.getFTPUser());
		if (device.getFTPPort()<1){
			rtPort.setValue(21);
		}
		else{
			rtPort.setValue(device.getFTPPort());
		}
	}
	
	/**
	 * Writes every field back to the device and persists it only when device.exists() is true. If
	 * store fails, the error is printed and the dialog still closes, so the in-memory device keeps
	 * the edits either way.
	 */
	public void close(){
		device.setFTPHost(getJTFServer().getText());
		// getPassword returns a char array, which is turned into a String for the setter.
		device.setFTPPassword(new String(getJPFPassword().getPassword()));
		device.setFTPUser(getJTFUser().getText());
		device.setFTPPort(rtPort.getValue());
		if (device.exists()){
			try {
				device.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dispose();
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(20, 136, 404, 82);
			scrollPane.setViewportView(getTextArea());
		}
		return scrollPane;
	}
	protected MyTextArea getTextArea() {
		if (textArea == null) {
			textArea = new MyTextArea();
		}
		return textArea;
	}
	
	/**
	 * Clears the output, connects with the on-screen values and builds one line per remote entry.
	 * A directory named logs prints as its time then [logs], and a file as its time, two spaces
	 * and its name, with each line ending in CRLF. If list returns null, the area stays empty and
	 * no OK appears. Any exception replaces the output with ERROR and its message.
	 */
	public void test(){
		try{
			getTextArea().setText("");
			MyFTP myFTP=null;
			myFTP=new MyFTP(getJTFServer().getText(),rtPort.getValue(),getJTFUser().getText(),new String(getJPFPassword().getPassword()));
			myFTP.connect();
			FTPFile[] list=myFTP.list();
			String s="";
			if (list!=null){
				for (int i=0;i<list.length;i++){
					if (list[i].getType()==FTPFile.DIRECTORY_TYPE){		// directory
						s=s+DateTool.getTimeString(list[i].getTimestamp().getTime())+" ["+list[i].getName()+"]\r\n";
					}
					else{
						s=s+DateTool.getTimeString(list[i].getTimestamp().getTime())+"  "+list[i].getName()+"\r\n";
					}
				}
				s=s+"\r\nOK";
				getTextArea().setText(s);
			}
			myFTP.close();
		}
		catch (Exception e){
			e.printStackTrace();
			getTextArea().setText("\r\nERROR: "+e.getMessage());
		}
	}
	protected JButton getBTest() {
		if (bTest == null) {
			bTest = new JButton("Test");
			bTest.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent e) {
					test();
				}});
		}
		return bTest;
	}
}
