/*
 * Edits two stored text parameters, an address and a bank connection, in a small window. The
 * constructor taking an Address copies that address's DBFactory into the class-wide dbFactory. It
 * then loads the parameter set keyed by this class's package name through InitPara and fills both
 * text areas before building the layout. Save writes both texts back to the same InitPara object,
 * and the cancel button disposes the window. The main method builds a frame without data only to
 * reach the test helpers, then builds the real frame from the first address the factory returns.
 */
package frontoffice.Gui.AddressBook.Camping;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Common.MyTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ParaFrame extends JFrame {
  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.AddressBook.Res");

  private static final long serialVersionUID = 5337103802490944616L;

  /**
   * Shared by every instance and set both by the Address constructor and by initFactoryTest, so
   * whichever ran last decides which factory init uses.
   */
  static DBFactory dbFactory = null;
  Address address = null;
  JPanel jPCenter = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  MyTextArea jTAAddress = new MyTextArea();
  JLabel jLabel2 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  MyTextArea jTABank = new MyTextArea();
  JButton jBSave = new JButton();
  JButton jBCancel = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Parameter set loaded in init and reused by save; it stays null when init is not called or the
   * lookup fails.
   */
  InitPara p = null;

  /**
   * Builds the window only, without loading parameters; main uses it to reach initFactoryTest and
   * getTestAddress.
   */
  public ParaFrame() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ParaFrame(Address address) {
    this.address = address;
    dbFactory = address.getDBFactory();
    try {
      // init runs after dbFactory is taken from the address so getInitPara sees it; the text areas
      // exist from their field initializers, so filling them before the layout is built works.
      init();
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void init() {
    try {
      p = InitPara.getInitPara(dbFactory, this.getClass().getPackage()
          .getName());
      // If the factory or the parameter lookup fails, the exception is discarded and both text
      // areas keep their current text, which is empty for a new frame.
      jTAAddress.setText(p.getString("ADDRESS"));
      jTABank.setText(p.getString("BANK"));
    } catch (Exception e) {
    }
  }

  public void save() {
    try {
      // Both values go back to the InitPara loaded in init under the keys they were read from; if
      // init failed, p is null and the resulting exception is only printed.
      p.setValue("ADDRESS", jTAAddress.getText());
      p.setValue("BANK", jTABank.getText());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Address getAddress() {
    return address;
  }

  void jbInit() throws Exception {
    jPCenter.setLayout(borderLayout2);
    this.getContentPane().setLayout(borderLayout1);
    jPCenter.setLayout(gridBagLayout1);
    jLabel1.setText(res.getString("adresse_"));
    jLabel2.setText(res.getString("bankverbindung_"));
    jBSave.setText(res.getString("speichern"));
    jBSave.addActionListener(new ParaFrame_jBSave_actionAdapter(this));
    jBCancel.setText(res.getString("beenden"));
    jBCancel.addActionListener(new ParaFrame_jBCancel_actionAdapter(this));
    jPCenter.setMinimumSize(new Dimension(410, 310));
    jPCenter.setPreferredSize(new Dimension(410, 310));
    this.getContentPane().add(jPCenter, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTAAddress);
    jScrollPane2.getViewport().add(jTABank);
    // Grid rows from the top are the address label, the address area, the bank label, the bank
    // area, and then save in column 0 and cancel in column 1. The two scroll panes span both
    // columns and have weight 1.0, so they take up any extra space.
    jPCenter.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(19, 17, 0, 89), 57, 12));
    jPCenter.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(15, 17, 0, 0), 110, 6));
    jPCenter.add(jScrollPane1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(11, 17, 0, 13), 370, 45));
    jPCenter.add(jScrollPane2, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 17, 0, 13), 370, 44));
    jPCenter.add(jBCancel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(21, 46, 34, 13), 58, 6));
    jPCenter.add(jBSave, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(21, 17, 34, 83), 26, 6));
  }

  public void initFactoryTest() {
    try {
      DBCallCenter c = DBCallCenter.getCenter("203.0.113.6", "webdb",
          "Administrator", "<password>");
      dbFactory = c.getFactory();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public Address getTestAddress() {
    try {
      address = dbFactory.addresses().get(0);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return address;
  }

  public static void main(String[] args) {
    ParaFrame frame = new ParaFrame();
    frame.initFactoryTest();
    Address a = frame.getTestAddress();
    frame = new ParaFrame(a);

    try {
      frame.pack();
      frame.setBounds(100, 20, 410, 320);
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
    save();
  }
}
