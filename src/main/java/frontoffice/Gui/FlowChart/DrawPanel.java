/*
 * A Swing panel that lays out a flow-chart tree once, paints it on white, and exports the
 * rendering to a printer, a PNG file or PDF files. The constructor fixes the root's position, runs
 * the layout and the percent calculation, and sizes the panel from the laid-out extents. Each
 * bitmap export renders the panel at its current size into an image through paint. Printing has
 * two stages: print() cuts the rendering into page tiles stored in printImages, and the Printable
 * callback hands those tiles out one per page.
 */
package frontoffice.Gui.FlowChart;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import frontoffice.Database.FODebug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class DrawPanel extends JPanel  implements Printable{
	DrawBoxObject drawBoxObject=null;
	static ResourceBundle res= ResourceBundle.getBundle("res.frontoffice.Gui.FlowChart.Res");

	public DrawPanel(DrawBoxObject drawBoxObject) {
		super();
		Graphics g = (Graphics2D)this.getGraphics();
		
		//Add objects
		this.drawBoxObject=drawBoxObject;

		// Root Y and the starting cursor both use SPACE_LEFT as margin. Layout must finish before
		// getMaxWidth and getMaxHeight are read for the preferred size, which adds the same margin
		// on the right and bottom.
		this.drawBoxObject.setY(DrawObject.SPACE_LEFT);
		MyPosition p=new MyPosition();
		p.setStartX(DrawObject.SPACE_LEFT);
		this.drawBoxObject.initPosition(p);
		
		// Percentages are set here, before any paint, because the connector strokes depend on
		// them.
		this.drawBoxObject.calcPercent();
		
		setPreferredSize(new Dimension(this.drawBoxObject.getMaxWidth()+DrawObject.SPACE_LEFT,this.drawBoxObject.getMaxHeight()+DrawObject.SPACE_LEFT));
	}
	
	@Override
	public void paint(Graphics g1){ 
		Graphics2D g=(Graphics2D)g1;
		try{
			// clearRect fills with this background colour, which is why renders into fresh images
			// show white behind the chart.
			g.setBackground(Color.white);
			int w=this.getWidth();
			int h=this.getHeight();
			
			//clear background
			g.clearRect(0,0,w,h);
			
			drawBoxObject.paint(g); 
		}
		catch (Exception e){
			e.printStackTrace();
		}	
	} 
	
	/**
	 * Page tiles filled by print() and read by the Printable callback; null until print() has run.
	 */
	BufferedImage[] printImages=null;
	
	@SuppressWarnings("static-access")
	public void print(){
		//get Printer Job
		PrinterJob printJob = PrinterJob.getPrinterJob();
		 
		printJob.setPrintable(this);
		
		
		//Create Bufferd Image
		BufferedImage img=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
		// The whole panel is rendered once at its on-screen size, and the pages are cut from this
		// image.
		Graphics2D g=img.createGraphics();
		
    	g.setBackground(Color.white);
		g.setColor(Color.white);
		g.fill(new Rectangle2D.Double(0, 0, img.getWidth(), img.getHeight()));
		
		
		//Paint Image
		paint(g);
	
		//Calculat Size of FlowChart
		int maxWidth= drawBoxObject.getMaxWidth();
		int maxHeight= drawBoxObject.getMaxHeight();
		
		//Calculate pages needed to print
		int xCount=(int)(maxWidth/(printJob.getPageFormat(null).getWidth()-DrawObject.SPACE_LEFT))+1;
		int yCount=(int)(maxHeight/(printJob.getPageFormat(null).getHeight()-DrawObject.SPACE_LEFT))+1;
		
		//Set printec Images
		printImages=new BufferedImage[xCount*yCount];
		int index=0;
		int yPos=0;
		int xPos=0;
		int imageWidth=(int)(printJob.getPageFormat(null).getWidth());
		int imageHeight=(int)(printJob.getPageFormat(null).getHeight());

		//Create Print Images
		for (int x=0; x<maxWidth;x+=imageWidth-DrawObject.SPACE_LEFT){
			xPos++;
			FODebug.println("XCount:"+xCount+" "+xPos);
			yPos=0;
			for (int y=0; y<maxHeight;y+=imageHeight-DrawObject.SPACE_LEFT){
				yPos++;
				
				printImages[index]=new BufferedImage(imageWidth,imageHeight,BufferedImage.TYPE_INT_RGB);
				
				Graphics2D gr=printImages[index].createGraphics();
		    	gr.setBackground(Color.white);
		    	gr.setColor(Color.white);

				//Paint white
				gr.fill(new Rectangle2D.Double(0, 0, printImages[index].getWidth(), printImages[index].getHeight()));

				//Draw
				gr.drawImage(img, 0, 0,imageWidth,imageHeight, x, y, x+imageWidth,y+imageHeight, null);

				//Draw Lines between pages
				gr.setColor(Color.LIGHT_GRAY);
				
				//Vertikal
				if (xPos<xCount){
					// Short grey ticks mark where the next page's content starts, since
					// x=imageWidth-20 here is x=0 on the neighbour. They are drawn only when
					// another column follows.
					gr.drawLine(imageWidth-DrawObject.SPACE_LEFT, 0, imageWidth-DrawObject.SPACE_LEFT, 5);
					gr.drawLine(imageWidth-DrawObject.SPACE_LEFT, imageHeight-5, imageWidth-DrawObject.SPACE_LEFT, imageHeight);
				}
				
				//Horizontal
				if (yPos<yCount){
					// The same mark for the row below, drawn only when another row follows.
					gr.drawLine(0, imageHeight-DrawObject.SPACE_LEFT, 5, imageHeight-DrawObject.SPACE_LEFT);
					gr.drawLine(imageWidth-5, imageHeight-DrawObject.SPACE_LEFT, imageWidth, imageHeight-DrawObject.SPACE_LEFT);
				}
				gr.dispose();
				index++;

			}
		}
		
		// Printing happens only if the user confirms the dialog; the Printable callback then runs
		// once per page index.
		if (printJob.printDialog()){
			try {
				printJob.print();
			}
			catch(PrinterException pe)
			{
				FODebug.println("Error printing: " + pe);
			}
		}
	}
	
	/**
	 * Draws tile pageIndex at the page origin at its own pixel size, and returns NO_SUCH_PAGE past
	 * the last tile, which ends the job. It relies on print() having filled printImages first.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		//Ende
		if (pageIndex  >=  printImages.length)
		{
        	return NO_SUCH_PAGE;
    	}
    	
		try {
		    Graphics2D g2 = (Graphics2D) graphics;
		    //Draw Image
		    g2.drawImage(printImages[pageIndex],0,0, printImages[pageIndex].getWidth(),printImages[pageIndex].getHeight(),null);
	    	return PAGE_EXISTS;
		}
		catch (Exception e){
			return NO_SUCH_PAGE;
		}
	}
	
	public void savePNG(File file){
		//Create Bufferd Image
		try {
			// Renders at the panel's current size. A zero width or height makes the BufferedImage
			// constructor throw, which is caught and printed rather than passed on.
			BufferedImage img=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
			Graphics2D g=img.createGraphics();
	        paint(g);
			ImageIO.write(img, "png", file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	public void savePDFOnePage(File file){
		Document document = new Document();
		  try {
			    // The writer streams the PDF into the file. Closing the document in finally
			    // completes it, and the isOpen check skips close when the failure came before
			    // open.
			    PdfWriter.getInstance(document, new FileOutputStream(file));
			    document.open();
			    //Create Bufferd Image
		    	BufferedImage img=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
		    	Graphics2D g=img.createGraphics();
		        paint(g);
		        
		        //Create small Image
		        int documentWidth=(int)document.getPageSize().getWidth()-40;
		        int documentHeight=(int)document.getPageSize().getHeight();
		        // The scale follows the page width less 40; the height is panel height times that
		        // factor, so the panel image keeps its aspect ratio.
		        double percent=(double)documentWidth/(double)getWidth();
		        
		        
		        // Example: a panel 1110 px wide on a page 595 wide gives 555/1110 = 0.5, so a
		        // panel 700 px tall becomes 350 px.
		        BufferedImage resizedImage = new BufferedImage(documentWidth, (int)(getHeight()*percent), img.getType());
		        Graphics2D g2 = resizedImage.createGraphics();
		        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		        g2.drawImage(img, 0, 0, documentWidth, (int)(getHeight()*percent), 0, 0, img.getWidth(), img.getHeight(), null);

		        //Add Image to document
			    Image img1 = Image.getInstance(resizedImage,null);
			    document.add(img1);
			  } catch (Exception e) {
			    e.printStackTrace();
			  } finally {
				    if (document.isOpen()){
				      document.close();
				    }
				  }
	}
	
	
	//Spiltet each image and print dem separate
	public void savePDF(File file){
		Document document = new Document();
		  try {
			    PdfWriter.getInstance(document, new FileOutputStream(file));
			    document.open();
			    //Create Bufferd Image
		    	BufferedImage img=new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
		    	Graphics2D g=img.createGraphics();
		        paint(g);
		        
		        //Size of each Page
		        int rows=(int)((getHeight()/document.getPageSize().getHeight()))+1;
		        int cols=(int)((getWidth()/document.getPageSize().getWidth()))+1;
		        
		        BufferedImage imgs[] = split(img,rows,cols);

		        //Add Image to document
			    for (BufferedImage im:imgs){
			    	Image img1 = Image.getInstance(im,null);
			    	document.add(img1);			    
			    }
			  } catch (Exception e) {
			    e.printStackTrace();
			  } finally {
				    if (document.isOpen()){
				      document.close();
				    }
				  }
	}
	
	/**
	 * Cuts an image into rows×cols equal chunks by integer division, so leftover pixels at the
	 * right and bottom go into no chunk. Width 1001 in 2 columns gives chunks 500 wide, and the
	 * last pixel column is not copied.
	 */
	public BufferedImage[] split(BufferedImage tempImage, int rows, int cols) {
		//Number of total chunks  
		int chunks = rows * cols;
		
		//Width of each chunk  
		int chunkWidth = tempImage.getWidth() / cols;
		
		//Height of each chunk  
		int chunkHeight = tempImage.getHeight() / rows;

		//Loop counter  
		int count = 0;
		
		//Return image array prototype
		BufferedImage imgs[] = new BufferedImage[chunks];
		
		//Start spilt
		for (int x = 0; x < rows; x++) {  
			// x is the row and y the column, so the source rectangle starts at (chunkWidth*y,
			// chunkHeight*x) and the array fills row by row.
			for (int y = 0; y < cols; y++) {
				//Create the image for this chunk
				imgs[count] = new BufferedImage(chunkWidth, chunkHeight, tempImage.getType());

				//create graphics for this chunk
				Graphics2D gr = imgs[count++].createGraphics();  
				//apply the pixels of old image to the new image      						  
				gr.drawImage(tempImage, 0, 0,chunkWidth, chunkHeight , chunkWidth * y, chunkHeight * x , chunkWidth * y + chunkWidth , chunkHeight * x + chunkHeight,null);
				//Close the graphics
				gr.dispose();  
			}
		}
		
		//Return image array
		return imgs;
 	}
	
	public void savePDF2(File file){
		Document document = new Document();
		  try {
			    PdfWriter writer =	PdfWriter.getInstance(document, new FileOutputStream(file));
			    document.open();
			    PdfContentByte contentByte = writer.getDirectContent();
			    // A template of panel size receives vector drawing instead of a bitmap.
			    // JComponent's print(Graphics) draws the panel into it through paint.
			    PdfTemplate template=contentByte.createTemplate(getWidth(), getHeight());
			    Graphics2D g2=template.createGraphics(getWidth(), getHeight());
			    
			    this.print(g2);
			    
			    // dispose finishes writing the drawing into the template, so it must come before
			    // addTemplate, which places the template at the page's lower-left origin.
			    g2.dispose();
			    contentByte.addTemplate(template, 0, 0);
		} catch (Exception e) {
			    e.printStackTrace();
	  	} finally {
				    if (document.isOpen()){
				      document.close();
				    }
				  }
	}
}
