package frontoffice.Gui.User;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.ContainerHandler;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Window of the web cockpit views: holds a UserViewPanel, which edits the user views of a user
 * location. The panels inside use it as the owner of their dialogs.
 */
public class UserViewFrame extends JFrame {

	private static final long serialVersionUID = -2650713340260950211L;

	DBFactory factory = null;
	UserViewPanel userViewPanel = null;

	public UserViewFrame(DBFactory factory) {
		this.factory = factory;
		// Unregisters the frame from the ContainerHandler when the window is closed by the user.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (ContainerHandler.getDefault() != null) {
					ContainerHandler.getDefault().remove(UserViewFrame.this);
				}
			}
		});
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setTitle("Web-Cockpit");
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout());
		// The panel reads the factory from this frame, so it is built after the factory is set.
		userViewPanel = new UserViewPanel(this);
		this.getContentPane().add(userViewPanel, BorderLayout.CENTER);
	}

	public DBFactory getFactory() {
		return factory;
	}
}
