package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureRatioRel;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only model over the ratio relations of one structure. It has five String-typed columns.
 */
public class StructureRatioTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = 6690036119055610121L;

    DBObjectList<StructureRatioRel> valueList = null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    Structure structure = null;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    
    /** Konstruktor: Das Model für StructureRatioTable
    *
    * @param structure Struktur, deren Kennzahlen angezeigt werden.
    */
   public StructureRatioTableModel(Structure structure) throws java.lang.Exception {
       
       this.structure = structure;


       init();
   }
    
    

    
    /**
     * Liefert die Liste der Kennzahl-Zuordnungen der Struktur
     *
     * @return Liste mit Kennzahl-Zuordnungen
     */
    public frontoffice.Database.DBObjectList<StructureRatioRel> values() {
        // Fetches the list again only if init() could not. If that fails too, null is returned and
        // getRowCount() throws a NullPointerException.
        if (valueList == null) {
            try {
                valueList = structure.structureRatioRels();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        return valueList;
    }

    /**
     * Liefert die Anzahl der Einträge
     *
     * @return Anzahl
     */
    public int getRowCount() {
        return values().size();
    }

    /**
     * Liefert den Datentyp einer Spalte
     *
     * @param c Spaltennummer
     * @return Klasse des Spaltentyps
     */
    public Class getColumnClass(int c) {
        // columnTypes and columnNames are filled by initColumns(), which the constructor runs
        // through init(), before any column query.
        return columnTypes[c];
    }

    /**
     * Liefert die Anzahl der Spalten
     *
     * @return Anzahl der Spalten
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Liefert die Beschriftung einer Spalte
     *
     * @param column Spaltennummer
     * @return Spaltenbeschriftung
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /** Das Model soll nicht verändert werden können
     * @return false
    */
    public boolean isCellEditable(int row,int col) {
        return false;
    }

    /**
     * Zeile ergänzen
     *
     * @param ratioRel
     */
    public void addRow(StructureRatioRel ratioRel) {
        values().add(ratioRel);
        fireTableDataChanged();
    }

    /**
     * Zeile entfernen
     *
     * @param row Zeilennr
     */
    public void removeRow(int row) {
        values().remove(row);
        fireTableDataChanged();
    }

    /**
     * Liefert eine Datenzeile (Kennzahl-Zuordnung) der Tabelle
     *
     * @param row Zeilennummer
     * @return Kennzahl-Zuordnung an der entsprechenden Zeile
     */
    public StructureRatioRel getRow(int row) {
        // row indexes the relation list directly and must lie between 0 and getRowCount()-1.
        return values().get(row);
    }



    /**
     * Die Daten wurden verändert
     */
    public void dataChanged() {
        fireTableDataChanged();
    }

    /** Erzeugt die Strukturen und das Model
    */
    protected void init() {
        try {
            initColumns();
            valueList = structure.structureRatioRels();
        } catch (java.lang.Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Die Daten am Model werden hier nicht verändert
    */
    public void setValueAt(Object value, int row, int col) {
    }

    
    protected void initColumns() {


        columnTypes = new Class[]{
            String.class, String.class, String.class, String.class, String.class
        };

        columnNames = new String[5];

        columnNames[0] = res.getString("nr_");
        columnNames[1] = res.getString("name");
        columnNames[2] = res.getString("beschreibung");
        columnNames[3] = res.getString("aktueller_wert");
        columnNames[4] = "Unit";
        
    }

    static int x = 0;

    public Object getValueAt(int row, int column) {

        StructureRatioRel structureRatioRel = values().get(row);

        Object o = null;

        Channel c = null;
        


        
        // Columns outside 0 to 4 give null.
        switch (column) {
        case 0:
            // Running number derived from the row index rather than stored: row 0 shows "1".
            o = "" + (row +1);
            break;
        
        case 1:
            o = structureRatioRel.getRatio().getName();
            break;
        case 2:
            o = structureRatioRel.getRatio().getDescription();
            break;          
        case 3:
            // The value valid at the moment of painting, so a later repaint can show a different
            // value.
            o = structureRatioRel.getValue(System.currentTimeMillis());
            break;            
        case 4:
            o = structureRatioRel.getRatio().getUnit();
            break;
                    

        }
 
        return o;
    }

    


}
