/*
 * Shows the meter assignments of one channel as a six-column Swing table backed by
 * ChannelMeterRelTableModel, and turns user actions into model changes. The constructor builds the
 * model from the channel, installs BigDecimal and Date renderers and editors, the popup menu and a
 * double-click listener, and setModel then sizes the columns. Methods that act on the selection
 * read the model row at getRealSelectedRow, and editing is handed to the owning
 * ChannelMeterRelPanel through editMeter. Add, delete and store calls go to the model and then
 * fire a full data-changed event so the view repaints.
 */
package frontoffice.Gui.Communication.MeterRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMeterRel;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class ChannelMeterRelTable extends MyBasicTable
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
		
	/**
	 * Built in the constructor from the channel; reload checks it for null because a failed
	 * construction leaves it unset.
	 */
	ChannelMeterRelTableModel model = null;
	Channel channel = null;
	boolean isIn = true;
	ChannelMeterRelPanel panel = null;

	private static final long serialVersionUID = 929118427890111156L;

	public ChannelMeterRelTable(ChannelMeterRelPanel panel, Channel channel)
	{
		super();
		// Errors from building the model are only printed, so the table still gets its renderers,
		// popup and mouse listener even without a model.
		try
		{
			this.panel = panel;
			this.channel = channel;
			
			model = new ChannelMeterRelTableModel(channel);
			setModel(model);
			setFont(new Font("Dialog", 0, 13));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// One formatter is shared by the BigDecimal renderer and editor: exactly four fraction
		// digits and no grouping, so 1234.5 shows as 1234.5000 with the locale's decimal
		// separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);

		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer (BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);

		// Renderer and editor use the same pattern, so a date shown in a cell can be edited back
		// in the same text form.
		setDefaultRenderer (Date.class, 
							new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
		
		initPopup();
	    // A double click on the table opens the editor for the selected row, the same action as
	    // the editMeter popup entry.
	    addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				if (event.getClickCount() == 2)
				{
				    openEditFrame();
				}
			}
		});

	}

	public void copyObjectsToClipboard()
	{
	}
	
	public ChannelMeterRelTableModel getChannelMeterRelTableModel()
	{
		return model;
	}
	
	public Channel getChannel()
	{
		return channel;
	}
	
	/**
	 * Returns the relation of the selected row, or null when getRealSelectedRow gives a negative
	 * index because nothing is selected.
	 */
	public ChannelMeterRel getChannelMeterRel()
	{
		int
			i;
		ChannelMeterRel
			channelMeterRel = null;
			
		i = this.getRealSelectedRow();
		if (i >= 0)
		{
			channelMeterRel = model.getRow(i).getChannelMeterRel();
		}
		return channelMeterRel;
	}

	/**
	 * The model inserts the new row at the top and stores it itself; this extra event only
	 * refreshes the view.
	 */
	public void createNewChannelMeterRel( Meter meter, long from )
	{
		model.createNew(meter,from);
		model.fireTableDataChanged();
	}

	/**
	 * Deletes the relation in the database first and removes the table row only after that
	 * succeeds; a null relation, or one for which exists() is false, is just dropped from the
	 * table.
	 */
	public void delChannelMeterRel()
	{
		int
			i;
		ChannelMeterRel
			channelMeterRel = null;
			
		i = this.getRealSelectedRow();
		if (i >= 0)
		{
			if (model.isCellEditable(i,1))
			{
				channelMeterRel = model.getRow(i).getChannelMeterRel();
				if (channelMeterRel != null && channelMeterRel.exists())
				{
					try
					{
						channelMeterRel.forceDelete();
					}
					catch( Exception e )
					{
						// A failed delete is only printed, and the row stays in the table.
						e.printStackTrace();;
						return;
					}
					
				}
				model.removeRow(i);
				model.fireTableDataChanged();
			}
		}
	}
	
    /**
     * Rebuilds the rows from the channel; errors are only printed.
     */
    public void reload()
    {
        if (model != null)
        {
			try
			{
	        	model.reload();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
        }
    }
    
    /**
     * Finds the first row equal to the given one and selects it; the loop ends as soon as index is
     * set. Returns that index, or -1 when no row matches.
     */
    public int markRow(ChannelMeterRelRow row)	
	{
		int
			i,
			index = -1;
		ChannelMeterRelRow
			row2 = null;
		
		for (i = 0; i < model.values().size() && index == -1; i++)
		{
			row2 = model.getRow(i);
			if (row2.equals(row))
			{
				index = i;
			}
		}
		setRowSelectionInterval(index, index);
		return index;
	}
	
	/**
	 * Saves every row through the model; an exception from any row reaches the caller and the
	 * refresh event is then skipped.
	 */
	public void storeChannelMeterRels() throws Exception
    {
        model.store();
        model.fireTableDataChanged();
	}
	
	/**
	 * Adds this table's entries after the popup built by the superclass; the items send their
	 * action commands back to actionPerformed below.
	 */
	public void initPopup()
	{
		super.initPopup();
			
		JMenuItem
			m1,
			m2;
			
		m1 = new JMenuItem("Daten übernehmen");
		m1.setActionCommand("readData");
		m1.addActionListener(this);
		
		m2 = new JMenuItem("Daten bearbeiten");
		m2.setActionCommand("editMeter");
		m2.addActionListener(this);
		popUpMenu.add(m2);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The superclass handles its own commands first; the branches below react only to readData
		// and editMeter, and only when the selected row has a meter.
		super.actionPerformed(e);
		String
			s;
		ChannelMeterRel
			rel;
		Meter
			meter;
		
		s = e.getActionCommand();
		rel = getChannelMeterRel();
		// no row selected: no meter
		meter = rel != null ? rel.getMeter() : null;
		if (s.equals("readData") && meter != null)
		{
			try
			{
				// Copies the meter's name and description into columns 2 and 3, which setValueAt
				// maps to the row's name and description.
				int i = this.getRealSelectedRow();
				model.setValueAt(meter.getName(),i,2);
				model.setValueAt(meter.getDescription(),i,3);
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		else if (s.equals("editMeter") && meter != null)
		{
			try
			{
				openEditFrame();
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}		
	}
	
	/**
	 * Hands the selected relation to the owning panel; with no selection nothing happens.
	 */
	public void openEditFrame()
	{
		ChannelMeterRel
			rel;
		rel = getChannelMeterRel();
		
		if (rel != null)
		{
			try
			{
				panel.editMeter(rel);
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Columns are sized only for a ChannelMeterRelTableModel, because initColumnSizes reads column
	 * indices 0 to 5 and another model installed through this method need not have them.
	 */
	public void setModel(TableModel model)
	{
		super.setModel(model);
		if (model instanceof ChannelMeterRelTableModel)
		{
			initColumnSizes();
		}
	}

	/**
	 * Turns off auto-resize so these pixel widths hold; indices 0 to 5 follow the model's column
	 * order: number, valid from, name, description, time, reading.
	 */
	public void initColumnSizes()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableColumn column = null;
		column = this.getColumnModel().getColumn(0); 
		column.setPreferredWidth(30);
		column = this.getColumnModel().getColumn(1); 
    	column.setPreferredWidth(160);
		column = this.getColumnModel().getColumn(2); 
    	column.setPreferredWidth(140);
		column = this.getColumnModel().getColumn(3); 
    	column.setPreferredWidth(200);
		column = this.getColumnModel().getColumn(4); 
    	column.setPreferredWidth(150);
		column = this.getColumnModel().getColumn(5); 
    	column.setPreferredWidth(150);
	}
	
	
	
}
