/*
 * Combo box whose selected index is the create type: 0 means base weekdays, 1 means mean values.
 */
package frontoffice.Gui.CheckData.Gap;

import javax.swing.JComboBox;

public class SelectCreateType extends JComboBox {

	private static final long serialVersionUID = -4133300022302694539L;

	public SelectCreateType() {
		init();
	}

	protected void init() {
		this.addItem("Basis Wochentage");
		this.addItem("Mittelwerte");
		this.setSelectedIndex(0);
	}

	public int getCreateType() {
		// With no selection, the index is -1 and 0 is returned instead.
		int ret = 0;
		int i = this.getSelectedIndex();
		if (i >= 0) {
			ret = i;
		}
		return ret;
	}

	public void select(int createType) {
		this.setSelectedIndex(createType);
	}
}
