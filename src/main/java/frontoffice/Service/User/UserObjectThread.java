/*
 * Recalculates user objects in a background thread in one of two modes chosen by the constructor.
 * Given a UserView, run calls reCalc on each of that view's objects; given only a factory, it
 * calls checkValue on every object of every view. Any error stops the loop and is only printed.
 */
package frontoffice.Service.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.User.UserObject;
import frontoffice.Database.User.UserView;

public class UserObjectThread extends Thread {
    DBFactory factory=null;
    UserView userView=null;
    
    public UserObjectThread(DBFactory factory) {
        this.factory=factory;
    }

    
    public UserObjectThread(UserView userView) {
        this.userView=userView;
        this.factory=userView.getDBFactory();
    }
    
    public void run() {
        try {
            if (userView!=null) {
                for (UserObject o : userView.userObjects()) {
                    o.reCalc();
                }
            } else {
                for (UserView u : UserView.getAll(factory)) {
                    for (UserObject o : u.userObjects()) {
                        o.checkValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
