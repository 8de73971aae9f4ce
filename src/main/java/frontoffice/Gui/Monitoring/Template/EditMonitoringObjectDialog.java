package frontoffice.Gui.Monitoring.Template;

import frontoffice.Database.Monitoring.Monitoring;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Renames the objects of a monitoring for its mail template: a table of the objects whose last
 * column holds the name used in the mails; each edit is stored at once.
 */
public class EditMonitoringObjectDialog extends JDialog {

	private static final long serialVersionUID = -8096216440637564185L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	Monitoring monitoring = null;
	EditMonitoringObjectTable table = null;
	JScrollPane jScrollPane = new JScrollPane();
	JPanel panelButtons = new JPanel();
	JButton jBClose = new JButton();

	public EditMonitoringObjectDialog(JFrame frame, Monitoring monitoring) {
		super(frame, res.getString("objekte_umbenennen"), true);
		this.monitoring = monitoring;
		try {
			table = new EditMonitoringObjectTable(frame, monitoring);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setSize(800, 500);
		if (frame != null) {
			setLocation(frame.getX() + 100, frame.getY() + 50);
		}
	}

	void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		jScrollPane.setViewportView(table);
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		panelButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jBClose.setText(res.getString("beenden"));
		jBClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A name still being edited is taken over before closing.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				dispose();
			}
		});
		panelButtons.add(jBClose);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}
}
