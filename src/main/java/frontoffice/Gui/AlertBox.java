/*
 * Shows an always-on-top frame whose custom-painted panel displays a resource-bundle label and the
 * expiry date validTill formatted as day.month.year. The two-argument constructor must call
 * initPanel before jbInit, because jbInit attaches the mouse listener to panel and adds it to the
 * content pane. Clicking the panel, closing the window, losing window focus and dispose all lead
 * into closeIt, which calls reload on demoVersion.
 */
package frontoffice.Gui;

import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Alertbox for demo version
 */
public class AlertBox extends JFrame {

    /**
     * Shared by all instances; its key demo_gueltig_bis supplies the first painted text line.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Res");

    private static final long serialVersionUID = 3789644675249539996L;

    BorderLayout borderLayout1 = new BorderLayout();
    JTextArea jTextArea1 = new JTextArea();
    JPanel jPanel1 = new JPanel();
    JButton jBOK = new JButton();
    DemoVersion demoVersion = null;
    int count = 0;
    BufferedImage img = null;

    JPanel panel = null;

    /**
     * Time value handed to DateTool.getTimeString on every paint; set only by the two-argument
     * constructor, before the panel is built.
     */
    long validTill = 0;

    public AlertBox() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order matters: validTill is stored and panel created before jbInit reads them. Any exception
     * is only printed, leaving the frame as far as it got.
     */
    public AlertBox(String text, long validTill) {
        try {
            setAlwaysOnTop(true);
            this.validTill = validTill;
            initPanel();
            jbInit();
            jTextArea1.setAutoscrolls(true);
            jTextArea1.setLineWrap(true);
            jTextArea1.setText(text);
            validate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Frame zeichnen
     *
     * @throws Exception
     */
    void jbInit() throws Exception {

        // Wires the adapters that send clicks, window events and focus loss back to this frame,
        // then centres the panel; panel must not be null here.
        panel.addMouseListener(new AlertBox_panel_mouseAdapter(this));


        this.addWindowListener(new AlertBox_this_windowAdapter(this));
        this.addWindowFocusListener(new AlertBox_this_windowFocusAdapter(
                this));
        getContentPane().add(panel, BorderLayout.CENTER);
    }

    /**
     * Creates the panel that shows the demo expiry date.
     */
    public void initPanel() {
        // Anonymous panel that overrides paint itself, so only the two text lines are drawn, with
        // no border or child components.
        panel = new JPanel() {
            private static final long serialVersionUID = -1589907028539240221L;

            final static int MYWIDTH = 300;
            final static int MYHEIGHT = 150;

            @Override
            public void paint(Graphics gr) {

                setOpaque(false);

                Graphics2D g = (Graphics2D) gr;

                g.setPaint(Color.WHITE);
                // Clears a fixed 300 by 150 area from the top-left corner, whatever the panel's
                // real size.
                g.clearRect(0, 0, MYWIDTH, MYHEIGHT);


                Font myFont = new Font("Serif", Font.ITALIC, 30);
                this.setFont(myFont);
                g.setPaint(Color.WHITE);
                g.setPaint(Color.RED);

                // Baselines at y 20 and y 50 put the label above the date, both indented 10
                // pixels.
                String s = res.getString("demo_gueltig_bis");
                g.drawString(s, 10, 20);
                String t = DateTool.getTimeString("dd.MM.yyyy", validTill);
                g.drawString(t, 10, 50);

            }

        };
    }

    public void panel_mouseClicked(MouseEvent e) {
        closeIt();
    }

    /**
     * Every close path ends here, so reload can run more than once for one alert, for example when
     * windowClosing is followed by dispose.
     */
    public void closeIt() {
        demoVersion.reload();
    }

    @Override
    public void dispose() {
        // closeIt runs before the frame's resources are released.
        closeIt();
        super.dispose();
    }

    public void this_windowClosing(WindowEvent e) {
        closeIt();
    }

    public void this_windowLostFocus(WindowEvent e) {
        closeIt();
    }

    public void this_windowClosed(WindowEvent windowEvent) {
        closeIt();
    }
}
