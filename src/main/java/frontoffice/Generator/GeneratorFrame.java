package frontoffice.Generator;

import frontoffice.Database.FODebug;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The window of the code generator: holds the GeneratorMainPanel.
 */
public class GeneratorFrame extends JFrame {
    private static final long serialVersionUID = 5231486624706398233L;

    public GeneratorFrame() {
        jbInit();
    }

    private void jbInit() {
        setTitle("Generator");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new GeneratorMainPanel(this), BorderLayout.CENTER);
        setSize(900, 700);
    }

    public static void main(String[] args) {
        FODebug.init();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                GeneratorFrame frame = new GeneratorFrame();
                frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                frame.setVisible(true);
            }
        });
    }
}
