/*
 * Loads a delimited text file or the first sheet of an Excel workbook into a list of FileMapRow
 * objects, one per line or sheet row, each holding its cells by column position. The constructor
 * picks the reader by file extension. Text is first read as ISO-8859-15, and read again as UTF-8
 * when readText returns false. Callers may then choose a header row with setHeaderRow, which
 * builds the lower-cased name-to-column map that FileMapRow's name-based getters consult.
 */
package frontoffice.Database.Service.FileConverter;

import frontoffice.Database.FODebug;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.LabelCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class FileMap {
    File file = null;
    ArrayList<FileMapRow> rows = new ArrayList<FileMapRow>();
    FileMapRow headerRow=null;
    /**
     * Null until setHeaderRow runs; while it is null, FileMapRow's name-based getters use their
     * default column index instead.
     */
    HashMap<String,Integer> indexMap = null;
    String fileName=null;
    /**
     * Charset for readText; the constructor switches it to UTF-8 before the second attempt.
     */
    String charSetName = "ISO-8859-15";
    public FileMap(File file) {
        this.file = file ;
        fileName=file.getName();
        // The extension check is case-insensitive, so "DATA.XLS" goes to the workbook reader;
        // every other name is read as delimited text.
        if (file.getName().toLowerCase().endsWith(".xls") || file.getName().toLowerCase().endsWith(".xlsx") ) {
            readExel();
        } else {
            boolean ok=readText();
            // readText returns false only when its decoding check trips; rows is cleared at the
            // start of readText, so the retry does not append to the first attempt's rows.
            if (!ok) {
                charSetName="utf-8";
                readText();
            }
        }
    }
    /**
     * Reads all lines first, then picks one delimiter from character counts over the whole file,
     * then splits each line with MyTokenizer into a row numbered from 0. Returns false when the
     * decoding check trips; I/O and parse errors are printed and the method still returns true.
     */
    public boolean readText(){
        boolean ret = true;
        ArrayList<String> lines = new ArrayList<String>();
        rows.clear();

        FileInputStream fo = null;
        InputStreamReader fi = null;
        BufferedReader f = null;

        String line = null;
        Charset charSet = Charset.forName( charSetName );
        try{
            fo = new FileInputStream(file);
            fi=new InputStreamReader(fo,charSet);
            f =new BufferedReader(fi);

            String delemiter = ";";
            int semiCount=0;
            int tabCount=0;
            int komaCount=0;
            // Der Zeilentrenner ist der Zeilenumbruch.
            while ((line=f.readLine()) != null) {
                // Bis zu den nachsten Zeilenumbruch

                lines.add(line);
                for (int i = 0; i < line.length(); i++) {
                    if (line.charAt(i) == ',') {
                        komaCount++;
                    } else if (line.charAt(i) == ';') {
                        semiCount++;
                    } else if (line.charAt(i) == '\t') {
                        tabCount++;
                    }
                }
            }
            // A delimiter wins only with a strict majority over both others: 2 commas, 5
            // semicolons and 0 tabs keep ";", and a tie such as 4 commas and 4 tabs with 1
            // semicolon also falls back to ";".
            if (komaCount > tabCount && komaCount > semiCount) {
                delemiter = ",";
            } else if (tabCount > komaCount && tabCount > semiCount) {
                delemiter = "\t";
            }
            FODebug.println("delemiter:"+delemiter.replaceAll("\\t","TAB"));

            MyTokenizer t=null;
            FileMapRow row=null;
            int index=0;
            int col=0;
            for( String l : lines) {
                // an "\u00C3" hints at UTF-8 text read with a single-byte charset
                if (l.indexOf("\u00C3")>0) {
                    // Stops at the first such line and leaves the rows read so far in the list;
                    // the constructor's retry clears them.
                    ret= false;
                    break;
                }
                t = new MyTokenizer( l, delemiter);
                row= new FileMapRow(this,index++);

                col = 0;
                for (String s : t.values()) {
                    row.add(col++, s);
                }
                rows.add(row);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Reads only the first sheet, with Cp1252 as the workbook encoding. Date cells are stored as
     * Long epoch milliseconds, number cells as Double, empty cells as "", and all others as their
     * displayed contents, which are the Java types FileMapRow's typed getters check for. Errors
     * are printed and leave whatever rows were already added.
     */
    public void readExel() {
        try {

            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("Cp1252");
            Workbook workbook = Workbook.getWorkbook(file,ws);


            Sheet sheet = workbook.getSheet(0);

            FileMapRow row=null;
            Cell[] c = null;
            DateCell dc = null;
            for (int index=0;index<sheet.getRows(); index++) {
                row = new FileMapRow(this,index);

                c = sheet.getRow(index);
                for (int k = 0; k < c.length; k++) {
                    if (c[k].getType() == CellType.DATE) {
                        dc = (DateCell) c[k];
                        row.add(k, dc.getDate().getTime());
                    } else if (c[k].getType() == CellType.NUMBER) {
                        NumberCell nc = (NumberCell) c[k];
                        row.add(k, nc.getValue());
                    } else if (c[k].getType() == CellType.EMPTY) {
                        row.add(k, "");
                    } else {
                        row.add(k, c[k].getContents());
                    }
                }
                rows.add(row);
            }
            workbook.close();


        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public ArrayList<FileMapRow> rows(){
        return rows;
    }

    /**
     * Reads a fixed CSV path and prints the first two columns of each row to the debug output.
     */
    public static void main(String[] arg) {
        try {
            File file1 = new File("c:\\temp\\2011\\test1.csv");
            File file2 = new File("c:\\temp\\2011\\test1.xls");

            FileMap map = new FileMap(file1);
            for (FileMapRow r : map.rows()) {
                FODebug.println("0:" + r.getString(0) + "" + " 1:" + r.getString(1));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public FileMapRow getHeaderRow() {
        return headerRow;
    }

    /**
     * Maps each header cell, lower-cased, to its column, so with duplicate names the rightmost
     * column wins. Each call replaces any earlier map.
     */
    public void setHeaderRow(FileMapRow headerRow) {
        this.headerRow = headerRow;
        indexMap = new HashMap<String,Integer>();
        for (int i=0;i<headerRow.getData().length;i++) {
            indexMap.put(headerRow.getString(i).toLowerCase(),i );
        }//for
    }
    public HashMap<String,Integer> getIndexMap(){
        return indexMap;
    }
    public String getFileName(){
        return fileName;
    }
}
