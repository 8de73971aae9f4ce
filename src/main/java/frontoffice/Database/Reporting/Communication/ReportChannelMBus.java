/*
 * Writes an HTML cost report for the M-Bus readings of the report's channels. Each reading is
 * listed with its time, corrected value and value, the price from the contract valid at its time,
 * and price times value. In one-file mode, the constructor fixes the target file, and execute
 * writes all channels into it before passing it to checkWriteMailOrFTP. Otherwise executeDir
 * writes one file per channel. getContract picks the contract for each reading, and a reading
 * without one is recorded as an error on its channel.
 */
package frontoffice.Database.Reporting.Communication;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.BasicReport;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

public class ReportChannelMBus extends BasicReport
{
	/**
	 * Set only in one-file mode; execute uses it to choose between one shared file and executeDir.
	 */
	File file = null;
	File dir = null;
	
	/**
	 * Shortened to a date only for daily, weekly and 30-day periods; it formats the time column of
	 * every row.
	 */
	String dateFormat = "dd.MM.yyyy HH:mm";
	
	String fileDateFormat = "ddMMyyyyHHmmss";
	
	/**
	 * Loaded by execute and reloaded by getObjectList; executeDir relies on execute having loaded
	 * it first.
	 */
	DBObjectList<Channel> objectList = null;
		
	public ReportChannelMBus(Report report) throws Exception
	{
		super(report);
		// period in seconds: 30 days, 7 days or 1 day
		if (report.getPeriod()==2592000 || report.getPeriod()==604800 || report.getPeriod()==86400)
			dateFormat = "dd.MM.yyyy";
	
		checkDir(report);

		this.dir = new File(report.getDirName());
		
		if (report.oneFile())
			initFile();
	}
	
	private void initFile()
	{
		this.file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(fileDateFormat) + ".html");		
	}

	public void execute() throws Exception
	{
		OutputStreamWriter fw = null;
		
		try
		{
			objectList = report.userChannelObjects();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (file!=null)
		{
			try
			{
				fw = Toolbox.getFileWriter(file);
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			this.writeAll(fw);
			// Passes the single file together with the channel list.
			checkWriteMailOrFTP(report, objectList, file);
		}
		else if (dir != null)
			executeDir();
	}
	
	@Override
	public void writeAllPrint(Writer fw)
	{
		this.writeAll(fw);
	}
	
	public DBObjectList<Channel> getObjectList()
	{
		try
		{
			this.objectList = report.userChannelObjects();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return this.objectList;
	}
	
	public void writeAll(Writer fw)
	{
		try
		{
			
			fw.write("<HTML><BODY>\r\n");
			fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
			fw.write("<TABLE BORDER=1>\r\n");
			
			// getObjectList reloads objectList, which the loop below then iterates.
			setMax(getObjectList().size());
			int pos = 0;
			Iterator<TimeValue> itM = null;
			TimeValue t = null;

			double price = 0.0;
			
			Contract contract = null;
			
			DBObjectList<ChannelContractRel> channelContractRelList = null;
			
			for (Channel channel : objectList)
			{
				pos++;
				reportProgress(pos);
				price = 0.0;
				
				// Contract relations are fetched once per channel for the report's start time,
				// then matched against each reading's own time.
				channelContractRelList = channel.channelContractRels(report.getFromTime());
				
				itM = channel.timeValuesMBus(report.getFromTime(), report.getTillTime()).iterator();

				fw.write("<BR>\r\n");
				fw.write("<FONT size=4>Report für den Kanal: " + channel.getName() + " vom Gerät: " + channel.getDevice().getName() + "\r\n");
				fw.write("</FONT><BR>\r\n");
				fw.write("<TABLE BORDER=1>\r\n");				
				
				fw.write("<TR><TD>Stichtag</TD><TD>Stand</TD><TD>Wert [" + channel.getUnit() + "]</TD><TD>Preis</TD><TD>Kosten</TD></TR>\r\n");
				
				while (itM.hasNext())
				{
					t = itM.next();
					
					// When no contract covers a value, price keeps the last value found for this
					// channel (0.0 before any), and an error is added for every such value.
					contract = this.getContract(channelContractRelList, t.getTime());
					
					if (contract!=null)
						price = contract.getPrice(1,t.getTime());
					else
						this.addError(channel,"Dem Kanal ist kein Vertrag zugeordnet");
					
					// Cost is price times value: for example, a price of 0.25 and a value of 40
					// give 10.
					fw.write("<TR><TD>" + DateTool.getTimeString(dateFormat, t.getTime())+"</TD><TD>"+format(t.getCorrectedValue())+"</TD><TD>"+format(t.getValue())+"</TD><TD>"+format(price)+"</TD><TD>"+format(price*t.getValue())+"</TD></TR>\r\n");
				}

				fw.write("</TABLE>\r\n");
			}
				
			fw.write("</BODY></HTML>\r\n");
			fw.close();
						
		}
		catch (Exception ex)
		{
			// Failures are recorded as an error on the report itself.
			this.addError(this, ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the contract of the first relation whose validity range includes time, with both
	 * bounds inclusive. Returns null when no relation matches or the list is empty.
	 */
	public Contract getContract(DBObjectList<ChannelContractRel> list, long time)
	{
		Contract contract = null;
		
		for (ChannelContractRel r : list)
		{
			if (r.getValidFrom()<=time && r.getValidTill()>=time)
			{
				contract = r.getContract();
				break;
			}
		}
		
		return contract;
	}
	
	public void executeDir()
	{
		File file = null;
		
		ArrayList<File> fileList = new ArrayList<File>();
		
		try
		{
			for (Channel channel : objectList)
			{
				
				// The file-name part is the device name, an underscore and the channel name.
				file = new File(report.getDirName() + System.getProperty("file.separator") + report.getFileName(channel.getDevice().getName() + "_" + channel.getName(),fileDateFormat) + ".html");
												
				createFile(file,channel);
				
				if (file!=null)
					fileList.add(file);
			}
			
			checkWriteMailOrFTP(report, objectList, fileList);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Writes one channel's readings to their own file. The rows match writeAll, but the first
	 * column is headed "Zeit" and the price starts at 0.0 for each file.
	 */
	public void createFile(File file,Channel channel)
	{
		try
		{			
			Contract contract = null;
			
			DBObjectList<ChannelContractRel> channelContractRelList = null;
			
			channelContractRelList = channel.channelContractRels(report.getFromTime());
			
			double price = 0.0;
			OutputStreamWriter fw = Toolbox.getFileWriter(file);
			
			fw.write("<HTML><BODY>\r\n");
			fw.write("Datum: " + DateTool.getCurrentTimeString("dd.MM.yyyy") + "\r\n");
				
			fw.write("<BR>\r\n");
			fw.write("<FONT size=4>Report für den Kanal: " + channel.getName() + " vom Gerät: " + channel.getDevice().getName() + "<BR>\r\n");
			fw.write("</FONT>\r\n");
				
			Iterator<TimeValue> it = channel.timeValuesMBus(report.getFromTime(), report.getTillTime()).iterator();

			fw.write("<TABLE BORDER=1>\r\n");
				
			TimeValue t = null;

			fw.write("<TR><TD>Zeit</TD><TD>Stand</TD><TD>Wert [" + channel.getUnit() + "]</TD><TD>Preis</TD><TD>Kosten</TD></TR>\r\n");
			
			while (it.hasNext())
			{
				t = it.next();

				contract = this.getContract(channelContractRelList, t.getTime());
				
				if (contract!=null)
					price = contract.getPrice(1,t.getTime());
				else
					this.addError(channel,"Dem Kanal ist kein Vertrag zugeordnet");
				
				fw.write("<TR><TD>" + DateTool.getTimeString(dateFormat, t.getTime())+"</TD><TD>"+format(t.getCorrectedValue())+"</TD><TD>"+format(t.getValue())+"</TD><TD>"+format(price)+"</TD><TD>"+format(price*t.getValue())+"</TD></TR>\r\n");
			}

			fw.write("</TABLE>\r\n");
			fw.write("</BODY></HTML>\r\n");
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
