/*
 * Combo box of correction types. Each display label is added together with its ChannelData type
 * code in a parallel list, so a combo index maps straight to a code; select and getSelected
 * convert between the two.
 */
package frontoffice.Gui.Communication.ChannelFactor;

import frontoffice.Database.Communication.ChannelData;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectType  extends JComboBox {
	
	static ResourceBundle res 
    = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res") ;

	private static final long serialVersionUID = 2540465094365510182L;

	/**
	 * Parallel to the combo items: index i holds the code of item i.
	 */
	ArrayList<Integer> list = new ArrayList<Integer>() ;
	
	public SelectType() {
		super() ;
		invalidate() ;
		init() ;
		validate() ;
	}
	/**
	 * The argument is ignored. This constructor builds the shorter list, which leaves out the job
	 * and start-value types.
	 */
	public SelectType(int type) {
		super() ;
		invalidate() ;
		initSmall() ;
		validate() ;
	}
	
	public void init() {
		addItem(res.getString("original")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_NONE)) ;
		addItem(res.getString("peak")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_PEAK)) ;
		addItem(res.getString("manuell")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_MANUAL)) ;
		addItem(res.getString("job")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_JOB)) ;
		addItem(res.getString("startwertnull")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_START_NULL)) ;
		addItem(res.getString("startwertavg")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_START_AVG)) ;
		addItem(res.getString("nullwert")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_ZERO)) ;
		addItem(res.getString("komprimiert")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_COMPRESSED)) ;
		addItem("Fix") ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_FIX)) ;
		addItem("Add") ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_ADD)) ;
	}
	
	public void initSmall() {
		addItem(res.getString("original")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_NONE)) ;
		addItem(res.getString("peak")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_PEAK)) ;
		addItem(res.getString("manuell")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_MANUAL)) ;
		addItem(res.getString("nullwert")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_ZERO)) ;
		addItem(res.getString("komprimiert")) ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_COMPRESSED)) ;
		addItem("Fix") ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_FIX)) ;
		addItem("Add") ;
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_ADD)) ;
	}

	/**
	 * Selects the first item whose code matches; an unknown code leaves the current selection as
	 * it is.
	 */
	public void select(int type) {
		int i = 0 ;
		for (Integer v: list) {
			if (v.intValue() == type) {
				setSelectedIndex(i) ;
				break ;
			}
			i++ ;
		}
	}
	
	/**
	 * JComboBox selects its first added item, so before any change this returns the code for
	 * Original.
	 */
	public Integer getSelected() {
		return  list.get(getSelectedIndex())  ;
	}
}
