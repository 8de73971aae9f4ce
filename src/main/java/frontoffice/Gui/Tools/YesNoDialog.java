/*
 * Shows a modal dialog with an HTML message and two buttons, OK and a localized cancel label, and
 * records whether OK was pressed. The factory methods build the dialog, make it modal and show it,
 * so the call blocks until a button or the window close disposes it; isYes then gives the answer.
 * Cancel and closing the window both leave the answer false. The two constructors build the same
 * layout and differ only in owner type, a frame or another dialog.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class YesNoDialog extends JDialog {

    /**
     * Answer of the dialog: false until OK sets it, so any other way out counts as "no".
     */
    boolean
            result = false;
    /**
     * Supplies the localized text of the cancel button under the key "abbrechen".
     */
    static ResourceBundle
            res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");

    /**
     * Valid once the modal dialog has closed, which is when the factory methods return.
     */
    public boolean isYes() {
        return result;
    }
    
    private final JPanel contentPanel = new JPanel();

    public static void main(String[] args) {
        try {
            Rectangle rec = new Rectangle(10, 150, 20, 220);
            YesNoDialog dialog = YesNoDialog.creatYesNoDialog(new JFrame(), rec, "titel","text");
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
            FODebug.println("dialog:" +dialog.isYes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public static YesNoDialog creatYesNoDialog(JFrame frame,Rectangle rec, String title,String text) {
        YesNoDialog dialog = new YesNoDialog(frame,title,text);
        // Modal must be set before setVisible, so setVisible blocks until the dialog is disposed
        // and the result is final when it is returned.
        dialog.setModal(true);
        // The caller's rectangle gives both position and size.
        dialog.setBounds(rec);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Create the dialog.
     */
    public static YesNoDialog creatYesNoDialog(JDialog frame,Rectangle rec, String title,String text) {
        YesNoDialog dialog = new YesNoDialog(frame,title,text);
        dialog.setModal(true);
        dialog.setBounds(rec);
        dialog.setVisible(true);
        return dialog;
    }

    /**
     * Create the dialog.
     */
    public YesNoDialog(JFrame frame, String title, String text) {
        super(frame);
        setTitle(title);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(new Color(236,233,216));
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel,BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(0, 0));
        JEditorPane textArea = new JEditorPane();
        textArea.setOpaque(false);
        textArea.setBorder(null);

        textArea.setBackground(new Color(236,233,216));
        textArea.setFont(new Font("Dialog",Font.PLAIN, 13));
        textArea.setEditable(false);
        // The message is shown as HTML and cannot be edited; its background matches the panel so
        // it looks like a label.
        textArea.setContentType("text/html");
        textArea.setText(text);
        contentPanel.add(textArea, BorderLayout.CENTER);

        // Icon links
        JPanel panel = new JPanel();
        panel.setBackground(new Color(236,233,216));
        // Empty west panel that keeps space to the left of the message.
        contentPanel.add(panel,BorderLayout.WEST);

        contentPanel.setBackground(new Color(236,233,216));
            JPanel buttonPane = new JPanel();
        buttonPane.setBackground(new Color(236,233,216));
        // A preferred height of 40 reserves the button strip; the width is ignored in the south
        // slot of the BorderLayout.
        buttonPane.setPreferredSize(new Dimension(10, 40));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        // With no layout manager, the buttons keep the fixed bounds set below.
        buttonPane.setLayout(null);
        {
            JButton okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    // Only OK sets the result to true before closing the dialog.
                    YesNoDialog.this.result = true;

                    YesNoDialog.this.dispose();
                }
            });
            okButton.setBounds(23, 5, 90, 23);
            okButton.setActionCommand("OK");
            buttonPane.add(okButton);
            // Makes OK the default button, so Enter answers yes.
            getRootPane().setDefaultButton(okButton);
        }
        {
            JButton cancelButton = new JButton(res.getString("abbrechen"));
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {


                    // Closes without touching result, so the answer stays false.
                    YesNoDialog.this.dispose();
                }
            });
            cancelButton.setBounds(139, 5, 99, 23);
            cancelButton.setActionCommand("Cancel");
            buttonPane.add(cancelButton);
        }
    }

    /**
     * Create the dialog.
     */
    public YesNoDialog(JDialog frame,String title,String text) {
        // Same layout as the frame-owned constructor, used when the dialog is opened from another
        // dialog.
        super(frame);
        setTitle(title);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(new Color(236,233,216));
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel,BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout(0, 0));
        JEditorPane textArea = new JEditorPane();
        textArea.setOpaque(false);
        textArea.setBorder(null);

        textArea.setBackground(new Color(236,233,216));
        textArea.setFont(new Font("Dialog",Font.PLAIN, 13));
        textArea.setEditable(false);
        textArea.setContentType("text/html");
        textArea.setText(text);
        contentPanel.add(textArea, BorderLayout.CENTER);

        // Icon links
        JPanel panel = new JPanel();
        panel.setBackground(new Color(236,233,216));
        contentPanel.add(panel,BorderLayout.WEST);

        contentPanel.setBackground(new Color(236,233,216));
            JPanel buttonPane = new JPanel();
        buttonPane.setBackground(new Color(236,233,216));
        buttonPane.setPreferredSize(new Dimension(10, 40));
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        buttonPane.setLayout(null);
        {
            JButton okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Only OK sets the result to true before closing the dialog.
                    YesNoDialog.this.result = true;

                    YesNoDialog.this.dispose();
                }
            });
            okButton.setBounds(23, 5, 90, 23);
            okButton.setActionCommand("OK");
            buttonPane.add(okButton);
            // Makes OK the default button, so Enter answers yes.
            getRootPane().setDefaultButton(okButton);
        }
        {
            JButton cancelButton = new JButton(res.getString("abbrechen"));
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    // Closes without touching result, so the answer stays false.
                    YesNoDialog.this.dispose();
                }
            });
            cancelButton.setBounds(139, 5, 99, 23);
            cancelButton.setActionCommand("Cancel");
            buttonPane.add(cancelButton);
        }
    }
}
