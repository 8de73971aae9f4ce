/*
 * Records one open window or named view: its Container, position, size, an int type, a creation
 * timestamp, a stored flag, a Bookmark and a reference to one database object. The database object
 * is kept only as an id and object type and is reloaded through the DBFactory on every getDBObject
 * call. getObjectName turns that reference into a display label.
 */
package frontoffice.Gui;

import frontoffice.Database.Common.Bookmark;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.StructureDataSource;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MyContainer
{
	Container container = null;
	DBFactory factory = null;
	long	time = 0;
	int x = 0;
	int y = 0;
	int width = 0;
	int height = 0;
	int type = 0;
	long dbObjectID = 0;
	int dbObjectType = 0;
	String name = null;
	boolean stored = false;
	Bookmark bookMark = null;
	
	public MyContainer(DBFactory factory, Container container, int type)
	{
		this.factory = factory;
		this.container = container;
		time = System.currentTimeMillis();
		// Dialogs and frames are named by their window title; any other container takes its
		// component name, which may be null.
		if(container instanceof JDialog)
		{
			name = ((JDialog)container).getTitle();
		}
		else
		if(container instanceof JFrame)
		{
			name = ((JFrame)container).getTitle();
		}
		else
			name = container.getName();
		
		this.type = type;
	}

	/**
	 * Builds an entry with no Container, so getContainer returns null until setContainer is
	 * called; the ID argument is stored in type.
	 */
	public MyContainer(DBFactory factory, String name,  int ID)
	{
		this.factory = factory;
		this.name = name;
		time = System.currentTimeMillis();
		this.type = ID;
	}
	
	public Container getContainer()
	{
		return container;
	}

	public void setContainer(Container container)
	{
		this.container = container;
	}

	public int getX()
	{
		return x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Writes the same type field that getType reads; the class has no separate ID field.
	 */
	public void setID(int type)
	{
		this.type = type;
	}
	
	public DBObject getDBObject() throws Exception
	{
		DBObject o = null;
		// An id of 0 or less means no object is set, so null is returned without a database
		// lookup.
		if (dbObjectID > 0)
		{
			o = DBObject.getDBObject(factory, dbObjectType, dbObjectID);
		}
		return o;
	}
	
	public void setDBObject(DBObject object )
	{
		// A null object resets both id and type to 0, which getDBObject then treats as no object.
		if (object != null)
		{
			dbObjectID = object.getid();
			dbObjectType = object.getObjectType();
		}
		else
		{
			dbObjectID = 0;
			dbObjectType = 0;
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Lookup errors are printed and swallowed, leaving the empty string. Channels give device/name
	 * and structure data sources give structure/name. A measure position uses net/name, otherwise
	 * structure/name, otherwise its plain name, so a MeasurePos "P1" in net "North" yields
	 * "North/P1". Any other object gives just its name.
	 */
	public String getObjectName()
	{
		String ret = "";
		try
		{
			DBObject o = getDBObject();
			if(o != null)
			{
				if( o instanceof Channel)
				{
					Channel c = (Channel)o;
					ret = c.getDevice().getName() + "/" + c.getName();
				}
				else
				if( o instanceof StructureDataSource )
				{
					StructureDataSource c = (StructureDataSource)o;
					ret = c.getStructure().getName() + "/" + c.getName();
				}
				else
				if( o instanceof MeasurePos )
				{
					MeasurePos c = (MeasurePos)o;
					if(c.getNet() != null)
						ret = c.getNet().getName() + "/" + c.getName();
					else
					if(c.getStructure() != null)
						ret = c.getStructure().getName() + "/" + c.getName();
					else
						ret = c.getName();
				}
				else
					ret = o.getName();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public long getDBObjectID()
	{
		return dbObjectID;
	}

	public void setDBObjectID(long dbObjectID)
	{
		this.dbObjectID = dbObjectID;
	}

	public int getDBObjectType()
	{
		return dbObjectType;
	}

	public void setDBObjectType(int dbObjectType)
	{
		this.dbObjectType = dbObjectType;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public boolean isStored()
	{
		return stored;
	}

	public void setStored(boolean stored)
	{
		this.stored = stored;
	}

	public Bookmark getBookMark()
	{
		return bookMark;
	}

	public void setBookMark(Bookmark bookMark)
	{
		this.bookMark = bookMark;
	}
	
}
