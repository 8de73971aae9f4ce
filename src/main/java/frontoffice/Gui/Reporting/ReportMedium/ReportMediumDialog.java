/*
 * Modal dialog that shows a report's media settings in an editable table. The constructor lays out
 * a scroll pane and a close button at fixed positions, then init builds a new table and model from
 * the report and puts them into the scroll pane. Edits go straight into the ReportMedium objects
 * through the model; Close only disposes.
 */
package frontoffice.Gui.Reporting.ReportMedium;

import frontoffice.Database.Reporting.Report;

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

public class ReportMediumDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JScrollPane scrollPane;
	private JButton bClose;
	
	Report report = null;
	
	ReportMediumTable table = null;
	ReportMediumTableModel model = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	
	/**
	 * Create the dialog.
	 */
	public ReportMediumDialog(JFrame frame, Report report)
	{
		super(frame, res.getString("report_medium"),true);
		
		// The report must be stored before init, because the model reads its media from it.
		this.report = report;
		
		setBounds(100, 100, 620, 453);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout, so the scroll pane and the button appear only at their setBounds positions.
		contentPanel.setLayout(null);
		contentPanel.add(getScrollPane());
		contentPanel.add(getBClose());
		
		init();
	}

	/**
	 * Each call discards the old table and model and loads report.reportMediums() again; the
	 * invalidate/validate pair makes the dialog lay itself out again around the new view.
	 */
	public void init()
	{
		this.invalidate();
		
		table = new ReportMediumTable();
		model = new ReportMediumTableModel(report);
		
		table.setModel(model);
		
		getScrollPane().setViewportView(table);
		
		this.validate();
	}
	
	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null) 
		{
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 11, 578, 359);
		}
		return scrollPane;
	}
	
	
	protected JButton getBClose()
	{
		if (bClose == null) {
			bClose = new JButton(res.getString("schliessen"));
			bClose.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			});
			
			bClose.setBounds(476, 381, 112, 23);
		}
		return bClose;
	}
}
