package frontoffice.Database.Communication;

import frontoffice.Database.DBObjectList;

import java.util.ArrayList;

/**
 * Ein M-Bus-Zähler, wie ihn der M-Bus-Baum anzeigt.
 */
public interface IMBusDevice {

	public String getName();

	public String getDescription();

	public int getCounterNr();

	public DBObjectList<MBusData> mBusData(long timeStamp) throws Exception;

	public ArrayList<MBusData> mBusDataHeader(long from, long till) throws Exception;

	public void reloadmBusDataHeader();
}
