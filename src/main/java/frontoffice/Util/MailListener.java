package frontoffice.Util;

/**
 * Receives the log lines of a MailSender.
 */
public interface MailListener {

    public void writeMailLog(String text);
}
