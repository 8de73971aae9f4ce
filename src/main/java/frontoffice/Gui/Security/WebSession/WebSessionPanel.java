/*
 * Panel listing web sessions for a range set by two date-time pickers, with a Reload button above
 * the table and a red info area below. jbInit lays out the lazily built components. initModel then
 * seeds the range, builds the table model from the factory and places a new table in the scroll
 * pane. Changing either picker or pressing Reload calls changeTime to reload the model, and
 * clicking a row runs selectSession. whoisXX is a static helper that queries a whois server.
 */
package frontoffice.Gui.Security.WebSession;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class WebSessionPanel extends JPanel {
	private static final long serialVersionUID = -4504378686716306449L;

	BorderLayout borderLayout1 = new BorderLayout();

	DBFactory factory = null;

	JTable table = null;

	WebSessionTableModel model = null;

	JDialog dialog = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Res");

	private JPanel panel;

	private JScrollPane scrollPane;

	private JXDateTimePicker dtFrom;

	private JXDateTimePicker dtTill;

	private JLabel lblNewLabel;

	private JLabel lblNewLabel_1;

	private MyTextArea infoPanel;

	private JButton bReload;

	/**
	 * Builds only the layout, with no factory or model, so changeTime does nothing and the scroll
	 * pane stays empty.
	 */
	public WebSessionPanel() {
		try {
			jbInit();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public WebSessionPanel(JDialog dialog, DBFactory factory) {
		this.factory = factory;
		this.dialog = dialog;
		try {
			// jbInit must run first because initModel uses the scrollPane field directly and reads
			// the pickers created there.
			jbInit();
			initModel();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Till becomes now plus one day, with seconds and milliseconds cleared. From becomes one week
	 * earlier at hour 0, but its minutes are kept. For example, at 14:37:22 on day D, till is D+1
	 * 14:37:00 and from is D-6 00:37:00.
	 */
	public void initModel() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.HOUR_OF_DAY, 0);
		c.add(Calendar.DAY_OF_YEAR, 1);
		getDtTill().setDate(c.getTime());
		c.add(Calendar.WEEK_OF_YEAR, -1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		getDtFrom().setDate(c.getTime());
		model = new WebSessionTableModel(factory, getDtFrom().getDate().getTime(), getDtTill().getDate().getTime());
		table = new JTable();
		table.setModel(model);
		table.invalidate();

		table.addMouseListener(new MouseAdapter() {
			@SuppressWarnings("synthetic-access")
			public void mouseClicked(MouseEvent e) {
				// Every click has a count of at least one, so single clicks also start the lookup,
				// which is handed to SwingStarter as a new thread.
				if (e.getClickCount() > 0) {
					Thread t = new Thread() {
						@SuppressWarnings("synthetic-access")
						public void run() {
							selectSession();
						}
					};
					SwingStarter.start(t);
				}
			}
		});
		// Clears any earlier view so that a repeated initModel call leaves only the new table in
		// the scroll pane.
		scrollPane.getViewport().removeAll();
		scrollPane.setViewportView(table);
		table.validate();
	}

	/**
	 * Reloads the model from the pickers' current dates. If the factory throws, the error is
	 * printed and the table keeps its old rows. Before initModel has set the model, this does
	 * nothing.
	 */
	public void changeTime() {
		if (model != null) {
			try {
				model.init(getDtFrom().getDate().getTime(), getDtTill().getDate().getTime());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void jbInit() throws Exception {
		setLayout(borderLayout1);
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
		add(getInfoPanel(), BorderLayout.SOUTH);
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// With a null layout, each child is placed by the bounds its getter sets. The
			// preferred height of 40 fixes the strip's height in the north slot.
			panel.setLayout(null);
			panel.add(getDtFrom());
			panel.add(getDtTill());
			panel.add(getLblNewLabel());
			panel.add(getLblNewLabel_1());
			panel.add(getBReload());
		}
		return panel;
	}

	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}

	protected JXDateTimePicker getDtFrom() {
		if (dtFrom == null) {
			dtFrom = new JXDateTimePicker();
			dtFrom.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// invokeLater runs changeTime in a later event-queue turn, after this action
					// event has been handled.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							changeTime();
						}
					});
				}
			});
			dtFrom.setBounds(57, 11, 151, 25);
		}
		return dtFrom;
	}

	protected JXDateTimePicker getDtTill() {
		if (dtTill == null) {
			dtTill = new JXDateTimePicker();
			dtTill.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							changeTime();
						}
					});
				}
			});
			dtTill.setBounds(290, 11, 151, 25);
		}
		return dtTill;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Von:");
			lblNewLabel.setBounds(10, 15, 46, 14);
		}
		return lblNewLabel;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("bis:");
			lblNewLabel_1.setBounds(234, 15, 46, 14);
		}
		return lblNewLabel_1;
	}

	public void selectSession() {
		try {
			// With no selection getSelectedRow returns -1 and getRow throws. The exception is
			// printed and the info area is left unchanged; otherwise the info area is cleared.
			model.getRow(table.getSelectedRow());
			getInfoPanel().setText("");
		
			revalidate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects on port 43 and sends the IP. For each reply line containing "address:", it appends
	 * the line from its tenth character on, trimmed, plus a space. Results over 200 characters are
	 * cut to the first 199. On an error, whatever was collected so far is returned trimmed,
	 * possibly empty.
	 */
	public static String whoisXX(String ip) {
		String s = "";
		try {
			Socket whois_socket = new Socket("whois.geektools.com", 43);
			PrintWriter print_writer = new PrintWriter(whois_socket.getOutputStream(), true);
			print_writer.println(ip);
			InputStreamReader input_reader = new InputStreamReader(whois_socket.getInputStream());
			BufferedReader buf_reader = new BufferedReader(input_reader);
			String reply = null;
			int i = 0;
			while ((reply = buf_reader.readLine()) != null) {
				i = reply.indexOf("address:");
				if (i >= 0) {
					s += reply.substring(9).trim() + " ";
				}
			}
			if (s.length() > 200)
				s = s.substring(0, 199);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return s.trim();
	}

	protected MyTextArea getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new MyTextArea();
			// A preferred height of 80 fixes the info area's height in the south slot.
			infoPanel.setPreferredSize(new Dimension(21, 80));
			infoPanel.setForeground(Color.red);
		}
		return infoPanel;
	}

	protected JButton getBReload() {
		if (bReload == null) {
			bReload = new JButton("Reload");
			bReload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reloads directly on the event thread, without the invokeLater step the
					// pickers use.
					changeTime();
				}
			});
			bReload.setBounds(571, 9, 90, 28);
		}
		return bReload;
	}
}
