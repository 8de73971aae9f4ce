package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Monitoring.MonitoringInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * Parameters of a monitoring that compares values with a reference curve (load profile or
 * forecast): the allowed shortfall (LP_MIN) and excess (LP_MAX), each in percent of the mean
 * reference value.
 */
public class ChannelCurveParaPanel extends DBInputPanel {

	private static final long serialVersionUID = 6526311620006101911L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	MonitoringInputPanel monitoringInputPanel = null;
	Monitoring monitoring = null;
	JLabel jLText = new JLabel();
	JLabel jLMin = new JLabel();
	RTDoubleField jTFMin = new RTDoubleField();
	JLabel jLMinUnit = new JLabel("%");
	JLabel jLMax = new JLabel();
	RTDoubleField jTFMax = new RTDoubleField();
	JLabel jLMaxUnit = new JLabel("%");

	public ChannelCurveParaPanel(MonitoringInputPanel monitoringInputPanel, Monitoring monitoring) {
		this.monitoringInputPanel = monitoringInputPanel;
		this.monitoring = monitoring;
		try {
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(null);
		jLText.setFont(MyFont.getDefault());
		jLText.setText(res.getString("abweichung_in_prozent_vom_mittelwert"));
		jLText.setBounds(new Rectangle(19, 20, 450, 23));
		jLMin.setFont(MyFont.getDefault());
		jLMin.setText(res.getString("unterschreitung"));
		jLMin.setBounds(new Rectangle(19, 55, 140, 23));
		jTFMin.setBounds(new Rectangle(165, 55, 80, 25));
		jLMinUnit.setBounds(new Rectangle(250, 55, 30, 23));
		jLMax.setFont(MyFont.getDefault());
		jLMax.setText(res.getString("ueberschreitung"));
		jLMax.setBounds(new Rectangle(19, 90, 140, 23));
		jTFMax.setBounds(new Rectangle(165, 90, 80, 25));
		jLMaxUnit.setBounds(new Rectangle(250, 90, 30, 23));
		add(jLText);
		add(jLMin);
		add(jTFMin);
		add(jLMinUnit);
		add(jLMax);
		add(jTFMax);
		add(jLMaxUnit);
	}

	public void init() {
		jTFMin.setValue(monitoring.getParaDouble("LP_MIN"));
		jTFMax.setValue(monitoring.getParaDouble("LP_MAX"));
	}

	/**
	 * Writes changed fields into the parameters of the monitoring before asking whether it
	 * changed; an unchanged value (also one not set yet and shown as 0) is left alone.
	 */
	public boolean dataHasChanged() {
		try {
			if (jTFMin.getValue() != monitoring.getParaDouble("LP_MIN")) {
				monitoring.setPara("LP_MIN", jTFMin.getValue());
			}
			if (jTFMax.getValue() != monitoring.getParaDouble("LP_MAX")) {
				monitoring.setPara("LP_MAX", jTFMax.getValue());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return monitoring.isDirty();
	}

	public void saveData() {
		try {
			monitoring.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
