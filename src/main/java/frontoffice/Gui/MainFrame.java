/*
 * Builds the application's main window: a menu bar whose items open dialogs and frames or swap the
 * central work panel, with a status bar beneath that panel. The full constructor connects a
 * database watchdog and an F5 key dispatcher, builds the menus and loads per-computer settings. It
 * then applies licence limits and role-based visibility, and hides menu entries named in the
 * group's and user's menu rights through a table of numeric menu IDs. initFrame later restores the
 * panel code saved as LASTPANEL, and close saves the window bounds and that code again before
 * exiting. Work panels are swapped through setWorkPanel; several are cached in fields and rebuilt
 * when timeToReload reports a stale or forced reload, while currentPanel remembers the shown panel
 * so F5 and a new connection can bring it back.
 */
package frontoffice.Gui;

import frontoffice.CPU.CPUDialog;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.IFWatchDog;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Loader;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.NameRight;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Database.View.ViewFrame;
import frontoffice.Database.WatchDog;
import frontoffice.Gui.AddressBook.AddressMainPanel;
import frontoffice.Gui.Agreement.ContractPanel;
import frontoffice.Gui.Agreement.TariffPanel;
import frontoffice.Gui.Analysis.AnalysisChart.AnalysisFrame;
import frontoffice.Gui.Clearing.ClearingPanel;
import frontoffice.Gui.Clearing.Copy.CopyClearingFrame;
import frontoffice.Gui.Common.FOCalendarFrame;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Common.Template.TemplateFrame;
import frontoffice.Gui.Communication.ChangeTime.ChangeTimeFrame;
import frontoffice.Gui.Communication.Clearing.ClearingFrame;
import frontoffice.Gui.Communication.Computer.ComputerDialog;
import frontoffice.Gui.Communication.Copy.CopyDeviceFrame;
import frontoffice.Gui.Communication.DeviceTreeMainPanel;
import frontoffice.Gui.Communication.JDBC.JDBCConnectorDialog;
import frontoffice.Gui.Communication.Search.DeviceSearchPanel;
import frontoffice.Gui.Communication.SearchChannel.ChannelSearchPanel;
import frontoffice.Gui.DBAudit.Watch.DBWatchDialog;
import frontoffice.Gui.DataExport.DeviceExportDialog;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.Generator.GeneratorDialog;
import frontoffice.Gui.GradTag.GradTagPanel;
import frontoffice.Gui.History.HistoryDialog;
import frontoffice.Gui.ImportJob.ImportJobPanel;
import frontoffice.Gui.MQTT.MQTTDialog;
import frontoffice.Gui.Measure.DelMeasureCache;
import frontoffice.Gui.Measure.Envida.MPExcelDialog;
import frontoffice.Gui.Measure.MeasurePanel;
import frontoffice.Gui.Measure.MeasureType.MeasureTypeDialog;
import frontoffice.Gui.Measure.Medium.MediumDialog;
import frontoffice.Gui.Measure.Price.PriceDialog;
import frontoffice.Gui.Meter.MeterPanel;
import frontoffice.Gui.Meter.MeterTable.MeterTablePanel;
import frontoffice.Gui.Monitoring.MonitoringPanel;
import frontoffice.Gui.MultiChart.MultiChartFrame;
import frontoffice.Gui.MultiTable.MultiTableFrame;
import frontoffice.Gui.Plugin.PluginDialog;
import frontoffice.Gui.Plugin.PluginManager;
import frontoffice.Gui.QR.QRCodePanel;
import frontoffice.Gui.Reporting.ReportPanel;
import frontoffice.Gui.Saris.SarisDialog;
import frontoffice.Gui.Security.FOFunction.FOFunctionDialog;
import frontoffice.Gui.Security.WebSession.WebSessionDialog;
import frontoffice.Gui.Service.Event.EventDialog;
import frontoffice.Gui.Service.JobState.JobStateDialog;
import frontoffice.Gui.Service.MPCacheLog.MPCacheLogDialog;
import frontoffice.Gui.Service.MQTTLog.MQTTLogDialog;
import frontoffice.Gui.Service.MailLog.MailLogDialog;
import frontoffice.Gui.Service.Message.MessageDialog;
import frontoffice.Gui.Service.ServiceFrame;
import frontoffice.Gui.Structure.Ratio.RatioDialog;
import frontoffice.Gui.Structure.Search.StructureSearchPanel;
import frontoffice.Gui.Structure.SearchFunction.SearchFunctionPanel;
import frontoffice.Gui.Structure.SearchSource.StructureSourceSearchPanel;
import frontoffice.Gui.Structure.StructurePanel;
import frontoffice.Gui.System.EMailDialog;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.System.LayoutDialog;
import frontoffice.Gui.System.LicenceDialog;
import frontoffice.Gui.System.StoreParaDialog;
import frontoffice.Gui.System.SysParaDialog;
import frontoffice.Gui.System.SystemPasswordDialog;
import frontoffice.Gui.System.UserPasswordDialog;
import frontoffice.Gui.Test.CheckChannelData.CheckChannelDataFrame;
import frontoffice.Gui.Test.CheckChannelNr.CheckChannelNrFrame;
import frontoffice.Gui.Test.CheckDataSet.CheckDataSetFrame;
import frontoffice.Gui.Test.FileDate.FileDateDialog;
import frontoffice.Gui.Test.Forecast.ForecastFrame;
import frontoffice.Gui.Test.MailTest.MailTest;
import frontoffice.Gui.Test.MeasureSpeed.MeasureSpeedFrame;
import frontoffice.Gui.Test.Performance.PerformanceFrame;
import frontoffice.Gui.Test.TestDataFrame;
import frontoffice.Gui.Test.User.UserListFrame;
import frontoffice.Gui.Update.CheckServerVersion;
import frontoffice.Gui.User.UserViewFrame;
import frontoffice.Main;
import frontoffice.Util.Check;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Both constructors store the new instance in the static defaultMainFrame, so getDefault returns
 * the latest MainFrame whose constructor reached that assignment. f5Pressed serves the F5Listener
 * role and eventDispatched the AWTEventListener role; only startAWTDebug registers the latter.
 */
public class MainFrame extends MyJFrame implements IFWatchDog, AWTEventListener, F5Listener {
	private static final long serialVersionUID = 5428882177860354367L;
	/**
	 * Menu texts come from this bundle. ResourceBundle.getString throws MissingResourceException
	 * for an absent key, and because many field initialisers below call it, an absent key makes
	 * construction fail before the constructor body runs.
	 */
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Res");
	/**
	 * Panel codes kept in currentPanel and written as LASTPANEL by saveSize; initFrame turns a
	 * saved code back into a panel, so renumbering a code makes an earlier saved value open a
	 * different panel. Codes without a case in the switches of initFrame, newFactoryCreated and
	 * f5Pressed fall through to the device tree panel.
	 */
	public static final int DEVICESEARCH_PANEL = 1;
	public static final int METER_PANEL = 2;
	public static final int ADDRESS_PANEL = 3;
	public static final int MEASURE_PANEL = 4;
	public static final int CLEARING_PANEL = 5;
	public static final int CONTRACT_PANEL = 6;
	public static final int TARIFF_PANEL = 7;
	public static final int REPORT_PANEL = 8;
	public static final int DEVICE_TREE_PANEL = 9;
	public static final int MONITORING_PANEL = 10;
	public static final int STRUCTURE_PANEL = 11;
	public static final int CHANNELSEARCH_PANEL = 12;
	public static final int IMPORTJOB_PANEL = 13;
	public static final int METERSEARCH_PANEL = 14;
	public static final int SEARCH_FUNCTION_PANEL = 15;
	public static final int STRUCTURE_SEARCH_PANEL = 16;
	public static final int STRUCTURE_SOURCE_SEARCH_PANEL = 17;
	public static final int QRCODE_PANEL = 18;
	/**
	 * Connection and user context for the database work done here; replaced by showConnectDialog
	 * and newFactoryCreated, and set to null by jMIConnect_actionPerformed while the connect
	 * dialog is shown.
	 */
	DBFactory factory = null;
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	/**
	 * Panel currently placed in the centre of jPanel1; setRealWorkPanel swaps it, and openInFrame
	 * and closeOpenFrame decide by its runtime class.
	 */
	JPanel jWorkPanel = new JPanel();
	/**
	 * Sits below the work panel; a click on it opens a second copy of the current panel in its own
	 * window via openInFrame.
	 */
	StatusPanel jStatusPanel = new StatusPanel(this);
	Loader loader = null;
	/**
	 * Settings stored for this computer and this class, read and written under keys such as
	 * LASTPANEL, DEVICE_WINDOW and the MAINFRAME_ bounds; it stays null when the no-argument
	 * constructor is used.
	 */
	InitPara initPara = null;
	/**
	 * Channel limit from the licence. checkLicence turns a licence value of 0 into
	 * Integer.MAX_VALUE, so a limit of 0 means unlimited rather than none allowed.
	 */
	int maxChannelCount = 0;
	/**
	 * Starts as 1, the device search code. Only the changeTo methods that assign it change it, so
	 * opening the import job or GradTagPanel leaves the previous code in place, and that is what
	 * saveSize stores.
	 */
	int currentPanel = 1;
	/**
	 * Timestamp of the last action event handled by the methods that check it; an event whose
	 * getWhen equals this value is ignored, so a second delivery of the same event opens nothing
	 * more. The field is shared, so two different items firing with the same timestamp also
	 * suppress each other.
	 */
	long lastWhen = 0;
	static MainFrame defaultMainFrame = null;
	/**
	 * One WatchDog per fully constructed frame is kept here statically; the constructor registers
	 * this frame as its listener before starting it.
	 */
	static WatchDog watchDog = null;
	/**
	 * Set on every panel swap in setRealWorkPanel. timeToReload measures age from this single
	 * time, so any swap restarts the clock for all cached panels, not just for the one shown.
	 */
	long changeWorkPanelTime = 0;
	/**
	 * Cached panels: the matching changeTo methods reuse these instances until timeToReload asks
	 * for new ones, and newFactoryCreated clears some of them.
	 */
	DeviceTreeMainPanel deviceTreeMainPanel = null;
	StructurePanel structurePanel = null;
	QRCodePanel qrCodePanel = null;
	StructureSearchPanel structureSearchPanel = null;
	StructureSourceSearchPanel structureSourceSearchPanel = null;
	MeasurePanel measurePanel = null;
	ClearingPanel clearingPanel = null;
	MyKeyboardManager myKeyboardManager = null;
	MeterTablePanel meterTablePanel = null;
	ContainerHandler handler = null;
	SearchFunctionPanel searchFunctionPanel = null;
	/**
	 * Top-level menu entries with their numeric IDs and children, filled by initMenuIDRel and read
	 * by checkMenueRights; the IDs are what menu rights refer to.
	 */
	ArrayList<MenueIDRel> menuIDRelList = new ArrayList<MenueIDRel>();
	/**
	 * Starts true. checkLicence sets it false for a licence that has not expired and back to true
	 * when the licence reports demo mode, and initFrame appends DEMO to the title while it is set.
	 */
	boolean isDemo = true;
	/**
	 * Cleared by checkLicence once the licence expiry date has passed; initFrame then returns at
	 * once, so the no-licence panel stays in place.
	 */
	boolean licenceIsValid = true;
	JMenuBar jMenue = new JMenuBar();
	JMenu jMenuDatei = new JMenu();
	JMenuItem jMIVerbindung = new JMenuItem();
	JMenuItem jMIBeenden = new JMenuItem();
	JMenu jMenueStammDaten = new JMenu();
	JMenuItem jMIGeraeteSuche = new JMenuItem();
	JMenuItem jMIKanalSuche = new JMenuItem();
	/**
	 * Created lazily by their getters, which jbInit calls. initMenuIDRel registers these fields
	 * directly, so it must run after jbInit or it would register null components.
	 */
	JMenuItem jMIObjekte=null;;
	JMenuItem jMIObjektSearch=null;
	JMenuItem jMIObjektSourceSearch=null;
	JMenuItem jMIDeviceTreeMainFrame = new JMenuItem();
	JMenu jMenuAnzeige = new JMenu();
	JMenuItem jMIChart = new JMenuItem();
	JMenu jMenueOnline = new JMenu();
	JMenu jMenueVerwaltung = new JMenu();
	JMenuItem jMIBenutzer = new JMenuItem();
	/**
	 * Also created lazily by getters called from jbInit. The constructor's role checks use
	 * jMIComputer and jMIMedien as plain fields and rely on jbInit having created them.
	 */
	JMenuItem jMIMedien;
	JMenuItem jMIComputer;
	JMenuItem jMISystemPasswort;
	JMenuItem jMIAnalysen;
	JMenuItem jMIHoechstwerte;
	JMenuItem jMIBalkendiagramm;
	JMenuItem jMIKreisdiagramm;
	JMenuItem jMIPrognose;
	JMenuItem jMISpitzenlast;
	JMenuItem jMIKanalTemplate;
	JMenuItem jMISystem;
	JMenuItem jMIWindgrafik = null;
	JMenuItem jMIMessstellen = new JMenuItem();
	JMenuItem jMIAdressen = new JMenuItem();
	JMenuItem jMIKostenstellen = new JMenuItem();
	JMenuItem jMIZaehler = new JMenuItem();
	JMenu jMenueEinstellungen = new JMenu();
	JMenuItem jMIEMailkonto = new JMenuItem();
	JMenuItem jMISaris = new JMenuItem("Saris");
	JMenuItem jMIDatenspeicherung = new JMenuItem();
	JMenuItem jMITarife = new JMenuItem();
	JMenuItem jMIVertraege = new JMenuItem();
	JMenuItem jMIReport = new JMenuItem();
	JMenuItem jMIKalendar = new JMenuItem();
	JMenuItem jMIJob = new JMenuItem();
	JMenuItem jMIJDBC = new JMenuItem();
	JMenuItem jMIVerrechnungsListe = new JMenuItem();
	JMenuItem jMIMessorte = new JMenuItem();
	JMenuItem jMIUeberwachung = new JMenuItem();
	JMenuItem jMILizenz = new JMenuItem();
	JMenuItem jMIMessstellentabelle = new JMenuItem();
	JMenuItem jMIZeitKorrektur = new JMenuItem();
	JMenuItem jMIDeviceExport = new JMenuItem();
	private final JMenu jMenueFunktionen = new JMenu(res.getString("funktionen"));
	private final JMenu jMenueLogData = new JMenu(res.getString("logdaten"));
	private final JMenuItem jMIGeraetKopieren = new JMenuItem(res.getString("geraet_kopieren"));
	protected final JMenuItem jMIKennzahlen = new JMenuItem(res.getString("kennzahlen"));
	protected final JMenu jMenueBookmark = new JMenu(res.getString("bookmark"));
	protected final JMenuItem jMIHistory = new JMenuItem(res.getString("history"));
	protected final JMenuItem jMIImport = new JMenuItem(res.getString("import"));
	protected final JMenuItem miCheckDataSet = new JMenuItem(res.getString("check_dataset"));
	protected final JMenuItem miCheckChannelNr = new JMenuItem("Check ChannelNr");
	protected final JMenuItem miMailTest = new JMenuItem("MailTest");
	protected final JMenuItem miCheckChannelData = new JMenuItem("Check ChannelData");
	protected final JMenuItem jMITagesmaximalwerte = new JMenuItem(res.getString("tagesmaximalwerte"));
	protected final JMenuItem jMIMeasureType = new JMenuItem(res.getString("messtypen"));
	protected final JMenuItem miFOFunction = new JMenuItem(res.getString("funktion_freischalten"));
	protected final JMenuItem jMIGradTag = new JMenuItem(res.getString("gradtag"));
	protected final JMenuItem miViewTable = new JMenuItem(res.getString("tabellen"));
	protected final JMenuItem jMIWebSession = new JMenuItem(res.getString("websession"));
	protected final JMenuItem jMIZaehlerSuche = new JMenuItem(res.getString("zaehler_suche"));
	protected final JMenuItem jMIDistributionChart = new JMenuItem(res.getString("verteilung"));
	private final JMenuItem jMIPerformance = new JMenuItem(res.getString("performance"));
	private final JMenuItem jMIMultiChart = new JMenuItem(res.getString("multichart"));
	private final JMenuItem jMITabelle = new JMenuItem(res.getString("multitable"));
	private final JMenuItem jMIStreugrafik = new JMenuItem(res.getString("streugrafik"));
	private final JMenuItem jMIBaendergrafik = new JMenuItem(res.getString("band_chart"));
	private final JMenuItem jMIVergleichsgrafik = new JMenuItem(res.getString("vergleichs_chart"));
	private final JMenuItem jMIGeraeteDatenErzeugen = new JMenuItem(res.getString("geraetedaten_erzeugen"));
	protected final JMenuItem miUserPassword = new JMenuItem(res.getString("eigenes_passwort"));
	protected final JMenuItem miPlugin = new JMenuItem("Plugin");
	protected final JMenuItem miPriceMedium = new JMenuItem(res.getString("medium_preise"));
	protected final JMenuItem miCockpit = new JMenuItem("Web-Cockpit");
	protected final JMenuItem miFileDateDialog = new JMenuItem("FileDate");
	protected final JMenuItem miUserList = new JMenuItem("Benutzerliste");
	protected final JMenuItem miDelMeasureCache = new JMenuItem("Messstellencache löschen");
	protected final JMenuItem miMailLog = new JMenuItem("Gesendete Nachrichten");
	protected final JMenuItem miMessageLog = new JMenuItem("Empfangene Nachrichten");
	protected final JMenuItem miEventDialog = new JMenuItem("Ereignisse");
	protected final JMenuItem miCPULog = new JMenuItem("CPU-Log");
	protected final JMenuItem miDataGenerator = new JMenuItem("Datengenerator");
	protected final JMenuItem miLayout = new JMenuItem("Layout");
	protected final JMenuItem miMQTT = new JMenuItem("MQTT-Client");
	protected final JMenuItem miTestForecast = new JMenuItem("Forecast");
	protected final JMenuItem miTestCopyClearing = new JMenuItem("Kostenstellen kopieren");
	protected final JMenu mnService = new JMenu(res.getString("dienst"));
	protected final JMenuItem miStartService = new JMenuItem(res.getString("starten"));
	protected final JMenuItem miStopService = new JMenuItem(res.getString("stoppen"));
	protected final JMenuItem miDBWatch = new JMenuItem("Audit DB");
	protected final JMenuItem miSearchFunction = new JMenuItem("Funktionen Suche");
	/**
	 * Built on the first call to getJMenueTest, which jbInit makes when it adds the menu to the
	 * bar.
	 */
	private JMenu jMenueTest;

	/**
	 * Setup runs in three stages: services and listeners; then menus, settings, licence and role
	 * visibility; then the menu ID table, rights and the server version check. Each of the first
	 * two stages catches and prints its own exceptions, so a failure there leaves the frame built
	 * with whatever was set before it.
	 */
	public MainFrame(DBFactory factory) {
		try {
			// The container handler creates chart and user frames by code and is given each window
			// passed to open or openCenter.
			handler = ContainerHandler.getDefault(this, factory);
			Loader loader = Loader.getDefault();
			Image logo = loader.loadPngImage("logo");
			setIconImage(logo);
			jMenue.setOpaque(true);
			this.factory = factory;
			ErrorHandler.getInitDefault(this);
			// A new watchdog on the given factory; this frame is added as listener before start,
			// so it is registered by the time the watchdog's thread begins.
			watchDog = new WatchDog(factory);
			watchDog.addListener(this);
			watchDog.start();
			defaultMainFrame = this;
			myKeyboardManager = new MyKeyboardManager();
			// Registered with the current KeyboardFocusManager, the dispatcher sees key events for
			// the application's windows, and this frame receives F5 through f5Pressed.
			KeyboardFocusManager kbfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			kbfm.addKeyEventDispatcher(myKeyboardManager);
			myKeyboardManager.addF5Listener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// jbInit builds the whole menu bar and creates the lazily built items that the role
			// checks below use as plain fields.
			jbInit();
			jMIImport.setVisible(true);
			// The test menu is shown only when FODebug.show() returns true.
			if (FODebug.show()) {
				getJMenueTest().setVisible(true);
			} else {
				getJMenueTest().setVisible(false);
			}
			this.loader = Loader.getDefault();
			// Settings are looked up for the logged-in database user and this class name.
			initPara = InitPara.getInitParaForComputer(factory.getDBUser(), getClass().getName());
			// Licence limits are applied before the role-dependent visibility below.
			checkLicence();
			// group type 1: administrators
			if (factory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
				// These eight items are shown for that group and hidden in the else branch for any
				// other group; initFrame repeats a wider version of this check once a factory is
				// present.
				jMIZeitKorrektur.setVisible(true);
				getJMISystemPasswort().setVisible(true);
				jMIEMailkonto.setVisible(true);
				jMIComputer.setVisible(true);
				jMIDatenspeicherung.setVisible(true);
				jMIKalendar.setVisible(true);
				jMIImport.setVisible(true);
				jMIMedien.setVisible(true);
			} else {
				jMIZeitKorrektur.setVisible(false);
				getJMISystemPasswort().setVisible(false);
				jMIEMailkonto.setVisible(false);
				jMIComputer.setVisible(false);
				jMIDatenspeicherung.setVisible(false);
				jMIKalendar.setVisible(false);
				jMIImport.setVisible(false);
				jMIMedien.setVisible(false);
			}
			// A stored DEVICE_WINDOW of 1 restores the selected state of jMIMessorte, and close
			// writes that state back.
			jMIMessorte.setSelected(initPara.getInt("DEVICE_WINDOW") == 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (FODebug.show()) {
			jMenueOnline.setVisible(true);
		} else {
			jMenueOnline.setVisible(true);
		}
		// The menu ID table must exist before checkMenueRights, which only hides entries it finds
		// in that table.
		initMenuIDRel();
		checkMenueRights();
		// The server version check is started last, once the menus and status panel exist;
		// checkServerVersion is the method on this frame that puts an outdated-version error into
		// the status panel.
		CheckServerVersion serverCheck = new CheckServerVersion(this, factory);
		serverCheck.start();
	}

	/**
	 * Returns the list itself rather than a copy, so callers see and can change the same entries
	 * that checkMenueRights uses.
	 */
	public ArrayList<MenueIDRel> menuIDRels() {
		return menuIDRelList;
	}

	/**
	 * Builds only the menus: factory, initPara, handler, watchdog and keyboard dispatcher stay
	 * unset, so methods that use them throw or only print an error on a frame made this way.
	 */
	public MainFrame() {
		try {
			jbInit();
			defaultMainFrame = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static MainFrame getDefault() {
		return defaultMainFrame;
	}

	/**
	 * Delegates to the keyboard dispatcher created by the full constructor; without it the
	 * listener is not registered and only a debug line is printed.
	 */
	public void addF5Listener(F5Listener l) {
		if (myKeyboardManager != null)
			myKeyboardManager.addF5Listener(l);
		else
			FODebug.p("myKeyboardManager is null");
	}

	/**
	 * Replaces the work panel with a panel built from the licence check result.
	 */
	protected void changeToNoLicencePanel(LicenceCheck check) {
		setWorkPanel(new NoLicencePanel(check));
	}

	/**
	 * Applies the licence in one of two ways. If it has expired, most menus are disabled and the
	 * no-licence panel is shown; otherwise the licence flags decide which master-data items are
	 * visible and how many channels are allowed. The demo and light-version flags and the channel
	 * count are then checked in both cases.
	 */
	protected void checkLicence() {
//--------- Lizenz --------------------------------------------------
		File file = new File("\\web\\tomcat\\webapps\\Cockpit");
		// The cockpit item shows only when that fixed directory exists on this machine.
		miCockpit.setVisible(file.exists());
		LicenceCheck check = LicenceCheck.getDefault(factory);
		// A null expiry date means the licence never expires; otherwise it has expired once the
		// date lies before now. For example, an expiry one day ago gives a time below
		// currentTimeMillis.
		if (check.getValidTill() != null && check.getValidTill().getTime() < System.currentTimeMillis()) {
			licenceIsValid = false;
			if (check.getValidTill() != null) {
				FODebug.println("Licence not longer valid. [" + check.getValidTill().toString() + "]");
			}
			// Top-level menus are disabled here, but jMenuDatei is not, so connecting again, the
			// licence dialog and quitting stay reachable.
			jMenueStammDaten.setEnabled(false);
			jMenuAnzeige.setEnabled(false);
			jMenueOnline.setEnabled(false);
			jMenueVerwaltung.setEnabled(false);
			jMenueEinstellungen.setEnabled(false);
			jMenueFunktionen.setEnabled(false);
			jMenueBookmark.setEnabled(false);
			miQRCode.setVisible(false);
			// initFrame returns early while licenceIsValid is false, so this panel is not replaced
			// by the saved last panel.
			changeToNoLicencePanel(check);
		} else {
			isDemo = false;
			// Each master-data item follows its licence flag. jMIKostenstellen and jMITarife share
			// the clearing flag, while jMIVertraege and jMIReport are made visible in this branch.
			jMIAdressen.setVisible(check.addressActive());
			jMIMessstellen.setVisible(check.measureActive());
			jMIZaehler.setVisible(check.meterActive());
			jMIKostenstellen.setVisible(check.clearingActive());
			jMITarife.setVisible(check.clearingActive());
			jMIVertraege.setVisible(true);
			jMIReport.setVisible(true);
			miQRCode.setVisible(check.qrCodeActive());
			// For the licence variant this flag marks, the online menu is hidden and
			// jMIMessstellentabelle is shown; otherwise jMIMessstellentabelle is hidden.
			if (check.isEnvidatec()) {
				jMenueOnline.setVisible(false);
				jMIMessstellentabelle.setVisible(true);
			} else {
				jMIMessstellentabelle.setVisible(false);
			}
			// Example: a licence allowing 500 channels sets 500. A licence value of 0 becomes
			// Integer.MAX_VALUE, so the comparison below can never find too many channels.
			maxChannelCount = check.getChannelCount();
			if (maxChannelCount == 0) {
				maxChannelCount = Integer.MAX_VALUE;
			}
		} // Keine Demoversion
		// Checked after either branch, so a demo licence sets isDemo back to true even when it has
		// not expired. The DemoVersion thread gets the expiry time in milliseconds and is started
		// only once that time has passed.
		if (check.isDemo()) {
			isDemo = true;
			setTitle(getTitle() + "   " + "DEMO");
			if (check.getValidTill() != null && check.getValidTill().getTime() < System.currentTimeMillis()) {
				DemoVersion d = new DemoVersion(this, check.getValidTill().getTime());
				d.start();
			}
		}
		// miPriceMedium is hidden for any licence that is not the light version.
		if (!check.isLightVersion()) {
			miPriceMedium.setVisible(false);
		}
		try {
			// Example: 620 channels in the database against a licence limit of 500 starts a popup
			// showing [620 / 500]. In the expired branch maxChannelCount keeps its earlier value,
			// which is 0 on the first call, so any channel at all triggers the popup.
			int channelCount = Channel.getCount(factory);
			if (maxChannelCount < channelCount) {
				LicenceErrorPopUp d = new LicenceErrorPopUp(this,
						res.getString("die_maximale_anzahl_von_kanaelen_wurde_ueberschritten") + "\r\n" + " ["
								+ channelCount + " / " + maxChannelCount + "]" + "\r\n" + "Erweitern Sie Ihre Lizenz.");
				d.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores the last panel and, when a factory is present, sets menu visibility for the user's
	 * role, the title and the menu rights. jMIConnect_actionPerformed and newFactoryCreated call
	 * it; the constructor does not.
	 */
	public void initFrame() {
		if (!licenceIsValid) {
			return;
		}
		// The saved code becomes currentPanel straight away, and the chosen changeTo method then
		// overwrites it with its own code.
		currentPanel = initPara.getInt("LASTPANEL");
		switch (currentPanel) {
			case DEVICESEARCH_PANEL:
				changeToDeviceSearchPanel();
				break;
			case METER_PANEL:
				changeToMeterPanel();
				break;
			case ADDRESS_PANEL:
				changeToAddressMainPanel();
				break;
			case MEASURE_PANEL:
				changeToMeasurePanel();
				break;
			case CLEARING_PANEL:
				changeToClearingPanel();
				break;
			case CONTRACT_PANEL:
				changeToContractPanel();
				break;
			case TARIFF_PANEL:
				changeToTariffPanel();
				break;
			case DEVICE_TREE_PANEL:
				changeToDeviceTreeMainPanel();
				break;
			case STRUCTURE_PANEL:
				changeToStructurePanel();
				break;
			case METERSEARCH_PANEL:
				changeToMeterTablePanel();
				break;
			case STRUCTURE_SEARCH_PANEL:
				changeToStructureSearchPanel();
				break;
			case STRUCTURE_SOURCE_SEARCH_PANEL:
				changeToStructureSourceSearchPanel();
				break;
			// Codes without a case here, such as REPORT_PANEL (8), MONITORING_PANEL (10) or
			// SEARCH_FUNCTION_PANEL (15), open the device tree, whose setter then stores 9 in
			// currentPanel.
			default:
				changeToDeviceTreeMainPanel();
		}
		// With no factory, for example after the connect dialog returned none, role visibility,
		// the title and menu rights are skipped.
		if (factory != null) {
			try {
				// Three tiers. Administrators see all administration items; a main user keeps the
				// user-management item but loses the system settings items; any other user loses
				// both. The settings menu stays visible in all three.
				if (factory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
					jMIBenutzer.setVisible(true);
					jMenueEinstellungen.setVisible(true);
					getJMISystemPasswort().setVisible(true);
					jMIEMailkonto.setVisible(true);
					jMIComputer.setVisible(true);
					jMIDatenspeicherung.setVisible(true);
					jMIKalendar.setVisible(true);
					jMIImport.setVisible(true);
					jMIMedien.setVisible(true);
				} else if (factory.getDBUser().isMainUser()) {
					jMIBenutzer.setVisible(true);
					jMenueEinstellungen.setVisible(true);
					jMIDatenspeicherung.setVisible(false);
					jMIEMailkonto.setVisible(false);
					jMIKanalTemplate.setVisible(false);
					jMISystem.setVisible(false);
					miUserPassword.setVisible(true);
					jMISystemPasswort.setVisible(false);
					jMIZeitKorrektur.setVisible(false);
					jMIDeviceExport.setVisible(false);
					getJMISystemPasswort().setVisible(false);
					jMIEMailkonto.setVisible(false);
					jMIComputer.setVisible(false);
					jMIDatenspeicherung.setVisible(false);
					jMIKalendar.setVisible(false);
					jMIImport.setVisible(false);
					jMIMedien.setVisible(false);
				} else {
					jMIBenutzer.setVisible(false);
					jMenueEinstellungen.setVisible(true);
					jMIDatenspeicherung.setVisible(false);
					jMIEMailkonto.setVisible(false);
					jMIKanalTemplate.setVisible(false);
					jMISystem.setVisible(false);
					miUserPassword.setVisible(true);
					jMISystemPasswort.setVisible(false);
					jMIZeitKorrektur.setVisible(false);
					jMIDeviceExport.setVisible(false);
					getJMISystemPasswort().setVisible(false);
					jMIEMailkonto.setVisible(false);
					jMIComputer.setVisible(false);
					jMIDatenspeicherung.setVisible(false);
					jMIKalendar.setVisible(false);
					jMIImport.setVisible(false);
					jMIMedien.setVisible(false);
				}
				if (isDemo) {
					setTitle(LicenceCheck.getDefault(factory).getProgramName() + " - " + "\\\\" + factory.getHost() + "\\" + factory.getDBUser().getDBGroup().getName() + "\\" +
							factory.getDBUser().getName() + " " + "DEMO");
				} else {
					setTitle(LicenceCheck.getDefault(factory).getProgramName() + " - " + "\\\\" + factory.getHost() + "\\" + factory.getDBUser().getDBGroup().getName() + "\\" +
							factory.getDBUser().getName());
				}
			} catch (Exception ex) {
				// If any lookup fails, the error and the factory, user and group are printed; the
				// menu rights below are still applied afterwards.
				ex.printStackTrace();
				FODebug.println("Factory:" + factory);
				if (factory != null) {
					FODebug.println("User:" + factory.getDBUser());
					FODebug.println("Group:" + factory.getDBUser().getDBGroup());
				}
			}
			// Rights are applied after the role checks, because those setVisible(true) calls would
			// otherwise re-show entries that a right hides.
			checkMenueRights();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		// Sets texts, listeners and the order of menus and items. Several items are created
		// through lazy getters here, and this is the place where some of them first get a value.
		jMenuDatei.setText(res.getString("datei"));
		jMIBeenden.setText(res.getString("beenden"));
		// Quitting from the menu and closing the window, registered below, both end in close,
		// which saves settings and exits.
		jMIBeenden.addActionListener(new MainFrame_jMIQuit_actionAdapter(this));
		// Layout: jPanel1 fills the content pane and holds the work panel in its centre and the
		// status panel at the bottom; setRealWorkPanel swaps only the centre component.
		getContentPane().setLayout(borderLayout3);
		jPanel1.setLayout(borderLayout5);
		jWorkPanel.setLayout(borderLayout4);
		jMenueStammDaten.setActionCommand("Bearbeiten");
		jMenueStammDaten.setText(res.getString("bearbeiten"));
		addWindowListener(new MainFrame_this_windowAdapter(this));
		jMIVerbindung.setText(res.getString("verbindung"));
		jMIVerbindung.addActionListener(new MainFrame_jMIConnect_actionAdapter(this));
		jMenuAnzeige.setText(res.getString("anzeige"));
		jMIChart.setText(res.getString("chart"));
		jMIChart.addActionListener(new MainFrame_jMIChart_actionAdapter(this));
		jMenueOnline.setText(res.getString("online"));
		jMIKostenstellen.setText(res.getString("kostenstellen"));
		jMIKostenstellen.addActionListener(new MainFrame_jMIClearing_actionAdapter(this));
		jMIGeraeteSuche.setText(res.getString("geraete_suche"));
		jMIGeraeteSuche.addActionListener(new MainFrame_jMIDeviceSearchPanel_actionAdapter(this));
		jMIAdressen.setText(res.getString("adressen"));
		jMIAdressen.addActionListener(new MainFrame_jMIAddress_actionAdapter(this));
		jMenueStammDaten.add(jMIAdressen);
		// These anonymous listeners call their target directly, without the lastWhen check used by
		// the adapter-driven handlers.
		miSearchFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeToSearchFunctionPanel();
			}
		});
		jMenueStammDaten.add(miSearchFunction);
		jMenueStammDaten.add(jMIGeraeteSuche);
		jMIKanalSuche.setText(res.getString("kanal_suche"));
		jMIKanalSuche.addActionListener(new MainFrame_jMIChannelSearchPanel_actionAdapter(this));
		jMenueStammDaten.add(jMIKanalSuche);
		jMenueStammDaten.add(jMIKostenstellen);
		jMIMessstellen.setText(res.getString("messstellen"));
		jMIMessstellen.addActionListener(new MainFrame_jMIMeasure_actionAdapter(this));
		jMenueVerwaltung.setToolTipText("");
		jMenueVerwaltung.setText(res.getString("verwaltung"));
		jMenueEinstellungen.setText(res.getString("einstellungen"));
		jMIEMailkonto.setText(res.getString("emailkonto"));
		jMIEMailkonto.addActionListener(new MainFrame_jMIEMail_actionAdapter(this));
		jMIEMailkonto.addActionListener(new MainFrame_jMIEMail_actionAdapter(this));
		jMITarife.setText(res.getString("tarife"));
		jMITarife.addActionListener(new MainFrame_jMITariff_actionAdapter(this));
		jMIVertraege.setText(res.getString("vertraege"));
		jMIVertraege.addActionListener(new MainFrame_jMIContract_actionAdapter(this));
		jMIJob.setText(res.getString("job"));
		jMIJob.addActionListener(new MainFrame_jMIJob_actionAdapter(this));
		jMIJDBC.setText(res.getString("jdbc_verbindungen"));
		jMIJDBC.addActionListener(new MainFrame_jMIJDBC_actionAdapter(this));
		jMIBenutzer.setText(res.getString("benutzer"));
		jMIBenutzer.addActionListener(new MainFrame_jMIUser_actionAdapter(this));
		jMIBenutzer.addActionListener(new MainFrame_jMIUser_actionAdapter(this));
		jMenueVerwaltung.add(jMIBenutzer);
		// The getter call creates jMIComputer and its listener on first use; later calls return
		// the same item.
		jMenueVerwaltung.add(getJMIComputer());
		jMIGradTag.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeToGradTagPanel();
			}
		});
		jMenueVerwaltung.add(jMIGradTag);
		jMenueVerwaltung.add(jMIJob);
		jMenueVerwaltung.add(jMIJDBC);
		jMIVerrechnungsListe.setText(res.getString("kostenstellenliste"));
		jMIVerrechnungsListe.addActionListener(new MainFrame_jMIClearingList_actionAdapter(this));
		jMIMessorte.setText(res.getString("messorte"));
		jMIMessorte.addActionListener(new MainFrame_jMIDeviceTree_actionAdapter(this));
		jMILizenz.setText(res.getString("lizenz"));
		jMILizenz.addActionListener(new MainFrame_jMILicence_actionAdapter(this));
		jMIUeberwachung.setText(res.getString("ueberwachung"));
		jMIUeberwachung.addActionListener(new MainFrame_jMIMonitoring_actionAdapter(this));
		jMIKalendar.setText(res.getString("kalender"));
		jMIKalendar.addActionListener(new MainFrame_jMICalendar_actionAdapter(this));
		jMIImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeToImportJobPanel();
			}
		});
		jMenueVerwaltung.add(jMIImport);
		jMenueVerwaltung.add(jMIKalendar);
		jMIKennzahlen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showRatio();
			}
		});
		jMenueVerwaltung.add(jMIKennzahlen);
		jMenueVerwaltung.add(getJMIMedien());
		jMIReport.setText(res.getString("report"));
		jMIReport.addActionListener(new MainFrame_jMIReport_actionAdapter(this));
		jMIMeasureType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openMeasureTypeDialog();
			}
		});
		jMenueVerwaltung.add(jMIMeasureType);
		miPriceMedium.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPriceMediumDialog();
			}
		});
		jMenueVerwaltung.add(miPriceMedium);
		jMenueVerwaltung.add(jMIReport);
		jMenueVerwaltung.add(jMIUeberwachung);
		// Top-level order on the bar: jMenuDatei, jMenueStammDaten, jMenuAnzeige, jMenueOnline,
		// jMenueVerwaltung and jMenueEinstellungen, followed by the log, functions, bookmark,
		// service and test menus added further down.
		jMenue.add(jMenuDatei);
		jMenue.add(jMenueStammDaten);
		jMenue.add(jMenuAnzeige);
		jMenue.add(jMenueOnline);
		jMIMultiChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showMultiChart();
			}
		});
		jMenueOnline.add(jMIMultiChart);
		jMITabelle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showMultiTable();
			}
		});
		jMenueOnline.add(jMITabelle);
		jMenue.add(jMenueVerwaltung);
		jMenue.add(jMenueEinstellungen);
		jMenuDatei.add(jMIVerbindung);
		jMenuDatei.add(jMILizenz);
		jMenuDatei.add(jMIBeenden);
		this.setJMenuBar(jMenue);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jWorkPanel, BorderLayout.CENTER);
		// A click anywhere on the status panel opens a separate window with a fresh copy of the
		// current panel.
		jStatusPanel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				openInFrame();
			}
		});
		jPanel1.add(jStatusPanel, BorderLayout.SOUTH);
		jMenueStammDaten.add(jMIMessorte);
		jMenueStammDaten.add(jMIMessstellen);
		// These three getters create the structure, structure search and structure source search
		// items.
		jMenueStammDaten.add(getJMIObjekte());
		jMenueStammDaten.add(getJMIObjektSearch());
		jMenueStammDaten.add(getJMIObjektSourceSearch());
		// miQRCode is declared further down the class, but field initialisers run before any
		// constructor body, so it already exists here.
		miQRCode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeToQRCodePanel();
			}
		});
		jMenueStammDaten.add(miQRCode);
		jMenueStammDaten.add(jMITarife);
		jMenueStammDaten.add(jMIVertraege);
		jMIZaehler.setText(res.getString("zaehler"));
		jMIZaehler.addActionListener(new MainFrame_jMIMeter_actionAdapter(this));
		jMenueStammDaten.add(jMIZaehler);
		jMIZaehlerSuche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeToMeterTablePanel();
			}
		});
		jMenueStammDaten.add(jMIZaehlerSuche);
		jMIBaendergrafik.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showBollingDialog();
			}
		});
		jMenuAnzeige.add(getJMIAnalysen());
		jMenuAnzeige.add(getJMIBalkendiagramm());
		jMenuAnzeige.add(jMIBaendergrafik);
		jMenuAnzeige.add(jMIChart);
		jMITagesmaximalwerte.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showDayMaxChart();
			}
		});
		jMenuAnzeige.add(jMITagesmaximalwerte);
		jMenuAnzeige.add(getJMIHoechstwerte());
		jMenuAnzeige.add(getJMIKreisdiagramm());
		jMIMessstellentabelle.setText(res.getString("messstellentabelle"));
		jMIMessstellentabelle.addActionListener(new MainFrame_jMPTable_actionAdapter(this));
		jMenuAnzeige.add(jMIMessstellentabelle);
		jMenuAnzeige.add(getJMIPrognose());
		jMIStreugrafik.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showScatterFrame();
			}
		});
		jMenuAnzeige.add(getJMISpitzenlast());
		jMenuAnzeige.add(jMIStreugrafik);
		jMIDistributionChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openDistributionChart();
			}
		});
		jMenuAnzeige.add(jMIDistributionChart);
		jMenuAnzeige.add(getJMIWindgrafik());
		jMIVergleichsgrafik.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showCompareChartFrame();
			}
		});
		jMenuAnzeige.add(jMIVergleichsgrafik);
		jMIDatenspeicherung.setText(res.getString("datenspeicherung"));
		jMIDatenspeicherung.addActionListener(new MainFrame_jMIDataSave_actionAdapter(this));
		jMenueEinstellungen.add(jMIDatenspeicherung);
		miDataGenerator.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openGeneratorDialog();
			}
		});
		jMenueEinstellungen.add(miDataGenerator);
		jMenueEinstellungen.add(jMIEMailkonto);
		jMenueEinstellungen.add(getJMIKanalTemplate());
		miLayout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openLayoutDialog();
			}
		});
		jMenueEinstellungen.add(miLayout);
		jMenueEinstellungen.add(getJMISystem());
		miUserPassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openUserPasswordDialog();
			}
		});
		jMenueEinstellungen.add(miUserPassword);
		miMQTT.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startMQTTDialog(e);
			}
		});
		jMenueEinstellungen.add(miMQTT);
		jMenueEinstellungen.add(getJMISystemPasswort());
		miCockpit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openUserViewFrame();
			}
		});
		jMISaris.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openSarisDialog(arg0);
			}
		});
		jMenueEinstellungen.add(jMISaris);
		// The cockpit item lives in jMenueVerwaltung, and checkLicence decides its visibility.
		jMenueVerwaltung.add(miCockpit);
		jMenue.add(jMenueLogData);
		jMenue.add(jMenueFunktionen);
		jMIGeraetKopieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openCopyDeviceFrame();
			}
		});
		jMIGeraetKopieren.setVisible(true);
		miFOFunction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openFOFunctionDialog();
			}
		});
		jMenueFunktionen.add(miFOFunction);
		jMenueFunktionen.add(jMIGeraetKopieren);
		miDelMeasureCache.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				delMeasureCache();
			}
		});
		miMailLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openMailLogDialog();
			}
		});
		jMenueLogData.add(miMailLog);
		miMessageLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openMessageDialog();
			}
		});
		jMenueLogData.add(miMessageLog);
		miEventDialog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				openEventDialog();
			}
		});
		jMenueLogData.add(miEventDialog);
		jMenueFunktionen.add(miDelMeasureCache);
		jMenue.add(jMenueBookmark);
		// Filters by event timestamp, as the adapter-driven handlers do, before opening the
		// history dialog.
		jMIHistory.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (lastWhen != e.getWhen())
					openHistory();
				lastWhen = e.getWhen();
			}
		});
		jMenueBookmark.add(jMIHistory);
		// The service menu is added unconditionally; checkMenueRights hides it and shows it again
		// only for one administrator account.
		jMenue.add(mnService);
		miStartService.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startService();
			}
		});
		mnService.add(miStartService);
		miStopService.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopService();
			}
		});
		mnService.add(miStopService);
		// getJMenueTest builds the test menu on this first call, and the constructor then sets its
		// visibility from the debug flag.
		jMenue.add(getJMenueTest());
		miPlugin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openPluginDialog();
			}
		});
		jMenueFunktionen.add(miPlugin);
		jMIZeitKorrektur.setText(res.getString("zeit_korrektur"));
		jMIZeitKorrektur.addActionListener(new MainFrame_jMIChangeDeviceTime_actionAdapter(this));
		jMIWebSession.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openWebSession();
			}
		});
		jMenueFunktionen.add(jMIZeitKorrektur);
		jMenueLogData.add(jMIWebSession);
		miMQTTLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openMQTTLogDialog();
			}
		});
		miMPCacheLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openMPCacheLogDialog();
			}
		});
		jMenueLogData.add(miMPCacheLog);
		jMenueLogData.add(miMQTTLog);
		jMIDeviceExport.setText("Stammdatenexport");
		jMIDeviceExport.addActionListener(new MainFrame_jMIDeviceExport_actionAdapter(this));
		jMenueFunktionen.add(jMIDeviceExport);
		miDBWatch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDBActivityDialog();
			}
		});
		jMenueFunktionen.add(miDBWatch);
	}

	/**
	 * Runs PluginManager.isPluginActive on a new thread and sets miPlugin's visibility when it
	 * returns; until then the item keeps the visibility it had.
	 */
	public void checkPlugin() {
		Thread t = new Thread() {
			public void run() {
				miPlugin.setVisible(PluginManager.isPluginActive());
			}
		};
		t.start();
	}

	/**
	 * Registers each top-level menu with an ID and its items as children. The numbers are what
	 * menu rights store, so changing one changes which right hides the entry. Calling this again
	 * appends a second set of the same roots to menuIDRelList.
	 */
	public void initMenuIDRel() {
		checkPlugin();
		// Roots have no parent and get their children through addChild; checkMenueRights flattens
		// exactly one level of children.
		MenueIDRel menueDatei = new MenueIDRel(null, 10, jMenuDatei);
		menueDatei.addChild(20, jMILizenz);
		menueDatei.addChild(30, jMIVerbindung);
		menueDatei.addChild(40, jMIBeenden);
		menuIDRelList.add(menueDatei);
		MenueIDRel menueStammDaten = new MenueIDRel(null, 50, jMenueStammDaten);
		menueStammDaten.addChild(60, jMIAdressen);
		menueStammDaten.addChild(70, jMIGeraeteSuche);
		menueStammDaten.addChild(80, jMIKanalSuche);
		menueStammDaten.addChild(90, jMIKostenstellen);
		menueStammDaten.addChild(100, jMIMessorte);
		menueStammDaten.addChild(110, jMIMessstellen);
		menueStammDaten.addChild(120, jMITarife);
		menueStammDaten.addChild(130, jMIObjekte);
		menueStammDaten.addChild(131, jMIObjektSearch);
		menueStammDaten.addChild(132, jMIObjektSourceSearch);
		menueStammDaten.addChild(140, jMIVertraege);
		menueStammDaten.addChild(150, jMIZaehler);
		menueStammDaten.addChild(151, jMIZaehlerSuche);
		menuIDRelList.add(menueStammDaten);
		MenueIDRel menueAnzeige = new MenueIDRel(null, 160, jMenuAnzeige);
		menueAnzeige.addChild(170, jMIAnalysen);
		menueAnzeige.addChild(180, jMIBalkendiagramm);
		menueAnzeige.addChild(190, jMIBaendergrafik);
		menueAnzeige.addChild(200, jMIChart);
		menueAnzeige.addChild(210, jMIHoechstwerte);
		menueAnzeige.addChild(220, jMIKreisdiagramm);
		menueAnzeige.addChild(230, jMIMessstellentabelle);
		menueAnzeige.addChild(240, jMIPrognose);
		menueAnzeige.addChild(250, jMISpitzenlast);
		menueAnzeige.addChild(260, jMIStreugrafik);
		menueAnzeige.addChild(270, jMIWindgrafik);
		menueAnzeige.addChild(280, jMIVergleichsgrafik);
		menueAnzeige.addChild(281, jMITagesmaximalwerte);
		// jMenueOnline is registered both as child 290 here and as root 900 below, so a right with
		// either ID hides it. jMIMultiChart, jMITabelle, jMenueFunktionen, jMIGeraetKopieren,
		// jMIZeitKorrektur and jMIDeviceExport are likewise listed under two IDs.
		menueAnzeige.addChild(290, jMenueOnline);
		menueAnzeige.addChild(300, jMIMultiChart);
		menueAnzeige.addChild(310, jMITabelle);
		menueAnzeige.addChild(311, jMIDistributionChart);
		menuIDRelList.add(menueAnzeige);
		MenueIDRel menueVerwaltung = new MenueIDRel(null, 320, jMenueVerwaltung);
		menueVerwaltung.addChild(330, jMIBenutzer);
		menueVerwaltung.addChild(340, jMIComputer);
		menueVerwaltung.addChild(350, jMIJob);
		menueVerwaltung.addChild(355, jMIJDBC);
		menueVerwaltung.addChild(360, jMIImport);
		menueVerwaltung.addChild(370, jMIKalendar);
		menueVerwaltung.addChild(380, jMIKennzahlen);
		menueVerwaltung.addChild(390, jMIMedien);
		menueVerwaltung.addChild(400, jMIReport);
		menueVerwaltung.addChild(401, jMIGradTag);
		menueVerwaltung.addChild(402, miCockpit);
		menueVerwaltung.addChild(403, jMIMeasureType);
		menueVerwaltung.addChild(410, jMIUeberwachung);
		menuIDRelList.add(menueVerwaltung);
		MenueIDRel menueEinstellungen = new MenueIDRel(null, 430, jMenueEinstellungen);
		menueEinstellungen.addChild(440, jMIDatenspeicherung);
		menueEinstellungen.addChild(450, jMIEMailkonto);
		menueEinstellungen.addChild(460, jMIKanalTemplate);
		menueEinstellungen.addChild(470, jMISystem);
		menueEinstellungen.addChild(475, miUserPassword);
		menueEinstellungen.addChild(480, jMISystemPasswort);
		menueEinstellungen.addChild(490, jMenueFunktionen);
		menueEinstellungen.addChild(500, jMIGeraetKopieren);
		menueEinstellungen.addChild(520, jMIZeitKorrektur);
		menueEinstellungen.addChild(530, jMIDeviceExport);
		menuIDRelList.add(menueEinstellungen);
		MenueIDRel menueBookmark = new MenueIDRel(null, 530, jMenueBookmark);
		menueBookmark.addChild(540, jMenueBookmark);
		menueBookmark.addChild(550, jMIHistory);
		menuIDRelList.add(menueBookmark);
		MenueIDRel menueService = new MenueIDRel(null, 600, mnService);
		menueService.addChild(610, miStartService);
		menueService.addChild(620, miStopService);
		menuIDRelList.add(menueService);
		MenueIDRel menueLog = new MenueIDRel(null, 700, jMenueLogData);
		menueLog.addChild(710, miMailLog);
		menueLog.addChild(720, miMessageLog);
		menueLog.addChild(730, miEventDialog);
		menueLog.addChild(740, jMIWebSession);
		menuIDRelList.add(menueLog);
		MenueIDRel menueFunction = new MenueIDRel(null, 800, jMenueFunktionen);
		menueFunction.addChild(810, miFOFunction);
		menueFunction.addChild(820, jMIGeraetKopieren);
		menueFunction.addChild(830, miDelMeasureCache);
		menueFunction.addChild(840, miPlugin);
		menueFunction.addChild(850, jMIZeitKorrektur);
		menueFunction.addChild(860, jMIDeviceExport);
		menueFunction.addChild(870, miDBWatch);
		menuIDRelList.add(menueFunction);
		MenueIDRel menueOnline = new MenueIDRel(null, 900, jMenueOnline);
		menueOnline.addChild(910, jMIMultiChart);
		menueOnline.addChild(920, jMITabelle);
		menuIDRelList.add(menueOnline);
	}

	/**
	 * Shows the service menu only when a fixed directory under the file-system root exists and
	 * Toolbox.isAdmin() is true; otherwise it stays hidden, and errors are only printed.
	 */
	private void checkEnableService() {
		try {
			File f = new File(File.separator + "web" + File.separator + "frontoffice");
			if (f.exists() && Toolbox.isAdmin()) {
				mnService.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides menu entries that the user's group or the user carries as menu rights, matching each
	 * right's unique ID against the IDs registered by initMenuIDRel. Apart from the service menu
	 * for one account, nothing here makes an entry visible again, so rights from group and user
	 * add up.
	 */
	public void checkMenueRights() {
		// The service menu starts hidden on each call, and only checkEnableService can show it.
		mnService.setVisible(false);
		HashMap<Integer, MenueIDRel> map = new HashMap<Integer, MenueIDRel>();
		try {
			// The administrator account with ID 1 gets no rights applied at all, only the service
			// check.
			if (factory.getDBUser().isAdministrator() && factory.getDBUser().getid() == 1) {
				checkEnableService();
			} else {
				// Map from ID to entry, covering roots and their direct children; if two entries
				// share an ID, the one added later replaces the earlier one.
				for (MenueIDRel rel : menuIDRelList) {
					map.put(rel.getId(), rel);
					for (MenueIDRel c : rel.childs()) {
						map.put(c.getId(), c);
					}
				}
				MenueIDRel rel = null;
				// every menu entry named in a right of type 1 is hidden
				for (NameRight r : factory.getDBUser().getDBGroup().nameRights(NameRight.MENUE)) {
					// Rights whose ID has no entry in the map are ignored.
					rel = map.get(r.getUniqueID());
					if (rel != null) {
						// An entry refers to a menu or an item; when the menu is set it is hidden,
						// and the item is not looked at.
						if (rel.getMenu() != null) {
							rel.getMenu().setVisible(false);
						} else if (rel.getMenueItem() != null) {
							rel.getMenueItem().setVisible(false);
						}
					}
				}
				// The user's own menu rights are applied the same way after the group's, so an
				// entry is hidden when either of them names it.
				for (NameRight r : factory.getDBUser().nameRights(NameRight.MENUE)) {
					rel = map.get(r.getUniqueID());
					if (rel != null) {
						if (rel.getMenu() != null) {
							rel.getMenu().setVisible(false);
						} else if (rel.getMenueItem() != null) {
							rel.getMenueItem().setVisible(false);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure part-way, for instance with no factory, leaves the entries hidden so far
			// hidden and the rest unchanged.
			e.printStackTrace();
		}
	}

	// File | Exit action performed
	void jMIQuit_actionPerformed(ActionEvent e) {
		// Menu quit path into close.
		close();
	}

	/**
	 * Written by close once settings are stored, and polled by the exit thread that close starts.
	 */
	boolean saveSizeReady = false;

	/**
	 * Saves bounds, the last panel and DEVICE_WINDOW, then ends the JVM with System.exit(0) from a
	 * separate thread.
	 */
	public void close() {
			// Reset first, so the exit thread does not see a value left over from an earlier call.
			saveSizeReady = false;
			// exits once the settings are saved, at the latest after about 1.5 seconds
			Thread t = new Thread("MainFrameClose") {
				public void run() {
					try {
						int count = 0;
						// count++ < 15 allows at most 15 sleeps of 100 ms, and the loop also ends
						// as soon as the flag turns true.
						while (count++ < 15 && !saveSizeReady) {
							sleep(100);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The exit happens whether or not the save completed in time.
					System.exit(0);
				}
			};
			// Starting the timer thread before saving means a slow or stuck write cannot postpone
			// the exit past the wait.
			t.start();

			saveSize();
			int deviceWindow = 0;
			// A selected jMIMessorte is stored as 1, anything else as 0; the constructor reads it
			// back.
			if (jMIMessorte.isSelected()) {
				deviceWindow = 1;
			}
			try {
				initPara.setValue("DEVICE_WINDOW", deviceWindow);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set only after both writes, so the exit thread waits for them.
			saveSizeReady = true;
	}

	void jMIDeviceSearchPanel_actionPerformed(ActionEvent e) {
		changeToDeviceSearchPanel();
	}

	/**
	 * Builds a new DeviceSearchPanel on every call; it is not cached.
	 */
	protected void changeToDeviceSearchPanel() {
		DeviceSearchPanel p = new DeviceSearchPanel(this, getFactory());
		setWorkPanel(p);
		currentPanel = DEVICESEARCH_PANEL;
	}

	/**
	 * Does not set currentPanel, so the previous panel code stays and is the one saved on close.
	 */
	protected void changeToImportJobPanel() {
		ImportJobPanel p = new ImportJobPanel(this, getFactory());
		setWorkPanel(p);
	}

	/**
	 * Like the import job panel, this leaves currentPanel unchanged and builds a new panel each
	 * time.
	 */
	protected void changeToGradTagPanel() {
		GradTagPanel p = new GradTagPanel(this, getFactory());
		setWorkPanel(p);
	}

	void jMIChannelSearchPanel_actionPerformed(ActionEvent e) {
		changeToChannelSearchPanel();
	}

	protected void changeToChannelSearchPanel() {
		ChannelSearchPanel p = new ChannelSearchPanel(this, getFactory());
		setWorkPanel(p);
		currentPanel = CHANNELSEARCH_PANEL;
	}

	/**
	 * The separate window opened by openInFrame; closeOpenFrame sets it back to null.
	 */
	OpenFrame openFrame = null;

	/**
	 * Disposes the separate window if one is open and leaves the field as it is.
	 */
	protected void closeInFrame() {
		if (openFrame != null) {
			openFrame.dispose();
		}
	}
	/**
	 * Opens a new instance of the current work panel's class in a separate window offset from this
	 * frame, leaving the work panel itself in place.
	 */
	protected void openInFrame() {
		if (jWorkPanel != null) {
			try {
				JPanel myPanel = null;
				if (jWorkPanel instanceof DeviceTreeMainPanel) {
					// For the device tree, the new instance also replaces the cached
					// deviceTreeMainPanel, so the next changeToDeviceTreeMainPanel shows the
					// instance created for the separate window.
					myPanel = deviceTreeMainPanel = new DeviceTreeMainPanel(this);
				} else if (jWorkPanel instanceof DeviceSearchPanel) {
					myPanel = new DeviceSearchPanel(this, getFactory());
				} else if (jWorkPanel instanceof StructurePanel) {
					myPanel = new StructurePanel(this, getFactory());
				} else if (jWorkPanel instanceof AddressMainPanel) {
					myPanel = new AddressMainPanel(this);
				} else if (jWorkPanel instanceof ClearingPanel) {
					myPanel = new ClearingPanel(this, getFactory());
				} else if (jWorkPanel instanceof MeasurePanel) {
					myPanel = new MeasurePanel(this, getFactory());
				} else if (jWorkPanel instanceof ContractPanel) {
					myPanel = new ContractPanel(this, getFactory());
				} else if (jWorkPanel instanceof MeterPanel) {
					myPanel = new MeterPanel(this, getFactory());
				} else if (jWorkPanel instanceof MonitoringPanel) {
					myPanel = new MonitoringPanel(this, getFactory());
				} else if (jWorkPanel instanceof ReportPanel) {
					myPanel = new ReportPanel(this, getFactory());
				}
				// For a work panel whose class is not in the list, myPanel stays null and is
				// passed to OpenFrame as null.
				openFrame = new OpenFrame(this, myPanel);
				// The title comes from jWorkPanel.getName(), the same name setRealWorkPanel writes
				// to the status panel.
				openFrame.setTitle(jWorkPanel.getName());
				// The status panel text is switched to its separate-window state until
				// closeOpenFrame switches it back.
				jStatusPanel.setWindowText(true);
				openFrame.pack();
				// Example: this frame at (100, 50) with size 1200 x 800 gives the window bounds
				// (120, 70, 1150, 750).
				openFrame.setBounds(getX() + 20, getY() + 20, getWidth() - 50, getHeight() - 50);
				openFrame.setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called with the panel from the separate window. If the main frame still shows a panel of the
	 * same class, that panel is moved back in as the work panel; otherwise the main frame keeps
	 * what it shows.
	 */
	public void closeOpenFrame(JPanel panel) {
		jStatusPanel.setWindowText(false);
		// Exact class comparison, so a subclass instance does not count as the same panel.
		if (jWorkPanel.getClass().equals(panel.getClass())) {
			setWorkPanel(panel);
		}
		openFrame = null;
	}

	/**
	 * Reuses the cached tree panel unless it is missing or timeToReload asks for a new one.
	 */
	protected void changeToDeviceTreeMainPanel() {
		if (deviceTreeMainPanel == null || timeToReload()) {
			deviceTreeMainPanel = new DeviceTreeMainPanel(this);
		}
		// Passed on every switch, so a reused panel gets the current licence limit.
		deviceTreeMainPanel.setMaxChannelCount(maxChannelCount);
		setWorkPanel(deviceTreeMainPanel);
		currentPanel = DEVICE_TREE_PANEL;
	}

	/**
	 * Reloads the tree and measure panels only if they have been built; other cached panels are
	 * not touched.
	 */
	public void reload() {
		if (deviceTreeMainPanel != null) {
			deviceTreeMainPanel.reloadTree();
		}
		if (measurePanel != null) {
			measurePanel.reload();
		}
	}

	/**
	 * One-shot rebuild request, set by newFactoryCreated and f5Pressed and cleared by the first
	 * timeToReload call that sees it.
	 */
	boolean reload = false;

	/**
	 * Returns true when the last panel swap is old or, once, after a forced reload. Example:
	 * f5Pressed sets reload while the measure panel is current; changeToMeasurePanel calls this,
	 * gets true and clears the flag, so the next switch to another cached panel reuses it. When a
	 * cache field is null, the || short-circuits and this is not called, so the flag survives for
	 * a later switch.
	 */
	public boolean timeToReload() {
		// panels older than 30 minutes are rebuilt
		if (changeWorkPanelTime < System.currentTimeMillis() - 1800000) {
			return true;
		}
		if (reload) {
			reload = false;
			return true;
		}
		return false;
	}

	protected void changeToAddressMainPanel() {
		setWorkPanel(new AddressMainPanel(this));
		currentPanel = ADDRESS_PANEL;
	}

	/**
	 * Horizontal position that centres c over this frame. Example: frame x 100, width 1000 and
	 * dialog width 400 give 100 + 500 - 200 = 400. The component's size must already be set, which
	 * is why open and openCenter call setSize first.
	 */
	public int getMX(Component c) {
		return getX() + getWidth() / 2 - c.getWidth() / 2;
	}

	/**
	 * Vertical counterpart of getMX, using y and height.
	 */
	public int getMY(Component c) {
		return getY() + getHeight() / 2 - c.getHeight() / 2;
	}

	/**
	 * Closing from the title bar goes through the same close path as the menu.
	 */
	void this_windowClosing(WindowEvent e) {
		close();
	}

	public DBFactory getFactory() {
		return factory;
	}

	/**
	 * Clears the factory, lets the user connect again, then restores panels and menus; if the
	 * dialog yields no factory, the frame continues with none.
	 */
	void jMIConnect_actionPerformed(ActionEvent e) {
		factory = null;
		showConnectDialog();
		initFrame();
	}

	/**
	 * Switches the frame to a new connection. The handler gets the new factory, and the measure,
	 * device tree, structure and clearing caches are cleared so they are rebuilt against it.
	 * initFrame then re-applies the panel, roles, title and rights. Other cached panels, such as
	 * the structure search, meter table, report and QR code panels, are kept.
	 */
	public void newFactoryCreated(DBFactory factory) {
		this.factory = factory;
		if (handler != null) {
			handler.setDBFactory(factory);
		}
		FODebug.println("neue Verbindung");
		measurePanel = null;
		deviceTreeMainPanel = null;
		structurePanel = null;
		clearingPanel = null;
		initFrame();
		// Main.reloadMainInit receives the new factory after initFrame.
		Main.reloadMainInit(factory);
		// Set after initFrame has already switched panels, so the rebuild request applies to the
		// switch below, which re-shows the panel code initFrame left in currentPanel.
		reload = true;
		switch (currentPanel) {
			case DEVICESEARCH_PANEL:
				changeToDeviceSearchPanel();
				break;
			case METER_PANEL:
				changeToMeterPanel();
				break;
			case ADDRESS_PANEL:
				changeToAddressMainPanel();
				break;
			case MEASURE_PANEL:
				changeToMeasurePanel();
				break;
			case CLEARING_PANEL:
				changeToClearingPanel();
				break;
			case CONTRACT_PANEL:
				changeToContractPanel();
				break;
			case TARIFF_PANEL:
				changeToTariffPanel();
				break;
			case DEVICE_TREE_PANEL:
				changeToDeviceTreeMainPanel();
				break;
			case STRUCTURE_PANEL:
				changeToStructurePanel();
				break;
			case STRUCTURE_SEARCH_PANEL:
				changeToStructureSearchPanel();
				break;
			default:
				changeToDeviceTreeMainPanel();
		}
	}

	/**
	 * Shows the connect dialog centred at 310 x 350. When it yields a factory, the time-correction
	 * item is set for administrators and the factory is passed to newFactoryCreated.
	 */
	public void showConnectDialog() {
		ConnectDialog d = new ConnectDialog(this, true);
		d.pack();
		d.setSize(310, 350);
		d.setLocation(getMX(d), getMY(d));
		d.setVisible(true);
		try {
			// Read right after setVisible; a null result leaves factory null, and nothing else is
			// changed here.
			factory = d.getFactory();
			if (factory != null) {
				if (factory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
					jMIZeitKorrektur.setVisible(true);
				} else {
					jMIZeitKorrektur.setVisible(false);
				}
				newFactoryCreated(factory);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Packs, sizes, centres over this frame and shows a JDialog or JFrame; other containers are
	 * not shown. Either way, the container is then given to handler.setBounds.
	 */
	public void openCenter(Container container, int width, int height) {
		if (container instanceof JDialog) {
			JDialog dialog = (JDialog) container;
			dialog.pack();
			dialog.setSize(width, height);
			dialog.setLocation(getMX(dialog), getMY(dialog));
			dialog.setVisible(true);
		} else if (container instanceof JFrame) {
			JFrame frame = (JFrame) container;
			frame.pack();
			frame.setSize(width, height);
			frame.setLocation(getMX(frame), getMY(frame));
			frame.setVisible(true);
		}
		// Called after setVisible, so whatever the handler does with the bounds applies to a
		// window that is already visible.
		handler.setBounds(container);
	}

	/**
	 * Same as openCenter, but places the window 20 pixels right of and below this frame's top-left
	 * corner instead of centring it.
	 */
	public void open(Container container, int width, int height) {
		if (container instanceof JDialog) {
			JDialog dialog = (JDialog) container;
			dialog.pack();
			dialog.setSize(width, height);
			dialog.setLocation(getX() + 20, getY() + 20);
			dialog.setVisible(true);
		} else if (container instanceof JFrame) {
			JFrame frame = (JFrame) container;
			frame.pack();
			frame.setSize(width, height);
			frame.setLocation(getX() + 20, getY() + 20);
			frame.setVisible(true);
		}
		handler.setBounds(container);
	}

	/**
	 * Opens the history dialog centred at 560 x 550; if the dialog then provides a container, the
	 * handler loads it.
	 */
	public void openHistory() {
		HistoryDialog d = new HistoryDialog(this);
		openCenter(d, 560, 550);
		// getMyContainer is read after openCenter returns, so a value is seen only if the dialog
		// has set it by then.
		if (d.getMyContainer() != null) {
			handler.load(d.getMyContainer());
		}
	}

	public void openUserPasswordDialog() {
		UserPasswordDialog d = new UserPasswordDialog(this, factory);
		openCenter(d, 400, 450);
	}

	public void openGeneratorDialog() {
		GeneratorDialog d = new GeneratorDialog(this, factory);
		openCenter(d, 1400, 750);
	}

	public void openLayoutDialog() {
		LayoutDialog d = new LayoutDialog(this, factory);
		openCenter(d, 400, 250);
	}

	public void openDBActivityDialog() {
		DBWatchDialog d = new DBWatchDialog(this, factory);
		openCenter(d, 1300, 800);
	}

	public void openSystemPasswordDialog() {
		SystemPasswordDialog d = new SystemPasswordDialog(this, factory);
		openCenter(d, 400, 450);
	}
	
	public void openFOFunctionDialog() {
		FOFunctionDialog d = new FOFunctionDialog(this);
		openCenter(d, 300, 200);
	}
	
	public void openPluginDialog() {
		PluginDialog d = new PluginDialog(this);
		openCenter(d, 650, 300);
	}

	public void openWebSession() {
		// Aufruf Websession
		WebSessionDialog d = new WebSessionDialog(this, factory);
		openCenter(d, 1100, 800);
	}

	/**
	 * Applies the event-timestamp filter, as the other adapter handlers do, before opening the
	 * user frame.
	 */
	void jMIUser_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			openUserFrame();
		lastWhen = e.getWhen();
	}

	/**
	 * The user frame is created by the handler from a code and sized 50 pixels smaller than this
	 * frame in each direction.
	 */
	protected void openUserFrame() {
		try {
			Container userFrame = handler.create(ContainerHandler.USER_FRAME);
			open(userFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The copy frame is built on the factory alone, without this frame as owner, and opened at 900
	 * x 600.
	 */
	protected void openCopyDeviceFrame() {
		try {
			CopyDeviceFrame userFrame = new CopyDeviceFrame(factory);
			open(userFrame, 900, 600);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openUserViewFrame() {
		try {
			UserViewFrame userFrame = new UserViewFrame(factory);
			open(userFrame, 1150, 650);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The log dialogs below share this pattern: each is built with this frame and the factory,
	 * opened at 1620 x 900 at the usual offset, and errors are only printed.
	 */
	protected void openMailLogDialog() {
		try {
			MailLogDialog userFrame = new MailLogDialog(this, factory);
			open(userFrame, 1620, 900);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openMessageDialog() {
		try {
			MessageDialog userFrame = new MessageDialog(this, factory);
			open(userFrame, 1620, 900);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openMQTTLogDialog() {
		try {
			MQTTLogDialog userFrame = new MQTTLogDialog(this, factory);
			open(userFrame, 1620, 900);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openMPCacheLogDialog() {
		try {
			MPCacheLogDialog userFrame = new MPCacheLogDialog(this, factory);
			open(userFrame, 1620, 900);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openEventDialog() {
		try {
			EventDialog userFrame = new EventDialog(this, factory);
			open(userFrame, 1620, 900);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sized 10 pixels smaller than this frame in each direction.
	 */
	protected void openFOCalendarFrame() {
		try {
			FOCalendarFrame frame = new FOCalendarFrame(factory);
			open(frame, this.getWidth() - 10, this.getHeight() - 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters repeated timestamps, then opens the chart dialog from the handler.
	 */
	void jMIChart_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			openChartFrame();
		lastWhen = e.getWhen();
	}

	/**
	 * handler.create returns a container for a chart code, and open sizes it relative to this
	 * frame, here 10 pixels narrower and 50 lower.
	 */
	protected void openChartFrame() {
		try {
			Container chartFrame = handler.create(ContainerHandler.CHART_DIALOG);
			open(chartFrame, this.getWidth() - 10, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showScatterFrame() {
		try {
			Container chartFrame = handler.create(ContainerHandler.SCATTER_DIALOG);
			open(chartFrame, this.getWidth() - 10, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showBollingDialog() {
		try {
			Container chartFrame = handler.create(ContainerHandler.BAND_DIALOG);
			open(chartFrame, this.getWidth() - 10, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The day-maximum chart uses a fixed 1000 x 700 instead of a size relative to this frame.
	 */
	protected void showDayMaxChart() {
		try {
			Container chartFrame = handler.create(ContainerHandler.DAYMAX_DIALOG);
			open(chartFrame, 1000, 700);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showCompareChartFrame() {
		try {
			Container chartFrame = handler.create(ContainerHandler.COMPARE_DIALOG);
			open(chartFrame, this.getWidth() - 10, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jMIMeasure_actionPerformed(ActionEvent e) {
		changeToMeasurePanel();
	}

	/**
	 * Returns the panel so callers can work with it directly; placement goes through setWorkPanel,
	 * so the panel is returned whenever SwingStarter performs the swap.
	 */
	public MeasurePanel changeToMeasurePanel() {
		if (measurePanel == null || timeToReload()) {
			measurePanel = new MeasurePanel(this, getFactory());
		}
		setWorkPanel(measurePanel);
		currentPanel = MEASURE_PANEL;
		return measurePanel;
	}

	protected void changeToClearingPanel() {
		if (clearingPanel == null || timeToReload()) {
			clearingPanel = new ClearingPanel(this, getFactory());
		}
		setWorkPanel(clearingPanel);
		currentPanel = CLEARING_PANEL;
	}

	public void openComputerDialog() {
		ComputerDialog d = new ComputerDialog(this, factory);
		openCenter(d, 600, 450);
	}

	public void openMediumDialog() {
		MediumDialog d = new MediumDialog(this, factory);
		openCenter(d, 620, 520);
	}

	public void openMeasureTypeDialog() {
		MeasureTypeDialog d = new MeasureTypeDialog(this, factory);
		openCenter(d, 620, 520);
	}
	
	public void openPriceMediumDialog() {
		PriceDialog d = new PriceDialog(this, factory);
		openCenter(d, 310, 320);
	}

	protected void changeToContractPanel() {
		setWorkPanel(new ContractPanel(this, getFactory()));
		currentPanel = CONTRACT_PANEL;
	}

	protected void changeToTariffPanel() {
		setWorkPanel(new TariffPanel(this, getFactory()));
		currentPanel = TARIFF_PANEL;
	}

	/**
	 * Cached report panel, reused by changeToReportPanel; newFactoryCreated does not clear it.
	 */
	ReportPanel reportPanel = null;

	public ReportPanel changeToReportPanel() {
		if (reportPanel == null || timeToReload()) {
			reportPanel = new ReportPanel(this, getFactory());
		}
		setWorkPanel(reportPanel);
		currentPanel = REPORT_PANEL;
		return reportPanel;
	}

	MonitoringPanel monitoringPanel = null;
	/**
	 * Declared here but, as field initialisers, created before the constructor body, so jbInit can
	 * already use them.
	 */
	protected final JMenuItem miMQTTLog = new JMenuItem("MQTT-Daten");
	protected final JMenuItem miMeasureSpeed = new JMenuItem("MeasureSpeed");
	protected final JMenuItem miQRCode = new JMenuItem("QRCode");
	protected final JMenuItem miMPCacheLog = new JMenuItem("Messstellen-Cache");

	public MonitoringPanel changeToMonitoringPanel() {
		if (monitoringPanel == null || timeToReload()) {
			monitoringPanel = new MonitoringPanel(this, getFactory());
		}
		setWorkPanel(monitoringPanel);
		currentPanel = MONITORING_PANEL;
		return monitoringPanel;
	}

	/**
	 * Hands the actual swap to SwingStarter.start as a lambda; callers set currentPanel right
	 * after this call without waiting for the swap.
	 */
	protected void setWorkPanel(JPanel panel) {
		SwingStarter.start(() -> {
			setRealWorkPanel(panel);
		});
	}

	/**
	 * Removes the old work panel, lets a DBInputPanel react through lostFocus, inserts the new
	 * panel, re-lays out the frame and shows the new panel's name in the status panel.
	 */
	protected void setRealWorkPanel(JPanel panel) {
		try {
			invalidate();
			// Recorded for timeToReload, so every swap restarts its age check.
			changeWorkPanelTime = System.currentTimeMillis();
			jPanel1.invalidate();
			// The old panel is removed and notified before the field is overwritten, since
			// afterwards the reference would be gone.
			jPanel1.remove(jWorkPanel);
			if (jWorkPanel instanceof DBInputPanel) {
				((DBInputPanel) jWorkPanel).lostFocus();
			}
			jWorkPanel = panel;
			jPanel1.add(jWorkPanel, BorderLayout.CENTER);
			// revalidate and repaint are needed because the component tree changed after the last
			// layout.
			revalidate();
			repaint();
			jStatusPanel.setText(panel.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void setRealWorkPanelAlt(JPanel panel) {
		invalidate();
		changeWorkPanelTime = System.currentTimeMillis();
		jPanel1.invalidate();
		jPanel1.remove(jWorkPanel);
		if (jWorkPanel instanceof DBInputPanel) {
			((DBInputPanel) jWorkPanel).lostFocus();

		}
		jWorkPanel = panel;
		jWorkPanel.invalidate();
		jStatusPanel.invalidate();
		jPanel1.add(jWorkPanel, BorderLayout.CENTER);
		jStatusPanel.setText(panel.getName());
		jWorkPanel.validate();
		jStatusPanel.validate();
		jPanel1.validate();
		validate();
		paint(getGraphics());

	}
	/**
	 * Shows an error with both version dates in the status panel only when ok is false; ok itself
	 * is printed through FODebug.
	 */
	public void checkServerVersion(String localDate, String serverDate, boolean ok) {
		FODebug.p("OK: " + ok);
		if (!ok) {
			jStatusPanel.setError("Version nicht aktuell! Lokal: " + localDate + " Server: " + serverDate);
		}
	}

	protected void changeToMeterPanel() {
		setWorkPanel(new MeterPanel(this, getFactory()));
		currentPanel = METER_PANEL;
	}

	/**
	 * Reuses the cached structure panel and reloads its tree, or builds a new one when none exists
	 * or timeToReload asks for it.
	 */
	public StructurePanel changeToStructurePanel() {
		// With no cached panel, the && stops before timeToReload, so a pending reload request is
		// not consumed.
		if (structurePanel != null && !timeToReload()) {
			if (structurePanel != null) {
				structurePanel.reloadTree();
			}
		} else {
			structurePanel = new StructurePanel(this, getFactory());
		}
		setWorkPanel(structurePanel);
		currentPanel = STRUCTURE_PANEL;
		return structurePanel;
	}

	protected void changeToStructureSearchPanel() {
		if (structureSearchPanel == null || timeToReload()) {
			structureSearchPanel = new StructureSearchPanel(this, getFactory());
		}
		setWorkPanel(structureSearchPanel);
		currentPanel = STRUCTURE_SEARCH_PANEL;
	}

	protected void changeToStructureSourceSearchPanel() {
		if (structureSourceSearchPanel == null || timeToReload()) {
			structureSourceSearchPanel = new StructureSourceSearchPanel(this, getFactory());
		}
		setWorkPanel(structureSourceSearchPanel);
		currentPanel = STRUCTURE_SOURCE_SEARCH_PANEL;
	}

	protected void changeToMeterTablePanel() {
		if (meterTablePanel == null || timeToReload()) {
			meterTablePanel = new MeterTablePanel(this, getFactory());
		}
		setWorkPanel(meterTablePanel);
		currentPanel = METERSEARCH_PANEL;
	}

	protected void changeToQRCodePanel() {
		if (qrCodePanel == null || timeToReload()) {
			qrCodePanel = new QRCodePanel(this, getFactory());
		}
		setWorkPanel(qrCodePanel);
		currentPanel = QRCODE_PANEL;
	}

	/**
	 * Builds or reuses the panel, runs its init on a new thread and shows the panel after that
	 * thread ends or one second passes, whichever comes first.
	 */
	protected void changeToSearchFunctionPanel() {
		if (searchFunctionPanel == null || timeToReload()) {
			// Created through the class's static create method rather than a constructor.
			searchFunctionPanel = SearchFunctionPanel.create(this, getFactory());
		}
		// initialise in the background, waiting at most one second
		Thread t = new Thread() {
			public void run() {
				searchFunctionPanel.init();
			}
		};
		t.start();
		try {
			// join blocks the calling thread for up to 1000 ms; when called from a menu action,
			// that is the Swing event thread.
			t.join(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// If init is still running, it continues in the background after the panel is shown.
		setWorkPanel(searchFunctionPanel);
		currentPanel = SEARCH_FUNCTION_PANEL;
	}
	/**
	 * Stores position, size, extended state and currentPanel as separate values; an exception
	 * stops the remaining writes.
	 */
	public void saveSize() {
		try {
			initPara.setValue("MAINFRAME_X", getBounds().x);
			initPara.setValue("MAINFRAME_Y", getBounds().y);
			initPara.setValue("MAINFRAME_W", getBounds().width);
			initPara.setValue("MAINFRAME_H", getBounds().height);
			// getExtendedState keeps the maximised or iconified state apart from the bounds.
			initPara.setValue("MAINFRAME_S", getExtendedState());
			// Read back by initFrame to choose the first panel.
			initPara.setValue("LASTPANEL", currentPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same timestamp filter is used by the handlers that follow: a repeated event with the
	 * same getWhen is dropped, and lastWhen is updated either way.
	 */
	void jMIAddress_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			changeToAddressMainPanel();
		lastWhen = e.getWhen();
	}

	void jMIEMail_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			EMailDialog dialog = new EMailDialog(this, res.getString("emailkonto"), false, factory);
			open(dialog, 350, 380);
		}
		lastWhen = e.getWhen();
	}

	void jMIClearing_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			changeToClearingPanel();
		lastWhen = e.getWhen();
	}

	void jMIMeter_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			changeToMeterPanel();
		lastWhen = e.getWhen();
	}

	/**
	 * Opens the data storage dialog at 390 x 320, behind the same timestamp filter.
	 */
	void jMIDataSave_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			StoreParaDialog dialog = new StoreParaDialog(this, res.getString("datenspeicherung"), false, factory);
			open(dialog, 390, 320);
			dialog.setVisible(true);
		}
		lastWhen = e.getWhen();
	}

	void jMIContract_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			changeToContractPanel();
		lastWhen = e.getWhen();
	}

	void jMITariff_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			changeToTariffPanel();
		lastWhen = e.getWhen();
	}

	void jMIReport_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			changeToReportPanel();
		}
		lastWhen = e.getWhen();
	}

	/**
	 * Registers this frame for mouse, key and wheel events across the whole toolkit;
	 * eventDispatched then prints a component path on right-button events.
	 */
	public void startAWTDebug() {
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}

	/**
	 * Only mouse events with BUTTON3 are used; key and wheel events pass through unused.
	 */
	public void eventDispatched(AWTEvent e) {
		if (e instanceof MouseEvent) {
			MouseEvent m = (MouseEvent) e;
			if (m.getButton() == MouseEvent.BUTTON3) {
				Component x = (Component) e.getSource();
				FODebug.println(getPath(x));
			}
		}
	}

	/**
	 * Recursively appends each parent's class, from the component up to the top. Example: a button
	 * in a panel gives class javax.swing.JButton/class javax.swing.JPanel/… up to the window.
	 */
	protected String getPath(Component x) {
		String ret = x.getClass().toString();
		if (x.getParent() != null) {
			ret = ret + "/" + getPath(x.getParent());
		}
		return ret;
	}

	public void jMICalendar_actionPerformed(ActionEvent e) {
		openFOCalendarFrame();
	}

	/**
	 * Job state dialog, sized 50 pixels smaller than this frame.
	 */
	public void jMIJob_actionPerformed(ActionEvent e) {
		try {
			JobStateDialog frame = new JobStateDialog(this, factory);
			open(frame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void jMIJDBC_actionPerformed(ActionEvent e) {
		try {
			JDBCConnectorDialog frame = new JDBCConnectorDialog(this, factory);
			open(frame, 700, 550);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void jMIClearingList_actionPerformed(ActionEvent e) {
		try {
			ClearingFrame frame = new ClearingFrame(factory);
			open(frame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Wraps changeToDeviceTreeMainPanel in SwingStarter, and that method hands its swap to
	 * SwingStarter again through setWorkPanel.
	 */
	public void jMIDeviceTree_actionPerformed(ActionEvent e) {
		SwingStarter.start(() -> {
			changeToDeviceTreeMainPanel();
		});
	}

	public void jMIMonitoring_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen())
			changeToMonitoringPanel();
		lastWhen = e.getWhen();
	}

	public void jMILicence_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			LicenceDialog dialog = new LicenceDialog(this, res.getString("lizenz"), false, factory);
			open(dialog, 500, 370);
		}
		lastWhen = e.getWhen();
	}

	/**
	 * Opens MPExcelDialog, titled with the messstellen text, at 550 x 630 behind the timestamp
	 * filter.
	 */
	public void jMPTable_actionPerformed(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			MPExcelDialog dialog = new MPExcelDialog(this, res.getString("messstellen"), false, factory);
			open(dialog, 550, 630);
		}
		lastWhen = e.getWhen();
	}

	public void jMIChangeDeviceTime_actionPerformed(ActionEvent e) {
		try {
			ChangeTimeFrame frame = new ChangeTimeFrame(factory);
			open(frame, 800, 600);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The export dialog gets a new, separate JFrame as owner instead of this frame, and is
	 * disposed when closed.
	 */
	public void jMIDeviceExport_actionPerformed(ActionEvent e) {
		try {
			DeviceExportDialog dialog = new DeviceExportDialog(new JFrame(), factory);
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			open(dialog, 1200, 900);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lazy getter: creates the item and its listener once, the first call coming from jbInit.
	 */
	protected JMenuItem getJMISystem() {
		if (jMISystem == null) {
			jMISystem = new JMenuItem();
			jMISystem.addActionListener(new SystemMenuItemActionListener());
			jMISystem.setText("System");
		}
		return jMISystem;
	}

	/**
	 * System parameter dialog at 400 x 480, behind the usual timestamp filter.
	 */
	public void startSysPara(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			SysParaDialog dialog = new SysParaDialog(this, res.getString("systemparameter"), false, factory);
			open(dialog, 400, 480);
		}
		lastWhen = e.getWhen();
	}

	public void startMQTTDialog(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			MQTTDialog dialog = new MQTTDialog(this, factory);
			open(dialog, 730, 700);
		}
		lastWhen = e.getWhen();
	}

	public void openSarisDialog(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			SarisDialog dialog = new SarisDialog(this);
			open(dialog, 1000, 700);
		}
		lastWhen = e.getWhen();
	}

	/**
	 * Forwards to startSysPara with the event, so the timestamp filter applies.
	 */
	private class SystemMenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			startSysPara(e);
		}
	}

	public void startTemplate(ActionEvent e) {
		if (lastWhen != e.getWhen()) {
			TemplateFrame frame = new TemplateFrame(this, factory);
			open(frame, 1050, 500);
		}
		lastWhen = e.getWhen();
	}

	/**
	 * Forwards to startTemplate with the event, so the timestamp filter applies.
	 */
	private class KanalTemplateMenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			startTemplate(e);
		}
	}

	/**
	 * The chart methods below get dialogs from the handler by code and size them 50 pixels smaller
	 * than this frame; this one uses FREQUENCYCHART_DIALOG for the jMISpitzenlast item.
	 */
	protected void openSpitzenLastFrame() {
		try {
			Container chartFrame = handler.create(ContainerHandler.FREQUENCYCHART_DIALOG);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openPeakFrame() {
		try {
			Container chartFrame = handler.create(ContainerHandler.PEAKCHART_DIALOG);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openBarChart() {
		try {
			Container chartFrame = handler.create(ContainerHandler.BARCHART_DIALOG);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openDistributionChart() {
		try {
			Container chartFrame = handler.create(ContainerHandler.DISTRIBUTION_DIALOG);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openPieChart() {
		try {
			Container chartFrame = handler.create(ContainerHandler.PIECHART_DIALOG);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openWindChart() {
		try {
			Container chartFrame = handler.create(ContainerHandler.WIND_DIALOG);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void openPrognose() {
		try {
			Container chartFrame = handler.create(ContainerHandler.PROGNOSECHART_FRAME);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built directly rather than through the handler, then opened with the same size rule.
	 */
	protected void openAnalyseFrame() {
		try {
			AnalysisFrame chartFrame = new AnalysisFrame(factory);
			open(chartFrame, this.getWidth() - 50, this.getHeight() - 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener classes below only forward to the matching open or change method, and none of
	 * them applies the timestamp filter.
	 */
	private class SpitzenlastMenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openSpitzenLastFrame();
		}
	}

	private class MiTagesHoechstwerteActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openPeakFrame();
		}
	}

	private class MiBarChartActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openBarChart();
		}
	}

	private class MiPieChartActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openPieChart();
		}
	}

	private class MiWindChartActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openWindChart();
		}
	}

	private class MiPrognoseActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openPrognose();
		}
	}

	private class AnalyseMenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openAnalyseFrame();
		}
	}

	private class MiSystemPasswordActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openSystemPasswordDialog();
		}
	}

	private class MiComputerActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			openComputerDialog();
		}
	}

	private class MiMediumActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			openMediumDialog();
		}
	}

	private class JMIObjectsActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			changeToStructurePanel();
		}
	}

	private class JMIObjectSearchActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			changeToStructureSearchPanel();
		}
	}

	private class JMIObjectSourceSearchActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			changeToStructureSourceSearchPanel();
		}
	}

	/**
	 * Test menu targets: each builds a tool window with the factory and opens it at a fixed size,
	 * printing any error.
	 */
	public void startPerformance() {
		try {
			PerformanceFrame chartFrame = new PerformanceFrame(factory);
			open(chartFrame, 540, 430);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startCPULog() {
		try {
			CPUDialog chartFrame = new CPUDialog(this, getFactory());
			open(chartFrame, 560, 570);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startCheckDataSet() {
		try {
			CheckDataSetFrame chartFrame = new CheckDataSetFrame(this, getFactory());
			open(chartFrame, 560, 570);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startCheckChannelNr() {
		try {
			CheckChannelNrFrame chartFrame = new CheckChannelNrFrame(this, getFactory());
			open(chartFrame, 560, 570);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startMailTest() {
		try {
			MailTest chartFrame = new MailTest(this, getFactory());
			open(chartFrame, 600, 700);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startCheckChannelData() {
		try {
			CheckChannelDataFrame chartFrame = new CheckChannelDataFrame(this, getFactory());
			open(chartFrame, 660, 570);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startCreateTestData() {
		try {
			TestDataFrame chartFrame = new TestDataFrame(this, factory);
			open(chartFrame, 640, 530);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openForecastFrame() {
		try {
			ForecastFrame f = new ForecastFrame(this, factory);
			open(f, 800, 600);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void openMeasureSpeedFrame() {
		try {
			MeasureSpeedFrame f = new MeasureSpeedFrame(this, factory);
			open(f, 1500, 830);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void openCopyClearingFrame() {
		try {
			CopyClearingFrame f = new CopyClearingFrame(this, factory);
			open(f, 940, 630);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shown directly without open, so here it is neither sized, positioned nor given to
	 * handler.setBounds.
	 */
	public void showMultiChart() {
		MultiChartFrame frame = new MultiChartFrame(factory);
		frame.setVisible(true);
	}

	/**
	 * Uses a new JFrame as owner rather than this frame.
	 */
	public void showRatio() {
		RatioDialog d = new RatioDialog(new JFrame(), factory);
		open(d, 730, 536);
	}

	public void showMultiTable() {
		MultiTableFrame frame = new MultiTableFrame(factory);
		open(frame, 1100, 700);
	}

	/**
	 * Lazy getters for the remaining items: each creates its item, listener and text on the first
	 * call and returns that same item afterwards.
	 */
	protected JMenuItem getJMIKanalTemplate() {
		if (jMIKanalTemplate == null) {
			jMIKanalTemplate = new JMenuItem();
			jMIKanalTemplate.addActionListener(new KanalTemplateMenuItemActionListener());
			jMIKanalTemplate.setText(res.getString("kanal_template"));
		}
		return jMIKanalTemplate;
	}

	protected JMenuItem getJMISpitzenlast() {
		if (jMISpitzenlast == null) {
			jMISpitzenlast = new JMenuItem();
			jMISpitzenlast.addActionListener(new SpitzenlastMenuItemActionListener());
			jMISpitzenlast.setText(res.getString("spitzenlast"));
		}
		return jMISpitzenlast;
	}

	protected JMenuItem getJMIHoechstwerte() {
		if (jMIHoechstwerte == null) {
			jMIHoechstwerte = new JMenuItem();
			jMIHoechstwerte.addActionListener(new MiTagesHoechstwerteActionListener());
			jMIHoechstwerte.setText(res.getString("hoechstwerte"));
		}
		return jMIHoechstwerte;
	}

	protected JMenuItem getJMIBalkendiagramm() {
		if (jMIBalkendiagramm == null) {
			jMIBalkendiagramm = new JMenuItem();
			jMIBalkendiagramm.addActionListener(new MiBarChartActionListener());
			jMIBalkendiagramm.setText(res.getString("balkendiagramm"));
		}
		return jMIBalkendiagramm;
	}

	/**
	 * Measure cache deletion dialog, centred at 270 x 150.
	 */
	public void delMeasureCache() {
		DelMeasureCache d = new DelMeasureCache(this, factory);
		openCenter(d, 270, 150);
	}

	protected JMenuItem getJMIKreisdiagramm() {
		if (jMIKreisdiagramm == null) {
			jMIKreisdiagramm = new JMenuItem();
			jMIKreisdiagramm.addActionListener(new MiPieChartActionListener());
			jMIKreisdiagramm.setText(res.getString("kreisdiagramm"));
		}
		return jMIKreisdiagramm;
	}

	protected JMenuItem getJMIWindgrafik() {
		if (jMIWindgrafik == null) {
			jMIWindgrafik = new JMenuItem();
			jMIWindgrafik.addActionListener(new MiWindChartActionListener());
			jMIWindgrafik.setText(res.getString("windgrafik"));
		}
		return jMIWindgrafik;
	}

	protected JMenuItem getJMIPrognose() {
		if (jMIPrognose == null) {
			jMIPrognose = new JMenuItem();
			jMIPrognose.addActionListener(new MiPrognoseActionListener());
			jMIPrognose.setText(res.getString("prognose"));
		}
		return jMIPrognose;
	}

	/**
	 * Builds the test menu once, with its items and listeners; later calls return the same menu.
	 */
	protected JMenu getJMenueTest() {
		if (jMenueTest == null) {
			jMenueTest = new JMenu();
			jMenueTest.setText("Test");
			jMIPerformance.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					startPerformance();
				}
			});
			jMIGeraeteDatenErzeugen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					startCreateTestData();
				}
			});
			miCPULog.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startCPULog();
				}
			});
			jMenueTest.add(miCPULog);
			jMenueTest.add(jMIGeraeteDatenErzeugen);
			miTestForecast.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openForecastFrame();
				}
			});
			jMenueTest.add(miTestForecast);
			miTestCopyClearing.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openCopyClearingFrame();
				}
			});
			jMenueTest.add(miTestCopyClearing);
			jMenueTest.add(jMIPerformance);
			miCheckDataSet.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startCheckDataSet();
				}
			});
			jMenueTest.add(miCheckDataSet);
			miCheckChannelNr.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startCheckChannelNr();
				}
			});
			jMenueTest.add(miCheckChannelNr);
			miMailTest.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startMailTest();
				}
			});
			jMenueTest.add(miMailTest);
			miCheckChannelData.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startCheckChannelData();
				}
			});
			miMeasureSpeed.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openMeasureSpeedFrame();
				}
			});
			jMenueTest.add(miMeasureSpeed);
			jMenueTest.add(miCheckChannelData);
			miViewTable.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openViewFrame();
				}
			});
			jMenueTest.add(miViewTable);
			miFileDateDialog.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openFileDateDialog();
				}
			});
			miUserList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					openUserList();
				}
			});
			jMenueTest.add(miUserList);
		}
		return jMenueTest;
	}

	/**
	 * Shown at the size and position the dialog chooses for itself, without open or the handler.
	 */
	public void openFileDateDialog() {
		try {
			FileDateDialog dialog = new FileDateDialog();
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openUserList() {
		try {
			UserListFrame frame = new UserListFrame(this, getFactory());
			frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ViewFrame is shown as built, without open.
	 */
	public void openViewFrame() {
		ViewFrame frame = new ViewFrame(this, getFactory());
		frame.setVisible(true);
	}

	protected JMenuItem getJMIAnalysen() {
		if (jMIAnalysen == null) {
			jMIAnalysen = new JMenuItem();
			jMIAnalysen.addActionListener(new AnalyseMenuItemActionListener());
			jMIAnalysen.setText(res.getString("analysen"));
		}
		return jMIAnalysen;
	}

	protected JMenuItem getJMISystemPasswort() {
		if (jMISystemPasswort == null) {
			jMISystemPasswort = new JMenuItem();
			jMISystemPasswort.addActionListener(new MiSystemPasswordActionListener());
			jMISystemPasswort.setText(res.getString("system_passwort"));
		}
		return jMISystemPasswort;
	}

	protected JMenuItem getJMIComputer() {
		if (jMIComputer == null) {
			jMIComputer = new JMenuItem();
			jMIComputer.addActionListener(new MiComputerActionListener());
			jMIComputer.setText(res.getString("computer"));
		}
		return jMIComputer;
	}

	protected JMenuItem getJMIMedien() {
		if (jMIMedien == null) {
			jMIMedien = new JMenuItem();
			jMIMedien.addActionListener(new MiMediumActionListener());
			jMIMedien.setText(res.getString("medien"));
		}
		return jMIMedien;
	}

	protected JMenuItem getJMIObjekte() {
		if (jMIObjekte == null) {
			jMIObjekte = new JMenuItem();
			jMIObjekte.addActionListener(new JMIObjectsActionListener());
			jMIObjekte.setText(res.getString("objekte"));
		}
		return jMIObjekte;
	}
	protected JMenuItem getJMIObjektSearch() {
		if (jMIObjektSearch == null) {
			jMIObjektSearch = new JMenuItem();
			jMIObjektSearch.addActionListener(new JMIObjectSearchActionListener());
			jMIObjektSearch.setText("Objektsuche");
		}
		return jMIObjektSearch;
	}
	protected JMenuItem getJMIObjektSourceSearch() {
		if (jMIObjektSourceSearch == null) {
			jMIObjektSourceSearch = new JMenuItem();
			jMIObjektSourceSearch.addActionListener(new JMIObjectSourceSearchActionListener());
			jMIObjektSourceSearch.setText("Objektquellensuche");
		}
		return jMIObjektSourceSearch;
	}

	/**
	 * Reloads location, device and channel data in the factory, forces a rebuild and re-shows the
	 * current panel. The reload runs first so the rebuilt panel sees fresh data; a failure there
	 * is printed and the panel is re-shown anyway.
	 */
	public void f5Pressed() {
		try {
			factory.reloadLocationDeviceChannels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the first cached panel that calls timeToReload after this consumes the flag; panels
		// created anew on each switch are unaffected.
		reload = true;
		// Same mapping as in newFactoryCreated; codes without a case fall back to the device tree.
		switch (currentPanel) {
			case DEVICESEARCH_PANEL:
				changeToDeviceSearchPanel();
				break;
			case METER_PANEL:
				changeToMeterPanel();
				break;
			case ADDRESS_PANEL:
				changeToAddressMainPanel();
				break;
			case MEASURE_PANEL:
				changeToMeasurePanel();
				break;
			case CLEARING_PANEL:
				changeToClearingPanel();
				break;
			case CONTRACT_PANEL:
				changeToContractPanel();
				break;
			case TARIFF_PANEL:
				changeToTariffPanel();
				break;
			case DEVICE_TREE_PANEL:
				changeToDeviceTreeMainPanel();
				break;
			case STRUCTURE_PANEL:
				changeToStructurePanel();
				break;
			case STRUCTURE_SEARCH_PANEL:
				changeToStructureSearchPanel();
				break;
			default:
				changeToDeviceTreeMainPanel();
		}
	}

	/**
	 * Opens the help pages in the built-in browser from the configured web server. An empty
	 * WEBSERVER setting falls back to this host's address, and a port below 1 becomes 80; for
	 * example, a stored port of 0 yields port 80 in the URL.
	 */
	public void openFAQ() {
		try {
			String webServer = SysPara.getStringValue(factory, "WEBSERVER");
			if (Check.isEmpty(webServer)) {
				try {
					webServer = Toolbox.getHost().getHostAddress();
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
			int webServerPort = SysPara.getIntValue(factory, "WEBSERVER_PORT");
			if (webServerPort < 1) {
				webServerPort = 80;
			}
			// Bounds are set after setVisible, so the browser window is moved and resized once
			// shown.
			Browser browser = new Browser(this, false);
			browser.setVisible(true);
			browser.setBounds(100, 100, 1100, 850);
			browser.loadURL("http://" + webServer + ":" + webServerPort + "/FOHelp");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * startService and stopService differ only in the flag passed to ServiceFrame, true and false
	 * respectively; both open it at 500 x 350, 100 pixels right of and 20 below this frame's
	 * corner.
	 */
	public void startService() {
		try {
			ServiceFrame serviceFrame = new ServiceFrame(true);
			serviceFrame.pack();
			serviceFrame.setBounds(getX() + 100, getY() + 20, 500, 350);
			serviceFrame.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopService() {
		try {
			ServiceFrame serviceFrame = new ServiceFrame(false);
			serviceFrame.pack();
			serviceFrame.setBounds(getX() + 100, getY() + 20, 500, 350);
			serviceFrame.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
