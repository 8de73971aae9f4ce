package frontoffice.Gui.Measure.Price;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Light version: one price per summable medium, edited in a table. Save stores the prices of the
 * default contracts of the media.
 */
public class PriceDialog extends JDialog {

	private static final long serialVersionUID = -5305834011384366530L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	MainFrame frame = null;
	DBFactory factory = null;
	JScrollPane jScrollPane = new JScrollPane();
	PriceMediumTable table = new PriceMediumTable();
	PriceMediumTableModel model = null;
	JPanel panelButtons = new JPanel();
	JButton jBSave = new JButton();
	JButton jBCancel = new JButton();

	public PriceDialog(MainFrame frame, DBFactory factory) {
		super(frame, res.getString("medium_preise"), true);
		this.frame = frame;
		this.factory = factory;
		try {
			jbInit();
			model = new PriceMediumTableModel(factory);
			table.setModel(model);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		jScrollPane.setViewportView(table);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);

		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.setPreferredSize(new Dimension(0, 40));
		jBSave.setFont(MyFont.getDefault());
		jBSave.setText(res.getString("speichern"));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBSave_actionPerformed(e);
			}
		});
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.add(jBSave);
		panelButtons.add(jBCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}

	void jBSave_actionPerformed(ActionEvent e) {
		// A value still in the editor is taken over before storing.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		model.store();
		dispose();
	}
}
