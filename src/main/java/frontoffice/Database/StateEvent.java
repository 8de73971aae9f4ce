package frontoffice.Database;

import java.util.EventObject;

/**
 * A state change of a DBObject; the id tells which (DBObject.commit sends 2 when stored).
 */
public class StateEvent extends EventObject {
    private static final long serialVersionUID = 4620375580735311093L;

    private final int id;

    public StateEvent(DBObject source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
