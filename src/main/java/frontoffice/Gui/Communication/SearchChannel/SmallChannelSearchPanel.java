/*
 * Compact channel search: filter fields sit above a table of location, device and channel rows,
 * and chosen channels are passed to an AddChannelInterface. The table model is built on a separate
 * thread at construction and installed later on the event thread. Key releases in the text fields
 * and item changes in the medium and measure-type boxes all call doChange, which starts or
 * restarts a ChangeChannelThread. filterData collects the five filter values into a
 * LocationChannelFilter and applies it to the model. A double click adds that row's channel, and
 * the select-all button adds every channel the model returns.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LocationChannelFilter;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class SmallChannelSearchPanel extends JPanel {
	DBFactory factory = null;
	private JPanel panel;
	private JLabel lblMessort;
	private MyTextField jTFDeviceLocationName;
	private JLabel lblName;
	private MyTextField jTFDeviceName;
	/**
	 * Null until init has run; filterData, selectChannel and selectAll all dereference it.
	 */
	SmallLocationChannelTableModel model = null;
	private JScrollPane scrollPane;
	private SmallLocationChannelTable locationTable;
	JFrame frame = null;
	/**
	 * Receives the chosen channels; while it is unset, selecting a row does nothing.
	 */
	AddChannelInterface addChannelInterface = null;
	/**
	 * Kept so that doChange can restart an active thread instead of starting a second one.
	 */
	ChangeChannelThread changeThread=null;
	private SelectMedium selectMedium;
	private JLabel lblMedium;
	private JLabel lblName_1;
	private MyTextField jTFChannelName;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private MeasureTypeSelect measureTypeSelect;
	private JLabel lblNewLabel;
	private JButton bSelectAll;

	
	/**
	 * Create the panel.
	 */
	public SmallChannelSearchPanel(JFrame frame, DBFactory factory) {
		super();
		this.factory = factory;
		this.frame = frame;
		jbInit();
		// Loading runs on its own thread, so the constructor returns without waiting for the
		// model's data.
		Thread t = new Thread() {
			public void run() {
				SmallChannelSearchPanel.this.init();
			}
		};
		t.start();
		
	}
	
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}
	
	/**
	 * Setting the model here also applies the column widths in SmallLocationChannelTable.setModel.
	 * The model is loaded on the calling thread and set on the Swing event thread.
	 */
	public void init() {
		model = new SmallLocationChannelTableModel(factory);
		// The model is built on the calling thread; only setModel is posted to the Swing event
		// thread.
		SwingUtilities.invokeLater(() -> getLocationChannelTable().setModel(model));
	}

	
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// The null layout uses fixed bounds, and this 90-pixel height is what
			// BorderLayout.NORTH gives the filter strip.
			panel.setPreferredSize(new Dimension(10, 90));
			panel.setLayout(null);
			panel.add(getLblMessort());
			panel.add(getJTFDeviceLocationName());
			panel.add(getLblName_1());
			panel.add(getJTFChannelName());
			panel.add(getLblName());
			panel.add(getJTFDeviceName());
			panel.add(getLblMedium());
			panel.add(getSelectMedium());
			panel.add(getMeasureTypeSelect());
			panel.add(getLblNewLabel());
			panel.add(getBSelectAll());
		}
		return panel;
	}


	private JLabel getLblMessort() {
		if (lblMessort == null) {
			lblMessort = new JLabel(res.getString("messort_"));
			lblMessort.setFont(MyFont.getDefault());
			lblMessort.setBounds(223, 18, 66, 14);
		}
		return lblMessort;
	}
	private MyTextField getJTFDeviceLocationName() {
		if (jTFDeviceLocationName == null) {
			jTFDeviceLocationName = new MyTextField();
			jTFDeviceLocationName.setFont(MyFont.getDefault());
			jTFDeviceLocationName.setBounds(293, 13, 109, 25);
			jTFDeviceLocationName.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFDeviceLocationName.setColumns(10);
		}
		return jTFDeviceLocationName;
	}
	private JLabel getLblName() {
		if (lblName == null) {
			// This label sits at the left of the first row, next to jTFChannelName at x 102, and
			// not next to jTFDeviceName.
			lblName = new JLabel(res.getString("name_"));
			lblName.setFont(MyFont.getDefault());
			lblName.setBounds(12, 18, 95, 14);
		}
		return lblName;
	}
	private MyTextField getJTFDeviceName() {
		if (jTFDeviceName == null) {
			// This field shares its row with lblName_1, not with lblName.
			jTFDeviceName = new MyTextField();
			jTFDeviceName.setFont(MyFont.getDefault());
			jTFDeviceName.setBounds(293, 57, 109, 25);
			jTFDeviceName.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFDeviceName.setColumns(10);
		}
		return jTFDeviceName;
	}
	public void doChange() {
		// A burst of keystrokes restarts the active thread instead of starting one thread per key.
		if (changeThread!=null&&changeThread.isActive())
			changeThread.restart();
		else {
			changeThread = new ChangeChannelThread(this);
			changeThread.start();
		}
	}
	
	public void filterData() {
		// The finally block restores the default cursor even if building or applying the filter
		// throws.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			LocationChannelFilter filter = new LocationChannelFilter();
			// All five criteria are read on every call, so the filter reflects every field and not
			// just the one that changed.
			filter.setDeviceLocationName(getJTFDeviceLocationName().getText());
			// Reads the field directly, which works because jbInit has already created it through
			// getPanel.
			filter.setDeviceName(jTFDeviceName.getText());
			filter.setMedium(getSelectMedium().getMedium());
			filter.setMeasureType(getMeasureTypeSelect().getMeasureType());
			filter.setChannelName(getJTFChannelName().getText());
			model.setFilter(filter);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getLocationChannelTable());
		}
		return scrollPane;
	}
	private SmallLocationChannelTable getLocationChannelTable() {
		if (locationTable == null) {
			locationTable = new SmallLocationChannelTable();
			locationTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Any click count above one qualifies, so a triple click also adds the
					// channel.
					if (e.getClickCount()>1) {
						selectChannel();
					}
				}
			});
		}
		return locationTable;
	}
	
	public void setIndex(int index) {
		// Selects the single row at index, in view coordinates, and replaces any earlier
		// selection.
		getLocationChannelTable().getSelectionModel().setSelectionInterval(index, index);
	}
	public void selectChannel() {
		// A negative result means no row is selected, and nothing is added.
		int i = getLocationChannelTable().getRealSelectedRow();
		if (i>=0) {
			Channel channel = model.getRow(i).getChannel();
			if (addChannelInterface!=null)
				addChannelInterface.addChannel(channel);
		}
		
	}
	
	public void selectAll() {
		// Makes one addChannel call for each row that model.values() returns, and does nothing if
		// no receiver is set.
		for (LocationDeviceChannel ldc:model.values()) {
			if (addChannelInterface!=null)
				addChannelInterface.addChannel(ldc.getChannel());
		}
	}
	private SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory);
			selectMedium.setFont(MyFont.getDefault());
			selectMedium.setBounds(12, 59, 200, 20);
			selectMedium.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					doChange();
				}
			});
		}
		return selectMedium;
	}
	private JLabel getLblMedium() {
		if (lblMedium == null) {
			lblMedium = new JLabel("Medium:");
			lblMedium.setFont(MyFont.getDefault());
			lblMedium.setBounds(12, 39, 82, 14);
		}
		return lblMedium;
	}
	private JLabel getLblName_1() {
		if (lblName_1 == null) {
			lblName_1 = new JLabel("Ger\u00e4t:");
			lblName_1.setFont(MyFont.getDefault());
			lblName_1.setBounds(223, 61, 64, 16);
		}
		return lblName_1;
	}
	private MyTextField getJTFChannelName() {
		if (jTFChannelName == null) {
			jTFChannelName = new MyTextField();
			jTFChannelName.setFont(MyFont.getDefault());
			jTFChannelName.setBounds(102, 13, 109, 25);
			jTFChannelName.setColumns(10);
			jTFChannelName.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
		}
		return jTFChannelName;
	}
	
	/**
	 * Can be set at any time; channels chosen before it is set are dropped.
	 */
	public void setAddChannelInterface(AddChannelInterface addChannelInterface) {
		this.addChannelInterface = addChannelInterface;
	}
	protected MeasureTypeSelect getMeasureTypeSelect() {
		if (measureTypeSelect == null) {
			measureTypeSelect = new MeasureTypeSelect(factory);
			measureTypeSelect.setBounds(465, 16, 158, 20);
			measureTypeSelect.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					doChange();
				}
			});
		}
		return measureTypeSelect;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Typ:");
			lblNewLabel.setBounds(412, 19, 46, 14);
		}
		return lblNewLabel;
	}
	protected JButton getBSelectAll() {
		if (bSelectAll == null) {
			bSelectAll = new JButton("Alle \u00fcbernehmen");
			bSelectAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectAll();
				}
			});
			bSelectAll.setBounds(412, 59, 211, 23);
		}
		return bSelectAll;
	}
}
