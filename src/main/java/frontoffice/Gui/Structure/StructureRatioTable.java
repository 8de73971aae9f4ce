/*
 * Table of a structure's ratio relations, used in two roles: inside StructureRatioPanel, where a
 * double click or the "edit" menu item calls panel.editStructureRatioRel, and as the formula
 * editor's ratio chooser, where the same actions hand the relation to
 * selectPanel.selectStructeRatioRel. The constructor creates its own StructureRatioTableModel,
 * which the owning panel fetches with getStructureRatioTableModel. It also installs number and
 * date renderers and sizes five columns. Selected rows are mapped to model rows through the base
 * table's getRealSelectedRow(s) before the model is indexed.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Measure.Formula.SelectRatioPanel;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class StructureRatioTable extends MyBasicTable {

	private static final long serialVersionUID = 8409699817871466133L;


    
    StructureRatioTableModel model = null;
    Structure structure = null;
    boolean isIn = true;
    StructureRatioPanel panel = null;
    /** set when the table is the formula editor's ratio chooser: a double click selects there */
    SelectRatioPanel selectPanel = null;

    
    /**
     * The popup's edit item; it is created in initPopup and can be switched with enableEdit.
     */
    JMenuItem miEdit = null;
    
    /**
     * The same table as the formula editor's ratio chooser: a double click hands the relation to
     * selectPanel instead of editing it.
     */
    public StructureRatioTable(SelectRatioPanel selectPanel, Structure structure) {
        // The cast picks the other constructor, since a bare null would match both; panel stays
        // null, so selectPanel decides what a double click does.
        this((StructureRatioPanel) null, structure);
        this.selectPanel = selectPanel;
    }

    /** the constructor
     *
     */
    public StructureRatioTable(StructureRatioPanel panel,Structure structure) {
        super();
        try {
            this.panel = panel;         
            this.structure = structure;
            
            // If creating the model fails, the exception is only printed and model stays null.
            model = new StructureRatioTableModel(structure);

            this.setModel(model);
            this.setFont(new Font("Dialog", 0, 13));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
   
        // Makes a running cell edit end when the table loses focus.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Renderer für Zahlen
        NumberFormat n = NumberFormat.getInstance();
        // Numbers show exactly four decimals without grouping, e.g. 1234.5 as 1234.5000; the same
        // format drives the renderer and the editor.
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(4);
        n.setMaximumFractionDigits(4);
        BDCellRenderer renderer = new BDCellRenderer(n);
        renderer.setHorizontalTextPosition(javax.swing.JLabel.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        this.setDefaultRenderer(BigDecimal.class, renderer);

        // Editor für Zahlen
        BDCellEditor editor = new BDCellEditor(n);
        editor.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultEditor(BigDecimal.class,editor);
        
        // Renderer für Datum
        this.setDefaultRenderer(Date.class,new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        setRowHeight(25);
        initPopup();
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // Only double clicks act, on the row selected at that moment.
                if (event.getClickCount() == 2) {
                    final StructureRatioRel structureRatioRel = getStructureRatioRel();
                    try {
                        if (selectPanel != null) selectPanel.selectStructeRatioRel(structureRatioRel);
                        else StructureRatioTable.this.panel.editStructureRatioRel(structureRatioRel);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }
        });

    }

    public void copyObjectsToClipboard() {
      
        
    }
  
    
    public StructureRatioTableModel getStructureRatioTableModel() {
        return this.model;
    }
    
    public Structure getStructure() {
        return structure;
    }
    

  
    
    public StructureRatioRel getStructureRatioRel() {
        // A negative index means no row is selected, and null is returned.
        int i = getRealSelectedRow();
        StructureRatioRel structureRatioRel = null;
        
        if (i >= 0) {
            structureRatioRel = model.getRow(i);
        }
        
        return structureRatioRel;
    }
    
    public void delStructureRatioRel() {
        StructureRatioRel structureRatioRel = null;
        int[] s = getRealSelectedRows();
     
        
        if (s != null && s.length > 0) {
            // Runs from the highest selected index down, so each removal leaves the lower indices
            // still valid: with rows 1 and 3 selected, row 3 goes first and row 1 still points to
            // the same relation.
            for (int i = s.length-1; i >= 0; i--) {
                structureRatioRel = model.getRow(s[i]);
                if (structureRatioRel != null) {
                    try {
                        // The relation is deleted first and taken out of the list only if that
                        // succeeds; on failure the row stays.
                        structureRatioRel.forceDelete();
                        model.values().remove(structureRatioRel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                }
            }
            
            // Redraws once after all the deletions.
            model.fireTableDataChanged();
        }
        
            
    }

    public void initPopup() {
        super.initPopup();
        try {
            miEdit = new JMenuItem("Bearbeiten");
            miEdit.setActionCommand("edit");
            // The table is its own listener; actionPerformed handles "edit" after the base class
            // has handled its own commands.
            miEdit.addActionListener(this);
            popUpMenu.add(miEdit);
        } catch (java.lang.ClassCastException e) {
            FODebug.pe("Error: " + e.getMessage());
        }
    }
    
    public void enableEdit(boolean b) {
        if (miEdit != null) miEdit.setEnabled(b);
    }
    
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        String s = e.getActionCommand();
        final StructureRatioRel structureRatioRel = getStructureRatioRel();
        
        // Ignored when no row is selected.
        if (s.equals("edit") && structureRatioRel != null) {
            try {
                if (selectPanel != null) selectPanel.selectStructeRatioRel(structureRatioRel);
                else panel.editStructureRatioRel(structureRatioRel);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
         
    }
    
    
    
    public void setModel(TableModel model) {
        super.setModel(model);
        // Column sizes are set only for this model, since initColumnSizes addresses columns 0 to
        // 4.
        if (model instanceof  StructureRatioTableModel) {
            initColumnSizes();
        }
    }

    
    public void initColumnSizes() {

        // With auto resize off, the preferred widths hold and the scroll pane scrolls horizontally
        // when the columns are wider than the view.
        this.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        TableColumn column = null;

        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(40);

        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(160);

        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(300);

        column = getColumnModel().getColumn(3);
        column.setPreferredWidth(200);

        column = getColumnModel().getColumn(4);
        column.setPreferredWidth(140);

        
    }
    
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        getRealSelectedRow();


        if (e.getValueIsAdjusting()) {

        }

    }

}
