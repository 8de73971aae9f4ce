/*
 * Lists media in a JList backed by a DefaultListModel and reports the chosen one to a
 * MediumListListener. User selections arrive through the adapter at jList_valueChanged, while
 * addMedium and remove change the selection themselves and call the listener directly. The model
 * is created either by init, which fills it from the factory, or by initTest, which leaves it
 * empty in the no-argument constructor.
 */
package frontoffice.Gui.Measure.Medium;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class MediumListPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
    private static final long serialVersionUID = -6556553982422997221L;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList<Medium> jList = new JList<>();
    DBFactory factory = null;
    DefaultListModel<Medium> model = null;

    MediumListListener listener = null;
    JLabel jLabel1 = new JLabel();

    public MediumListPanel() {
        super();
        try {
            jbInit();
            // Without a factory, this only installs an empty model.
            initTest();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public MediumListPanel(DBFactory factory, MediumListListener listener) {
        this.listener = listener;
        this.factory = factory;
        try {
            jbInit();
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jList.addListSelectionListener(new MediumListPanel_jList_listSelectionAdapter(this));
        jLabel1.setText(res.getString("medien_"));
        add(jScrollPane1, BorderLayout.CENTER);
        add(jLabel1, BorderLayout.NORTH);
        jScrollPane1.getViewport().add(jList, null);
    }

    public void initTest() {
        model = new DefaultListModel<>();
        jList.setModel(model);
    }

    /**
     * With a null factory no model is created, so model stays null and the list keeps its default
     * empty contents; a failure while reading mediums keeps the entries added up to that point.
     */
    public void init() {
        if (factory != null) {
            model = new DefaultListModel<>();
            jList.setModel(model);
            try {
                for (Medium medium : factory.mediums()) {
                    model.addElement(medium);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The listener is also called directly, so it is notified even when the selection does not
     * change.
     */
    public void addMedium(Medium medium) {
        model.addElement(medium);
        int i = model.indexOf(medium);

        jList.setSelectedIndex(i);
        listener.mediumChanged(medium);
    }

    void jList_valueChanged(ListSelectionEvent e) {
        // Only non-adjusting events that leave an entry selected reach the listener. Code that
        // selects programmatically also notifies the listener itself.
        if (e.getValueIsAdjusting() == false && jList.getSelectedValue() != null) {
            listener.mediumChanged(jList.getSelectedValue());
        }
    }

    /**
     * Reselects the entry above the removed one and reports it: removing index 3 selects index 2.
     * Removing the first entry (index 0) or one not in the list (index -1) selects nothing new and
     * notifies no one.
     */
    public void remove(Medium medium) {
        int i = model.indexOf(medium);
        model.removeElement(medium);
        if (i - 1 >= 0) {
            jList.setSelectedIndex(i - 1);
            listener.mediumChanged(jList.getSelectedValue());
        }
    }

    /**
     * Forces a relayout and repaint so that names edited and saved become visible in the list.
     */
    public void refresh() {
        this.invalidate();
        paint(getGraphics());
        validate();
    }
}
