/*
 * Shows a monitoring object's measuring positions through a MinMaxMeasureTableModel. The
 * monitoring constructor only stores the object, so initTable must be called next to create the
 * model, install it and register renderers and editors; after that, reload, disableAll and
 * dataHasChanged delegate to that model.
 */
package frontoffice.Gui.Monitoring.MinMaxMeasure;

import frontoffice.Database.Measure.MeasurePos;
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

public final class MinMaxMeasureTable extends MyBasicTable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until initTable runs, and every delegating method below depends on it.
     */
    MinMaxMeasureTableModel model = null;

    Monitoring  monitoring = null;

    public MinMaxMeasureTable() {

    }

   public  MinMaxMeasureTable(Monitoring monitoring) {
       try {
           this.monitoring = monitoring;
       } catch (Exception ex) {
           ex.printStackTrace();

       }

   }

   @Override
public void copyObjectsToClipboard() {


   }

   @Override
public void initColumnSizes() {

   }

   /** Initialize the table */
    public void initTable(){
        try {
        	model = new MinMaxMeasureTableModel(monitoring);
            setModel(model);
            setFont(new Font("Dialog", Font.PLAIN, 13));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // One shared format with exactly four fraction digits and no grouping, so 1234.5 shows as
        // 1234.5000 with the default locale's separator; it is used both to render and to edit
        // BigDecimal cells.
        NumberFormat n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(4);
        n.setMaximumFractionDigits(4);
        BDCellRenderer renderer = new BDCellRenderer(n);
        renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultRenderer(BigDecimal.class, renderer);

        BDCellEditor editor = new BDCellEditor(n);
        editor.setHorizontalAlignment(SwingConstants.RIGHT);
        editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.setDefaultEditor(BigDecimal.class, editor);


        //Date
        this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        // Renderer and editor share one pattern, so an edited date is parsed in the same form it
        // was shown.
        DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        setDefaultEditor(Date.class, dateEditor);

        initPopup();
    }


    public MinMaxMeasureTableModel getTimeRangeTableModel() {
        return this.model;
    }

    public Monitoring getMonitoring() {
        return monitoring;
    }

    public void disableAll() {
        model.disableAll();
    }

    public MeasurePos getMeasurePos() {
    	// getSelectedRow returns -1 when nothing is selected, which yields null; any other index
    	// goes to the model unchanged.
    	int i = getSelectedRow();
    	MeasurePos measurePos = null;
		if(i >= 0) {
			measurePos=	model.getRow(i);
		}
		return measurePos;

    }

	@Override
	public void initPopup() {
		super.initPopup();
		// The item's action command readData is delivered to this table, which is registered as
		// its ActionListener.
		JMenuItem m1 = new JMenuItem("Daten übernehmen");
		m1.setActionCommand("readData");
		m1.addActionListener(this);
	}
	
	public void reload() {
		model.reload();
	}

	public boolean dataHasChanged() {
		return model.isDirty();
	}


}
