/*
 * Panel showing the ObjectInfo records of one domain object in a table, with New, Delete and
 * Reload buttons. Each owner constructor stores one owner in its own field, builds the layout
 * through jbInit, and disables New and Delete when that owner is not writable. The static create
 * methods then run init later, and init picks the table model from whichever owner field is set.
 * Button actions and store all delegate to that ObjectInfoTableModel, so init must have run before
 * any of them. The isDirty flag is raised through setDirty and cleared by store.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ObjectInfoPanel extends JPanel {
	private static final long serialVersionUID = 1896379659368974419L;
BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPCenter = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane jSPCenter = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JButton jBNew = null;
  JButton jBDelete = null;
  /**
   * Created in init; it stays null until init runs, and reload, New, Delete and store all use it.
   */
  ObjectInfoTableModel model = null;
  /**
   * Owner fields: each owner constructor sets one of them, and init checks them in a fixed order.
   */
  Monitoring monitoring = null;
  Device device = null;
  Channel channel = null;
  Contract contract = null;
  MeasurePos measurePos = null;
  ClearingPoint clearingPoint = null;
  Structure structure = null;
  StructureDataSource structureDataSource = null;
  Net net = null;
  Report report = null;
  JFrame frame = null;
  Meter meter = null;
  /**
   * Replaced by a new InfoTable on every init call.
   */
  InfoTable jTable = null;
  boolean isDirty = false;
  private JButton jBReload;
  
  /**
   * No-owner constructor: the buttons made here are replaced by factory buttons in jbInit, and
   * with no owner field set, init builds no model.
   */
  public ObjectInfoPanel() {
    try {
      jBNew = new JButton();
      jBDelete = new JButton();
    }
    catch (ClassCastException e) {
      FODebug.pe("Error: "+ e.getMessage());
    }
    try {
      jbInit();
    }
    catch (Exception exception) {
		exception.printStackTrace();
    }
  }
  private ObjectInfoPanel(JFrame frame, Device device) {
    this.frame = frame;
    this.device = device;
    try {
      jbInit();
      // A device's write permission comes from its device location.
      if(!device.getDeviceLocation().canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }  
  private ObjectInfoPanel(JFrame frame, StructureDataSource structureDataSource) {
    this.frame = frame;
    this.structureDataSource = structureDataSource;
    try {
      jbInit();
      // A data source takes its write permission from its structure.
      if(!structureDataSource.getStructure().canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }  
  private ObjectInfoPanel(JFrame frame, Channel channel) {
    this.frame = frame;
    this.channel = channel;
    try {
      jbInit();
      // A channel is checked through its device's location.
      if(!channel.getDevice().getDeviceLocation().canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }  
  public ObjectInfoPanel(JFrame frame, Monitoring monitoring) {
    this.frame = frame;
    this.monitoring = monitoring;
    try {
      jbInit();
      if(!monitoring.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
 
  static public ObjectInfoPanel create(JFrame frame, Device device) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, device);
    // init is queued on the Swing event thread, so the returned panel shows an empty table until
    // the queue reaches it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ret.init();
      }});
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, StructureDataSource structureDataSource) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, structureDataSource);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ret.init();
      }});
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, Structure structure) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, structure);
    // Unlike the two methods above, this one catches and prints failures escaping init.
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, Channel channel) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, channel);
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, Contract contract) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, contract);
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, ClearingPoint clearingPoint) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, clearingPoint);
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, MeasurePos measurePos) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, measurePos);
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, Net net) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, net);
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, Meter meter) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, meter);
    SwingUtilities.invokeLater(() -> {
      try {
        ret.init();
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    return ret;
  }
  static public ObjectInfoPanel create(JFrame frame, Report report) {
    final ObjectInfoPanel ret = new ObjectInfoPanel(frame, report);
	  // The report variant runs init on a new thread rather than the event thread and waits at
	  // most one second, so the panel can be returned before its table is filled.
	  Thread t = new Thread() {
		  public void run() {
			  ret.init();
		  }
	  };
	  t.start();
	  try {
		  t.join(1000);
	  } catch (InterruptedException e) {
		  e.printStackTrace();
	  }
    return ret;
  }
  private ObjectInfoPanel(JFrame frame, Structure structure) {
		this.frame = frame;
		this.structure = structure;
		try {
			jbInit();
			if (!structure.canWrite())
				disableAll();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
  private ObjectInfoPanel(JFrame frame, Contract contract) {
    this.frame = frame;
    this.contract = contract;
    try {
      jbInit();
      if(!contract.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  private ObjectInfoPanel(JFrame frame, MeasurePos measurePos) {
    this.frame = frame;
    this.measurePos = measurePos;
    try {
      jbInit();
      if(!measurePos.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  private ObjectInfoPanel(JFrame frame, Net net) {
    this.frame = frame;
    this.net = net;
    try {
      jbInit();
      if(!net.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  private ObjectInfoPanel(JFrame frame, Report report) {
    this.frame = frame;
    this.report = report;
    try {
      jbInit();
      if(!report.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }  
  private ObjectInfoPanel(JFrame frame, ClearingPoint clearingPoint) {
    this.frame = frame;
    this.clearingPoint = clearingPoint;
    try {
      jbInit();      
      if(!clearingPoint.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }  
  private ObjectInfoPanel(JFrame frame, Meter meter) {
    this.frame = frame;
    this.meter = meter;
    try {
      jbInit();
      if(!meter.canWrite())
        disableAll();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  
  /**
   * Discards the old viewport content and builds a fresh table and model from the owner, so each
   * call starts from scratch.
   */
  public void init() {
    jSPCenter.invalidate();
    jSPCenter.getViewport().removeAll();
    jTable = new InfoTable();
    try {
      // The first non-null owner in this order chooses the model constructor; each owner
      // constructor sets just one owner field.
      if(monitoring != null)
        model = new ObjectInfoTableModel(this, monitoring);
      else if(device != null)
        model = new ObjectInfoTableModel(this, device);
      else if(contract != null)
        model = new ObjectInfoTableModel(this, contract);
      else if(measurePos != null)
        model = new ObjectInfoTableModel(this, measurePos);
      else if(report != null)
        model = new ObjectInfoTableModel(this, report);
      else if(clearingPoint != null)
        model = new ObjectInfoTableModel(this, clearingPoint);
      else if(meter != null)
        model = new ObjectInfoTableModel(this, meter);
      else if(structure != null)
        model = new ObjectInfoTableModel(this, structure);
      else if(structureDataSource != null)
        model = new ObjectInfoTableModel(this, structureDataSource);
      else if(channel != null)
        model = new ObjectInfoTableModel(this, channel);
      else if(net != null)
        model = new ObjectInfoTableModel(this, net);
      // initColumnSizes runs after setModel, once the table has the model's columns.
      jTable.setModel(model);
      jTable.initColumnSizes();

      // Installs the new table in the scroll pane and revalidates it so the replaced view is laid
      // out.
      jSPCenter.setViewportView(jTable);      
      jSPCenter.validate();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Only New and Delete are disabled; Reload stays active for read-only owners.
   */
  public void disableAll() {
    jBDelete.setEnabled(false);
    jBNew.setEnabled(false);
  }
  public boolean isDirty() {
    return isDirty;
  }
  public void setDirty() {
    isDirty = true;
  }
  /**
   * Buttons come from ButtonFactory and are placed with absolute bounds, because jPanel1 uses a
   * null layout; the 30-pixel toolbar sits north and the table fills the centre.
   */
  private void jbInit() throws Exception {

    jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);    
    jBNew = ButtonFactory.getButton(ButtonFactory.NEW);
    jBReload = ButtonFactory.getButton(ButtonFactory.RELOAD);
    
    setLayout(borderLayout1);
    jPCenter.setLayout(borderLayout2);
    jBNew.setBounds(28, 2, 100, 23);
    jBReload.setBounds(380, 2, 100, 23);
    jBNew.addActionListener(new ObjectInfoPanel_jBNew_actionAdapter(this));
    jBDelete.setBounds(154, 2, 128, 23);
    jBDelete.addActionListener(new ObjectInfoPanel_jBDelete_actionAdapter(this));
    this.add(jPCenter, BorderLayout.CENTER);
    jPCenter.add(jSPCenter, BorderLayout.CENTER);
    jPanel1.setPreferredSize(new Dimension(10, 30));
    this.add(jPanel1, BorderLayout.NORTH);
    jPanel1.setLayout(null);
    jPanel1.add(jBDelete);
    jPanel1.add(jBNew);
    jPanel1.add(jBReload);
    jBReload.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        reload();
      }});
  }
  /**
   * Requires init to have created the model.
   */
  public void reload() {
    model.reload();
  } 
  /**
   * model.create decides how the new record is made; errors are only printed.
   */
  public void jBNew_actionPerformed(ActionEvent e) {
    try {
      model.create();
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public void jBDelete_actionPerformed(ActionEvent e) {
    // Row indexes come from getRealSelectedRows and are removed one at a time; a failing row is
    // printed and the loop moves on to the next.
    int[] x = jTable.getRealSelectedRows();
    for (int row:x) {
      try {
        model.removeRow(row);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
  /**
   * isDirty is cleared after the attempt even when model.store throws, since that exception is
   * caught first.
   */
  public void store() {
    try {
      model.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }  
    isDirty = false;
  }
}
