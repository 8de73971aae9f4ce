/*
 * Hosts a JavaFX WebView inside a Swing panel and fills it with the HTML that a report type prints
 * for a report. The frame-taking constructor starts a thread that queues the scene setup on the
 * JavaFX thread, where the web view, its engine listeners and the embedded panel are created. load
 * then connects a piped writer to a piped reader. One thread lets the report type print into the
 * writer, and another drains the reader into text, hands it to the engine on the JavaFX thread,
 * marks the panel ready and releases the frame's latch.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;

import java.awt.BorderLayout;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebEvent;
import javafx.scene.web.WebView;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ReportPrintPanel extends JPanel {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
  private static final long serialVersionUID = 4180897082245161297L;
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  private JFXPanel jfxPanel = new JFXPanel();
  private WebEngine engine;
  WebView view = null;
  ReportPrintFrame frame = null;
  ReportType reportType = null;
  Report report = null;
  PipedReader in = null;
  PipedWriter out = null;
  Scene scene = null;
  private boolean ready = false;
  public ReportPrintPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  public ReportPrintPanel(ReportPrintFrame frame) {
    this.frame = frame;
    reportType = frame.getReportType();
    report = frame.getReport();
    Thread t = new Thread() {
      public void run() {
        ReportPrintPanel.this.init();
      }
    };
    t.start();
  }

  public void init() {
    createScene();
  }

  public void createScene() {
    Platform.runLater(new Runnable() {

      @Override
      public void run() {
        view = new WebView();
        scene = new Scene(view);

        engine = view.getEngine();
        // A failed load is shown as an error dialog on the Swing thread. The dialog gives the
        // engine's location and the exception message, or a generic line when no exception is set.
        engine.getLoadWorker().exceptionProperty().addListener(new ChangeListener<Throwable>() {

          @Override
          public void changed(ObservableValue<? extends Throwable> o, Throwable old, final Throwable value) {
            if (engine.getLoadWorker().getState() == Worker.State.FAILED) {
              SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                  JOptionPane.showMessageDialog(
                          ReportPrintPanel.this,
                          (value != null) ? engine.getLocation() + "\n" + value.getMessage() : engine.getLocation() + "\nUnexpected error.",
                          "Loading error...",
                          JOptionPane.ERROR_MESSAGE);
                }
              });
            }
          }
        });

        engine.setOnStatusChanged(new EventHandler<WebEvent<String>>() {

          @Override
          public void handle(final WebEvent<String> event) {
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
              }
            });
          }
        });

        engine.locationProperty().addListener(new ChangeListener<String>() {

          @Override
          public void changed(ObservableValue<? extends String> ov, String oldValue, final String newValue) {
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
              }
            });
          }
        });

        engine.getLoadWorker().workDoneProperty().addListener(new ChangeListener<Number>() {

          @Override
          public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, final Number newValue) {
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
              }
            });
          }
        });



        try {
          jbInit();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }});
  }


  /**
   * Holds the whole report text. loadReady resets it, and the queued loadContent call reads it, so
   * the reading thread and the JavaFX thread share it.
   */
  String text = "";
  /**
   * A low-priority thread prints the report into the pipe while a second thread reads it back
   * through loadReady. Setup errors are only logged.
   */
  public void load() {
    try {
      out = new PipedWriter();
      in = new PipedReader(out);
      Thread t = new Thread("ReportPrintPanelC") {
        public void run() {
          try {
            reportType.print(report, out);
          } catch (Exception ex) {
            ex.printStackTrace();
          } finally {
            // The writer is closed whether or not printing succeeds. This ends the stream, so the
            // reader's read returns -1, its loop stops and the frame's latch is released even when
            // printing fails.
            try {
              out.close();
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      };
      Thread r = new Thread("ReportPrintPanelR") {
        public void run() {
          loadReady();
        }
      };
      r.setPriority(Thread.MIN_PRIORITY);
      r.start();
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void loadReady() {
    // Runs on the reading thread. Collects the pipe output up to 4000 chars per read, and a read
    // returning 0 or -1 ends the loop.
    char b[] = new char[4000];
    try {
      int l = 0;
      text = "";
      while ((l = in.read(b)) > 0) {
        text += new String(b, 0, l);
      }
      // The collected text goes to the engine through Platform.runLater because a WebEngine may
      // only be used on the JavaFX thread.
      in.close();
      Platform.runLater(new Runnable() {

        @Override
        public void run() {
          engine.loadContent(text);
          revalidate();
        }});
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This also runs after a read error, so a frame waiting in load is released in every case.
    setReady(true);
    if (frame != null) {
      frame.loadReady();
    }
  }
  
  /**
   * Loads a fixed web address instead of the report, queued on the JavaFX thread.
   */
  public void load2() {
    Platform.runLater(new Runnable() {

      @Override
      public void run() {
        FODebug.p("Load...");
        engine.load("http://www.google.de");
        revalidate();
      }});
  }

  public JFXPanel getJEditorPane() {
    return jfxPanel;
  }


  /**
   * Returns null until the queued scene setup has run on the JavaFX thread.
   */
  public WebView getWebView() {
    return view;
  }



  /**
   * When called from createScene on the JavaFX thread, the scene already exists, so the embedded
   * panel receives the finished scene.
   */
  void jbInit() throws Exception {
    jfxPanel.setScene(scene);

    setLayout(borderLayout1);
    add(jfxPanel, BorderLayout.CENTER);
  }


  public boolean isReady() {
    return ready;
  }


  public void setReady(boolean ready) {
    this.ready = ready;
  }
}
