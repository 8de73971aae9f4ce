/*
 * Stores one user view as a row of the mainTable table: its type, the user location that owns it,
 * an optional picture, a title and subtitle, an active flag, a time type with a period, and a
 * parameter string of the form "name=value;name=value;". The parameter string is parsed into
 * paraList by initPara whenever it is loaded or replaced, and getPara rebuilds it from the list
 * before each insert, update or JSON export. Related objects are fetched lazily by their stored
 * IDs and then cached. The view's UserObject entries point at other database objects, and
 * dbObjects turns them into those objects. The static finders build SQL and pass it to DBFactory
 * together with a prototype UserView. store writes the row, clears the cached lists so they reload
 * on next use, and starts a UserObjectThread.
 */
package frontoffice.Database.User;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.Security.DBUserLocationRel;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Service.User.UserObjectThread;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class UserView extends DBObject {
    static final long serialVersionUID = 1412575947561119748L;
    /**
     * Parameter names that getMinValue and getMaxValue look up in paraList. The lookup ignores
     * case.
     */
    public static final String PARA_MIN_VALUE = "MIN_VALUE";
    public static final String PARA_MAX_VALUE = "MAX_VALUE";
    public static final String PARA_KUMULIERT = "KUMULIERT";

    /**
     * Cached UserObject entries of this view. Null means not loaded yet, and userObjects then
     * reloads the list. resetUserObjects, reloadObjectList, reload and store set it back to null.
     */
    private DBObjectList<UserObject> userObjectList = null;
    /**
     * Shared by every UserView instance. It is created on the first getKeyGenerator call, using
     * the factory of whichever instance asks first.
     */
    protected static DBKeyGenerator keyGenerator = null;

    /**
     * Passed to subList and cleared by reload.
     */
    private DBObjectList<ObjectInfo> objectInfoList = null;

    /**
     * Used in insertStmnt and updateStmnt both as the table name and as the prefix of the ID
     * column (mainTable + "ID"). Those two strings are built once when the class is initialised,
     * so a later change to mainTable does not reach them.
     */
    public static String mainTable = "userview";
    /**
     * Possible values for timeType. The default is TIMETYPE_LASTMONTH. Nothing in this class
     * interprets them.
     */
    public static final int TIMETYPE_LASTDAY = 1;
    public static final int TIMETYPE_LASTWEEK = 2;
    public static final int TIMETYPE_LASTMONTH = 3;
    public static final int TIMETYPE_LASTYEAR = 4;
    public static final int TIMETYPE_DAY = 5;
    public static final int TIMETYPE_WEEK = 6;
    public static final int TIMETYPE_MONTH = 7;
    public static final int TIMETYPE_YEAR = 8;
    public static final int TIMETYPE_QUARTER = 9;
    public static final int TIMETYPE_YEAR_BACK = 10;
    /**
     * Raw type number, read from the "type" column. getUserViewType uses it to look up the
     * UserViewType when none is set. insert and update write getUserViewType().getType() instead
     * of this field.
     */
    protected int type = 0;

    protected int timeType = TIMETYPE_LASTMONTH;
    protected int period = 0;
    /**
     * Serialized form of paraList. initPara parses it into the list, and getPara overwrites it
     * with the list's current content.
     */
    protected String para = null;
    private ArrayList<UserViewPara> paraList = new ArrayList<UserViewPara>();
    UserViewType userViewType = null;
    long pictureID = 0;
    Picture iPicture = null;
    boolean isActive = true;
    String title = null;
    String subTitle = null;
    /**
     * Cached owner location. When it is null, getDBUserLocation loads it by dbUserLocationID.
     */
    private DBUserLocation iDBUserLocation = null;
    long dbUserLocationID = 0;

    /**
     * Creates a view with no type or location context. getAll(factory), get, find and copy use
     * this form.
     */
    public UserView(DBFactory factory) throws Exception {
        super(factory);
    }

    public UserView(UserViewType userViewType) throws Exception {
        super(userViewType.getDBFactory());
        this.userViewType = userViewType;
    }

    /**
     * Takes both the ID and the object, so getDBUserLocation returns the object without a database
     * query.
     */
    public UserView(DBUserLocation dbUserLocation) throws Exception {
        super(dbUserLocation.getDBFactory());
        this.dbUserLocationID = dbUserLocation.getid();
        iDBUserLocation = dbUserLocation;
    }

    @Override
    public DBKeyGenerator getKeyGenerator() {
        // Creates the shared generator only once. Every later instance reuses it, whatever factory
        // that instance has.
        if (keyGenerator == null)
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        return keyGenerator;
    }

    @Override
    public int getObjectType() {
        return USERVIEW;
    }

    public DBUserLocation getDBUserLocation() {
        // Loads the location lazily. If the load throws, the trace is printed and null is
        // returned; the next call tries again.
        if (iDBUserLocation == null) {
            try {
                iDBUserLocation = DBUserLocation.get(getDBFactory(),
                        dbUserLocationID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return iDBUserLocation;
    }

    public void setDBUserLocation(DBUserLocation parent) {
        // Only the cached object changes here and dbUserLocationID keeps its old value. insert,
        // update and getJSON pass both to readID.
        iDBUserLocation = (DBUserLocation) set(iDBUserLocation, parent);
    }

    public Picture getPicture() {
        if (iPicture == null) {
            try {
                iPicture = Picture.get(getDBFactory(), pictureID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iPicture;
    }

    public void setPicture(Picture picture) {
        iPicture = (Picture) set(iPicture, picture);
        // Keeps pictureID in step with the new picture, unlike setDBUserLocation.
        pictureID = readID(picture);
    }

    public int getType() {
        return type;
    }

    @Override
    public String getMainTable() {
        return mainTable;
    }

    /**
     * The new instance gets the same context as this one: the owner location first, then the view
     * type, else only the factory. SQLException and DBException are printed and give null; other
     * exceptions propagate.
     */
    public DBObject getNew() throws Exception {
        UserView report = null;
        try {
            if (this.iDBUserLocation != null) {
                report = new UserView(iDBUserLocation);
            } else if (userViewType == null)
                report = new UserView(getDBFactory());
            else
                report = new UserView(userViewType);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }

        return report;
    }

    /**
     * Linear search with an exact, case-sensitive name match; returns the first match or null. It
     * calls userObjects, which may load the list and store renumbered entries on first use.
     */
    public UserObject getUserObject(String name) throws Exception {
        UserObject reportObject = null;
        Iterator it = userObjects().iterator();
        while (it.hasNext() && (reportObject == null)) {
            reportObject = (UserObject) it.next();
            if (!reportObject.getName().equals(name)) {
                reportObject = null;
            }
        }
        return reportObject;
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        this.type = rs.getInt("type");
        this.para = rs.getString("Para");
        this.pictureID = rs.getLong("PictureID");
        this.dbUserLocationID = rs.getLong("dbUserLocationID");
        this.title = rs.getString("Title");
        this.subTitle = rs.getString("SubTitle");
        this.isActive = rs.getBoolean("IsActive");
        this.timeType = rs.getInt("TimeType");
        this.period = rs.getInt("Period");
        // Must run after para is read, because paraList is derived from para and getPara later
        // rebuilds para from the list.
        initPara();
    }

    /**
     * Splits para at ';' and keeps each segment whose '=' is at position 1 or later. Example:
     * "A=1;B;;C=2" becomes "A=1;B;;C=2;" and yields entries "A=1" and "C=2". "B" has no '=' and
     * the empty segment fails endIndex > index, so both are skipped. A segment such as "=5" is
     * skipped because it needs at least one name character. A null para leaves the list as it was.
     */
    public void initPara() {
        if (para != null) {
            paraList.clear();
            if (!para.endsWith(";"))
                para = para + ";";
            int index = 0;
            int endIndex = 0;
            endIndex = para.indexOf(";", index);

            String value = null;
            do {
                if (endIndex > index) {
                    value = para.substring(index, endIndex);
                    if (value.indexOf("=") > 0) {
                        paraList.add(new UserViewPara(value));
                    }
                }
                index = endIndex + 1;
                endIndex = para.indexOf(";", index);
            } while (endIndex > 0);

        }
    }

    /**
     * Rebuilds para from the list, writing each entry's string form followed by ';'. An empty list
     * gives "". Every call overwrites the para field.
     */
    public String getPara() {
        para = "";
        for (UserViewPara p : paraList) {
            para += p + ";";
        }
        return para;
    }

    /**
     * Replaces every parameter at once. Unlike the single-name setters below, it does not mark the
     * object dirty.
     */
    public void setPara(String para) {
        this.para = para;
        initPara();
    }

    /**
     * Returns the first entry whose name matches, ignoring case. If no entry matches, it returns
     * "".
     */
    public String getPara(String name) {
        String ret = "";
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Returns 0 when the name is absent, so absence cannot be told apart from a stored zero. Use
     * getParaDoubleOrNull for that.
     */
    public double getParaDouble(String name) {
        double ret = 0;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getDoubleValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Returns null when the name is absent. getMinValue and getMaxValue rely on this to fall back
     * to the object's own limits.
     */
    public Double getParaDoubleOrNull(String name) {
        Double ret = null;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getDoubleValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Returns 0 when the name is absent or when the entry's conversion throws; the trace is
     * printed.
     */
    public int getParaInt(String name) {
        int ret = 0;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                try {
                    ret = p.getIntValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = 0;
                }
                break;
            }
        }
        return ret;
    }

    public long getParaLong(String name) {
        long ret = 0;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                try {
                    ret = p.getLongValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = 0;
                }
                break;
            }
        }
        return ret;
    }

    /**
     * Returns false when the name is absent.
     */
    public boolean getParaBoolean(String name) {
        boolean ret = false;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getBooleanValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Returns defaultValue only when the name is absent. A present entry always decides the
     * result.
     */
    public boolean getParaBoolean(String name, boolean defaultValue) {
        boolean ret = defaultValue;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getBooleanValue();
                break;
            }
        }
        return ret;
    }

    public Color getParaColor(String name) {
        Color ret = null;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getColorValue();
                break;
            }
        }
        return ret;
    }

    /**
     * Falls back to defaulValue when the name is absent or when the entry yields no colour.
     */
    public Color getParaColor(String name, Color defaulValue) {
        Color ret = null;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getColorValue();
                break;
            }
        }
        if (ret == null)
            ret = defaulValue;
        return ret;
    }

    /**
     * Falls back in three steps: this view's own parameter, then the system parameter "USER_VIEW_"
     * + name, then defaulValue. The system value has its spaces removed and must keep at least six
     * characters; the first six are read as hex pairs RR GG BB and any further characters are
     * ignored. Example: "1A 2B 3C" becomes "1A2B3C", giving r=26, g=43, b=60. A parse error is
     * printed and leads to defaulValue.
     */
    public Color getParaColorDefaultSys(String name, Color defaulValue) {
        Color ret = null;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getColorValue();
                break;
            }
        }
        if (ret == null) {
            try {
                String c = SysPara.getStringValue(getDBFactory(),
                        "USER_VIEW_" + name);
                if (c != null && c.length() > 1) {
                    String t = Toolbox.removeChar(c, ' ');
                    t = t.trim();
                    if (t.length() > 5) {
                        int r = Integer.parseInt(t.substring(0, 2), 16);
                        int g = Integer.parseInt(t.substring(2, 4), 16);
                        int b = Integer.parseInt(t.substring(4, 6), 16);
                        ret = new Color(r, g, b);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ret == null)
                ret = defaulValue;
        }
        return ret;
    }

    /**
     * Returns six uppercase hex digits with no separators, e.g. Color(255,0,10) gives "FF000A".
     * defaulValue must be non-null whenever the parameter may be absent, because the result is
     * dereferenced.
     */
    public String getParaColorHEX(String name, Color defaulValue) {
        Color ret = null;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                ret = p.getColorValue();
                break;
            }
        }
        if (ret == null)
            ret = defaulValue;
        return getHex(ret.getRed()) + getHex(ret.getGreen())
                + getHex(ret.getBlue());
    }

    /**
     * Updates the first entry whose name matches, ignoring case, or appends a new "name=value"
     * entry. The object is marked dirty only when the rebuilt string differs from the previous
     * para, so setting the same value again leaves it clean. If para was null before, the
     * comparison always marks dirty.
     */
    public void setPara(String name, String value) {
        UserViewPara m = null;
        String oldPara = para;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                m = p;
                break;
            }
        }
        if (m == null) {
            m = new UserViewPara(name + "=" + value);
            paraList.add(m);
        } else {
            m.setValue(value);
        }
        // getPara also refreshes the para field as a side effect of this comparison.
        if (!getPara().equals(oldPara))
            setDirty(true);
    }

    /**
     * The value is written through string concatenation, so 2 becomes "2.0" and very small or
     * large values may appear in exponent form.
     */
    public void setPara(String name, double value) {
        UserViewPara m = null;
        String oldPara = para;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                m = p;
                break;
            }
        }
        if (m == null) {
            m = new UserViewPara(name + "=" + value);
            paraList.add(m);
        } else {
            m.setValue("" + value);
        }
        if (!getPara().equals(oldPara))
            setDirty(true);
    }

    public void setPara(String name, long value) {
        UserViewPara m = null;
        String oldPara = para;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                m = p;
                break;
            }
        }
        if (m == null) {
            m = new UserViewPara(name + "=" + value);
            paraList.add(m);
        } else {
            m.setValue("" + value);
        }
        if (!getPara().equals(oldPara))
            setDirty(true);
    }

    /**
     * Stored as "true" or "false".
     */
    public void setPara(String name, boolean value) {
        UserViewPara m = null;
        String oldPara = para;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                m = p;
                break;
            }
        }
        if (m == null) {
            m = new UserViewPara(name + "=" + value);
            paraList.add(m);
        } else {
            m.setValue("" + value);
        }
        if (!getPara().equals(oldPara))
            setDirty(true);
    }

    /**
     * Uppercase hex padded to two digits: 10 gives "0A", 255 gives "FF". Colour components lie
     * between 0 and 255, so the result always has exactly two characters.
     */
    public String getHex(int v) {
        String ret = Integer.toHexString(v);
        ret = ret.toUpperCase();
        if (ret.length() < 2)
            ret = "0" + ret;
        return ret;
    }

    /**
     * Stored as three space-separated hex pairs: red=255, green=128, blue=0 gives "FF 80 00".
     */
    public void setPara(String name, Color value) {
        UserViewPara m = null;
        String oldPara = para;
        for (UserViewPara p : paraList) {
            if (p.getName().equalsIgnoreCase(name)) {
                m = p;
                break;
            }
        }
        if (m == null) {
            m = new UserViewPara(name + "=" + getHex(value.getRed()) + " "
                    + getHex(value.getGreen()) + " " + getHex(value.getBlue()));
            paraList.add(m);
        } else {
            m.setValue(getHex(value.getRed()) + " " + getHex(value.getGreen())
                    + " " + getHex(value.getBlue()));
        }
        if (!getPara().equals(oldPara))
            setDirty(true);
    }

    /**
     * Thirteen placeholders in column order. The param array in insert must follow exactly this
     * order.
     */
    static String insertStmnt = "INSERT INTO "
            + UserView.mainTable
            + " ("
            + UserView.mainTable
            + "ID,Name,Description,TimeStamp,Type,DBUserLocationID,Para,PictureID,Title,IsActive,TimeType,Period,SubTitle) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?)";

    /**
     * Writes the current date as TimeStamp, and takes the type from getUserViewType(), which may
     * load it by the type field. Para is rebuilt from paraList, so unsaved parameter changes are
     * included.
     */
    public long insert() throws Exception {
        String stmnt = insertStmnt;
        Object param[] = new Object[13];
        param[0] = new Long(id);
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();
        param[4] = new Integer(getUserViewType().getType());
        param[5] = this.readID(this.iDBUserLocation, dbUserLocationID);
        param[6] = getPara();
        param[7] = this.readID(iPicture, pictureID);
        param[8] = title;
        param[9] = isActive;
        param[10] = timeType;
        param[11] = period;
        param[12] = subTitle;
        return executeInsert(stmnt, param);
    }

    /**
     * Twelve SET columns, then the row ID as the thirteenth parameter for the WHERE clause.
     */
    static String updateStmnt = "UPDATE "
            + UserView.mainTable
            + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=?,DBUserLocationID=?,Para=?,PictureID=?,Title=?,IsActive=?,TimeType=?,Period=?,SubTitle=? WHERE "
            + UserView.mainTable + "ID=?";

    /**
     * Unlike insert, this writes the existing timeStamp field rather than the current date. The ID
     * goes last to match the WHERE placeholder.
     */
    public int update() throws Exception {
        String stmnt = updateStmnt;
        Object param[] = new Object[13];
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);
        param[3] = new Integer(getUserViewType().getType());
        param[4] = this.readID(this.iDBUserLocation, dbUserLocationID);
        param[5] = getPara();
        param[6] = this.readID(iPicture, pictureID);
        param[7] = title;
        param[8] = isActive;
        param[9] = timeType;
        param[10] = period;
        param[11] = subTitle;
        param[12] = new Long(id);
        return executeUpdate(stmnt, param);
    }

    /**
     * Loads every row of the schema's table, ordered by name. The prototype carries neither type
     * nor location.
     */
    public static DBObjectList<UserView> getAll(DBFactory factory)
            throws Exception {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
                + " order by name";
        Object param[] = new Object[0];
        return factory.getSelect(UserView.class,
                new UserView(factory), stmnt, param);
    }

    /**
     * Filters by type number. The prototype carries the UserViewType.
     */
    public static DBObjectList<UserView> getAll(UserViewType userViewType)
            throws Exception {
        DBFactory factory = userViewType.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
                + " where type=? order by name";
        Object param[] = new Object[1];
        param[0] = new Integer(userViewType.getType());
        return factory.getSelect(UserView.class,
                new UserView(userViewType), stmnt, param);
    }

    /**
     * Filters by owning location. The prototype carries that location.
     */
    public static DBObjectList<UserView> getAll(DBUserLocation dbUserLocation)
            throws Exception {
        DBFactory factory = dbUserLocation.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
                + " where dbUserLocationID=? order by name";
        Object param[] = new Object[1];
        param[0] = dbUserLocation.getid();
        return factory.getSelect(UserView.class,
                new UserView(dbUserLocation), stmnt, param);
    }

    /**
     * Narrows the location's views to those the factory's current user may see. If any of the
     * user's relations has no user view, the user sees every view. Otherwise a view is kept when
     * its location belongs to the user or a relation points to it. Example: relations [R1 to V2]
     * and views V1 (user's own), V2 and V3 (others) give V1 and V2.
     */
    public static DBObjectList<UserView> getAllForUser(
            DBUserLocation dbUserLocation) throws Exception {
        DBFactory factory = dbUserLocation.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
                + " where dbUserLocationID=? order by name";
        Object param[] = new Object[1];
        param[0] = dbUserLocation.getid();
        DBObjectList<UserView> listAll = factory
                .getSelect(UserView.class, new UserView(dbUserLocation), stmnt,
                        param);
        DBObjectList<UserView> list = new DBObjectList<UserView>();

        DBUser user = factory.getDBUser();
        DBObjectList<DBUserLocationRel> relList = user.dbUserLocationRels();
        boolean all = false;
        FODebug.println("RelUserView user:" + user.getName());
        for (DBUserLocationRel r : relList) {
            FODebug.println("RelUserView r:" + r.getName() + "   "
                    + r.getUserView());
            if (r.getUserView() == null) {
                all = true;
                break;
            }
        }

        for (UserView v : listAll) {
            // This debug line already calls getDBUserLocation().getDBUser() for every view, before
            // the filter runs.
            FODebug.println("xUserView:" + v.getName() + " " + all + " "
                    + v.getDBUserLocation().getDBUser().equals(user) + "   "
                    + v.getDBUserLocation().getDBUser().getName() + "="
                    + user.getName());
            if (all || v.getDBUserLocation().getDBUser().equals(user)) {
                list.add(v);
            } else {
                // Any relation with a null view would have set all and skipped this branch, so
                // r.getUserView() is non-null here.
                for (DBUserLocationRel r : relList) {
                    if (r.getUserView().equals(v)) {
                        list.add(v);
                        FODebug.println("ADD: " + r.getName() + "   "
                                + r.getUserView().getName() + " "
                                + r.getUserView().isActive());
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Filters by both owning location and type number.
     */
    public static DBObjectList<UserView> getAll(
            DBUserLocation dbUserLocation, UserViewType userViewType)
            throws Exception {
        DBFactory factory = dbUserLocation.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable
                + " where dbUserLocationID=? and type=? order by name";
        Object param[] = new Object[2];
        param[0] = dbUserLocation.getid();
        param[1] = userViewType.getType();
        return factory.getSelect(UserView.class,
                new UserView(dbUserLocation), stmnt, param);
    }

    public static UserView get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
                + mainTable + " WHERE UserViewID=?";
        Object param[] = new Object[1];
        param[0] = new Long(pId);
        UserView a = (UserView) (factory.getSelectObject(
                new UserView(factory), stmntGet, param));
        return a;
    }

    /**
     * Looks up the view by location and raw type number rather than by a UserViewType object.
     */
    public static UserView get(DBUserLocation dbUserLocation, int userViewType)
            throws Exception {
        DBFactory factory = dbUserLocation.getDBFactory();
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
                + mainTable + " WHERE DBUserLocationID=? and type=?";
        Object param[] = new Object[2];
        param[0] = dbUserLocation.getid();
        param[1] = userViewType;
        UserView a = (UserView) (factory.getSelectObject(new UserView(
                dbUserLocation), stmntGet, param));
        return a;
    }

    /**
     * The name is bound as an SQL LIKE pattern, so '%' and '_' in it act as wildcards.
     */
    public static UserView find(DBFactory factory, String name)
            throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
                + mainTable + " WHERE name like ?";
        Object param[] = new Object[1];
        param[0] = name;
        return (UserView) (factory.getSelectObject(new UserView(factory),
                stmntGet, param));
    }

    /**
     * Adds the new entry to the cached list, loading the list first if needed. It is not stored
     * here.
     */
    public UserObject createUserObject() throws Exception {
        UserObject a = new UserObject(this);
        userObjects().add(a);
        return a;
    }

    /**
     * Linear search using UserObject.equals.
     */
    public boolean containsUserObject(UserObject userObject) throws Exception {
        boolean ret = false;
        Iterator it = userObjects().iterator();
        UserObject d = null;
        while (it.hasNext() && !ret) {
            d = (UserObject) it.next();
            if (d.equals(userObject)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Keys of the form "objectTypeID/objectID", built on the first containsDBObject call. It is
     * cleared together with userObjectList, except in reloadObjectList.
     */
    ArrayList<String> checkListUserObject = null;

    /**
     * Checks membership by key. For example, an object of type 5 with ID 42 matches the key
     * "5/42". Entries added after the cache was built are not seen until resetUserObjects, reload
     * or store clears it.
     */
    public boolean containsDBObject(DBObject dbObject) throws Exception {
        boolean ret = false;
        if (checkListUserObject == null) {
            checkListUserObject = new ArrayList<String>();
            for (UserObject o : userObjects()) {
                checkListUserObject.add(o.getObjectTypeID() + "/"
                        + o.getObjectID());
                FODebug.println(o.getObjectTypeID() + "/" + o.getObjectID());
            }
        }
        ret = checkListUserObject.contains(dbObject.getObjectType() + "/"
                + dbObject.getid());
        return ret;
    }

    public void resetUserObjects() throws Exception {
        checkListUserObject = null;
        userObjectList = null;
    }

    /**
     * On the first load, renumbers sortNo to 1..n in the order UserObject.getAll returns the
     * entries, storing each one that changes. For example, loaded numbers 1, 3, 7 become 1, 2, 3,
     * and the second and third entries are stored. check also refreshes each entry's name.
     */
    public DBObjectList<UserObject> userObjects() throws Exception {
        if (userObjectList == null) {
            userObjectList = UserObject.getAll(this);
            int no = 1;
            for (UserObject o : userObjectList) {
                if (o.getSortNo() != no) {
                    o.setSortNo(no);
                    o.store();
                }
                check(o);
                no++;
            }
        }
        return userObjectList;
    }

    /**
     * Copies the referenced object's name into the entry and stores it when the two differ. Errors
     * are printed, not thrown, so one bad entry does not stop the load in userObjects.
     */
    public void check(UserObject o) {
        try {
            DBObject dbObject = o.getDBObject();
            if (dbObject != null)
                if (!o.getName().equals(dbObject.getName())) {
                    o.setName(dbObject.getName());
                    o.store();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a new query on every call. It neither caches nor renumbers.
     */
    public DBObjectList<UserObject> userObjects(int dbObjectType)
            throws Exception {
        DBObjectList<UserObject> list = UserObject.getAll(this, dbObjectType);
        return list;
    }

    /**
     * Resolves every entry to its target object and sets the back-link to the entry. Entries whose
     * target resolves to null are marked for deletion and stored together, which removes them from
     * the database. They stay in the cached field until it is reloaded.
     */
    public DBObjectList<DBObject> dbObjects() throws Exception {
        // This local list shadows the field of the same name; the field is not changed here.
        DBObjectList<DBObject> userObjectList = new DBObjectList<DBObject>();
        UserObject reportObject = null;
        Iterator it = userObjects().iterator();
        DBObject o = null;
        DBObjectList<DBObject> toDelete = new DBObjectList<DBObject>();
        while (it.hasNext()) {
            reportObject = (UserObject) it.next();
            o = reportObject.getDBObject();
            if (o != null) {
                o.setUserObject(reportObject);
                userObjectList.add(o);
            } else {
                reportObject.deleteOnStore();
                toDelete.add(reportObject);
            }
        }
        toDelete.store();
        return userObjectList;
    }

    /**
     * Like the other user...Objects filters below, each call runs dbObjects again. It therefore
     * resolves every entry and may delete dangling ones, then keeps only one class.
     */
    public DBObjectList<DeviceLocation> userDeviceLocationObjects()
            throws Exception {
        DBObjectList<DeviceLocation> list = new DBObjectList<DeviceLocation>();
        for (DBObject o : dbObjects()) {
            if (o instanceof DeviceLocation) {
                list.add((DeviceLocation) o);
            }
        }
        return list;
    }

    public DBObjectList<Device> userDeviceObjects() throws Exception {
        DBObjectList<Device> list = new DBObjectList<Device>();
        for (DBObject o : dbObjects()) {
            if (o instanceof Device) {
                list.add((Device) o);
            }
        }
        return list;
    }

    public DBObjectList<Structure> userStructureObjects() throws Exception {
        DBObjectList<Structure> list = new DBObjectList<Structure>();
        for (DBObject o : dbObjects()) {
            if (o instanceof Structure) {
                list.add((Structure) o);
            }
        }
        return list;
    }

    public DBObjectList<StructureDataSource> userStructureDataSourceObjects()
            throws Exception {
        DBObjectList<StructureDataSource> list = new DBObjectList<StructureDataSource>();
        for (DBObject o : dbObjects()) {
            if (o instanceof StructureDataSource) {
                list.add((StructureDataSource) o);
            }
        }
        return list;
    }

    public DBObjectList<Channel> userChannelObjects() throws Exception {
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        for (DBObject o : dbObjects()) {
            if (o instanceof Channel) {
                list.add((Channel) o);
            }
        }
        return list;
    }

    public DBObjectList<MeasurePos> userMeasurePosObjects() throws Exception {
        DBObjectList<MeasurePos> list = new DBObjectList<MeasurePos>();
        for (DBObject o : dbObjects()) {
            if (o instanceof MeasurePos) {
                list.add((MeasurePos) o);
            }
        }
        return list;
    }

    public DBObjectList<Address> userAddressObjects() throws Exception {
        DBObjectList<Address> list = new DBObjectList<Address>();
        for (DBObject o : dbObjects()) {
            if (o instanceof Address) {
                list.add((Address) o);
            }
        }
        return list;
    }

    public DBObjectList<ClearingPoint> userClearingPointObjects()
            throws Exception {
        DBObjectList<ClearingPoint> list = new DBObjectList<ClearingPoint>();
        for (DBObject o : dbObjects()) {
            if (o instanceof ClearingPoint) {
                list.add((ClearingPoint) o);
            }
        }
        return list;
    }

    public DBObjectList<OPCVariable> userOPCVariableObjects() throws Exception {
        DBObjectList<OPCVariable> list = new DBObjectList<OPCVariable>();
        for (DBObject o : dbObjects()) {
            if (o instanceof OPCVariable) {
                list.add((OPCVariable) o);
            }
        }
        return list;
    }

    /**
     * Clears only the entry list, so checkListUserObject may still answer containsDBObject from
     * the old keys.
     */
    public void reloadObjectList() throws Exception {
        userObjectList = null;
    }

    public void reload() throws Exception {
        // Drops all three caches before super.reload so they are rebuilt from the reloaded row.
        userObjectList = null;
        objectInfoList = null;
        checkListUserObject = null;
        super.reload();
    }

    @Override
    public DBObjectList<DBObject> subList() {
        subList = new DBObjectList<DBObject>();
        subList.addSub(userObjectList);
        subList.addSub(objectInfoList);
        return subList;
    }

    public UserViewType getUserViewType() {
        if (userViewType == null)
            userViewType = UserViewType.get(getDBFactory(), type);
        return userViewType;
    }

    public void setUserViewType(UserViewType userViewType) {
        this.userViewType = userViewType;
        // Passing null keeps the old type number.
        if (userViewType != null)
            type = set(type, userViewType.getType());
    }

    /**
     * Uses reflection to copy the non-static fields declared here whose current values are
     * Strings, boxed numbers, Booleans, BigDecimals or byte arrays. Primitive fields such as type
     * and pictureID are boxed by Field.get, so they are copied too. Object references and lists
     * keep their new-instance state, so the copy resolves related objects by ID in targetFactory.
     * The result is then marked for insert and dirty.
     */
    public UserView copy(DBFactory targetFactory) throws Exception {
        UserView ret = new UserView(targetFactory);

        super.copy(ret, targetFactory);
        Field[] f = UserView.class.getDeclaredFields();
        Object object = null;
        for (int i = 0; i < f.length; i++) {
            if (!Modifier.isStatic(f[i].getModifiers())) {
                object = f[i].get(this);
                if ((object instanceof String) || (object instanceof Integer)
                        || (object instanceof Long)
                        || (object instanceof Boolean)
                        || (object instanceof BigDecimal)
                        || (object instanceof Double)
                        || (object instanceof Float)
                        || (object instanceof byte[])) {
                    f[i].set(ret, object);
                }
            }
        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    /**
     * Order of precedence: this view's MIN_VALUE parameter, then the object's own minimum for a
     * Channel, MeasurePos or StructureDataSource, then 0. Example: with no parameter and a Channel
     * whose minimum is 5, the result is 5.
     */
    public double getMinValue(Object object) {
        Double minValue = getParaDoubleOrNull(PARA_MIN_VALUE);
        if (minValue == null) {
            if (object instanceof Channel) {
                minValue = ((Channel) object).getMinValue();
            } else if (object instanceof MeasurePos) {
                minValue = ((MeasurePos) object).getMinValue();
            } else if (object instanceof StructureDataSource) {
                minValue = ((StructureDataSource) object).getMinValue();
            }
            if (minValue == null)
                minValue = 0.;
        }
        return minValue;
    }

    /**
     * Same order as getMinValue, using MAX_VALUE and the object's maximum.
     */
    public double getMaxValue(Object object) {
        Double maxValue = getParaDoubleOrNull(PARA_MAX_VALUE);
        if (maxValue == null) {
            if (object instanceof Channel) {
                maxValue = ((Channel) object).getMaxValue();
            } else if (object instanceof MeasurePos) {
                maxValue = ((MeasurePos) object).getMaxValue();
            } else if (object instanceof StructureDataSource) {
                maxValue = ((StructureDataSource) object).getMaxValue();
            }
            if (maxValue == null)
                maxValue = 0.;
        }
        return maxValue;
    }

    /**
     * The new picture is created with this view as its owner but is not stored. If construction
     * fails, the trace is printed and null is returned.
     */
    public Picture createPicture() {
        Picture picture = null;
        try {
            picture = new Picture(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picture;
    }

    public DBObjectList<Picture> pictures() throws Exception {
        return Picture.getAll(this);
    }

    @Override
    public void init(JSONObject j) {
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            dbUserLocationID = j.getLongNull("dbuserlocationid");
            type = j.getIntNull("type");
            para = j.getStringNull("para");
            pictureID = j.getLongNull("pictureid");
            title = j.getStringNull("title");
            subTitle = j.getStringNull("subtitle");
            isActive = j.getBooleanNull("isactive");
            timeType = j.getIntNull("timetype");
            period = j.getIntNull("period");
            initPara();
            FODebug.println("ParaInit:" + j.getString("para") + " Name:"
                    + j.getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", this.getStoreAction());
            j.put("id", this.getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            j.put("dbuserlocationid",
                    this.readID(iDBUserLocation, dbUserLocationID));
            j.put("type", this.getType());
            j.putNull("para", getPara());
            j.putNull("title", getTitle());
            j.putNull("subtitle", getSubTitle());
            j.putNull("isactive", this.isActive());
            j.putNull("timetype", timeType);
            j.putNull("period", period);
            j.put("pictureid", readID(iPicture, pictureID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    @Override
    public void store() throws Exception {
        super.store();
        userObjectList = null;
        checkListUserObject = null;
        UserObjectThread u = new UserObjectThread(this);
        u.start();
    }

    /**
     * Returns the smallest positive number that no entry uses, restarting the scan after each hit.
     * Example: 1, 2, 4 gives 3. Right after a first load, userObjects has renumbered the entries
     * to 1..n, so the result is n + 1.
     */
    public int getNextFreeSortNo() throws Exception {
        int ret = 1;
        boolean ok = true;
        do {
            ok = true;
            for (UserObject o : userObjects()) {
                if (o.getSortNo() == ret) {
                    ret++;
                    ok = false;
                    break;
                }
            }
        } while (!ok);
        return ret;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = set(isActive, active);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = setNullOK(this.title, title);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = setNullOK(this.subTitle, subTitle);
    }

    public int getTimeType() {
        return timeType;
    }

    /**
     * Any int is accepted; the value is not checked against the TIMETYPE_ constants.
     */
    public void setTimeType(int timeType) {
        this.timeType = set(this.timeType, timeType);
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = set(this.period, period);
    }

}
