/*
 * Shows a camera image scaled to the panel, lets the user drag a rectangle to zoom into that area,
 * and lets the mouse wheel rotate it by one degree per notch. The zoom rectangle and angle are
 * stored as device parameters keyed by imageNr. setIcon loads them back through loadMove. image
 * keeps the scaled, unrotated picture, while bImage is the working copy that paint draws and that
 * rotation and filters overwrite. During a drag, paint itself writes the selection corners, and
 * mouseReleased then saves them.
 */
package frontoffice.Gui.Communication.Camera;

import frontoffice.Database.Communication.Device;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

import javax.swing.JPanel;

public class CameraImagePanel extends JPanel implements MouseWheelListener {
	Image orgImage = null;

	protected BufferedImage image = null;

	/**
	 * Working copy drawn by paint; rotate, callRender and callRender2 change it in place.
	 */
	private BufferedImage bImage = null;;

	protected boolean resizeWidthAndHeight = false;

	int imageNr = 0;

	protected int startX = 0;

	protected int startY = 0;

	protected int currentX = 0;

	protected int currentY = 0;

	/**
	 * Selection corners in panel pixels; -1 until loadMove or callReset sets them.
	 */
	protected int partX1 = -1;

	protected int partY1 = -1;

	protected int partX2 = -1;

	protected int partY2 = -1;

	private static final long serialVersionUID = -1610926395305731305L;

	boolean mouseIn = false;

	boolean focus = false;

	boolean dragActive = false;

	/**
	 * When true, paint stretches only the selected area over the whole panel.
	 */
	boolean drawSub = false;

	int imageHeight = 0;

	int imageWidth = 0;

	Device device = null;

	public CameraImagePanel() {
		jbInit();
	}

	/**
	 * Adds no listeners, so this panel ignores mouse and wheel input.
	 */
	public CameraImagePanel(boolean test) {
	}

	/**
	 * Any exception is printed and the parameters may stay partly written.
	 */
	public void saveMove() {
		try {
			device.setDevicePara("MSL4_ROTATE_" + imageNr, rotate);
			device.setDevicePara("MSL4_partX1_" + imageNr, partX1);
			device.setDevicePara("MSL4_PARTY1_" + imageNr, partY1);
			device.setDevicePara("MSL4_PARTX2_" + imageNr, partX2);
			device.setDevicePara("MSL4_PARTY2_" + imageNr, partY2);
			device.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Absent parameters read as 0, so all corners 0 gives partX1 == partX2 and the full image is
	 * shown unzoomed.
	 */
	public void loadMove() {
		try {
			drawSub = false;
			dragActive = false;
			partX1 = 0;
			partY1 = 0;
			partX2 = 0;
			partY2 = 0;
			rotate = 0;
			rotate = device.getDeviceParaInt("MSL4_ROTATE_" + imageNr, 0);
			partX1 = device.getDeviceParaInt("MSL4_partX1_" + imageNr, 0);
			partY1 = device.getDeviceParaInt("MSL4_PARTY1_" + imageNr, 0);
			partX2 = device.getDeviceParaInt("MSL4_PARTX2_" + imageNr, 0);
			partY2 = device.getDeviceParaInt("MSL4_PARTY2_" + imageNr, 0);
			if (partX1 < partX2)
				drawSub = true;
			// apply the stored rotation shortly afterwards on a separate thread
			Thread t = new Thread() {
				public void run() {
					try {
						sleep(20);
						rotate(rotate);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * device and imageNr are set before loadMove, which reads parameters by both; the image is
	 * scaled to the panel's size at this moment.
	 */
	public void setIcon(Device device, int imageNr, Image orgImage) {
		this.imageNr = imageNr;
		this.device = device;
		this.orgImage = orgImage;
		image = ImageTool.resizeImage(ImageTool
				.getBufferedImage(orgImage), getWidth(), getHeight());
		bImage=ImageTool.getBufferedImage(image);
		loadMove();
	}

	/**
	 * Component initialization.
	 */
	protected void jbInit() {

		addMouseWheelListener(this);

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent mouse) {
				dragActive = true;

				currentX = mouse.getX();

				currentY = mouse.getY();

				repaint();

			}

			public void mouseMoved(MouseEvent event) {
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mouse) {
				startX = mouse.getX();

				startY = mouse.getY();

				currentX = startX;

				currentY = startY;

				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

				repaint();

			}

			// Only a real drag turns on the zoom and saves it; a plain click leaves the selection
			// unchanged.
			public void mouseReleased(MouseEvent e) {

				if (dragActive) {
					drawSub = true;
					dragActive = false;
					saveMove();
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				repaint();

			}

			public void mouseEntered(MouseEvent event) {
				mouseIn = true;
			}

			public void mouseExited(MouseEvent e) {
				mouseIn = false;
				focus = false;
			}

		});
	}

	public void setFocus() {
		repaint();
	}

	public void lostFocus() {
		repaint();

	}

	/**
	 * Overrides paint, so it draws the whole panel itself; nothing is drawn until setIcon has set
	 * bImage.
	 */
	public void paint(Graphics graphics) {

		if (bImage != null) {

			Graphics2D g = (Graphics2D) graphics;

			int w = bImage.getWidth(null);

			int h = bImage.getHeight(null);
			
			imageHeight=image.getHeight(this);
			imageWidth=image.getWidth(this);

			g.setBackground(Color.WHITE);

			g.clearRect(0, 0, w, h);

			if (drawSub) {
				// map the selected area onto image coordinates
				int partX1Int = (int) ((double) partX1 / (double) w
						* (double) imageWidth);
				int partX2Int = (int) ((double) partX2 / (double) w
						* (double) imageWidth);
				int partY1Int = (int) ((double) partY1 / (double) h
						* (double) imageHeight);
				int partY2Int = (int) ((double) partY2 / (double) h
						* (double) imageHeight);

				g.drawImage(bImage, 0, 0, w, h, partX1Int, partY1Int, partX2Int,
						partY2Int, this);
			} else
				g.drawImage(bImage, 0, 0, w, h, this);

			// Normalises the drag to a top-left corner, e.g. start 200 and current 50 give x = 50
			// and width 150.
			int x = startX;

			int y = startY;

			if (startX > currentX)
				x = currentX;

			if (startY > currentY)
				y = currentY;

			int width = Math.abs(currentX - startX);

			int height = Math.abs(currentY - startY);

			if (dragActive) {
				g.setStroke(new BasicStroke(2));

				RoundRectangle2D rect2D = new RoundRectangle2D.Double(x, y, width,
						height, 2, 2);
				g.draw(rect2D);

				g.setPaint(new GradientPaint(0, 0, Color.blue, 50, 25, Color.green,
						true));

				// The selection follows the last repaint during a drag, not the last mouse event.
				partX1 = x;
				partY1 = y;
				partX2 = x + width;
				partY2 = y + height;
			}
		}
	}
	
	/**
	 * Takes an absolute angle and redraws the unrotated image into bImage, so turns do not add up;
	 * uncovered corners stay white.
	 */
	public void rotate(int rotate) {
		
		int w=bImage.getWidth();
		int h=bImage.getHeight();
		
		int mx = w / 2;
		int my = h / 2;
		
		Graphics2D g2d = bImage.createGraphics();

        AffineTransform backup = g2d.getTransform();
		
		// Degrees to radians, e.g. 90 gives π/2.
		double angel=((double) rotate/ 360.0 * Math.PI * 2.0);
		
		AffineTransform rotation = AffineTransform.getRotateInstance(angel, mx,
				my);
		
		g2d.setBackground(Color.white);
        g2d.setColor(Color.white);
        g2d.clearRect(0, 0, w, h);

       g2d.setTransform(rotation);  
       g2d.clearRect(0, 0, w, h);
       g2d.drawImage(image, 0, 0, null);

       g2d.setTransform(backup);
       
		repaint();
		
	}
	
	int rotate=0;

	/**
	 * Wheel up increases the angle; every notch is saved at once.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		int notches = e.getWheelRotation();
		if (notches < 0) {
			rotate++;
		} else {
			rotate--;
		}
		rotate(rotate);
		saveMove();
	}
	
	/**
	 * Without an image loaded, only the fields are cleared, with no repaint and no save.
	 */
	public void callReset() {
		drawSub = false;
		dragActive = false;
		partX1 = 0;
		partY1 = 0;
		partX2 = 0;
		partY2 = 0;
		rotate = 0;
		if (orgImage!=null)
		{
			image = ImageTool.resizeImage(ImageTool
					.getBufferedImage(orgImage), getWidth(), getHeight());
			bImage=ImageTool.getBufferedImage(image);
			repaint();
			saveMove();	
		}
	}
	
	public void callRender() {
		// Sharpening kernel whose weights sum to 1, so brightness is kept; each call sharpens
		// further.
		float[] my_kernel = { 0, -1, 0, -1, 5, -1, 0, -1, 0 };
		BufferedImageOp my_op = new ConvolveOp(new Kernel(3, 3, my_kernel),
				ConvolveOp.EDGE_NO_OP, null);
		// Filters a copy into bImage, since ConvolveOp cannot use the same image as source and
		// target.
		my_op.filter(ImageTool.getBufferedImage(bImage), bImage);
		repaint();
	}
	
	public void callRender2() {
					float[] my_kernel = { 0, 0, 0, 0, 1, 0, 0, 0, 0 };
					// Identity kernel with the default zero-fill edge, so the image is unchanged
					// except its one-pixel border, which becomes zero.
					BufferedImageOp my_op = new ConvolveOp(new Kernel(3, 3, my_kernel));
					my_op.filter(ImageTool.getBufferedImage(bImage), bImage);
					repaint();
	}
	
	
	
}
