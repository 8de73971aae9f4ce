/*
 * A Swing table shows the channels of a ChannelMinMaxTableModel in five columns and lets the user
 * edit their limits and remove channels from monitoring. BigDecimal cells are shown and edited
 * with exactly four decimals and no grouping, and dates with a day-month-year time pattern.
 * Removal goes through Monitoring, after which the model rebuilds its row list from the monitoring
 * objects.
 */
package frontoffice.Database.Monitoring.Channel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class ChannelMinMaxTable extends MyBasicTable{

	private static final long serialVersionUID = 8409599817870466133L;

	ChannelMinMaxTableModel model=null;
	Monitoring monitoring=null;
	

	public ChannelMinMaxTable(Monitoring monitoring,DBObjectList <Channel> channelList) {
		BDCellEditor bdE;
		BDCellRenderer bdR;
			// A failure while building the model is printed, and the renderers and editors below
			// are still installed.
			try {
				this.monitoring = monitoring;
				model = new ChannelMinMaxTableModel(monitoring,channelList);
				setModel(model);
				this.setFont(new Font("Dialog", Font.PLAIN, 13));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		
		NumberFormat			n;
		n = NumberFormat.getInstance();
		// Four fixed fraction digits: a limit of 2.5 appears as 2.5000, or 2,5000 depending on
		// locale.
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		
		bdR = new BDCellRenderer(n);
		bdR.setHorizontalTextPosition(SwingConstants.RIGHT);
		bdR.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		
		
		setDefaultRenderer(BigDecimal.class, bdR);

		// BigDecimal
		bdE = new BDCellEditor(n);
		bdE.setHorizontalAlignment(SwingConstants.RIGHT);
		bdE.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, bdE);
		
		
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor=new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class,dateEditor);
	    initPopup();
	}

	@Override
	public void copyObjectsToClipboard() {

		
	}
	
	/**
	 * Only repaints from the current row list. Unlike the model's reload it does not requery which
	 * channels belong in it.
	 */
	public void reload(){
		model.fireTableDataChanged();
	}	

	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		// Column sizing assumes five columns, so it runs only for this table's own model.
		if (model instanceof ChannelMinMaxTableModel) {
			initColumnSizes();
		}
	}


	@Override
	public void initColumnSizes() {
		// Auto-resize is off so the preferred widths hold, and a horizontal scroll bar appears
		// when the viewport is narrower.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(130);		
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(130);		
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(130);		
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(100);
		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(100);		
	}
	
	public void delete() {
		Channel channel=null;
		int [] s=getRealSelectedRows();
		if (s!=null&& s.length>0) {
				// Row indexes come from getRealSelectedRows. Each removal catches its own
				// exception, so one failure does not stop the others.
				for (int i=s.length-1;i>=0;i--) {	
					channel = model.getRow(s[i]);
					if (channel!=null) {
						try {
							monitoring.removeChannelMonitoringObject(channel);				
						}
						catch (Exception e) {
							e.printStackTrace();
						}	
					}
				}
			// The rows are rebuilt once, after all removals, from the monitoring objects that
			// remain.
			model.reload();
		}
	}	
}
