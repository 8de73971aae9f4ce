/*
 * Builds a search screen for structure data sources: a top area of filter fields for the source
 * (object, name, number, owner, postal code, city, street, company) and for the device (name,
 * address, type, medium, measure type), above a scrollable StructureSourceTable backed by a
 * StructureSourceTableModel. Each key release in a text field and each change in a selector calls
 * doChange, which starts a ChangeThread bound to this panel or restarts the one still active.
 * filterData reads every field into a StructureDataSourceFilter and hands it to the model. A
 * double click or the edit button opens a ShowStructureSourceFrame on the chosen row, and a label
 * keeps a row count.
 */
package frontoffice.Gui.Structure.SearchSource;

import frontoffice.Database.Communication.DeviceType;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.StructureDataSourceFilter;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Communication.Search.SelectMedium;
import frontoffice.Gui.Communication.SelectDeviceType;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Child widgets are built lazily by their getters, so each getter creates its component once and
 * returns that same instance on every later call. The fields hold those instances plus the
 * factory, frame and model that all the handlers share.
 */
public class StructureSourceSearchPanel extends JPanel {

	DBFactory factory = null;
	private JPanel panel;
	private JLabel lblMessort;
	private MyTextField jTFSourceName;
	private JPanel panel_1;
	private JLabel lblPlz;
	private MyTextField jTFPostalCode;
	private JLabel lblOrt;
	private MyTextField jTFCity;
	private JLabel lbObjectNo;
	private MyTextField jTFObjectNo;
	private JLabel lblBesitzer;
	private MyTextField jTFOwner;
	private JPanel panel_2;
	private JLabel lblName;
	private MyTextField jTFDeviceName;
	private JLabel lblDeviceConnection;
	private MyTextField jTFDeviceConnection;
	private JLabel lblTyp;
	private SelectDeviceType selectDeviceType;
	/**
	 * Replaced in init; filterData, selectDevice and initCount all read it, so it must be set
	 * before any of them run.
	 */
	StructureSourceTableModel model = null;
	private JScrollPane scrollPane;

	private StructureSourceTable locationTable;
	private MyTextField jTFStreet;
	private JLabel lblStrasse;
	MainFrame frame = null;
	/**
	 * Holds the last started worker; doChange reuses it while it reports active instead of
	 * creating another.
	 */
	ChangeThread changeThread = null;

	private JButton bStartJob;
	private SelectMedium selectMedium;
	private JLabel lblMedium;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private JButton bEdit;
	private JLabel lblNewLabel;
	private JLabel lCount;
	private HelpIcon helpIcon;
	/**
	 * Stays null if LicenceCheck.getDefault throws, because that exception is only printed.
	 */
	LicenceCheck check = null;
	private JLabel lblFirma;
	private MyTextField jTFFirma;
	private JLabel lbObjekt;
	private MyTextField jTFObjekt;
	private MeasureTypeSelect measureTypeSelect;
	private JLabel lblNewLabel_1;

	/**
	 * The widgets are built first and init runs second, because init installs the model on the
	 * table that jbInit's scroll pane created and then counts its rows.
	 */
	public StructureSourceSearchPanel(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;

		try {
			check = LicenceCheck.getDefault(factory);
		} catch (Exception e) {
			e.printStackTrace();
		}

		jbInit();

		init();

	}

	@Override
	public String getName() {
		return "Objekt-Suche";
	}

	private void jbInit() {
		this.setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Creates a fresh model from the factory and sets it on the table, which also applies the
	 * column widths; being public, a second call replaces the model, so a filter set on the old
	 * one no longer applies. The user and group lookup runs only for non-web users, and any
	 * exception there is printed so that initCount still runs.
	 */
	public void init() {

		model = new StructureSourceTableModel(factory);

		getStructureSourceTable().setModel(model);

		try {
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER) {
				factory.getDBUser().getDBGroup().canWrite();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		initCount();
	}

	/**
	 * Uses absolute positioning (null layout), so every child carries its own bounds. The
	 * preferred height of 200 holds the two 152-pixel boxes plus the button and count row at about
	 * y 164 to 188. The width of 10 has no effect because BorderLayout.NORTH stretches the panel
	 * across.
	 */
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 200));
			panel.setLayout(null);
			panel.add(getPanel_1());
			panel.add(getPanel_2());
			panel.add(getBEdit());
			panel.add(getLblNewLabel());
			panel.add(getLCount());
			panel.add(getHelpIcon());
		}
		return panel;
	}

	private JLabel getLblMessort() {
		if (lblMessort == null) {
			lblMessort = new JLabel(res.getString("kennzeichnung_"));
			lblMessort.setFont(MyFont.getDefault());
			lblMessort.setBounds(21, 60, 104, 14);
		}
		return lblMessort;
	}

	private MyTextField getJTFSourceName() {
		if (jTFSourceName == null) {
			jTFSourceName = new MyTextField();
			// Every key release, navigation keys included, calls doChange; the other text fields
			// follow the same pattern.
			jTFSourceName.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFSourceName.setBounds(120, 55, 123, 25);
			jTFSourceName.setColumns(10);
		}
		return jTFSourceName;
	}

	/**
	 * Source box at x 10 to 582, with labels in columns 21 and 338, fields in columns 120 and 431,
	 * and rows 30 pixels apart (y 25, 55, 85, 115).
	 */
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, res.getString("quelle"),
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(10, 0, 572, 152);
			panel_1.setLayout(null);
			panel_1.add(getLblMessort());
			panel_1.add(getJTFSourceName());
			panel_1.add(getLblPlz());
			panel_1.add(getJTFPostalCode());
			panel_1.add(getLblOrt());
			panel_1.add(getJTFCity());
			panel_1.add(getLbObjectNo());
			panel_1.add(getJTFObjectNo());
			panel_1.add(getLblBesitzer());
			panel_1.add(getJTFOwner());
			panel_1.add(getJTFStreet());
			panel_1.add(getLblStrasse());
			panel_1.add(getLblFirma());
			panel_1.add(getJTFFirma());
			panel_1.add(getLbObjekt());
			panel_1.add(getJTFObjekt());
		}
		return panel_1;
	}

	private JLabel getLblPlz() {
		if (lblPlz == null) {
			lblPlz = new JLabel(res.getString("plz_"));
			lblPlz.setFont(MyFont.getDefault());
			lblPlz.setBounds(338, 30, 77, 14);
		}
		return lblPlz;
	}

	private MyTextField getJTFPostalCode() {
		if (jTFPostalCode == null) {
			jTFPostalCode = new MyTextField();
			jTFPostalCode.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFPostalCode.setBounds(431, 25, 123, 25);
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}

	private JLabel getLblOrt() {
		if (lblOrt == null) {
			lblOrt = new JLabel(res.getString("ort_"));
			lblOrt.setFont(MyFont.getDefault());
			lblOrt.setBounds(338, 60, 77, 14);
		}
		return lblOrt;
	}

	private MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFCity.setBounds(431, 55, 123, 25);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}

	private JLabel getLbObjectNo() {
		if (lbObjectNo == null) {
			// If the key is missing, getString throws MissingResourceException, which is printed
			// and leaves the field null, so a later call tries again.
			try {
				lbObjectNo = new JLabel(res.getString("objektno_"));
				lbObjectNo.setFont(MyFont.getDefault());
				lbObjectNo.setBounds(21, 90, 90, 14);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return lbObjectNo;
	}

	private MyTextField getJTFObjectNo() {
		if (jTFObjectNo == null) {
			jTFObjectNo = new MyTextField();
			jTFObjectNo.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFObjectNo.setBounds(120, 85, 123, 25);
			jTFObjectNo.setColumns(10);
		}
		return jTFObjectNo;
	}

	private JLabel getLblBesitzer() {
		if (lblBesitzer == null) {
			lblBesitzer = new JLabel(res.getString("besitzer_"));
			lblBesitzer.setFont(MyFont.getDefault());
			lblBesitzer.setBounds(21, 120, 67, 14);
		}
		return lblBesitzer;
	}

	private MyTextField getJTFOwner() {
		if (jTFOwner == null) {
			jTFOwner = new MyTextField();
			jTFOwner.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFOwner.setBounds(120, 115, 123, 25);
			jTFOwner.setColumns(10);
		}
		return jTFOwner;
	}

	/**
	 * Device box at x 624 to 1100, to the right of the source box; the selectors and their labels
	 * share a second column at x 270.
	 */
	private JPanel getPanel_2() {
		if (panel_2 == null) {
			panel_2 = new JPanel();
			panel_2.setBorder(new TitledBorder(null, res.getString("geraet"),
					TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_2.setBounds(624, 0, 476, 152);
			panel_2.setLayout(null);
			panel_2.add(getLblName());
			panel_2.add(getJTFDeviceName());
			panel_2.add(getLblDeviceConnection());
			panel_2.add(getJTFDeviceConnection());
			panel_2.add(getLblTyp());
			panel_2.add(getSelectDeviceType());
			panel_2.add(getSelectMedium());
			panel_2.add(getLblMedium());
			panel_2.add(getMeasureTypeSelect());
			panel_2.add(getLblNewLabel_1());
		}
		return panel_2;
	}

	private JLabel getLblName() {
		if (lblName == null) {
			lblName = new JLabel(res.getString("name_"));
			lblName.setFont(MyFont.getDefault());
			lblName.setBounds(26, 32, 95, 14);
		}
		return lblName;
	}

	private MyTextField getJTFDeviceName() {
		if (jTFDeviceName == null) {
			jTFDeviceName = new MyTextField();
			jTFDeviceName.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFDeviceName.setBounds(133, 25, 106, 25);
			jTFDeviceName.setColumns(10);
		}
		return jTFDeviceName;
	}

	private JLabel getLblDeviceConnection() {
		if (lblDeviceConnection == null) {
			lblDeviceConnection = new JLabel(res.getString("adresse_"));
			lblDeviceConnection.setFont(MyFont.getDefault());
			lblDeviceConnection.setBounds(26, 59, 95, 14);
		}
		return lblDeviceConnection;
	}

	private MyTextField getJTFDeviceConnection() {
		if (jTFDeviceConnection == null) {
			jTFDeviceConnection = new MyTextField();
			jTFDeviceConnection.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFDeviceConnection.setBounds(133, 54, 106, 25);
			jTFDeviceConnection.setColumns(10);
		}
		return jTFDeviceConnection;
	}

	private JLabel getLblTyp() {
		if (lblTyp == null) {
			lblTyp = new JLabel(res.getString("geraetetyp_"));
			lblTyp.setBounds(270, 10, 86, 14);
		}
		return lblTyp;
	}

	private SelectDeviceType getSelectDeviceType() {
		if (selectDeviceType == null) {
			selectDeviceType = new SelectDeviceType(factory, true);
			selectDeviceType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events trigger a search, so switching the type calls doChange
					// once rather than also for the deselected item.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						doChange();
					}
				}
			});
			selectDeviceType.setBounds(270, 30, 200, 22);
		}
		return selectDeviceType;
	}

	/**
	 * If the last thread reports active, it is restarted. Otherwise a new ChangeThread is created
	 * for this panel and started, and the field now points to it.
	 */
	public void doChange() {
		if ((changeThread != null) && (changeThread.isActive())) {
			changeThread.restart();
		} else {

			changeThread = new ChangeThread(StructureSourceSearchPanel.this);
			changeThread.start();
		}
	}

	/**
	 * The wait cursor is set first and restored in finally, so it returns to the default even when
	 * building or applying the filter throws; such exceptions are only printed. City, owner,
	 * street and object number are read straight from the fields, which relies on jbInit having
	 * already run their getters.
	 */
	public void filterData() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {

			StructureDataSourceFilter filter = new StructureDataSourceFilter();
			filter.setSourceName(getJTFSourceName().getText());
			filter.setStructureName(getJTFObjekt().getText());
			filter.setFirma(getJTFFirma().getText());
			filter.setPostalCode(getJTFPostalCode().getText());
			filter.setCity(jTFCity.getText());
			filter.setOwner(jTFOwner.getText());
			filter.setStreet(jTFStreet.getText());

			filter.setMedium(getSelectMedium().getMedium());
			filter.setMeasureType(getMeasureTypeSelect().getMeasureType());

			// A leading "*" is added unless the text is null, empty or already starts with one:
			// "123" becomes "*123", while "*123" and "" pass unchanged.
			String objectNo = jTFObjectNo.getText();
			if ((objectNo != null) && (objectNo.length() > 0)
					&& (!objectNo.startsWith("*"))) {
				objectNo = "*" + objectNo;
			}
			filter.setObjectNo(objectNo);

			DeviceType deviceType = getSelectDeviceType().getSelected();
			filter.setDeviceType(deviceType);
			filter.setDeviceAddress(getJTFDeviceConnection().getText());
			filter.setDeviceName(getJTFDeviceName().getText());

			// Setting the filter on the model is what changes the rows; initCount then refreshes
			// the label from the new contents.
			model.setFilter(filter);

			initCount();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getStructureSourceTable());
		}
		return scrollPane;
	}

	private StructureSourceTable getStructureSourceTable() {
		if (locationTable == null) {
			locationTable = new StructureSourceTable();
			// A double click opens the selected row, and every click, single or double, refreshes
			// the count because the selection may have changed.
			locationTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() > 1) {
						selectDevice();
					}
					initCount();
				}
			});
		}
		return locationTable;
	}

	private MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			jTFStreet.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFStreet.setBounds(431, 85, 123, 25);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}

	private JLabel getLblStrasse() {
		if (lblStrasse == null) {
			lblStrasse = new JLabel(res.getString("strasse_"));
			lblStrasse.setFont(MyFont.getDefault());
			lblStrasse.setBounds(338, 90, 71, 14);
		}
		return lblStrasse;
	}

	/**
	 * Selects exactly one row. Since initCount treats one selected row like none, the label then
	 * shows the total row count.
	 */
	public void setIndex(int row) {

		getStructureSourceTable().getSelectionModel().setSelectionInterval(row,
				row);
		initCount();

	}

	/**
	 * Only a non-negative row from getRealSelectedRow opens a frame; it receives the model's full
	 * value list together with that index, and its bounds come from Main.getDefaultBounds before
	 * it is shown.
	 */
	public void selectDevice() {
		int rowView = getStructureSourceTable().getRealSelectedRow();

		if (rowView >= 0) {

			ShowStructureSourceFrame showFrame = new ShowStructureSourceFrame(
					frame, this, model.values(), rowView);

			Rectangle r = Main.getDefaultBounds(1150, 800);

			showFrame.setBounds(r);
			showFrame.setVisible(true);

		}
	}

	private SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory);
			// Reacts to every item event, deselection included, so one change of medium can call
			// doChange twice.
			selectMedium.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					doChange();

				}
			});
			selectMedium.setBounds(270, 75, 200, 20);
		}
		return selectMedium;
	}

	private JLabel getLblMedium() {
		if (lblMedium == null) {
			lblMedium = new JLabel(res.getString("medium_"));
			lblMedium.setBounds(270, 56, 82, 14);
		}
		return lblMedium;
	}

	protected JButton getBEdit() {
		if (bEdit == null) {
			bEdit = new JButton(res.getString("bearbeiten"));

			// Runs the same path as a double click in the table.
			bEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectDevice();
				}
			});

			bEdit.setBounds(447, 164, 128, 23);
		}
		return bEdit;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("anzahl_"));
			lblNewLabel.setBounds(10, 173, 46, 14);
		}
		return lblNewLabel;
	}

	protected JLabel getLCount() {
		if (lCount == null) {
			lCount = new JLabel("0");
			lCount.setBounds(57, 172, 55, 16);
		}
		return lCount;
	}

	/**
	 * Shows the selected row count when more than one row is selected, otherwise the model's
	 * total. With 40 rows, selecting 3 shows 3, while selecting 1 or none shows 40.
	 */
	public void initCount() {

		int count = getStructureSourceTable().getSelectedRowCount();

		if (count <= 1) {
			count = model.values().size();

		}

		getLCount().setText("" + count);
	}

	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, "devicesearchpanel");
			helpIcon.setText("");
			helpIcon.setBounds(1040, 6, 32, 32);
		}
		return helpIcon;
	}

	protected JLabel getLblFirma() {
		if (lblFirma == null) {
			lblFirma = new JLabel("Firma:");
			lblFirma.setFont(new Font("Arial", Font.PLAIN, 12));
			lblFirma.setBounds(338, 120, 67, 14);
		}
		return lblFirma;
	}

	protected MyTextField getJTFFirma() {
		if (jTFFirma == null) {
			jTFFirma = new MyTextField();
			jTFFirma.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFFirma.setColumns(10);
			jTFFirma.setBounds(431, 115, 123, 25);
		}
		return jTFFirma;
	}

	protected JLabel getLbObjekt() {
		if (lbObjekt == null) {
			lbObjekt = new JLabel("Objekt:");
			lbObjekt.setFont(new Font("Arial", Font.PLAIN, 12));
			lbObjekt.setBounds(21, 30, 67, 14);
		}
		return lbObjekt;
	}

	protected MyTextField getJTFObjekt() {
		if (jTFObjekt == null) {
			jTFObjekt = new MyTextField();
			jTFObjekt.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFObjekt.setColumns(10);
			jTFObjekt.setBounds(120, 25, 123, 25);
		}
		return jTFObjekt;
	}

	protected MeasureTypeSelect getMeasureTypeSelect() {
		if (measureTypeSelect == null) {
			measureTypeSelect = new MeasureTypeSelect(factory);
			measureTypeSelect.setBounds(270, 115, 200, 20);
			// Like the medium selector, every item event calls doChange, whether an item was
			// selected or deselected.
			measureTypeSelect.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					doChange();
				}
			});
		}
		return measureTypeSelect;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Messtyp:");
			lblNewLabel_1.setBounds(270, 100, 119, 16);
		}
		return lblNewLabel_1;
	}
}
