/*
 * Table model holding one ChannelContractRow per contract relation of a channel, loaded once while
 * the model is built. Its four columns map to valid-from, valid-till, name and description, both
 * for reading and for edits, and edits go straight to the row objects. New rows are inserted at
 * the top unless an equal row is already present, and store writes the rows in list order. The
 * column arrays are filled by initColumns inside init, so the column methods work only after
 * construction has finished.
 */
package frontoffice.Gui.Communication.Contract;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.System.ErrorHandler;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for displaying all the CONTRACTe of one CHANNEL
 *
 */
public class ChannelContractTableModel extends AbstractTableModel {
    
	private static final long serialVersionUID = -8688772235689816184L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
    
	/**
	 * Created lazily by values(); read rows through values() rather than this field.
	 */
	Vector<ChannelContractRow> valueList = null;
    String[]         columnNames = null;
    Class[]          columnTypes = null;
    Channel          channel     = null;
    
    public ChannelContractTableModel(Channel channel) throws Exception
    {
        this.channel = channel;
        
        init();
    }
    
    /**
     * Never returns null, because the vector is created on first use.
     */
    public Vector<ChannelContractRow> values(){
        if(valueList == null){
            valueList = new Vector<ChannelContractRow>();
        }
        
        return valueList;
    }
    
    public int getRowCount(){
      return values().size();
    }
    
    /**
     * Indexes into columnTypes, so c must be 0 to 3.
     */
    public Class getColumnClass(int c) {
        return columnTypes[c];
    }
    
    public int getColumnCount(){
      return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    public boolean isCellEditable(int row, int col)
    {
        return true;
    }
    
    

    public void addRow(ChannelContractRow row){
        values().add(row);
        
        this.fireTableDataChanged();
    }
    
    public void removeRow(int row){
        values().remove(row);
        
        this.fireTableDataChanged();
    }
    
    public ChannelContractRow getRow(int row){
        return values().get(row);
    }
    
    /**
     * Turns the millisecond bounds into Dates on a new row for this model's channel. A row equal
     * to one already listed is dropped without notice, and construction errors go to ErrorHandler
     * instead of the caller.
     */
    public void createNew(Contract contract, long from, long till){
        try{
            ChannelContractRow row = new ChannelContractRow(channel, contract);
            row.setValidFrom(new Date(from));
            row.setValidTill(new Date(till));
            
            if(! rowExists(row)){
                values().add(0, row);
                this.fireTableDataChanged();
            }
        }catch(Exception e){
            ErrorHandler.getDefault().add(e);
        }
    }
    
    public boolean rowExists(ChannelContractRow row){
        boolean ret = false;
        ChannelContractRow r = null;
        Iterator it = values().iterator();
        
        while(it.hasNext() && ! ret){
            r = (ChannelContractRow) it.next();
            
            if(r.equals(row)){
                ret = true;
            }
        }
        
        return ret;
    }
    
    public void dataChanged(){
        this.fireTableDataChanged();
    }
    
    /**
     * True as soon as one row reports isDirty; the loop stops at the first dirty row.
     */
    public boolean dataHasChanged(){
        boolean             ret = false;
        ChannelContractRow         row = null;
        Iterator            it  = values().iterator();
        
        while(it.hasNext() && ! ret){
            row = (ChannelContractRow) it.next();
            
            if(row.isDirty()){
                ret = true;
            }
        }
        
        return ret;
    }
    
    /**
     * Columns are set up first, so the model still has headers if loading fails; a failure from
     * channelContractRels, including a null channel, is only printed, and the rows read so far are
     * kept.
     */
    protected void init() throws Exception{
        ChannelContractRel channelContractRel = null;
        Collection<ChannelContractRel> c = null;
        
        this.initColumns();
        
        try{
            c = channel.channelContractRels();           
            for(Iterator it = c.iterator();it.hasNext();){
                channelContractRel = (ChannelContractRel)it.next();
                // addRow fires a data-changed event for each loaded relation.
                addRow(new ChannelContractRow(channelContractRel));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Casts value to the column's type, so a value of another type throws ClassCastException; a
     * column outside 0 to 3 is ignored, and no table event is fired here.
     */
    public void setValueAt(Object value, int row, int col)
    {
        ChannelContractRow sourceRow = values().get(row);
        
        switch(col)
        {
            case 0: sourceRow.setValidFrom((Date)value); break;
            
            case 1: sourceRow.setValidTill((Date)value); break;
            
            case 2: sourceRow.setName((String)value); break;
            
            case 3: sourceRow.setDescription((String)value); break;
        }
        
    }
    
    /**
     * Stores rows in list order; the first exception stops the loop, and the rows after it are
     * left unstored.
     */
    public void store() throws Exception{
        
        ChannelContractRow row = null;
        Iterator it = values().iterator();
        
        while(it.hasNext()){
            row = (ChannelContractRow) it.next();
            row.store();
        }
    }

    protected void initColumns(){
        columnTypes    = new Class[]   {Date.class,
                                        Date.class,
                                        String.class,
                                        String.class};
        
        
        // Header texts come from the resource bundle; a missing key throws out of init and the
        // constructor.
        columnNames    = new String[4];
        columnNames[0] = res.getString("von");
        columnNames[1] = res.getString("bis");
        columnNames[2] = res.getString("name");
        columnNames[3] = res.getString("beschreibung");
    }
    
    /**
     * A column outside 0 to 3 yields null.
     */
    public Object getValueAt(int row, int column)
    {
        ChannelContractRow sourceRow = values().get(row);
        Object o = null;
        
        switch(column)
        {
            case 0: o = sourceRow.getValidFrom(); break;
            
            case 1: o = sourceRow.getValidTill(); break;
            
            case 2: o = sourceRow.getName(); break;
            
            case 3: o = sourceRow.getDescription(); break;
            
        }
        
        return o;
    }
}
