/*
 * Modal dialog that lists monitoring objects still lacking an alarm value and lets the user enter
 * one value for all of them at once. jbInit() builds the frame, with the OK button at the bottom
 * and an entry row at the top. init() then puts a StructureEqTable over the list in the centre.
 * save() parses the entered number and passes it to that table.
 */
package frontoffice.Database.Monitoring.StructureEq;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Monitoring.MonitoringObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class StructureEqErrorDialog extends JDialog
{
	private static final long serialVersionUID = 4229728263128820995L;
	private final JPanel contentPanel = new JPanel();
	
	DBObjectList<MonitoringObject> sourceList = null;
	
	protected JTextField textField;
	StructureEqTable table;
	
	public StructureEqErrorDialog( final JFrame frame, final DBObjectList<MonitoringObject> sourceList )
	{
		super(frame);
		
		this.sourceList = sourceList;
		// jbInit must run first: it gives contentPanel the BorderLayout that init() adds the table
		// into.
		jbInit();
		init();
	}
	
	public void init()
	{
		JScrollPane scrollPane = null;
		
		// With a null or empty list no table is made; table stays null and save() changes nothing.
		if  ( sourceList != null
				&& sourceList.size() > 0 )
		{
			scrollPane = new JScrollPane();
			table = new StructureEqTable( sourceList );
			scrollPane.setViewportView( table );
			
			contentPanel.add( scrollPane, BorderLayout.CENTER );
		}
	}
	
	private void jbInit()
	{
		setTitle( "Bitte setzen Sie die Alarmwerte" );
		// Modal, so the caller's setVisible call blocks until the dialog is closed.
		setModal( true );
		setAlwaysOnTop( true );
		setBounds( 100, 100, 800, 400 );
		getContentPane().setLayout( new BorderLayout());
		contentPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ));
		getContentPane().add( contentPanel, BorderLayout.CENTER );
		contentPanel.setLayout( new BorderLayout( 0, 0 ));
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout( new FlowLayout( FlowLayout.RIGHT ));
			getContentPane().add( buttonPane, BorderLayout.SOUTH );
			{
				JButton okButton = new JButton( "OK" );
				okButton.addActionListener( new ActionListener(){
					public void actionPerformed(ActionEvent arg0)
					{
						StructureEqErrorDialog.this.dispose();
					}
				});
				okButton.setActionCommand( "OK" );
				buttonPane.add( okButton );
				// As the root pane's default button, OK is activated by Enter and closes the
				// dialog.
				getRootPane().setDefaultButton( okButton );
			}
		}
		
		JPanel panel = new JPanel();
		panel.setPreferredSize( new Dimension( 10, 40 ));
		getContentPane().add( panel, BorderLayout.NORTH );
		// Null layout: the label, field and button are placed at the absolute positions below
		// inside the 40-pixel-high strip.
		panel.setLayout( null );
		
		JLabel lblNewLabel = new JLabel( "Alarmwert" );
		lblNewLabel.setBounds( 36, 13, 68, 14 );
		panel.add( lblNewLabel );
		
		textField = new JTextField();
		textField.setColumns( 10 );
		textField.setBounds( 107, 8, 70, 25 );
		panel.add( textField );
		
		JLabel lblNewLabel_1 = new JLabel( "für alle Kanäle" );
		lblNewLabel_1.setBounds( 187, 12, 85, 16 );
		panel.add( lblNewLabel_1 );
		
		JButton bSave = new JButton( "setzen" );
		bSave.addActionListener( new ActionListener(){
			public void actionPerformed( ActionEvent e )
			{
				save();
			}
		});
		bSave.setBounds( 274, 10, 78, 21 );
		panel.add( bSave );
	}
	
	/**
	 * Empty text is ignored. Otherwise the text is trimmed and a comma is turned into a point, so
	 * "12,5" becomes 12.5 and is set on every row. Text that still fails to parse, such as "1.2,5"
	 * or only spaces, throws NumberFormatException, which is printed, and nothing changes.
	 */
	public void save()
	{
		try
		{
			double v = 0;
			if ( textField.getText().length() > 0 )
			{
				v = Double.parseDouble( textField.getText().trim().replace( ',', '.'));
				if ( table != null )
				{
					table.setAlertValue( v );
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
