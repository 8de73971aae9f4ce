/*
 * Shows the factory's measure types in a scrolled JList and reports the entry to edit to a
 * MeasureTypeListListener. Selection changes reach jList_valueChanged through a separate adapter
 * class, while addMeasureType and remove also set the selection and notify the listener directly.
 * The no-argument constructor leaves the factory and listener null, so the add and remove paths,
 * which call the listener without a check, need the two-argument constructor.
 */
package frontoffice.Gui.Measure.MeasureType;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class MeasureTypeListPanel extends JPanel {
	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.Measure.Res");

	private static final long serialVersionUID = -6556553982422997221L;

	BorderLayout borderLayout1 = new BorderLayout();

	JScrollPane jScrollPane1 = new JScrollPane();

	JList<MeasureType> jList = new JList<MeasureType>();

	DBFactory factory = null;

	DefaultListModel<MeasureType> model = null;

	MeasureTypeListListener listener = null;

	JLabel jLabel1 = new JLabel();

	/**
	 * Im eigenständigen Modul mit Null-arg-Konstruktor
	 *
	 */
	public MeasureTypeListPanel() {
		super();
		try {
			jbInit();
			initTest();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * In übergeordnetem Modul mit zwei Argumenten.
	 */
	public MeasureTypeListPanel(DBFactory factory,
			MeasureTypeListListener listener) {
		super();
		this.listener = listener;
		this.factory = factory;
		try {
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		this.setLayout(borderLayout1);

		jList.addListSelectionListener(
				new MeasureTypeListPanel_jList_listSelectionAdapter(this));

		jLabel1.setText(res.getString("messtypen"));

		this.add(jScrollPane1, BorderLayout.CENTER);
		this.add(jLabel1, BorderLayout.NORTH);
		jScrollPane1.getViewport().add(jList, null);

	}

	public void initTest() {
		model = new DefaultListModel<MeasureType>();
		jList.setModel(model);
	}

	public void init() {
		if(factory!=null){
			// A fresh model replaces the old one on each call, so calling init again reloads the
			// list instead of appending duplicates.
			model = new DefaultListModel<MeasureType>();
			jList.setModel(model);
			try {
				for (MeasureType measureType: factory.measureTypes()){
					model.addElement(measureType);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The listener is also called directly, so it is notified even when setSelectedIndex
	 * does not change the selection.
	 */
	public void addMeasureType(MeasureType measureType) {
		model.addElement(measureType);
		// indexOf compares with equals, so if an equal element is already in the list, that
		// earlier index is selected.
		int i = model.indexOf(measureType);
		jList.setSelectedIndex(i);
		listener.measureTypeChanged(measureType);
	}

	void jList_valueChanged(ListSelectionEvent e) {
		// Only events fired once the selection has settled on an entry are passed on.
		if (!e.getValueIsAdjusting() && jList.getSelectedValue() != null) {
			listener.measureTypeChanged(jList.getSelectedValue());
		}
	}

	public void remove(MeasureType measureType) {
		// The index is read before removal, and the entry above is selected next; for example,
		// removing index 3 selects index 2. Removing index 0, or an absent entry (index -1),
		// selects nothing and does not notify the listener.
		int i = model.indexOf(measureType);
		model.removeElement(measureType);
		if (i - 1 >= 0) {
			jList.setSelectedIndex(i - 1);
			listener.measureTypeChanged(jList.getSelectedValue());
		}
	}

	public void refresh() {
		this.invalidate();
		// Paints directly with the component's current Graphics so a renamed entry shows at once.
		this.paint(this.getGraphics());
		this.validate();
	}

}
