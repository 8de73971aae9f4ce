/*
 * A combo box of time-period choices whose list depends on the type passed to the constructor.
 * init fills a table of rows, each holding a localized display text and a numeric time code kept
 * as a string, and adds the texts as items in the same order. Because combo index equals table
 * row, getText and getTimeType read the selected row, and select searches the rows for a code.
 */
package frontoffice.Gui.Reporting;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class TimeTypeSelect extends JComboBox {
  
  /**
   * These constants only choose which list init builds; they are not the time codes that
   * getTimeType returns.
   */
  public static final int TYPE_ALL_WITHOUT_YEAR_BACK=0;
  public static final int TYPE_YEARS=1;
  public static final int TYPE_WEEK_MONTH=2;
  public static final int TYPE_ALL=3;
  public static final int TYPE_ONLY_YEAR_BEFORE=4;
  public static final int TYPE_YEARS_WITH_YEAR_BACK=5;
  public static final int TYPE_MONTH=6;
  
  private static final long serialVersionUID = 3993620880895110081L;
  // each entry: display text, time type code
  String [][] timeTypes=null;

  static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
  
  /**
   * Read only by init, so it has to be set before init runs, as the constructor does.
   */
  int type=TYPE_ALL_WITHOUT_YEAR_BACK;

  public TimeTypeSelect() {
    this(TYPE_ALL_WITHOUT_YEAR_BACK);
  }
  
  public TimeTypeSelect(int type) {
    this.type=type;
    init();
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The type must be one of the seven constants; any other value leaves timeTypes null, and the
   * loop below then throws NullPointerException. Row position and code can differ: in TYPE_ALL,
   * row 9 carries code 10 and row 10 carries code 9, and TYPE_WEEK_MONTH's rows carry codes 2, 3,
   * 6 and 7.
   */
  protected void init() {
    if(type==TYPE_ALL_WITHOUT_YEAR_BACK) {
      timeTypes=new String[10][2];
      timeTypes[0][0]=res.getString("freie_eingabe");timeTypes[0][1]="0";
      timeTypes[1][0]=res.getString("vortag"); timeTypes[1][1]="1";
      timeTypes[2][0]=res.getString("vorwoche"); timeTypes[2][1]="2";
      timeTypes[3][0]=res.getString("vormonat"); timeTypes[3][1]="3";
      timeTypes[4][0]=res.getString("vorjahr"); timeTypes[4][1]="4";
      timeTypes[5][0]=res.getString("heute"); timeTypes[5][1]="5";
      timeTypes[6][0]=res.getString("diese_woche"); timeTypes[6][1]="6";
      timeTypes[7][0]=res.getString("dieser_monat"); timeTypes[7][1]="7";
      timeTypes[8][0]=res.getString("dieses_jahr"); timeTypes[8][1]="8";
      timeTypes[9][0]=res.getString("quartal"); timeTypes[9][1]="9";
    } else if(type==TYPE_ALL) {
      timeTypes=new String[11][2];
      timeTypes[0][0]=res.getString("freie_eingabe");timeTypes[0][1]="0";
      timeTypes[1][0]=res.getString("vortag"); timeTypes[1][1]="1";
      timeTypes[2][0]=res.getString("vorwoche"); timeTypes[2][1]="2";
      timeTypes[3][0]=res.getString("vormonat"); timeTypes[3][1]="3";
      timeTypes[4][0]=res.getString("vorjahr"); timeTypes[4][1]="4";
      
      timeTypes[5][0]=res.getString("heute"); timeTypes[5][1]="5";
      timeTypes[6][0]=res.getString("diese_woche"); timeTypes[6][1]="6";
      timeTypes[7][0]=res.getString("dieser_monat"); timeTypes[7][1]="7";
      timeTypes[8][0]=res.getString("dieses_jahr"); timeTypes[8][1]="8";
      timeTypes[9][0]=res.getString("jahr_zurueck"); timeTypes[9][1]="10";
      timeTypes[10][0]=res.getString("quartal"); timeTypes[10][1]="9";
    } else if(type==TYPE_WEEK_MONTH) {
      timeTypes=new String[4][2];
      timeTypes[0][0]=res.getString("vorwoche"); timeTypes[0][1]="2";
      timeTypes[1][0]=res.getString("vormonat"); timeTypes[1][1]="3";
      timeTypes[2][0]=res.getString("diese_woche"); timeTypes[2][1]="6";
      timeTypes[3][0]=res.getString("dieser_monat"); timeTypes[3][1]="7";
      
    } else if(type==TYPE_YEARS) {
      timeTypes=new String[2][2];
      timeTypes[0][0]=res.getString("vorjahr"); timeTypes[0][1]="4";
      timeTypes[1][0]=res.getString("dieses_jahr"); timeTypes[1][1]="8";
    } else if(type==TYPE_YEARS_WITH_YEAR_BACK) {
      timeTypes=new String[4][2];
      timeTypes[0][0]=res.getString("freie_eingabe");timeTypes[0][1]="0";
      timeTypes[1][0]=res.getString("vorjahr"); timeTypes[1][1]="4";
      timeTypes[2][0]=res.getString("dieses_jahr"); timeTypes[2][1]="8";
      timeTypes[3][0]=res.getString("jahr_zurueck"); timeTypes[3][1]="10";
      
    } else if(type==TYPE_ONLY_YEAR_BEFORE) {
      timeTypes=new String[1][2];
      timeTypes[0][0]=res.getString("vorjahr"); timeTypes[0][1]="4";
      
    } else if(type==TYPE_MONTH) {
      timeTypes=new String[2][2];
      timeTypes[0][0]=res.getString("vormonat"); timeTypes[0][1]="3";
      timeTypes[1][0]=res.getString("dieser_monat"); timeTypes[1][1]="7";
      
    }
    // Items go in row order, which keeps the combo index equal to the row index used by getText
    // and getTimeType.
    for(String [] s:timeTypes) {
      addItem(s[0]);
    }

    // Every list has at least one row, so index 0 always exists and the first entry starts
    // selected.
    setSelectedIndex(0);
  }
  
  /**
   * Returns null when nothing is selected, which is index -1.
   */
  public String getText() {
    String ret=null;
    int i=getSelectedIndex();
    if(i>=0) {
      ret=timeTypes[i][0];
    }
    
    return ret;
  }

  public int getTimeType() {
    // 900 is returned when nothing is selected, a value no list uses as a code. Example: in
    // TYPE_ALL, choosing the last item yields 9.
    int ret=900;
    int i=getSelectedIndex();
    if(i>=0) {
      ret=Integer.valueOf(timeTypes[i][1]);
    }
    
    return ret;
  }
  
  /**
   * Matches the code's text against each row; codes are unique within each list, so at most one
   * row matches. A code that is missing leaves the selection as it was: select(10) picks row 9 in
   * TYPE_ALL but does nothing in TYPE_MONTH.
   */
  public void select(int timeType) {
    String p=""+timeType;
    for(int i=0;i<timeTypes.length;i++) {
      if(timeTypes[i][1].equalsIgnoreCase(p)) {
        setSelectedIndex(i);
      }
    }
  }
  
  private void jbInit() throws Exception {
  }

}
