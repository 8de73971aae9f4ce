package frontoffice.Database.Reporting.ErrorCheck;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog listing the objects a report check found faulty (ReportType.check), each with its
 * error text.
 */
public class ErrorDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	JFrame frame = null;
	ArrayList<ErrorObject> objectList = null;
	ErrorTable errorTable = null;
	JButton jBClose = new JButton("Schlie\u00dfen");

	public ErrorDialog(JFrame frame, ArrayList<ErrorObject> objectList)
	{
		super(frame, "Fehlerliste", true);
		this.frame = frame;
		this.objectList = objectList;
		jbInit();
	}

	private void jbInit()
	{
		errorTable = new ErrorTable(objectList);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(errorTable), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(jBClose);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		jBClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		setSize(700, 400);
		if (frame != null) setLocationRelativeTo(frame);
	}
}
