package frontoffice.Gui.Communication.Picture;

import frontoffice.Database.Common.Picture;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows a device picture enlarged, scaled to the window with its proportions kept.
 */
public class PictureDialog extends JDialog {
	private static final long serialVersionUID = -3922113567282702063L;

	Image image = null;

	public PictureDialog(JFrame frame, Picture picture) {
		super(frame, picture.getName(), false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		image = new ImageIcon(picture.getData()).getImage();
		setContentPane(new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				int iw = image.getWidth(null);
				int ih = image.getHeight(null);
				if (iw <= 0 || ih <= 0) return;
				double scale = Math.min((double) getWidth() / iw, (double) getHeight() / ih);
				int w = (int) (iw * scale);
				int h = (int) (ih * scale);
				g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
			}
		});
		getContentPane().setBackground(Color.white);
	}
}
