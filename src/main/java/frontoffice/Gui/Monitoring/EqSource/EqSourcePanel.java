/*
 * Shows a table of a monitoring's sources, with a strip above it where one alert value can be
 * typed and passed to EqSourceTable.setAlertValue. The constructor that takes a Monitoring lays
 * out the strip and an empty scroll pane. It then starts a thread that sleeps 200 ms and calls
 * init to create and show the table, so table and model are null until then. dataHasChanged,
 * reload and save each check table before use. Two helpers stand apart from this flow: sortByValue
 * orders DayValue lists by maximum power, and calcMaxValue sets and stores a fixed maximum value
 * on a StructureDataSource.
 */
package frontoffice.Gui.Monitoring.EqSource;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Util.DayValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EqSourcePanel extends DBInputPanel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Monitoring.Res"); //$NON-NLS-1$

	private static final long serialVersionUID = 4842195358897727994L;

	/**
	 * Set only by the Monitoring constructor; the no-argument constructor leaves it null and
	 * starts no init.
	 */
	Monitoring monitoring = null;
	private JPanel panel;
	private JScrollPane scrollPane;
	
	/**
	 * Both are set by init on the background thread and are null until it finishes.
	 */
	EqSourceTable table = null;
	EqSourceTableModel model = null;
	private JButton bAutomatic;
	private JLabel lblNewLabel;
	private JTextField textField;
	private JLabel lblNewLabel_1;
	private JButton bSave;

	/**
	 * Create the panel.
	 */
	public EqSourcePanel() {
        try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
		
	}
	
	public EqSourcePanel(Monitoring monitoring) {
        try {
        	this.monitoring = monitoring;
			jbInit();
        	
        	// init runs here, off the Swing event thread, after a 200 ms sleep; any failure is
        	// only printed, and the scroll pane then stays empty.
        	Thread t = new Thread() {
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
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * Creates and initialises the table, takes its model and shows the table in the scroll pane;
	 * validate lays the panel out again. Each call replaces the earlier table.
	 */
	public void init() throws Exception {

    	table = new EqSourceTable(monitoring);
    	table.initTable();
        model = (EqSourceTableModel) table.getModel();
        
        invalidate();
    	
    	getScrollPane().setViewportView(table);        	
        

    	validate();
	}
	@Override
	public boolean dataHasChanged() {
		// Stays false while the table has not been created.
		boolean ret = false;

		try  { 
			if (table != null) ret = table.dataHasChanged();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
		return ret;
	}


	@Override
	public void saveData() {
		
	}

	@Override
	public void reload() {
		if (table != null) table.reload();
	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// Absolute positioning: each child's setBounds sets its place, and the 40-pixel
			// preferred height fixes the strip's height at the top.
			panel.setLayout(null);
			panel.add(getLblNewLabel());
			panel.add(getTextField());
			panel.add(getLblNewLabel_1());
			panel.add(getBSave());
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
	 * static synchronized locks on the class, so two calls never sort at the same time, but the
	 * list itself is not locked against other writers.
	 */
	public static synchronized void sortByValue(ArrayList<DayValue> list){
		Comparator<DayValue> myComparator = new Comparator<DayValue>() {
			public int compare(DayValue o1, DayValue o2) {
				int result = 0;
				// Returning 1 when o1 is smaller puts larger maximum power first: 3, 7, 5 becomes
				// 7, 5, 3. Equal values keep their order because Collections.sort is stable.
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
	 * Sets the maximum to 1.0 whatever the source holds, then stores it at once; a failing store
	 * is printed and the value stays only in memory.
	 */
	public void calcMaxValue(StructureDataSource source) {

		try {
			source.setMaxValue(1.0);
			source.store();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Alarmwert");
			lblNewLabel.setBounds(35, 15, 68, 14);
		}
		return lblNewLabel;
	}
	protected JTextField getTextField() {
		if (textField == null) {
			textField = new JTextField();
			textField.setColumns(10);
			textField.setBounds(109, 8, 70, 28);
		}
		return textField;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("für alle Kanäle");
			lblNewLabel_1.setBounds(189, 14, 90, 16);
		}
		return lblNewLabel_1;
	}
	protected JButton getBSave() {
		if (bSave == null) {
			bSave = new JButton("setzen");
			bSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					save();
				}
			});
			bSave.setBounds(278, 12, 80, 21);
		}
		return bSave;
	}
	@Override
	public void save() {
		try {
			double v = 0;
			// Empty text changes nothing. A comma is turned into a dot, so "2,25" parses to 2.25;
			// other text that cannot be parsed throws, is printed, and nothing is set.
			if (getTextField().getText().length() > 0) {
				v = Double.parseDouble(getTextField().getText().trim().replace(',', '.'));
				// If init has not finished, the value is dropped.
				if (table != null) table.setAlertValue(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
