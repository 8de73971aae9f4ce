package frontoffice.Util;

import java.io.Serializable;

/**
 * The main database login (user and password) as MainLogin stores it in its file.
 */
public class MainLoginObject implements Serializable {
    private static final long serialVersionUID = -4105542127733917409L;

    private String mainUser = null;
    private String mainPassword = null;

    public String getMainUser() {
        return mainUser;
    }

    public void setMainUser(String mainUser) {
        this.mainUser = mainUser;
    }

    public String getMainPassword() {
        return mainPassword;
    }

    public void setMainPassword(String mainPassword) {
        this.mainPassword = mainPassword;
    }
}
