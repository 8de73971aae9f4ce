package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;

/**
 * Called when a connector is selected in or added to the list.
 */
public interface JDBCConnectorListListener {
	/**
	 * Durch Auswahl in der Liste
	 * @param j
	 */
	public void jdbcConnectorChanged(JDBCConnector j);
}
