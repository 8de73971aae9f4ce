/*
 * Edits twelve monthly double parameters of a user view, one labelled field per month, in a
 * two-column absolute layout: January, March, May and so on on the left, February, April, June and
 * so on on the right. The constructor that takes a UserViewPanel reads each value from the view
 * under its upper-case German month key, puts it into the matching field, and then calls
 * panelControl.save(). save() writes the twelve fields back under the same keys, stores the view
 * and calls panelControl.save() again. Change notices that PanelControl sends to this panel are
 * passed on to the owning UserViewPanel.
 */
package frontoffice.Gui.User.ISOCompareYearsChart;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.PanelControl;
import frontoffice.Gui.Common.PanelControlListener;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.User.BasicParaPanel;
import frontoffice.Gui.User.UserViewPanel;

import javax.swing.JLabel;

public class ISOCompareYearsChartValuesPanel extends BasicParaPanel implements PanelControlListener {
	private static final long serialVersionUID = -5185565620801224182L;
	
	public ISOCompareYearsChartValuesPanel() {
		jbInit();
	}
	
	/**
	 * Places the twelve label/field pairs. Each getter creates its component on first call, so the
	 * add order here does not matter for init, which reaches the same instances through the same
	 * getters.
	 */
	public void jbInit() {
		setLayout(null);
		
		add(getRtJanuar());
		add(getLabel_1());
		add(getRtMaerz());
		add(getLabel_2());
		add(getRtMai());
		add(getLabel_1_1());
		add(getRtJuli());
		add(getLabel_2_1());
		add(getRtSeptember());
		add(getLblSeptember());
		add(getRtNovember());
		add(getLblNovember());
		add(getLblFebruar());
		add(getRtFebruar());
		add(getLblApril());
		add(getRtApril());
		add(getLblJuni());
		add(getRtJuni());
		add(getLblAugust());
		add(getRtAugust());
		add(getLblAugust_1());
		add(getRtOktober());
		add(getLblDezember());
		add(getRtDezember());
	}
	
	public ISOCompareYearsChartValuesPanel(UserViewPanel userViewPanel) {
		super(userViewPanel);
		init();
	}
	
	public void init() {
		try {
			
			// The panel is passed both as the panel to watch and as the PanelControlListener that
			// receives panelHasChanged. save() relies on this instance being assigned here.
			panelControl = new PanelControl(this, this);
			
			// The keys here and in save() must match exactly, or a stored month is read back from
			// another entry.
			double januar = userView.getParaDouble("JANUAR");
			double februar = userView.getParaDouble("FEBRUAR");
			double maerz = userView.getParaDouble("MAERZ");
			double april = userView.getParaDouble("APRIL");
			double mai = userView.getParaDouble("MAI");
			double juni = userView.getParaDouble("JUNI");
			double juli = userView.getParaDouble("JULI");
			double august = userView.getParaDouble("AUGUST");
			double september = userView.getParaDouble("SEPTEMBER");
			double oktober = userView.getParaDouble("OKTOBER");
			double november = userView.getParaDouble("NOVEMBER");
			double dezember = userView.getParaDouble("DEZEMBER");
			
			
			getRtJanuar().setValueNull(januar);
			getRtFebruar().setValueNull(februar);
			getRtMaerz().setValueNull(maerz);
			getRtApril().setValueNull(april);
			getRtMai().setValueNull(mai);
			getRtJuni().setValueNull(juni);
			getRtJuli().setValueNull(juli);
			getRtAugust().setValueNull(august);
			getRtSeptember().setValueNull(september);
			getRtOktober().setValueNull(oktober);
			getRtNovember().setValueNull(november);
			getRtDezember().setValueNull(dezember);
			
			
			
			// Runs only after all twelve fields are filled, so PanelControl sees the loaded values
			// rather than empty fields.
			panelControl.save();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Steps run in order: all twelve setPara calls, then userView.store(), then
	 * panelControl.save(). If any step throws, the remaining steps are skipped and the error is
	 * only printed, without telling the user.
	 */
	public void save() {
		try {
			FODebug.println("SAVE");
			
			userView.setPara("JANUAR", getRtJanuar().getValue());
			userView.setPara("FEBRUAR", getRtFebruar().getValue());
			userView.setPara("MAERZ", getRtMaerz().getValue());
			userView.setPara("APRIL", getRtApril().getValue());
			userView.setPara("MAI", getRtMai().getValue());
			userView.setPara("JUNI", getRtJuni().getValue());
			userView.setPara("JULI", getRtJuli().getValue());
			userView.setPara("AUGUST", getRtAugust().getValue());
			userView.setPara("SEPTEMBER", getRtSeptember().getValue());
			userView.setPara("OKTOBER", getRtOktober().getValue());
			userView.setPara("NOVEMBER", getRtNovember().getValue());
			userView.setPara("DEZEMBER", getRtDezember().getValue());
			
			
			
			userView.store();
			
			panelControl.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Gives the upper-case hex form of v, left-padded with one zero only when it has a single
	 * digit. For example, 10 gives "A" and then "0A", 255 gives "FF", 4096 stays "1000", and -1
	 * gives "FFFFFFFF" because Integer.toHexString treats the int as unsigned.
	 */
	public String getHex(int v) {
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;
	}
	
	/**
	 * Forwards PanelControl's changed flag unchanged to the owning view panel.
	 */
	public void panelHasChanged(boolean changed) {
		userViewPanel.panelHasChanged(changed);
	}
	
	/**
	 * Each component field stays null until its getter first runs, and from then on that one
	 * instance is reused.
	 */
	private RTDoubleField rtJanuar;
	private JLabel lblNewLabel;
	private RTDoubleField rtMaerz;
	private JLabel lblMaerz;
	private RTDoubleField rtMai;
	private JLabel lblMai;
	private RTDoubleField rtJuli;
	private JLabel lblJuli;
	private RTDoubleField rtSeptember;
	private JLabel lblSeptember;
	private RTDoubleField rtNovember;
	private JLabel lblNovember;
	private JLabel lblFebruar;
	private RTDoubleField rtFebruar;
	private JLabel lblApril;
	private RTDoubleField rtApril;
	private JLabel lblJuni;
	private RTDoubleField rtJuni;
	private JLabel lblAugust;
	private RTDoubleField rtAugust;
	private JLabel lblOktober;
	private RTDoubleField rtOktober;
	private JLabel lblDezember;
	private RTDoubleField rtDezember;
	
	/**
	 * Left column: fields sit at x=107 and labels at x=30. Rows step 36 px from field y=23 (23,
	 * 59, 95, 131, 167, 203). Each label sits 5 px lower so that its 14 px height lines up with
	 * the 25 px field.
	 */
	protected RTDoubleField getRtJanuar() {
		if (rtJanuar == null) {
			rtJanuar = new RTDoubleField();
			rtJanuar.setBounds(107, 23, 117, 25);
		}
		return rtJanuar;
	}
	protected JLabel getLabel_1() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Januar:");
			lblNewLabel.setBounds(30, 28, 79, 14);
		}
		return lblNewLabel;
	}
	protected RTDoubleField getRtMaerz() {
		if (rtMaerz == null) {
			rtMaerz = new RTDoubleField();
			rtMaerz.setBounds(107, 59, 117, 25);
		}
		return rtMaerz;
	}
	protected JLabel getLabel_2() {
		if (lblMaerz == null) {
			lblMaerz = new JLabel("M\u00E4rz:");
			lblMaerz.setBounds(30, 64, 79, 14);
		}
		return lblMaerz;
	}
	protected RTDoubleField getRtMai() {
		if (rtMai == null) {
			rtMai = new RTDoubleField();
			rtMai.setBounds(107, 95, 117, 25);
		}
		return rtMai;
	}
	protected JLabel getLabel_1_1() {
		if (lblMai == null) {
			lblMai = new JLabel("Mai:");
			lblMai.setBounds(30, 100, 79, 14);
		}
		return lblMai;
	}
	protected RTDoubleField getRtJuli() {
		if (rtJuli == null) {
			rtJuli = new RTDoubleField();
			rtJuli.setBounds(107, 131, 117, 25);
		}
		return rtJuli;
	}
	protected JLabel getLabel_2_1() {
		if (lblJuli == null) {
			lblJuli = new JLabel("Juli:");
			lblJuli.setBounds(30, 136, 79, 14);
		}
		return lblJuli;
	}
	protected RTDoubleField getRtSeptember() {
		if (rtSeptember == null) {
			rtSeptember = new RTDoubleField();
			rtSeptember.setBounds(107, 167, 117, 25);
		}
		return rtSeptember;
	}
	protected JLabel getLblSeptember() {
		if (lblSeptember == null) {
			lblSeptember = new JLabel("September:");
			lblSeptember.setBounds(30, 172, 79, 14);
		}
		return lblSeptember;
	}
	protected RTDoubleField getRtNovember() {
		if (rtNovember == null) {
			rtNovember = new RTDoubleField();
			rtNovember.setBounds(107, 203, 117, 25);
		}
		return rtNovember;
	}
	protected JLabel getLblNovember() {
		if (lblNovember == null) {
			lblNovember = new JLabel("November:");
			lblNovember.setBounds(30, 208, 79, 14);
		}
		return lblNovember;
	}
	/**
	 * Right column: labels sit at x=246 and fields at x=313, on the same rows as the left column.
	 */
	protected JLabel getLblFebruar() {
		if (lblFebruar == null) {
			lblFebruar = new JLabel("Februar:");
			lblFebruar.setBounds(246, 28, 46, 14);
		}
		return lblFebruar;
	}
	protected RTDoubleField getRtFebruar() {
		if (rtFebruar == null) {
			rtFebruar = new RTDoubleField();
			rtFebruar.setBounds(313, 23, 117, 25);
		}
		return rtFebruar;
	}
	protected JLabel getLblApril() {
		if (lblApril == null) {
			lblApril = new JLabel("April:");
			lblApril.setBounds(246, 64, 46, 14);
		}
		return lblApril;
	}
	protected RTDoubleField getRtApril() {
		if (rtApril == null) {
			rtApril = new RTDoubleField();
			rtApril.setBounds(313, 59, 117, 25);
		}
		return rtApril;
	}
	protected JLabel getLblJuni() {
		if (lblJuni == null) {
			lblJuni = new JLabel("Juni:");
			lblJuni.setBounds(246, 100, 46, 14);
		}
		return lblJuni;
	}
	protected RTDoubleField getRtJuni() {
		if (rtJuni == null) {
			rtJuni = new RTDoubleField();
			rtJuni.setBounds(313, 95, 117, 25);
		}
		return rtJuni;
	}
	protected JLabel getLblAugust() {
		if (lblAugust == null) {
			lblAugust = new JLabel("August:");
			lblAugust.setBounds(246, 136, 46, 14);
		}
		return lblAugust;
	}
	protected RTDoubleField getRtAugust() {
		if (rtAugust == null) {
			rtAugust = new RTDoubleField();
			rtAugust.setBounds(313, 131, 117, 25);
		}
		return rtAugust;
	}
	/**
	 * Supplies the label for Oktober. jbInit adds it through this getter, next to getRtOktober.
	 */
	protected JLabel getLblAugust_1() {
		if (lblOktober == null) {
			lblOktober = new JLabel("Oktober:");
			lblOktober.setBounds(246, 172, 46, 14);
		}
		return lblOktober;
	}
	protected RTDoubleField getRtOktober() {
		if (rtOktober == null) {
			rtOktober = new RTDoubleField();
			rtOktober.setBounds(313, 167, 117, 25);
		}
		return rtOktober;
	}
	protected JLabel getLblDezember() {
		if (lblDezember == null) {
			lblDezember = new JLabel("Dezember:");
			lblDezember.setBounds(246, 208, 69, 14);
		}
		return lblDezember;
	}
	protected RTDoubleField getRtDezember() {
		if (rtDezember == null) {
			rtDezember = new RTDoubleField();
			rtDezember.setBounds(313, 203, 117, 25);
		}
		return rtDezember;
	}
}
