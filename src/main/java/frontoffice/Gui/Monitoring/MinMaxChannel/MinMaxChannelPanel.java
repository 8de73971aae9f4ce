/*
 * Hosts a min/max channel table under a strip with one button, and derives a channel maximum from
 * its peak history. init builds the table on a background thread 200 ms after construction. Until
 * then table and model are null, which dataHasChanged and reload check for. The button runs
 * automatic, which recomputes and stores the maximum of each channel whose minimum and maximum are
 * equal, then reloads the table.
 */
package frontoffice.Gui.Monitoring.MinMaxChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MinMaxChannelPanel extends DBInputPanel
{
	static ResourceBundle res          = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  private static final long serialVersionUID = 4842195358897727994L;
  
  Monitoring monitoring    = null;
  private JPanel panel;
  private JScrollPane scrollPane;
  MinMaxChannelTable table = null;
  MinMaxChannelTableModel model = null;
  private JButton bAutomatic;
  
  /**
   * This form builds only the empty layout. Without a Monitoring, init is never started.
   */
  public MinMaxChannelPanel()
  {
    try {
      jbInit();
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void jbInit()throws Exception
  {
  	this.setLayout(new BorderLayout(0, 0));
  	this.add(getPanel(), BorderLayout.NORTH);
  	this.add(getScrollPane(), BorderLayout.CENTER);
  }
  
  public MinMaxChannelPanel(Monitoring monitoring)
  {    
    try {
      this.monitoring=monitoring;
      jbInit();
      Thread t=new Thread()
      {
        public void run()
        {
          try {
            sleep(200);
            init();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }  
      };
      t.start();
    } catch(Exception exception) 
    {
      exception.printStackTrace();
    }
  }
  
  /**
   * Replaces the scroll pane's view with a new table whose model loads the monitoring's channels.
   * invalidate and validate make the container lay out the new view.
   */
  public void init()throws Exception
  {
    table = new MinMaxChannelTable(monitoring);
    table.initTable();
    model = (MinMaxChannelTableModel)table.getModel();
    invalidate();
    getScrollPane().setViewportView(table);
    validate();
  }

  public boolean dataHasChanged()
  {
    boolean ret=false;
    try {
    	if (table!=null)
    		ret=table.dataHasChanged();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  public void saveData()
  {

  }

  public void reload()
  {
  	if (table!=null)
  		table.reload();
  }
  private JPanel getPanel() {
  	if (panel == null) {
  		panel = new JPanel();
  		panel.setPreferredSize(new Dimension(10, 40));
  		// With no layout manager, the button keeps the absolute bounds set in getBAutomatic inside
  		// this 40-pixel-high strip.
  		panel.setLayout(null);
  		panel.add(getBAutomatic());
  	}
  	return panel;
  }
  private JScrollPane getScrollPane() {
  	if (scrollPane == null) {
  		scrollPane = new JScrollPane();
  	}
  	return scrollPane;
  }
  
  /**
   * Sorts in place by getMaxPower, largest first. Equal values compare as 0 and keep their order,
   * since Collections.sort is stable.
   */
  public static synchronized void sortByValue(ArrayList<DayValue> list) 
  {
    Comparator<DayValue> myComparator = new Comparator<DayValue>() 
    {
      public int compare(DayValue o1, DayValue o2) 
      {
        int result = 0;
        if (o1.getMaxPower() < o2.getMaxPower()) 
        {
          result = 1;
        } else if (o1.getMaxPower() > o2.getMaxPower()) 
        {
          result = -1;
        }
        return result;
      }
    };
    Collections.sort(list, myComparator);  
  }
  
  /**
   * Estimates a maximum from two years of peaks, ignoring peaks of zero or less. With more than
   * 100 left, it sorts them downward and drops the top ones. The loop bound uses the shrinking
   * size, so 200 peaks lose 14 and 101 lose 7. The highest remaining peak times 1.15, times the
   * period over 3600, is rounded to three places and stored: peak 40 with period 900 gives 46,
   * then 11.5. With 100 or fewer, nothing changes.
   */
  public void calcMaxValue(Channel channel)
  {
    double max=0.0;
    try {
      Calendar c=Calendar.getInstance();
      c.add(Calendar.YEAR,-2);
      ArrayList<DayValue> list=channel.peakValues(c.getTimeInMillis(),System.currentTimeMillis());
      ArrayList<DayValue> toRemove=new ArrayList<DayValue>();
      for(DayValue d:list)
      {
        if (d.getMaxPower()<=0.0)
          toRemove.add(d);
        
      }
      list.removeAll(toRemove);
      FODebug.p(">>>"+channel.getName()+"  "+list.size());

      if (list.size()>100)
      {
        sortByValue(list);
        for(int i=0;i<list.size()*0.07;i++)
        {
          FODebug.p(list.get(0).getMaxPower()+" "+DateTool.getTimeString(list.get(0).getTime()));
          list.remove(0);
        }
        max=list.get(0).getMaxPower() * 1.15;
        if (max>0.0)
        {
          max=(max*channel.getPeriod())/3600;
          channel.setMaxValue(FOFormat.round(max,3));
          channel.store();
        }        
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
	protected JButton getBAutomatic() {
		if (bAutomatic == null) {
			bAutomatic = new JButton("Automatisch");
			bAutomatic.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
	        automatic();
				}
			});
			bAutomatic.setBounds(10, 11, 108, 23);
		}
		return bAutomatic;
	}
  
	/**
	 * Reads model and table, so init must have finished. The reload at the end shows the newly
	 * stored maxima.
	 */
	public void automatic()
	{
    try {
    	for(Channel c:model.values())
    	{
    		if (c.getMaxValue()==c.getMinValue())
    		{
    			calcMaxValue(c);
    		}
    	}
    	table.reload();
    } catch (Exception e) {
      e.printStackTrace();
    }
	}
}
