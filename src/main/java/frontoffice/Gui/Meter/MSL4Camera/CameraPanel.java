package frontoffice.Gui.Meter.MSL4Camera;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePicture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.Camera.CameraImagePanel;
import frontoffice.Gui.Communication.Camera.CameraTable;
import frontoffice.Gui.Communication.Camera.CameraTableModel;
import frontoffice.Gui.MainFrame;
import frontoffice.Service.MSL4.MSL4CameraJob;
import frontoffice.Service.MSL4.MSL4CameraJobListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel um die Kamerabilder eines Geraets anzuzeigen
 */
public class CameraPanel extends JPanel implements MSL4CameraJobListener{
  static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private JComboBox cbIndex;
	InitPara initPara = null;
  
	private static final long serialVersionUID = 1828911475458695196L;
	private Device device = null;
  private DBFactory factory = null;
  
  BorderLayout borderLayout1 = new BorderLayout();
  /** Oben kommen das Bild und die Knoepfe, unten die Tabellen */
  JPanel jPanel1 = new JPanel();
  /** Tabelle um die Daten anzuzeigen */
  JScrollPane jSPTable1 = new JScrollPane();
  /** Datenmodel der Tabelle */
  CameraTableModel model1 = null;
  /** Tabelle mit den Daten */
  CameraTable table1 = null;
  /** Datenmodel der Tabelle */
  CameraTableModel model2 = null;
  /** Tabelle mit den Daten */
  CameraTable table2 = null;
  /** Tabelle um die Daten anzuzeigen */
  JScrollPane jSPTable2 = new JScrollPane();
  /** Datenmodel der Tabelle */
  CameraTableModel model3 = null;
  /** Tabelle mit den Daten */
  CameraTable table3 = null;
  /** Tabelle um die Daten anzuzeigen */
  JScrollPane jSPTable3 = new JScrollPane();
  /** Datenmodel der Tabelle */
  CameraTableModel model4 = null;
  /** Tabelle mit den Daten */
  CameraTable table4 = null;
  /** Tabelle um die Daten anzuzeigen */
  JScrollPane jSPTable4 = new JScrollPane();
  /** Ein Reiter pro Kamera */
	protected final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	private JButton bRead;
	private CameraImagePanel lImage;
	private JButton bExport;
	int currentCamera = 1;

  public CameraPanel() {
    try {
      jbInit();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }
  
  /**
   * Konstruktor mit dem Geraet, dessen Bilder angezeigt werden
   */
  public CameraPanel(final JFrame frame , final Device device) {
		this.device = device;
    try {
      // Datenbankfactory holen
      factory = device.getDBFactory();
      jbInit();
      // init() runs on its own thread so the constructor returns before the database is read.
      // model1..model4 and table1..table4 stay null until createTables() has run.
      Thread t = new Thread() {      	
      	public void run() {
      		CameraPanel.this.init();
      	}
      };
      t.start();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }

  }
  
  /**
   * Initialisierung
   */
  public void init() {
    try {
      // exportPictures() reads and stores the export directory through initPara, so it depends on
      // this call having succeeded.
      initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass().getName());
      // Tabellen erzeugen
      createTables();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Liefert den Namen des des Panels
   * @return Name des Panels
   */
  public String getPanelName() {
    return "Kamera";
  }
  
  /**
   * Speichern, hier gibt es nichts zu tun
   */
  public void save() {
  }
  
  /**
   * Die Tabellen gleich beim Init erzeugen
   */
  protected void createTables() {
    // The numbers 1..4 are camera numbers and match tab index + 1 in jbInit().
    model1 = new CameraTableModel(device, 1);
    table1 = new CameraTable();
    table1.invalidate();
    table1.setModel(model1);
    table1.initColumnSizes();
    table1.validate();
    jSPTable1.invalidate();
    // Clearing the viewport first means a repeated call leaves only the new table in each scroll
    // pane.
    jSPTable1.getViewport().removeAll();
    jSPTable1.setViewportView(table1);
    jSPTable1.validate();
    
    model2 = new CameraTableModel(device, 2);
    table2 = new CameraTable();
    table2.invalidate();
    table2.setModel(model2);
    table2.initColumnSizes();
    table2.validate();
    jSPTable2.invalidate();
    jSPTable2.getViewport().removeAll();
    jSPTable2.setViewportView(table2);
    jSPTable2.validate();
    
    model3 = new CameraTableModel(device, 3);
    table3 = new CameraTable();
    table3.invalidate();
    table3.setModel(model3);
    table3.initColumnSizes();
    table3.validate();
    jSPTable3.invalidate();
    jSPTable3.getViewport().removeAll();
    jSPTable3.setViewportView(table3);
    jSPTable3.validate();
    
    model4 = new CameraTableModel(device, 4);
    table4 = new CameraTable();
    table4.invalidate();
    table4.setModel(model4);
    table4.initColumnSizes();
    table4.validate();
    jSPTable4.invalidate();
    jSPTable4.getViewport().removeAll();
    jSPTable4.setViewportView(table4);
    jSPTable4.validate();
    
    table1.addMouseListener(new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
	      DevicePicture devicePicture = getSelectedDevicePicture1();
	      if( devicePicture != null ){
	      	loadPicture(devicePicture);
	      }
    	}
    });
    
    table2.addMouseListener(new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
	      DevicePicture devicePicture = getSelectedDevicePicture2();
	      if( devicePicture != null ){
	      	loadPicture(devicePicture);
	      }
    	}
    });
    
    table3.addMouseListener(new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
	      DevicePicture devicePicture = getSelectedDevicePicture3();
	      if( devicePicture != null ){
	      	loadPicture(devicePicture);
	      }
    	}
    });
    
    table4.addMouseListener(new MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
	      DevicePicture devicePicture = getSelectedDevicePicture4();
	      if( devicePicture != null ){
	      	loadPicture(devicePicture);
	      }
    	}
    });
    
    // The first pictures load on yet another thread; camera 1 is shown first, matching the first
    // tab.
    Thread t = new Thread() {      	
    	public void run() {
    		CameraPanel.this.initFirstPictures(1);
    	}
    };
    t.start();
  }

  /**
   * Die ersten Bilder laden
   * @param cameraNr - Nr der aktuellen Kamera
   */
  public void initFirstPictures(int cameraNr) {
    try {
    	// This is set before the list is read, so export uses this camera's table even when
    	// loading fails or the list is empty.
    	currentCamera = cameraNr;
      DBObjectList<DevicePicture> devicePictureList = device.devicePictures(cameraNr);
      // Shows the last element of the list. An empty list disables export, so the export button
      // only works when the camera has pictures.
      if( devicePictureList.size() > 0 ){
      	loadPicture(devicePictureList.get(devicePictureList.size()-1));
        getBExport().setEnabled(true);
      }
      else{
        getBExport().setEnabled(false);
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Das Bild laden
   * @param devicePicture DevicePicture
   */
  public void loadPicture(DevicePicture devicePicture){
    try {
      // Any exception while decoding or showing the data is only printed, and the previous image
      // stays on screen.
      ImageIcon ico = new ImageIcon(devicePicture.getData());
      lImage.setIcon(devicePicture.getDevice(), devicePicture.getType(), ico.getImage());
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Liefert den selektierten Datensatz
   * @return Datensatz
   */
  public DevicePicture getSelectedDevicePicture1()
  {
    DevicePicture ret = null;
    int p = table1.getSelectedRow();
    // getSelectedRow() is -1 when nothing is selected. The method then returns null, which the
    // mouse listeners check for.
    if( p >= 0 && table1.getCameraTableModel() != null )
    {
      ret = table1.getCameraTableModel().getRow(p);
    }
    return ret;
  }
  
  /**
   * Liefert den selektierten Datensatz
   * @return Datensatz
   */
  public DevicePicture getSelectedDevicePicture2()
  {
    DevicePicture ret = null;
    int p = table2.getSelectedRow();
    if( p >= 0 && table2.getCameraTableModel() != null )
    {
      ret = table2.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  /**
   * Liefert den selektierten Datensatz
   * @return Datensatz
   */
  public DevicePicture getSelectedDevicePicture3()
  {
    DevicePicture ret = null;
    int p = table3.getSelectedRow();
    if( p >= 0 && table3.getCameraTableModel() != null )
    {
      ret = table3.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  /**
   * Liefert den selektierten Datensatz
   * @return Datensatz
   */
  public DevicePicture getSelectedDevicePicture4()
  {
    DevicePicture ret = null;
    int p = table4.getSelectedRow();
    if( p >= 0 && table4.getCameraTableModel() != null )
    {
      ret = table4.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  /**
   * Initialisieren der Komponenten
   * @exception Exception
   */
  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(10, 450));
    // With a null layout every child is placed by its own setBounds. A height of 450 covers the
    // image (y 6 to 406) and the buttons (y 415 to 438).
    jPanel1.setLayout(null);
    this.add(jPanel1,  BorderLayout.NORTH);
    jPanel1.add(getBRead());
    jPanel1.add(getLImage());
    jPanel1.add(getBExport());
    // The listener is registered before the tabs are added. Adding the first tab selects it, so
    // tabChanged(1) already runs here.
    tabbedPane.addChangeListener(new ChangeListener() {
    	public void stateChanged(ChangeEvent e) {
    		// Tab indices start at 0 and camera numbers at 1, so tab 0 is camera 1.
    		int cameraNr = tabbedPane.getSelectedIndex()+1;
    		tabChanged(cameraNr);
    	}
    });
    this.add(tabbedPane,  BorderLayout.CENTER);
    tabbedPane.addTab("Kamera 1", null, jSPTable1, null);
    tabbedPane.addTab("Kamera 2", null, jSPTable2, null);
    tabbedPane.addTab("Kamera 3", null, jSPTable3, null);
    tabbedPane.addTab("Kamera 4", null, jSPTable4, null);
  }
  
  /**
   * Der Tab zum cameraNr ist selektiert worden und also muessen die Bilder neu aufgebaut werden
   * @param cameraNr - Nr der selektierten Kamera
   */
  public void tabChanged(int cameraNr) {
  	initFirstPictures(cameraNr);
	}

	protected JButton getBRead() {
		if (bRead == null) {
			bRead = new JButton("Lesen");
			bRead.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startJob();
				}
			});
			bRead.setBounds(26, 415, 117, 23);
		}
		return bRead;
	}
	
	/**
	 * Der Job zum Einlesen der Kamerabilder wird gestartet
	 */
	public void startJob() {
		// A new job is started on every click. When it finishes, msl4CameraJobReady() reloads all
		// four models and shows the last picture of the camera of the selected tab.
		MSL4CameraJob job = new MSL4CameraJob(device);
		job.setListener(this);
		job.start();
	}
	protected CameraImagePanel getLImage() {
		if (lImage == null) {
			lImage = new CameraImagePanel();
			lImage.setBounds(26, 6, 711, 400);
		}
		return lImage;
	}

	/**
	 * Ein MSL4Camera-Job wurde beendet
	 */
	public void msl4CameraJobReady() {
		model1.reload();
		model2.reload();
		model3.reload();
		model4.reload();
		initFirstPictures(tabbedPane.getSelectedIndex()+1);
	}

	protected JButton getBExport() {
		if (bExport == null) {
			bExport = new JButton("Exportieren");
			bExport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					exportPictures();
				}
			});
			bExport.setBounds(613, 415, 124, 23);
		}
		return bExport;
	}
	
	/**
   * Die selektierten Bilder (ohne Auswahl das erste) werden in ein gewaehltes Verzeichnis gespeichert
   */
  public void exportPictures() {
  	try{
  		String root = initPara.getString("ROOT");
  		// Without a stored value, the directory dialog starts at the file separator alone.
  		if( root == null ) root = "" + File.separator;
  		String dir = Toolbox.selectDir(MainFrame.getDefault(), root);
  		if( dir != null && dir.length() > 0 ) {
  			// The chosen directory is stored under "ROOT" so the next export starts there.
  			initPara.setValue("ROOT", dir);
  			CameraTable table = null;
  			// Uses the table of the camera last passed to initFirstPictures().
  			if( currentCamera == 1 ) table = table1;
  			else if( currentCamera == 2 ) table = table2;
  			else if( currentCamera == 3 ) table = table3;
  			else if( currentCamera == 4 ) table = table4;
  			// Every selected row is exported. With no selection only row 0 is exported, and with
  			// an empty table nothing is.
  			int[] p = table.getRealSelectedRows();
  			ArrayList<DevicePicture> list = new ArrayList<DevicePicture>();
  			if( p != null && p.length > 0 ) {
  				for( int i=0; i < p.length; i++ ) {
  					list.add( ( (CameraTableModel) table.getModel()).getRow(p[i]));
  				}
  			}
  			else {
  				if( table.getModel().getRowCount() > 0 ){
	  				list.add( ( (CameraTableModel) table.getModel()).getRow(0));
  				}
  			}
  			for( DevicePicture picture : list) {
  				// Each file has its own try block, so one failing picture does not stop the rest.
  				exportFile(dir, picture);
  			}
  		}
  	}
  	catch( Exception e ) {
  		e.printStackTrace();
  	}
  }
  
  /**
   * Einen DevicePicture Eintrag ins Dateisystem speichern
   * @param dir - Verzeichnis
   * @param devicePicture - Daten
   */
  public void exportFile(String dir, DevicePicture devicePicture){
  	try{
  		byte[] data = devicePicture.getData();
  		// For example, type 2 and name "a.jpg" give dir/K2_a.jpg. An existing file with that name
  		// is overwritten.
  		File file = new File(dir + File.separator + "K" + devicePicture.getType() + "_" + devicePicture.getName());
  		FileOutputStream out = new FileOutputStream(file);
      out.write(data);
      out.close();
  	}
  	catch( Exception e ) {
  		e.printStackTrace();
  	}

  }
}
