/*
 * Combo box that lists the names from StructureBuildType.list() in list order, so a selected index
 * maps straight back to its StructureBuildType. The boolean constructor leaves the box empty.
 */
package frontoffice.Gui.Structure.Create;

import javax.swing.JComboBox;

public class StructureBuildTypeSelect extends JComboBox {
	private static final long serialVersionUID = -1411076280179353526L;
	
	public StructureBuildTypeSelect(boolean test){
		
	}
	
	public StructureBuildTypeSelect() {
		init();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}// try
	}//constructor

	protected void init(){
		
		for(StructureBuildType b: StructureBuildType.list())
			addItem(b.getName());
		
		// Throws if list() gave no names, because index 0 then does not exist in the box.
		setSelectedIndex(0);
	}//init
	
	public StructureBuildType getStructureBuildType(){
		int i = getSelectedIndex();
		StructureBuildType ret = StructureBuildType.list().get(i);
		return ret;
	}//getStructureBuildType
	
	public void select(int type){
		setSelectedIndex(type);
	}//select
	
	private void jbInit() throws Exception {
	}//jbInit

}//class
