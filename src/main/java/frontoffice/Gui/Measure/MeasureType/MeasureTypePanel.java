/*
 * Main editor panel: a button bar above a split pane with the MeasureTypeListPanel on the left and
 * a MeasureTypeInputPanel on the right. It acts as the list's listener, so each selection or
 * addition rebuilds the right side with a new input panel for that measure type and enables Delete
 * and Save. Save, New and Delete work through the current input panel and the list, and
 * MeasureTypeSelect.reset is called after each save and each successful delete. Close disposes the
 * owning dialog.
 */
package frontoffice.Gui.Measure.MeasureType;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.MeasureTypeSelect;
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

public class MeasureTypePanel extends JPanel implements MeasureTypeListListener {

	private JButton jBClose;

	private JButton jBDelete;

	private JButton neuesMeasureTypeButton;

	private JButton jBSave;

	private JPanel jInputPanel;

	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.Measure.Res");

	private static final long serialVersionUID = 8193074085188331844L;

	private MeasureTypeListPanel measureTypeListPanel;

	MeasureTypeInputPanel measureTypeInputPanel = null;

	private JSplitPane splitPane;

	private JPanel panel;

	MeasureTypeDialog dialog = null;

	DBFactory factory = null;

	/**
	 * Create the panel
	 */
	public MeasureTypePanel(MeasureTypeDialog dialog) {
		this.dialog = dialog;
		// The factory is read once here, so the dialog's factory must already be set; a later
		// setFactory on the dialog does not reach this panel.
		factory = dialog.getFactory();
		jbInit();
	}

	/**
	 * Initializes the GUI.
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout());

		panel = new JPanel();
		panel.setPreferredSize(new Dimension(0, 60));
		panel.setLayout(null);
		this.add(panel, BorderLayout.NORTH);

		jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
		jBSave.addActionListener(new JBSaveActionListener());
		jBSave.setText(res.getString("speichern"));
		jBSave.setBounds(10, 10, 125, 26);
		panel.add(jBSave);
		neuesMeasureTypeButton = new JButton();
		neuesMeasureTypeButton
				.addActionListener(new NeuesMeasureTypeButtonActionListener());
		neuesMeasureTypeButton.setText(res.getString("neuer_typ"));
		neuesMeasureTypeButton.setBounds(140, 10, 129, 26);
		panel.add(neuesMeasureTypeButton);
		jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
		jBDelete.addActionListener(new ButtonActionListener());
		jBDelete.setBounds(330, 10, 106, 26);
		panel.add(jBDelete);
		jBClose = ButtonFactory.getButton(ButtonFactory.END);
		jBClose.addActionListener(new JBCloseActionListener());
		jBClose.setBounds(460, 10, 106, 26);
		panel.add(jBClose);
		splitPane = new JSplitPane();
		this.add(splitPane, BorderLayout.CENTER);
		measureTypeListPanel = new MeasureTypeListPanel(factory, this);
		splitPane.setLeftComponent(measureTypeListPanel);
		jInputPanel = new JPanel();
		jInputPanel.setLayout(new BorderLayout());
		splitPane.setRightComponent(jInputPanel);
		// The list gets 150 pixels, and the input panel takes the rest.
		splitPane.setDividerLocation(150);
	} // jbInit

	public void measureTypeChanged(MeasureType measureType) {
		enableButton();
		// A new input panel is built on every change, so unsaved edits to the previously shown
		// measure type are discarded.
		measureTypeInputPanel = new MeasureTypeInputPanel(dialog, measureType);
		jInputPanel.removeAll();
		// removeAll, add and validate together swap the old input panel for the new one and lay it
		// out so it is shown in its place.
		jInputPanel.invalidate();
		jInputPanel.add(measureTypeInputPanel, BorderLayout.CENTER);
		jInputPanel.validate();
	}

	/*
	 * (S)peichern
	 */
	private class JBSaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			save();
		}
	}

	public void save() {
		// Nothing happens until a measure type has been selected or created, because only
		// measureTypeChanged creates the input panel.
		if (measureTypeInputPanel != null) {
			measureTypeInputPanel.save();
			// The list is repainted so a changed name becomes visible; this also runs when the
			// input panel refused the store because the type number was taken.
			measureTypeListPanel.refresh();
			MeasureTypeSelect.reset();
		}
	}

	/**
	 * (N)eu
	 */
	private class NeuesMeasureTypeButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			createNew();
		}
	}

    public void createNew() {
	    MeasureType measureType;
		try {
			// The new object is only added to the list, not stored. addMeasureType selects it and
			// calls back measureTypeChanged, which opens it for editing, and it reaches the
			// database only when Save is pressed.
			measureType = factory.createMeasureType();
			measureType.setName(res.getString("neu")); // neu
			measureTypeListPanel.addMeasureType(measureType);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * (L)öschen gedrückt
	 * 
	 */
	private class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			delete();
			}
	} // private class ButtonActionListener

	public void delete() {

		if (measureTypeInputPanel != null) { // Löschen nur, wenn ein Messtyp geladen ist
			MeasureType measureType = measureTypeInputPanel.getMeasureType(); // das zur Ansicht gerade
			// gehörende Objekt
			Rectangle rec = Main.getDefaultBounds(260, 150);

			YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, 
					res.getString("measuretyp_loeschen"),
					res.getString("measuretyp_") + " " + measureType.getName()
							+ " " + res.getString("loeschen") + ".\r\n" + res.getString("fortfahren") + "?");

			// Deletion goes ahead only on a yes answer to the confirmation that names the measure
			// type.
			if (dialog.isYes()) {
				try {
					// The database delete runs first; if it throws, the entry stays in the list
					// and the exception is passed to the ErrorHandler.
					measureType.forceDelete(); // MeasureType
					measureTypeListPanel.remove(measureType); // GUI
					MeasureTypeSelect.reset(); // MeasureType
				} catch (Exception e) {
					e.printStackTrace();
					ErrorHandler.getDefault().add(e);
				} 
			}
		}
	}

	/**
	 * (V)erlassen
	 * 
	 */
	private class JBCloseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// close
			dialog.dispose();
		}
	}

	public void disableButton() {
		jBDelete.setEnabled(false);
		jBSave.setEnabled(false);
	}

	/**
	 * Called from measureTypeChanged, so Delete and Save become usable once a measure type is
	 * shown.
	 */
	public void enableButton() {
		jBDelete.setEnabled(true);
		jBSave.setEnabled(true);
	}

}
