/*
 * Plain holder for one city name, which starts out null.
 */
package frontoffice.Gui.GradTag;

public class CityData {
	String name = null;
}
