package frontoffice.Database.View;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the rows of the table chosen in the table list.
 */
public class FOTablePanel extends JPanel {

	private static final long serialVersionUID = 3618240431409912377L;

	ViewFrame frame = null;
	ViewPanel viewPanel = null;
	ViewTable table = null;
	JLabel lInfo = new JLabel(" ");

	public FOTablePanel(ViewFrame frame, ViewPanel viewPanel) {
		this.frame = frame;
		this.viewPanel = viewPanel;
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		table = new ViewTable(frame);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(lInfo, BorderLayout.SOUTH);
	}

	public void setTable(TableObject tableObject) {
		try {
			ViewTableModel model = new ViewTableModel(tableObject);
			table.setModel(model);
			lInfo.setText(model.getRowCount() + " Zeilen");
		} catch (Exception e) {
			e.printStackTrace();
			lInfo.setText(e.getMessage());
		}
	}
}
