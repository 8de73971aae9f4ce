/*
 * Shows the data sources of one Structure as an editable table and maps its context menu,
 * double-click, drag-and-drop and clipboard actions onto StructureDataSource records held in a
 * SourceTableModel. Selection helpers turn the selected rows into data sources, which the create,
 * delete, copy, paste and convert methods then use. Pasting reads the shared ClipBoard list: data
 * sources are deep-copied into this structure, while meters and channels are added as new sources
 * with a fixed validity span. Converting builds a new MeasurePos from each selected channel or
 * meter source and relinks the source to it. Database writes happen inside these actions, and
 * failures are printed rather than passed to the caller.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFactor;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MPSourceData;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.ClipBoardClient;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.IntComboEditor;
import frontoffice.Gui.Tools.IntComboRenderer;
import frontoffice.Gui.Tools.IntComboValue;
import frontoffice.Gui.Tools.JXDateEditor;
import frontoffice.Main;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class SourceTable extends MyBasicTable implements ClipBoardClient {
    private static final long serialVersionUID = 8409699817871466133L;

    /**
     * Created in init() and replaced on every call to it; every row lookup in this class goes
     * through it.
     */
    SourceTableModel model = null;
    Structure structure = null;
    boolean isIn = true;

    SourcePanel panel = null;
    JMenuItem miCopyObject = null;
    JMenuItem miPasteObject = null;
    JMenuItem miEdit = null;
    JMenuItem miShowRelated = null;
    JMenuItem miConvertToMeasurePos=null;

    /**
     * Renderers and editors are registered before init() so they are in place when the model and
     * its columns are installed.
     */
    public SourceTable(SourcePanel panel, Structure structure) {
        super();
        try {
            setDragEnabled(true);
            setDropMode(DropMode.INSERT_ROWS);
            setTransferHandler(new TableRowTransferHandler(this));
            this.panel = panel;
            this.structure = structure;
            setFont(new Font("Dialog", Font.PLAIN, 13));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Commits a pending cell edit when the table loses focus, so a value typed just before a
        // save is not dropped.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // One format is shared by the BigDecimal renderer and editor, so an edited cell reads the
        // same as a displayed one: 1234.5 shows as 1234.5000, with no grouping and the default
        // locale's decimal separator.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(4);
        n.setMaximumFractionDigits(4);
        BDCellRenderer renderer = new BDCellRenderer(n);
        renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultRenderer(BigDecimal.class, renderer);
        BDCellEditor editor = new BDCellEditor(n);
        editor.setHorizontalAlignment(SwingConstants.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultEditor(BigDecimal.class, editor);

        this.setDefaultRenderer(Date.class, 
        		new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        this.setRowHeight(25);
        JXDateEditor jxDateEditor=new JXDateEditor(this);
        this.setDefaultEditor(Date.class,jxDateEditor);

        // Double-click opens the editor only for rows that carry a MeasurePos; openEditFrame does
        // nothing for channel or meter rows.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent arg0) {
                if (arg0.getClickCount() == 2) {
                    openEditFrame();
                }
            }
        });
        init();
    }

    /**
     * Builds a fresh model for the current structure and rebuilds the popup, so calling it again
     * discards unsaved rows held by the old model.
     */
    public void init() {
        try {
            model = new SourceTableModel(structure);
            setModel(model);

            TableColumnModel tcm = getColumnModel();
            // Column 12 holds an int code that is shown and edited as one of three labels: 0
            // Inaktiv, 1 Eingehend, 2 Ausgehend.
            TableColumn tc = tcm.getColumn(12);
            ArrayList<IntComboValue> listR = new ArrayList<IntComboValue>();
            listR.add(new IntComboValue("Inaktiv", 0));
            listR.add(new IntComboValue("Eingehend", 1));
            listR.add(new IntComboValue("Ausgehend", 2));
            tc.setCellRenderer(new IntComboRenderer(listR));
            tc.setCellEditor(new IntComboEditor(listR));

            initPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void openEditFrame() {
        MeasurePos measurePos = getMeasurePos();
        if (measurePos != null) {
            try {
                panel.editMeasurePos(measurePos);
            } catch( Exception ex) {
                ex.printStackTrace();
            }
        }
    }    

    public SourceTableModel getSourceTableModel() {
        return model;
    }

    public Structure getStructure() {
        return structure;
    }

    /**
     * Returns null when nothing is selected, because a negative index skips the lookup.
     */
    public StructureDataSource getStructureDataSource() {
        int i = getRealSelectedRow();
        StructureDataSource mp = null;
        if (i >= 0) {
            mp = model.getRow(i);
        }
        return mp;
    }

    /**
     * Null when nothing is selected or when the selected row has no MeasurePos.
     */
    public MeasurePos getMeasurePos() {
        int i = getRealSelectedRow();
        MeasurePos measurePos = null;
        if (i >= 0) {
            measurePos = model.getRow(i).getMeasurePos();
        }
        return measurePos;
    }

    /**
     * Unlike the Channel overloads, this and the Meter overload do not fire a table change, so the
     * view updates only on a later reload or model event.
     */
    public void createNewStructureDataSource(MeasurePos mp, long from,
                                             long till) {
        model.createNew(mp, from, till);
    }

    public void createNewStructureDataSource(Meter m, long from, long till) {
        model.createNew(m, from, till);
    }

    public Channel getChannel() {
        int i = getRealSelectedRow();
        Channel c = null;
        if (i >= 0) {
            c = model.getRow(i).getChannel();
        }
        return c;
    }

    /**
     * Returns the new row so callers such as paste(StructureDataSource) can set its name and
     * measure type before storing.
     */
    public StructureDataSource createNewStructureDataSource(Channel c,
                                                            long from, long till) {
        StructureDataSource s = model.createNew(c, from, till);
        model.fireTableDataChanged();
        return s;
    }

    public void createNewStructureDataSource(DBFactory df, Channel c,
                                             long from, long till, String server, String instance,
                                             String user, String password) {
        model.createNew(df, c, from, till, server, instance, user,
                        password);
        model.fireTableDataChanged();
    }

    public void createNewStructureDataSource(DBFactory df, MeasurePos mp,
            long from, long till, String server, String instance,
            String user, String password) {
        model.createNew(df, mp, from, till, server, instance, user,
                        password);
        model.fireTableDataChanged();
    }

    /**
     * Rows are removed from the model list inside the loop, so walking the selection backwards
     * means a removal never shifts a row still to be read, as long as the selected indices ascend.
     */
    public void delStructureDataSource() {
        StructureDataSource structureDataSource = null;
        int[] s = getRealSelectedRows();
        if (s != null && s.length > 0) {
            for (int i = s.length - 1; i >= 0; i--) {
                structureDataSource = model.getRow(s[i]);
                if (structureDataSource != null) {
                    MeasurePos m = null;
                    try {
                        // The MeasurePos is remembered only for rows that have both a MeasurePos
                        // and a Structure; other rows never trigger the cleanup below.
                        if (structureDataSource.getMeasurePos() != null &&
                            structureDataSource.getStructure() != null) {
                            m = structureDataSource.getMeasurePos();
                        }
                        structureDataSource.forceDelete();
                        model.values().remove(structureDataSource);
                        // The MeasurePos is deleted as well only once no data source refers to it
                        // any more and it belongs to no net; shared or net-bound ones survive.
                        if (m != null &&
                            StructureDataSource.getAll(m).size() == 0) {
                            if (m.getNet() == null) {
                                m.forceDelete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Fired once after the whole loop, so the view refreshes a single time even when many
            // rows are removed.
            model.fireTableDataChanged();
        }
    }

    public void storeStructureDataSources() throws Exception {
        model.store();
    }

    public void initPopup() {
        super.initPopup();
        miEdit = new JMenuItem("Bearbeiten");
        miEdit.setActionCommand("edit");
        miEdit.addActionListener(this);
        popUpMenu.add(miEdit);

        miCopyObject = new JMenuItem("Objekte kopieren");
        miCopyObject.setActionCommand("copyObject");
        miCopyObject.addActionListener(this);
        popUpMenu.add(miCopyObject);

        miPasteObject = new JMenuItem("Objekte einfügen");
        miPasteObject.setActionCommand("pasteObject");
        miPasteObject.addActionListener(this);
        // Enabled at build time only when the clipboard already holds objects; later changes
        // arrive through clipBoardDataAdd and clipBoardDataClear.
        miPasteObject.setEnabled(ClipBoard.clipList().size() > 0);
        popUpMenu.add(miPasteObject);

        miShowRelated = new JMenuItem(StructurePanel.res.getString("abhaengigkeiten"));
        miShowRelated.setActionCommand("showRelated");
        miShowRelated.addActionListener(this);
        popUpMenu.add(miShowRelated);

        miConvertToMeasurePos=new JMenuItem("Zu Messstelle konvertieren");
        miConvertToMeasurePos.setActionCommand("convertToMeasurePos");
        miConvertToMeasurePos.addActionListener(this);
        popUpMenu.add(miConvertToMeasurePos);
    }
    
    /**
     * The convert item is shown only when at least one selected row refers to a channel or meter,
     * the rows that convertToMeasurePos works on.
     */
    public void showPopUpMenu(MouseEvent e) {
    	if (channelOrMeterSources().size()==0) {
    		miConvertToMeasurePos.setVisible(false);
    	} else {
    		miConvertToMeasurePos.setVisible(true);
    	}
    	super.showPopUpMenu(e);
    }

    /**
     * Uses only the first selected row; a channel takes precedence over a MeasurePos, and a row
     * with neither opens no dialog.
     */
    void showRelated() {
        StructureDataSource structureDataSource = null;
        int[] s = getRealSelectedRows();
        if (s != null && s.length > 0) {
            structureDataSource = model.getRow(s[0]);
            if (structureDataSource != null) {
                RelatedStructureDialog frame = null;
                if (structureDataSource.getChannel() != null) {
                    frame = new RelatedStructureDialog(panel.getFrame(),
                            structureDataSource.getChannel());
                } else if (structureDataSource.getMeasurePos() != null) {
                    frame = new RelatedStructureDialog(panel.getFrame(),
                            structureDataSource.getMeasurePos());
                }
                if (frame != null) {
                    Rectangle r = Main.getDefaultBounds(550, 400);
                    frame.setBounds(r);
                    frame.setVisible(true);
                }
            }
        }
    }

    public void copyObjectsToClipboard() {
    }

    public void enableEdit(boolean b) {
        if (miEdit != null)
            miEdit.setEnabled(b);
    }

    /**
     * The superclass handles its own commands first. The selected MeasurePos and Channel are
     * looked up for every command even though only edit uses them.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        String s = e.getActionCommand();
        MeasurePos m = getMeasurePos();
        Channel c = getChannel();
        // A row with a MeasurePos opens the MeasurePos editor; only a row without one falls
        // through to the channel editor, and a row with neither does nothing.
        if (s.equals("edit") && m != null) {
            try {
                panel.editMeasurePos(m);
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
        } else if (s.equals("edit") && c != null) {
            try {
                panel.editChannel(getStructureDataSource(),c);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (s.equals("copyObject")) {
            copy();
        } else if (s.equals("pasteObject")) {
            try {
                paste();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (s.equals("showRelated")) {
            try {
                showRelated();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (s.equals("convertToMeasurePos")) {
        	try {
        		convertToMeasurePos();
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }
    }
    
    /**
     * Collects the selected rows that refer to a channel or a meter; with no selection the list is
     * empty, and an exception partway keeps the rows gathered so far.
     */
    public DBObjectList<StructureDataSource> channelOrMeterSources() {
    	DBObjectList<StructureDataSource> list=new DBObjectList<StructureDataSource>();
    	try {
            StructureDataSource structureDataSource = null;
            int[] sel = getRealSelectedRows();
            if (sel!=null && sel.length>0) {
                for (int i=0;i<sel.length;i++) {
                	structureDataSource = model.getRow(sel[i]);
                	if (structureDataSource.getChannel()!=null ||
                			structureDataSource.getMeter()!=null) {
                		list.add(structureDataSource);
                	}
                }
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return list;
    }
    
    /**
     * Each selected channel or meter source becomes a new MeasurePos in this structure, fed by one
     * MPDataSource that points at the same channel or meter and has the same validity span. The
     * source is then relinked to the new MeasurePos.
     */
    public void convertToMeasurePos() {
    	try {
    		DBObjectList<StructureDataSource> list=channelOrMeterSources();
    		MeasurePos measurePos=null;
    		for (StructureDataSource source : list) {
    			measurePos=structure.createMeasurePos(source.getMedium());
    			measurePos.setName(source.getName());
    			measurePos.setPeriod(source.getPeriod());
    			// The new MeasurePos is always marked as incoming, whatever the source was.
    			measurePos.setIsIn(true);
    			measurePos.setMeasureType(source.getMeasureType());
    			// Stored before the MPDataSource is created, so it exists when the child is
    			// attached to it.
    			measurePos.store();
    			MPDataSource mpDataSource=measurePos.createMPDataSource();
    			if (source.getChannel()!=null) {
    				mpDataSource.setChannel(source.getChannel());
    				measurePos.setMeterName(source.getChannel().getMeterName());
    				measurePos.setOBISName(source.getChannel().getOBIS());
    				// The meter and OBIS names are set after the first store, so they need a
    				// second store to be written.
    				if (measurePos.exists()) {
    					measurePos.store();
    				}
    			} else if (source.getMeter()!=null) {
    				mpDataSource.setMeter(source.getMeter());
    				measurePos.setMeterName(source.getMeter().getMeterNumber());
    				measurePos.setOBISName(source.getMeter().getOBIS());
    				if (measurePos.exists()) {
    					measurePos.store();
    				}
    			}
    			mpDataSource.setValidFrom(source.getValidFrom());
    			mpDataSource.setValidTill(source.getValidTill());
    			mpDataSource.setName(source.getName());
    			mpDataSource.setIsIn(true);
    			mpDataSource.store();
    			// The source row now points at the MeasurePos instead of standing alone; its
    			// channel or meter link is left as it was.
    			source.setMeasurePos(measurePos);
    			source.store();
    			// The panel and main tree are reloaded once per converted source, not once after
    			// the loop.
    			panel.reload();
    			panel.reloadMainTree();
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    /**
     * Puts the selected rows on the shared clipboard as objects, in selection order; nothing
     * happens when no row is selected.
     */
    public void copy() {
        try {
            StructureDataSource structureDataSource = null;
            ArrayList<Object> list=new ArrayList<Object>();
            int[] sel = getRealSelectedRows();
            if (sel!=null && sel.length>0) {
                for (int i=0;i<sel.length;i++) {
                    structureDataSource = model.getRow(sel[i]);
                    list.add(structureDataSource);
                }
                ClipBoard.addToClip(list);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The paste item is disabled first because the clip list is cleared at the end; an exception
     * midway leaves the list uncleared while the item stays disabled.
     */
    public void paste() {
        miPasteObject.setEnabled(false);
        StructureDataSource structureDataSource=null;
        try {
            // Data sources are deep-copied through paste(StructureDataSource); meters and channels
            // are added as new sources only when the structure does not yet hold them, and other
            // object types are skipped.
            for (Object object : ClipBoard.clipList()) {
                if (object instanceof StructureDataSource) {
                    structureDataSource=(StructureDataSource)object;
                    paste(structureDataSource);
                } else if (object instanceof Meter) {
                	Meter meter=(Meter)object;
                    // Nur Zähler, die noch nicht enthalten sind, werden angefügt
                    if (!structure.hasMeter(meter)) {
                        // Meters and channels from the clipboard get a fixed validity span built
                        // from the calendar, not one taken from the copied object.
                        Calendar c=Calendar.getInstance();
                        c.set(Calendar.YEAR,2020);
                        c.set(2020,0,1,0,0,0);
                        long from=c.getTimeInMillis();

                        c.set(2100,0,1,0,0,0);
                        long till=c.getTimeInMillis();
                    	createNewStructureDataSource(meter,from,till);
                    }
                } else if (object instanceof Channel) {
                	Channel channel=(Channel)object;
                    // Nur Kanäle, die noch nicht enthalten sind, werden angefügt
                    if (!structure.hasChannel(channel)) {
                        Calendar c=Calendar.getInstance();
                        c.set(Calendar.YEAR,2020);
                        c.set(2020,0,1,0,0,0);
                        long from=c.getTimeInMillis();

                        c.set(2100,0,1,0,0,0);
                        long till=c.getTimeInMillis();
                    	createNewStructureDataSource(channel,from,till);
                    }
                }
            }
            // Reloads the model from the structure so that rows created here, which were not all
            // announced to the view, become visible.
            reload();
            ClipBoard.clearClipList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each StructureDataSource whose name is free in this structure is pasted and its original is
     * deleted; the others stay where they are. A failed delete is logged
     * and the loop goes on. Meters and channels on the clip list are ignored here, and the table
     * is not reloaded.
     */
    public void cutAndPaste() {
        miPasteObject.setEnabled(false);
        StructureDataSource structureDataSource=null;
        try {
            for (Object object : ClipBoard.clipList()) {
                if (object instanceof StructureDataSource) {
                    structureDataSource=(StructureDataSource)object;
                    if (!checkName(structureDataSource)) {
                        continue;
                    }
                    paste(structureDataSource);
                    try {
                        structureDataSource.delete();
                    } catch (Exception ex) {
                    	ex.printStackTrace();
                    }
                }
            }
            ClipBoard.clearClipList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing is pasted when a source with the same name already exists in this structure. Only
     * MeasurePos and Channel sources are handled; any other type is skipped without notice.
     */
    public void paste(StructureDataSource structureDataSource) throws Exception {
        if (checkName(structureDataSource)) {
            // Quelle ist eine Messstelle: Messstelle mit allen Unterobjekten kopieren
            if (structureDataSource.getType()==DBObject.MEASUREPOS) {
                MeasurePos oldMeasurePos=structureDataSource.getMeasurePos();
                // The copy belongs to this structure; its fields are set from the old MeasurePos
                // and its net is cleared, so the copy stands alone and delStructureDataSource can
                // later delete it with its last source.
                MeasurePos measurePos=oldMeasurePos.copy(structure);
                measurePos.setMedium(oldMeasurePos.getMedium());
                measurePos.setName(oldMeasurePos.getName());
                measurePos.setDescription(oldMeasurePos.getDescription());
                measurePos.setMaxValue(oldMeasurePos.getMaxValue());
                measurePos.setMinValue(oldMeasurePos.getMinValue());
                measurePos.setNet(null);
                measurePos.setPeriod(oldMeasurePos.getPeriod());
                measurePos.setType(oldMeasurePos.getType());
                measurePos.setIsIn(oldMeasurePos.isIn());
                measurePos.store();
                MPDataSource mpDataSource=null;
                // Each MPDataSource is copied with its formulas and source data; it is stored
                // before its children are copied from it and stored again afterwards.
                for (MPDataSource oldMPData : oldMeasurePos.mpDataSources()) {
                    mpDataSource=oldMPData.copy(measurePos);
                    mpDataSource.setChannel(oldMPData.getChannel());
                    mpDataSource.setName(oldMPData.getName());
                    mpDataSource.setDescription(oldMPData.getDescription());
                    mpDataSource.setFixValue(oldMPData.getFixValue());
                    mpDataSource.setFormula(oldMPData.getFormula());
                    mpDataSource.setIsIn(oldMPData.isIn());
                    mpDataSource.setMeter(oldMPData.getMeter());
                    // The source MeasurePos reference is copied as is, so the copy still points at
                    // the same source as the original.
                    mpDataSource.setSourceMeasurePos(oldMPData.getSourceMeasurePos());
                    mpDataSource.setType(oldMPData.getType());
                    mpDataSource.setValidFrom(oldMPData.getValidFrom());
                    mpDataSource.setValidTill(oldMPData.getValidTill());
                    mpDataSource.store();
                    MPFormula mpFormula=null;
                    for (MPFormula d:oldMPData.mpFormulas()) {
                    	mpFormula=d.copy(mpDataSource);
                    	mpFormula.setChannel(d.getChannel());
                    	mpFormula.setDescription(d.getDescription());
                    	mpFormula.setMeasurePos(d.getMeasurePos());
                    	mpFormula.setName(d.getName());
                    	mpFormula.store();
                    }
                    MPSourceData mpSourceData=null;
                    for (MPSourceData d:oldMPData.mpSourceDatas()) {
                    	mpSourceData=d.copy(mpDataSource);
                    	mpSourceData.setMeterCount(d.getMeterCount());
                    	mpSourceData.setDescription(d.getDescription());
                    	mpSourceData.setType(d.getType());
                    	mpSourceData.setName(d.getName());
                    	mpSourceData.setValue(d.getValue());
                    	mpSourceData.store();
                    }
                    mpDataSource.store();
                }

                MPFactor mpFactor=null;
                // Factors are copied with the copy() call alone, with no fields set afterwards.
                for (MPFactor f:oldMeasurePos.mpFactors()) {
                	mpFactor=f.copy(measurePos);
                	mpFactor.store();
                }
                // The new source row points at the copied MeasurePos and keeps the pasted row's
                // validity span.
                createNewStructureDataSource(measurePos,structureDataSource.getValidFrom(),
                        structureDataSource.getValidTill());
            } else if (structureDataSource.getType()==DBObject.CHANNEL) {
                // Quelle ist ein Kanal
                Channel channel=structureDataSource.getChannel();
                FODebug.p("Channel: "+channel.getName());
                // A channel is not copied: the new row refers to the same Channel object as the
                // pasted one.
                StructureDataSource s=createNewStructureDataSource(channel,structureDataSource.getValidFrom(),structureDataSource.getValidTill());
                s.setName(structureDataSource.getName());
                s.setMeasureType(structureDataSource.getMeasureType());
                // Stores every row held by the model, not only the new one, so other pending edits
                // in the table are written too.
                storeStructureDataSources();

                FODebug.p("S: "+s.getName()+" "+s.getStructure().getName()+" "+s.getid());
            }
        }
    }

    /**
     * Returns false when any source already in the structure has the same name ignoring case, so
     * "Meter1" clashes with "meter1". An exception ends the scan with the result found so far.
     */
    public boolean checkName(StructureDataSource structureDataSource) {
        boolean ret=true;
        try {
            for (StructureDataSource s:structure.structureDataSources()) {
                if (structureDataSource.getName().equalsIgnoreCase(s.getName())) {
                    ret=false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Column sizes are set only for a SourceTableModel; any other model keeps its own layout,
     * because initColumnSizes expects at least 13 columns.
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        if (model instanceof SourceTableModel)
            initColumnSizes();
    }

    public void reload() {
        if (model != null) {
            model.reload();
        }
    }

    /**
     * Auto-resize is off so these widths hold; their sum is 30 + 140 + 140 + 200 + 150 + 50 + 6 ×
     * 150 + 300 = 1910 pixels.
     */
    public void initColumnSizes() {
        setAutoResizeMode(AUTO_RESIZE_OFF);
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
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(5);
        column.setPreferredWidth(50);
        column = getColumnModel().getColumn(6);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(7);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(8);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(9);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(10);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(11);
        column.setPreferredWidth(150);
        column = getColumnModel().getColumn(12);
        column.setPreferredWidth(300);
    }
    
    /**
     * ClipBoardClient callback: objects arrived on the clipboard, so paste becomes possible.
     */
    public void clipBoardDataAdd() {
    	miPasteObject.setEnabled(true);
    }
    
    /**
     * ClipBoardClient callback: the clipboard was emptied, so paste is turned off.
     */
    public void clipBoardDataClear() {
    	miPasteObject.setEnabled(false);
    } 
    
    /**
     * The tooltip shows the related-object text of the row under the mouse; any RuntimeException
     * during the lookup is swallowed and gives no tooltip.
     */
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        Point p = e.getPoint();
        int rowIndex = rowAtPoint(p);
        columnAtPoint(p);
        try {
            if (rowIndex>=0) {
                StructureDataSource s=model.getRow(rowIndex);
                tip = s.getRelObjectTextAsAlt();
            }
        } catch (RuntimeException e1) {
        }
        return tip;
    }

    /**
     * The edit item follows the selection, but only once it has settled: it is enabled for rows
     * with a MeasurePos or a Channel and disabled for all other rows.
     */
    public void valueChanged(ListSelectionEvent e) {
       super.valueChanged(e);
       int i = getRealSelectedRow();
       if (!e.getValueIsAdjusting() && i >= 0) {
           StructureDataSource structureDataSource = model.getRow(
               i);
           if (structureDataSource.getMeasurePos() != null) {
               enableEdit(true);
           } else if (structureDataSource.getChannel() != null) {
               enableEdit(true);
           } else {
               enableEdit(false);
           }


       }

   }


}
