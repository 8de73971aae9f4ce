/*
 * Renders a report design to an A4 PDF with one image per design page. From an XML file,
 * DesignXMLParser builds a DesignMainPagePanel, which is briefly shown in a zero-sized dialog and
 * then passed on. The panel-based createPdf opens an iText Document with zero margins, turns
 * design mode off and paints each page into a BufferedImage that it adds to the document. It then
 * closes the document and restores design mode. addPage and close use the shared document field,
 * so they work only after createPdf has opened it.
 */
package frontoffice.Gui.Reporting.Design;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfWriter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class DesignPDFCreator {
  
  /**
   * Set and opened by createPdf(DesignMainPagePanel, File); addPage and close need it non-null and
   * open.
   */
  Document document=null;

  public static void main(String[] args) throws DocumentException, IOException {
    File file=new File("c:\\temp\\design.xml");
    
    
    try {
      DesignPDFCreator creator=new DesignPDFCreator();
      
      creator.createPdf(TestFactory.getFactory(),file,"c:\\temp\\helloworld2.pdf", 0,0, DesignTimeRange.get(0),null);
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void createPdf(DBFactory dbFactory,File xmlFile, String filename,long from,long till,
      DesignTimeRange designTimeRange, DBObject dbObject) throws Exception {
    DesignXMLParser p=new DesignXMLParser();
    
    DesignMainPagePanel designMainPagePanel=p.getDesignMainPagePanel(dbFactory,xmlFile, false, from, till, designTimeRange,dbObject);
    designMainPagePanel.repaint();
    
    // briefly show the panel in a dialog so its components get laid out
    JDialog d=new JDialog();
    d.setLayout(new BorderLayout());
    d.add(designMainPagePanel);
    d.setBounds(0, 0, 0, 0);
    d.setVisible(true);
    d.setVisible(false);
    
    createPdf(designMainPagePanel,filename);
  }
  
  public void createPdf(DesignMainPagePanel designMainPagePanel, String fileName) throws Exception {
    
    createPdf(designMainPagePanel,new File(fileName));
  }

  public void createPdf(DesignMainPagePanel designMainPagePanel, File file) throws Exception {

    //Create the document
    document=new Document(PageSize.A4,0, 0, 0, 0);
    // The writer has to be bound to the output stream before open, and open has to come before any
    // image is added.
    PdfWriter.getInstance(document, new FileOutputStream(file));
    document.open();

    // Design mode is off while pages are painted and is switched back on after the document is
    // closed.
    designMainPagePanel.setDesignMode(false);
    
    for (DesignPagePanel p: designMainPagePanel.pages()) {
      // Double buffering is off on each page only while that page is painted into its image.
      p.disableDoubleBuffering();
      addPage(p);
      p.enableDoubleBuffering();
    }
    close();
    designMainPagePanel.setDesignMode(true);
  }
  
  public void addPage(JPanel panel) throws Exception {
    // The null colour leaves transparent pixels of the ABGR image unreplaced.
    Image img = Image.getInstance(createImage(panel), null);
    document.add(img);
  }
  
  public void close() {
    document.close();
  }
  
  /**
   * Uses the panel's current size, so the panel must already be laid out; a width or height of 0
   * makes the BufferedImage constructor throw IllegalArgumentException.
   */
  public BufferedImage createImage(JPanel panel) { 
    int w = panel.getWidth(); 
    int h = panel.getHeight(); 
    BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR_PRE);
    Graphics2D g = bi.createGraphics(); 
    panel.paint(g);  
    
    return bi; 
  } 

}
