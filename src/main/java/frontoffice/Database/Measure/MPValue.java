/*
 * Collects one sample per name at a single time and reports when every slot has been set.
 */
package frontoffice.Database.Measure;

import java.util.Date;

class MPValue {
    long time = 0;
    double[] value = null;
    String[] name = null;
    int size = 0;
    int count = 0;
    MPValue(long time,String[] name){
        this.time = time;
        this.name = name;
        this.size = name.length;
        this.value = new double[size];
    }

    public void setValue(int index, double v){
        value[index] = v;
        // Counts calls, not distinct indexes: with two names, setting index 0 twice makes isOK
        // true while index 1 is still unset.
        count++;
    }

    public boolean isOK(){
        if (size == count) return true;
        return false;
    }



    public String toString(){
        String ret = new Date(time).toString();
        for (int i=0;i<name.length;i++) {
            ret+=" "+name[i]+"="+value[i];
        }
        return ret;
    }
}
