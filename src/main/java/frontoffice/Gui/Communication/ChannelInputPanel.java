package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.Communication.ChannelChart.ChannelChartPanel;
import frontoffice.Gui.Communication.ChannelFactor.ChannelFactorDialog;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.MediumSelect;
import frontoffice.Gui.Tools.PeriodSelect;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * General tab of a channel: name, number, medium, measure type, unit, factor and offset, period,
 * limits, meter count and hidden flags, OBIS code and description. A change of the medium sets
 * the units of the web tab; factor and type can be set for stored data (ChannelFactorDialog) or
 * worked out (CalcFactorDialog).
 */
public class ChannelInputPanel extends DBInputPanel {
	private static final long serialVersionUID = -6880962437405386853L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	MainFrame frame = null;
	Channel channel = null;
	DBFactory factory = null;
	ChannelWebPanel channelWebPanel = null;
	ChannelChartPanel channelChartPanel = null;

	JLabel jLName = new JLabel();
	MyTextField jTName = new MyTextField();
	JLabel jLShortName = new JLabel();
	MyTextField jTShortName = new MyTextField();
	JLabel jLChannelNr = new JLabel();
	RTIntField jTFChannelNr = new RTIntField();
	JLabel jLMedium = new JLabel();
	MediumSelect mediumSelect = null;
	JLabel jLMeasureType = new JLabel();
	MeasureTypeSelect measureTypeSelect = null;
	JLabel jLUnit = new JLabel();
	MyTextField jTFUnit = new MyTextField();
	JLabel jLFactor = new JLabel();
	RTDoubleField jTFFactor = new RTDoubleField();
	JLabel bCalc = null;
	JLabel jLOffset = new JLabel();
	RTDoubleField jTFOffset = new RTDoubleField();
	JLabel jLPeriod = new JLabel();
	PeriodSelect periodSelect = new PeriodSelect();
	JLabel jLMin = new JLabel();
	RTDoubleField jTFMin = new RTDoubleField();
	JLabel jLMax = new JLabel();
	RTDoubleField jTFMax = new RTDoubleField();
	JCheckBox jCBMeterCount = new JCheckBox();
	JCheckBox jCBHidden = new JCheckBox();
	JLabel jLOBIS = new JLabel();
	MyTextField jTFOBIS = new MyTextField();
	JLabel jLDescription = new JLabel();
	RTScrollText jTADescription = new RTScrollText();
	JButton jBFactorType = new JButton();

	/** Set while init fills the fields, so the listeners do not react. */
	boolean isInit = false;

	public ChannelInputPanel(MainFrame frame, ChannelWebPanel channelWebPanel, ChannelChartPanel channelChartPanel, Channel channel) {
		this.frame = frame;
		this.channelWebPanel = channelWebPanel;
		this.channelChartPanel = channelChartPanel;
		this.channel = channel;
		this.factory = channel.getDBFactory();
		mediumSelect = new MediumSelect(factory);
		measureTypeSelect = new MeasureTypeSelect(factory);
		try {
			jbInit();
			init();
			if (!channel.getDevice().getDeviceLocation().canWrite()) {
				disableAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setLayout(null);
		int x1 = 26, x2 = 160, y = 20, h = 25, step = 32;

		add(label(jLName, res.getString("kennzeichnung_"), x1, y));
		jTName.setBounds(new Rectangle(x2, y, 300, h));
		add(jTName);
		add(label(jLChannelNr, res.getString("kanal_") + " Nr.", 500, y));
		jTFChannelNr.setBounds(new Rectangle(600, y, 80, h));
		add(jTFChannelNr);
		y += step;
		add(label(jLShortName, res.getString("bezeichnung_"), x1, y));
		jTShortName.setBounds(new Rectangle(x2, y, 300, h));
		add(jTShortName);
		y += step;
		add(label(jLMedium, res.getString("medium_"), x1, y));
		mediumSelect.setBounds(new Rectangle(x2, y, 300, h));
		mediumSelect.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
				mediumChanged();
		});
		add(mediumSelect);
		y += step;
		add(label(jLMeasureType, res.getString("messtyp_"), x1, y));
		measureTypeSelect.setBounds(new Rectangle(x2, y, 300, h));
		add(measureTypeSelect);
		y += step;
		add(label(jLUnit, res.getString("einheit_"), x1, y));
		jTFUnit.setBounds(new Rectangle(x2, y, 120, h));
		add(jTFUnit);
		add(label(jLPeriod, res.getString("periode_"), 300, y));
		periodSelect.setBounds(new Rectangle(400, y, 150, h));
		add(periodSelect);
		y += step;
		add(label(jLFactor, res.getString("faktor_"), x1, y));
		jTFFactor.setBounds(new Rectangle(x2, y, 120, h));
		add(jTFFactor);
		bCalc = new JLabel(new ImageIcon(ChannelInputPanel.class.getResource("/img/calc.png")));
		bCalc.setToolTipText(res.getString("faktor_berechnen"));
		bCalc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		bCalc.setBounds(285, y, 25, h);
		bCalc.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				calcFactor();
			}
		});
		add(bCalc);
		add(label(jLOffset, res.getString("offset_"), 330, y));
		jTFOffset.setBounds(new Rectangle(400, y, 120, h));
		add(jTFOffset);
		y += step;
		add(label(jLMin, res.getString("min_wert") + ":", x1, y));
		jTFMin.setBounds(new Rectangle(x2, y, 120, h));
		add(jTFMin);
		add(label(jLMax, res.getString("max_wert") + ":", 330, y));
		jTFMax.setBounds(new Rectangle(400, y, 120, h));
		add(jTFMax);
		y += step;
		jCBMeterCount.setFont(MyFont.getDefault());
		jCBMeterCount.setText(res.getString("zaehlerstand"));
		jCBMeterCount.setBounds(new Rectangle(x2, y, 160, h));
		jCBMeterCount.addActionListener(new ChannelInputPanel_jCBMeterCount_actionAdapter(this));
		add(jCBMeterCount);
		jCBHidden.setFont(MyFont.getDefault());
		jCBHidden.setText(res.getString("ausblenden"));
		jCBHidden.setBounds(new Rectangle(330, y, 160, h));
		add(jCBHidden);
		y += step;
		add(label(jLOBIS, "OBIS:", x1, y));
		jTFOBIS.setBounds(new Rectangle(x2, y, 300, h));
		add(jTFOBIS);
		y += step;
		add(label(jLDescription, res.getString("beschreibung_"), x1, y));
		jTADescription.setLineWrap(true);
		jTADescription.setBorder(BorderFactory.createLoweredBevelBorder());
		jTADescription.setBounds(new Rectangle(x2, y, 520, 90));
		add(jTADescription);
		y += 105;
		jBFactorType.setFont(MyFont.getDefault());
		jBFactorType.setText(res.getString("faktor_und_typ_setzen"));
		jBFactorType.setBounds(new Rectangle(x2, y, 220, 26));
		jBFactorType.addActionListener(e -> openFactorDialog());
		add(jBFactorType);
	}

	JLabel label(JLabel label, String text, int x, int y) {
		label.setFont(MyFont.getDefault());
		label.setText(text);
		label.setBounds(new Rectangle(x, y + 4, 130, 17));
		return label;
	}

	public void init() {
		isInit = true;
		try {
			jTName.setText(channel.getName());
			jTShortName.setText(channel.getShortName());
			jTFChannelNr.setValue(channel.getChannelNr());
			mediumSelect.select(channel.getMedium());
			measureTypeSelect.select(channel.getMeasureType());
			jTFUnit.setText(channel.getFreeUnit());
			jTFFactor.setValue(channel.getFactor());
			jTFOffset.setValue(channel.getOffset());
			periodSelect.select(channel.getPeriod());
			jTFMin.setValue(channel.getMinValue());
			jTFMax.setValue(channel.getMaxValue());
			jCBMeterCount.setSelected(channel.isMeterCount());
			jCBHidden.setSelected(channel.isHidden());
			jTFOBIS.setText(channel.getOBIS());
			jTADescription.setText(channel.getDescription());
		} finally {
			isInit = false;
		}
	}

	public void disableAll() {
		for (Component element : getComponents()) {
			if (element instanceof JComponent)
				((JComponent) element).setEnabled(false);
		}
	}

	@Override
	public void reload() {
		init();
	}

	/**
	 * Copies the fields into the channel and reports whether it changed.
	 */
	@Override
	public boolean dataHasChanged() {
		try {
			initCheckDirtyPos(channel);
			channel.setName(jTName.getText());
			checkDirtyPos(1);
			channel.setShortName(jTShortName.getText());
			checkDirtyPos(2);
			channel.setChannelNr(jTFChannelNr.getValue());
			checkDirtyPos(3);
			channel.setMedium(mediumSelect.getMedium());
			checkDirtyPos(4);
			channel.setMeasureType(measureTypeSelect.getMeasureType());
			checkDirtyPos(5);
			channel.setFreeUnit(jTFUnit.getText());
			checkDirtyPos(6);
			channel.setFactor(jTFFactor.getValue());
			checkDirtyPos(7);
			channel.setOffset(jTFOffset.getValue());
			checkDirtyPos(8);
			channel.setPeriod(periodSelect.getPeriod());
			checkDirtyPos(9);
			channel.setMinValue(jTFMin.getValue());
			checkDirtyPos(10);
			channel.setMaxValue(jTFMax.getValue());
			checkDirtyPos(11);
			channel.setType(jCBMeterCount.isSelected() ? Channel.TYPE_METERCOUNT : 0);
			checkDirtyPos(12);
			channel.setHidden(jCBHidden.isSelected());
			checkDirtyPos(13);
			channel.setOBIS(jTFOBIS.getText());
			checkDirtyPos(14);
			channel.setDescription(jTADescription.getText());
			checkDirtyPos(15);
			if (dirtyPos > 0)
				FODebug.p("channel: " + channel.getName() + " dirty pos:" + dirtyPos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return channel.isDirty();
	}

	/**
	 * Nothing to do: dataHasChanged copies the fields into the channel, and ChannelMainPanel stores
	 * it.
	 */
	@Override
	public void saveData() {
	}

	/**
	 * A new medium brings its units to the web tab.
	 */
	public void mediumChanged() {
		Medium medium = mediumSelect.getMedium();
		if (!isInit && medium != null && channelWebPanel != null) {
			channelWebPanel.change(medium.getUnit(), medium.getPowerUnit());
		}
	}

	void jCBMeterCount_actionPerformed(ActionEvent e) {
		channel.setType(jCBMeterCount.isSelected() ? Channel.TYPE_METERCOUNT : 0);
		reloadChartPanel();
	}

	public void calcFactor() {
		CalcFactorDialog dialog = new CalcFactorDialog(frame, channel);
		dialog.setVisible(true);
		if (dialog.type == CalcFactorDialog.TYPE_METER) {
			jTFFactor.setValue(dialog.getFactor());
		} else if (dialog.type == CalcFactorDialog.TYPE_SENSOR) {
			jTFFactor.setValue(dialog.getFactor());
			jTFOffset.setValue(dialog.getOffset());
		}
	}

	public void openFactorDialog() {
		ChannelFactorDialog dialog = new ChannelFactorDialog(frame, this, channel);
		dialog.setVisible(true);
	}

	/**
	 * Reloads the chart tab, e.g. after the stored data got a new factor.
	 */
	public void reloadChartPanel() {
		if (channelChartPanel != null) {
			channelChartPanel.load();
		}
	}
}
