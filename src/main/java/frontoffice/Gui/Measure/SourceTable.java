/*
 * Shows the data sources of one measure position in a table backed by a SourceTableModel, limited
 * to incoming or outgoing sources by the isIn flag handed to the model. Selection helpers read the
 * data source, channel or meter of the selected row. Create, edit, delete and store calls are
 * passed on to the model. A popup menu and double-clicks open edit dialogs, mostly by handing the
 * selected data source to the MPInOutPanel given through setMPInOutPanel, which must be set before
 * those actions run. The editing menu items are disabled for users whose group may not write.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Formula.FormulaObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Measure.Formula.FormulaInfoDialog;
import frontoffice.Gui.Meter.MeterDialog;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class SourceTable extends MyBasicTable {

	private static final long serialVersionUID = 449483096288628337L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

    /**
     * Created in the constructor. Every accessor and forwarding method reads rows from it, so it
     * stays null if building it fails.
     */
    SourceTableModel model = null;
    MeasurePos measurePos = null;
    boolean isIn = true;
    /**
     * Receives change requests for the selected data source. While it is null, the change actions
     * throw and the exception is only printed.
     */
    MPInOutPanel panel = null;
    /**
     * Kept as a field, like infoItem, because showPopUpMenu shows or hides it for each selected
     * row.
     */
    JMenuItem readDataItem = null;
    JMenuItem infoItem = null;
    /**
     * Parent of the MeterDialog opened in openEditFrame, which also takes the dialog's position
     * from it.
     */
    JFrame frame = null;

    public SourceTable(JFrame frame, MeasurePos measurePos, boolean isIn) {
        super();
        // A failure while building the model is only printed, and construction goes on with model
        // left null.
        try {
            this.frame = frame;
            this.measurePos = measurePos;
            model = new SourceTableModel(measurePos, isIn);
            // Goes through the overridden setModel, which sizes the seven columns once the model
            // is in place.
            this.setModel(model);
            this.setFont(new Font("Dialog", Font.PLAIN, 13));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        this.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE); 

        // The renderer and the editor share this format, so BigDecimal cells show exactly four
        // decimals and no grouping: 1234.5 shows as 1234.5000, with the decimal separator of the
        // default locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(4);
        numberFormat.setMaximumFractionDigits(4);
        BDCellRenderer renderer = new BDCellRenderer(numberFormat);
        // 4 is SwingConstants.RIGHT. Together with right-to-left orientation, this lines the
        // numbers up on the right edge.
        renderer.setHorizontalTextPosition(4);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultRenderer(BigDecimal.class, renderer);
        BDCellEditor editor = new BDCellEditor(numberFormat);
        editor.setHorizontalAlignment(4);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultEditor(BigDecimal.class,editor);
        this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        this.setRowHeight(25);
        JXDateEditor jxDateEditor = new JXDateEditor();
        this.setDefaultEditor(Date.class, jxDateEditor);
        // Must run after measurePos is set, because initPopup reads it for the permission check.
        this.initPopup();

        this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// A double-click on column 0 or on column 3 and above opens an editor for the row.
				// Columns 1 and 2 hold the validity dates and are left to in-cell editing.
				if (event.getClickCount() == 2) {
					int col = SourceTable.this.getSelectedColumn();
					if (col == 0 || col > 2) {
						SourceTable.this.openEditFrame();
					}
				}

			}

		});
    }

    public void copyObjectsToClipboard() {
        
    }

    public void setMPInOutPanel(MPInOutPanel panel) {
        this.panel = panel;
    }

    public SourceTableModel getSourceTableModel() {
        return model;
    }

    public MeasurePos getMeasurePos() {
        return measurePos;
    }

    /**
     * Returns null when getRealSelectedRow gives a negative index, meaning no selection. Otherwise
     * that index is used directly as the model row.
     */
    public MPDataSource getMPDataSource() {
        int i = this.getRealSelectedRow();
        MPDataSource mpDataSource = null;
        if (i >= 0) {
            mpDataSource = model.getRow(i).getMPDataSource();
        }
        return mpDataSource;
    }

    /**
     * Uses the same selection lookup as getMPDataSource. Returns null with no selection or when
     * the row has no channel.
     */
    public Channel getChannel() {
        int i = this.getRealSelectedRow();
        Channel channel = null;
        if (i >= 0) {
            channel = model.getRow(i).getChannel();
        }
        return channel;
    }
    
    /**
     * Uses the same selection lookup for the row's meter. Returns null with no selection or when
     * the row has no meter.
     */
    public Meter getMeter() {
        int i = this.getRealSelectedRow();
        Meter meter = null;
        if (i >= 0) {
            meter = model.getRow(i).getMeter();
        }
        return meter;
    }

    /**
     * from and till are milliseconds since the epoch. The model wraps them in Date objects for the
     * validity columns and inserts the new row at the top.
     */
    public void createNewMPDataSource(Channel channel, long from, long till) {
        model.createNew(channel, from, till);
    }
    
    public void createNewMPDataSource(Meter meter, long from, long till) {
        model.createNew(meter, from, till);
    }
    
    /**
     * Unlike the channel and meter overloads, the model skips this row when an equal row already
     * exists. The fix-value and formula overloads behave the same way.
     */
    public void createNewMPDataSource(MeasurePos sourceMeasurePos, long from, long till) {
        model.createNew(sourceMeasurePos, from, till);
    }
    
    public void createNewMPDataSource(double fixValue, long from, long till) {
        model.createNew(fixValue, from, till);
    }
    
    public void createNewMPDataSource(String formula, ArrayList<FormulaObject> objectList , long from, long till) {
        model.createNew(formula, objectList, from, till);
    }
    
    /**
     * The model looks up the row whose data source equals source. If none matches, the resulting
     * exception is printed and the table is unchanged.
     */
    public void editMPDataSource(MPDataSource source) {
        model.edit(source);
    }

    /**
     * Also copies the source's name onto the row before applying the formula objects.
     */
    public void editMPDataSource(MPDataSource source, ArrayList<FormulaObject> objectList) {
        model.edit(source, objectList);
    }
    

    /**
     * Walks the selected rows from last to first, so removing one row does not shift the indices
     * still to be visited, provided getRealSelectedRows returns them in ascending order.
     */
    public void delMPDataSource() {
        int[] selectedRows = this.getRealSelectedRows();
        if (selectedRows != null) {
            MPDataSource mpDataSource = null;
            for (int i = (selectedRows.length - 1); i >= 0; i--) {
                mpDataSource = model.getRow(selectedRows[i]).getMPDataSource();
                // Only data sources that are non-null and for which exists() returns true are
                // deleted from the database. Other rows are just dropped from the table.
                if (mpDataSource != null && mpDataSource.exists()) {
                    try {
                        mpDataSource.forceDelete();
                        // This local measurePos is the deleted source's own position, not the
                        // table's field. Its cache state, start and end are zeroed and the
                        // position is stored.
                        MeasurePos measurePos = mpDataSource.getMeasurePos();
                        if (measurePos != null) {
                            measurePos.setCacheState(this, 0);
                            measurePos.setCacheFrom(0);
                            measurePos.setCacheTill(this, 0);
                            measurePos.store();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The row is removed whether or not the database delete succeeded.
                model.removeRow(selectedRows[i]);
            }
            model.fireTableDataChanged();
        }
    }
    
    public int markRow(SourceRow row) {
        SourceRow current = null;
        int index = -1;
        // Compares rows with SourceRow.equals and stops at the first match. When nothing matches,
        // index stays -1 and that value is returned.
        for (int i = 0; i < model.values().size() && index == -1; i++) {
            current = model.getRow(i);
            if (current.equals(row)) {
                index = i;
            }
        }
        this.setRowSelectionInterval(index, index);
        return index;
        
    }

    /**
     * The model stores every row and then clears its dirty flag. An exception from any row reaches
     * the caller.
     */
    public void storeMPDataSources() throws Exception {
        model.store();
    }

    public boolean dataHasChanged() {
        return model.dataHasChanged();
    }

    /**
     * Adds three items to the superclass popup. infoItem starts hidden, and showPopUpMenu sets the
     * visibility of infoItem and readDataItem on every opening.
     */
    public void initPopup() {
        super.initPopup();
        JMenuItem changeItem = null;
        try {
            readDataItem = new JMenuItem("Kanal Daten übernehmen");
            readDataItem.setActionCommand("readData");
            readDataItem.addActionListener(this);
            this.popUpMenu.add(readDataItem);
            
            changeItem = new JMenuItem(res.getString("aendern"));
            changeItem.setActionCommand("change");
            changeItem.addActionListener(this);
            this.popUpMenu.add(changeItem);
            
            infoItem = new JMenuItem("Info");
            infoItem.setActionCommand("info");
            infoItem.addActionListener(this);
            infoItem.setVisible(false);
            this.popUpMenu.add(infoItem);
            
        } catch (NullPointerException e) {
            FODebug.pe("Error: " + e.getMessage());
        }
        // Without a measure position no permission check is made and both items stay enabled. Any
        // error while reading the user's group is swallowed, with the same result.
        if (measurePos != null) {
            try {
                DBFactory factory = measurePos.getDBFactory();
                // group type 3 or missing write permission disables editing
                if ( (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER) ||
                	 !factory.getDBUser().getDBGroup().canWrite()) {
                    readDataItem.setEnabled(false);
                    changeItem.setEnabled(false);
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Info is offered only for formula data sources that have a measure position. readData is
     * offered only when the selected source has a channel. With no selection, both items are
     * hidden.
     */
    public void showPopUpMenu(MouseEvent e) {
    	MPDataSource mpDataSource = getMPDataSource();
    	if (mpDataSource != null && mpDataSource.getMeasurePos() != null && 
    			mpDataSource.getType() == MPDataSource.FORMULA) {
    		infoItem.setVisible(true);
    	}
    	else {
    		infoItem.setVisible(false);
    	}
    	
        if (mpDataSource != null && mpDataSource.getChannel() != null) {
        	readDataItem.setVisible(true);
        }
        else {
        	readDataItem.setVisible(false);
        }
        super.showPopUpMenu(e);
    }
    
    /**
     * The superclass handles its own commands first, and the rest are matched here. The channel is
     * read up front, so readData does nothing when no row is selected or the row has no channel.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        String command = e.getActionCommand();
        Channel channel = getChannel();
        if (command.equals("readData") && channel != null) {
            try {
                int i = this.getRealSelectedRow();
                // Columns 3 and 4 map to setName and setDescription in the model's setValueAt, so
                // the channel's name and description overwrite the row's.
                model.setValueAt(this.getChannel().getName(), i, 3);
                model.setValueAt(this.getChannel().getDescription(), i, 4);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (command.equals("change")) {
            try {
                int i = this.getRealSelectedRow();
                if (i >= 0) {
                	SourceRow row = model.getRow(i);
                    panel.change(row.getMPDataSource()); 
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (command.equals("info")) {
            try {
            	showFormulaInfo();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (command.equals("showchanne")) {
            try {
            	showFormulaInfo();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
       
    }
    
    /**
     * Column sizing runs only for a SourceTableModel, because initColumnSizes reads seven columns.
     * Any other model passed in is left unsized.
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        if (model instanceof SourceTableModel) {
            initColumnSizes();
        }
    }
    
    
    /**
     * For a meter row, opens a MeterDialog at 600 by 800, placed 100 pixels right of and 10 below
     * the frame's corner. Any other selected row goes to the panel, as with the change command.
     * With no selection, nothing happens.
     */
    public void openEditFrame() {
    	Meter meter = getMeter();
    	
    	if (meter != null) {
	    	MeterDialog dialog = new MeterDialog(frame, meter);
        	dialog.setBounds(frame.getX() + 100, frame.getY() + 10, 600, 800);
        	dialog.setVisible(true);
    	}
    	else {
    		int i = this.getRealSelectedRow();
            if (i >= 0) {
            	SourceRow row = model.getRow(i);
                panel.change(row.getMPDataSource());        	
            }
    	}
		
	}

    public void initColumnSizes() {
        // Mode 0 turns automatic resizing off, so the preferred widths below are kept as set. They
        // add up to 1210 pixels.
        this.setAutoResizeMode(0);
        TableColumn column = null;

        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(30);
        
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(140);
        
        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(140);
        
        column = getColumnModel().getColumn(3);
        column.setPreferredWidth(200);
        
        column = getColumnModel().getColumn(4);
        column.setPreferredWidth(200);
        
        column = getColumnModel().getColumn(5);
        column.setPreferredWidth(150);
      
        column = getColumnModel().getColumn(6);
        column.setPreferredWidth(350);

    }
    
    /**
     * The dialog is modal, so setVisible blocks until it closes. It is placed relative to
     * MainFrame.getDefault(), not the table's frame: 200 right and 100 down, at 650 by 400.
     */
    public void showFormulaInfo() {
        FormulaInfoDialog dialog = new FormulaInfoDialog(MainFrame.getDefault(),
        		getMPDataSource());
        dialog.setModal(true);
        dialog.setBounds(MainFrame.getDefault().getX() + 200, 
        		MainFrame.getDefault().getY() + 100, 650, 400);
        dialog.setVisible(true);
    }
    
    /**
     * Gives every cell of a row a tooltip with the channel's path, or, failing that, the source
     * measure position's path.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        if (component instanceof JComponent) {
            JComponent jc = (JComponent)component;
            SourceTableModel model = (SourceTableModel)this.getModel();
            // row is used directly as an index into the model's list and is checked against the
            // list size first.
            if (row >= 0 && model.values().size() > row) {
            	Channel channel = model.getRow(row).getChannel();
            	if (channel != null) {
            		jc.setToolTipText(channel.getPath());
            	}
            	else {
            		
            	    MeasurePos measurePos = model.getRow(row).getSourceMeasurePos();
                    if (measurePos != null) {
                    	jc.setToolTipText(measurePos.getPath());
                    }
            		
            	}
            }
           
        }
        return component;
    }
    
}
