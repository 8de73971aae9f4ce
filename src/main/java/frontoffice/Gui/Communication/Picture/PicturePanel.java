/*
 * Shows, replaces, exports, rotates and removes the one stored picture of a device inside a titled
 * panel. A top toolbar of icon labels calls loadImage, export, removePicture and rotatePicture,
 * and clicking the picture opens a larger dialog. Every change writes the picture's bytes back
 * through the Picture and Device records and then calls initImage, which decodes those bytes
 * again, keeps them in the image field and shows a copy scaled to the panel. rotatePicture works
 * on that image field, so it does nothing until initImage has decoded a picture.
 */
package frontoffice.Gui.Communication.Picture;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Communication.Camera.ImageTool;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.TitledBorder;

public class PicturePanel extends JPanel {
	DBFactory factory = null;
	Device device = null;
	private JPanel panel;
	private JPanel panelCenter;
	private JLabel lName;
	private JLabel pictureLabel;
	JFrame frame = null;
	PictureDialog pictureDialog = null;
	BufferedImage image = null;
	BufferedImage imageOrg = null;
	/**
	 * File extensions, dot included, are searched as a substring of this string, so ".jpg",
	 * ".jpeg" and ".png" all match.
	 */
	final static String check = ".png.jpg.jpeg";
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private JLabel lDelete;
	private JLabel lRotate;

	/**
	 * The device must not be null, because the factory is read from it at once.
	 */
	public PicturePanel(JFrame frame, Device device) {
		this.frame = frame;
		this.device = device;
		factory = device.getDBFactory();
		jbInit();
		// wait (up to about a second) until the panel has been laid out before scaling the image
		Thread t = new Thread() {
			public void run() {
				int x = 0;
				do {
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (getWidth() == 0 && x++ < 10);
				initImage();
			}
		};
		t.start();
	}

	private void jbInit() {
		setBorder(new TitledBorder(null, "Bild", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getPanelCenter(), BorderLayout.CENTER);
	}

	/**
	 * Builds the toolbar once, in this order: picture name, load, save, delete, rotate.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 35));
			panel.add(getLName());
			panel.add(getLblNewLabel_1());
			panel.add(getLblNewLabel());
			panel.add(getLDelete());
			panel.add(getLRotate());
		}
		return panel;
	}

	protected JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout(0, 0));
			panelCenter.add(getPictureLabel(), BorderLayout.CENTER);
		}
		return panelCenter;
	}

	protected JLabel getLName() {
		if (lName == null) {
			lName = new JLabel("");
			lName.setHorizontalTextPosition(SwingConstants.LEFT);
			lName.setHorizontalAlignment(SwingConstants.LEFT);
			lName.setVerticalAlignment(SwingConstants.TOP);
			lName.setPreferredSize(new Dimension(150, 24));
		}
		return lName;
	}

	/**
	 * A click opens the enlarged view, and files dropped here go to PictureDropTargetHandler.
	 */
	protected JLabel getPictureLabel() {
		if (pictureLabel == null) {
			pictureLabel = new JLabel("");
			pictureLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					openPictureDialog();
				}
			});
			pictureLabel.setDropTarget(new DropTarget(pictureLabel, DnDConstants.ACTION_COPY,
					new PictureDropTargetHandler(this)));
			pictureLabel.setTransferHandler(new TransferHandler("file"));

		}
		return pictureLabel;
	}

	/**
	 * Fits the picture to 90% of the panel along the axis that the picture's longer side follows:
	 * a 800x400 image in a 500 px wide panel becomes 450x225. Square and portrait images are
	 * fitted to the height instead. The full-size decoded image is kept in the image field for
	 * rotate.
	 */
	public void initImage() {
		Picture picture = device.getPicture();
		if (picture != null) {
			getLName().setText(picture.getName());
			try {
				double w = 0;
				double h = 0;
				ImageIcon ico = new ImageIcon(picture.getData());

				image = ImageTool.getBufferedImage(ico.getImage());
				if (ico.getIconHeight() < ico.getIconWidth()) {
					w = getWidth() * 0.9;
					h = (w / ico.getIconWidth()) * ico.getIconHeight();
				} else {
					h = getHeight() * 0.9;
					w = (h / ico.getIconHeight()) * ico.getIconWidth();
				}
				// Before layout the panel size is 0, so no icon is set, but the image field is
				// still filled.
				if (w > 0) {
					BufferedImage img = ImageTool.resizeImage(image, (int) w, (int) h);
					getPictureLabel().setIcon(new ImageIcon(img));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public void loadFile(File file) {
		loadImageFile(file);
	}

	/**
	 * The file chooser starts at the file-system root, and nothing happens if it is cancelled or
	 * the file does not exist.
	 */
	public void loadImage() {
		String root = File.separator;
		String fileName = Toolbox.selectPNG_JPGFile(frame, root, "");
		if (fileName != null) {
			File file = new File(fileName);
			if (file != null) {
				if (file.exists()) {
					loadImageFile(file);
				}
			}
		}
	}

	/**
	 * p > 0 rejects names with no dot and names whose only dot is the first character; "Photo.JPG"
	 * gives ".jpg" and passes.
	 */
	private boolean isValid(File f) {
		boolean ret = false;
		int p = f.getName().lastIndexOf(".");
		if (p > 0) {
			String s = f.getName().substring(p).toLowerCase().trim();
			ret = check.indexOf(s) >= 0;
		}
		return ret;
	}

	/**
	 * The JPEG gets the source's base name with a .jpg extension. Because only getName() is used,
	 * it is written relative to the working directory, not beside the source.
	 */
	public File convertPNG(File src) {
		File target = null;
		try {
			int p = src.getName().lastIndexOf(".");
			if (p > 0) {
				String s = src.getName().substring(0, p + 1) + "jpg";
				target = new File(s);
				FODebug.p("Target: " + target.getAbsolutePath());
				BufferedImage originalImage = ImageIO.read(src);
				// jpg needs BufferedImage.TYPE_INT_RGB
				// png needs BufferedImage.TYPE_INT_ARGB
				// create a blank, RGB, same width and height
				BufferedImage newBufferedImage = new BufferedImage(originalImage.getWidth(),
						originalImage.getHeight(), BufferedImage.TYPE_INT_RGB);
				// draw a white background and puts the originalImage on it.
				newBufferedImage.createGraphics().drawImage(originalImage, 0, 0, Color.WHITE, null);
				// save the new image
				ImageIO.write(newBufferedImage, "jpg", target);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return target;
	}

	/**
	 * The picture is stored before the device so that the device points to a saved record. image
	 * is reset and initImage reloads the display from the new data.
	 */
	public void loadImageFile(File file) {
		if (file != null) {
			if (file.exists() && isValid(file)) {
				try {
					// PNG files are first re-encoded as JPEG; if that returns null the PNG itself
					// is stored.
					if (file.getName().toLowerCase().endsWith("png")) {
						File jpg = convertPNG(file);
						if (jpg != null) {
							file = jpg;
						}
					}
					Picture picture = device.getPicture();
					if (picture == null) {
						picture = device.createPicture();
					}
					picture.setData(file);
					picture.setName(file.getName());
					picture.store();
					device.setPicture(picture);
					device.store();
					image = null;
					initImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only unlinks the picture from the device and does not delete the picture record. The view
	 * and name are cleared only when the device already exists.
	 */
	public void removePicture() {
		int ok = JOptionPane.showConfirmDialog(this, "Entfernen?");
		if (ok == JOptionPane.OK_OPTION) {
			device.setPicture(null);
			if (device.exists()) {
				try {
					getPictureLabel().setIcon(null);
					device.store();
					getLName().setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the stored bytes unchanged to the chosen file. If the picture holds no bytes, the
	 * picture record is deleted and no file is written.
	 */
	public void export() {
		String root = File.separator;
		Picture picture = device.getPicture();
		if (picture != null) {
			String fileName = Toolbox.selectJPGFile(frame, root, picture.getName());
			if (fileName != null) {
				if (fileName.length() > 0) {
					File file = new File(fileName);
					FODebug.p("JPG: " + file.getAbsolutePath());
					try {
						byte b[] = picture.getData();
						if (b.length > 0) {
							FileOutputStream w = new FileOutputStream(file);
							w.write(b, 0, b.length);
							w.close();
						} else {
							picture.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The dialog is 60% of the main frame's width, cut to 90% of its height when wider than that
	 * height, and takes this panel's aspect ratio. A 1600x900 frame gives w=960, then 810, and a
	 * 400x300 panel gives h=607. With no main frame it opens 1000 px wide at 100,100.
	 */
	public void openPictureDialog() {
		try {
			Picture picture = device.getPicture();
			if (picture != null) {
				pictureDialog = new PictureDialog(frame, picture);
				if (MainFrame.getDefault() != null) {
					int w = (int) (MainFrame.getDefault().getWidth() * 0.6);
					if (w > MainFrame.getDefault().getHeight()) {
						w = (int) (MainFrame.getDefault().getHeight() * 0.9);
					}
					int h = (int) (((double) w / getWidth()) * getHeight());
					FODebug.p("W: " + getWidth());
					FODebug.p("H: " + getHeight());
					FODebug.p("h: " + h);
					MainFrame.getDefault().open(pictureDialog, w, h);
				} else {
					int h = (int) (1000.0 / getWidth() * getHeight());
					FODebug.p("W: " + getWidth());
					FODebug.p("H: " + getHeight());
					FODebug.p("h: " + h);
					pictureDialog.setBounds(100, 100, 1000, h);
					pictureDialog.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("");
			lblNewLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					export();
				}
			});
			lblNewLabel.setIcon(new ImageIcon(PicturePanel.class.getResource("/img/save.gif")));
		}
		return lblNewLabel;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("");
			lblNewLabel_1.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					loadImage();
				}
			});
			lblNewLabel_1.setIcon(new ImageIcon(PicturePanel.class.getResource("/img/file.png")));
		}
		return lblNewLabel_1;
	}

	protected JLabel getLDelete() {
		if (lDelete == null) {
			lDelete = new JLabel("");
			lDelete.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					removePicture();
				}
			});
			lDelete.setIcon(new ImageIcon(PicturePanel.class.getResource("/img/del.gif")));
		}
		return lDelete;
	}

	/**
	 * Turns the current image about its centre on a canvas of the same width and height; 90
	 * degrees becomes PI/2 radians. On a non-square image the turned picture does not fill the
	 * canvas, and the uncovered parts stay white.
	 */
	public BufferedImage rotate(int rotate) { // rotate in degrees
		BufferedImage bImage = ImageTool.getBufferedImage(image);

		int w = bImage.getWidth(); // width
		int h = bImage.getHeight(); // height
		int mx = w / 2;
		int my = h / 2;

		Graphics2D g2d = bImage.createGraphics();

		AffineTransform backup = g2d.getTransform();

		double angel = ((double) rotate) / 360 * Math.PI * 2;
		FODebug.p("W: " + w + " H:" + h + "   Angel:" + angel);
		// matrix for Graphics2D
		AffineTransform rotateTransform = AffineTransform.getRotateInstance(angel, mx, my);
		g2d.setBackground(Color.white);
		g2d.setColor(Color.white);

		// clear region first
		FODebug.p("clear w: " + w + " h: " + h);
		// Clearing both before and after the transform paints the area white in both coordinate
		// systems.
		g2d.clearRect(0, 0, w, h);
		g2d.setTransform(rotateTransform);
		// clear region first
		g2d.clearRect(0, 0, w, h);

		// rotate
		g2d.drawImage(image, 0, 0, null);

		// restore matrix ('undo' rotating)
		g2d.setTransform(backup);

		return bImage;
	}

	/**
	 * The result is stored as JPEG, and initImage decodes it again, so the next turn starts from
	 * the stored, already rotated picture.
	 */
	public void rotatePicture() {
		if (image != null) {
			BufferedImage img = rotate(90);
			Picture picture = device.getPicture();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "jpg", b);
				picture.setData(b.toByteArray());
				picture.store();
				initImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected JLabel getLRotate() {
		if (lRotate == null) {
			lRotate = new JLabel("");
			lRotate.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					rotatePicture();
				}
			});
			lRotate.setIcon(new ImageIcon(PicturePanel.class.getResource("/img/rotate.png")));
		}
		return lRotate;
	}
}
