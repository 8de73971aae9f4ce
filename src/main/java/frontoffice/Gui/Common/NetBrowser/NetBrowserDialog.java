/*
 * A modal dialog lets the user pick a folder on the remote server or on the local machine, with
 * one tab for each. The constructor resolves the web server address first, because the title and
 * the server panel are built from it. It then builds the tabs and buttons and disables the folder
 * buttons until a panel reports a selection through setActive. createDir, deleteDir and
 * getFilePath dispatch on the selected tab. OK and a double click close the dialog and keep the
 * chosen path; Cancel first clears both text fields, so getFilePath then returns an empty string.
 */
package frontoffice.Gui.Common.NetBrowser;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class NetBrowserDialog extends JDialog
{

  private final JTabbedPane tabPanel = new JTabbedPane();
  protected final JButton bCreateDir = new JButton("Neuer Ordner");
  NetBrowserPanel netBrowserPanel    = null;
  LocalBrowserPanel localBrowserPanel = null;
  JButton bDeleteFolder = null;

  DBFactory factory = null;
  String webServer = null;

  public static void main(String[] args)
  {
    try
    {
      FODebug.init();

      DBFactory factory = TestFactory.getWebFactory();
      FODebug.p("Factory: "+factory);
      NetBrowserDialog dialog = new NetBrowserDialog(null, factory);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setVisible(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Computed once and cached in webServer: a web-type factory's host is used as is, otherwise the
   * WEBSERVER parameter is joined with WEBSERVER_PORT, falling back to the local host address when
   * the parameter is empty.
   */
  public String getWebServer()
  {
    if (webServer == null)
    {
      try
      {
    	// DB type 4: the factory host is the web server
    	if(factory.getDBType() == DBFactory.WEB) {
    		webServer = factory.getHost();
    	}
    	else {
    		webServer = SysPara.getStringValue(factory, "WEBSERVER");
            int p = SysPara.getIntValue(factory, "WEBSERVER_PORT");
            String webServerPort = p + "";
            FODebug.println("webServer:" + webServer + "  "+webServerPort);
            if (webServerPort == null || webServerPort.length() == 0)
            {
              webServerPort = "80";
            }
            // With no WEBSERVER parameter, the local machine's address is used; if that lookup
            // fails, webServer stays empty or null and is still joined with the port.
            if (webServer == null || webServer.length() == 0)
            {
              try
              {
                webServer = Toolbox.getHost().getHostAddress();
              } catch (UnknownHostException e)
              {
                e.printStackTrace();
              }
            }
            webServer = webServer + ":" + webServerPort;
            FODebug.println("webServer:" + webServer + "  "+webServerPort);

    	}
      }
      catch (Exception e)
      {
        // Errors are only printed; if webServer is still null afterwards, the next call tries
        // again.
        e.printStackTrace();
      }
    }
    return webServer;
  }

  public NetBrowserDialog(JFrame frame, DBFactory factory)
  {
    super(frame, "Remode", true);
    this.factory = factory;
    // Must precede jbInit, which uses webServer for the title and for the server panel.
    webServer = getWebServer();
    jbInit();
    // Buttons start disabled; bDeleteFolder is only created inside jbInit, so this call must come
    // after it.
    setActive(false);
  }



  private void jbInit()
  {
    setBounds(100, 100, 450, 466);
    setTitle("Remote server: "+webServer);
    getContentPane().setLayout(new BorderLayout());
    tabPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(tabPanel, BorderLayout.CENTER);

    netBrowserPanel = new NetBrowserPanel(factory, this, webServer);
    netBrowserPanel.getLblNewLabel().setBounds(10, 11,50, 14);
    tabPanel.addTab("Server", netBrowserPanel);

    // The local tab is given the string "Lokal" where the server panel gets the web server
    // address.
    localBrowserPanel = new LocalBrowserPanel(factory, this, "Lokal");
    localBrowserPanel.getLblNewLabel().setBounds(10, 11,50, 14);
    tabPanel.addTab("Lokal", localBrowserPanel);


    {
      JPanel buttonPane = new JPanel();
      buttonPane.setPreferredSize(new Dimension(10, 33));
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      {
        bCreateDir.setBounds(148, 5, 126, 23);
        bCreateDir.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent arg0)
          {
            createDir();
          }
        });

        bDeleteFolder = new JButton("Ordner löschen");
        bDeleteFolder.setBounds(10, 5, 126, 23);
        bDeleteFolder.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
             deleteDir();
           }
        });
      } {
        // Null layout: every button in this row is placed by its own setBounds.
        buttonPane.setLayout(null);
        buttonPane.add(bDeleteFolder);
        buttonPane.add(bCreateDir);
      }
      JButton okButton = new JButton("OK");
      okButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0)
        {
        	dispose();
        }
      });
      okButton.setBounds(285, 5, 60, 23);
      okButton.setActionCommand("OK");
      buttonPane.add(okButton);
      // Enter in the dialog triggers OK.
      getRootPane().setDefaultButton(okButton);
      {
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setBounds(346, 5, 83, 23);
        cancelButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent arg0)
          {
        	// Clearing both fields makes a cancelled dialog report an empty path from getFilePath.
        	netBrowserPanel.getTextField().setText("");
        	localBrowserPanel.getTextField().setText("");
            dispose();
          }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
      }
    }
  }

  public void createDir()
  {
    // Index 0 is the server tab because it was added first; any other index goes to the local
    // panel.
    if(tabPanel.getSelectedIndex() == 0)
    {
      netBrowserPanel.createDir();
    }
    else
    {
      localBrowserPanel.createDir();
    }
  }

  public void deleteDir()
  {
    if(tabPanel.getSelectedIndex() == 0)
    {
      netBrowserPanel.deleteDir();
    }
    else
    {
      localBrowserPanel.deleteDir();
    }
  }

  /**
   * Called by both panels on every tree selection change, with true only when a folder is
   * selected.
   */
  public void setActive(boolean f)
  {
    bDeleteFolder.setEnabled(f);
    bCreateDir.setEnabled(f);
  }

  public String getFilePath()
  {
    if(tabPanel.getSelectedIndex() == 0)
    {
      return netBrowserPanel.getTextField().getText();
    }
    else
    {
      return localBrowserPanel.getTextField().getText();

    }
  }
}
