/*
 * Writes a balance, and each balance from its allChilds, into one sheet of a new jxl workbook.
 * writeExcelFile puts a bold title band above each balance and calls add. add lays out a header
 * row, then for each medium its incoming objects with a subtotal, its outgoing objects with a
 * subtotal, and a total row. All writers share the row and col fields as a cursor, so the order of
 * the calls fixes where each row lands. The cell helpers build a new format for every cell they
 * write.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class BalanceExcelWriter {

  File file = null;
  Balance balance = null;
  WritableWorkbook workbook = null;
  WritableSheet sheet = null;
  WritableFont wf = null;
  WritableCellFormat cfOhneBorder = null;
  WritableCellFormat cfBold = null;
  Label l = null;
  
  
  /**
   * Row cursor shared by writeExcelFile and add; it starts at 0 and only grows.
   */
  int row = 0;
  int col = 0;

  
  public BalanceExcelWriter(String fileName, Balance balance) {
    file = new File(fileName);
      this.balance = balance;
    
  }
  public BalanceExcelWriter(File file, Balance balance) {
      this.file = file;
        this.balance = balance;
      
    }

  
public void writeExcelFile() {
    
      try {
          workbook = Workbook.createWorkbook(file);
          // The sheet name is Bilanz_ followed by the current date as day.month.year, and index 0
          // makes it the first sheet.
          sheet = workbook.createSheet("Bilanz_"+DateTool.getCurrentTimeString("dd.MM.yyyy"), 0);
  
          
          double d = 0.0;
  
          // Columns 0 to 5 get a width of 16 characters; column 6 keeps the default width.
          sheet.setColumnView(0,16); 
          sheet.setColumnView(1,16);  
          sheet.setColumnView(2,16); 
          sheet.setColumnView(3,16);  
          sheet.setColumnView(4,16);  
          sheet.setColumnView(5,16);  
          
          // The title goes on row 0, then the cursor moves to row 1 for the header that add
          // writes.
          addLine(row,balance.getName(), Colour.LIGHT_ORANGE);
          row++;
          add(balance);
          
          for(Balance child:balance.allChilds()) {
          	// After add, row points just past the last total row, and two more steps leave two
          	// blank rows before the child's title. For example, a total at row 9 puts the title at
          	// row 12 and the child's header at row 13.
          	row++;
          	row++;
          	addLine(row,child.getName(), Colour.LIGHT_ORANGE);
          	row++;
              add(child);
          }
          
          
          // Reached only when no exception was thrown above; otherwise both write and close are
          // skipped.
          workbook.write();
          workbook.close();
          
      }
      catch (Exception e) {
          e.printStackTrace();
      }
  }


  /**
   * Expects row to point at the header row. For each medium, row advances once for the medium
   * line, once per object, once per subtotal and once for the total, then once more so a blank row
   * follows. With a header at row 1, a medium with two incoming and no outgoing objects uses rows
   * 2 to 6, and the next medium line lands on row 8.
   */
  public void add(Balance balance) throws Exception {
      Colour HeaderColor = Colour.GREY_25_PERCENT;
      Colour PartColor = Colour.LIGHT_TURQUOISE2;
      Colour SumColor = Colour.AQUA;
      
      col = 0;
      
      addText(col++,row,"Name",HeaderColor);  
      addText(col++,row,"Von",HeaderColor);   
      addText(col++,row,"Bis",HeaderColor);   
      addText(col++,row,"Wert",HeaderColor);  
      addText(col++,row,"Korrigiert",HeaderColor);    
      addText(col++,row,"Bilanziert",HeaderColor);    
      addText(col++,row,"Einheit",HeaderColor);   
  
      ArrayList<BalanceObject> listIn = null;
      ArrayList<BalanceObject> listOut = null;  
      
      for(Medium medium: balance.mediums()) {
          // 1 = incoming objects
          listIn = balance.balanceObjects(medium, 1);
          
          row++;
          addLine(row,medium.getName(),Colour.AUTOMATIC);    
          
          // Object rows and the subtotal appear only when the list is non-empty; the total row
          // below is written for every medium.
          if(listIn.size()>0) {      
              for(BalanceObject balanceObject:listIn) {
                  row++;
                  
                  // col is reset so each object row fills columns 0 to 6 in the header's order.
                  col = 0;
                  addText(  col++,row,balanceObject.getName(),    Colour.WHITE);
                  addDate(    col++,row,balanceObject.getFromTime(),      Colour.WHITE);    
                  addDate(    col++,row,balanceObject.getTillTime(),      Colour.WHITE);
                  addNumber(col++,row,balanceObject.getValue(),           Colour.WHITE);
                  addNumber(col++,row,balanceObject.getCorrectedValue(),Colour.WHITE);
                  addNumber(col++,row,balanceObject.getCalcValue(),       Colour.WHITE);
                  addText(  col++,row,balanceObject.getMedium().getUnit(), Colour.WHITE);
              }
                  
              row++;

              col = 0;
              addText(col++,row,"", PartColor);
              addText(col++,row,"Summe", PartColor);
              addText(col++,row,"eingehend:", PartColor);
              addNumber(col++,row,balance.getSumIn(medium), PartColor);
              addNumber(col++,row,balance.getSumInCorrected(medium), PartColor);
              addNumber(col++,row,balance.getSumInCalc(medium), PartColor);
              addText(col++,row,medium.getUnit(), PartColor);
          }
          
          
          // 2 = outgoing objects
          listOut = balance.balanceObjects(medium, 2);

          if(listOut.size()>0) {      
    
              for(BalanceObject balanceObject:listOut) {
                  row++;
                  
                  col = 0;
                  addText(  col++,row,balanceObject.getName(),    Colour.WHITE);
                  addDate(    col++,row,balanceObject.getFromTime(),      Colour.WHITE);    
                  addDate(    col++,row,balanceObject.getTillTime(),      Colour.WHITE);
                  addNumber(col++,row,balanceObject.getValue(),           Colour.WHITE);
                  addNumber(col++,row,balanceObject.getCorrectedValue(),Colour.WHITE);
                  addNumber(col++,row,balanceObject.getCalcValue(),       Colour.WHITE);
                  addText(  col++,row,balanceObject.getMedium().getUnit(), Colour.WHITE);
              }
                  
              row++;

              col = 0;
              addText(col++,row,"", PartColor);
              addText(col++,row,"Summe", PartColor);
              addText(col++,row,"ausgehend:", PartColor);
              addNumber(col++,row,balance.getSumOut(medium), PartColor);
              addNumber(col++,row,balance.getSumOutCorrected(medium), PartColor);
              addNumber(col++,row,balance.getSumOutCalc(medium), PartColor);
              addText(col++,row,medium.getUnit(), PartColor);
          }
          
          
          row++;
          
          col = 0;
          addText(col++,row,"", SumColor);
          addText(col++,row,"Summe", SumColor);
          addText(col++,row,"gesamt:", SumColor);
          addNumber(col++,row,balance.getSum(medium), SumColor);
          addNumber(col++,row,balance.getSumCorrected(medium), SumColor);
          addNumber(col++,row,balance.getSumCalc(medium), SumColor);
          addText(col++,row,medium.getUnit(), SumColor);
          
          row++;

      }
    }
  
  /**
   * Fills columns 0 to 6 with bold centred cells in the given colour and puts the text in column
   * 3, the middle of the seven.
   */
  public void addLine(int row, String text, Colour c) {
      addTextBold(0,row,"",c);    
      addTextBold(1,row,"",c);    
      addTextBold(2,row,"",c);    
      addTextBold(3,row,text,c);  
      addTextBold(4,row,"",c);    
      addTextBold(5,row,"",c);    
      addTextBold(6,row,"",c);    
  }
  
      /**
       * time is read as milliseconds since the epoch, as java.util.Date expects. A failed add is
       * printed, and the cell stays empty.
       */
      public void addDate(int c, int r, long time, Colour backGround) {
          try {

              DateTime dt = null;
              WritableCellFormat cfD = new WritableCellFormat(DateFormats.FORMAT9);
              cfD.setBackground(backGround);
              dt = new DateTime(c,r,new Date(time),cfD);
              sheet.addCell(dt);
          } catch (RowsExceededException e) {
              e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
              }              
      }
      
      public void addNumber(int c, int r, double value, Colour backGround) {
          try {
              WritableCellFormat cfN   = null;
              cfN = new WritableCellFormat(NumberFormats.FLOAT);
              cfN.setBackground(backGround);
              jxl.write.Number n   = new jxl.write.Number(c,r,value,cfN);
              sheet.addCell(n);
          } catch (RowsExceededException e) {
              e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
              }              
      }
      
      
      /**
       * Uses getTextFormat with size 10 and no bold; the label is kept in the shared l field until
       * the next cell replaces it.
       */
      public void addText(int c, int r, String text, Colour backGround) {
          l = new Label(c,r,text,getTextFormat(backGround, 10, false));
          try {
              sheet.addCell(l);
          } catch (RowsExceededException e) {
              e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
              }
      }
      
      
      /**
       * Builds an 11-point bold Arial format. If setting wrap, background or alignment fails, the
       * inner catch still lets the label be added with the settings that did succeed.
       */
      public void addTextBold(int c, int r, String text, Colour backGround) {
          WritableCellFormat cf = null;
          try {
              wf = new WritableFont(WritableFont.ARIAL,11, WritableFont.BOLD);    
              cf = new WritableCellFormat(wf);
              try {
                      cf.setWrap(false);
                      cf.setBackground(backGround);
                      cf.setAlignment(Alignment.CENTRE);
              } catch(WriteException e) {
                  e.printStackTrace();
                }
              
              l = new Label(c,r,text,cf);
              sheet.addCell(l);
          } catch (RowsExceededException e) {
              e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
              }
      }

      
      /**
       * Makes a new font and format on every call and leaves the font in the wf field; bold picks
       * the BOLD or NO_BOLD weight.
       */
      public WritableCellFormat getTextFormat(Colour backGround,int size,boolean bold) {
          WritableCellFormat cf = null;
          if(bold) {
          wf = new WritableFont(WritableFont.ARIAL,size, WritableFont.BOLD);
          cf = new WritableCellFormat(wf);
          } else {
              wf = new WritableFont(WritableFont.ARIAL,size, WritableFont.NO_BOLD);
              cf = new WritableCellFormat(wf);
          }
          try {
                  cf.setWrap(false);
                  cf.setBackground(backGround);
          } catch(WriteException e) {
              e.printStackTrace();
            }
          return cf;
      }
  
  

  /**
   * Loads the balance named BilanzTest through TestFactory, writes it to a fixed file path and
   * then exits the JVM even if writing failed.
   */
  public static void main(String[] args) {
  	
   try { 	   
  	    DBFactory factory = TestFactory.getFactory();
        
        Balance balance = Balance.find(factory, "BilanzTest");
        
        File file = new File("c:\\temp\\balance.xls"); 
  	    BalanceExcelWriter writer = new BalanceExcelWriter(file, balance);
  	    writer.writeExcelFile();
   } catch(Exception ex) {
   	ex.printStackTrace();
   }
   System.exit(0);
  }
  
}
