/*
 * Holds one editable table row for a tariff linked to a contract, keeping name, description,
 * validity dates and calendar until store() writes them to the link. A row built from a tariff
 * creates a new link through the contract and starts as INSERT; a row built from an existing link
 * starts as STORED. Any setter marks the row dirty and turns STORED into UPDATE, and store()
 * writes only dirty rows that are not STORED.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Common.DBCalendar;

import java.util.Date;

public final class ContractTariffRow {
    public final static int INSERT = 1;
    public final static int UPDATE = 2;
    public final static int STORED = 3;
    Contract contract = null;
    Tariff tariff = null;
    DBCalendar dbCalendar = null;
    String name = null;
    String description = null;
    Date fromTime = null;
    Date tillTime = null;
    ContractTariffRel contractTariffRel = null;
    int status = 0;
    boolean isDirty = false;
    public ContractTariffRow(Contract contract, Tariff tariff) {
        this.contract = contract;
        this.tariff = tariff;
        // With a null tariff no link is created, so contractTariffRel stays null, while store()
        // needs it.
        if (tariff != null) {
            try {
                contractTariffRel = contract.createContractTariffRel(tariff);
                name = tariff.getName();
                description = tariff.getDescription();
                contractTariffRel.setName(name);
                contractTariffRel.setDescription(description);
                dbCalendar = contractTariffRel.getDBCalendar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // status is still 0 here, so setDirty only sets the flag, and INSERT is assigned on the
        // next line.
        setDirty();
        status = INSERT;
    }
    /**
     * Loads the values from a stored link without marking the row dirty; if a getter throws, the
     * fields after it stay null.
     */
    public ContractTariffRow(ContractTariffRel contractTariffRel) {
        this.contractTariffRel = contractTariffRel;
        try {
            tariff = contractTariffRel.getTariff();
            dbCalendar = contractTariffRel.getDBCalendar();
            name = contractTariffRel.getName();
            description = contractTariffRel.getDescription();
            fromTime = new Date(contractTariffRel.getValidFrom());
            tillTime = new Date(contractTariffRel.getValidTill());
        } catch (Exception e) {
            e.printStackTrace();
        }
        status = STORED;
    }

    public ContractTariffRel getContractTariffRel() {
        return contractTariffRel;
    }

    public Tariff getTariff() {
        return tariff;
    }

    public DBCalendar getDBCalendar() {
        return dbCalendar;
    }

    public void setDBCalendar(DBCalendar dbCalendar) {
        this.dbCalendar = dbCalendar;
        setDirty();
    }

    public Date getValidFrom() {
        return fromTime;
    }

    public void setValidFrom(Date time) {
        this.fromTime = time;
        setDirty();
    }

    public Date getValidTill() {
        return tillTime;
    }

    public void setValidTill(Date time) {
        this.tillTime = time;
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
        if (status == STORED) {
            status = UPDATE;
        }
    }

    public boolean isDirty() {
        return isDirty;
    }

    /**
     * Needs the link and both dates to be set; for a new row, validFrom and validTill stay null
     * until they are set after construction. If the link's store throws, the row stays dirty and
     * is not marked STORED.
     */
    public void store() throws Exception {
        if (isDirty && status != STORED) {
            contractTariffRel.setName(name);
            contractTariffRel.setDescription(description);
            contractTariffRel.setValidFrom(getValidFrom().getTime());
            contractTariffRel.setValidTill(getValidTill().getTime());
            contractTariffRel.setDBCalendar(dbCalendar);
            contractTariffRel.store();
            status = STORED;
            isDirty = false;
        }
    }

    /**
     * Overloads rather than overrides equals: rows match when both tariffs are non-null and equal,
     * so a row with a null tariff matches no row, not even itself.
     */
    public boolean equals(ContractTariffRow row) {
        boolean ret = false;
        if (tariff != null && row.getTariff() != null) {
            ret = tariff.equals(row.getTariff());
        }
        return ret;
    }
}
