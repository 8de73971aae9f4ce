/*
 * A Swing panel shows a local folder tree with an "Ordner:" label and text field below it, and
 * passes the tree's selection on to the text field and the owning dialog. The panel registers
 * itself as listener of the FolderTreePanel. A selected File is kept in folder, its path is
 * written to the text field, and the dialog's folder buttons are enabled; any other selection
 * clears folder and disables them. deleteDir and createDir both act on that remembered folder, so
 * they do nothing until a File has been selected.
 */
package frontoffice.Gui.Common.NetBrowser;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.SimpleTree.FolderTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LocalBrowserPanel extends JPanel implements SimpleTreeListener
{

  private LocalBrowserPanel netBrowserPanel;
  private FolderTreePanel folderTreePanel;
  private JPanel panel;
  private JLabel lblNewLabel;
  private JTextField textField;

  String server     = null;
  NetBrowserDialog dialog   = null;
  /**
   * Folder picked in the tree, or null when the current selection is not a File; createDir and
   * deleteDir both require it to be non-null.
   */
  File folder = null;

  DBFactory factory = null;


  /**
   * Create the panel.
   */
  public LocalBrowserPanel(DBFactory factory, NetBrowserDialog dialog, String server)
  {
    this.dialog = dialog;
    this.factory = factory;
    this.server  = server;
    // Runs after the fields are assigned because getFolderTreePanel hands factory and server to
    // the tree it creates.
    jbInit();
  }

  private void jbInit()
  {
    setLayout(new BorderLayout(0, 0));
    add(getFolderTreePanel(), BorderLayout.CENTER);
    add(getPanel(), BorderLayout.SOUTH);
  }

  protected FolderTreePanel getFolderTreePanel()
  {
    // Built once; adding this panel as listener is what routes tree selections into
    // simpleTreeValueChanged.
    if (folderTreePanel == null) {
      folderTreePanel = new FolderTreePanel(factory,server);
      folderTreePanel.addListener(this);
    }
    return folderTreePanel;
  }

  protected JPanel getPanel()
  {
    if (panel == null) {
      panel = new JPanel();
      panel.setPreferredSize(new Dimension(10, 40));
      // Null layout, so the label and text field are placed only by the setBounds calls in their
      // getters.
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
    if(source instanceof File) {
      folder = (File)source;
      FODebug.println("source:" + source + " " + source.getClass()+" n:"+folder.getPath());
      getTextField().setText(folder.getPath());
      dialog.setActive(true);
    }
    else {
      folder = null;
      dialog.setActive(false);

    }
  }

  public void simpleTreeOneClick(MouseEvent e, Object source)
  {
  }

  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
     // A double click accepts the selection: the dialog is disposed while the text field keeps the
     // path for the dialog's getFilePath.
     dialog.dispose();
  }

  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
  }

  public void simpleTreeNameChanged(Object source) {
  }

  public void deleteDir() {
    if(folder != null) {
      int c = JOptionPane.showConfirmDialog(this, folder.getPath()+"\r\nWirklich löschen?");
      // A Yes answer returns 0, the same value as OK_OPTION, so only Yes deletes; No, Cancel and
      // closing the prompt leave the folder alone.
      if(c == JOptionPane.OK_OPTION) {
        try {
          FODebug.p("DELETE: "+folder.getAbsolutePath());
          Toolbox.deleteFolder(folder);
        }
        catch(Exception e) {
          // A failed delete is only printed; the tree below is reloaded either way.
          e.printStackTrace();
        }
        getFolderTreePanel().deleteAndReloadParentPath();
      }
    }
  }

  public void createDir() {
    if(folder != null) {
      FolderDialog f = new FolderDialog(dialog);
      f.setLocation(dialog.getX()+100, dialog.getY()+300);
      f.setVisible(true);
      // A cancelled or empty name is ignored, so no folder is created.
      if(f.getFolder() != null && f.getFolder().length() > 0) {
        getFolderTreePanel().createDir(f.getFolder());
      }
    }
  }



}
