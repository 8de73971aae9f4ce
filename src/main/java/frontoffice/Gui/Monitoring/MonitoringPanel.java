/*
 * Swing panel for editing monitorings: a tree of monitoring types and their monitorings sits on
 * the left, and the editor for the selected monitoring sits on the right, under a toolbar with
 * save, start, new and delete buttons and a progress bar. Tree events arrive through the
 * SimpleTreeListener methods, which swap the right-hand editor and enable each button according to
 * the kind of node selected. The canWrite flag, set once in a factory constructor, caps every
 * write action. Starting a job saves first and runs on its own thread, and the job reports back
 * through monitorProgress because this panel is passed as its listener.
 */
package frontoffice.Gui.Monitoring;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringListener;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.MonitoringTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.DelOkDialog;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class MonitoringPanel extends DBInputPanel implements SimpleTreeListener,
        ActionListener, MonitoringListener {

	private JButton jbdeleteButton;
	private JButton jbnewButton;
	/**
	 * Bundle that supplies every label and message text in this panel, looked up by key.
	 */
	static ResourceBundle res = ResourceBundle
	        .getBundle("res.frontoffice.Gui.Monitoring.Res");
	private static final long serialVersionUID = 5306420598172181038L;

	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	JToolBar jToolBar1 = new JToolBar();
	JButton jBSave = new JButton();
	JSplitPane jSplitPane1 = new JSplitPane();
	/**
	 * Both factory constructors replace this with a tree bound to their factory; the no-argument
	 * constructor keeps this one.
	 */
	MonitoringTreePanel monitoringTreePanel = new MonitoringTreePanel(
	        (DBFactory) null);
	JPanel jPInput = new JPanel();
	JPopupMenu jPMTree = new JPopupMenu();
	JMenuItem jMINewMonitoring = new JMenuItem();
	JMenuItem jMIDelete = new JMenuItem();
	BorderLayout borderLayout2 = new BorderLayout();
	JFrame frame = null;
	JButton jBStart = new JButton();
	/**
	 * Editor for the current monitoring; it is null until a Monitoring node is first selected.
	 * setEmptyPanel does not reset it, so it keeps referring to the last editor opened.
	 */
	MonitoringInputPanel monitoringInputPanel = null;
	/**
	 * False for users of the WEBUSER group; it is used directly as the enable value for every
	 * save, start, new and delete control.
	 */
	boolean canWrite = true;
	Component hstrut1 = Box.createHorizontalStrut(30);
	private final JProgressBar progressBar = new JProgressBar();
	private final Component horizontalStrut = Box.createHorizontalStrut(30);
	protected HelpIcon helpIcon = null;
	protected final Component horizontalStrut_1 = Box.createHorizontalStrut(30);
	protected final Component horizontalStrut_2 = Box.createHorizontalStrut(30);

	/**
	 * Builds the layout without a factory; setFrame can supply the owner frame afterwards.
	 */
	public MonitoringPanel() {
		try {
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public MonitoringPanel(JFrame frame, DBFactory factory) {
		this.frame = frame;
		this.factory = factory;
		setName(res.getString("monitoring"));
		jBStart = ButtonFactory.getButton(ButtonFactory.START);
		monitoringTreePanel = new MonitoringTreePanel(factory);
		monitoringTreePanel.addListener(this);
		try {
			helpIcon = new HelpIcon(factory, "monitoringpanel");

			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			// Ctrl+S reaches actionPerformed with the command "Save" whenever the window has
			// focus.
			KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S,
			        ActionEvent.CTRL_MASK);
			jBSave.registerKeyboardAction(this, "Save", save,
			        JComponent.WHEN_IN_FOCUSED_WINDOW);
			// group type 3 has read-only access
			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER) {
				jBSave.setEnabled(false);
				canWrite = false;
			}
			// jbInit must run after the save button, start button and help icon exist, because it
			// attaches listeners to them and adds them to the toolbar. Afterwards every action
			// button is disabled until a tree selection enables it.
			jbInit();
			getJbdeleteButton().setEnabled(false);
			getJbnewButton().setEnabled(false);
			jBSave.setEnabled(false);
			jBStart.setEnabled(false);
			jBSave.setEnabled(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public MonitoringPanel(DBFactory factory) {
		this.factory = factory;
		monitoringTreePanel = new MonitoringTreePanel(factory);
		monitoringTreePanel.addListener(this);
		jBStart = ButtonFactory.getButton(ButtonFactory.START);
		try {
			helpIcon = new HelpIcon(factory, "monitoringpanel");

			KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S,
			        ActionEvent.CTRL_MASK);
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
			jBSave.registerKeyboardAction(this, "Save", save,
			        JComponent.WHEN_IN_FOCUSED_WINDOW);
			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER) {
				canWrite = false;
			}
			// Unlike the other factory constructor, this one does not disable save before jbInit,
			// but the lines below disable it anyway.
			jbInit();
			getJbdeleteButton().setEnabled(false);
			getJbnewButton().setEnabled(false);
			jBSave.setEnabled(false);
			jBStart.setEnabled(false);
			jBSave.setEnabled(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Wires the adapters, places the toolbar controls in order, and splits tree and editor with
	 * the divider at 230 pixels.
	 */
	void jbInit() throws Exception {
		setLayout(borderLayout1);

		jBSave.addActionListener(new MonitoringPanel_jBSave_actionAdapter(
		        this));
		jMINewMonitoring.setText(res.getString("neue_ueberwachung"));
		jMINewMonitoring
		        .addActionListener(new MonitoringPanel_jMINewMonitoring_actionAdapter(
		                this));
		jMIDelete.setText(res.getString("loeschen"));
		jMIDelete
		        .addActionListener(new MonitoringPanel_jMIDelete_actionAdapter(
		                this));
		jPInput.setLayout(borderLayout2);
		jBStart.addActionListener(new MonitoringPanel_jBStart_actionAdapter(
		        this));
		jSplitPane1.setLastDividerLocation(230);
		add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.setPreferredSize(new Dimension(0, 30));
		jToolBar1.add(jBSave, null);
		jToolBar1.add(jBStart, null);
		jToolBar1.add(hstrut1);
		progressBar.setMaximumSize(new Dimension(100, 18));
		progressBar.setPreferredSize(new Dimension(100, 18));
		progressBar.setMinimumSize(new Dimension(100, 18));
		jToolBar1.add(progressBar);
		jToolBar1.add(horizontalStrut);
		jToolBar1.add(getJbnewButton());
		jToolBar1.add(horizontalStrut_1);
		jToolBar1.add(getJbdeleteButton());
		jToolBar1.add(horizontalStrut_2);
		helpIcon.setText("");
		jToolBar1.add(helpIcon);

		add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(monitoringTreePanel, JSplitPane.LEFT);
		jSplitPane1.add(jPInput, JSplitPane.RIGHT);
		jPMTree.add(jMINewMonitoring);
		jPMTree.add(jMIDelete);
		jSplitPane1.setDividerLocation(230);

	}

	/**
	 * checkChanged runs first so that unsaved edits of the old monitoring are offered for saving
	 * before the editor is replaced. A Monitoring enables delete, start and save (if canWrite), a
	 * MonitoringType enables only new, and any other node disables all four buttons.
	 */
	public void simpleTreeValueChanged(Object source) {
		checkChanged();
		if (source instanceof Monitoring) {
			getJbdeleteButton().setEnabled(canWrite);
			jbnewButton.setEnabled(false);
			setMonitoringPanel((Monitoring) source);
			jBStart.setEnabled(canWrite);
			jBSave.setEnabled(canWrite);
		} else if (source instanceof MonitoringType) {
			getJbdeleteButton().setEnabled(false);
			jbnewButton.setEnabled(canWrite);
			jBStart.setEnabled(false);
			jBSave.setEnabled(false);
			// clear the input panel after a short delay
			final Thread t = new Thread() {
				public void run() {
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setEmptyPanel();
				}
			};
			t.start();
		} else {
			getJbdeleteButton().setEnabled(false);
			jbnewButton.setEnabled(false);
			jBStart.setEnabled(false);
			jBSave.setEnabled(false);
			// Any other node clears the editor with the same 50 ms delayed thread as a type node.
			final Thread t = new Thread() {
				public void run() {
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setEmptyPanel();
				}
			};
			t.start();

		}
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	/**
	 * Chooses menu items from the tree's current object, not from source. A String node shows the
	 * menu with both items hidden, a type offers new, and a monitoring offers delete (each only if
	 * canWrite). Any other object shows no menu.
	 */
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		Object o = monitoringTreePanel.getCurrentObject();

		if (o instanceof String) {
			jMINewMonitoring.setVisible(false);
			jMIDelete.setVisible(false);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		} else if (o instanceof MonitoringType) {
			jMINewMonitoring.setVisible(canWrite);
			jMIDelete.setVisible(false);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		} else if (o instanceof Monitoring) {
			jMINewMonitoring.setVisible(false);
			jMIDelete.setVisible(canWrite);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}

	}

	/**
	 * Discards the previous editor and builds a new one for this monitoring; validate re-lays out
	 * the split pane's right side.
	 */
	protected void setMonitoringPanel(Monitoring monitoring) {
		jPInput.removeAll();

		monitoringInputPanel = new MonitoringInputPanel(frame, this, monitoring);
		monitoringInputPanel.setFrame(frame);
		jPInput.add(monitoringInputPanel, BorderLayout.CENTER);

		validate();
	}

	JPanel empty = new JPanel();

	/**
	 * Paints jPInput at once through its Graphics, in addition to the validate.
	 */
	protected void setEmptyPanel() {
		invalidate();
		jPInput.removeAll();
		jPInput.add(empty, BorderLayout.CENTER);
		jPInput.paint(jPInput.getGraphics());
		validate();
	}

	/**
	 * Returns the first child of the right-hand panel cast to DBInputPanel, or null when the panel
	 * has no children.
	 */
	public DBInputPanel getInputPanel() {
		DBInputPanel p = null;

		if (jPInput.getComponentCount() > 0) {
			p = (DBInputPanel) jPInput.getComponent(0);
		}
		return p;
	}

	/**
	 * Does nothing without an editor; otherwise it saves, reloads the current tree and restarts
	 * the service registered as "START_JOB".
	 */
	public void saveData() {
		if (monitoringInputPanel != null) {
			monitoringInputPanel.saveData();
			monitoringTreePanel.realReloadCurrentTree();
			ServiceControl.restart("START_JOB");
		}
	}

	/**
	 * False when no monitoring editor has been opened yet.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		if (monitoringInputPanel != null) {
			ret = monitoringInputPanel.dataHasChanged();
		}
		return ret;
	}

	public void checkChanged() {
		if (monitoringInputPanel != null) {
			monitoringInputPanel.checkSave();
		}
	}

	void jMINewMonitoring_actionPerformed(ActionEvent e) {
		createMonitor();
	}

	/**
	 * The cast requires a MonitoringType selection, and the new button and menu item are enabled
	 * only in that state. A new monitoring gets an empty name, is stored, and is then appended to
	 * the tree.
	 */
	public void createMonitor() {
		checkChanged();
		MonitoringType monitoringType = (MonitoringType) monitoringTreePanel
		        .getCurrentObject();
		// monitorings of type 20 are only created automatically
		if (monitoringType.getType() != MonitoringType.WOHNUNG) {
			Monitoring monitoring = null;
			try {
				monitoring = monitoringType.createMonitoring();
				monitoring.setName("");
				monitoring.store();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			monitoringTreePanel.addNode(monitoring);
		} else {
			JOptionPane.showMessageDialog(this, res
			        .getString("typ_wohnung_wird_nur_automatisch_angelegt_"));
		}

	}

	void jMIDelete_actionPerformed(ActionEvent e) {
		delete();
	}

	/**
	 * The confirm dialog is modal and is placed 100/50 pixels from the frame's corner, so frame
	 * must be set. A forceDelete failure is only printed, and the node is still removed from the
	 * tree. The finally block always restores the default cursor.
	 */
	public void delete() {
		DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
		d.setLocation(frame.getX() + 100, frame.getY() + 50);
		d.setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if (d.isOK()) {
				DBObject dbObject = (DBObject) monitoringTreePanel
				        .getCurrentObject();
				try {
					dbObject.forceDelete();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				monitoringTreePanel.deleteNode();
				monitoringTreePanel.expandParentPath();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	void jBSave_actionPerformed(ActionEvent e) {
		save();
	}

	/**
	 * Ignoring the shortcut while save is disabled makes Ctrl+S obey the same selection and
	 * write-right rules as the button.
	 */
	public void actionPerformed(ActionEvent e) {
		if (jBSave.isEnabled() && e.getActionCommand().compareTo("Save") == 0) {
			save();
		}
	}

	/**
	 * After the base save, the monitoring's type may return a check dialog. When it does, the
	 * dialog is shown and then the main frame reloads; null means the check shows nothing.
	 */
	public void save() {
		try {
			super.save();
			Object o = monitoringTreePanel.getCurrentObject();
			if (o instanceof Monitoring) {
				Monitoring monitoring = (Monitoring) o;
				MonitoringType monitoringType = MonitoringType.get(factory,
				        monitoring.getType());
				JDialog dialog = monitoringType.check(frame, monitoring);
				if (dialog != null) {
					dialog.setVisible(true);
					MainFrame.getDefault().reload();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The job runs on its own thread so the Swing event thread stays free to repaint the progress
	 * bar.
	 */
	void jBStart_actionPerformed(ActionEvent e) {
		final Thread t = new Thread() {
			public void run() {
				startJob();
			}
		};
		t.start();
	}

	/**
	 * Saves, then validates the start time through the editor, then executes with start disabled.
	 * The editor is assumed to exist because a Monitoring selection creates it. Start is
	 * re-enabled to canWrite after execute returns normally.
	 */
	public void startJob() {
		Object o = monitoringTreePanel.getCurrentObject();
		if (o instanceof Monitoring) {
			save();
			Monitoring monitoring = (Monitoring) o;
			monitoringInputPanel.checkStartTime();
			MonitoringType monitoringType = MonitoringType.get(factory,
			        monitoring.getType());
			try {
				jBStart.setEnabled(false);
				monitoringType.execute(monitoring, this);
				jBStart.setEnabled(canWrite);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Created lazily, but both factory constructors call it, so simpleTreeValueChanged can use the
	 * field directly.
	 */
	protected JButton getJbnewButton() {
		if (jbnewButton == null) {
			jbnewButton = ButtonFactory.getButton(ButtonFactory.NEW_MONITORING);
			jbnewButton.addActionListener(new JbnewButtonActionListener());
		}
		return jbnewButton;
	}

	protected JButton getJbdeleteButton() {
		if (jbdeleteButton == null) {
			jbdeleteButton = ButtonFactory.getButton(ButtonFactory.DELETE);
			jbdeleteButton.addActionListener(new JbdeleteButtonActionListener());
		}
		return jbdeleteButton;
	}

	private class JbnewButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			createMonitor();
		}
	}

	private class JbdeleteButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			delete();
		}
	}

	public void simpleTreeNameChanged(Object source) {
	}

	/**
	 * Values below 99 are shown as given, for example 50 shows 50. Any value of 99 or more counts
	 * as finished: a thread shows 100, re-enables start, waits 2 s, resets the bar to 0 and
	 * notifies the editor through onJobReady.
	 */
	public void monitorProgress(int pos) {
		progressBar.invalidate();
		if (pos < 99) {
			progressBar.setValue(pos);
		} else {
			// show completion briefly, then reset the progress bar
			final Thread t = new Thread("MonitorPanelProgress") {
				public void run() {
					try {
						progressBar.setValue(100);
						jBStart.setEnabled(canWrite);
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progressBar.setValue(0);
					if (monitoringInputPanel != null) {
						monitoringInputPanel.onJobReady();
					}
				}
			};
			t.start();
		}
		progressBar.validate();
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
	
	/**
	 * Locates and selects the given monitoring in the tree.
	 */
	public void openMonitoring(Monitoring monitoring) {
		FODebug.p("openMonitorig: " + monitoring.getName());
		monitoringTreePanel.find(monitoring);
		
	}

}
