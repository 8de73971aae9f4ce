/*
 * Builds the tabbed editor for a multi-year comparison view with parameter, object-source,
 * default-value, example and user tabs. Each child panel is created once by its getter on first
 * use, and both the tab pane and save reuse that instance. save runs the parameter, source and
 * values panels in that order.
 */
package frontoffice.Gui.User.ISOCompareYearsChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class ISOCompareYearsChartPanel extends BasicParaPanel 
{
	private static final long serialVersionUID = 1465412151554L;
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOCompareYearsChartParaPanel paraPanel;
	private ISOCompareYearsChartValuesPanel valuesPanel;
	
	
	
	public ISOCompareYearsChartPanel()
	{
	}
	
	/**
	 * Only this constructor loads data through init; the no-argument one builds nothing.
	 */
	public ISOCompareYearsChartPanel(UserViewPanel userViewPanel)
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
		// All three saves share one try, so an exception in an earlier panel skips the later ones
		// and is only printed.
		try
		{
			ISOCompareYearsChartParaPanel().save();
			getUserSourcePanel().save();		
			ISOCompareYearsChartValuesPanel().save();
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
			tabbedPane.addTab("Parameter", null, 	ISOCompareYearsChartParaPanel(), null);
			tabbedPane.addTab("Objekte", null, 		getUserSourcePanel(), null);
			tabbedPane.addTab("Vorgabewerte", null, ISOCompareYearsChartValuesPanel(), null);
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
	/**
	 * These getters are named after the panel types they return, so calls such as
	 * ISOCompareYearsChartParaPanel() are method calls, not constructors.
	 */
	protected ISOCompareYearsChartParaPanel ISOCompareYearsChartParaPanel()
	{
		if (paraPanel == null)
		{
			paraPanel = new ISOCompareYearsChartParaPanel(userViewPanel);
		}
		return paraPanel;
	}
	protected ISOCompareYearsChartValuesPanel ISOCompareYearsChartValuesPanel()
	{
		if (valuesPanel == null)
		{
			valuesPanel = new ISOCompareYearsChartValuesPanel(userViewPanel);
		}
		return valuesPanel;
	}
}
