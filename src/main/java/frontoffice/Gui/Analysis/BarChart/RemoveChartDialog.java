/*
 * Dialog that lists a chart's data sources in a RemoveChartTable with buttons to select all rows,
 * remove the selected ones, or cancel. The constructor lays out the components, packs, then calls
 * init, which replaces the placeholder JTable with a RemoveChartTable. The button handlers cast
 * jTChart to that type, so they depend on init having run.
 */
package frontoffice.Gui.Analysis.BarChart;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RemoveChartDialog extends JDialog 
{

	private static final long serialVersionUID = -588042360148904997L;

	static ResourceBundle 	res 							= ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");

	JPanel 									panel1 						= new JPanel();
	BorderLayout 						borderLayout1 		= new BorderLayout();
	JPanel 									jPanel1 					= new JPanel();

	JScrollPane 						jScrollPane1 			= new JScrollPane();
	JButton 								jBRemove 					= new JButton();
	JButton 								jBCancel 					= new JButton();
	JTable 									jTChart 					= new JTable();
	BarChart	 							chart 						= null;
	JButton 								jBAll 						= new JButton();

	public RemoveChartDialog(JDialog owner, String title, boolean modal, BarChart chart) 
	{
		super(owner, title, modal);
		this.chart = chart;

		try {
			this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			jbInit();
			// Packing happens before init, so the dialog size is computed with the empty
			// placeholder table.
			pack();
			
			init();
		}
		catch(Exception exception) 
		{
			exception.printStackTrace();
		}
	}

	public RemoveChartDialog() 
	{
		super(new JFrame(), "", true);
		
		try {
			jbInit();
			pack();
		}
		catch(Exception exception) 
		{
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
		panel1.setLayout(borderLayout1);
	   
		jBRemove.setText(res.getString("entfernen"));
		jBRemove.addActionListener(new RemoveChartDialog_jBRemove_actionAdapter(this));
	  
	  jBCancel.setText(res.getString("abbrechen"));
	  jBCancel.addActionListener(new RemoveChartDialog_jBCancel_actionAdapter(this));
	   
	  jBAll.setText(res.getString("alle_waehlen"));
	  jBAll.addActionListener(new RemoveChartDialog_jBAll_actionAdapter(this));
	  
		this.getContentPane().add(panel1);
 
		jPanel1.add(jBAll);
		jPanel1.add(jBRemove);
		jPanel1.add(jBCancel);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTChart);
		panel1.add(jPanel1, BorderLayout.SOUTH);
	}

	public void init()
	{
		// jTChart is reassigned so the button handlers reach the new table, and the viewport then
		// shows it in place of the placeholder.
		jTChart = new RemoveChartTable(chart);
		jScrollPane1.getViewport().add(jTChart);
	}
	
	public void jBCancel_actionPerformed(ActionEvent e) 
	{
		dispose();
	}

	/**
	 * store removes the selected rows through the table model before the dialog is disposed.
	 */
	public void jBRemove_actionPerformed(ActionEvent e) 
	{
		((RemoveChartTable) jTChart).store();
	   dispose();
	}
	
	/**
	 * Marks every row selected but keeps the dialog open so the user can still remove or cancel.
	 */
	public void jBAll_actionPerformed(ActionEvent e) 
	{
		((RemoveChartTable) jTChart).selectAll();
	}
}
