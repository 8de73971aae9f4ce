/*
 * Shows and edits one StructureDataSource in a form of absolutely placed Swing components. The
 * full constructor reloads a dirty source and builds the layout in jbInit. init then copies the
 * source's values into the fields and starts a thread that fills the data sources text. The
 * factor, forecast curve, monitor curve and color pickers write into the source as soon as they
 * close. Name, description, medium, limits, measure type and the chart limit and replacement
 * values reach the source only in dataHasChanged, which saveData does not call.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.Curve.CurveDialog;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Factor.FactorDialog;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.Report.ReportTable;
import frontoffice.Gui.Tools.ColorChooser;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Input panel for a structure data source, plugged into the DBInputPanel framework through
 * setFrame, saveData, reload and dataHasChanged.
 */
public class StructureSourceParaPanel extends DBInputPanel {

	private static final long serialVersionUID = -7781008161915987569L;

	/**
	 * Supplies most label texts; several labels and panel titles further down use fixed German
	 * strings instead.
	 */
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Structure.Res");

	/**
	 * Taken from the data source in the full constructor before jbInit runs, because jbInit
	 * creates SelectMedium and MeasureTypeSelect with it; in the no-argument constructor it stays
	 * null.
	 */
	DBFactory factory = null;
	StructureDataSource structureDataSource = null;

	JLabel jLabel1 = new JLabel();
	MyTextField jTName = new MyTextField();
	RTScrollText jTADescription = new RTScrollText();
	/**
	 * Owner window for the modal selection dialogs; setFrame can replace it after construction.
	 */
	JFrame frame = null;
	StructureSourceMainInputPanel structureSourceMainInputPanel = null;
	private final JLabel lblFaktoren = new JLabel(res.getString("faktoren_"));
	private MyTextField jTFFactor;
	private JLabel lblPrognosekurve;
	private MyTextField jTFPrognose;
	private JButton btnAuswahl;
	private JLabel lblEinheit;
	private SelectMedium selectMedium;
	private MyTextField jTFMonitorCurve;
	private JLabel lblNewLabel;
	private JButton bSelecMonitorCurve;
	private JPanel panel;
	private JLabel lblNewLabel_1;
	private RTDoubleField rtMinValue;
	private RTDoubleField rtMaxValue;
	private JLabel label;
	private MeasureTypeSelect measureTypeSelect;
	/**
	 * Snapshot taken in init; dataHasChanged compares the current selection with it to decide
	 * whether setMeasureType is called at all.
	 */
	private MeasureType measureType = null;
	private JLabel lblNewLabel_2;
	private JPanel panel_1;
	private JLabel lblNewLabel_3;
	private RTDoubleField rtLimesValue;
	private JLabel lblNewLabel_4;
	private RTDoubleField rtReplaceValue;
	private JButton bResetFactor;
	private JButton bResetPrognose;
	private JButton bResetMonitorCurve;
	private JPanel panel_2;
	private RTScrollText jTADatenquellen;
	private JLabel lblFarbe_1;
	private MyTextField jTColor1;
	private JButton bColor1;
	private JPanel panel_3;
	private JTextPane jTPConnection;
	private JLabel lblNewLabel_5;
	private JTextField jTFID;

	/* ***********Constructors and initialization *********** */

	public StructureSourceParaPanel() {
		// Builds only the layout: no data source is attached, so init is not run and the fields
		// stay empty.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only direct children of this panel are visited; components inside the titled sub-panels are
	 * reached only through their panel's own setEnabled.
	 */
	public void disableAll() {
		Component c[] = getComponents();
		for (Component element : c) {
			if (element instanceof JComponent) {
				((JComponent) element).setEnabled(false);
			}
		}
	}

	/**
	 * Main constructor; the data source must be non-null because its factory is read immediately.
	 */
	public StructureSourceParaPanel(JFrame frame,
			StructureSourceMainInputPanel structureSourceMainInputPanel,
			StructureDataSource structureDataSource) {
		this.frame = frame;
		this.structureDataSource = structureDataSource;
		this.structureSourceMainInputPanel = structureSourceMainInputPanel;
		this.factory = structureDataSource.getDBFactory();
		try {
			// Reloading first makes jbInit and init show the stored state rather than unsaved
			// edits held in the object.
			if (structureDataSource.isDirty()) {
				structureDataSource.reload();
			}
			// jbInit must come before init, since init writes directly to fields such as
			// selectMedium, jTFPrognose and jTPConnection that only the getters called from jbInit
			// create.
			jbInit();
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	void jbInit() throws Exception {
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("kennzeichnung_"));
		jLabel1.setBounds(new Rectangle(34, 22, 112, 15));
		// With a null layout every child needs explicit bounds; a component added without
		// setBounds stays at zero size and is invisible.
		setLayout(null);
		jTName.setText("");
		jTName.setBounds(new Rectangle(34, 39, 245, 25));
		jTADescription.setLineWrap(true);
		jTADescription.setText("");
		jTADescription.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		jTADescription.setBounds(new Rectangle(34, 97, 245, 60));
		this.add(jLabel1, null);
		this.add(jTName);
		this.add(jTADescription);

		JLabel lblBeschreibung = new JLabel(res.getString("beschreibung_"));
		lblBeschreibung.setFont(MyFont.getDefault());
		lblBeschreibung.setBounds(34, 75, 188, 14);
		this.add(lblBeschreibung);
		JButton jBFactor = new JButton(res.getString("auswahl"));
		jBFactor.setFont(MyFont.getDefault());
		jBFactor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				selectFactor();
			}
		});
		jBFactor.setBounds(289, 189, 151, 25);
		this.add(jBFactor);

		lblFaktoren.setFont(MyFont.getDefault());
		lblFaktoren.setBounds(34, 168, 162, 14);
		this.add(lblFaktoren);

		// Created here rather than by a getter; it is read-only, so only selectFactor and
		// resetFactor change its text.
		jTFFactor = new MyTextField();
		jTFFactor.setEditable(false);
		jTFFactor.setBounds(34, 189, 245, 25);
		this.add(jTFFactor);
		jTFFactor.setColumns(10);
		this.add(getLblPrognosekurve());
		this.add(getJTFPrognose());
		this.add(getBtnAuswahl());
		this.add(getLblEinheit());
		this.add(getSelectMedium());
		this.add(getJTFMonitorCurve());
		this.add(getLblNewLabel());
		this.add(getBSelecMonitorCurve());
		this.add(getPanel());
		this.add(getMeasureTypeSelect());
		this.add(getLblNewLabel_2());
		this.add(getPanel_1());
		this.add(getBResetFactor());
		this.add(getBResetPrognose());
		this.add(getBResetMonitorCurve());
		this.add(getPanel_2());
		this.add(getLblFarbe_1());
		this.add(getJTColor1());
		this.add(getBColor1());
		this.add(getPanel_3());
		this.add(getLblNewLabel_5());
		this.add(getJTFID());
		// The report panel creates its ReportTable with this panel and the current data source, so
		// the table gets whatever source is set at this point.
		this.add(getPanel_4());
	}

	/**
	 * Copies every stored value into the form; when the factor group or a curve is null the
	 * matching text field is not touched.
	 */
	public void init() {
		try {
			jTName.setText(structureDataSource.getName());
			jTADescription.setText(structureDataSource.getDescription());
			FactorGroup factorGroup = structureDataSource.getFactorGroup();
			if (factorGroup != null) {
				jTFFactor.setText(factorGroup.getName());
			}
			Curve curve = structureDataSource.getCurve();
			if (curve != null) {
				jTFPrognose.setText(curve.getName());
			}

			Curve monitorCurve = structureDataSource.getMonitorCurve();
			if (monitorCurve != null) {
				jTFMonitorCurve.setText(monitorCurve.getName());
			}
			selectMedium.select(structureDataSource.getMedium());

			getRtMinValue().setValue(structureDataSource.getMinValue());
			getRtMaxValue().setValue(structureDataSource.getMaxValue());

			// The snapshot must be stored before dataHasChanged runs, otherwise every call would
			// treat the measure type as changed.
			measureType = structureDataSource.getMeasureType();
			getMeasureTypeSelect().select(measureType);

			getRtLimesValue().setValue(structureDataSource.getLimesValue());
			getRtReplaceValue().setValue(structureDataSource.getReplaceValue());
			// The raw color text is shown first, then setColor styles the same field with the
			// Color object the source returns for getColor(1).
			getJTColor1().setText(structureDataSource.getColor());
			setColor(getJTColor1(), structureDataSource.getColor(1));
			jTPConnection.setText(getConnection());

			// Runs after the name is set, adding channel and device names from channels() as
			// selectable suggestions for the name field.
			addExtraItems();
			getJTFID().setText("" + structureDataSource.getid());
			revalidateAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The related-object text is fetched on a separate thread, so init returns without
		// waiting; the Datenquellen text fills in whenever getRelObjectText finishes.
		Thread t = new Thread() {
			public void run() {
				initDatenquellen();
			}
		};
		t.start();

	}

	/**
	 * Offers six names per channel: the channel's own name, meter name and short name, then the
	 * same three of its device. An exception from any channel ends the loop, so later channels add
	 * nothing.
	 */
	public void addExtraItems() {
		try {
			for (Channel channel : channels()) {
				addExtraItem(channel.getName());
				addExtraItem(channel.getMeterName());
				addExtraItem(channel.getShortName());
				addExtraItem(channel.getDevice().getName());
				addExtraItem(channel.getDevice().getMeterName());
				addExtraItem(channel.getDevice().getShortName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null and empty texts are skipped. Longer texts are shortened only for display: a
	 * 45-character name shows as its first 30 characters plus "..." (33 characters), while the
	 * full text is kept as the item's value.
	 */
	public void addExtraItem(String text) {
		if (text != null && text.length() > 0) {
			String name = text;
			if (name.length() > 30) {
				name = name.substring(0, 30) + "...";
			}
			jTName.addItem(name, text);
		}
	}

	/**
	 * Collects the source's own channel first, then the channel of each measure position data
	 * source, skipping null channels; on an exception the list gathered so far is returned.
	 */
	public ArrayList<Channel> channels() {
		ArrayList<Channel> list = new ArrayList<Channel>();
		try {
			if (structureDataSource.getChannel() != null) {
				list.add(structureDataSource.getChannel());
			}
			if (structureDataSource.getMeasurePos() != null) {
				for (MPDataSource mp : structureDataSource.getMeasurePos()
						.mpDataSources()) {
					if (mp.getChannel() != null) {
						list.add(mp.getChannel());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public void initDatenquellen() {
		getJTADatenquellen().setText(
				structureDataSource.getRelObjectText());
	}

	/**
	 * Pushes the form fields into the source one setter at a time. After each setter checkDirtyPos
	 * records a numbered position, 1 to 9, so the debug line shows which step first made the
	 * source dirty.
	 */
	public boolean dataHasChanged() {
		try {
			initCheckDirtyPos(this.structureDataSource);
			structureDataSource.setName(this.jTName.getText());
			checkDirtyPos(1);
			structureDataSource.setDescription(this.jTADescription.getText());
			checkDirtyPos(2);
			// Must run before setMedium, because it compares the new selection with the medium
			// still stored. When the medium changes from a non-null value, the view unit is reset
			// to the new medium's unit; when no medium was stored, the view unit is left alone.
			if (structureDataSource.getMedium() != null
					&& structureDataSource.getMedium().equals(
							selectMedium.getMedium()) == false) {
				structureDataSource.setViewUnit(selectMedium.getMedium()
						.getUnit());
			}
			checkDirtyPos(3);
			structureDataSource.setMedium(selectMedium.getMedium());
			checkDirtyPos(4);

			structureDataSource.setMinValue(getRtMinValue().getValue());
			checkDirtyPos(5);
			structureDataSource.setMaxValue(getRtMaxValue().getValue());
			checkDirtyPos(6);

			// setMeasureType is called when no snapshot exists, even if the selection is also
			// null, or when the selection differs from the snapshot taken in init.
			if (measureType == null
					|| measureType.equals(getMeasureTypeSelect()
							.getMeasureType()) == false) {
				structureDataSource.setMeasureType(getMeasureTypeSelect()
						.getMeasureType());
			}
			checkDirtyPos(7);
			structureDataSource.setLimesValue(getRtLimesValue().getValue());
			checkDirtyPos(8);
			structureDataSource
					.setReplaceValue(getRtReplaceValue().getValue());
			checkDirtyPos(9);
			if (dirtyPos > 0) {
				FODebug.p("Source: " + structureDataSource.getName()
						+ " dirty pos:" + dirtyPos);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Reports the source's own dirty flag, so changes already made through the pickers and
		// reset buttons also count, and the flag is returned even after an exception part way
		// through.
		return structureDataSource.isDirty();
	}

	/**
	 * Clears the group in the source at once instead of waiting for dataHasChanged.
	 */
	public void resetFactor() {
		structureDataSource.setFactorGroup(null);
		jTFFactor.setText("");

	}

	/**
	 * setVisible blocks until the modal dialog closes. The current group is preselected, and
	 * whatever the dialog returns is written to the source; the text field changes only when a
	 * group came back.
	 */
	public void selectFactor() {
		FactorDialog factorDialog = new FactorDialog(frame,
				structureDataSource.getDBFactory());
		Rectangle rec = Main.getDefaultBounds(800, 600);
		factorDialog.setBounds(rec);
		factorDialog.setModal(true);
		if (structureDataSource.getFactorGroup() != null) {
			factorDialog.find(structureDataSource.getFactorGroup());
		}
		factorDialog.setVisible(true);
		structureDataSource.setFactorGroup(factorDialog.getFactorGroup());
		if (factorDialog.getFactorGroup() != null) {
			jTFFactor.setText(factorDialog.getFactorGroup().getName());
		}
	}

	/**
	 * Unlike the factor dialog, no current curve is preselected; the returned curve, null
	 * included, replaces the forecast curve.
	 */
	public void selectPrognose() {
		CurveDialog factorDialog = new CurveDialog(frame,
				structureDataSource.getDBFactory());
		Rectangle rec = Main.getDefaultBounds(1100, 700);
		factorDialog.setBounds(rec);
		factorDialog.setModal(true);
		factorDialog.setVisible(true);
		structureDataSource.setCurve(factorDialog.getCurve());
		if (factorDialog.getCurve() != null) {
			jTFPrognose.setText(factorDialog.getCurve().getName());
		}
	}

	public void resetPrognose() {
		structureDataSource.setCurve(null);
		jTFPrognose.setText("");
	}

	/**
	 * Same flow as selectPrognose, but the result is stored as the monitor curve.
	 */
	public void selectMonitorCurve() {
		CurveDialog factorDialog = new CurveDialog(frame,
				structureDataSource.getDBFactory());
		Rectangle rec = Main.getDefaultBounds(1100, 700);
		factorDialog.setBounds(rec);
		factorDialog.setModal(true);
		factorDialog.setVisible(true);
		structureDataSource.setMonitorCurve(factorDialog.getCurve());
		if (factorDialog.getCurve() != null) {
			jTFMonitorCurve.setText(factorDialog.getCurve().getName());
		}
	}

	public void resetMonitorCurve() {
		structureDataSource.setMonitorCurve(null);
		jTFMonitorCurve.setText("");
	}

	/**
	 * Stores only what the source already holds; edits in the text and number fields are lost
	 * unless dataHasChanged copied them in beforehand.
	 */
	@Override
	public void saveData() {
		try {
			structureDataSource.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Discards unsaved changes in the source, then refills the form; each call starts another
	 * thread for the data sources text.
	 */
	@Override
	public void reload() {
		try {
			structureDataSource.reload();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like the other get methods below, creates its component on the first call and returns the
	 * same instance afterwards; jbInit calls each one once to add it.
	 */
	private JLabel getLblPrognosekurve() {
		if (lblPrognosekurve == null) {
			lblPrognosekurve = new JLabel(res.getString("prognosekurve_"));
			lblPrognosekurve.setFont(MyFont.getDefault());
			lblPrognosekurve.setBounds(34, 236, 162, 14);
		}
		return lblPrognosekurve;
	}

	private MyTextField getJTFPrognose() {
		if (jTFPrognose == null) {
			jTFPrognose = new MyTextField();
			jTFPrognose.setEditable(false);
			jTFPrognose.setBounds(34, 252, 245, 25);
			jTFPrognose.setColumns(10);
		}
		return jTFPrognose;
	}

	private JButton getBtnAuswahl() {
		if (btnAuswahl == null) {
			btnAuswahl = new JButton(res.getString("auswahl"));
			btnAuswahl.setFont(MyFont.getDefault());
			btnAuswahl.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectPrognose();
				}
			});
			btnAuswahl.setBounds(289, 253, 151, 23);
		}
		return btnAuswahl;
	}

	private JLabel getLblEinheit() {
		if (lblEinheit == null) {
			lblEinheit = new JLabel(res.getString("einheit_"));
			lblEinheit.setFont(MyFont.getDefault());
			lblEinheit.setBounds(299, 23, 112, 14);
		}
		return lblEinheit;
	}

	private SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory, false);
			selectMedium.setBounds(299, 41, 251, 26);
		}
		return selectMedium;
	}

	protected MyTextField getJTFMonitorCurve() {
		if (jTFMonitorCurve == null) {
			jTFMonitorCurve = new MyTextField();
			jTFMonitorCurve.setEditable(false);
			jTFMonitorCurve.setBounds(34, 319, 245, 25);
			jTFMonitorCurve.setColumns(10);
		}
		return jTFMonitorCurve;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("ueberwachungskurve_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(34, 300, 162, 14);
		}
		return lblNewLabel;
	}

	protected JButton getBSelecMonitorCurve() {
		if (bSelecMonitorCurve == null) {
			bSelecMonitorCurve = new JButton(res.getString("auswahl"));
			bSelecMonitorCurve.setFont(MyFont.getDefault());
			bSelecMonitorCurve
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent arg0) {
							selectMonitorCurve();
						}
					});
			bSelecMonitorCurve.setBounds(289, 320, 151, 23);
		}
		return bSelecMonitorCurve;
	}

	/**
	 * Holds the min and max limit fields; its own null layout places them by bounds relative to
	 * this panel.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(null, res.getString("grenzwerte"),
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(34, 370, 245, 115);
			panel.setLayout(null);
			panel.add(getLblNewLabel_1());
			panel.add(getRtMinValue());
			panel.add(getRtMaxValue());
			panel.add(getLabel());
		}
		return panel;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("min_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(10, 38, 46, 14);
		}
		return lblNewLabel_1;
	}

	protected RTDoubleField getRtMinValue() {
		if (rtMinValue == null) {
			rtMinValue = new RTDoubleField();
			rtMinValue.setBounds(79, 33, 106, 25);
		}
		return rtMinValue;
	}

	protected RTDoubleField getRtMaxValue() {
		if (rtMaxValue == null) {
			rtMaxValue = new RTDoubleField();
			rtMaxValue.setBounds(79, 69, 106, 25);
		}
		return rtMaxValue;
	}

	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel(res.getString("max_"));
			label.setFont(MyFont.getDefault());
			label.setBounds(10, 74, 46, 14);
		}
		return label;
	}

	protected MeasureTypeSelect getMeasureTypeSelect() {
		if (measureTypeSelect == null) {
			measureTypeSelect = new MeasureTypeSelect(factory);
			measureTypeSelect.setBounds(299, 89, 251, 26);
		}
		return measureTypeSelect;
	}

	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Messtyp:");
			lblNewLabel_2.setBounds(299, 74, 141, 16);
		}
		return lblNewLabel_2;
	}

	/**
	 * Holds the chart limit and replacement value fields, written to the source in dataHasChanged
	 * steps 8 and 9.
	 */
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, "Ersatzwert Chart",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(348, 370, 257, 115);
			panel_1.setLayout(null);
			panel_1.add(getLblNewLabel_3());
			panel_1.add(getRtLimesValue());
			panel_1.add(getLblNewLabel_4());
			panel_1.add(getRtReplaceValue());
		}
		return panel_1;
	}

	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Grenzwert:");
			lblNewLabel_3.setBounds(17, 29, 85, 16);
		}
		return lblNewLabel_3;
	}

	protected RTDoubleField getRtLimesValue() {
		if (rtLimesValue == null) {
			rtLimesValue = new RTDoubleField();
			rtLimesValue.setBounds(114, 23, 108, 28);
		}
		return rtLimesValue;
	}

	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel("Ersatzwert:");
			lblNewLabel_4.setBounds(17, 69, 85, 16);
		}
		return lblNewLabel_4;
	}

	protected RTDoubleField getRtReplaceValue() {
		if (rtReplaceValue == null) {
			rtReplaceValue = new RTDoubleField();
			rtReplaceValue.setBounds(114, 63, 108, 28);
		}
		return rtReplaceValue;
	}

	/**
	 * Calls resetFactor, which clears the factor group in the source immediately.
	 */
	protected JButton getBResetFactor() {
		if (bResetFactor == null) {
			bResetFactor = new JButton("Entfernen");
			bResetFactor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					resetFactor();
				}
			});
			bResetFactor.setBounds(461, 189, 89, 25);
		}
		return bResetFactor;
	}

	protected JButton getBResetPrognose() {
		if (bResetPrognose == null) {
			bResetPrognose = new JButton("Entfernen");
			bResetPrognose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					resetPrognose();
				}
			});
			bResetPrognose.setBounds(461, 253, 89, 25);
		}
		return bResetPrognose;
	}

	protected JButton getBResetMonitorCurve() {
		if (bResetMonitorCurve == null) {
			bResetMonitorCurve = new JButton("Entfernen");
			bResetMonitorCurve.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					resetMonitorCurve();
				}
			});
			bResetMonitorCurve.setBounds(461, 320, 89, 25);
		}
		return bResetMonitorCurve;
	}

	/**
	 * BorderLayout lets the read-only data sources text fill the whole titled area.
	 */
	protected JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.setBorder(new TitledBorder(null, "Datenquellen",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_2.setBounds(689, 236, 571, 214);
			panel_2.setLayout(new BorderLayout(0, 0));
			panel_2.add(getJTADatenquellen());
		}
		return panel_2;
	}

	protected RTScrollText getJTADatenquellen() {
		if (jTADatenquellen == null) {
			jTADatenquellen = new RTScrollText();
			jTADatenquellen.setLineWrap(true);
		}
		return jTADatenquellen;
	}

	protected JLabel getLblFarbe_1() {
		if (lblFarbe_1 == null) {
			lblFarbe_1 = new JLabel("Farbe:");
			// Uses a fixed font, whereas most other labels take MyFont.getDefault().
			lblFarbe_1.setFont(new Font("Tahoma", Font.PLAIN, 11));
			lblFarbe_1.setBounds(299, 139, 47, 16);
		}
		return lblFarbe_1;
	}

	protected MyTextField getJTColor1() {
		if (jTColor1 == null) {
			jTColor1 = new MyTextField();
			jTColor1.setBounds(348, 135, 93, 25);
		}
		return jTColor1;
	}

	protected JButton getBColor1() {
		if (bColor1 == null) {
			bColor1 = new JButton("Auswahl");
			bColor1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectColor();
				}
			});
			bColor1.setBounds(461, 135, 89, 25);
		}
		return bColor1;
	}

	/**
	 * Writes the color as three two-digit hex values, e.g. red 255, green 128, blue 0 gives "FF 80
	 * 00". White or no color chosen sets the source color to null and clears the field. The field
	 * is then restyled from the source's stored color.
	 */
	public void selectColor() {
		ColorChooser c = new ColorChooser(frame);
		Rectangle rec = Main.getDefaultBounds(700, 500);
		c.setBounds(rec);
		c.setVisible(true);
		if (c.getColor() != null) {
			getJTColor1().setText(
					getHex(c.getColor().getRed()) + " "
							+ getHex(c.getColor().getGreen()) + " "
							+ getHex(c.getColor().getBlue()));
			if (c.getColor().equals(Color.WHITE) == false) {
				structureDataSource.setColor(getJTColor1().getText());
			} else {
				structureDataSource.setColor(null);
				jTColor1.setText("");
			}
		} else {
			structureDataSource.setColor(null);
			jTColor1.setText("");
		}
		setColor(getJTColor1(), structureDataSource.getColor(1));
	}

	/**
	 * Null and white both give black text on white. Any other color becomes the text color. A
	 * near-white color, all three parts above 240, also gets a black background; otherwise the
	 * background keeps its previous value.
	 */
	public void setColor(MyTextField f, Color color) {
		if (color != null) {
			if (color.equals(Color.WHITE)) {
				f.setForeground(Color.BLACK);
				f.setBackground(Color.WHITE);
			} else {
				f.setForeground(color);
				// near-white text gets a dark background to stay readable
				if (color.getRed() > 240 && color.getGreen() > 240
						&& color.getBlue() > 240) {
					f.setBackground(Color.black);
				}
			}
		} else {
			f.setForeground(Color.BLACK);
			f.setBackground(Color.WHITE);
		}
	}

	/**
	 * Pads single-digit results, e.g. 10 gives "a", then "A", then "0A"; 255 gives "FF". For Color
	 * parts, which run 0 to 255, the result always has two characters.
	 */
	public String getHex(int v) {
		String ret = Integer.toHexString(v);
		ret = ret.toUpperCase();
		if (ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;
	}

	protected JPanel getPanel_3() {
		if (panel_3 == null) {
			panel_3 = new JPanel();
			panel_3.setLayout(null);
			panel_3.setBorder(new TitledBorder(null, "Verbindung",
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_3.setBounds(689, 20, 291, 197);
			panel_3.add(getJTPConnection());
		}
		return panel_3;
	}

	protected JTextPane getJTPConnection() {
		if (jTPConnection == null) {
			jTPConnection = new JTextPane();
			jTPConnection.setEnabled(false);
			jTPConnection.setEditable(false);
			jTPConnection.setBounds(21, 26, 251, 160);
		}
		return jTPConnection;
	}

	/**
	 * Joins one block per used device with CRLF line breaks; the final trim removes the trailing
	 * break, and an exception leaves only the blocks built so far.
	 */
	public String getConnection() {
		String ret = "";
		try {
			for (Device device : structureDataSource.usedDevices()) {
				ret += getConnection(device) + "\r\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.trim();
	}

	/**
	 * The connection line and the address line follow only when the port text is non-empty; the
	 * address line is added only for a non-empty device address.
	 */
	public String getConnection(Device device) {
		String ret = Toolbox.nvl(device.getPortNameType());

		try {
			if (ret.length() > 0) {
				ret += "\r\n" + Toolbox.nvl(device.getDeviceConnection());

				if (device.getDeviceAddress() != null
						&& device.getDeviceAddress().length() > 0) {
					ret += "\r\nAdresse: "
							+ Toolbox.nvl(device.getDeviceAddress());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public StructureDataSource getStructureDataSource() 
	{
		return this.structureDataSource;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel("Datenbank-ID:");
			lblNewLabel_5.setBounds(34, 542, 89, 16);
		}
		return lblNewLabel_5;
	}

	/**
	 * Read-only field showing the source's database id, filled in init.
	 */
	protected JTextField getJTFID() {
		if (jTFID == null) {
			jTFID = new JTextField();
			jTFID.setEditable(false);
			jTFID.setBounds(128, 536, 151, 28);
			jTFID.setColumns(10);
		}
		return jTFID;
	}
	private JPanel panel_4;
	private JScrollPane scrollPane;
	private ReportTable reportTable;
	/**
	 * The report table goes into the scroll pane's viewport so it scrolls inside the titled panel.
	 */
	protected JPanel getPanel_4() {
		if (panel_4 == null) {
			panel_4 = new JPanel();
			panel_4.setBorder(new TitledBorder(null, "Reporte", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_4.setBounds(689, 475, 571, 250);
			panel_4.setLayout(new BorderLayout(0, 0));
			getScrollPane().getViewport().add(getReportTable());
			panel_4.add(getScrollPane(), BorderLayout.CENTER);
		}
		return panel_4;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	/**
	 * The table gets this panel and the data source that is current when it is first requested.
	 */
	protected ReportTable getReportTable() {
		if (reportTable == null) {
			reportTable = new ReportTable(this,structureDataSource);
		}
		return reportTable;
	}
}
