/*
 * Builds Swing buttons for a fixed set of integer action codes, each pairing a localized label
 * from a resource bundle with an icon. The static initializer loads the icons once through the
 * default Loader, and every button built afterwards shares them. getButton(int) delegates to
 * getButton(int, boolean) with text shown. The two-argument form creates the button, sets the
 * default font, picks the label and icon in a switch, then shows either both or the icon alone. A
 * one-permit semaphore lets only one thread build a button at a time, and a caller that cannot get
 * the permit within a second receives null.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.Loader;
import frontoffice.Gui.MyFont;

import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ButtonFactory
{
	
	/**
	 * Action codes passed to getButton, each selecting one case of its switch; a code with no case
	 * there, as INSERT, LEFT or RIGHT, yields a button without label or icon.
	 */
	public static final int SAVE = 1;
	
	public static final int END = 2;
	
	public static final int DELETE = 3;
	
	public static final int NEW = 4;

	public static final int INSERT = 5;

	public static final int BACK = 6;
	
	public static final int NEXT = 7;

	public static final int CUT = 8;
	
	public static final int PASTE = 9;
	
	public static final int REMOVE = 10;
	
	public static final int LEFT = 11;
	
	public static final int RIGHT = 12;
	
	public static final int START = 13;

	public static final int RELOAD = 14;

	public static final int PRINT = 15;
	
	public static final int SEARCH = 16;
	
	public static final int NEW_DEVICELOCATION = 17;

	public static final int NEW_DEVICE = 18;
	
	public static final int NEW_CHANNEL = 19;

	public static final int NEW_NET = 20;
	
	public static final int NEW_MEASUREPOS = 21;
	
	public static final int NEW_GROUP = 22;

	public static final int NEW_USER = 23;

	public static final int NEW_CLEARINGPOINT = 24;

	public static final int NEW_CONTRACT = 25;

	public static final int NEW_CONTRACT_HTNT = 26;

	public static final int NEW_METERTYPE = 27;

	public static final int NEW_METER = 28;

	public static final int NEW_TARIFF = 29;

	public static final int NEW_REPORT = 30;
	
	public static final int NEW_MONITORING = 31;

	public static final int NEW_ANALYSIS = 32;
	
	public static final int NEW_STRUCTURE = 33;

	public static final int COPY = 34;

	public static final int CHART = 35;
	
	public static final int CHANNEL = 36;
	
	public static final int METER = 37;

	public static final int MEASURE = 38;

	public static final int FIX = 39;

	public static final int FORMULA = 40;

	public static final int CLEARING = 41;
	
	
	/**
	 * Loaded at class initialization; if the bundle cannot be found, getBundle throws
	 * MissingResourceException and the class fails to initialize.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");
	
	/**
	 * Icon fields are assigned once by the static block below and then only read by getButton, so
	 * each icon is shared by all buttons of its kind.
	 */
	static ImageIcon imageEnd;
	
	static ImageIcon imageSave;

	static ImageIcon imageDelete;

	static ImageIcon imageNew;
	
	static ImageIcon imageCut;

	static ImageIcon imageCopy;

	static ImageIcon imageLeft;

	static ImageIcon imageRight;

	static ImageIcon imageStart;
	
	static ImageIcon imageReload;
	
	static ImageIcon imagePrint;
	
	static ImageIcon imageSearch;
	
	static ImageIcon imagePaste;
	
	static ImageIcon imageChart;

	static ImageIcon imageNewDeviceLocation;

	static ImageIcon imageNewDevice;
	
	static ImageIcon imageNewChannel;

	static ImageIcon imageChannel;

	static ImageIcon imageMeter;

	static ImageIcon imageMeasure;

	static ImageIcon imageFix;

	static ImageIcon imageFormula;

	static ImageIcon imageClearing;
	
	static ImageIcon imageNewNet;
	
	static ImageIcon imageNewMeasurePos;
	
	static ImageIcon imageNewGroup;
	
	static ImageIcon imageNewUser;
	
	static ImageIcon imageNewClearingPoint;
	
	static ImageIcon imageNewContract;
	
	static ImageIcon imageNewContractHTNT;
	
	static ImageIcon imageNewTariff;
	
	static ImageIcon imageNewMeterType;
	
	static ImageIcon imageNewMeter;
	
	static ImageIcon imageNewReport;
	
	static ImageIcon imageNewMonitoring;
	
	static ImageIcon imageNewStructure;
	
	static ImageIcon imageNewAnalysis;
	
	/**
	 * Runs once at class initialization, before any getButton call can read the fields. Icons are
	 * requested by name through loadIcon or loadPngIcon, and each NEW_ variant makes its own call
	 * for the name new.
	 */
	static
	{
		Loader loader = Loader.getDefault();

		imageEnd  = loader.loadIcon("out");
		imageSave = loader.loadIcon("save");
		imageDelete  = loader.loadIcon("del");
		imageCut  = loader.loadPngIcon("cut");
		imageCopy  = loader.loadPngIcon("copy");
		imageNew  = loader.loadIcon("new");
		imageLeft = loader.loadPngIcon("left");
		imageRight = loader.loadPngIcon("right");
		imageStart = loader.loadPngIcon("start");
		imageReload = loader.loadPngIcon("reload");
		imagePrint = loader.loadPngIcon("print");
		imagePaste = loader.loadPngIcon("paste");
		imageSearch = loader.loadPngIcon("search");
		imageChart = loader.loadPngIcon("chart");
		imageNewDeviceLocation  = loader.loadIcon("new");
		imageNewDevice  = loader.loadIcon("new");
		imageNewChannel  = loader.loadIcon("new");
		imageChannel = loader.loadPngIcon("channel");
		imageMeter = loader.loadIcon("meter");
		imageMeasure = loader.loadIcon("measure");
		imageClearing = loader.loadIcon("clearingpoint");
		imageFix = loader.loadPngIcon("fix");
		imageFormula = loader.loadIcon("formula");
		imageNewNet = loader.loadIcon("new"); 
		imageNewMeasurePos = loader.loadIcon("new");
		imageNewGroup = loader.loadIcon("new");
		imageNewUser = loader.loadIcon("new");
		imageNewClearingPoint = loader.loadIcon("new");
		imageNewContract = loader.loadIcon("new");
		imageNewContractHTNT = loader.loadIcon("new");
		imageNewTariff = loader.loadIcon("new");
		imageNewMeterType = loader.loadIcon("new");
		imageNewMeter = loader.loadIcon("new");
		imageNewReport = loader.loadIcon("new");
		imageNewMonitoring = loader.loadIcon("new");
		imageNewStructure = loader.loadIcon("new");
		imageNewAnalysis = loader.loadIcon("new");
	}
	
	static ButtonFactory buttonFactory = null; 
	
	/**
	 * A single permit means at most one thread is inside the button-building block at a time.
	 */
	static Semaphore semaphore = new Semaphore(1);

	/**
	 * Shorthand for a labelled button, the same as getButton(type, true).
	 */
	public static JButton getButton(int type)
	{
		return getButton(type, true);
	}

	/**
	 * Returns a new button, or null when the permit is not obtained within one second or the wait
	 * is interrupted. Example: getButton(SAVE, false) gives a button with the save icon, the
	 * speichern text only as tooltip, and zero margins.
	 */
	public static JButton getButton(int type, boolean withText)
	{
		JButton jButton = null;
		
		try
		{
			// tryAcquire waits up to one second. On timeout it returns false and the method goes
			// straight to returning the still null jButton.
			if (semaphore.tryAcquire(1, TimeUnit.SECONDS))
			{
				try
				{
					jButton = new JButton();
					jButton.setFont(MyFont.getDefault());
			
					String text = null;
					ImageIcon icon = null;
					
					// getString throws MissingResourceException for an unknown key. That exception
					// is caught below, leaving a button with the font set but no label or icon.
					switch (type)
					{
						case SAVE : icon = imageSave; 		text = res.getString("speichern"); break;
						case END : icon = imageEnd; 		text = res.getString("beenden"); break;
						case DELETE : icon = imageDelete; 	text = res.getString("loeschen"); break;
						case NEW : icon = imageNew; 		text = res.getString("neu"); break;
						case BACK : icon = imageLeft;       text = res.getString("zurueck"); break;
						// Puts the label left of the right-arrow icon so the arrow sits at the
						// trailing edge; other cases keep Swing's default text position.
						case NEXT : 
							icon = imageRight;         
							text = res.getString("weiter"); 
							jButton.setHorizontalTextPosition(SwingConstants.LEFT);
							break;
						case CUT : icon = imageCut;       	text = res.getString("ausschneiden"); break;
						case PASTE : icon = imagePaste;     text = res.getString("einfuegen"); break;
						// REMOVE reuses the delete icon with its own label.
						case REMOVE : icon = imageDelete;   text = res.getString("entfernen"); break;
						case START : icon = imageStart;     text = res.getString("start"); break;
						case RELOAD : icon = imageReload;   text = res.getString("reload"); break;
						case PRINT : icon = imagePrint;     text = res.getString("drucken"); break;
						case SEARCH : icon = imageSearch;   text = res.getString("suche"); break;
						case NEW_DEVICELOCATION : icon = imageNewDeviceLocation;   text = res.getString("neu_messort"); break;
						case NEW_DEVICE : icon = imageNewDevice;   text = res.getString("neu_geraet"); break;
						case NEW_CHANNEL : icon = imageNewChannel;   text = res.getString("neu_kanal"); break;
						case NEW_NET : icon = imageNewNet;   text = res.getString("neu_netz"); break;
						case NEW_MEASUREPOS : icon = imageNewMeasurePos;   text = res.getString("neu_messstelle"); break;
						case NEW_GROUP : icon = imageNewGroup;   text = res.getString("neu_gruppe"); break;
						case NEW_USER : icon = imageNewUser;   text = res.getString("neu_benutzer"); break;
						case NEW_CLEARINGPOINT : icon = imageNewClearingPoint;   text = res.getString("neu_kostenstelle"); break;
						case NEW_CONTRACT : icon = imageNewContract;   text = res.getString("neu_vertrag"); break;
						case NEW_CONTRACT_HTNT : icon = imageNewContract;   text = res.getString("neu_vertraghtnt"); break;
						case NEW_TARIFF : icon = imageNewTariff;   text = res.getString("neu_tarif"); break;
						case NEW_METERTYPE : icon = imageNewMeterType;   text = res.getString("neu_zaehlertyp"); break;
						case NEW_METER : icon = imageNewMeter;   text = res.getString("neu_zaehler"); break;
						case NEW_REPORT : icon = imageNewReport;   text = res.getString("neu_report"); break;
						case NEW_MONITORING : icon = imageNewMonitoring;   text = res.getString("neu_monitoring"); break;
						case NEW_ANALYSIS : icon = imageNewAnalysis;   text = res.getString("neu_analyse"); break;
						case NEW_STRUCTURE : icon = imageNewStructure;   text = res.getString("neu_objekt"); break;
						case COPY : icon = imageCopy;   text = res.getString("kopieren"); break;
						case CHART : icon = imageChart;   text = res.getString("chart"); break;
						case CHANNEL : icon = imageChannel;   text = res.getString("kanal"); break;
						case METER : icon = imageMeter;   text = res.getString("zaehler"); break;
						case MEASURE : icon = imageMeasure;   text = res.getString("messstelle"); break;
						case FIX : icon = imageFix;   text = res.getString("fixwert"); break;
						case FORMULA : icon = imageFormula;   text = res.getString("formel"); break;
						case CLEARING : icon = imageClearing;   text = res.getString("kostenstelle"); break;
					}
					
					// The tooltip is set in both branches, so an icon-only button still shows its
					// label on hover.
					jButton.setToolTipText(text);
					
					if  (withText)
					{
						jButton.setText(text);
						jButton.setIcon(icon);
					}
					else
					{
						jButton.setIcon(icon);
						// Zero margins let the icon-only button shrink close to the icon's size.
						jButton.setMargin(new Insets(0, 0, 0, 0));
					}
				}
				catch (Exception e)
				{
					// A failure after the button is created still leaves jButton set, so the
					// partly configured button is returned.
					e.printStackTrace();
				}
				finally
				{
					// Releasing in finally keeps a failed build from holding the permit and making
					// every later call time out after a second.
					semaphore.release();
				}
			}
		}
		catch (Exception e)
		{
			// Reached when the wait in tryAcquire is interrupted; jButton stays null.
			e.printStackTrace();
		}

		return jButton;
	}
}
