/*
 * Panel that shows one curve's data points in a CurveDataTable, with buttons to add a row, delete
 * the selected row and normalize values. init builds a new table for the current curve, and
 * setCurve swaps the curve and rebuilds. Edits go through the table and model onto CurveData
 * objects, and save persists them via curve.store. The default constructor builds only the buttons
 * and an empty scroll pane, so table stays null until setCurve is called.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.Curve;
import frontoffice.Database.Curve.CurveData;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CurveDataInputPanel extends JPanel {

	private JScrollPane scrollPane;

	private JButton button;

	private JButton neuerDatensatzButton;

	private JPanel panel;

	/**
	 * Rebuilt on every init, so the button actions always work on the table of the current curve.
	 */
	CurveDataTable table = null;

	/**
	 * Holds the row most recently created by insert.
	 */
	CurveData curveData = null;
    
    static ResourceBundle res = ResourceBundle
            .getBundle("res.frontoffice.Gui.Curve.Res");

	private static final long serialVersionUID = 8327962816638392189L;

	Curve curve = null;

	CurvePanel factorPanel = null;

	/**
	 * This is the default constructor
	 */
	public CurveDataInputPanel() {
		jbInit();
	}

	/**
	 * @param factorPanel
	 * @param curve
	 */
	public CurveDataInputPanel(CurvePanel factorPanel, Curve curve)
	{
		super();
		this.curve = curve;
		this.factorPanel = factorPanel;

		jbInit();
		init();
	}

	/**
	 * Builds a fresh table and model, which reload the curve's data. The invalidate/validate pair
	 * makes the scroll pane lay out the new viewport view.
	 */
	public void init()
	{
		table = new CurveDataTable(curve);

		scrollPane.invalidate();
		scrollPane.setViewportView(table);
		scrollPane.validate();
	}
	
	public void setCurve(Curve curve)
	{
		this.curve = curve;
		init();
	}
	

	/**
	 * This method initializes this
	 */
	private void jbInit()
	{
		setLayout(new BorderLayout());

		panel = new JPanel();
		// A fixed 50-pixel-high strip with absolute positions for the three buttons.
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(0, 50));
		panel.setMinimumSize(new Dimension(0, 50));
		add(panel, BorderLayout.NORTH);

		neuerDatensatzButton = new JButton();
		neuerDatensatzButton.setFont(MyFont.getDefault());
		neuerDatensatzButton
				.addActionListener(new NeuerDatensatzButtonActionListener());
		neuerDatensatzButton.setBounds(39, 10, 152, 26);
		neuerDatensatzButton.setText(res.getString("neuer_datensatz"));
		panel.add(neuerDatensatzButton);

		button = new JButton();
		button.setFont(MyFont.getDefault());
		button.addActionListener(new ButtonActionListener());
		button.setText("Löschen");
		button.setBounds(247, 10, 106, 26);
		panel.add(button);
		
		bNormalize = new JButton(res.getString("normieren"));
		bNormalize.setFont(MyFont.getDefault());
		bNormalize.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent arg0)
			{
				normalize();
			}});
		bNormalize.setBounds(392, 12, 118, 23);
		panel.add(bNormalize);
		
		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
	}

	private class NeuerDatensatzButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			insert();
		}
	}

	private class ButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			delete();
		}
	}

	
	public void insert()
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		
		// The table creates the row with the current time and value 0.0 and refreshes itself.
		curveData = table.createCurveData();
	}

	
	/**
	 * Makes the table redraw every row from the model's list, which picks up values changed
	 * directly on the CurveData objects.
	 */
	public void reload()
	{
		((CurveDataTableModel) table.getModel()).fireTableDataChanged();
	}

	
	public void delete()
	{
		table.delCurveData();
	}

	private JButton bNormalize;
	
	/**
	 * Scales all values of the curve so that they sum up to 1.
	 */
	public void normalize()
	{
		// Example: values 1 and 3 sum to 4 and become 0.25 and 0.75. When the sum is 0 the values
		// are left as they are, avoiding a division by zero.
		double sum = 0;
		try
		{
			for (CurveData curveData : curve.curveDatas()) 
			{
				sum += curveData.getValue();
			}
			if (sum != 0)
				for (CurveData curveData : curve.curveDatas()) 
				{
					curveData.setValue(curveData.getValue() / sum);
				}
	
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs even after an exception, so any values already rescaled are still shown.
		reload();
	}

	
	/**
	 * Persists the whole curve. A failure is only printed to the console; nothing is reported to
	 * the caller.
	 */
	public void save()
	{
		try 
		{
			curve.store();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
