package frontoffice.Database.Monitoring.Measure;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;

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
 * Lists the measuring points of a monitoring that have no limits yet, so they can be set.
 */
public class MeasureMinMaxErrorDialog extends JDialog {

	private static final long serialVersionUID = 5131627720465129731L;

	private final JPanel contentPanel = new JPanel();

	DBObjectList<MeasurePos> list = null;

	MeasureMinMaxTable table = null;

	public MeasureMinMaxErrorDialog(JFrame frame, DBObjectList<MeasurePos> list) {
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
		table = new MeasureMinMaxTable(list, 3);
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
