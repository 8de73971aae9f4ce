/*
 * Builds the settings editor for an ISO comparison bar chart view. Its tabs are "Parameter" (an
 * ISOCompareBarChartParaPanel), "Objekte" (a UserSourcePanel), and two tabs from inherited
 * getters. Each child panel is created lazily and cached, so the tabs, init and save share the
 * same instances. save writes the parameter tab first and then the source tab, and exceptions are
 * only printed.
 */
package frontoffice.Gui.User.ISOCompareBarChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOCompareBarChartPanel extends BasicParaPanel
{
	private static final long serialVersionUID = 1465412151554L;
	
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOCompareBarChartParaPanel barChartParaPanel;

	/**
	 * Does not call init, so the source panel is not initialised from this constructor.
	 */
	public ISOCompareBarChartPanel()
	{
		super();
	}
	public ISOCompareBarChartPanel(UserViewPanel userViewPanel)
	{
		super(userViewPanel);
		// init runs after super(userViewPanel), whose panel getUserSourcePanel passes on to the
		// new UserSourcePanel.
		init();
	}
	@Override
	public void jbInit()
	{
        setLayout(new BorderLayout(0, 0));
        add(getTabbedPane());
	}
	public void init()
	{	
		try {
			getUserSourcePanel().init();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save()
	{		
		try {
			// The parameter tab is saved before the source objects; if it throws, the source
			// panel's save is skipped.
			getBarChartParaPanel().save();
			getUserSourcePanel().save();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected JTabbedPane getTabbedPane() {
        // Built once; the tab order here fixes the indexes 0 to 3 for Parameter, Objekte, Beispiel
        // and Benutzer.
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane(JTabbedPane.TOP);
            tabbedPane.addTab("Parameter", null, getBarChartParaPanel(), null);
            tabbedPane.addTab("Objekte", null, getUserSourcePanel(), null);
            tabbedPane.addTab("Beispiel", null, getExamplePanel(), null);
            tabbedPane.addTab("Benutzer", null, getSecLocationPanel(), null);
        }
        return tabbedPane;
    }

    protected UserSourcePanel getUserSourcePanel() {
        if (userSourcePanel == null) 
        {
        	userSourcePanel = new UserSourcePanel(userViewPanel);
        }
        return userSourcePanel;
    }

    protected ISOCompareBarChartParaPanel getBarChartParaPanel() {
        if (barChartParaPanel == null) {
        	barChartParaPanel = new ISOCompareBarChartParaPanel(userViewPanel);
        }
        return barChartParaPanel;
    }
}
