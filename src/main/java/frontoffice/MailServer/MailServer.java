/*
 * Serves one SMTP connection per thread and turns the received mail into a stored DBMessage. run
 * sends the greeting and acknowledges each envelope line until DATA. It then collects the body up
 * to the end marker, parses it with MailParser, links it to a device found through a "uniqueid" in
 * its JSON, stores it, and hands it to a MailHandler. mailHandlerReady is the callback that
 * decides what happens to the handler's event. The field message is set in run and read there, so
 * it links the two steps.
 */
package frontoffice.MailServer;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.json.JSONObject;
import frontoffice.MailServer.Handler.MailHandler;
import frontoffice.Service.Saris.SarisJob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * This class is capable to handle the mail server protocol from SMTP. 
 *
 */
public class MailServer extends Thread {
	private Socket socket = null; 
	private MailSocket mailSocket = null; 
	DBFactory factory = null; 
	DBMessage message = null; 
	////////////////////////////////////////////////////////////////////////
    public MailServer( MailSocket mailSocket, Socket socket) { 
        super("MailServer");
        this.mailSocket = mailSocket; 
        this.socket = socket; 
        // The factory comes from the listening MailSocket, so every connection writes to the same
        // database.
        this.factory = mailSocket.getFactory(); 
    }
    ////////////////////////////////////////////////////////////////////////
    public void run() {
    	String request = null;
    	BufferedReader in = null; 
        PrintWriter out = null; 
        String t = ""; 
    	try {
    		in = new BufferedReader( new InputStreamReader(socket.getInputStream(), "UTF-8" )); 
        	//Get the ip address and port of the client
            InetSocketAddress address = (InetSocketAddress)socket.getRemoteSocketAddress();            
            request = new String(); 
            char [] buf = new char[4000];
			int length = 0;
			boolean ok = true; 
			// The envelope is read one character at a time so that the loop stops exactly when
			// "DATA" appears, and the body is read separately.
			int toRead = 1;       
	        String mailFrom = null; 
	        String target = null; 
	        out = new PrintWriter( socket.getOutputStream() ); 
	        out.print( "220 \r\n" ); out.flush();   
	        String line = "";
			// Only the first client line is consumed here. The reply is always 250, whatever that
			// line contains.
			request = readLine( in );
			out.print( "250 \r\n" ); out.flush();   
			ok=true;
			request = ""; 
			line = ""; 
			// read the envelope commands up to DATA, acknowledging each line
			while ( ok && (length = in.read( buf, 0, toRead )) != -1) {
				line += new String(buf, 0, length);
				// DATA is recognised from its first four characters, before its CRLF arrives. That
				// CRLF stays in the stream and becomes the start of the data text.
				if ( line.toUpperCase().startsWith("DATA") ) {
					ok=false; 
					out.print( "354 Start mail input; end with <CRLF>.<CRLF>\r\n" ); out.flush();
					request += line ; 
				} else {
					// A line is acknowledged with 250 once it contains CRLF, for example "MAIL
					// FROM:<a@b>\r\n". It is then appended to the envelope text and the buffer is
					// cleared.
					if ( line.indexOf("\r\n") > 0 ) {
						out.print( "250 \r\n" ); out.flush();   
						request += line;
						line = ""; 
					}
				}
			}
			if ( request != null ) {
				// The text from "RCPT TO:" up to the next newline is passed to getAddress. For
				// example, "RCPT TO:<x@y>" yields "x@y".
				int i = request.toUpperCase().indexOf("RCPT TO:");
				if ( i >= 0 ) {
					int y = request.indexOf("\n", i + 1 );
					if ( y > 0 ) target = getAddress( request.substring(i, y).trim() ); 
				}
				i = request.toUpperCase().indexOf("MAIL FROM:");
				if ( i >= 0 ) {
					int y = request.indexOf("\n", i + 1 );
					if ( y > 0 ) mailFrom = getAddress( request.substring(i, y).trim() ); 
				}
			}
			////////////////////////////////////////////
			//   read data 
			///////////////////////////////	
			request = ""; 
			line = ""; 
			ok=true;
			// The body is read in chunks of up to 1000 characters. The end marker CRLF.CRLF is
			// searched for in the accumulated text, and request keeps only the text before it. If
			// the stream ends without the marker, request stays empty.
			toRead = 1000; 
			int index=0;
			while ( ok && (length = in.read( buf, 0, toRead )) != -1) {
				line += new String(buf, 0, length);
				index = line.indexOf("\r\n.\r\n");
				if ( index > -1 ) {
					ok=false; 
    				out.print( "250 \r\n" ); out.flush();   
					request = line.substring(0, index); 
				}
			}
			//Close connection after request sent. 
			out.print( "221 Service closing transmission channel \r\n" ); out.flush(); 
			MailParser m = new MailParser( request ); 
			if ( m.getText() != null && m.getText().length() > 0 ) {
				Device device = findDevice( m.getText() );
				try {
					// Without a matching device, the message is stored with only the factory and
					// is not linked to a device.
					if ( device != null ) message = device.createDBMessage(); 
					else message = new DBMessage( factory );
					// The current time in milliseconds is appended to the subject to form the
					// name, so repeated subjects still get distinct names.
					message.setName( m.getSubject() + " " + System.currentTimeMillis() );
					message.setType( DBMessage.TYPE_MAIL );
					message.setStatus(DBMessage.STATUS_NEW);
					message.setSource( m.getFrom() );
					message.setTarget( m.getTo() );
					message.setSubject( m.getSubject() );
					// Every pair of dots in the text becomes one dot. For example, "a..b" becomes
					// "a.b".
					message.setMessage( m.getText().replaceAll("\\.\\.", ".") );
					message.store();
					// The handler receives this server as well as the message, and it is started
					// after the message has been stored.
					MailHandler h = new MailHandler( this, message ); 
					h.start();
				} catch ( Exception ee ) {
					ee.printStackTrace();
				}
			} else {
				FODebug.pe("MAIL ERROR: " + mailFrom + "\r\n" + request + "\r\n" + address );
			}
		} catch ( SocketException se ) { 
            FODebug.println( se.getMessage() + " Remote: " + socket.getRemoteSocketAddress());
		} catch (IOException e) {
			e.printStackTrace();
			t = ""; 
            StackTraceElement[] m = e.getStackTrace();
            for (StackTraceElement element : m) {
                t += "\n" + element.toString();
            }
		} finally {
			try {
				out.close(); 
				in.close();
	            socket.close(); 
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
    }
    ///////////////////////////////////////////////////////************************************
    public JSONObject getJSONObject( String text ) {
    	JSONObject j = new JSONObject(); 
    	int pos = text.indexOf("JSON:");
    	if ( pos >= 0 ) {
    		pos = text.indexOf("{");
    		int pos2=text.lastIndexOf("}");
    		String t = text.substring(pos, pos2+1).trim();
    		t = t.replaceAll("\"=", "\""); 
    		try {
                j = new JSONObject( t );
    		} catch ( Exception e ) {
    			FODebug.p("t:" + t + ":");
    			e.printStackTrace(); 
    		}
    	}
    	return j;
    }
    ///////////////////////////////////////////////////////************************************
    public Device findDevice( String text ) {
    	Device ret = null; 
		try {
			if ( text != null ) {
				// A device is looked up only when "uniqueid" appears after the first character.
				// The trimmed id is tried first as an import name, and then again with runs of
				// dots collapsed.
				if ( text.indexOf( "uniqueid") > 0 ) {
					JSONObject j = getJSONObject(text); 
		    		if ( j != null ) {
		        		String uid = j.getString("uniqueid").trim(); 
		        		ret = Device.findByImportName( factory, uid );
		        		if ( ret == null ) {
		        			uid = removeDoublePoint(uid); 
		    	    		ret = Device.findByImportName( factory, uid );
		        		}
		        	}
				}
			} 
		} catch ( Exception e ) {
			e.printStackTrace(); 
		}
		return ret; 
    }
    /////////////////////////////////////////////////////////////////////////
    public synchronized static String removeDoublePoint( String s) {
		String ret = "";
		char c = 0; 
		int count = 0; 
		for (int i=0;i<s.length();i++) {
			c = s.charAt(i);
			if ( c != '.') {
				ret += c;
				count = 0;
			} else {
				if ( count == 0 ) ret += c;
				count++; 
			}
		}
		return ret;
	}
    ////////////////////////////////////////////////////////////////////////
    public String getAddress( String t ) {
    	// If angle brackets are present, the trimmed text between them is returned. Otherwise the
    	// input is returned unchanged.
    	String ret = t; 
    	int i = t.indexOf("<");
    	int y = t.indexOf(">"); 
    	if ( i >= 0 && y > 0 ) {
    		ret = t.substring(i +1, y ).trim(); 
    	}
    	return ret; 
    }
    ////////////////////////////////////////////////////////////////////////
    public String rep( String  o ) {
    	// Makes line breaks visible: "a\r\n" becomes "a$#".
    	String r = o.replace( '\n', '#' );
    	r = r.replace( '\r', '$' ); 
    	return r;
    }
    ////////////////////////////////////////////////////////////////////////
    public String readLine( BufferedReader in ) {
    	// Reads one character at a time until CRLF appears after the first character, and returns
    	// the text including the CRLF. On an I/O error, the characters read so far are returned.
    	String request = "";
    	char [] buf = new char[4000];
		int length = 0;
		boolean ok = true; 
		int toRead = 1;       
		try {
			while ( ok && (length = in.read( buf, 0, toRead )) != -1) {
				request += new String(buf, 0, length);
				if ( request.indexOf("\r\n") > 0 ) ok=false;
			}
		} catch ( SocketException se ) { 
            FODebug.println( se.getMessage() + " Remote: " + socket.getRemoteSocketAddress());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return request; 
    }
    ////////////////////////////////////////////////////////////////////////
	public DBFactory getFactory() {return factory;}
	////////////////////////////////////////////////////////////////////////
	public synchronized  void mailHandlerReady( MailHandler mailHandler ) {
		if ( mailHandler != null && mailHandler.getDBEvent() != null ) {
			if ( mailHandler.getDBEvent().getSarisStatus() > 0 && SarisJob.getDefault(factory) != null && !mailHandler.isStatusMail() ) { 
				SarisJob.getDefault(factory).addDBEvent( mailHandler.getDBEvent() );
			} else if ( mailHandler.getDBEvent() != null && mailHandler.isStatusMail() ) {
				mailHandler.getDBEvent().setSarisStatus( 2 );
				try {
					mailHandler.getDBEvent().store();
				} catch ( Exception e ) {
					e.printStackTrace();;
				}
			} else if ( message != null && mailHandler.getDBEvent().getSarisStatus() > 0 ) { 
				mailHandler.getDBEvent().setSarisStatus( 2 );
				try {
					mailHandler.getDBEvent().store();
				} catch ( Exception e ) {
					e.printStackTrace();;
				}
			}
			
		}
	}
	////////////////////////////////////////////////////////////////////////
}
