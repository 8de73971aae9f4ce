package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row per parameter of a design object: name, value and an edit button.
 */
public class DesignParaTableModel extends AbstractTableModel {
	DesignParaPanel designParaPanel = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 6690536919055610121L;
	ArrayList<DesignPara> valueList = null;
	String[] columnNames  = null;

	java.lang.Class[] columnTypes = null;
	DesignObject designObject = null;

	public DesignParaTableModel(DesignParaPanel designParaPanel, DesignObject designObject) throws Exception{
		super();
		this.designParaPanel = designParaPanel;
		this.designObject = designObject;
		
		init();
	}

	/**
	 * Liefert die Parameter als ArrayList von DesignPara
	 */
	public ArrayList<DesignPara> values(){
		// Never returns null. A failed or null load leaves an empty list, so the table shows no
		// rows.
		if (valueList == null)
			valueList = new ArrayList<DesignPara>();
		return valueList;
	}
	
	/**
	 * Liefert die Anzahl der Zeilen
	 * (Hier gibt die Anzahl der Parameter an)
	 *
	 * @return die Anzahl der Parameter
	 */
	public int getRowCount()
	{
		return values().size();
	}
	
	/**
	 * Liefert die Klasse der angeforderten Spalte
	 *
	 * @param column Spalte, fuer die die Klasse benoetigt wird
	 *
	 * @return Klasse der Spalte
	 */
	public Class getColumnClass(int column)
	{
	    // Column 1 is declared String, but getValueAt returns other classes there. DesignParaTable
	    // chooses renderer and editor per cell.
	    return columnTypes[column];
	}
	
	/**
	 * Liefert die Anzahl der Spalten
	 *
	 * @return Anzahl der Spalten
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/**
	 * Liefert den Namen einer bestimmten Spalte
	 *
	 * @param column
	 *
	 * @return Spaltenname
	 */
	public String getColumnName(int column)
	{
		return columnNames[column];
	  }
	
	/**
	 * Gibt zurueck, ob eine bestimmte (row,col)-Zelle der Tabelle durch den Benutzer editierbar ist.
	 * Spalte 0 ist nie editierbar, Spalte 2 immer, Spalte 1 nur fuer bestimmte Parametertypen.
	 *
	 * @param row
	 * @param col
	 *
	 * @return true, wenn die Zelle editierbar ist
	 */
	public boolean isCellEditable(int row,int col)
	{
		// Type 10 is edited in place as a Boolean. Types outside this list change only through the
		// button in column 2.
		if(col==1){
			DesignPara designPara = values().get(row);
			if(designPara.getType() == DesignPara.TYPE_DOUBLE ||
					designPara.getType() == DesignPara.TYPE_INTEGER ||
					designPara.getType() == DesignPara.TYPE_TEXT ||
					designPara.getType() == DesignPara.TYPE_BOOLEAN){
				return true;
				
			}else
				
			return false;
		}

		// The button column must be editable so clicks reach its editor.
		if(col==2){
			return true;
		}
		return false;
	}
	

	public DesignPara getRow(int row){
		return values().get(row);
	}
	
	/**
	 * Initialisiert das Modell
	 *
	 * @throws Exception
	 */
	protected void init() throws Exception
	{
		// Columns are set up first so the table has its headers even when loading the parameters
		// fails. That error, including a null design object, is only printed.
		initColumns();
		try
		{
			this.valueList = designObject.designParas();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Setzt den Wert eines Parameters
	 *
	 * @param value
	 * @param row
	 * @param col
	 */
	public void setValueAt(Object value,int row,int col){
		
		DesignPara designPara    = values().get(row);
		switch(col){
			case 1 :{
				// Time ranges use their own setter. Everything else, such as the String from the
				// text editor or the Boolean of type 10, is passed in as is.
				if(value instanceof DesignTimeRange){
					designPara.setDesignTimeRange((DesignTimeRange)value);
				} else
					designPara.setValue(value);
				break;
			}
			case 2 : 
			break;
		}
		// Re-reads the parameters on the calling thread after every edit, also for column 2, where
		// nothing is stored.
		this.designObject.initDesignPara();
	}
	
	protected void initColumns(){
		columnTypes = new java.lang.Class[]{
				java.lang.String.class,
				java.lang.String.class,
				DesignParaButton.class};
		
		columnNames = new String[3];
		columnNames[0] = res.getString("name");
		columnNames[1] = res.getString("wert");
		columnNames[2] = "";
	
	}

	/**
	 * Liefert den Wert einer bestimmten (row,column)-Zelle
	 *
	 * @param row
	 * @param column
	 *
	 * @return Wert der Zelle
	 */
	public Object getValueAt(int row,int column)
	{
		DesignPara designPara = values().get(row);
		Object value = null;
		switch (column)
		{
			// Parametername
			case 0:{
				value = designPara.getName();
			}break;
	
			// Parameterwert
			case 1:{
				// Types 5 and 11 fall back to the plain text value when their object is missing.
				if((designPara.getType() == DesignPara.TYPE_DBOBJECT) && (designPara.getDBObject() != null))
					value = designPara.getDBObject().getName();
				else
				if((designPara.getType() == DesignPara.TYPE_DESIGN_VALUE) && (designPara.getDesignValue() != null))
					value =  designPara.getDesignValue().getDescription();
				else
				if((designPara.getType() == DesignPara.TYPE_TIME_RANGE_YEAR) || designPara.getType() == DesignPara.TYPE_TIME_RANGE)
					value = designPara.getDesignTimeRange();
				else if(designPara.getType() == DesignPara.TYPE_COLOR)
					value = designPara.getColor(Color.black);
				else if(designPara.getType() == DesignPara.TYPE_BOOLEAN){
					// A Boolean here selects the check box renderer and editor in the table.
					value = new Boolean(designPara.getValueBoolean());
				}else	
					value = designPara.getValueRemoveHTML();
			}break;
			
			case 2:{designPara = values().get(row);
					// A new button is built on every call, bound to this model and the row's
					// parameter.
					value   = new DesignParaButton(this, designPara);}break;
		}
		return value;
	}
	
	public DesignObject getDesignObject(){
		return this.designObject;
	}
	
	public  void buttonDoubleClick(DesignParaButton myButton){
			FODebug.println("myButton");
			designParaPanel.edit(myButton.getDesignPara());
	}
}
