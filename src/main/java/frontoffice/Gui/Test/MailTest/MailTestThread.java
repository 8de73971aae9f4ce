/*
 * A thread that sends one test mail through JavaMail, using settings copied from a MailTest
 * dialog, and reports each step to the dialog's message pane. The constructor takes the snapshot,
 * and run builds the session properties and lists them. It then creates a session with or without
 * an authenticator and composes a plain-text message. Finally it connects, sends and closes. Any
 * exception ends the run, and its message is written to the pane.
 */
package frontoffice.Gui.Test.MailTest;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.MailAuthenticator;

import java.util.Enumeration;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailTestThread extends Thread {

	MailTest mailTest = null;
	
	String server = null;
	int port = 0;
	String eMail = null;
	String user = null;
	String password = null;
	String targetEMail = null;
	
	boolean isMailSmtpStarttlsEnable = false;
	boolean isMailSmtpAuth = false;
	boolean isMailImapAuthPlainDisable = false;
	boolean isMailImapAuthNtlmDisable = false;
	boolean isSimpleConnect = false;
	boolean isUseSMTPS = false;
	boolean isMailSmtpAuthLoginDisable = false;
	boolean isMailSmtpAuthPlainDisable = false;
	boolean isMailSmtpAuthDigestmd5Disable = false;
	
	/**
	 * Reads every field on the calling thread, normally the event thread from MailTest.test. Edits
	 * made in the dialog after start do not affect a running test.
	 */
	public MailTestThread( MailTest mailTest) {
		super();
		this.mailTest = mailTest;
		server = mailTest.getJTFServer().getText();
		port = mailTest.getRtPort().getValue();
		eMail = mailTest.getJTFEMail().getText();
		user = mailTest.getJTFUser().getText();
		password = mailTest.getJTFPassword().getText();
		targetEMail = mailTest.getJTFTargetEMail().getText();
		isMailSmtpStarttlsEnable = mailTest.getCbMailSmtpStarttlsEnable().isSelected();
		isMailSmtpAuth = mailTest.getCbMailSmtpAuth().isSelected();
		isMailImapAuthPlainDisable = mailTest.getCbMailImapAuthPlainDisable().isSelected();
		isMailImapAuthNtlmDisable = mailTest.getCbMailImapAuthNtlmDisable().isSelected();
		isMailSmtpAuthLoginDisable = mailTest.getCbMailSmtpAuthLoginDisable().isSelected();
		isMailSmtpAuthPlainDisable = mailTest.getCbMailSmtpAuthPlainDisable().isSelected();
		isMailSmtpAuthDigestmd5Disable = mailTest.getCBMailSmtpAuthDigestmd5Disable().isSelected();
		isSimpleConnect = mailTest.getCbSimpleConnect().isSelected();
		isUseSMTPS = mailTest.getCbUseSMTPS().isSelected();
	}

	public void run() {
		Properties props = new Properties();
		Message message = null;
		InternetAddress iaFrom = null;
		Session session = null;
		Transport transport = null;
		String subject = "Frontoffice Test";
		try {
			props.put( "mail.debug", "true");
			props.put( "mail.smtp.host", server);
			// Numbers and booleans are stored as strings because Properties.getProperty, which
			// JavaMail reads with, returns null for non-String values.
			props.put( "mail.smtp.port", ""+port);
			props.put( "mail.smtp.submitter", eMail);
			props.put( "mail.smtp.auth", ""+isMailSmtpAuth);
			props.put( "mail.smtp.starttls.enable", ""+isMailSmtpStarttlsEnable);
			// SMTPS: the smtp transport connects over SSL, so host, port, auth and timeouts still apply.
			props.put( "mail.smtp.ssl.enable", ""+isUseSMTPS);
			props.put( "mail.imap.auth.plain.disable", ""+isMailImapAuthPlainDisable);
			props.put( "mail.imap.auth.ntlm.disable", ""+isMailImapAuthNtlmDisable);
			props.put( "mail.smtp.auth.login.disable", "" + isMailSmtpAuthLoginDisable);
			props.put( "mail.smtp.auth.plain.disable", "" + isMailSmtpAuthPlainDisable);
			props.put( "mail.smtp.auth.digest-md5.disable", "" + isMailSmtpAuthDigestmd5Disable);
			// Both limits are in milliseconds, so connecting and each socket read give up after 10
			// seconds.
			props.put( "mail.smtp.connectiontimeout", "10000");
			props.put( "mail.smtp.timeout", "10000");
			if ( isUseSMTPS)
				props.put( "mail.transport.protocol", "smtps");
			else
				props.put( "mail.transport.protocol", "smtp");
			Object key = null;
			Object value = null;
			// Properties is a Hashtable, so the listed keys come out in no fixed order.
			Enumeration<Object> k = props.keys();
			while ( k.hasMoreElements()) {
				key = k.nextElement();
				value = props.get( key);
				write( key + "=" + value);
			}
			// An authenticator is used only when a password is present. For example, user "a" with
			// password "" creates a session without one.
			if ( user != null && password != null && password.length() > 0) {
				FODebug.println( "2. MailAuthenticator=true");
				write( "Use MailAuthenticator");
				session = Session.getInstance( props, new MailAuthenticator(Toolbox.nvl( user), Toolbox.nvl( password)));
			} else
				session = Session.getInstance(props);
			transport = session.getTransport( "smtp");
			message = new MimeMessage(session);	
			iaFrom = new InternetAddress( eMail);
			// The user name becomes the sender's display name alongside the sender address.
			iaFrom.setPersonal( user);
			message.setFrom( iaFrom);
			InternetAddress [] iaTo = { new InternetAddress(targetEMail)};
			message.setRecipients(Message.RecipientType.TO, iaTo);
			message.setSubject( subject);
			message.setContent( "Test OK\r\n" + DateTool.getTimeString( System.currentTimeMillis()), "text/plain");
			// SimpleConnect takes host, port and credentials from the session properties and
			// authenticator. Otherwise they are passed explicitly, and the logged line masks the
			// password.
			if ( isSimpleConnect) {
				write( "SimpleConnect");
				transport.connect();
			} else {
				write( "Connect " + server + ":" + port + " User:" + user + " Password:***" + " Target:" + targetEMail);
				transport.connect(server, port, user, password);
			}
			// Transport.sendMessage does not call saveChanges, so headers are updated here before
			// sending.
			message.saveChanges();		// implicit with send( )
			transport.sendMessage(message, message.getAllRecipients());
			transport.close();
			write( "OK ");
		} catch( Exception e) {
			e.printStackTrace();
			write( e.getMessage());
		}
	} // run
	
	/**
	 * Adds a CRLF line end, because MailTest.write appends text without one.
	 */
	public void write( String text) {
		mailTest.write( text + "\r\n");
	}

	public static void main(String[] args) {

	}

}
