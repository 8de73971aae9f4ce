/*
 * Shows one item of a structure view as a Swing panel: a background picture, a sub-structure
 * picture or a live-value widget, chosen by its visual type. The full constructor stores the
 * database object and picture, decodes the picture bytes into an image, and for value types builds
 * a ViewObject from the StructureDataSource and places it in the centre. For value and
 * sub-structure types a background thread calls initValue and repaints every ten seconds until
 * closeAll clears the active flag. Presses and double clicks on the panel or its ViewObject make
 * this panel current in the owning StructureViewPanel and trigger the owner's action.
 */
package frontoffice.Gui.Structure.View;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Structure.View.ViewObjects.ViewObject;
import frontoffice.Util.TimeValue;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ViewPanel extends JPanel 
{
	public static final int MOUSE_NORTH = 1;
	public static final int MOUSE_SOUTH = 2;
	public static final int MOUSE_WEST = 3;
	public static final int MOUSE_EAST = 4;
	public static final int MOUSE_CENTER = 5;
	
	protected byte[] pictureData = null;
	
	Picture picture = null;
	
	protected Image icon = null;
	
	int currentX = 0;
	int currentY = 0;
	
	DBObject dbObject = null;
	

	TimeValue lastValue = null;	
	MyTextField jTFValue = null;
	
	/**
	 * Code compared against the StructureDataSource visual type constants; it decides how the
	 * panel paints, whether a refresh thread starts and whether a ViewObject is built.
	 */
	int visualType = 0;
	
	ViewObject viewObject = null;
	
	/**
	 * Copied from the data source in the constructor, only when a ViewObject is built.
	 */
	double minValue = 0.0;
	double maxValue = 0.0;
	
	/**
	 * Filled lazily by getChannel.
	 */
	Channel channel = null;
	MeasurePos measurePos = null;
	
	
	/**
	 * Event state set from the last OPC event of a Structure; a positive value makes paintPicture
	 * draw a red frame on sub-structure panels.
	 */
	int event = 0;
	/**
	 * Loop condition of the refresh thread; closeAll sets it to false.
	 */
	boolean active = true;
	Thread refreshThread = null;
	boolean hasFocus = false;
	/**
	 * Set by the mouse listeners; paintPicture draws a light gray hover frame while it is true and
	 * no red event frame applies.
	 */
	boolean mouseIsIn = false;

	private static final long serialVersionUID = -1610926395305731305L;

	// visual type 9999 marks the background picture
	public boolean isBackGround()
	{
		if (visualType==StructureDataSource.VISUAL_TYPE_BACKGROUND) return true;
		return false;
	}

	public DBObject getDbObject() {
		return dbObject;
	}

	public void setDbObject(DBObject dbObject)
	{
		this.dbObject = dbObject;
	}

	StructureViewPanel structureViewPanel = null;

	/**
	 * Creates a panel bound only to its owner, with no picture, listeners or refresh thread.
	 */
	public ViewPanel(StructureViewPanel structureViewPanel)
	{
		this.structureViewPanel = structureViewPanel;
	}

	/**
	 * The picture must not be null because its data is read at once, and jbInit must come after
	 * that read because it decodes pictureData.
	 */
	public ViewPanel(StructureViewPanel structureViewPanel, DBObject object, Picture picture, int visualType)
	{
		this.visualType = visualType;
		this.structureViewPanel = structureViewPanel;
			
		this.dbObject = object;
		
		this.picture = picture;
		

		pictureData = picture.getData();

		jbInit();
		
		setOpaque(false);
		
		
		// Only these value types backed by a StructureDataSource get a ViewObject; the
		// sub-structure type is not in this list, so it gets a refresh thread but is painted as a
		// picture.
		if (
				(visualType==StructureDataSource.VISUAL_TYPE_METER 
				|| visualType==StructureDataSource.VISUAL_TYPE_MARK 
				|| visualType==StructureDataSource.VISUAL_TYPE_MEDIUM
				|| visualType==StructureDataSource.VISUAL_TYPE_TEXT 
				|| visualType==StructureDataSource.VISUAL_TYPE_PICTURE
				)
				&& dbObject instanceof StructureDataSource
		   )
		{
			StructureDataSource s = (StructureDataSource)dbObject;
			minValue = s.getMinValue();
			maxValue = s.getMaxValue();
			viewObject = ViewObject.get(s.getVisualType(), s);
			setViewObject();
		}
		
		
	}
	
	/**
	 * Requires viewObject to be set. The child fills the panel and gets its own listener because
	 * mouse events over it go to the child rather than to this panel.
	 */
	public void setViewObject()
	{
		setLayout(new BorderLayout());
		setOpaque(false);
		add(viewObject,BorderLayout.CENTER);
		
		viewObject.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				setFocus();
				ViewPanel.this.setCurrent();
				FODebug.println("mousePressed");
			}
			
			public void mouseReleased(MouseEvent e)
			{
				repaint();
			}
			
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() > 1)
				{
					doAction();
				}
			}
			
			public void mouseEntered(MouseEvent e)
			{
				mouseIsIn = true;
			}
			
			public void mouseExited(MouseEvent e)
			{
				mouseIsIn = false;
			}
		});
	}
	
	
	/**
	 * Listeners on the panel itself; enter and exit repaint so paintPicture can show or remove the
	 * hover frame.
	 */
	private void jbInit() 
	{
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				setFocus();
				ViewPanel.this.setCurrent();
			}
			
			public void mouseReleased(MouseEvent e)
			{
				repaint();
			}
			
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() > 1)
				{
					doAction();
				}
			}
			
			public void mouseEntered(MouseEvent e)
			{
				mouseIsIn = true;
				repaint();
			}
			
			public void mouseExited(MouseEvent e)
			{
				mouseIsIn = false;
				repaint();
			}
			
		});

		// paintPicture draws this image stretched to the panel's current size.
		icon = new ImageIcon(pictureData).getImage();
		
		if (
				visualType==StructureDataSource.VISUAL_TYPE_METER 
				|| visualType==StructureDataSource.VISUAL_TYPE_MARK 
				|| visualType==StructureDataSource.VISUAL_TYPE_MEDIUM
				|| visualType==StructureDataSource.VISUAL_TYPE_TEXT 
				|| visualType==StructureDataSource.VISUAL_TYPE_PICTURE
				|| visualType==StructureDataSource.VISUAL_TYPE_SUB_STRUCTURE
			)
		{
			
			// periodically reloads the current value and repaints
			refreshThread = new Thread("ViewPanelRepaint")	
			{
				public void run()
				{
					try 
					{
						// First refresh after one second, then one every ten seconds; an interrupt
						// ends the thread.
						sleep(1000);
						while (active)
						{
							initValue();
							repaint();
							sleep(10000);
						}
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			};
			
			refreshThread.start();
		}

	}	
	
	/**
	 * Background and sub-structure panels draw the stretched picture and frames themselves; other
	 * types use normal painting, which draws the ViewObject child.
	 */
	public void paint(Graphics go)
	{
		if (visualType==StructureDataSource.VISUAL_TYPE_BACKGROUND 
				|| visualType==StructureDataSource.VISUAL_TYPE_SUB_STRUCTURE)
		{
			paintPicture(go);
		}
		else
		{
			super.paint(go);
		}

	}
	
	public void paintPicture(Graphics go)
	{
		Graphics2D g2 = (Graphics2D) go;
		int w = getWidth();
		int h = getHeight();
		if (icon != null)
		{
			
			// An image whose width is not yet known (getWidth gives -1) or is 13 pixels or less is
			// not drawn.
			if (icon.getWidth(this)>13)
			{
				g2.clearRect(0,0,w,h);
				g2.drawImage(icon, 0, 0, w, h, this);
			}
			
		}
		
		// The 8-pixel red event frame takes precedence over the 1-pixel hover frame.
		if (
				(event>0 
				&& visualType==StructureDataSource.VISUAL_TYPE_SUB_STRUCTURE)
				)
		{ 
			
			BasicStroke s = new BasicStroke(8.0f);
			g2.setColor(Color.red);
			g2.setStroke(s);
			g2.drawRect(0, 0, w, h);

		}
		else if (mouseIsIn)
		{ 
			
			BasicStroke s = new BasicStroke(1.0f);
			g2.setColor(Color.LIGHT_GRAY);
			g2.setStroke(s);
			g2.drawRect(0, 0, w, h);

		}
	}
	
	public void setFocus()
	{
		hasFocus = true;
		repaint();
	}

	public void lostFocus()
	{
		hasFocus = false;
		repaint();
	}

	
	public void setCurrent()
	{
		structureViewPanel.setCurrentPicture(this);
	}
	
	/**
	 * Marks this panel current first, so the owner's action applies to it.
	 */
	public void doAction()
	{
		setCurrent();
		structureViewPanel.doAction();
	}
	
	/**
	 * Reads the latest value from the channel, else the measure position, else the extern channel,
	 * and passes value times powerFactor plus the state of the last OPC event to the ViewObject;
	 * for a Structure only the event state is stored on this panel.
	 */
	public void initValueAlt()
	{
		

		MonitoringEvent event = null;

		double powerFactor = 1;
		
		if (dbObject instanceof StructureDataSource)
		{
			lastValue = null;
			StructureDataSource s = (StructureDataSource)dbObject;
			if (s.getChannel()!=null)
			{
				
				try 
				{
					lastValue = s.getChannel().getLastValue();
					// The raw value is corrected as (value + offset) * factor; for example value
					// 10, offset 2 and factor 0.5 give 6.
					lastValue.setValue((lastValue.getValue() + s.getChannel().getOffset())* s.getChannel().getFactor());
					FODebug.println("lastValue:"+lastValue.getSum()+" "+lastValue.getType());
					// For meter count channels with a positive value type the running sum replaces
					// the corrected value.
					if (lastValue!=null && lastValue.getType()>0
							&& s.getChannel().getType()==Channel.TYPE_METERCOUNT
							)
					{
						lastValue.setValue(lastValue.getSum());
						lastValue.setCorrectedValue(lastValue.getSum());
						
					}
					powerFactor = s.getChannel().getPowerFactor();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (s.getMeasurePos()!=null)
			{
				try 
				{
					lastValue = s.getMeasurePos().getLastValue();
					powerFactor = s.getMeasurePos().getPowerFactor();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (s.getExternChannel()!=null)
			{
				try 
				{
					lastValue = s.getExternChannel().getLastValue();
					lastValue.setValue((lastValue.getValue() + s.getExternChannel().getOffset())* s.getExternChannel().getFactor());
					if (lastValue!=null && lastValue.getType()>0
							&& s.getExternChannel().getType()==Channel.TYPE_METERCOUNT)
					{
						lastValue.setValue(lastValue.getSum());
					}
					powerFactor = s.getExternChannel().getPowerFactor();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (viewObject != null && lastValue!=null)
			{
				viewObject.setValue(lastValue.getValue() * powerFactor);
				try
				{
					event = s.getLastOPCEvent();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (event != null && event != null)
				{
					// OPC state events pass their value through, max and min value events map to 1
					// and an OK event to 0; any other type leaves the state unchanged.
					if (event.getType() == MonitoringEvent.EVENT_OPCSTATE)
					{
						viewObject.setEvent((int) event.getValue());
					}
					else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MAXVALUE)
					{
						viewObject.setEvent(1);
					}
					else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MINVALUE)
					{
						viewObject.setEvent(1);
					}
					else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_OK)
					{
						viewObject.setEvent(0);
					}
				}
				
			}
			
		}
		else if (getStructure() != null)
		{
			try
			{
				event = getStructure().getLastOPCEvent();
				FODebug.println("Event:"+event);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (event != null)
			{
				if (event.getType() == MonitoringEvent.EVENT_OPCSTATE)
				{
					setEvent((int) event.getValue());
				}
				else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MAXVALUE)
				{
					setEvent(1);
				}
				else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MINVALUE)
				{
					setEvent(1);
				}
				else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_OK)
				{
					setEvent(0);
				}
				
				
			}
		
		}
	}
	
	/**
	 * Called by the refresh thread. Takes the newest value from getTimeValue and maps the last OPC
	 * event onto the ViewObject, or for a Structure onto this panel's event field, which drives
	 * the red frame.
	 */
	public void initValue()
	{

		

		MonitoringEvent event = null;
		
		if (dbObject instanceof StructureDataSource)
		{
			
			StructureDataSource s = (StructureDataSource)dbObject;
			
			// Null only when getTimeValue caught an exception; then the ViewObject keeps its
			// previous value.
			lastValue =  getTimeValue(s); 
			
			if (viewObject != null && lastValue!=null)
			{
				viewObject.setValue(lastValue.getValue());
				try
				{
					event = s.getLastOPCEvent();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (event != null && event != null)
				{
					if (event.getType() == MonitoringEvent.EVENT_OPCSTATE)
					{
						viewObject.setEvent((int) event.getValue());
					}
					else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MAXVALUE)
					{
						viewObject.setEvent(1);
					}
					else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MINVALUE)
					{
						viewObject.setEvent(1);
					}
					else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_OK)
					{
						viewObject.setEvent(0);
					}

				}
				
			}
			
		}
		else if (getStructure() != null)
		{
			try
			{
				event = getStructure().getLastOPCEvent();
				FODebug.println("Event:"+event);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (event != null)
			{
				if (event.getType() == MonitoringEvent.EVENT_OPCSTATE)
				{
					setEvent((int) event.getValue());
				}
				else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MAXVALUE)
				{
					setEvent(1);
				}
				else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_MINVALUE)
				{
					setEvent(1);
				}
				else if (event.getType() == MonitoringEvent.EVENT_CHANNEL_OK)
				{
					setEvent(0);
				}
				
				
			}
		
		}
	}

	/**
	 * Queries values from one day ago up to one second past now and returns the last entry of the
	 * list. With no values found, or a null source, it returns a zero value stamped with the
	 * current time; after an exception it returns null.
	 */
	public TimeValue getTimeValue(StructureDataSource source)
	{
		TimeValue tv = null;
		
		try
		{
			if (source != null)
			{
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
				c.add(Calendar.DAY_OF_YEAR, -1);
				ArrayList<TimeValue> valueList = source.powerTimeValues(c.getTimeInMillis(),
						System.currentTimeMillis() + 1000);
				int x = 0;
				// widen the range month by month until values are found
				while (valueList.size() == 0 && x++ < 20)
				{
					c.add(Calendar.MONTH, -1);
					valueList = source.powerTimeValues(c.getTimeInMillis(),
							System.currentTimeMillis() + 1000);
				}
				if (valueList.size() > 0)
				{
					tv = valueList.get(valueList.size() - 1);
				}
				else
				{
					tv = new TimeValue(System.currentTimeMillis(), 0.0);
				}
			}
			else
			{
				tv = new TimeValue(System.currentTimeMillis(), 0.0);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		return tv;
	}
 
	public StructureDataSource getStructureDataSource()
	{
		if (dbObject instanceof StructureDataSource)
		{
			StructureDataSource s = (StructureDataSource)dbObject;
			return s;
		}
		
		return null;
	}
	
	/**
	 * A found channel is cached; a null result is not, so later calls look again. The extern
	 * channel is used only when the data source has no channel.
	 */
	public Channel getChannel()
	{
		if (channel == null)
		{
			StructureDataSource s = getStructureDataSource();
			if (s!=null)
			{
				channel = s.getChannel();
				if (channel == null)
				{
					channel = s.getExternChannel();
				}
			}
			
			
		}
		return channel;
	}

	/**
	 * Same lookup and caching as getChannel, falling back to the extern measure position.
	 */
	public MeasurePos getMeasurePos()
	{
		if (measurePos == null)
		{
			StructureDataSource s = getStructureDataSource();
			if (s!=null)
			{
				measurePos = s.getMeasurePos();
				if (measurePos == null)
				{
					measurePos = s.getExternMeasurePos();
				}
			}
		}
		return measurePos;
	}

	public Structure getStructure()
	{
		if (dbObject instanceof Structure)
		{
			Structure s = (Structure)dbObject;
			return s;
		}
		
		return null;
	}
	
	/**
	 * The ViewObject is resized after the panel's bounds change so it can fit the new size.
	 */
	public void setBounds(Rectangle r) 
	{
		super.setBounds(r);

		if (viewObject != null)
		{
			viewObject.resize();
			FODebug.println("r:"+r);
		}

	}
	
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w, h);

		if (viewObject != null)
		{
			viewObject.resize();
			FODebug.println("r:"+w);
		}

	}
	
	public int getEvent()
	{
		return event;
	}

	/**
	 * Does not repaint; the change shows on the next repaint, such as the one the refresh thread
	 * makes.
	 */
	public void setEvent(int event)
	{
		this.event = event;
	}

	/**
	 * The refresh loop sees the flag only after its current sleep, so the thread can run up to ten
	 * more seconds.
	 */
	public void closeAll() 
	{
		active = false;
	}
	
	
	
}
