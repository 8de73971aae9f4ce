/*
 * Lets a user give a device one new measurement period and apply it over a chosen time range. The
 * constructor builds the layout, preselects the device's current period and puts the given start
 * and end milliseconds into two date fields. Pressing start hands the committed field dates and
 * the selected period to a SetPeriodThread. That thread reports progress through write and signals
 * its end through ready. Start stays disabled from that press until ready finds a DataBasicDialog
 * set through setCheckDataFrame, which it then asks to reload.
 */
package frontoffice.Gui.CheckData.SetPeriod;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Tools.PeriodSelect;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.DateFormatter;

public class SetPeriodFrame extends JFrame {
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

    private JPanel contentPane;

    JInfoPanel infoPanel = null;

    DataBasicDialog dataBasicDialog = null;

    Device device = null;

    /**
     * Start of the initial range in epoch milliseconds; only initTime reads it, and later runs
     * take their range from the date fields instead.
     */
    long from = 0;
    
    long till = 0;
    
    SetPeriodThread setPeriodThread = null;

    private JLabel lblNewLabel;

    private PeriodSelect periodSelect;

    JButton btnStart = null; 
    private JLabel vonLabel;
    private JFormattedTextField jFTFrom;
    private JFormattedTextField jFTTill;
    private JLabel bisLabel;
    
    /**
     * One formatter shared by both date fields, so both parse and show the same
     * day.month.four-digit-year, 24-hour hour:minute pattern.
     */
    DateFormatter df = null;
    
    /**
     * Create the frame.
     */
    public SetPeriodFrame(Device device, long from, long till) {
        this.device = device;
        this.from = from;
        this.till = till;
        // The formatter must exist before jbInit, because the field getters pass it to the fields
        // they create, and initTime in turn needs those fields.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        df = new DateFormatter(format);
        jbInit();
        initTime();
    }

    private void jbInit() {
        this.setAlwaysOnTop(true);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 582, 485);
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        setContentPane(contentPane);
        
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(10, 40));
        contentPane.add(panel, BorderLayout.SOUTH);
        // Null layout, so the buttons keep the fixed bounds given below.
        panel.setLayout(null);
        
        btnStart = new JButton(res.getString("start"));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                startCheck();
            }
        });
        btnStart.setBounds(112, 11, 89, 23);
        panel.add(btnStart);
        
        JButton btnBeenden = new JButton(res.getString("beenden"));
        btnBeenden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        btnBeenden.setBounds(314, 11, 89, 23);
        panel.add(btnBeenden);
        
        infoPanel = new JInfoPanel();
        contentPane.add(infoPanel, BorderLayout.CENTER);
        
        JPanel panel_1 = new JPanel();
        panel_1.setPreferredSize(new Dimension(10, 150));
        contentPane.add(panel_1, BorderLayout.NORTH);
        panel_1.setLayout(null);
        panel_1.add(getLblNewLabel());
        panel_1.add(getPeriodSelect());
        panel_1.add(getVonLabel());
        panel_1.add(getJFTFrom());
        panel_1.add(getJFTTill());
        panel_1.add(getBisLabel());
        
        // Runs last, after getPeriodSelect has created the selector it fills.
        init();
    }
    
    /**
     * Turns the stored millisecond range into Date values for the two fields; the invalidate and
     * validate pair around it marks the frame for a new layout pass.
     */
    public void initTime() {
        this.invalidate();
        jFTFrom.setValue(new Date(from));
        jFTTill.setValue(new Date(till));
        this.validate();
    }
    
    public void init() {
        // The device's current period is selected, so starting without a change writes that same
        // period again.
        getPeriodSelect().select(device.getPeriod());
    }
    
    
    public DataBasicDialog getDataBasicDialog() {
        return dataBasicDialog;
    }

    public void setCheckDataFrame(DataBasicDialog dataBasicDialog) {
        this.dataBasicDialog = dataBasicDialog;
    }
    
    /**
     * Returns the field's last committed value: the Date set by initTime, or one parsed by the
     * formatter once an edit is committed.
     */
    public Date getFrom() {
        return (Date)jFTFrom.getValue();
    }
    
    public Date getTill() {
        return (Date)jFTTill.getValue();
    }
    
    public void startCheck() {
        // Disabled before the worker starts and re-enabled only in ready, so a second run cannot
        // be started while one is going.
        btnStart.setEnabled(false);
        infoPanel.reset();
        // Dates and period are read once at click time; later edits to the fields do not affect
        // the running thread.
        setPeriodThread = new SetPeriodThread(this, device, getFrom().getTime(), getTill().getTime(),getPeriodSelect().getPeriod());
        setPeriodThread.start(); 
    }
    
    
    /**
     * Called from the worker thread when run finishes, also after a failure; without a
     * DataBasicDialog the start button stays disabled.
     */
    public void ready() {
        if (dataBasicDialog != null) {
            btnStart.setEnabled(true);
            dataBasicDialog.reload();
        }
    }

    /**
     * Used by the worker thread for its progress and error lines.
     */
    public void write(String text) {
        infoPanel.write(text);
    }
    protected JLabel getLblNewLabel() {
        if (lblNewLabel == null) {
            lblNewLabel = new JLabel("Neue Messperiode f\u00fcr alle Kan\u00e4le: ");
            lblNewLabel.setBounds(10, 11, 205, 14);
        }
        return lblNewLabel;
    }
    protected PeriodSelect getPeriodSelect() {
        if (periodSelect == null) {
            periodSelect = new PeriodSelect();
            periodSelect.setBounds(10, 90, 169, 25);
        }
        return periodSelect;
    }
    protected JLabel getVonLabel() {
        if (vonLabel == null) {
            vonLabel = new JLabel();
            vonLabel.setText("Von:");
            vonLabel.setBounds(10, 45, 55, 16);
        }
        return vonLabel;
    }
    protected JFormattedTextField getJFTFrom() {
        if (jFTFrom == null) {
            jFTFrom = new JFormattedTextField(df);
            jFTFrom.setBounds(75, 41, 143, 25);
        }
        return jFTFrom;
    }
    protected JFormattedTextField getJFTTill() {
        if (jFTTill == null) {
            jFTTill = new JFormattedTextField(df);
            jFTTill.setBounds(290, 41, 143, 25);
        }
        return jFTTill;
    }
    protected JLabel getBisLabel() {
        if (bisLabel == null) {
            bisLabel = new JLabel();
            bisLabel.setText("bis:");
            bisLabel.setBounds(240, 45, 40, 16);
        }
        return bisLabel;
    }
}
