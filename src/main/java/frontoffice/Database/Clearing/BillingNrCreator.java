/*
 * Builds a billing number from the current time as yyyyMMddHHmmss digits, returning 0 when that
 * text cannot be parsed.
 */
package frontoffice.Database.Clearing;

import frontoffice.Util.DateTool;

public class BillingNrCreator {
    
    public static long getBillingNr(){
        long ret = 0;
        try{
            ret = Long.parseLong(DateTool.getCurrentTimeString("yyyyMMddHHmmss"));
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
}
