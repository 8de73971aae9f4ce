/*
 * Lets a user pick a channel in a tree and a time range, loads that channel's time values and caps
 * every value above a maximum, either by clipping it, by spreading the excess over entries below
 * the cap, or by moving the excess onto entries earlier in the list. valueList keeps the values as
 * loaded, and correctedList holds separate copies that the correction methods change. Both lists
 * feed a chart (series 0 original, series 1 corrected) and a table. The cap follows a vertical
 * slider as a fraction of the peak value, or a value typed into the time panel, and factorChanged
 * and maxValueChanged keep the two in step. writeValues stores the corrected values back into the
 * channel's data sets, matched by timestamp rounded to the channel period, and reloadOrginal
 * resets them.
 */
package frontoffice.Gui.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.TimeChangeListener;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CorrectPanel extends JPanel implements SelectTimeListener,TimeChangeListener, SimpleTreeListener {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  private JTabbedPane jTabPane;
  private JPanel jPInput;
  private JPanel panel;
  private JSplitPane splitPane;
  DataTable table = null;
  TimeValueChart chart = null;
  DBFactory factory = null;
  Channel channel = null;
  /**
   * from and till hold the range last passed to timeChanged and are used by reloadValues,
   * writeValues and reloadOrginal.
   */
  long from = 0;
  long till = 0;
  InitPara initPara = null;
  /**
   * Set by addDataTable to the current table, so time changes reach the newest table.
   */
  TimeChangeListener timeChangeListener = null;
  long currentTime = 0;
  private SelectTimePanel selectTimePanel = null;
  private JPanel jPChart = new JPanel();
  private JPanel jPChartMain = new JPanel();
  private JScrollPane scrollPane = new JScrollPane();
  protected final JSplitPane splitPane_1 = new JSplitPane();
  protected final JPanel panel_1 = new JPanel();
  protected ChannelTreePanel channelTreePanel = null;
  /**
   * valueList holds the values as loaded from the channel, and correctedList holds one copy per
   * entry that the correction methods modify.
   */
  ArrayList<TimeValue> valueList = null;
  ArrayList<TimeValue> correctedList = null;
  /**
   * peakValue is the largest loaded value, floored at 0, and maxValue is the current cap, always
   * peakValue times the slider fraction after factorChanged.
   */
  double peakValue = 0;
  double maxValue = 0;
  /**
   * Slider resolution: a slider value of 50000 gives a factor of 0.5, and so a cap of half the
   * peak.
   */
  public final static int MAX_SLIDER = 100000;
  private static final long serialVersionUID = 6512011723698913434L;
  JFrame frame = null;
  protected final JSlider slider = new JSlider();

  public CorrectPanel(JFrame frame, DBFactory factory) {
    // Erzeugung InitPara
    try {
      initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass()
          .toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    this.frame = frame;
    this.factory = factory;
    jbInit();
    init();
    // Deferred to the event queue so the time panel reloads only after construction has finished.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        load();
      }
    });
  }

  public void init() {
    // A placeholder chart with no unit, so the chart tab shows something before a channel is
    // chosen.
    addChart("Korrektur", "");
  }

  public void load() {
    selectTimePanel.reload();
  }

  public TimeChangeListener getTimeChangeListener() {
    return timeChangeListener;
  }

  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }

  private void jbInit() {
    setLayout(new BorderLayout());
    channelTreePanel = new ChannelTreePanel(factory);
    channelTreePanel.addListener(this);
    add(splitPane_1, BorderLayout.CENTER);
    splitPane_1.setRightComponent(panel_1);
    panel_1.setLayout(new BorderLayout(0, 0));
    jTabPane = new JTabbedPane();
    jPChart.setLayout(new BorderLayout());
    jPChartMain.setLayout(new BorderLayout());
    panel_1.add(jTabPane, BorderLayout.CENTER);
    slider.setPreferredSize(new Dimension(25, 200));
    JPanel pSlider = new JPanel();
    JPanel pSliderNorth = new JPanel();
    // Spacer panels above and below keep the slider shorter than the chart beside it.
    pSliderNorth.setPreferredSize(new Dimension(2, 50));
    JPanel pSliderSouth = new JPanel();
    pSliderSouth.setPreferredSize(new Dimension(2, 80));
    pSlider.setLayout(new BorderLayout());
    pSlider.add(slider, BorderLayout.CENTER);
    pSlider.add(pSliderNorth, BorderLayout.NORTH);
    pSlider.add(pSliderSouth, BorderLayout.SOUTH);
    jPChartMain.add(pSlider, BorderLayout.EAST);
    jPChartMain.add(jPChart, BorderLayout.CENTER);
    jTabPane.addTab(res.getString("chart"), null, jPChartMain, null);
    slider.setOrientation(SwingConstants.VERTICAL);
    slider.addChangeListener(new SliderChangeListener());
    jTabPane.addTab(res.getString("tabelle"), null, scrollPane, null);
    selectTimePanel = new SelectTimePanel(frame, factory, this);
    panel_1.add(selectTimePanel, BorderLayout.NORTH);
    splitPane_1.setLeftComponent(channelTreePanel);
    splitPane_1.setDividerLocation(300);
  }

  public void lostFocus() {
    if (selectTimePanel != null) selectTimePanel.lostFocus();
  }

  /**
   * Rebuilds the chart and table from the loaded values and resets the cap to the peak; peakValue
   * must be computed before the slider is reset, because factorChanged reads it.
   */
  public void changeValues() {
    String title = "";
    Medium medium = null;
    if (channel != null) {
      title = channel.getName();
      medium = channel.getMedium();
      maxValue = 0;
      selectTimePanel.setMaxValue(maxValue);
      addChart(title, channel.getUnit());
      peakValue = 0;
      // With values 3, 7 and 5 the peak is 7; an empty or all-negative list leaves it at 0.
      for (TimeValue t : valueList) {
        if (t.getValue() > peakValue) peakValue = t.getValue();
      }
      slider.setMaximum(MAX_SLIDER);
      slider.setValue(MAX_SLIDER);
      // Called explicitly because setValue fires no change event when the slider already sits at
      // MAX_SLIDER.
      factorChanged(slider.getValue() / (double) MAX_SLIDER);
      chart.addValues(0, channel, valueList);
      addDataTable(title, medium, valueList);
    }
  }

  /**
   * Clips each corrected value above the cap to the cap and marks it type 1; all other entries are
   * reset to type 0. With a cap of 10, a value of 12 becomes 10 with type 1.
   */
  public void cutValues() {
    String title = "";
    Medium medium = null;
    double powerfactor = 0;
    if (channel != null) {
      title = channel.getName();
      medium = channel.getMedium();
      powerfactor = channel.getPowerFactor();
      maxValue = selectTimePanel.getMaxValue();
      for (TimeValue t : correctedList) {
        t.setCorrectedType(0);
        if (t.getValue() > maxValue) {
          t.setValue(maxValue);
          t.setCorrectedType(1);
        }
        t.setSecValue(t.getValue() * powerfactor);
      }
      peakValue = maxValue;
      // Now that peakValue equals the cap, a full slider maps back to that same cap.
      slider.setValue(MAX_SLIDER);
      chart.addValues(1, channel, correctedList);
      addDataTable(title, medium, valueList);
    }
  }

  /**
   * Clips values above the cap, adds up their excess and spreads it in equal steps over the
   * entries that still have room, for at most three passes. With a cap of 10 and values 14, 6, 8,
   * the excess is 4 and the step is 2, so the result is 10, 8, 10. Entries that receive a share
   * are marked type 1.
   */
  public void splitValues() {
    String title = "";
    Medium medium = null;
    double powerfactor = 0;
    double sum = 0;
    double delta = 0;
    int f = 0;
    int count = 0;
    int countGes = 0;
    if (channel != null) {
      title = channel.getName();
      medium = channel.getMedium();
      powerfactor = channel.getPowerFactor();
      maxValue = selectTimePanel.getMaxValue();
      for (TimeValue t : correctedList) {
        t.setCorrectedType(0);
        countGes++;
        if (t.getValue() > maxValue) {
          sum = sum + (t.getValue() - maxValue);
          t.setValue(maxValue);
          count++;
        }
      }
      // If every entry was clipped, the divisor is 0 and the step becomes infinite, so no entry
      // can take it and the residual check then fails.
      f = countGes - count;
      delta = sum / f;
      int x = 0;
      while (sum > 0.01 && x++ < 3) {
        for (TimeValue t : correctedList) {
          if (t.getValue() + delta <= maxValue) {
            // The last share takes only what is left, so sum never drops below zero.
            if (sum - delta >= 0) {
              sum -= delta;
            } else {
              delta = sum;
              sum = 0;
            }
            t.setValue(t.getValue() + delta);
            t.setCorrectedType(1);
          }
          t.setSecValue(t.getValue() * powerfactor);
        }
      }
      // Success means the leftover is within 0.1; otherwise reloadValues rebuilds correctedList
      // and discards the partial changes.
      if (sum > -0.1 && sum < 0.1) {
        peakValue = maxValue;
        slider.setValue(MAX_SLIDER);
        chart.addValues(1, channel, correctedList);
        addDataTable(title, medium, valueList);
      } else {
        reloadValues();
        JOptionPane.showMessageDialog(this,
            "Korrektur im Zeitbereich nicht möglich.");
      }
    }
  }

  /**
   * Clips values above the cap and records each entry's own excess on it with type 1. It then
   * walks backward from the end, carrying the collected excess onto entries before the clipped
   * ones and filling each up toward the cap with type 9. With a cap of 10 and values 7, 9, 13, the
   * excess of 3 fills index 1 to 10 and adds the remaining 2 to index 0, which gives 9, 10, 10.
   */
  public void splitValuesLeft() {
    String title = "";
    Medium medium = null;
    double powerfactor = 0;
    double sum = 0;
    double delta = 0;
    int f = 0;
    int count = 0;
    int countGes = 0;
    if (channel != null) {
      title = channel.getName();
      medium = channel.getMedium();
      powerfactor = channel.getPowerFactor();
      maxValue = selectTimePanel.getMaxValue();
      for (TimeValue t : correctedList) {
        t.setCorrectedType(0);
        countGes++;
        if (t.getValue() > maxValue) {
          sum = t.getValue() - maxValue;
          t.setValue(maxValue);
          t.setSum(sum);
          t.setCorrectedType(1);
          count++;
        }
      }
      f = countGes - count;
      delta = 0;
      TimeValue t = null;
      sum = 0;
      for (int i = correctedList.size() - 1; i >= 0; i--) {
        t = correctedList.get(i);
        // Entries that sit exactly at the cap without being clipped take nothing.
        if (t.getCorrectedType() == 1) {
          sum = sum + t.getSum();
        } else if (t.getCorrectedType() != 1
            && t.getValue() < maxValue) {
          delta = maxValue - t.getValue();
          // Once the carried sum is used up, entries visited later still get type 9, but nothing
          // is added to them.
          if (sum - delta <= 0) {
            delta = sum;
            t.setValue(t.getValue() + sum);
          } else {
            t.setValue(maxValue);
          }
          t.setCorrectedType(9);
          sum -= delta;
          t.setSecValue(t.getValue() * powerfactor);
        }
      }
      // Excess that finds no room before it stays in sum and triggers the reload and the message.
      if (sum > -0.1 && sum < 0.1) {
        peakValue = maxValue;
        slider.setValue(MAX_SLIDER);
        chart.addValues(1, channel, correctedList);
        addDataTable(title, medium, valueList);
      } else {
        reloadValues();
        JOptionPane.showMessageDialog(this,
            "Korrektur im Zeitbereich nicht möglich.");
      }
    }
  }

  /**
   * Waits up to 100 times 500 ms while the previous chart is still loading, blocking the calling
   * thread, before the new chart replaces it.
   */
  public void addChart(String title, String unit) {
    if (chart != null) {
      int x = 0;
      while (x++ < 100 && chart.isLoad()) {
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      chart = null;
    }
    chart = new TimeValueChart(title, unit);
    chart.setTimeChangeListener(this);
    jPChart.removeAll();
    jPChart.add(chart, BorderLayout.CENTER);
    jPChart.validate();
  }

  /**
   * Recomputes the secondary values of both lists, then copies each corrected entry's value and
   * secondary value by index into the max and min fields of the matching loaded entry, so one
   * table shows both. This relies on correctedList being at least as long as valueList, as
   * reloadValues makes it.
   */
  public void addDataTable(String title, Medium medium,
      ArrayList<TimeValue> valueList) {
    int i = 0;
    TimeValue tc = null;
    double powerfactor = channel.getPowerFactor();
    for (TimeValue v : correctedList) {
      v.setSecValue(v.getValue() * powerfactor);
    }
    for (TimeValue v : valueList) {
      v.setSecValue(v.getValue() * powerfactor);
      tc = correctedList.get(i);
      v.setMaxValue(tc.getValue());
      v.setMinValue(tc.getSecValue());
      i++;
    }
    table = new DataTable(title, medium, valueList);
    scrollPane.getViewport().removeAll();
    scrollPane.setViewportView(table);
    jTabPane.validate();
    table.setViewPort(scrollPane.getViewport());
    table.timeHasChanged(currentTime);
    setTimeChangeListener(table);
  }

  public void printPanel() {
    // Tab 0 is the chart tab; any other tab prints the table.
    if (jTabPane.getSelectedIndex() == 0) {
      chart.print();
    } else {
      try {
        table.setBounds(29, 168, 618, 481);
        table.print();
      } catch (PrinterException e) {
        e.printStackTrace();
      }
    }
  }

  public void store(String fileName) {
    try {
      chart.store(fileName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inverse of factorChanged: a cap of 5 with a peak of 20 sets the slider to 25000, and the
   * slider event then derives 20 × 0.25 = 5 again.
   */
  public void maxValueChanged() {
    maxValue = selectTimePanel.getMaxValue();
    double f = maxValue / peakValue * MAX_SLIDER;
    slider.setValue((int) f);
  }

  public void timeChanged(long from, long till) {
    this.from = from;
    this.till = till;
    reloadValues();
  }

  /**
   * Copies only time and value into new TimeValue objects, so corrections never touch the loaded
   * values.
   */
  public void reloadValues() {
    if (channel != null) {
      valueList = channel.timeValues(from, till);
      correctedList = new ArrayList<TimeValue>();
      TimeValue c = null;
      for (TimeValue t : valueList) {
        c = new TimeValue(t.getTime(), t.getValue());
        correctedList.add(c);
      }
      changeValues();
    }
  }

  /**
   * The last directory is remembered under LAST_ROOT, defaults to ".", and is updated only when
   * the save returns a file that has a parent.
   */
  public void saveTable() {
    String s = initPara.getString("LAST_ROOT");
    File f = null;
    if (s == null) s = ".";
    if (table != null) {
      f = table.saveToFile(s);
    }
    if (f != null && f.getParent() != null) {
      try {
        initPara.setValue("LAST_ROOT", f.getParent());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Receives time selections from the chart and passes them on to the current table.
   */
  public void timeHasChanged(long time) {
    currentTime = time;
    if (timeChangeListener != null) {
      timeChangeListener.timeHasChanged(time);
    }
  }

  private class SliderChangeListener implements ChangeListener {
    public void stateChanged(ChangeEvent arg0) {
      double factor = slider.getValue() / (double) MAX_SLIDER;
      factorChanged(factor);
    }
  }

  public void simpleTreeOneClick(MouseEvent e, Object source) {
  }

  public void simpleTreeRightMouse(MouseEvent e, Object source) {
  }

  /**
   * Only a Channel node loads values, over the current range; other node types are ignored.
   */
  public void simpleTreeValueChanged(Object source) {
    if (source instanceof Channel) {
      channel = (Channel) source;
      reloadValues();
    }
  }

  public void simpleTreeDoubleClick(MouseEvent e, Object source) {
  }

  public void simpleTreeNameChanged(Object source) {
  }

  public void selectChannel(Channel channel) {
    channelTreePanel.find(channel);
  }

  /**
   * Changes the range shown in the time panel, then redraws the lists already loaded without
   * fetching new data.
   */
  public void changeTime(long from, long till) {
    selectTimePanel.changeTime(from, till);
    changeValues();
  }

  /**
   * A peak of 20 and a factor of 0.75 give a cap of 15, marked on both chart series.
   */
  public void factorChanged(double factor) {
    maxValue = peakValue * factor;
    selectTimePanel.setMaxValue(maxValue);
    if (chart != null) {
      chart.markerOrginal(maxValue);
      chart.markerCorrected(maxValue);
    }
  }

  /**
   * Keys the corrected entries by time rounded to the period, in seconds, so a later entry with
   * the same key replaces an earlier one. The data-set range is widened by one period on each
   * side, so the neighbours used by the meter-count pass are present.
   */
  public void writeValues() {
    try {
      TreeMap<Long, TimeValue> map = new TreeMap<Long, TimeValue>();
      int period = channel.getPeriod();
      for (TimeValue t : correctedList) {
        map.put(round(t.getTime(),period), t);
      }
      ArrayList<ChannelDataSet> myList = channel.channelDataSets(from
          - (channel.getPeriod()*1000L), till+(channel.getPeriod()*1000L));
      if (channel.isMeterCount()) {
        correctMeterCount(map, myList);
      } else {
        correctValues(map, myList);
      }
      reloadValues();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rounds a millisecond timestamp to the nearest multiple of period seconds and returns seconds;
   * an exact half rounds down. With period 900, a remainder of 600000 ms exceeds 450000, so the
   * value rounds up.
   */
  public long round(long t, int period){
    long ret=t;
    long m=ret%(1000L*period);
    if (m>(1000*period/2)) {
      ret+=(1000L*period)-m;
    } else {
      ret-=m;
    }
    return ret/1000;
  }
  /**
   * For each data set between the first and last one that has a matching corrected entry with type
   * above 0, the corrected counter becomes the previous set's corrected counter plus the corrected
   * value. This happens only if the gap to the previous set is under timeDif and the next set also
   * has a match. The next set is marked type 4 when its jump from this one exceeds the cap.
   */
  public void correctMeterCount(TreeMap<Long, TimeValue> map,
      ArrayList<ChannelDataSet> myList) throws Exception {
    ChannelDataSet current = null;
    ChannelDataSet before = null;
    ChannelDataSet next = null;
    TimeValue v = null;
    TimeValue vNext = null;
    int period = channel.getPeriod();
    // One period plus 100 s; with period 900 this is 1000000 ms.
    long timeDif=(period*1000L)+100000L;
    int i = 0;
    for (ChannelDataSet d :myList) {
      current = d;
      if (before != null) {
       // The last data set is skipped because it has no next set to compare with.
       if (i<myList.size()-1 ) {
         v = map.get(round(d.getTimeStamp(),period));
         if (v!=null && v.getCorrectedType()>0) {
           if (v != null && current.getTimeStamp()-before.getTimeStamp()<timeDif && v.getCorrectedType()>0) {
             next = myList.get(i + 1);
             vNext = map.get(round(next.getTimeStamp(),period));
             if (vNext != null) {
               current.getChannelData().setCorrectedType(v.getCorrectedType());
               current.getChannelData().setCorrectedValue(
                   before.getChannelData().getCorrectedValue() + v.getValue());
               current.getChannelData().store();
               if (next.getChannelData().getCorrectedValue()
                   - current.getChannelData().getCorrectedValue() > maxValue) {
                 // Nächster Wert über Maximalwert: als Fehler Typ 4 markieren
                 next.getChannelData().setCorrectedType(4);
                 next.getChannelData().store();
               }
             }
           } else {
             // Logged when the gap to the previous data set is too large.
             FODebug.p ("VVVVVVVVV: " + DateTool.getTimeString(d.getTimeStamp()));
           }
         } else {
           // Logged when no corrected entry matches or its type is 0.
           FODebug.p ("DDDDDDDDD: " + DateTool.getTimeString(d.getTimeStamp()));
         }
       }
      }
      before = current;
      i++;
    }
  }
  /**
   * Copies the type and value of each matched corrected entry into its data set; unmatched data
   * sets are left unchanged.
   */
  public void correctValues(TreeMap<Long, TimeValue> map,
      ArrayList<ChannelDataSet> myList) throws Exception {
    ChannelDataSet current = null;
    TimeValue v = null;
    for (ChannelDataSet d : myList) {
      current = d;
      // Matches on the timestamp rounded to the channel period, in seconds.
      v = map.get(round(d.getTimeStamp(), channel.getPeriod()));
      if (v != null) {
        current.getChannelData().setCorrectedType(v.getCorrectedType());
        current.getChannelData().setCorrectedValue(v.getValue());
        current.getChannelData().store();
      }
    }
  }

  /**
   * Resets every data set in the unwidened range to no correction, with corrected value (raw +
   * offset) × factor, then reloads.
   */
  public void reloadOrginal() {
    try {
      ArrayList<ChannelDataSet> myList = channel.channelDataSets(from,till);
      for (ChannelDataSet d : myList) {
        d.getChannelData().setCorrectedType(ChannelData.CORRECT_TYPE_NONE);
        d.getChannelData().setCorrectedValue((d.getChannelData().getValue()+channel.getOffset())*channel.getFactor());
        d.getChannelData().store();
      }
      reloadValues();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
