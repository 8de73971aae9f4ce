package frontoffice.Gui.Communication.Rel;

import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.table.TableModel;

/**
 * Tabelle für die Messstellen
 * 
 * @see MeasureTableModel
 */
public class MeasureTable extends MyBasicTable
{
	private static final long serialVersionUID = -6684312571134291930L;

	/**
	 * Registers this table as its own key listener, so key events reach the handlers inherited
	 * from MyBasicTable.
	 */
	public MeasureTable(TableModel model)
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
