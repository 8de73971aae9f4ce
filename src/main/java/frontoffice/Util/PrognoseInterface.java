package frontoffice.Util;

import java.util.ArrayList;

/**
 * A source that can forecast its values for a time range.
 */
public interface PrognoseInterface {

    public ArrayList<TimeValue> prognoseValues(boolean power, long from, long till);
}
