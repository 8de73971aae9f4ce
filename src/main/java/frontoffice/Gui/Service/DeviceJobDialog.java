/*
 * Dialog showing one tab per job type configured for a device and saving the edits on OK. The
 * constructor adds an Import tab when the device's import job has a job and an Extern tab when an
 * extern job exists. It adds a Frontoffice tab for the read-device job, first creating and storing
 * that job when the device has none of the three but needs one. OK saves the extern and
 * read-device panels and disposes; Cancel sets isCanceled and disposes.
 */
package frontoffice.Gui.Service;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.Job;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class DeviceJobDialog extends JDialog {
	private static final long serialVersionUID = 9031394949923494399L;

	JPanel panel1 = new JPanel();

	JButton jBCancel = new JButton();

	JButton jBOK = new JButton();

	JobInputPanel jobInputPanelExtern = null;

	JobInputPanel jobInputPanelImport = null;

	JobInputPanel jobInputPanelReadDevice = null;

	Device device = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

	public DeviceJobDialog(JFrame frame, String title, boolean modal, Device device) {
		super(frame, title, modal);
		this.device = device;
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			Job jobExtern = device.getJob(Job.JOBTYPE_EXTERN);
			Job jobImport = null;
			ImportJob importJob = device.getImportJob();
			if (importJob != null) {
				jobImport = importJob.getJob();
				if (jobImport != null) {
					jobInputPanelImport = new JobInputPanel(importJob);
					getTabbedPane().add(jobInputPanelImport, "Import");
				}
			}
			if (jobExtern != null) {
				jobInputPanelExtern = new JobInputPanel(device, Job.JOBTYPE_EXTERN, this);
				getTabbedPane().add(jobInputPanelExtern, "Extern");
			}
			Job job = device.getJob(Job.JOBTYPE_READDEVICE);
			// A job is created only when no extern, import or read-device job exists and both
			// device.exists() and device.needJob() hold. The new job is daily, inactive, has no
			// computer and is stored at once, even if the dialog is later cancelled.
			if (jobExtern == null && jobImport == null && job == null && device.exists() && device.needJob()) {
				try {
					job = device.getDBFactory().createJob(device, Job.JOBTYPE_READDEVICE);
					job.setPeriod(Job.JOB_DAILY);
					job.setComputer(null);
					job.setIsActive(false);
					job.store();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The Frontoffice tab is skipped whenever the import job supplied a job, even if a
			// read-device job exists.
			if (jobImport == null && job != null) {
				jobInputPanelReadDevice = new JobInputPanel(device, Job.JOBTYPE_READDEVICE, this);
				getTabbedPane().add(jobInputPanelReadDevice, "Frontoffice");
			}
			pack();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		panel1.setPreferredSize(new Dimension(400, 500));
		this.getContentPane().add(panel1);
		// With a null layout, the tabbed pane and buttons are placed by absolute bounds inside the
		// 400 by 500 panel.
		panel1.setLayout(null);
		jBCancel.setBounds(250, 437, 115, 21);
		panel1.add(jBCancel);
		jBCancel.setText(res.getString("abbrechen"));
		jBOK.setBounds(38, 437, 112, 21);
		panel1.add(jBOK);
		jBOK.setText(res.getString("uebernehmen"));
		panel1.add(getTabbedPane());
		jBOK.addActionListener(new DeviceJobDialog_jBOK_actionAdapter(this));
		jBCancel.addActionListener(new DeviceJobDialog_jBCancel_actionAdapter(this));
	}

	/**
	 * Only the two buttons set this flag. Closing through the window frame disposes without
	 * touching it, so it keeps its last value.
	 */
	boolean isCanceled = false;

	public void jBCancel_actionPerformed(ActionEvent e) {
		isCanceled = true;
		this.dispose();
	}

	/**
	 * A failed save is printed and the next save still runs. The dialog closes either way, and
	 * isCanceled stays false.
	 */
	public void jBOK_actionPerformed(ActionEvent e) {
		isCanceled = false;
		if (jobInputPanelExtern != null) {
			try {
				jobInputPanelExtern.save();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (jobInputPanelReadDevice != null) {
			try {
				jobInputPanelReadDevice.save();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		this.dispose();
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}

	private JTabbedPane tabbedPane;

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(SwingConstants.TOP);
			tabbedPane.setBounds(10, 11, 380, 400);
		}
		return tabbedPane;
	}
}
