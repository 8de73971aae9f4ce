/*
 * Edits one Monitoring parameter, MIN_CHANNEL_SENSOR, through a single labelled number field. The
 * constructor that takes a Monitoring lays out the label and field, then copies the stored
 * parameter into the field. dataHasChanged copies the field text back and returns the Monitoring's
 * dirty flag, and saveData stores the Monitoring.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class SensorParaPanel extends DBInputPanel {
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
    private static final long serialVersionUID = 4842695358897727994L;
    Monitoring monitoring = null;
    JLabel        jLabel1 = new JLabel();
    RTDoubleField jTFDays = new RTDoubleField(0.0, 1E07);

    /**
     * Builds the layout only: monitoring stays null and init is not called.
     */
    public SensorParaPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public SensorParaPanel(Monitoring m) {
        try {
            monitoring = m;
            jbInit();
            init();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void init()  {
        // The parameter moves as text in both directions, so this panel does no numeric conversion
        // on load or save.
        jTFDays.setText(monitoring.getPara("MIN_CHANNEL_SENSOR"));
    }
    private void jbInit() throws Exception {
        this.setLayout(null);
        jLabel1.setText(res.getString("sensor_offset_"));
        jLabel1.setBounds(new Rectangle(19, 57, 139, 22));
        jTFDays.setBounds(new Rectangle(168, 57, 63, 25));
        this.add(jTFDays);
        this.add(jLabel1);
    }
    @Override
    public boolean dataHasChanged() {
        try {
            // If setPara throws, the exception is printed and the dirty flag is still returned.
            monitoring.setPara("MIN_CHANNEL_SENSOR", jTFDays.getText());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return monitoring.isDirty();
    }
    @Override
    public void saveData() {
        try {
            monitoring.store();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
