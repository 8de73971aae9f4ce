/*
 * Builds a Swing search screen for channels, with filter fields grouped by measuring location,
 * device and channel at the top, a column of bulk-edit buttons beside them and a table of matching
 * channels below. Each key release in a text field and each selection change in the three
 * selectors calls doChange, which hands the reload to a ChangeThread; filterData then copies the
 * field values into a LocationChannelFilter and gives it to the table model. The constructor
 * builds all components eagerly and then starts a background thread that runs init, so the model
 * field stays null until that thread has created it. The bulk buttons collect the channels of the
 * selected rows, or of all model rows when none is selected, and pass them to a dialog; a double
 * click or the edit button opens the selected channel in its own frame.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LocationChannelFilter;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Communication.SelectDeviceType;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Each child component is held in its own field and created on the first call of its getter, so
 * the getters can be called repeatedly and in any order and return the same instance every time.
 */
public class ChannelSearchPanel extends JPanel {

    /**
     * Database access handed in by the constructor and passed on to the selectors, table, model,
     * help icon and licence check; setFactory only changes this field, and components already
     * built are not given the new one.
     */
    DBFactory factory = null;
    private JPanel panel;
    private JLabel lblMessort;
    private MyTextField jTFDeviceLocationName;
    private JPanel panel_1;
    private JLabel lblPlz;
    private MyTextField jTFPostalCode;
    private JLabel lblOrt;
    private MyTextField jTFCity;
    private JLabel lblNachname;
    private MyTextField jTFLastName;
    private JLabel lblBesitzer;
    private MyTextField jTFOwner;
    private JPanel panel_2;
    private JLabel lblName;
    private MyTextField jTFDeviceName;
    private JLabel lblDeviceConnection;
    private MyTextField jTFDeviceConnection;
    private JLabel lblTyp;
    private JLabel lblDeviceAddress;
    private MyTextField jTFAddress;
    private SelectDeviceType selectDeviceType;
    /**
     * Holds the listed channels; it is null until init has run on the background thread, which is
     * why initCount checks it before use.
     */
    LocationChannelTableModel model = null;
    private JScrollPane scrollPane;
    private LocationChannelTable locationTable;
    private MyTextField jTFStreet;
    private JLabel lblStrasse;
    /**
     * Owner frame passed to the change dialogs and to the channel frame opened from this panel.
     */
    MainFrame frame = null;
    /**
     * Last reload thread started by doChange, kept so that another input while it is active
     * restarts it instead of starting a parallel one.
     */
    ChangeThread changeThread = null;
    private SelectMedium selectMedium;
    private JLabel lblMedium;
    private JPanel panel_3;
    private JLabel lblName_1;
    private MyTextField jTFChannelName;
    private JLabel lblNewLabel;
    private MyTextField jMeter;
    private JButton bMeasureType;
    /**
     * Shared by all instances for label and button texts and loaded during class initialisation,
     * so a missing bundle makes loading this class fail.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
    private JButton bSetFactor;
    private JButton btnNewButton;
    private JButton btnNewButton_1;
    private JLabel lblNewLabel_1;
    private JLabel lCount;
    private JLabel lblNewLabel_2;
    private MeasureTypeSelect measureTypeSelect;
    private HelpIcon helpIcon;
    private JButton bTest;
    private JButton bEdit;
    private JLabel lblNewLabel_3;
    private MyTextField jTFShortName;
    private JLabel lAbnahmenID;
    private JTextField jTFAbnahmenID;
    private JLabel lblNewLabel_4;
    private JTextField jTFBrennstoffID;
    private JLabel lblObjektno;
    private MyTextField jTFObjektNo;

    /**
     * Panel ermöglicht die Suche nach Kanaelen
     */
    public ChannelSearchPanel(MainFrame frame, DBFactory factory) {
        this.factory = factory;
        this.frame = frame;
        // Components are built on the calling thread first, so the table already exists when init
        // later sets its model on it.
        jbInit();
        // The licence check and the model loading run on a separate thread so the constructor
        // returns without waiting for them; until that thread has finished, model is null.
        Thread t = new Thread() {
            public void run() {
                init();
            }
        };
        t.start();

    }

    private void jbInit() {
        // BorderLayout gives the filter area its preferred height at the top and all remaining
        // space to the table in the centre.
        setLayout(new BorderLayout(0, 0));

        // Die Inhalte des Panels erzeugen
        this.add(getPanel(), BorderLayout.NORTH);
        add(getScrollPane(), BorderLayout.CENTER);

    }

    /**
     * Overrides Component.getName, so this fixed title is returned whatever name is set through
     * setName.
     */
    public String getName() {
        return "Kanal Suche";
    }

    public void init() {

        // The layout is invalidated before the visibility changes and validated after the model is
        // set, so the changed components are laid out again. Both steps run on the Swing event
        // thread; the licence check and the loading of the model stay on this thread.
        LicenceCheck check = LicenceCheck.getDefault(factory);
        // Either licence flag makes the Abnahmen-ID field visible, and the same flag is passed to
        // the table model.
        boolean isEWE = check.isEWE() || check.isEWETel();
        SwingUtilities.invokeLater(() -> {
            this.invalidate();
            getJTFAbnahmenID().setVisible(isEWE);
            getLAbnahmenID().setVisible(isEWE);
            getBTest().setVisible(FODebug.show());
        });

        // The assignment happens before the invokeLater below is queued, so the queued code on the
        // event thread sees this new model.
        model = new LocationChannelTableModel(this, factory, isEWE);
        SwingUtilities.invokeLater(() -> {
            getLocationChannelTable().setModel(model);
            initCount();
            this.validate();
        });

    }

    private JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            // Only the height of 200 matters here: in the NORTH slot the width is stretched to the
            // parent, and with the null layout every child keeps the fixed bounds set in its
            // getter, so anything past the visible width is cut off.
            panel.setPreferredSize(new Dimension(10, 200));
            panel.setLayout(null);
            panel.add(getPanel_1());
            panel.add(getPanel_2());
            panel.add(getPanel_3());
            panel.add(getBMeasureType());
            panel.add(getBSetFactor());
            panel.add(getBtnNewButton());
            panel.add(getBtnNewButton_1());
            panel.add(getLblNewLabel_1());
            panel.add(getLCount());
            panel.add(getBTest());
            panel.add(getBEdit_1());
            panel.add(getHelpIcon());

        }
        return panel;
    }

    private JLabel getLblMessort() {
        if (lblMessort == null) {
            // The label uses the bundle key kundennr_, while the field beside it is read by
            // filterData as the device location name.
            lblMessort = new JLabel(res.getString("kundennr_"));
            lblMessort.setFont(MyFont.getDefault());
            lblMessort.setBounds(10, 27, 80, 14);
        }
        return lblMessort;
    }

    private MyTextField getJTFDeviceLocationName() {
        if (jTFDeviceLocationName == null) {
            jTFDeviceLocationName = new MyTextField();
            // keyReleased fires for every key, including arrow and shift keys that leave the text
            // unchanged, so each of them also triggers a reload.
            jTFDeviceLocationName.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFDeviceLocationName.setBounds(85, 22, 109, 25);
            jTFDeviceLocationName.setColumns(10);
        }
        return jTFDeviceLocationName;
    }

    private JPanel getPanel_1() {
        if (panel_1 == null) {
            panel_1 = new JPanel();
            // Groups the location fields; the children are placed with absolute bounds measured
            // from this panel's corner.
            panel_1.setBorder(new TitledBorder(null, res.getString("messort"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            panel_1.setBounds(10, 0, 424, 108);
            panel_1.setLayout(null);
            panel_1.add(getLblMessort());
            panel_1.add(getJTFDeviceLocationName());
            panel_1.add(getLblPlz());
            panel_1.add(getJTFPostalCode());
            panel_1.add(getLblOrt());
            panel_1.add(getJTFCity());
            panel_1.add(getLblNachname());
            panel_1.add(getJTFLastName());
            panel_1.add(getLblBesitzer());
            panel_1.add(getJTFOwner());
            panel_1.add(getJTFStreet());
            panel_1.add(getLblStrasse());
        }
        return panel_1;
    }

    private JLabel getLblPlz() {
        if (lblPlz == null) {
            lblPlz = new JLabel(res.getString("plz_"));
            lblPlz.setFont(MyFont.getDefault());
            lblPlz.setBounds(10, 54, 80, 14);
        }
        return lblPlz;
    }

    /**
     * The postal code text is passed to the filter as typed; no format check is done in this
     * class.
     */
    private MyTextField getJTFPostalCode() {
        if (jTFPostalCode == null) {
            jTFPostalCode = new MyTextField();
            jTFPostalCode.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFPostalCode.setBounds(85, 49, 109, 25);
            jTFPostalCode.setColumns(10);
        }
        return jTFPostalCode;
    }

    private JLabel getLblOrt() {
        if (lblOrt == null) {
            lblOrt = new JLabel(res.getString("ort_"));
            lblOrt.setFont(MyFont.getDefault());
            lblOrt.setBounds(10, 81, 80, 14);
        }
        return lblOrt;
    }

    private MyTextField getJTFCity() {
        if (jTFCity == null) {
            jTFCity = new MyTextField();
            jTFCity.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFCity.setBounds(85, 76, 109, 25);
            jTFCity.setColumns(10);
        }
        return jTFCity;
    }

    private JLabel getLblNachname() {
        if (lblNachname == null) {
            lblNachname = new JLabel(res.getString("nachname_"));
            lblNachname.setFont(MyFont.getDefault());
            lblNachname.setBounds(214, 27, 67, 14);
        }
        return lblNachname;
    }

    private MyTextField getJTFLastName() {
        if (jTFLastName == null) {
            jTFLastName = new MyTextField();
            jTFLastName.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFLastName.setBounds(291, 22, 123, 25);
            jTFLastName.setColumns(10);
        }
        return jTFLastName;
    }

    private JLabel getLblBesitzer() {
        if (lblBesitzer == null) {
            lblBesitzer = new JLabel(res.getString("besitzer_"));
            lblBesitzer.setFont(MyFont.getDefault());
            lblBesitzer.setBounds(214, 54, 67, 14);
        }
        return lblBesitzer;
    }

    private MyTextField getJTFOwner() {
        if (jTFOwner == null) {
            jTFOwner = new MyTextField();
            jTFOwner.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFOwner.setBounds(291, 49, 123, 25);
            jTFOwner.setColumns(10);
        }
        return jTFOwner;
    }

    private JPanel getPanel_2() {
        if (panel_2 == null) {
            panel_2 = new JPanel();
            panel_2.setBorder(new TitledBorder(null, res.getString("geraet"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            // Starts at x 444, just right of the location group, whose right edge is at 10 + 424 =
            // 434.
            panel_2.setBounds(444, 0, 530, 108);
            panel_2.setLayout(null);
            panel_2.add(getLblName());
            panel_2.add(getJTFDeviceName());
            panel_2.add(getLblDeviceConnection());
            panel_2.add(getJTFDeviceConnection());
            panel_2.add(getLblTyp());
            panel_2.add(getLblDeviceAddress());
            panel_2.add(getJTFAddress());
            panel_2.add(getSelectDeviceType());
            panel_2.add(getLblNewLabel());
            panel_2.add(getJMeter());
            panel_2.add(getLblObjektno());
            panel_2.add(getJTFObjektNo());
        }
        return panel_2;
    }

    private JLabel getLblName() {
        if (lblName == null) {
            lblName = new JLabel(res.getString("name_"));
            lblName.setFont(MyFont.getDefault());
            lblName.setBounds(12, 27, 95, 14);
        }
        return lblName;
    }

    private MyTextField getJTFDeviceName() {
        if (jTFDeviceName == null) {
            jTFDeviceName = new MyTextField();
            jTFDeviceName.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFDeviceName.setBounds(117, 22, 110, 25);
            jTFDeviceName.setColumns(10);
        }
        return jTFDeviceName;
    }

    private JLabel getLblDeviceConnection() {
        if (lblDeviceConnection == null) {
            lblDeviceConnection = new JLabel(res.getString("adresse_"));
            lblDeviceConnection.setFont(MyFont.getDefault());
            lblDeviceConnection.setBounds(12, 54, 95, 14);
        }
        return lblDeviceConnection;
    }

    private MyTextField getJTFDeviceConnection() {
        if (jTFDeviceConnection == null) {
            jTFDeviceConnection = new MyTextField();
            jTFDeviceConnection.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFDeviceConnection.setBounds(117, 49, 110, 25);
            jTFDeviceConnection.setColumns(10);
        }
        return jTFDeviceConnection;
    }

    private JLabel getLblTyp() {
        if (lblTyp == null) {
            lblTyp = new JLabel(res.getString("geraetetyp_"));
            lblTyp.setFont(MyFont.getDefault());
            lblTyp.setBounds(250, 27, 60, 14);
        }
        return lblTyp;
    }

    private JLabel getLblDeviceAddress() {
        if (lblDeviceAddress == null) {
            lblDeviceAddress = new JLabel(res.getString("geraeteadresse_"));
            lblDeviceAddress.setFont(MyFont.getDefault());
            lblDeviceAddress.setBounds(12, 81, 95, 14);
        }
        return lblDeviceAddress;
    }

    private MyTextField getJTFAddress() {
        if (jTFAddress == null) {
            jTFAddress = new MyTextField();
            jTFAddress.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFAddress.setBounds(117, 76, 110, 25);
            jTFAddress.setColumns(10);
        }
        return jTFAddress;
    }

    private SelectDeviceType getSelectDeviceType() {
        if (selectDeviceType == null) {
            selectDeviceType = new SelectDeviceType(factory, true);
            selectDeviceType.setFont(MyFont.getDefault());
            selectDeviceType.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent event) {
                    // Only the SELECTED event reloads, so switching the device type triggers one
                    // reload instead of one for the deselected item and one for the selected item.
                    if (event.getStateChange() == ItemEvent.SELECTED) {
                        doChange();
                    }
                }
            });
            selectDeviceType.setBounds(310, 23, 200, 22);
        }
        return selectDeviceType;
    }

    /**
     * Wird von den Eingabefeldern gerufen um die Daten neu zu laden
     */
    public void doChange() {
        // While the previous ChangeThread reports itself active it is restarted, so fast typing
        // does not start several reloads at once; once it is no longer active, the next call
        // creates and starts a new thread.
        if (changeThread != null && changeThread.isActive()) {
            changeThread.restart();
        } else {
            changeThread = new ChangeThread(this);
            changeThread.start();
        }

    }

    /**
     * Die Filterdaten neu berechnen
     */
    public void filterData() {

        // The wait cursor is reset in the finally block, so it is restored even when building the
        // filter or setting it on the model throws.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            LocationChannelFilter filter = new LocationChannelFilter();
            // Some fields are read through their getters and some directly through their fields;
            // both give the same instances, because jbInit has built every component before any
            // listener can call this method.
            filter.setDeviceLocationName(getJTFDeviceLocationName().getText());
            // The selectors contribute their current selection rather than text, so an unchanged
            // selection keeps its value across reloads.
            filter.setDeviceType(getSelectDeviceType().getSelected());
            filter.setPostalCode(getJTFPostalCode().getText());
            filter.setCity(jTFCity.getText());
            filter.setDeviceConnection(jTFDeviceConnection.getText());
            filter.setDeviceName(jTFDeviceName.getText());
            filter.setOwner(jTFOwner.getText());
            filter.setStreet(jTFStreet.getText());
            filter.setDeviceAddress(jTFAddress.getText());
            filter.setMedium(getSelectMedium().getMedium());
            filter.setMeasureType(getMeasureTypeSelect().getMeasureType());
            filter.setChannelName(getJTFChannelName().getText());
            filter.setMeter(getJMeter().getText());
            filter.setAbnahmenID(jTFAbnahmenID.getText());
            filter.setBrennstoffID(jTFBrennstoffID.getText());
            filter.setObjektNo(jTFObjektNo.getText());
            // A non-empty short name gets a leading asterisk unless it already has one: "abc"
            // becomes "*abc", "*abc" stays as it is, and an empty text is passed unchanged.
            String shortName = getJTFShortName().getText();
            if (shortName != null &&
                    shortName.length() > 0 && !shortName.startsWith("*")) {
                shortName = "*" + shortName;
            }
            filter.setShortName(shortName);
            // The new filter replaces the previous one on the model, and the count is recomputed
            // from the filtered values, both on the Swing event thread.
            model.setFilter(filter);
            SwingUtilities.invokeLater(() -> initCount());

        } catch (Exception ex) {
            // A failure is only printed and not rethrown, and in that case this call does not
            // refresh the count label.
            ex.printStackTrace();

        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Die ScrollPane fuer die Tabelle
     */
    private JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getLocationChannelTable());
        }
        return scrollPane;
    }

    /**
     * Die Tabelle fuer alle Kanaele
     */
    private LocationChannelTable getLocationChannelTable() {
        if (locationTable == null) {
            // The table receives this panel as well as the factory.
            locationTable = new LocationChannelTable(factory, this);
            // Bei einem Doppelklick den Kanal oeffnen
            locationTable.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent event) {
                    // A click count above one opens the channel; single clicks only refresh the
                    // count label.
                    if (event.getClickCount() > 1) {
                        selectChannel();

                    }
                    // Runs after every mouse click, so the count label follows selections made
                    // with the mouse.
                    initCount();
                }
            });

        }
        return locationTable;
    }

    private MyTextField getJTFStreet() {
        if (jTFStreet == null) {
            jTFStreet = new MyTextField();
            jTFStreet.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFStreet.setBounds(291, 76, 123, 25);
            jTFStreet.setColumns(10);
        }
        return jTFStreet;
    }

    private JLabel getLblStrasse() {
        if (lblStrasse == null) {
            lblStrasse = new JLabel(res.getString("strasse_"));
            lblStrasse.setFont(MyFont.getDefault());
            lblStrasse.setBounds(214, 81, 71, 14);
        }
        return lblStrasse;
    }

    /**
     * Selektiert eine bestimmte Zeile
     */
    public void setIndex(int i) {

        // A selection interval with equal ends replaces any existing selection with the single row
        // i.
        getLocationChannelTable().getSelectionModel().setSelectionInterval(i, i);
    }

    /**
     * Einen Kanal selektieren und das Dialogfenster in einem neuen Frame
     * anzeigen
     */
    public void selectChannel() {
        // A negative result means there is no usable selection, and then nothing is opened.
        int i = getLocationChannelTable().getRealSelectedRow();
        if (i >= 0) {
            // The frame receives the whole list of model values together with the index of the
            // selected entry, not just the single channel.
            ShowDeviceChannelFrame showFrame = new ShowDeviceChannelFrame(frame, this, model.values(), i);
            // The bounds come from Main.getDefaultBounds with a requested size of 1700 by 800.
            java.awt.Rectangle r = Main.getDefaultBounds(1700, 800);
            showFrame.setBounds(r);
            showFrame.setVisible(true);
        }
    }

    private SelectMedium getSelectMedium() {
        if (selectMedium == null) {
            selectMedium = new SelectMedium(factory);
            selectMedium.setBounds(510, 17, 176, 26);
            selectMedium.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent event) {
                    // Unlike the device type selector, this listener reloads on both the deselect
                    // and the select event of one change; the second call also goes through
                    // doChange, which restarts a ChangeThread that is still active.
                    doChange();
                }
            });

        }
        return selectMedium;
    }

    private JLabel getLblMedium() {
        if (lblMedium == null) {
            lblMedium = new JLabel(res.getString("medium_"));
            lblMedium.setFont(MyFont.getDefault());
            lblMedium.setBounds(450, 23, 52, 14);
        }
        return lblMedium;
    }

    private JPanel getPanel_3() {
        if (panel_3 == null) {
            panel_3 = new JPanel();
            panel_3.setBorder(new TitledBorder(null, res.getString("kanal"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            // Placed below the two upper groups; its bottom at 106 + 90 = 196 stays inside the 200
            // pixel preferred height of the top panel.
            panel_3.setBounds(10, 106, 965, 90);
            panel_3.setLayout(null);
            panel_3.add(getLblName_1());
            panel_3.add(getJTFChannelName());
            panel_3.add(getLblMedium());
            panel_3.add(getSelectMedium());
            panel_3.add(getLblNewLabel_2());
            panel_3.add(getMeasureTypeSelect());
            panel_3.add(getLblNewLabel_3());
            panel_3.add(getJTFShortName());
            panel_3.add(getLAbnahmenID());
            panel_3.add(getJTFAbnahmenID());
            panel_3.add(getLblNewLabel_4());
            panel_3.add(getJTFBrennstoffID());
        }
        return panel_3;
    }

    private JLabel getLblName_1() {
        if (lblName_1 == null) {
            lblName_1 = new JLabel(res.getString("name_"));
            lblName_1.setFont(MyFont.getDefault());
            lblName_1.setBounds(20, 22, 52, 16);
        }
        return lblName_1;
    }

    /**
     * The channel name is passed to the filter as typed, without the asterisk handling applied to
     * the short name.
     */
    private MyTextField getJTFChannelName() {
        if (jTFChannelName == null) {
            jTFChannelName = new MyTextField();
            jTFChannelName.setBounds(110, 18, 116, 25);
            jTFChannelName.setColumns(10);
            jTFChannelName.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
        }
        return jTFChannelName;
    }

    protected JLabel getLblNewLabel() {
        if (lblNewLabel == null) {
            lblNewLabel = new JLabel(res.getString("zaehler_"));
            lblNewLabel.setFont(MyFont.getDefault());
            lblNewLabel.setBounds(250, 81, 60, 14);
        }
        return lblNewLabel;
    }

    /**
     * Placed in the device group, but its text is passed to the filter through setMeter.
     */
    protected MyTextField getJMeter() {
        if (jMeter == null) {
            jMeter = new MyTextField();
            jMeter.addKeyListener(new KeyAdapter() {

                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jMeter.setBounds(310, 76, 130, 25);
            jMeter.setColumns(10);
        }
        return jMeter;
    }

    protected JButton getBMeasureType() {
        if (bMeasureType == null) {
            bMeasureType = new JButton(res.getString("messtyp_setzen"));
            bMeasureType.setFont(MyFont.getDefault());
            bMeasureType.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    openChangeMeasureType();
                }

            });
            // The bulk buttons are stacked in one column at x 1000, from y 10 down to y 115, to
            // the right of the filter groups, which end at x 975.
            bMeasureType.setBounds(1000, 10, 163, 25);
        }

        return bMeasureType;
    }

    /**
     * Oeffnet das Dialogfenster zum setzen des Messtyps
     * Falls Eintraege selektiert sind werden nur die selektierten geaendert
     * sonst alle
     */
    public void openChangeMeasureType() {
        // Die selektierten oder alle Eintraege holen
        int[] selected = this.getLocationChannelTable().getRealSelectedRows();
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        // A null or empty array falls back to every entry in model.values().
        if (selected != null && selected.length > 0) {
            for (int index : selected) {
                list.add(model.getRow(index).getChannel());
            }
        } else {
            // Falls keines markiert ist, alle eintragen
            for (LocationDeviceChannel s : model.values()) {
                list.add(s.getChannel());
            }
        }
        // With nothing selected and no entries in the model the list stays empty and no dialog is
        // opened.
        if (list.size() > 0) {
            MeasureTypeDialog d = new MeasureTypeDialog(frame, this, list);
            // getX and getY are relative to the button's parent panel, and they are used here as
            // the dialog's location.
            d.setLocation(getBMeasureType().getX(), getBMeasureType().getY());

            d.setVisible(true);
            // Reloads the table after setVisible returns, so changed measure types show in the
            // filter results; the factor, medium and type dialogs do not trigger this reload.
            doChange();
        }
    }

    public DBFactory getFactory() {
        return factory;
    }

    public void setFactory(DBFactory factory) {
        this.factory = factory;
    }

    protected JButton getBSetFactor() {
        if (bSetFactor == null) {
            bSetFactor = new JButton(res.getString("faktor_offset_setzen"));
            bSetFactor.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    openChangeFactorDialog();
                }
            });

            bSetFactor.setBounds(1000, 45, 163, 25);
        }
        return bSetFactor;
    }

    /**
     * Oeffnet das Dialogfenster zum Aendern des Faktors/Offsets Falls Eintraege
     * selektiert sind werden nur die selektierten geaendert sonst alle
     */
    public void openChangeFactorDialog() {
        // Die selektierten oder alle Eintraege holen
        int[] selected = this.getLocationChannelTable().getRealSelectedRows();
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        if (selected != null && selected.length > 0) {
            for (int index : selected) {
                list.add(model.getRow(index).getChannel());
            }
        } else {
            // Falls keines markiert ist, alle eintragen
            for (LocationDeviceChannel s : model.values()) {
                list.add(s.getChannel());
            }
        }
        if (list.size() > 0) {
            ChangeFactorDialog d = new ChangeFactorDialog(frame, this, list);
            // The dialog is positioned at the measure type button, not at the factor button that
            // opened it.
            d.setLocation(getBMeasureType().getX(), getBMeasureType().getY());

            d.setVisible(true);
        }
    }

    /**
     * Oeffnet das Dialogfenster zum Aendern des Mediums Falls Eintraege
     * selektiert sind werden nur die selektierten geaendert sonst alle
     */
    public void openChangeMediumDialog() {
        // Die selektierten oder alle Eintraege holen
        int[] selected = this.getLocationChannelTable().getRealSelectedRows();
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        if (selected != null && selected.length > 0) {
            for (int index : selected) {
                list.add(model.getRow(index).getChannel());
            }
        } else {
            // Falls keines markiert ist, alle eintragen
            for (LocationDeviceChannel s : model.values()) {
                list.add(s.getChannel());
            }
        }
        if (list.size() > 0) {
            ChangeMediumDialog d = new ChangeMediumDialog(frame, this, list);
            d.setLocation(getBMeasureType().getX(), getBMeasureType().getY());

            d.setVisible(true);
        }
    }

    protected JButton getBtnNewButton() {
        if (btnNewButton == null) {
            btnNewButton = new JButton(res.getString("medium_setzen"));
            btnNewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openChangeMediumDialog();
                }
            });
            btnNewButton.setBounds(1000, 81, 163, 25);
        }
        return btnNewButton;
    }

    /**
     * Oeffnet das Dialogfenster zum setzen des Typs Falls Eintraege
     * selektiert sind werden nur die selektierten geaendert sonst alle
     */
    public void openChangeTypeDialog() {
        // Die selektierten oder alle Eintraege holen
        int[] selected = this.getLocationChannelTable().getRealSelectedRows();
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        if (selected != null && selected.length > 0) {
            for (int index : selected) {
                list.add(model.getRow(index).getChannel());
            }
        } else {
            // Falls keines markiert ist, alle eintragen
            for (LocationDeviceChannel s : model.values()) {
                list.add(s.getChannel());
            }
        }
        if (list.size() > 0) {
            ChangeTypeDialog d = new ChangeTypeDialog(frame, this, list);
            d.setLocation(getBMeasureType().getX(), getBMeasureType().getY());

            d.setVisible(true);
        }
    }

    protected JButton getBtnNewButton_1() {
        if (btnNewButton_1 == null) {
            btnNewButton_1 = new JButton(res.getString("typ_zaehlerstand_setzen"));
            btnNewButton_1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openChangeTypeDialog();
                }
            });
            btnNewButton_1.setBounds(1000, 115, 163, 25);
        }
        return btnNewButton_1;
    }

    protected JLabel getLblNewLabel_1() {
        if (lblNewLabel_1 == null) {
            lblNewLabel_1 = new JLabel(res.getString("anzahl_"));
            lblNewLabel_1.setBounds(1000, 144, 46, 16);
        }
        return lblNewLabel_1;
    }

    protected JLabel getLCount() {
        if (lCount == null) {
            lCount = new JLabel("0");
            // Shows 0 until initCount first runs; it sits at x 1100 on the same row as the anzahl_
            // label.
            lCount.setBounds(1100, 144, 55, 16);
        }
        return lCount;
    }

    /**
     * Berechnet die Anzahl der selektierten bzw. aller Kanaele und zeigt sie an
     */
    public void initCount() {
        int count = getLocationChannelTable().getSelectedRowCount();
        // With zero or one selected row the label shows the total number of listed channels. Only
        // with two or more does it show the selection size. For example, 3 selected rows out of 40
        // shows 3, while 1 selected row shows 40. Before init has loaded the model the table is
        // empty and the label shows the count of 0.
        if (count <= 1 && model != null) {
            count = model.values().size();
        }
        // The count is turned into text by concatenation; with 3 of 40 rows selected the label
        // shows 3.
        getLCount().setText("" + count);
    }

    /**
     * Reports which location, device and channel already use a register number; nothing is shown
     * when ch is null, and a non-null channel needs a device with a location for the message to be
     * built.
     */
    public void onRegisterError(Channel ch, int register) {

        if (ch != null) {
            // The message is built from the register number, the bundle texts bereits_in and
            // vergeben and the path location/device/channel; register 5 on channel K1 of device D
            // at location L gives "Register 5 ", then bereits_in, then L/D/K1, then vergeben.
            JOptionPane.showMessageDialog(this, "Register " +
                    register + " " +
                    res.getString("bereits_in") +
                    ch.getDevice().getDeviceLocation().getName() + "/" +
                    ch.getDevice().getName() + "/" + ch.getName() + " " + res.getString("vergeben"));
        }
    }

    protected JLabel getLblNewLabel_2() {
        if (lblNewLabel_2 == null) {
            lblNewLabel_2 = new JLabel(res.getString("messtyp_"));
            lblNewLabel_2.setBounds(700, 22, 52, 16);
        }
        return lblNewLabel_2;
    }

    protected MeasureTypeSelect getMeasureTypeSelect() {
        if (measureTypeSelect == null) {
            measureTypeSelect = new MeasureTypeSelect(factory);
            measureTypeSelect.setBounds(750, 17, 192, 26);

            measureTypeSelect.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent event) {
                    // Like the medium selector, this reloads on both events of a selection change.
                    doChange();
                }
            });
        }
        return measureTypeSelect;
    }

    protected HelpIcon getHelpIcon() {
        if (helpIcon == null) {
            helpIcon = new HelpIcon(factory, "channelsearchpanel");
            // The icon shows no text; it receives the help key channelsearchpanel together with
            // the factory.
            helpIcon.setText("");
            helpIcon.setBounds(1169, 6, 32, 32);
        }
        return helpIcon;
    }

    /**
     * Test: laedt die Faktoren der selektierten bzw. aller Kanaele neu
     */
    public void runTest() {
        // Die selektierten oder alle Eintraege holen
        int[] selected = this.getLocationChannelTable().getRealSelectedRows();
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        if (selected != null && selected.length > 0) {
            for (int index : selected) {
                list.add(model.getRow(index).getChannel());
            }
        } else {
            // Falls keines markiert ist, alle eintragen
            for (LocationDeviceChannel s : model.values()) {
                list.add(s.getChannel());
            }
        }
        if (list.size() > 0) {
            for (Channel c : list) {
                c.reloadFactor();
            }

        }
    }

    protected JButton getBTest() {
        if (bTest == null) {
            // Its visibility is set by init from FODebug.show().
            bTest = new JButton("Test");
            bTest.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    runTest();
                }
            });
            bTest.setBounds(1200, 11, 89, 23);
        }
        return bTest;
    }

    protected JButton getBEdit_1() {
        if (bEdit == null) {
            bEdit = new JButton("Bearbeiten");
            // opens the selected channel, as a double click on the table does
            bEdit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    selectChannel();
                }
            });
            bEdit.setBounds(1200, 115, 116, 25);
        }
        return bEdit;
    }

    protected JLabel getLblNewLabel_3() {
        if (lblNewLabel_3 == null) {
            lblNewLabel_3 = new JLabel("Bezeichnung:");
            lblNewLabel_3.setBounds(240, 22, 80, 16);
        }
        return lblNewLabel_3;
    }

    protected MyTextField getJTFShortName() {
        if (jTFShortName == null) {
            jTFShortName = new MyTextField();
            jTFShortName.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent event) {
                    doChange();
                }
            });
            jTFShortName.setColumns(10);
            jTFShortName.setBounds(320, 18, 120, 25);
        }
        return jTFShortName;
    }

    protected JLabel getLAbnahmenID() {
        if (lAbnahmenID == null) {
            // This text is fixed in the code rather than taken from the bundle, and the label is
            // shown or hidden together with its field according to the licence check.
            lAbnahmenID = new JLabel("Abnahmen-ID:");
            lAbnahmenID.setBounds(20, 50, 80, 16);
        }
        return lAbnahmenID;
    }

    protected JTextField getJTFAbnahmenID() {
        if (jTFAbnahmenID == null) {
            // A plain JTextField, while most filter fields are MyTextField; filterData reads it
            // whether or not it is visible.
            jTFAbnahmenID = new JTextField();
            jTFAbnahmenID.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    doChange();
                }
            });
            jTFAbnahmenID.setBounds(110, 44, 116, 28);
            jTFAbnahmenID.setColumns(10);
        }
        return jTFAbnahmenID;
    }

    protected JLabel getLblNewLabel_4() {
        if (lblNewLabel_4 == null) {
            lblNewLabel_4 = new JLabel("Brennstoff-ID");
            lblNewLabel_4.setBounds(240, 50, 80, 16);
        }
        return lblNewLabel_4;
    }

    protected JTextField getJTFBrennstoffID() {
        if (jTFBrennstoffID == null) {
            // Also a plain JTextField, always visible, whose text is passed to the filter as the
            // Brennstoff ID.
            jTFBrennstoffID = new JTextField();
            jTFBrennstoffID.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    doChange();
                }
            });
            jTFBrennstoffID.setBounds(320, 46, 120, 25);
            jTFBrennstoffID.setColumns(10);
        }
        return jTFBrennstoffID;
    }

    protected JLabel getLblObjektno() {
        if (lblObjektno == null) {
            lblObjektno = new JLabel("ObjektNo.:");
            // Uses a fixed Arial 12 font instead of the MyFont.getDefault font that most other
            // labels use.
            lblObjektno.setFont(new Font("Arial", Font.PLAIN, 12));
            lblObjektno.setBounds(250, 54, 60, 14);
        }
        return lblObjektno;
    }

    protected MyTextField getJTFObjektNo() {
        if (jTFObjektNo == null) {
            jTFObjektNo = new MyTextField();
            jTFObjektNo.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    doChange();
                }
            });
            jTFObjektNo.setColumns(10);
            // Placed at x 310, right of its label at x 250, in the middle row of the device group.
            jTFObjektNo.setBounds(310, 49, 130, 25);
        }
        return jTFObjektNo;
    }
}
