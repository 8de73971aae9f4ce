/*
 * Holds the settings of a limit-value chart view in four tabs (Parameter, Objekte, Beispiel,
 * Benutzer) that fill a BorderLayout. init only initialises the source-object tab. save saves the
 * parameter tab first and then the source tab. Both sub-panels are created lazily and receive the
 * same userViewPanel.
 */
package frontoffice.Gui.User.ISOLimitValueChart;

import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserSourcePanel;
import frontoffice.Gui.User.UserViewPanel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

public class ISOLimitValueChartPanel extends BasicParaPanel {
	private static final long serialVersionUID = 1465412151554L;
	private JTabbedPane tabbedPane;
	private UserSourcePanel userSourcePanel;
	private ISOLimitValueChartParaPanel limitValueParaPanel;
	
	public ISOLimitValueChartPanel() {
	}
	
	public ISOLimitValueChartPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}
	
	public void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getTabbedPane());
		
	}
	
	/**
	 * Only the source panel needs an explicit init here, because ISOLimitValueChartParaPanel's
	 * UserViewPanel constructor already calls its own init.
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
			// ISOLimitValueChartParaPanel.save catches its own exceptions, so a failed parameter
			// save does not stop the source panel from being saved.
			getBarChartParaPanel().save();
			getUserSourcePanel().save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			// The tab components come from lazy getters, so the instances shown here are the same
			// ones that init and save use.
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
	
	protected ISOLimitValueChartParaPanel getBarChartParaPanel() {
		if (limitValueParaPanel == null) {
			limitValueParaPanel = new ISOLimitValueChartParaPanel(userViewPanel);
		}
		return limitValueParaPanel;
	}
	
}
