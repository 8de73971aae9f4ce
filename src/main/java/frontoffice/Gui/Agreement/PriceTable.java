/*
 * Displays and edits a contract's prices of one type, backed by a PriceTableModel built for the
 * same contract and type. It installs number and date renderers and editors. It also turns the
 * panel's actions into model calls: createNewPrice appends a row, delPrice deletes the selected
 * Price and its row, and store and dataHasChanged pass straight to the model.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.Price;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;

public final class PriceTable extends MyBasicTable
{
	private static final long serialVersionUID = -5153969172179163047L;
	PriceTableModel model = null;
	Contract contract = null;
	int priceType = 0;

	public PriceTable(Contract contract, int priceType) 
	{
		
		try 
		{
			this.contract = contract;
			this.priceType = priceType;	
			model = new PriceTableModel(contract, priceType);

			setModel(model);
			setFont(new Font("Dialog", 0, 13));
}
		
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		// Prices are shown and parsed with exactly four fraction digits and no grouping, so 1234.5
		// reads as 1234.5000, with the locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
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
		// Validity dates are shown as day.month.year with 24-hour time.
		this.setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
		setRowHeight(25);
		JXDateEditor jxDateEditor = new JXDateEditor();
		setDefaultEditor(Date.class,jxDateEditor );

		initPopup();
	}

    public void initColumnSizes()
	{

	}
	public PriceTableModel getPriceTableModel() {return model;}
	public Contract getContract(){return contract;}
	/**
	 * Returns null when no row is selected, or when the selected row has not been stored yet and
	 * so has no Price.
	 */
	public Price getPrice(){
		int i = getRealSelectedRow();
		Price price = null;
		if(i >= 0)
			price = model.getRow(i).getPrice();
		return price;
	}

	public void createNewPrice()
	{
		model.createNew(contract, priceType);	
	}
	public void delPrice()
	{
		int i = getRealSelectedRow();
		Price price = null;
		// A Price is deleted from the database only if it exists. A failed delete is printed and
		// the row stays in the table.
		if(i >= 0 && model.isCellEditable(i, 0) )
		{
			price = model.getRow(i).getPrice();
			if(price != null && price.exists())
			{
				try 
				{
					price.forceDelete();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					return;
				}
			}
			// A row that was never stored has no Price, so it is only dropped from the model.
			model.removeRow(i);
			model.fireTableDataChanged();
		}
	}

	/**
	 * Selects and returns the first model row whose Price equals the given row's Price. A row
	 * without a Price matches nothing, which gives -1.
	 */
	public int markRow(PriceRow row)
	{
		PriceRow row2 = null;
		int index =-1;
		for(int i = 0; i < model.values().size() && index == -1; i++)
		{
			row2 = model.getRow(i);
			if(row2.equals(row))
				index = i;

		}
		setRowSelectionInterval(index, index);
		
        return index;
	}
	public void store() throws Exception
	{
		model.store();
	}
	public boolean dataHasChanged()
	{
		return model.dataHasChanged();
	}
	public void initPopup()
	{
		super.initPopup();
	}
	 public void actionPerformed(ActionEvent e) 
	 {
	    super.actionPerformed(e);

	    String s = e.getActionCommand();
	    
	 }

	public void copyObjectsToClipboard() {}
}
