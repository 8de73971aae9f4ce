package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Time range of the peak chart: from, till, back/next by the chosen step (0 day, 1 week, 2 month,
 * 3 year), day or month peaks (the dialog's period type), reload, save, print and clear.
 */
public class SelectTimePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = -2637419960842390144L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

	SelectTimeListener selectTimeListener = null;
	JFrame frame = null;
	PeakChartDialog dialog = null;
	DBFactory factory = null;

	JLabel labelFrom = new JLabel();
	JLabel labelTill = new JLabel();
	JXDatePicker jFTFrom = new JXDatePicker();
	JXDatePicker jFTTill = new JXDatePicker();
	JButton jBBack = new JButton();
	JButton jBNext = new JButton();
	JComboBox<String> cbStep = new JComboBox<String>();
	JComboBox<String> cbType = new JComboBox<String>();
	JButton reloadButton = new JButton();
	JButton clearButton = new JButton();
	JButton chartSpeichernButton = new JButton();
	JButton druckenButton = new JButton();

	public SelectTimePanel(JFrame frame, PeakChartDialog dialog, DBFactory factory) {
		this.frame = frame;
		this.dialog = dialog;
		this.factory = factory;
		jbInit();
		long t = System.currentTimeMillis();
		jFTFrom.setDate(new Date(FODate.getMonth(t, 0)));
		jFTTill.setDate(new Date(FODate.getMonth(t, 1)));
		cbStep.addItem(res.getString("tag"));
		cbStep.addItem(res.getString("woche"));
		cbStep.addItem(res.getString("monat"));
		cbStep.addItem(res.getString("jahr"));
		cbStep.setSelectedIndex(2);
		cbType.addItem(res.getString("tageswerte"));
		cbType.addItem(res.getString("monatswerte"));
		cbType.setSelectedIndex(dialog != null && dialog.getPeriodType() == PeakChartDialog.MONTH ? 1 : 0);
		// listeners only after the items are in, so filling the combos loads nothing
		cbStep.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					cbChanged();
			}
		});
		cbType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					typeChanged();
			}
		});
	}

	private void jbInit() {
		setLayout(null);
		setPreferredSize(new Dimension(700, 70));
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		labelFrom.setText(res.getString("von_"));
		labelFrom.setBounds(0, 11, 34, 25);
		jFTFrom.setFormats(new DateFormat[] { format });
		jFTFrom.setBounds(28, 11, 150, 25);
		jFTFrom.addActionListener(this);
		labelTill.setText(res.getString("bis_"));
		labelTill.setBounds(185, 11, 34, 25);
		jFTTill.setFormats(new DateFormat[] { format });
		jFTTill.setBounds(215, 11, 150, 25);
		jFTTill.addActionListener(this);
		jBBack.setText("<<");
		jBBack.setBounds(385, 11, 49, 25);
		jBBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step(-1);
			}
		});
		cbStep.setBounds(442, 11, 90, 25);
		jBNext.setText(">>");
		jBNext.setBounds(540, 11, 49, 25);
		jBNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step(1);
			}
		});
		cbType.setBounds(600, 11, 120, 25);
		reloadButton.setText(res.getString("reload"));
		reloadButton.setBounds(0, 40, 82, 25);
		reloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reload();
			}
		});
		clearButton.setText(res.getString("clear"));
		clearButton.setBounds(85, 40, 82, 25);
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectTimeListener != null)
					selectTimeListener.clear();
			}
		});
		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(185, 40, 128, 25);
		chartSpeichernButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveChart();
			}
		});
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(315, 40, 82, 25);
		druckenButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (selectTimeListener != null)
					selectTimeListener.printPanel();
			}
		});
		add(labelFrom);
		add(jFTFrom);
		add(labelTill);
		add(jFTTill);
		add(jBBack);
		add(cbStep);
		add(jBNext);
		add(cbType);
		add(reloadButton);
		add(clearButton);
		add(chartSpeichernButton);
		add(druckenButton);
	}

	public long getFrom() {
		return jFTFrom.getDate().getTime();
	}

	public long getTill() {
		return jFTTill.getDate().getTime();
	}

	/**
	 * One step back (-1) or forward (1) from midnight of from.
	 */
	void step(int sign) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		int field = stepField();
		c.add(field, sign);
		Date tf = c.getTime();
		c.add(field, 1);
		jFTFrom.setDate(tf);
		jFTTill.setDate(c.getTime());
		reload();
	}

	int stepField() {
		switch (cbStep.getSelectedIndex()) {
		case 0:
			return Calendar.DAY_OF_YEAR;
		case 1:
			return Calendar.WEEK_OF_YEAR;
		case 3:
			return Calendar.YEAR;
		default:
			return Calendar.MONTH;
		}
	}

	/**
	 * aligns the range to the period of the step that holds from
	 */
	public void cbChanged() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getFrom());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (cbStep.getSelectedIndex()) {
		case 1:
			c.setFirstDayOfWeek(DBTool.getWeekStart());
			c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
			break;
		case 2:
			c.set(Calendar.DAY_OF_MONTH, 1);
			break;
		case 3:
			c.set(Calendar.DAY_OF_YEAR, 1);
			break;
		default:
			break;
		}
		Date tf = c.getTime();
		c.add(stepField(), 1);
		jFTFrom.setDate(tf);
		jFTTill.setDate(c.getTime());
		reload();
	}

	/**
	 * day or month peaks
	 */
	public void typeChanged() {
		if (dialog != null)
			dialog.setPeriodType(cbType.getSelectedIndex() == 1 ? PeakChartDialog.MONTH : PeakChartDialog.DAY);
		reload();
	}

	public void reload() {
		if (selectTimeListener != null)
			selectTimeListener.timeChanged(getFrom(), getTill());
	}

	public void saveChart() {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());
		if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			String fileName = chooser.getSelectedFile().getAbsolutePath();
			if (fileName.indexOf(".") < 0)
				fileName += ".jpg";
			if (selectTimeListener != null)
				selectTimeListener.store(fileName);
		}
	}

	public SelectTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}

	/**
	 * a date confirmed in a picker reloads
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit"))
			reload();
	}
}
