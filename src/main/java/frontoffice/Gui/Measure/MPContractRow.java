/*
 * One table row linking a MeasurePos to a Contract, with name, description and validity range,
 * backed by an MPContractRel once stored. A row built from a contract starts dirty with status
 * INSERT. A row loaded from an existing link starts clean with status STORED. Each setter marks
 * the row dirty and moves STORED to UPDATE. store writes the fields, creating the link on first
 * use, then returns to STORED.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.System.ErrorHandler;

import java.util.Date;

public final class MPContractRow {
  /**
   * Status values; 0 appears only before a constructor assigns one.
   */
  public final static int INSERT = 1;
  public final static int UPDATE = 2;
  public final static int STORED = 3;

  Contract contract = null;
  MeasurePos measurePos = null;
  String name = null;
  String description = null;
  Date fromTime = null;
  Date tillTime = null;
  MPContractRel mpContractRel = null;
  int status = 0;
  boolean isDirty = false;

  public MPContractRow(MeasurePos measurePos, Contract contract) {
    this.measurePos = measurePos;
    this.contract = contract;
    if (contract != null) {
      try {
        name = contract.getName();
        description = contract.getDescription();
      } catch (Exception e) {
        ErrorHandler.getDefault().add(e);
      }
    }

    // Status is still 0 here, so setDirty only sets the flag; INSERT is assigned next.
    setDirty();
    status = INSERT;
  }

  public MPContractRow(MPContractRel mpContractRel) {
    this.mpContractRel = mpContractRel;
    try {
      // A load failure goes to ErrorHandler. Fields read before it keep their values, and the row
      // is still marked STORED.
      measurePos = mpContractRel.getMeasurePos();
      contract = mpContractRel.getContract();
      name = mpContractRel.getName();
      description = mpContractRel.getDescription();
      fromTime = new Date(mpContractRel.getValidFrom());
      tillTime = new Date(mpContractRel.getValidTill());
    } catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
    status = STORED;
  }

  public MPContractRel getMPContractRel() {
    return mpContractRel;
  }
  public MeasurePos getMeasurePos() {
    return measurePos;
  }
  public Contract getContract() {
    return contract;
  }
  public Date getValidFrom() {
    return fromTime;
  }
  public void setValidFrom(Date time) {
    fromTime = time;
    setDirty();
  }
  public Date getValidTill() {
    return tillTime;
  }
  public void setValidTill(Date time) {
    tillTime = time;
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
  public void store() throws Exception {
    // Clean or already stored rows are skipped, so repeated calls write once. Both dates must be
    // set first, because their times are read without a null check.
    if (isDirty && status != STORED) {
      if (mpContractRel == null) {
        mpContractRel = measurePos.createMPContractRel(getContract());
      }

      mpContractRel.setName(name);
      mpContractRel.setDescription(description);
      mpContractRel.setValidFrom(getValidFrom().getTime());
      mpContractRel.setValidTill(getValidTill().getTime());
      mpContractRel.store();
      status = STORED;
      isDirty = false;
    }
  }
  /**
   * An overload, not an override of Object.equals. Rows match only when both contracts are
   * non-null and equal, so rows without contracts never match.
   */
  public boolean equals(MPContractRow row) {
    boolean ret = false;
    if (contract != null && row.getContract() != null) {
      ret = contract.equals(row.getContract());
    }
    return ret;
  }
}
