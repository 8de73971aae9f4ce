/*
 * Dialog where the user picks a target file, a from/till range and a date pattern, then starts an
 * ExportThread that writes the data source's time values. The thread reports back through
 * setProgress and write, which re-enable the start button and show the final status text. The last
 * used folder is kept under the ROOT key of the user's InitPara settings, so the file chooser
 * opens there next time. The layout is absolute, so every component gets fixed bounds inside
 * panel1.
 */
package frontoffice.Gui.Structure.Export;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/******************************************************************************** 
 * Dialog for export to a file
 ********************************************************************************/
public class ExportDialog extends JDialog {
	private JButton beendenButton;

	private static final long serialVersionUID = 5118479704743370362L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Export.Res");
	
	JPanel panel1 = new JPanel();

	MyTextField jTFFile = new MyTextField();

	JLabel jLFile = new JLabel();

	JButton jBFile = new JButton();

	JProgressBar jPBExport = new JProgressBar();

	JButton jBStart = new JButton();

	/**
	 * Stays null if the constructor's try block fails before loading it; jBFile_actionPerformed
	 * then throws inside its own try and only prints the trace.
	 */
	InitPara initPara = null;

	DBFactory factory = null;

	StructureDataSource structureDataSource = null;

	/**
	 * Set only by jBFile_actionPerformed; until then jBStart_actionPerformed does nothing.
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

	public ExportDialog(StructureDataSource structureDataSource, Frame parent,
			String title, boolean modal) {
		super(parent, title, modal);

		this.getContentPane().setPreferredSize(new Dimension(500, 400));

		this.structureDataSource = structureDataSource;
		// The factory supplies the database user under which the InitPara settings are loaded
		// below.
		factory = structureDataSource.getDBFactory();

		try {

			// Replaced before jbInit so the listener registered there attaches to this factory
			// button, not to the one created at the field.
			jBEnd = ButtonFactory.getButton(ButtonFactory.END);

			jbInit();
			// pack sizes the window from the 500x400 preferred size set above, because the
			// null-layout panel reports no size of its own.
			pack();

			initPara = InitPara.getInitPara(factory.getDBUser(), this
					.getClass().getName());

		} catch (Exception ex) {
			ex.printStackTrace();
		} // try

		// Outside the try, so both pickers get dates even if layout or settings loading failed.
		initDate();

	}// constructor

	private void jbInit() throws Exception {

		panel1.setLayout(null);

		jTFFile.setText("");
		jTFFile.setBounds(new Rectangle(8, 48, 461, 25));
		jLFile.setText(res.getString("datei_"));
		jLFile.setBounds(new Rectangle(8, 23, 221, 24));
		jBFile.setBounds(new Rectangle(339, 72, 130, 25));
		jBFile.setText(res.getString("auswahl"));
		jBFile.addActionListener(new ExportDialog_jBFile_actionAdapter(this));

		jPBExport.setBounds(new Rectangle(8, 292, 461, 21));

		jBStart.setBounds(new Rectangle(8, 251, 138, 29));
		jBStart.setText(res.getString("start"));
		jBStart.addActionListener(new ExportDialog_jBStart_actionAdapter(this));

		jFTFrom.setBounds(new Rectangle(8, 126, 161, 25));

		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(new Rectangle(8, 104, 92, 18));

		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(new Rectangle(209, 104, 119, 18));

		jFTTill.setBounds(new Rectangle(205, 126, 161, 25));

		jBEnd.addActionListener(new ExportDialog_jBEnd_actionAdapter(this));

		jLabel1.setText(res.getString("format_"));
		jLabel1.setBounds(new Rectangle(8, 168, 67, 18));
		formatSelect1.setBounds(new Rectangle(115, 167, 251, 25));

		jTFText.setBackground(UIManager.getColor("OptionPane.background"));
		jTFText.setBorder(null);
		jTFText.setText("");
		// Disabled so it only shows the status text that ExportThread passes through write.
		jTFText.setEnabled(false);
		jTFText.setLineWrap(true);
		jTFText.setBounds(new Rectangle(8, 324, 461, 29));
		panel1.setBackground(UIManager.getColor("OptionPane.background"));

		this.getContentPane().add(panel1);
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

	}// jbInit

	void jBFile_actionPerformed(ActionEvent e) {

		try {

			// Falls back to the working directory when no folder has been stored yet.
			String root = initPara.getString("ROOT");
			if (root == null)
				root = ".";

			String fileName = Toolbox.selectFile(null, root);

			// A null result clears the field and leaves file as it was.
			jTFFile.setText(fileName);
			if (fileName != null) {
				// The whole path is checked, so 'data' becomes 'data.csv', but a dot in a folder
				// name also suppresses the extension.
				if (fileName.indexOf(".") < 0) {
					fileName += ".csv";
					jTFFile.setText(fileName);
				} // if

				file = new File(fileName);

				// getParentFile() is null for a name without a folder part; the exception is
				// caught below and ROOT is not updated.
				if (file != null && file.getParentFile().exists()) {
					initPara.setValue("ROOT", file.getParentFile()
							.getAbsolutePath());

				} // if
			} // if

		} catch (Exception ex) {
			ex.printStackTrace();
		} // try
		// Re-enabled even after cancel or error; the start handler still checks file.
		jBStart.setEnabled(true);
	}// jBFile_actionPerformed

	/**
	 * Sets till to today at 00:00 and from one day earlier, so the default range is the whole
	 * previous day; milliseconds are not reset.
	 */
	public void initDate() {

		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		jFTTill.setDate(c.getTime());

		// add, unlike roll, carries into month and year, so the first of a month goes back to the
		// last day of the previous month.
		c.add(Calendar.DAY_OF_YEAR, -1);
		jFTFrom.setDate(c.getTime());

	}// initDate

	public Date getFrom() {
		return jFTFrom.getDate();
	}// getFrom

	public Date getTill() {
		return jFTTill.getDate();
	}// getTill

	/**
	 * ExportThread calls this with 1 at start, the percentage after each row and -1 when done; a
	 * negative value resets the bar to 0, while 100 or more leaves it full, and both re-enable
	 * start.
	 */
	public void setProgress(int value) {

		if (value < 0) {
			jBStart.setEnabled(true);
			jPBExport.setValue(0);
		} else {
			jPBExport.setValue(value);
			if (value >= 100) {
				jBStart.setEnabled(true);
			} // if
		} // if

	}// setProgress

	void jBStart_actionPerformed(ActionEvent e) {

		if (file != null) {
			// Stays disabled until setProgress reports the end; the thread reads the range and
			// pattern when it is constructed.
			jBStart.setEnabled(false);

			ExportThread t = new ExportThread(this, structureDataSource, file,
					formatSelect1.getFormatText());
			t.start();

		} // if

	}// jBStart_actionPerformed

	void jBEnd_actionPerformed(ActionEvent e) {
		this.dispose();
	}// jBEnd_actionPerformed

	/**
	 * Receives an empty text when an export starts and 'OK' or the error message when it ends.
	 */
	public void write(String text) {
		this.jTFText.setText(text);
	}// write
	
	/********************************************************************************
	 * Button to close the dialog
	 * 
	 ********************************************************************************/		
	protected JButton getBeendenButton() {
		// Created once, so repeated calls return the same button with a single listener.
		if(beendenButton == null) {
			beendenButton = ButtonFactory.getButton(ButtonFactory.END);
			beendenButton.addActionListener(new BeendenButtonActionListener());
			beendenButton.setText(res.getString("beenden"));
			beendenButton.setBounds(331, 251, 138, 29);
		} // if
		return beendenButton;
	} // getBeendenButton
	
	/********************************************************************************
	 * Action listener for the leave button
	 *
	 ********************************************************************************/
	private class BeendenButtonActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			ExportDialog.this.dispose();
		} // actionPerformed
	} // BeendenButtonActionListener

} // class
