/*
 * Lets the user pick a from/till window for a chart using two date-time pickers, back and next
 * buttons and a step selector, and hands each window to one SelectTimeListener through reload().
 * Back, next and most step changes rebuild the window from the current from time, snapped to
 * FODate's day-start hour with minute and second zeroed, and then call reload(). The last window
 * and step are kept in TimeChangeHandler's shared state, so a newly built panel opens on the
 * window that was last used. The save, print and clear buttons forward to the listener, and no
 * window is sent until setSelectTimeListener has been called.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener
 {
  private JButton clearButton;
  private JButton druckenButton;
  private static final long serialVersionUID = -6889358687007533881L;
  static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
  /**
   * Receives window changes and store, print and clear requests; while it is null, reload,
   * printing and clearing do nothing.
   */
  SelectTimeListener selectTimeListener=null;
  private JButton reloadButton;
  private StepSelect stepSelect;
  private JButton jBNext;
  private JButton jBBack;
  private JXDateTimePicker jFTFrom;
  private JXDateTimePicker jFTTill;
  private JLabel labelTill;
  private JLabel labelFrom;
  DateFormatter df=null;
  JFrame frame=null;
  DBFactory factory=null;
  /**
   * Per-user settings for this class, holding the last save path under the key ROOT; it stays null
   * if loading fails in the constructor.
   */
  InitPara initPara=null;
  
  public SelectTimePanel(JFrame frame,DBFactory factory)
   {
    super();
    this.factory=factory;
    this.frame=frame;
    try
     {
      initPara=InitPara.getInitPara(factory.getDBUser(), this.getClass().getCanonicalName());
     }
    catch(Exception e)
     {
      e.printStackTrace();
     }
    // The item listener is added only after initTime, so restoring the saved step there does not
    // fire stepSelectChanged and replace the restored window.
    jbInit();
    initTime(System.currentTimeMillis());
    stepSelect.addItemListener(new StepSelectItemListener());
   }
  
  /**
   * Epoch milliseconds of the from picker; getTill reads the till picker the same way.
   */
  public long getFrom()
   {
    return jFTFrom.getDate().getTime();
   }
  
  public long getTill()
   {
    return jFTTill.getDate().getTime();
   }

  
  /**
   * Restores the window and step last recorded in TimeChangeHandler when both stored times are
   * positive; otherwise it builds the window from FODate.getDay for t with offsets 0 and 1, so t
   * is used only in that second case.
   */
  public void initTime(long t)
   {
    if(TimeChangeHandler.getLastFrom()>0&&TimeChangeHandler.getLastTill()>0)
     {
      stepSelect.select(TimeChangeHandler.getLastStep());
      jFTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));      
      jFTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
     }
    else
     {
      jFTFrom.setDate(new Date(FODate.getDay(t, 0)));    
      jFTTill.setDate(new Date(FODate.getDay(t, 1)));
     }
   }  
  
  private JButton chartSpeichernButton=new JButton();  
  
  private void jbInit() 
   {
    // With a null layout every component below is placed with fixed setBounds values, so resizing
    // the panel does not move them.
    this.setLayout(null);

    this.setPreferredSize(new Dimension(703, 100));
    {
      labelFrom = new JLabel();
      labelFrom.setBounds(10, 17, 33, 14);
      labelFrom.setText(res.getString("von_"));
      add(labelFrom);
    }    
    {
      labelTill = new JLabel();
      labelTill.setBounds(203, 17, 28, 14);
      labelTill.setText(res.getString("bis_"));
      add(labelTill);
    }
    // Both pickers share this format: day.month.year, then hours and minutes on a 24-hour clock.
    DateFormat format=new SimpleDateFormat("dd.MM.yyyy HH:mm");
    {
      jFTTill=new JXDateTimePicker();
      jFTTill.setFormats(format);
      jFTTill.addFocusListener(new JFTTillFocusListener());
      jFTTill.addKeyListener(new JFTTillKeyListener());
      jFTTill.setBounds(237, 14, 151, 24);
      // The panel handles picker actions itself and reloads only on the commit command (see
      // actionPerformed).
      jFTTill.addActionListener(this);
      add(jFTTill);
    }
    {
      jFTFrom=new JXDateTimePicker();
      jFTFrom.setFormats(format);
      jFTFrom.addFocusListener(new JFTFromFocusListener());
      jFTFrom.addKeyListener(new JFTFromKeyListener());
      jFTFrom.addActionListener(this);
      jFTFrom.setBounds(42, 14, 151, 24);
      add(jFTFrom);
    }    
    {
      jBBack = new JButton();
      jBBack.setMargin(new Insets(2, 0, 2, 0));
      jBBack
          .addActionListener(new JBBackActionListener());
      jBBack.setText("<<");
      jBBack.setBounds(410, 14, 49, 20);
      add(jBBack);
    }
    {
      jBNext = new JButton();
      jBNext.setMargin(new Insets(2, 0, 2, 0));
      jBNext
          .addActionListener(new JBNextActionListener());
      jBNext.setText(">>");
      jBNext.setBounds(575, 14, 49, 20);
      add(jBNext);
    }
    {
      stepSelect = new StepSelect();
      stepSelect.setBounds(472, 14, 90, 20);
      add(stepSelect);
    }
    {
      reloadButton = new JButton();
      reloadButton.addActionListener(new ReloadButtonActionListener());
      reloadButton.setText(res.getString("reload"));
      reloadButton.setBounds(42, 48, 132, 23);
      add(reloadButton);
    }
    add(chartSpeichernButton);
    chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
    chartSpeichernButton.setText(res.getString("chart_speichern"));
    chartSpeichernButton.setBounds(368, 48, 151, 23);
    {
      druckenButton = new JButton();
      druckenButton.addActionListener(new DruckenButtonActionListener());
      druckenButton.setText(res.getString("drucken"));
      druckenButton.setBounds(203, 48, 132, 23);
      add(druckenButton);
    }
    {
      clearButton = new JButton();
      clearButton.addActionListener(new ClearButtonActionListener());
      clearButton.setText(res.getString("clear"));
      clearButton.setBounds(529, 48, 95, 23);
      add(clearButton);
		}
	}
  
  /**
   * Moves the window one step earlier: the snapped from time goes back one step to become from,
   * and till is from plus one step, so for steps 0 to 3 the window is exactly one step long
   * whatever till was. Example with the month step and from on 31 Mar: minus one month clamps to
   * 28 Feb (29 in a leap year), plus one month gives 28 Mar, so till lands before the old from
   * day.
   */
  void back()
   {
    Calendar c=Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf=null,tt=null;
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
    // The step is saved in shared state before moving, so a panel built later restores the step
    // that produced this window.
    TimeChangeHandler.setLastStep(this, stepSelect.getStep());
    // Steps 0 to 3 shift by a day, a week, a month or a year; any other step passes null dates to
    // both pickers.
    switch(stepSelect.getStep())
     {
      case 0:
       c.add(Calendar.DAY_OF_YEAR,-1);
       tf=c.getTime();
       c.add(Calendar.DAY_OF_YEAR,1);
       tt=c.getTime();
       break;
      case 1:
       c.add(Calendar.WEEK_OF_YEAR,-1);
       tf=c.getTime();
       c.add(Calendar.WEEK_OF_YEAR,1);
       tt=c.getTime();
       break;
      case 2:
       c.add(Calendar.MONTH,-1);
       tf=c.getTime();
       c.add(Calendar.MONTH,1);
       tt=c.getTime();
       break;
      case 3:
       c.add(Calendar.YEAR,-1);
       tf=c.getTime();
       c.add(Calendar.YEAR,1);
       tt=c.getTime();
       break;
     }
    jFTFrom.setDate(tf);      
    jFTTill.setDate(tt);
    reload();
   }
  /**
   * Mirror of back: from moves one step later and till is one step after that. Example with the
   * day step, day-start hour 6 and from at 14:20 on day D: c becomes D 06:00, from becomes D+1
   * 06:00 and till D+2 06:00.
   */
  void next()
   {
    Calendar c=Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf=null,tt=null;
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
    TimeChangeHandler.setLastStep(this, stepSelect.getStep());
    switch(stepSelect.getStep())
     {
      case 0:
       c.add(Calendar.DAY_OF_YEAR,1);
       tf=c.getTime();
       c.add(Calendar.DAY_OF_YEAR,1);
       tt=c.getTime();
       break;
      case 1:
       c.add(Calendar.WEEK_OF_YEAR,1);
       tf=c.getTime();
       c.add(Calendar.WEEK_OF_YEAR,1);
       tt=c.getTime();
       break;
      case 2:
       c.add(Calendar.MONTH,1);
       tf=c.getTime();
       c.add(Calendar.MONTH,1);
       tt=c.getTime();
       break;
      case 3:
       c.add(Calendar.YEAR,1);
       tf=c.getTime();
       c.add(Calendar.YEAR,1);
       tt=c.getTime();
       break;
     }
    jFTFrom.setDate(tf);      
    jFTTill.setDate(tt);
    reload();
   }
  
  /**
   * Rebuilds the window to cover the whole period of the new step that contains the current from
   * time, rather than shifting it: the day step keeps the snapped day, the week step goes to
   * DBTool's week start, the month step to day 1 and the year step to 1 January, each at the
   * day-start hour. Step 4 ignores the pickers and selects today's day window.
   */
  public void stepSelectChanged()
   {
    Calendar c=Calendar.getInstance();
    c.setTimeInMillis(getFrom());
    Date tf=null,tt=null;
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
    TimeChangeHandler.setLastStep(this, stepSelect.getStep());
    switch(stepSelect.getStep())
     {
      case 0:
       tf=c.getTime();
       c.add(Calendar.DAY_OF_YEAR,1);
       tt=c.getTime();
       break;
      case 1:
       // Setting the first day of the week before DAY_OF_WEEK keeps the result inside the week
       // that begins on DBTool's week start.
       c.setFirstDayOfWeek(DBTool.getWeekStart());
       c.set(Calendar.DAY_OF_WEEK,DBTool.getWeekStart());
       tf=c.getTime();
       c.add(Calendar.WEEK_OF_YEAR,1);
       tt=c.getTime();
       break;
      case 2:
       c.set(Calendar.DAY_OF_MONTH,1);
       tf=c.getTime();
       c.add(Calendar.MONTH,1);
       tt=c.getTime();
       break;
      case 3:
       // Calendar months are zero-based, so 0 here is January.
       c.set(Calendar.MONTH,0);
       c.set(Calendar.DAY_OF_MONTH,1);
       tf=c.getTime();
       c.add(Calendar.YEAR,1);
       tt=c.getTime();
       break;
      case 4:
       // Starts from the system clock, not from the pickers, and repeats the snapping because the
       // clock value is unsnapped.
       c.setTimeInMillis(System.currentTimeMillis());
       c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
       c.set(Calendar.MINUTE,0);
       c.set(Calendar.SECOND,0);
       tf=c.getTime();
       c.add(Calendar.DAY_OF_YEAR,1);
       tt=c.getTime();
       // switch the selection back to the day step shortly after jumping to today
       Thread t=new Thread("SelectTimeCPChanged")
        {
         // Waits 100 ms, then selects step 0; if that raises a SELECTED event, stepSelectChanged
         // runs again with the day step on the window just set and reloads once more.
         public void run()
          {
           try
            {
             sleep(100);
            }
           catch(InterruptedException e)
            {
             e.printStackTrace();
            }   
           stepSelect.select(0);           
          }
        };
       t.start();
       break;
     }
    jFTFrom.setDate(tf);      
    jFTTill.setDate(tt);
    reload();
   }
  
  /**
   * Sends the picker window to the listener and records it in TimeChangeHandler; both happen only
   * once a listener is set, so earlier calls record nothing.
   */
  public void reload()
   {
    if(selectTimeListener!=null)
     {
      selectTimeListener.timeChanged(getFrom(), getTill());
      TimeChangeHandler.setLastFromTill(this,getFrom(),getTill());
     }
   }
  
  private class ReloadButtonActionListener
  implements ActionListener
    {
    public void actionPerformed(ActionEvent e)
     {
      reload();
     }
    }

     private class StepSelectItemListener
  implements ItemListener
    {
    public void itemStateChanged(ItemEvent e)
     {
      // Only SELECTED events are handled, so the DESELECTED event for the previous item does not
      // cause a second rebuild.
      if(e.getStateChange()==ItemEvent.SELECTED)
       stepSelectChanged();
     }
    } 
     private class JFTFromKeyListener
   extends KeyAdapter
    {
       public void keyReleased(KeyEvent e)
        {
         // Comparing the key character with VK_ENTER works because that key code equals the
         // newline character.
         if (e.getKeyChar() == KeyEvent.VK_ENTER) 
          reload();
        }
       } 

     private class JFTTillKeyListener
   extends KeyAdapter
    {
       public void keyReleased(KeyEvent e)
        {
         if (e.getKeyChar() == KeyEvent.VK_ENTER) 
          reload();
        }
       }
    
    private class JFTFromFocusListener 
        extends FocusAdapter
      {
      /**
       * Any focus loss reloads, even without an edit, so leaving a picker re-sends the current
       * window.
       */
      public void focusLost(FocusEvent e)
       {
        reload();
       }
      }
    
     private class JFTTillFocusListener 
    extends FocusAdapter
      {
      public void focusLost(FocusEvent e)
       {       
        reload();
       }
      }
     
     
     private class JBBackActionListener
       implements ActionListener
      {
      public void actionPerformed(ActionEvent e)
       {
        back();
       }
      }
    
    private class JBNextActionListener
       implements ActionListener
      {
      public void actionPerformed(ActionEvent e)
       {
        next();
       }
      }
    
    /**
     * Opens the chooser in the ROOT directory, or in the working directory when none is stored,
     * saves the chosen path back under ROOT, and passes the file name to the listener's store.
     * Example: choosing /charts/q1 sends /charts/q1.jpg, because the path contains no dot.
     */
    public void saveChart()
     {
      String b=".";
      b=initPara.getString("ROOT");
      if(b==null)
       b=".";
      String fileName=selectFile(b);
      // selectFile returns an empty string when the dialog is not approved, so this check skips
      // the save.
      if(fileName!=null&&fileName.length()>0)
       {
        File f=new File(fileName);
        try
         {
          // A failure to save the path is only printed; the chart is still stored.
          initPara.setValue("ROOT", f.getPath());
         }
        catch(Exception e)
         {
          e.printStackTrace();
         }
        
        if(fileName.indexOf(".")<0)
         fileName=fileName+".jpg";
        if(selectTimeListener!=null)
         selectTimeListener.store(fileName);
       }
     }

    /**
     * Shows an open-type chooser relabelled for saving, limited to files and filtered by
     * JpgFileFilter, with the frame as parent; it returns the chosen file's absolute path, or an
     * empty string if the dialog was not approved.
     */
    public String selectFile(String root)
     {
      String ret="";
      JFileChooser chooser=new JFileChooser();      
      chooser.setCurrentDirectory(new File(root));
      chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setDialogType(JFileChooser.OPEN_DIALOG);
      chooser.setApproveButtonText(res.getString("speichern"));
      chooser.setFileFilter(new JpgFileFilter());
      int returnVal=chooser.showOpenDialog(frame);
      if(returnVal==JFileChooser.APPROVE_OPTION)
       ret=chooser.getSelectedFile().getAbsolutePath();
      chooser.setVisible(false);
      chooser=null;
      return ret;
     }

    private class ChartSpeichernButtonActionListener
    implements ActionListener
     {
       public void actionPerformed(ActionEvent e)
        {
         saveChart();
        }
     }

    private class DruckenButtonActionListener
   implements ActionListener
     {
      public void actionPerformed(ActionEvent e)
       {
        if(selectTimeListener!=null)
         selectTimeListener.printPanel();
       }
     }
     
     public void clear()
      {
       if(selectTimeListener!=null)
        selectTimeListener.clear();
      }

     private class ClearButtonActionListener
   implements ActionListener
     {
      public void actionPerformed(ActionEvent e)
       {
        clear();
       }
     }

   public SelectTimeListener getSelectTimeListener()
    {
     return selectTimeListener;
    }

   public void setSelectTimeListener(SelectTimeListener selectTimeListener)
    {
     this.selectTimeListener=selectTimeListener;
    }

   public void actionPerformed(ActionEvent e)
    {
     // Other picker action commands are ignored.
     if(e.getActionCommand().equalsIgnoreCase("datePickerCommit"))
      reload();
    }
 }
