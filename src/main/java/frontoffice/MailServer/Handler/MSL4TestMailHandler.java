/*
 * Claims mails with subject Test MSL4 from messages without a device and accepts them unparsed.
 * parse returns true and sets no event.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Message.DBMessage;

public class MSL4TestMailHandler extends MailBasicHandler {
	
	@Override
	public boolean isMyMail(DBMessage myMail) {
		boolean ret = false;
		if( myMail.getDevice() == null && myMail.getSubject().equalsIgnoreCase("Test MSL4") )
			ret = true;
		return ret;
	}
	
	@Override
	public boolean parse(DBMessage dbMessage) {
		boolean ret = true;
		return ret;
	}
	
	public static void main(String[] args) {
		
	}


}
