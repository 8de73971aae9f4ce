/*
 * A Swing panel shows the remote server's folder tree (a NetFileTreePanel) with an "Ordner:" label
 * and text field below it. As the tree's listener, it stores a selected NetFile, writes its path
 * to the text field and enables the dialog's folder buttons; any other selection clears the field
 * netFile and disables them. createDir asks for a name through FolderDialog and hands it to the
 * tree. deleteDir asks for confirmation and then calls NetBrowser.deleteDir with the server
 * address given at construction.
 */
package frontoffice.Gui.Common.NetBrowser;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.SimpleTree.NetFileTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NetBrowserPanel extends JPanel implements SimpleTreeListener
{

  private NetBrowserPanel netBrowserPanel;
  private NetFileTreePanel netFileTreePanel;
  private JPanel panel;
  private JLabel lblNewLabel;
  private JTextField textField;

  String server     = null;
  NetBrowserDialog dialog   = null;
  /**
   * Remote folder picked in the tree, or null when the selection is not a NetFile; both folder
   * actions require it.
   */
  NetFile netFile = null;

  DBFactory factory = null;


  /**
   * Create the panel.
   */
  public NetBrowserPanel(DBFactory factory, NetBrowserDialog dialog, String server)
  {
    this.dialog = dialog;
    this.factory = factory;
    this.server = server;
    // Runs after the fields are set because the tree is created with factory and server.
    jbInit();
  }

  private void jbInit()
  {
    setLayout(new BorderLayout(0, 0));
    add(getNetFileTreePanel(), BorderLayout.CENTER);
    add(getPanel(), BorderLayout.SOUTH);
  }

  protected NetFileTreePanel getNetFileTreePanel()
  {
    if (netFileTreePanel == null) {
      netFileTreePanel = new NetFileTreePanel(factory,server);
      // Registering this panel is what delivers tree selections to simpleTreeValueChanged.
      netFileTreePanel.addListener(this);
    }
    return netFileTreePanel;
  }

  protected JPanel getPanel()
  {
    if (panel == null) {
      panel = new JPanel();
      panel.setPreferredSize(new Dimension(10, 40));
      // Null layout, so the label and text field rely on the bounds set in their getters.
      panel.setLayout(null);
      panel.add(getLblNewLabel());
      panel.add(getTextField());
    }
    return panel;
  }

  protected JLabel getLblNewLabel()
  {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel("Ordner:");
      lblNewLabel.setBounds(10, 11, 38, 14);
    }
    return lblNewLabel;
  }

  protected JTextField getTextField()
  {
    if (textField == null) {
      textField = new JTextField();
      textField.setPreferredSize(new Dimension(6, 25));
      textField.setBounds(70, 8, 370, 25);
      textField.setColumns(10);
    }
    return textField;
  }

  public void simpleTreeValueChanged(Object source)
  {
    if(source instanceof NetFile) {
      netFile = (NetFile)source;
      FODebug.println("source:" + source + " " + source.getClass()+" n:"+netFile.getPath());
      getTextField().setText(netFile.getPath());
      dialog.setActive(true);
    }
    else {
      netFile = null;
      dialog.setActive(false);

    }
  }

  public void simpleTreeOneClick(MouseEvent e, Object source)
  {
  }

  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
     // A double click accepts: the dialog closes and the text field keeps the path for
     // getFilePath.
     dialog.dispose();
  }

  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
  }

  public void simpleTreeNameChanged(Object source) {
  }

  public void deleteDir() {
    if(netFile != null) {
      int c = JOptionPane.showConfirmDialog(this, netFile.getPath()+"\r\nWirklich löschen?");
      // Only Yes, equal to OK_OPTION, triggers the server call; its returned list is not used
      // here.
      if(c == JOptionPane.OK_OPTION) {
        NetBrowser.deleteDir(server, netFile);
      }
    }
  }

  public void createDir() {
    if(netFile != null) {
      FolderDialog f = new FolderDialog(dialog);
      f.setLocation(dialog.getX()+100, dialog.getY()+300);
      f.setVisible(true);
      // A cancelled or empty name is ignored.
      if(f.getFolder() != null && f.getFolder().length() > 0) {
        getNetFileTreePanel().createDir(f.getFolder());
      }
    }
  }



}
