package frontoffice.Gui.Common;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel mit Hintergrundbild: the image is drawn scaled to the panel's size behind its children.
 * Without an image it is a plain panel.
 */
public class BGPanel extends JPanel {
  private static final long serialVersionUID = -1726317650294101785L;

  Image image = null;

  public BGPanel() {
    super();
  }

  public BGPanel(Image image) {
    super();
    this.image = image;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null) {
      g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
    }
  }
}
