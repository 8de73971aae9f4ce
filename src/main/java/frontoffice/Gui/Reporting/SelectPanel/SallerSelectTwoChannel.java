/*
 * Lets the user pick exactly two channels for a Report, shown as "device/channel" text fields with
 * a select button each, plus a button that opens a chart for the report. init reads the channels
 * back from the report objects with sort numbers 1 and 2, selectChannel replaces one of them
 * through SelectOneChannelDialog, and dataHasChanged rewrites both report objects when either
 * differs from what the report holds. The fields channel1 and channel2 carry the choice between
 * these steps.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Customer.Saller.SchichtSpez.ReportSallerSchichtSpezEnergy;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SallerSelectTwoChannel extends DBInputPanel {
	
	private JLabel lblKanalIntervall;
	private MyTextField jTFChannel1;
	private JButton bSelectChannel1;
	private JLabel lblNewLabel;
	private MyTextField jTFChannel2;
	private JButton bSelectChannel2;

	/**
	 * channel1 and channel2 are the current picks, stored as report objects with sort numbers 1
	 * and 2; either stays null until loaded or chosen.
	 */
	Report report = null;
	Channel  channel1 = null;
	Channel  channel2 = null;
	
	DBFactory factory = null;
	/**
	 * Label and button texts come from this resource bundle, loaded once for the class.
	 */
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res") ;
	private JButton btnNewButton;
	
	/**
	 * Components must exist before init fills the channel text fields, so jbInit runs first.
	 */
	public SallerSelectTwoChannel (Report report )
	{
		this.report = report;
		factory = report.getDBFactory();
		jbInit();
		init();
	}
	private void jbInit()
	{
		// A null layout means each component's setBounds alone fixes its position and size.
		setLayout(null);
		add (getLblKanalIntervall());
		add (getJTFChannel1());
		add (getBSelectChannel1());
		add (getLblNewLabel());
		add (getJTFChannel2());
		add (getBSelectChannel2());
		add(getBtnNewButton());
	}
	/**
	 * Each report object with sort number 1 or 2 is cast to Channel; when several share a number
	 * the last one read wins, and a failed cast or null device is printed and stops the loop.
	 */
	public void init()
	{
		try
		{
			for ( ReportObject r : report.reportObjects() )
			{
				if ( r.getSortNo() == 1 )
				{
					channel1 = (Channel)r.getDBObject();
					getJTFChannel1().setText(channel1.getDevice().getName() + "/" + channel1.getName() );
				}
				if ( r.getSortNo() == 2 )
				{
					channel2 = (Channel)r.getDBObject();
					getJTFChannel2().setText(channel2.getDevice().getName() + "/" + channel2.getName() );
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	/**
	 * Each getter creates its component once and returns the same instance afterwards, so jbInit
	 * and init share it.
	 */
	protected JLabel getLblKanalIntervall() {
		if (lblKanalIntervall == null) {
			lblKanalIntervall = new JLabel(res.getString("kanal_intervall_"));
			lblKanalIntervall.setFont(MyFont.getDefault());
			lblKanalIntervall.setBounds(25, 31, 164, 14);
		}
		return lblKanalIntervall;
	}
	protected MyTextField getJTFChannel1() {
		if (jTFChannel1 == null) {
			jTFChannel1 = new MyTextField();
			jTFChannel1.setBounds(25, 50, 303, 25);
			jTFChannel1.setColumns(10);
		}
		return jTFChannel1;
	}
	protected JButton getBSelectChannel1() {
		if (bSelectChannel1 == null) {
			bSelectChannel1 = new JButton(res.getString("auswahl"));
			bSelectChannel1.setFont(MyFont.getDefault());
			bSelectChannel1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectChannel(1);
				}
			});
			bSelectChannel1.setBounds(360, 51, 89, 23);
		}
		return bSelectChannel1;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("kanal_energie_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(25, 142, 155, 14);
		}
		return lblNewLabel;
	}
	protected MyTextField getJTFChannel2() {
		if (jTFChannel2 == null) {
			jTFChannel2 = new MyTextField();
			jTFChannel2.setBounds(25, 162, 303, 25);
			jTFChannel2.setColumns(10);
		}
		return jTFChannel2;
	}
	protected JButton getBSelectChannel2() {
		if (bSelectChannel2 == null) {
			bSelectChannel2 = new JButton(res.getString("auswahl")); 
			bSelectChannel2.setFont(MyFont.getDefault());
			bSelectChannel2.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectChannel(2);
				}
			});
			bSelectChannel2.setBounds(360, 163, 89, 23);
		}
		return bSelectChannel2;
	}
	
    /**
     * c1 and c2 become true only when the report already holds the current pick under the matching
     * sort number.
     */
    @Override
    public boolean dataHasChanged()
    {
        boolean ret = false;
        try
        {
        	boolean c1 =false;
        	boolean c2 =false;
            for ( ReportObject r : report.reportObjects() )
            {
                if ( channel1 != null )
                	if ( r.getSortNo() == 1 && r.getDBObject().equals(channel1) )
                		c1 = true;
                if ( channel2 != null )
                	if ( r.getSortNo() == 2 && r.getDBObject().equals(channel2) )
                		c2 = true;
            }
	    	// Example: the report holds X as 1 and Y as 2 and the user picks Z for channel 2, so
	    	// c1 is true, c2 false and ret true; with both channels set, the report objects from
	    	// reportObjects(3) are removed and two new ones are stored. Had channel 2 still been
	    	// null, ret would be reset to false and nothing written.
	    	ret = !c1 || !c2;
            // Nur wenn Werte eingegeben sind
	    	if ( ret && channel1 != null && channel2 != null)
	    	{
	    		report.reportObjects(3).removeAll();
	    		ReportObject reportObject = report.createReportObject();
	    		reportObject.setName(channel1.getName());
	    		reportObject.setDBObject(channel1);
	    		reportObject.setSortNo(1);
	    		reportObject.store();
	    		reportObject = report.createReportObject();
	    		reportObject.setName(channel2.getName());
	    		reportObject.setDBObject(channel2);
	    		reportObject.setSortNo(2);
	    		reportObject.store();
	    	}
	    	else
	    		ret = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Only calls report.store; the channel report objects are written by dataHasChanged.
     */
    @Override
    public void saveData()
    {
        try
        {
            report.store();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * After setVisible returns the dialog's channel is read; a null result leaves the current pick
     * and text untouched, and any nr other than 1 or 2 is ignored.
     */
    public void selectChannel (int nr)
    {
    	SelectOneChannelDialog dialog = new SelectOneChannelDialog( MainFrame.getDefault(), factory);
    	dialog.setVisible(true);
    	if ( dialog.getChannel() != null)
    	{
    		if ( nr == 1)
    		{
    			channel1 = dialog.getChannel();
    			getJTFChannel1().setText(channel1.getDevice().getName() + "/" + channel1.getName() );
    		}
    		else if (nr == 2)
    		{
    			channel2 = dialog.getChannel();
    			getJTFChannel2().setText(channel2.getDevice().getName() + "/" + channel2.getName() );
    		}
    	}
    }
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("chart"));
			btnNewButton.setFont(MyFont.getDefault());
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					showChart();
				}
			});
			btnNewButton.setBounds(25, 230, 74, 23);
		}
		return btnNewButton;
	}
	/**
	 * Builds the chart report from the Report as it stands, not from the text fields; errors are
	 * printed.
	 */
	public  void showChart ( )
	{
		try
		{
			ReportSallerSchichtSpezEnergy r  = new ReportSallerSchichtSpezEnergy(report);
			r.showChart();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
