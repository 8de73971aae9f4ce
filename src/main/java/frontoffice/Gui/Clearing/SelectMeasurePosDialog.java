/*
 * Modal picker that lets the user collect measure positions in a table and choose a validity range
 * for them. Double-clicking a measure position in the measure tree, or an object node in the
 * structure tree, adds that measure position to the table once, and selected rows can be removed
 * with the Delete key. The caller shows the dialog and, after it closes, reads values() and the
 * from and till times. Ok saves the from time for this user so the next dialog opens at it, while
 * Cancel empties the list so nothing is returned.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class SelectMeasurePosDialog extends JDialog implements
                SimpleTreeListener, KeyListener {

	private static final long serialVersionUID = 21851504525780762L;
		JPanel panel1 = new JPanel();
        BorderLayout borderLayout1 = new BorderLayout();
        JPanel jPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JXDateTimePicker jFTFrom = new JXDateTimePicker();
        JLabel jLabel2 = new JLabel();
        JXDateTimePicker jFTTill = new JXDateTimePicker();
        JButton jBOk = new JButton();
        JButton jBCancel = new JButton();
        /**
         * Database access given by the caller or taken from the medium, used to look up the
         * per-user settings.
         */
        DBFactory factory = null;
        JSplitPane jSplitPane1 = new JSplitPane();
        DBObjectTableModel model = null;
        JScrollPane jScrollPane1 = new JScrollPane();
        JTable jTable1 = new JTable();
        /**
         * Placeholder panels that the factory and medium constructors replace before jbInit runs,
         * because jbInit adds whatever panel the field holds at that moment to the tab pane; the
         * plain constructors keep these placeholders.
         */
        MeasureTreePanel measureTreePanel1 = new MeasureTreePanel((DBFactory)null);
        StructureTreePanel structureTreePanel = new StructureTreePanel(null);
        Component component1;
        /**
         * Per-user settings for this class, keyed by the user and the class's canonical name; read
         * at construction and written by the Ok button.
         */
        InitPara initPara = null;
        /**
         * Last saved start time in milliseconds; the settings hold it in seconds.
         */
        long lastFrom = 0;

        static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res"); 


        public SelectMeasurePosDialog(Frame frame, String title,
                        boolean modal) {
                super(frame, title, modal);
                try {
                        jbInit();
                        pack();
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }


        public SelectMeasurePosDialog(Frame frame, String title,
                        boolean modal, DBFactory factory) {
                super(frame, title, modal);
                this.factory = factory;
                try {
                        initPara = InitPara.getInitPara(
                                        factory.getDBUser(), getClass().getCanonicalName()); 
                        // The int seconds are widened to long before multiplying so large values
                        // don't overflow: 1,500,000,000 s becomes 1,500,000,000,000 ms, which is
                        // far beyond int's range.
                        lastFrom = (long) initPara.getInt("LASTFROM") * 1000;
                        measureTreePanel1 = new MeasureTreePanel(factory);
                        measureTreePanel1.addListener(this);
                        structureTreePanel = new StructureTreePanel(factory, 3);
                        structureTreePanel.addListener(this);
                        model = new DBObjectTableModel();
                        jTable1.setModel(model);
                        jTable1.addKeyListener(this);
                        jbInit();
                        pack();

                        // Default start, used when no usable saved start exists: midnight on the
                        // first of January of the previous year.
                        Calendar d = Calendar.getInstance();
                        d.set(Calendar.SECOND, 0);
                        d.set(Calendar.MINUTE, 0);
                        d.set(Calendar.DATE, 1);
                        d.set(Calendar.HOUR_OF_DAY, 0);
                        d.set(Calendar.MONTH, 0);                        
                        d.add(Calendar.YEAR, -1);
                        DateFormat format = new SimpleDateFormat(
                                        "dd.MM.yyyy HH:mm");
                        jFTFrom.setFormats(new DateFormat[] { format});
                        jFTTill.setFormats(new DateFormat[] { format});

                        // Saved values up to 1,000,000 ms (1000 s), 0 included, count as unset and
                        // fall back to the computed default.
                        if (lastFrom > 1000000) {
                                jFTFrom.setDate(new Date(lastFrom));
                        } else {
                                jFTFrom.setDate(d.getTime());
                        }

                        // Reuses the same calendar, moved to the year 2100, as an effectively open
                        // end of the range.
                        d.set(Calendar.YEAR, 2100);                        
                        jFTTill.setDate(d.getTime());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }

        /**
         * Fills the measure tree from one medium only; no structure tree is built, so the
         * structure tab shows the placeholder panel with no listener, and the date pickers keep
         * their default formats.
         */
        public SelectMeasurePosDialog(Frame frame, String title,
                        boolean modal, Medium medium) {
                super(frame, title, modal);
                this.factory = medium.getDBFactory();
                try {
                        initPara = InitPara.getInitPara(
                                        factory.getDBUser(), getClass().getCanonicalName()); 
                        lastFrom = (long) initPara.getInt("LASTFROM") * 1000;   
                        measureTreePanel1 = new MeasureTreePanel(medium);
                        measureTreePanel1.addListener(this);
                        model = new DBObjectTableModel();
                        jTable1.setModel(model);
                        jTable1.addKeyListener(this);
                        jbInit();
                        pack();

                        Calendar d = Calendar.getInstance();
                        d.set(Calendar.SECOND, 0);
                        d.set(Calendar.MINUTE, 0);
                        d.set(Calendar.DATE, 1);
                        d.set(Calendar.HOUR_OF_DAY, 0);
                        d.set(Calendar.MONTH, 0);                        
                        d.add(Calendar.YEAR, -1);
                        if (lastFrom > 1000000) {
                                jFTFrom.setDate(new Date(lastFrom));
                        } else {
                                jFTFrom.setDate(d.getTime());
                        }
                        d.set(Calendar.YEAR, 2100);                        
                        jFTTill.setDate(d.getTime());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }

        /**
         * Builds only the layout, without a database, tree data or table model.
         */
        public SelectMeasurePosDialog() {
                try {
                        jbInit();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * The south bar uses a null layout with absolute bounds, and a split pane puts the tabbed
         * trees on the left and the table on the right, with the divider at 350 pixels.
         */
        private void jbInit() throws Exception {
                component1 = Box.createHorizontalStrut(8);
                component1.setBounds(new Rectangle(0, 0, 0, 0));
                panel1.setLayout(borderLayout1);
                jLabel1.setFont(MyFont.getDefault());
                jLabel1.setBounds(new Rectangle(10, 9, 47, 14));
                jLabel1.setText(res.getString("von"));
                jFTFrom.setBounds(new Rectangle(67, 6, 153, 20));
                jFTFrom.setMinimumSize(new Dimension(125, 20));
                jLabel2.setFont(MyFont.getDefault());
                jLabel2.setBounds(new Rectangle(252, 9, 30, 14));
                jLabel2.setText(res.getString("bis"));
                jFTTill.setBounds(new Rectangle(281, 6, 153, 20));
                jFTTill.setMinimumSize(new Dimension(125, 20));
                jFTTill.addActionListener(new SelectMeasurePosDialog_jFTTill_actionAdapter(
                                this));
                jBOk.setBounds(new Rectangle(455, 6, 45, 23));
                jBOk.setText("Ok");
                jBOk.addActionListener(new SelectMeasurePosDialog_jBOk_actionAdapter(
                                this));
                jBCancel.setBounds(new Rectangle(529, 6, 92, 23));
                jBCancel.setText(res.getString("abbrechen"));
                jBCancel
                                .addActionListener(new SelectMeasurePosDialog_jBCancel_actionAdapter(
                                                this));
                getContentPane().add(panel1);
                jPanel1.setPreferredSize(new Dimension(500, 32));
                panel1.add(jPanel1, java.awt.BorderLayout.SOUTH);
                jPanel1.setLayout(null);
                jPanel1.add(jLabel1, null);
                jPanel1.add(jFTFrom, null);
                jPanel1.add(jLabel2, null);
                jPanel1.add(jFTTill, null);
                jPanel1.add(jBOk, null);
                jPanel1.add(jBCancel, null);
                jPanel1.add(component1, null);
                panel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);
                jSplitPane1.add(jScrollPane1,
                                javax.swing.JSplitPane.RIGHT);
                JTabbedPane tab = new JTabbedPane();
                tab.add(structureTreePanel, "Objekte");
                tab.add(measureTreePanel1, "Messstellen");
                jSplitPane1.add(tab,
                                javax.swing.JSplitPane.LEFT);
                jScrollPane1.setViewportView(jTable1);
                jSplitPane1.setDividerLocation(350);
        }

        @Override
		public void simpleTreeValueChanged(Object source) {
        }

        /** Adds the double-clicked measure position to the table, unless it is already listed. */
        @Override
		public void simpleTreeDoubleClick(MouseEvent e, Object source) {
                if (source instanceof MeasurePos && !model.values().contains(source)) {
    				model.addRow((DBObject) source);
    			}
                // A structure node contributes the measure position linked to it; contains relies
                // on equals, so the same position reached from both trees is listed once.
                if (source instanceof StructureDataSource) {
                	MeasurePos measurePos = ((StructureDataSource) source).getMeasurePos();
                	if (!model.values().contains(measurePos)) {
        				model.addRow(measurePos);
        			}
                }
        }

        @Override
		public void simpleTreeRightMouse(MouseEvent e, Object source) {
        }

        @Override
		public void simpleTreeOneClick(MouseEvent e, Object source) {
        }

        /**
         * Emptying the list before closing makes values() return nothing, so a caller such as
         * SourcePanel adds no sources after Cancel.
         */
        void jBCancel_actionPerformed(ActionEvent e) {
                model.values().clear();
                dispose();
        }

        void jFTTill_actionPerformed(ActionEvent e) {

        }

        /** Returns the value of selected fields from databases. Should be called after dialog is closed. */
        public ArrayList<NameInterface> values() {
                return model.values();
        }

        /**
         * Both times come from the pickers as milliseconds since the epoch.
         */
        public long getValidFrom() {
                return this.jFTFrom.getDate().getTime();
        }

        public long getValidTill() {
                return this.jFTTill.getDate().getTime();
        }

        /**
         * Saves the start time in whole seconds so that the next dialog for this user opens at it;
         * for example, 1,600,000,000,999 ms is stored as 1,600,000,000. A failed save is only
         * printed, and the dialog still closes.
         */
        void jBOk_actionPerformed(ActionEvent e) {
                try {
                        initPara.setValue("LASTFROM", (int) (getValidFrom()/1000));
                } catch (Exception e1) {
                        e1.printStackTrace();
                }
                dispose();
        }

        @Override
		public void simpleTreeNameChanged(Object source) {

        }
        
    /** Search for selected entry and remove it. */
    public void remove() {
    	if (jTable1 == null) {
    		return;
    	}
    	int[] s = jTable1.getSelectedRows();
    	if (s == null) {
    		return;
    	}
    	// Removes rows from the highest selected index down, so earlier removals don't shift the
    	// rows still to go. With rows 1 and 3 selected, row 3 goes first and then row 1; going
    	// upward would remove the former row 4 instead of row 3.
    	for (int i = s.length -1; i >= 0; i--) {
    		FODebug.println("" + i + " " + model.getRow(s[i]));
    		model.removeRow(s[i]);
    	}
    	
    }

	@Override
	public void keyPressed(KeyEvent arg0) {	}

	@Override
	public void keyReleased(KeyEvent arg0) {	}

	@Override
	public void keyTyped(KeyEvent k) {
		// '\177' is the DEL character (0x7F), so typing Delete in the table removes the selected
		// rows.
		if (k.getKeyChar() == '\177') {
			remove();
		}
	}

}
