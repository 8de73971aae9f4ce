/*
 * A report parameter panel with a FILL_GAP check box and a button. The button rebuilds the
 * report's object list from every meter-count channel of every device location. Clicking the
 * button runs markMeterCount on a new thread. That method disables the button, clears the existing
 * report objects, then creates and stores one report object per matching channel. Afterwards it
 * re-enables the button and notifies the enclosing report input panel. dataHasChanged and saveData
 * sync and store the report like the other parameter panels.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportObject;
import frontoffice.Gui.DBInputPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class OVEParaPanel extends DBInputPanel {
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
   

    JLabel jLabel3 = new JLabel();
    JCheckBox cbShowSum = null;
    JCheckBox cbFromTill = null;
    private JCheckBox cbUsePeriodStart;
    private JButton bMarkMeterCout;
    private JCheckBox cbFillGap;
    public OVEParaPanel() {
	try {
	    jbInit();
	}
	catch (Exception exception) {
	    exception.printStackTrace();
	}
  }

  public OVEParaPanel(Report report)
   {
        try {
            this.report = report;
            jbInit();
            init();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void init() {
       // FILL_GAP is read with true passed as the default.
       getCbFillGap().setSelected(report.getParaBoolean("FILL_GAP",true));
    }
    private void jbInit() throws Exception {
        this.setLayout(null);
        add(getBMarkMeterCout());
        add(getCbFillGap());
    }

	/* (non-Javadoc)
	 * @see frontoffice.Gui.DBInputPanel#dataHasChanged()
	 */
	public boolean dataHasChanged()
   {
	   try{
	   // Only FILL_GAP is written here. The report objects that markMeterCount creates are stored
	   // directly as it runs.
	   report.setPara("FILL_GAP", getCbFillGap().isSelected());
	   }catch (Exception ex) {
	       ex.printStackTrace();
	   }	
	return report.isDirty();
   }

   /* (non-Javadoc)
	 * @see frontoffice.Gui.DBInputPanel#saveData()
	 */
	public void saveData()
   {
       try{
	report.store();
       }catch (Exception ex) {
	   ex.printStackTrace();
       }
   }
	protected JCheckBox getCbUsePeriodStart() {
		if (cbUsePeriodStart == null) {
			cbUsePeriodStart = new JCheckBox("Zeitstempel Start der Messperiode");
			cbUsePeriodStart.setBounds(104, 135, 302, 18);
		}
		return cbUsePeriodStart;
	}
	protected JButton getBMarkMeterCout() {
		if (bMarkMeterCout == null) {
			bMarkMeterCout = new JButton("Kanäle mit Zählerständen wählen");
			bMarkMeterCout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Each click starts its own thread, so the rebuild runs off the event dispatch
					// thread.
					Thread t = new Thread() {
						public void run() {
							markMeterCount();
						}
					};
					t.start();
				}
			});
			bMarkMeterCout.setBounds(29, 36, 261, 23);
		}
		return bMarkMeterCout;
	}
	public void markMeterCount() {
		try {
			// Disabling the button while the rebuild runs blocks further clicks until it finishes.
			getBMarkMeterCout().setEnabled(false);
			// The old objects are removed first, so the result holds only the meter-count channels
			// found by this run.
			report.reportObjects().removeAll();
			ReportObject reportObject = null;
			int sortNo = 0;
			for (DeviceLocation dl:report.getDBFactory().deviceLocations()){
				for (Device device:dl.devices()) {
					for (Channel channel:device.channels()) {
						// Example: one location with two devices of three channels each, where two
						// channels per device are meter counts, yields four report objects, each
						// named after its channel.
						if (channel.isMeterCount()) {
							reportObject=report.createReportObject();
							reportObject.setName(channel.getName());
							reportObject.setDBObject(channel);
							// Each object is stored at once. If an exception interrupts the loop,
							// the objects already stored stay, and the removed ones are not
							// restored.
							reportObject.store();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the try/catch, so the button is re-enabled and the panel notified even
		// after a failure.
		getBMarkMeterCout().setEnabled(true);
		getReportInputPanel().paraPanelChanged(this);
	}
	protected JCheckBox getCbFillGap() {
		if (cbFillGap == null) {
			cbFillGap = new JCheckBox("Ersatzwerte bilden");
			cbFillGap.setBounds(29, 106, 229, 23);
		}
		return cbFillGap;
	}


}
