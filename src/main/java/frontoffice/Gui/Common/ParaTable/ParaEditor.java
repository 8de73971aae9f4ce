package frontoffice.Gui.Common.ParaTable;

import frontoffice.Database.DBFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Editor of a parameter value: an editable combo box offering the select list of the parameter's
 * type (DBSelectData, e.g. "Ja", "Nein"); any other text can be typed in.
 */
public class ParaEditor extends DefaultCellEditor {
	private static final long serialVersionUID = -2969326916394622813L;

	public ParaEditor(DBFactory factory, int type) {
		super(new JComboBox<String>(ParaRenderer.names(factory, type)));
		((JComboBox<?>) getComponent()).setEditable(true);
	}
}
