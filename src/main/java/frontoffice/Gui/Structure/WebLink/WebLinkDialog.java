/*
 * Builds a modal dialog that turns a chosen user, the current structure and a server address into
 * one link URL, and lets that URL be copied to the clipboard. The MainFrame constructor stores the
 * structure and its DBFactory, lays out the absolutely positioned components through lazily
 * created getters, and then lets init fill the server field from system parameters. Picking a
 * user, pressing Enter in the server field or leaving that field all call generate, which rebuilds
 * the URL. After a successful build, save writes the server text to WEB_LINK_SERVER, so the next
 * dialog starts with it.
 */
package frontoffice.Gui.Structure.WebLink;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODebug;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Security.SingleUserDialog;
import frontoffice.Main;
import frontoffice.Util.AESCrypt;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.data.json.impl.JSONObject;

public class WebLinkDialog extends JDialog implements ClipboardOwner {
	Structure structure = null;
	private JPanel panel;
	private JLabel lblNewLabel;
	private JTextField jTFUser;
	private JButton bSelectUser;
	/**
	 * Null until a user is picked in selectUser; while it is null, generate leaves the URL pane
	 * empty.
	 */
	DBUser dbUser = null;
	private JLabel lblNewLabel_1;
	private JTextField jTFServer;
	DBFactory factory = null;
	private JEditorPane jTFURL;
	private JButton bCopy;

	public WebLinkDialog(MainFrame frame, Structure structure) {
		super(frame, "Web-Link", true);

		this.structure = structure;
		factory = structure.getDBFactory();
		// jbInit creates every component first; generate and save read the jTFServer field
		// directly rather than through its getter, so the field must exist before init or any
		// listener runs.
		jbInit();

		init();
	}

	/**
	 * Starts the dialog on the event dispatch thread with the no-argument constructor, which only
	 * builds the layout; no structure, factory or server text is loaded.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					WebLinkDialog dialog = new WebLinkDialog();
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public WebLinkDialog() {
		// Only the layout is built; init is not called, so the server field starts empty.
		jbInit();

	}

	private void jbInit() {
		setBounds(100, 100, 674, 495);
		this.getContentPane().add(getPanel(), BorderLayout.CENTER);
	}

	/**
	 * With a null layout every child is placed by its own setBounds. Each getter creates its
	 * component once and returns the same instance on later calls.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(null);
			panel.add(getLblNewLabel());
			panel.add(getJTFUser());
			panel.add(getBSelectUser());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFServer());
			panel.add(getJTFURL());
			panel.add(getBCopy());
		}
		return panel;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Benutzer:");
			lblNewLabel.setBounds(28, 34, 63, 25);
		}
		return lblNewLabel;
	}

	protected JTextField getJTFUser() {
		if (jTFUser == null) {
			jTFUser = new JTextField();
			jTFUser.setEditable(false);
			jTFUser.setBounds(113, 32, 214, 28);
			jTFUser.setColumns(10);
		}
		return jTFUser;
	}

	protected JButton getBSelectUser() {
		if (bSelectUser == null) {
			bSelectUser = new JButton("Auswahl");
			bSelectUser.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					selectUser();
				}
			});
			bSelectUser.setBounds(337, 32, 136, 28);
		}
		return bSelectUser;
	}

	/**
	 * Shows the SingleUserDialog and then reads its chosen user. A null result clears both the
	 * text field and dbUser, so the following generate blanks the URL. Any exception is only
	 * printed, and the previous user stays in place.
	 */
	void selectUser() {
		try {
			SingleUserDialog dialog;
			dialog = new SingleUserDialog(structure.getDBFactory(), Main.getMainFrame(), "Benutzer", true);
			dialog.pack();
			// The chooser's left edge is put at the main frame's horizontal centre, 20 pixels
			// higher, 400 wide, keeping the frame's height; for a frame at x=100 with width 800, x
			// becomes 500.
			Rectangle r = Main.getMainFrame().getBounds();
			r.x += (int) (r.getWidth() / 2.0);
			r.y -= 20;
			r.width = 400;
			dialog.setBounds(r);
			dialog.setVisible(true);

			DBUser u = dialog.getDBUser();
			if (u != null) {
				getJTFUser().setText(u.getName());
				dbUser = u;
			} else {
				getJTFUser().setText("");
				dbUser = null;
			}

			generate();

		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Server:");
			lblNewLabel_1.setBounds(28, 71, 55, 16);
		}
		return lblNewLabel_1;
	}

	protected JTextField getJTFServer() {
		if (jTFServer == null) {
			jTFServer = new JTextField();
			// Losing focus and pressing Enter both regenerate, so an edited server takes effect
			// without a separate button.
			jTFServer.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					generate();
				}
			});
			jTFServer.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyReleased(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
						generate();
					}
				}
			});
			jTFServer.setBounds(113, 65, 214, 28);
			jTFServer.setColumns(10);
		}
		return jTFServer;
	}

	/**
	 * Stores the field text as typed, without trimming; failures are only printed. It is called
	 * from generate only after a URL has been built.
	 */
	public void save() {
		try {
			SysPara.setValue(factory, "WEB_LINK_SERVER", jTFServer.getText());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void init() {
		try {
			String server = SysPara.getStringValue(factory, "WEB_LINK_SERVER");
			if (server == null || server.length() == 0) {
				server = "https://" + Toolbox.nvl(SysPara.getStringValue(factory, "WEBSERVER")).trim();
			}

			if (!server.toLowerCase().startsWith("http")) {
				server = "https://" + server;
			}

			getJTFServer().setText(server);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void generate() {
		try {
			// No user or an empty server field gives an empty URL pane and skips save.
			if (dbUser == null || jTFServer.getText().length() == 0) {
				getJTFURL().setText("");
				return;
			}

			// The payload holds the user's login, password and the structure id, serialized as
			// JSON text.
			JSONObject o = new JSONObject();
			o.put("user", dbUser.getLogin());
			o.put("password", dbUser.getPassword());
			o.put("structureid", structure.getid());
			String j = o.toJSONString();

			// The JSON is encrypted with AESCrypt, whose second argument is what
			// DBTool.simpleDecrypt returns for a fixed constant. The result is URL-encoded as
			// UTF-8 so that characters reserved in a query string survive as the pLink value.
			String par = URLEncoder.encode(AESCrypt.encrypt(j, DBTool.simpleDecrypt("PWD_227242168246252246241224232224")),
					StandardCharsets.UTF_8.toString());

			String s = getJTFServer().getText().trim();
			if (s.endsWith("/")) {
				s = s.substring(0, s.length() - 1);
			}

			String u = s + "/FOWeb/servlet/objectdirect?pLink=" + par;

			// Only the base path is logged, not the pLink parameter.
			FODebug.p("U: " + s + "/FOWeb/servlet/objectdirect");
			getJTFURL().setText(u);
			// Persisting here means only a server that produced a URL is stored.
			save();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JEditorPane getJTFURL() {
		if (jTFURL == null) {
			jTFURL = new JEditorPane();
			jTFURL.setBounds(28, 124, 601, 114);
		}
		return jTFURL;
	}

	/**
	 * Copies the selected part of the URL pane if there is one, otherwise its whole text. The
	 * dialog registers itself as clipboard owner, and lostOwnership does nothing.
	 */
	public void copyToClipboard() {
		Clipboard c = this.getToolkit().getSystemClipboard();
		String text = getJTFURL().getSelectedText();
		if (text == null || text.length() == 0) {
			text = getJTFURL().getText();
		}

		StringSelection s = new StringSelection(text);
		c.setContents(s, this);

	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	protected JButton getBCopy() {
		if (bCopy == null) {
			bCopy = new JButton("Copy");
			bCopy.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					copyToClipboard();
				}
			});
			bCopy.setBounds(28, 250, 90, 28);
		}
		return bCopy;
	}
}
