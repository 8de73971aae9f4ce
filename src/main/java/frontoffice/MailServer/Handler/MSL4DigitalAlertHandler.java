/*
 * Claims mails whose subject equals "MSL4-DigitalAlert", ignoring case, and only when the message
 * already has a device. No parse is defined here, so processing is whatever MailBasicHandler
 * provides.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Message.DBMessage;

public class MSL4DigitalAlertHandler extends MailBasicHandler {
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isMyMail(DBMessage myMail) {
        boolean ret = false;
        if ( myMail.getDevice() != null && myMail.getSubject().equalsIgnoreCase("MSL4-DigitalAlert")) {
            ret = true;
        }
        return ret;
    }

    //////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args ) {
    	
    }
}
