package frontoffice.Database.View;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * An SQL statement and its result: a select shows its rows, any other statement the number of
 * rows it changed.
 */
public class FOSelectPanel extends JPanel {

	private static final long serialVersionUID = -4047893525893226316L;

	ViewFrame frame = null;
	ViewPanel viewPanel = null;
	JTextArea text = new JTextArea();
	ViewTable table = null;
	JLabel lInfo = new JLabel(" ");

	public FOSelectPanel(ViewFrame frame, ViewPanel viewPanel) {
		this.frame = frame;
		this.viewPanel = viewPanel;
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		table = new ViewTable(frame);
		JPanel top = new JPanel(new BorderLayout(0, 0));
		top.add(new JScrollPane(text), BorderLayout.CENTER);
		JButton bExecute = new JButton("Ausführen");
		bExecute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				execute();
			}
		});
		top.add(bExecute, BorderLayout.EAST);
		top.setPreferredSize(new Dimension(10, 120));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, new JScrollPane(table));
		add(split, BorderLayout.CENTER);
		add(lInfo, BorderLayout.SOUTH);
	}

	public void execute() {
		String sql = text.getText().trim();
		if (sql.length() == 0) {
			return;
		}
		try {
			ViewObject o = null;
			if (sql.toLowerCase().startsWith("select")) {
				o = new SelectObject(viewPanel.factory, sql);
			} else {
				o = new UpdateObject(viewPanel.factory, sql);
			}
			ViewTableModel model = new ViewTableModel(o);
			table.setModel(model);
			lInfo.setText(model.getRowCount() + " Zeilen");
		} catch (Exception e) {
			e.printStackTrace();
			lInfo.setText(e.getMessage());
		}
	}
}
