/*
 * Forwards every action event it receives to jBBack_actionPerformed of the DistributionChartPanel
 * passed to its constructor, so it can be registered as an ActionListener.
 */
package frontoffice.Gui.Analysis.Distribution;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScatterChartPanel_jBBack_actionAdapter implements ActionListener
{
    DistributionChartPanel adaptee;
    ScatterChartPanel_jBBack_actionAdapter(DistributionChartPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jBBack_actionPerformed(e);
    }
}
