/*
 * Initialises FODebug, then passes the arguments unchanged to Demo.main.
 */
package eu.hansolo.medusa;

import frontoffice.Database.FODebug;

public class DemoLauncher {

	public static void main(String[] args) {

		FODebug.init();

		Demo.main(args);

	}
}
