package frontoffice.Gui.Update;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UpdateURLFrame extends JFrame {

	private JPanel contentPane;
	private JPanel panel;
	private JLabel lblNewLabel;
	private JButton btnNewButton;
	private JLabel lLink;
	DBFactory factory = null;
	/**
	 * Stays null until init finds a configured server; callLink builds its URI from it.
	 */
	String link = null;
	private JLabel lblNewLabel_1;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UpdateURLFrame frame = new UpdateURLFrame(TestFactory.getFactory());
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public UpdateURLFrame(DBFactory factory) {
		super("Update");
		this.factory = factory;
		// jbInit must run first, so init can write the link into the label that getPanel has
		// already created.
		jbInit();
		init();
		// Without a configured server there is nothing to link to, so the frame releases its
		// resources right away.
		if (link == null) {
			dispose();
		}
	}

	public void init() {
		try {
			String webServer = SysPara.getStringValue(factory, "WEBSERVER");
			if (webServer != null && webServer.length() > 0) {
				int webServerPort = SysPara.getIntValue(factory, "WEBSERVER_PORT");
				if (webServerPort < 1) {
					webServerPort = 80;
				}
				link = "http://" + webServer + ":" + webServerPort + "/frontoffice";
				getLLink().setText(link);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 204);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanel(), BorderLayout.CENTER);
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// Null layout: each child positions itself through setBounds in its own getter.
			panel.setLayout(null);
			panel.add(getLblNewLabel());
			panel.add(getBtnNewButton());
			panel.add(getLLink());
			panel.add(getLblNewLabel_1());
		}
		return panel;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Bitte installieren Sie die aktuelle Version.");
			lblNewLabel.setBounds(24, 38, 327, 14);
		}
		return lblNewLabel;
	}

	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Downloadseite aufrufen");
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					callLink();
				}
			});
			btnNewButton.setBounds(24, 109, 219, 23);
		}
		return btnNewButton;
	}

	protected JLabel getLLink() {
		if (lLink == null) {
			lLink = new JLabel("");
			lLink.setBounds(76, 60, 338, 20);
		}
		return lLink;
	}

	/**
	 * Opens link in the default browser; a failure to launch or a malformed link is only printed.
	 */
	public void callLink() {
		try {
			Desktop.getDesktop().browse(new URI(link));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("URL:");
			lblNewLabel_1.setBounds(24, 63, 46, 14);
		}
		return lblNewLabel_1;
	}
}
