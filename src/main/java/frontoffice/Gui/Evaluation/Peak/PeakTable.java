/*
 * Shows a PeakTableModel for one measuring position and time span, with four-decimal number
 * formats and date formats installed. The constructor builds the model from the from, till and
 * count arguments and installs it. It then registers default renderers and editors by column class
 * and sets up the inherited popup.
 */
package frontoffice.Gui.Evaluation.Peak;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.SwingConstants;

public final class PeakTable extends MyBasicTable {
	
	private static final long serialVersionUID = 4704582315468448080L;
	static ResourceBundle res = ResourceBundle.getBundle (
            "res.frontoffice.Gui.Evaluation.Peak.Res");
	PeakTableModel model = null;
	MeasurePos measurePos = null;
	boolean isIn = true;
	long from = 0l;
	long till = 0l;
	int count = 0;
  
  public PeakTable(long from, long till, int count,MeasurePos measurePos){
    super();
    try{
    	this.measurePos = measurePos;
    	// If building the model fails, the exception is printed and the table keeps its previous
    	// model, but the renderers below are still installed.
    	model = new PeakTableModel(from,till,count,measurePos);
      setModel(model);
      this.setFont(new Font("Dialog", 0, 13));
      
    }catch (Exception ex){
      ex.printStackTrace();
    }
    
    // Grouping off and exactly four fraction digits, so 1234.5 shows as 1234.5000 with the default
    // locale's decimal sign.
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);
    BDCellRenderer renderer = new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    // Right-to-left orientation keeps the numbers aligned to the right edge of the cell.
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    // These apply to any column whose class is BigDecimal.
    setDefaultRenderer(BigDecimal.class,renderer);
    BDCellEditor editor = new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    setDefaultEditor(BigDecimal.class,editor);
    // Dates show as day.month.year with a 24-hour time, and the editor parses the same pattern.
    setDefaultRenderer(Date.class,new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(Date.class,dateEditor);
    
    initPopup();
  }
  
  public void copyObjectsToClipboard(){
  	
  }
  

  public PeakTableModel getPeakTableModel(){
  	return this.model;
  }
  public MeasurePos getMeasurePos() {
		return measurePos;
	}

 public void initColumnSizes() {

  }

  public void actionPerformed(ActionEvent e) {
  	// MyBasicTable handles its own commands first, and only then is the command string inspected
  	// here.
  	super.actionPerformed(e);
  	String s = e.getActionCommand();
  	if (s.equals("readData")){
  		
  	}
  }
}
