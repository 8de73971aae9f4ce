package frontoffice.Gui.QR;

import frontoffice.Database.DBFactory;
import frontoffice.Database.QR.QRCode;
import frontoffice.Database.QR.QRCodeType;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.QRCodeTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Work panel of the QR codes: the tree of QR code types and codes on the left; on the right the
 * selected code in the tabs "Allgemein" (QRCodeInputPanel) and "Daten" (its readings between two
 * times, QRDataTable), with the save, new and delete buttons on top.
 */
public class QRCodePanel extends JPanel implements SimpleTreeListener, SelectTimeListener {
	private static final long serialVersionUID = -2751419716870260329L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

	MainFrame frame = null;
	DBFactory factory = null;
	QRCode qrCode = null;

	QRCodeTreePanel qrCodeTreePanel = null;
	QRCodeInputPanel qrCodeInputPanel = null;
	QRDataTable qrDataTable = null;

	JSplitPane splitPane = new JSplitPane();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel jPGeneral = new JPanel(new BorderLayout());
	JPanel jPData = new JPanel(new BorderLayout());
	JPanel jPTime = new JPanel();
	JScrollPane jSPData = new JScrollPane();
	RTDateField jTFFrom = new RTDateField();
	RTDateField jTFTill = new RTDateField();
	JButton jBLoad = new JButton();
	JPanel jPButton = new JPanel();
	JButton jBSave = new JButton();
	JButton jBNew = new JButton();
	JButton jBDelete = new JButton();

	public QRCodePanel(MainFrame frame, DBFactory factory) {
		this.frame = frame;
		this.factory = factory;
		jbInit();
		setOptions(false, false);
	}

	private void jbInit() {
		setLayout(new BorderLayout());

		jPButton.setLayout(null);
		jPButton.setPreferredSize(new Dimension(0, 50));
		jBSave.setText(res.getString("speichern"));
		jBSave.setBounds(10, 10, 120, 26);
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		jBNew.setText(res.getString("neu"));
		jBNew.setBounds(140, 10, 120, 26);
		jBNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				create();
			}
		});
		jBDelete.setText(res.getString("loeschen"));
		jBDelete.setBounds(270, 10, 120, 26);
		jBDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		jPButton.add(jBSave);
		jPButton.add(jBNew);
		jPButton.add(jBDelete);
		add(jPButton, BorderLayout.NORTH);

		qrCodeTreePanel = new QRCodeTreePanel(factory);
		qrCodeTreePanel.addListener(this);
		splitPane.setLeftComponent(qrCodeTreePanel);
		splitPane.setRightComponent(tabbedPane);
		splitPane.setDividerLocation(300);
		add(splitPane, BorderLayout.CENTER);

		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1);
		jTFTill.setDate(c.getTime());
		c.add(Calendar.MONTH, -1);
		jTFFrom.setDate(c.getTime());
		jPTime.setLayout(null);
		jPTime.setPreferredSize(new Dimension(0, 40));
		JLabel lFrom = new JLabel("Von:");
		lFrom.setBounds(10, 12, 40, 16);
		jTFFrom.setBounds(50, 8, 120, 24);
		JLabel lTill = new JLabel("Bis:");
		lTill.setBounds(190, 12, 40, 16);
		jTFTill.setBounds(230, 8, 120, 24);
		jBLoad.setText("Laden");
		jBLoad.setBounds(370, 8, 100, 24);
		jBLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				timeChanged(jTFFrom.getDate().getTime(), jTFTill.getDate().getTime());
			}
		});
		jPTime.add(lFrom);
		jPTime.add(jTFFrom);
		jPTime.add(lTill);
		jPTime.add(jTFTill);
		jPTime.add(jBLoad);
		jPData.add(jPTime, BorderLayout.NORTH);
		jPData.add(jSPData, BorderLayout.CENTER);

		tabbedPane.addTab(res.getString("allgemein"), jPGeneral);
		tabbedPane.addTab(res.getString("daten"), jPData);
	}

	/**
	 * Shows qrCode in both tabs; null empties them.
	 */
	public void initPanel() {
		jPGeneral.removeAll();
		qrCodeInputPanel = null;
		qrDataTable = null;
		jSPData.setViewportView(null);
		if (qrCode != null) {
			qrCodeInputPanel = new QRCodeInputPanel(qrCode);
			jPGeneral.add(qrCodeInputPanel, BorderLayout.CENTER);
			qrDataTable = new QRDataTable(qrCode);
			jSPData.setViewportView(qrDataTable);
			timeChanged(jTFFrom.getDate().getTime(), jTFTill.getDate().getTime());
		}
		jPGeneral.revalidate();
		jPGeneral.repaint();
	}

	public void timeChanged(long from, long till) {
		if (qrDataTable != null) {
			try {
				qrDataTable.getQRDataTableModel().reloadRange(from, till);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void save() {
		try {
			if (qrCodeInputPanel != null) {
				qrCodeInputPanel.save();
			}
			if (qrDataTable != null && qrDataTable.dataHasChanged()) {
				qrDataTable.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString(), res.getString("speichern"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		qrCodeTreePanel.reloadCurrentTree();
	}

	/**
	 * A new code takes the type of the selected type node or code.
	 */
	public void create() {
		try {
			Object o = qrCodeTreePanel.getCurrentObject();
			qrCode = factory.createQRCode();
			qrCode.setName(res.getString("neu"));
			if (o instanceof QRCodeType) {
				qrCode.setType(((QRCodeType) o).getType());
			} else if (o instanceof QRCode) {
				qrCode.setType(((QRCode) o).getType());
			}
			// addNode adds below the selected node, so with none selected the root is selected.
			if (qrCodeTreePanel.getCurrentObject() == null) {
				qrCodeTreePanel.selectFirstNode();
			}
			qrCodeTreePanel.addNode(qrCode);
			setOptions(true, true);
			initPanel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete() {
		if (qrCodeTreePanel.getCurrentObject() instanceof QRCode) {
			try {
				((QRCode) qrCodeTreePanel.getCurrentObject()).forceDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			qrCodeTreePanel.deleteNode();
			qrCode = null;
			setOptions(false, false);
			initPanel();
		}
	}

	public void setOptions(boolean save, boolean delete) {
		jBSave.setEnabled(save);
		jBDelete.setEnabled(delete);
	}

	public void simpleTreeValueChanged(Object source) {
		if (source instanceof QRCode) {
			qrCode = (QRCode) source;
			setOptions(true, true);
		} else {
			qrCode = null;
			setOptions(false, false);
		}
		initPanel();
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	public void simpleTreeNameChanged(Object source) {
	}
}
