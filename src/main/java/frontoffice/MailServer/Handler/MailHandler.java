/*
 * A thread that routes one DBMessage to the first handler in its list that claims it, then lets
 * that handler parse. It marks the message READY or ERROR, stores it, and notifies its owner. The
 * owner is the MailServer or the MessageDialog, depending on which constructor built the thread.
 * After run, isStatusMail and getDBEvent report which handler matched and which event it produced.
 * If no handler matches, the message is neither changed nor stored, and no owner is notified.
 */
package frontoffice.MailServer.Handler;

import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBEvent;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Gui.Service.Message.MessageDialog;
import frontoffice.MailServer.MailServer;

import java.util.ArrayList;

public class MailHandler extends Thread {
	
	DBMessage dbMessage=null;
	ArrayList<MailBasicHandler> list=null;

	DBEvent dbEvent=null;
	
	MailServer mailServer=null;
	MailBasicHandler mailBasicHandler=null;
	
	MessageDialog messageDialog = null;
	
	public MailHandler(MailServer mailServer, DBMessage mail) {
		this.dbMessage = mail;
		this.mailServer = mailServer;
		initList();
	}
	
	public MailHandler(MessageDialog messageDialog, DBMessage mail) {
		this.dbMessage = mail;
		this.messageDialog = messageDialog;
		initList();
	}
	
	/**
	 * Each MailHandler builds its own list, so handlers are not shared between instances. The order is the
	 * match order: the first handler whose isMyMail returns true wins.
	 */
	public void initList() {
		list = new ArrayList<MailBasicHandler>();
		
		// The SMS handler comes last, so every earlier handler gets the first chance at each mail.
		MSL4FunctionAlertHandler b = new MSL4FunctionAlertHandler();
		list.add(b);
		
		MSL4AnalogAlertHandler m = new MSL4AnalogAlertHandler();
		list.add(m);
	
		MSL4DigitalAlertHandler d = new MSL4DigitalAlertHandler();
		list.add(d);

		MSL4GPIOAlertHandler g = new MSL4GPIOAlertHandler();
		list.add(g);
		
		MSL4StatusAlertHandler s = new MSL4StatusAlertHandler();
		list.add(s);

		MSL4MQTTHandler q = new MSL4MQTTHandler();
		list.add(q);
		
		
		MSL4TestMailHandler t = new MSL4TestMailHandler();
		list.add(t);
		
		MSL4AlertConfigHandler a = new MSL4AlertConfigHandler();
		list.add(a);
		
		MSL4GEODataHandler geo = new MSL4GEODataHandler();
		list.add(geo);
		
		MSL4SMSEventHandler sms = new MSL4SMSEventHandler();
		list.add(sms);
	}
		
	
	
	
	
	@Override
	public void run() {
		try {
			for( MailBasicHandler m:list ){
				
				try {
					
						// An exception from one handler is printed and the loop moves on to the
						// next handler.
						if( m.isMyMail(dbMessage) ) {
							mailBasicHandler = m;
							// The event is only taken on success; after a failed parse getDBEvent
							// stays null.
							if( m.parse(dbMessage) ) {
								dbMessage.setStatus(DBMessage.STATUS_READY);
								dbEvent = m.getDBEvent();
							} else {
								dbMessage.setStatus(DBMessage.STATUS_ERROR);
							}
							dbMessage.store();
							
							// When a MailServer owns this thread, only the server is notified,
							// even if a dialog is also set.
							if( mailServer != null ) {
								mailServer.mailHandlerReady(this);
								return;
							}
							if( this.messageDialog != null ) {
								this.messageDialog.mailHandlerReady(this);
							}
							return;
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * This returns true only when the matched handler was the status handler, and false before run
	 * or when no handler matched.
	 */
	public boolean isStatusMail() {
		
		if( mailBasicHandler != null && (mailBasicHandler instanceof MSL4StatusAlertHandler))
			return true;
						
		return false;
	}
	
	
	public static void main(String[] args) {
		try {
			FODebug.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public DBEvent getDBEvent() {
		return dbEvent;
	}

}
