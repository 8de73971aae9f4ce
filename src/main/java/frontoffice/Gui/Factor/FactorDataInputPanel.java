/*
 * Panel for editing the records of one FactorGroup: a top bar with a new-record button and a
 * delete button, and below it a FactorDataTable in a scroll pane. The buttons call insert and
 * delete, which go through the table to its model. save stores every row. jbInit must run before
 * init, because init puts the table into the scroll pane that jbInit creates.
 */
package frontoffice.Gui.Factor;

import frontoffice.Database.Structure.FactorData;
import frontoffice.Database.Structure.FactorGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FactorDataInputPanel extends JPanel
{
	private JScrollPane scrollPane;
	private JButton button;

	private JButton neuerDatensatzButton;
	private JPanel panel;
	FactorDataTable table = null;
	FactorData factorData = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Factor.Res");
	private static final long serialVersionUID = 8327962816638392189L;
	FactorGroup factorGroup = null;
	FactorPanel factorPanel = null;

	public FactorDataInputPanel(FactorPanel factorPanel, FactorGroup factorGroup)
	{
		this.factorGroup = factorGroup;
		this.factorPanel = factorPanel;
		jbInit();
		init();

	}
	/**
	 * Builds a fresh table and model for the current group and makes it the viewport's view, so
	 * rows of a previous group disappear.
	 */
	public void init()
	{
		table = new FactorDataTable(factorGroup);
		scrollPane.invalidate();
		scrollPane.getViewport().add(table);
		scrollPane.validate();
	}
	public void setFactorGroup(FactorGroup factorGroup)
	{
		this.factorGroup = factorGroup;
		init();
	}
	/**
	 * Builds no components, so init, insert, delete and save find null fields on a panel made this
	 * way.
	 */
	public FactorDataInputPanel()
	{

	}
	private void jbInit()
	{
		this.setLayout(new BorderLayout());
		panel = new JPanel();
		// Null layout: the buttons sit at the pixel bounds set below, inside the 50 pixel high
		// bar.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(0, 50));
		panel.setMinimumSize(new Dimension(0, 50));

		this.add(panel, BorderLayout.NORTH);

		neuerDatensatzButton = new JButton();
		neuerDatensatzButton.addActionListener(new NeuerDatensatzButtonActionListener());
		neuerDatensatzButton.setBounds(39, 10, 152, 26);
		neuerDatensatzButton.setText(res.getString("neuer_datensatz"));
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
		// Valid-from starts at the current hour. Minutes and seconds are set to zero and
		// milliseconds are kept, so 14:37:22.500 becomes 14:00:00.500. The entry timestamp is the
		// exact current time.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		factorData = table.createFactorData();
		factorData.setTimeStamp(System.currentTimeMillis());
		factorData.setValidFrom(c.getTimeInMillis());
	}

	public void delete()
	{

		table.delFactorData();
	}

	public void save()
	{
		try
		{
			table.storeFactorData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
