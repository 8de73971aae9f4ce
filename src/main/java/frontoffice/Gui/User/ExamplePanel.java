/*
 * Shows an HTML example page for a user view type in a read-only editor pane inside a scroll pane,
 * with an optional "Beispiel:" header. The constructor builds the layout first and then loads the
 * page on a low-priority background thread, so the content appears after construction returns. The
 * page address is built from the WEBSERVER and WEBSERVER_PORT system parameters and the type's
 * demo name.
 */
package frontoffice.Gui.User;

import frontoffice.Database.FODebug;
import frontoffice.Database.SysPara;
import frontoffice.Database.User.UserViewType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ExamplePanel extends JPanel {

	private JScrollPane scrollPane;
	private JEditorPane editorPane;

	UserViewType userViewType = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private JPanel panel;

	private JLabel lblNewLabel;

	/**
	 * Must be set before jbInit runs, because jbInit reads it to decide whether to add the header.
	 */
	boolean headerActive = false;

	public ExamplePanel(UserViewType userViewType, boolean headerActive) {

		this.headerActive = headerActive;
		this.userViewType = userViewType;

		jbInit();

		// init runs on this thread rather than on the Swing event thread.
		Thread t = new Thread() {

			@Override
			public void run() {
				ExamplePanel.this.init();
			}
		};
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

	}

	public void init() {
		try {
			String webServer = SysPara.getStringValue(userViewType.getDBFactory(), "WEBSERVER");

			// If no web server is configured or the type has no demo name, the viewport is emptied
			// so that no page is shown.
			if (webServer == null || webServer.length() <= 0 || userViewType.getDemoName() == null) {
				invalidate();
				getScrollPane().getViewport().removeAll();
				validate();
			} else {
				int webServerPort = SysPara.getIntValue(userViewType.getDBFactory(), "WEBSERVER_PORT");
				// A port below 1, such as an unset value of 0, falls back to 80.
				if (webServerPort < 1) {
					webServerPort = 80;
				}
				String url = "http://" + webServer + ":" + webServerPort + "/FOHelp/html/Report/" + userViewType.getDemoName() + "/index.html";
				try {
					getEditorPane().setPage(url);
				} catch (Exception e) {
					invalidate();
					getScrollPane().getViewport().removeAll();
					validate();
					FODebug.pe("Message: " + e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
		if (headerActive) {
			add(getPanel(), BorderLayout.NORTH);
		}

	}

	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getEditorPane());
		}
		return scrollPane;
	}

	protected JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
			editorPane.setContentType("text/html");
			editorPane.setEditable(false);
		}
		return editorPane;
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 30));
			// With a null layout the label is placed by its fixed bounds, and the preferred height
			// of 30 keeps the header row visible.
			panel.setLayout(null);
			panel.add(getLblNewLabel());
		}
		return panel;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Beispiel:");
			lblNewLabel.setFont(new Font("Arial", Font.PLAIN, 20));
			lblNewLabel.setBounds(31, 5, 187, 20);
		}
		return lblNewLabel;
	}
}
