package frontoffice.Gui.Structure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import javax.swing.JComboBox;

/**
 * Erzeugt eine Combobox in die alle Quellen eines bestimmten Strukturbaumes
 * eingetragen werden
 * 
 * 
 */
public class SourceSelect extends JComboBox {

    private static final long serialVersionUID = 3149496302096251202L;

    Structure structure = null;

    DBObjectList<StructureDataSource> structureDataSourceList = null;

    /**
     * Der Konstruktor für Design
     */
    public SourceSelect() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Der eigentliche Konstruktor
     */
    public SourceSelect(Structure structure) {
        this.structure = structure;
        init();
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry 0 is the "Alle Quellen" item, so source i of the list sits at combo index i + 1.
     */
    protected void init() {
        try {
            structureDataSourceList = structure.structureDataSources();
            addItem("Alle Quellen");
            for (StructureDataSource source : structureDataSourceList) {
                addItem(source.getName() + " - " + source.getUnit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When at least one source exists, the "Alle Quellen" entry is selected.
        if (structureDataSourceList.size() > 0)
            setSelectedIndex(0);
    }

    /**
     * Liefert die StructureDataSource entsprechend dem
     * selektierten eintrag. wenn man alle Quellen ausgewählt
     * hat, wird null geliefert.
     * 
     */
    public StructureDataSource getStructureDataSource() {
        StructureDataSource ret = null;
        int i = getSelectedIndex();
        // Index 0 ("Alle Quellen") and -1 (no selection) both give null. Combo index 3 gives list
        // entry 2.
        if (i > 0) {
            ret = structureDataSourceList.get(i - 1);
        }
        return ret;
    }

    /**
     * Markiert den übergebenene Datensource
     * 
     * @param source der zu markierende Datensource
     */
    public void select(StructureDataSource source) {
        StructureDataSource m = null;
        // The +1 skips the leading "Alle Quellen" entry. When several entries match, the last one
        // stays selected. With no match the selection is unchanged.
        for (int i = 0; i < structureDataSourceList.size(); i++) {
            m = structureDataSourceList.get(i);
            if (source.equals(m)) {
                setSelectedIndex(i + 1);
            }
        }
    }

    /**
     * Markiert den Datensource mit dem angegebenem Index.
     * 
     * @param i der Index
     */
    public void select(int i) {
        // This is the raw combo index, where 0 is "Alle Quellen".
        setSelectedIndex(i);
    }

    /**
     * Component initialization
     */
    private void jbInit() throws Exception {
    }
}
