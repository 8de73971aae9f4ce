/*
 * Dialog that exports every device of one location to CSV files in a chosen directory. The user
 * picks a directory, sets a from/till range (by default the previous full day) and a row time
 * format, then Start hands these and the raw-data flag to an ExportAllThread. That thread reports
 * back through setProgress and write, which move the bar, re-enable Start and show the final
 * status. Start does nothing until a directory has been picked, because file stays null until
 * then.
 */
package frontoffice.Gui.Export;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class ExportAllDialog extends JDialog {

	private JCheckBox cbExportChannelName;
	private JButton beendenButton;

	private static final long serialVersionUID = 5118479704743370362L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Export.Res");;

	JPanel panel1 = new JPanel();
	MyTextField jTFFile = new MyTextField();
	JLabel jLFile = new JLabel();
	JButton jBFile = new JButton();
	JProgressBar jPBExport = new JProgressBar();
	JButton jBStart = new JButton();
	/**
	 * Per-user settings stored under this class name; holds ROOT, the directory the chooser opens
	 * in next time.
	 */
	InitPara initPara = null;
	DBFactory factory = null;
	DeviceLocation deviceLocation = null;
	/**
	 * Directory chosen in jBFile_actionPerformed; while it is null, jBStart_actionPerformed starts
	 * no export.
	 */
	File file = null;
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JLabel jLFrom = new JLabel();
	JLabel jLTill = new JLabel();
	JXDateTimePicker jFTTill = new JXDateTimePicker();
	JButton jBEnd = new JButton();
	JLabel jLabel1 = new JLabel();
	FormatSelect formatSelect1 = new FormatSelect();
	MyTextArea jTFText = new MyTextArea();

	/**
	 * Checked by default; its state goes to the thread, where it is passed to getDataTable and
	 * picks the form of the channel headers.
	 */
	private final JCheckBox cbRawData = new JCheckBox(res.getString("rohdaten_exportieren"));

	public ExportAllDialog(DeviceLocation deviceLocation, Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// The panel uses absolute positions, so this preferred size is what pack() gives the
		// dialog.
		getContentPane().setPreferredSize(new Dimension(500, 400));
		this.deviceLocation = deviceLocation;
		factory = deviceLocation.getDBFactory();
		try {
			// Replaces the placeholder button from the field initializer before jbInit, so the
			// listener and the panel entry attach to the factory button.
			jBEnd = ButtonFactory.getButton(ButtonFactory.END);
			jbInit();
			pack();
			initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		initDate();
	}

	private void jbInit() throws Exception {
		// Null layout: each component is placed only by the setBounds calls below.
		panel1.setLayout(null);
		jTFFile.setText("");
		jTFFile.setBounds(new Rectangle(8, 48, 315, 24));
		jLFile.setText(res.getString("datei_"));
		jLFile.setBounds(new Rectangle(8, 23, 221, 24));
		jBFile.setBounds(new Rectangle(339, 48, 130, 24));
		jBFile.setText(res.getString("auswahl"));
		jBFile.addActionListener(new frontoffice.Gui.Export.ExportAllDialog_jBFile_actionAdapter(this));
		jPBExport.setBounds(new Rectangle(8, 292, 461, 21));
		jBStart.setBounds(new Rectangle(8, 251, 138, 29));
		jBStart.setText(res.getString("start"));
		jBStart.addActionListener(new frontoffice.Gui.Export.ExportAllDialog_jBStart_actionAdapter(this));
		jFTFrom.setBounds(new Rectangle(8, 126, 161, 25));
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(new Rectangle(8, 104, 92, 18));
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(new Rectangle(209, 104, 119, 18));
		jFTTill.setBounds(new Rectangle(205, 126, 161, 25));
		jBEnd.addActionListener(new frontoffice.Gui.Export.ExportAllDialog_jBEnd_actionAdapter(this));
		jLabel1.setText(res.getString("format_"));
		jLabel1.setBounds(new Rectangle(8, 168, 67, 18));
		formatSelect1.setBounds(new Rectangle(115, 167, 235, 20));
		jTFText.setBackground(UIManager.getColor("OptionPane.background"));
		jTFText.setBorder(null);
		jTFText.setText("");
		jTFText.setEnabled(false);
		jTFText.setLineWrap(true);
		jTFText.setBounds(new Rectangle(8, 324, 461, 29));
		panel1.setBackground(UIManager.getColor("OptionPane.background"));
		getContentPane().add(panel1);
		panel1.add(jTFFile, null);
		panel1.add(jLFrom, null);
		panel1.add(jFTFrom, null);
		panel1.add(jLTill, null);
		panel1.add(jFTTill, null);
		panel1.add(jBEnd, null);
		panel1.add(jBStart);
		panel1.add(jLabel1);
		panel1.add(jPBExport);
		panel1.add(jTFText);
		panel1.add(jLFile, null);
		panel1.add(formatSelect1);
		panel1.add(jBFile, null);
		panel1.add(getBeendenButton());
		cbRawData.setFont(MyFont.getDefault());
		cbRawData.setSelected(true);
		this.cbRawData.setBounds(8, 220, 342, 23);
		panel1.add(cbRawData);

	}

	void jBFile_actionPerformed(ActionEvent e) {
		try {
			// Start the chooser in the last remembered directory, or in the file-system root when
			// none is stored.
			String root = initPara.getString("ROOT");
			if (root == null) {
				root = File.separator;
			}
			String fileName = Toolbox.selectDir(null, root);
			jTFFile.setText(fileName);
			if (fileName != null) {
				file = new File(fileName);
				// The chosen directory itself becomes ROOT, so the next chooser opens inside it.
				if (file != null && file.getParentFile().exists()) {
					initPara.setValue("ROOT", file.getAbsolutePath());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Re-enables Start after every selection attempt; jBStart_actionPerformed still checks
		// that file is set.
		jBStart.setEnabled(true);

	}

	/**
	 * Sets till to today's midnight and from to the midnight one day earlier, both shown as
	 * dd.MM.yyyy HH:mm; opened at 14:37, the range covers all of yesterday from 00:00 to 00:00.
	 */
	public void initDate() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jFTTill.setFormats(new DateFormat[] { format });
		jFTTill.setDate(c.getTime());

		// Shifting the same calendar after till was taken keeps both values at midnight, exactly
		// one day apart.
		c.add(Calendar.DAY_OF_YEAR, -1);
		jFTFrom.setFormats(new DateFormat[] { format });
		jFTFrom.setDate(c.getTime());
	}

	public Date getFrom() {
		return jFTFrom.getDate();
	}

	public Date getTill() {
		return jFTTill.getDate();
	}

	/**
	 * Called from the export thread: a negative value marks the end of a device file, resetting
	 * the bar to 0 and enabling Start; 0 to 99 only moves the bar; 100 or more also enables Start.
	 * For example -1 gives bar 0 with Start enabled, 40 gives bar 40 with Start unchanged.
	 */
	public void setProgress(int value) {
		if (value < 0) {
			jBStart.setEnabled(true);
			jPBExport.setValue(0);
		} else {
			jPBExport.setValue(value);
			if (value >= 100) {
				jBStart.setEnabled(true);
			}
		}
	}

	void jBStart_actionPerformed(ActionEvent e) {
		if (file != null) {
			// Disabled so the user cannot start again until setProgress re-enables it.
			jBStart.setEnabled(false);
			// The thread reads from and till from this dialog in its constructor, so later picker
			// edits don't change a running export.
			ExportAllThread t = new ExportAllThread(this, deviceLocation, file, formatSelect1.getFormatText(), cbRawData.isSelected());
			t.start();
		}

	}

	void jBEnd_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Status line: the thread clears it when it starts and writes OK or the error message when it
	 * ends.
	 */
	public void write(String text) {
		jTFText.setText(text);
	}

	/**
	 * Created once on the first call; like jBEnd, it closes the dialog.
	 */
	protected JButton getBeendenButton() {
		if (beendenButton == null) {
			beendenButton = ButtonFactory.getButton(ButtonFactory.END);
			beendenButton.addActionListener(new BeendenButtonActionListener());
			beendenButton.setText(res.getString("beenden"));
			beendenButton.setBounds(233, 251, 138, 29);
		}
		return beendenButton;
	}

	private class BeendenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			ExportAllDialog.this.dispose();
		}
	
	}
}
