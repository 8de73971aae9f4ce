/*
 * Callback through which the list panel reports the measure type to edit.
 */
package frontoffice.Gui.Measure.MeasureType;

import frontoffice.Database.Measure.MeasureType;

public interface MeasureTypeListListener {

	public void measureTypeChanged(MeasureType measureType) ;

}
