/*
 * Lays out the database viewer: a top bar with a database label and a close button, and a split
 * pane with the table list on the left and a tabbed pane on the right. The layout is built in the
 * constructor, while the tabs and the label text are filled in by init, which is handed to
 * SwingStarter.start. foTableChanged loads the named table into the first tab and brings that tab
 * to the front. Each getter builds its component once and returns the same instance afterwards.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.SwingStarter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * ViewPanel
 */
public class ViewPanel extends JPanel implements TableListListener {


	private JPanel panel;
	private JButton bClose;

	ViewFrame frame = null;
	private JSplitPane splitPane;
	private TableListPanel tableListPanel;
	private JTabbedPane tabbedPane;

	FOTablePanel foTablePanel = null;
	FOSelectPanel foSelectPanel1 = null;
	FOSelectPanel foSelectPanel2 = null;
	FOSelectPanel foSelectPanel3 = null;
	FOSelectPanel foSelectPanel4 = null;
	FOSelectPanel foSelectPanel5 = null;

	DBFactory factory = null;
	private JLabel lInfo;

	/**
	 * Create the panel.
	 */
	public ViewPanel(ViewFrame frame) {
		this.frame = frame;
		// The frame's factory must already be set, since the table list and the info label both
		// use this copy.
		this.factory = frame.getFactory();
		jbInit();
		SwingStarter.start(() -> {
			init();
		});
	}

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getSplitPane(), BorderLayout.CENTER);
	}

	public void init() {
				
		// Tab order is fixed: the table tab is index 0, which foTableChanged selects, followed by
		// five separate edit tabs.
		foTablePanel = new FOTablePanel(frame, this);
		getTabbedPane().addTab("Tabelle", foTablePanel);
		
		foSelectPanel1 = new FOSelectPanel(frame, this);
		getTabbedPane().addTab("Edit 1", foSelectPanel1);
		
		foSelectPanel2 = new FOSelectPanel(frame, this);
		getTabbedPane().addTab("Edit 2", foSelectPanel2);
		
		foSelectPanel3 = new FOSelectPanel(frame, this);
		getTabbedPane().addTab("Edit 3", foSelectPanel3);
		
		foSelectPanel4 = new FOSelectPanel(frame, this);
		getTabbedPane().addTab("Edit 4", foSelectPanel4);
				
		foSelectPanel5 = new FOSelectPanel(frame, this);
		getTabbedPane().addTab("Edit 5", foSelectPanel5);
				
		// A failure reading host or schema is only printed, and the label keeps its initial text
		// "Info".
		try {
			getLInfo().setText("Datenbank: " + factory.getHost() + "/" + factory.getSchema());
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 35));
			// With no layout manager, children rely on their setBounds calls: the label spans x 10
			// to 488 and the button x 535 to 624, both inside the bar's preferred height of 35.
			panel.setLayout(null);
			panel.add(getBClose());
			panel.add(getLInfo());
		}
		return panel;
	}

	protected JButton getBClose() {
		if (bClose == null) {
			bClose = new JButton("Beenden");
			bClose.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Closing goes through the frame, so a standalone frame ends the program while
					// a child frame only disposes itself.
					close();
				}
			});
			bClose.setBounds(535, 5, 89, 23);
		}
		return bClose;
	}

	public void close() {
		frame.close();
	}

	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setLeftComponent(getTableListPanel());
			splitPane.setRightComponent(getTabbedPane());
			// Gives the table list an initial width of 200 pixels.
			splitPane.setDividerLocation(200);
		}
		return splitPane;
	}

	protected TableListPanel getTableListPanel() {
		if (tableListPanel == null) {
			tableListPanel = new TableListPanel(factory, this);
		}
		return tableListPanel;
	}

	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		}
		return tabbedPane;
	}

	@Override
	public void foTableChanged(FOTable table) {
		// Needs init to have run, since foTablePanel is created there; the wait cursor is shown
		// while the TableObject is built and reset afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TableObject tableObject = new TableObject(factory, table.getName());
		
		foTablePanel.setTable(tableObject);
		getTabbedPane().setSelectedIndex(0);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	
	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("Info");
			lInfo.setBounds(10, 9, 478, 14);
		}
		return lInfo;
	}
}
