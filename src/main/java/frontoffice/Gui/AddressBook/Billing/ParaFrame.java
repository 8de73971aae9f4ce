/*
 * Lets the user view and edit one billing parameter, the bank details text stored under the key
 * BANK. The address constructor takes the database factory from the address, then init loads the
 * parameter set requested with this class's package name and fills the text area before jbInit
 * lays out the window. Save writes the area back through the same parameter set, and Cancel closes
 * the frame. The main method builds a first frame only to open a database connection and fetch the
 * first address, then shows a second frame for that address.
 */
package frontoffice.Gui.AddressBook.Billing;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Common.MyTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

 /**
  * Editing of the bank details used for billing.
  */
 public class ParaFrame extends JFrame {
	private static final long serialVersionUID = 5337103802490944616L;
	// internationalization
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
  /**
   * Static, so a factory set by initFactoryTest on one frame is seen by every frame, and it is
   * replaced whenever a frame is built from an address.
   */
  static DBFactory dbFactory = null;
  Address address = null;
  JPanel jPCenter = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel2 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  MyTextArea jTABank = new MyTextArea();
  JButton jBSave = new JButton();
  JButton jBCancel = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Parameter set loaded by init and used by save; if init failed it stays null, and save then
   * only prints the resulting exception.
   */
  InitPara p = null;

  public ParaFrame() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * create a new ParaFrame for the given address
   */
  public ParaFrame(Address address) {
	  this.address = address;
	  dbFactory = address.getDBFactory();
	  try {
	      // init runs before jbInit, so the text area already holds the stored bank text when the
	      // window is laid out; any failure in init is swallowed silently and leaves the area
	      // unfilled.
	      init();
	      jbInit();
		}
		catch (Exception ex) {
	    ex.printStackTrace();
		}
  }
  
  public void init() {
	  try {
		p = InitPara.getInitPara(dbFactory, getClass().getPackage().getName());
	    jTABank.setText(p.getString("BANK"));
	  } catch (Exception e) {
	  }
  }
  
  public void save() {
	  try {
	    p.setValue("BANK", jTABank.getText());
	  } catch (Exception ex) {
	    ex.printStackTrace();
	}
  }
  
  public Address getAddress() {
	  return address;
  }
  
  void jbInit() throws Exception {
	    getContentPane().setLayout(borderLayout1);
	    // Null layout: every child is placed by the absolute bounds set below, so moving or
	    // resizing a control means changing its setBounds numbers.
	    jPCenter.setLayout(null);
	    jLabel2.setBounds(10, 31, 160, 14);
	    jLabel2.setText(res.getString("bankverbindung_"));
	    jBSave.setBounds(299, 121, 125, 23);
	    jBSave.setText(res.getString("speichern"));
	    jBSave.addActionListener(new ParaFrame_jBSave_actionAdapter(this));
	    jBCancel.setBounds(10, 121, 97, 23);
	    jBCancel.setText(res.getString("beenden"));
	    jBCancel.addActionListener(new ParaFrame_jBCancel_actionAdapter(this));
	    jPCenter.setMinimumSize(new Dimension(410, 310));
	    jPCenter.setPreferredSize(new Dimension(410, 310));
	    getContentPane().add(jPCenter, BorderLayout.CENTER);
	    jScrollPane2.setBounds(10, 60, 414, 50);
    jTABank.setLocation(10, 0);
    jScrollPane2.setViewportView(jTABank);
	    jPCenter.add(jLabel2, null);
	    jPCenter.add(jScrollPane2, null);
	    jPCenter.add(jBCancel, null);
	    jPCenter.add(jBSave, null);

  }
  
  public void initFactoryTest() {
	  try {
		// Opens a database connection through DBCallCenter and keeps its factory in the static
		// field, where getTestAddress reads it.
		DBCallCenter c=DBCallCenter.getCenter("203.0.113.10", "webdb", "<db-user>", "<db-password>");
	    dbFactory = c.getFactory();
	  } catch (Exception ex) {
	    ex.printStackTrace();
	  }
  }
  
  public Address getTestAddress() {
	  try {
		  // Uses the first address the factory returns; if the lookup throws, the field keeps its
		  // previous value, which is null on a fresh frame.
		  address=dbFactory.addresses().get(0);
	  } catch (Exception ex) {
		  ex.printStackTrace();
	  }
	  return address;
  }
  
  public static void main(String[] args) {
	  ParaFrame frame=new ParaFrame();
	  frame.initFactoryTest();
	  Address a=frame.getTestAddress();
	  // Replaces the first frame, which was never shown and only served to obtain the factory and
	  // the address.
	  frame=new ParaFrame(a);
	  try {
		frame.pack();
		frame.setBounds(100,20,410,320);
		frame.setVisible(true);
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
  }
  
  void jBEnd_actionPerformed(ActionEvent e) {
    dispose();
  }

  public void jBCancel_actionPerformed(ActionEvent e) {
	dispose();
  }

  public void jBSave_actionPerformed(ActionEvent e) {
	// Only stores the text; the frame stays open until Cancel is pressed.
	save();
  }
 }
