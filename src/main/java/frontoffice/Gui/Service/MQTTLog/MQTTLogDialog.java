/*
 * Shows received MQTT messages for a from/till range, with a serial filter, a manual reload and an
 * optional auto reload. A change to either date field, or the Reload button, pushes the current
 * range into MQTTTable, whose model re-queries the database. The auto-reload thread first moves
 * the till date forward through updateTime. Each key release in the serial field starts or
 * restarts a ChangeThread, so filterData runs about one second after typing stops. The checkbox
 * state is stored in SysPara and restored by init, and only the latest MQTTAutoReload is kept in
 * its field; the previous one is stopped before it is replaced and when the window closes.
 */
package frontoffice.Gui.Service.MQTTLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;
import frontoffice.MailServer.Handler.MailHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class MQTTLogDialog extends JDialog implements MyTimeChangeListener {

	private JPanel panel;
	private JScrollPane scrollPane;
	private MyDateField myFrom;
	private JLabel lblNewLabel;
	private MyDateField myTill;
	private JLabel lblBis;
	MQTTTable mqttTable = null;
	JFrame frame = null;
	DBFactory factory = null;
	private JPanel panel_1;
	private JScrollPane scrollPane_1;
	private JButton bReload;
	private JCheckBox cbAutoReload;
	ChangeThread changeThread = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MQTTLogDialog dialog = new MQTTLogDialog(new JFrame(), TestFactory.getFactory() );
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The frame must not be null, because jbInit places this dialog 50 px right of and 50 px below
	 * the frame's position.
	 */
	public MQTTLogDialog( JFrame frame, DBFactory factory ) {
		super( frame );
		this.frame  = frame;
		this.factory = factory;
		jbInit();
	}

	private void jbInit() {	
		// Stops the auto-reload thread when the window closes; without this it would keep moving
		// the till date and reloading every 59 seconds.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (mqttAutoReload != null) {
					mqttAutoReload.stopIt();
				}
			}
		});
		this.setTitle("Empfangene Nachrichten");
		this.setBounds( frame.getX()+50, frame.getY()+50, 1320, 877 );
		getContentPane().add(getPanel(), BorderLayout.NORTH);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel_1(), BorderLayout.SOUTH);
		// init runs last because it puts the table into the scroll pane and wires listeners onto
		// the date fields and checkbox built above.
		init();		
	}

	public void init() {
		try {		
			// Any exception in this block, including one from reading the stored setting, is
			// printed and skips the remaining steps.
			boolean autoReload = SysPara.getBooleanValue( factory,  "MQTT_DIALOG_AUTO_RELOAD" );
			mqttTable = new MQTTTable( this, factory );		
			mqttTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					if ( arg0.getClickCount() > 0 ) {
						selectMQTT();
					}
				}
			});
			getScrollPane().setViewportView( mqttTable );		
			// The dates are copied from the model's default range before this dialog registers as
			// a listener, so these setDate calls cannot reach timeChanged and start a second
			// query.
			getMyFrom().setDate( mqttTable.getFrom() );
			getMyTill().setDate( mqttTable.getTill() );
			getMyFrom().addListener( this );
			getMyTill().addListener( this );
			this.getScrollPane().setViewportView(mqttTable );
			// The stored state is applied before the item listener is added, so restoring it does
			// not call doAutoReload. The explicit call below then starts the thread if needed and
			// writes the same value back.
			getCbAutoReload().setSelected( autoReload );
			getCbAutoReload().addItemListener( new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					doAutoReload();		
				}
			});
			doAutoReload();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			panel.setLayout(null);
			panel.add(getMyFrom());
			panel.add(getLblNewLabel());
			panel.add(getMyTill());
			panel.add(getLblBis());
			panel.add(getBReload());
			panel.add(getCbAutoReload());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFSerial());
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
			myFrom.setBounds(65, 6, 175, 25);
		}
		return myFrom;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Von:");
			lblNewLabel.setBounds(23, 11, 39, 14);
		}
		return lblNewLabel;
	}
	protected MyDateField getMyTill() {
		if (myTill == null) {
			myTill = new MyDateField();
			myTill.setBounds(305, 6, 175, 25);
		}
		return myTill;
	}
	protected JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel("bis:");
			lblBis.setBounds(262, 11, 39, 14);
		}
		return lblBis;
	}
	
	/**
	 * Only the till field changes; the auto-reload thread calls this just before reload, so the
	 * new end date takes effect in the next query.
	 */
	public void updateTime( long time ) {
		getMyTill().setDate( time );
	}
	
	@Override
	public void timeChanged(MyDateField myDateField) {
		mqttTable.setFromTill( this.getMyFrom().getDate().getTime(), this.getMyTill().getDate().getTime() );
	}
	
	/**
	 * Any non-empty text becomes a substring filter on the device serial. Empty text passes null,
	 * which makes the model reload the whole range.
	 */
	public void filterData() {
		if ( getJTFSerial().getText().length() > 0 ) {
			MQTTFilter f = new MQTTFilter();
			f.setSerial( getJTFSerial().getText() );
			mqttTable.getMQTTTableModel().setFilter( f );		
		} else {
			mqttTable.getMQTTTableModel().setFilter( null );
		}
	}
	
	/**
	 * Re-reads both fields and re-queries. The model's reload does not consult the serial filter,
	 * so the table shows unfiltered rows until filterData runs again.
	 */
	public void reload() {
		mqttTable.setFromTill( this.getMyFrom().getDate().getTime(), this.getMyTill().getDate().getTime() );
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 100));
			panel_1.setLayout(new BorderLayout(0, 0));
			panel_1.add(getScrollPane_1(), BorderLayout.CENTER);
		}
		return panel_1;
	}
	protected JScrollPane getScrollPane_1() {
		if (scrollPane_1 == null) {
			scrollPane_1 = new JScrollPane();
		}
		return scrollPane_1;
	}
	
	public void selectMQTT() {
		mqttTable.getMQTTData();
	}
	
	protected JButton getBReload() {
		if (bReload == null) {
			bReload = new JButton("Reload");
			bReload.setBounds(810, 4, 90, 28);
			bReload.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					reload();
				}
			});
		}
		return bReload;
	}
	protected JCheckBox getCbAutoReload() {
		if (cbAutoReload == null) {
			cbAutoReload = new JCheckBox("Autoreload");
			cbAutoReload.setSelected(false);
			cbAutoReload.setBounds(920, 9, 99, 18);
		}
		return cbAutoReload;
	}

	
	MQTTAutoReload mqttAutoReload = null;
	
	/**
	 * Stops the previous thread first, stores the checkbox state, then starts a fresh thread only
	 * when the box is checked. Toggling off and then on therefore stops the old thread and leaves
	 * one new one.
	 */
	public void doAutoReload() { 
		try {
			if ( mqttAutoReload != null ) {
				mqttAutoReload.stopIt();
			}
			SysPara.setValue( factory,  "MQTT_DIALOG_AUTO_RELOAD", getCbAutoReload().isSelected() );
			if ( getCbAutoReload().isSelected() ) {
				mqttAutoReload = new MQTTAutoReload( this );
				mqttAutoReload.start();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	TextDialog textDialog = null;
	private JButton bReSend;
	private JLabel lblNewLabel_1;
	private JTextField jTFSerial;
	
	/**
	 * Opens a new TextDialog with the message's JSON on each call. It is placed 50 px right of and
	 * 10 px below this dialog, is 100 px narrower and 600 px tall; for example, a 1320 px wide
	 * dialog gives a 1220 px viewer.
	 */
	public void openDialog( MQTTData dbMQTT ) {
		textDialog = new TextDialog( this, dbMQTT.getJSonData() );
		textDialog.setBounds(this.getX()+50, (int) this.getLocation().getY()+10, this.getWidth()-100, 600 );		
		textDialog.setVisible( true );
	}
	protected JButton getBReSend() {
		if (bReSend == null) {
			bReSend = new JButton("Erneut senden");
			bReSend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The button stays disabled until mailHandlerReady enables it again.
					getBReSend().setEnabled( false );
					reSend();
				}
			});
			bReSend.setBounds(979, 8, 127, 23);
		}
		return bReSend;
	}
	
	public void reSend() {
		try {
			mqttTable.getMQTTData();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public void mailHandlerReady( MailHandler handler ) {
		this.reload();
		this.getBReSend().setEnabled( true );
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Serial:");
			lblNewLabel_1.setBounds(500, 10, 55, 16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFSerial() {
		if (jTFSerial == null) {
			jTFSerial = new JTextField();
			// While a ChangeThread is still counting down, each key release resets it to 1000 ms.
			// Once it has filtered and gone inactive, the next key starts a new thread. Keys
			// released at 0, 300 and 600 ms give one filter run at about 1600 ms.
			jTFSerial.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Filter only after typing has paused
					if ( changeThread != null && changeThread.isActive() ) {
						changeThread.restart();
					} else {
						changeThread = new ChangeThread( MQTTLogDialog.this );
						changeThread.start();
					}
				}
			});
			jTFSerial.setBounds(562, 4, 155, 28);
			jTFSerial.setColumns(10);
		}
		return jTFSerial;
	}
}
