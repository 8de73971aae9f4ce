/*
 * Background export that writes one semicolon-separated CSV file per device of the location into
 * the chosen directory. Each file gets a description line, a header with the time columns and one
 * column per channel, then one line per data table row. Progress goes back to the dialog after
 * each row, a reset after each device, and the final status when the loop ends or fails.
 */
package frontoffice.Gui.Export;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DataTable;
import frontoffice.Database.Communication.DataTableRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;

public class ExportAllThread extends Thread {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Export.Res");
	DBFactory factory = null;
	File fileRoute = null;
	DeviceLocation deviceLocation = null;
	ExportAllDialog dialog = null;
	/**
	 * Range in epoch milliseconds, copied from the dialog when the thread is built.
	 */
	long from = 0;
	long till = 0;
	boolean rawData = false;
	/**
	 * Pattern for each row's timestamp; a ';' inside it splits date and time into two columns, as
	 * this default does.
	 */
	String dateFormat = "dd.MM.yyyy;HH:mm";

	public ExportAllThread(ExportAllDialog dialog, DeviceLocation dl, File f, String format, boolean rawData) {
		super("ExportThread");
		this.dialog = dialog;
		this.deviceLocation = dl;
		this.fileRoute = f;
		this.dateFormat = format;
		factory = dl.getDBFactory();
		from = dialog.getFrom().getTime();
		till = dialog.getTill().getTime();
		this.rawData = rawData;
	}

	@Override
	public void run() {
		String message = "OK";

		OutputStreamWriter fw = null;
		try {
			dialog.write("");
			File file = null;
			String name = null;

			for (Device d : deviceLocation.devices()) {
				dialog.setProgress(1);

				// Device name plus the current time as twelve digits from year to minute, then
				// sanitized and given .csv; a device named Tank 1.2 yields Tank 1_2_ followed by
				// those digits and .csv.
				name = d.getName() + "_" + DateTool.getTimeString("yyyyMMddHHmm", System.currentTimeMillis());
				name = getValidFileName(name) + ".csv";

				file = new File(fileRoute.getAbsolutePath() + File.separator + name);

				fw = Toolbox.getFileWriter(file);
				// First line is description;name, with an empty first field when the device has no
				// description.
				if (d.getDescription() != null) {
					fw.write(d.getDescription() + ";" + d.getName() + "\r\n");
				} else {
					fw.write(";" + d.getName() + "\r\n");
				}

				DBObjectList<Channel> channelList = d.channels();
				DataTable dataTable = factory.getDataTable(channelList, from, till, rawData);

				String channelText = "Zeit;";

				// A ';' after position 0 in the row format means each timestamp fills two columns,
				// so the header needs two labels.
				if (dateFormat.indexOf(";") > 0) {
					channelText = "Datum;Zeit;";
				}

				for (Channel c : channelList) {
					// Raw exports list the channel's own factor, offset and type; otherwise the
					// header shows factor 1 and offset 0 and no type.
					if (rawData) {
						channelText += c.getName() + " [" + c.getChannelNr() + "|" + c.getUnit() + "|" + c.getFactor()
								+ "|" + c.getOffset() + "|" + c.getType() + "];";
					} else {
						channelText += c.getName() + " [" + c.getChannelNr() + "|" + c.getUnit() + "|1|0];";
					}
				}
				// Drops the trailing ';' after the last channel column.
				channelText = channelText.substring(0, channelText.length() - 1);

				fw.write(channelText + "\r\n");
				fw.flush();

				// Progress is i / max * 100, truncated; with 50 entries, the 25th row reports 50.
				double max = dataTable.getMap().size();
				double i = 0;
				String s = "";
				double v = 0;

				for (DataTableRow row : dataTable.list()) {
					fw.write(DateTool.getTimeString(dateFormat, row.getTime()) + ";");
					s = "";
					for (Double cell : row.getValue()) {
						// Empty cells are written as 0 so every row keeps one field per channel.
						if (cell != null) {
							v = cell.doubleValue();
						} else {
							v = 0;
						}
						s += FOFormat.formatNumber(v, 4) + ";";
					}
					if (s.length() > 0) {
						fw.write(s.substring(0, s.length() - 1) + "\r\n");
					}
					i++;

					dialog.setProgress((int) ((i / max) * 100d));
					fw.flush();
				}
				// Resets the bar and re-enables Start after each device file.
				dialog.setProgress(-1);
				fw.flush();

				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// The first failure ends the whole loop; its message, or unknown error when it has
			// none, replaces OK in the status line.
			message = e.getMessage();
			if (message == null) {
				message = "unknown error";
			}
		} finally {
			dialog.write(message);
		}
	}

	/**
	 * Replaces backslash, slash, dot and the characters > < | : , ; ? with '_' so the text works
	 * as a single file name; null is returned as null.
	 */
	public String getValidFileName(String t) {
		String ret = t;
		if (ret != null) {
			ret = ret.replace('\\', '_');
			ret = ret.replace('/', '_');
			ret = ret.replace('.', '_');
			ret = ret.replace('>', '_');
			ret = ret.replace('<', '_');
			ret = ret.replace('|', '_');
			ret = ret.replace(':', '_');
			ret = ret.replace(',', '_');
			ret = ret.replace(';', '_');
			ret = ret.replace('?', '_');
		}
		return ret;
	}
}
