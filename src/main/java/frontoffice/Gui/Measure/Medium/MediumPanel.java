/*
 * Combines a toolbar with save, new, delete and close buttons, a media list on the left and an
 * input area on the right. As the list's listener, mediumChanged replaces the right side with a
 * fresh MediumInputPanel for each reported medium. Save, delete and the close button then act on
 * that panel's medium and on the owning dialog. createNew asks the factory for a medium with a
 * free type number and hands it to the list, which selects it and calls mediumChanged back.
 */
package frontoffice.Gui.Measure.Medium;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class MediumPanel extends JPanel implements MediumListListener {

    private JButton jBClose;
    private JButton jBDelete;
    private JButton neuesMediumButton;
    private JButton jBSave;
    private JPanel jInputPanel;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
    private static final long serialVersionUID = 8193074085188331844L;
    private MediumListPanel mediumListPanel;
    MediumInputPanel mediumInputPanel = null;
    private JSplitPane splitPane;
    private JPanel panel;
    MediumDialog dialog = null;
    DBFactory factory = null;

    public MediumPanel(MediumDialog dialog) {
        super();
        this.dialog = dialog;
        // The factory must already be set on the dialog, because jbInit passes it to the list
        // panel, which loads the media immediately.
        factory = dialog.getFactory();
        jbInit();
    }

    private void jbInit() {
        setLayout(new BorderLayout(0, 0));
        panel = new JPanel();
        panel.setPreferredSize(new Dimension(0, 60));
        panel.setLayout(null);
        add(panel, BorderLayout.NORTH);

        jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
        jBSave.addActionListener(new JBSaveActionListener());
        jBSave.setText(res.getString("speichern"));
        jBSave.setBounds(10, 10, 125, 26);
        panel.add(jBSave);

        neuesMediumButton = new JButton();
        neuesMediumButton.addActionListener(new NeuesMediumButtonActionListener());
        neuesMediumButton.setText(res.getString("neues_medium"));
        neuesMediumButton.setBounds(140, 10, 129, 26);
        panel.add(neuesMediumButton);

        jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
        jBDelete.addActionListener(new ButtonActionListener());
        jBDelete.setBounds(330, 10, 106, 26);
        panel.add(jBDelete);

        jBClose = ButtonFactory.getButton(ButtonFactory.END);
        jBClose.addActionListener(new JBCloseActionListener());
        jBClose.setBounds(460, 10, 106, 26);
        panel.add(jBClose);

        splitPane = new JSplitPane();
        add(splitPane, BorderLayout.CENTER);

        mediumListPanel = new MediumListPanel(factory, this);
        splitPane.setLeftComponent(mediumListPanel);

        jInputPanel = new JPanel();
        jInputPanel.setLayout(new BorderLayout());
        splitPane.setRightComponent(jInputPanel);

    }

    @Override
    public void mediumChanged(Medium medium) {
        enableButton();
        mediumInputPanel = new MediumInputPanel(dialog, medium);
        jInputPanel.removeAll();
        jInputPanel.invalidate();
        jInputPanel.add(mediumInputPanel, BorderLayout.CENTER);
        jInputPanel.validate();
    }

    /**
     * Does nothing until a medium has been shown.
     */
    public void save() {
        if (mediumInputPanel != null) {
            mediumInputPanel.save();
            mediumListPanel.refresh();
        }
    }

    /**
     * Picks one more than the highest existing type and raises the result to at least 1001, so new
     * media fall in the editable range. Existing types 1, 2 and 1005 give 1006; types 1 to 5 only
     * give 6, which becomes 1001; an empty list also ends at 1001. The new medium is named "Neu"
     * and added to the list.
     */
    public void createNew() {
        int type = 0;
        try {
            // user-defined media get type numbers above 1000
            for (Medium m : factory.mediums()) {
                if (m.getType() >= type) {
                    type = m.getType() + 1;
                }
            }
            if (type <= 1000) {
                type = 1001;
            }
            Medium medium = factory.createMedium(type);
            medium.setName("Neu");
            mediumListPanel.addMedium(medium);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class JBSaveActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent arg0) {
            save();
        }

    }

    private class NeuesMediumButtonActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            createNew();
        }
    }

    private class ButtonActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            delete();
        }
    }

    private class JBCloseActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.dispose();
        }
    }

    public void delete() {
        if (mediumInputPanel != null) {
            Medium medium = mediumInputPanel.getMedium();
            // Deletion needs both a yes answer and a type above 1000, so built-in media are never
            // removed even after confirmation. A failing forceDelete is printed and also passed to
            // the ErrorHandler, and the list keeps the entry.
            Rectangle rec = Main.getDefaultBounds(260, 150);
            YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, "Medium l\u00f6schen", "Medium: "
                    + medium.getName() + " l\u00f6schen.\r\nFortfahren?");
            if (dialog.isYes() && medium.getType() > 1000) {
                try {
                    medium.forceDelete();
                    mediumListPanel.remove(medium);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorHandler.getDefault().add(e);
                }
            }
        }
    }

    public void disableButton() {
        jBDelete.setEnabled(false);
        jBSave.setEnabled(false);
    }

    /**
     * Called on each mediumChanged, so save and delete become usable once a medium is shown.
     */
    public void enableButton() {
        jBDelete.setEnabled(true);
        jBSave.setEnabled(true);
    }
}
