/*
 * Declares two callbacks, one taking the request text and one taking the answer text, so that an
 * implementer receives both sides of an exchange.
 */
package frontoffice.MailServer;

/**
* This interface is used to read and write mail request answer 
* interactively. 
*
 */
public interface WriteInterface {
	void writeRequest( String request );
	void writeAnswer( String answer ); 	
}
