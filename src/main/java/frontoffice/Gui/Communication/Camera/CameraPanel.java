/*
 * Shows the pictures stored for a device's four cameras, one table per tab, and lets the user read
 * new pictures, import JPG files from a folder, export or delete pictures, and assign a medium to
 * a camera's meter. The constructor builds a fixed layout and then queues init on the event
 * thread, which loads the per-user settings and builds the four table models. A background thread
 * then shows the last picture of camera 1. The shared field currentCamera is set by
 * initFirstPictures on each tab change and after a read job. It decides which table and meter the
 * export, delete, import, medium and meter actions work on, and clicking a row shows that picture
 * in the image panel.
 */
package frontoffice.Gui.Communication.Camera;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePicture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.Search.SelectMedium;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Meter.MeterDialog;
import frontoffice.Service.MSL4.MSL4CameraJob;
import frontoffice.Service.MSL4.MSL4CameraJobListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel zum Anzeigen, Importieren, Exportieren und Löschen der Kamerabilder
 * eines Devices.
 */
public class CameraPanel extends JPanel implements MSL4CameraJobListener {

  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Communication.Res");

  private JComboBox cbIndex;

  /**
   * Per-user settings for this class, loaded in init, holding the last export folder under ROOT
   * and the last import folder under ROOT_IMPORT. It stays null until init has run, so export and
   * import depend on init having run first.
   */
  InitPara initPara = null;

  private final static long serialVersionUID = 1828911475458695196L;

  /**
   * Device whose pictures and meters are shown; the two-argument constructor reads its factory, so
   * it must not be null there.
   */
  private Device device = null;

  /**
   * Taken from the device and used both for loading the user settings and for building the medium
   * selector.
   */
  private DBFactory factory = null;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Upper panel with a null layout, so each child is placed by the fixed bounds set in its getter
   * or in jbInit.
   */
  JPanel jPanel1 = new JPanel();
  JScrollPane jSPTable1 = new JScrollPane();

  /**
   * Model and table pairs 1 to 4 belong to camera numbers 1 to 4 and to tab indexes 0 to 3; all
   * stay null until createTables runs.
   */
  CameraTableModel model1 = null;
  CameraTable table1 = null;

  CameraTableModel model2 = null;
  CameraTable table2 = null;

  JScrollPane jSPTable2 = new JScrollPane();

  CameraTableModel model3 = null;
  CameraTable table3 = null;
  JScrollPane jSPTable3 = new JScrollPane();

  CameraTableModel model4 = null;
  CameraTable table4 = null;
  JScrollPane jSPTable4 = new JScrollPane();
  /**
   * Tab index i shows the scroll pane of camera i + 1.
   */
  protected final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
  private JButton bRead;
  private CameraImagePanel lImage;
  private JButton bExport;
  /**
   * Camera number 1 to 4 that the buttons and the medium selector act on; it starts at 1 and is
   * overwritten by every initFirstPictures call.
   */
  int currentCamera = 1;
  private SelectMedium selectMedium;
  private JButton bImport;
  protected final JButton bDelete = new JButton("Löschen");

  /**
   * Owner and position reference for the meter dialog opened by showMeter.
   */
  JFrame frame = null;
  private JButton bMeter;
  private CameraToolPanel panel;

  /**
   * Builds only the layout, with no device or factory, so the medium selector is created from a
   * null factory and no tables are built.
   */
  public CameraPanel() {
    try {
      jbInit();
    } catch (Exception exception) {
      exception.printStackTrace();
    }

  }

  public CameraPanel(JFrame frame, Device device) {
    this.device = device;
    this.frame = frame;
    try {
      // The factory has to be set before jbInit, because jbInit creates the medium selector from
      // it.
      factory = device.getDBFactory();
      jbInit();

      // The tables are created later on the event thread, after the constructor has returned and
      // the panel is built.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          init();
        }
      });

    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void init() {
    try {
      // Settings are stored per database user and keyed by this class's name.
      initPara = InitPara.getInitPara(factory.getDBUser(), this.getClass()
          .getName());
      createTables();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getPanelName() {
    return "Kamera";
  }

  public void save() {

  }

  /**
   * Builds a fresh model and table for each camera, with each model loading that camera's
   * pictures. Each table goes into its tab's scroll pane, replacing any earlier view, and gets a
   * click handler that shows the clicked picture.
   */
  protected void createTables() {
    // Tabelle 1
    model1 = new CameraTableModel(device, 1);
    table1 = new CameraTable();
    table1.invalidate();
    table1.setModel(model1);
    table1.initColumnSizes();
    table1.validate();
    jSPTable1.invalidate();
    jSPTable1.getViewport().removeAll();
    jSPTable1.setViewportView(table1);
    jSPTable1.validate();

    // Tabelle 2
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

    // Tabelle 3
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

    // Tabelle 4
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

    // A click shows the picture of the selected row; if no row is selected, the shown image stays
    // as it is.
    table1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent arg0) {
        DevicePicture devicePicture = getSelectedDevicePicture1();
        if (devicePicture != null) {
          loadPicture(devicePicture);
        }
      }
    });
    table2.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent arg0) {
        DevicePicture devicePicture = getSelectedDevicePicture2();
        if (devicePicture != null) {
          loadPicture(devicePicture);
        }
      }
    });
    table3.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent arg0) {
        DevicePicture devicePicture = getSelectedDevicePicture3();
        if (devicePicture != null) {
          loadPicture(devicePicture);
        }
      }
    });
    table4.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent arg0) {
        DevicePicture devicePicture = getSelectedDevicePicture4();
        if (devicePicture != null) {
          loadPicture(devicePicture);
        }
      }
    });

    // Loads camera 1's last picture on a new thread, which also sets currentCamera to 1, so
    // reading the picture data runs outside the event thread.
    Thread t = new Thread() {

      public void run() {
        initFirstPictures(1);
      }
    };
    t.start();
  }

  /**
   * Anzeige des letzten Fotos für jeweils eine Kamera
   * 
   * @param cameraNr
   *          Kamera Nr (1-4)
   */
  public void initFirstPictures(int cameraNr) {
    try {
      // currentCamera is set first because every later action, including initMedium queued below,
      // reads it.
      currentCamera = cameraNr;
      DBObjectList<DevicePicture> devicePictureList = device
          .devicePictures(cameraNr);
      if (devicePictureList.size() > 0) {
        // Makes sure a meter exists for a camera that has pictures, so initMedium can find it with
        // getMeter.
        device.getOrCreateMeter(currentCamera);
        loadPicture(devicePictureList.get(devicePictureList.size() - 1));
        // Export is enabled only when the camera has at least one picture; e.g. an empty camera 4
        // tab disables the export button.
        getBExport().setEnabled(true);
      } else {
        getBExport().setEnabled(false);
      }

      // The medium selector is updated on the event thread, since this method can run on the
      // thread started by createTables.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          initMedium();
        }
      });

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void initMedium() {
    try {
      // With no meter, or a meter without a medium, the selector keeps its previous choice.
      Meter meter = device.getMeter(currentCamera);
      if (meter != null) {
        Medium medium = meter.getMedium();
        if (medium != null) {
          selectMedium.select(medium);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Lade Bild und zeige es im Bildanzeigepanel an
   * 
   * @param devicePicture
   *          Foto
   */
  public void loadPicture(DevicePicture devicePicture) {
    try {
      // ImageIcon decodes the stored bytes. The image panel also receives the picture's device and
      // camera number, and the tool panel is then pointed at the image panel.
      ImageIcon ico = new ImageIcon(devicePicture.getData());
      lImage.setIcon(devicePicture.getDevice(), devicePicture.getType(),
          ico.getImage());
      this.getCamerToolPanel().setCameraImagePanel(lImage);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the picture of table 1's selected row, or null when nothing is selected or the table
   * has no camera model. The methods for tables 2 to 4 work the same way.
   */
  public DevicePicture getSelectedDevicePicture1() {
    DevicePicture ret = null;
    int p = table1.getSelectedRow();
    if (p >= 0 && table1.getCameraTableModel() != null) {
      ret = table1.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  public DevicePicture getSelectedDevicePicture2() {
    DevicePicture ret = null;
    int p = table2.getSelectedRow();
    if (p >= 0 && table2.getCameraTableModel() != null) {
      ret = table2.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  public DevicePicture getSelectedDevicePicture3() {
    DevicePicture ret = null;
    int p = table3.getSelectedRow();
    if (p >= 0 && table3.getCameraTableModel() != null) {
      ret = table3.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  public DevicePicture getSelectedDevicePicture4() {
    DevicePicture ret = null;
    int p = table4.getSelectedRow();
    if (p >= 0 && table4.getCameraTableModel() != null) {
      ret = table4.getCameraTableModel().getRow(p);
    }
    return ret;
  }

  private void jbInit() throws Exception {
    // The top panel holds the image, buttons, medium selector and tool panel at fixed positions,
    // and the tabbed pane fills the rest below it.
    setLayout(borderLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(10, 450));
    jPanel1.setLayout(null);
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(getBRead());
    jPanel1.add(getLImage());
    jPanel1.add(getBExport());
    jPanel1.add(getSelectMedium());
    jPanel1.add(getBImport());
    bDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        deletePictures();
      }
    });
    bDelete.setBounds(667, 415, 90, 23);

    jPanel1.add(bDelete);
    jPanel1.add(getBMeter());
    jPanel1.add(getCamerToolPanel());
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // Maps tab index 0 to 3 to camera number 1 to 4; e.g. selecting the third tab, index 2,
        // loads camera 3.
        int cameraNr = tabbedPane.getSelectedIndex() + 1;
        tabChanged(cameraNr);
      }
    });
    add(tabbedPane, BorderLayout.CENTER);
    tabbedPane.addTab("Kamera 1", null, jSPTable1, null);
    tabbedPane.addTab("Kamera 2", null, jSPTable2, null);
    tabbedPane.addTab("Kamera 3", null, jSPTable3, null);
    tabbedPane.addTab("Kamera 4", null, jSPTable4, null);

    getSelectMedium().addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Reacting only to SELECTED keeps the DESELECTED event of the old item from also calling
        // changeMedium, so the meter is stored once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          changeMedium();
        }
      }
    });
  }

  /**
   * Reagiere auf Tab-Wechsel
   * 
   * @param cameraNr
   *          Kamera Nr
   */
  public void tabChanged(int cameraNr) {
    initFirstPictures(cameraNr);
  }

  protected JButton getBRead() {
    if (bRead == null) {
      bRead = new JButton("Lesen");
      bRead.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Starts a read job for the whole device; the table models are refreshed only when the
          // job reports back through msl4CameraJobReady.
          startJob();
        }
      });
      bRead.setBounds(26, 415, 117, 23);
    }
    return bRead;
  }

  public void startJob() {
    // This panel is registered as the job's listener before the start, so it is notified when the
    // job is ready.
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
   * Wird vom Job aufgerufen, wenn dieser fertig ist.
   * <p>
   * Lade alle Bilder neu.
   * 
   * @see frontoffice.Service.MSL4.MSL4CameraJobListener#msl4CameraJobReady()
   */
  public void msl4CameraJobReady() {
    // All four models are reloaded from the database, not just the model of the visible tab.
    model1.reload();
    model2.reload();
    model3.reload();
    model4.reload();
    // Refreshes the display and currentCamera for the camera of the selected tab.
    initFirstPictures(tabbedPane.getSelectedIndex() + 1);
  }

  protected JButton getBExport() {
    if (bExport == null) {
      bExport = new JButton("Exportieren");
      bExport.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exportPictures();
        }
      });
      bExport.setBounds(376, 415, 124, 23);
    }
    return bExport;
  }

  /**
   * Exportiere die selektierten Bilder
   * <p>
   * Wenn keine Bilder selektiert sind, wird das erste Bild der aktuellen
   * Tabelle exportiert.
   */
  public void exportPictures() {
    try {
      // The folder chooser starts at the last export folder, or at the file separator when none
      // has been saved yet.
      String root = initPara.getString("ROOT");
      if (root == null) {
        root = "" + File.separator;
      }

      String dir = Toolbox.selectDir(MainFrame.getDefault(), root);
      if (dir != null && dir.length() > 0) {
        // The chosen folder is saved as the next start folder before any file is written.
        initPara.setValue("ROOT", dir);
        // Takes the selected rows of the current camera's table, or its first row when none is
        // selected; an empty table exports nothing.
        ArrayList<DevicePicture> list = selectedList();
        for (DevicePicture picture : list) {
          exportFile(dir, picture);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps currentCamera to its table; any value outside 1 to 4 gives null.
   */
  public CameraTable getCurrentTable() {
    CameraTable table = null;
    if (currentCamera == 1) {
      table = table1;
    } else if (currentCamera == 2) {
      table = table2;
    } else if (currentCamera == 3) {
      table = table3;
    } else if (currentCamera == 4) {
      table = table4;
    }
    return table;
  }

  public ArrayList<DevicePicture> selectedList() {
    // Selektiere Bilder

    ArrayList<DevicePicture> list = new ArrayList<DevicePicture>();
    CameraTable table = getCurrentTable();
    // The indexes from getRealSelectedRows are used directly as model row numbers for getRow.
    int[] p = table.getRealSelectedRows();
    if (p != null && p.length > 0) {
      for (int i = 0; i < p.length; i++) {
        list.add(((CameraTableModel) table.getModel()).getRow(p[i]));
      }
    } else {
      // With no selection the first model row is taken, which is the picture with the latest time
      // stamp because the model sorts in descending time order.
      if (table.getModel().getRowCount() > 0) {
        list.add(((CameraTableModel) table.getModel()).getRow(0));
      }
    }
    return list;
  }

  /**
   * Writes the stored bytes unchanged to a file named K, the camera number, an underscore and the
   * stored name. For example, camera 2 with name img.jpg gives K2_img.jpg in the chosen folder. An
   * existing file of that name is overwritten, and failures are only printed.
   */
  public void exportFile(String dir, DevicePicture devicePicture) {
    try {
      byte[] data = devicePicture.getData();
      File file = new File(dir + File.separator + "K" + devicePicture.getType()
          + "_" + devicePicture.getName());
      FileOutputStream out = new FileOutputStream(file);
      out.write(data);
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Assigns the selected medium to the current camera's meter, creating the meter if needed. The
   * meter is renamed to the medium name, Kamera and the number, e.g. Water Kamera 2, and stored.
   * Nothing happens when no medium is selected.
   */
  public void changeMedium() {
    Medium medium = getSelectMedium().getMedium();
    if (currentCamera > 0 && medium != null) {
      Meter meter = device.getOrCreateMeter(currentCamera);
      if (meter != null) {
        meter.setMedium(medium);
        try {
          meter.setName(medium.getName() + " Kamera " + currentCamera);
          meter.store();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void showMeter() {
    // Creates the meter on first use, so the dialog can be opened even before any medium has been
    // chosen.
    Meter meter = device.getOrCreateMeter(currentCamera);
    if (meter != null) {
      MeterDialog dialog = new MeterDialog(frame, meter);
      // The dialog is 900 by 600 pixels and sits 100 pixels right and 10 pixels below the frame's
      // corner, so the frame given to the constructor must not be null.
      dialog.setBounds(frame.getX() + 100, frame.getY() + 10, 900, 600);
      dialog.setVisible(true);
    }
  }

  protected SelectMedium getSelectMedium() {
    if (selectMedium == null) {
      // Built lazily from factory, so factory must already be set at the first call, which happens
      // in jbInit.
      selectMedium = new SelectMedium(factory);
      selectMedium.setBounds(172, 413, 172, 26);
    }
    return selectMedium;
  }

  protected JButton getBImport() {
    if (bImport == null) {
      bImport = new JButton("Importieren");
      bImport.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          importPictures();
        }
      });
      bImport.setBounds(512, 415, 124, 23);
    }
    return bImport;
  }

  /**
   * Lösche Bilder
   * <p>
   * Die zu löschenden Bilder sind in der Tabelle, die selektiert ist,
   * markiert.<br>
   * Wenn keine Bilder selektiert sind, wird das erste Bild der aktuellen
   * Tabelle gelöscht.
   * 
   * @see #selectedList()
   */
  public void deletePictures() {
    DBObjectList<DevicePicture> list = new DBObjectList<DevicePicture>(
        selectedList());
    if (list.size() > 0) {
      int r = JOptionPane.showConfirmDialog(this, list.size()
          + " Bilder löschen?");
      if (r == JOptionPane.OK_OPTION) {
        try {
          list.removeAll();
          ((CameraTableModel) getCurrentTable().getModel()).reload();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      JOptionPane.showMessageDialog(this, "Bitte Bilder auswählen");
    }
  }

  /**
   * Prüfe, ob der vordefinierte Root-Ordner auf den Ordner mit den Bildern
   * der aktuellen Kamera zeigt.
   * <p>
   * Endet der Root-Ordner auf eine Kameranummer (1-4), die nicht der
   * aktuellen Kamera entspricht, wird diese Endziffer durch die aktuelle
   * Kameranummer ersetzt. Existiert der so gebildete Ordner nicht, wird das
   * Wurzelverzeichnis verwendet.
   * 
   * @param root
   *          Root-Ordner (der zu übernehmen ist, wenn keine Änderung
   *          notwendig ist)
   * @return modifizierter Root-Ordner
   */
  public String check(String root) {
    String ret = root;
    // Roots of at most one character are returned as they are. For example, with currentCamera 3,
    // /pics/cam1 becomes /pics/cam3 if that folder exists and the file separator otherwise, while
    // /pics/cam3 stays unchanged.
    if (ret != null && ret.length() > 1) {
      String l = ret.substring(root.length() - 1);
      FODebug.p(ret + " L:" + l);
      if (l.equals("1") || l.equals("2") || l.equals("3") || l.equals("4")) {
        String c = "" + currentCamera;
        if (!c.equals(l)) {
          // Ablage von jeweiliger Kamera
          ret = ret.substring(0, ret.length() - 1) + c;
          if (!new File(ret).exists()) {
            ret = "" + File.separator;
          }
        }
      }
    }
    return ret;
  }

  /**
   * Importiere Bilder.
   * <p>
   * Bilder, die bereits nach Zeitstempel im Device vorhanden sind, werden nicht
   * importiert.
   */
  public void importPictures() {
    try {
      // Import keeps its own start folder apart from export, and check adjusts it toward the
      // current camera's folder.
      String root = initPara.getString("ROOT_IMPORT");
      if (root == null) {
        root = "" + File.separator;
      }
      root = check(root);
      String dir = Toolbox.selectDir(MainFrame.getDefault(), root);
      if (dir != null && dir.length() > 0) {
        initPara.setValue("ROOT_IMPORT", dir);

        // Bild dem Device hinzufügen.
        // Bild gegen Zählerstandsdaten matchen.
        if (currentCamera > 0) {
          File r = new File(dir);
          // listFiles gives null for a path that is not a readable folder, in which case no file
          // is imported and the device check is skipped.
          File l[] = r.listFiles();
          if (l != null) {
            DevicePicture devicePicture = null;
            Meter meter = null;
            MeterData meterData = null;
            for (File file : l) {
              // *.jpg
              // keine bereits in der Datenbank einsortierten?
              if (file.getName().toLowerCase().endsWith("jpg")
                  && device.getDevicePicture(currentCamera, file.lastModified()) == null) {
                devicePicture = device.createDevicePicture();
                devicePicture.setType(currentCamera);
                devicePicture.setData(file);
                devicePicture.setName(file.getName());
                devicePicture.setTimeStamp(file.lastModified());
                // The picture is stored first and then linked to the reading that MeterData.get
                // returns for its time stamp, and it is stored again only when such a reading
                // exists.
                devicePicture.store();

                meter = device.getMeter(currentCamera);
                meterData = MeterData.get(meter, devicePicture.getTimeStamp());
                if (meterData != null) {
                  devicePicture.setMeterData(meterData);
                  devicePicture.store();
                }
              }
            }

            // Runs once after all files, not once per imported file.
            MSL4CameraJob.checkDevice(device, currentCamera);
          }
        }

        // Reloads the current table on a new thread after every confirmed folder choice, even when
        // no file was added.
        Thread t = new Thread() {
          public void run() {
            ((CameraTableModel) getCurrentTable().getModel()).reload();
          }
        };
        t.start();

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected JButton getBMeter() {
    if (bMeter == null) {
      bMeter = new JButton("Zähler");
      bMeter.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
          showMeter();
        }
      });
      // Fixed position at the right end of the button row, like the other buttons placed by
      // absolute bounds.
      bMeter.setBounds(807, 415, 90, 23);
    }
    return bMeter;
  }

  protected CameraToolPanel getCamerToolPanel() {
    if (panel == null) {
      panel = new CameraToolPanel();
      panel.setBorder(new TitledBorder(null, "Toolbar", TitledBorder.LEADING,
          TitledBorder.TOP, null, null));
      // Placed beside the image area and given a null layout, so its own children need explicit
      // bounds.
      panel.setBounds(750, 10, 120, 380);
      panel.setLayout(null);
    }
    return panel;
  }
}
