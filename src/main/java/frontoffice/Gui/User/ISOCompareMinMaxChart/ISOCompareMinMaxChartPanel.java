/*
 * Hosts one chart's settings in a four-tab pane: parameters, object sources, an example and user
 * assignment, each built lazily by its getter on first use. init prepares the source tab, and save
 * hands the save on to the parameter tab first and then to the source tab.
 */
package frontoffice.Gui.User.ISOCompareMinMaxChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOCompareMinMaxChartPanel  extends BasicParaPanel {
	private static final long serialVersionUID = 1465412151554L;
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOCompareMinMaxChartParaPanel barChartParaPanel;

	public ISOCompareMinMaxChartPanel() {
	}

	public ISOCompareMinMaxChartPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}

	@Override
	public void jbInit() {
		setLayout(new BorderLayout(0, 0));
		// Added without a constraint, so BorderLayout puts the tabs in the center, where they fill
		// the whole panel.
		add(getTabbedPane());

	}

	public void init() {
		try {
			getUserSourcePanel().init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void save() {
		// Both saves share one try, so if the parameter panel throws, the source panel is not
		// saved and the error is only printed.
		try {
			getBarChartParaPanel().save();
			getUserSourcePanel().save();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Parameter", null, getBarChartParaPanel(), null);
			tabbedPane.addTab("Objekte", null, getUserSourcePanel(), null);

			// The example and user tabs come from inherited getters.
			tabbedPane.addTab("Beispiel", null, getExamplePanel(), null);

			tabbedPane.addTab("Benutzer", null, getSecLocationPanel(), null);
		}
		return tabbedPane;
	}

	protected UserSourcePanel getUserSourcePanel() {
		if (userSourcePanel == null) {
			userSourcePanel = new UserSourcePanel(userViewPanel);
		}
		return userSourcePanel;
	}

	protected ISOCompareMinMaxChartParaPanel getBarChartParaPanel() {
		if (barChartParaPanel == null) {
			barChartParaPanel = new ISOCompareMinMaxChartParaPanel(
					userViewPanel);
		}
		return barChartParaPanel;
	}
}
