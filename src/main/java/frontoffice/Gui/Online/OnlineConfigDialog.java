/*
 * Top-level window of 700 by 450 pixels that hosts an OnlinePanel built for a given DBFactory.
 * Window events are enabled so that processWindowEvent sees the closing event and disposes the
 * frame. The file-exit handler ends the whole JVM instead.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;


public final class OnlineConfigDialog extends JFrame {
	private static final long serialVersionUID = 2263362973349103854L;
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  OnlinePanel mainPanel = null;
  DBFactory factory = null;


  public OnlineConfigDialog() {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try {
      jbInit();
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
  }

  public OnlineConfigDialog(DBFactory factory) {
    // Calls the no-argument constructor first, because its jbInit sets contentPane, which is
    // needed here to add the panel.
    this();
    mainPanel = new OnlinePanel(this,factory);
    contentPane.add(mainPanel, BorderLayout.CENTER);
  }

  private void jbInit() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(700, 450));
    this.setTitle("OnlineConfiguration");
  }


  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      this.dispose();
    }
  }
}
