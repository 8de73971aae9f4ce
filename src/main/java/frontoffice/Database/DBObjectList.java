package frontoffice.Database;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list of database objects the program passes around: an ArrayList with a few helpers.
 * Membership (contains, addDistinct, inList) follows DBObject.equals, i.e. same table and id
 * for stored objects.
 */
public class DBObjectList<T extends DBObject> extends ArrayList<T> {
    private static final long serialVersionUID = -3954262331802187745L;

    public DBObjectList() {
        super();
    }

    public DBObjectList(Collection<? extends T> c) {
        super(c);
    }

    public T item(int index) {
        return get(index);
    }

    public boolean inList(T o) {
        return contains(o);
    }

    /** adds the object unless an equal one is in the list already; null is not added */
    public boolean addDistinct(T o) {
        if (o == null || contains(o)) {
            return false;
        }
        return add(o);
    }

    /** adds each object of c that is not in the list yet */
    public void addAllDistinct(Collection<? extends T> c) {
        if (c != null) {
            for (T o : c) {
                addDistinct(o);
            }
        }
    }

    /** adds without the distinct check */
    public boolean addExpress(T o) {
        return add(o);
    }

    /** adds all objects of a sub list; a list that is not loaded (null) adds nothing */
    public void addSub(Collection<? extends T> c) {
        if (c != null) {
            addAll(c);
        }
    }

    /** deletes every object of the list from the database and empties the list */
    public void removeAll() throws Exception {
        for (T o : new ArrayList<T>(this)) {
            o.forceDelete();
        }
        clear();
    }

    /** stores every object of the list (insert, update or delete, as each one is marked) */
    public void store() throws Exception {
        for (T o : new ArrayList<T>(this)) {
            o.store();
        }
    }
}
