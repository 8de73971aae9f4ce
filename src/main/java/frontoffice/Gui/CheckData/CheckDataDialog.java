/*
 * Shows and corrects the stored values of one device channel over a chosen time range. Each
 * constructor builds the window in jbInit and turns off delete, save and the raw-data factor item
 * for users who are not administrators. It then hands loadChannel, and for most constructors
 * initChannel or initFromTill, to SwingStarter, so the channel selector feeds CheckDataPanel.
 * Every change of range (pickers, step combo, back and next) writes both pickers and ends in
 * reload, which has the panel revalidate its table and notifies the optional CheckDataListener.
 * The Options menu opens correction dialogs, each given the current channel or device and the
 * picker range.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.AddValue.AddValueFrame;
import frontoffice.Gui.CheckData.ChannelGap.ChannelGapDialog;
import frontoffice.Gui.CheckData.FillData.FillDataFrame;
import frontoffice.Gui.CheckData.FillPrognose.FillPrognoseFrame;
import frontoffice.Gui.CheckData.Gap.FillGapWeekValuesFrame;
import frontoffice.Gui.CheckData.MeterNegative.MeterNegativeFrame;
import frontoffice.Gui.CheckData.Peak.PeakValueFrame;
import frontoffice.Gui.CheckData.RawData.RawDataFrame;
import frontoffice.Gui.CheckData.SetPeriod.SetPeriodFrame;
import frontoffice.Gui.CheckData.SetValue.SetValueDialog;
import frontoffice.Gui.CheckData.U1600.CheckDoubleFrame;
import frontoffice.Gui.CheckData.ZeroValue.ZeroValueFrame;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CheckDataDialog extends DataBasicDialog implements ActionListener
{
	private JMenuItem			beendenMenuItem;
	private JMenuItem			korrekturtypSetzenMenuItem;
	private JMenuItem			fillGapMenuItem;
	private JMenuItem			fillChannelGapMenuItem;
	private JMenuItem			checkDoubleMenuItem;
	private JMenuItem			checkZeroPrognoseItem;
	private JMenu				optionenMenu;
	private JMenuBar			menuBar;
	private JButton				loeschenButton;
	private JButton				speichernButton;
	private JButton				beendenButton;
	private JButton				aktuallisierenButton;
	private JPanel				panel;
	private JButton				jBNext;
	private JComboBox			cbStep;
	private JButton				jBBack;

	private static final long	serialVersionUID			= 5203448357908417192L;

	/**
	 * Source of all localized texts used for labels, menu items, buttons and the window title.
	 */
	static ResourceBundle		res							= ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	protected DBFactory			factory						= null;

	/**
	 * Central table panel: saving, deleting, row selection, the shown channel and unsaved-change
	 * checks all go through it.
	 */
	CheckDataPanel				checkDataPanel1				= null;

	JLabel						jLabel1						= new JLabel();
	/**
	 * Created in initTime, so getPanel, which positions and wires it, must run after initTime.
	 */
	JXDateTimePicker			jTFrom						= null;
	JLabel						jLabel2						= new JLabel();
	JXDateTimePicker			jTTill						= null;

	Device						device						= null;

	Channel						channel						= null;

	/**
	 * Range start in epoch milliseconds as given to a constructor; only initFromTill copies it
	 * into the picker, and it stays 0 for the device-only constructor.
	 */
	long						from						= 0;

	long						till						= 0;

	/**
	 * Stays true until jbInit returns, so reload does nothing while the window is being built. If
	 * jbInit throws, it stays true and reload never acts.
	 */
	boolean						isInit						= true;

	/**
	 * Created lazily by getSelectChannel during getPanel; loadChannel reads it directly, so
	 * loadChannel needs jbInit to have run first.
	 */
	private SelectChannel		selectChannel;

	protected JMenuItem			miFactorRawData;

	protected JMenuItem			mntmLueckenFuellenVortagswerte;

	protected JMenuItem miSetValue;

	private HelpIcon helpIcon;

	/**
	 * Optional observer; null means nobody is told about reloads or deletes.
	 */
	CheckDataListener checkDataListener = null;

	protected JMenuItem miMeterPeak;

	protected JMenuItem miCheckMeterNegative;

	public Device getDevice()
	{
		return device;
	}

	/**
	 * This constructor sets no range, so the pickers keep the default range from initTime, and
	 * only loadChannel runs, taking whatever channel the selector shows first.
	 */
	public CheckDataDialog(Device device)
	{
		factory = device.getDBFactory();
		this.device = device;
		checkDataPanel1 = new CheckDataPanel(this);
		this.setAlwaysOnTop(true);
		try
		{
			jbInit();
			isInit = false;
			this.validate();
			// Non-administrators get a read-only view: delete, save and the raw-data factor item
			// are disabled after the components exist.
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR)
			{
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + device.getName());
		SwingStarter.start(() -> loadChannel());
	}

	/**
	 * With an explicit range, loadChannel runs first so the panel has a channel before
	 * initFromTill writes the pickers and reloads.
	 */
	public CheckDataDialog(JDialog dialog, Device device, long from, long till)
	{
		super(dialog);
		this.from = from;
		this.till = till;
		factory = device.getDBFactory();
		this.device = device;
		checkDataPanel1 = new CheckDataPanel(this);
		try
		{
			jbInit();
			isInit = false;
			this.validate();
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR)
			{
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + device.getName());
		SwingStarter.start(() ->
		{
			loadChannel();
			initFromTill();
		});
	}

	public CheckDataDialog(JFrame frame, Device device, long from, long till)
	{
		super(frame);
		this.from = from;
		this.till = till;
		factory = device.getDBFactory();
		this.device = device;
		checkDataPanel1 = new CheckDataPanel(this);
		try
		{
			jbInit();
			isInit = false;
			this.validate();
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR)
			{
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + device.getName());
		SwingStarter.start(() ->
		{
			loadChannel();
			initFromTill();
		});
	}

	/**
	 * With a given channel, initChannel selects it in the selector and applies the range before
	 * loadChannel hands it to the panel. DISPOSE_ON_CLOSE makes the window's close box go through
	 * dispose and its save check.
	 */
	public CheckDataDialog(JDialog dialog, Channel channel, long from, long till)
	{
		super(dialog);
		factory = channel.getDBFactory();
		device = channel.getDevice();
		this.channel = channel;
		this.from = from;
		this.till = till;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		checkDataPanel1 = new CheckDataPanel(this);
		try
		{
			jbInit();
			isInit = false;
			this.validate();
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR)
			{
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + device.getName());
		SwingStarter.start(() ->
		{
			initChannel();
			loadChannel();
		});
	}

	public CheckDataDialog(JFrame frame, Channel channel, long from, long till)
	{
		super(frame);
		factory = channel.getDBFactory();
		device = channel.getDevice();
		this.channel = channel;
		this.from = from;
		this.till = till;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		checkDataPanel1 = new CheckDataPanel(this);
		try
		{
			jbInit();
			isInit = false;
			this.validate();
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR)
			{
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + device.getName());
		SwingStarter.start(() ->
		{
			initChannel();
			loadChannel();
		});
	}

	/**
	 * Copies the constructor range into the pickers and reloads; any exception is only printed,
	 * leaving the previous picker values.
	 */
	public void initFromTill()
	{
		try
		{
			jTFrom.setDate(new Date(from));
			jTTill.setDate(new Date(till));
			reload();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Selecting the channel can fire the selector's item listener, which already calls
	 * loadChannel; initFromTill then applies the stored range.
	 */
	public void initChannel()
	{
		try
		{
			getSelectChannel().select(channel);
			initFromTill();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds fresh date-time pickers showing day.month.year hours:minutes, preset to
	 * FODate.getDay(now, 0) through FODate.getDay(now, 1). Each call replaces both picker objects.
	 */
	public void initTime()
	{
		long t = System.currentTimeMillis();

		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");

		this.invalidate();
		jTFrom = new JXDateTimePicker();
		jTFrom.setFormats(format);
		jTFrom.setBounds(52, 7, 163, 22);
		jTTill = new JXDateTimePicker();
		jTTill.setBounds(246, 8, 165, 22);
		jTTill.setFormats(format);

		jTFrom.setDate(new Date(FODate.getDay(t, 0)));
		jTTill.setDate(new Date(FODate.getDay(t, 1)));
		this.validate();
	}

	/**
	 * Item order sets the step index used by change, back and next: 0 day, 1 week, 2 month, 3
	 * year.
	 */
	protected void initCBStep()
	{
		getCbStep().addItem(res.getString("tag"));
		getCbStep().addItem(res.getString("woche"));
		getCbStep().addItem(res.getString("monat"));
		getCbStep().addItem(res.getString("jahr"));
	}

	public DBFactory getDBFactory()
	{
		return factory;
	}

	/**
	 * Component initialization.
	 * 
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception
	{
		initTime();
		initCBStep();
		initTime();

		// A component added again is first removed from its old place, so the later add with
		// BorderLayout.CENTER is where the table panel ends up.
		this.getContentPane().add(checkDataPanel1);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(getPanel(), BorderLayout.NORTH);
		this.getContentPane().add(checkDataPanel1, BorderLayout.CENTER);

		menuBar = new JMenuBar();
		this.setJMenuBar(menuBar);

		optionenMenu = new JMenu();
		optionenMenu.setText(res.getString("optionen"));
		menuBar.add(optionenMenu);

		checkDoubleMenuItem = new JMenuItem();

		beendenMenuItem = new JMenuItem();
		beendenMenuItem.addActionListener(new BeendenMenuItemActionListener());

		JMenuItem mntmCorrectZero = new JMenuItem(res.getString("0_werte_korrigieren"));
		mntmCorrectZero.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				zeroChannelValue();
			}
		});
		optionenMenu.add(mntmCorrectZero);

		miFactorRawData = new JMenuItem(res.getString("faktor_rohdaten"));
		miFactorRawData.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				// The raw-data frame is opened through SwingStarter rather than directly in the
				// menu event.
				SwingStarter.start(() -> calcRawData());
			}
		});
		optionenMenu.add(miFactorRawData);

		JMenuItem mntmSetDevicePeriod = new JMenuItem(res.getString("messperiode_setzen"));
		mntmSetDevicePeriod.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				setDevicePeriod();
			}
		});

		korrekturtypSetzenMenuItem = new JMenuItem();
		korrekturtypSetzenMenuItem.addActionListener(new KorrekturtypSetzenMenuItemActionListener());
		korrekturtypSetzenMenuItem.setText(res.getString("korrekturtyp_setzen"));
		optionenMenu.add(korrekturtypSetzenMenuItem);

		fillGapMenuItem = new JMenuItem();
		fillGapMenuItem.addActionListener(new fillGapMenuItemActionListener());
		fillGapMenuItem.setText(res.getString("luecken_fuellen"));

		fillChannelGapMenuItem = new JMenuItem();
		fillChannelGapMenuItem.addActionListener(new fillChannelGapMenuItemActionListener());
		fillChannelGapMenuItem.setText(res.getString("kanal_luecken_fuellen"));

		// This label and the other literal German labels below are fixed text, not looked up in
		// the resource bundle.
		miMeterPeak = new JMenuItem("Zähler Peak korrigieren");
		miMeterPeak.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				checkMeterPeakValue();
			}
		});
		optionenMenu.add(miMeterPeak);

		// The order of these add calls fixes the order of entries in the Options menu.
		optionenMenu.add(fillGapMenuItem);
		optionenMenu.add(fillChannelGapMenuItem);
		optionenMenu.add(mntmSetDevicePeriod);

		JMenuItem mntmWertAddieren = new JMenuItem(res.getString("wert_addieren"));
		mntmWertAddieren.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				addChannelValue();
			}
		});
		
		miCheckMeterNegative = new JMenuItem("Zählerwerte prüfen");
		miCheckMeterNegative.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				checkMeterNegative();
			}
		});
		optionenMenu.add(miCheckMeterNegative);
		optionenMenu.add(mntmWertAddieren);

		miSetValue = new JMenuItem("Wert setzen");
		miSetValue.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				openSetValueDialog();
			}
		});
		optionenMenu.add(miSetValue);

		beendenMenuItem.setText(res.getString("beenden"));
		optionenMenu.add(beendenMenuItem);
	}

	public Date getFrom()
	{
		return jTFrom.getDate();
	}

	public Date getTill()
	{
		return jTTill.getDate();
	}

	/**
	 * Reloading after the panel saves shows the data as stored and tells the listener.
	 */
	void save()
	{
		checkDataPanel1.save();
		reload();
	}

	/**
	 * Dialog wird geschlossen
	 */
	public void dispose()
	{
		// Prüfen ob die Daten gespeichert werden sollen...
		checkDataPanel1.checkSave();
		super.dispose();
	}

	/**
	 * Reloads only when the released key's character equals the Enter key code; other keys leave
	 * the table unchanged until another trigger.
	 */
	void jTFrom_keyReleased(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER) reload();
	}

	void jTTill_keyReleased(KeyEvent e)
	{
		if (e.getKeyChar() == KeyEvent.VK_ENTER) reload();
	}

	void jBReload_actionPerformed(ActionEvent e)
	{
		reload();
	}

	/**
	 * Verfahren um die Daten im Dialog aktuell neu zu laden und anzuzeigen...
	 */
	public void reload()
	{
		if (isInit) return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			checkDataPanel1.validateTable();
			notifyListener();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
		finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Built once on first call; getPanel calls it while laying out the top panel.
	 */
	protected JButton getJBBack()
	{
		if (jBBack == null)
		{
			jBBack = new JButton();
			jBBack.setBounds(218, 33, 49, 19);
			jBBack.addActionListener(new CheckDataDialog.JBBackActionListener());
			jBBack.setText("<<");
		}
		return jBBack;
	}

	protected JComboBox getCbStep()
	{
		if (cbStep == null)
		{
			cbStep = new JComboBox<>();
			cbStep.setBounds(268, 32, 89, 20);
			cbStep.addItemListener(new CheckDataDialog.CbStepItemListener());
			cbStep.setActionCommand("cbStep");
		}
		return cbStep;
	}

	protected JButton getJBNext()
	{
		if (jBNext == null)
		{
			jBNext = new JButton();
			jBNext.setBounds(357, 33, 49, 19);
			jBNext.addActionListener(new CheckDataDialog.JBNextActionListener());
			jBNext.setText(">>");
		}
		return jBNext;
	}

	/**
	 * Each of these small listener classes forwards its event to exactly one method of the dialog.
	 */
	private class JBBackActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			back();
		}
	}

	private class JBNextActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			next();
		}
	}

	private class CbStepItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			change();
		}
	}

	private class AktuallisierenButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			reload();
		}
	}

	private class LoeschenButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			delete();
		}
	}

	private class SpeichernButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			save();
		}
	}

	private class BeendenButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}

	private class KorrekturtypSetzenMenuItemActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			changeCorrectedType();
		}
	}

	private class fillGapMenuItemActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			fillGap();
		}
	}

	private class fillChannelGapMenuItemActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			fillChannelGap();
		}
	}

	private class checkDoubleMenuItemActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			checkDouble();
		}
	}

	private class BeendenMenuItemActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}

	public ArrayList<ChannelRow> selectedRows()
	{
		return checkDataPanel1.selectedRows();
	}

	/**
	 * The dialog is modal, so setVisible blocks until it closes, and reload then shows the
	 * corrected types.
	 */
	private void changeCorrectedType()
	{
		CorrectedTypeDialog dialog = new CorrectedTypeDialog(this);
		dialog.setModal(true);
		dialog.setBounds(getX() + 50, getY() + 20, 400, 400);
		dialog.setVisible(true);
		reload();
	}
	
	private void openSetValueDialog() {
		SetValueDialog dialog = new SetValueDialog(this);
		dialog.setModal(true);
		dialog.setBounds(getX() + 50, getY() + 20, 320, 230);
		dialog.setVisible(true);
		reload();
	}

	/**
	 * The frame gets the picker range as milliseconds and a back reference through
	 * setCheckDataFrame; reload follows right after setVisible.
	 */
	private void fillGap()
	{
		FillDataFrame dialog = new FillDataFrame(device, getFrom().getTime(), getTill().getTime());
		dialog.setTitle(DateTool.getTimeString(getFrom()) + " " + DateTool.getTimeString(getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setCheckDataFrame(this);
		dialog.setVisible(true);
		reload();
	}

	/**
	 * Uses the channel the table panel currently shows, which may differ from the channel field if
	 * the selector last returned null.
	 */
	private void fillChannelGap()
	{
		Channel channel = checkDataPanel1.getChannel();
		ChannelGapDialog dialog = new ChannelGapDialog(this, getFrom().getTime(), getTill().getTime(), channel);
		dialog.setTitle(DateTool.getTimeString(getFrom()) + " " + DateTool.getTimeString(getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 600, 600);
		dialog.setVisible(true);
		reload();
	}

	/**
	 * Unlike fillGap, no reload follows here.
	 */
	public void addChannelValue()
	{
		Channel channel = checkDataPanel1.getChannel();
		AddValueFrame dialog = new AddValueFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}
	
	public void checkMeterPeakValue() {
		Channel channel = checkDataPanel1.getChannel();
		PeakValueFrame dialog = new PeakValueFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}
	
	/**
	 * Passes the device of the panel's channel rather than the dialog's device field.
	 */
	public void checkMeterNegative() {
		Channel channel = checkDataPanel1.getChannel();
		MeterNegativeFrame dialog = new MeterNegativeFrame(this, channel.getDevice(), getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}

	public void setDevicePeriod()
	{
		SetPeriodFrame dialog = new SetPeriodFrame(device, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setCheckDataFrame(this);
		dialog.setVisible(true);
	}

	/**
	 * Opens the raw-data factor frame for the panel's channel and range; it is reached from the
	 * menu item that non-administrators have disabled.
	 */
	public void calcRawData()
	{
		Channel channel = checkDataPanel1.getChannel();
		RawDataFrame dialog = new RawDataFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}

	public void zeroChannelValue()
	{
		Channel channel = checkDataPanel1.getChannel();
		ZeroValueFrame dialog = new ZeroValueFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}

	/**
	 * The frame gets a back reference through setDataBasicDialog; reload follows setVisible.
	 */
	private void checkDouble()
	{
		CheckDoubleFrame dialog = new CheckDoubleFrame(device, getFrom().getTime(), getTill().getTime());
		dialog.setTitle(DateTool.getTimeString(getFrom()) + " " + DateTool.getTimeString(getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setDataBasicDialog(this);
		dialog.setVisible(true);
		reload();
	}

	private void openFillGapWeekDayValuesDialog()
	{
		FillGapWeekValuesFrame dialog = new FillGapWeekValuesFrame(this, getDBFactory(), getFrom().getTime(),
				getTill().getTime(),
				device);
		dialog.setBounds(getX() + 50, getY() + 20, 700, 600);
		dialog.setVisible(true);
		reload();
	}

	private void openFillPrognoseFrame()
	{
		Channel channel = checkDataPanel1.getChannel();
		FillPrognoseFrame dialog = new FillPrognoseFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setTitle(DateTool.getTimeString(getFrom()) + " " + DateTool.getTimeString(getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);

	}

	/**
	 * Asks for confirmation first; only a yes answer deletes. After the panel deletes,
	 * device.reCalcLastData runs before the listener is told, and no table reload is triggered
	 * here. Errors are printed and the cursor is reset in finally.
	 */
	public void delete()
	{
		Rectangle rec = Main.getDefaultBounds(460, 150);
		YesNoDialog dialog = YesNoDialog.creatYesNoDialog(this, rec, res.getString("entfernen"), res
				.getString("daten_wirklich_loeschen"));
		if (dialog.isYes())
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try
			{
				checkDataPanel1.delete();
				device.reCalcLastData();
				notifyListener();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		}
	}

	/**
	 * Snaps the range to the whole period that contains the start picker's time. Seconds, minutes
	 * and hour are zeroed first. For a start at 14:37 on some day with step month, the range
	 * becomes midnight on the 1st of that month up to midnight on the 1st of the next month. An
	 * index outside 0 to 3 leaves both dates null.
	 */
	public void change()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(this.getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (this.getCbStep().getSelectedIndex())
		{
			case 0:
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case 1:
				// Moves to the day DBTool.getWeekStart() names within the calendar week of from,
				// which starts on that day.
				c.setFirstDayOfWeek(DBTool.getWeekStart());
				c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
				tf = c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case 2:
				c.set(Calendar.DAY_OF_MONTH, 1);
				tf = c.getTime();
				c.add(Calendar.MONTH, 1);
				tt = c.getTime();
				break;
			case 3:
				c.set(Calendar.MONTH, 0);
				c.set(Calendar.DAY_OF_MONTH, 1);
				tf = c.getTime();
				c.add(Calendar.YEAR, 1);
				tt = c.getTime();
				break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	protected JPanel getPanel()
	{
		if (panel == null)
		{
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(450, 90));
			panel.setLayout(null);

			jLabel1.setText(res.getString("von_"));
			jLabel1.setBounds(10, 9, 30, 14);
			panel.add(jLabel1);
			jTFrom.setBounds(52, 7, 160, 22);
			panel.add(jTFrom);
			jTFrom.addKeyListener(new CheckDataFrame_jTFrom_keyAdapter(this));
			jTFrom.addActionListener(this);
			jLabel2.setText(res.getString("bis_"));
			jLabel2.setBounds(225, 10, 24, 14);
			panel.add(jLabel2);
			jTTill.setBounds(246, 8, 160, 22);
			jTTill.addActionListener(this);
			panel.add(jTTill);
			jTTill.addKeyListener(new CheckDataFrame_jTTill_keyAdapter(this));
			panel.add(this.getJBBack());
			panel.add(this.getCbStep());
			panel.add(this.getJBNext());
			aktuallisierenButton = ButtonFactory.getButton(ButtonFactory.RELOAD);
			aktuallisierenButton.addActionListener(new CheckDataDialog.AktuallisierenButtonActionListener());
			aktuallisierenButton.setText(res.getString("aktualisieren"));
			aktuallisierenButton.setBounds(448, 9, 132, 18);
			panel.add(aktuallisierenButton);
			beendenButton = ButtonFactory.getButton(ButtonFactory.END);
			beendenButton.addActionListener(new CheckDataDialog.BeendenButtonActionListener());
			beendenButton.setText(res.getString("beenden"));
			beendenButton.setBounds(586, 33, 130, 18);
			panel.add(beendenButton);
			speichernButton = ButtonFactory.getButton(ButtonFactory.SAVE);
			speichernButton.addActionListener(new CheckDataDialog.SpeichernButtonActionListener());
			speichernButton.setText(res.getString("speichern"));
			speichernButton.setBounds(586, 9, 130, 18);
			panel.add(speichernButton);
			loeschenButton = ButtonFactory.getButton(ButtonFactory.DELETE);
			loeschenButton.addActionListener(new CheckDataDialog.LoeschenButtonActionListener());
			loeschenButton.setText(res.getString("loeschen"));
			loeschenButton.setBounds(448, 33, 132, 18);
			panel.add(loeschenButton);
			panel.add(this.getSelectChannel());
			panel.add(this.getHelpIcon());
		}
		return panel;
	}

	/**
	 * Shifts back by one step from the start date's midnight, and the range ends at that midnight.
	 * With step day and a start on Wednesday at 10:00, it becomes Tuesday 00:00 to Wednesday
	 * 00:00. Unlike change, week and month steps keep the current weekday or day of month instead
	 * of aligning to the period start.
	 */
	public void back()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(this.getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (this.getCbStep().getSelectedIndex())
		{
			case 0:
				c.add(Calendar.DAY_OF_YEAR, -1);
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case 1:
				c.add(Calendar.WEEK_OF_YEAR, -1);
				tf = c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case 2:
				c.add(Calendar.MONTH, -1);
				tf = c.getTime();
				c.add(Calendar.MONTH, 1);
				tt = c.getTime();
				break;
			case 3:
				c.add(Calendar.YEAR, -1);
				tf = c.getTime();
				c.add(Calendar.YEAR, 1);
				tt = c.getTime();
				break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();

	}

	/**
	 * The new range starts one step after the start date's midnight and runs one more step. With
	 * step month and a start on the 1st, it covers the 1st of next month to the 1st of the month
	 * after.
	 */
	public void next()
	{
		Calendar c = Calendar.getInstance();
		c.setTime(this.getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (this.getCbStep().getSelectedIndex())
		{
			case 0:
				c.add(Calendar.DAY_OF_YEAR, 1);
				tf = c.getTime();
				c.add(Calendar.DAY_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case 1:
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tf = c.getTime();
				c.add(Calendar.WEEK_OF_YEAR, 1);
				tt = c.getTime();
				break;
			case 2:
				c.add(Calendar.MONTH, 1);
				tf = c.getTime();
				c.add(Calendar.MONTH, 1);
				tt = c.getTime();
				break;
			case 3:
				c.add(Calendar.YEAR, 1);
				tf = c.getTime();
				c.add(Calendar.YEAR, 1);
				tt = c.getTime();
				break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * Picker action events queue reload through invokeLater, so it runs after the current event
	 * has been handled and the picker holds its new date.
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				reload();

			}
		});
	}

	/**
	 * Only SELECTED events load a channel; the DESELECTED event that a switch also fires is
	 * ignored, so each switch loads once.
	 */
	protected SelectChannel getSelectChannel()
	{
		if (selectChannel == null)
		{
			selectChannel = new SelectChannel(device);
			selectChannel.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent arg0)
				{
					if (arg0.getStateChange() == ItemEvent.SELECTED)
					{
						loadChannel();
					}
				}
			});
			selectChannel.setBounds(10, 59, 570, 20);
		}
		return selectChannel;
	}

	/**
	 * A null selection still clears the channel field but leaves the panel on the previous
	 * channel.
	 */
	public void loadChannel()
	{
		channel = selectChannel.getChannel();
		if (channel != null)
		{
			checkDataPanel1.setChannel(channel);
		}
	}

	public Channel getChannel()
	{
		return channel;
	}

	/**
	 * Test start-up: opens the dialog for channel 1 of a fixed device from TestFactory, covering
	 * the 1st of the current month at the current time of day up to now.
	 */
	public static void main(String[] args)
	{
		try
		{
			Device device = TestFactory.getFactory().findDevice("13446025");
			Channel channel = device.getChannel(1);
			Calendar c = Calendar.getInstance();
			long till = c.getTimeInMillis();
			c.set(Calendar.DAY_OF_MONTH, 1);
			long from = c.getTimeInMillis();
			CheckDataDialog f = new CheckDataDialog((JFrame) null, channel, from, till);
			f.setBounds(100, 50, 1000, 700);
			f.setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void selectTime(long time)
	{
		checkDataPanel1.selectTime(time);
	}

	/**
	 * The key passed to HelpIcon selects this dialog's help; the icon is created once and placed
	 * at the right of the top panel.
	 */
	protected HelpIcon getHelpIcon()
	{
		if (helpIcon == null)
		{
			helpIcon = new HelpIcon(factory, this, "checkdatadialog");
			helpIcon.setText("");
			helpIcon.setBounds(811, 9, 32, 32);
		}
		return helpIcon;
	}

	public CheckDataListener getCheckDataListener()
	{
		return checkDataListener;
	}

	public void setCheckDataListener(CheckDataListener checkDataListener)
	{
		this.checkDataListener = checkDataListener;
	}
	
	/**
	 * Called after each reload that succeeds and after each completed delete; it does nothing when
	 * no listener is set.
	 */
	public void notifyListener()
	{
		if(checkDataListener != null) checkDataListener.checkDataChanged();
	}
}
