package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Monitoring.MonitoringInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Parameters of a load profile monitoring: the allowed deviation (see ChannelCurveParaPanel) and
 * the period from which the week profiles are built (Monitoring.createMonitorLPData, run by a
 * CreateWeekValuesThread that reports here).
 */
public class ChannelLPParaPanel extends ChannelCurveParaPanel {

	private static final long serialVersionUID = -2227447347788386451L;

	JLabel jLWeek = new JLabel();
	JLabel jLFrom = new JLabel();
	RTDateField jDFrom = new RTDateField();
	JLabel jLTill = new JLabel();
	RTDateField jDTill = new RTDateField();
	JButton jBCreate = new JButton();
	JLabel jLWait = new JLabel();
	JInfoPanel infoPanel = new JInfoPanel();

	public ChannelLPParaPanel(MonitoringInputPanel monitoringInputPanel, Monitoring monitoring) {
		super(monitoringInputPanel, monitoring);
		try {
			jbInitLP();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInitLP() throws Exception {
		jLWeek.setFont(MyFont.getDefault());
		jLWeek.setText(res.getString("wochenwerte_aus_dem_zeitraum"));
		jLWeek.setBounds(new Rectangle(19, 140, 450, 23));
		jLFrom.setFont(MyFont.getDefault());
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(new Rectangle(19, 170, 40, 23));
		jDFrom.setBounds(new Rectangle(60, 170, 130, 25));
		jLTill.setFont(MyFont.getDefault());
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(new Rectangle(200, 170, 40, 23));
		jDTill.setBounds(new Rectangle(240, 170, 130, 25));
		// The last four whole weeks up to today 0:00.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		jDTill.setDate(c.getTime());
		c.add(Calendar.WEEK_OF_YEAR, -4);
		jDFrom.setDate(c.getTime());
		jBCreate.setFont(MyFont.getDefault());
		jBCreate.setText(res.getString("wochenwerte_erzeugen"));
		jBCreate.setBounds(new Rectangle(385, 170, 180, 25));
		jBCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createWeekValues();
			}
		});
		jLWait.setFont(MyFont.getDefault());
		jLWait.setBounds(new Rectangle(19, 205, 300, 23));
		infoPanel.setBounds(new Rectangle(19, 235, 546, 150));
		add(jLWeek);
		add(jLFrom);
		add(jDFrom);
		add(jLTill);
		add(jDTill);
		add(jBCreate);
		add(jLWait);
		add(infoPanel);
	}

	/**
	 * The week profiles are built from the stored objects of the monitoring, so it is saved first.
	 */
	public void createWeekValues() {
		try {
			if (dataHasChanged()) {
				saveData();
			}
			infoPanel.reset();
			CreateWeekValuesThread t = new CreateWeekValuesThread(this, monitoring, jDFrom.getUTC(), jDTill.getUTC());
			t.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setCreateButton(boolean enabled) {
		jBCreate.setEnabled(enabled);
	}

	public void writeWait(String text) {
		jLWait.setText(text);
	}

	public void write(String text) {
		infoPanel.write(text);
	}
}
