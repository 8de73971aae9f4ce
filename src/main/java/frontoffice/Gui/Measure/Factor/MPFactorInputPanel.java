/*
 * Panel for editing the factors of one MeasurePos: a button bar with "new" and "delete", and an
 * MPFactorTable in a scroll pane. Deleting or saving also resets the cache state, start and end of
 * the MeasurePos to 0 and stores it. saveData turns an error caught inside save into a thrown
 * exception.
 */
package frontoffice.Gui.Measure.Factor;

import frontoffice.Database.Measure.MPFactor;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MPFactorInputPanel extends DBInputPanel
{
	private JScrollPane scrollPane;
	private JButton button;
	private JButton neuerDatensatzButton;
	private JPanel panel;

	MeasurePos measurePos = null;
	MPFactorTable table = null;
	MPFactor factorData = null;
	/**
	 * Carries an exception from save to saveData, because save catches it itself.
	 */
	private Exception saveError = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Factor.Res");	
	
	private static final long serialVersionUID = 8327962816638392189L;
	
	/**
	 * jbInit must run before init, since init puts the table into the scroll pane that jbInit
	 * creates.
	 */
	public MPFactorInputPanel(JFrame frame, MeasurePos measurePos)
	{
		super();
		this.measurePos = measurePos;
		jbInit();
		init();
	}
	
	public void init()
	{
		table = new MPFactorTable(measurePos);
		scrollPane.invalidate();
		scrollPane.getViewport().add(table);
		scrollPane.validate();
	}

	/**
	 * Builds no components and no table, so insert, delete and save need the other constructor.
	 */
	public MPFactorInputPanel()
	{
		super();
	}

	private void jbInit()
	{
		this.setLayout(new BorderLayout());
		panel = new JPanel();
		// Null layout: the buttons keep the fixed bounds given below inside a 50-pixel-high strip.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(0, 50));
		panel.setMinimumSize(new Dimension(0, 50));
		this.add(panel, BorderLayout.NORTH);
		neuerDatensatzButton = new JButton();
		neuerDatensatzButton.addActionListener(new NeuerDatensatzButtonActionListener());
		neuerDatensatzButton.setBounds(39, 10, 152, 26);
		neuerDatensatzButton.setText(res.getString("neuer_faktor"));
		panel.add(neuerDatensatzButton);
		button = new JButton();
		button.addActionListener(new ButtonActionListener());
		button.setText("Löschen");
		button.setBounds(298, 10, 106, 26);
		panel.add(button);
		scrollPane = new JScrollPane();
		this.add(scrollPane, BorderLayout.CENTER);
	}

	private class NeuerDatensatzButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
	    {

	    	insert();
	    }
	}

	private class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
	    {

	    	delete();
	    }
	}
	
	public void insert()
	{
		factorData = table.createMPFactor();
	}
	
	/**
	 * Deletes the selected stored factor, then clears the position's cache fields so they no
	 * longer reflect the old factors. A failure while storing the position is only printed.
	 */
	public void delete()
	{
		table.delMBFactors();
		
		if (measurePos != null)
		{
			try
			{
				measurePos.setCacheState(this, 0);
				measurePos.setCacheFrom(0L);
				measurePos.setCacheTill(this, 0L);				
				
				measurePos.store();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores all factors first; the cache reset runs only if that succeeds. Any exception is
	 * printed and kept in saveError.
	 */
	public void save()
	{
		try
		{
			table.storeMPFactor();
			
			if (measurePos != null)
			{
				measurePos.setCacheState(this, 0);
				measurePos.setCacheFrom(0L);
				measurePos.setCacheTill(this, 0L);				
				
				measurePos.store();
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			saveError = e;
		}
	}

	public boolean dataHasChanged()
	{
		return false;
	}

	/**
	 * Clears any earlier error before saving, so only a failure from this call is thrown.
	 */
	public void saveData() throws Exception
	{
		saveError = null;
		save();
		if (saveError != null)
		{
			throw saveError;
		}
	}
}
