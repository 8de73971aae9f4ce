/*
 * Holds one table row: a measure position name, from and till times as "HH:mm" strings, a product
 * id and a result value. The times combine with a base date into epoch milliseconds, which are
 * cached until a setter or setBasicDate resets them to 0.
 */
package frontoffice.Gui.Measure.Envida;

import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.Date;

public class MPData {
    private String mpName = null;
    private String fromTime = null;
    private String tillTime = null;
    private String productID = null;

    private long from = 0;
    private long till = 0;
    
    String value = null;
    
    Date date = null;

    public MPData(Date date) {
    	super();
    	this.date = date;
    	}

    public void setBasicDate(Date date) {
    	this.date = date;
    	from = 0;
    	till = 0;
    	}
    
    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
    	from = 0;
        this.fromTime = fromTime;
    }

    public String getTillTime() {
        return tillTime;
    }

    public void setTillTime(String tillTime) {
        this.till = 0;
        this.tillTime = tillTime;
    }

    public String getMPName() {
        return mpName;
    }

    public void setMPName(String mpName) {
        this.mpName = mpName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
	}

    public long getFrom() {
    	// Zero marks a time that is not yet computed, so it is parsed again on the next call.
    	if (from == 0) {
    		from = getTime(getFromTime());
    		}
        return from;
    	}

    public long getTill() {
    	if (till == 0) {
    		till = getTime(getTillTime());
            // A till time earlier than the from time belongs to the next day: from 22:00 and till
            // 06:00 give 06:00 on the following day.
            if (till < getFrom()) {
            	Calendar c = Calendar.getInstance();
            	c.setTimeInMillis(till);
            	c.add(Calendar.DAY_OF_YEAR, 1);
            	till = c.getTimeInMillis();
    			}
    		}
        return till;
    	}

    public String getValue() {
    	return value;
    	}

    public void setValue(double v) {
    	// The value is cut toward zero to three decimals, so 12.34567 becomes 12.345 and -1.2345
    	// becomes -1.234, then it is stored as text.
    	double r = (long)(v * 1000.0) / 1000.0;
    	value = "" + r;
    	}
    
    public void setValue(String v) {
    	value = v;
    	}

    public long getTime(String t) {
    	String ret = DateTool.getTimeString("dd.MM.yyyy", date) + " " + t;
    	long time = DateTool.getUTC(ret, "dd.MM.yyyy HH:mm");
    	return time;
    	}
	}
