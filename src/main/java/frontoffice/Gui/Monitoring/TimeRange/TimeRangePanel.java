/*
 * Shows and saves the time ranges of a Monitoring object in a scrollable table under a fixed hint
 * label. The Monitoring constructor lays out the panel, then starts a thread that waits 200 ms and
 * calls init. init builds a TimeRangeTable and puts it into the scroll pane on the Swing event
 * thread. Until then, dataHasChanged reports false and saveData stores nothing, because both pass
 * through to that table only once it exists. Exceptions are printed, not thrown.
 */
package frontoffice.Gui.Monitoring.TimeRange;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class TimeRangePanel extends DBInputPanel
{
	/**
	 * Localized texts, read from the same bundle as TimeRangeTableModel; the hint label takes its
	 * text from here.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
	private static final long serialVersionUID = 4842195358897727994L;
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	Monitoring monitoring = null;
	private JPanel panel;
	private JScrollPane scrollPane;
	private JLabel lblBeiEndezeit;

	/**
	 * Lays out only the label and an empty scroll pane; no table is loaded unless init is called
	 * later.
	 */
	public TimeRangePanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Component initialization.
	private void jbInit() throws Exception  {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}
	/**
	 * Set by init; dataHasChanged and saveData read null here as "nothing loaded yet".
	 */
	TimeRangeTable table = null;
	TimeRangeTableModel model = null;
	public TimeRangePanel(Monitoring monitoring)
	{
		try
		{
			this.monitoring = monitoring;
			jbInit();
			// the table is built shortly after construction in a separate thread
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						// The pause and the loading in init both run on this thread, not the
						// constructor's caller; only the display step goes to the event thread.
						sleep(200);
						TimeRangePanel.this.init();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			t.start(); 			
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Replaces any previous table with a fresh one loaded from monitoring. The invalidate/validate
	 * pair around setViewportView lays the scroll pane out again for the new view. The table is
	 * loaded on the calling thread and shown on the Swing event thread.
	 */
	public void init() throws Exception
	{
		table = new TimeRangeTable(monitoring);
		table.initTable();
		SwingUtilities.invokeLater(() -> {
			invalidate();
			
			getScrollPane().setViewportView(table);		
			
			validate();
		});
	}
	
	/**
	 * Returns false while no table exists or when the check throws.
	 */
	public boolean dataHasChanged()
	{
		boolean ret = false;
		
		try
		{
			if(table != null)
			{
				ret = table.dataHasChanged();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * The model writes only when it holds edits; a failure is printed and not reported to the
	 * caller.
	 */
	public void saveData()
	{
		try
		{
			if(table != null)
			{
				table.store();
			}			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// BorderLayout NORTH keeps this height of 60 and stretches the width to the panel, so
			// the width of 10 has no effect.
			panel.setPreferredSize(new Dimension(10, 60));
			// With no layout manager, the label is placed only by the setBounds in
			// getLblBeiEndezeit.
			panel.setLayout(null);
			panel.add(getLblBeiEndezeit());
		}
		return panel;
	}
	/**
	 * Created once; init replaces its viewport view each time it runs.
	 */
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	private JLabel getLblBeiEndezeit() {
		if (lblBeiEndezeit == null) {
			lblBeiEndezeit = new JLabel(res.getString("bei_endezeit_kleiner_startzeit_gilt_der_folgende_tag"));
			// Fixed bounds of 346 by 14 pixels; a longer translated text is cut off.
			lblBeiEndezeit.setBounds(10, 22, 346, 14);
		}
		return lblBeiEndezeit;
	}
}
