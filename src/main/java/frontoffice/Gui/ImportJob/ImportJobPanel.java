package frontoffice.Gui.ImportJob;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.DelOkDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Work panel of the import jobs: a table of all import definitions with a toolbar to create, edit
 * (also by double click), delete and start them. Editing opens ImportJobInputDialog; a started
 * import reports its progress to the progress bar through ImportJobListener.
 */
public class ImportJobPanel extends JPanel implements ImportJobListener {

	private static final long serialVersionUID = -7071836186707926716L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.ImportJob.Res");

	MainFrame frame = null;
	DBFactory factory = null;
	DBObjectList<ImportJob> importJobs = new DBObjectList<ImportJob>();
	ImportJobTableModel model = new ImportJobTableModel();
	JTable table = new JTable(model);
	JScrollPane jScrollPane = new JScrollPane();
	JToolBar jToolBar = new JToolBar();
	JButton jBNew = null;
	JButton jBEdit = new JButton();
	JButton jBDelete = null;
	JButton jBStart = null;
	JProgressBar progressBar = new JProgressBar();

	public ImportJobPanel(MainFrame frame, DBFactory factory) {
		this.frame = frame;
		this.factory = factory;
		try {
			jBNew = ButtonFactory.getButton(ButtonFactory.NEW);
			jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
			jBStart = ButtonFactory.getButton(ButtonFactory.START);
			jbInit();
			reload();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(new BorderLayout());
		setName(res.getString("import"));
		jBNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createImportJob();
			}
		});
		jBEdit.setText(res.getString("bearbeiten"));
		jBEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				edit(getSelectedImportJob());
			}
		});
		jBDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		jBStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		jToolBar.setPreferredSize(new Dimension(0, 30));
		jToolBar.add(jBNew);
		jToolBar.add(jBEdit);
		jToolBar.add(jBDelete);
		jToolBar.add(Box.createHorizontalStrut(30));
		jToolBar.add(jBStart);
		jToolBar.add(Box.createHorizontalStrut(30));
		progressBar.setMaximumSize(new Dimension(100, 18));
		progressBar.setPreferredSize(new Dimension(100, 18));
		jToolBar.add(progressBar);
		add(jToolBar, BorderLayout.NORTH);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					edit(getSelectedImportJob());
				}
			}
		});
		table.getColumnModel().getColumn(0).setPreferredWidth(250);
		table.getColumnModel().getColumn(1).setPreferredWidth(180);
		table.getColumnModel().getColumn(2).setPreferredWidth(500);
		jScrollPane.setViewportView(table);
		add(jScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Reads all import jobs again, ordered by name.
	 */
	public void reload() {
		try {
			importJobs = factory.importJobs();
		} catch (Exception e) {
			e.printStackTrace();
			importJobs = new DBObjectList<ImportJob>();
		}
		model.fireTableDataChanged();
	}

	public ImportJob getSelectedImportJob() {
		int row = table.getSelectedRow();
		if (row >= 0 && row < importJobs.size()) {
			return importJobs.get(table.convertRowIndexToModel(row));
		}
		return null;
	}

	/**
	 * The new job is stored with an empty name before it is edited, as a new monitoring is, so
	 * that the job input panel creates and links its service job to a stored import job.
	 */
	public void createImportJob() {
		try {
			ImportJob importJob = factory.createImportJob();
			importJob.setName("");
			importJob.setDirty();
			importJob.store();
			edit(importJob);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog is modal and closes itself after storing, so the table is read again afterwards.
	 */
	public void edit(ImportJob importJob) {
		if (importJob == null) {
			return;
		}
		ImportJobInputDialog d = new ImportJobInputDialog(frame, this, importJob);
		d.setLocation(frame.getX() + 100, frame.getY() + 50);
		d.setVisible(true);
		reload();
	}

	/**
	 * Deletes the selected import job and the service job that runs it.
	 */
	public void delete() {
		ImportJob importJob = getSelectedImportJob();
		if (importJob == null) {
			return;
		}
		DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
		d.setLocation(frame.getX() + 100, frame.getY() + 50);
		d.setVisible(true);
		if (d.isOK()) {
			try {
				Job job = Job.get(importJob);
				if (job != null) {
					job.forceDelete();
				}
				importJob.forceDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			reload();
		}
	}

	/**
	 * Runs the selected import at once on its own thread; the panel follows its progress.
	 */
	public void start() {
		final ImportJob importJob = getSelectedImportJob();
		if (importJob == null) {
			return;
		}
		jBStart.setEnabled(false);
		Thread t = new Thread("ImportJobPanel") {
			public void run() {
				try {
					importJob.setListener(ImportJobPanel.this);
					importJob.setStartTime(System.currentTimeMillis());
					importJob.execute();
				} catch (Exception e) {
					e.printStackTrace();
					importJob.setLastError(e);
				} finally {
					importJob.setListener(null);
					jBStart.setEnabled(true);
					progressBar.setValue(0);
					reload();
				}
			}
		};
		t.start();
	}

	public void importStared() {
		progressBar.setValue(0);
	}

	public void importProgress(int percent) {
		progressBar.setValue(percent);
	}

	public void importReady() {
		progressBar.setValue(100);
	}

	/**
	 * Columns: name, import type, last error of the job.
	 */
	class ImportJobTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 3384003431066812036L;

		String[] columnNames = new String[] { res.getString("name"), res.getString("typ"), res.getString("letzter_fehler") };

		public int getRowCount() {
			return importJobs.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Object getValueAt(int row, int column) {
			ImportJob importJob = importJobs.get(row);
			switch (column) {
			case 0:
				return importJob.getName();
			case 1:
				String name = ImportJobType.getNameByType(factory, importJob.getType());
				return name != null ? name : importJob.getTypeName();
			case 2:
				return importJob.getLastError();
			}
			return null;
		}
	}
}
