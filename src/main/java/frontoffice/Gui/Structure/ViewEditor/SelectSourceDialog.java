/*
 * Lets the user pick one data source of a structure from the list on the left and give it a
 * picture, either an image file or a symbol chosen by visual type, with tabs on the right for the
 * preview, its parameters and its position. A selection in SourceListPanel arrives in
 * sourceChanged, which saves the parameter and position panels, switches the current source,
 * renders and stores its symbol, rebuilds the parameter tab and reloads the position tab. OK saves
 * the panels and marks the source visible; Cancel clears the current source, so
 * getStructureDataSource returns null afterwards. The constructor must set structure before
 * jbInit, because the source list is built from it.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.View.ViewObjects.ViewObject;
import frontoffice.Gui.Structure.View.VisualTypeSelect;
import frontoffice.Gui.Structure.View.VisualTypeSelectListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dieses Fenster erscheint, um einer StructureDataSource in der Visualisierung ein Symbol oder ein
 * Bild zuzuordnen.
 */
public class SelectSourceDialog extends JDialog implements SourceListListener, VisualTypeSelectListener {

    private static final long serialVersionUID = -6123485062102968630L;

    /** Das Panel, auf dem sich die alle UIElemente befinden */
    private final JPanel contentPanel = new JPanel();

    /** Die StructureDataSource, die angezeigt werden soll */
    StructureDataSource structureDataSource = null;

    /**
     * Must be assigned before jbInit, because SourceListPanel fills its list from this structure.
     */
    Structure structure = null;

    /** Der Button zum Laden eines Bildes */
    JButton btnAuswahl = null;

    /**
     * Per-user settings for this dialog; loadImage reads and writes the start directory under the
     * key ROOT_SOURCE. It stays null if the lookup in the constructor throws.
     */
    InitPara initPara = null;

    /**
     * Bound to one data source when built, so sourceChanged creates a new one for each selected
     * source and puts it back on tab index 1.
     */
    ParaPanel paraPanel = null;

    /** Das Panel für die Darstellung der Position der StructureDataSource */
    PositionPanel positionPanel = null;

    /** Panel mit den Reitern */
    JTabbedPane tabbedPane = null;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

    /**
     * Tab 0; its content is replaced by a new ImagePanel each time loadImage or loadSymbol
     * succeeds.
     */
    JPanel pPicture = null;

    JFrame frame = null;

    SourceListPanel sourceListPanel = null;

    /**
     * Diese Methode zum Testen dieser UI
     * 
     * @param args keine Argumente
     */
    public static void main(String[] args) {
        // Stand-alone start of the dialog with no parent frame, for one structure looked up by
        // name.
        try {
            FODebug.init();
            DBFactory f = StructureDesignFrame.initFactory();
            Structure st = Structure.find(f, "AAA_Kontrolle");

            FODebug.println("Structure:" + st);

            SelectSourceDialog dialog = new SelectSourceDialog(null, st);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

            dialog.setBounds(100, 100, 700, 500);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Konstruktor
     * 
     * @param f das aufrufende Fenster
     * @param st die Structureklasse in der Datenbank
     */
    public SelectSourceDialog(JFrame f, Structure st) {
        setTitle("Quellen");

        frame = f;

        structure = st;
        try {
            // The key is the database user plus this class's canonical name, so the remembered
            // image directory is kept per user.
            initPara = InitPara.getInitPara(st.getDBFactory().getDBUser(), this.getClass().getCanonicalName());

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // jbInit creates btnAuswahl, so it must run before the next line uses it.
        jbInit();
        // Loading an image needs a current source; sourceChanged enables the button once one is
        // selected.
        btnAuswahl.setEnabled(false);

        // Added after jbInit, so adding the three tabs there fires no event into this listener.
        tabbedPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // The first change event after construction only clears isInit; every later one
                // writes the selected tab index into the static oldIndex, which all dialogs share.
                if (!isInit) {
                    oldIndex = tabbedPane.getSelectedIndex();
                }
                else
                    isInit = false;
                // Showing the position tab refills its fields from the stored picture, so values
                // typed there and not yet saved are replaced.
                if (tabbedPane.getSelectedComponent() instanceof PositionPanel) {
                    PositionPanel pp = (PositionPanel) tabbedPane.getSelectedComponent();
                    pp.getFocus();
                }
            }
        });

    }

    /**
     * Diese Methode gibt die StructureDataSource zurück, die gerade angezeigt wird
     * 
     * @return die gerade angezeigte StructureDataSource
     */
    public StructureDataSource getStructureDataSource() {
        return structureDataSource;
    }

    /** Flag, legt fest, ob gerade einen Initialisierung vorgenommen wird */
    boolean isInit = true;

    /**
     * Hier wird die StructureDataSource gesetzt, die bearbeitet werden soll
     * 
     * @param structureDataSource
     */
    public void setStructureDataSource(StructureDataSource structureDataSource) {
        // The field is replaced at once; the matching list selection follows later and reaches
        // sourceChanged through SourceListPanel.select.
        this.structureDataSource = structureDataSource;

        // Runs the list selection on a new thread after a 100 ms pause, so this method returns
        // before sourceChanged is called.
        Thread t = new Thread() {
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sourceListPanel.select(SelectSourceDialog.this.structureDataSource);
            }
        };
        t.start();

    }

    /**
     * Diese Methode initialisiert die UI
     */
    private void jbInit() {
        // At this point structureDataSource is still null, so the parameter and position panels
        // start with no source and PositionPanel skips filling its fields.
        setBounds(100, 100, 546, 300);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(0, 0));

        JSplitPane splitPane = new JSplitPane();
        contentPanel.add(splitPane);

        sourceListPanel = new SourceListPanel(structure, this);
        splitPane.setLeftComponent(sourceListPanel);

        pPicture = new JPanel();
        paraPanel = new ParaPanel(frame, this, structureDataSource);
        positionPanel = new PositionPanel(frame, this, structureDataSource);

        tabbedPane = new JTabbedPane();
        splitPane.setRightComponent(tabbedPane);

        pPicture.setLayout(new BorderLayout(0, 0));
        // The tab order 0 picture, 1 parameters, 2 position is fixed; sourceChanged removes and
        // re-adds index 1 on that basis.
        tabbedPane.add(pPicture, res.getString("bild"), 0);
        tabbedPane.add(paraPanel, res.getString("parameter"), 1);
        tabbedPane.add(positionPanel, "Position", 2);

        {
            JPanel buttonPane = new JPanel();

            // The button row uses absolute positions, so this preferred height of 30 pixels is
            // what gives it its height in the south slot.
            buttonPane.setPreferredSize(new Dimension(10, 30));

            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            buttonPane.setLayout(null);
            {
                JButton okButton = new JButton("OK");
                okButton.setFont(MyFont.getDefault());
                okButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent arg0) {
                        close();
                    }
                });
                okButton.setBounds(289, 5, 74, 23);
                okButton.setActionCommand("OK");
                buttonPane.add(okButton);
                // Enter in the dialog triggers OK and so close().
                getRootPane().setDefaultButton(okButton);
            }
            {
                JButton cancelButton = new JButton(res.getString("abbrechen"));
                cancelButton.setFont(MyFont.getDefault());
                cancelButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        cancel();
                    }
                });
                cancelButton.setBounds(382, 5, 119, 23);
                cancelButton.setActionCommand("Cancel");
                buttonPane.add(cancelButton);
            }
            btnAuswahl = new JButton(res.getString("bild_laden"));
            btnAuswahl.setFont(MyFont.getDefault());
            btnAuswahl.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    loadImage();

                }

            });

            btnAuswahl.setBounds(10, 5, 89, 23);
            buttonPane.add(btnAuswahl);

            // Choosing a visual type here calls back changeVisualType on this dialog.
            VisualTypeSelect visualTypeSelect = new VisualTypeSelect();
            visualTypeSelect.setListener(this);
            visualTypeSelect.setBounds(148, 6, 128, 20);
            buttonPane.add(visualTypeSelect);

            JLabel label = new JLabel(res.getString("oder"));
            label.setFont(MyFont.getDefault());
            label.setBounds(111, 11, 33, 14);
            buttonPane.add(label);
        }
    }

    /**
     * Die Methode wird aufgerufen, wenn der OK-Button das Dialogs gedrückt wurde
     */
    public void close() {
        // The parameter panel is saved first; then the position panel is pointed at the current
        // source, refilled from its picture and written back through store().
        paraPanel.save();
        positionPanel.reload(structureDataSource);
        positionPanel.save();

        // With no source selected, OK only saves the panels and closes.
        if (structureDataSource != null)
            structureDataSource.setVisible(true);

        dispose();
    }

    /**
     * Die Methode wird aufgerufen, wenn der Cancel-Button das Dialogs gedrückt wurde
     */
    public void cancel() {
        // Nothing saved here; pictures and visual types already stored by loadImage, loadSymbol or
        // sourceChanged are not undone.
        structureDataSource = null;
        dispose();
    }

    /**
     * Der FileDialog zum Auswählen einer Bilddatei mit Bild wird geöffnet
     */
    public void loadImage() {
        // The last used directory is the start folder, with the working directory "." when no
        // value is stored.
        String root = initPara.getString("ROOT_SOURCE");

        if (root == null)
            root = ".";

        // A null or empty result means the user chose nothing, and the method does nothing.
        String s = Toolbox.selectFile(null, root);

        if (s != null && s.length() > 0) {
            File f = new File(s);
            try {
                // The parent folder of the chosen file becomes the start folder for the next call;
                // a failure to store it is only printed.
                initPara.setValue("ROOT_SOURCE", f.getParent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FODebug.println("File:" + f.getAbsolutePath());
            try {
                // A source without a picture gets a new one from its factory to hold the file
                // data.
                Picture p = structureDataSource.getPicture();
                if (p == null)
                    p = structureDataSource.getDBFactory().createPicture();
                p.setData(f);

                // Visualisierungstyp 1: Bild aus Datei
                structureDataSource.setVisualType(StructureDataSource.VISUAL_TYPE_PICTURE);

                structureDataSource.store();

                // The preview replaces whatever tab 0 showed and gets a fixed 200 by 200 area.
                ImagePanel imagePan = new ImagePanel(structureDataSource, p);
                pPicture.invalidate();
                imagePan.invalidate();
                pPicture.removeAll();
                pPicture.add(imagePan);
                pPicture.validate();
                imagePan.setBounds(0, 0, 200, 200);
                imagePan.validate();
                imagePan.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds a ViewObject for the visual type and the current source; if none exists the preview
     * is cleared and nothing is stored. Otherwise the rendered image and its size go into the
     * source's picture, creating and attaching one if missing, the picture is stored, then the
     * source is stored with the new visual type, and the preview is shown at the symbol's bounds.
     * Any exception is only printed, so steps done before it stay stored.
     */
    public void loadSymbol(int visualType) {
        try {
            FODebug.println("visualType:" + visualType);
            ViewObject viewObject = ViewObject.get(visualType, structureDataSource);
            if (viewObject == null) {
                pPicture.invalidate();
                pPicture.removeAll();
                FODebug.println("ERROR: ViewObject visualType null:" + visualType);
                return;
            }
            // Sized to its default, so the width and height copied into the picture below are
            // those defaults.
            viewObject.setBounds(0, 0, viewObject.getDefaultX(), viewObject.getDefaultY());
            viewObject.repaint();

            Picture picture = structureDataSource.getPicture();

            if (picture == null) {
                picture = structureDataSource.getDBFactory().createPicture();
                structureDataSource.setPicture(picture);

            }
            FODebug.println("loadSymbol: " + structureDataSource.getName() + " picture:" + picture + " m.getWidth(): "
                    + viewObject.getWidth() + " m.getHeight(): " + viewObject.getHeight());
            picture.setData(viewObject.getPicture());
            picture.setWidth(viewObject.getWidth());
            picture.setHeight(viewObject.getHeight());
            picture.setName(structureDataSource.getName());
            picture.store();
            // Logs the byte count of the stored image data and the picture id.
            FODebug.println(structureDataSource.getName() + " picture:" + picture.getData().length + " "
                    + picture.getid() + " visualType: " + visualType);
            structureDataSource.setVisualType(visualType);
            structureDataSource.store();

            ImagePanel imagePan = new ImagePanel(structureDataSource, picture);
            pPicture.invalidate();
            imagePan.invalidate();
            pPicture.removeAll();
            pPicture.add(imagePan);
            pPicture.validate();
            imagePan.setBounds(viewObject.getBounds());
            imagePan.validate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sourceChanged(StructureDataSource f_m) {
        btnAuswahl.setEnabled(true);
        positionPanel.reload(structureDataSource);
        positionPanel.save();
        paraPanel.save();
        structureDataSource = f_m;
        // Re-renders the symbol for the source's stored visual type, which also writes the default
        // symbol size into its picture.
        loadSymbol(f_m.getVisualType());
        // A fresh parameter panel is needed because each one is bound to a single source at
        // construction.
        paraPanel = new ParaPanel(frame, this, structureDataSource);
        tabbedPane.remove(1);
        tabbedPane.add(paraPanel, res.getString("parameter"), 1);
        tabbedPane.revalidate();
        // Reloaded after loadSymbol, so the position tab shows the size just stored.
        positionPanel.reload(structureDataSource);
    }

    /**
     * Static, so the last tab index is shared by all open dialogs.
     */
    static int oldIndex = 0;

    @Override
    public void changeVisualType(int visualType) {
        // Type 0 or below, or no selected source, leaves everything unchanged.
        if (visualType > 0 && structureDataSource != null) {
            // Visualisierungstyp 7 verwendet die Farbe des Mediums
            if (visualType == StructureDataSource.VISUAL_TYPE_MEDIUM) {
                // The medium's first color is copied into the source before loadSymbol renders the
                // symbol.
                structureDataSource.setBallColor(structureDataSource.getMedium().getColor1());
            }

            loadSymbol(visualType);
        }

    }
}
