/*
 * Shows the data sources of one structure in a scrolling list and reports selections to a
 * SourceListListener. The two-argument constructor fills the list from the structure; the
 * no-argument one leaves an empty list and no listener. A selection reaches the listener either
 * from the user, through the list selection adapter, or from code through select.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class SourceListPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

    BorderLayout borderLayout1 = new BorderLayout();

    JScrollPane jScrollPane1 = new JScrollPane();

    JList<StructureDataSource> jList = new JList<>();

    /**
     * Only checked for null in init; when it is null the list is not filled.
     */
    DBFactory factory = null;

    Structure structure = null;

    DefaultListModel<StructureDataSource> model = null;

    /**
     * Null when built with the no-argument constructor.
     */
    SourceListListener listener = null;

    private static final long serialVersionUID = -6556553982422997221L;

    public SourceListPanel() {
        try {
            jbInit();
            initTest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SourceListPanel(Structure st, SourceListListener listener) {
        this.listener = listener;
        structure = st;
        factory = st.getDBFactory();
        try {
            jbInit();
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    JLabel jLabel1 = new JLabel();

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jList.addListSelectionListener(new MediumListPanel_jList_listSelectionAdapter(this));

        jLabel1.setText(res.getString("quellen_"));

        this.add(jScrollPane1, BorderLayout.CENTER);
        this.add(jLabel1, BorderLayout.NORTH);

        jScrollPane1.getViewport().add(jList, null);
    }

    public void initTest() {

        model = new DefaultListModel<>();
        jList.setModel(model);

    }

    /**
     * Each call replaces the model, so repeated calls rebuild the list instead of appending; if
     * reading the sources throws, the entries added before the error stay.
     */
    public void init() {
        if (factory != null) {
            model = new DefaultListModel<>();
            jList.setModel(model);
            try {
                for (StructureDataSource str : structure.structureDataSources()) {
                    model.addElement(str);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Selects the first entry equal to the given source, compared with equals. The listener is
     * told in every case, with whatever is selected afterwards: if nothing matched, the previous
     * selection, or null when there is none.
     */
    public void select(StructureDataSource str) {
        for (int i = 0; i < model.getSize(); i++) {
            StructureDataSource sds = model.elementAt(i);
            if (sds.equals(str)) {
                jList.setSelectedIndex(i);
                break;
            }
        }
        listener.sourceChanged(jList.getSelectedValue());
    }

    void jList_valueChanged(ListSelectionEvent e) {
        // Only the closing non-adjusting event is forwarded. Events fired while the selection
        // is still adjusting are not.
        if (!e.getValueIsAdjusting()) {
            listener.sourceChanged(jList.getSelectedValue());
        }
    }

    /**
     * Paints at once through getGraphics instead of waiting for a queued repaint.
     */
    public void refresh() {
        this.invalidate();
        this.paint(getGraphics());
        this.validate();
    }

}
