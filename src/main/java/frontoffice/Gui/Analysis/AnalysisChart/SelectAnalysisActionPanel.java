/*
 * Builds the control strip of the analysis chart view, where the user picks a channel, enters a
 * yearly power price, creates the analysis, saves the chart as a JPEG file and prints it. Little
 * work happens here: creating the analysis and changing the channel go to the AnalysesInputPanel,
 * saving and printing go to the SelectAnalysisTimeListener, and committed prices go to the
 * PriceListener. Both listeners are set after construction through their setters. The folder for
 * the save dialog is kept in InitPara under the key ROOT.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable.PriceListener;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DateFormatter;

public class SelectAnalysisActionPanel extends JPanel implements
		ChannelSelectListener {

	private JLabel labelUnit;
	private JLabel labelPrice;
	private JFormattedTextField jTFPrice;
	private JButton kanalauswahlButton;
	private JFormattedTextField jTFChannel;
	private JLabel labelChannel;
	private JButton analyseerstellenButton;
	private JButton druckenButton;

	private static final long serialVersionUID = -6889358687007533881L;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");

	DateFormatter df = null;
	AnalysesInputPanel panel = null;
	JFrame frame = null;

	InitPara initPara = null;
	DBFactory factory = null;

	/**
	 * Starts as the analysis's channel and is replaced each time channelSelected is called.
	 */
	private Channel channel = null;
	/**
	 * Last price parsed from the field or set by setPrice(double); 0 until one of those happens.
	 */
	private double price = 0;
	SelectAnalysisTimeListener selectTimeListener = null;
	PriceListener priceListener = null;

	public SelectAnalysisActionPanel(AnalysesInputPanel panel, JFrame frame) {
		this.panel = panel;
		factory = panel.getFactory();
		channel = panel.getAnalyses().getChannel();
		this.frame = frame;
		// InitPara is looked up per class by its canonical name; if the lookup fails the trace is
		// printed and initPara stays null, while saveChart relies on it being set.
		try {
			initPara =
					InitPara.getInitPara(factory, this.getClass()
							.getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after channel is assigned because jbInit fills jTFChannel from it.
		jbInit();
	}

	/**
	 * Instance initializers run before the constructor body, so this button already exists when
	 * jbInit adds it.
	 */
	private JButton chartSpeichernButton = new JButton();

	/**
	 * This method initializes this
	 */
	private void jbInit() {
		// With no layout manager every component is placed by its setBounds pixel rectangle.
		this.setLayout(null);
		this.setPreferredSize(new Dimension(600, 100));
		this.add(chartSpeichernButton);
		chartSpeichernButton
				.addActionListener(new ChartSpeichernButtonActionListener());
		chartSpeichernButton.setText(res.getString("chart_speichern"));
		chartSpeichernButton.setBounds(210, 52, 135, 25);
		druckenButton = new JButton();
		druckenButton.addActionListener(new DruckenButtonActionListener());
		druckenButton.setText(res.getString("drucken"));
		druckenButton.setBounds(360, 51, 135, 26);
		this.add(druckenButton);
		analyseerstellenButton = new JButton();
		analyseerstellenButton
				.addActionListener(new AnalyseerstellenButtonActionListener());
		analyseerstellenButton.setText(res.getString("analyse_erstellen"));
		analyseerstellenButton.setBounds(20, 51, 135, 26);
		this.add(analyseerstellenButton);
		labelChannel = new JLabel();
		labelChannel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		labelChannel.setText(res.getString("kanal_"));
		labelChannel.setBounds(145, 14, 59, 25);
		this.add(labelChannel);
		jTFChannel = new JFormattedTextField();
		jTFChannel.setEditable(false);
		jTFChannel.setBounds(210, 14, 168, 25);
		// Shown as "location / device / channel"; with no channel the field stays empty until
		// channelSelected fills it.
		if (channel != null)
			jTFChannel.setText(channel.getDevice().getDeviceLocation()
					.getSecName()
					+ " / " + channel.getDevice() + " / " + channel.getName());
		this.add(jTFChannel);
		kanalauswahlButton = new JButton();
		kanalauswahlButton
				.addActionListener(new KanalauswahlButtonActionListener());
		kanalauswahlButton.setText(res.getString("kanalauswahl"));
		kanalauswahlButton.setBounds(20, 14, 135, 25);
		this.add(kanalauswahlButton);
		jTFPrice = new JFormattedTextField();
		// Both Enter and leaving the field commit the price through setPrice(), so a value is
		// applied even when the user only tabs away.
		jTFPrice.addFocusListener(new JTFPriceFocusListener());
		jTFPrice.addActionListener(new JTFPriceActionListener());
		jTFPrice.setBounds(486, 14, 168, 25);
		this.add(jTFPrice);
		labelPrice = new JLabel();
		labelPrice
				.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		labelPrice.setHorizontalTextPosition(SwingConstants.RIGHT);
		labelPrice.setText(res.getString("leistungspreis_"));
		labelPrice.setBounds(360, 10, 120, 14);
		this.add(labelPrice);
		labelUnit = new JLabel();
		labelUnit.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		// The unit label reads "[€/kW/" plus the localized word for year, closed by "]".
		labelUnit.setText("[\u20AC/kW/" + res.getString("jahr") + "]");
		labelUnit.setBounds(360, 25, 120, 14);
		this.add(labelUnit);
	}

	/**
	 * Speichert den aktuellen Chart ab.
	 * 
	 */
	public void saveChart() {
		// The "." default is overwritten at once and matters only as the fallback when InitPara
		// has no ROOT entry.
		String initialDir = ".";
		initialDir = initPara.getString("ROOT");
		if (initialDir == null)
			initialDir = ".";
		String fileName = selectFile(initialDir);

		// selectFile returns "" when the dialog is cancelled, so a cancel ends here with nothing
		// stored.
		if (fileName == null || fileName.length() <= 0)
			return;

		File f = new File(fileName);

		try {
			// Saves the chosen file's path, not just its folder; JFileChooser.setCurrentDirectory
			// opens the parent folder when given a file, so the next dialog starts there.
			initPara.setValue("ROOT", f.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Adds .jpg only when the path has no dot at all, e.g. C:\charts\march becomes
		// C:\charts\march.jpg; ROOT was saved before, so it never carries the added suffix.
		if (fileName.indexOf(".") < 0)
			fileName += ".jpg";
		// Writing the image is left to the time listener; without one, choosing a file only
		// updates ROOT.
		if (selectTimeListener != null)
			selectTimeListener.store(fileName);
	}

	/**
	 * Selektiere eine Datei. root bestimmt dabei das aktuelle Verzeichnis.
	 * 
	 * @param root
	 *            das Verzeichnis.
	 * @return die Datei
	 */
	public String selectFile(String root) {
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(root));
		chooser.setDialogTitle(res.getString("jpg_datei_speichern"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// An open dialog whose approve button is relabelled as save; only that button yields
		// APPROVE_OPTION, otherwise ret stays "".
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setApproveButtonText(res.getString("speichern"));
		chooser.setFileFilter(new JpgFileFilter());

		int returnVal = chooser.showOpenDialog(frame);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}

	private class ChartSpeichernButtonActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent e) {
			saveChart();
		}

	}

	private class DruckenButtonActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (selectTimeListener != null)
				selectTimeListener.printPanel();
		}

	}

	/**
	 * Öffnet ein Frame in dem der Kanal ausgesucht werden kann, für den der
	 * Chart berucksichtigt wird.
	 * 
	 */
	public void channelSelect() {
		// This local frame hides the field of the same name; the select frame reports the chosen
		// channel back through channelSelected.
		AnalysisDataSelectFrame frame =
				new AnalysisDataSelectFrame(this, factory);
		frame.setChannelSelectListener(this);
		frame.setBounds(200, 150, 300, 600);
		frame.setVisible(true);
	}

	private class KanalauswahlButtonActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {
			channelSelect();
		}

	}

	private class AnalyseerstellenButtonActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {
			// The input panel builds the analysis; its channel has been kept in step by
			// channelSelected.
			panel.generateAnalysis();
		}

	}

	private class JTFPriceActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {
			setPrice();
		}
	}

	private class JTFPriceFocusListener extends
			java.awt.event.FocusAdapter {
		public void focusLost(java.awt.event.FocusEvent event) {
			setPrice();
		}
	}

	/**
	 * Liefert den aktuellen Leistungspreis.
	 * 
	 * @return der Leistungspreis.
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * Setzt den Leistungspreis.
	 * 
	 */
	public void setPrice() {
		try {
			// Uses Double's string rules, e.g. "12.5" gives 12.5 while "12,5" or "" throws, clears
			// the field and keeps the old price; the listener and repaint run only after a
			// successful parse.
			price = new Double(jTFPrice.getText()).doubleValue();
			priceListener.setPrice(price);
			panel.repaint();
		} catch (NumberFormatException e) {
			jTFPrice.setText("");
		}
	}

	/**
	 * Setzt den Leistungspreis.
	 * 
	 * @param price
	 */
	public void setPrice(double price) {
		// Updates price and field text only, e.g. 12.5 shows "12.5"; the PriceListener is not told
		// until a later Enter or focus loss in the field.
		this.price = price;
		jTFPrice.setText("" + price);
		this.setDoubleBuffered(getFocusTraversalKeysEnabled());
	}

	/**
	 * Speichert den Kanal, für den ein Chart erstellt werden soll.
	 * 
	 * @param channel der ausgewählte Kanal.
	 */
	public void channelSelected(Channel channel) {
		// Callback from AnalysisDataSelectFrame that keeps this panel, the input panel and the
		// display text on the same channel; channel must not be null, since its device is read.
		this.channel = channel;
		panel.setChannel(channel);
		jTFChannel.setText(channel.getDevice().getDeviceLocation().getSecName()
				+ " / " + channel.getDevice() + " / " + channel.getName());
	}

	/**
	 * Must be set before the user can edit the price field, because setPrice() calls this listener
	 * without a null check.
	 */
	public void setPriceListener(PriceListener priceListener) {
		this.priceListener = priceListener;
	}

	public SelectAnalysisTimeListener getSelectTimeListener() {
		return selectTimeListener;
	}

	public void setSelectTimeListener(
			SelectAnalysisTimeListener selectTimeListener) {
		this.selectTimeListener = selectTimeListener;
	}
}
