/*
 * Shows and edits a device location's channel data over a chosen time range in a dialog. Each
 * constructor builds the menu and a top panel, then loads the selected channel into a
 * CheckDeviceLocationPanel, which does the table work. The top panel holds From/Till pickers, a
 * step combo with back and next buttons, action buttons and a channel selector. Changing the range
 * through the pickers, the step combo or back/next ends in reload(), which asks the panel to
 * revalidate its table; reload() does nothing while isInit is still true. Menu entries open tool
 * dialogs for the current channel and range, and four of them reload when they return.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.AddValue.AddValueFrame;
import frontoffice.Gui.CheckData.ChannelGap.ChannelGapDialog;
import frontoffice.Gui.CheckData.ChannelRow;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.CheckData.FillPrognose.FillPrognoseFrame;
import frontoffice.Gui.CheckData.RawData.RawDataFrame;
import frontoffice.Gui.CheckData.SetValue.SetValueDialog;
import frontoffice.Gui.CheckData.ZeroValue.ZeroValueFrame;
import frontoffice.Gui.CheckDeviceLocation.FillData.FillDataFrame;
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

/**
 * Passes itself as owner to the tool dialogs it opens and listens to the two date pickers' action
 * events itself.
 */
public class CheckDeviceLocationDialog extends DataBasicDialog implements ActionListener {

	private JMenuItem beendenMenuItem;
	private JMenuItem korrekturtypSetzenMenuItem;
	private JMenuItem fillGapMenuItem;
	private JMenuItem fillChannelGapMenuItem;
	private JMenuItem checkDoubleMenuItem;
	private JMenuItem checkZeroPrognoseItem;
	private JMenu optionenMenu;
	private JMenuBar menuBar;
	private JButton loeschenButton;
	private JButton speichernButton;
	private JButton beendenButton;
	private JButton aktuallisierenButton;

	private static final long serialVersionUID = 5203448357908417192L;

	/**
	 * Shared by all instances; every label, menu text and step name except the "Wert setzen" item
	 * is read from this bundle.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	protected DBFactory factory = null;
	/**
	 * Created in each constructor before jbInit, because jbInit adds it to the content pane and
	 * the panel's constructor receives this dialog.
	 */
	CheckDeviceLocationPanel checkDataPanel1 = null;
	JLabel jLabel1 = new JLabel();
	JXDateTimePicker jTFrom = null;
	JLabel jLabel2 = new JLabel();
	JXDateTimePicker jTTill = null;
	DeviceLocation deviceLocation = null;
	/**
	 * Last channel read from the selector by loadChannel; it becomes null when the selector
	 * reports none, while the panel keeps the channel it was given before.
	 */
	Channel channel = null;
	private JPanel panel;
	private JButton jBNext;
	private JComboBox cbStep;

	public DeviceLocation getDeviceLocation() {
		return deviceLocation;
	}

	private JButton jBBack;

	/**
	 * Range in epoch milliseconds applied by initFromTill; both stay 0 with the single-argument
	 * constructor, which never calls initFromTill.
	 */
	long from = 0;
	long till = 0;
	/**
	 * Stays true until jbInit returns, so reloads fired by listeners during construction are
	 * skipped.
	 */
	boolean isInit = true;
	private SelectChannel selectChannel;

	/**
	 * Has no owner, stays on top of other windows, and loads the channel without applying a range,
	 * so the pickers keep the range set by initTime.
	 */
	public CheckDeviceLocationDialog(final DeviceLocation deviceLocation) {
		factory = deviceLocation.getDBFactory();
		this.deviceLocation = deviceLocation;
		checkDataPanel1 = new CheckDeviceLocationPanel(this);
		setAlwaysOnTop(true);
		try {
			jbInit();
			isInit = false;
			validate();
			// Runs after jbInit because the two buttons and the menu item are only created there;
			// users whose group is not ADMINISTRATOR cannot delete, save or use the raw-data
			// factor.
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR) {
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + deviceLocation.getName());
		// The channel load is handed to SwingStarter, so it happens after construction has
		// finished.
		SwingStarter.start(() -> {
			loadChannel();
		});
	}

	/**
	 * Variant owned by a JDialog that opens on a given range.
	 */
	public CheckDeviceLocationDialog(final JDialog frame, final DeviceLocation deviceLocation, final long from, final long till) {
		super(frame);
		this.from = from;
		this.till = till;
		factory = deviceLocation.getDBFactory();
		this.deviceLocation = deviceLocation;
		checkDataPanel1 = new CheckDeviceLocationPanel(this);
		try {
			jbInit();
			isInit = false;
			validate();
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR) {
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + deviceLocation.getName());
		SwingStarter.start(() -> {
			// The channel is loaded before the range is applied, so the reload in initFromTill
			// works on the selected channel.
			loadChannel();
			initFromTill();
		});
	}

	/**
	 * Same as the JDialog variant, but owned by a JFrame.
	 */
	public CheckDeviceLocationDialog(final JFrame frame, final DeviceLocation deviceLocation, final long from, final long till) {
		super(frame);
		this.from = from;
		this.till = till;
		factory = deviceLocation.getDBFactory();
		this.deviceLocation = deviceLocation;
		checkDataPanel1 = new CheckDeviceLocationPanel(this);
		try {
			jbInit();
			isInit = false;
			validate();
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.ADMINISTRATOR) {
				loeschenButton.setEnabled(false);
				speichernButton.setEnabled(false);
				miFactorRawData.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle(res.getString("kanaldaten") + " " + deviceLocation.getName());
		SwingStarter.start(() -> {
			loadChannel();
			initFromTill();
		});
	}

	/**
	 * Copies the stored from/till into the pickers and reloads; with the single-argument
	 * constructor both are 0, so the pickers would show the epoch start.
	 */
	public void initFromTill() {
		try {
			jTFrom.setDate(new Date(from));
			jTTill.setDate(new Date(till));
			reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reselects the stored channel in the selector, which can fire its item listener and so
	 * loadChannel, then reapplies the stored range.
	 */
	public void initChannel() {
		try {
			getSelectChannel().select(channel);
			initFromTill();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces both pickers with new instances on every call, so listeners added in getPanel only
	 * reach the instances that exist when getPanel runs.
	 */
	public void initTime() {
		long t = System.currentTimeMillis();

		final DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		invalidate();
		jTFrom = new JXDateTimePicker();
		jTFrom.setFormats(new DateFormat[] { format });
		// These bounds are overwritten by getPanel, which gives both pickers a width of 160.
		jTFrom.setBounds(52, 7, 163, 22);

		jTTill = new JXDateTimePicker();
		jTTill.setBounds(246, 8, 165, 22);
		jTTill.setFormats(new DateFormat[] { format });

		// From and Till start at FODate.getDay of the current time with offsets 0 and 1.
		jTFrom.setDate(new Date(FODate.getDay(t, 0)));
		jTTill.setDate(new Date(FODate.getDay(t, 1)));
		validate();
	}

	/**
	 * The item order fixes the indexes that change, back and next switch on: 0 day, 1 week, 2
	 * month, 3 year.
	 */
	protected void initCBStep() {
		// Adding the first item to an empty combo selects it and fires the item listener, so
		// change() runs here; this is why initTime must run before this method.
		getCbStep().addItem(res.getString("tag"));
		getCbStep().addItem(res.getString("woche"));
		getCbStep().addItem(res.getString("monat"));
		getCbStep().addItem(res.getString("jahr"));

	}

	public DBFactory getDBFactory() {
		return factory;
	}

	private void jbInit() throws Exception {
		initTime();
		initCBStep();
		// Creates fresh pickers, so the range set by change() during initCBStep is replaced by the
		// initTime range.
		initTime();
		getContentPane().add(checkDataPanel1);

		// Replacing the layout and re-adding the table panel with CENTER moves it into the
		// BorderLayout centre; the add above has no constraint.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getPanel(), BorderLayout.NORTH);
		getContentPane().add(checkDataPanel1, BorderLayout.CENTER);

		menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		optionenMenu = new JMenu();
		optionenMenu.setText(res.getString("optionen"));
		menuBar.add(optionenMenu);

		checkDoubleMenuItem = new JMenuItem();

		checkZeroPrognoseItem = new JMenuItem();
		checkZeroPrognoseItem.setText(res.getString("fill_zero_with_prognose"));
		checkZeroPrognoseItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				openFillPrognoseFrame();
			}
		});
		optionenMenu.add(checkZeroPrognoseItem);

		beendenMenuItem = new JMenuItem();
		beendenMenuItem.addActionListener(new BeendenMenuItemActionListener());

		final JMenuItem mntmCorrectZero = new JMenuItem(res.getString("0_werte_korrigieren")); //$NON-NLS-1$
		mntmCorrectZero.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				zeroChannelValue();
			}
		});
		optionenMenu.add(mntmCorrectZero);

		// Kept in a field so the constructors can disable it for non-administrators.
		miFactorRawData = new JMenuItem(res.getString("faktor_rohdaten"));
		miFactorRawData.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Only this item runs its action through SwingStarter; the others run directly on
				// the event thread.
				SwingStarter.start(() -> {
					calcRawData();
				});
			}
		});
		optionenMenu.add(miFactorRawData);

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

		optionenMenu.add(fillGapMenuItem);
		optionenMenu.add(fillChannelGapMenuItem);

		final JMenuItem mntmWertAddieren = new JMenuItem(res.getString("wert_addieren")); 
		mntmWertAddieren.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				addChannelValue();
			}
		});
		optionenMenu.add(mntmWertAddieren);

		miSetValue = new JMenuItem("Wert setzen");
		miSetValue.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openSetValueDialog();
			}
		});
		optionenMenu.add(miSetValue);

		beendenMenuItem.setText(res.getString("beenden"));
		optionenMenu.add(beendenMenuItem);
	}

	public Date getFrom() {
		return jTFrom.getDate();
	}

	public Date getTill() {
		return jTTill.getDate();
	}

	/**
	 * Reloads after saving so the table shows what was stored.
	 */
	void save() {
		checkDataPanel1.save();
		reload();
	}

	@Override
	public void dispose() {
		// The panel's checkSave runs before super.dispose, while the dialog and its table still
		// exist.
		checkDataPanel1.checkSave();
		super.dispose();
	}

	void jTFrom_keyReleased(final KeyEvent e) {
		// Enter in a picker reloads; other keys do nothing.
		if (e.getKeyChar() == '\n') {
			reload();
		}
	}

	void jTTill_keyReleased(final KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			reload();
		}
	}

	void jBReload_actionPerformed(final ActionEvent e) {
		reload();
	}

	@Override
	public void reload() {
		// Listeners can fire while jbInit builds the pickers and combo; without this guard the
		// panel would be asked to validate before construction is done.
		if (isInit) {
			return;
		}
		// Any exception from the panel is only printed, and the finally block restores the normal
		// cursor either way.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			checkDataPanel1.validateTable();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * This method initializes jBBack
	 * 
	 * @return javax.swing.JButton
	 */
	protected JButton getJBBack() {
		// Lazily created on first use; the absolute bounds only apply because getPanel uses a null
		// layout.
		if (jBBack == null) {
			jBBack = new JButton();
			jBBack.setBounds(218, 33, 49, 19);
			jBBack.addActionListener(new JBBackActionListener());
			jBBack.setText("<<");
		}
		return jBBack;
	}

	/**
	 * This method initializes cbStep
	 * 
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getCbStep() {
		if (cbStep == null) {
			cbStep = new JComboBox();
			cbStep.setBounds(268, 32, 89, 20);
			cbStep.addItemListener(new CbStepItemListener());
			cbStep.setActionCommand("cbStep");
		}
		return cbStep;
	}

	/**
	 * Each new selection fires a DESELECTED and a SELECTED event, so change() runs twice; the
	 * second run starts from the already aligned From and gives the same range.
	 */
	private class CbStepItemListener implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent e) {
			change();
		}
	}

	/**
	 * This method initializes jBNext
	 * 
	 * @return javax.swing.JButton
	 */
	protected JButton getJBNext() {
		if (jBNext == null) {
			jBNext = new JButton();
			jBNext.setBounds(357, 33, 49, 19);
			jBNext.addActionListener(new JBNextActionListener());
			jBNext.setText(">>");
		}
		return jBNext;
	}

	private class JBNextActionListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			next();
		}
	}

	private class JBBackActionListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			back();
		}
	}

	private class AktuallisierenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			reload();
		}
	}

	private class LoeschenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			delete();
		}
	}

	private class SpeichernButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			save();
		}
	}

	private class BeendenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			dispose();
		}
	}

	private class KorrekturtypSetzenMenuItemActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			changeCorrectedType();
		}
	}

	private class fillGapMenuItemActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fillGap();
		}
	}

	private class fillChannelGapMenuItemActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			fillChannelGap();
		}
	}

	private class BeendenMenuItemActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent arg0) {
			dispose();
		}
	}

	@Override
	public ArrayList<ChannelRow> selectedRows() {
		return checkDataPanel1.selectedRows();
	}

	/**
	 * The dialog is modal, so setVisible blocks until it closes and reload then shows its changes.
	 */
	private void changeCorrectedType() {
		final CorrectedTypeDialog dialog = new CorrectedTypeDialog(this);
		dialog.setModal(true);

		dialog.setBounds(getX() + 50, getY() + 20, 400, 400);

		dialog.setVisible(true);
		reload();
	}

	private void openSetValueDialog() {
		final SetValueDialog dialog = new SetValueDialog(this);
		dialog.setModal(true);

		dialog.setBounds(getX() + 50, getY() + 20, 320, 230);

		dialog.setVisible(true);
		reload();
	}

	/**
	 * Unlike the two dialogs above, this method sets no modality, so reload runs as soon as
	 * setVisible returns; the frame also gets this dialog through setCheckDataFrame.
	 */
	private void fillGap() {
		final FillDataFrame dialog = new FillDataFrame(deviceLocation, getFrom().getTime(), getTill().getTime());
		dialog.setTitle(DateTool.getTimeString(this.getFrom()) + " " + DateTool.getTimeString(this.getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 600, 500);
		dialog.setCheckDataFrame(this);
		dialog.setVisible(true);
		reload();
	}

	private void fillChannelGap() {
		// Uses the panel's current channel rather than the channel field, which can differ when
		// the selector reported none.
		final Channel channel = checkDataPanel1.getChannel();

		final ChannelGapDialog dialog = new ChannelGapDialog(this, getFrom().getTime(), getTill().getTime(), channel);
		dialog.setTitle(DateTool.getTimeString(this.getFrom()) + " " + DateTool.getTimeString(this.getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 600, 600);
		dialog.setVisible(true);
		reload();
	}

	/**
	 * Opens the dialog to add a value to the current channel.
	 */
	public void addChannelValue() {
		// Passes the current range in milliseconds; no reload follows here.
		final Channel channel = checkDataPanel1.getChannel();
		final AddValueFrame dialog = new AddValueFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);

	}

	public void calcRawData() {
		final Channel channel = checkDataPanel1.getChannel();
		final RawDataFrame dialog = new RawDataFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}

	public void zeroChannelValue() {
		final Channel channel = checkDataPanel1.getChannel();
		final ZeroValueFrame dialog = new ZeroValueFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);
	}

	private void openFillPrognoseFrame() {
		final Channel channel = checkDataPanel1.getChannel();
		final FillPrognoseFrame dialog = new FillPrognoseFrame(this, channel, getFrom().getTime(), getTill().getTime());
		dialog.setTitle(DateTool.getTimeString(this.getFrom()) + " " + DateTool.getTimeString(this.getTill()));
		dialog.setBounds(getX() + 50, getY() + 20, 550, 500);
		dialog.setVisible(true);

	}

	/**
	 * Only acts after the user confirms; after the panel deletes, the device of the panel's
	 * channel recalculates its last data, and no reload follows here.
	 */
	public void delete() {
		final Rectangle rec = Main.getDefaultBounds(460, 150);
		final YesNoDialog dialog = YesNoDialog.creatYesNoDialog(this, rec, res.getString("entfernen"), res.getString("daten_wirklich_loeschen"));
		if (dialog.isYes()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			try {
				checkDataPanel1.delete();
				checkDataPanel1.getChannel().getDevice().reCalcLastData();
			} catch (final Exception ex) {
				ex.printStackTrace();
			} finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Aligns the range to the whole step that contains From; with From 14.03 10:30 and Month
	 * selected, From becomes 01.03 00:00 and Till 01.04 00:00. Till's old value is ignored.
	 */
	public void change() {
		final Calendar c = Calendar.getInstance();
		c.setTime(getFrom());
		Date tf = null;
		Date tt = null;
		// Moves From to midnight of its day before any step is applied.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);

		switch (getCbStep().getSelectedIndex()) {
		case 0: // TAG
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1: // Woche
			// Setting DAY_OF_WEEK moves within the Calendar's current week, which starts on
			// DBTool.getWeekStart(), so the result never falls after the From date.
			c.setFirstDayOfWeek(DBTool.getWeekStart());
			c.set(Calendar.DAY_OF_WEEK, DBTool.getWeekStart());
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 2: // MONAT
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		// With From 14.03, Year gives 01.01 00:00 to 01.01 00:00 of the next year.
		case 3: // JAHR
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		// With no selection (index -1), both pickers receive null.
		default:

			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * This method initializes panel
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getPanel() {
		// Uses a null layout, so every child is placed by its bounds; it reads jTFrom and jTTill,
		// so initTime must have run first.
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(450, 90));
			panel.setLayout(null);
			jLabel1.setText(res.getString("von_"));
			jLabel1.setBounds(10, 9, 30, 14);
			panel.add(jLabel1);
			jTFrom.setBounds(52, 7, 160, 22);
			panel.add(jTFrom);
			// The key adapters route Enter to jTFrom_keyReleased and jTTill_keyReleased, which
			// reload.
			jTFrom.addKeyListener(new CheckDataFrame_jTFrom_keyAdapter(this));
			// Picker action events reach actionPerformed below.
			jTFrom.addActionListener(this);
			jLabel2.setText(res.getString("bis_"));
			jLabel2.setBounds(225, 10, 24, 14);
			panel.add(jLabel2);
			jTTill.setBounds(246, 8, 160, 22);
			jTTill.addActionListener(this);
			panel.add(jTTill);
			jTTill.addKeyListener(new CheckDataFrame_jTTill_keyAdapter(this));
			panel.add(getJBBack());
			panel.add(getCbStep());
			panel.add(getJBNext());

			aktuallisierenButton = ButtonFactory.getButton(ButtonFactory.RELOAD);
			aktuallisierenButton.addActionListener(new AktuallisierenButtonActionListener());
			aktuallisierenButton.setText(res.getString("aktualisieren"));
			aktuallisierenButton.setBounds(448, 9, 132, 18);
			panel.add(aktuallisierenButton);

			beendenButton = ButtonFactory.getButton(ButtonFactory.END);
			beendenButton.addActionListener(new BeendenButtonActionListener());
			beendenButton.setText(res.getString("beenden"));
			beendenButton.setBounds(586, 33, 130, 18);
			panel.add(beendenButton);

			speichernButton = ButtonFactory.getButton(ButtonFactory.SAVE);
			speichernButton.addActionListener(new SpeichernButtonActionListener());
			speichernButton.setText(res.getString("speichern"));
			speichernButton.setBounds(586, 9, 130, 18);
			panel.add(speichernButton);

			loeschenButton = ButtonFactory.getButton(ButtonFactory.DELETE);
			loeschenButton.addActionListener(new LoeschenButtonActionListener());
			loeschenButton.setText(res.getString("loeschen"));
			loeschenButton.setBounds(448, 33, 132, 18);
			panel.add(loeschenButton);
			// The channel selector spans the third row, below the date row and the step row.
			panel.add(getSelectChannel());
			panel.add(getHelpIcon());
		}
		return panel;
	}

	/**
	 * Steps back one unit from From's midnight, without aligning to week, month or year starts;
	 * with From 14.03 10:30 and Month selected, the range becomes 14.02 00:00 to 14.03 00:00.
	 */
	public void back() {
		final Calendar c = Calendar.getInstance();
		c.setTime(getFrom());
		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (getCbStep().getSelectedIndex()) {
		case 0: // TAG
			c.add(Calendar.DAY_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1: // Woche
			// Week steps add whole weeks to From's day and do not snap to DBTool.getWeekStart() as
			// change() does.
			c.add(Calendar.WEEK_OF_YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 2: // MONAT
			c.add(Calendar.MONTH, -1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3: // JAHR
			c.add(Calendar.YEAR, -1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		default:
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	/**
	 * Moves one unit forward from From's midnight and spans one unit; with From 14.03 10:30 and
	 * Day selected, the range becomes 15.03 00:00 to 16.03 00:00. Till's old value is ignored here
	 * too.
	 */
	public void next() {
		final Calendar c = Calendar.getInstance();
		c.setTime(getFrom());

		Date tf = null;
		Date tt = null;
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		switch (getCbStep().getSelectedIndex()) {
		case 0: // TAG
			c.add(Calendar.DAY_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.DAY_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 1: // Woche
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.WEEK_OF_YEAR, 1);
			tt = c.getTime();
			break;
		case 2: // MONAT
			c.add(Calendar.MONTH, 1);
			tf = c.getTime();
			c.add(Calendar.MONTH, 1);
			tt = c.getTime();
			break;
		case 3: // JAHR
			c.add(Calendar.YEAR, 1);
			tf = c.getTime();
			c.add(Calendar.YEAR, 1);
			tt = c.getTime();
			break;
		default:
			break;
		}
		jTFrom.setDate(tf);
		jTTill.setDate(tt);
		reload();
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// Reloading is queued on the event thread instead of running inside the picker's event.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				reload();
			}
		});
	}

	/**
	 * This method initializes selectChannel
	 * 
	 * @return SelectChannel
	 */
	protected SelectChannel getSelectChannel() {
		// Created on first use; loadChannel reads the field directly, so it relies on getPanel
		// having created the selector.
		if (selectChannel == null) {
			selectChannel = new SelectChannel(deviceLocation);
			selectChannel.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(final java.awt.event.ItemEvent e) {
					// Loads only on SELECTED, so one selection change loads the channel once and
					// not also for the deselected item.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						loadChannel();
					}
				}
			});
			selectChannel.setBounds(10, 59, 705, 22);
		}
		return selectChannel;
	}

	public void loadChannel() {
		// When the selector returns null, the panel keeps its previous channel and only this field
		// is cleared.
		channel = selectChannel.getChannel();
		if (channel != null) {
			checkDataPanel1.setChannel(channel);
		}
	}

	@Override
	public Channel getChannel() {
		return channel;
	}

	/**
	 * Stand-alone start against the TestFactory database, with a range from the first of the
	 * current month at the current time of day until now.
	 */
	public static void main(final String[] args) {
		try {
			final Device device = TestFactory.getFactory().findDevice("13446025");
			device.getChannel(1);
			final Calendar c = Calendar.getInstance();
			final long till = c.getTimeInMillis();
			c.set(Calendar.DAY_OF_MONTH, 1);
			final long from = c.getTimeInMillis();
			// The cast picks the JFrame constructor overload for a null owner.
			final CheckDeviceLocationDialog f = new CheckDeviceLocationDialog((JFrame) null, device.getDeviceLocation(), from, till);
			f.setBounds(100, 50, 1000, 700);
			f.setVisible(true);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the time to the panel's selectTime.
	 */
	public void selectTime(final long time) {
		checkDataPanel1.selectTime(time);
	}

	protected JMenuItem miFactorRawData;
	protected JMenuItem miSetValue;
	private HelpIcon helpIcon;

	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			// Created on first use and placed at the right end of the first row; its help key is
			// "checkdatadialog".
			helpIcon = new HelpIcon(factory, this, "checkdatadialog");
			helpIcon.setText("");
			helpIcon.setBounds(811, 9, 32, 32);
		}
		return helpIcon;
	}
}
