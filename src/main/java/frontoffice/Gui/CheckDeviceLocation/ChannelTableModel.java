/*
 * Holds the rows of one device channel for a time window and serves them as a Swing table model.
 * The constructor fixes the column layout: a meter-count channel with a non-zero period gets eight
 * columns including two difference columns, any other channel six. init loads data sets from the
 * device, computes each row's difference to its predecessor, and keeps only rows after the start
 * time. Cell edits change the in-memory rows and set hasChanged. save stores every row, whereas
 * removeRow and removeRows delete from the database immediately.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.CheckData.ChannelRow;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ChannelTableModel extends AbstractTableModel{
	private static final long serialVersionUID = 1940678062216607585L;
	 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res"); //Fehlermeldungen etc.   
	/**
	 * Created lazily by values(). init sets it back to null, so each reload starts from an empty
	 * list.
	 */
	ArrayList<ChannelRow> valueList = null;
   String[] columnNames = null;
    Class[] columnTypes = null;
	DBFactory factory = null;
   
   /**
    * Window bounds in milliseconds, compared with row timestamps in initTable.
    */
   protected long from = 0;
   protected long till = 0;
   
   int channelNr = 0;   
   Device device= null;
   
   boolean hasChanged = false;
	
	Channel channel = null;
	boolean isMeterCount = false;

   	public ChannelTableModel(Device device, int channelNr) throws Exception{
   		this.factory = device.getDBFactory();
   		
    	this.device = device;
    	this.channelNr = channelNr;
    	
    	channel = device.getChannel(channelNr);
    	
    	//Zaehlerstand-Kanal mit Intervall
    	if ((channel != null) && (channel.getType() == Channel.TYPE_METERCOUNT) && (channel.getPeriod() != 0)){
    		initColumnMeterCount();
    		isMeterCount = true;
    	}else{
    		initColumn();
    	}
   }
   
   
   protected void initColumn(){
		// Kolonnenbezeichnungen und Datentypen
		columnNames = new String[] { //
		res.getString("timestamp"), // 0
		res.getString("intervall"), // 1
		res.getString("wert"), // 2
		res.getString("typ"), // 3
		res.getString("korrektur_wert"), // 4
		res.getString("korrektur_typ") // 5
		};

		columnTypes = new Class[] { //
		Date.class, // 0 Datum/Zeit
		BigDecimal.class, // 1 Intervall
			BigDecimal.class, // 2 Wert
			Integer.class, // 3 Type
			BigDecimal.class, // 4 korrigWert
			Integer.class // 5 korrigType
		};
	}
   
   
   protected void initColumnMeterCount(){
		// Kolonnenbezeichnungen und Datentypen
		columnNames = new String[] { //
		res.getString("timestamp"), // 0
		res.getString("intervall"), // 1
		res.getString("wert"), // 2
		"Dif", // 3
		res.getString("typ"), // 4
		res.getString("korrektur_wert"), // 5
		"Dif", // 6
			res.getString("korrektur_typ") // 7
		};

		columnTypes = new Class[] { //
		Date.class, // 0 Datum/Zeit
		BigDecimal.class, // 1 Intervall
			BigDecimal.class, // 2 Wert
			BigDecimal.class, // 3 Dif
			Integer.class, // 4 Type
			BigDecimal.class, // 5 korrigWert
			BigDecimal.class, // 6 Dif _K
			Integer.class // 7 korrigType
		};
	}
   
   public DBFactory getDBFactory(){
   	return factory;
   }
   
   public ArrayList<ChannelRow> values() {
     if (valueList == null){
        valueList = new ArrayList<ChannelRow>();
     }
     return valueList;
   }

  // TableModel-Ueberschreibungen
  public int getRowCount() {
     return values().size();
  }

  /**
   * These types decide which default renderer and editor JTable uses, so the BigDecimal and Date
   * columns get the ones registered by ChannelTable.
   */
  public Class getColumnClass(int c) {
     return columnTypes[c];
  }

  public int getColumnCount() {
     return columnNames.length;
  }

  /**
   * liefert aus der Liste und nicht von der DB
   */
  public Object getValueAt(int row, int column) {
  	// A row index outside the list throws from the list, and an unknown column yields null.
  	ChannelRow r = values().get(row);
  	Object ret = null;
  	
  	if (isMeterCount){
	     switch (column) {
	     // Datum/Uhrzeit
	     case 0: ret = r.getTime();break;
	     // Intervall
	     case 1: ret = r.getPeriod(); break;
	     // Wert
	     case 2: ret = r.getValue(); break;
	     //Differenz
	     case 3: ret = r.getDif(); break;
	     // Typ
	     case 4: ret = r.getType(); break;
	     // Korrigwert
	     case 5: ret = r.getCorrectedValue(); break;
	     //Differenz
	     case 6: ret = r.getDifK(); break;
	     // Korrektur-Typ
	     case 7: ret = r.getCorrectedType(); break;
	     default: ret = null;
	     }    		
  	}else{
	     switch (column) {
	     // Datum/Uhrzeit
	     case 0: ret = r.getTime();break;
	     // Intervall
	     case 1: ret = r.getPeriod(); break;
	     // Wert
	     case 2: ret = r.getValue(); break;
	     // Typ
	     case 3: ret = r.getType(); break;
	     // Korrigwert
	     case 4: ret = r.getCorrectedValue(); break;
	     // Korrektur-Typ
	     case 5: ret = r.getCorrectedType(); break;
	     default: ret = null;
	     }
  	}
     return ret;
  }

  /**
   * Header-Name
   */
  public String getColumnName(int column) {
     return columnNames[column];
  }

  /**
   * Korrekturspalten bearbeitbar, im Debug-Modus auch Wert und Typ
   */
  public boolean isCellEditable(int row, int col) {
    // Meter-count layout: columns 5 and 7 are editable, and 6 never is; in debug mode 2, 3, 4, 5
    // and 7 are editable. Other layout: 4 and 5, or 2 to 5 in debug mode. Columns 0 and 1 are
    // never editable.
    if (isMeterCount && (col != 6) && // Dif darf NIE veraendert werden
        ((col > 4) || (FODebug.show() && (col > 1)))){
    	return true;
    }
    if (!isMeterCount && ((col > 3) || (FODebug.show() && (col > 1)))){
    	return true;
    }
    return false;
  }

	public void setValueAt(Object value, int row, int column) {
		// Each handled column sets hasChanged even when the value is unchanged. Columns without a
		// case, such as 1, are ignored.
		ChannelRow r = values().get(row);
		
	  	if (isMeterCount){
		     switch (column) {
		     // Datum/Uhrzeit
		     case 0: r.setTime(((Date)value).getTime());hasChanged = true;break;
		     // Wert
		     case 2: r.setValue((BigDecimal)value);hasChanged = true;break;
		     case 4: r.setType((Integer)value);hasChanged = true;break;
		     // Korrigwert
		     case 5: 
		     	//setzt richtigen Korrekturwert - evtl. NULL
		     	BigDecimal v = (BigDecimal)value;
		     	if (v != null){
		     		// Meter-count corrections are kept at ten decimals, rounded away from zero, so
		     		// 1.23456789012 becomes 1.2345678902.
		     		v = v.setScale(10, BigDecimal.ROUND_UP);
		     	}
		     	//bei korrigV von NULL -> NNE korrektur automatisch setzen
		     	//bei korrigV anders korrektur automatisch setzen
		     	if ((r.getCorrectedValue() == null) && (v != null)){
		     		r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
		     	}else if ((r.getCorrectedValue() != null) && (v == null)){
		     		r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);		     		
		     	}
		     	// The type also becomes manual when old and new values differ by more than the
		     	// isEqual tolerance. With an old value of 1.5, a new 1.50000005 keeps the type,
		     	// while a new 1.6 sets manual.
		     	if ((r.getCorrectedValue() != null) && (v != null) && (!isEqual(r.getCorrectedValue(), v))){
		     		FODebug.println("r.getCorrectedValue():" + r.getCorrectedValue() + " V:" + v);
		     		//explizites setzen der korrektur-manuell -> 2
		     		r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);		     		
		     	}
		     	r.setCorrectedValue(v);hasChanged = true;break;
		     case 7: r.setCorrectedType((Integer)value);hasChanged = true;break;
		     default:
		     }
	  	}else{
		     switch (column) {
		     // Datum/Uhrzeit
		     case 0: r.setTime(((Date)value).getTime());hasChanged = true;break;
		     // Wert
		     case 2: r.setValue((BigDecimal)value);hasChanged = true;break;
		     case 3: r.setType((Integer)value);hasChanged = true;break;
		     // Korrigwert
		     case 4:
		     	// Unlike in the meter-count layout, the value is stored without rescaling.
		     	BigDecimal v = (BigDecimal)value;
		     	
			     	if ((r.getCorrectedValue() == null) && (v != null)){
			     		r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
			     	}else if ((r.getCorrectedValue() != null) && (v == null)){
			     		r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);		     		
			     	}
			     	if ((r.getCorrectedValue() != null) && (v != null) && (!isEqual(r.getCorrectedValue(), v))){		     		
			     		//explizites setzen der korrektur-manuell -> 2
			     		r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);		     		
			     	}
		     	
		     	r.setCorrectedValue(v);hasChanged = true;break;
		     case 5: r.setCorrectedType((Integer)value);hasChanged = true;break;
		     default:
		     }
	  	}
	}
	
	/**
	 * True when v1 lies within v2 ± 0.0000001, bounds included. The tolerance comes from a double,
	 * so it is the exact binary approximation of 1e-7. Both arguments must be non-null; the
	 * callers check this first.
	 */
	public boolean isEqual(BigDecimal v1, BigDecimal v2){
		boolean ret = false;
		if ((v1.compareTo(v2.add(new BigDecimal(0.0000001))) <= 0) &&
		    (v1.compareTo(v2.add(new BigDecimal(-0.0000001))) >= 0)){
			ret = true;
		}
		return ret;
	}
	
   /**
    * Neue Zeile anfuegen
    *
    */
  public void addNewRow(int row){
      // Inserts a blank row for this device and channel at the index, shifting later rows down; an
      // index equal to the row count appends it.
      ChannelRow r = new ChannelRow(device, channelNr);
      values().add(row, r);
      
      fireTableDataChanged();  //Spezialfall
      hasChanged = true;
  }

  /**
   * Neue Zeile anfuegen zwischendarin
   *
   */
  public void addNewRow(int row, ChannelRow r){
	values().add(row, r);
      
      fireTableDataChanged();  //Spezialfall
      hasChanged = true;
  }

  /**
   * Ein Zeile loeschen
   *
   */
  public void removeRow(int row){
	// If the database delete fails, the error is printed and the row is still removed from the
	// list.
	ChannelRow r = values().get(row);
	try{
		r.delete();
	}catch(Exception ex){
		ex.printStackTrace();
	}
	values().remove(row);
      
      fireTableDataChanged();  //Spezialfall
      hasChanged = true;
  }
  
  /**
   * Mehrere Zeilen loeschen
   * Spezialfall, da mehrere Zeilen auf den DB-Dateien loeschen
   *
   */
  public void removeRows(int rows[]){
	// Runs from last to first, so with ascending indexes each removal leaves the earlier indexes
	// valid: for {2,5}, row 5 goes first, then row 2.
	for (int i=rows.length-1; i>= 0; i--){
		ChannelRow r = values().get(rows[i]);
		try{
			r.delete();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		values().remove(rows[i]);
  		// Refreshes the view whenever i is a multiple of 50. For 120 rows that happens at i = 100,
  		// 50 and 0, plus the final refresh below.
  		if (i%50 == 0){
  			fireTableDataChanged();  //wichtig bei vielen Zeilen
  		}      		
	}

	fireTableDataChanged();  //Spezialfall
    hasChanged = true;
  }
  
	/**
	 * Liefert Row aus der Innenliste
	 */
	public ChannelRow getRow(int row){
		return values().get(row);
	}


  /**
   * Without a factory the list stays empty, because values() creates a new one. hasChanged is
   * reset after initTable, which sets it to true itself.
   */
  protected void init(long from, long till)  throws SQLException{
     this.from = from;
     this.till = till;
     valueList = null;
     if (getDBFactory() != null){
	     initTable();
     }
     hasChanged = false;
  }
  
  protected void initTable(){
		try {
			ChannelRow channelRow = null;
	        valueList = new ArrayList<ChannelRow>();
	        
	        BigDecimal before = null;
	        BigDecimal beforeK = null;
	        // The period is multiplied by 1000 to match the millisecond timestamps, so it is taken
	        // as seconds. Loading starts two periods early: a period of 900 starts 1,800,000 ms
	        // before from. These lead-in rows supply the values for the first visible differences.
	        long myFrom = from - channel.getPeriod()*2*1000L; //2 X intervall
	        double sum = 0;
			for (ChannelDataSet channelDataSet : device.channelDataSets(channelNr, myFrom, till)) {
			    channelRow = new ChannelRow(device, channelNr, channelDataSet);
			    // The first loaded row has no predecessor, so its Dif stays unset.
			    if (before != null){
					channelRow.setDif(channelRow.getValue().subtract(before));			    	
			    }
			    // DifK is set only when both the previous and the current corrected value exist.
			    if ((beforeK != null) && (channelRow.getCorrectedValue() != null)){
					channelRow.setDifK(channelRow.getCorrectedValue().subtract(beforeK));			    	
			    }
			    // Only rows strictly after from are kept; a row exactly at from serves only as
			    // lead-in.
			    if (channelRow.getTime().getTime() > from){ //Vorlaufwerte nur fuer Differenz
       			valueList.add(channelRow);
			    }
				before = channelRow.getValue();
				beforeK = channelRow.getCorrectedValue();
				sum += channelRow.getValue().doubleValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
  	
      fireTableDataChanged();
      hasChanged = true;
  }
  
  	

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}
	
	
	public boolean isMeterCount() {
		return isMeterCount;
	}
	
	
	long lastCheckCache = 0;
	/**
	 * Stores every row, changed or not; deleted rows were already removed from the database by
	 * removeRow or removeRows.
	 */
	public void save() throws Exception {
		for (ChannelRow s: values()){
			s.store();
		}

		// Records the save time, but only when the stored time is more than 30 seconds old.
		if (lastCheckCache < System.currentTimeMillis() - 30000){
			lastCheckCache = System.currentTimeMillis();
		}
	}

}
