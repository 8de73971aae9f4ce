/*
 * Swing panel for choosing the data sources of one user view. The add button opens a
 * SourceSelectDialog and turns each chosen DBObject into a stored UserObject. The remove and sort
 * buttons pass the work to the UserObjectTable, whose UserObjectTableModel is bound to the
 * inherited userView. A label states the minimum and maximum source counts taken from the view's
 * UserViewType. Change notices go through panelHasChanged to the owning UserViewPanel, and save
 * stores the userView itself.
 */
package frontoffice.Gui.User;

import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.User.UserObject;
import frontoffice.Database.User.UserViewType;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.User.SourceSelect.SourceSelectDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class UserSourcePanel extends BasicParaPanel implements PanelControlListener {

    private static final long serialVersionUID = 1465412151554L;
    /**
     * Built in init with this panel as both arguments, the second as PanelControlListener, so its
     * change notices arrive at panelHasChanged.
     */
    PanelControl panelControl = null;
    private JButton jBAdd;
    private JScrollPane scrollPane;
    private JButton bRemove;
    /**
     * Created in init rather than in a getter, so it stays null when the panel comes from the
     * no-argument constructor or when init fails.
     */
    UserObjectTable table = null;
    /**
     * Bound to the inherited userView in init; addObject calls reload on it after storing new
     * sources, so the table shows what was stored.
     */
    UserObjectTableModel model = null;
    private JPanel panel;
    private JButton bParentDown;
    private JButton bParentUp;
    private JButton bNameDown;
    private JButton bNameUp;
    private JLabel label;
    private JButton btnobjekt;
    private JButton btnobject;
    private JLabel lCount;
    /**
     * Copied from the view type by initCountText; used only to build the hint text, not to limit
     * how many sources can be added.
     */
    int minCount = 0;
    int maxCount = 0;

    /**
     * Calls only super(), so init is skipped and table, model and panelControl stay null.
     */
    public UserSourcePanel() {
        super();
    }

    /**
     * init runs after the superclass constructor, so the inherited userView, userViewFrame and
     * factory it reads must be set up by then.
     */
    public UserSourcePanel(UserViewPanel userViewPanel) {
        super(userViewPanel);
        init();
    }

    /**
     * The null layout means every child places itself with setBounds in its getter; a component
     * added without bounds would not show.
     */
    public void jbInit() {
        this.setLayout(null);
        this.add(getJBAdd());
        this.add(getScrollPane());
        this.add(getBRemove());
        this.add(getPanel());
        this.add(getLabel());
        this.add(getLCount());
    }

    /**
     * Order matters: the model is created and set on the table before the table goes into the
     * scroll pane, and initCountText comes last because it reads the view type. Any exception is
     * printed and swallowed, which can leave later fields null.
     */
    public void init() {
        try {
            panelControl = new PanelControl(this, this);
            table = new UserObjectTable();
            model = new UserObjectTableModel(userView);
            table.setModel(model);
            getScrollPane().setViewportView(table);
            panelControl.save();
            initCountText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the hint wording from the view type's counts. For example, min 2 and max 2 gives the
     * "two sources" text, min 3 and max 3 gives "Bitte 3 Quellen wählen.", and min 1 and max 5
     * gives "at least one and at most 5". Any other unequal pair uses the numeric form, so min 0
     * and max 4 reads "mindestens 0 und maximal 4".
     */
    public void initCountText() {

        String text = "";

        UserViewType v = userView.getUserViewType();
        minCount = v.getMinSourceCount();
        maxCount = v.getMaxSourceCount();

        // Equal bounds mean an exact count is required, so only one number is shown.
        if (minCount == maxCount) {
            if (minCount == 1) {
                text = "Bitte eine Quelle w\u00e4hlen.";
            } else if (minCount == 2) {
                text = "Bitte zwei Quellen w\u00e4hlen.";
            } else {
                text = "Bitte " + minCount + " Quellen w\u00e4hlen.";
            }
        } else {
            if (minCount == 1) {
                text = "Bitte mindestens eine und maximal " + maxCount + " Quellen w\u00e4hlen.";
            } else {
                text = "Bitte mindestens " + minCount + " und maximal " + maxCount + " Quellen w\u00e4hlen.";
            }
        }

        getLCount().setText(text);
    }

    /**
     * Only the userView itself is stored here. New and removed sources are handled by addObject
     * and the table when those buttons are used. An exception is printed and not passed on, so the
     * caller cannot tell that the store failed.
     */
    public void save() {
        try {
            int i = 0;
            UserObject userObject = null;

            FODebug.println("userView:" + userView.getName() + " " + userView.getid() + " " + userView.exists());

            userView.store();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the flag to the owning UserViewPanel, which enables or disables its save button with
     * it.
     */
    public void panelHasChanged(boolean flag) {
        userViewPanel.panelHasChanged(flag);
    }

    protected JButton getJBAdd() {
        if (jBAdd == null) {
            jBAdd = new JButton("Hinzuf\u00fcgen");
            jBAdd.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    addObject();
                }
            });
            jBAdd.setBounds(183, 33, 115, 23);
        }
        return jBAdd;
    }

    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setBounds(183, 68, 598, 346);
        }
        return scrollPane;
    }

    protected JButton getBRemove() {
        if (bRemove == null) {
            bRemove = new JButton("Entfernen");
            bRemove.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    removeObject();
                }
            });
            bRemove.setBounds(692, 33, 89, 23);
        }
        return bRemove;
    }

    /**
     * The table decides which rows to remove; this panel does not reload the model afterwards.
     */
    public void removeObject() {
        table.remove();
    }

    /**
     * The selection is read as soon as setVisible returns, and an empty selection does nothing.
     * Each new UserObject is stored before the next one asks for its sort number. If a store
     * throws partway through, the objects already stored stay stored and model.reload is skipped,
     * because the exception jumps past it.
     */
    public void addObject() {
        SourceSelectDialog d = new SourceSelectDialog(userViewFrame, factory);
        d.setVisible(true);
        try {
            if (d.getDBObjects().size() > 0) {
                UserObject v = null;
                for (DBObject o : d.getDBObjects()) {
                    v = userView.createUserObject();
                    v.setDBObject(o);
                    // The number comes from the user view, so new sources are numbered after the
                    // ones that already exist.
                    v.setSortNo(v.getUserView().getNextFreeSortNo());
                    v.store();
                }
                model.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titled box that holds all six sort buttons; their bounds are relative to this box, not to
     * the outer panel.
     */
    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout(null);
            panel.setBorder(new TitledBorder(null, "Sortieren", TitledBorder.LEADING, TitledBorder.TOP, null, null));
            panel.setBounds(21, 169, 134, 245);
            panel.add(getBParentDown());
            panel.add(getBParentUp());
            panel.add(getBNameDown());
            panel.add(getBNameUp());
            panel.add(getBtnobjekt());
            panel.add(getBtnobject());
        }
        return panel;
    }

    protected JButton getBParentDown() {
        if (bParentDown == null) {
            // The HTML label shows the down arrow entity next to the text.
            bParentDown = new JButton("<html>Parent &#8595;</html>");
            bParentDown.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The sort runs on a new thread so the click handler returns at once. The wait
                    // cursor and disabled buttons are then set from that thread inside
                    // sortParentDown.
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            sortParentDown();
                        }
                    };
                    t.start();
                }
            });
            bParentDown.setBounds(16, 32, 112, 28);
        }
        return bParentDown;
    }

    protected JButton getBParentUp() {
        if (bParentUp == null) {
            bParentUp = new JButton("<html>Parent &#8593;</html>");
            bParentUp.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            sortParentUp();
                        }
                    };
                    t.start();
                }
            });
            bParentUp.setBounds(16, 63, 112, 28);
        }
        return bParentUp;
    }

    protected JButton getBNameDown() {
        if (bNameDown == null) {
            bNameDown = new JButton("<html>Name &#8595;</html>");
            bNameDown.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            sortNameDown();
                        }
                    };
                    t.start();
                }
            });
            bNameDown.setBounds(16, 174, 112, 28);
        }
        return bNameDown;
    }

    protected JButton getBNameUp() {
        if (bNameUp == null) {
            bNameUp = new JButton("<html>Name &#8593;</html>");
            bNameUp.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    Thread t = new Thread() {

                        @Override
                        public void run() {
                            sortNameUp();
                        }
                    };
                    t.start();
                }
            });
            bNameUp.setBounds(16, 205, 112, 28);
        }
        return bNameUp;
    }

    /**
     * Toggles the four parent/name sort buttons and the remove button. The add button and the two
     * object sort buttons are not touched.
     */
    public void setEnabeButton(boolean enable) {
        getBParentUp().setEnabled(enable);
        getBParentDown().setEnabled(enable);
        getBNameUp().setEnabled(enable);
        getBNameDown().setEnabled(enable);
        getBRemove().setEnabled(enable);
    }

    /**
     * The pattern here is the same for all six sort methods: wait cursor and disabled buttons
     * first. The finally block restores the default cursor and re-enables the buttons even when
     * the table throws. An exception is only printed.
     */
    public void sortParentUp() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabeButton(false);
        try {
            table.sortParentUp();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setEnabeButton(true);
        }
    }

    public void sortParentDown() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabeButton(false);
        try {

            table.sortParentDown();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setEnabeButton(true);
        }
    }

    /**
     * Unlike the parent and name sorts, the object sorts are called straight from the button
     * listener with no extra thread.
     */
    public void sortObjectUp() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabeButton(false);
        try {
            table.sortObjectUp();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setEnabeButton(true);
        }
    }

    public void sortObjectDown() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabeButton(false);
        try {
            table.sortObjectDown();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setEnabeButton(true);
        }
    }

    public void sortNameUp() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabeButton(false);
        try {

            table.sortNameUp();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setEnabeButton(true);
        }
    }

    public void sortNameDown() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setEnabeButton(false);
        try {

            table.sortNameDown();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setEnabeButton(true);
        }
    }

    /**
     * Tells the user that rows can also be reordered by dragging; the drag handling itself is not
     * in this class.
     */
    protected JLabel getLabel() {
        if (label == null) {
            label = new JLabel("<html>Reihenfolge \u00e4ndern mit<br>Drag&Drop</html>");
            label.setBounds(21, 70, 154, 56);
        }
        return label;
    }

    protected JButton getBtnobjekt() {
        if (btnobjekt == null) {
            btnobjekt = new JButton("<html>Objekt &#8595;</html>");
            btnobjekt.addActionListener(new ActionListener() {

                // Runs on the calling listener thread; see sortObjectUp.
                public void actionPerformed(ActionEvent actionevent) {
                    sortObjectUp();
                }
            });
            btnobjekt.setBounds(16, 103, 112, 28);
        }
        return btnobjekt;
    }

    protected JButton getBtnobject() {
        if (btnobject == null) {
            btnobject = new JButton("<html>Objekt &#8593;</html>");
            btnobject.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    sortObjectDown();
                }
            });
            btnobject.setBounds(16, 134, 112, 28);
        }
        return btnobject;
    }

    /**
     * Starts empty; initCountText fills it once the view type is known.
     */
    protected JLabel getLCount() {
        if (lCount == null) {
            lCount = new JLabel("");
            lCount.setBounds(186, 5, 518, 16);
        }
        return lCount;
    }
}
