/*
 * A parameter panel for an MSCONS export report, with a null layout. It edits four report
 * parameters: net owner, receiver, sender and the segment delimiter. The report constructor builds
 * the widgets in jbInit, adds the two delimiter entries to the combo, then calls init to copy the
 * stored parameters into the widgets. dataHasChanged writes the widget values back into the report
 * and asks the report whether it is dirty. saveData persists the report. The combo entries must
 * exist before init selects one of them by index.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class MSConsParaPanel extends DBInputPanel {
	 /**
	  * Shared by all instances and loaded when the class loads; every label text comes from this
	  * bundle by key.
	  */
	 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	JLabel jLabel1 = new JLabel();

	MyTextField jTFNetOwner = new MyTextField();

	JLabel jLabel3 = new JLabel();
	/**
	 * These fields are created lazily by their getters. jbInit calls every getter, so they are
	 * non-null only after jbInit has run.
	 */
	private JComboBox cbDelemiter;
	private JLabel trennzeichenLabel;
	private MyTextField jTFReceiver;
	private JLabel label;
	private MyTextField jTFSender;
	private JLabel senderLabel;
	
	/**
	 * Only builds the layout: report stays null, the delimiter combo stays empty and init is not
	 * called.
	 */
	public MSConsParaPanel() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public MSConsParaPanel(Report report) {
		try {
			this.report = report;
			jbInit();
			// The insertion order fixes the meaning of the indexes: index 0 is the apostrophe
			// entry and index 1 is CRLF, and both init and dataHasChanged rely on these positions.
			getCbDelemiter().addItem(res.getString("hochkomma"));
			getCbDelemiter().addItem("<CRLF>");
			init();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void init() {
		jTFNetOwner.setText(report.getPara("MSCONS_NETOWNER"));
		jTFReceiver.setText(report.getPara("MSCONS_RECEIVER"));
		jTFSender.setText(report.getPara("MSCONS_SENDER"));
		// Only an exact "\r\n" value selects CRLF; any other stored string, such as "'", selects
		// index 0.
		if (report.getPara("PARA_MSCONS_DELEMITER").equals("\r\n"))
			getCbDelemiter().setSelectedIndex(1);
		else
			getCbDelemiter().setSelectedIndex(0);
	}

	private void jbInit() throws Exception {
		// With a null layout, each component is positioned only by its absolute setBounds
		// rectangle.
		this.setLayout(null);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("netzbetreiber_"));
		jLabel1.setBounds(new Rectangle(18, 157, 94, 22));
		jTFNetOwner.setBounds(new Rectangle(119, 156, 274, 25));
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("exportparameter_"));
		jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
		
		add(jLabel3);
		add(jTFNetOwner);
		add(jLabel1);
		add(getSenderLabel());
		add(getJTFSender());
		add(getLabel());
		add(getJTFResiver());
		add(getTrennzeichenLabel());
		add(getCbDelemiter());
	}

	/**
	 * Copies the current widget values into the report before the dirty check, so the result
	 * reflects the user's edits. If setPara throws, the exception is printed and isDirty is still
	 * returned.
	 */
	public boolean dataHasChanged() {
		try {
			report.setPara("MSCONS_NETOWNER", jTFNetOwner.getText());
			report.setPara("MSCONS_RECEIVER", jTFReceiver.getText());
			report.setPara("MSCONS_SENDER", jTFSender.getText());
			String d="'";
			// Index 1 stores "\r\n". Index 0, or -1 when nothing is selected, stores the
			// apostrophe.
			if (getCbDelemiter().getSelectedIndex()==1) d="\r\n";
				report.setPara("PARA_MSCONS_DELEMITER", d);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return report.isDirty();
	}

	/**
	 * Persists every parameter set on the report; a failure is printed and not passed to the
	 * caller.
	 */
	public void saveData() {
		try {
			report.store();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Each getter creates its component once, sets its font, text and bounds, and returns that
	 * same instance on every later call.
	 */
	protected JLabel getSenderLabel() {
		if (senderLabel == null) {
			senderLabel = new JLabel();
			senderLabel.setFont(MyFont.getDefault());
			senderLabel.setText(res.getString("sender_"));
			senderLabel.setBounds(18, 94, 94, 14);
		}
		return senderLabel;
	}
	protected MyTextField getJTFSender() {
		if (jTFSender == null) {
			jTFSender = new MyTextField();
			jTFSender.setBounds(119, 89, 274, 25);
		}
		return jTFSender;
	}
	protected JLabel getLabel() {
		if (label == null) {
			label = new JLabel();
			label.setFont(MyFont.getDefault());
			label.setText(res.getString("empfaenger_"));
			label.setBounds(18, 130, 94, 14);
		}
		return label;
	}
	protected MyTextField getJTFResiver() {
		if (jTFReceiver == null) {
			jTFReceiver = new MyTextField();
			jTFReceiver.setBounds(120, 125, 274, 25);
		}
		return jTFReceiver;
	}
	protected JLabel getTrennzeichenLabel() {
		if (trennzeichenLabel == null) {
			trennzeichenLabel = new JLabel();
			trennzeichenLabel.setFont(MyFont.getDefault());
			trennzeichenLabel.setText(res.getString("trennzeichen_"));
			trennzeichenLabel.setBounds(18, 269, 94, 14);
		}
		return trennzeichenLabel;
	}
	protected JComboBox getCbDelemiter() {
		if (cbDelemiter == null) {
			cbDelemiter = new JComboBox<Object>();
			cbDelemiter.setBounds(119, 264, 137, 25);
		}
		return cbDelemiter;
	}
}
