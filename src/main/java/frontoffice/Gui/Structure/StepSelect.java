/*
 * Offers five period steps (day, week, month, year, today) in a combo box and converts between the
 * selected entry and its STEP_ constant. Each entry keeps its localized label and the constant as
 * text in steps, whose row index equals the constant, so getStep, getStepText and select all
 * translate through that table.
 */
package frontoffice.Gui.Structure;

import javax.swing.JComboBox;

public class StepSelect extends JComboBox {
	
	private static final long serialVersionUID = 211076280879353526L;
	
	public static final int STEP_DAY=0;
	public static final int STEP_WEEK=1;
	public static final int STEP_MONTH=2;
	public static final int STEP_YEAR=3;
    public static final int STEP_TODAY=4;
	/**
	 * Row i holds the label and the decimal text of constant i.
	 */
	String[][]steps=new String[5][2];
	
	
	public StepSelect() {
		init();
		try {
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void init() {
		steps[STEP_DAY][0]=StructurePanel.res.getString("tag");
		steps[STEP_DAY][1]=""+STEP_DAY;
		
		steps[STEP_WEEK][0]=StructurePanel.res.getString("woche");
		steps[STEP_WEEK][1]=""+STEP_WEEK;
		
		steps[STEP_MONTH][0]=StructurePanel.res.getString("monat");
		steps[STEP_MONTH][1]=""+STEP_MONTH;
		
		steps[STEP_YEAR][0]=StructurePanel.res.getString("jahr");
		steps[STEP_YEAR][1]=""+STEP_YEAR;
		
        steps[STEP_TODAY][0]=StructurePanel.res.getString("heute");
        steps[STEP_TODAY][1]=""+STEP_TODAY;
		
		for(String[]element:steps) {
			addItem(element[0]);
		}
		// Day is preselected.
		setSelectedIndex(STEP_DAY);
	}
	public String getStepText() {
		String ret=null;
		
		int i=getSelectedIndex();
		if(i>=0) {
			ret=steps[i][0];
		}
		return ret;
	}
	/**
	 * Returns STEP_DAY, 0, when nothing is selected.
	 */
	public int getStep() {
		int ret=0;
		
		int i=getSelectedIndex();
		if(i>=0) {
			ret=Integer.valueOf(steps[i][1]);
		}
		return ret;
	}
	/**
	 * Matches step against the stored constant text; an unknown step leaves the selection
	 * unchanged.
	 */
	public void select(int step) {
		String p=""+step;
		for(int i=0;i<steps.length;i++) {
			if(steps[i][1].equalsIgnoreCase(p)) {
				setSelectedIndex(i);
			}
		}
	}
	private void jbInit() throws Exception {
	}
}
