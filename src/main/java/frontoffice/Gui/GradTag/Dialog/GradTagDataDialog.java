/*
 * Modal dialog that shows the monthly data rows of one GradTag in a table, with buttons to close,
 * delete the selected rows and recalculate. The constructor builds a button panel above a scroll
 * pane, then init() creates a new table and model for the GradTag and puts them in the scroll
 * pane. Delete and recalc each ask for confirmation and then hand the work to the table, which
 * changes the database and reloads its model. The recalc button is visible only when the GradTag
 * has a channel.
 */
package frontoffice.Gui.GradTag.Dialog;

import frontoffice.Database.Structure.GradTag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class GradTagDataDialog extends JDialog
{

	private static final long serialVersionUID = 3209212329462008028L;
	private final JPanel contentPanel = new JPanel();
	
	JScrollPane scrollPane = null;
	GradTagDataTable table = null;
	GradTagDataTableModel model = null;
	
	/**
	 * The GradTag whose data is shown; init() dereferences it, so it must not be null.
	 */
	GradTag gradTag = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.GradTag.Res");
	
	/**
	 * Create the dialog.
	 */
	public GradTagDataDialog(JFrame frame, GradTag gradTag)
	{
		super(frame, res.getString("gradtag_daten"), true);
		this.gradTag = gradTag;
		setBounds(100, 100, 950, 750);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JPanel panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 100));
			contentPanel.add(panel, BorderLayout.NORTH);
			// With no layout manager, every button in this panel is placed by the absolute
			// coordinates given in its setBounds call.
			panel.setLayout(null);
			{
				JButton bClose = new JButton( res.getString("beenden"));
				bClose.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						close();
					}
				});
				bClose.setBounds(471, 11, 89, 23);
				panel.add(bClose);
			}
			
			panel.add(getBDelete());
			
			// The button must be created here, before init() runs at the end of the constructor,
			// because init() sets its visibility and would throw on a null button.
			bReCalc = new JButton( res.getString("neu_berechnen"));
			bReCalc.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					recalc();
				}
			});
			bReCalc.setBounds(169, 53, 135, 23);
			panel.add(bReCalc);
			
			
		}
		{
			scrollPane = new JScrollPane();
			contentPanel.add(scrollPane, BorderLayout.CENTER);
		}
		
		init();
	}

	/**
	 * Each call replaces the table and model with new ones built from the GradTag's current data
	 * list, so calling it again rebuilds the view; invalidate and validate make Swing lay out the
	 * new viewport content.
	 */
	public void init()
	{
		invalidate();
		{
			table = new GradTagDataTable();
			model = new GradTagDataTableModel( gradTag );
			table.setModel(model);
			scrollPane.setViewportView(table);
		}
		validate();
		// Recalculation is offered only for a GradTag with a channel; without one the button is
		// hidden.
		if( gradTag.getChannel() != null)
			bReCalc.setVisible(true);
		else
			bReCalc.setVisible(false);
	}
	
	public void close()
	{
		dispose();
	}
	
	/**
	 * Created lazily by getBDelete() and kept for the dialog's lifetime.
	 */
	private JButton bDelete;

	protected JButton getBDelete()
	{
		if (bDelete == null)
		{
			bDelete = new JButton( "L\u00F6schen");
			bDelete.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent arg0)
				{
					delete();
				}
			});
			bDelete.setBounds(23, 53, 105, 23);
		}
		return bDelete;
	}
	
	public void delete()
	{
		// The default confirm dialog offers Yes, No and Cancel; YES_OPTION has the same value as
		// OK_OPTION, so only Yes deletes.
		int result = JOptionPane.showConfirmDialog( this, res.getString("wirlich_loeschen_"));
		if( result == JOptionPane.OK_OPTION)
		{
			table.delete();
		}

	}
	
	JButton bReCalc = null;
	public void recalc()
	{
		// Same confirmation rule as delete(): only Yes proceeds to the table's recalculation.
		int result = JOptionPane.showConfirmDialog( this, res.getString("wirlich_neu_berechnen_"));
		if( result == JOptionPane.OK_OPTION)
		{
			table.reCalc();
		}
	}
}
