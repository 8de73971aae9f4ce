package frontoffice.Database.Communication;

import frontoffice.Database.DBObjectList;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Die Werte mehrerer Kanäle als Tabelle: eine Zeile je Zeitstempel, eine Spalte je Kanal.
 */
public class DataTable {

	private DBObjectList<Channel> channelList = null;
	private TreeMap<Long, DataTableRow> map = new TreeMap<Long, DataTableRow>();

	public DataTable(DBObjectList<Channel> channelList) {
		this.channelList = channelList;
	}

	public DBObjectList<Channel> getChannelList() {
		return channelList;
	}

	/** Zeilen nach Zeitstempel */
	public TreeMap<Long, DataTableRow> getMap() {
		return map;
	}

	/** Die Zeilen nach Zeit sortiert */
	public ArrayList<DataTableRow> list() {
		return new ArrayList<DataTableRow>(map.values());
	}
}
