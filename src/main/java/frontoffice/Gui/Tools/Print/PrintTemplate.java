/*
 * Lays out a one-page sheet with an optional logo strip at the top, one main picture stretched to
 * a fixed box, lines of bottom text and a "Ausdruck vom" footer with the current time. The same
 * paint routine feeds three outputs: the screen, where the panel is shown like any Swing
 * component; a printer, via the Printable callback; and a PDF file drawn through the PDF library's
 * Graphics2D. Whether a logo was loaded decides the layout: with a logo the main picture moves
 * down to leave room for it and the optional frame gets a separate header box. All positions come
 * from MAX_WIDTH, MAX_HEIGHT and marginLeft, so changing those moves every element together.
 */
package frontoffice.Gui.Tools.Print;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Class for Printing with Logo and Picture
 */
@SuppressWarnings(value = "serial")
public class PrintTemplate extends JPanel implements Printable  {

    private static String 
    copyright = new String("Copyright @ 2004 Sample Vendor");
    /**
     * Optional; when null, paint uses the layout without a logo strip.
     */
    private Image logoPicture = null;
    private Image mainPicture = null;
    private SoftBevelBorder sborder = new SoftBevelBorder(BevelBorder.LOWERED,null,Color.white,null,Color.black);
    private static int 
    fontWidth 			= 0,
    fontHeight 			= 0;
    /**
     * Lines drawn 15 points apart from y 550; may be null, which draws none.
     */
    ArrayList<String> bottomText = null;
    /**
     * Right edge of the layout; widths are computed as MAX_WIDTH minus marginLeft.
     */
    static int
    MAX_WIDTH = 570;

    /**
     * Bottom of the layout; the footer text and the lower frame box are placed relative to it.
     */
    static int MAX_HEIGHT = 827;

    /**
     * Left offset of all drawn content; widths shrink by the same amount so the right edge stays
     * at MAX_WIDTH.
     */
    int 
    marginLeft 			= 40;

    /**
     * When true, paintFrame draws boxes around the header, body and footer areas.
     */
    boolean
    border 				= false;

    /**
     * PrintTemplate
     * @param logoPictureData byte[]
     * @param mainPictureData byte[]
     * @param bottomText ArrayList<String>
     * @param marginLeft int
     * @param border boolean
     */
    public PrintTemplate(byte[] logoPictureData,byte[] mainPictureData,ArrayList<String> bottomText,int marginLeft,boolean border) {
        super();
        // The logo is skipped when its data is null or empty, which selects the layout without a
        // logo; the main picture has no such check and must be given.
        if (logoPictureData != null && logoPictureData.length > 0) {
            ImageIcon
                il = new ImageIcon(logoPictureData);
            logoPicture = il.getImage();
        }
        ImageIcon
        ic = new ImageIcon(mainPictureData);
        mainPicture = ic.getImage();
        this.bottomText = bottomText;
        this.marginLeft = marginLeft;
        this.border = border;
        this.setBackground(Color.white);
    }

    /**
     * PrintTemplate
     * @param logoPictureFile File
     * @param mainPictureFile File
     * @param bottomText ArrayList<String>
     * @param marginLeft int
     * @param border boolean
     */

    public PrintTemplate(File logoPictureFile, File mainPictureFile, ArrayList<String> bottomText,int marginLeft,boolean border) {

        // Unlike the byte-array constructor, this one always reads and builds a logo from its
        // file, so the layout with a logo is the one that is used.
        this.bottomText = bottomText;
        ImageIcon
            il = new ImageIcon(getPictureData(logoPictureFile));
        logoPicture = il.getImage();
        ImageIcon ic = new ImageIcon(getPictureData(mainPictureFile));
        mainPicture = ic.getImage();
        this.marginLeft = marginLeft;
        this.border = border;
        this.setBackground(Color.white);
    }

    /**
     * getPictureData
     * @param dataFile File
     * @return byte[]
     */
    public byte[] getPictureData(File dataFile) {
        // Reads the file in 8 KB chunks and grows the result to exactly the bytes read so far.
        // Example: a 10,000-byte file gives a first read of 8192 that creates an 8192-byte array,
        // then a read of 1808 that grows it to 10,000, copies the old 8192 bytes and appends the
        // rest at position 8192. An empty file leaves the result null.
        byte[] pictureData 	= null;
        FileInputStream input 	= null;
        byte[] buff 			= new byte[8192];
        int pos 				= 0;
        int read				= 0;
        try{
            input = new FileInputStream(dataFile);
            // read returns -1 at end of file, which ends the loop.
            while((read = input.read(buff)) > 0) {
                if (pictureData == null){
                    pictureData 	= new byte[read];
                }else if (pictureData .length < pos +read) {
                    byte[] grown 	= new byte[pos + read];
                    System.arraycopy(pictureData ,0, grown ,0,pictureData .length);
                    pictureData 	= grown;
                }
                System.arraycopy(buff,0,pictureData,pos,read);
                pos += read;
            }
            input.close();
            return pictureData;
        }catch(IOException e){
            e.printStackTrace();
        }
        // After an IOException the caller gets null or whatever was read before the failure.
        return pictureData;
    }


    /**
     * paint
     * @param graphic Graphics
     */
    public void paint(Graphics graphic){
        // The layout is chosen from logo presence on every paint, so screen, printer and PDF
        // output all match.
        if(logoPicture != null){
            paintWithLogo(graphic);
        }else{
            paintWithOutLogo(graphic);
        }
    }


    /**
     * Paint the PrintTemplate with Logo
     * @param graphic Graphics
     */

    public void paintWithLogo(Graphics graphic) {
        Graphics2D g = (Graphics2D) graphic;
        int   		w = getWidth();
        int   		h = getHeight();
        // Clears the whole component to white before drawing so earlier content does not show
        // through.
        g.setColor(Color.white);
        g.drawRect(0, 0, w, h);
        g.fillRect(0, 0, w, h);
        if(border){
            paintFrame(g);
        }
        double
            logoH = logoPicture.getHeight(this);
        double
            logoW = logoPicture.getWidth(this);

        // Width that keeps the logo's aspect ratio at a height of 60. Example: a 200×100 logo
        // gives 60/100*200 = 120.
        int lw = (int)(60/logoH*logoW);

        // Clamps a very wide logo to the space between the margin and the right edge, less 4.
        // Example: with marginLeft 40 the cap is 570 - 40 - 4 = 526.
        if (lw > MAX_WIDTH - marginLeft - 4) {
            lw = MAX_WIDTH - marginLeft - 4;
        }
        // Drawn 56 high, inside the 60-point header box from y 5 that paintFrame draws.
        g.drawImage(logoPicture,marginLeft + 2,7,lw,56,this);
        FODebug.p("mainPicture: "+mainPicture+" "+(marginLeft+2)+"   M: "+(MAX_WIDTH-marginLeft - 6));
        // The main picture is stretched to a fixed box 400 high and as wide as the margin allows,
        // whatever its own aspect ratio; y 100 leaves room under the logo strip.
        g.drawImage(mainPicture,marginLeft + 2,100,MAX_WIDTH-marginLeft - 6,400,this);
        Font f =  new Font("g", Font.BOLD, 10);
        g.setFont(f);
        int x = 0;
        if(bottomText != null){
            for(String s:bottomText){
                g.drawString(s,marginLeft+20,550+x);
                x+= 15;
            }
        }
        // Footer sits 20 points above MAX_HEIGHT, inside the bottom frame box.
        g.drawString("Ausdruck vom "+DateTool.getTimeString(System.currentTimeMillis()),marginLeft+20,MAX_HEIGHT-20);
    }

    /**
     * Paint the PrintTemplate without Logo
     * @param graphic Graphics
     */

    public void paintWithOutLogo(Graphics graphic) {
        Graphics2D g = (Graphics2D) graphic;
        int   		w = getWidth();
        int   		h = getHeight();
        g.setColor(Color.white);
        g.drawRect(0, 0, w, h);
        g.fillRect(0, 0, w, h);
        if(border){
            paintFrame(g);
        }
        FODebug.p("mainPicture: "+mainPicture+" "+(marginLeft+2)+"   M: "+(MAX_WIDTH-marginLeft - 6));
        // With no logo strip the main picture starts at y 30 instead of 100; the rest matches
        // paintWithLogo.
        g.drawImage(mainPicture,marginLeft + 2,30,MAX_WIDTH-marginLeft - 6,400,this);
        Font f =  new Font("g", Font.BOLD, 10);
        g.setFont(f);
        int
            x = 0;
        if(bottomText != null){
            for(String s:bottomText){
                g.drawString(s,marginLeft+20,550+x);
                x+= 15;
            }
        }
        g.drawString("Ausdruck vom "+DateTool.getTimeString(System.currentTimeMillis()),marginLeft+20,MAX_HEIGHT-20);
    }

    /**
     * Paint the Frame of PrintTemplate
     * @param g Graphics2D
     */
    public void paintFrame(Graphics2D g){

        BasicStroke
            stroke = new BasicStroke(2.0f);
        g.setColor(Color.black);
        g.setStroke(stroke);
        // With a logo the top area is split into a 60-high header box and a body box below it;
        // without one a single box covers both.
        if(logoPicture != null){
            g.drawRect(marginLeft,5,MAX_WIDTH - marginLeft,60);
            g.drawRect(marginLeft,5+60,MAX_WIDTH - marginLeft,MAX_HEIGHT - 60);
        }else{
            g.drawRect(marginLeft,5,MAX_WIDTH - marginLeft,MAX_HEIGHT - 60);
        }
        // Footer box from MAX_HEIGHT - 60 down 63 points, holding the footer text drawn at
        // MAX_HEIGHT - 20.
        g.drawRect(marginLeft,(MAX_HEIGHT - 60),MAX_WIDTH - marginLeft,63);
    }

    /**
     * start Printing
     */
    public void print(){
        PrinterJob 
        printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this);
        // Printing only runs if the user confirms the print dialog; a failure is logged, not
        // thrown.
        if(printJob.printDialog()){
            try{ 
                printJob.print();
            } catch(PrinterException pe){
                FODebug.println("Error printing: " + pe);
            }
        }
    }

    /**
     * Prints a page into the specified Graphics region, in the context of the specified PageFormat.
     * @param g Graphics. The graphics context (type Graphics2D) into which the page is drawn.
     * @param pageFormat PageFormat. The size and orientation of the page being printed.
     * @param pageIndex int. The zero based index of the desired page.
     * @return int. PAGE_EXISTS or NO_SUCH_PAGE.
     */
    public int print(Graphics g,PageFormat pageFormat,int pageIndex){
        // The template is always a single page, so any index after 0 ends the job.
        if (pageIndex > 0){
            return(NO_SUCH_PAGE);
        }
        Graphics2D g2d = (Graphics2D) g;
        // Moves the origin to the printable area so the layout coordinates start where the printer
        // can mark.
        g2d.translate(pageFormat.getImageableX(),pageFormat.getImageableY());
        JComponent componentToBePrinted = this;
        componentToBePrinted.paint(g2d);
        return(PAGE_EXISTS);
    } 

    /**
     * Create a PDF of the Picture
     * @param file File
     */
    public void printPDF(File file){
        try {
            // Makes the panel displayable and laid out so paintAll can render it when it is not
            // shown in a window.
            addNotify();
            validate();
            Document itextDoc = new Document();

            // Gets a instance of PdfWriter that listens to Document itextDoc.
            PdfWriter writer = PdfWriter.getInstance(itextDoc, new FileOutputStream(file));
            // Open Document
            itextDoc.open();
            // Create direct content for rendering on Document
            PdfContentByte cb = writer.getDirectContent();
            // Graphics2D sized to an A4 page so the same paint code writes into the PDF.
            Graphics2D g2d = cb.createGraphics(PageSize.A4.getWidth(),PageSize.A4.getHeight());

            paintAll(g2d);

            // The graphics must be disposed before the document is closed so what was drawn is
            // written to the page.
            g2d.dispose();
            itextDoc.close();
        } catch (Exception e) {
            // Errors are only printed; the file may then be left incomplete.
            e.printStackTrace();
        }
    }

    /**
     * Create a Temp PDF of the Picture
     * @return File
     * @param name String
     */
    public File createTempPDF(String name){
        // Same rendering as printPDF into a temp file; the returned file may be null or incomplete
        // if an exception was printed.
        File file = null;
        try {
            addNotify();
            validate();
            Document itextDoc = new Document();
            file = Toolbox.getTempFile(name);
            // Gets a instance of PdfWriter that listens to Document itextDoc.
            PdfWriter
                writer = PdfWriter.getInstance(itextDoc,
                        new FileOutputStream(file));
            // Open Document
            itextDoc.open();
            // Create direct content for rendering on Document
            PdfContentByte cb = writer.getDirectContent();
            Graphics2D g2d = cb.createGraphics(PageSize.A4.getWidth(),PageSize.A4.getHeight());

            paintAll(g2d);

            g2d.dispose();
            itextDoc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }
    /**
     * main
     * @param args String[]
     */
    public static void main(String args[]){
        // Demo: builds a template from two image files with two bottom lines, margin 80 and a
        // frame, shows it in a window, prints it and exports it as PDF.
        try{

            String
                picFile = "c:\\temp\\bilder\\logo.jpg";
            File
                picFileFile = new File(picFile);

            String
                pictureString = "c:\\temp\\bilder\\streugrafik.jpg";
            File
                pictureFile = new File(pictureString);

            ArrayList<String>
                list = new ArrayList<>();
            list.add("Test1 test abcdefgh");
            list.add("Test2 test ijklmnop");
            PrintTemplate
                p = new PrintTemplate(picFileFile,pictureFile,list,80,true);
            // Size covers the 570×827 layout so paint's white fill and drawing fit inside the
            // panel.
            p.setSize(590,830);

            JFrame
                frame = new JFrame();
            frame.add(p);

            frame.setSize(800,900);
            frame.setVisible(true);
            p.print();
            File
            eportFile = new File("c:\\temp\\bilder\\export.pdf");
            p.printPDF(eportFile);
        } catch(Exception e){
            e.printStackTrace();
        }
    }



}
