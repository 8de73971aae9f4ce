package frontoffice.Util;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends mails over SMTP with javax.mail. The server, sender address, login and port are the
 * system parameters EMAILSERVER, EMAILADDRESS, EMAILUSERNAME, EMAILPASSWORD and EMAILPORT (read
 * by init), or are given to the constructor. A login is used when a password is set; port 465
 * connects with SSL. Each step is written to the MailListener.
 */
public class MailSender {

    private final MailListener listener;
    private final DBFactory factory;
    /** false when server and login were given to the constructor: init keeps them */
    private final boolean fromSysPara;

    private String mailServer = null;
    private String mailEMailAddress = null;
    private String mailUser = null;
    private String mailPassword = null;
    private int mailPort = 25;
    private boolean debug = false;

    public MailSender(MailListener listener, DBFactory factory) {
        this.listener = listener;
        this.factory = factory;
        this.fromSysPara = true;
        init();
    }

    public MailSender(MailListener listener, DBFactory factory, String mailServer, String mailEMailAddress,
            String mailUser, String mailPassword, int mailPort) {
        this.listener = listener;
        this.factory = factory;
        this.fromSysPara = false;
        this.mailServer = mailServer;
        this.mailEMailAddress = mailEMailAddress;
        this.mailUser = mailUser;
        this.mailPassword = mailPassword;
        this.mailPort = mailPort;
    }

    /** reads the mail settings from the system parameters again (not for given settings) */
    public void init() {
        if (!fromSysPara || factory == null) {
            return;
        }
        try {
            mailServer = SysPara.getStringValue(factory, SysPara.EMAILSERVER);
            mailEMailAddress = SysPara.getStringValue(factory, SysPara.EMAILADDRESS);
            mailUser = SysPara.getStringValue(factory, SysPara.EMAILUSER);
            mailPassword = SysPara.getStringValuePassword(factory, SysPara.EMAILPASSWORD);
            mailPort = SysPara.getIntValue(factory, SysPara.EMAILPORT, 25);
            if (mailPort <= 0) {
                mailPort = 25;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("MailSender init: " + e.getMessage());
        }
    }

    public String getMailServer() {
        return mailServer;
    }

    public int getMailPort() {
        return mailPort;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void send(String targetAddress, String subject, String text) throws Exception {
        send(targetAddress, subject, text, null);
    }

    /** sends the text to the target address, with the files as attachments */
    public void send(String targetAddress, String subject, String text, ArrayList<File> files) throws Exception {
        if (Check.isEmpty(mailServer)) {
            throw new Exception("no mail server set (EMAILSERVER)");
        }
        boolean login = !Check.isEmpty(mailPassword);
        Properties props = new Properties();
        props.put("mail.smtp.host", mailServer);
        props.put("mail.smtp.port", "" + mailPort);
        props.put("mail.smtp.auth", "" + login);
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        if (mailPort == 465) {
            props.put("mail.smtp.ssl.enable", "true");
        }
        Session session = login
                ? Session.getInstance(props, new MailAuthenticator(mailUser == null ? "" : mailUser, mailPassword))
                : Session.getInstance(props);
        session.setDebug(debug);

        MimeMessage message = new MimeMessage(session);
        if (!Check.isEmpty(mailEMailAddress)) {
            message.setFrom(new InternetAddress(mailEMailAddress.trim()));
        }
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(targetAddress.trim()));
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        if (files == null || files.isEmpty()) {
            message.setText(text == null ? "" : text, "UTF-8");
        } else {
            Multipart multipart = new MimeMultipart();
            MimeBodyPart body = new MimeBodyPart();
            body.setText(text == null ? "" : text, "UTF-8");
            multipart.addBodyPart(body);
            for (File f : files) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.attachFile(f);
                multipart.addBodyPart(attachment);
            }
            message.setContent(multipart);
        }
        log("Send " + mailServer + ":" + mailPort + " to " + targetAddress + ": " + subject);
        Transport.send(message);
        log("OK " + targetAddress);
    }

    private void log(String text) {
        if (listener != null) {
            listener.writeMailLog(text);
        }
    }
}
