package frontoffice.Util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Hands user and password to the SMTP login of javax.mail.
 */
public class MailAuthenticator extends Authenticator {

    private final String user;
    private final String password;

    public MailAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }
}
