package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the formula of a measuring point's data source with its variables: name, path and the
 * time up to which the device behind each variable has data.
 */
public class FormulaInfoDialog extends JDialog {

	private static final long serialVersionUID = -3360911998612745591L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	MPDataSource mpDataSource = null;
	JLabel jLFormula = new JLabel();
	JTable table = null;
	JScrollPane jScrollPane = new JScrollPane();
	JPanel panelButtons = new JPanel();
	JButton jBClose = new JButton();

	/**
	 * A null source (no row selected) shows an empty table.
	 */
	public FormulaInfoDialog(Frame frame, MPDataSource mpDataSource) {
		super(frame, res.getString("formel"));
		this.mpDataSource = mpDataSource;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		jLFormula.setFont(MyFont.getDefault());
		jLFormula.setPreferredSize(new Dimension(10, 30));
		if (mpDataSource != null && mpDataSource.getFormula() != null) {
			jLFormula.setText(" " + mpDataSource.getFormula());
		}
		getContentPane().add(jLFormula, BorderLayout.NORTH);
		table = new JTable(new FormulaInfoTableModel(mpDataSource));
		jScrollPane.setViewportView(table);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);

		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jBClose.setFont(MyFont.getDefault());
		jBClose.setText(res.getString("beenden"));
		jBClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.add(jBClose);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
}
