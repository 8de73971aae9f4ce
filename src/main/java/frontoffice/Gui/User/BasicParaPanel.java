/*
 * Abstract base for a user view's parameter panels. The constructor that takes a UserViewPanel
 * copies the frame, view, location data and DB factory from that panel before calling the
 * subclass's jbInit, so these fields are filled when the layout is built. The example panel and
 * the location panel are each created on first request and then reused.
 */
package frontoffice.Gui.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.User.UserView;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.User.SecLocation.SecLocationPanel;

import javax.swing.JPanel;

public abstract class BasicParaPanel extends JPanel {

	private static final long serialVersionUID = 146541215554L;

	ExamplePanel examplePanel = null;
	SecLocationPanel secLocationPanel = null;

	protected UserViewPanel userViewPanel = null;
	protected UserView userView = null;
	protected UserViewFrame userViewFrame = null;
	protected DBUserLocation dbUserLocation = null;
	protected DBFactory factory = null;
	protected int id = 0;

	/**
	 * Counter shared by all instances, used to give each panel built from a UserViewPanel its own
	 * id.
	 */
	static int mid = 0;

	protected PanelControl panelControl = null;

	/**
	 * Leaves every context field null and id 0, so a subclass's jbInit must not rely on them here.
	 */
	public BasicParaPanel() {

		jbInit();

	}

	public BasicParaPanel(UserViewPanel userViewPanel) {

		// Each panel built this way takes the next counter value as its id: the first gets 1, the
		// second 2.
		mid++;
		this.id = mid;

		this.userViewPanel = userViewPanel;
		this.userViewFrame = this.userViewPanel.getUserViewFrame();

		this.userView = this.userViewPanel.getUserView();
		if (this.userView != null) {
			this.dbUserLocation = this.userView.getDBUserLocation();
		}
		this.factory = this.userView.getDBFactory();

		// jbInit runs from this superclass constructor, so by Java rules the subclass's own field
		// initializers have not run yet when it executes.
		jbInit();

	}

	public abstract void jbInit();

	public abstract void save();

	/**
	 * Needs userView to be set; the example panel is built without its header.
	 */
	protected ExamplePanel getExamplePanel() {
		if (examplePanel == null) {
			examplePanel = new ExamplePanel(userView.getUserViewType(), false);
		}
		return examplePanel;
	}

	protected SecLocationPanel getSecLocationPanel() {
		if (secLocationPanel == null) {
			secLocationPanel = new SecLocationPanel(userViewPanel);
		}
		return secLocationPanel;
	}

}
