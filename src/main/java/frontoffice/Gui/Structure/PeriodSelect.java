/*
 * Combo box of fixed period choices, each a localized label paired with its length in seconds as
 * text. The labels are added in table order and the first is preselected. getPeriod() and
 * getPeriodText() read the pair at the selected index, and select() picks an entry by its seconds.
 */
package frontoffice.Gui.Structure;

import javax.swing.JComboBox;

public class PeriodSelect extends JComboBox {

    private static final long serialVersionUID = -1211076280879353526L;
    String[][] periods = new String[10][2];
    
    

    /**
     * This is the default constructor
     */
    public PeriodSelect() {
	super();
	init();
	try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void init() {
	// A month counts as 30 days (30 × 86400 = 2592000) and a year as 12 such months (31104000);
	// the last entry has 0 seconds.
	periods[0][0] = StructurePanel.res.getString("1_minute");
	periods[0][1] = "60";
	periods[1][0] = StructurePanel.res.getString("5_minuten");
	periods[1][1] = "300";
	periods[2][0] = StructurePanel.res.getString("15_minuten");
	periods[2][1] = "900";
	periods[3][0] = StructurePanel.res.getString("eine_stunde");
	periods[3][1] = "3600";
	periods[4][0] = StructurePanel.res.getString("zwei_stunden");
	periods[4][1] = "7200";
	periods[5][0] = StructurePanel.res.getString("einen_tag");
	periods[5][1] = "86400";
	periods[6][0] = StructurePanel.res.getString("eine_woche");
	periods[6][1] = "604800";
	periods[7][0] = StructurePanel.res.getString("einen_monat");
	periods[7][1] = "2592000";
	periods[8][0] = StructurePanel.res.getString("ein_jahr");
	periods[8][1] = "31104000";
	periods[9][0] = StructurePanel.res.getString("frei");
	periods[9][1] = "0";

	for(String[] element : periods) {
	    this.addItem(element[0]);
	}
	this.setSelectedIndex(0);
    }

    public String getPeriodText() {
	String ret = null;
	int i = this.getSelectedIndex();
	if(i >= 0) {
	    ret = periods[i][0];
	}
	return ret;
    }

    public int getPeriod() {
        // With no selection, getSelectedIndex() is -1 and 900 is returned.
        int ret = 900;
        int i = this.getSelectedIndex();
        if(i >= 0) {
            ret = Integer.valueOf(periods[i][1]);
        }
        return ret;
    }

    /**
     * Compares the number as text with each entry, e.g. 3600 selects index 3; a value with no
     * matching entry leaves the selection unchanged.
     */
    public void select(int period) {
        String p = "" + period;
        for(int i = 0; i < periods.length; i++){
            if(periods[i][1].equalsIgnoreCase(p)){
                this.setSelectedIndex(i);
            }
        }
    }

    private void jbInit() throws Exception {

    }

}
