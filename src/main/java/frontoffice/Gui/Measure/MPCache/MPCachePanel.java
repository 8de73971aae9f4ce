package frontoffice.Gui.Measure.MPCache;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Service.ServiceJSonHandler;
import frontoffice.Util.DateTool;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * "Cache" tab of a measuring point: the number of days after which its values are cached
 * (0 = no cache) and the state and period of the cache the service has built. A changed number of
 * days is passed on to the service, which fills or drops the cache.
 */
public class MPCachePanel extends DBInputPanel {

	private static final long serialVersionUID = -1931592883914087931L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	MeasurePos measurePos = null;
	JFrame frame = null;
	int oldCacheAfterDays = 0;

	JLabel jLDays = new JLabel();
	RTIntField jTFDays = new RTIntField(0, 100000);
	JLabel jLStateText = new JLabel();
	JLabel jLState = new JLabel();
	JLabel jLFromText = new JLabel();
	JLabel jLFrom = new JLabel();
	JLabel jLTillText = new JLabel();
	JLabel jLTill = new JLabel();

	/**
	 * Layout only, without a measuring point.
	 */
	public MPCachePanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public MPCachePanel(JFrame frame, MeasurePos measurePos) {
		this.frame = frame;
		this.measurePos = measurePos;
		try {
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(null);
		jLDays.setFont(MyFont.getDefault());
		jLDays.setText(res.getString("cache_nach_tagen_"));
		jLDays.setBounds(new Rectangle(29, 29, 200, 19));
		jTFDays.setBounds(new Rectangle(235, 26, 85, 25));
		jLStateText.setFont(MyFont.getDefault());
		jLStateText.setText(res.getString("cache_status_"));
		jLStateText.setBounds(new Rectangle(29, 70, 200, 19));
		jLState.setFont(MyFont.getDefault());
		jLState.setBounds(new Rectangle(235, 70, 200, 19));
		jLFromText.setFont(MyFont.getDefault());
		jLFromText.setText(res.getString("gueltig_von"));
		jLFromText.setBounds(new Rectangle(29, 101, 200, 19));
		jLFrom.setFont(MyFont.getDefault());
		jLFrom.setBounds(new Rectangle(235, 101, 200, 19));
		jLTillText.setFont(MyFont.getDefault());
		jLTillText.setText(res.getString("gueltig_bis"));
		jLTillText.setBounds(new Rectangle(29, 132, 200, 19));
		jLTill.setFont(MyFont.getDefault());
		jLTill.setBounds(new Rectangle(235, 132, 200, 19));
		add(jLDays);
		add(jTFDays);
		add(jLStateText);
		add(jLState);
		add(jLFromText);
		add(jLFrom);
		add(jLTillText);
		add(jLTill);
	}

	public void init() {
		oldCacheAfterDays = measurePos.getCacheAfterDays();
		jTFDays.setValue(oldCacheAfterDays);
		boolean valid = measurePos.getCacheState() == MeasurePos.CACHE_VALID;
		jLState.setText(res.getString(valid ? "cache_gueltig" : "cache_ungueltig"));
		jLFrom.setText(measurePos.getCacheFrom() > 0 ? DateTool.getTimeString(measurePos.getCacheFrom()) : "");
		jLTill.setText(measurePos.getCacheTill() > 0 ? DateTool.getTimeString(measurePos.getCacheTill()) : "");
	}

	public void disableAll() {
		for (Component element : getComponents()) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
	}

	public boolean dataHasChanged() {
		if (measurePos == null) {
			return false;
		}
		measurePos.setCacheAfterDays(jTFDays.getValue());
		return measurePos.isDirty();
	}

	/**
	 * Stores the measuring point; a changed number of days makes the service update its cache.
	 */
	public void saveData() throws Exception {
		if (measurePos == null) {
			return;
		}
		measurePos.store();
		if (measurePos.getCacheAfterDays() != oldCacheAfterDays) {
			ServiceJSonHandler.sendMPCacheUpdate(measurePos);
		}
		init();
	}

	public void reload() {
		if (measurePos != null) {
			init();
		}
	}
}
