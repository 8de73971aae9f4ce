/*
 * Holds one editable price line and tracks whether it must be written back. A row built from a
 * contract starts as INSERT and dirty, and a row built from a stored Price starts as STORED and
 * clean. Any setter marks the row dirty and turns STORED into UPDATE. store then creates or
 * updates the Price and sets the row back to STORED.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.Price;

import java.math.BigDecimal;
import java.util.Date;

public final class PriceRow
{
	public static final int INSERT  = 1; 
	public static final int UPDATE  = 2; 
	public static final int STORED = 3;
	
	Contract contract = null;
	String name = null;
	String description = null;
	Date validFrom = null;
	Integer type = null;
	BigDecimal  value = null;
	Price price = null;
	int status = 0;
	boolean isDirty = false;
	public PriceRow(Contract contract)
	{
		this.contract = contract;
		if(contract!= null)
			try 
			{
				this.name = "Euro pro " + contract.getContractGroup().getMedium().getUnit();
				this.description = contract.getDescription();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		setDirty();
		status = INSERT;
	}
	public PriceRow(Price price)
	{
		this.price = price;
		try 
		{
			this.contract = price.getContract();
			this.name = price.getName();
			this.description = price.getDescription();
			// Converting through the string keeps the double's short decimal form, so 0.1 becomes
			// BigDecimal 0.1 rather than its full binary expansion.
			this.value = new BigDecimal(String.valueOf(price.getValue()));
			this.validFrom = new Date(price.getValidFrom());
			this.type = new Integer(price.getType());
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		status = STORED;
	}
	public Price getPrice() { return price;}
	public Contract getContract() { return contract;}
	public Date getValidFrom() { return validFrom;}
	public void setValidFrom(Date time){ this.validFrom = time; setDirty();}
	public BigDecimal getValue() {return value;}
	public void setValue(BigDecimal value) {this.value = value;setDirty();}
	public Integer getType() {return type;}
	public void setType(Integer type) {this.type = type; setDirty();}
	public String getName(){return name;}
	public void setName(String name) {this.name = name;setDirty();}
	public String getDescription() {return description;}
	public void setDescription(String description) {this.description = description; setDirty();}

	/**
	 * An INSERT row stays INSERT here, so a row created from a contract still creates a new Price
	 * on its first store.
	 */
	protected void setDirty() 
	{
		isDirty = true;
		if(status == STORED)
			status = UPDATE;
	}
	public boolean isDirty() { return isDirty;}
	public void store() throws Exception 
	{

		// validFrom must be set before this runs, because its time is read without a null check. A
		// null value is stored as 0.0.
		if(isDirty && (status != STORED))
		{
			if(price == null)
				price = contract.createPrice();

				price.setName(name);

				price.setDescription(description);
				price.setValidFrom(getValidFrom().getTime());
				
				price.setType(type);

				if(value != null)
					price.setValue(value.doubleValue());
				else
					price.setValue(0.0);
				price.store();
				status = STORED;
				isDirty = false;

		}
	}
	/**
	 * Overloads Object.equals rather than overriding it. A row without a Price, such as an unsaved
	 * new row, never equals anything.
	 */
	public boolean equals(PriceRow row)
	{
		boolean ret = false;
		if(price != null && row.getPrice() != null)
			ret = price.equals(row.getPrice());
		return ret;

	}
}
