/*
 * Writes one device's readings between two times to a semicolon-separated text file on its own
 * thread, and reports progress and the result to an ExportDialog. The constructor reads the time
 * range from the dialog, so later changes in the dialog do not affect a thread that already
 * exists. run writes a line with the device description and name, then an optional channel header,
 * then one line per DataTable row with its timestamp and each channel value. Every line ends in CR
 * LF. The dialog gets a progress value per row and finally "OK" or the error text.
 */
package frontoffice.Gui.Export;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.DataTable;
import frontoffice.Database.Communication.DataTableRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.ResourceBundle;

public class ExportThread extends Thread
{
	static ResourceBundle res = ResourceBundle.getBundle ("res.frontoffice.Gui.Export.Res");

	DBFactory factory = null;

	File file = null;

	Device device = null;

	ExportDialog dialog = null;
	
	/**
	 * Range bounds in epoch milliseconds, copied from the dialog's dates when the thread is
	 * constructed.
	 */
	long from = 0;
	long till = 0;
	
	boolean exportChannelName = false;
	boolean rawData = false;
	
	/**
	 * Pattern passed to DateTool for each row's timestamp. A semicolon after its first character
	 * tells the header to name two time columns.
	 */
	String dateFormat = "dd.MM.yyyy;HH:mm";
	
	public ExportThread (	ExportDialog dialog, 
			Device device, 
			File file,
			String dateFormat,
			boolean exportChannelName,
			boolean rawData)
	{
		super ("ExportThread");
		this.dialog = dialog;
		this.device = device;
		this.file = file;
		this.dateFormat = dateFormat;
		this.factory = device.getDBFactory ();
		this.from = dialog.getFrom ().getTime ();
		this.till = dialog.getTill ().getTime ();
		this.exportChannelName = exportChannelName;
		this.rawData = rawData;
	}

	public void run()
	{
		// Replaced by the exception's message, or by "unknown error" when that message is null.
		// The finally block hands it to the dialog.
		String message = "OK";
		OutputStreamWriter fw = null;

		try
		{
			dialog.write ("");
			dialog.setProgress (1);

			fw = Toolbox.getFileWriter (file);
			if (device.getDescription () != null)
				fw.write (device.getDescription () + ";" + device.getName () + "\r\n");
			else
				fw.write (";" + device.getName () + "\r\n");

			DBObjectList<Channel> channelList = device.channels ();
			DataTable dataTable = factory.getDataTable (	channelList,
					from,
					till,
					rawData);

			if (exportChannelName)
			{
				// The header needs one name per time column. With "dd.MM.yyyy;HH:mm", indexOf
				// returns 10, so the header starts "Datum;Zeit;". A pattern without a semicolon
				// gives -1 and only "Zeit;".
				String channelText = "Zeit;";
				if (dateFormat.indexOf (";")>0)
					channelText = "Datum;Zeit;";
				for (Channel channel : channelList)
				{
					// In raw output the brackets after number and unit hold the channel's factor,
					// offset and type. Otherwise factor 1 and offset 0 are written and the type is
					// left out.
					if (rawData)				
						channelText += channel.getName () + " [" + channel.getChannelNr () + "|" + channel.getUnit () + "|" + channel.getFactor () + "|" + channel.getOffset () + "|" + channel.getType () + "];";
					else
						channelText += channel.getName () + " [" + channel.getChannelNr () + "|" + channel.getUnit () + "|1|0];";
				}
					
				// Drops the trailing separator. With no channels, "Zeit;" becomes "Zeit".
				channelText=channelText.substring (0,channelText.length ()-1);
				fw.write (channelText + "\r\n");
			}
			fw.flush ();
			// Progress is the row count over the size of the table's map. With 200 entries, the
			// 50th row sets 100*50/200 = 25.
			double max = dataTable.getMap ().size ();
			double i = 0;
			String s = "";
			double v = 0;
			for (DataTableRow row : dataTable.list ())
			{
				fw.write (DateTool.getTimeString (dateFormat, row.getTime ()) + ";");
				s = "";
				for (Double value : row.getValue())
				{
					// A missing value is written as 0, formatted through FOFormat like every other
					// value.
					if (value!=null)
						v = value;
					else
						v = 0;
					s += FOFormat.formatNumber (v,4) + ";";
				}
				if (s.length () > 0)
					fw.write (s.substring (0, s.length () - 1) + "\r\n");

				++i;
				dialog.setProgress ((int) (100 * (i / max)));
				fw.flush ();
			}
			dialog.setProgress (-1);
			fw.flush ();	
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			message = e.getMessage ();
			if (message == null)
				message = "unknown error";
		}
		finally
		{
			// The writer is closed on success and on failure, before the message reaches the
			// dialog. A failing close is only printed.
			if (fw != null)
				try
				{
					fw.close ();
				}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
			dialog.write (message);
		}
	}
	
	/**
	 * Writes the same file layout from the device's data sets instead of a DataTable. It always
	 * uses the pattern dd.MM.yyyy;HH:mm, writes no channel header, writes values as getValue
	 * returns them and sends no result message to the dialog.
	 */
	public void runOld ()
	{
		try
		{
			dialog.setProgress (0);

			OutputStreamWriter fw = Toolbox.getFileWriter (file);

			if (device.getDescription () != null)
				fw.write (device.getDescription () + ";" + device.getName () + "\r\n");
			else
				fw.write (";" + device.getName () + "\r\n");
			fw.flush ();

			DataSet dataSet = null;
			ChannelData data = null;
			DBObjectList<DataSet> list = device.dataSetsFillAll (from, till);
			double max = list.size ();
			double i = 0;
			Iterator it = list.iterator ();
			Iterator itC = null;
			String s = "";
			int channelNr = 0;

			while (it.hasNext ())
			{
				dataSet = (DataSet) it.next ();
				itC = dataSet.channelDatas ().iterator ();
				fw.write (DateTool.getTimeString ("dd.MM.yyyy;HH:mm", dataSet.getTimeStamp ()) + ";");
				s = "";
				channelNr = 1;
				while (itC.hasNext ())
				{
					data = (ChannelData) itC.next ();
					for (; channelNr < data.getChannelNr (); channelNr++)
					{
						s += data.getValue () + ";";
					}
					s += data.getValue () + ";";
				}

				if (s.length () > 0)
					fw.write (s.substring (0, s.length () - 1) + "\r\n");

				++i;
				dialog.setProgress ((int) (100 * (i / max)));
			}

			dialog.setProgress (0);
			fw.flush ();
			fw.close ();

		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}
}
