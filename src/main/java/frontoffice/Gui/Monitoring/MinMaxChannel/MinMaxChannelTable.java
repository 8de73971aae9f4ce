/*
 * Swing table for the min/max channel model, set up in two steps. The constructor only keeps the
 * Monitoring. initTable then builds the model, sets the font and installs editors and renderers.
 * The other methods delegate to the model, so initTable must run first.
 */
package frontoffice.Gui.Monitoring.MinMaxChannel;

import frontoffice.Database.Communication.Channel;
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

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public final class MinMaxChannelTable extends MyBasicTable
{
	private static final long serialVersionUID = 1L;
	
	MinMaxChannelTableModel model = null;
  Monitoring monitoring         = null;	
  
  public MinMaxChannelTable()
  {
  	super();   
  }
  
  public MinMaxChannelTable(Monitoring monitoring)
  {
    try {
    	this.monitoring=monitoring;
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public void copyObjectsToClipboard(){}  
  
  public void initTable()
  {
  	try{
  		model = new MinMaxChannelTableModel(monitoring);
  		setModel(model);
  		setFont(new Font("Dialog", 0, 13));
  	} catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // Shared by renderer and editor: no grouping and exactly four fraction digits, so 1234.5 shows
    // as 1234.5000 with the locale's decimal sign.
    NumberFormat n=NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);
    BDCellRenderer renderer=new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultRenderer(BigDecimal.class,renderer);
    BDCellEditor editor=new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultEditor(BigDecimal.class, editor);
    // Dates display and are edited with the same day-first pattern and 24-hour time.
    setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor=new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(Date.class, dateEditor);
    initPopup();
  }
  
  public MinMaxChannelTableModel getTimeRangeTableModel()
  {
  	return model;
  }
  
  public Monitoring getMonitoring()
  {
  	return monitoring;
  }
    
  public void disableAll()
  {
  	model.disableAll();
  }
  
  /**
   * Returns the channel of the selected row, or null when nothing is selected and getSelectedRow
   * gives -1.
   */
  public Channel getChannel()
  {
    int i=getSelectedRow();
    Channel channel=null;
    if (i>=0)
      channel=model.getRow(i);      
    return channel;      
  }
  
  public void initPopup()
  {    
    super.initPopup();
    
    JMenuItem m1 = new JMenuItem("Daten übernehmen");
    m1.setActionCommand("readData");
    m1.addActionListener(this);
  }
  
  public void initColumnSizes(){}  
  
  public void reload()
  {
  	model.reload();
  }
  
  /**
   * Becomes true after any successful min or max store, and reload does not clear it.
   */
  public boolean dataHasChanged()
  {
  	return model.isDirty();
  }  
}
