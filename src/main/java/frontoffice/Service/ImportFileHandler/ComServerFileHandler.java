/*
 * Imports a tab-separated text export into a device as DataPackages. Lines before the first one
 * with a colon after its first character are header; from there on each non-empty line is date,
 * time and channel values. initFromTill scans the file for the first and last timestamps, and
 * startImport parses each data line into a package row, storing through the DBFactory every 1000
 * lines and at the end. The file-only constructor scans the range at once but sets no device.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * <b>ComServerFileHandler</b> <br> 
 * format reading exp&imp comServer<br> 
 * header lines are skipped until the first line containing ':'<br>
 * data lines are tab separated:<br>
 * date; time; channel 1 ; channel 2; ...
 * 
 */
public class ComServerFileHandler extends BasicFileHandler {
    DBFactory factory = null;

    Device device = null;
    long from = 0;

    long till = 0;

    /**
     * Latches true at the first data line; after that every non-empty line counts as data.
     */
    boolean checkLine = false;
    /**
     * Cleared by stopIt; startImport stops at the next line.
     */
    boolean isActive = true;
    public ComServerFileHandler(Device device, File file, long from,long till) {
        super("ComServerFileHandler["+file.getName()+"]");
        this.device = device;
        this.file = file;
        factory = device.getDBFactory();
        this.from = from;
        this.till = till;
    }
    
    public ComServerFileHandler(File file){
        super("ComServerFileHandler["+file.getName()+"]");
        this.file = file;
        initFromTill();
    }

    /**
     * compute from till parameter<br>
     */
    @Override
    public void initFromTill() {
        String line = null;
        int i = 0;
        int count = 0;
        try {
            BufferedReader f = new BufferedReader(new FileReader(file));
            String t1 = "";
            String t2 = "";
            int first = 0;
            while ((line = f.readLine()) != null) {
                count++;
                i++;
                if(first == 0 && line.indexOf(":") > 0){
                    first = count;
                }
                // Keeps the text up to two characters past the first colon plus ":00":
                // "01.01.2009\t00:15\t1.2" gives "01.01.2009\t00:15:00"; t1 comes from the first
                // data line, t2 from the last non-empty one, so trailing blank lines do not
                // matter.
                if(line.trim().length() > 0){
                    if(count == first){
                        //get first
                        t1 = line.substring(0,line.indexOf(":")+3) + ":00";
                    }else if(first != 0 && count > first){
                        //get last (do it in loop because multi newline on last entries)
                        t2 = line.substring(0,line.indexOf(":")+3) + ":00";
                    }
                }
            }
            // date and time are tab separated columns, as startImport reads them
            from = DateTool.getUTC(t1.trim().replace('\t', ' '), "dd.MM.yyyy HH:mm:ss");
            // Tabs become spaces so both timestamps match dd.MM.yyyy HH:mm:ss.
            till = DateTool.getUTC(t2.trim().replace('\t', ' '), "dd.MM.yyyy HH:mm:ss");
            f.close();
        } catch (Exception e) {
            // On failure from and till keep the values set before the exception, and the line
            // reached is printed.
            FODebug.println(i + " line:" + line);
            e.printStackTrace();
        }
        
    }
    
    /**
     * read file line by line
     */
    @Override
    public void startImport(){
        String line = null;
        try {
            // The total line count scales progress to at most 80.
            int maxCount = getLineCount();
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            String t = "";
            String t1 = "";
            String t2 = "";
            DataPackageRow row = null;
            DataPackage dataPackage = DataPackage.create(device);
            dataPackage.setPeriod(device.getPeriod());
            int channelNr = 0;
            long time = 0;
            int p =0;
            // Because isActive is checked per line, stopIt ends reading early, and the rows read
            // so far are still stored after the loop.
            while ((line = f.readLine()) != null && isActive) {
                count++;
                p = (int)((double)count / maxCount * 80);
                notifyListenerLine("", p);
                if (checkLine(line)) {
                    StringTokenizer st = new StringTokenizer(line, "\t");
                    t1 = st.nextToken();
                    t2 = st.nextToken();
                    t = t1 + " " + t2+":00";
                    // Date and time are the first two tab-separated tokens; a line with fewer
                    // tokens throws, which ends the whole import in the outer catch without
                    // storing the unflushed rows.
                    time = DateTool.getUTC(t, "dd.MM.yyyy HH:mm:ss");
                    // Lines outside from..till are skipped only when both bounds are non-zero.
                    if(from != 0 && till != 0 && (time < from || time > till)){continue;}
                    row = dataPackage.createRow(time);
                    channelNr = 1;
                    while (st.hasMoreTokens()) {
                        t = st.nextToken();
                        // Each further token becomes the next channel value in order; a
                        // non-numeric token aborts the import the same way.
                        row.add(Double.valueOf(t));
                        channelNr++;
                    }
                    //refresh dataPackage in 1000er Schritten für Speicher
                    if((count % 1000) == 0){
                    	// count includes header and skipped lines, so a flush happens only when
                    	// the 1000th, 2000th, ... line of the file is itself a stored data line;
                    	// the new package gets the device period again.
                    	factory.storeDataPackage(dataPackage);
                    	dataPackage = DataPackage.create(device);
                        dataPackage.setPeriod(device.getPeriod());
                    }
                }
            }

			// device type 1 with fewer than 20 channels gets Viterra handling
			if(device.getType() == 1 && channelNr > 0 && channelNr < 20){
                // Applies only to the package not yet flushed; channelNr is 0 if no row was
                // created, otherwise the last row's value count plus one.
                ViterraHandler.addViterra(dataPackage);
			}
			
            // The final partial package is stored only if it holds rows.
            if( dataPackage.rows().size() > 0)
            	factory.storeDataPackage(dataPackage);
        	f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    public void stopIt(){
        isActive = false;
    }
    
    /**
     * data lines start at the first non-empty line containing ':'
     * @param line
     * @return true ok
     */
    protected boolean checkLine(String line){
        // Blank lines are never data, even after the latch is set.
        if(line.trim().length() == 0) return false;
        if(!checkLine){
            checkLine = line.indexOf(":") > 0;
        }
        return checkLine;
    }

	@Override
	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	@Override
	public long getTill() {
		return till;
	}

	public void setTill(long till) {
		this.till = till;
	}

	

    
}
