package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.FODate;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureRatioValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The value table of a StructureRatioRel with buttons for a new value (valid from today), removing
 * the selected values and closing the dialog. Cells are stored as they are edited.
 */
public class RatioEditPanel extends JPanel
{
	private static final long serialVersionUID = -1902331180569870147L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	JDialog dialog = null;
	StructureRatioRel structureRatioRel = null;
	RatioValueTable table = null;
	JScrollPane jSPTable = new JScrollPane();
	JPanel jPButtons = new JPanel();
	JButton jBNew = new JButton();
	JButton jBRemove = new JButton();
	JButton jBClose = new JButton();

	public RatioEditPanel(JDialog dialog, StructureRatioRel structureRatioRel)
	{
		this.dialog = dialog;
		this.structureRatioRel = structureRatioRel;
		table = new RatioValueTable(this, structureRatioRel);
		jbInit();
	}

	private void jbInit()
	{
		setLayout(new BorderLayout());
		jPButtons.setLayout(null);
		jPButtons.setPreferredSize(new Dimension(10, 45));
		jBNew.setText(res.getString("neuer_wert"));
		jBNew.setBounds(10, 10, 120, 26);
		jBRemove.setText(res.getString("entfernen"));
		jBRemove.setBounds(140, 10, 120, 26);
		jBClose.setText(res.getString("schliessen"));
		jBClose.setBounds(270, 10, 120, 26);
		jBNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newValue();
			}
		});
		jBRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				table.delStructureRatioValue();
			}
		});
		jBClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				if (dialog != null)
					dialog.dispose();
			}
		});
		jPButtons.add(jBNew);
		jPButtons.add(jBRemove);
		jPButtons.add(jBClose);
		jSPTable.setViewportView(table);
		add(jPButtons, BorderLayout.NORTH);
		add(jSPTable, BorderLayout.CENTER);
	}

	/**
	 * new value button: stores the new value and shows it
	 */
	public StructureRatioValue newValue()
	{
		StructureRatioValue value = null;
		try
		{
			value = newValue(structureRatioRel);
			table.getRatioValueTableModel().dataChanged();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * Stores a new value of the relation valid from the start of today, with the value in force
	 * until now (0 when there is none).
	 */
	public static StructureRatioValue newValue(StructureRatioRel structureRatioRel) throws Exception
	{
		long today = FODate.getDay(System.currentTimeMillis(), 0);
		double current = structureRatioRel.getValue(today);
		StructureRatioValue value = structureRatioRel.createStructureRatioValue();
		value.setValidFrom(today);
		value.setValue(current);
		value.store();
		structureRatioRel.sortStructureRatioValues();
		return value;
	}

	public RatioValueTable getTable()
	{
		return table;
	}
}
