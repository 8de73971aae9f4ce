/*
 * Modal dialog that validates devices up to a chosen date for a chosen job type and lists the
 * results in a table. Start launches a background thread; startValidation builds a
 * ValidationTableModel, whose constructor runs the validation, on that thread and passes every
 * Swing change through runOnEdt. The dialog registers itself as the validator's listener, so
 * progress counts appear in the status label. The save button is enabled only after a model has
 * been attached.
 */
package frontoffice.Gui.Reporting.Validation;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Validation.ReportValidator;
import frontoffice.Database.Reporting.Validation.ReportValidatorListener;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ValidationDialog extends JDialog 
implements ReportValidatorListener{
	private JPanel panel;
	private JScrollPane scrollPane;
	private MyDateField myFrom;
	private JLabel lblNewLabel;
	private JButton bStart;
	private JButton bClose;
	
	ValidationTable table = null;
	ValidationTableModel model = null;
	DBFactory factory = null;
	MainFrame frame = null;
	private ValidationTypeSelect validationTypeSelect;
	private JLabel lblNewLabel_1;
	private JButton bSaveTable;
	private JLabel lStatus;

	/**
	 * Constructor
	 * @param owner Eltern Frame
	 */
	public ValidationDialog(MainFrame owner, DBFactory factory) {
		// The true flag makes the dialog modal, so the owner frame is blocked while it is open.
		super(owner, "Ger\u00e4tedaten validieren", true);
		this.frame = owner;
		this.factory = factory;
		jbInit();
		init();
	}

	/**
	 * Oberfläche initialisieren
	 */
	private void jbInit() {
		setBounds(100, 100, 1200, 700);
		getContentPane().add(getPanel(), BorderLayout.NORTH);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Daten initialisieren
	 */
	public void init() {
		// Save stays disabled until a validation has produced a table. The date defaults to today
		// at midnight, e.g. 14:37:12.500 becomes 00:00:00.000 on the same day.
		try {
			getBSaveTable().setEnabled(false);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			getMyFrom().setDate(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 100));
			// Null layout: every child is placed by the setBounds call in its getter, and the
			// preferred height of 100 reserves the top strip under BorderLayout.NORTH.
			panel.setLayout(null);
			panel.add(getMyFrom());
			panel.add(getLblNewLabel());
			panel.add(getBStart());
			panel.add(getBClose());

			panel.add(getValidationTypeSelect());

			panel.add(getLblNewLabel_1());

			panel.add(getBSaveTable());

			panel.add(getLStatus());
		}
		return panel;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	protected MyDateField getMyFrom() {
		if (myFrom == null) {
			myFrom = new MyDateField();
			myFrom.setBounds(145, 11, 177, 25);
		}
		return myFrom;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Validieren bis zum:");
			lblNewLabel.setBounds(21, 11, 122, 25);
		}
		return lblNewLabel;
	}
	protected JButton getBStart() {
		if (bStart == null) {
			bStart = new JButton("Start");
			bStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Validation runs on its own thread so the event thread stays free to repaint
					// and show the progress label.
					Thread t = new Thread() {
						public void run() {
							startValidation();
						}
					};
					t.start();
				}
			});
			bStart.setBounds(353, 46, 101, 28);
		}
		return bStart;
	}
	
	protected JButton getBClose() {
		if (bClose == null) {
			bClose = new JButton("Beenden");
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			bClose.setBounds(671, 46, 90, 28);
		}
		return bClose;
	}
	
	/**
	 * Validierung starten
	 */
	public void startValidation() {
		// Runs on the background thread. invokeLater tasks run in the order they are queued, so
		// the table is created before the later task calls setModel on it. The listener is
		// registered before the model is built, because the model's constructor performs the
		// validation that reports progress.
		runOnEdt(new Runnable() {
			public void run() {
				bStart.setEnabled(false);
			}
		});
		try {
			runOnEdt(new Runnable() {
				public void run() {
					if (table==null){
						table = new ValidationTable(MainFrame.getDefault());
						getScrollPane().setViewportView(table);
					}
				}
			});
			ReportValidator.getDefault(factory).setListener(this);;
			// The picked date is passed as epoch milliseconds, which the model uses as its
			// validation limit.
			final ValidationTableModel m = new ValidationTableModel(factory, getValidationTypeSelect().getType(), getMyFrom().getDate().getTime());
			model = m;
			runOnEdt(new Runnable() {
				public void run() {
					table.setModel(m);
					getBSaveTable().setEnabled(true);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success or failure, so Start is always enabled again once the attempt ends.
		runOnEdt(new Runnable() {
			public void run() {
				bStart.setEnabled(true);
			}
		});
	}

	/**
	 * Runs inline on the event thread; from any other thread the task is only queued, and the
	 * caller does not wait for it.
	 */
	private static void runOnEdt(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
		} else {
			EventQueue.invokeLater(r);
		}
	}
	protected ValidationTypeSelect getValidationTypeSelect() {
		if (validationTypeSelect == null) {
			validationTypeSelect = new ValidationTypeSelect();
			validationTypeSelect.setBounds(145, 47, 177, 26);
		}
		return validationTypeSelect;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Jobtyp:");
			lblNewLabel_1.setBounds(21, 52, 90, 16);
		}
		return lblNewLabel_1;
	}
	protected JButton getBSaveTable() {
		if (bSaveTable == null) {
			bSaveTable = new JButton("Tabelle speichern");
			bSaveTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveTable();
				}
			});
			bSaveTable.setBounds(488, 46, 143, 28);
		}
		return bSaveTable;
	}
	
	public void saveTable() {
		// The table exists here because the save button is enabled only after startValidation has
		// created it and set its model.
		table.saveToFile(""+File.separator);
	}

	/**
	 * May be called off the event thread, so the label update is queued. The label is cleared when
	 * count equals the total, and otherwise shows e.g. 3/10.
	 */
	public void reportValidatorStatus(int count, int countGes) {
		final int c = count;
		final int cg = countGes;
		runOnEdt(new Runnable() {
			public void run() {
				if (c==cg) {
					getLStatus().setText("");
				} else {
					getLStatus().setText(c+"/"+cg);
				}
			}
		});
		
	}
	public static void main(String[] args) {		
		// Standalone start with the test factory and no owner frame.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FODebug.init();
					DBFactory factory = TestFactory.getFactory();
					ValidationDialog dialog = new ValidationDialog(null, factory);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected JLabel getLStatus() {
		if (lStatus == null) {
			lStatus = new JLabel("");
			lStatus.setBounds(363, 78, 91, 16);
		}
		return lStatus;
	}
}
