/*
 * Table for the user list. It renders and edits BigDecimal cells through BDCellRenderer and
 * BDCellEditor, which share one NumberFormat with grouping turned off, and it sizes its columns
 * whenever a UserTableModel is set.
 */
package frontoffice.Gui.Test.User;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class UserTable extends MyBasicTable{
	private static final long serialVersionUID = -236349487569766524L;
	
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	JPopupMenu popUpMenu=null;
	
	public UserTable(){
		super();
		NumberFormat n=NumberFormat.getInstance();
		// Without grouping, 1234.5 shows as "1234.5" rather than "1,234.5" in an English locale,
		// and because renderer and editor share this format, the shown text and the edited text
		// match.
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
	}
	public void setModel(TableModel model){
		super.setModel(model);
		// Widths are applied only for a UserTableModel, whose four fixed columns match the indexes
		// used in initColumnSizes; any other model keeps the default sizing.
		if(model!=null && model instanceof UserTableModel)initColumnSizes();
	}
	public void initColumnSizes(){
        // Auto-resize is turned off so the preferred widths hold as set: the four widths add up to
        // 510 pixels, and any extra space in the view stays empty instead of stretching the
        // columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumn column=null;
        
		this.setRowHeight(25);
		
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(50);
        
        
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(50);
        column = getColumnModel().getColumn(3);
        column.setPreferredWidth(260);
        
       
	}
	public void copyObjectsToClipboard(){
		
	}
}
