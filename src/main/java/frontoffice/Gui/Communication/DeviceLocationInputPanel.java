/*
 * Form panel that edits one DeviceLocation: address and contact text fields, an object number and
 * latitude/longitude fields, all placed at absolute positions. jbInit builds the widgets. init
 * copies the entity's values into them, and the two-argument constructor runs it on a background
 * thread. dataHasChanged copies the edited text back into the entity and reports whether the
 * entity is dirty, after which saveData stores it. Coordinates are kept as decimal degrees:
 * getGeoCalc parses either a decimal or a degrees-minutes-seconds string, the tooltip methods
 * format the reverse, and checkGeo either converts typed DMS text or geocodes the address.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Export.ExportAllDialog;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Util.FOFormat;
import frontoffice.Util.Map.GeoData;
import frontoffice.Util.Map.GeoReader;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DeviceLocationInputPanel extends DBInputPanel {
  private static final long serialVersionUID = -2871623299206670482L;
  static ResourceBundle res = ResourceBundle.getBundle ("res.frontoffice.Gui.Communication.Res");
  /**
   * Entity being edited; it stays null with the no-argument constructor, so init, dataHasChanged,
   * saveData and reload need the two-argument constructor.
   */
  DeviceLocation deviceLocation = null;
  DBFactory factory = null;
  JLabel jLName = new JLabel();
  MyTextField jTName = new MyTextField();
  JLabel jLLastname = new JLabel();
  JLabel jLStreet = new JLabel();
  MyTextField jTFStreet = new MyTextField();
  JLabel jLPostalcode = new JLabel();
  MyTextField jTFPostalcode = new MyTextField();
  JLabel jLState = new JLabel();
  MyTextField jTFCity = new MyTextField();
  JLabel jLTelephone = new JLabel();
  MyTextField jTFTelephone = new MyTextField();
  JLabel jLEmail = new JLabel();
  MyTextField jTFEmail = new MyTextField();
  MyTextField jTFFirstname = new MyTextField();
  MyTextField jTFLastname = new MyTextField();
  JLabel jLFirstname = new JLabel();
  /**
   * Used by exportDevices to place its dialog; it is only set by the two-argument constructor.
   */
  MainFrame frame = null;
  JLabel jLabel1 = new JLabel();
  MyTextField jTFSecName = new MyTextField();
  private JLabel lblFirma;
  private MyTextField jTFFirma;
  private JButton bExport;
  private JTextField rtLatitude;
  private JLabel lblNewLabel;
  private JLabel lblLaengengrad;
  private JTextField rtLongitude;
  private JButton bCalcGeo;
  private JTextField jTFObjectNo;
  private JLabel lObjectNo;
  LicenceCheck check = null;
  /**
   * Create a new input panel
   */
  public DeviceLocationInputPanel() {
    try {
      check = LicenceCheck.getDefault(factory);
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Create a new input panel
   */
  public DeviceLocationInputPanel(MainFrame frame, DeviceLocation deviceLocation) {
    // The factory is read from the entity, so deviceLocation must not be null; this line is
    // outside the try block, so a null entity throws out of the constructor instead of being
    // printed.
    this.factory = deviceLocation.getDBFactory();
    this.frame = frame;
    this.deviceLocation = deviceLocation;
    try {
      check = LicenceCheck.getDefault(factory);
      jbInit();
      // The fields are filled on a separate thread, so the constructor returns with empty fields
      // while init runs alongside the write check below.
      Thread t = new Thread () {
        public void run() {
          init();
        }
      };
      t.start();
      // Entities without write permission get the controls disabled through disableAll.
      if (!deviceLocation.canWrite()) {
        disableAll();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DeviceLocation getDeviceLocation() {
    return deviceLocation;
  }

  /**
   * With a null layout each component's place and size come only from its setBounds rectangle. The
   * lazily created components are built here through their getters, which is what makes them exist
   * before init writes to them.
   */
  void jbInit()  throws Exception{
    this.jLName.setFont(MyFont.getDefault());
    this.jLName.setBounds(new Rectangle(32, 14, 203, 19));
    this.jLName.setText(res.getString("bezeichnung_objektnummer_"));
    this.setLayout(null);
    this.jTName.setFont(MyFont.getDefault());
    this.jTName.setText("");
    this.jTName.setBounds(new Rectangle(32, 37, 203, 25));
    this.jLLastname.setFont(MyFont.getDefault());
    this.jLLastname.setText(res.getString("nachname_"));
    this.jLLastname.setBounds(new Rectangle(32, 67, 167, 19));
    this.jLStreet.setFont(MyFont.getDefault());
    this.jLStreet.setText(res.getString("stra_e_"));
    this.jLStreet.setBounds(new Rectangle(288, 13, 167, 19));
    jTFStreet.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusLost(FocusEvent e) {
        }
    });
    jTFStreet.setFont(MyFont.getDefault());
    jTFStreet.setText("");
    jTFStreet.setBounds(new Rectangle(288, 37, 203, 25));
    this.jLPostalcode.setFont(MyFont.getDefault());
    this.jLPostalcode.setText(res.getString("postleitzahl_"));
    this.jLPostalcode.setBounds(new Rectangle(288, 67, 167, 19));
    jTFPostalcode.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusLost(FocusEvent e) {
        }
    });
    jTFPostalcode.setFont(new Font("Dialog", 0, 13));
    jTFPostalcode.setText("");
    jTFPostalcode.setBounds(new Rectangle(288, 91, 203, 25));
    this.jLState.setFont(MyFont.getDefault());
    this.jLState.setText(res.getString("ort_"));
    this.jLState.setBounds(new Rectangle(288, 121, 167, 19));
    jTFCity.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusLost(FocusEvent e) {
        }
    });
    jTFCity.setFont(new Font("Dialog", 0, 13));
    jTFCity.setText("");
    this.jLTelephone.setFont(MyFont.getDefault());
    this.jLTelephone.setText(res.getString("telefonnummer_"));
    this.jLTelephone.setBounds(new Rectangle(32, 174, 167, 19));
    this.jTFTelephone.setFont(new Font("Dialog", 0, 13));
    this.jTFTelephone.setText("");
    this.jLEmail.setFont(MyFont.getDefault());
    this.jLEmail.setText(res.getString("email_"));
    this.jLEmail.setBounds(new Rectangle(32, 228, 167, 19));
    this.jTFEmail.setFont(new Font("Dialog", 0, 13));
    this.jTFEmail.setText("");
    this.jTFEmail.setBounds(new Rectangle(32, 252, 203, 25));
    this.jTFFirstname.setFont(new Font("Dialog", 0, 13));
    this.jTFFirstname.setText("");
    this.jTFFirstname.setBounds(new Rectangle(32, 144, 203, 25));
    this.jTFLastname.setFont(new Font("Dialog", 0, 13));
    this.jTFLastname.setText("");
    this.jTFLastname.setBounds(new Rectangle(32, 91, 203, 25));
    this.jLFirstname.setFont(MyFont.getDefault());
    this.jLFirstname.setText(res.getString("vorname_"));
    this.jLFirstname.setBounds(new Rectangle(32, 121, 167, 19));
    this.setFont(new Font("Dialog", 0, 13));
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("bezeichnung_"));
    jTFCity.setBounds(new Rectangle(288, 144, 203, 25));
    jLabel1.setBounds(new Rectangle(287, 174, 167, 19));
    jTFSecName.setBounds(new Rectangle(288, 198, 203, 25));
    jTFTelephone.setBounds(new Rectangle(32, 198, 203, 25));
    this.add(jTFStreet, null);
    this.add(jLPostalcode, null);
    this.add(jTFPostalcode, null);
    this.add(jLState, null);
    this.add(jTFCity, null);
    this.add(jTName, null);
    this.add(jLStreet, null);
    this.add(jLLastname, null);
    this.add(jTFLastname, null);
    this.add(jLFirstname, null);
    this.add(jTFFirstname, null);
    this.add(jLTelephone, null);
    this.add(jTFTelephone, null);
    this.add(jLEmail, null);
    this.add(jTFEmail, null);
    this.add(jLabel1);
    this.add(jLName, null);
    this.add(jTFSecName);
    this.add(getLblFirma());
    this.add(getJTFFirma());
    add(getBExport());
    add(getRtLatitude());
    add(getLblNewLabel());
    add(getLblLaengengrad());
    add(getRtLongitude());
    add(getBCalcGeo());
    add(getJTFObjectNo());
    add(getLObjectNo());
  }

  /**
   * Calls checkHasDeviceInfos on the entity first, then copies each value into its field and
   * revalidates the panel. reload also calls it, on the caller's thread.
   */
  public void init() {
    deviceLocation.checkHasDeviceInfos();
    this.jTName.setText(deviceLocation.getName());
    this.jTFLastname.setText(deviceLocation.getLastName());
    this.jTFFirstname.setText(deviceLocation.getFirstName());
    this.jTFStreet.setText(deviceLocation.getStreet());
    this.jTFPostalcode.setText(deviceLocation.getPostalCode());
    this.jTFCity.setText(deviceLocation.getCity());
    this.jTFTelephone.setText(deviceLocation.getTelephone());
    this.jTFEmail.setText(deviceLocation.getEMail());
    this.jTFSecName.setText(deviceLocation.getSecName());
    this.jTFFirma.setText(deviceLocation.getFirma());

    // Only non-zero coordinates are shown. Zero values leave the field and its tooltip
    // as they were.
    if (deviceLocation.getLatitude() != 0) {
      this.getRtLatitude().setText(deviceLocation.getLatitude() + "");
      // The tooltip shows the same value in degrees, minutes and seconds; for example 48.141667
      // becomes 48°8'30.0"N.
      getRtLatitude().setToolTipText(getGeoToolTipLat(deviceLocation.getLatitude()));
    }
    if (deviceLocation.getLongitude() != 0) {
      this.getRtLongitude().setText(deviceLocation.getLongitude() + "");
      getRtLongitude().setToolTipText(getGeoToolTipLong(deviceLocation.getLongitude()));
    }
    // Unlike the coordinates, the object number is copied even when empty.
    this.getJTFObjectNo().setText(deviceLocation.getObjectNo());
    revalidateAll();
  }

  /**
   * Runs when the Berechnen button is pressed. A field whose text has a degree sign after its
   * first character is treated as degrees-minutes-seconds and rewritten in place as decimal
   * degrees. If either field was converted, no address lookup is made; only when neither holds a
   * degree sign is the address geocoded on a background thread through checkGeoTask.
   */
  public void checkGeo() {
    boolean calcFromLocation = true;
    if ((getRtLatitude().getText()) != null && getRtLatitude().getText().indexOf("°") > 0) {
      double lat = getGeoCalc(getRtLatitude().getText());
      String l = "" + lat;
      getRtLatitude().setToolTipText(getGeoToolTipLat(lat));
      getRtLatitude().setText(l);
      calcFromLocation = false;
    }
    if ((getRtLongitude().getText()) != null && getRtLongitude().getText().indexOf("°") > 0) {
      double lo = getGeoCalc(getRtLongitude().getText());
      String l = "" + lo;
      getRtLongitude().setText(l);
      calcFromLocation = false;
    }
    if (calcFromLocation) {
      Thread t = new Thread() {
        public void run() {
          checkGeoTask();
        }
      };
      t.start();
    }
  }

  /**
   * Looks up coordinates for the address with GeoReader and writes both as decimals. Postal code
   * and street must be non-empty, but city only has to be non-null, so an empty city is still
   * sent. A null result leaves both fields unchanged.
   */
  public void checkGeoTask() {
    String postalCode = jTFPostalcode.getText();
    String city = jTFCity.getText();
    String street = jTFStreet.getText();
    if (postalCode != null && postalCode.length() > 0 && street != null && street.length() > 0 && city != null) {
      GeoData g = GeoReader.getGeoData(postalCode, city, street);
      if (g != null) {
        getRtLatitude().setText(g.getLatitude() + "");
        getRtLongitude().setText(g.getLongitude() + "");
      }
    }
  }

  /**
   * Copies every form field into the entity in a fixed order, calling checkDirtyPos after each
   * setter with positions 1 to 13, and logs dirtyPos when it is above zero. The answer comes from
   * the entity's own isDirty, so it is still returned if a setter throws part way. The edited
   * values reach the entity only here, so saveData relies on this having run first.
   */
  public boolean dataHasChanged() {
    try {
      initCheckDirtyPos(this.deviceLocation);
      this.deviceLocation.setName(jTName.getText());
      checkDirtyPos(1);
      this.deviceLocation.setLastName(jTFLastname.getText());
      checkDirtyPos(2);
      this.deviceLocation.setFirstName(jTFFirstname.getText());
      checkDirtyPos(3);
      this.deviceLocation.setStreet(jTFStreet.getText());
      checkDirtyPos(4);
      this.deviceLocation.setPostalCode(jTFPostalcode.getText());
      checkDirtyPos(5);
      this.deviceLocation.setCity(jTFCity.getText());
      checkDirtyPos(6);
      this.deviceLocation.setTelephone((jTFTelephone.getText()));
      checkDirtyPos(7);
      this.deviceLocation.setEMail(jTFEmail.getText());
      checkDirtyPos(8);
      this.deviceLocation.setSecName(jTFSecName.getText());
      checkDirtyPos(9);
      this.deviceLocation.setFirma(jTFFirma.getText());
      checkDirtyPos(10);
      this.deviceLocation.setObjectNo(getJTFObjectNo().getText());
      checkDirtyPos(11);
      // The coordinates go through getGeoCalc, so DMS text is accepted here too, and an empty
      // field is stored as 0, which init then leaves undisplayed.
      this.deviceLocation.setLatitude(getGeoCalc(getRtLatitude().getText()));
      checkDirtyPos(12);
      this.deviceLocation.setLongitude(getGeoCalc(getRtLongitude().getText()));
      checkDirtyPos(13);
      if (dirtyPos > 0) {
        FODebug.p("DeviceLocation: " + deviceLocation.getName() + " dirty pos:"+dirtyPos);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return (deviceLocation.isDirty());
  }

  /**
   * Formats decimal degrees as degrees, minutes and seconds with an N suffix; zero or negative
   * values give an empty string. Example: 48.141667 gives grad 48, rest 0.141667 and minute
   * (int)8.5 = 8. Seconds are 510.0012 minus 480 = 30.0012, rounded to 30.0, so the result is
   * 48°8'30.0"N.
   */
  public String getGeoToolTipLat(double value) {
    String ret = "";
    if (value > 0) {
      int grad = (int)value;
      double rest = value - grad;
      int minute = (int)(rest*60);
      double secRest = rest*3600 - (minute*60);
      double sec = FOFormat.round(secRest, 1);
      ret = grad + "°" + minute+"'"+sec+"\"N";
    }
    return ret;
  }

  /**
   * Same conversion as getGeoToolTipLat but with an E suffix; it also logs the unrounded seconds
   * through FODebug.
   */
  public String getGeoToolTipLong(double value) {
    String ret = "";
    if (value > 0) {
      int grad = (int)value;
      double rest = value - grad;
      int minute = (int)(rest*60);
      double secRest = rest*3600 - minute*60;
      FODebug.p("Sec:"+secRest);
      double sec = FOFormat.round(secRest, 1);
      ret = grad + "°" + minute+"'"+sec+"\"E";
    }
    return ret;
  }

  /**
   * Parses a coordinate string into decimal degrees rounded to six places. When a degree sign sits
   * after the first character, the text is split at it and at the first apostrophe into degrees,
   * minutes and seconds. The seconds are cut at a double quote, so a trailing hemisphere letter is
   * dropped. Text with no degree sign is read as a plain number. Null or empty text, or a degree
   * sign with no apostrophe, gives 0. Example: 48°8'30"N gives 48 + 8/60 + 30/3600 = 48.141667.
   */
  public double getGeoCalc(String text) {
    double ret = 0;
    if (text != null && text.length() > 0) {
      int pos1 = text.indexOf("°");
      if (pos1 > 0) {
        int pos2 = text.indexOf("'");
        if (pos2 > 0) {
          String grad = text.substring(0, pos1);
          String minute = text.substring(pos1+1, pos2);
          String sekunde = text.substring(pos2+1);
          int pos3 = sekunde.indexOf("\"");
          if (pos3 > 0) {
            sekunde = sekunde.substring(0, pos3);
          }
          double g = Toolbox.readDouble(grad);
          double m = Toolbox.readDouble(minute)/60;
          double s = Toolbox.readDouble(sekunde)/3600;
          ret = g + m + s;
        }
      } else {
        ret = Toolbox.readDouble(text);
      }
    }
    return FOFormat.round(ret, 6);
  }

  /**
   * Stores the entity as it stands; form edits are in it only after dataHasChanged has copied
   * them. Failures are printed and not rethrown.
   */
  public void saveData() {
    try {
      this.deviceLocation.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Re-reads the entity and refills the fields on the calling thread, replacing any unsaved form
   * text.
   */
  public void reload() {
    try {
      deviceLocation.reload();
      init();
    } catch (Exception e) {
      e.printStackTrace();;
    }
  }


  /**
   * Created once on first call and then reused; of the two setBounds calls, the second one (x 287,
   * y 228) sets the final place.
   */
  protected JLabel getLblFirma() {
    if (lblFirma == null) {
      lblFirma = new JLabel();
      lblFirma.setText(res.getString("firma_"));
      lblFirma.setFont(MyFont.getDefault());
      lblFirma.setBounds(new Rectangle(260, 166, 167, 19));
      lblFirma.setBounds(287, 228, 167, 19);
    }
    return lblFirma;
  }
  protected MyTextField getJTFFirma() {
    if (jTFFirma == null) {
      jTFFirma = new MyTextField();
      jTFFirma.setBounds(new Rectangle(261, 190, 203, 25));
      jTFFirma.setBounds(288, 252, 203, 25);
    }
    return jTFFirma;
  }
  protected JButton getBExport() {
    if (bExport == null) {
      bExport = new JButton("Gerätedaten exportieren");
      bExport.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exportDevices();
        }
      });
      bExport.setBounds(32, 378, 203, 23);
    }
    return bExport;
  }

  /**
   * Opens an ExportAllDialog for this entity, placed 100 pixels to the right of and below the main
   * frame. It needs frame, which only the two-argument constructor sets.
   */
  public void exportDevices() {
    ExportAllDialog dialog = new ExportAllDialog(deviceLocation, frame, "Gerätedaten exportieren", true);
    dialog.setLocation(frame.getX()+100, frame.getY()+100);
    dialog.setSize(500, 400);
    dialog.setVisible(true);
  }
  /**
   * Holds decimal latitude, filled by init, checkGeo or checkGeoTask and read back through
   * getGeoCalc.
   */
  protected JTextField getRtLatitude() {
    if (rtLatitude == null) {
      rtLatitude = new JTextField();
      rtLatitude.setBounds(288, 312, 203, 28);
    }
    return rtLatitude;
  }
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel("Breitengrad:");
      lblNewLabel.setBounds(288, 289, 150, 16);
    }
    return lblNewLabel;
  }
  protected JLabel getLblLaengengrad() {
    if (lblLaengengrad == null) {
      lblLaengengrad = new JLabel("Längengrad:");
      lblLaengengrad.setBounds(288, 352, 150, 16);
    }
    return lblLaengengrad;
  }
  protected JTextField getRtLongitude() {
    if (rtLongitude == null) {
      rtLongitude = new JTextField();
      rtLongitude.setBounds(288, 375, 203, 28);
    }
    return rtLongitude;
  }
  /**
   * The button's only action is checkGeo.
   */
  protected JButton getBCalcGeo() {
    if (bCalcGeo == null) {
      bCalcGeo = new JButton("Berechnen");
      bCalcGeo.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          checkGeo();
        }
      });
      bCalcGeo.setBounds(497, 312, 90, 28);
    }
    return bCalcGeo;
  }
  protected JTextField getJTFObjectNo() {
    if (jTFObjectNo == null) {
      jTFObjectNo = new JTextField();
      jTFObjectNo.setBounds(32, 312, 203, 28);
      jTFObjectNo.setColumns(10);
    }
    return jTFObjectNo;
  }
  protected JLabel getLObjectNo() {
    if (lObjectNo == null) {
      lObjectNo = new JLabel("Objekt:");
      lObjectNo.setBounds(32, 289, 155, 16);
    }
    return lObjectNo;
  }
}
