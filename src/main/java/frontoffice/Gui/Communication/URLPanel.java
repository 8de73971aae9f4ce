package frontoffice.Gui.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.SysPara;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Util.Check;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * "Web" tab of an object: shows the web address that belongs to it as a link, which opens in the
 * program's browser window. A cost centre has its own address (WebURL); every other object shows
 * the web portal on the server named by the system parameters WEBSERVER and WEBSERVER_PORT.
 */
public class URLPanel extends JPanel {
	private static final long serialVersionUID = 5260944470119370722L;

	DBObject dbObject = null;
	String url = "";
	JLabel lTitle = new JLabel("Web:");
	JLabel lURL = new JLabel();

	public URLPanel() {
		jbInit();
	}

	public URLPanel(DBObject dbObject) {
		this.dbObject = dbObject;
		jbInit();
		init();
	}

	public static URLPanel create(DBObject dbObject) {
		return new URLPanel(dbObject);
	}

	private void jbInit() {
		setLayout(null);
		setPreferredSize(new Dimension(680, 100));
		lTitle.setFont(MyFont.getDefault());
		lTitle.setBounds(10, 20, 60, 20);
		lURL.setFont(MyFont.getDefault());
		lURL.setBounds(70, 20, 600, 20);
		lURL.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lURL.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				openURL();
			}
		});
		add(lTitle);
		add(lURL);
	}

	public void init() {
		try {
			url = getURL(dbObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lURL.setText("<html><a href=\"" + url + "\">" + url + "</a></html>");
	}

	/**
	 * The address of the object: its WebURL for a cost centre with one, else the web portal.
	 */
	public static String getURL(DBObject dbObject) throws Exception {
		if (dbObject instanceof Structure && !Check.isEmpty(((Structure) dbObject).getWebURL())) {
			return ((Structure) dbObject).getWebURL();
		}
		DBFactory factory = dbObject.getDBFactory();
		String webServer = SysPara.getStringValue(factory, "WEBSERVER");
		if (Check.isEmpty(webServer)) {
			webServer = Toolbox.getHost().getHostAddress();
		}
		int webServerPort = SysPara.getIntValue(factory, "WEBSERVER_PORT");
		if (webServerPort < 1) {
			webServerPort = 80;
		}
		return "http://" + webServer.trim() + ":" + webServerPort + "/FOWeb/";
	}

	public void openURL() {
		if (Check.isEmpty(url)) return;
		Browser browser = new Browser(MainFrame.getDefault(), true);
		browser.setVisible(true);
		browser.setBounds(100, 100, 1100, 850);
		browser.loadURL(url);
	}

	public String getURL() {
		return url;
	}
}
