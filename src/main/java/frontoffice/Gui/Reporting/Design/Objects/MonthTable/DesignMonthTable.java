/*
 * Report design element that shows a MonthTable in a scroll pane on layer 1 of a JLayeredPane,
 * with a transparent panel above it on layer 2 that is handed to createListener. The layered pane
 * lays out nothing itself, so each resize pushes this component's size onto the pane, the scroll
 * pane, the panel and the table. initDesignPara applies the foreground, data object, year range
 * and layer parameters. It then builds a new MonthTableModel for the report range, and uses an
 * ExampleObject if no time-value object is set.
 */
package frontoffice.Gui.Reporting.Design.Objects.MonthTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Reporting.Design.Objects.ExampleObject;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DesignMonthTable extends DesignObject {

	private static final long serialVersionUID = -2447476165572990123L;
	/**
	 * Created lazily by getMonthTable, so code that runs before or inside jbInit still gets a
	 * table.
	 */
	private MonthTable monthTable;
	private MonthTableModel monthTableModel;
	JLayeredPane layeredPane = null;
	JScrollPane p = null;
	JPanel glas = null;
	
	public DesignMonthTable(DBFactory dbFactory, boolean designMode) {
		super(dbFactory, designMode);
		jbInit();
	}

	private void jbInit() {
		this.setFont(new Font("Arial", Font.BOLD, 11));
		this.addComponentListener(
				new ComponentAdapter() {
					// JLayeredPane has no layout manager, so without this its children would keep
					// their first, usually stale, size.
					public void componentResized(ComponentEvent e) {
						doResize();
					}
				}
		);
		this.setLayout(new BorderLayout(0, 0));
		getMonthTable().setEnabled(false);//nur Anzeige ohne edieren
		getMonthTable().setAutoscrolls(false);

		layeredPane = new JLayeredPane();
		layeredPane.setSize(getSize());
		
		p = new JScrollPane();
		p.setAutoscrolls(false);
		p.setOpaque(false);
		p.getVerticalScrollBar().setVisible(false);
		p.getViewport().setBackground(Color.white);
		p.getViewport().setOpaque(false);
		p.setViewportView(getMonthTable());
        p.setSize(getSize());
		layeredPane.setBackground(Color.white);
		// The scroll pane sits on layer 1 and glas on layer 2; the higher layer is painted on top.
		layeredPane.add(p,new Integer(1));

		glas = new JPanel();
		glas.setOpaque(false);
		glas.setSize(getSize());
        layeredPane.add(glas,new Integer(2));
        
		this.setBackground(Color.white);
		p.setBackground(Color.white);
		getMonthTable().setBackground(Color.white);
        
		
		createListener(glas);

		this.add(layeredPane,BorderLayout.CENTER);
		// Applies the current size to every layer right away rather than waiting for a resize
		// event.
		this.doResize();
	}

	public void doResize(){
		glas.setSize(getSize());
		p.setSize(getSize());
		layeredPane.setSize(getSize());
		getMonthTable().setSize(getSize());
		this.repaint();
		this.revalidate();
	}

	/**
	 * Forwards only to the table, so the cell text colour changes while this component's own
	 * foreground does not.
	 */
	public void setForeground(Color c){
		getMonthTable().setForeground(c);
	}

	public int getType() {return 5;}

	protected MonthTable getMonthTable() {
		if (monthTable == null) {
			monthTable = new MonthTable();
		}
		return monthTable;
	}

	/**
	 * Filled once into the inherited list. Defaults are no colour, no object, range 0 and the
	 * middle layer; the range parameter is the year type.
	 */
	public ArrayList<DesignPara> designParas() {
		if (paraMeterList == null) {
			paraMeterList = new ArrayList<DesignPara>();
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_COLOR, "Foreground",null));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_DBOBJECT, "DBObject", null));
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_TIME_RANGE_YEAR,"Range", Integer.valueOf(0)));//Time
			paraMeterList.add(new DesignPara(this, DesignPara.TYPE_INTEGER, "Layer", DesignObject.LAYER_MIDDLE));
		}
		return paraMeterList;
	}

	/**
	 * Each parameter is applied by its name, so order is irrelevant and unknown names are skipped.
	 * The from and till report dates must be non-null after the loop, because the Calendar calls
	 * come before the try.
	 */
	public void initDesignPara(){
		for (Iterator<DesignPara> i = designParas().iterator();i.hasNext();){
			DesignPara designPara = i.next();
			switch (designPara.getName()) {
				case "Foreground": setForeground(designPara.getColor(Color.black)); break;
				case "Layer": setLayer(designPara.getValueInt(LAYER_MIDDLE.intValue())); break;
				case "Range":
					setFromReport(designPara.getDesignTimeRange().getFrom());
					setTillReport(designPara.getDesignTimeRange().getTill());
					setTimeRangeReport(designPara.getDesignTimeRange());
				break;
				case "DBObject": setDBObjectReport(designPara.getDBObject()); break;
			}//end switch
		}
		Calendar c = Calendar.getInstance(); c.setTime(this.getFromReport());
		Calendar ct = Calendar.getInstance(); ct.setTime(this.getTillReport());
		try {
			TimeValueInterface t = null;
			// Logs the data object before it is checked against TimeValueInterface.
			FODebug.println("getDBObjectReport():"+getDBObjectReport());
			// When no object is set, or the object is not a TimeValueInterface,
			// ExampleObject.create with 2592000 is used instead.
			if (getDBObjectReport()!=null && getDBObjectReport() instanceof TimeValueInterface){
				t = (TimeValueInterface)getDBObjectReport();
			}else{
				t = ExampleObject.create(getDBFactory(),2592000);
			}
			// A fresh model replaces the old one, and MonthTable.setModel resets the column
			// widths. invalidate and validate around the swap let the layout pick up the new
			// columns. Errors are printed only, and the previous model is kept.
			monthTableModel = new MonthTableModel(t,c.getTimeInMillis(),ct.getTimeInMillis());
			this.invalidate();
			getMonthTable().setModel(monthTableModel);
			this.validate();
		}catch(Exception e){e.printStackTrace();}
	}


}
