/*
 * Computes one table row on its own thread. It logs a start line, waits 500 ms, and looks the
 * measure position up by name. If found, it stores the sum over the row's range; if not, it stores
 * an empty value and logs an error.
 */
package frontoffice.Gui.Measure.Envida;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;

public class MPCalcThread extends Thread {
    private MPTable mpTable = null;
    private MPData mpData = null;

    public MPCalcThread(MPTable mpTable, MPData mpData) {
        super("MPCalcThread");
        this.mpTable = mpTable;
        this.mpData = mpData;
    }

    public void run() {
        try {
            mpTable.write("START " + mpData.getMPName() + " " + DateTool.getTimeString("dd.MM.yyyy HH:mm", mpData.getFrom()) + " bis " + DateTool.getTimeString("dd.MM.yyyy HH:mm", mpData.getTill()));
            sleep(500);
            MeasurePos measurePos =  MeasurePos.find(mpTable.getDBFactory(), mpData.getMPName());
            if (measurePos != null) {
    	        double v = measurePos.getSum(mpData.getFrom(), mpData.getTill());
    	        mpData.setValue(v);
            	} else {
            		mpData.setValue("");
		            mpTable.write("FEHLER " + mpData.getMPName() + " NICHT GEFUNDEN");            		
				}
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	    // Reached after the catch, so calcReady and the closing line run even when the lookup or
	    // the sum throws.
	    mpTable.calcReady();
	    mpTable.write("FERTIG " + mpData.getMPName());
    }
}
