/*
 * Supplies a read-only Swing table with one row per structure data source, mixing fields of the
 * source with fields of the Structure it belongs to. The constructor loads every source through
 * the factory and then fixes twelve column names and types. setFilter swaps in a freshly queried
 * list and tells listeners that all data changed. addRows and removeRow edit the held list the
 * same way. Cell values are built on each read in getValueAt, never stored.
 */
package frontoffice.Gui.Structure.SearchSource;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureDataSourceFilter;
import frontoffice.Database.Toolbox;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class StructureSourceTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = -2698449245554833854L;
    
    DBFactory factory = null;    
    DBObjectList<StructureDataSource> valueList = null;
    static boolean isFirst = true;
    
    String[] columnNames = null;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    Class[] columnTypes = null;
    LicenceCheck check = null;
    
    /**
     * If loading throws, the error is printed and valueList stays null, so values() later yields
     * an empty list and the table shows no rows. check may also stay null. init() runs after the
     * try in every case, so the column arrays are always set.
     */
    public StructureSourceTableModel(DBFactory factory) 
    {
        try 
        {
            this.factory = factory;
            this.valueList = this.factory.allStructureDataSources();
            check = LicenceCheck.getDefault(factory);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        init();
    }
    
    public void init()
    {
        // Both arrays hold twelve entries and must stay in step with each other and with the case
        // indexes in getValueAt. getColumnCount reads the names, while getColumnClass indexes the
        // types.
        columnNames = new String[]{res.getString("nr_1"),"Objekt",res.getString("kennzeichnung"),"ObjektNo.","Medium","Messtyp",res.getString("firma"),res.getString("nachname"),res.getString("plz"),res.getString("ort"),res.getString("strasse"),res.getString("besitzer")};            
        columnTypes = new Class[]{String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class,String.class};
    }
    
    /**
     * Lazily replaces a null list with an empty one, so the row methods never see null.
     */
    public DBObjectList<StructureDataSource> values()
    {
        if (this.valueList == null)
            this.valueList = new DBObjectList<StructureDataSource>();
        return this.valueList;
    }
    
    public int getRowCount() 
    {
        return values().size();
    }
    
    public Class getColumnClass(int c) 
    {
        return columnTypes[c];
    }
    
    public int getColumnCount() 
    {
        return columnNames.length;
    }

    public Object getValueAt(int row, int column) 
    {
        // The structure is read outside the try. Any exception thrown by a getter inside the
        // switch is printed and the cell shows null rather than breaking the paint.
        StructureDataSource r = values().get(row);
        Structure s = r.getStructure();
        
        Object ret = null;
        try 
        {
            switch (column)
            {
                // Row numbers are one-based text, so view row 0 shows "1".
                case 0 : ret = ""+(row+1);
                         break;
                case 1 : ret = s.getName();
                         break;
                case 2 : ret = r.getName();
                         break;
                case 3 : ret = Toolbox.nvl(s.getObjectNo());
                         break;
                // Joins the medium's name and unit as "name [unit]".
                case 4 : ret = r.getMedium().getName()+" ["+r.getMedium().getUnit()+"]";
                         break;
                // The measure type is optional. A missing one shows as an empty cell instead of
                // going through the catch.
                case 5 : if (r.getMeasureType() != null)
                             ret = r.getMeasureType().getName();
                         else ret = "";
                         break;
                case 6 : ret = Toolbox.nvl(s.getFirma());
                         break;
                case 7 : ret = Toolbox.nvl(s.getLastName());
                         break;
                case 8 : ret = Toolbox.nvl(s.getPostalCode());
                         break;
                case 9 : ret = Toolbox.nvl(s.getCity());
                         break;
                case 10 : ret = Toolbox.nvl(s.getStreet());
                         break;
                // Only this column checks for a missing structure and owner before reading them.
                case 11 : ret =(s != null && s.getOwner() != null ? Toolbox.nvl(s.getOwner().getName()) : "");
                         break;               
                
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    public String getColumnName(int column) 
    {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int col) 
    {
        return false;
    }

    public void setValueAt(Object value, int row, int col) 
    {
    }
    
    public void setFilter(StructureDataSourceFilter filter)
    {
        try
        {
            // Re-queries the factory with the filter instead of filtering the current rows in
            // memory. If the query throws, the old list is kept and no change event fires.
            this.valueList = this.factory.allStructureDataSources(filter);  
            this.fireTableDataChanged();            
        }
        catch(Exception ex)
        {
            ex.printStackTrace(); 
        }
    }
    
    public void addRows(ArrayList<StructureDataSource> list)
    {
        // Appends to the current list without checking for duplicates, then repaints the whole
        // table.
        values().addAll(list);        
        this.fireTableDataChanged();
    }   
    
    public void removeRow(int row)
    {
        // Removes by model index. An index outside the list makes the list throw before any event
        // fires.
        values().remove(row);
        this.fireTableDataChanged();
    }
    
    public StructureDataSource getRow(int row)
    {
        return values().get(row);
    }    
}
