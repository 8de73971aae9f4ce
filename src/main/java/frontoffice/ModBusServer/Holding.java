/*
 * Holds two int constants, TIME at 0 and MIN_REGISTER at 1.
 */
package frontoffice.ModBusServer;

public class Holding {

	public static final int TIME = 0;
	
	public static final int MIN_REGISTER = 1;
}
