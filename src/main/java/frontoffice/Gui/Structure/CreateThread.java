/*
 * Background job that turns the devices of one location into structures with data sources. run
 * first deletes structures whose channel-type sources point to no channel. Then, for each device
 * not yet used by any structure's data source, it creates a structure named after the device,
 * either under the given parent or at top level, with one data source per channel. Progress text
 * goes to the source panel, and the panel is marked ready at the end whether or not an exception
 * occurred.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateThread extends Thread
{
	DeviceLocation deviceLocation = null;
	DBFactory factory = null;
	Structure parent = null;
	String server = null;
	String instance = null;
	String user = null;
	String password = null;
	SourcePanel sourcePanel = null;

	public CreateThread( SourcePanel sourcePanel, Structure parent, DeviceLocation deviceLocation, String server, String instance, String user, String password)
	{
		this.deviceLocation = deviceLocation;
		// The factory is taken from the location, so deviceLocation must not be null; every
		// structure read and write here goes through it.
		this.factory = deviceLocation.getDBFactory();
		this.parent = parent;
		this.server = server;
		this.instance = instance;
		this.user = user;
		this.password = password;
		this.sourcePanel = sourcePanel;
	}

	@Override
	public void run()
	{
		try {
			sourcePanel.setInfo("START");
			// Runs before any device is checked, so the checks below see the structures left after
			// the deletions.
			checkValid();
			for( Device device : deviceLocation.devices())
			{
				if(checkDevice(device))
				{
					sourcePanel.setInfo("Gerät: "+device.getName());
					createStructure(parent, device, server, instance, user, password);
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
		// Any exception stops the device loop and is printed, but OK and setReady still run, so
		// the panel is released after a failure too.
		sourcePanel.setInfo("OK");
		sourcePanel.setReady();
	}

	// Prüfen ob alle DatenQuellen richtig gesetzt sind, wenn nicht Struktur löschen
	// Typ 9999 = externe Quelle, Typ 3 = lokaler Kanal
	public void checkValid() throws Exception
	{
		boolean error = false;
		ArrayList<Structure> toDelete = new ArrayList<Structure>();
		// A top-level structure, or a descendant, is queued when it has a type 9999 or 3 source
		// with neither a channel nor an extern channel. For a descendant, the descendant itself
		// is queued.
		for( Structure struct : factory.structures() )
		{
			// Reset for each structure, so one invalid structure does not mark the next.
			error = false;
			for(StructureDataSource s : struct.structureDataSources())
			{
				if(s.getType() == StructureDataSource.EXTERN_CHANNEL || s.getType() == DBObject.CHANNEL)
				{
					if(s.getChannel() == null && s.getExternChannel() == null)
					{
						error = true;
						break;
					}
				}
			}
			if(error){toDelete.add(struct);}


			error = false;
			for( Structure child : struct.allChilds() )
			{
				error = false;
				for(StructureDataSource s : child.structureDataSources())
				{
					if(s.getType() == StructureDataSource.EXTERN_CHANNEL || s.getType() == DBObject.CHANNEL)
					{
						if(s.getChannel() == null && s.getExternChannel() == null)
						{
							error = true;
							break;
						}
					}
				}
				if(error){toDelete.add(child);}
				error = false;
			}
		}

		// Deletes from the end backwards, so entries queued later go first. For example, with the
		// queue [A, C], where C is a child of A, C is deleted and then A.
		while(toDelete.size() > 0)
		{
			toDelete.get(toDelete.size()-1).forceDelete();
			toDelete.remove(toDelete.size()-1);
		}
	}

	// Prüfen ob ein Gerät noch nicht bedient wurde
	public boolean checkDevice(Device device) throws Exception
	{
		// Stays true when there are no structures, so a device counts as unused by default.
		boolean ret = true;
		for( Structure struct : factory.structures())
		{
			ret = checkStructureDevice(struct, device);
			// These break checks, at each level, leave all loops at the first structure that uses
			// the device.
			if(!ret){break;}
			for( Structure child : struct.allChilds())
			{
				ret = checkStructureDevice(child, device);
				if(!ret){break;}
			}
			if(!ret){break;}
		}
		return ret;
	}

	/**
	 * Returns false as soon as any data source's local or extern channel belongs to the device,
	 * compared by id. Sources with neither channel are passed over.
	 */
	protected boolean checkStructureDevice(Structure struct, Device device) throws Exception
	{
		boolean ret = true;
		for(StructureDataSource s : struct.structureDataSources())
		{
			if(s.getChannel() != null)
			{
				if(s.getChannel().getDevice().getid() == device.getid())
				{
					ret = false;
					break;
				}
			}
			if(s.getExternChannel() != null)
			{
				if(s.getExternChannel().getDevice().getid() == device.getid())
				{
					ret = false;
					break;
				}
			}
		}
		return ret;
	}

	public void createStructure(Structure parent, Device device, String server, String instance, String user, String password)
	{
		long from = 0;
		long till = 0;

		try {
			// Example: if the current year is Y, the steps below give the first of January of Y-1
			// at 00:00:00 as from. Setting the year to 2100 then gives till on the same day and
			// time.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND,0);
			d.set(Calendar.MINUTE,0);
			d.set(Calendar.DAY_OF_MONTH,1);
			d.set(Calendar.HOUR_OF_DAY,0);
			d.set(Calendar.MONTH,0);
			d.add(Calendar.YEAR, -1);
			from = d.getTimeInMillis();
			d.set(Calendar.YEAR,2100);
			till = d.getTimeInMillis();

			Structure object = null;
			// A null parent creates a top-level structure; otherwise the new structure becomes a
			// child of parent.
			if(parent != null)
			{
				object = parent.createChild();
			}
			else
			{
				object = factory.createStructure();
			}
			object.setName(device.getName());
			object.setCity(device.getDeviceLocation().getCity());
			object.setStreet(device.getDeviceLocation().getStreet());
			object.setDescription(device.getDescription());
			object.setPostalCode(device.getDeviceLocation().getPostalCode());
			// Stored before any data source is created from it.
			object.store();

			// A failure at any channel skips the remaining channels, while the structure and the
			// rows already stored remain.
			for(Channel channel : device.channels())
			{
				StructureDataSource row = object.createStructureDataSource();
				// A non-empty server makes an extern source with the channel id as extern id and
				// "server/instance" as description. A null or empty server makes a local channel
				// source with an empty description. The channel itself is set in both cases.
				if(server != null && server.length() > 0)
				{
					row.setExternID( channel.getid());
					row.setName( channel.getName());
					row.setDescription( server+"/"+instance);
				}
				else
				{
					row.setName( channel.getName());
					row.setDescription( "");
				}
				if(server != null && server.length() > 0)
				{
					row.setType( StructureDataSource.EXTERN_CHANNEL);
				}
				else
				{
					row.setType( DBObject.CHANNEL);
				}
				row.setChannel( channel);
				row.setValidFrom( from);
				row.setValidTill( till);
				row.setSourceServer( server);
				row.setSourceInstance( instance);
				row.setSourceUser( user);
				row.setSourcePassword( password);
				// The medium is looked up through the factory by the channel's medium type.
				row.setMedium(Medium.get(factory, channel.getMedium().getType()));
				row.store();
			}
		}
		catch (Exception e) { e.printStackTrace(); }
	}
}
