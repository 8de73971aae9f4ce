/*
 * Reads a table file and makes sure each non-blank first-column value exists as a topic of the
 * given MQTT client; missing topics are created and stored with an empty description. Topics that
 * already exist are left unchanged. When a dialog is given, it receives the row count first, then
 * the values 1 to count one row at a time, and notifyListenerReady at the end, also when the file
 * is null or missing.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTTopic;
import frontoffice.Database.TestFactory;
import frontoffice.Util.Table.MyTable;

import java.io.File;

public class MQTTImportThread extends Thread
{
	MQTTImportDialog dialog=null;
	MQTTClient mqttClient=null;
	File file=null;

	public MQTTImportThread(MQTTImportDialog dialog,MQTTClient mqttClient,File file)
	{
		this.dialog=dialog;
		this.mqttClient=mqttClient;
		this.file=file;
	}

	@Override
    public void run()
	{
		if(file!=null && file.exists())
		{
			MyTable myTable = new MyTable(file);
			
			String serial=null;
			MQTTTopic topic=null;
			
			int count=myTable.getCount();
			if (dialog != null)
			{
				dialog.setProgressMax(count);

			}

			for(int i=0;i<count;i++)
			{
				if (dialog != null)
				{
					dialog.setProgress(i+1);
				}
				
				// first column of each row holds the topic name
				serial=myTable.getMyRow(i).getMyColumn(0).getTextValue();
				FODebug.p(i+": " + serial);

				// Blank cells are skipped, and values are trimmed, so " abc " and "abc" refer to
				// the same topic.
				if(serial!=null && serial.trim().length()>0)
				{
					serial=serial.trim();

					topic = mqttClient.getMQTTTopic(serial);
					if (topic == null)
					{
						// A failed create or store is printed, and the loop goes on with the next
						// row.
						try
						{
							topic = mqttClient.createMQTTTopic ();
							topic.setName(serial);
							topic.setDescription("");							
							topic.store();
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
		else if(file==null)
		{
			FODebug.pe("File is null ");
		}
		else
		{
			FODebug.pe("File not exist: " + file.getAbsolutePath());
		}

		if(dialog!=null)
		{
			dialog.notifyListenerReady();
		}
	}


	public static void main(String[] args)
	{
		 FODebug.init();

		try
		{
			MQTTClient mqttClient=null;
			DBFactory factory = TestFactory.getFactory();

			mqttClient=MQTTClient.find(factory,"TestMQTT1");
            File file=new File("c:\\temp\\IMEI.xlsx");
			// With no dialog, no progress is reported, and join waits until the import has
			// finished.
			MQTTImportThread t=new MQTTImportThread(null,mqttClient,file);
			t.start();
			t.join();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
