package frontoffice.Gui.Reporting.PDF;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Reporting.PDF.SelectValue.SelectValueDialog;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Liest Informationen für die Erzeugung einer PDF ein
 */

public class PDFMainPanel extends JPanel {

    private JPanel panel;
    private JScrollPane scrollPane;
    JTextPane editorPane = null;

    /**
     * Filled only by formatRetText; getText returns null until that has run.
     */
    String retText = null;
    StyledDocument doc = null;
    SimpleAttributeSet styleRed = null;
    SimpleAttributeSet styleBlack = null;
    SimpleAttributeSet styleBlue = null;

    private JButton bSelectValue;
    DBFactory factory = null;
    PDFMainDialog dialog = null;

    String text = null;
    private SelectHTML selectHTML;
    private JButton bPreview;
    private JXDateTimePicker jDFrom;
    private JXDateTimePicker jDTill;
    Report report = null;
    private JButton bClose;
    private SelectObjectData selectAddress;
    private SelectFont selectFont;


    public PDFMainPanel(PDFMainDialog dialog, Report report) {
        this.report = report;
        this.dialog = dialog;
        this.factory = report.getDBFactory();

        // new String(d) decodes with the platform default charset, matching the getBytes() call in
        // close. An empty array is treated like null.
        byte[] d = report.getData();
        if (d != null && d.length > 0) {
            text = new String(d);
        }

        // With no stored template the editor starts from a minimal HTML skeleton, so there is
        // always some text to colour.
        if (text == null) {
            text = "<html><body><font style=\"Arial\" size=1></font></body></html>";
        }


        styleRed = new SimpleAttributeSet();
        StyleConstants.setForeground(styleRed, Color.RED);
        StyleConstants.setBackground(styleRed, Color.WHITE);
        StyleConstants.setBold(styleRed, true);

        styleBlack = new SimpleAttributeSet();
        StyleConstants.setForeground(styleBlack, Color.BLACK);
        StyleConstants.setBackground(styleBlack, Color.WHITE);
        StyleConstants.setBold(styleBlack, false);

        styleBlue = new SimpleAttributeSet();
        StyleConstants.setForeground(styleBlue, Color.BLUE);
        StyleConstants.setBackground(styleBlue, Color.WHITE);
        StyleConstants.setBold(styleBlue, true);

        // jbInit must run before init: init calls setDate on jDFrom and jDTill, which only exist
        // once getPanel has created them through their getters.
        jbInit();
        init();

        getJText().setText(text);

        doc = getJText().getStyledDocument();

        checkStyle(0);

    }

    private void jbInit() {
        setLayout(new BorderLayout(0, 0));
        add(getPanel(), BorderLayout.NORTH);
        add(getScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Sets the date range to the month before last. For example, on 15 May, the time is set to
     * 00:00:00 and the day to 1, giving 1 May. Subtracting two months gives 1 March for the from
     * date, and adding one month gives 1 April for the till date.
     */
    public void init() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH,-2);
        jDFrom.setDate(calendar.getTime());
        calendar.add(Calendar.MONTH,1);
        jDTill.setDate(calendar.getTime());

    }

    /**
     * The panel uses a null layout, so every child is positioned by the setBounds call in its own
     * getter; the preferred height of 100 leaves room for the two rows at y 11 and y 68.
     */
    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setPreferredSize(new Dimension(10, 100));
            panel.setLayout(null);

            panel.add(getBSelectValue());
            panel.add(getSelectHTML());
            panel.add(getBPreview());
            panel.add(getJDFrom());
            panel.add(getJDTill());
            panel.add(getBClose());
            panel.add(getSelectAddress());
            panel.add(getSelectFont());

        }
        return panel;
    }

    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getJText());
        }
        return scrollPane;
    }

    /**
     * After every key release the whole document is recoloured from position 0, so typed text
     * takes its colour from content, not from the style at the caret.
     */
    protected JTextPane getJText() {
        if (editorPane == null) {
            editorPane = new JTextPane();
            editorPane.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    checkStyleKeyReleased();
                }
            });

        }

        return editorPane;
    }


    /**
     * Turns line breaks into <br> and wraps the text in <html>. The CRLF and LFCR pairs are
     * replaced before lone LF so one break gives one <br>; for example "a\r\nb" becomes
     * "<html>a<br>b</html>".
     */
    public void formatRetText() {
        String text = getJText().getText();
        retText = "<html>" + text.replaceAll("\\\r\\\n", "<br>").replaceAll("\\\n\\\r", "<br>").replaceAll("\\\n", "<br>") + "</html>";

        FODebug.println("Index:" + retText.indexOf("\n"));
        FODebug.println("retText:" + retText + "<<<<<<<");
    }

    public String getText() {
        return retText;
    }

    public void checkStyleKeyReleased() {
        checkStyle(0);
    }

    /**
     * Scans the text once from "from" to the end and sets each character's style with
     * replace=true. A '<' starts blue up to and including the next '>'. A '$' starts red up to and
     * including the next '}'. Blue wins while both are open. For example, "a<b>$V{x}c" gives black
     * a, blue <b>, red $V{x} and black c. Both flags start false, so a scan that begins inside a
     * tag colours it black.
     */
    public void checkStyle(int from) {
        boolean isHTML = false;
        boolean isVar = false;
        String c = "";
        String text = null;

        try {
            text = doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        for (int i = from; i < text.length(); i++) {
            c = text.substring(i, i + 1);

            if (c.equals("<")) {
                isHTML = true;
            } else if (c.equals("$")) {
                isVar = true;
            }

            if (isHTML) {
                doc.setCharacterAttributes(i, 1, styleBlue, true);
            } else if (isVar) {
                doc.setCharacterAttributes(i, 1, styleRed, true);
            } else {
                doc.setCharacterAttributes(i, 1, styleBlack, true);
            }


            // The closing checks come after styling so the '>' or '}' itself still gets the span's
            // colour.
            if (isHTML && c.equals(">")) {
                isHTML = false;
            }
            if (isVar && c.equals("}")) {
                isVar = false;
            }


        }

        repaint();
    }


    public void addVariable(String variable) {

        try {
            doc.insertString(editorPane.getCaretPosition(), "$V{" + variable + "}", styleRed);
            doc.insertString(editorPane.getCaretPosition(), " ", styleBlack);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

    }

    public void addAddress(String address) {

        try {
            doc.insertString(editorPane.getCaretPosition(), address, styleRed);
            doc.insertString(editorPane.getCaretPosition(), " ", styleBlack);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

    }


    /**
     * After inserting, the caret is put just past the snippet's first '>'. For "<span
     * class=\"font8\"></span>" that '>' is at index 19, so the caret lands at old + 20, between
     * the opening and closing tag. With no '>' or a '>' at index 0, the caret stays after the
     * added space.
     */
    public void addHTML(String html) {
        try {
            int index = html.indexOf(">");

            int old = editorPane.getCaretPosition();
            doc.insertString(editorPane.getCaretPosition(), html, styleBlue);
            doc.insertString(editorPane.getCaretPosition(), " ", styleBlack);
            if (index > 0) {
                editorPane.setCaretPosition(old + index + 1);
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

    }


    protected JButton getBSelectValue() {
        if (bSelectValue == null) {
            bSelectValue = new JButton();
            bSelectValue.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectValue();

                }
            });
            bSelectValue.setText("Wert wählen");
            bSelectValue.setBounds(10, 68, 135, 23);
        }
        return bSelectValue;
    }

    public void selectValue() {

        // The dialog starts from a value with no object or measure type, TYPE_SUM and 2 digits.
        PDFValue pdfValue = new PDFValue(factory, null, null, PDFValue.TYPE_SUM,2);

        SelectValueDialog d = new SelectValueDialog(dialog, pdfValue);
        d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        d.setVisible(true);

        // The result is read right after setVisible returns. A null result inserts nothing;
        // otherwise the semicolon text from PDFValue.toString goes inside $V{...}.
        PDFValue p = d.getPDFValue();
        if (p != null) {
            addVariable(p.toString());
        }

    }

    protected SelectHTML getSelectHTML() {
        if (selectHTML == null) {
            selectHTML = new SelectHTML();
            selectHTML.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {

                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        String t = selectHTML.getHTML();
                        if (t != null) {
                            addHTML(t);
                        }
                        // Resetting to index 0 makes the combo ready to pick the same entry again.
                        selectHTML.setSelectedIndex(0);
                    }


                }
            });
            selectHTML.setBounds(155, 69, 135, 20);
        }
        return selectHTML;
    }

    protected JButton getBPreview() {
        if (bPreview == null) {
            bPreview = new JButton();
            bPreview.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    preview();

                }
            });
            bPreview.setText("Vorschau");
            bPreview.setBounds(626, 68, 89, 23);
        }
        return bPreview;
    }

    /**
     * First deletes regular files in the temp directory whose names start with "fopdftemp",
     * ignoring whether each delete succeeds. It then creates a new one and renders the pane text
     * as it stands, without formatRetText. The report's first user object is passed, or null when
     * there is none. The file is opened with the desktop's default application. Any exception is
     * only printed.
     */
    public void preview() {

        try {

            File tempDir = new File(System.getProperty("java.io.tmpdir"));
            if (tempDir.exists()) {
                File[] listed = tempDir.listFiles();
                if (listed != null) {
                    for (File tf : listed) {
                        if (tf.isFile() && tf.getName().startsWith("fopdftemp")) {
                            tf.delete();
                        }
                    }
                }

            }

            File file = File.createTempFile("fopdftemp", ".pdf");
            DBObjectList<DBObject> l = report.userObjects();
            DBObject dbObject = null;
            if (l.size() > 0) {
                dbObject = l.get(0);
            }

            MyPDFCreator.createPDF(factory, dbObject, file, getJDFrom().getDate(), getJDTill().getDate(), getJText().getText());

            Desktop.getDesktop().open(file);
            file.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected JXDateTimePicker getJDFrom() {
        if (jDFrom == null) {
            jDFrom = new JXDateTimePicker();
            jDFrom.setBounds(35, 11, 160, 22);
        }
        return jDFrom;
    }

    protected JXDateTimePicker getJDTill() {
        if (jDTill == null) {
            jDTill = new JXDateTimePicker();
            jDTill.setBounds(240, 11, 153, 22);
        }
        return jDTill;
    }

    protected JButton getBClose() {
        if (bClose == null) {
            bClose = new JButton();
            bClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    close();

                }
            });
            bClose.setText("Beenden");
            bClose.setBounds(626, 11, 89, 23);
        }
        return bClose;
    }

    /**
     * Stores the pane text as it stands, not retText, using the default charset that the
     * constructor also decodes with.
     */
    public void close() {

        report.setData(getJText().getText().getBytes());


        dialog.dispose();

    }

    protected SelectObjectData getSelectAddress() {
        if (selectAddress == null) {
            selectAddress = new SelectObjectData();
            selectAddress.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {

                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        String t = selectAddress.getAddress();
                        if (t != null) {
                            addAddress(t);
                        }
                        // For the snippet combos, resetting to index 0 fires another SELECTED
                        // event. With SelectFont, index 0 carries no snippet, so getHTML returns
                        // null and nothing more is inserted.
                        selectAddress.setSelectedIndex(0);
                    }


                }
            });
            selectAddress.setBounds(445, 69, 135, 20);
        }
        return selectAddress;
    }

    protected SelectFont getSelectFont() {
        if (selectFont == null) {
            selectFont = new SelectFont();
            selectFont.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {

                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        String t = selectFont.getHTML();
                        if (t != null) {
                            addHTML(t);
                        }
                        selectFont.setSelectedIndex(0);
                    }


                }
            });
            selectFont.setBounds(300, 69, 135, 20);
        }
        return selectFont;
    }
}
