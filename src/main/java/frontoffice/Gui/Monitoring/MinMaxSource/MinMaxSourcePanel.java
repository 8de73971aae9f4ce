/*
 * Shows the structure data sources of a monitoring in an editable min/max table and offers a
 * button that derives maximum values from recorded peaks. The Monitoring constructor lays out the
 * button bar and an empty scroll pane. A background thread then waits 200 ms and calls init, which
 * builds the table and model and places the table in the scroll pane. Until then table and model
 * are null, which is why dataHasChanged and reload check for null. The button runs automatic,
 * which calls calcMaxValue for sources whose min equals their max and then reloads the table.
 */
package frontoffice.Gui.Monitoring.MinMaxSource;

import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Structure.StructureDataSource;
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

public class MinMaxSourcePanel extends DBInputPanel
{
    static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
    private static final long serialVersionUID = 4842195358897727994L;
  Monitoring monitoring = null;
  private JPanel panel;
private JScrollPane scrollPane;
  MinMaxSourceTable table =null;
  MinMaxSourceTableModel  model = null;
  private JButton bAutomatic;




  public MinMaxSourcePanel() {
      try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 0));
        this.add(getPanel(), BorderLayout.NORTH);
        this.add(getScrollPane(), BorderLayout.CENTER);

    }

  public MinMaxSourcePanel(Monitoring monitoring) {
    try {
      this.monitoring = monitoring;
      jbInit();
      // init runs on this thread after a 200 ms pause, not in the constructor; its exceptions are
      // only printed.
      Thread t = new Thread() {
        public void run() {
          try {
            sleep(200);
            MinMaxSourcePanel.this.init();
          }
          catch(Exception e) {
            e.printStackTrace();
          }
        }
      };
      t.start();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Needs the scroll pane from jbInit; the model is taken from the table after initTable so that
   * automatic can iterate it.
   */
  public void init() throws Exception {
      table = new MinMaxSourceTable(monitoring);
      table.initTable();
      model = (MinMaxSourceTableModel)table.getModel();
    invalidate();
    getScrollPane().setViewportView(table);
    validate();
  }


  /**
   * Gives false while no table exists yet or if the check throws.
   */
  public boolean dataHasChanged() {
    boolean ret=false;
    try {
      if (table != null) {
        ret = table.dataHasChanged();
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  public void saveData() {
  }

  public void reload() {
    if (table != null) {
      table.reload();
    }
  }

  private JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setPreferredSize(new Dimension(10, 40));
      panel.setLayout(null);
      panel.add(getBAutomatic());
    }
    return panel;
  }
  private JScrollPane getScrollPane() {
   if (scrollPane==null) {
     scrollPane=new JScrollPane();
   }
   return scrollPane;
  }

    /**
     * Sorts in place, largest max power first; equal values compare as 0, so Collections.sort
     * keeps their order.
     */
    public static synchronized void sortByValue(ArrayList<DayValue> list) {
        Comparator<DayValue> myComparator = new Comparator<DayValue>() {
            @Override
            public int compare(DayValue o1, DayValue o2) {
                int result = 0;
                if (o1.getMaxPower() < o2.getMaxPower()) {
                    result = 1;
                } else if (o1.getMaxPower() > o2.getMaxPower()) {
                    result = -1;
                }
                return result;

            }
        };
        Collections.sort(list, myComparator);
    }

    /**
     * Takes the peaks of the last two years and drops non-positive ones. Only if more than 100
     * remain does it cut off the highest peaks as outliers and use the next one plus 15 percent,
     * scaled by period / 3600. Example: 200 peaks lose 14, the next peak 50 gives 57.5, and with
     * period 900 the result is 57.5 * 900 / 3600 = 14.375, rounded and stored.
     */
    public void calcMaxValue(StructureDataSource source) {
        double max = 0.0;
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, -2);
            ArrayList<DayValue> list = source.peakValues(c.getTimeInMillis(), System.currentTimeMillis());
            ArrayList<DayValue> toRemove = new ArrayList<DayValue>();
            for (DayValue d : list) {
                if (d.getMaxPower() <= 0) {
                    toRemove.add(d);
                }
            }
            list.removeAll(toRemove);
            FODebug.p(">>>" + source.getName() + "  " + list.size());
            if (list.size() > 100) {
                sortByValue(list);
                // The bound is recomputed from the shrinking list on each pass: 200 peaks lose 14,
                // but 1000 lose 66 rather than 70.
                for (int i = 0; i < (list.size() * 0.07); i++) {
                    FODebug.p("" + list.get(0).getMaxPower() + " " + DateTool.getTimeString(list.get(0).getTime()));
                    list.remove(0);
                }
                max = list.get(0).getMaxPower() * 1.15;
                if (max > 0) {
                    max = (max * source.getPeriod()) / 3600;
                    source.setMaxValue(FOFormat.round(max, 3));
                    source.store();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sources whose min and max are equal, for example both 0, get a computed maximum. A
     * click before init has set model throws, and the exception is caught and printed.
     */
    public void automatic() {
      try {
        for (StructureDataSource c:model.values()) {
            if (c.getMaxValue() == c.getMinValue()) {
                calcMaxValue(c);
            }
        }
        table.reload();
      } catch (Exception e) {
          e.printStackTrace();
      }
    }
    protected JButton getBAutomatic() {
        if (bAutomatic == null) {
            bAutomatic = new JButton( "Automatisch");
            bAutomatic.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    automatic();
                  }
              } );
            // The panel has a null layout, so the button needs fixed bounds; the preferred height
            // of 40 fits the 23-pixel button at y 11.
            bAutomatic.setBounds(10, 11, 108, 23);
        }
        return bAutomatic;
    }

}
