/*
 * Claims mails whose subject equals "MSL4-AnalogAlert", ignoring case, and only when the message
 * already has a device. No parse is defined here, so processing is whatever MailBasicHandler
 * provides.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.Message.DBMessage;

public class MSL4AnalogAlertHandler extends MailBasicHandler {
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean isMyMail(DBMessage myMail) {
        boolean ret = false;
        if ( myMail.getDevice() != null && myMail.getSubject().equalsIgnoreCase("MSL4-AnalogAlert")) {
            ret = true;
        }
        return ret;
    }

    //////////////////////////////////////////////////////////////////////////////
    public static void main(String[] args ) {
    	
    }
}
