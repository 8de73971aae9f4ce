/*
 * Holds a time, fixed at construction, with two double values and a validity flag. The values
 * start at 0 and the flag starts false until the setters are called.
 */
package frontoffice.Database.Structure;

public class FirstSecValue {
    long time = 0;
    double firstValue = 0;
    double secValue = 0;
    boolean valid = false;
    public FirstSecValue(long time){
        this.time = time;
    }
    public double getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(double firstValue) {
        this.firstValue = firstValue;
    }

    public double getSecValue() {
        return secValue;
    }

    public void setSecValue(double secValue) {
        this.secValue = secValue;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getTime() {
        return time;
    }
    
}
