/*
 * Top-level panel for managing the user views of a chosen user and location. A button bar at the
 * top selects the user and location and offers save, new view and delete view. A split pane shows
 * a tree of views on the left and an editing area on the right. On construction the last user and
 * location are read back from InitPara and the tree is built for that location. Selecting a node
 * in the tree (this panel is its SimpleTreeListener) decides what the right side shows: an example
 * for a view type, or a type-specific parameter panel for an existing view. Save is passed to that
 * parameter panel, which reports edits back through panelHasChanged.
 */
package frontoffice.Gui.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.User.UserView;
import frontoffice.Database.User.UserViewType;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Security.SingleUserDialog;
import frontoffice.Gui.SimpleTree.DBUserViewTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.User.ISOBarChart.ISOBarChartPanel;
import frontoffice.Gui.User.ISOCompareBarChart.ISOCompareBarChartPanel;
import frontoffice.Gui.User.ISOCompareChart.ISOCompareChartPanel;
import frontoffice.Gui.User.ISOCompareMinMaxChart.ISOCompareMinMaxChartPanel;
import frontoffice.Gui.User.ISOCompareTwoChart.ISOCompareTwoChartPanel;
import frontoffice.Gui.User.ISOCompareYearsChart.ISOCompareYearsChartPanel;
import frontoffice.Gui.User.ISOLimitValueChart.ISOLimitValueChartPanel;
import frontoffice.Gui.User.ISOMultiChart.ISOMultiChartPanel;
import frontoffice.Gui.User.ISOPieChart.ISOPieChartPanel;
import frontoffice.Gui.User.ISOStackBarChart.ISOStackBarChartPanel;
import frontoffice.Gui.User.Location.DBUserLocationDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class UserViewPanel extends JPanel implements SimpleTreeListener {

    private JPanel panel;
    private JButton bChangeUser;
    private JSplitPane splitPane;
    private JPanel panelInput;
    /**
     * Taken from the frame in the constructor; the no-argument constructor leaves it null.
     */
    DBFactory factory = null;
    UserViewFrame userViewFrame = null;
    DBUser dbUser = null;
    /**
     * Chosen location whose views fill the tree; null means the tree area stays empty and new
     * views cannot be created.
     */
    DBUserLocation dbUserLocation = null;
    private JLabel lUser;
    UserView userView = null;
    /**
     * Parameter panel of the currently opened view. Save only reaches it, so it is set to null
     * whenever the right side shows something without one.
     */
    BasicParaPanel basicParaPanel = null;
    ExamplePanel examplePanel = null;
    private JButton bSave;
    private JButton bChangeLocation;
    private JLabel lLocation;
    /**
     * Per-user settings keyed by this class name, holding "dbusername" and "location" between
     * sessions.
     */
    InitPara initPara = null;
    private JPanel treePanel;
    private DBUserViewTreePanel userViewTreePanel;
    private JButton bCreate;
    /**
     * Last view type selected in the tree; createUserView builds new views from it.
     */
    UserViewType userViewType = null;
    private JButton bDelete;

    /**
     * Create the panel.
     */
    public UserViewPanel() {
        // Builds only the layout; no user, location or tree is loaded on this path.
        jbInit();

    }

    /**
     * The factory must be read before initLastOption, which uses it for every lookup.
     */
    public UserViewPanel(UserViewFrame userViewFrame) {
        this.userViewFrame = userViewFrame;
        this.factory = userViewFrame.getFactory();
        jbInit();
        initLastOption();
    }

    private void jbInit() {
        setLayout(new BorderLayout(0, 0));
        add(getPanel(), BorderLayout.NORTH);
        add(getSplitPane(), BorderLayout.CENTER);
    }

    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setPreferredSize(new Dimension(10, 60));
            panel.setLayout(null);
            panel.add(getBChangeUser());
            panel.add(getLUser());
            panel.add(getBSave());
            panel.add(getBChangeLocation());
            panel.add(getLLocation());
            panel.add(getBCreate());
            panel.add(getBDelete());
        }
        return panel;
    }

    protected JButton getBChangeUser() {
        if (bChangeUser == null) {
            bChangeUser = new JButton("Benutzer w\u00e4hlen");
            bChangeUser.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    changeUser();
                }
            });
            bChangeUser.setBounds(10, 8, 141, 28);
        }
        return bChangeUser;
    }

    protected JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane();
            splitPane.setRightComponent(getPanelInput());
            splitPane.setLeftComponent(getTreePanel());
            // Gives the tree 300 pixels before the divider.
            splitPane.setDividerLocation(300);
        }
        return splitPane;
    }

    protected JPanel getPanelInput() {
        if (panelInput == null) {
            panelInput = new JPanel();
            panelInput.setLayout(new BorderLayout(0, 0));
        }
        return panelInput;
    }

    /**
     * Create and delete start disabled and only become enabled through a tree selection. Each
     * saved value is looked up only when it is non-empty. A user or location that is no longer
     * found leaves the field null, and the "none chosen" text is shown. The tree is reloaded even
     * without a location, which then leaves it empty.
     */
    public void initLastOption() {
        try {
            getBCreate().setEnabled(false);
            getBDelete().setEnabled(false);

            // Settings are keyed by the login behind the factory and this class name, so each
            // login has its own last choice.
            initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
            String dbuserName = initPara.getString("dbusername");
            if (dbuserName != null && dbuserName.length() > 0) {
                dbUser = DBUser.findByLogin(factory, dbuserName);
            }

            if (dbUser != null) {
                getLUser().setText(dbUser.getLogin());
            } else {
                getLUser().setText("Kein Benutzer gew\u00e4hlt");
            }

            String location = initPara.getString("location");
            if (location != null && location.length() > 0) {
                dbUserLocation = DBUserLocation.find(factory, location);
            }

            if (dbUserLocation != null) {
                getLLocation().setText(dbUserLocation.getName());
            } else {
                getLLocation().setText("Kein Standort gew\u00e4hlt");
            }

            reloadTree();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new user clears the location, and the location button is enabled only when a user was
     * chosen. The choice is not written to initPara here; that happens only in changeLocation once
     * both are set. The tree is reloaded with the cleared location and so becomes empty.
     */
    public void changeUser() {
        SingleUserDialog d = new SingleUserDialog(factory, userViewFrame, "Benutzer w\u00e4hlen", true);
        d.setVisible(true);
        dbUser = d.getDBUser();

        dbUserLocation = null;
        getLLocation().setText("Kein Standort gew\u00e4hlt");

        if (dbUser != null) {

            getBChangeLocation().setEnabled(true);
            getLUser().setText(dbUser.getLogin());
        } else {
            getLUser().setText("Kein Benutzer gew\u00e4hlt");
            getBChangeLocation().setEnabled(false);
        }

        reloadTree();
    }

    /**
     * Both values are stored and the tree is rebuilt only when a user and a location are set. If
     * the dialog returns no location, the label changes but the old tree stays shown.
     */
    public void changeLocation() {
        DBUserLocationDialog d = new DBUserLocationDialog(userViewFrame, dbUser);
        d.setVisible(true);
        dbUserLocation = d.getDBUserLocation();

        if (dbUserLocation != null) {
            getLLocation().setText(dbUserLocation.getName());
        } else {
            getLLocation().setText("Kein Standort gew\u00e4hlt");
        }

        if (dbUser != null && dbUserLocation != null) {
            try {
                initPara.setValue("dbusername", dbUser.getLogin());
                initPara.setValue("location", dbUserLocation.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            reloadTree();
        }
    }

    /**
     * On success the new view becomes the current userView and is added to the tree as a node.
     */
    public void createUserView() {
        FODebug.println("Type:" + userViewType.getName());

        if (dbUserLocation == null) {
            // no user/location chosen
            return;
        }

        if (userViewType == null) {
            // no view type chosen
            return;
        }

        try {
            userView = userViewType.create(dbUserLocation);
            userViewTreePanel.addNode(userView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showConfirmDialog also offers No and Cancel, and only Yes deletes. After forceDelete the
     * current tree is reloaded so the removed view disappears. A failure is printed and the tree
     * is left unchanged.
     */
    public void delete() {
        try {
            int result = JOptionPane.showConfirmDialog(this, userView.getName() +
                    " wirklich l\u00f6schen?");
            if (result == JOptionPane.YES_OPTION) {
                userView.forceDelete();
                userViewTreePanel.reloadCurrentTree();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected JLabel getLUser() {
        if (lUser == null) {
            lUser = new JLabel("Kein Benutzer gew\u00e4hlt");
            lUser.setBounds(10, 38, 152, 16);
        }
        return lUser;
    }

    public UserView getUserView() {
        return userView;
    }

    public UserViewFrame getUserViewFrame() {
        return userViewFrame;
    }

    /**
     * Maps the view's type constant to its parameter panel. A type not listed leaves
     * basicParaPanel null and keeps whatever the right side showed before, so save then does
     * nothing.
     */
    public void openUserViewPanel() {
        int type = userView.getUserViewType().getType();

        basicParaPanel = null;

        switch (type) {
            case UserViewType.ISO_BAR_CHART: {
                basicParaPanel = new ISOBarChartPanel(this);
                break;
            }

            case UserViewType.ISO_BAR_STACK_CHART: {
                basicParaPanel = new ISOStackBarChartPanel(this);
                break;
            }

            case UserViewType.ISO_COMPARE_BAR_CHART: {
                basicParaPanel = new ISOCompareBarChartPanel(this);
                break;
            }

            case UserViewType.ISO_COMPARE_CHART: {
                basicParaPanel = new ISOCompareChartPanel(this);
                break;
            }

            case UserViewType.ISO_COMPARE_MIN_MAX_CHART: {
                basicParaPanel = new ISOCompareMinMaxChartPanel(this);
                break;
            }

            case UserViewType.ISO_COMPARE_TWO_CHART: {
                basicParaPanel = new ISOCompareTwoChartPanel(this);
                break;
            }

            case UserViewType.ISO_PIE_CHART: {
                basicParaPanel = new ISOPieChartPanel(this);
                break;
            }

            case UserViewType.ISO_LIMIT_VALUE_CHART: {
                basicParaPanel = new ISOLimitValueChartPanel(this);
                break;
            }

            case UserViewType.ISO_MULTI_CHART: {
                basicParaPanel = new ISOMultiChartPanel(this);
                break;
            }

            case UserViewType.ISO_COMPARE_YEARS_CHART: {
                basicParaPanel = new ISOCompareYearsChartPanel(this);
                break;
            }

        }

        // removeAll comes before add because panelInput uses BorderLayout, and the newest
        // component would otherwise be placed over the previous one.
        if (basicParaPanel != null) {
            panelInput.removeAll();
            panelInput.add(basicParaPanel);
            basicParaPanel.revalidate();
        }
    }

    /**
     * An example panel has no save method, so basicParaPanel is cleared first and the save button
     * has no effect while it is shown.
     */
    public void openExamplePanel() {
        basicParaPanel = null;

        FODebug.p("userViewType1:" + userViewType);

        if (userViewType != null) {
            examplePanel = new ExamplePanel(userViewType, true);

            FODebug.p("userViewType2:" + userViewType);

            panelInput.removeAll();
            panelInput.add(examplePanel);
            examplePanel.revalidate();
        }
    }

    protected JButton getBSave() {
        if (bSave == null) {
            bSave = new JButton("Speichern");
            bSave.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    save();
                }
            });
            bSave.setBounds(355, 8, 119, 28);
        }
        return bSave;
    }

    /**
     * Does nothing when no parameter panel is open; errors are handled inside the panel's own
     * save.
     */
    public void save() {
        if (basicParaPanel != null) {
            basicParaPanel.save();
        }
    }

    /**
     * Called by the open parameter panel to show whether there is anything to save.
     */
    public void panelHasChanged(boolean flag) {
        getBSave().setEnabled(flag);
    }

    protected JButton getBChangeLocation() {
        if (bChangeLocation == null) {
            bChangeLocation = new JButton("Standort w\u00e4hlen");
            bChangeLocation.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    changeLocation();
                }
            });
            bChangeLocation.setBounds(164, 8, 166, 28);
        }
        return bChangeLocation;
    }

    protected JLabel getLLocation() {
        if (lLocation == null) {
            lLocation = new JLabel("Kein Standort gew\u00e4hlt");
            lLocation.setBounds(174, 38, 185, 16);
        }
        return lLocation;
    }

    protected JPanel getTreePanel() {
        if (treePanel == null) {
            treePanel = new JPanel();
            treePanel.setLayout(new BorderLayout(0, 0));
        }
        return treePanel;
    }

    /**
     * The rebuild is wrapped in a Thread and handed to SwingStarter instead of being run directly.
     */
    public void reloadTree() {
        Thread t = new Thread() {

            @Override
            public void run() {
                realReloadTree();
            }
        };
        SwingStarter.start(t);
    }

    /**
     * The old tree is always removed. A new DBUserViewTreePanel is built only when a location is
     * set, with this panel registered for its selection events. The repaint and validate calls
     * make the emptied or replaced area show.
     */
    public void realReloadTree() {

        treePanel.invalidate();
        treePanel.removeAll();

        if (dbUserLocation != null) {
            userViewTreePanel = new DBUserViewTreePanel(dbUserLocation);
            userViewTreePanel.addListener(this);
            treePanel.add(userViewTreePanel, BorderLayout.CENTER);
        }

        treePanel.repaint();
        treePanel.validate();
    }

    @Override
    public void simpleTreeValueChanged(Object source) {

        getBCreate().setEnabled(false);
        getBDelete().setEnabled(false);

        if (source instanceof UserViewType) {
            userViewType = (UserViewType) source;
            getBCreate().setEnabled(true);
            openExamplePanel();
        } else if (source instanceof UserView) {
            userView = (UserView) source;
            openUserViewPanel();
            getBDelete().setEnabled(true);
        } else {
            panelInput.removeAll();
        }
    }

    /**
     * Double clicks, single clicks, right clicks and renames in the tree are ignored; only
     * selection changes act.
     */
    @Override
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {

    }

    @Override
    public void simpleTreeOneClick(MouseEvent e, Object source) {

    }

    @Override
    public void simpleTreeRightMouse(MouseEvent e, Object source) {

    }

    @Override
    public void simpleTreeNameChanged(Object objekt) {

    }

    protected JButton getBCreate() {
        if (bCreate == null) {
            bCreate = new JButton("Neue Ansicht");
            bCreate.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    createUserView();
                }
            });
            bCreate.setBounds(497, 8, 134, 28);
        }
        return bCreate;
    }

    protected JButton getBDelete() {
        if (bDelete == null) {
            bDelete = new JButton("Ansicht l\u00f6schen");
            bDelete.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    delete();
                }
            });
            bDelete.setBounds(699, 8, 128, 28);
        }
        return bDelete;
    }
}
