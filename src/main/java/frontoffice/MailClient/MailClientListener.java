/*
 * Callback that receives each mail record after a send attempt.
 */
package frontoffice.MailClient;

import frontoffice.Database.Common.MailLog;

public interface MailClientListener {
	public void mailClientStatus(MailLog mailLog);
}
