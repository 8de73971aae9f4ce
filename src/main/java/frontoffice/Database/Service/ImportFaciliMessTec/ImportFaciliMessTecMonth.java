package frontoffice.Database.Service.ImportFaciliMessTec;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Service.FileConverter.FileMap;
import frontoffice.Database.Service.FileConverter.FileMapRow;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Import type 2: FaciliMessTec month value files (csv, txt, xls, xlsx) of the source folder, whose
 * first row holds the column names. Each valid row is one meter (factory number KFabNr454, device
 * Device of flat WgNr); its twelve month values are stored on channel 1 of the meter's device, each
 * on the first of the latest such month at or before the base date of the row. Files are recorded
 * as job objects and imported once.
 */
public class ImportFaciliMessTecMonth {

	protected ImportJob importJob = null;
	protected DBFactory factory = null;
	protected ImportJobListener listener = null;
	Job job = null;

	public ImportFaciliMessTecMonth(ImportJob importJob) {
		this.importJob = importJob;
		this.factory = importJob.getDBFactory();
	}

	public void setListener(ImportJobListener listener) {
		this.listener = listener;
	}

	public void execute() throws Exception {
		if (listener != null) listener.importStared();
		try {
			job = importJob.getJob();
			ArrayList<File> files = new ArrayList<File>();
			if (importJob.getSourceFolder() != null && importJob.getSourceFolder().length() > 0) {
				File[] list = new File(importJob.getSourceFolder()).listFiles();
				if (list != null) {
					for (File f : list) {
						String n = f.getName().toLowerCase();
						if (f.isFile() && (n.endsWith("csv") || n.endsWith("txt") || n.endsWith("xls") || n.endsWith("xlsx"))) files.add(f);
					}
				}
			}
			int count = 0;
			for (File f : files) {
				count++;
				JobObject jobObject = job.createJobObject(f);
				if (job.containsJobObject(jobObject)) continue;
				// the first row names the columns, FaciliRow reads its fields by these names
				FileMap map = new FileMap(f);
				if (map.rows().size() > 0) map.setHeaderRow(map.rows().get(0));
				for (FileMapRow r : map.rows()) {
					FaciliRow row = new FaciliRow(r, null);
					if (row.isValid()) importRow(row);
				}
				jobObject.store();
				if (listener != null) listener.importProgress((int) ((double) count / files.size() * 100));
			}
		} finally {
			if (listener != null) listener.importReady();
		}
	}

	public void importRow(FaciliRow row) throws Exception {
		Channel channel = getChannel(getDevice(row));
		Calendar base = Calendar.getInstance();
		base.setTime(row.getBaseYear());
		double[] values = row.getMonthValues();
		for (int m = 0; m < 12; m++) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(base.get(Calendar.YEAR), m, 1);
			if (c.after(base)) c.add(Calendar.YEAR, -1);
			store(channel, c.getTimeInMillis(), values[m]);
		}
	}

	/** stores the value on the channel, a value already there is replaced */
	protected void store(Channel channel, long time, double value) throws Exception {
		Device device = channel.getDevice();
		DataSet dataSet = device.findOrCreateDataSet(time - 3600000L, time + 3600000L, time);
		ChannelData channelData = dataSet.getChannelData(channel.getChannelNr());
		if (channelData == null) channelData = dataSet.createChannelData(channel.getChannelNr());
		channelData.setValue(value);
		channelData.setCorrectedValue(value * channel.getFactor());
		dataSet.store();
	}

	public Device getDevice(FaciliRow row) throws Exception {
		String importName = row.getKFabNr454();
		Device device = Device.findByImportName(factory, importName);
		if (device == null) {
			device = factory.getDefaultDeviceLocation().createDevice();
			device.setName("Wohnung " + row.getWgNr() + " Gerät " + row.getDevice() + " (" + importName + ")");
			device.setImportName(importName);
			device.setSerialNumber(importName);
			device.setDescription(row.getFileNameShort());
			device.setPeriod(0);
			device.store();
		}
		return device;
	}

	public Channel getChannel(Device device) throws Exception {
		Channel channel = device.getChannel(1);
		if (channel == null) {
			channel = device.createChannel();
			channel.setChannelNr(1);
			channel.setName("Verbrauch");
			channel.setFactor(1.0);
			channel.setOffset(0.0);
			channel.setMedium(Medium.get(factory, Medium.STROM));
			channel.store();
		}
		return channel;
	}
}
