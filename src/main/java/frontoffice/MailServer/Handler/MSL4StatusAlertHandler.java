/*
 * Claims mails with subject MSL4-Status-JSON, ignoring case, only when the message already has a
 * device; parsing is the inherited base parse.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Message.DBMessage;

public class MSL4StatusAlertHandler extends MailBasicHandler {
	
	@Override
	public boolean isMyMail(DBMessage myMail) {
		boolean ret = false;
		if( myMail.getDevice() != null && myMail.getSubject().equalsIgnoreCase("MSL4-Status-JSON") )
			ret = true;
		return ret;
	}
	
	
	
	public static void main(String[] args) {
		
	}

}
