/*
 * Shows the sources of one online group in a read-only table. SourceTableModel supplies the rows,
 * and this class sets the font, row height, renderers and editors. Rows are colored by each
 * source's error state. Delete removes the selected sources through the model. A "Chart" popup
 * entry opens a ChartDialog for the selected row's channel, or else for its measuring point.
 */
package frontoffice.Gui.MultiTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Evaluation.ChartDialog;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class SourceTable extends MyBasicTable {
	private static final long serialVersionUID = 8097949236144826242L;
	SourceTableModel model = null;
	OnlineGroup onlineGroup=null;
	JFrame frame=null;
	public SourceTable(JFrame frame,OnlineGroup onlineGroup)
	{
		this.frame = frame;
		try
		{
			this.onlineGroup = onlineGroup;
			model = new SourceTableModel(onlineGroup);
			setModel(model);
			// The font size comes from the group's FONTSIZE property; values below 10 fall back to
			// 13. Above 15, the description column is dropped from the view (the model keeps it)
			// and the name column is widened. For example, 18 gives an 18-point font, a row height
			// of 20 and four visible columns; a null group gives 14 point with a row height of 16.
			int fontSize=14;
			if (onlineGroup!=null)
			{
				fontSize = onlineGroup.getPropertyInt("FONTSIZE");
				if (fontSize<10) fontSize=13;
				// large fonts: drop the description column to save space
				if (fontSize>15)
				{
					removeColumn(getColumnModel().getColumn(1));
					TableColumn column = null;
					column = getColumnModel().getColumn(0);
					column.setPreferredWidth(300);
				}
				setFont(new Font( "Dialog", Font.PLAIN, fontSize));
				setRowHeight(fontSize+2);
			}
			else 
			{
				setFont(new Font( "Dialog", Font.PLAIN, fontSize));
				setRowHeight(16);
			}
			addKeyListener(this);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// One number format with exactly four decimals and no grouping is shared by the BigDecimal
		// renderer and editor, so shown and edited values look the same.
		NumberFormat n;
		n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);	
		
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);	

		// Dates are shown and edited in the same day.month.year pattern with seconds.
		setDefaultRenderer(Date.class,new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);
		
		initPopup();

	}
	

	public SourceTableModel getSourceTableModel() {
		return model;
	}
	public OnlineGroup getOnlineGroup() {
		return onlineGroup;
	}

	@Override
	public void initColumnSizes(){
	}
	
	@Override
	public void copyObjectsToClipboard()
	{
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
		{
			// Deletes from last to first so that removing one row does not shift the indices still
			// to be removed.
			int[] s = getRealSelectedRows(); 
			if (s!=null)
			{
				if (s.length>0) 
					for (int i=s.length-1;i>=0;i--){	model.removeRow(s[i]);}
			}
			
		}
	}
	@Override
	public void keyReleased(KeyEvent e) {
		
	}
	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	/**
	 * This popup entry raises the "chart" command, which actionPerformed handles.
	 */
	JMenuItem m1 = null;
	

	@Override
	public void initPopup() {
		super.initPopup();
		m1 = new JMenuItem("Chart");
		m1.setActionCommand("chart");
		m1.addActionListener(this);
		popUpMenu.add(m1);
	}
	
	public Channel getChannel()
	{
	// Returns null when no row is selected (negative index) or when the row's source has no
	// channel.
	int i =  getRealSelectedRow();
	Channel channel =null;
	if (i>=0)
	{
		channel = model.getRow(i).getChannel();
	}
	return channel;
	}

	public MeasurePos getMeasurePos()
	{
		int i =  getRealSelectedRow();
		MeasurePos measurePos =null;
		if (i>=0)
		{
			measurePos = model.getRow(i).getMeasurePos();
		}
		return measurePos;
	}

	@Override
	public void showPopUpMenu(MouseEvent e)
	{
		super.showPopUpMenu(e);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The base class handles its own popup commands first, and only "chart" is added here. A
		// row with a channel is charted as a channel, otherwise as its measuring point, in a
		// ChartDialog placed 20 pixels from the table's position.
		super.actionPerformed(e);
		String s = e.getActionCommand();
		if (s.equals("chart"))
			{
			Channel channel = getChannel();
			MeasurePos measurePos = getMeasurePos();
			if (channel!=null)
			{
				ChartDialog chartFrame;
				try {
					chartFrame = new ChartDialog(frame,channel.getDBFactory());
					chartFrame.pack();
					chartFrame.select(channel, true);
					chartFrame.setBounds(getX()+20, getY()+20,getWidth()-10,getHeight()-50);
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			else if (measurePos!=null)
			{
				ChartDialog chartFrame;
				try {
					chartFrame = new ChartDialog(frame,measurePos.getDBFactory());
					chartFrame.pack();
					chartFrame.select(measurePos,false);
					chartFrame.setBounds(getX()+20, getY()+20,getWidth()-10,getHeight()-50);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			}
	
	}
	


	@Override
    public Component prepareRenderer(TableCellRenderer renderer,	int rowIndex, int vColIndex) {

    	Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    	// The view row is converted to a model row because sorting can reorder the rows.
    	int i = convertRowIndexToModel(rowIndex);
    	OnlineSource source = model.getRow(i);
    	// Unselected cells turn red for isErrorValue and yellow for hasErrorValue, and are
    	// otherwise white with black text; selected cells keep the selection colors.
    	if (source.isErrorValue()&&!isCellSelected(rowIndex,vColIndex))
    	{
    		c.setBackground(Color.red);    		
    	}
    	else if (source.hasErrorValue()&&!isCellSelected(rowIndex,vColIndex))
    	{
    		c.setBackground(Color.yellow);	
    	}
    	else if (!isCellSelected(rowIndex,vColIndex))
    	{    	
    		c.setBackground(Color.white);	
    		c.setForeground(Color.black);
    	}
        return c;
    }

	
}
