/*
 * Shows a table of a monitoring's channels, with a strip above it where one alert value can be
 * typed and applied to every row at once. The constructor that takes a Monitoring builds only the
 * layout, then starts a thread that waits 200 ms and calls init to create the table and its model.
 * Until init has run, table and model are null, so dataHasChanged, reload and save each check
 * table first. A value entered in the strip passes from save to EqChannelTable.setAlertValue and
 * then to EqChannelTableModel.setAlertValue, which stores each object.
 */
package frontoffice.Gui.Monitoring.EqChannel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EqChannelPanel extends DBInputPanel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Monitoring.Res"); //$NON-NLS-1$

	private static final long serialVersionUID = 4842195358897727994L;

	/**
	 * Set only by the Monitoring constructor; with the no-argument constructor it stays null and
	 * init is never started.
	 */
	Monitoring monitoring = null;
	private JPanel panel;
	private JScrollPane scrollPane;
	
	/**
	 * Filled in by init on the background thread; both stay null while the panel is first shown.
	 */
	EqChannelTable table = null;
	EqChannelTableModel model = null;
	private JButton bAutomatic;
	private JLabel lblNewLabel;
	private JTextField textField;
	private JLabel lblNewLabel_1;
	private JButton bSave;

	/**
	 * Create the panel.
	 */
	public EqChannelPanel() {
        try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds only the fixed layout: the input strip at the top and an empty scroll pane in the
	 * centre, which init fills later.
	 */
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
		
	}
	
	public EqChannelPanel(Monitoring monitoring) {
        try {
        	this.monitoring = monitoring;
			jbInit();
        	
        	// init runs on this thread after a 200 ms pause, not on the Swing event thread; any
        	// exception is only printed, and the table area then stays empty.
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
	 * Creates the table, lets initTable build and load the model, keeps a reference to that model
	 * and puts the table into the scroll pane; validate then lays the panel out again. Calling it
	 * a second time replaces the table and its model.
	 */
	public void init() throws Exception {

    	table = new EqChannelTable(monitoring);
    	table.initTable();
        model = (EqChannelTableModel) table.getModel();
        
        invalidate();
    	
    	getScrollPane().setViewportView(table);        	
        

    	validate();
	}
	@Override
	public boolean dataHasChanged() {
		// Reports false while the table has not been built yet.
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
			// With no layout manager, each child is placed by its setBounds call; the preferred
			// height of 40 sets the strip's height in the NORTH area.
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
	
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Alarmwert");
			lblNewLabel.setBounds(26, 11, 68, 14);
		}
		return lblNewLabel;
	}
	protected JTextField getTextField() {
		if (textField == null) {
			textField = new JTextField();
			textField.setBounds(100, 4, 70, 28);
			textField.setColumns(10);
		}
		return textField;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("für alle Kanäle");
			lblNewLabel_1.setBounds(180, 11, 79, 15);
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
			bSave.setBounds(271, 8, 90, 21);
		}
		return bSave;
	}
	@Override
	public void save() {
		try {
			double v = 0;
			// An empty field leaves all rows unchanged. Commas become dots, so "1,5" parses to
			// 1.5; text that cannot be parsed throws NumberFormatException, which is printed, and
			// nothing is set.
			if (getTextField().getText().length() > 0) {
				v = Double.parseDouble(getTextField().getText().trim().replace(',', '.'));
				// If init has not finished, the parsed value is dropped.
				if (table != null) table.setAlertValue(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
