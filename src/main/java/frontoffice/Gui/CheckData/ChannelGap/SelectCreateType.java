/*
 * Combo box offering two fill methods, with the first selected at start; the create type is the
 * selected index.
 */
package frontoffice.Gui.CheckData.ChannelGap;

import javax.swing.JComboBox;

public class SelectCreateType extends JComboBox {

	private static final long serialVersionUID = -4133300022302694539L;
	
	
	
	public SelectCreateType() {
		init();
	}
	
	protected void init() {
		addItem("Basis Wochentage");
		addItem("Mittelwerte");
		setSelectedIndex(0);
	}
	
	
	/**
	 * Falls back to 0 when nothing is selected and the index is -1.
	 */
	public int getCreateType() {
		int ret=0;
		int i=getSelectedIndex();
		if (i >= 0)
			ret=i;
		return ret;
	}

	public void select(int createType) {
	
		setSelectedIndex(createType);
	}
}
