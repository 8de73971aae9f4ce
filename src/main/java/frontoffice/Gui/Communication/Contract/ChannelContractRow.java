/*
 * Holds one editable row linking a channel to a contract, with a name, description and validity
 * period. A row built from a channel and contract starts as INSERT and dirty. A row wrapping an
 * existing ChannelContractRel starts as STORED and clean. Every setter marks the row dirty and
 * turns STORED into UPDATE. store writes only dirty rows that are not STORED, first creating the
 * relation through the channel if none exists.
 */
package frontoffice.Gui.Communication.Contract;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.System.ErrorHandler;

import java.util.Date;

public final class ChannelContractRow {
  /**
   * Row states; status is 0 only until a constructor sets it.
   */
  public static final int INSERT = 1;
  public static final int UPDATE = 2;
  public static final int STORED = 3;

  Contract contract = null;
  Channel channel = null;
  String name = null;
  String description = null;
  Date fromTime = null;
  Date tillTime = null;
  ChannelContractRel channelContractRel = null;
  int status = 0;
  boolean isDirty = false;

  public ChannelContractRow(Channel channel, Contract contract) {
    this.channel = channel;
    this.contract = contract;

    // With a null contract, name and description stay null. A read failure goes to the
    // ErrorHandler, and the row is still created.
    if (contract != null) {
      try {
        name = contract.getName();
        description = contract.getDescription();
      }
      catch (Exception e) {
        ErrorHandler.getDefault().add(e);
      }
    }

    // New rows are dirty so that store writes them.
    setDirty();
    status = INSERT;
  }

  /**
   * Validity times come as milliseconds. On a read failure the fields stay unset, yet the row
   * still counts as STORED.
   */
  public ChannelContractRow(ChannelContractRel channelContractRel) {
    this.channelContractRel = channelContractRel;

    try {
      channel = channelContractRel.getChannel();
      contract = channelContractRel.getContract();
      name = channelContractRel.getName();
      description = channelContractRel.getDescription();
      fromTime = new Date(channelContractRel.getValidFrom());
      tillTime = new Date(channelContractRel.getValidTill());
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }

    status = STORED;
  }


  public ChannelContractRel getChannelContractRel() {
    return channelContractRel;
  }

  public Channel getChannel(){
    return channel;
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

  public void setValidTill(java.util.Date time) {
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

  /**
   * Both dates must be set, since their getTime values are written. Example: a new row gets its
   * relation from the channel and becomes STORED and clean; a second call does nothing until a
   * setter marks the row dirty.
   */
  public void store() throws Exception {
    if (isDirty && (status != STORED)) {
      if (channelContractRel == null) {
        channelContractRel = channel.createChannelContractRel(getContract());
      }

      channelContractRel.setName(name);
      channelContractRel.setDescription(description);
      channelContractRel.setValidFrom(getValidFrom().getTime());
      channelContractRel.setValidTill(getValidTill().getTime());
      channelContractRel.store();
      status = STORED;
      isDirty = false;
    }
  }

  /**
   * Overloads rather than overrides Object.equals, so collections do not use it. Only the
   * contracts are compared, so two rows for the same contract with different periods count as
   * equal.
   */
  public boolean equals(ChannelContractRow row) {
    boolean ret = false;
    //Zeilen ohne zugeordneten Vertrag gelten nie als gleich
    if(contract != null && row.getContract() != null) {
    	ret = contract.equals(row.getContract());
    }
    return ret;
  }
}
