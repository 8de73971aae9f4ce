package frontoffice.Gui.CheckData;

import frontoffice.Gui.Tools.IntComboEditor;
import frontoffice.Gui.Tools.IntComboValue;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Editor of the corrected type column of the check data table, with the entries of
 * CorrectedTypeRenderer (codes 0 to 9).
 */
public class CorrectedTypeEditor extends IntComboEditor {

	private static final long serialVersionUID = 5541370906574590770L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

	public CorrectedTypeEditor() {
		super(types());
	}

	public static ArrayList<IntComboValue> types() {
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		list.add(new IntComboValue(res.getString("original"), 0));
		list.add(new IntComboValue(res.getString("peak"), 1));
		list.add(new IntComboValue(res.getString("manuell"), 2));
		list.add(new IntComboValue(res.getString("job"), 3));
		list.add(new IntComboValue(res.getString("startwertnull"), 4));
		list.add(new IntComboValue(res.getString("startwertavg"), 5));
		list.add(new IntComboValue(res.getString("nullwert"), 6));
		list.add(new IntComboValue(res.getString("komprimiert"), 7));
		list.add(new IntComboValue("Fix", 8));
		list.add(new IntComboValue("Add", 9));
		return list;
	}
}
