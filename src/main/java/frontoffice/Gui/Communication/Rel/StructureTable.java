package frontoffice.Gui.Communication.Rel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

/**
 * Tabelle für die Structures
 * 
 * @see StructureTableModel
 */
public class StructureTable extends MyBasicTable
{
	private static final long serialVersionUID = -4319651143081605155L;

	public StructureTable(TableModel model)
	{
		super(model);
		addKeyListener(this);
	}
	
	/**
	 * Spaltenbreiten bleiben unverändert
	 */
	@Override
    public void initColumnSizes()
	{
	}

	/**
	 * Kopieren in die Zwischenablage wird nicht unterstützt
	 */
	@Override
	public void copyObjectsToClipboard()
	{
	}

}
