package frontoffice.Database.Monitoring.Structure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.StructureDataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Lists the structure sources of a monitoring that have no limits yet, so they can be set.
 */
public class StructureMinMaxErrorDialog extends JDialog {

	private static final long serialVersionUID = -3062919305101398460L;

	private final JPanel contentPanel = new JPanel();

	DBObjectList<StructureDataSource> list = null;

	StructureMinMaxTable table = null;

	public StructureMinMaxErrorDialog(JFrame frame, DBObjectList<StructureDataSource> list) {
		super(frame);
		this.list = list;
		jbInit();
	}

	private void jbInit() {
		setTitle("Bitte setzen Sie die Grenzwerte");
		setModal(true);
		setAlwaysOnTop(true);
		setBounds(100, 100, 640, 480);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		table = new StructureMinMaxTable(list);
		scrollPane.setViewportView(table);
		JPanel buttonPane = new JPanel();
		buttonPane.setPreferredSize(new Dimension(10, 40));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		buttonPane.setLayout(null);
		JButton okButton = new JButton("OK");
		okButton.setBounds(572, 5, 47, 23);
		okButton.setActionCommand("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
	}
}
