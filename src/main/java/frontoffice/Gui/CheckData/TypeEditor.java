package frontoffice.Gui.CheckData;

import frontoffice.Gui.Tools.IntComboEditor;
import frontoffice.Gui.Tools.IntComboValue;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Editor of the value type column of the check data table: a combo box with the texts of
 * TypeRendererText (0 original, 1 start, 2 end, 3 billing, 4 substitute value).
 */
public class TypeEditor extends IntComboEditor {

	private static final long serialVersionUID = -2170745611957606404L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

	public TypeEditor() {
		super(types());
	}

	public static ArrayList<IntComboValue> types() {
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		list.add(new IntComboValue(res.getString("original"), 0));
		list.add(new IntComboValue(res.getString("start"), 1));
		list.add(new IntComboValue(res.getString("ende"), 2));
		list.add(new IntComboValue(res.getString("abrechnung"), 3));
		list.add(new IntComboValue(res.getString("ersatzwert"), 4));
		return list;
	}
}
