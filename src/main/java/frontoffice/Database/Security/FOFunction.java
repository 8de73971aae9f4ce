package frontoffice.Database.Security;

import java.util.ArrayList;

/**
 * An optional function of the program that is unlocked by a code (FunctionManager). Its name is
 * the system parameter that records the unlocking; the state is read from there once.
 */
public class FOFunction {

    private final int id;
    private final String name;
    private boolean active = false;
    private boolean hasRead = false;

    public FOFunction(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The functions the program asks for: 1 the ISO reports (ReportTypeISO), 3 the Cynox M-Bus
     * report (ReportTypeCynoxMBus).
     */
    public static ArrayList<FOFunction> list() {
        ArrayList<FOFunction> list = new ArrayList<FOFunction>();
        list.add(new FOFunction(1, "FUNCTION_ISO"));
        list.add(new FOFunction(3, "FUNCTION_CYNOX_MBUS"));
        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
