/*
 * A modal dialog that shows one JobLog's message in a scrollable text pane, with a single close
 * button at the bottom. Its title is made of the job's name and the log's timestamp.
 */
package frontoffice.Gui.Service;

import frontoffice.Database.Service.JobLog;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ShowJobLogDialog extends JDialog {
    JobLog jobLog = null;
    private JScrollPane scrollPane;
    private JTextPane textPane;
    private JPanel panel;
    private JButton btnNewButton;
    /**
     * Loaded once when the class is loaded and shared by all instances; the close button's label
     * comes from its "schliessen" key.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

    public ShowJobLogDialog(JFrame frame,JobLog jobLog) {
        // The true flag makes the dialog modal. Building the title needs a non-null jobLog with a
        // non-null job, because it is built before any field is set.
        super(frame,jobLog.getJob().getName()+" "+DateTool.getTimeString(jobLog.getTimeStamp()),true);
        this.jobLog = jobLog;
        jbInit();
        // Runs after jbInit, which has already created the text pane through the scroll pane's
        // getter, so the message goes into the pane that is shown.
        init();
    }

    private void jbInit() {
        setBounds(100, 100, 700, 300);
        getContentPane().add(getScrollPane(), BorderLayout.CENTER);
        getContentPane().add(getPanel(), BorderLayout.SOUTH);
    }

    public void init() {
        getTextPane().setText(jobLog.getMessage());
    }

    protected JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(getTextPane());
        }
        return scrollPane;
    }
    protected JTextPane getTextPane() {
        if (textPane == null) {
            textPane = new JTextPane();
        }
        return textPane;
    }
    protected JPanel getPanel() {
        if (panel == null) {
            panel = new JPanel();
            panel.setPreferredSize(new Dimension(10, 40));
            // With a null layout the button stays at its fixed bounds, x 293, whatever the
            // dialog's width.
            panel.setLayout(null);
            panel.add(getBtnNewButton());
        }
        return panel;
    }
    protected JButton getBtnNewButton() {
        if (btnNewButton == null) {
            btnNewButton = new JButton(res.getString("schliessen"));
            btnNewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    dispose();
                }
            });
            btnNewButton.setBounds(293, 11, 110, 23);
        }
        return btnNewButton;
    }
}
