package frontoffice.Gui.Service;

import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobLog;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The log of a job, newest entry first; a double click shows the whole message of an entry
 * (ShowJobLogDialog).
 */
public class JobLogDialog extends JDialog {
	private static final long serialVersionUID = 4009519393380770531L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

	Job job = null;
	Frame frame = null;
	ArrayList<JobLog> logs = new ArrayList<JobLog>();
	JTable table = null;

	public JobLogDialog(Frame owner, String title, boolean modal, Job job) {
		super(owner, title, modal);
		this.frame = owner;
		this.job = job;
		jbInit();
	}

	public JobLogDialog(Dialog owner, String title, boolean modal, Job job) {
		super(owner, title, modal);
		this.job = job;
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		try {
			if (job != null)
				logs.addAll(job.jobLogsDesc());
		} catch (Exception e) {
			e.printStackTrace();
		}
		table = new JTable(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return logs.size();
			}

			public int getColumnCount() {
				return 2;
			}

			public String getColumnName(int column) {
				return column == 0 ? "Zeit" : "Meldung";
			}

			public Class<?> getColumnClass(int column) {
				return column == 0 ? Date.class : String.class;
			}

			public Object getValueAt(int row, int column) {
				JobLog log = logs.get(row);
				return column == 0 ? new Date(log.getTimeStamp()) : log.getMessage();
			}
		});
		table.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		table.getColumnModel().getColumn(0).setPreferredWidth(130);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) {
					showLog(logs.get(table.getSelectedRow()));
				}
			}
		});
		JButton jBClose = new JButton(res.getString("schliessen"));
		jBClose.addActionListener(e -> dispose());
		JPanel jPButton = new JPanel();
		jPButton.add(jBClose);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(jPButton, BorderLayout.SOUTH);
	}

	public void showLog(JobLog jobLog) {
		ShowJobLogDialog d = new ShowJobLogDialog(frame instanceof JFrame ? (JFrame) frame : null, jobLog);
		d.setVisible(true);
	}
}
