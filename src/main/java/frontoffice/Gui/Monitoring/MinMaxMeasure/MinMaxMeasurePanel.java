/*
 * Shows a table of measuring positions for one monitoring object and offers an "Automatisch"
 * button that derives a maximum value from recent peak data. The monitoring constructor lays out
 * the panel, then a background thread waits 200 ms and calls init, which builds the table, keeps
 * its model and puts the table into the scroll pane. The button handler walks the model's
 * positions, and for each one whose maximum equals its minimum, calcMaxValue computes and stores a
 * new maximum before the table reloads.
 */
package frontoffice.Gui.Monitoring.MinMaxMeasure;

import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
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

public class MinMaxMeasurePanel extends DBInputPanel{
	

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	private static final long serialVersionUID = 4842195358897727994L;
	Monitoring monitoring= null;
	private JPanel panel;
	private JScrollPane scrollPane;

	 MinMaxMeasureTable table = null;
	 MinMaxMeasureTableModel model = null;
	private JButton bAutomatic;


	public MinMaxMeasurePanel() {
		try  {

			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Order matters for BorderLayout: the button strip goes NORTH, and the scroll pane, added
	 * without a constraint, takes CENTER.
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0,0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane());
	}


	public MinMaxMeasurePanel(Monitoring monitoring) {
		try {
			this.monitoring= monitoring;
			jbInit();
			// init runs on this thread after a 200 ms pause, and until it finishes, table and
			// model stay null.
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						sleep(200);
						init();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}


	public void init() throws Exception {
		table = new MinMaxMeasureTable(monitoring);
		table.initTable();
		model = (MinMaxMeasureTableModel) table.getModel();
		invalidate();
		getScrollPane().setViewportView(table);
		validate();

	}


	@Override
	public boolean dataHasChanged() {
		boolean ret = false;
		try {
			// Reports false while init has not yet created the table.
			if(table != null) ret = table.dataHasChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}


	@Override
	public void saveData() {
		// table stores data immediate

	}


	@Override
	public void reload() {
		if(table != null)  table.reload(); 
	}


	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// With a null layout the button keeps the bounds set in getBAutomatic, and the
			// preferred height of 40 fits its 23 pixels placed at y 11.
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

	public static synchronized void sortByValue(ArrayList<DayValue> list){
		// Sorts the largest getMaxPower first; equal values compare as 0, so Collections.sort
		// keeps their existing order.
		Comparator<DayValue> myComparator = 
				new Comparator<DayValue>(){
			@Override
			public int compare(DayValue o1, DayValue o2) {
				int result = 0;

				// in decreasing order
				if (o1.getMaxPower() < o2.getMaxPower() ) {
					result = 1;
				} else if ( o1.getMaxPower() > o2.getMaxPower() ) {
					result = -1;
				} 

				return result;
			}

		};
		//sort
		Collections.sort(list, myComparator);
		
	}
	
	public void calcMaxValue(MeasurePos measurePos) {
		double max = 0;
		try {

			Calendar c = Calendar.getInstance();

			//erste Uhrzeit setzen  2 Jahre zurück
			c.add(Calendar.YEAR, -2);

			// Peaks from two years ago until now, with entries of zero or negative power dropped
			// before they are counted.
			ArrayList <DayValue> list =measurePos.peakValues(c.getTimeInMillis(), System.currentTimeMillis());
			ArrayList<DayValue> toRemove = new  ArrayList<DayValue>();
			for(DayValue  d: list) {
				if(d.getMaxPower() <= 0)  toRemove.add(d);
			}
			list.removeAll(toRemove);
			
			FODebug.p(">>>"+measurePos.getName()+"  " +list.size());
			// With 100 or fewer usable peaks nothing is stored. Otherwise about the top 7 percent
			// are discarded; the bound is recomputed against the shrinking list, so 200 peaks lose
			// 14 and the 15th largest becomes the base.
			if(list.size() > 100) {
				sortByValue(list);
				
				for(int i = 0; i < list.size()*0.07; i++) {
					FODebug.p(list.get(0).getMaxPower()+" " +DateTool.getTimeString(list.get(0).getTime()) );
					list.remove(0);
				}
				
				// The base peak plus 15 percent is rescaled by period over 3600, so a base of 10
				// with a period of 900 gives 11.5 * 900 / 3600 = 2.875 before FOFormat.round with
				// 3.
				max = list.get(0).getMaxPower()*1.15;
				if(max > 0) {
					max= max * measurePos.getPeriod()/3600.;
					measurePos.setMaxValue(FOFormat.round(max, 3));
					measurePos.store();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void automatic() {
		try {

			// Needs init to have set model and table first; a click before that ends in the catch
			// block.
			for(MeasurePos measurePos: model.values()) {
				if(measurePos.getMaxValue() == measurePos.getMinValue()) {
					calcMaxValue(measurePos);
				}
			}
			table.reload();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	protected JButton getBAutomatic() {
		if (bAutomatic == null) {
			bAutomatic = new JButton("Automatisch");
			bAutomatic.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					automatic();
				}
			});
			bAutomatic.setBounds(10, 11, 108, 23);
		}
		return bAutomatic;
	}
}
