/*
 * Scrollable, labelled list of a structure's child structures that reports each completed
 * selection change to a SubStructureListListener. The list is filled once in init from
 * structure.childs(), while the no-argument constructor gives an empty model. Selection events
 * reach the panel through a separate adapter class that calls jList_valueChanged.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class SubStructureListPanel extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    private static final long serialVersionUID = -6516553982422997221L;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList jList = new JList();
    DBFactory factory = null;
    Structure structure = null;
    DefaultListModel model = null;
    SubStructureListListener listener = null;
    JLabel jLabel1 = new JLabel();

    /**
     * Builds the UI with an empty model and no structure, factory or listener.
     */
    public SubStructureListPanel() {
        try {
            jbInit();
            initTest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The structure must be non-null, since its factory is read first; UI or loading failures are
     * printed, not thrown.
     */
    public SubStructureListPanel(Structure structure, SubStructureListListener listener) {
        this.listener = listener;
        this.structure = structure;
        this.factory = structure.getDBFactory();
        try {
            jbInit();
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jList.addListSelectionListener(new SubStructureListPanel_jList_listSelectionAdapter(this));
        jLabel1.setText(res.getString("objekte_"));
        this.add(jScrollPane1, BorderLayout.CENTER);
        this.add(jLabel1, BorderLayout.NORTH);
        jScrollPane1.getViewport().add(jList, null);
    }

    public void initTest() {
        model = new DefaultListModel();
        jList.setModel(model);
    }

    /**
     * Replaces the model with a fresh one holding each child in the order childs() returns. Does
     * nothing when the factory is null, and a failure while reading keeps the children added so
     * far.
     */
    public void init() {
        if (factory != null) {
            model = new DefaultListModel();
            jList.setModel(model);
            try {
                for (Structure child : structure.childs())
                    model.addElement(child);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    void jList_valueChanged(ListSelectionEvent e) {
        // Only the final event of a selection change is forwarded; events whose value is still
        // adjusting are not. The selected value can be null.
        if (!e.getValueIsAdjusting())
            listener.subStructureChanged((Structure) jList.getSelectedValue());
    }

    /**
     * Forces a relayout and an immediate paint of the panel.
     */
    public void refresh() {
        this.invalidate();
        paint(getGraphics());
        this.validate();
    }
}
