package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 *  Dieser Singleton wird verwendet um zu checken
 *  ob zu einem bestimmten Kanal bereits eine Quelle 
 *  existiert.
 *
 */
public class SourceCheck {

  DBFactory factory = null;
  HashMap<Long,ArrayList<Long>> map = null;
  static SourceCheck sourceCheck = null;
  static CountDownLatch latch = null;
  
  public SourceCheck(DBFactory factory){
    this.factory = factory;    
  }

  /**
   * Liefert die Instanz zurück und legt sie bei Bedarf an.
   * 
   * @return   eine Instanz dieser Klasse
   */  
  public static SourceCheck getDefault(DBFactory factory) {
    // The factory is used only when the instance is created. Later calls ignore their argument
    // until reset() is called.
    if(sourceCheck == null) {      
      sourceCheck = new SourceCheck(factory);      
    }
    return sourceCheck;
  }
  
  /**
   * Setzt die Instanz dieser Klasse auf null zurück.
   */
  public static void reset() {
    // The next getDefault call builds a new instance with the factory it is given.
    sourceCheck = null;
  } 
  
  /**
   * Each top-level structure is followed by the entries its allChilds call returns.
   */
  public DBObjectList<Structure> structures() throws Exception {
    DBObjectList<Structure> list = new DBObjectList<Structure>();
    for(Structure s:factory.structures()) {
      list.add(s);
      list.addAll(structures(s));
    }
    return list;
  }

  /**
   * Liefert alle Elemente des Strukturbaumes unterhalb der übergebenen Ebene
   * 
   * @param parent die Ursprungsstruktur
   * @return    Objektliste mit Strukturen
   */
  public DBObjectList<Structure> structures(Structure parent) throws Exception {
    DBObjectList<Structure> list = new DBObjectList<Structure>();
    for(Structure s:parent.allChilds()) {
      list.add(s);
    }
    return list;
  }
  
  /**
   * Prüft ob der angegebene Kanal innerhalb des angegebenen
   * Zeitraumes bereits einem Strukturbaum zugeordnet ist.
   * 
   * @param channel
   * @param from
   * @param till
   * @return die überschneidende Quelle oder null
   * @throws Exception
   */
  public StructureDataSource checkChannel(Channel channel, long from,
      long till) throws Exception {
    // Returns the first source of the channel whose validity overlaps from..till, or null if none
    // does. Take an existing source valid 10..20. A request for 15..30 overlaps, because 15 < 20
    // and 30 > 10. A request for 20..30 does not, because ranges that only touch at an end are not
    // counted.
    StructureDataSource ret = null;
    DBObjectList<StructureDataSource> l = StructureDataSource.getAll(channel);
    for (StructureDataSource s : l) {
      if(s.getValidFrom() > from && s.getValidFrom() < till) {
        ret=s;
        break;
      }
      
      if ( from < s.getValidTill() && till > s.getValidFrom()) {        
        ret = s;
        break;
      }
    }      
    return ret;
  }  
  
  //**************************************************************** 
  //  ZUM TESTEN DER KLASSE
  //**************************************************************** 
  
  /** 
   * Main zum Testen der Klasse
   * @param args nix
   */
  public static void main(String[] args) {
    FODebug.init();
    try {
      DBFactory factory=TestFactory.getFactory();
      SourceCheck.getDefault(factory);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
