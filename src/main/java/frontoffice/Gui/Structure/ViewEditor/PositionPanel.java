package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Diese Klasse zeigt die Position einer SourcePicture in einem Panel an und liest bzw. speichert die
 * Daten in eine Database ab.
 */

public class PositionPanel extends JPanel {
    private static final long serialVersionUID = 5412047823298441078L;

    /**
     * Der Dialog, in dem dieses Panel angezeigt wird
     */
    SelectSourceDialog selectSourceDialog = null;

    /**
     * Die StructureDataSource, von der die Daten angezeigt werden sollen
     */
    StructureDataSource structureDataSource = null;
    
    /**
     * Der Channel, zu dem die Quelle gehört
     */
    Channel channel = null;

    JFrame frame = null;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

    /**
     * Fields are only filled when a source is given. With null they stay empty until reload is
     * called.
     */
    public PositionPanel(JFrame f, SelectSourceDialog selectSourceDialog, StructureDataSource structureDataSource) {
        this.selectSourceDialog = selectSourceDialog;
        this.structureDataSource = structureDataSource;
        this.frame = f;

        jbInit();
        if (structureDataSource != null)
            init();
    }

    /**
     * Initialisiert die UI
     */
    private void jbInit() {
        // Null layout: every label and field is placed by absolute bounds, in rows 40 pixels apart
        // (y = 19, 59, 99, 139).
        setLayout(null);

        JLabel lbX = new JLabel("X:");
        lbX.setFont(MyFont.getDefault());
        lbX.setBounds(37, 19, 43, 28);
        add(lbX);

        JLabel lbY = new JLabel("Y:");
        lbY.setFont(MyFont.getDefault());
        lbY.setBounds(37, 59, 36, 28);
        add(lbY);
        add(getRtX());
        add(getRtY());
        add(getLblW());
        add(getRtW());
        add(getRtH());
        add(getLblH());
    }

    /**
     * Die UI wird mit Daten gefüllt
     */
    public void init() {
        if (structureDataSource == null)
            return;
        Picture p = structureDataSource.getPicture();
        if (p == null)
            return;

        FODebug.p("p.getPosX():" + p.getPosX());
        // Each getter creates its field on first use, so these are the same instances that jbInit
        // added.
        getRtX().setValue(p.getPosX());
        getRtY().setValue(p.getPosY());
        getRtW().setValue(p.getWidth());
        getRtH().setValue(p.getHeight());
    }

    /**
     * Die UI soll die Daten einer übergebenen StructureDataSource anzeigen
     * 
     * @param structureDataSource
     *            auf die StructureDataSource
     */
    public void reload(StructureDataSource structureDataSource) {
        this.structureDataSource = structureDataSource;
        init();
    }

    /**
     * Die UI wird in den Vordergrund gestellt
     */
    public void getFocus() {
        // Re-reads the picture each time the tab is shown, so positions stored elsewhere since the
        // last visit are displayed.
        init();

    }

    /**
     * Alle Werte werden gespeichert
     */
    public void save() {
        if (structureDataSource == null)
            return;
        Picture p = structureDataSource.getPicture();
        if (p == null)
            return;

        // The picture is changed in memory before store. If store throws, the exception is only
        // printed and these values stay on the object.
        p.setPosX(getRtX().getValue());
        p.setPosY(getRtY().getValue());
        p.setWidth(getRtW().getValue());
        p.setHeight(getRtH().getValue());
        try {
			p.store();
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    /**
     * Liefert den Channel zurück, zu dem die Quelle gehört.
     * 
     * @return der Channel, zu dem die Quelle gehört
     */
    public Channel getChannel() {
        // The channel is cached once found. The extern channel is the fallback, and if both are
        // null the lookup is repeated on the next call.
        if (channel == null) {
            channel = structureDataSource.getChannel();
            if (channel == null)
                channel = structureDataSource.getExternChannel();
        }
        return channel;
    }

    /**
     * Liefert den Hexwert für einen eingegebenen Integerwert zurück
     * 
     * @param v der Integerwert
     * @return der Hexwert
     */
    public String getHex(int v) {
        // Upper case, padded to at least two digits: 10 gives "0A", 255 gives "FF", 4096 gives
        // "1000", and -1 gives "FFFFFFFF".
        String h = Integer.toHexString(v);
        h = h.toUpperCase();
        if (h.length() < 2)
            h = "0" + h;
        return h;

    }

    /** Das Textfeld für x */
    private RTIntField rtX;

    /** Das Textfeld für y */
    private RTIntField rtY;

    /** Das Label mit dem Text "W:" */
    private JLabel lblW;

    /** Das Textfeld für die Breite */
    private RTIntField rtW;

    /** Das Textfeld für die Höhe */
    private RTIntField rtH;

    /** Das Label mit dem Text "H:" */
    private JLabel lblH;

    protected RTIntField getRtX() {
        if (rtX == null) {
            rtX = new RTIntField();
            rtX.setBounds(75, 18, 66, 28);
        }
        return rtX;
    }

    protected RTIntField getRtY() {
        if (rtY == null) {
            rtY = new RTIntField();
            rtY.setBounds(75, 58, 66, 28);
        }
        return rtY;
    }

    protected JLabel getLblW() {
        if (lblW == null) {
            lblW = new JLabel("W:");
            lblW.setFont(MyFont.getDefault());
            lblW.setBounds(37, 99, 36, 28);
        }
        return lblW;
    }

    protected RTIntField getRtW() {
        if (rtW == null) {
            rtW = new RTIntField();
            rtW.setBounds(75, 98, 66, 28);
        }
        return rtW;
    }

    protected RTIntField getRtH() {
        if (rtH == null) {
            rtH = new RTIntField();
            rtH.setBounds(75, 138, 66, 28);
        }
        return rtH;
    }

    protected JLabel getLblH() {
        if (lblH == null) {
            lblH = new JLabel("H:");
            lblH.setFont(MyFont.getDefault());
            lblH.setBounds(37, 139, 36, 28);
        }
        return lblH;
    }

}
