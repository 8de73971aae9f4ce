/*
 * Edits the parameters of a value-range check on a Monitoring. These are a time span in days,
 * hours and minutes, the LIMES value, the UEBERSCHREITUNG flag set by the Ueberschreitung and
 * Unterschreitung buttons, and one of power, sum or average. The constructor that takes a
 * Monitoring builds the null layout in jbInit, puts the two direction buttons and the three mode
 * buttons into separate ButtonGroups, and then loads the stored values in init. dataHasChanged
 * writes every control back under the same parameter names and returns the Monitoring's dirty
 * flag, and saveData stores it. The description label under the limit row follows the chosen
 * direction through setUnterschreitung and setUeberschreitung.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ValueRangeParaPanel extends DBInputPanel {
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
	private static final long serialVersionUID = 4842695358897727994L;
	Monitoring monitoring = null;
    JLabel        jLabel1 = new JLabel();
    RTIntField jTFDays = new RTIntField();
    JLabel        jLabel2 = new JLabel();
    RTIntField jTFHours = new RTIntField();
    JLabel        jLabel3 = new JLabel();
    JCheckBox cbFillAVG = null;
    private RTDoubleField rtLimesValue;
    private JLabel lblGrenzwert;
    private JLabel lblNewLabel;
    private JRadioButton rbUnterschreitung;
    private JRadioButton rbUeberschreitung;
    /**
     * Holds the two direction buttons so that only one can be selected; typeGroup does the same
     * for power, sum and average. Only the constructor that takes a Monitoring fills these groups.
     */
    private ButtonGroup group     = new ButtonGroup();
    private ButtonGroup typeGroup = new ButtonGroup();
    private JRadioButton cbPower;
    private JLabel lblNewLabel_1;
    private JRadioButton cbSum;
    private JRadioButton cbAVG;

    /**
     * Builds the layout only: the buttons stay ungrouped, monitoring stays null and init is not
     * called.
     */
    public ValueRangeParaPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public ValueRangeParaPanel(Monitoring monitoring) {
        try {
            this.monitoring = monitoring;
            jbInit();
            // Grouping happens after jbInit, which created the buttons through these same getters,
            // so the grouped buttons are the ones already on screen.
            group.add(getRbUnterschreitung());
            group.add(getRbUeberschreitung());
            
            typeGroup.add (getCbAVG());
            typeGroup.add (getCbPower());
            typeGroup.add (getCbSum());
            init();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void init()  {
        int    day         = monitoring.getParaInt("DAYS");
        int    hour        = monitoring.getParaInt("HOURS");
        int    minute      = monitoring.getParaInt("MINUTES");
        double limes       = monitoring.getParaDouble("LIMES");
        boolean ueberschreitung = monitoring.getParaBoolean("UEBERSCHREITUNG");
        boolean sum			= monitoring.getParaBoolean("USE_CHECK_SUM");
        boolean avg			= monitoring.getParaBoolean("USE_CHECK_AVG");
        boolean power		= monitoring.getParaBoolean("USE_POWER");

        // The three mode buttons share typeGroup, so selecting one deselects the others. If
        // several stored flags are true, the last true one in the order power, sum, average stays
        // selected; for example, power and average both true shows average.
        getCbPower().setSelected(power);
        
        // Selecting a button in code fires no ActionListener, so the description text is switched
        // here by hand. The else branch needs no call because the label is created with the
        // textunterschreitung text.
        if(ueberschreitung) {
            getRbUeberschreitung().setSelected(true);
            setUeberschreitung();
        }
        else {
            getRbUnterschreitung().setSelected(true);
        }

        jTFDays.setValue(day);
        jTFHours.setValue(hour);
         // jTFMinute and rtLimesValue are used directly rather than through their getters, which
         // relies on jbInit having created them first.
         jTFMinute.setValue(minute);
         rtLimesValue.setValue(limes, 3);
        getCbSum().setSelected(sum);
        getCbAVG().setSelected(avg); 
    }
    private void jbInit() throws Exception {
        this.setLayout(null);
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("tage_"));
        // The time rows sit at y 60 for days, 100 for hours and 140 for minutes, with the input
        // fields at x 91 beside their labels.
        jLabel1.setBounds(new Rectangle(19, 61, 55, 22));
        jTFDays.setBounds(new Rectangle(91, 60, 63, 25));
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setText(res.getString("stunden_"));
        jLabel2.setBounds(new Rectangle(18, 101, 67, 22));
        jTFHours.setBounds(new Rectangle(91, 100, 68, 25));
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("bereich"));
        jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
        this.add(jLabel3);
        this.add(jTFDays);
        this.add(jLabel1);
        this.add(jLabel2);
        this.add(jTFHours);
        this.add(getJLabel2_1());
        this.add(getJTFMinute());
         this.add(getRtLimesValue());
         this.add(getLblGrenzwert());
         this.add(getLText());
         this.add(getRbUnterschreitung()); 
         this.add(getRbUeberschreitung());
         this.add(getCbPower());
         this.add(getLblNewLabel_1());
         this.add(getCbSum());
         this.add(getCbAVG());
    }
    @Override
    public boolean dataHasChanged() {
        try {
            // The time fields are stored as their raw text and read back by init through
            // getParaInt, so the value saved is whatever was typed.
            monitoring.setPara("DAYS", jTFDays.getText());
            monitoring.setPara("HOURS", jTFHours.getText());
            monitoring.setPara("MINUTES", jTFMinute.getText());
            
            monitoring.setPara("UEBERSCHREITUNG", getRbUeberschreitung().isSelected());
            // With the buttons grouped, at most one of the three mode flags is true. All three are
            // false when nothing was stored as true and the user picked none.
            monitoring.setPara("USE_CHECK_SUM", getCbSum().isSelected());
            monitoring.setPara("USE_CHECK_AVG", getCbAVG().isSelected());
            monitoring.setPara("USE_POWER", getCbPower().isSelected());
            
            monitoring.setPara("LIMES", getRtLimesValue().getValue());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // The panel makes no comparison itself; it returns the Monitoring's dirty flag after these
        // writes, even if one of them threw.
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

    private JLabel jLabel2_1;
    protected JLabel getJLabel2_1() {
        if(jLabel2_1 == null) {
            jLabel2_1 = new JLabel();
            jLabel2_1.setFont(MyFont.getDefault());
            jLabel2_1.setText(res.getString("minuten_"));
            jLabel2_1.setBounds(18, 141, 67, 22);
        }
        return jLabel2_1;
    }
    private RTIntField jTFMinute;
    /**
     * Created on first call from jbInit; init and dataHasChanged then read the field directly.
     */
    protected RTIntField getJTFMinute() {
        if(jTFMinute == null) {
            jTFMinute = new RTIntField();
            jTFMinute.setBounds(91, 140, 68, 25);
        }
        return jTFMinute;
    }
    private RTDoubleField getRtLimesValue()
    {
        if(rtLimesValue == null)
        {
            rtLimesValue = new RTDoubleField();
            rtLimesValue.setBounds(91, 208, 68, 25);
        }
        return rtLimesValue;
    }
    private JLabel getLblGrenzwert()
    {
        if(lblGrenzwert == null)
        {
            lblGrenzwert = new JLabel(res.getString("grenzwert_"));
            lblGrenzwert.setFont(MyFont.getDefault());
            lblGrenzwert.setBounds(18, 213, 67, 14);
        }
        return lblGrenzwert;
    }
    protected JLabel getLText(){
        if(lblNewLabel == null)
        {
            lblNewLabel = new JLabel(res.getString("textunterschreitung"));
            lblNewLabel.setFont(MyFont.getDefault());
            lblNewLabel.setBounds(18, 242, 560, 47);
        }
        return lblNewLabel;
    }
    protected JRadioButton getRbUnterschreitung()
    {
        if(rbUnterschreitung == null)
        {
            rbUnterschreitung = new JRadioButton(res.getString("unterschreitung"));
            rbUnterschreitung.setFont(MyFont.getDefault());
            // A click only swaps the description text; the ButtonGroup, not this listener,
            // deselects the other direction button.
            rbUnterschreitung.addActionListener(new ActionListener() {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    setUnterschreitung();
                    
                }
            });
            rbUnterschreitung.setBounds(169, 209, 131, 23);
        }
        return rbUnterschreitung;
    }
    protected JRadioButton getRbUeberschreitung()
    {
        if(rbUeberschreitung == null)
        {
            rbUeberschreitung = new JRadioButton(res.getString("ueberschreitung"));
            rbUeberschreitung.setFont(MyFont.getDefault());
            rbUeberschreitung.addActionListener(new ActionListener() {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    setUeberschreitung();
                    
                }
            });
            rbUeberschreitung.setBounds(308, 209, 121, 23);
        }
        return rbUeberschreitung;
    }
    
    /**
     * Called from a user click on the Unterschreitung button; both setters replace the text of the
     * single label returned by getLText.
     */
    public void setUnterschreitung(){
        getLText().setText(res.getString("textunterschreitung"));
    }
    public void setUeberschreitung(){
        // Called both from a click and from init, since a selection made in code does not reach
        // the listener.
        getLText().setText(res.getString("textueberschreitung"));
    }
    /**
     * A radio button with no text, labelled by the separate Leistung label to its left at x 18. As
     * a typeGroup member, clicking it again does not unselect it.
     */
    protected JRadioButton getCbPower() {
        if(cbPower == null) {
            cbPower = new JRadioButton("");
            cbPower.setBounds(91, 178, 68, 23);
        }
        return cbPower;
    }
    protected JLabel getLblNewLabel_1() {
        if(lblNewLabel_1 == null) {
            lblNewLabel_1 = new JLabel("Leistung:");
            lblNewLabel_1.setFont(MyFont.getDefault());
            lblNewLabel_1.setBounds(18, 182, 67, 14);
        }
        return lblNewLabel_1;
    }
    protected JRadioButton getCbSum() {
        if(cbSum == null) {
            cbSum = new JRadioButton("Summe");
            
            cbSum.setBounds(169, 178, 97, 23);
        }
        return cbSum;
    }
    protected JRadioButton getCbAVG() {
        if(cbAVG == null) {
            cbAVG = new JRadioButton("Mittelwert");
            
            cbAVG.setBounds(274, 178, 121, 23);
        }
        return cbAVG;
    }
}
