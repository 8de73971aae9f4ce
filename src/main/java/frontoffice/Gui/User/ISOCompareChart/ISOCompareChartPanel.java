/*
 * Groups the editors for one user view into four tabs: the parameter panel, the source object
 * panel, and the example and user panels supplied by BasicParaPanel. Both sub-panels owned here
 * are created lazily with the same userViewPanel, and save calls them in turn.
 */
package frontoffice.Gui.User.ISOCompareChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOCompareChartPanel extends BasicParaPanel {

	private static final long serialVersionUID = 1465412151554L;
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOCompareChartParaPanel barChartParaPanel;

	public ISOCompareChartPanel() {
		super();
	}

	public ISOCompareChartPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}

	public void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getTabbedPane());
	}

	/**
	 * Only the source panel needs an explicit init; the parameter panel loads itself in its
	 * constructor.
	 */
	public void init() {
		try {
			getUserSourcePanel().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save() {
		try {
			// The parameter panel catches its own save errors, so the source panel is still saved
			// when that save fails.
			ISOCompareChartParaPanel().save();
			getUserSourcePanel().save();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Parameter", null, ISOCompareChartParaPanel(),
					null);
			tabbedPane.addTab("Objekte", null, getUserSourcePanel(), null);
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

	/**
	 * Shares the class's name; creates the parameter panel on first call and returns the cached
	 * one afterwards.
	 */
	protected ISOCompareChartParaPanel ISOCompareChartParaPanel() {
		if (barChartParaPanel == null) {
			barChartParaPanel = new ISOCompareChartParaPanel(userViewPanel);
		}
		return barChartParaPanel;
	}
}
