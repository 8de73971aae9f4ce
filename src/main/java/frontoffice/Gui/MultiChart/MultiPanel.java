/*
 * Desktop pane showing one internal chart frame for each source of an online group, all sharing
 * the from/till range of the owning MultiChartFrame. A background thread started from the
 * constructor loads the group's picture as a bottom-layer background and then adds the charts.
 * Sources whose database object is missing or gone are removed during that load. The map from
 * source to chart frame lets changeTime and saveSize reach each chart by iterating the group's
 * sources.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.Common.BGPanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;

import javax.swing.JDesktopPane;

public class MultiPanel extends JDesktopPane
{
	private static final long serialVersionUID = -7282613214860825849L;
	
	MultiChartFrame multiFrame=null;	
	
	OnlineGroup onlineGroup=null;	
	
	/**
	 * Filled by addChart; changeTime and saveSize skip any source that has no entry here.
	 */
	HashMap<OnlineSource,ChartIFrame> map=new HashMap<OnlineSource,ChartIFrame>();

	BGPanel bgPanel=null;
	
	long from=0;
	long till=0;
	
	public MultiPanel(MultiChartFrame multiFrame,OnlineGroup onlineGroup,long from,long till)
	{
		this.from=from;
		this.till=till;
		this.multiFrame=multiFrame;
		this.onlineGroup=onlineGroup;
		
		jbInit();
	}
	private void jbInit()
	{
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent arg0)
			{	
				if (bgPanel!=null)
				{
					bgPanel.setBounds(getX()-5,getY()-5,getWidth(),getHeight()); 
				}				
			}
		});
		
		// Loading the picture and sources runs off the calling thread, so the panel appears before
		// its charts are added.
		Thread t=new Thread()
		{
			public void run()
			{
				loadBackgroundImage();
				init();
			}
		};
		t.start();
	}
	public void init()
	{
		try
		{			
			setBorder(null);
						
			DBObjectList<OnlineSource> toDelete=new DBObjectList<OnlineSource>();

			// Sources whose database object is null or no longer exists are collected and deleted
			// together after the loop, so the collection being iterated is not changed inside it.
			for (OnlineSource source:onlineGroup.onlineSources())
			{
				if (source.getDBObject()!=null && source.getDBObject().exists())
				{
					addChart(source);
				}
				else
				{
					toDelete.add(source);
				}
			}
			if (toDelete.size()>0)
			{
				toDelete.removeAll();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		this.invalidate();
		this.validate();

	}
	/**
	 * Position of the last placed chart; charts without saved bounds are cascaded from it.
	 */
	int lastX=0;
	int lastY=0;

	public void addChart(OnlineSource onlineSource)
	{
		FODebug.println("onlineSource:"+onlineSource.getName());
		
		ChartIFrame frame=new ChartIFrame(multiFrame,this,onlineSource,from,till);
		frame.setSize(200,100);
		frame.setVisible(true);
		
		// Saved bounds are used when a width is stored, and a y of 5 or less is pushed down by 5.
		// For example, a saved y of 3 becomes 8. Otherwise the chart is placed 30 px right and
		// below the previous one, at 200×200.
		if (onlineSource.getWidth()>0)
		{
			if (onlineSource.getPosY()>5)
			{
				frame.setBounds(onlineSource.getPosX(),onlineSource.getPosY(),onlineSource.getWidth(),onlineSource.getHeight());
				lastX=onlineSource.getPosX();
				lastY=onlineSource.getPosY();
			}
			else
			{
				frame.setBounds(onlineSource.getPosX(),onlineSource.getPosY()+5,onlineSource.getWidth(),onlineSource.getHeight());
				lastX=onlineSource.getPosX();
				lastY=onlineSource.getPosY()+5;
			}		
		}
		else
		{
			lastX=lastX+30;
			lastY=lastY+30;
			frame.setBounds(lastX,lastY,200,200);
		}
		add(frame);
		frame.moveToFront();
		map.put(onlineSource,frame);		
	}
	
	/**
	 * Takes the chart frame off the desktop and has the main frame delete the source's stored
	 * record.
	 */
	public void removeChart(OnlineSource onlineSource)
	{
		ChartIFrame frame=map.get(onlineSource);
		remove(frame);
		multiFrame.remove(onlineSource);
	}
	
	public void removeChartIFrame(ChartIFrame f)
	{
		removeChart(f.getOnlineSource());
	}
	
	/**
	 * Only frames reachable through the group's current sources get the new range.
	 */
	public void changeTime(long from,long till)
	{
		this.from=from;
		this.till=till;
		try
		{
			ChartIFrame frame=null;
			for (OnlineSource onlineSource: onlineGroup.onlineSources())
			{
				frame=map.get(onlineSource);
				if (frame!=null)
				{
					frame.changeTime(from,till);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void saveSize()
	{
		try
		{
			ChartIFrame frame=null;
			for (OnlineSource onlineSource:onlineGroup.onlineSources())
			{
				frame=map.get(onlineSource);
				if (frame!=null)
				{
					frame.saveSize();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	

	/**
	 * Checks every component on the desktop and closes only the chart frames, skipping the
	 * background panel.
	 */
	public void close()
	{
		ChartIFrame f=null;
		for (int i=0;i<getComponentCount();i++)
		{
			if (getComponent(i) instanceof ChartIFrame)
			{
				f=(ChartIFrame) getComponent(i);
				f.close();
			}
		}
	}
	protected void loadBackgroundImage()
	{		
		try
		{ 	
			Picture picture=onlineGroup.getPicture();			
			
			if (picture!=null)
			{
				bgPanel=new BGPanel(picture.getImageIcon().getImage());
				bgPanel.setBounds(getX()-5,getY()-5,getWidth(),getHeight());
				
				// lowest layer so the charts stay on top of the background
				add(bgPanel,new Integer(Integer.MIN_VALUE)); 
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
	
}
