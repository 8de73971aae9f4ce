/*
 * Shows a search form for structures above a result table and refreshes the table as the user
 * types or picks values. Every text field and both selectors call doChange, which hands the
 * refresh to a ChangeThread created with this panel, or calls restart on one that is still active.
 * filterData copies all form values into a StructureFilter and gives it to the
 * StructureTableModel, which reloads its rows from the DBFactory; the count label is then updated.
 * Double-clicking a row or pressing the edit button opens a ShowStructureFrame on the model's
 * current list at the selected row. The constructor must run jbInit before init, because init sets
 * the model on the table that jbInit builds.
 */
package frontoffice.Gui.Structure.Search;

import frontoffice.Database.Communication.DeviceType;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.StructureFilter;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Communication.Search.SelectMedium;
import frontoffice.Gui.Communication.SelectDeviceType;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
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

public class StructureSearchPanel extends JPanel
{
	
	/**
	 * Database access shared with the table model, the selectors and the help icon; it is assigned
	 * before jbInit so the lazily built components can use it.
	 */
	DBFactory factory = null;
	private JPanel panel;
	private JLabel lblMessort;
	private MyTextField jTFObjectName;
	private JPanel panel_1;
	private JLabel lblPlz;
	private MyTextField jTFPostalCode;
	private JLabel lblOrt;
	private MyTextField jTFCity;
	private JLabel lblParentname;
	private MyTextField jTFParentName;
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
	 * Created in init and replaced only there; filterData and initCount both read it, so neither
	 * may run before init.
	 */
	StructureTableModel model = null;

	private JScrollPane scrollPane;
	private StructureTable locationTable;
	private MyTextField jTFStreet;
	private JLabel lblStrasse;
	
	MainFrame frame = null;
	/**
	 * The refresh thread from the last doChange, kept so that further input can restart it instead
	 * of starting another one.
	 */
	ChangeThread changeThread = null;
	private JButton bStartJob;
	private SelectMedium selectMedium;
	private JLabel lblMedium;
	/**
	 * Shared by all instances for the label and border texts; a missing key makes getString throw
	 * a MissingResourceException while the component is built.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private JButton bEdit;
	private JLabel lblNewLabel;
	private JLabel lCount;
	private HelpIcon helpIcon;
	LicenceCheck check = null;
	private JLabel lblFirma;
	private MyTextField jTFFirma;
	private JLabel lbObjekt;
	private MyTextField jTFObjektNo;
	

	public StructureSearchPanel(MainFrame frame, DBFactory factory)
	{
		this.factory = factory;
		this.frame = frame;
		try
		{
			check = LicenceCheck.getDefault(factory);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		jbInit();
		init();
		
	}

	/**
	 * Returns a fixed title, whatever name was given through setName.
	 */
	@Override
	public String getName()
	{
		return "Objekt-Suche";
	}
	
	/**
	 * Puts the form at the top and the scrollable result table in the centre; each getter creates
	 * its component once and caches it in its field.
	 */
	private void jbInit()
	{
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
		
	}
	
	/**
	 * Replaces the table model with a fresh one, which starts out with every structure from the
	 * factory, and then shows its size in the count label. Errors from the group lookup are
	 * printed and do not stop the count update.
	 */
	public void init()
	{
		model = new StructureTableModel(factory);
		this.getStructureTable().setModel(model);
		try
		{
			if (factory.getDBUser().getDBGroup().getType()!= DBGroup.WEBUSER)
				factory.getDBUser().getDBGroup().canWrite();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		initCount();
		
	}
	/**
	 * Uses a null layout, so every child carries its own bounds; in the NORTH slot BorderLayout
	 * stretches the width and uses only the preferred height of 200.
	 */
	private JPanel getPanel()

	{
		if (panel == null)
		{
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
	private JLabel getLblMessort()
	{
		if (lblMessort == null)
		{
			lblMessort = new JLabel(res.getString("kennzeichnung_"));
			lblMessort.setFont(MyFont.getDefault());
			lblMessort.setBounds(27, 63, 104, 14);
		}
		return lblMessort;
	}
	private MyTextField getJTFObjectName()
	{
		if (jTFObjectName == null)
		{
			jTFObjectName = new MyTextField();
			// Like every text field here, each key release calls doChange, so typing a word asks
			// for one refresh per key; doChange restarts an active thread rather than starting a
			// new one for each key.
			jTFObjectName.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFObjectName.setBounds(126, 55, 123, 25);
			jTFObjectName.setColumns(10);
		}
		return jTFObjectName;
	}
	/**
	 * Groups the structure fields at fixed coordinates inside the outer panel; a new field needs
	 * free coordinates chosen by hand.
	 */
	private JPanel getPanel_1()
	{
		if (panel_1 == null)
		{
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, res.getString("objekt"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(10, 0, 572, 161);
			panel_1.setLayout(null);
			panel_1.add(getLblMessort());
			panel_1.add(getJTFObjectName());
			panel_1.add(getLblPlz());
			panel_1.add(getJTFPostalCode());
			panel_1.add(getLblOrt());
			panel_1.add(getJTFCity());
			panel_1.add(getLblParentname());
			panel_1.add(getJTFParentName());
			panel_1.add(getLblBesitzer());
			panel_1.add(getJTFOwner());
			panel_1.add(getJTFStreet());
			panel_1.add(getLblStrasse());
			panel_1.add(getLblFirma());
			panel_1.add(getJTFFirma());
			panel_1.add(getLbObjekt());
			panel_1.add(getJTFObjektNo());
		}
		return panel_1;
	}
	private JLabel getLblPlz()
	{
		if (lblPlz == null)
		{
			lblPlz = new JLabel(res.getString("plz_"));
			lblPlz.setFont(MyFont.getDefault());
			lblPlz.setBounds(338, 30, 77, 14);
		}
		return lblPlz;
	}
	private MyTextField getJTFPostalCode()
	{
		if (jTFPostalCode == null)
		{
			jTFPostalCode = new MyTextField();
			jTFPostalCode.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFPostalCode.setBounds(430, 25, 123, 25);
			jTFPostalCode.setColumns(10);
		}
		return jTFPostalCode;
	}
	private JLabel getLblOrt()
	{
		if (lblOrt == null)
		{
			lblOrt = new JLabel(res.getString("ort_"));
			lblOrt.setFont(MyFont.getDefault());
			lblOrt.setBounds(338, 60, 77, 14);
		}
		return lblOrt;
	}
	private MyTextField getJTFCity()
	{
		if (jTFCity == null)
		{
			jTFCity = new MyTextField();
			jTFCity.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFCity.setBounds(430, 55, 123, 25);
			jTFCity.setColumns(10);
		}
		return jTFCity;
	}
	private JLabel getLblParentname()
	{
		if (lblParentname == null)
		{
			// The label text is fixed rather than read from the resource bundle; if creation
			// throws, the exception is printed and the field stays null.
			try
			{
			
				lblParentname = new JLabel("Parent-Name");
				lblParentname.setFont(MyFont.getDefault());
				lblParentname.setBounds(27, 31, 90, 14);
			
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return lblParentname;
	}
	private MyTextField getJTFParentName()
	{
		if (jTFParentName == null)
		{
			jTFParentName = new MyTextField();
			jTFParentName.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFParentName.setBounds(126, 25, 123, 25);
			jTFParentName.setColumns(10);
		}
		return jTFParentName;
	}
	private JLabel getLblBesitzer()
	{
		if (lblBesitzer == null)
		{
			lblBesitzer = new JLabel(res.getString("besitzer_"));
			lblBesitzer.setFont(MyFont.getDefault());
			lblBesitzer.setBounds(27, 124, 67, 14);
		}
		return lblBesitzer;
	}
	private MyTextField getJTFOwner()
	{
		if (jTFOwner == null)
		{
			jTFOwner = new MyTextField();
			jTFOwner.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFOwner.setBounds(126, 120, 123, 25);
			jTFOwner.setColumns(10);
		}
		return jTFOwner;
	}
	
	
	/**
	 * Holds the device criteria at fixed coordinates, right of the structure box.
	 */
	private JPanel getPanel_2()
	{
		if (panel_2 == null)
		{
			panel_2 = new JPanel();
			panel_2.setBorder(new TitledBorder(null, res.getString("geraet"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_2.setBounds(624, 0, 476, 139);
			panel_2.setLayout(null);
			panel_2.add(getLblName());
			panel_2.add(getJTFDeviceName());
			panel_2.add(getLblDeviceConnection());
			panel_2.add(getJTFDeviceConnection());
			panel_2.add(getLblTyp());
			panel_2.add(getSelectDeviceType());
			panel_2.add(getSelectMedium());
			panel_2.add(getLblMedium());
		}
		return panel_2;
	}

	private JLabel getLblName()
	{
		if (lblName == null)
		{
			lblName = new JLabel(res.getString("name_"));
			lblName.setFont(MyFont.getDefault());
			lblName.setBounds(26, 32, 95, 14);
		}
		return lblName;
	}
	private MyTextField getJTFDeviceName()
	{
		if (jTFDeviceName == null)
		{
			jTFDeviceName = new MyTextField();
			jTFDeviceName.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFDeviceName.setBounds(133, 25, 106, 25);
			jTFDeviceName.setColumns(10);
		}
		return jTFDeviceName;
	}
	private JLabel getLblDeviceConnection()
	{
		if (lblDeviceConnection == null)
		{
			lblDeviceConnection = new JLabel(res.getString("adresse_"));
			lblDeviceConnection.setFont(MyFont.getDefault());
			lblDeviceConnection.setBounds(26, 59, 95, 14);
		}
		return lblDeviceConnection;
	}
	private MyTextField getJTFDeviceConnection()
	{
		if (jTFDeviceConnection == null)
		{
			jTFDeviceConnection = new MyTextField();
			jTFDeviceConnection.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFDeviceConnection.setBounds(133, 54, 106, 25);
			jTFDeviceConnection.setColumns(10);
		}
		return jTFDeviceConnection;
	}
	private JLabel getLblTyp()
	{
		if (lblTyp == null)
		{
			lblTyp = new JLabel(res.getString("geraetetyp_"));
			lblTyp.setBounds(270, 10, 86, 14);
		}
		return lblTyp;
	}
	private SelectDeviceType getSelectDeviceType()
	{
		if (selectDeviceType == null)
		{
			// Only SELECTED events trigger a refresh, so the DESELECTED event for the previously
			// chosen item causes no extra query.
			selectDeviceType = new SelectDeviceType(factory, true);
			selectDeviceType.addItemListener(new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				doChange();
			}
		}
	});

			selectDeviceType.setBounds(270, 30, 200, 22);
		}
		return selectDeviceType;
	}
	
	
	
	/**
	 * Starts a new ChangeThread when none exists or the last one is no longer active; otherwise it
	 * calls restart on the running one. It is called from each key release and each selection
	 * change in the form.
	 */
	public void doChange()
	{
		if (changeThread != null && changeThread.isActive() )
			changeThread.restart();
		else
		{
			changeThread = new ChangeThread(this);
			changeThread.start();
		}
	}

	/**
	 * Runs the search: the wait cursor is set first and restored in finally, even when building
	 * the filter or the query throws. Exceptions are only printed, and the table keeps its
	 * previous rows.
	 */
	public void filterData()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			StructureFilter filter = new StructureFilter();
			filter.setStructureName(getJTFObjectName().getText());
			filter.setParentName(getJTFParentName().getText());
			filter.setPostalCode(getJTFPostalCode().getText());
			// City, owner, street and firm are read through their fields rather than their
			// getters, so they rely on jbInit having already created them.
			filter.setCity(jTFCity.getText());
			filter.setOwner(jTFOwner.getText());
			filter.setStreet(jTFStreet.getText());
			filter.setFirma(jTFFirma.getText());
			filter.setMedium(getSelectMedium().getMedium());
			// A non-empty object number without a leading asterisk gets one: 12 becomes *12, *12
			// stays as it is, and an empty field is passed on unchanged.
			String o = getJTFObjektNo().getText();
			if (o!= null && o.length() >0 && !o.startsWith("*"))
			{
				o = "*" + o;
			}
			filter.setObjectNo(o);

			DeviceType deviceType = getSelectDeviceType().getSelected();
			filter.setDeviceType(deviceType);
			filter.setDeviceAddress(getJTFDeviceConnection().getText());
			filter.setDeviceName(getJTFDeviceName().getText());
			model.setFilter(filter);
			// The count is refreshed after the new rows are in place, so it reflects the filtered
			// result.
			initCount();
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getStructureTable());
		}
		return scrollPane;
	}
	
	private StructureTable getStructureTable()
	{
		if (locationTable == null)
		{
			locationTable = new StructureTable();

			// Any click may change the selection, so the count is refreshed on every click; a
			// double click also opens the selected structure.
			locationTable.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() > 1)
					{
						selectDevice();
					}
					initCount();
				}
			});
		}
		return locationTable;
	}
	private MyTextField getJTFStreet()
	{
		if (jTFStreet == null)
		{
			jTFStreet = new MyTextField();
			jTFStreet.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				};
			});
			jTFStreet.setBounds(430, 90, 123, 25);
			jTFStreet.setColumns(10);
		}
		return jTFStreet;
	}
	private JLabel getLblStrasse()
	{
		if (lblStrasse == null)
		{
			lblStrasse = new JLabel(res.getString("strasse_"));
			lblStrasse.setFont(MyFont.getDefault());
			lblStrasse.setBounds(338, 95, 71, 14);
		}
		return lblStrasse;
	}
	
	/**
	 * Selects exactly one row by its view index; with a single selection initCount shows the total
	 * number of rows, not 1.
	 */
	public void setIndex(int index)
	{
		getStructureTable().getSelectionModel().setSelectionInterval(index, index);
		initCount();
	}
	
	/**
	 * Opens the detail frame with the whole result list and the selected index i, so the frame
	 * gets every row, not just the selected one; a negative index opens nothing. The frame bounds
	 * come from Main.getDefaultBounds, with 1150 by 800 as the requested size.
	 */
	public void selectDevice()
	{
		int i = getStructureTable().getRealSelectedRow();
		if (i >= 0)
		{
			
			
			ShowStructureFrame showFrame = new ShowStructureFrame(frame, this, model.values(), i);
			Rectangle r = Main.getDefaultBounds(1150, 800);
			showFrame.setBounds(r);
			showFrame.setVisible(true);
		}
		
	}
	private SelectMedium getSelectMedium()
	{
		if (selectMedium == null)
		{
			selectMedium = new SelectMedium(factory);
			// Unlike the device type selector, this listener reacts to every item event, so one
			// change of medium can call doChange twice; if the thread is still active, the second
			// call restarts it.
			selectMedium.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					doChange();
				}
			});
			selectMedium.setBounds(270, 75, 200, 20);
		}
		return selectMedium;
	}
	private JLabel getLblMedium()
	{
		if (lblMedium == null)
		{
			lblMedium = new JLabel(res.getString("medium_"));
			lblMedium.setBounds(270, 56, 82, 14);
		}
		return lblMedium;
	}
	protected JButton getBEdit()
	{
		if (bEdit == null)
		{
			bEdit = new JButton(res.getString("bearbeiten"));
			// Performs the same action as a double click on a row.
			bEdit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					selectDevice();
				}
			});
			bEdit.setBounds(447, 164, 128, 23);
		}
		return bEdit;
	}
	protected JLabel getLblNewLabel()
	{
		if (lblNewLabel == null)
		{
			lblNewLabel = new JLabel(res.getString("anzahl_"));
			lblNewLabel.setBounds(10, 173, 46, 14);
		}
		return lblNewLabel;
	}
	protected JLabel getLCount()
	{
		if (lCount == null)
		{
			lCount = new JLabel("0");
			lCount.setBounds(57, 172, 55, 16);
		}
		return lCount;
	}
	
	/**
	 * Shows the number of selected rows when more than one is selected, otherwise the size of the
	 * model's list: with 40 rows, 3 selected shows 3, and one or none selected shows 40.
	 */
	public void initCount()
	{
		int count = getStructureTable().getSelectedRowCount();
		if (count<= 1)
			count = model.values().size();
		getLCount().setText(""+count);
	}
	protected HelpIcon getHelpIcon()
	{
		if (helpIcon == null)
		{
			helpIcon = new HelpIcon(factory, "devicesearchpanel");
			helpIcon.setText("");
			helpIcon.setBounds(1040, 6, 32, 32);
		}
		return helpIcon;
	}
	protected JLabel getLblFirma()
	{
		if (lblFirma == null)
		{
			// Text and font are fixed here, while most other labels take their text from the
			// bundle and their font from MyFont.
			lblFirma = new JLabel("Firma:");
			lblFirma.setFont(new Font("Arial", Font.PLAIN, 12));
			lblFirma.setBounds(338, 125, 67, 14);
		}
		return lblFirma;
	}
	protected MyTextField getJTFFirma()
	{
		if (jTFFirma == null)
		{
			jTFFirma = new MyTextField();
			jTFFirma.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFFirma.setColumns(10);
			jTFFirma.setBounds(430, 120, 123, 25);
		}
		return jTFFirma;
	}
	protected JLabel getLbObjekt()
	{
		if (lbObjekt == null)
		{
			lbObjekt = new JLabel("ObjektNo.:");
			lbObjekt.setFont(new Font("Arial", Font.PLAIN, 12));
			lbObjekt.setBounds(27, 94, 67, 14);
		}
		return lbObjekt;
	}
	protected MyTextField getJTFObjektNo()
	{
		if (jTFObjektNo == null)
		{
			jTFObjektNo = new MyTextField();
			// filterData adds a leading asterisk to this value before it goes into the filter.
			jTFObjektNo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFObjektNo.setColumns(10);
			jTFObjektNo.setBounds(126, 90, 123, 25);
		}
		return jTFObjektNo;
	}
}
