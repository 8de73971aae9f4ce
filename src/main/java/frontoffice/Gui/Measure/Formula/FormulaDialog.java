/*
 * Dialog for composing a measurement formula. Tree, search and ratio panels on the left supply
 * channels, measure points, structure sources and ratios. A double-click (simpleTreeDoubleClick)
 * or a search hit (addChannel) builds a prefixed variable name, inserts it into jTAFormula and
 * records a FormulaObject in objectList. Each full constructor must create the tree panels and
 * jPFormula before calling jbInit, which places them, and then sets the validity range. OK keeps
 * the text in retFormula, drops objects whose names no longer occur, disposes the dialog and saves
 * the range start. Cancel clears all of it.
 */
package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Formula.FormulaObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureTempSource;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Communication.SearchChannel.AddChannelInterface;
import frontoffice.Gui.Communication.SearchChannel.SmallChannelSearchPanel;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class FormulaDialog extends JDialog implements SimpleTreeListener,
        AddChannelInterface {

    static ResourceBundle res = ResourceBundle
            .getBundle("res.frontoffice.Gui.Measure.Res");
    private static final long serialVersionUID = 6849863878906389431L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    DBFactory factory = null;
    JPanel jPanel1 = new JPanel();
    JSplitPane jSplitPane1 = new JSplitPane();
    JToolBar jToolBar1 = new JToolBar();

    JLabel jLFormula = new JLabel();
    FormulaScrollText jTAFormula = new FormulaScrollText();
    BorderLayout borderLayout2 = new BorderLayout();

    MeasureTreePanel measureTreePanel = new MeasureTreePanel((DBFactory)null);
    ChannelTreePanel channelTreePanel = new ChannelTreePanel((DBFactory)null);
    StructureTreePanel structureTreePanel = new StructureTreePanel(null);
    SelectRatioPanel ratioSelectPanel = null;
    FormulaPanel jPFormula = null;
    JButton jBOK = new JButton();
    Component component1;
    JButton jBCancel = new JButton();
    /**
     * Objects referenced by the formula, shared with callers through objects(); filled on
     * insertion and pruned by OK.
     */
    ArrayList<FormulaObject> objectList = new ArrayList<FormulaObject>();
    /**
     * Null until OK is pressed; Cancel resets it to null, so callers can tell the two outcomes
     * apart.
     */
    String retFormula = null;
    Component component2;
    JXDateTimePicker jFTFrom = new JXDateTimePicker();
    JLabel jLTill = new JLabel();
    JXDateTimePicker jFTTill = new JXDateTimePicker();
    Component component3;
    JLabel jLFrom = new JLabel();
    JTabbedPane jTab = new JTabbedPane();
    Address address = null;
    InitPara initPara = null;
    /**
     * Remembered start of validity in milliseconds; stays 0 when the per-user setting cannot be
     * read.
     */
    long lastFrom = 0;
    MeasurePos measurePos = null;
    SmallChannelSearchPanel smallChannelSearchPanel = null;

    /**
     * Builds only the layout, with the field-initialised panels and no factory; measurePos stays
     * null, so jbInit's ratio-tab check fails inside its own try and the tab is skipped.
     */
    public FormulaDialog(JFrame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FormulaDialog(JFrame parent, MeasurePos mp, String title,
            boolean modal, DBFactory factory, Address address,
            DBObjectList<DBObject> hideList) {
        super(parent, title, modal);
        this.factory = factory;
        this.measurePos = mp;
        try {
            // The setting is keyed by database user and class name and stored in seconds; the
            // 1000L factor keeps the product in long, since an int times 1000 would overflow past
            // about 24.8 days.
            initPara = InitPara.getInitPara(factory.getDBUser(),
                    this.getClass().getCanonicalName());
            lastFrom = 1000L * initPara.getInt("LASTFROM");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // With an address the measure tree is built from that address, otherwise from the whole
        // factory.
        if (address == null) {
            measureTreePanel = new MeasureTreePanel(factory,
                    1, hideList);
        } else {
            measureTreePanel = new MeasureTreePanel(factory,
                    1, address, hideList);
        }
        
        try {
            // The structure tab exists only when the factory has structures; leaving the panel
            // null makes jbInit skip that tab.
            if (factory.structures().size() > 0) {
                structureTreePanel = new StructureTreePanel(factory,
                    4, hideList);
                structureTreePanel.addListener(this);
            }   else {
                structureTreePanel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The ratio tab needs a structure with at least one ratio relation; jbInit repeats
            // this test before adding the panel.
            if (mp.getStructure() != null
                    && mp.getStructure().structureRatioRels().size() > 0) {
                ratioSelectPanel = new SelectRatioPanel(this, mp.getStructure());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        channelTreePanel = ChannelTreePanel.create(factory);
        measureTreePanel.addListener(this);
        channelTreePanel.addListener(this);
        smallChannelSearchPanel = new SmallChannelSearchPanel(parent, factory);
        smallChannelSearchPanel.setAddChannelInterface(this);

        // jPFormula must exist before jbInit adds it to the split pane.
        jPFormula = new FormulaPanel(this, factory);
        try {
            jbInit();
            // Default start: 00:00 on 1 January of the previous year, e.g. a current year Y gives
            // 1 January of Y-1; milliseconds are not cleared.
            Calendar d = Calendar.getInstance();
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.MONTH, 0);
            d.set(Calendar.DATE, 1);
            d.add(Calendar.YEAR, -1);
            // 1000 * 1000 ms is 1000 s, so any saved value above 1000 seconds replaces the
            // default; an unset value of 0 falls back to it.
            if (lastFrom > 1000 * 1000) {
                jFTFrom.setDate(new Date(lastFrom));
            }   else {
                jFTFrom.setDate(d.getTime());
            }
            // The same calendar moved to year 2100 gives an end of 1 January 2100, 00:00.
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the previous constructor, but the channel tree shows only the given device locations
     * under a node named "Root".
     */
    public FormulaDialog(JFrame parent, MeasurePos mp, String title,
            boolean modal, DBFactory factory,
            DBObjectList<DeviceLocation> list, Address address,
            DBObjectList<DBObject> hideList) {
        super(parent, title, modal);
        this.factory = factory;
        this.measurePos = mp;
        try {
            initPara = InitPara.getInitPara(factory.getDBUser(),
                    this.getClass().getCanonicalName());
            lastFrom = 1000L * initPara.getInt("LASTFROM");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (address == null) {
            measureTreePanel = new MeasureTreePanel(factory,
                    1, hideList);
        } else {
            measureTreePanel = new MeasureTreePanel(factory,
                    1, address, hideList);
        }
        try {
            if (factory.structures().size() > 0) {
                structureTreePanel = new StructureTreePanel(factory,
                    4, hideList);
                structureTreePanel.addListener(this);
            }   else {
                structureTreePanel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mp.getStructure() != null
                    && mp.getStructure().structureRatioRels().size() > 0) {
                ratioSelectPanel = new SelectRatioPanel(this, mp.getStructure());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        channelTreePanel = new ChannelTreePanel(factory, list, "Root");
        measureTreePanel.addListener(this);
        channelTreePanel.addListener(this);
        smallChannelSearchPanel = new SmallChannelSearchPanel(parent, factory);
        smallChannelSearchPanel.setAddChannelInterface(this);

        jPFormula = new FormulaPanel(this, factory);
        try {
            jbInit();
            Calendar d = Calendar.getInstance();
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.MONTH, 0);
            d.set(Calendar.DATE, 1);
            d.add(Calendar.YEAR, -1);
            if (lastFrom > 1000 * 1000) {
                jFTFrom.setDate(new Date(lastFrom));
            }   else {
                jFTFrom.setDate(d.getTime());
            }
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
     * Constructor if MeasurePos contains values
     */

    public FormulaDialog(JFrame parent, MeasurePos mp, String title,
            boolean modal, MPDataSource mDataSource, Address address,
            DBObjectList<DBObject> hideList) {
        // Used when a data source already holds a formula; the factory is taken from the data
        // source.
        super(parent, title, modal);
        this.measurePos = mp;
        this.factory = mDataSource.getDBFactory();
        try {
            initPara = InitPara.getInitPara(factory.getDBUser(),
                    this.getClass().getCanonicalName());
            lastFrom = 1000L * initPara.getInt("LASTFROM");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        FODebug.timing();
        // Existing formula objects are loaded first, so name de-duplication and OK pruning see
        // them.
        objects().addAll(mDataSource.formulaObjects());
        if (address == null) {
            measureTreePanel = new MeasureTreePanel(factory,
                    1, hideList);
        } else {
            measureTreePanel = new MeasureTreePanel(factory,
                    1, hideList);
        }
        
        try {
            if (factory.structures().size() > 0) {
                // Unlike the other constructors, the structure tree here gets no hideList.
                structureTreePanel = new StructureTreePanel(factory,
                    4);
                structureTreePanel.addListener(this);
            }   else {
                structureTreePanel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mp.getStructure() != null
                    && mp.getStructure().structureRatioRels().size() > 0) {
                ratioSelectPanel = new SelectRatioPanel(this, mp.getStructure());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        measureTreePanel.addListener(this);
        channelTreePanel = new ChannelTreePanel(factory);
        channelTreePanel.addListener(this);

        smallChannelSearchPanel = new SmallChannelSearchPanel(parent, factory);
        smallChannelSearchPanel.setAddChannelInterface(this);

        jPFormula = new FormulaPanel(this, mDataSource.getDBFactory());
        try {
            jbInit();
            // checkFormula runs before the variables are read; each MPFormula is registered with
            // the text area before setText, so its names count as variables.
            mDataSource.checkFormula();
            for (MPFormula f : mDataSource.mpFormulas()) {
                jTAFormula.addVariable(f.getName(), f.getObject());
            }
            jTAFormula.setText(mDataSource.getFormula());
            // The stored range is used only when it is valid: a positive start and an end after
            // the start; otherwise the defaults below apply.
            if (mDataSource.getValidFrom() > 0
                    && mDataSource.getValidTill() > mDataSource.getValidFrom()) {
                jFTFrom.setDate(new Date(mDataSource.getValidFrom()));
                jFTTill.setDate(new Date(mDataSource.getValidTill()));
            }   else {
                Calendar d = Calendar.getInstance();
                d.set(Calendar.SECOND, 0);
                d.set(Calendar.MINUTE, 0);
                d.set(Calendar.HOUR_OF_DAY, 0);
                // Here the month is set to February and the day of the month is left as today's,
                // so the default start differs from the other constructors.
                d.set(Calendar.MONTH, 1);
                d.add(Calendar.YEAR, -1);
                if (lastFrom > 1000 * 1000) {
                    jFTFrom.setDate(new Date(lastFrom));
                }   else {
                    jFTFrom.setDate(d.getTime());
                }
                d.set(Calendar.YEAR, 2100);
                jFTTill.setDate(d.getTime());
            }
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Manual test constructor: prints the caller's stack, connects through initFactoryTest and
     * builds the panels without structure or ratio tabs; the new frame only parents the search
     * panel.
     */
    public FormulaDialog() {
        Thread.dumpStack();
        getContentPane().setPreferredSize(new Dimension(660, 490));
        JFrame frame = new JFrame();
        frame.setPreferredSize(new Dimension(700, 600));
        initFactoryTest();

        DBObjectList<DBObject> hideList = null;
        measureTreePanel = new MeasureTreePanel(factory,
            1, hideList);
        measureTreePanel.addListener(this);
        channelTreePanel = new ChannelTreePanel(factory);
        channelTreePanel.addListener(this);
        smallChannelSearchPanel = new SmallChannelSearchPanel(frame, factory);
        smallChannelSearchPanel.setAddChannelInterface(this);
        jPFormula = new FormulaPanel(this, factory);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getRetFormula() {
        return retFormula;
    }

    /**
     * Returns the live list, not a copy; the constructors, clearFormula and the OK handler all
     * change it in place.
     */
    public ArrayList<FormulaObject> objects() {
        return objectList;
    }

    /**
     * Data is valid from
     */

    public long getValidFrom() {
        // Milliseconds since the epoch of the date chosen in the start picker.
        return jFTFrom.getDate().getTime();
    }

    /**
     * Data is valid till
     */

    public long getValidTill() {
        return jFTTill.getDate().getTime();
    }

    /**
     * Connects to a fixed test database and keeps its factory; on failure factory stays null.
     */
    public void initFactoryTest() {
        try {
            DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb",
                    "Administrator", "<db-password>");
            factory = c.getFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the layout from panels the constructor has already created; the tab order is
     * channels, search, optional structures, measure points, optional ratios.
     */
    private void jbInit() throws Exception {
        component1 = Box.createHorizontalStrut(8);
        component2 = Box.createHorizontalStrut(8);
        component3 = Box.createHorizontalStrut(8);
        panel1.setPreferredSize(new Dimension(650, 500));
        panel1.setLayout(borderLayout1);
        jLFormula.setText(res.getString("formel_"));
        jPanel1.setPreferredSize(new Dimension(10, 80));
        jPanel1.setLayout(borderLayout2);
        jTAFormula.setBorder(BorderFactory.createEtchedBorder());
        jTAFormula.setText("");
        jTAFormula.setLineWrap(true);
        jTAFormula.setRows(3);
        jBOK.setText("OK");
        jBOK.addActionListener(new FormulaDialog_jBOK_actionAdapter(this));
        jBCancel.setText(res.getString("abbrechen"));
        jBCancel
                .addActionListener(new FormulaDialog_jBCancel_actionAdapter(this));
        jLTill.setText(res.getString("bis_"));
        jLFrom.setText(res.getString("gueltig_von"));
        getContentPane().add(panel1);
        panel1.add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel1.add(jLFormula, java.awt.BorderLayout.WEST);
        panel1.add(jSplitPane1, java.awt.BorderLayout.CENTER);
        panel1.add(jToolBar1, java.awt.BorderLayout.SOUTH);
        jPanel1.add(jTAFormula, java.awt.BorderLayout.CENTER);
        jTab.add(channelTreePanel, res.getString("kanaele"));
        jTab.add(smallChannelSearchPanel, res.getString("suche"));
        if (structureTreePanel != null) {
            jTab.add(structureTreePanel, res.getString("objekte"));
        }
        jTab.add(measureTreePanel, res.getString("messstellen"));
        // This try keeps a null measurePos or a failing structure lookup from stopping the rest of
        // the layout.
        try {
            if (measurePos.getStructure() != null
                    && measurePos.getStructure().structureRatioRels().size() > 0) {
                jTab.add(ratioSelectPanel, res.getString("kennzahlen"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jSplitPane1.add(jTab, JSplitPane.LEFT);
        jSplitPane1.add(jPFormula, JSplitPane.RIGHT);
        // Gives the selection tabs 420 pixels; the formula panel gets the rest.
        jSplitPane1.setDividerLocation(420);
        jBOK.setPreferredSize(new Dimension(80, 30));
        jBCancel.setPreferredSize(new Dimension(130, 30));
        jFTFrom.setPreferredSize(new Dimension(150, 25));
        jFTTill.setMinimumSize(new Dimension(145, 22));
        jFTTill.setPreferredSize(new Dimension(150, 25));
        jToolBar1.add(component2, null);
        jToolBar1.add(jLFrom, null);
        jToolBar1.add(jFTFrom, null);
        jToolBar1.add(jLTill, null);
        jToolBar1.add(jFTTill, null);
        jToolBar1.add(component3, null);
        jToolBar1.add(jBOK, null);
        jToolBar1.add(component1, null);
        jToolBar1.add(jBCancel, null);
    }

    /**
     * Clears the formula text, its variables, objectList and retFormula before disposing, so
     * getRetFormula returns null afterwards.
     */
    void jBCancel_actionPerformed(ActionEvent e) {
        clearFormula();
        dispose();
    }

    /**
     * Write to formula text area
     */

    public void writeFormula(String text) {
        // Appends raw text such as operators without registering a variable.
        jTAFormula.addString(text);
        jTAFormula.validate();
    }

    /**
     * Write formula with variable argument
     */

    public void writeFormulaVariable(String text, Object o) {
        // addVariable returns false when the name is already registered; then nothing is inserted
        // and the user is told the name is not unique.
        if (jTAFormula.addVariable(text, o)) {
            jTAFormula.addString(text);
            jTAFormula.validate();
        }   else {
            JOptionPane
                    .showMessageDialog(this, "Name nicht eindeutig.");
        }
    }

    public void clearFormula() {
        jTAFormula.setText("");
        jTAFormula.variables().clear();
        objects().clear();
        retFormula = null;
    }

    public void simpleTreeValueChanged(Object source) {

    }

    /**
     * The name is "MP_" plus the sanitised measure-point name. If a FormulaObject named MP_X
     * exists, the result is MP_X_2. The scan goes on with the new name, so a later MP_X_2 yields
     * MP_X_2_2, but entries checked earlier are not checked again.
     */
    public String getNameForFormula(MeasurePos m) {
        String ret = "MP_" + MPDataSource.getNameForFormula(m.getName());
        for (FormulaObject o : objects()) {
            if (o.getFormulaName().equals(ret)) {
                ret = ret + "_2";
            }
        }
        return ret;
    }
    
    public String getNameForFormula(StructureTempSource m) {
    	String pre = "";
    	// Temperature sources of type TYPE_GRADTAG get the prefix GT_, all others GA_;
    	// de-duplication works as for measure points.
    	if (m.getMyType() == StructureTempSource.TYPE_GRADTAG) {
    		pre = "GT_";
    	}	else {
    		pre = "GA_";
    	}
        String ret = pre + MPDataSource.getNameForFormula(m.getName());
        for (FormulaObject o : objects()) {
            if (o.getFormulaName().equals(ret)) {
                ret = ret + "_2";
            }
        }
        return ret;
    }

    public String getNameForFormula(Channel c) {
        // Channels get the prefix CH_ and the same "_2" de-duplication.
        String ret = "CH_" + MPDataSource.getNameForFormula(c.getName());
        for (FormulaObject o : objects()) {
            if (o.getFormulaName().equals(ret)) {
                ret = ret + "_2";
            }
        }
        return ret;
    }

    /**
     * Picks the name by object type. A StructureDataSource is resolved to its channel first, else
     * to its measure point, else ignored. Ratio relations get KN_ with no de-duplication scan.
     * Unknown types set o to null, so nothing is recorded.
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
        Object o = source;
        String n = null;
        FODebug.p("Objekt: " + source.getClass());
        if (o instanceof MeasurePos) {
            n = getNameForFormula((MeasurePos) o);
            writeFormulaVariable(n, o);
        }   else if (o instanceof Channel) {
            n = getNameForFormula((Channel) o);
            writeFormulaVariable(n, o);
        }   else if (o instanceof StructureTempSource) {
            n = getNameForFormula((StructureTempSource) o);
            writeFormulaVariable(n, o);
        }   else if (o instanceof StructureDataSource) {
            StructureDataSource dataSource = (StructureDataSource) o;
            if (dataSource.getChannel() != null) {
		        o = dataSource.getChannel();
                n = getNameForFormula((Channel) o);
                writeFormulaVariable(n, o);
            }   else if (dataSource.getMeasurePos() != null) {
                o = dataSource.getMeasurePos();
                n = getNameForFormula((MeasurePos) o);
                writeFormulaVariable(n, o);
            }   else {
                o = null;
            }	
        }	else if (o instanceof StructureRatioRel) {
            n = "KN_"
                    + MPDataSource.getNameForFormula(((StructureRatioRel) o)
                            .getName());
            writeFormulaVariable(n, o);
        }   else {
            o = null;
        }
        // The resolved object, not the tree node, is recorded, and only when the list does not
        // already contain it.
        if (o != null && !objectList.contains(o)) {
            objectList.add(new FormulaObject(n, (TimeValueInterface) o));
        }
    }

    public void simpleTreeRightMouse(MouseEvent e, Object source) {

    }

    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    
    /**
     * Called by the channel search panel; the object is recorded before the variable is written.
     */
    public void addChannel(Channel channel) {
        String n = getNameForFormula(channel);
		if (channel != null) {
			objects().add(new FormulaObject(n, channel));
			writeFormulaVariable(n, channel);
		}
	}

    /**
     * Same as the OK handler but keeps every object, without pruning by the formula text.
     */
    void jBOK_actionPerformedAlt(ActionEvent e) {
        retFormula = jTAFormula.getText();
        dispose();
        try {
            initPara.setValue("LASTFROM", (int) (getValidFrom() / 1000));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Calculate the objectList based on the existence of a variable name in the
     * string
     */

    void jBOK_actionPerformed(ActionEvent e) {
        // The text is kept exactly as typed; only the object list is pruned.
        retFormula = jTAFormula.getText();
        ArrayList<FormulaObject> toRemove = new ArrayList<FormulaObject>();
        for (FormulaObject t : objects()) {
            // Case-insensitive substring test: "mp_a" stays while "MP_AB" is present, because
            // "mp_a" occurs inside it.
            if (retFormula.toLowerCase().indexOf(t.getFormulaName().toLowerCase()) < 0) {
                toRemove.add(t);
            }
        }
        objects().removeAll(toRemove);
        // After dispose the range start is saved in seconds as an int, matching the factor of 1000
        // used when it is loaded.
        dispose();
        try {
            initPara.setValue("LASTFROM", (int) (getValidFrom() / 1000));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void simpleTreeNameChanged(Object source) {
        // Nothing to do here
    }

    /**
     * Manual test: opens the dialog for the first data source of measure point "MessF1", prints
     * the objects after it closes and exits the VM.
     */
    public static void main(String[] args) {
        try {
            FODebug.init();
            DBFactory factory = TestFactory.getFactory();
			MeasurePos measurePos = MeasurePos.find(factory, "MessF1");
            MPDataSource source = measurePos.mpDataSources().get(
                    0);
            DBObjectList<DBObject> hideList = null;
            FormulaDialog dialog = new FormulaDialog(new JFrame(),
                    measurePos, "Test", true, source, null, hideList);
            dialog.setAlwaysOnTop(true);
            dialog.setBounds(200, 100, 950, 500);
            FODebug.timing("READY");
            dialog.setVisible(true);
            FODebug.println("" + dialog.objects());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

}
