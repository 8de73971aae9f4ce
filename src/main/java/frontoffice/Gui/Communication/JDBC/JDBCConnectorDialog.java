package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Modal dialog for the JDBC connections (JDBCConnectorPanel). After it is closed,
 * getJDBCConnector returns the connector selected last, so a caller can pick it up.
 */
public class JDBCConnectorDialog extends JDialog {
	private static final long serialVersionUID = -1849227400364713512L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	DBFactory factory = null;
	JDBCConnector jdbcConnector = null;

	public JDBCConnectorDialog(Frame owner, DBFactory factory) {
		super(owner, res.getString("jdbcverbindungen"), true);
		this.factory = factory;
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JDBCConnectorPanel(this), BorderLayout.CENTER);
	}

	public DBFactory getFactory() {
		return factory;
	}

	public JDBCConnector getJDBCConnector() {
		return jdbcConnector;
	}

	public void setJDBCConnector(JDBCConnector jdbcConnector) {
		this.jdbcConnector = jdbcConnector;
	}
}
