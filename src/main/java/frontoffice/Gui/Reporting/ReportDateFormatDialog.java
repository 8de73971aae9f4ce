/*
 * A modal dialog that sets how a report's file name combines the report name with a date pattern.
 * The name can come before the date, after the date, or stand alone, and the date can be the
 * report's start date. The starting state comes from the report held by the BasicInputPanel. A
 * read-only preview is recalculated through change() on key release, on a combo selection and on
 * radio changes. OK writes the trimmed pattern, the name type and the date type back through
 * setNameDateFormat, while Cancel discards everything.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReportDateFormatDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	protected MyTextField jTFDateFormat;
	private JComboBox<String> dateSelect;
	private JLabel lblNewLabel;
	private JRadioButton rbFirst;
	private JPanel panel;
	private JRadioButton rbLast;
	private MyTextField jTFExample;
	private JLabel lblNewLabel_1;
	private ButtonGroup group = new ButtonGroup();
	/**
	 * Taken from the panel at construction and only read here; init and change depend on it being
	 * non-null.
	 */
	Report report = null;
	JFrame frame = null;
	BasicInputPanel basicInputPanel = null;
	private JRadioButton rbOnlyName;
	private JCheckBox cbDateType;

	public static void main(String[] args) {
	}

	/**
	 * Create the dialog.
	 */
	public ReportDateFormatDialog(JFrame frame, BasicInputPanel basicInputPanel) {
		// The report must be fetched before init runs at the end. getPanel must run before init,
		// since it creates rbFirst, which init reads through the field directly.
		super(frame, "Dateiformat", true);
		this.basicInputPanel = basicInputPanel;
		setBounds(100, 100, 450, 300);
		report = basicInputPanel.getReport();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// A null layout means every component is placed by its setBounds call.
		contentPanel.setLayout(null);
		jTFDateFormat = new MyTextField();
		// Refreshes the preview on every key release, so a typed pattern shows at once.
		jTFDateFormat.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent event) {
				ReportDateFormatDialog.this.change();
			}
		});
		jTFDateFormat.setBounds(10, 74, 149, 25);
		contentPanel.add(jTFDateFormat);
		jTFDateFormat.setColumns(10);
		contentPanel.add(getDateSelect());
		contentPanel.add(getLblNewLabel());
		contentPanel.add(getPanel());
		contentPanel.add(getJTFExample());
		contentPanel.add(getLblNewLabel_1());
		contentPanel.add(getCbDateType());

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The preview is refreshed first, then the name type is chosen: name-first or
				// name-only when selected, otherwise name-last.
				ReportDateFormatDialog.this.change();

				int type = 0;

				if (ReportDateFormatDialog.this.rbFirst.isSelected()) {
					type = Report.NAME_TYPE_FIRST;
				} else if (ReportDateFormatDialog.this.getRbOnlyName().isSelected()) {
					type = Report.NAME_TYPE_ONLY_NAME;
				} else {
					type = Report.NAME_TYPE_LAST;
				}

				// An unticked box keeps the default date type.
				int dateType = Report.NAME_DATE_TYPE_DEFAULT;
				if (ReportDateFormatDialog.this.getCbDateType().isSelected()) {
					dateType = Report.NAME_DATE_TYPE_REPORT_START;
				}

				ReportDateFormatDialog.this.basicInputPanel.setNameDateFormat(ReportDateFormatDialog.this.jTFDateFormat
						.getText().trim(), type, dateType);

				ReportDateFormatDialog.this.dispose();
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ReportDateFormatDialog.this.dispose();
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);

		init();

	}

	/**
	 * Grouping the three radios makes them mutually exclusive. An unknown stored name type falls
	 * back to name-first. A stored pattern is written into the text field, and the combo selects
	 * it if it is one of the presets. An empty field then gets the default pattern, and change()
	 * builds the first preview.
	 */
	public void init() {
		group.add(this.rbFirst);
		group.add(this.rbLast);
		group.add(this.getRbOnlyName());

		if (report.getNameType() == Report.NAME_TYPE_FIRST) {

			this.rbFirst.setSelected(true);
		} else if (report.getNameType() == Report.NAME_TYPE_LAST) {

			this.rbLast.setSelected(true);

		} else if (report.getNameType() == Report.NAME_TYPE_ONLY_NAME) {
			this.getRbOnlyName().setSelected(true);
		} else {

			this.rbFirst.setSelected(true);
		}

		if (report.getNameDateFormat() != null) {

			this.jTFDateFormat.setText(report.getNameDateFormat());

			String m = null;

			for (int i = 0; i < this.getDateSelect().getItemCount(); i++) {
				m = this.getDateSelect().getItemAt(i);

				if (m.equals(report.getNameDateFormat())) {
					// Selecting a preset fires the combo's item listener, which writes the same
					// pattern back and refreshes the preview.
					this.getDateSelect().setSelectedIndex(i);
					break;
				}
			}

		}

		// If there is no stored pattern, the text field is still empty and gets this default.
		if (this.jTFDateFormat.getText().trim().length() == 0) {

			this.jTFDateFormat.setText("ddMMyyyyHHmmss");

		}

		if (this.report.getNameDateType() == Report.NAME_DATE_TYPE_REPORT_START) {
			this.getCbDateType().setSelected(true);
		} else {
			this.getCbDateType().setSelected(false);

		}

		change();

	}

	/**
	 * A name that is null or shorter than 2 characters becomes "ReportName". The preview always
	 * formats the current time with the untrimmed field text. For example, "Energie" with
	 * "yyyyMMdd" and name-first shows Energie_ followed by eight digits and .xls.
	 */
	public void change() {
		String name = report.getName();
		if (name == null || name.length() < 2)
			name = "ReportName";

		if (this.getRbOnlyName().isSelected()) {
			this.jTFExample.setText(name + ".xls");
		} else if (this.rbFirst.isSelected()) {

			this.jTFExample.setText(name
					+ "_"
					+ DateTool.getTimeString(this.jTFDateFormat.getText(), System.currentTimeMillis())
					+ ".xls");
		} else {
			this.jTFExample.setText(DateTool
					.getTimeString(this.jTFDateFormat.getText(), System.currentTimeMillis())
					+ "_" + name + ".xls");
		}
	}

	/**
	 * Created lazily; jTFDateFormat must already exist, because the listener writes into it. The
	 * listener is added before the items, and adding the first item selects index 0. Index 0 is
	 * the placeholder, so the check for an index above 0 ignores that event and any later choice
	 * of the placeholder.
	 */
	protected JComboBox<String> getDateSelect() {
		if (this.dateSelect == null) {
			this.dateSelect = new JComboBox<String>();
			this.dateSelect.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					if ((event.getStateChange() == ItemEvent.SELECTED)
							&& (ReportDateFormatDialog.this.dateSelect.getSelectedIndex() > 0)) {
						ReportDateFormatDialog.this.jTFDateFormat
								.setText(ReportDateFormatDialog.this.dateSelect.getSelectedItem()
										.toString());
						ReportDateFormatDialog.this.change();
					}
				}
			});
			this.dateSelect.addItem("Auswahl");
			this.dateSelect.addItem("ddMMyyyyHHmmss");
			this.dateSelect.addItem("ddMMyyyyHHmm");
			this.dateSelect.addItem("ddMMyyyyHH");
			this.dateSelect.addItem("ddMMyyyy");
			this.dateSelect.addItem("MMyyyy");
			this.dateSelect.addItem("yyyy");
			this.dateSelect.addItem("yyyyMMddHHmmss");
			this.dateSelect.addItem("yyyyMMddHHmm");
			this.dateSelect.addItem("yyyyMMddHH");
			this.dateSelect.addItem("yyyyMMdd");
			this.dateSelect.addItem("yyyyMM");
			this.dateSelect.addItem("dd_MM_yyyy_HH_mm_ss");
			this.dateSelect.addItem("dd_MM_yyyy_HH_mm");
			this.dateSelect.addItem("dd_MM_yyyy_HH");
			this.dateSelect.addItem("dd_MM_yyyy");
			this.dateSelect.addItem("MM_yyyy");

			this.dateSelect.setBounds(10, 48, 149, 25);
		}
		return this.dateSelect;
	}

	protected JLabel getLblNewLabel() {
		if (this.lblNewLabel == null) {
			this.lblNewLabel = new JLabel("Datumsformat:");
			this.lblNewLabel.setBounds(10, 32, 149, 14);
		}
		return this.lblNewLabel;
	}

	protected JRadioButton getRbNameFirst() {
		if (this.rbFirst == null) {
			this.rbFirst = new JRadioButton("Name vor Datum");
			// A ChangeListener also fires on deselection, so it covers switching away from this
			// button.
			this.rbFirst.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {

					ReportDateFormatDialog.this.change();
				}
			});
			this.rbFirst.setBounds(6, 23, 124, 23);
		}
		return this.rbFirst;
	}

	protected JPanel getPanel() {
		if (this.panel == null) {
			this.panel = new JPanel();
			this.panel.setBorder(new TitledBorder(null, "Objekt/Reportname", 4, 2, null, null));
			this.panel.setBounds(225, 22, 161, 126);
			this.panel.setLayout(null);
			this.panel.add(getRbNameFirst());
			this.panel.add(getRbLast());
			this.panel.add(getRbOnlyName());
		}
		return this.panel;
	}

	protected JRadioButton getRbLast() {
		if (this.rbLast == null) {
			this.rbLast = new JRadioButton("Name nach Datum");
			// The preview still updates when this button is chosen, because deselecting the
			// previously selected button fires that button's listener, and change() then sees
			// rbLast selected.
			this.rbLast.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
				}
			});
			this.rbLast.setBounds(6, 60, 137, 23);
		}
		return this.rbLast;
	}

	protected MyTextField getJTFExample() {
		if (this.jTFExample == null) {
			this.jTFExample = new MyTextField();
			// The field is read-only and written only by change().
			this.jTFExample.setEditable(false);
			this.jTFExample.setBounds(10, 193, 400, 25);
			this.jTFExample.setColumns(10);
		}
		return this.jTFExample;
	}

	protected JLabel getLblNewLabel_1() {
		if (this.lblNewLabel_1 == null) {
			this.lblNewLabel_1 = new JLabel("Vorschau:");
			this.lblNewLabel_1.setBounds(10, 168, 96, 14);
		}
		return this.lblNewLabel_1;
	}

	protected JRadioButton getRbOnlyName() {
		if (this.rbOnlyName == null) {
			this.rbOnlyName = new JRadioButton("Nur Name");
			this.rbOnlyName.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {

					ReportDateFormatDialog.this.change();
				}
			});
			this.rbOnlyName.setBounds(6, 95, 137, 23);
		}
		return this.rbOnlyName;
	}

	protected JCheckBox getCbDateType() {
		if (this.cbDateType == null) {
			// The HTML label lets the text wrap within the 203-pixel width. When ticked, OK stores
			// NAME_DATE_TYPE_REPORT_START.
			this.cbDateType = new JCheckBox("<html>Anfangsdatum vom Report verwenden</html>");
			this.cbDateType.setVerticalTextPosition(SwingConstants.TOP);
			this.cbDateType.setBounds(10, 117, 203, 39);
		}
		return this.cbDateType;
	}
}
