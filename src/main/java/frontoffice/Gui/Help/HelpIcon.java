/*
 * A clickable help icon label that opens the help page named by helpName in German when clicked.
 * With a DBFactory, openHelp builds a URL from the WEBSERVER and WEBSERVER_PORT system parameters
 * and loads it in a Browser window. Without one, it reads an index.rs resource from the classpath
 * and shows it in a HelpDialog. Either window is owned by the parent frame, else the parent
 * dialog, else the main frame, and is sized from dialogWidth and dialogHeight.
 */
package frontoffice.Gui.Help;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.MainFrame;
import frontoffice.Util.Check;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class HelpIcon extends JLabel {

	String helpName = null;

	DBFactory factory = null;

	JDialog parentDialog = null;

	JFrame parentFrame = null;

	// Breite des Dialogs
	int dialogWidth = 800;

	// Hoehe des Dialogs
	int dialogHeight = 800;

	/**
	 * Konstruktor
	 */
	public HelpIcon(DBFactory factory, String helpName) {
		this(factory, null, helpName, 800, 800);
	}

	public HelpIcon(DBFactory factory, String helpName, int width, int height) {
		this(factory, null, helpName, width, height);
	}

	/**
	 * Konstruktor
	 * 
	 * @param helpName
	 */
	public HelpIcon(DBFactory factory, Object parent, String helpName) {
		this(factory, parent, helpName, 800, 800);
	}

	/**
	 * parent may be a JDialog, a JFrame or null; any other type is ignored, so the help window
	 * falls back to the main frame. Width and height are only stored here and are applied when
	 * openHelp opens its window.
	 */
	public HelpIcon(DBFactory factory, Object parent, String helpName, int width, int height) {
		super(Loader.getDefault().loadPngIcon("help"));
		dialogHeight = height;
		dialogWidth = width;
		if (parent != null) {
			if (parent instanceof JDialog) {
				parentDialog = (JDialog) parent;
			} else if (parent instanceof JFrame) {
				parentFrame = (JFrame) parent;
			}
		}
		this.factory = factory;
		this.helpName = helpName;
		this.setToolTipText("Hinweis");
		// jbInit registers the click listener, and each click calls openHelp again, so every click
		// opens a new window.
		jbInit();

	}

	private void jbInit() {
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				openHelp();
			}
		});
	}

	/**
	 * Exceptions from the look-and-feel update are printed rather than thrown.
	 */
	public void updateUI() {
		try {
			super.updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void openHelp() {

		String language = "de";

		// Mit Datenbank wird die Hilfe vom Webserver in einem HTML Browser geoeffnet,
		// sonst aus den Ressourcen in einem HelpDialog

		if (factory != null) {
			try {
				// An empty WEBSERVER value falls back to the local host address from
				// Toolbox.getHost.
				String webServer = SysPara.getStringValue(factory, "WEBSERVER");
				if (Check.isEmpty(webServer)) {
					try {
						webServer = Toolbox.getHost().getHostAddress();
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
				int webServerPort = SysPara.getIntValue(factory, "WEBSERVER_PORT");
				// A port of zero or below becomes 80.
				if (webServerPort < 1) {
					webServerPort = 80;
				}
				Browser browser = null;
				if (parentFrame != null) {
					browser = new Browser(parentFrame, false);
				} else if (parentDialog != null) {
					browser = new Browser(parentDialog, false);
				} else {
					browser = new Browser(MainFrame.getDefault(), false);
				}
				browser.setVisible(true);
				browser.setBounds(100, 100, dialogWidth, dialogHeight);
				browser.loadURL("http://" + webServer + ":" + webServerPort + "/FOHelp/html/help/" + helpName + "/" + language + "/index.html");

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			try {
				// For helpName reports the path is /reports/de/index.rs; the leading slash makes
				// getResourceAsStream look it up from the classpath root.
				String source = "/" + helpName + "/" + language + "/index.rs";
				FODebug.println("Source:" + source);
				InputStream in = this.getClass().getResourceAsStream(source);

				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line = null;
				String text = "";
				while ((line = reader.readLine()) != null) {
					text = text + line;
				}
				HelpDialog d = null;
				if (parentFrame != null) {
					d = new HelpDialog(parentFrame);
				} else if (parentDialog != null) {
					d = new HelpDialog(parentDialog);
				} else {
					d = new HelpDialog(MainFrame.getDefault());
				}
				// The dialog loads the page from the resource URL itself and is kept above other
				// windows.
				d.setURL(this.getClass().getResource(source));
				d.setAlwaysOnTop(true);
				d.setBounds(100, 100, dialogWidth, dialogHeight);
				d.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


	}

	/**
	 * @param parent
	 */
	public void setParent(JDialog parent) {
		// Only parentDialog is set, so a parent frame given to the constructor still takes
		// precedence in openHelp.
		this.parentDialog = parent;
	}

	/**
	 * @return
	 */
	public int getDialogHeight() {
		return dialogHeight;
	}

	/**
	 * @param dialogHeight
	 */
	public void setDialogHeight(int dialogHeight) {
		// Takes effect on the next openHelp call.
		this.dialogHeight = dialogHeight;
	}
}
