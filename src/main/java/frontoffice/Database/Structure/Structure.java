/*
 * Models one node of a tree of structures stored in the structure table: init, insert and update
 * map its columns to fields, and the parent, pictures and grad tag are held as ids that the
 * getters resolve on first use and then cache. Children, data sources, functions, ratio and
 * document relations and visual elements are each loaded into a cached list on first access, and
 * reload or the clear methods drop these lists again. The evaluation methods walk the data
 * sources, clip the requested time range to each source's validity window and merge the values by
 * timestamp, summing or averaging depending on whether the medium can be summed. Rights, grad tags
 * and the root are looked up by walking up through getParent. Searches, deletion and copying walk
 * down through the child lists, so one call can touch a whole subtree.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Common.FODocument;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.DataCollector;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;
import frontoffice.Util.HTNTValue;
import frontoffice.Util.MeterCountValue;
import frontoffice.Util.TimeValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * <b>Structure</b> is the basic structural class (e.g. enterprise, department,
 * plant, project, department, ...).
 *
 *
 *
 */
public class Structure extends DBRightObject {

    static final long serialVersionUID = 5747084325751630643L;

    /**
     * Cached collections belonging to this structure; null means not loaded yet, and the matching
     * accessor fills the list from the database on its first call.
     */
    private DBObjectList<StructureDataSource> structureDataSourceList = null;
    private DBObjectList<StructureFunction> structureFunctionList = null;
    private DBObjectList<Structure> childList = null;
    private DBObjectList<VisualElement> visualElementList = null;
    private DBObjectList<StructureRatioRel> structureRatioRelList = null;
    private DBObjectList<StructureFODocumentRel> structureFODocumentRelList = null;

    // Instance variables
    protected String street = "";
    /**
     * These start as empty strings, but init copies the column values as they are, so a NULL
     * column leaves the field null.
     */
    protected String city = "";
    protected String postalCode = "";
    protected String state = "";
    protected String telephone = "";
    protected String fax = "";
    protected String email = "";
    protected String firstName = "";
    protected String lastName = "";
    protected String firma = "";

    protected int visualType = 0;
    boolean visible = false;

    /**
     * Shared by every Structure instance: getKeyGenerator builds it once from the factory of the
     * first instance that asks and hands that same generator to all later callers.
     */
    protected static DBKeyGenerator keyGenerator = null;

    /**
     * mainTable is the main table of the database table
     */
    public static String mainTable = "structure";
    /**
     * parentID is the ID of the parent Structure
     */
    long parentID = 0;
    /**
     * Cached parent object; while it is null, getParent loads it by parentID.
     */
    Structure iParent = null;
    /**
     * pictureID is the ID of the Picture which represents the Structure
     */
    long pictureID = 0;
    /**
     * Cached picture; while it is null, getPicture loads it by pictureID, and the same pattern
     * holds for iSubPicture and iGradTag below.
     */
    Picture iPicture = null;
    /**
     * subPictureID is the ID of the subPicture which describes the position of
     * the map of a Subviews
     */
    long subPictureID = 0;
    Picture iSubPicture = null;
    /**
     * Null or blank means getImportName falls back to the structure name.
     */
    private String importName = null;

    /**
     * type is the type of the structure (Level of the hierarchy)
     */
    int type = 0;
    /**
     * gradTagID is the ID of the gradtag
     */
    long gradTagID = 0;
    GradTag iGradTag = null;
    /**
     * period is the default sample period for this Structure
     */
    int period = 15 * 60; // sec.
    int posX = 0;
    int posY = 0;

    String reportHead = null;
    String reportFeed = null;

    String webURL = null;
    boolean showGradTag = false;

    String objectNo = null;

    /**
     * Filled only by createObjectInfo; while it stays null, objectInfos queries the database on
     * every call.
     */
    private DBObjectList<ObjectInfo> objectInfoList = null;

    /**
     * Creates a structure with no parent; parentID keeps its initial 0 until setParent or init
     * changes it.
     */
    public Structure(DBFactory f) throws Exception {
        super(f);
    }

    /**
     * Creates a child that shares the parent's factory, caches the parent object and takes its id
     * as parentID, so insert writes the link without another lookup.
     */
    public Structure(Structure parent) throws Exception {
        super(parent.getDBFactory());
        this.iParent = parent;
        this.parentID = readID(parent);
    }

    /**
     * Builds the shared key generator lazily on the first call, for the main table "structure".
     */
    @Override
    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator == null) {
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }

    /**
     * Falls back to the name when the import name is null or only blanks, and writes that value
     * back into the field, so a later insert or update stores the name as the import name.
     * Example: importName "  " with name "Plant A" returns and keeps "Plant A".
     */
    public String getImportName() {
        if (importName == null || importName.trim().length() == 0) {
            importName = name;

        }
        return importName;
    }

    public void setImportName(String importName) {
        this.importName = setNullOK(this.importName, importName);
    }

    /**
     * Normalises a null or blank URL to "" and keeps it, so callers and getJSON never receive null
     * here.
     */
    public String getWebURL() {
        if (webURL == null || webURL.trim().length() == 0) {
            webURL = "";
        }
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = setNullOK(this.webURL, webURL);
    }

    /**
     * getParent returns the Parent Structure from the database.
     *
     * @return Parent Structure
     */
    public Structure getParent() {

        // Loads the parent once by parentID. A failing lookup is only printed, so the method
        // returns null and the next call tries again.
        if (iParent == null) {
            try {
                iParent = Structure.get(getDBFactory(), parentID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iParent;

    }

    /**
     * Returns the same object as getParent, typed as DBRightObject.
     */
    public DBRightObject getParentRightObject() {
        return getParent();
    }

    /**
     * setParent sets the parent for this Structure
     *
     * @param parent
     */
    public void setParent(Structure parent) {

        // Keeps the cached parent and parentID in step; insert and update both write the parent id
        // through readID(iParent, parentID).
        iParent = (Structure) set(iParent, parent);
        parentID = readID(parent);

    }

    public String getReportHead() {
        return reportHead;
    }

    public void setReportHead(String reportHead) {
        this.reportHead = setNullOK(this.reportHead, reportHead);
    }

    public String getReportFeed() {
        return reportFeed;
    }

    public void setReportFeed(String reportFeed) {
        this.reportFeed = setNullOK(this.reportFeed, reportFeed);
    }

    public void setObjectNo(String objectNo) {

        this.objectNo = setNullOK(this.objectNo, objectNo);

    }

    public String getObjectNo() {

        return objectNo;

    }

    /**
     * getPicture returns the Picture which represents the Structure.
     *
     * @return picture
     */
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

    /**
     * setPicture is used to store a new Picture which describes this structure.
     *
     * @param picture
     *
     */
    public void setPicture(Picture picture) {

        // When clearing, the old picture has to be fetched before set replaces iPicture; once the
        // link is removed that old picture row is force-deleted. Passing a new picture only
        // relinks and leaves the previous picture in the database.
        Picture p = null;
        if (picture == null) {
            p = getPicture();
        }
        iPicture = (Picture) set(iPicture, picture);
        pictureID = readID(picture);
        if (picture == null && p != null) {
            try {
                p.forceDelete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * getGradTag returns the GradTag of the Structure, or the one of the parent
     * if none is set.
     *
     * @return GradTag
     */
    public GradTag getGradTag() {

        // Looks up the own grad tag by gradTagID; when none is found, the parent is asked, and it
        // may ask its own parent in turn, so a root without a tag yields null. An inherited tag is
        // not cached here: iGradTag stays null and the lookup repeats on each call.
        if (iGradTag == null) {
            try {
                iGradTag = GradTag.get(getDBFactory(), gradTagID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (iGradTag == null && getParent() != null) {
            return getParent().getGradTag();
        } else {
            return iGradTag;
        }

    }

    /**
     * setGradTag is used to store the GradTag of the Structure.
     *
     * @param gradTag
     *
     */
    public void setGradTag(GradTag gradTag) {

        // Setting null removes the own tag, after which getGradTag falls back to the parent chain
        // again.
        iGradTag = (GradTag) set(iGradTag, gradTag);
        gradTagID = readID(gradTag);

    }

    /**
     * isShowGradTag
     *
     * @return
     */
    public boolean isShowGradTag() {
        return showGradTag;
    }

    /**
     * setShowGradTag
     *
     * @param showGradTag
     */
    public void setShowGradTag(boolean showGradTag) {
        this.showGradTag = set(this.showGradTag, showGradTag);
    }

    /**
     * @return the visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param visible the visible to set
     */
    public void setVisible(boolean visible) {
        this.visible = set(this.visible, visible);
    }

    /**
     * getSubPicture() returns the Picture which is used as a subview for this
     * Structure.
     *
     * @return picture
     */
    public Picture getSubPicture() {

        // Loads the sub picture once by subPictureID; on failure the error is printed and null is
        // returned, so the next call retries.
        if (iSubPicture == null) {
            try {
                iSubPicture = Picture.get(getDBFactory(), subPictureID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iSubPicture;

    }

    /**
     * setSubPicture is used to store a new subPicture which describes the
     * subView of this structure.
     *
     * @param picture
     *
     */
    public void setSubPicture(Picture picture) {

        // Unlike setPicture, clearing the sub picture only unlinks it and does not delete the old
        // picture row.
        iSubPicture = (Picture) set(iSubPicture, picture);
        subPictureID = readID(picture);

    }

    /**
     * getVisualtype() returns the VisualType of this Structure.
     *
     * @return visualType
     */
    public int getVisualType() {

        return visualType;

    }

    /**
     * setVisualType is used to set a new visualType.
     *
     * @param visualType
     *
     */
    public void setVisualType(int visualType) {

        this.visualType = set(this.visualType, visualType);

    }

    /**
     * getObjectType() returns the Type of this Object in the database.
     *
     * @return object type
     */
    @Override
    public int getObjectType() {

        return STRUCTURE;

    }

    /**
     * getStreet() returns the Street where the Structure is located.
     *
     * @return String
     */
    public String getStreet() {

        return street;

    }

    /**
     * setStreet is used to store a new Street where the Structure is located.
     *
     * @param street
     *
     */
    public void setStreet(String street) {

        this.street = set(this.street, street);

    }

    /**
     * getEMail() returns the email address for this Structure
     *
     * @return EMail
     */
    public String getEMail() {

        return email;

    }

    /**
     * setEMail is used to set the email address for this Structure
     *
     * @param email
     *
     */
    public void setEMail(String email) {

        this.email = set(this.email, email);

    }

    /**
     * getFirma() returns the Company where the Structure is located
     *
     * @return String
     */
    public String getFirma() {

        return firma;

    }

    /**
     * setFirma is used to store the company where the structure is located
     *
     * @param firma
     *
     */
    public void setFirma(String firma) {

        this.firma = set(this.firma, firma);

    }

    /**
     * getPostalCode() returns the Postal code where the structure is located.
     *
     * @return String postalCode
     */
    public String getPostalCode() {

        return postalCode;

    }

    /**
     * setPostalCode is used to store a new postalCode where the Structure is
     * located.
     *
     * @param postalCode
     *
     */
    public void setPostalCode(String postalCode) {

        this.postalCode = set(this.postalCode, postalCode);

    }

    /**
     * getCity() returns the City of the Structure
     *
     * @return String
     */
    public String getCity() {

        return city;

    }

    /**
     * setCity is used to store the city of the Structure
     *
     * @param city
     *
     */
    public void setCity(String city) {

        this.city = set(this.city, city);

    }

    /**
     * getFax() returns the Fax number where the Structure is located.
     *
     * @return fax
     */
    public String getFax() {

        return fax;

    }

    /**
     * setFax() is used to store the fax number for the Structure
     *
     * @param fax
     *
     */
    public void setFax(String fax) {

        this.fax = set(this.fax, fax);

    }

    /**
     * getTelephone() returns the telephone number where the Struture is located.
     *
     * @return telephone
     */
    public String getTelephone() {

        return telephone;

    }

    /**
     * setTelephone is used to store the telephone number of the Structure.
     *
     * @param telephone
     *
     */
    public void setTelephone(String telephone) {

        this.telephone = set(this.telephone, telephone);

    }

    /**
     * getFirstname() returns the name of the contact person.
     *
     * @return firstname
     */
    public String getFirstName() {

        return firstName;

    }

    /**
     * setFirstName stores the firstname of the contact person
     *
     * @param firstname
     *
     */
    public void setFirstName(String firstName) {

        this.firstName = set(this.firstName, firstName);

    }

    /**
     * getLastName() returns the LastNname of the contact person.
     *
     * @return lastname
     */
    public String getLastName() {

        return lastName;

    }

    /**
     * setLastName is used to store the LastName of the contact person.
     *
     * @param lastname
     *
     */
    public void setLastName(String lastName) {

        this.lastName = set(this.lastName, lastName);

    }

    /**
     * getType() returns the Type of the Structure to show the hierarchy.
     *
     * @return type
     */
    public int getType() {

        return type;

    }

    /**
     * setType is used to set a new type for the Structure (hierarchy).
     *
     * @param type
     *
     */
    public void setType(int type) {

        this.type = set(this.type, type);

    }

    /**
     * getPeriod() returns the default samplerate for this Structure in seconds.
     *
     * @return period
     */
    public int getPeriod() {

        return period;

    }

    /**
     * setPeriod() is used to set the samplerate for this structure.
     *
     * @param period
     *
     */
    public void setPeriod(int period) {

        // The period is in seconds; a new structure starts with 15 * 60 = 900, a quarter hour.
        this.period = set(this.period, period);

    }

    /**
     * getPosX returns the posX where the structure is located
     *
     * @return posX
     */
    public int getPosX() {

        return posX;

    }

    /**
     * setPosX is used to set the posX where this structure is located.
     *
     * @param posX
     *
     */
    public void setPosX(int posX) {

        this.posX = set(this.posX, posX);

    }

    /**
     * getPosY() returns the posY where the structure is located
     *
     * @return posY
     */
    public int getPosY() {

        return posY;

    }

    /**
     * setPosY() is used to set the posY where this structure is located.
     *
     * @param posY
     *
     */
    public void setPosY(int posY) {

        this.posY = set(this.posY, posY);

    }

    /**
     * getMainTable returns the MainTable of this Object in the database.
     *
     * @return mainTable as String
     */
    @Override
    public String getMainTable() {

        return mainTable;

    }

    /**
     * Builds an empty Structure of the same factory, placed under the cached parent when one is
     * loaded. SQLException and DBException are printed and give null; any other exception reaches
     * the caller.
     */
    @Override
    public DBObject getNew() throws Exception {

        Structure structure = null;
        try {
            if (iParent != null) {
                structure = new Structure(iParent);
            } else {
                structure = new Structure(getDBFactory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }

        return structure;
    }

    @Override
    public void init(ResultSet rs) throws Exception {

        // The base fields are read first by super.init; the column labels below must match the
        // structure table.
        super.init(rs);

        street = rs.getString("Street");
        city = rs.getString("City");
        postalCode = rs.getString("PostalCode");
        state = rs.getString("State");
        telephone = rs.getString("Telephone");
        fax = rs.getString("Fax");
        email = rs.getString("Email");
        firstName = rs.getString("FirstName");
        lastName = rs.getString("LastName");
        firma = rs.getString("Firma");

        // Only ids are read here; the parent, picture, sub picture and grad tag objects are loaded
        // later by their getters.
        parentID = rs.getLong("ParentID");
        pictureID = rs.getLong("PictureID");
        subPictureID = rs.getLong("SubPictureID");
        period = rs.getInt("Period");
        type = rs.getInt("type");

        posX = rs.getInt("PosX");
        posY = rs.getInt("PosY");

        visualType = rs.getInt("VisualType");
        visible = rs.getBoolean("Visible");

        reportHead = rs.getString("ReportHead");
        reportFeed = rs.getString("ReportFeed");
        importName = rs.getString("ImportName");
        gradTagID = rs.getLong("GradTagID");
        showGradTag = rs.getBoolean("ShowGradTag");

        webURL = rs.getString("WebURL");
        objectNo = rs.getString("ObjectNo");

    }
    /**
     * 31 columns and 31 placeholders; insert fills its parameter array in exactly this column
     * order, so a new column needs an entry in the list, a placeholder and a slot in the array.
     */
    static String insertStmnt = "INSERT INTO " + mainTable
            + " (" + mainTable + "ID,Name,Description,TimeStamp,"
            + "Street,City,PostalCode,State,TelePhone,Fax,EMail,"
            + "FirstName,LastName,DBUserID,Firma,parentID,type,"
            + "period,PictureID,PosX,PosY,SubPictureID,VisualType,Visible,ReportHead,"
            + "ReportFeed,ImportName,GradTagID,ShowGradTag,WebURL,ObjectNo) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?)";

    @Override
    public long insert() throws Exception {

        String stmnt = insertStmnt;
        // Slot i binds placeholder i + 1. The timestamp is taken fresh from getCurrentDate,
        // whereas update writes the object's stored timeStamp.
        Object[] param = new Object[31];
        param[0] = new Long(id);
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();
        param[4] = street;
        param[5] = city;
        param[6] = postalCode;
        param[7] = state;
        param[8] = telephone;
        param[9] = fax;
        param[10] = email;
        param[11] = firstName;
        param[12] = lastName;
        // Each reference is written through readID with the cached object and the stored id; the
        // same pattern is used for parent, pictures and grad tag below.
        param[13] = readID(owner, dbUserID);
        param[14] = firma;
        param[15] = readID(iParent, parentID);
        param[16] = new Integer(type);
        param[17] = new Integer(period);
        param[18] = readID(iPicture, pictureID);
        param[19] = new Integer(posX);
        param[20] = new Integer(posY);
        param[21] = readID(iSubPicture, subPictureID);
        param[22] = new Integer(visualType);
        param[23] = new Boolean(visible);
        param[24] = reportHead;
        param[25] = reportFeed;
        param[26] = importName;
        param[27] = readID(iGradTag, gradTagID);
        param[28] = new Boolean(showGradTag);
        param[29] = webURL;
        param[30] = objectNo;

        return executeInsert(stmnt, param);

    }
    /**
     * 30 SET columns followed by the id in the WHERE clause, giving the 31 parameters built in
     * update; the id has to stay in the last slot.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET "
            + "NAME=?,DESCRIPTION=?,TimeStamp=? ,Street=?,City=?,PostalCode=?,State=?,TelePhone=?,Fax=?,EMail=?,FirstName=?,LastName=?,DBUserID=?,Firma=?,"
            + "ParentID=?,type=?,period=?,PictureID=?,PosX=?,PosY=?,SubPictureID=?,VisualType=?,Visible=?,ReportHead=?,"
            + "ReportFeed=?,ImportName=?,GradTagID=?,ShowGradTag=?,WebURL=?,ObjectNo=? "
            + "WHERE " + mainTable + "ID=?";

    @Override
    public int update() throws Exception {
        String stmnt = updateStmnt;
        Object[] param = new Object[31];
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);
        param[3] = street;
        param[4] = city;
        param[5] = postalCode;
        param[6] = state;
        param[7] = telephone;
        param[8] = fax;
        param[9] = email;
        param[10] = firstName;
        param[11] = lastName;
        param[12] = readID(owner, dbUserID);
        param[13] = firma;
        param[14] = readID(iParent, parentID);
        param[15] = new Integer(type);
        param[16] = new Integer(period);
        param[17] = readID(iPicture, pictureID);
        param[18] = new Integer(posX);
        param[19] = new Integer(posY);
        param[20] = readID(iSubPicture, subPictureID);
        param[21] = new Integer(visualType);
        param[22] = new Boolean(visible);

        param[23] = reportHead;
        param[24] = reportFeed;
        param[25] = importName;
        param[26] = readID(iGradTag, gradTagID);
        param[27] = new Boolean(showGradTag);
        param[28] = webURL;
        param[29] = objectNo;

        // Binds the WHERE placeholder, which comes after all 30 SET placeholders.
        param[30] = new Long(id);

        return executeUpdate(stmnt, param);

    }

    /**
     * getAll() returns all root Structures (without parent) from the database.
     *
     * @return
     */
    public static DBObjectList<Structure> getAll(DBFactory factory) throws Exception {

        // Returns only roots, that is rows whose parent is NULL. Every list query in this class
        // sorts by name, lastName, FirstName and city.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where parentid is null order by name,lastName,FirstName,city";
        Object[] param = new Object[0];
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    public static DBObjectList<Structure> getAllList(DBFactory factory) throws Exception {

        // Every structure at any level, as one flat list with no hierarchy.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by name,lastName,FirstName,city";
        Object[] param = new Object[0];
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    public static DBObjectList<Structure> getAllRel(Device device) throws Exception {

        DBFactory factory = device.getDBFactory();
        // Structures that have a data source on any channel of the device. DISTINCT collapses the
        // duplicates that arise when several channels or sources of the device point to the same
        // structure.
        String stmnt = "SELECT distinct a.* FROM " + factory.getSchema() + "." + Structure.mainTable + " a,"
                + factory.getSchema() + ".structuredatasource ad,"
                + factory.getSchema() + ".channel c"
                + " where c.deviceid=?  and c.channelid=ad.channelid "
                + " and ad.structureid=a.structureid"
                + " order by a.name,a.lastName,a.FirstName,a.city";
        Object[] param = new Object[1];
        param[0] = device.getid();
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    public static DBObjectList<Structure> getAllRel(Channel channel) throws Exception {

        DBFactory factory = channel.getDBFactory();
        // Structures that have a data source on this channel; the channel table is joined only to
        // filter on its id.
        String stmnt = "SELECT distinct a.* FROM " + factory.getSchema() + "." + Structure.mainTable + " a,"
                + factory.getSchema() + ".structuredatasource ad,"
                + factory.getSchema() + ".channel c"
                + " where c.channelid=?  and c.channelid=ad.channelid "
                + " and ad.structureid=a.structureid"
                + " order by a.name,a.lastName,a.FirstName,a.city";
        Object[] param = new Object[1];
        param[0] = channel.getid();
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    public static DBObjectList<Structure> getAllRel(MeasurePos measurePos) throws Exception {

        DBFactory factory = measurePos.getDBFactory();
        // Structures that have a data source referring directly to this measure position.
        String stmnt = "SELECT distinct a.* FROM " + factory.getSchema() + "." + Structure.mainTable + " a,"
                + factory.getSchema() + ".structuredatasource ad"
                + " where ad.measureposid=? "
                + " and ad.structureid=a.structureid"
                + " order by a.name,a.lastName,a.FirstName,a.city";
        Object[] param = new Object[1];
        param[0] = measurePos.getid();
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    /**
     * getAll() returns all Structures for the requested Channel from the
     * database and stores them into an Arraylist.
     *
     * @return StructureList
     */
    public static DBObjectList<Structure> getAll(Channel channel) throws Exception {

        DBFactory factory = channel.getDBFactory();
        // Same result set as getAllRel(Channel): the structures that have a data source on the
        // given channel, deduplicated.
        String stmnt = "SELECT distinct a.* FROM " + factory.getSchema() + "." + mainTable + " a,"
                + factory.getSchema() + ".channel c,"
                + factory.getSchema() + ".structuredatasource s"
                + " where a.structureid=s.structureid "
                + " and s.channelid=c.channelid and c.channelid=?"
                + " order by a.name,a.lastName,a.FirstName,a.city";
        Object[] param = new Object[1];
        param[0] = channel.getid();
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    /**
     * getAll() returns all Structures for the requested MeasurePos from the
     * database and stores them into an Arraylist.
     *
     * @return StructureList
     */
    public static DBObjectList<Structure> getAll(MeasurePos measurePos) throws Exception {

        DBFactory factory = measurePos.getDBFactory();
        // Structures that have a data source on the given measure position, reached through the
        // measurePos table and deduplicated.
        String stmnt = "SELECT distinct a.* FROM " + factory.getSchema() + "." + mainTable + " a,"
                + factory.getSchema() + ".measurePos c,"
                + factory.getSchema() + ".structuredatasource s"
                + " where a.structureid=s.structureid "
                + " and s.measurePosid=c.measurePosid and c.measurePosid=?"
                + " order by a.name,a.lastName,a.FirstName,a.city";
        Object[] param = new Object[1];
        param[0] = measurePos.getid();
        DBObjectList<Structure> list = factory.getSelect(Structure.class, new Structure(factory), stmnt, param);
        return list;

    }

    /**
     * Returns the structure with the requested ID from the database
     *
     * @param pId the ID
     *
     *
     * @return Structure
     */
    public static Structure get(DBFactory factory, long pId) throws Exception {

        // Fetches a single structure by primary key through getSelectObject.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE StructureID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        Structure structure = (Structure) factory.getSelectObject(new Structure(factory), stmntGet, param);
        return structure;
    }

    /**
     * Returns all Sub Enterprises for this Structure to showing them in the
     * list
     *
     * @param
     *
     *
     * @return DBObject r
     */
    public DBObjectList<Structure> getAll() throws Exception {

        // Direct children only, not grandchildren; childs() caches this result.
        String stmnt = "SELECT * FROM " + getDBFactory().getSchema() + "." + mainTable + " where parentid is not null and parentID=? order by name,lastName,FirstName,city";
        Object[] param = new Object[1];
        param[0] = getid();
        DBObjectList<Structure> l = getDBFactory().getSelect(Structure.class, new Structure(this), stmnt, param);
        return l;

    }

    /**
     * Runs the same query as getAll(), but through getSelectAll instead of getSelect; allChilds
     * uses this variant for every level.
     */
    public DBObjectList<Structure> getAllIgnoreRight() throws Exception {

        String stmnt = "SELECT * FROM " + getDBFactory().getSchema() + "." + mainTable + " where parentid is not null and parentID=? order by name,lastName,FirstName,city";
        Object[] param = new Object[1];
        param[0] = getid();
        return getDBFactory().getSelectAll(Structure.class, new Structure(this), stmnt, param);

    }

    /**
     * Returns all Structures which have a data source for the given channel,
     * ignoring read rights
     *
     * @param channel
     *
     *
     * @return StructureList
     */
    public DBObjectList<Structure> getAllIgnoreRight(Channel channel) throws Exception {

        // Structures that have a data source on the channel. There is no DISTINCT, so a structure
        // with two sources on that channel appears twice.
        String stmnt = "SELECT s.* FROM " + getDBFactory().getSchema() + "." + mainTable + " s,"
                + getDBFactory().getSchema() + ".structuredatasource d"
                + " where s.structureID= d.structureid "
                + " and (d.channelid is not null and d.channelid=?) order by s.name,s.lastName,s.FirstName,s.city";
        Object[] param = new Object[1];
        param[0] = channel.getid();
        return getDBFactory().getSelectAll(Structure.class, this, stmnt, param);

    }

    /**
     * contractTypes() returns the types of all contracts related to the data
     * sources of this structure
     *
     * @return contract types
     */
    public ArrayList<Integer> contractTypes() throws Exception {

        // Collects the contract types reached through the channel contract relations and through
        // the measure position contract relations of this structure's data sources. UNION removes
        // duplicates across both halves, so each type appears once, and the id is bound once for
        // each half.
        String stmntGet = "select c.type from structuredatasource s,channelcontractrel cr,contract c "
                + " where s.channelid=cr.channelid "
                + " and cr.contractid=c.contractid "
                + " and s.structureid=? union "
                + " select distinct c.type from structuredatasource s,mpcontractrel mr,contract c "
                + " where s.measureposid=mr.measureposid "
                + " and s.structureid=? and mr.contractid=c.contractid";

        Object[] param = new Object[2];
        param[0] = getid();
        param[1] = getid();
        ArrayList<Integer> ret = getDBFactory().getIntegerSelect(stmntGet, param);
        return ret;

    }

    /**
     * Returns the structure for requested name from the database
     *
     * @param name
     *
     *
     * @return Structure
     */
    public static Structure find(DBFactory factory, String name) throws Exception {

        // LIKE with upper() on both sides makes the match case-insensitive, and % or _ in name act
        // as wildcards. A name without wildcards gives an exact, case-insensitive match.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
        Object[] param = new Object[1];
        param[0] = name;
        Structure structure = (Structure) factory.getSelectObject(new Structure(factory), stmntGet, param);
        return structure;
    }

    /**
     * Returns the structure for requested import name from the database
     *
     * @param importName
     *
     *
     * @return Structure
     */
    public static Structure findByImportName(DBFactory factory, String importName) throws Exception {

        // Compares the stored ImportName column, not the getImportName fallback, so a structure
        // with a blank import name is not found by its plain name.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(importName) like upper(?)";
        Object[] param = new Object[1];
        param[0] = importName;
        return (Structure) factory.getSelectObject(new Structure(factory), stmntGet, param);

    }

    /**
     * getDefault() returns a default structure
     *
     * @return DBObject r
     */
    public static Structure getDefault(DBFactory factory) throws Exception {

        // Looks up the structure whose name matches the fixed value "Default".
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE Name like ?";
        Object[] param = new Object[1];
        param[0] = new String("Default");
        Structure structure = (Structure) factory.getSelectObject(new Structure(factory), stmntGet, param);
        return structure;

    }

    /**
     * The new measure position is neither added to measurePosList nor attached to a data source.
     */
    public MeasurePos createMeasurePos(Medium medium) throws Exception {

        MeasurePos measurePos = new MeasurePos(this, medium);
        return measurePos;

    }
    /**
     * Cache for measurePoss(); reset by createStructureDataSource, reload and reloadMeasurePoss.
     */
    DBObjectList<MeasurePos> measurePosList = null;

    public DBObjectList<MeasurePos> measurePoss() throws Exception {

        // Built once per cache lifetime. It first collects the distinct measure positions that
        // this structure's data sources refer to, in source order. Every position that
        // MeasurePos.getAll(this) returns but no source refers to is then handled as an orphan: it
        // is deleted when it has no related objects, otherwise handed to the first related
        // structure, else to the first related address, else to the net of the first related
        // measure position. Calling this getter can therefore write to the database.
        if (measurePosList == null) {
            measurePosList = new DBObjectList<MeasurePos>();
            for (StructureDataSource source : structureDataSources()) {
                if (source.getMeasurePos() != null && !measurePosList.contains(source.getMeasurePos())) {
                    measurePosList.add(source.getMeasurePos());
                }
            }

            DBObjectList<MeasurePos> toDelete = new DBObjectList<MeasurePos>();
            for (MeasurePos m : MeasurePos.getAll(this)) {
                if (!measurePosList.contains(m)) {
                    FODebug.p("TO DELETE " + m.getName());
                    toDelete.add(m);
                }
            }
            MeasurePos measurePos = null;
            // Works through toDelete from the front. When no branch applies, the position is only
            // dropped from the list and stays unchanged.
            while (toDelete.size() > 0) {
                measurePos = toDelete.get(0);
                if (measurePos.relObjects().size() == 0) {
                    measurePos.forceDelete();
                } else if (measurePos.relStructures().size() > 0) {
                    measurePos.setStructure(measurePos.relStructures().get(0));
                    measurePos.store();
                } else if (measurePos.relAddresses().size() > 0) {
                    measurePos.setStructure(null);
                    measurePos.setAddress(measurePos.relAddresses().get(0));
                    measurePos.store();
                } else if (measurePos.relMeasurePoss().size() > 0) {
                    measurePos.setStructure(null);
                    measurePos.setNet(measurePos.relMeasurePoss().get(0).getNet());
                    measurePos.store();
                }
                toDelete.remove(measurePos);

            }
        }

        return measurePosList;

    }

    public StructureDataSource createStructureDataSource() throws Exception {

        // Drops the measure position cache so the next measurePoss() call sees the new source.
        measurePosList = null;
        StructureDataSource structureDataSource = new StructureDataSource(this);
        structureDataSources().add(structureDataSource);
        return structureDataSource;

    }

    public boolean containsStructureDataSources(StructureDataSource structureDataSource) throws Exception {

        boolean ret = false;
        // Compares with equals against the loaded source list, which is empty when this structure
        // is not readable.
        for (StructureDataSource d : structureDataSources()) {
            if (d.equals(structureDataSource)) {
                ret = true;
                break;
            }
        }
        return ret;

    }

    public DBObjectList<StructureDataSource> structureDataSources() throws Exception {

        // Loaded once and renumbered: the n-th source gets position n, counting from 1, and only
        // sources whose stored position differs are stored. Example: stored positions 1, 3, 4
        // become 1, 2, 3, which stores the second and third source. Without read permission an
        // empty list is cached, so every method built on it sees no sources.
        if (structureDataSourceList == null) {
            if (canRead()) {
                structureDataSourceList = StructureDataSource.getAll(this);
                int position = 0;
                for (StructureDataSource d : structureDataSourceList) {
                    position++;
                    if (d.getPosition() != position) {
                        d.setPosition(position);
                        d.store();
                    }
                }
            } else {
                structureDataSourceList = new DBObjectList<StructureDataSource>();
            }
        }
        return structureDataSourceList;

    }

    public DBObjectList<StructureDataSource> structureDataSources(Medium medium) throws Exception {

        DBObjectList<StructureDataSource> list = new DBObjectList<StructureDataSource>();
        // Sources without a medium never match; a match needs equals to hold against the requested
        // medium.
        for (StructureDataSource s : structureDataSources()) {
            if (s.getMedium() != null && s.getMedium().equals(medium)) {
                list.add(s);
            }
        }
        return list;

    }

    public DBObjectList<StructureDataSource> structureDataSources(MeasureType measureType) throws Exception {

        DBObjectList<StructureDataSource> list = new DBObjectList<StructureDataSource>();
        // Same filter as the medium variant, applied to the measure type.
        for (StructureDataSource s : structureDataSources()) {
            if (s.getMeasureType() != null && s.getMeasureType().equals(measureType)) {
                list.add(s);
            }
        }
        return list;

    }

    public StructureFunction createStructureFunction() throws Exception {

        // The function joins the cached list, loading it first if needed, but is not stored here.
        StructureFunction structureFunction = new StructureFunction(this);
        structureFunctions().add(structureFunction);
        return structureFunction;

    }

    public DBObjectList<StructureFunction> structureFunctions() throws Exception {

        // Like the data sources, functions are loaded only when canRead allows it; otherwise an
        // empty list is cached.
        if (structureFunctionList == null) {
            if (canRead()) {
                structureFunctionList = StructureFunction.getAll(this);
            } else {
                structureFunctionList = new DBObjectList<StructureFunction>();
            }
        }

        return structureFunctionList;

    }

    public DBObjectList<Structure> childs() throws Exception {

        // Caches the direct children from getAll(); clearChilds or reload forces a reload.
        if (childList == null) {
            childList = getAll();
        }
        return childList;

    }

    public Structure getChild(String name) throws Exception {

        Structure ret = null;
        // Case-sensitive exact match on the name; children without a name are skipped, and null
        // comes back when nothing matches.
        for (Structure c : childs()) {
            if (c.getName() != null && c.getName().equals(name)) {
                ret = c;
                break;
            }

        }
        return ret;

    }

    public void clearChilds() {
        childList = null;
    }

    /**
     * Callable Multiple Times
     *
     * @return
     * @throws Exception
     */
    public DBObjectList<Structure> allChilds() throws Exception {

        // Pre-order walk of the whole subtree below this structure: each child is followed by all
        // its descendants. Example: children A and B, where A has child A1, give A, A1, B. Nothing
        // is cached, so each call queries every level again.
        DBObjectList<Structure> l = new DBObjectList<Structure>();
        DBObjectList<Structure> list = getAllIgnoreRight();
        for (Structure c : list) {
            l.add(c);
            l.addAll(allChilds(c));
        }
        return l;

    }

    /**
     * Recursiv
     *
     * @param parent
     * @return
     * @throws Exception
     */
    public DBObjectList<Structure> allChilds(Structure parent) throws Exception {

        // Recurses on the given parent rather than on this object, so it can start at any node.
        DBObjectList<Structure> l = new DBObjectList<Structure>();
        for (Structure c : parent.getAllIgnoreRight()) {
            l.add(c);
            l.addAll(allChilds(c));
        }
        return l;

    }

    public Structure createChild() throws Exception {

        // The new child inherits this structure's type and joins the cached child list, but is not
        // stored.
        Structure child = new Structure(this);
        child.setType(getType());
        childs().add(child);
        return child;

    }

    public DBObjectList<Medium> mediums() throws Exception {

        // Distinct media of this structure's own data sources, in source order.
        DBObjectList<Medium> list = new DBObjectList<Medium>();
        for (StructureDataSource source : structureDataSources()) {
            if (source.getMedium() != null) {
                list.addDistinct(source.getMedium());
            }
        }
        return list;

    }

    public DBObjectList<Medium> allMediums() throws Exception {

        // Adds the media of the whole subtree, descending through childs() of each level.
        DBObjectList<Medium> list = new DBObjectList<Medium>();
        for (StructureDataSource source : structureDataSources()) {
            if (source.getMedium() != null) {
                list.addDistinct(source.getMedium());
            }
        }
        for (Structure child : childs()) {
            for (Medium m : child.allMediums()) {
                list.addDistinct(m);
            }
        }
        return list;

    }

    public StructureRatioRel createStructureRatioRel(Ratio ratio) throws Exception {

        // The relation takes its name from the ratio and its description from this structure's
        // name.
        StructureRatioRel structureRatioRel = new StructureRatioRel(this, ratio);
        structureRatioRel.setName(ratio.getName());
        structureRatioRel.setDescription(getName());
        structureRatioRels().add(structureRatioRel);
        return structureRatioRel;

    }

    public DBObjectList<StructureRatioRel> structureRatioRels() throws Exception {

        if (structureRatioRelList == null) {
            // Unlike the data sources, this list is loaded without a canRead check.
            structureRatioRelList = StructureRatioRel.getAll(this);
        }
        return structureRatioRelList;

    }

    public StructureRatioRel getStructureRatioRel(int ratioType) throws Exception {

        StructureRatioRel structureRatioRel = null;
        // Returns the first relation whose ratio has the requested type, or null if none does.
        for (StructureRatioRel rel : structureRatioRels()) {
            if (rel.getRatio().getType() == ratioType) {
                structureRatioRel = rel;
                break;
            }
        }

        return structureRatioRel;

    }

    public StructureFODocumentRel createStructureFODocumentRel(FODocument foDocument) throws Exception {

        StructureFODocumentRel structureFODocumentRel = new StructureFODocumentRel(this, foDocument);
        structureFODocumentRel.setName(foDocument.getName());
        structureFODocumentRel.setDescription(getName());
        structureFODocumentRels().add(structureFODocumentRel);
        return structureFODocumentRel;

    }

    public DBObjectList<StructureFODocumentRel> structureFODocumentRels() throws Exception {

        if (structureFODocumentRelList == null) {
            structureFODocumentRelList = StructureFODocumentRel.getAll(this);
        }
        return structureFODocumentRelList;

    }

    public DBObjectList<Contract> contracts() throws Exception {

        // For each source, the measure position's contract relations take precedence over the
        // channel's; addDistinct keeps each contract only once.
        DBObjectList<Contract> list = new DBObjectList<Contract>();
        for (StructureDataSource source : structureDataSources()) {
            if (source.getMeasurePos() != null) {
                for (MPContractRel m : source.getMeasurePos().mpContractRels()) {
                    list.addDistinct(m.getContract());
                }
            } else if (source.getChannel() != null) {
                for (ChannelContractRel m : source.getChannel().channelContractRels()) {
                    list.addDistinct(m.getContract());
                }
            }
        }
        return list;

    }

    public DBObjectList<Contract> contracts(long from, boolean autoCreate) throws Exception {

        DBObjectList<Contract> list = new DBObjectList<Contract>();
        for (StructureDataSource source : structureDataSources()) {

            if (source.getMeasurePos() != null) {
                // Same walk as contracts(), but asks for the relations belonging to the given from
                // time.
                for (MPContractRel m : source.getMeasurePos().mpContractRels(from)) {
                    list.addDistinct(m.getContract());
                }
            } else if (source.getChannel() != null) {
                for (ChannelContractRel m : source.getChannel().channelContractRels(from)) {
                    list.addDistinct(m.getContract());
                }

            }
        }
        return list;

    }

    @Override
    public DBObjectList<DBObject> subList() {

        // Rebuilt on every call from the currently cached data sources, object infos, visual
        // elements and functions.
        subList = new DBObjectList<DBObject>();
        subList.addSub(structureDataSourceList);
        subList.addSub(objectInfoList);
        subList.addSub(visualElementList);
        subList.addSub(structureFunctionList);

        return subList;
    }

    public ArrayList<String> units() {

        // Distinct units in source order; a null unit is also collected once. Errors are printed
        // and the units gathered so far are returned.
        ArrayList<String> list = new ArrayList<String>();
        try {
            for (StructureDataSource source : structureDataSources()) {
                if (!list.contains(source.getUnit())) {
                    list.add(source.getUnit());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {

        // The TreeMap is keyed by timestamp, so the result comes out in ascending time order with
        // one entry per time.
        TreeMap<Long, TimeValue> map = new TreeMap<Long, TimeValue>();

        try {
            TimeValue sum = null;
            double vn = 0;
            long myFrom = 0;
            long myTill = 0;
            for (StructureDataSource source : structureDataSources(medium)) {
                // Clips the request to the source's validity: the start is the later of from and
                // validFrom, the end the earlier of till and validTill. Example: a request for 0
                // to 100 against validity 20 to 200 queries 20 to 100.
                if (source.getValidFrom() > from) {
                    myFrom = source.getValidFrom();
                } else {
                    myFrom = from;
                }
                if (source.getValidTill() < till) {
                    myTill = source.getValidTill();
                } else {
                    myTill = till;
                }

                for (TimeValue v : source.timeValues(medium, myFrom, myTill)) {
                    vn = v.getValue();
                    Long o = new Long(v.getTime());
                    sum = map.get(o);
                    if (sum == null) {
                        sum = new TimeValue(v.getTime(), vn);
                        map.put(o, sum);
                    } else {
                        sum.setValue(sum.getValue() + vn);
                    }
                    // sumCount counts how many source values went into this timestamp; the
                    // averaging below divides by it.
                    sum.setSumCount(sum.getSumCount() + 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<TimeValue> list = new ArrayList<TimeValue>(map.values());
        // For a medium that cannot be summed, the per-time totals become averages: two sources
        // giving 10 and 20 at the same time yield 15. Exceptions are printed, so after a failure
        // the values merged so far are returned.
        if (!medium.canSum()) {

            for (TimeValue t : list) {
                t.setValue(t.getValue() / t.getSumCount());
            }
            return list;

        } else {
            return list;
        }

    }

    public ArrayList<TimeValue> timeValues(Medium medium, int period, long from, long till) {

        // DataCollector regroups the merged series into buckets of period, and canSum tells it
        // whether to add or average.
        DataCollector c = new DataCollector(period, timeValues(medium, from, till),
                medium.canSum());
        ArrayList<TimeValue> list = c.dataList(from, till);
        return list;

    }

    public double getSumAll(Medium medium, long from, long till) throws Exception {

        // Adds the results of every descendant found by allChilds to this structure's own result
        // for the same range.
        double sum = getSum(medium, from, till);
        for (Structure child : allChilds()) {
            sum += child.getSum(medium, from, till);
        }
        return sum;

    }

    public double getSumAll(Medium medium, long from, long till, boolean in) throws Exception {

        // Same as the variant above, passing the in flag down to each getSum call.
        double sum = getSum(medium, from, till, in);
        for (Structure child : allChilds()) {
            sum += child.getSum(medium, from, till, in);
        }
        return sum;

    }

    public double getSum(Medium medium, long from, long till) {

        // Summable media add each source's sum over its clipped range. Otherwise the result is the
        // mean of the sources' averages, e.g. averages 4 and 6 give 5. With no matching source the
        // result is 0.
        double sum = 0;
        double count = 0;
        try {
            long myFrom = 0;
            long myTill = 0;
            for (StructureDataSource source : structureDataSources(medium)) {
                if (source.getValidFrom() > from) {
                    myFrom = source.getValidFrom();
                } else {
                    myFrom = from;
                }
                if (source.getValidTill() < till) {
                    myTill = source.getValidTill();
                } else {
                    myTill = till;
                }
                if (medium.canSum()) {
                    sum += source.getSum(myFrom, myTill);
                } else {
                    count++;
                    sum += source.getAVG(myFrom, myTill);
                }
            }
            // count stays 0 for summable media or when no source matches; this guard skips the
            // division in those cases.
            if (count > 0) {
                sum = sum / count;
            }
            return sum;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;

    }

    public double getSum(MeasureType measuretype, long from, long till) {

        // Always adds the sources' sums, with no averaging branch, even for measure types whose
        // values are not additive.
        double sum = 0;
        try {
            long myFrom = 0;
            long myTill = 0;
            for (StructureDataSource source : structureDataSources(measuretype)) {
                if (source.getValidFrom() > from) {
                    myFrom = source.getValidFrom();
                } else {
                    myFrom = from;
                }
                if (source.getValidTill() < till) {
                    myTill = source.getValidTill();
                } else {
                    myTill = till;
                }

                sum += source.getSum(myFrom, myTill);

            }

            return sum;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;

    }

    public double getSum(Medium medium, long from, long till, boolean in) {

        // Only summable media contribute here; for any other medium the result stays 0.
        double sum = 0;
        try {

            long myFrom = 0;
            long myTill = 0;
            for (StructureDataSource source : structureDataSources(medium)) {
                if (source.getValidFrom() > from) {
                    myFrom = source.getValidFrom();
                } else {
                    myFrom = from;
                }
                if (source.getValidTill() < till) {
                    myTill = source.getValidTill();
                } else {
                    myTill = till;
                }
                if (medium.canSum()) {
                    if (in == true && source.getBalanceType() == 1) {
                        sum += source.getSum(myFrom, myTill);
                    } else {
                        sum += source.getSum(myFrom, myTill);
                    }
                }
            }

            return sum;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;

    }

    public ArrayList<TimeValue> powerTimeValues(Medium medium, long from, long till) {

        // Turns per-interval quantities of summable media into hourly rates: each value is
        // multiplied by one hour in ms divided by the gap to the previous value, so a 900000 ms
        // (15 minute) gap gives 3600000 / 900000 = 4. The first value has no predecessor and uses
        // getPowerFactor. Timestamps come from a TreeMap, so the gaps are positive.
        ArrayList<TimeValue> list = timeValues(medium, from, till);

        if (medium.canSum()) {
            double f = getPowerFactor();

            TimeValue tb = null;

            for (TimeValue t : list) {
                if (tb != null) {
                    // hour in ms divided by the interval to the previous value
                    f = 3600000.0 / (t.getTime() - tb.getTime());
                }

                t.setCorrectedValue(t.getCorrectedValue() * f);
                t.setValue(t.getValue() * f);
                tb = t;
            }

            return list;

        } else {

            // Values of non-summable media are returned unscaled.
            return list;
        }

    }

    public double getPowerFactor() {

        // Fixed factor of 4.0, the same value the hourly conversion yields for a 15-minute
        // interval.
        double powerFactor = 4.0;
        return powerFactor;

    }

    public ArrayList<MeterCountValue> getMeterCountValues(Medium medium, long from, long till) throws Exception {

        // Builds one MeterCountValue per matching source. Meter-count channels give the difference
        // of corrected readings between a start and an end data set; other channels and measure
        // positions give their sum over from to till. A meter-count source without a start or end
        // data set adds nothing.
        ArrayList<MeterCountValue> list = new ArrayList<MeterCountValue>();
        MeterCountValue tv = null;

        ChannelDataSet fromChannelDataSet = null;
        ChannelDataSet tillChannelDataSet = null;
        // 4 days in ms
        long toleranz = 345600000L;
        double dif = 0;
        int i = 0;
        for (StructureDataSource source : structureDataSources()) {
            // A source's channel is checked before its measure position; the measure position is
            // only used when the source has no channel.
            if (source.getChannel() != null && source.getChannel().getMedium().equals(medium)) {
                FODebug.println("source c:" + source.getChannel().getName());
                if (source.getChannel().getType() == Channel.TYPE_METERCOUNT) {

                    // period below one week (in seconds)
                    if (source.getChannel().getPeriod() < 604800 && source.getChannel().getPeriod() != 0) {

                        // Channels sampling faster than weekly (a period from 1 second up to just
                        // under 604800 seconds) take the first and last data sets inside the
                        // requested range.
                        fromChannelDataSet = source.getChannel().getChannelDataSetStart(from, till);
                        tillChannelDataSet = source.getChannel().getChannelDataSetEnd(from, till);
                        if (fromChannelDataSet != null && tillChannelDataSet != null) {
                            dif = tillChannelDataSet.getCorrectedValue() - fromChannelDataSet.getCorrectedValue();
                            FODebug.println("fromChannelDataSet:" + DateTool.getTimeString(fromChannelDataSet.getTimeStamp()) + " tillChannelDataSet:" + DateTool.getTimeString(tillChannelDataSet.getTimeStamp()));
                            tv = new MeterCountValue(source.getChannel(), fromChannelDataSet.getTimeStamp(),
                                    tillChannelDataSet.getTimeStamp(), dif);
                            tv.setFromChannelDataSet(fromChannelDataSet);
                            tv.setTillChannelDataSet(tillChannelDataSet);

                            list.add(tv);
                        }

                    } else {
                        // Weekly or slower channels, or a period of 0, search for a reading within
                        // 4 days before or after from and till, since no reading may fall exactly
                        // on those times.
                        fromChannelDataSet = source.getChannel().getChannelDataSet(from, from - toleranz, from + toleranz);
                        tillChannelDataSet = source.getChannel().getChannelDataSet(till, till - toleranz, till + toleranz);
                        FODebug.println("till:" + DateTool.getTimeString(till) + " till t:" + DateTool.getTimeString(till - toleranz));
                        if (fromChannelDataSet != null && tillChannelDataSet != null) {
                            dif = tillChannelDataSet.getCorrectedValue() - fromChannelDataSet.getCorrectedValue();
                            FODebug.println("fromChannelDataSet:" + DateTool.getTimeString(fromChannelDataSet.getTimeStamp()) + " tillChannelDataSet:" + DateTool.getTimeString(tillChannelDataSet.getTimeStamp()));
                            tv = new MeterCountValue(source.getChannel(), fromChannelDataSet.getTimeStamp(),
                                    tillChannelDataSet.getTimeStamp(), dif);
                            tv.setFromChannelDataSet(fromChannelDataSet);
                            tv.setTillChannelDataSet(tillChannelDataSet);

                            list.add(tv);
                        }

                    }
                } else {
                    FODebug.println("source n:" + source.getChannel().getName());
                    dif = source.getChannel().getSum(from, till);
                    tv = new MeterCountValue(source.getChannel(), from, till, dif);
                    list.add(tv);
                }
            } else if (source.getMeasurePos() != null && source.getMeasurePos().getMedium().equals(medium)) {
                dif = source.getMeasurePos().getSum(from, till);
                tv = new MeterCountValue(source.getMeasurePos(), from, till, dif);
                list.add(tv);
            }

        }
        return list;
    }

    public ArrayList<HTNTValue> htntValues(Medium medium, long from, long till) throws Exception {

        // Returns a new empty list for any input.
        ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();

        return list;

    }

    public ArrayList<HTNTValue> htntValues(Medium medium, int period, long from, long till) throws Exception {

        // Merges the HT and NT values of all sources by timestamp. Each source contributes through
        // the first of its measure position, meter or channel that has the requested medium, and a
        // channel only when it has at least one contract relation. At equal timestamps values and
        // prices are added, while the costs are kept from the first value seen at that time.
        ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();
        HTNTValue sum = null;
        HashMap<Long, HTNTValue> map = new HashMap<Long, HTNTValue>();
        double valueHT = 0;
        double valueNT = 0;
        double priceHT = 0;
        double priceNT = 0;

        long myFrom = 0;
        long myTill = 0;

        for (StructureDataSource source : structureDataSources()) {
            // Clips each source's request to its validity window, as in timeValues.
            if (source.getValidFrom() > from) {
                myFrom = source.getValidFrom();
            } else {
                myFrom = from;
            }
            if (source.getValidTill() < till) {
                myTill = source.getValidTill();
            } else {
                myTill = till;
            }
            if (source.getMeasurePos() != null && source.getMeasurePos().getMedium().equals(medium)) {
                for (HTNTValue v : source.getMeasurePos().htntValues(period, myFrom, myTill)) {
                    valueHT = v.getValueHT();
                    valueNT = v.getValueNT();
                    priceHT = v.getPriceHT();
                    priceNT = v.getPriceNT();

                    Long o = new Long(v.getTime());
                    sum = map.get(o);
                    if (sum == null) {
                        sum = new HTNTValue(v.getTime(), valueHT, valueNT, priceHT, priceNT, v.getCostHT(), v.getCostNT());
                        map.put(o, sum);
                    } else {
                        sum.setValueHT(sum.getValueHT() + valueHT);
                        sum.setValueNT(sum.getValueNT() + valueNT);
                        sum.setPriceHT(sum.getPriceHT() + priceHT);
                        sum.setPriceNT(sum.getPriceNT() + priceNT);
                    }
                }
            } else if (source.getMeter() != null && source.getMeter().getMedium().equals(medium)) {
                for (HTNTValue v : source.getMeter().htntValues(period, myFrom, myTill)) {
                    valueHT = v.getValueHT();
                    valueNT = v.getValueNT();
                    priceHT = v.getPriceHT();
                    priceNT = v.getPriceNT();
                    Long o = new Long(v.getTime());
                    sum = map.get(o);
                    if (sum == null) {
                        sum = new HTNTValue(v.getTime(), valueHT, valueNT, priceHT, priceNT, v.getCostHT(), v.getCostNT());
                        map.put(o, sum);
                    } else {
                        sum.setValueHT(sum.getValueHT() + valueHT);
                        sum.setValueNT(sum.getValueNT() + valueNT);
                        sum.setPriceHT(sum.getPriceHT() + priceHT);
                        sum.setPriceNT(sum.getPriceNT() + priceNT);
                    }
                }
            } else if (source.getChannel() != null && source.getChannel().getMedium().equals(medium) && source.getChannel().channelContractRels().size() > 0) {
                FODebug.println("source.getChannel():" + source.getChannel().getName() + " " + DateTool.getTimeString(myFrom));
                for (HTNTValue v : source.getChannel().htntValues(period, myFrom, myTill)) {
                    Long o = new Long(v.getTime());
                    sum = map.get(o);
                    valueHT = v.getValueHT();
                    valueNT = v.getValueNT();
                    priceHT = v.getPriceHT();
                    priceNT = v.getPriceNT();
                    if (sum == null) {
                        sum = new HTNTValue(v.getTime(), valueHT, valueNT, priceHT, priceNT, v.getCostHT(), v.getCostNT());
                        map.put(o, sum);
                    } else {
                        sum.setValueHT(sum.getValueHT() + valueHT);
                        sum.setValueNT(sum.getValueNT() + valueNT);
                        sum.setPriceHT(sum.getPriceHT() + priceHT);
                        sum.setPriceNT(sum.getPriceNT() + priceNT);
                    }

                }
            }

        }
        // A HashMap has no order, so sortByTime puts the merged values into time order.
        list = new ArrayList<HTNTValue>(map.values());
        HTNTValue.sortByTime(list);
        return list;

    }

    @Override
    public void reload() throws Exception {

        // Dropping these caches before super.reload makes the next accessor calls read fresh data.
        childList = null;
        structureDataSourceList = null;
        structureFunctionList = null;
        structureRatioRelList = null;
        objectInfoList = null;
        measurePosList = null;

        super.reload();
    }

    public void reloadMeasurePoss() {
        // Makes the next measurePoss() call rebuild the list, including its orphan handling.
        measurePosList = null;
    }

    public ArrayList<DataRow> dataRows(int period, long from, long till) throws Exception {

        ArrayList<DataRow> list = null;
        DataRow r = null;
        int minPeriod = Integer.MAX_VALUE;

        // size fixes the number of columns in each DataRow: one column per data source.
        int size = structureDataSources().size();
        int index = 0;
        HashMap<Long, DataRow> map = new HashMap<Long, DataRow>();
        for (StructureDataSource source : structureDataSources()) {

            if (source.getPeriod() < minPeriod) {
                minPeriod = source.getPeriod();
            }

            // Column index equals the source's place in structureDataSources(). With 3 sources, a
            // time that only the second source delivers creates a row of size 3 in which only
            // index 1 is set by this method.
            for (TimeValue d : source.timeValues(period, from, till)) {

                r = map.get(d.getTime());
                if (r == null) {
                    r = new DataRow(d.getTime(), size);
                    map.put(d.getTime(), r);
                }
                r.setValue(index, d.getCorrectedValue());

            }
            index++;
        }

        list = new ArrayList<DataRow>(map.values());
        sortByTime(list);
        return list;
    }

    protected static void sortByTime(ArrayList<DataRow> list) {

        Comparator<DataRow> myComparator = new Comparator<DataRow>() {

            @Override
            public int compare(DataRow o1, DataRow o2) {

                int result = 0;
                // Compares whole seconds of the time difference cast to int, so rows less than one
                // second apart compare as equal.
                result = (int) ((o1.getTime() - o2.getTime()) / 1000);

                return result;
            }
        };

        Collections.sort(list, myComparator);

    }

    public boolean isLeaf() {

        boolean ret = false;
        try {
            // Reports false when loading the children fails.
            ret = childs().size() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    public ObjectInfo createObjectInfo() throws Exception {

        // The existing infos are loaded first so the new one joins them, and objectInfos then
        // returns this cached list.
        if (objectInfoList == null) {
            objectInfoList = ObjectInfo.getAll(this);
        }
        ObjectInfo objectInfo = new ObjectInfo(this);
        objectInfoList.add(objectInfo);
        return objectInfo;

    }

    public DBObjectList<ObjectInfo> objectInfos() throws Exception {

        if (objectInfoList == null) {
            return ObjectInfo.getAll(this);
        } else {
            return objectInfoList;
        }

    }

    @Override
    public boolean canReadName() {

        // The name counts as readable when the structure itself is readable or, recursively, when
        // any descendant's name is.
        if (canRead()) {
            return true;
        } else {
            // the name is readable if the name of any child is readable
            boolean r = false;
            try {
                for (Structure c : childs()) {
                    if (c.canReadName()) {
                        r = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return r;
        }
    }

    @Override
    public boolean canRead() {

        // Read permission is inherited: when this structure grants none, the chain of parents is
        // asked up to the root.
        if (super.canRead()) {
            return true;
        } else {
            if (getParent() != null) {
                return getParent().canRead();
            }
            return false;
        }
    }

    public DBObjectList<Device> sourceDevices() throws Exception {

        DBObjectList<Device> list = new DBObjectList<Device>();
        // Per source the channel's device is preferred, then the extern channel's device, then the
        // devices of the measure position; each device is listed once.
        for (StructureDataSource d : structureDataSources()) {
            if (d.getChannel() != null) {
                if (!list.contains(d.getChannel().getDevice())) {
                    list.add(d.getChannel().getDevice());
                }
            } else if (d.getExternChannel() != null) {
                if (!list.contains(d.getExternChannel().getDevice())) {
                    list.add(d.getExternChannel().getDevice());
                }
            } else if (d.getMeasurePos() != null) {
                list.addAllDistinct(d.getMeasurePos().sourceDevices());
            }
        }
        return list;

    }

    @Override
    public void store() throws Exception {

        // store action 3: delete the pictures with the structure
        if (getStoreAction() == 3) {
            if (getPicture() != null) {
                getPicture().forceDelete();
            }
            if (getSubPicture() != null) {
                getSubPicture().forceDelete();
            }

        }

        // The pictures are deleted before the base class stores the structure.
        super.store();
    }

    public Billing createBilling() throws Exception {

        // The new billing is linked to this structure but not stored here.
        Billing billing = new Billing(this);
        return billing;

    }

    public DBObjectList<Billing> billings() throws Exception {

        // Queried on every call; neither billings nor balances are cached.
        return Billing.getAll(this);

    }

    public Billing getLastBilling() throws Exception {

        return Billing.getLast(this);

    }

    public Balance createBalance() throws Exception {

        Balance balance = new Balance(this);
        return balance;

    }

    public DBObjectList<Balance> balances() throws Exception {

        return Balance.getAll(this);

    }

    public Balance getLastBalance() throws Exception {

        return Balance.getLast(this);

    }

    public VisualElement createVisualElement() throws Exception {

        VisualElement visualElement = new VisualElement(this);
        visualElements().add(visualElement);
        return visualElement;

    }

    public DBObjectList<VisualElement> visualElements() throws Exception {

        if (visualElementList == null) {

            visualElementList = VisualElement.getAll(this);
        }
        return visualElementList;

    }

    public MonitoringEvent getLastOPCEvent() throws Exception {

        MonitoringEvent event = null;
        // Searches the own sources in order, then the children depth-first; the first non-null
        // event found is returned, without comparing events across sources.
        for (StructureDataSource s : structureDataSources()) {
            event = s.getLastOPCEvent();
            if (event != null) {
                break;
            }
        }
        if (event == null) {
            for (Structure st : childs()) {
                event = st.getLastOPCEvent();
                if (event != null) {
                    break;
                }
            }

        }

        return event;

    }

    public MonitoringEvent getLastEvent() throws Exception {

        MonitoringEvent event = null;
        for (StructureDataSource s : structureDataSources()) {
            event = s.getLastEvent();
            if (event != null) {
                break;
            }
        }
        if (event == null) {
            for (Structure st : childs()) {
                event = st.getLastEvent();
                if (event != null) {
                    break;
                }
            }

        }

        return event;

    }

    public Structure getRootStructure() {

        // Walks up the parent chain; a structure without a parent is its own root.
        Structure ret = null;
        if (getParent() != null) {
            Structure p = getParent();
            while (p.getParent() != null) {
                p = p.getParent();
            }
            ret = p;
        } else {
            ret = this;
        }
        return ret;

    }

    public boolean containsChannel(Channel channel) throws Exception {

        boolean ret = false;
        // Checks the own sources first, then the whole subtree recursively, whereas hasChannel
        // looks only at the channels attached directly to this structure's sources.
        for (StructureDataSource c : structureDataSources()) {
            if (c.containsChannel(channel)) {
                ret = true;
                break;
            }
        }
        if (ret == false) {
            for (Structure st : childs()) {
                if (st.containsChannel(channel)) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;

    }

    public boolean hasMeter(Meter meter) throws Exception {

        boolean ret = false;
        for (StructureDataSource c : structureDataSources()) {
            // Direct sources only; children are not searched.
            if (c.getMeter() != null && c.getMeter().equals(meter)) {
                ret = true;
                break;
            }
        }
        return ret;

    }

    public boolean hasChannel(Channel channel) throws Exception {

        boolean ret = false;
        for (StructureDataSource c : structureDataSources()) {
            if (c.getChannel() != null && c.getChannel().equals(channel)) {
                ret = true;
                break;
            }
        }

        return ret;

    }

    public boolean containsMeasurePos(MeasurePos measurePos) throws Exception {

        boolean ret = false;
        for (StructureDataSource c : structureDataSources()) {
            if (c.containsMeasurePos(measurePos)) {
                ret = true;
                break;
            }
        }
        if (ret == false) {
            for (Structure st : childs()) {
                if (st.containsMeasurePos(measurePos)) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;

    }

    public boolean containsMedium(Medium medium) throws Exception {

        boolean ret = false;
        for (StructureDataSource c : structureDataSources()) {
            if (c.getMedium() != null && c.getMedium().equals(medium)) {
                ret = true;
                break;
            }
        }
        return ret;

    }

    public boolean hasDeviceType(int type) throws Exception {

        boolean ret = false;
        // Matches a channel's device type directly, or asks the measure position, which can check
        // its own devices.
        for (StructureDataSource c : structureDataSources()) {
            if (c.getChannel() != null && c.getChannel().getDevice().getType() == type) {
                ret = true;
                break;
            } else if (c.getMeasurePos() != null && c.getMeasurePos().hasDeviceType(type)) {
                ret = true;
                break;
            }
        }

        return ret;

    }

    public boolean hasDeviceAddress(String address) throws Exception {

        boolean ret = false;
        for (StructureDataSource c : structureDataSources()) {
            if (c.getChannel() != null) {
                String con = c.getChannel().getDevice().getDeviceConnection();
                // Case-insensitive substring match on the device connection, e.g. address "com3"
                // matches a connection "COM3:9600"; empty connections are skipped.
                if (con != null && con.length() > 0 && con.toLowerCase().indexOf(address.toLowerCase()) >= 0) {
                    ret = true;
                    break;
                }
            } else if (c.getMeasurePos() != null && c.getMeasurePos().hasDeviceAddress(address)) {
                ret = true;
                break;
            }
        }
        return ret;

    }

    public boolean hasDeviceName(String deviceName) throws Exception {

        boolean ret = false;
        for (StructureDataSource c : structureDataSources()) {
            if (c.getChannel() != null) {
                String dName = c.getChannel().getDevice().getName();
                // Case-insensitive substring match on the device name, skipping empty names.
                if (dName != null && dName.length() > 0 && dName.toLowerCase().indexOf(deviceName.toLowerCase()) >= 0) {
                    ret = true;
                    break;
                }
            } else if (c.getMeasurePos() != null && c.getMeasurePos().hasDeviceName(deviceName)) {
                ret = true;
                break;
            }
        }
        return ret;

    }

    /**
     * Empties the children recursively first. For each data source, the formulas, MP data sources
     * and the measure position are queued when that position belongs to this structure, the source
     * follows them, and the child structures come last; the queue is then deleted front to back. A
     * second pass clears the relations of every measure position still registered to this
     * structure and deletes it. The structure itself stays.
     */
    public void deleteAllChilds() throws Exception {

        for (Structure st : childs()) {
            st.deleteAllChilds();
        }

        DBObjectList<DBObject> toDelete = new DBObjectList<DBObject>();
        for (StructureDataSource so : structureDataSources()) {
            if (so.getMeasurePos() != null && so.getMeasurePos().getStructure() != null && so.getMeasurePos().getStructure().equals(this)) {
                so.getMeasurePos().relMeasurePoss().removeAll();

                for (MPDataSource mp : so.getMeasurePos().mpDataSources()) {
                    for (MPFormula f : mp.mpFormulas()) {
                        toDelete.add(f);
                    }
                    toDelete.add(mp);
                }
                toDelete.add(so.getMeasurePos());

            }
            toDelete.add(so);
        }
        // delete child structures
        for (Structure st : childs()) {
            toDelete.add(st);
        }
        int i = toDelete.size();
        while (i > 0) {
            i--;
            toDelete.get(0).forceDelete();
        }
        toDelete.clear();
        for (MeasurePos m : MeasurePos.getAll(this)) {
            m.relMeasurePoss().removeAll();
            toDelete.add(m);
        }
        i = toDelete.size();
        while (i > 0) {
            i--;
            FODebug.p("2.toDelete" + toDelete.size() + toDelete.get(0).getName() + " " + toDelete.get(0).getid());
            toDelete.get(0).forceDelete();
        }
    }

    /**
     * Copy this object.
     *
     *
     * @return Structure, a copy of this object. All properties are copied
     */
    public Structure copy(DBFactory targetFactory) throws Exception {

        // Copies by reflection every non-static field declared in Structure whose value is a
        // String, boxed number, Boolean, BigDecimal or byte[]. Primitive fields arrive boxed from
        // Field.get and are copied too, while null values and object references such as cached
        // lists, parent, pictures and grad tag are skipped. Inherited fields are left to
        // super.copy.
        Structure ret = new Structure(targetFactory);
        super.copy(ret, targetFactory);

        Field fields[] = Structure.class.getDeclaredFields();
        Object fieldValue = null;

        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                fieldValue = fields[i].get(this);
                if (fieldValue instanceof String
                        || fieldValue instanceof Integer
                        || fieldValue instanceof Long
                        || fieldValue instanceof Boolean
                        || fieldValue instanceof BigDecimal
                        || fieldValue instanceof Double
                        || fieldValue instanceof Float
                        || fieldValue instanceof byte[]) {
                    fields[i].set(ret, fieldValue);
                }
            }
        }
        // Marks the copy for insertion and as changed, so storing it creates a new row.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;

    }

    /**
     * Copy this object.
     *
     *
     * @return Structure, a copy of this object. All properties are copied
     */
    public Structure copy(Structure parent) throws Exception {

        // Starts the copy as a child of the given parent in that parent's factory, then copies the
        // fields the same way as copy(DBFactory).
        Structure ret = new Structure(parent);
        super.copy(ret, parent.getDBFactory());

        Field fields[] = Structure.class.getDeclaredFields();
        Object fieldValue = null;

        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                fieldValue = fields[i].get(this);
                if (fieldValue instanceof String
                        || fieldValue instanceof Integer
                        || fieldValue instanceof Long
                        || fieldValue instanceof Boolean
                        || fieldValue instanceof BigDecimal
                        || fieldValue instanceof Double
                        || fieldValue instanceof Float
                        || fieldValue instanceof byte[]) {
                    fields[i].set(ret, fieldValue);
                }
            }
        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;

    }

    public StructureDataSource getStructureDataSource(MeasureType measureType) throws Exception {

        StructureDataSource ret = null;

        // Prefers a source that has both a measure position and the measure type; only when none
        // exists does any source with that type count.
        for (StructureDataSource s : structureDataSources()) {
            if (s.getMeasurePos() != null && s.getMeasureType() != null && s.getMeasureType().equals(measureType)) {
                ret = s;
                break;
            }
        }
        if (ret == null) {

            for (StructureDataSource s : structureDataSources()) {
                if (s.getMeasureType() != null && s.getMeasureType().equals(measureType)) {
                    ret = s;
                    break;
                }
            }

        }

        return ret;

    }

    public StructureDataSource findStructureDataSource(Channel channel) throws Exception {

        StructureDataSource ret = null;

        // Returns the first source on this channel, or null.
        for (StructureDataSource s : structureDataSources()) {
            if (s.getChannel() != null && s.getChannel().equals(channel)) {
                ret = s;
                break;
            }
        }
        return ret;

    }

    public Structure findStructure(String name) throws Exception {

        Structure ret = null;

        // Exact, case-sensitive name match among the direct children; null when none matches.
        for (Structure s : childs()) {
            if (s.getName().equals(name)) {
                ret = s;
                break;
            }
        }
        return ret;

    }

    public StructureDataSource findStructureDataSource(String name) throws Exception {

        StructureDataSource ret = null;

        for (StructureDataSource s : structureDataSources()) {
            // Both names are trimmed and compared ignoring case, so " Heat " matches "heat".
            if (s.getName() != null && s.getName().trim().equalsIgnoreCase(name.trim())) {
                ret = s;
                break;
            }
        }
        return ret;

    }

    public ArrayList<StructureTempSource> structureTempSources() throws Exception {

        ArrayList<StructureTempSource> list = new ArrayList<StructureTempSource>();
        StructureTempSource s;
        StructureTempSource m;

        // The two temperature sources exist only when a grad tag is found, including one inherited
        // from a parent; both use a period of 2592000 seconds.
        if (getGradTag() != null) {
            // period of 30 days in seconds
            s = StructureTempSource.create(1, this, "GradTagZahl", 2592000);
            list.add(s);
            m = StructureTempSource.create(2, this, "GradTagAVG", 2592000);
            list.add(m);

        }

        return list;

    }

    public ArrayList<MeasureType> measureTypes() throws Exception {

        ArrayList<MeasureType> list = new ArrayList<MeasureType>();

        // Distinct measure types in source order.
        for (StructureDataSource c : structureDataSources()) {
            if (c.getMeasureType() != null && !list.contains(c.getMeasureType())) {

                list.add(c.getMeasureType());
            }

        }

        return list;

    }

    @Override
    public void init(JSONObject j) {

        // Reads the lowercase keys that getJSON writes. A failure is printed and stops the loop,
        // so fields after the failing key keep their previous values.
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();
            dbUserID = j.getLongNull("dbuserid");

            street = j.getStringNull("street");
            city = j.getStringNull("city");
            postalCode = j.getStringNull("postalcode");
            state = j.getStringNull("state");
            telephone = j.getStringNull("telephone");
            fax = j.getStringNull("fax");
            email = j.getStringNull("email");
            firstName = j.getStringNull("firstname");
            lastName = j.getStringNull("lastname");
            firma = j.getStringNull("firma");

            visualType = j.getIntNull("visualtype");
            visible = j.getBooleanNull("visible");

            parentID = j.getLongNull("parentid");
            pictureID = j.getLongNull("pictureid");
            subPictureID = j.getLongNull("subpictureid");
            importName = j.getStringNull("importname");
            type = j.getIntNull("type");
            gradTagID = j.getLongNull("gradtagid");
            period = j.getIntNull("period");

            posX = j.getIntNull("posx");
            posY = j.getIntNull("posy");

            reportHead = j.getStringNull("reporthead");
            reportFeed = j.getStringNull("reportfeed");
            webURL = j.getStringNull("weburl");
            showGradTag = j.getBoolean("showgradtag");
            objectNo = j.getStringNull("objectno");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public JSONObject getJSON() {

        // Writes the same keys init(JSONObject) reads, plus dbobjecttype. importname and weburl go
        // through their getters, so a blank import name is exported as the name and a blank URL as
        // an empty string.
        JSONObject j = new JSONObject();

        try {

            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id", getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            j.put("dbuserid", readID(owner, dbUserID));
            j.putNull("street", getStreet());
            j.putNull("city", getCity());
            j.putNull("postalcode", getPostalCode());
            j.putNull("state", state);
            j.putNull("telephone", getTelephone());
            j.putNull("fax", getFax());
            j.putNull("email", getEMail());
            j.putNull("firstname", getFirstName());
            j.putNull("lastname", getLastName());
            j.putNull("firma", getFirma());
            j.put("visualtype", getVisualType());
            j.put("visible", isVisible());
            j.put("parentid", readID(iParent, parentID));
            j.put("pictureid", readID(iPicture, pictureID));
            j.put("subpictureid", readID(iSubPicture, subPictureID));
            j.putNull("importname", getImportName());
            j.put("type", getType());
            j.put("gradtagid", readID(iGradTag, gradTagID));
            j.put("period", getPeriod());
            j.put("posx", getPosX());
            j.put("posy", getPosY());
            j.putNull("reporthead", getReportHead());
            j.putNull("reportfeed", getReportFeed());
            j.put("showgradtag", isShowGradTag());
            j.putNull("weburl", getWebURL());
            j.putNull("objectno", getObjectNo());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;

    }

    /**
     * Moves ownership of every structure from the old user to the new one in a single UPDATE and
     * returns what executeUpdate reports.
     */
    public static int replacUser(DBUser old, DBUser user) throws Exception {

        DBFactory factory = old.getDBFactory();
        String deleteStmnt = "UPDATE " + factory.getSchema() + "." + mainTable + " set dbuserid=? "
                + "WHERE "
                + " dbuserID=?";
        Object[] param = new Object[2];
        param[0] = user.getid();
        param[1] = old.getID();

        int ret = factory.executeUpdate(deleteStmnt, param);
        return ret;

    }

    /**
     * In-memory list filled by addTempSource; it is neither loaded from nor stored to the
     * database, and reload does not clear it.
     */
    DBObjectList<StructureDataSource> tempSourceList = null;

    public void clearTempSourceList() {
        tempSourceList = null;
    }

    public void addTempSource(StructureDataSource s) {

        if (tempSourceList == null) {
            tempSourceList = new DBObjectList<StructureDataSource>();
        }
        tempSourceList.add(s);
    }

    /**
     * Returns null until addTempSource has been called.
     */
    public DBObjectList<StructureDataSource> tempSouceList() {
        return tempSourceList;
    }

    public Structure createCopy(Structure parent) {

        // Copies this subtree below parent, or as a new root when parent is null: it picks a free
        // name, stores the copy, copies and stores each data source into it, then recurses into
        // each child with the copy as parent. Errors are printed, and null comes back if the
        // failure happens before the copy exists.
        Structure ret = null;
        try {
            boolean ok = true;
            String myName = name;
            int nr = 1;
            if (parent == null) {
                // Repeats full passes until one finds no clash, comparing names ignoring case.
                // Example: with "Plant" and "Plant_Kopie 1" present, the first pass turns "Plant"
                // into "Plant_Kopie 1" and, if that entry comes later in the list, into
                // "Plant_Kopie 2"; a further pass must then find no match.
                while (true) {

                    ok = true;

                    for (Structure c : getDBFactory().structures()) {
                        if (c.getName().equalsIgnoreCase(myName)) {
                            myName = name + "_Kopie " + nr;
                            nr++;
                            ok = false;

                        }
                    }
                    if (ok) {
                        ret = copy(getDBFactory());
                        break;
                    }
                }

            } else {
                while (true) {

                    ok = true;

                    // The same name search, limited to the parent's direct children.
                    for (Structure c : parent.childs()) {
                        if (c.getName().equalsIgnoreCase(myName)) {

                            myName = name + "_Kopie " + nr;
                            nr++;
                            ok = false;

                        }
                    }
                    if (ok) {
                        ret = copy(parent);
                        break;
                    }
                }

            }
            // The copy is stored before its data sources are copied, so the sources can link to
            // it.
            ret.setName(myName);
            ret.setStoreActionInsert();
            ret.store();

            StructureDataSource childSource = null;
            for (StructureDataSource source : structureDataSources()) {
                childSource = source.copy(ret);
                childSource.setStoreActionInsert();
                childSource.store();

            }
            Structure childStructure = null;
            for (Structure child : childs()) {
                // Each child is copied with this new copy as its parent, which repeats the naming,
                // storing and source copying one level down.
                childStructure = child.createCopy(ret);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

}
