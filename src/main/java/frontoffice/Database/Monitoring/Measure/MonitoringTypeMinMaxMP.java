/*
 * Registers limit monitoring for measure points as monitoring type 3 and creates a MonitorMinMaxMP
 * for each run. Its check method builds a dialog that lists the monitored measure points with no
 * limits set, and eventTypes reports types 6, 4 and 5.
 */
package frontoffice.Database.Monitoring.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;

import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class MonitoringTypeMinMaxMP extends MonitoringType implements
		Serializable {

	private static final long serialVersionUID = 1278572044930974027L;

	public MonitoringTypeMinMaxMP(DBFactory factory) {
		super(factory);
	}

	public int getType() {
		return 3;
	}

	public String getName() {
		return "MinMax Messstellen";
	}

	/**
	 * Creates a new monitor for each call, attaches the listener and runs it through the inherited
	 * execute.
	 */
	public void execute(Monitoring monitoring, MonitoringListener listener)
			throws Exception {
		MonitorMinMaxMP r = new MonitorMinMaxMP(monitoring);
		r.setListener(listener);
		r.execute();
	}

	public BasicMonitor getBasicMonitor(Monitoring monitoring) {
		MonitorMinMaxMP r = new MonitorMinMaxMP(monitoring);
		return r;
	}

	/**
	 * Compares both limits exactly with zero, unlike the scaled test in MonitorMinMaxMP.check; a
	 * limit of 0.00005 is skipped by the monitor but not listed here. Returns null when no measure
	 * point qualifies or when an exception is raised.
	 */
	public JDialog check(JFrame frame, Monitoring monitoring) {

		JDialog dialog = null;
		try {
			// collect measure points without limits
			DBObjectList<MeasurePos> channelList = new DBObjectList<MeasurePos>();
			for (MonitoringObject monitoringObject : monitoring
					.monitoringObjects()) {
				if (monitoringObject.getMeasurePos() != null) {
					if (monitoringObject.getMeasurePos().getMinValue() == 0
							&& monitoringObject.getMeasurePos().getMaxValue() == 0) {
						channelList.add(monitoringObject.getMeasurePos());
					}
				}
			}
			if (channelList.size() > 0) {
				dialog = new MeasureMinMaxErrorDialog(frame, channelList);
			}
			return dialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public String getToolTip() {
		return "Überwacht die in den Messstellen eingetragenen Grenzwerte";
	}

	/**
	 * Created on first call and cached in the inherited eventTypes field.
	 */
	@Override
	public int[] eventTypes() {
		if (eventTypes == null) {
			eventTypes = new int[] { 6,
					4 ,5 };
		}
		return eventTypes;
	}

}
