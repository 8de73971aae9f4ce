package frontoffice.Gui.Common;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * Text pane of RTScrollText. Its document holds the style "Black" in which RTScrollText inserts
 * text.
 */
public class MyTextPane extends JTextPane {
  private static final long serialVersionUID = 8112309451738400519L;

  public MyTextPane(StyledDocument doc) {
    super(doc);
    Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
    Style black = addStyle("Black", def);
    StyleConstants.setForeground(black, Color.black);
  }
}
