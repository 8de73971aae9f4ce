package frontoffice.Gui.Common;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JPanel;

/**
 * Swing panel with a JavaFX WebView, used where an HTML page (e.g. the demo page of a report
 * type) is shown.
 */
public class FXBrowserPanel extends JPanel {
  private static final long serialVersionUID = -2448616214130713150L;

  /** Creating the JFXPanel starts the JavaFX runtime. */
  JFXPanel jfxPanel = new JFXPanel();
  WebEngine engine = null;

  public FXBrowserPanel() {
    super(new BorderLayout());
    add(jfxPanel, BorderLayout.CENTER);
    // Keeps the JavaFX runtime alive when this panel is removed, so later JavaFX views (e.g. the
    // print preview of a report) still run.
    Platform.setImplicitExit(false);
    // WebView and WebEngine must be created on the JavaFX application thread.
    Platform.runLater(() -> {
      WebView view = new WebView();
      engine = view.getEngine();
      jfxPanel.setScene(new Scene(view));
    });
  }

  /**
   * Loads the page of url. Runs on the JavaFX thread after the view is built, so it may be called
   * from any thread.
   */
  public void setPage(String url) {
    Platform.runLater(() -> engine.load(url));
  }
}
