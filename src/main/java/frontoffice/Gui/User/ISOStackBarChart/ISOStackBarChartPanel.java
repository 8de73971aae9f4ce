/*
 * Groups the editors for one stacked bar chart view in a single tabbed panel with the tabs
 * Parameter, Objekte, Beispiel and Benutzer. The parameter and source panels are each built lazily
 * by their getter and then reused, so the tab added in jbInit and the panel that init and save
 * call are the same instance.
 */
package frontoffice.Gui.User.ISOStackBarChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOStackBarChartPanel extends BasicParaPanel
{
	private static final long serialVersionUID = 1465412151554L;
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOStackBarChartParaPanel barChartParaPanel;
	
	/**
	 * Builds nothing and runs no init, so the sub-panel fields stay null until a getter is first
	 * called.
	 */
	public ISOStackBarChartPanel()
	{}
	
	public ISOStackBarChartPanel( UserViewPanel userViewPanel )
	{
		super( userViewPanel );
		init();
	}

	@Override
	public void jbInit()
	{
		setLayout( new BorderLayout(0, 0) );
		add( getTabbedPane() );
	}
	public void init()
	{
		try
		{
			getUserSourcePanel().init();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void save()
	{
		try
		{
			// The parameter panel is saved before the source panel; if it throws, the source panel
			// is not saved and the exception is only printed.
			getBarChartParaPanel().save();
			getUserSourcePanel().save();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	protected JTabbedPane getTabbedPane()
	{
		if( tabbedPane == null )
		{
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Parameter", null, getBarChartParaPanel(), null);
			tabbedPane.addTab("Objekte", null, getUserSourcePanel(), null);
			tabbedPane.addTab("Beispiel", null, getExamplePanel(), null);
			tabbedPane.addTab("Benutzer", null, getSecLocationPanel(), null);
		}
		return tabbedPane;
	}
	protected UserSourcePanel getUserSourcePanel()
	{
		if( userSourcePanel == null )
		{
			userSourcePanel = new UserSourcePanel( userViewPanel );
		}
		return userSourcePanel;
	}
	protected ISOStackBarChartParaPanel getBarChartParaPanel()
	{
		if( barChartParaPanel == null )
		{
			barChartParaPanel = new ISOStackBarChartParaPanel( userViewPanel );
		}
		return barChartParaPanel;
	}
}
