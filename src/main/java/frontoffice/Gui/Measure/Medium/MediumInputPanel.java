/*
 * Shows one Medium's fields in absolutely positioned controls and writes edits back to it. init
 * copies the medium's values into the fields and locks them for built-in media; save copies them
 * back and calls store. The three chart colors are held as text of space-separated hex bytes,
 * entered either by typing or through the chooser buttons. selectColor writes a chosen value into
 * the medium at once, before any save. setColor tints each color field's text with the color the
 * medium parses from that text.
 */
package frontoffice.Gui.Measure.Medium;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Main;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class MediumInputPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
    private MyTextField jTFType;
    private JLabel typnummerLabel;
    private JCheckBox cbCanSum;
    private MyTextField jTFUnitPower;
    private MyTextField jTFUnit;
    private JLabel einhetLeistungLabel;
    private JLabel einheitLabel;
    private JLabel beschreibungLabel;
    private MyTextField jTFDescription;
    private MyTextField jTFName;
    private JLabel nameLabel;
    private static final long serialVersionUID = 6714019147597558453L;
    /**
     * The medium being edited; the constructor supplies it and it must not be null, because init
     * reads it immediately.
     */
    Medium medium = null;
    private JPanel panel;
    private JLabel lblFarbe;
    private MyTextField jTColor1;
    private JButton bColor1;
    private JLabel lblFarbe_1;
    private MyTextField jTColor2;
    private JButton bColor2;
    private JLabel lblFarbe_2;
    private MyTextField jTColor3;
    private JButton bColor3;

    /**
     * Owning dialog, used only to find the owner frame for the color chooser.
     */
    MediumDialog dialog = null;

    public MediumInputPanel(MediumDialog dialog, Medium medium) {
        this.medium = medium;
        this.dialog = dialog;
        // jbInit must run first: init writes into the text fields it creates, and getPanel creates
        // the color fields on the first call of their getters.
        jbInit();
        init();
    }

    public void init() {
        // The type number is shown as text; the field is never made editable, since jbInit already
        // disables it.
        jTFType.setText("" + medium.getType());
        cbCanSum.setSelected(medium.canSum());
        jTFUnitPower.setText(medium.getPowerUnit());
        jTFUnit.setText(medium.getUnit());
        jTFDescription.setText(medium.getDescription());
        String ret = "";
        ret = medium.getName();
        jTFName.setText(ret);
        // built-in media (type below 1000) are read-only
        if (medium.getType() < 1000) {
            jTFType.setEditable(false);
            cbCanSum.setEnabled(false);
            jTFUnitPower.setEditable(false);
            jTFUnit.setEditable(false);
            jTFDescription.setEditable(false);
            jTFName.setEditable(false);
        }
        // Colors are loaded whatever the type, so built-in media still have editable chart colors;
        // each field is then tinted with the medium's own reading of that text through
        // getColor(n).
        getJTColor1().setText(medium.getColor1());
        setColor(getJTColor1(), medium.getColor(1));
        getJTColor2().setText(medium.getColor2());
        setColor(getJTColor2(), medium.getColor(2));
        getJTColor3().setText(medium.getColor3());
        setColor(getJTColor3(), medium.getColor(3));
    }

    public void save() {
        // Only types above 1000 have their descriptive fields written back; for lower types edits
        // to those fields are ignored, while the colors below are always copied.
        if (medium.getType() > 1000) {
            medium.setCanSum(cbCanSum.isSelected());
            // An empty power-unit field is stored as null rather than as an empty string; clearing
            // it therefore yields powerUnit null, while the other fields keep empty text as it is.
            if (jTFUnitPower.getText() != null && jTFUnitPower.getText().length() == 0) {
                medium.setPowerUnit(null);
            } else {
                medium.setPowerUnit(jTFUnitPower.getText());
            }
            medium.setUnit(jTFUnit.getText());
            medium.setDescription(jTFDescription.getText());
            medium.setName(jTFName.getText());
        }
        medium.setColor1(getJTColor1().getText());
        medium.setColor2(getJTColor2().getText());
        medium.setColor3(getJTColor3().getText());
        // A failing store is only printed; the caller gets no signal, so MediumPanel still
        // refreshes the list afterwards.
        try {
            FODebug.println("this.color1:" + medium.getColor1() + " " + medium.isDirty());
            medium.store();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() {
        // Absolute layout: every control is placed with setBounds, so moving or resizing one means
        // adjusting the coordinates of its neighbours by hand.
        setLayout(null);
        nameLabel = new JLabel();
        nameLabel.setFont(MyFont.getDefault());
        nameLabel.setText(res.getString("name_"));
        nameLabel.setBounds(30, 25, 102, 16);
        add(nameLabel);
        jTFName = new MyTextField();
        jTFName.setBounds(142, 21, 135, 25);
        add(jTFName);
        jTFDescription = new MyTextField();
        jTFDescription.setBounds(142, 58, 135, 25);
        add(jTFDescription);
        beschreibungLabel = new JLabel();
        beschreibungLabel.setFont(MyFont.getDefault());
        beschreibungLabel.setText(res.getString("beschreibung_"));
        beschreibungLabel.setBounds(30, 62, 106, 16);
        add(beschreibungLabel);
        einheitLabel = new JLabel();
        einheitLabel.setFont(MyFont.getDefault());
        einheitLabel.setText(res.getString("einheit_"));
        einheitLabel.setBounds(30, 99, 102, 16);
        add(einheitLabel);
        einhetLeistungLabel = new JLabel();
        einhetLeistungLabel.setFont(MyFont.getDefault());
        einhetLeistungLabel.setText(res.getString("einheit_leistung_"));
        einhetLeistungLabel.setBounds(30, 133, 106, 16);
        add(einhetLeistungLabel);
        jTFUnit = new MyTextField();
        jTFUnit.setBounds(142, 95, 56, 25);
        add(jTFUnit);
        jTFUnitPower = new MyTextField();
        jTFUnitPower.setBounds(142, 129, 56, 25);
        add(jTFUnitPower);
        cbCanSum = new JCheckBox();
        cbCanSum.setFont(MyFont.getDefault());
        cbCanSum.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbCanSum.setHorizontalAlignment(SwingConstants.LEADING);
        cbCanSum.setText(res.getString("summierbar"));
        cbCanSum.setBounds(142, 173, 118, 24);
        add(cbCanSum);
        typnummerLabel = new JLabel();
        typnummerLabel.setFont(MyFont.getDefault());
        typnummerLabel.setText(res.getString("typnummer_"));
        typnummerLabel.setBounds(30, 218, 96, 16);
        add(typnummerLabel);
        jTFType = new MyTextField();
        // The type number is fixed when the medium is created and is only displayed here.
        jTFType.setEditable(false);
        jTFType.setBounds(142, 214, 66, 25);
        add(jTFType);
        // getPanel builds the chart-color group, creating the color fields through their lazy
        // getters.
        add(getPanel());
    }

    public Medium getMedium() {
        return medium;
    }

    /**
     * Built once; later calls return the same panel with its three rows of label, hex text field
     * and chooser button.
     */
    private JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setBorder(new TitledBorder(null, res.getString("chart"), TitledBorder.LEADING, TitledBorder.TOP, null,
                    null));
            panel.setBounds(30, 247, 329, 132);
            panel.setLayout(null);
            panel.add(getLblFarbe());
            panel.add(getJTColor1());
            panel.add(getBColor1());
            panel.add(getLblFarbe_1());
            panel.add(getJTColor2());
            panel.add(getBColor2());
            panel.add(getLblFarbe_2());
            panel.add(getJTColor3());
            panel.add(getBColor3());
        }
        return panel;
    }

    private JLabel getLblFarbe() {
        if (lblFarbe == null) {
            lblFarbe = new JLabel(res.getString("farbe") + " 1:");
            lblFarbe.setFont(MyFont.getDefault());
            lblFarbe.setBounds(10, 34, 57, 16);
        }
        return lblFarbe;
    }

    /**
     * Lazy getter, so init, save and selectColor all reach the same field whatever order they run
     * in.
     */
    private MyTextField getJTColor1() {
        if (jTColor1 == null) {
            jTColor1 = new MyTextField();
            jTColor1.setBounds(77, 31, 93, 22);
            jTColor1.setColumns(10);
        }
        return jTColor1;
    }

    private JButton getBColor1() {
        if (bColor1 == null) {
            bColor1 = new JButton(res.getString("auswahl"));
            // Each chooser button passes its row number, 1 to 3, which selectColor uses to pick
            // the field and the medium setter.
            bColor1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    selectColor(1);
                }
            });
            bColor1.setBounds(180, 30, 95, 25);
        }
        return bColor1;
    }

    private JLabel getLblFarbe_1() {
        if (lblFarbe_1 == null) {
            lblFarbe_1 = new JLabel(res.getString("farbe") + " 2:");
            lblFarbe_1.setFont(MyFont.getDefault());
            lblFarbe_1.setBounds(10, 65, 57, 16);
        }
        return lblFarbe_1;
    }

    private MyTextField getJTColor2() {
        if (jTColor2 == null) {
            jTColor2 = new MyTextField();
            jTColor2.setBounds(77, 62, 93, 22);
        }
        return jTColor2;
    }

    private JButton getBColor2() {
        if (bColor2 == null) {
            bColor2 = new JButton(res.getString("auswahl"));
            bColor2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    selectColor(2);
                }
            });
            bColor2.setBounds(180, 61, 95, 25);
        }
        return bColor2;
    }

    private JLabel getLblFarbe_2() {
        if (lblFarbe_2 == null) {
            lblFarbe_2 = new JLabel(res.getString("farbe") + " 3:");
            lblFarbe_2.setFont(MyFont.getDefault());
            lblFarbe_2.setBounds(10, 96, 57, 16);
        }
        return lblFarbe_2;
    }

    private MyTextField getJTColor3() {
        if (jTColor3 == null) {
            jTColor3 = new MyTextField();
            jTColor3.setBounds(77, 93, 93, 22);
        }
        return jTColor3;
    }

    private JButton getBColor3() {
        if (bColor3 == null) {
            bColor3 = new JButton(res.getString("auswahl"));
            bColor3.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    selectColor(3);
                }
            });
            bColor3.setBounds(180, 92, 95, 25);
        }
        return bColor3;
    }

    /**
     * Opens the color chooser and, if a color was picked, formats it as three two-digit hex bytes
     * separated by spaces: red 255, green 128 and blue 0 give "FF 80 00". It writes that text both
     * to the row's field and to the medium, then tints the field with getColor(n), so the tint
     * shows how the medium parses the text. A null result, or a row number outside 1 to 3, changes
     * nothing.
     */
    public void selectColor(final int color) {
        ColorChooser c = new ColorChooser(dialog.getFrame());
        Rectangle rec = Main.getDefaultBounds(500, 500);
        c.setBounds(rec);
        c.setVisible(true);
        if (c.getColor() != null) {
            if (color == 1) {
                getJTColor1().setText(
                        getHex(c.getColor().getRed()) + " " + getHex(c.getColor().getGreen()) + " "
                                + getHex(c.getColor().getBlue()));
                medium.setColor1(getJTColor1().getText());
                setColor(getJTColor1(), medium.getColor(color));
            } else if (color == 2) {
                getJTColor2().setText(
                        getHex(c.getColor().getRed()) + " " + getHex(c.getColor().getGreen()) + " "
                                + getHex(c.getColor().getBlue()));
                medium.setColor2(getJTColor2().getText());
                setColor(getJTColor2(), medium.getColor(color));
            } else if (color == 3) {
                getJTColor3().setText(
                        getHex(c.getColor().getRed()) + " " + getHex(c.getColor().getGreen()) + " "
                                + getHex(c.getColor().getBlue()));
                medium.setColor3(getJTColor3().getText());
                setColor(getJTColor3(), medium.getColor(color));
            }
        }
    }

    /**
     * Only the foreground is set, and a null color leaves the field untouched. The background
     * turns black only when every component exceeds 240: (250, 245, 241) qualifies, but (250, 245,
     * 240) does not.
     */
    public void setColor(MyTextField f, Color color) {
        if (color != null) {
            f.setForeground(color);
            // near-white text gets a black background to stay readable
            if (color.getRed() > 240 && color.getGreen() > 240 && color.getBlue() > 240) {
                f.setBackground(Color.black);
            }
        }
    }

    /**
     * Turns one color component into uppercase hex padded to two digits: 10 becomes "a", then "A",
     * then "0A", and 255 gives "FF".
     */
    public String getHex(int v) {
        String ret = Integer.toHexString(v);

        ret = ret.toUpperCase();
        if (ret.length() < 2) {
            ret = "0" + ret;
        }
        return ret;
    }
}
