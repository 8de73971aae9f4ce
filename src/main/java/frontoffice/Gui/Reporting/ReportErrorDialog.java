/*
 * Shows a modal dialog listing the errors of a BasicReport in a read-only table. The constructor
 * places a scroll pane and a close button on a null-layout panel. init then builds a new
 * ReportErrorTable and ReportErrorTableModel from the stored report and puts the table into that
 * scroll pane.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.Reporting.BasicReport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ReportErrorDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JScrollPane scrollPane;
	private JButton bClose;
	
	BasicReport basicReport=null;
	ReportErrorTable table=null;
	ReportErrorTableModel model=null;
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	/**
	 * Create the dialog.
	 */
	public ReportErrorDialog(JFrame frame, BasicReport basicReport) {
		// The dialog is modal to the given frame, so a caller that shows it blocks until the
		// dialog is closed.
		super(frame, res.getString("reportfehler"),true);
		this.basicReport=basicReport;
		setBounds(100, 100, 801, 500);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, each child must get explicit bounds, which the lazy getters below
		// set.
		contentPanel.setLayout(null);
		
		contentPanel.add(getScrollPane());
		contentPanel.add(getBClose());
		init();
	}
	
	/**
	 * Calling init again rebuilds the model from the report and replaces the table in the same
	 * scroll pane. The invalidate and validate calls around the swap make the container lay itself
	 * out again.
	 */
	public void init() {
		invalidate();
		table=new ReportErrorTable();
		model=new ReportErrorTableModel(basicReport);
		table.setModel(model);
		getScrollPane().setViewportView(table);
		validate();
	}

	protected JScrollPane getScrollPane() {
		if(scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 11, 765, 379);
		}
		return scrollPane;
	}
	protected JButton getBClose() {
		if(bClose == null) {
			bClose = new JButton(res.getString("schliessen"));
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Disposing releases the dialog, which ends the modal wait in the caller.
					dispose();
				}
			});
			bClose.setBounds(644, 404, 112, 23);
		}
		return bClose;
	}
}
