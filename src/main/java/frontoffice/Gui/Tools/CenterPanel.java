/*
 * Paints a 300 by 150 banner: a blue gradient, a fading border, a white credit line and the word
 * FrontOffice as enlarged glyph outlines with slanted drop shadows. paint draws it through myPaint
 * into an off-screen image on its first call only, then just copies that image, scaled to the
 * panel's size.
 */
package frontoffice.Gui.Tools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class CenterPanel extends JPanel
{
	private static final long serialVersionUID = 6905774037375599161L;

	//Dimensions of the panel
	static final int MYWIDTH = 300;
	static final int MYHEIGHT = 150;
	
	/**
	 * Counts paint calls; only the first builds the buffered image.
	 */
	int count = 0;
	
	BufferedImage img = null;
	
	public CenterPanel()
	{
	}
	
	public void paint(Graphics gr)
	{
		// Render once into a buffer and reuse it on later repaints
		if (++count <= 1)
		{
			// The buffer takes the panel size at the first paint; later resizes stretch this same
			// image through drawImage instead of redrawing it.
			img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		
			myPaint(img.getGraphics());
			gr.drawImage(img, 0, 0, getWidth(), getHeight(), this);
		}
		else
		{
			gr.drawImage(img, 0, 0, getWidth(), getHeight(), this);
		}
	}
	
	public void myPaint(Graphics gr)
	{
		setOpaque(false);
		String text = "FrontOffice";
		Graphics2D g = (Graphics2D)gr;
		
		g.clearRect(0, 0, MYWIDTH, MYHEIGHT);

		g.setPaint(new GradientPaint(0, 0,  new Color(30,  40, 220),  MYWIDTH, MYHEIGHT, new Color(30,  40, 200)));
		g.fillRect(0, 0, MYWIDTH, MYHEIGHT);
		
		// A cyclic gradient repeating every 20 pixels and fading to transparent gives the 15 pixel
		// border a striped edge.
		g.setPaint(new GradientPaint(0, 0,  new Color(30,  40, 255),  20, 20, new Color(30,  44, 220, 0), true));
		g.setStroke(new BasicStroke(15));
		g.drawRect(0, 0, MYWIDTH, MYHEIGHT);
		
		Font myFont = new Font("Serif", Font.ITALIC, 11);
		setFont(myFont);
		g.setPaint(Color.WHITE);
		g.drawString("@ Example Vendor", 12, 140);
		
		myFont = new Font("Serif", Font.BOLD, 10);

		// Scaling the 10 point font by five gives glyphs about 50 points tall.
		Font bigFont = myFont.deriveFont(AffineTransform.getScaleInstance(5.0, 5.0));
		GlyphVector gv = bigFont.createGlyphVector(g.getFontRenderContext(), text);
		
		g.setStroke(new BasicStroke(1));

		Shape[] shape = new Shape[text.length()];

		// Get the shapes of the glyphs
		for (int i = 0; i < text.length(); i++)
		{
			shape[i] = gv.getGlyphOutline(i);
		}

		Paint shadowPaint = new Color(0, 0, 0, 100);

		// Scale applies first, then shear, so a glyph point (x, y) maps to (x - 0.5y, 0.5y). A
		// point at y = -40 lands at x + 20, y = -20, making the shadow lean right at half height.
		AffineTransform st = AffineTransform.getShearInstance(-1.0, 0.0);
		st.scale(1.0, 0.5);
		
		// The baseline origin moves to (15, 80); each shadow gets a further (15, 20) offset,
		// undone before the letter itself is filled and outlined.
		g.translate(15, 80);
		g.setPaint(shadowPaint);
		g.translate(15, 20);
		g.fill(st.createTransformedShape(shape[0]));
		g.translate(-15, -20);
		
		g.setPaint(new Color(200, 200, 221));
		g.fill(shape[0]);

		g.setPaint(Color.black);
		g.draw(shape[0]);

		for (int i = 1; i < text.length(); i++)
		{
			// Translations accumulate, so each later letter sits one more pixel right of its glyph
			// position than the letter before.
			g.translate(1, 0);

			g.setPaint(shadowPaint);
			g.translate(15, 20);
			g.fill(st.createTransformedShape(shape[i]));
			g.translate(-15, -20);
			
			g.setPaint(new Color(200, 206, 250));
			g.fill(shape[i]);

			g.setPaint(Color.black);
			g.draw(shape[i]);
		}
	}
}
