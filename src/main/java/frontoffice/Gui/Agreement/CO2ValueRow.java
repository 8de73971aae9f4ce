/*
 * Holds an editable copy of one CO2 value for the table and writes it back to the database. A row
 * built from a contract starts as INSERT, and a row built from a stored CO2Value starts as STORED
 * and clean. Every setter marks the row dirty and turns STORED into UPDATE. store writes only
 * dirty rows that are not STORED, creating the CO2Value through the contract on the first save.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.CO2Value;
import frontoffice.Database.Agreement.Contract;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Repraesentiert einen CO2Value innerhalb der GUI 
 */

public final class CO2ValueRow  {

	public final static int INSERT = 1;
	public final static int UPDATE = 2;
	public final static int STORED = 3;
	Contract contract = null;
	String name = null;
	String description = null;
	Date validFrom = null;
	BigDecimal value = null;
	CO2Value co2Value = null;
	/**
	 * Stays 0 only until a constructor sets INSERT or STORED.
	 */
	int status = 0;
	boolean isDirty = false;

	public CO2ValueRow(Contract contract) {
		this.contract = contract;
		if (contract != null) {
			try {
				// For a medium whose unit is "kWh" this gives "Euro pro kWh". If the lookup
				// throws, name and description stay null, but the row is still a dirty INSERT.
				name = "Euro pro " + contract.getContractGroup().getMedium().getUnit();
				description = contract.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The status is still 0 here, so setDirty only sets the flag, and INSERT is assigned
		// afterwards.
		setDirty();
		status = INSERT;
	}

	public CO2ValueRow(CO2Value co2Value) {
		this.co2Value = co2Value;
		try { 
			this.contract = co2Value.getContract();
			name = co2Value.getName();
			description = co2Value.getDescription();
			// Going through the string form gives the BigDecimal the printed decimal digits of the
			// stored value.
			value = new BigDecimal(String.valueOf(co2Value.getValue()));
			validFrom = new Date(co2Value.getValidFrom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A loaded row is not dirty, so it does not count as a change until a setter is called.
		status = STORED;
	}

	public CO2Value getCO2Value() {
		return co2Value;
	}

	public Contract getContract() {
		return contract;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date time) {
		this.validFrom = time;
		setDirty();
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal price) {
		this.value = price;
		setDirty();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setDirty();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		setDirty();
	}

	protected void setDirty() {
		isDirty = true;
		if (status == STORED)
			status = UPDATE;
	}

	public boolean isDirty() {
		return isDirty;
	}
	public void store() throws Exception {
		// INSERT and UPDATE rows are written only when dirty. getValidFrom must not be null here,
		// and createNew always sets it for new rows.
		if (isDirty && (this.status != STORED)) {
			if (co2Value == null)
				co2Value = contract.createCO2Value();
			co2Value.setName(name);
			co2Value.setDescription(description);
			co2Value.setValidFrom(getValidFrom().getTime());
			// A missing value is stored as 0.0.
			if (value != null)
				co2Value.setValue(value.doubleValue());
			else
				co2Value.setValue(0.0);
			co2Value.store();
			status = STORED;
			isDirty = false;
		}
	}
	/**
	 * Rows match only when both wrap a CO2Value and those are equal, so a row that was never
	 * stored matches no row, not even itself.
	 */
	public boolean equals(CO2ValueRow row) {
		boolean ret = false;
		if (this.co2Value != null && row.getCO2Value() != null)
			ret = (co2Value.equals(row.getCO2Value()));
		return ret;
	}

}
