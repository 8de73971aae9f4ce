/*
 * Receives the numeric type code each time a VisualTypeSelect entry is selected.
 */
package frontoffice.Gui.Structure.View;

public interface VisualTypeSelectListener
{
	public void changeVisualType(int type);
}
