/*
 * Combines the editors for one Tariff in a tabbed pane: a TFInputPanel for the general data and
 * four TariffTimePanels, one each for workdays, Saturdays, Sundays and holidays. The constructor
 * reloads a tariff with pending changes, builds all five panels, adds them as tabs and disables
 * them if the tariff cannot be written. dataHasChanged asks every panel, and saveData saves the
 * main panel before the four time panels. Any save failure is only printed.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Common.DBCalendarDay;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TariffInputPanel extends DBInputPanel {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Agreement.Res");
	private static final long serialVersionUID = -2288031398356115340L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	Tariff tariff = null;
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	TFInputPanel jPMain = null;
	TariffTimePanel jPTariffTimeWork = new TariffTimePanel();
	TariffTimePanel jPTariffTimeSaturday = new TariffTimePanel();
	TariffTimePanel jPTariffTimeSunday = new TariffTimePanel();
	TariffTimePanel jPTariffTimeHoliday = new TariffTimePanel();
	JPanel jPDescription = new JPanel();
	JFrame frame = null;

	public TariffInputPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 *
	 * @param tariff
	 *            Tariff
	 */
	public TariffInputPanel(Tariff tariff) {
		// The tariff must not be null, because getDBFactory is called on it outside the try block.
		this.tariff = tariff;
		factory = tariff.getDBFactory();
		try {
			// Unsaved edits on the tariff are reloaded before the sub-panels read its values.
			if (tariff.isDirty()) {
				tariff.reload();
			}

			// All five panels replace the field defaults before jbInit adds them as tabs; creating
			// them later would leave the empty default panels in the tabs.
			jPMain = new TFInputPanel(tariff);

			// day types: 1 workday, 2 Saturday, 3 Sunday, 4 holiday
			jPTariffTimeWork = new TariffTimePanel(tariff, DBCalendarDay.WORKDAY);
			jPTariffTimeSaturday = new TariffTimePanel(tariff, DBCalendarDay.SATURDAY);
			jPTariffTimeSunday = new TariffTimePanel(tariff, DBCalendarDay.SUNDAY);
			jPTariffTimeHoliday = new TariffTimePanel(tariff, DBCalendarDay.HOLIDAY);
			jbInit();
			init();
			// Read-only tariffs keep all five panels visible but disabled.
			if (!tariff.canWrite()) {
				jPMain.disableAll();
				jPTariffTimeWork.disableAll();
				jPTariffTimeSaturday.disableAll();
				jPTariffTimeSunday.disableAll();
				jPTariffTimeHoliday.disableAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 *
	 * @param frame
	 *            JFrame
	 */
	@Override
	public void setFrame(JFrame frame) {
		// Passes the frame to the four time panels; the main panel is not given it here.
		this.frame = frame;
		jPTariffTimeWork.setFrame(frame);
		jPTariffTimeSaturday.setFrame(frame);
		jPTariffTimeSunday.setFrame(frame);
		jPTariffTimeHoliday.setFrame(frame);
	}

	/**
	 * jbInit
	 *
	 * @throws Exception
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jPMain, "Allgemein");
		jTabbedPane1.add(jPTariffTimeWork, res.getString("wochentag"));
		jTabbedPane1.add(jPTariffTimeSaturday, res.getString("samstag"));
		jTabbedPane1.add(jPTariffTimeSunday, res.getString("sonntag"));
		jTabbedPane1.add(jPTariffTimeHoliday, res.getString("feiertag"));
	}

	/**
	 * init
	 */
	public void init() {

	}

	/**
	 * dataHasChanged
	 *
	 * @return boolean
	 */
	@Override
	public boolean dataHasChanged() {
		// A tariff that is not valid reports no change, and in that case no panel copies its
		// fields into the data.
		boolean ret = false;
		if (tariff.isValid()) {
			ret = jPMain.dataHasChanged();

			// Each panel is asked in its own statement, not in one short-circuit ||, so every
			// panel writes its fields back even after an earlier panel has reported a change.
			boolean changed = jPTariffTimeWork.dataHasChanged();
			ret = ret || changed;

			changed = jPTariffTimeSaturday.dataHasChanged();
			ret = ret || changed;

			changed = jPTariffTimeSunday.dataHasChanged();
			ret = ret || changed;

			changed = jPTariffTimeHoliday.dataHasChanged();
			ret = ret || changed;
		}

		return ret;
	}

	/**
	 * saveData
	 */
	public void saveData() {
		// Exceptions from any panel are printed and not rethrown, so the caller is not told that
		// saving failed.
		try {
			// TFInputPanel rethrows a failed tariff store, so the time panels are then not saved.
			jPMain.saveData();

			// Saved after the main panel, and in the same order as the tabs.
			jPTariffTimeWork.saveData();
			jPTariffTimeSaturday.saveData();
			jPTariffTimeSunday.saveData();
			jPTariffTimeHoliday.saveData();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
