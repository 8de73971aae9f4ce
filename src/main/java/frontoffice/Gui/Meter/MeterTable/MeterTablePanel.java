/*
 * Search panel for meters, with a header of filter fields and a meter-type selector above a
 * scrolling MeterTable. Every key release in a filter field calls doChange, which starts or
 * restarts a ChangeThread. Once typing pauses for about a second, filterData builds a MeterFilter
 * from all fields and reloads the model. Double-clicking a row opens ShowMeterDialog for it, and
 * the buttons create a meter type or a meter, or delete the selected meters after confirmation.
 * init must run after jbInit, because filterData reads the text fields and selector that jbInit's
 * getters create.
 */
package frontoffice.Gui.Meter.MeterTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterFilter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Meter.MeterTypeMeter;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Meter.MeterType.MeterTypeDialog;
import frontoffice.Gui.Tools.DelOkDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MeterTablePanel extends JPanel
{
	/**
	 * Init-parameter key under which a meter-type id is read at startup; a positive id preselects
	 * that type as currentMeterType.
	 */
	public static final String INIT_MEASURETYPE = "MEASURETYPE";
	private static final long serialVersionUID = 1110994915600887175L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	BorderLayout borderLayout2 = new BorderLayout();
	MainFrame frame = null;
	MeterType currentMeterType = null;
	Meter currentMeter = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
	private JPanel panel;
	private JScrollPane scrollPane;
	MeterTable table = null;
	MeterTableModel model = null;
	private SelectMeterType selectMeterType;
	private JLabel lblNewLabel;
	InitPara initPara = null;
	private JLabel lblNewLabel_1;
	private MyTextField jTFName;
	private JLabel lblNewLabel_2;
	private MyTextField jTFMeterNumber;
	/**
	 * The current debounce thread; it is replaced by a new one once the previous thread has
	 * finished and marked itself inactive.
	 */
	ChangeThread changeThread = null;
	private JButton bNewMeterType;
	private JButton jBNewMeter;
	private JButton jBDelete;
	private JLabel lblPostleitzahl;
	private MyTextField jTFPostalCode;
	private JLabel lblOrt;
	private MyTextField jTFCity;
	private JLabel lblStrasse;
	private MyTextField jTFStreet;
	private HelpIcon helpIcon;
	private JLabel lblNewLabel_3;
	private JTextField jTFObjectNo;

	/**
	 * Create the panel.
	 */
	public MeterTablePanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public MeterTablePanel(MainFrame frame, DBFactory factory)
	{
		this.frame = frame;
		this.factory = factory;
		setName(res.getString("zaehler"));
		try
		{
			try
			{
				// Loads per-user settings for this panel class. If loading fails, initPara stays
				// null and init stops at getLong before the model is created, leaving the scroll
				// pane empty.
				initPara = InitPara.getInitPara(factory.getDBUser(), getClass().toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			jbInit();
			init();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * This fixed string overrides whatever setName stored in the constructor.
	 */
	public String getName()
	{
		return "Zähler Suche";
	}

	public void init()
	{
		try
		{
			table = new MeterTable();
			long meterTypeID = initPara.getLong(INIT_MEASURETYPE);
			// Zero or negative means no saved type, so currentMeterType stays null until
			// changeMeterType is called.
			if (meterTypeID > 0)
				currentMeterType = MeterType.get(factory, meterTypeID);
			model = new MeterTableModel(factory);
			// Setting the model also sizes the first columns, inside MeterTable.setModel.
			table.setModel(model);
			getScrollPane().setViewportView(table);
			revalidate();
			// Schedules the first load rather than calling filterData directly, so the initial
			// query runs after the one-second debounce.
			doChange();
			table.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent arg0)
				{
					// Only double clicks open the detail dialog; single clicks just select.
					if (arg0.getClickCount() > 1)
					{
						selectMeter();
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	void jbInit() throws Exception
	{
		setLayout(borderLayout1);
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}

	public void changeMeterType(MeterType meterType)
	{
		// The filter itself reads the type from the selector, not from currentMeterType; this
		// field only decides which type createMeter uses.
		currentMeterType = meterType;
		filterData();
	}

	public void filterData()
	{
		// Builds the filter from the selector and all six text fields every time, so a change in
		// any one field reloads with every current criterion.
		MeterFilter f = new MeterFilter();
		f.setMeterType(selectMeterType.getMeterType());
		f.setMeterName(jTFName.getText());
		f.setMeterNumber(jTFMeterNumber.getText());
		f.setCity(jTFCity.getText());
		f.setPostalCode(jTFPostalCode.getText());
		f.setStreet(jTFStreet.getText());
		f.setObjectNo(getJTFObjectNo().getText());
		model.setMeterFilter(f);
	}

	public void selectMeter()
	{
		// The index is passed straight to model.getRow, so it must be a model index; a negative
		// value means no selection and nothing opens.
		int i = table.getRealSelectedRow();
		if (i >= 0)
		{
			ShowMeterDialog d = new ShowMeterDialog(frame, this, model.getRow(i));
			// The dialog is sized from Main's default bounds for a 1100 x 800 request.
			Rectangle r = Main.getDefaultBounds( 1100, 800);
			d.setBounds(r);
			d.setVisible(true);
		}
	}

	public void createMeter()
	{
		// Without a chosen type no meter can be created, so the user gets a prompt instead.
		if (currentMeterType != null)
		{
			try
			{
				// The new meter is kept in currentMeter and shown, paired with its type, in the
				// same dialog used for existing rows.
				currentMeter = currentMeterType.createMeter();
				ShowMeterDialog d = new ShowMeterDialog(frame, this, new MeterTypeMeter(currentMeterType, currentMeter));
				Rectangle r = Main.getDefaultBounds( 1100, 800);
				d.setBounds(r);
				d.setVisible(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, res.getString("bitte_zaehlertyp_waehlen_"));
		}

	}

	void jMIDelete_actionPerformed(ActionEvent e)
	{
		delete();
	}

	public void delete()
	{
		try
		{
			DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
			d.setLocation(frame.getX() + 100, frame.getY() + 50);
			d.setVisible(true);
			// Nothing is deleted unless the dialog reports OK.
			if (d.isOK())
			{
				int[] selected = table.getRealSelectedRows();
				ArrayList<MeterTypeMeter> list = new ArrayList<MeterTypeMeter>();
				// With no selection the list stays empty and only the reload runs.
				if (selected != null && selected.length > 0)
				{
					// Rows are collected into a list before any deletion, so the indices refer to
					// the table as it was shown.
					for (int i = 0; i < selected.length; i++)
					{
						list.add(model.getRow(selected[i]));
					}
				}
				Iterator<MeterTypeMeter> it = list.iterator();
				while (it.hasNext())
				{
					MeterTypeMeter m = it.next();
					m.getMeter().forceDelete();
				}
				// The reload goes through the debounce, so deleted meters disappear from the table
				// about a second later.
				doChange();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	protected JPanel getPanel()
	{
		// Builds the header only once; every getter below follows the same create-on-first-call
		// pattern.
		if (panel == null)
		{
			panel = new JPanel();
			// Null layout: each child is placed by the setBounds call in its getter, and the
			// height of 120 must cover the lowest row, which ends at y=113.
			panel.setPreferredSize(new Dimension(10, 120));
			panel.setLayout(null);
			panel.add(getSelectMeterType());
			panel.add(getLblNewLabel());
			panel.add(getLblNewLabel_1());
			panel.add(getJTFName());
			panel.add(getLblNewLabel_2());
			panel.add(getJTFMeterNumber());
			panel.add(getBNewMeterType());
			panel.add(getJBNewMeter());
			panel.add(getJBDelete());
			panel.add(getLblPostleitzahl());
			panel.add(getJTFPostalCode());
			panel.add(getLblOrt());
			panel.add(getJTFCity());
			panel.add(getLblStrasse());
			panel.add(getJTFStreet());
			panel.add(getLblNewLabel_3());
			panel.add(getJTFObjectNo());
			panel.add(getHelpIcon());
		}
		return panel;
	}
	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	protected SelectMeterType getSelectMeterType()
	{
		if (selectMeterType == null)
		{
			selectMeterType = new SelectMeterType(this, factory);
			selectMeterType.setBounds(24, 89, 241, 24);
		}
		return selectMeterType;
	}
	protected JLabel getLblNewLabel()
	{
		if (lblNewLabel == null)
		{
			lblNewLabel = new JLabel(res.getString("zaehlertyp_"));
			lblNewLabel.setBounds(24, 73, 137, 14);
		}
		return lblNewLabel;
	}
	protected JLabel getLblNewLabel_1()
	{
		if (lblNewLabel_1 == null)
		{
			lblNewLabel_1 = new JLabel(res.getString("name_"));
			lblNewLabel_1.setBounds(275, 73, 46, 14);
		}
		return lblNewLabel_1;
	}
	protected MyTextField getJTFName()
	{
		if (jTFName == null)
		{
			jTFName = new MyTextField();
			// Each key release, including arrow and modifier keys, restarts the debounce.
			jTFName.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent arg0)
				{
					doChange();
				}
			});
			jTFName.setBounds(275, 89, 126, 24);
			jTFName.setColumns(10);
		}
		return jTFName;
	}
	protected JLabel getLblNewLabel_2()
	{
		if (lblNewLabel_2 == null)
		{
			lblNewLabel_2 = new JLabel(res.getString("zaehlernr__"));
			lblNewLabel_2.setBounds(414, 73, 88, 14);
		}
		return lblNewLabel_2;
	}
	protected MyTextField getJTFMeterNumber()
	{
		if (jTFMeterNumber == null)
		{
			jTFMeterNumber = new MyTextField();
			jTFMeterNumber.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					doChange();
				}
			});
			jTFMeterNumber.setBounds(411, 89, 126, 24);
			jTFMeterNumber.setColumns(10);
		}
		return jTFMeterNumber;
	}
	/**
	 * While the running thread is still counting down, its timer is reset to a full second instead
	 * of starting a second thread; otherwise a fresh thread is started. Example: keys typed at 0,
	 * 300 and 600 ms produce a single query at about 1600 ms.
	 */
	public void doChange()
	{
		if (changeThread != null && changeThread.isActive())
		{
			changeThread.restart();
		}
		else
		{
			changeThread = new ChangeThread(this);
			changeThread.start();
		}
	}
	protected JButton getBNewMeterType()
	{
		if (bNewMeterType == null)
		{
			bNewMeterType = new JButton(res.getString("neuer_zaehlertyp"));
			bNewMeterType.setHorizontalAlignment(SwingConstants.LEFT);
			bNewMeterType.setIcon(new ImageIcon(MeterTablePanel.class.getResource("/img/new.gif")));
			bNewMeterType.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					createMeterType();
				}
			});
			bNewMeterType.setBounds(24, 28, 140, 23);
		}
		return bNewMeterType;
	}
	public void createMeterType()
	{
		MeterTypeDialog d = new MeterTypeDialog(frame, factory);
		Rectangle r = Main.getDefaultBounds( 1100, 800);
		d.setBounds(r);
		d.setVisible(true);
		// The selector must be reloaded before select, so that the type returned by the dialog is
		// in its list.
		getSelectMeterType().reload();
		getSelectMeterType().select(d.getMeterType());
	}
	protected JButton getJBNewMeter()
	{
		if (jBNewMeter == null)
		{
			jBNewMeter = new JButton(res.getString("neuer_zaehler"));
			jBNewMeter.setHorizontalAlignment(SwingConstants.LEFT);
			jBNewMeter.setIcon(new ImageIcon(MeterTablePanel.class.getResource("/img/new.gif")));
			jBNewMeter.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					createMeter();
				}
			});
			jBNewMeter.setBounds(275, 28, 156, 23);
		}
		return jBNewMeter;
	}
	protected JButton getJBDelete()
	{
		if (jBDelete == null)
		{
			jBDelete = new JButton(res.getString("loeschen"));
			jBDelete.setHorizontalAlignment(SwingConstants.LEFT);
			jBDelete.setIcon(new ImageIcon(MeterTablePanel.class.getResource("/img/new.gif")));
			jBDelete.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					delete();
				}
			});
			jBDelete.setBounds(550, 28, 137, 23);
		}
		return jBDelete;
	}
	protected JLabel getLblPostleitzahl()
	{
		if (lblPostleitzahl == null)
		{
			lblPostleitzahl = new JLabel(res.getString("postleitzahl_"));
			lblPostleitzahl.setBounds(722, 73, 88, 14);
		}
		return lblPostleitzahl;
	}
	protected MyTextField getJTFPostalCode()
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
				}
			});
			jTFPostalCode.setColumns(10);
			jTFPostalCode.setBounds(719, 89, 126, 24);
		}
		return jTFPostalCode;
	}
	protected JLabel getLblOrt()
	{
		if (lblOrt == null)
		{
			lblOrt = new JLabel(res.getString("ort_"));
			lblOrt.setBounds(856, 73, 88, 14);
		}
		return lblOrt;
	}
	protected MyTextField getJTFCity()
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
				}
			});
			jTFCity.setColumns(10);
			jTFCity.setBounds(853, 89, 126, 24);
		}
		return jTFCity;
	}
	protected JLabel getLblStrasse()
	{
		if (lblStrasse == null)
		{
			lblStrasse = new JLabel(res.getString("strasse_"));
			lblStrasse.setBounds(992, 73, 88, 14);
		}
		return lblStrasse;
	}
	protected MyTextField getJTFStreet()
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
				}
			});
			jTFStreet.setColumns(10);
			jTFStreet.setBounds(989, 89, 126, 24);
		}
		return jTFStreet;
	}
	protected HelpIcon getHelpIcon()
	{
		if (helpIcon == null)
		{
			helpIcon = new HelpIcon(factory,"metertablepanel");
			helpIcon.setText("");
			helpIcon.setBounds(911, 19, 32, 32);
		}
		return helpIcon;
	}
	protected JLabel getLblNewLabel_3()
	{
		if (lblNewLabel_3 == null)
		{
			lblNewLabel_3 = new JLabel("Objekt:");
			lblNewLabel_3.setBounds(547, 73, 88, 14);
		}
		return lblNewLabel_3;
	}
	/**
	 * A plain JTextField, unlike the other filter fields, but wired to doChange the same way.
	 */
	protected JTextField getJTFObjectNo()
	{
		if (jTFObjectNo == null) {
			jTFObjectNo = new JTextField();
			jTFObjectNo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					doChange();
				}
			});
			jTFObjectNo.setBounds(547, 89, 162, 24);
			jTFObjectNo.setColumns(10);
		}
		return jTFObjectNo;
	}
}
