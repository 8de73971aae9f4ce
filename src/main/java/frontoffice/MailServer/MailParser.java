/*
 * Splits a raw mail text into subject, sender, recipient and body. The constructor stores the text
 * and parses it at once. The text is trimmed and decoded, then read line by line: before the first
 * blank line, lines with a colon after the first character are read as headers, and after it the
 * non-empty lines are joined into the body. Missing headers stay null, and a mail without a body
 * gives "".
 */
package frontoffice.MailServer;

import frontoffice.Database.FODebug;
import frontoffice.Util.LineReader;
import frontoffice.Util.MyTokenizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

public class MailParser {
	String subject = null;

	public String getSubject() {
		return subject;
	}
	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}



	public String getText() {
		return text;
	}

	String from = null;
	String to = null;
	String text = null;
	String mail = null;
	
	public MailParser(String mail) {
		this.mail=mail;
		parse();
	}
	
	private void parse() {
		try {
			// The trim removes leading blank lines, which would otherwise start the body at once.
			mail=mail.trim();
			mail=decodeKoi8r(mail);
			text="";
			LineReader r = new LineReader(mail);
			String line = null;
			boolean textStart=false;
			while ((line = r.next())!= null) { 
				// A colon at position 0 does not count, so such a line is not read as a header.
				if (!textStart && line.indexOf(":")>0) {
					readPara(line);
				} else if (line.trim().length() == 0) {
					textStart = true;

				} else if (textStart) { // message body
					// Lines are appended as LineReader returns them, with no separator added.
					text = text + line;
				}
			}
			text = text.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only subject, from and to are kept, with keys matched ignoring case. For from and to, the
	 * part between angle brackets is taken, so "Name <x@y>" gives "x@y"; a value without brackets
	 * has both positions at -1 and is kept whole.
	 */
	public void readPara(String line) {
		MyTokenizer m;

		m = new MyTokenizer(line, ":");

		if (m.values().size() > 1) {
			String key = m.get(0).toLowerCase();
			String value = m.get(1).trim();
			if (key.equalsIgnoreCase("subject")) {
				subject = value; 
			} else if (key.equalsIgnoreCase("from")) {
				from = value;
				int p1 = from.indexOf("<");
				int p2 = from.indexOf(">");
				if (p2>p1) {
					from=from.substring(p1+1, p2);
				}
			} else if (key.equalsIgnoreCase("to")) {
				to = value;
				int p1 = to.indexOf("<");
				int p2 = to.indexOf(">");
				if (p2>p1) {
					to=to.substring(p1+1, p2);
				}
			}
		}
		return;
	}
	   

	
	/**
	 * First decodes MIME encoded words, keeping the input if the charset is unsupported. If the
	 * result then passes isQuotedKoi8r, the original input, not the first result, is read as
	 * KOI8-R bytes, decoded as quoted-printable and turned into a string as UTF-8.
	 */
	static public String decodeKoi8r(String text) {
    	String decode;
	    	try {
				decode=MimeUtility.decodeText(text);
			} catch (UnsupportedEncodingException e) {
				decode=text;
			}
    		if (isQuotedKoi8r(decode)) {
    			decode = decode(text, "KOI8-R", "quoted-printable", "UTF-8");
    		}
    		return decode ;
	}
    	
    /**
     * Any "=" is enough, so most quoted-printable text and any header with "=" goes through the
     * KOI8-R decode.
     */
    public static boolean isQuotedKoi8r(String text) {
    	if (text.contains("=") || text.toLowerCase().contains("koi8-r")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    /**
     * Empty input is returned unchanged, and an IO or messaging error returns the input. The
     * buffer is sized to the input, since a quoted-printable escape of three characters becomes
     * one byte; only the bytes from a single read are used.
     */
    public static String decode(String text, String textEncoding, String encoding, String resultCharset) {
        if (text.length() == 0) return text;

        try {
            byte[] bytes = text.getBytes(textEncoding);
            InputStream decodedStream = MimeUtility.decode(new ByteArrayInputStream(bytes), encoding);

            // The exact output length is unknown, so the original length is used as maximum;
            // the decoded string cannot be longer than the original
            byte[] tmp = new byte[bytes.length];
            int n = decodedStream.read(tmp);

            byte[] res = new byte[n];
            System.arraycopy(tmp, 0, res, 0, n);

            return new String(res, resultCharset);
        }
        catch (IOException | MessagingException e) {
            return text;
        }
    }
    
	/**
	 * Manual test: parses a sample mail and prints its fields, then builds 200 mails with a
	 * growing prefix and prints each encodeText result that has a period after position 0.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			String t="MSL4: MSL4 FW0361\r\n"+
"JSON:\r\n"+
"{\"targetid\":4,\"channelnr\":104,\"description\":\"Alarm HL-00000000 Wert: 39,94\"=\r\n"+
",\"type\":15,\"channelstatus\":3,\"unit\":\"=C2=B0C\",\"objekt\":\"MSL4_20490009\",\"nam=\r\n"+
"e\":\"TestFunktion4\",\"secvalue\":40,\"time\":1697546630827,\"bufferid\":1697546630=\r\n"+
"827,\"value\":39.94148624926858,\"uniqueid\":\"MSL4_192.168.5.5_2020120108410052=\r\n"+
"599\",\"status\":0}";
			String text="To: Test Recipient <tester@mailhost.example>\r\n"+
"From: Test Sender <tester@mailhost.example>\r\n"+
"Subject: testqer\r\n"+
"Message-ID: <0bd95805-8b7f-2375-dd84-2a93792c934f@mailhost.example>\r\n"+
"Date: Mon, 30 Nov 2020 14:20:00 +0100\r\n"+
"User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:78.0) Gecko/20100101\r\n"+
"Thunderbird/78.5.0\r\n"+
"MIME-Version: 1.0\r\n"+
"Content-Type: text/plain; charset=utf-8; format=flowed\r\n"+
"Content-Transfer-Encoding: 7bit\r\n"+
"Content-Language: de-DE\r\n"+
"\r\n"+
t+"\r\n";
			MailParser m = new MailParser(text);
			
			FODebug.println("From: "+m.getFrom());
			FODebug.println("To: "+m.getTo());
			FODebug.println("Subject: "+m.getSubject());
			FODebug.println("Text:"+m.getText());
			
			String x=null;
			String a="";
			for (int i=0;i<200;i++) {
				a+="a";
				text="To: Test Recipient <tester@mailhost.example>\r\n"+
						"From: Test Sender <tester@mailhost.example>\r\n"+
						"Subject: testqer\r\n"+
						"Message-ID: <0bd95805-8b7f-2375-dd84-2a93792c934f@mailhost.example>\r\n"+
						"Date: Mon, 30 Nov 2020 14:20:00 +0100\r\n"+
						"User-Agent: Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:78.0) Gecko/20100101\r\n"+
						"Thunderbird/78.5.0\r\n"+
						"MIME-Version: 1.0\r\n"+
						"Content-Type: text/plain; charset=utf-8; format=flowed\r\n"+
						"Content-Transfer-Encoding: 7bit\r\n"+
						"Content-Language: de-DE\r\n"+
						"\r\n"+
						
				a+t+"\r\n";

				x=MimeUtility.encodeText(text, "UTF-8", "quoted-printable");
				if (x.indexOf(".")>0) {
					FODebug.println("X:"+x);
				}
			}
			
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	}

}
