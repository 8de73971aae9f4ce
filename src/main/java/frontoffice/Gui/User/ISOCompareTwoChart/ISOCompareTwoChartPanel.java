/*
 * Builds the tabbed editor for one two-chart comparison view: a parameter tab, an object-source
 * tab, and the example and user tabs that come from BasicParaPanel. Each child panel is created on
 * first use by its getter and then reused, so the tab pane and save work on the same instances.
 * save pushes the parameter panel first, then the source panel.
 */
package frontoffice.Gui.User.ISOCompareTwoChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ISOCompareTwoChartPanel extends BasicParaPanel 
{
	private static final long serialVersionUID = 1465412151554L;
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOCompareTwoChartParaPanel barChartParaPanel;
	
	
	
	public ISOCompareTwoChartPanel()
	{
	}
	
	/**
	 * Only this constructor loads data through init; the no-argument one leaves the panel empty.
	 */
	public ISOCompareTwoChartPanel(UserViewPanel userViewPanel)
	{
		super(userViewPanel);
		init();
	}
	
	public void jbInit()
	{
		this.setLayout(new BorderLayout(0, 0));
		this.add(getTabbedPane());
	}	
	
	public void init()
	{
		// Errors from loading the source panel are printed and swallowed, so the panel still
		// opens.
		try
		{
			getUserSourcePanel().init();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	public void save()
	{
		// Both saves share one try, so a failure in the parameter panel skips the source panel
		// save.
		try
		{
			getBarChartParaPanel().save();
			getUserSourcePanel().save();			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	protected JTabbedPane getTabbedPane()
	{
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(SwingConstants.TOP);
			tabbedPane.addTab("Parameter", null, 	getBarChartParaPanel(), null);
			tabbedPane.addTab("Objekte", null, 		getUserSourcePanel(), null);
			tabbedPane.addTab("Beispiel", null, 	getExamplePanel(), null);
			tabbedPane.addTab("Benutzer", null, 	getSecLocationPanel(), null);
		}
		return tabbedPane;
	}
	protected UserSourcePanel getUserSourcePanel()
	{
		if (userSourcePanel == null) 
		{
			userSourcePanel = new UserSourcePanel(userViewPanel);
		}
		return userSourcePanel;
	}
	protected ISOCompareTwoChartParaPanel getBarChartParaPanel()
	{
		if (barChartParaPanel == null)
		{
			barChartParaPanel = new ISOCompareTwoChartParaPanel(userViewPanel);
		}
		return barChartParaPanel;
	}
}
