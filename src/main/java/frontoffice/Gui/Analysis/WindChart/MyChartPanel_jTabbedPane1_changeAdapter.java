package frontoffice.Gui.Analysis.WindChart;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**Zur Interaktion mit dem Tabulatorwechsel*/
class MyChartPanel_jTabbedPane1_changeAdapter implements ChangeListener
{
	/**Adaptee*/
	MyChartPanel adaptee;

	/**Konstruktor*/
	MyChartPanel_jTabbedPane1_changeAdapter(MyChartPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	/**Der Tabwechsel wird an das Panel weitergereicht*/
	public void stateChanged(ChangeEvent e)
	{
		// Every selection change on the tabbed pane, including the one caused by adding the first
		// tab, ends up here.
		adaptee.jTabbedPane1_stateChanged(e);
	}

}
