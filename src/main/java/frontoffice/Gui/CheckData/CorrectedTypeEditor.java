package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.ChannelData;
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
		list.add(new IntComboValue(res.getString("original"), ChannelData.CORRECT_TYPE_NONE));
		list.add(new IntComboValue(res.getString("peak"), ChannelData.CORRECT_TYPE_PEAK));
		list.add(new IntComboValue(res.getString("manuell"), ChannelData.CORRECT_TYPE_MANUAL));
		list.add(new IntComboValue(res.getString("job"), ChannelData.CORRECT_TYPE_JOB));
		list.add(new IntComboValue(res.getString("startwertnull"), ChannelData.CORRECT_TYPE_START_NULL));
		list.add(new IntComboValue(res.getString("startwertavg"), ChannelData.CORRECT_TYPE_START_AVG));
		list.add(new IntComboValue(res.getString("nullwert"), ChannelData.CORRECT_TYPE_ZERO));
		list.add(new IntComboValue(res.getString("komprimiert"), ChannelData.CORRECT_TYPE_COMPRESSED));
		list.add(new IntComboValue("Fix", ChannelData.CORRECT_TYPE_FIX));
		list.add(new IntComboValue("Add", ChannelData.CORRECT_TYPE_ADD));
		return list;
	}
}
