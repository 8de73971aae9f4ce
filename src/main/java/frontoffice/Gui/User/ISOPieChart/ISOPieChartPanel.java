/*
 * Builds a four-tab editor for a user view: parameters, object sources, and example and user tabs
 * from the superclass. Children are created lazily once, so the tabs, init() and save() share the
 * same instances. The view-aware constructor runs init() to load the source tab, and save() writes
 * the parameter tab before the source tab.
 */
package frontoffice.Gui.User.ISOPieChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOPieChartPanel extends BasicParaPanel{

  private static final long serialVersionUID = 1465412151554L;
  
  private JTabbedPane tabbedPane;
  private UserSourcePanel userSourcePanel;
  /**
   * Pie parameter panel shown on the first tab. It shares userViewPanel with the source panel.
   */
  private ISOPieChartParaPanel barChartParaPanel;

	/**
	 * Creates no children and runs no init(); the child panels appear only when a getter is
	 * called.
	 */
	public ISOPieChartPanel(){
		
	}
	
	public ISOPieChartPanel(UserViewPanel userViewPanel){
		super(userViewPanel);
		init();
	}
	 
  public void jbInit() {
		setLayout(new BorderLayout(0, 0));
    add(getTabbedPane());
	}

	public void init() {
		try {
			getUserSourcePanel().init();
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	public void save() {
		try {
			// The parameter panel's save catches its own exceptions, so the source panel is still
			// saved if it fails.
			getBarChartParaPanel().save();
			getUserSourcePanel().save();
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			// Created on the first call only; later calls return the same pane with the same tab
			// order.
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Parameter", null, getBarChartParaPanel(), null);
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

	protected ISOPieChartParaPanel getBarChartParaPanel() {
		if (barChartParaPanel == null) {
			barChartParaPanel = new ISOPieChartParaPanel(userViewPanel);
		}
		return barChartParaPanel;
	}
}
