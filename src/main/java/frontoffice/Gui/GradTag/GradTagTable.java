/*
 * Table listing GradTags; when given a GradTagTableModel it caches it and sizes the first three
 * columns. select() highlights the row that holds a given GradTag.
 */
package frontoffice.Gui.GradTag;

import frontoffice.Database.Structure.GradTag;
import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class GradTagTable extends MyBasicTable{
	
    GradTagTableModel model = null;
    private static final long serialVersionUID = 7153698621449681107L;


	public GradTagTable()
	{
		super();
	}

	@Override
	public void copyObjectsToClipboard() 
    {
    }

	@Override
    public void setModel(TableModel m)
    {
    	super.setModel(m);
    	// Other models are passed to JTable but do not set the cached model or the column widths.
    	if(m instanceof GradTagTableModel)
    	{
    		model = (GradTagTableModel) m;
    		initColumnSizes();
    	}
    }
    
	public GradTagTableModel getGradTagTableModel()
	{
		return model;
	}
	
    public void initColumnSizes()
    {
        // Resizing a column takes its width from the next column, so the first three preferred
        // widths are only a starting point.
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        TableColumn column = null;
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(25);
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(120);
        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(200);
    }

	
	/**
	 * Needs a GradTagTableModel to have been set, since it walks model.values(); with several
	 * equal entries the last one stays selected.
	 */
	public void select( GradTag gradTag)
	{
		int i= 0;
		for( GradTag j : model.values())
		{
			if( j.equals(gradTag))
				getSelectionModel().setSelectionInterval(i,i);
			i++;
		}
	}

}
