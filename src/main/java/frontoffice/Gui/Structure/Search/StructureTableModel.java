/*
 * Supplies the structure search results to a table as ten read-only text columns. The row list
 * starts as every structure from the DBFactory, and setFilter replaces it with the result of a
 * filtered query; addRows and removeRow change it in place. Each change fires a full data-changed
 * event, so the table reloads every row.
 */
package frontoffice.Gui.Structure.Search;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFilter;
import frontoffice.Database.Toolbox;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class StructureTableModel extends AbstractTableModel {
   private static final long serialVersionUID = -2698449245554833854L;
   DBFactory factory = null;
   /**
    * Can be null if loading fails; values() replaces null with an empty list, so the table then
    * shows no rows.
    */
   ArrayList<Structure> valueList = null;
   static boolean isFirst = true;
   String[] columnNames = null;
   static ResourceBundle res = ResourceBundle
           .getBundle("res.frontoffice.Gui.Structure.Res");

   Class[] columnTypes = null;
   LicenceCheck check = null;

   /**
    * If the initial load throws, the exception is printed and the model starts empty; init still
    * runs, so column names and types are set either way.
    */
   public StructureTableModel(DBFactory factory) {
      super();
      try {
         this.factory = factory;
         valueList = factory.allStructures();
         check = LicenceCheck.getDefault(factory);
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      init();

   }
   
   /**
    * The names and types must stay in the same order as the cases in getValueAt, so a new column
    * needs an entry in all three places.
    */
   public void init(){
       columnNames = new String[] {
               res.getString("nr_1"),
               "Parent-Name", 
               res.getString("kennzeichnung"),
               "ObjektNo.",
               res.getString("firma"),
               res.getString("nachname"),
               res.getString("plz"),
               res.getString("ort"),
               res.getString("strasse"), 
               res.getString("besitzer")};

       columnTypes = new Class[] {
               String.class,
               String.class,
               String.class,
               String.class,
               String.class,
               String.class,
               String.class,
               String.class,
               String.class,
               String.class
            };
   }

   /**
    * Returns the model's own list, not a copy, so the panel, the detail frame and the copy action
    * all work on the same rows.
    */
   public ArrayList<Structure> values() {
      if (valueList == null) {
         valueList = new ArrayList<Structure>();
      }
      return valueList;
   }

   @Override
   public int getRowCount() {
      return values().size();
   }

   @Override
   public Class getColumnClass(int c) {
      return columnTypes[c];
   }

   @Override
   public int getColumnCount() {
      return columnNames.length;
   }

   /**
    * Column 0 numbers rows by list position, so row 0 shows 1. Any exception from a getter is
    * printed and the cell gets null, which the table shows as empty.
    */
   @Override
   public Object getValueAt(int row, int column) {

      Structure r = values().get(row);
      Object ret = null;

      try {

         switch (column) {
         case 0:
            ret = "" + (row + 1);
            break;
         case 1:
        	if (r.getParent() != null)
        		ret = r.getParent().getName();
        	else ret = "";
            break;
         case 2:
            ret = r.getName();
            break;
         case 3:
            ret = Toolbox.nvl(r.getObjectNo());
            break;
         case 4:
        	ret = Toolbox.nvl(r.getFirma());
        	break;
         case 5:
            ret = Toolbox.nvl(r.getLastName());
            break;
         case 6:
            ret = Toolbox.nvl(r.getPostalCode());
            break;
         case 7:
            ret = Toolbox.nvl(r.getCity());
            break;
         case 8:
           ret = Toolbox.nvl(r.getStreet());
           break;
         case 9: 
            ret = Toolbox.nvl(r.getOwner().getName());
            break;
         
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return ret;
   }

   @Override
   public String getColumnName(int column) {
      return columnNames[column];
   }

   @Override
   public boolean isCellEditable(int row, int col) {
      return false;
   }

	/**
	 * On failure the old list stays and no change event fires, so the table keeps its previous
	 * rows.
	 */
	public void setFilter(StructureFilter filter) {
		try {
			valueList = factory.allStructures(filter);
			fireTableDataChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

   // Read-only table: edits are ignored.
   @Override
   public void setValueAt(Object value, int row, int col) {
   }

   public void addRows(ArrayList<Structure> list) {

      values().addAll(list);
      this.fireTableDataChanged();
   }

   /**
    * Fires a full change rather than a row-deleted event; an index outside the list throws from
    * ArrayList.remove.
    */
   public void removeRow(int row) {
      values().remove(row);
      this.fireTableDataChanged();
   }

   public Structure getRow(int row) {
      return values().get(row);
   }

}
