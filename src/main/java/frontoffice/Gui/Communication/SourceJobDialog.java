package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDateField;
import frontoffice.Service.BasicJob;
import frontoffice.Util.WriteListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Reads a device from its source server once, by hand, between two times (FORemoteDeviceJobDialog
 * shows the form): Start runs the device's read job (type 1002) for the range on its own thread
 * and shows its messages; afterwards the job's last time is stored.
 */
public abstract class SourceJobDialog extends JDialog implements WriteListener {
	private static final long serialVersionUID = 4415208960217316547L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	protected Device device = null;
	protected Job job = null;

	JPanel jPTop = new JPanel();
	JLabel jLFrom = new JLabel();
	protected RTDateField jTFFrom = new RTDateField();
	JLabel jLTill = new JLabel();
	protected RTDateField jTFTill = new RTDateField();
	MyTextArea jTAMessage = new MyTextArea();
	JScrollPane jScrollPane1 = new JScrollPane(jTAMessage);
	JPanel jPButton = new JPanel();
	JButton jBStart = new JButton();
	JButton jBEnd = new JButton();

	public SourceJobDialog(Frame owner, String title, boolean modal, Device device) {
		super(owner, title, modal);
		this.device = device;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		try {
			job = device.getJob(Job.JOBTYPE_READDEVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		jbInit();
		initTime();
	}

	/** The job that reads this kind of device for the range. */
	protected abstract BasicJob createJob(Job job, long from, long till) throws Exception;

	private void jbInit() {
		jLFrom.setFont(MyFont.getDefault());
		jLFrom.setText(res.getString("von_"));
		jLTill.setFont(MyFont.getDefault());
		jLTill.setText(res.getString("bis_"));
		jTFFrom.setPreferredSize(new Dimension(140, 25));
		jTFTill.setPreferredSize(new Dimension(140, 25));
		jPTop.add(jLFrom);
		jPTop.add(jTFFrom);
		jPTop.add(jLTill);
		jPTop.add(jTFTill);
		jBStart.setFont(MyFont.getDefault());
		jBStart.setText(res.getString("start"));
		jBStart.setEnabled(job != null);
		jBStart.addActionListener(e -> start());
		jBEnd.setFont(MyFont.getDefault());
		jBEnd.setText(res.getString("beenden"));
		jBEnd.addActionListener(e -> dispose());
		jPButton.add(jBStart);
		jPButton.add(jBEnd);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jPTop, BorderLayout.NORTH);
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		getContentPane().add(jPButton, BorderLayout.SOUTH);
		if (job == null) {
			jTAMessage.setText(res.getString("job_zuordnen") + "!\n");
		}
	}

	/**
	 * From the full hour of the last stored data (midnight yesterday without data) till the next
	 * full hour.
	 */
	public void initTime() {
		Calendar cal = Calendar.getInstance();
		long last = 0;
		try {
			last = device.getLastTimeStamp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (last < 10 * 60 * 60 * 1000) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.add(Calendar.DAY_OF_YEAR, -1);
		} else {
			cal.setTimeInMillis(last);
		}
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		jTFFrom.setDate(cal.getTime());
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		jTFTill.setDate(cal.getTime());
	}

	public void start() {
		final long from = jTFFrom.getUTC();
		final long till = jTFTill.getUTC();
		jBStart.setEnabled(false);
		Thread t = new Thread(getTitle()) {
			public void run() {
				try {
					BasicJob basicJob = createJob(job, from, till);
					basicJob.setWriteListener(SourceJobDialog.this);
					write("Start");
					basicJob.execute();
					job.setLastTime(System.currentTimeMillis());
					job.store();
					write("Fertig");
				} catch (Exception ex) {
					ex.printStackTrace();
					write("Error: " + ex.getMessage());
				}
				SwingUtilities.invokeLater(() -> jBStart.setEnabled(true));
			}
		};
		t.start();
	}

	void write(String text) {
		write(this, text);
	}

	public void write(Object source, String text) {
		final String line = text.endsWith("\n") ? text : text + "\n";
		SwingUtilities.invokeLater(() -> {
			jTAMessage.append(line);
			jTAMessage.setCaretPosition(jTAMessage.getDocument().getLength());
		});
	}
}
