/*
 * Edits the parameters of a relation check on a Monitoring: three rows, each made of a measure
 * type, a comparison ("<" or ">") and a limit value, under a header whose resource text is shown
 * as HTML. The constructor that takes a Monitoring first takes the DBFactory from it, then builds
 * the fixed-position layout in jbInit, then fills the controls in init from the parameters
 * MEASURETYP_n, FUNCTION_n and LIMESn. dataHasChanged copies the control values back into those
 * same parameters and returns the Monitoring's dirty flag. saveData only stores the Monitoring, so
 * edits reach the store only after dataHasChanged has written them. Most components are created
 * lazily by their getters and placed with absolute bounds.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class RelationParaPanel extends DBInputPanel {
    /**
     * Shared bundle for every label text; the other parameter panels in this package load the same
     * base name.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
    private static final long serialVersionUID = 4842695358897727994L;
    Monitoring monitoring = null;
    JLabel        jLabel3 = new JLabel();
    private MeasureTypeSelect measureTypeSelect1;
    private JLabel lblMesstyp;
    private MeasureTypeSelect measureTypeSelect2;
    private JLabel lblMesstyp_1;
    private MeasureTypeSelect measureTypeSelect3;
    /**
     * Must be set before any measure type selector is first created, because each selector
     * receives the factory in its constructor.
     */
    DBFactory factory = null;
    private SelectFunction selectFunction1;
    private SelectFunction selectFunction2;
    private SelectFunction selectFunction3;
    private RTDoubleField rtLimes1;
    private RTDoubleField rtLimes2;
    private RTDoubleField rtLimes3;
    private JLabel lblNewLabel;

    /**
     * Builds the layout only: monitoring and factory stay null, so the selectors are created with
     * a null factory and no parameters are loaded.
     */
    public RelationParaPanel() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public RelationParaPanel(Monitoring m) {
        try {
            this.monitoring = m;
            // Must come before jbInit, because jbInit is the first caller of
            // getMeasureTypeSelect1..3, and those getters pass factory into each new
            // MeasureTypeSelect.
            this.factory    = monitoring.getDBFactory();
            jbInit();
            init();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void init()  {
        try {
            // One try block covers all three groups. If reading or looking up a measure type
            // throws, the function selectors and limit fields keep their defaults.
            long        id1  = monitoring.getParaLong("MEASURETYP_1");
            long        id2  = monitoring.getParaLong("MEASURETYP_2");
            long        id3  = monitoring.getParaLong("MEASURETYP_3");
            // An id of 0 is what dataHasChanged writes when no type was selected. The result for
            // that id is whatever MeasureType.get gives.
            MeasureType typ1 = MeasureType.get(factory, id1);
            MeasureType typ2 = MeasureType.get(factory, id2);
            MeasureType typ3 = MeasureType.get(factory, id3);
            getMeasureTypeSelect1().select(typ1);
            getMeasureTypeSelect2().select(typ2);
            getMeasureTypeSelect3().select(typ3);

            int function1 = monitoring.getParaInt("FUNCTION_1");
            int function2 = monitoring.getParaInt("FUNCTION_2");
            int function3 = monitoring.getParaInt("FUNCTION_3");

            // Codes other than 1 and 2 leave each selector on its current entry; see
            // SelectFunction.select.
            getSelectFunction1().select(function1);
            getSelectFunction2().select(function2);
            getSelectFunction3().select(function3);

            double limes1 = monitoring.getParaDouble("LIMES1");
            double limes2 = monitoring.getParaDouble("LIMES2");
            double limes3 = monitoring.getParaDouble("LIMES3");
            
            getRtLimes1().setValue(limes1);
            getRtLimes2().setValue(limes2);
            getRtLimes3().setValue(limes3);


        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Komponenten initialisieren
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Null layout, so each child is placed by its own setBounds call. The rows sit at y 67,
        // 101 and 135, 34 px apart. The columns are at x 10 for the row label, 96 for the measure
        // type, 242 for the comparison and 295 for the limit.
        this.setLayout(null);
        jLabel3.setFont(new java.awt.Font("Arial Unicode MS", 0, 12));
        jLabel3.setText(res.getString("messtyp1_"));
        jLabel3.setBounds(new Rectangle(10, 67, 73, 25));
        this.add(jLabel3);
        this.add(getMeasureTypeSelect1());
        this.add(getLblMesstyp());
        this.add(getMeasureTypeSelect2());
        this.add(getLblMesstyp_1());
        this.add(getMeasureTypeSelect3());
        this.add(getSelectFunction1());
        this.add(getSelectFunction2());
        this.add(getSelectFunction3());
        this.add(getRtLimes1());
        this.add(getRtLimes2());
        this.add(getRtLimes3());
        this.add(getLblNewLabel());
    }
    @Override
    public boolean dataHasChanged() {
        try {
            // An empty selection is written as 0L rather than skipped, so clearing a selector
            // replaces the previously stored id.
            if(getMeasureTypeSelect1().getMeasureType() != null) {
                monitoring.setPara("MEASURETYP_1", getMeasureTypeSelect1().getMeasureType().getid());
            }
            else {
                monitoring.setPara("MEASURETYP_1", 0L);
            }

            if(getMeasureTypeSelect2().getMeasureType() != null) {
                monitoring.setPara("MEASURETYP_2", getMeasureTypeSelect2().getMeasureType().getid());
            }
            else {
                monitoring.setPara("MEASURETYP_2", 0L);
            }

            if(getMeasureTypeSelect3().getMeasureType() != null) {
                monitoring.setPara("MEASURETYP_3", getMeasureTypeSelect3().getMeasureType().getid());
            }
            else {
                monitoring.setPara("MEASURETYP_3", 0L);
            }

            // Writes code 1 for "<" and 2 for ">", using the mapping in
            // SelectFunction.getFunction.
            monitoring.setPara("FUNCTION_1", getSelectFunction1().getFunction());
            monitoring.setPara("FUNCTION_2", getSelectFunction2().getFunction());
            monitoring.setPara("FUNCTION_3", getSelectFunction3().getFunction());
            monitoring.setPara("LIMES1", getRtLimes1().getValue());
            monitoring.setPara("LIMES2", getRtLimes2().getValue());
            monitoring.setPara("LIMES3", getRtLimes3().getValue());
            
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // Returned even if a write above threw, so the answer covers only the writes that happened
        // before the exception.
        return monitoring.isDirty();
    }
    @Override
    public void saveData() {
        try {
            // Reads no control values; it persists only what dataHasChanged has already copied
            // into the monitoring.
            monitoring.store();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created on the first call with the factory current at that moment. Later calls return the
     * same instance, so a factory assigned afterwards never reaches it.
     */
    protected MeasureTypeSelect getMeasureTypeSelect1() {
        if(measureTypeSelect1 == null) {
            measureTypeSelect1 = new MeasureTypeSelect(factory);
            measureTypeSelect1.setBounds(96, 67, 136, 25);
        }
        return measureTypeSelect1;
    }
    protected JLabel getLblMesstyp() {
        if(lblMesstyp == null) {
            lblMesstyp = new JLabel();
            lblMesstyp.setFont(new java.awt.Font("Arial Unicode MS", 0, 12));
            lblMesstyp.setText(res.getString("messtyp2_"));
            lblMesstyp.setBounds(new Rectangle(18, 28, 73, 23));
            lblMesstyp.setBounds(10, 101, 73, 25);
        }
        return lblMesstyp;
    }
    protected MeasureTypeSelect getMeasureTypeSelect2() {
        if(measureTypeSelect2 == null) {
            measureTypeSelect2 = new MeasureTypeSelect(factory);
            measureTypeSelect2.setBounds(96, 101, 136, 25);
        }
        return measureTypeSelect2;
    }
    protected JLabel getLblMesstyp_1() {
        if(lblMesstyp_1 == null) {
            lblMesstyp_1 = new JLabel();
            lblMesstyp_1.setFont(new java.awt.Font("Arial Unicode MS", 0, 12));
            lblMesstyp_1.setText(res.getString("messtyp3_"));
            lblMesstyp_1.setBounds(new Rectangle(18, 28, 73, 23));
            lblMesstyp_1.setBounds(10, 135, 73, 25);
        }
        return lblMesstyp_1;
    }
    protected MeasureTypeSelect getMeasureTypeSelect3() {
        if(measureTypeSelect3 == null) {
            measureTypeSelect3 = new MeasureTypeSelect(factory);
            measureTypeSelect3.setBounds(96, 135, 136, 25);
        }
        return measureTypeSelect3;
    }
    protected SelectFunction getSelectFunction1() {
        if(selectFunction1 == null) {
            selectFunction1 = new SelectFunction();
            selectFunction1.setBounds(242, 67, 43, 25);
        }
        return selectFunction1;
    }
    protected SelectFunction getSelectFunction2() {
        if(selectFunction2 == null) {
            selectFunction2 = new SelectFunction();
            selectFunction2.setBounds(242, 101, 43, 25);
        }
        return selectFunction2;
    }
    protected SelectFunction getSelectFunction3() {
        if(selectFunction3 == null) {
            selectFunction3 = new SelectFunction();
            selectFunction3.setBounds(242, 135, 43, 25);
        }
        return selectFunction3;
    }
    protected RTDoubleField getRtLimes1() {
        if(rtLimes1 == null) {
            rtLimes1 = new RTDoubleField();
            rtLimes1.setBounds(295, 67, 60, 25);
        }
        return rtLimes1;
    }
    protected RTDoubleField getRtLimes2() {
        if(rtLimes2 == null) {
            rtLimes2 = new RTDoubleField();
            rtLimes2.setBounds(295, 101, 60, 25);
        }
        return rtLimes2;
    }
    protected RTDoubleField getRtLimes3() {
        if(rtLimes3 == null) {
            rtLimes3 = new RTDoubleField();
            rtLimes3.setBounds(295, 135, 60, 25);
        }
        return rtLimes3;
    }
    protected JLabel getLblNewLabel() {
        if(lblNewLabel == null) {
            // Wrapping the bundle text in <html> lets the JLabel break it over several lines
            // within its 526 by 53 bounds.
            lblNewLabel = new JLabel("<html>"+res.getString("alarm_wenn_alle_bedingungen_erfuellt_sind")+"</html>");
            lblNewLabel.setFont(MyFont.getDefault());
            lblNewLabel.setBounds(10, 0, 526, 53);
        }
        return lblNewLabel;
    }
}
