package frontoffice.Gui.FXBrowser;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import netscape.javascript.JSObject;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Browser window with a JavaFX WebView. A page can hand a value back to the program: the window
 * object of every loaded page carries the member "browserGate" (a BrowserGate), whose
 * setVariable(value) reaches the listener set with setListener. setView passes a map position to
 * the page's JavaScript function setView(latitude, longitude) once the page is loaded. With
 * showAddress the window shows the address of the current page above it.
 */
public class Browser extends JDialog {
	private static final long serialVersionUID = -2230841725983386015L;

	JFXPanel jfxPanel = new JFXPanel();
	JTextField jTFAddress = new JTextField();
	WebEngine engine = null;
	BrowserListener listener = null;
	boolean showAddress = false;
	Double latitude = null;
	Double longitude = null;
	BrowserGate browserGate = null;

	public Browser(Frame owner, boolean showAddress) {
		super(owner, false);
		this.showAddress = showAddress;
		jbInit();
	}

	public Browser(Dialog owner, boolean showAddress) {
		super(owner, false);
		this.showAddress = showAddress;
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(jfxPanel, BorderLayout.CENTER);
		if (showAddress) {
			jTFAddress.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					loadURL(jTFAddress.getText().trim());
				}
			});
			getContentPane().add(jTFAddress, BorderLayout.NORTH);
		}
		// The view, the engine and the scene must be built on the JavaFX thread.
		Platform.setImplicitExit(false);
		Platform.runLater(() -> {
			WebView view = new WebView();
			engine = view.getEngine();
			engine.getLoadWorker().stateProperty().addListener((o, oldState, state) -> {
				if (state == Worker.State.SUCCEEDED) {
					pageLoaded();
				}
			});
			engine.titleProperty().addListener((o, oldTitle, title) -> SwingUtilities.invokeLater(() -> setTitle(title)));
			engine.locationProperty().addListener((o, oldLocation, location) -> SwingUtilities.invokeLater(() -> jTFAddress.setText(location)));
			jfxPanel.setScene(new Scene(view));
		});
	}

	/** Runs on the JavaFX thread after each page load. */
	void pageLoaded() {
		JSObject window = (JSObject) engine.executeScript("window");
		browserGate = new BrowserGate(this);
		window.setMember("browserGate", browserGate);
		if (latitude != null && longitude != null) {
			engine.executeScript("if (typeof setView == 'function') setView(" + latitude + "," + longitude + ");");
		}
	}

	/** Loads the page; may be called from any thread. */
	public void loadURL(final String url) {
		Platform.runLater(() -> engine.load(url));
	}

	public void setListener(BrowserListener listener) {
		this.listener = listener;
	}

	/** The map position handed to the next loaded page. */
	public void setView(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Called by the page through the BrowserGate; passes the value on in the Swing thread. */
	public void changeJSValue(final String value) {
		if (listener != null) {
			SwingUtilities.invokeLater(() -> listener.browserValueChanged(value));
		}
	}
}
