/*
 * Builds the settings editor for an ISO bar chart view as a tabbed pane with a "Parameter" tab, an
 * "Objekte" tab for source objects, and two tabs from inherited getters ("Beispiel" and
 * "Benutzer"). Each child panel is created lazily on first access and cached, so the tabs, init
 * and save all reach the same instances. save writes the parameter tab before the source tab, and
 * any exception is only printed, not rethrown.
 */
package frontoffice.Gui.User.ISOBarChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOBarChartPanel extends BasicParaPanel
{
	private static final long serialVersionUID = 1465412151554L;
	
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOBarChartParaPanel barChartParaPanel;

	/**
	 * Does not call init, so the source panel is not initialised from this constructor.
	 */
	public ISOBarChartPanel()
	{
		super();
	}
	public ISOBarChartPanel(UserViewPanel userViewPanel)
	{
		super(userViewPanel);
		// init runs after super(userViewPanel), which receives the panel that getUserSourcePanel
		// later passes to the new UserSourcePanel.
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
			// Only the source panel needs this call; the parameter panel fills its own fields in
			// its constructor.
			getUserSourcePanel().init();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void save()
	{		
		try {
			// The parameter panel catches its own exceptions, so the source panel's save still
			// runs when the parameter save fails.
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
        // One shared instance, so the Objekte tab shows the same panel that init loads and save
        // writes.
        if (userSourcePanel == null) 
        {
        	userSourcePanel = new UserSourcePanel(userViewPanel);
        }
        return userSourcePanel;
    }

    protected ISOBarChartParaPanel getBarChartParaPanel() {
        if (barChartParaPanel == null) {
        	barChartParaPanel = new ISOBarChartParaPanel(userViewPanel);
        }
        return barChartParaPanel;
    }
}
