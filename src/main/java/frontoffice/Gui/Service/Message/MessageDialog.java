/*
 * Provides a dialog for browsing received messages. A top bar holds from/till date fields and the
 * reload, autoreload, resend and search controls; the message table sits in the centre and the
 * selected message's events sit below. Changing a date or pressing Reload passes both field times
 * to MessageTable.setFromTill, and a click on a message loads its events into the EventTable. The
 * autoreload checkbox runs a MessageAutoReload thread, its state is stored in SysPara under
 * MESSAGE_DIALOG_AUTO_RELOAD, and closing the window stops that thread.
 */
package frontoffice.Gui.Service.Message;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBMessage;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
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

public class MessageDialog extends JDialog implements MyTimeChangeListener {
	private JPanel panel;
	private JScrollPane scrollPane;
	private MyDateField myFrom;
	private JLabel lblNewLabel;
	private MyDateField myTill;
	private JLabel lblBis;

	MessageTable messageTable = null;

	EventTable eventTable = null;

	JFrame frame = null;

	DBFactory factory = null;
	private JPanel panel_1;
	private JScrollPane scrollPane_1;
	private JButton bReload;
	private JCheckBox cbAutoReload;

	/**
	 * Opens the dialog on the event thread with an empty JFrame and the TestFactory factory.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					MessageDialog dialog = new MessageDialog(new JFrame(), TestFactory.getFactory());
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public MessageDialog(JFrame frame, final DBFactory factory) {
		super(frame);
		this.frame = frame;
		this.factory = factory;
		
		// The frame has to be set before jbInit, because jbInit places the dialog relative to that
		// frame.
		jbInit();
	}
	
	private void jbInit(){
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Stops the refresh thread so it does not keep reloading a closed dialog.
				if (messageAutoReload != null) {
					messageAutoReload.stopIt();
				}
			}
			
		});
		setTitle("Empfangene Nachrichten");
		setBounds(frame.getX() + 50, frame.getY() + 50, 1320, 877);
		getContentPane().add(getPanel(), BorderLayout.NORTH);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel_1(), BorderLayout.SOUTH);
		// init comes last because it fills the scroll panes that the content pane already holds.
		init();
	}

	public void init() {
		try {
			boolean autoReload = SysPara.getBooleanValue(factory, "MESSAGE_DIALOG_AUTO_RELOAD");
			messageTable = new MessageTable(this, factory);
			messageTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					// Any click count is accepted, so a single click also refreshes the events; a
					// double click additionally opens the text through MessageTable's own
					// listener.
					if (arg0.getClickCount() > 0)
						selectMessage();
				}
			});
			getScrollPane().setViewportView(messageTable);
			// The date fields start at the table model's range, and the listeners are added only
			// afterwards, so these setDate calls reach no timeChanged of this dialog.
			getMyFrom().setDate(messageTable.getFrom());
			getMyTill().setDate(messageTable.getTill());
			getMyFrom().addListener(this);
			getMyTill().addListener(this);
			
			eventTable = new EventTable(factory);
			
			getScrollPane().setViewportView(messageTable);
			getScrollPane_1().setViewportView(eventTable);
			
			// Autoreload-Status aus DB zuordnen
			getCbAutoReload().setSelected(autoReload);
			getCbAutoReload().addItemListener(new ItemListener() {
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
			// With a null layout, every child places itself with setBounds in its getter.
			panel.setLayout(null);
			panel.add(getMyFrom());
			panel.add(getLblNewLabel());
			panel.add(getMyTill());
			panel.add(getLblBis());
			panel.add(getBReload());
			panel.add(getCbAutoReload());
			panel.add(getBReSend());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFSearch());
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
			myFrom.setBounds(79, 6, 172, 25);
		}
		return myFrom;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Von:");
			lblNewLabel.setBounds(23, 11, 46, 14);
		}
		return lblNewLabel;
	}

	protected MyDateField getMyTill() {
		if (myTill == null) {
			myTill = new MyDateField();
			myTill.setBounds(314, 6, 172, 25);
		}
		return myTill;
	}

	protected JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel("bis:");
			lblBis.setBounds(276, 11, 46, 14);
		}
		return lblBis;
	}
	
	/**
	 * MessageAutoReload calls this with the computed till time, and its following reload reads the
	 * value back from this field.
	 */
	public void updateTime(long time) {
		getMyTill().setDate(time);
	}
	
	@Override
	public void timeChanged(MyDateField myDateField) {
		// Both field dates are turned into milliseconds and handed to the table as the new range.
		messageTable.setFromTill(getMyFrom().getDate().getTime(),getMyTill().getDate().getTime());
		
	}

	public void reload() {
		messageTable.setFromTill(getMyFrom().getDate().getTime(),getMyTill().getDate().getTime());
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
	
	public void selectMessage() {
		DBMessage m = messageTable.getDBMessage();
		if (m != null) {
			// jetzt noch die Events holen und anzeigen
			eventTable.getEventTableModel().init(m);
		}
	}
	protected JButton getBReload() {
		if (bReload == null) {
			bReload = new JButton("Reload");
			bReload.setBounds(512, 4, 90, 28);
			bReload.addActionListener(new ActionListener() {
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
			cbAutoReload.setBounds(632, 9, 99, 18);
		}
		return cbAutoReload;
	}

	MessageAutoReload messageAutoReload = null;

	/**
	 * A Thread can be started only once, so each toggle stops the old thread and creates a new
	 * one. The checkbox state is also written back to SysPara, including on the first call from
	 * init.
	 */
	public void doAutoReload() {
		try {
			// Alten Autoreload-Thread stoppen
			if (messageAutoReload!=null) {
				messageAutoReload.stopIt();
			}
			// Im Prefs merken
			SysPara.setValue(factory, "MESSAGE_DIALOG_AUTO_RELOAD",getCbAutoReload().isSelected());
			if (getCbAutoReload().isSelected()){
				// Und jetzt neu starten
				messageAutoReload = new MessageAutoReload(this);
				messageAutoReload.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	TextDialog textDialog = null;
	private JButton bReSend;
	private JLabel lblNewLabel_1;
	private JTextField jTFSearch;
	
	public void openDialog(DBMessage dbMessage) {
		textDialog = new TextDialog(this, dbMessage.getMessage());
		// The text dialog is placed 50 px right of and 10 px below this dialog, 100 px narrower
		// and 600 px high; for example, a 1320 px wide dialog gives a 1220 px wide text dialog.
		textDialog.setBounds(this.getX()+50, (int) this.getLocation().getY()+10, this.getWidth()-100, 600);
		textDialog.setVisible(true);
	}
	
	protected JButton getBReSend() {
		if (bReSend == null) {
			bReSend = new JButton("Erneut senden");
			bReSend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The button is disabled before reSend so that a second click cannot start
					// another send while one is running.
					getBReSend().setEnabled(false);
					reSend();
				}
			});
			bReSend.setBounds(1100, 7, 127, 23);
		}
		return bReSend;
	}
	
	public void reSend() {
		// started becomes true only once a handler is running, and the button then stays disabled
		// until mailHandlerReady.
		boolean started = false;
		try {
			DBMessage m = messageTable.getDBMessage();
			if (m != null) {
				// Only mail messages are resent, and their status is reset to STATUS_NEW before
				// the handler thread starts.
				if (m.getType() == DBMessage.TYPE_MAIL) {
					// Mal an den selben Empfänger im Hintergrund erneut senden
					MailHandler handler = new MailHandler(this, m);
					m.setStatus(DBMessage.STATUS_NEW);
					handler.start();
					started = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Ohne gestarteten Handler den Button wieder freigeben
		if (!started) {
			getBReSend().setEnabled(true);
		}
	}
	
	/**
	 * Reloads the current range and frees the resend button that its click disabled.
	 */
	public void mailHandlerReady(MailHandler handler) {
		reload();
		getBReSend().setEnabled(true);
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Suche:");
			lblNewLabel_1.setBounds(760, 10, 55, 16);
		}
		return lblNewLabel_1;
	}
	protected JTextField getJTFSearch() {
		if (jTFSearch == null) {
			jTFSearch = new JTextField();
			jTFSearch.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// The search runs after every key release, so it follows the text as the user
					// types.
					search(jTFSearch.getText());
				}
			});
			jTFSearch.setBounds(819, 4, 149, 28);
			jTFSearch.setColumns(10);
		}
		return jTFSearch;
	}
	
	public void search(String text) {
		// The text passes through Toolbox.nvl before it reaches the table's search.
		text = Toolbox.nvl(text);
		messageTable.search(text);
	}
}
