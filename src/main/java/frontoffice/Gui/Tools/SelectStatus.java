/*
 * Combo box for choosing an active or an inactive status. The labels come from a resource bundle,
 * and each entry maps to the code 0 or 1. The rows of status line up with the combo indices, which
 * getStatus, getStatusText and select rely on.
 */
package frontoffice.Gui.Tools;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectStatus extends JComboBox
{

	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Tools.Res");

	private static final long serialVersionUID = -4133300022302694539L;
	/**
	 * Row i holds the label and the code of combo item i.
	 */
	String status[][] = new String[2][2];

	public SelectStatus() {
		init();
		try
		{
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	protected void init(){
		int i = 0;
		status[i][0] = res.getString("aktiv");
		status[i++][1] = "0";
		status[i][0] = res.getString("inaktiv");
		status[i++][1] = "1";
		for( String element[] : status ){
			this.addItem( element[0] );
		}
		this.setSelectedIndex(0);
	}

	public String getStatusText(){
		String ret=null;
		int i=this.getSelectedIndex();
		if( i >= 0 ){
			ret = status[i][0];
		}
		return ret;
	}

	/**
	 * Returns 0 when nothing is selected, the same value as the first entry.
	 */
	public int getStatus(){
		int ret=0;
		int i=this.getSelectedIndex();
		if( i >= 0 ){
			ret = Integer.valueOf(status[i][1]);
		}
		return ret;
	}
	/**
	 * select(1) picks the second entry; a code not in the table leaves the selection unchanged.
	 */
	public void select( int status ){
		String p = ""+status;
		for( int i=0;i<this.status.length;i++){
			if( this.status[i][1].equalsIgnoreCase(p) ){
				this.setSelectedIndex(i);
			}
		}
	}
	private void jbInit() throws Exception
	{
	}
}
