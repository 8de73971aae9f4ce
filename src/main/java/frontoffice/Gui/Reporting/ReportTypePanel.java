/*
 * Shows a report type's demo help page in a browser panel inside a scroll pane whose column header
 * carries a bold heading label. The constructor builds the layout, then starts a minimum-priority
 * thread that creates the browser panel, waits a second and calls init. init builds the page
 * address from the WEBSERVER and WEBSERVER_PORT system parameters and the demo name. If there is
 * no server or demo name, or loading fails, it clears the label and empties the viewport. Each
 * component is created lazily, once, by its getter.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Common.FXBrowserPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ReportTypePanel extends JPanel {

  private JScrollPane scrollPane;
  private FXBrowserPanel editorPane;
  private JPanel panel;
  private JLabel lText;

  /**
   * Must be non-null: init reads its DBFactory and demo name.
   */
  ReportType reportType = null;
  
  static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  public ReportTypePanel(ReportType reportType) {
    this.reportType=reportType;

    jbInit();
    // load the demo page in the background once the browser panel exists
    Thread t;
    t=new Thread()
    {
      public void run()
      {
        try {
          getEditorPane();
          sleep(1000);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        // init runs on this background thread, not on the Swing event thread.
        ReportTypePanel.this.init();
      }
    };
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  
  public void init() {
    try {
      String web=SysPara.getStringValue(reportType.getDBFactory(),"WEBSERVER");
      if(web!=null && web.length()>0 && reportType.getDemoName()!=null) {
        int port=SysPara.getIntValue(reportType.getDBFactory(),"WEBSERVER_PORT");
        // Any port below 1, such as 0 or -1, becomes 80.
        if(port<1)  {
          port=80;
        }

        // The demo name becomes a folder under the FOHelp/html/Report path on the configured
        // server and port.
        String url="http://"+web+":"+port+"/FOHelp/html/Report/"+reportType.getDemoName()+"/index.html";
        try {
          getEditorPane().setPage(url);
        } catch (Exception e) {
          // On a load failure the browser is removed from the viewport and the heading cleared, so
          // no example heading remains above an empty view; only the exception message is logged.
          invalidate();
          getScrollPane().getViewport().removeAll();
          getLText().setText("");
          validate();
          FODebug.pe("Message: "+e.getMessage());
        }
      } else {
        // The same emptying happens when no server is configured or the report type has no demo
        // name.
        getLText().setText("");
        invalidate();
        getScrollPane().getViewport().removeAll();
        validate();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    this.setLayout(new BorderLayout(0, 0));
    this.add(getScrollPane(), BorderLayout.CENTER);
  }

  /**
   * Creating the scroll pane also creates the browser panel as its view and the heading panel as
   * its column header.
   */
  protected JScrollPane getScrollPane() {
    if (scrollPane == null) {
      scrollPane = new JScrollPane();
      scrollPane.setViewportView(getEditorPane());
      scrollPane.setColumnHeaderView(getPanel());
    }
    return scrollPane;
  }

  protected FXBrowserPanel getEditorPane() {
    if (editorPane == null) {
      editorPane = new FXBrowserPanel();

    }
    return editorPane;
  }

  protected JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setPreferredSize(new Dimension(10, 30));
      // Null layout, so the label is placed by its fixed bounds.
      panel.setLayout(null);
      panel.add(getLText());
    }
    return panel;
  }

  protected JLabel getLText() {
    if (lText == null) {
      // The heading text comes from the bundle key beispiel_; init clears it whenever no page can
      // be shown.
      lText = new JLabel(res.getString("beispiel_"));
      
      lText.setFont(new Font("Tahoma", Font.BOLD, 14));
      lText.setBounds(58, 0, 263, 25);
    }
    return lText;
  }
}
