/*
 * Modal dialog that lets the user edit the lower and upper Y-axis bounds of a chart's online
 * source. The constructor takes the OnlineSource from the given ChartIFrame and lays out two
 * labelled RTDoubleField inputs at fixed positions. It then calls init to preload the inputs with
 * the source's current range. OK clears the canceled flag and Cancel sets it, and both dispose the
 * dialog. Because the dialog is modal, a caller can check isCanceled and then read getMin and
 * getMax once it returns.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OptionDialog extends JDialog
{

    private final JPanel contentPanel = new JPanel();
    private RTDoubleField rtMin;
    private JLabel lblYachseMax;
    private RTDoubleField rtMax;
    /**
     * Starts true, so closing the window without pressing a button counts as a cancel; only the OK
     * handler sets it to false.
     */
    boolean canceled = true;
    OnlineSource onlineSource = null;
    static ResourceBundle res =
	ResourceBundle.getBundle("res.frontoffice.Gui.MultiChart.Res");

    /**
     * Create the dialog.
     */
    public OptionDialog(JFrame frame, ChartIFrame shartIFrame)
    {
	super(frame, true);
	setBounds(100, 100, 450, 300);
	// Must be assigned before init runs, because init reads the range from onlineSource.
	onlineSource = shartIFrame.getOnlineSource();

	getContentPane().setLayout(new BorderLayout());
	contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	getContentPane().add(contentPanel, BorderLayout.CENTER);
	// Null layout: every child is placed by its own setBounds call.
	contentPanel.setLayout(null);

	JLabel lblYachseMin = new JLabel(res.getString("y_achse_min_"));
	lblYachseMin.setBounds(20, 31, 88, 14);
	contentPanel.add(lblYachseMin);
	// The lazy getters create the fields here, so init, getMin and getMax later reuse these same
	// instances.
	contentPanel.add(getRtMin());
	contentPanel.add(getLblYachseMax());
	contentPanel.add(getRtMax());
	{
	    JPanel buttonPane = new JPanel();
	    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    getContentPane().add(buttonPane, BorderLayout.SOUTH);
	    {
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			canceled = false;
			OptionDialog.this.dispose();
		    }
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
	    }
	    {
		JButton cancelButton = new JButton(res.getString("abbrechen"));
		cancelButton.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			canceled = true;
			OptionDialog.this.dispose();
		    }
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
	    }
	}
	init();
    }

    public void init()
    {

	// Overwrites the fields with the source's stored range; the dialog itself never writes values
	// back to the source.
	getRtMin().setValue(onlineSource.getRangeMin());
	getRtMax().setValue(onlineSource.getRangeMax());

    }

    /**
     * Created on first call and cached, so all later calls return the same field.
     */
    private RTDoubleField getRtMin()
    {
	if (rtMin == null)
	{
	    rtMin = new RTDoubleField();
	    rtMin.setBounds(139, 26, 98, 25);
	}
	return rtMin;
    }

    private JLabel getLblYachseMax()
    {
	if (lblYachseMax == null)
	{
	    lblYachseMax = new JLabel(res.getString("y_achse_max_"));
	    lblYachseMax.setBounds(20, 59, 88, 14);
	}
	return lblYachseMax;
    }

    private RTDoubleField getRtMax()
    {
	if (rtMax == null)
	{
	    rtMax = new RTDoubleField();
	    rtMax.setBounds(139, 54, 98, 25);
	}
	return rtMax;
    }

    /**
     * Returns whatever is in the field whether or not the dialog was canceled, so check isCanceled
     * first.
     */
    public double getMin()
    {
	return this.getRtMin().getValue();
    }

    public double getMax()
    {
	return this.getRtMax().getValue();
    }

    public boolean isCanceled()
    {
	return canceled;
    }

    public void setCanceled(boolean canceled)
    {
	this.canceled = canceled;
    }
}
