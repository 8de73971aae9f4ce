/*
 * Edits a device's postal address and its latitude and longitude, and can show the stored
 * coordinates on a map in an embedded browser. The two-argument constructor builds the absolutely
 * positioned fields through jbInit and the lazy getters, then copies the device's values into them
 * with init. dataHasChanged goes the other way: it writes the field texts back into the device,
 * turning coordinate text into decimal degrees with getGeoCalc, and sometimes stores the device at
 * once. The map icon opens the Browser on a new thread. The browser is kept in a static field
 * shared by every instance, and browserValueChanged closes it.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.FXBrowser.Browser;
import frontoffice.Gui.FXBrowser.BrowserListener;
import frontoffice.Gui.MainFrame;
import frontoffice.Util.Check;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DevicePlacePanel extends JPanel implements BrowserListener {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 1828917475458695196L;

	private Device device = null;

	BorderLayout borderLayout1 = new BorderLayout();

	static Browser browser = null;

	JPanel jPanel1 = new JPanel();

	int oldCompressPeriod = 0;
	
	private JPanel msl4Panel;
	private JCheckBox cbUseDeviceChannelNames;
	private JLabel jLStreet;
	private MyTextField jTFStreet;
	private JLabel jLPostalcode;
	private MyTextField jTFPostalcode;
	private JLabel jLState;
	private MyTextField jTFCity;
	private JLabel lblNewLabel;
	private JTextField rtLatitude;
	private JLabel lblLaengengrad;
	private JTextField rtLongitude;
	private JLabel bMap;
	
	DBFactory factory = null;
	
	MainFrame frame = null;
	private JLabel lblHaus;
	private MyTextField jTFStreetNumber;
	boolean locked = false;
	
	/**
	 * The device stays null here, so only the layout is built. init, dataHasChanged, save and the
	 * map click all read the device and need the two-argument constructor.
	 */
	public DevicePlacePanel() {
		try {
			// call graphic init
			jbInit();
			  
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DevicePlacePanel(MainFrame frame, Device device) {
		this.device = device;

		// A null device fails in getDBFactory before jbInit runs, and the catch below swallows
		// that, leaving an empty panel.
		try {
			this.frame = frame;
			factory = device.getDBFactory();
			// call graphic init
			jbInit();

			// set parameter to Gui
			init();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/** initialize panel with given parameters
	 * 
	 */
	public void init() {
		try {
			
			jTFStreet.setText(device.getStreet());
			jTFStreetNumber.setText(device.getStreetNumber());
			jTFPostalcode.setText(device.getPostalCode());
			jTFCity.setText(device.getCity());
			
			// Breitengrad
			if (device.getLatitude() != 0) {
				getRtLatitude().setText("" + device.getLatitude());
				getRtLatitude().setToolTipText(getGeoToolTipLat(device.getLatitude()));
			}

			// Längengrad
			if (device.getLongitude() != 0) {
				getRtLongitude().setText("" + device.getLongitude());
				getRtLongitude().setToolTipText(getGeoToolTipLong(device.getLongitude()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the six text fields are switched; the map icon stays clickable while locked.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		jTFStreet.setEnabled(!locked);
		jTFStreetNumber.setEnabled(!locked);
		jTFPostalcode.setEnabled(!locked);
		jTFCity.setEnabled(!locked);
		getRtLatitude().setEnabled(!locked);
		getRtLongitude().setEnabled(!locked);
	}
	
	/**
	 * Builds a degrees-minutes-seconds tooltip by splitting off the integer part twice. For
	 * example, 49.4541667 gives grad 49 and rest 0.4541667; rest*60 = 27.25 gives minute 27;
	 * 1635.0 - 1620 leaves about 15 seconds, which FOFormat.round(…, 1) formats, giving
	 * 49°27'15.0"N. Values of zero or below return an empty string, so southern latitudes get no
	 * tooltip.
	 */
	public String getGeoToolTipLat(double value) {
		String ret = "";
		
		if (value > 0) {
			int grad = (int) value;
			double rest = value - ((double) grad);
			
			int minute = (int) (rest*60);
			double secRest = (rest*3600) - (minute * 60);
			double sec = FOFormat.round(secRest, 1);
			
			ret = grad + "°" + minute + "'" + sec + "\"N";
		}

		return ret;
	}
			
	/**
	 * Same split as getGeoToolTipLat, but with an E suffix, and it logs the raw seconds through
	 * FODebug. West (negative) longitudes return an empty string.
	 */
	public String getGeoToolTipLong(double value) {
		String ret = "";
		
		if (value > 0) {
			int grad = (int) value;
			double rest = value - ((double) grad);
			
			int minute = (int) (rest*60);
			double secRest = (rest*3600) - (minute * 60);
			FODebug.p("Sec:" + secRest);
			double sec = FOFormat.round(secRest, 1);
			
			ret = grad + "°" + minute + "'" + sec + "\"E";
		}

		return ret;
	}

	public String getPanelName() {
		return "Ort";
	}

	/**
	 * Copies every field into the device and returns its dirty flag, so the caller decides about
	 * save. The flag is sampled after the address setters and before the coordinate setters. The
	 * immediate store below therefore runs only when the device was clean after the address
	 * setters and the coordinate setters then made it dirty, and only for a device that already
	 * exists. Any dirty result also stamps the current time as the address update.
	 */
	public boolean dataHasChanged() {
		boolean ret = false;
		try {
			
			device.setStreet(jTFStreet.getText());
			device.setStreetNumber(jTFStreetNumber.getText());
			device.setPostalCode(jTFPostalcode.getText());
			device.setCity(jTFCity.getText());
			boolean old = device.isDirty();
			
			// Text that getGeoCalc cannot read as a coordinate becomes 0, which init later shows
			// as an empty field.
			device.setLatitude(getGeoCalc(getRtLatitude().getText()));
			device.setLongitude(getGeoCalc(getRtLongitude().getText()));

			
			if (device.isDirty()) {
				device.setAddressUpdate(System.currentTimeMillis());
			}
			if (!old && device.isDirty() && device.exists()) {
				device.store();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Read outside the try, so the result reflects whatever setters ran before any exception.
		ret = device.isDirty();
		return ret;
	}

	/**
	 * Accepts either a plain decimal or degrees°minutes'seconds". For example, 49°27'15.000"
	 * splits into "49", "27" and 15.000" (the quote is cut off), giving 49 + 27/60 + 15/3600 =
	 * 49.4541666…. A string with ° but no apostrophe yields 0. A ° at index 0 falls through to
	 * plain-number parsing of the whole text. Null or empty text returns 0. The result goes
	 * through FOFormat.round with 14.
	 */
	public double getGeoCalc(String text) {
		double ret = 0;
		if (text != null && text.length() > 0) {
			// 49°27'15.000"
			
			int pos1 = text.indexOf("°");
			if(pos1 > 0) {
				int pos2 = text.indexOf("'");
				
				if(pos2 > 0) {
					String grad = text.substring(0, pos1);
					String minute = text.substring(pos1+1, pos2);
					String sekunde = text.substring(pos2+1);
					int pos3 = sekunde.indexOf("\"");
					
					if(pos3 > 0) {
						sekunde = sekunde.substring(0, pos3);
					}
					
					double g = Toolbox.readDouble(grad);
					
					double m = Toolbox.readDouble(minute) / 60.0;
					double s = Toolbox.readDouble(sekunde) / 3600.0;
					
					ret = g + m + s;
				}
			} else {
				ret = Toolbox.readDouble(text);
			}
		}
		// The DMS branch and the plain-number branch both end here, so every value passes through
		// the same rounding.
		return FOFormat.round(ret, 14);
	}

	
	/** store configuration to database device
	 * 
	 */
	public void save() {
		// Stores whether or not dataHasChanged reported changes.
		try {
			// store changes to database
			device.store();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// jPanel1 has a null layout, so every child must carry absolute bounds; each getter
		// creates its component once and sets them.
		setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new Dimension(10, 40));
		jPanel1.setLayout(null);
		add(jPanel1, java.awt.BorderLayout.CENTER);
		jPanel1.add(getJLStreet());
		jPanel1.add(getJTFStreet());
		jPanel1.add(getJLPostalcode());
		jPanel1.add(getJTFPostalcode());
		jPanel1.add(getJLState());
		jPanel1.add(getJTFCity());
		jPanel1.add(getLblNewLabel());
		jPanel1.add(getRtLatitude());
		jPanel1.add(getLblLaengengrad());
		jPanel1.add(getRtLongitude());
		jPanel1.add(getBMap());
		jPanel1.add(getLblHaus());
		jPanel1.add(getJTFStreetNumber());
		
	}

	/**
	 * Of the two setBounds calls in this and the similar getters below, only the later one takes
	 * effect.
	 */
	protected JLabel getJLStreet() {
		if (jLStreet == null) {
			jLStreet = new javax.swing.JLabel();
			jLStreet.setText("Straße:");
			jLStreet.setFont(new java.awt.Font("Arial", 0, 12));
			jLStreet.setBounds(new java.awt.Rectangle(288, 13, 167, 19));
			jLStreet.setBounds(44, 40, 167, 19);
		}
		return jLStreet;
	}

	protected MyTextField getJTFStreet() {
		if (jTFStreet == null) {
			jTFStreet = new MyTextField();
			jTFStreet.setText("");
			jTFStreet.setFont(new java.awt.Font("Arial", 0, 12));
			jTFStreet.setBounds(new java.awt.Rectangle(288, 37, 203, 25));
			jTFStreet.setBounds(44, 60, 203, 28);
		}
		return jTFStreet;
	}

	protected JLabel getJLPostalcode() {
		if (jLPostalcode == null) {
			jLPostalcode = new javax.swing.JLabel();
			jLPostalcode.setText("Postleitzahl:");
			jLPostalcode.setFont(new java.awt.Font("Arial", 0, 12));
			jLPostalcode.setBounds(new java.awt.Rectangle(288, 67, 167, 19));
			jLPostalcode.setBounds(44, 140, 167, 19);
		}
		return jLPostalcode;
	}

	protected MyTextField getJTFPostalcode() {
		if (jTFPostalcode == null) {
			jTFPostalcode = new MyTextField();
			jTFPostalcode.setText("");
			jTFPostalcode.setFont(new java.awt.Font("Dialog", 0, 13));
			jTFPostalcode.setBounds(new java.awt.Rectangle(288, 91, 203, 25));
			jTFPostalcode.setBounds(44, 160, 203, 28);
		}
		return jTFPostalcode;
	}

	protected JLabel getJLState() {
		if (jLState == null) {
			jLState = new javax.swing.JLabel();
			jLState.setText("Ort:");
			jLState.setFont(new java.awt.Font("Arial", 0, 12));
			jLState.setBounds(new java.awt.Rectangle(288, 121, 167, 19));
			jLState.setBounds(44, 190, 167, 19);
		}
		return jLState;
	}

	protected MyTextField getJTFCity() {
		if (jTFCity == null) {
			jTFCity = new MyTextField();
			jTFCity.setText("");
			jTFCity.setFont(new java.awt.Font("Dialog", 0, 13));
			jTFCity.setBounds(new java.awt.Rectangle(288, 144, 203, 25));
			jTFCity.setBounds(44, 210, 203, 28);
		}
		return jTFCity;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Breitengrad:");
			lblNewLabel.setBounds(334, 41, 150, 16);
		}
		return lblNewLabel;
	}
	protected JTextField getRtLatitude() {
		if (rtLatitude == null) {
			rtLatitude = new JTextField();
			rtLatitude.setBounds(334, 60, 203, 28);
		}
		return rtLatitude;
	}
	protected JLabel getLblLaengengrad() {
		if (lblLaengengrad == null) {
			lblLaengengrad = new JLabel("Längengrad:");
			lblLaengengrad.setBounds(334, 91, 150, 16);
		}
		return lblLaengengrad;
	}
	protected JTextField getRtLongitude() {
		if (rtLongitude == null) {
			rtLongitude = new JTextField();
			rtLongitude.setBounds(334, 110, 203, 28);
		}
		return rtLongitude;
	}
	/**
	 * The icon comes from Loader under the name "www".
	 */
	protected JLabel getBMap() {
		if (bMap == null) {
			ImageIcon icon = Loader.getDefault().loadPngIcon("www");
			bMap = new JLabel();
			bMap.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// The check uses the device's coordinates, not the text fields, so edits not
					// yet written back by dataHasChanged are not mapped. The browser is opened on
					// a new thread rather than inside the mouse handler.
					if (device.getLongitude() != 0.0 || device.getLatitude() != 0.0) {
						Thread t = new Thread() {

							@Override
							public void run() {
								openMap();
							}

						};
						t.start();
					}
				}
			});
			bMap.setIcon(icon);
			bMap.setBounds(334, 157, 30, 30);
		}
		return bMap;
	}
	
	/**
	 * Reads the WEBSERVER and WEBSERVER_PORT system parameters, falling back to the local host
	 * address and to port 80 when they are empty or below 1. Then it replaces the static browser,
	 * registers this panel as listener and places it 5/10 pixels inside the frame, 20 pixels
	 * smaller in each direction. The map address is built from the device's latitude and longitude
	 * joined by a space.
	 */
	public void openMap() {
		String language = "de";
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
			
			browser = new Browser(frame, true);
			browser.setListener(this);
			browser.setVisible(true);
			browser.setBounds(frame.getX() + 5, frame.getY() + 10, frame.getWidth() - 20, frame.getHeight() - 20);
			browser.loadURL("https://www.google.de/maps/place/" + device.getLatitude() + " " + device.getLongitude());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Any value reported by the browser closes it. Because the field is static, this closes the
	 * most recently opened browser of any instance.
	 */
	@Override
	public void browserValueChanged(String value) {
		if (browser != null) {
			browser.dispose();
		}
	}
	protected JLabel getLblHaus() {
		if (lblHaus == null) {
			lblHaus = new javax.swing.JLabel();
			lblHaus.setText("Hausnummer:");
			lblHaus.setFont(new java.awt.Font("Arial", 0, 12));
			lblHaus.setBounds(new java.awt.Rectangle(288, 13, 167, 19));
			lblHaus.setBounds(44, 90, 167, 19);
		}
		return lblHaus;
	}
	protected MyTextField getJTFStreetNumber() {
		if (jTFStreetNumber == null) {
			jTFStreetNumber = new MyTextField();
			jTFStreetNumber.setText("");
			jTFStreetNumber.setFont(new java.awt.Font("Arial", 0, 12));
			jTFStreetNumber.setBounds(new java.awt.Rectangle(288, 37, 203, 25));
			jTFStreetNumber.setBounds(44, 110, 203, 28);
		}
		return jTFStreetNumber;
	}
}
