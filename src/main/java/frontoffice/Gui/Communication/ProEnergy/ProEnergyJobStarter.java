/*
 * Runs one ProEnergy device job on its own thread for the window from..till, then stamps and
 * stores the job and reports its progress as text. Every message goes to the listener given at
 * construction, including messages the inner job sends back through this object, so that listener
 * must not be null. Callers start the thread; run() checks the device type, builds the device job
 * and hands it to startJob, which does the work and the bookkeeping.
 */
package frontoffice.Gui.Communication.ProEnergy;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Toolbox;
import frontoffice.Service.BasicJob;
import frontoffice.Service.ProEnergyDeviceJob;
import frontoffice.Util.WriteListener;

import java.net.InetAddress;

public class ProEnergyJobStarter extends Thread implements WriteListener {
	Job job = null;
	/**
	 * Looked up by host name and address only when the host name is not "localhost"; it stays null
	 * then or when the lookup throws, and run() never reads it.
	 */
	Computer computer = null;
	WriteListener listener = null;
	/**
	 * from and till are passed unchanged to ProEnergyDeviceJob, which decides how they are read.
	 */
	long from = 0;
	long till = 0;
	
	public ProEnergyJobStarter (WriteListener writeListener, Job job, long from, long till) {
		super ("ProEnergyJobStarter"); //$NON-NLS-1$

		this.job = job;
		this.from = from;
		this.till = till;
		this.listener = writeListener;
		try {
			InetAddress inetAddress = Toolbox.getHost();
			String computerName = inetAddress.getHostName();
			String computerIP = inetAddress.getHostAddress();
			if (!computerName.equalsIgnoreCase("localhost")) { //$NON-NLS-1$
				computer = job.getDBFactory().findComputer(computerName, computerIP);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void run () {
		BasicJob basicJob = null;
		// An exception here, for example from job.getDevice(), is only printed, so the listener
		// gets no message in that case.
		try {
			Device device = job.getDevice();
			// 102: ProEnergy device
			if (device.getType() == 102) {
				basicJob = new ProEnergyDeviceJob (job, from, till);
				basicJob.setWriteListener(this);
			}
			else {
				// Any other device type ends the thread after this single message, without running
				// or storing the job.
				write("wrong device"); //$NON-NLS-1$
				return;
			}
			basicJob.setWriteListener(this);
			startJob(basicJob);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Failures from execute or store are sent to the listener as text instead of being thrown. The
	 * last time is set only after execute returns, so a failed run leaves the stored value as it
	 * was.
	 */
	public void startJob (BasicJob basicJob) throws Exception {
		try {
			write("Start"); //$NON-NLS-1$
			basicJob.execute();
			job.setLastTime(System.currentTimeMillis());
			job.store();
			
			write("Fertig"); //$NON-NLS-1$
		} catch (Exception ex) {
			write(ex);
		}
	}
	
	/**
	 * Builds one line from the message, or from an empty string when it is null, followed by each
	 * stack frame with a space in front.
	 */
	public void write (Exception ex) {
		String s = ""; //$NON-NLS-1$
		if (ex.getMessage() != null)
			s = ex.getMessage();
		for (StackTraceElement e : ex.getStackTrace()) 
			s += " " + e.toString(); //$NON-NLS-1$
		
		write(s);
	}
	
	public void write (String text) {
		listener.write(this, text);
	}

	/**
	 * Keeps the original source, so the listener can tell the inner job's messages apart from this
	 * starter's own.
	 */
	@Override
	public void write (Object source, String text) {
		listener.write(source, text);
	}
}
