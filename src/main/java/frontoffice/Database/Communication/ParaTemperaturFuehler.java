/*
 * Maps one row of the paratemperaturfuehler table onto a DBObject subclass with five text fields
 * and the double kabellaenge. It moves those values between a JDBC ResultSet, positional
 * INSERT/UPDATE parameter arrays and a JSONObject. Rows are loaded by init(ResultSet), usually via
 * the static get, and written by insert or update, whose arrays must follow the column order of
 * the matching statement string. copy duplicates the instance for another DBFactory by reflection
 * and marks the result for insertion.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Common.DBSelectData;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ParaTemperaturFuehler extends DBObject implements Serializable {

    static final long serialVersionUID = 8014238123802433112L;

    public static String mainTable = "paratemperaturfuehler";

    /**
     * One generator per class, shared by every instance and created on the first getKeyGenerator
     * call.
     */
    protected static DBKeyGenerator keyGenerator = null;

    String anschluss = null;
    String fuehlerdurchmesser = null;
    String fuehlereinbaulaenge = null;
    String tauchhuelsenlaenge = null;
    String einbau = null;
    double kabellaenge = 0.0d;


    public ParaTemperaturFuehler(DBFactory f) throws Exception {
        super(f);
    }

    @Override
    public DBKeyGenerator getKeyGenerator() {
        // Uses the factory of whichever instance calls first; later calls from any instance reuse
        // the same generator.
        if (keyGenerator == null) keyGenerator = new DBKeyGenerator(this
                .getDBFactory(), this.getMainTable());
        return keyGenerator;
    }

    @Override
    public int getObjectType() {
        return PARATEMPERATURFUEHLER;
    }

    @Override
    public String getMainTable() {
        return mainTable;
    }

    @Override
    public DBObject getNew() throws Exception {
        ParaTemperaturFuehler para = null;

        try {
            // SQLException and DBException from the constructor are printed and produce a null
            // result; other exceptions propagate.
            para = new ParaTemperaturFuehler(this.getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }

        return para;
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        // The base class reads its own columns before this class's columns are read.
        super.init(rs);

        anschluss = rs.getString("anschluss");
        fuehlerdurchmesser = rs.getString("fuehlerdurchmesser");
        fuehlereinbaulaenge = rs.getString("fuehlereinbaulaenge");
        tauchhuelsenlaenge = rs.getString("tauchhuelsenlaenge");
        einbau = rs.getString("einbau");
        // getDouble returns 0.0 for an SQL NULL, so an unset cable length reads as 0.0.
        kabellaenge = rs.getDouble("kabellaenge");
    }

    /**
     * Ten placeholders are filled by position in insert, and the ID column name is built from
     * mainTable, giving paratemperaturfuehlerID.
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
            + "ID,Name,Description,TimeStamp,anschluss,fuehlerdurchmesser,fuehlereinbaulaenge,tauchhuelsenlaenge,einbau,kabellaenge)" +
            " VALUES (?,?,?,?,?,?,?,?,?,?)";

    @Override
    public long insert() throws Exception {
        String stmnt = insertStmnt;
        Object[] param = new Object[10];

        param[0] = id;
        param[1] = name;
        param[2] = description;
        // The stored time comes from getCurrentDate at write time, not from the timeStamp field.
        param[3] = getCurrentDate();
        param[4] = anschluss;
        param[5] = fuehlerdurchmesser;
        param[6] = fuehlereinbaulaenge;
        param[7] = tauchhuelsenlaenge;
        param[8] = einbau;
        // The double is autoboxed to Double.
        param[9] = kabellaenge;

        return executeInsert(stmnt, param);
    }

    static String updateStmnt = "UPDATE "
            + mainTable
            + " SET Name=?,Description=?,TimeStamp=?,anschluss=?,fuehlerdurchmesser=?,fuehlereinbaulaenge=?,tauchhuelsenlaenge=?,einbau=?,kabellaenge=? where "
            + mainTable + "ID=?";

    @Override
    public int update() throws Exception {
        String stmnt = updateStmnt;
        Object[] param = new Object[10];

        param[0] = name;
        param[1] = description;
        param[2] = getCurrentDate();
        param[3] = anschluss;
        param[4] = fuehlerdurchmesser;
        param[5] = fuehlereinbaulaenge;
        param[6] = tauchhuelsenlaenge;
        param[7] = einbau;
        param[8] = kabellaenge;
        // The key is the tenth parameter, matching the WHERE placeholder that follows the nine SET
        // columns.
        param[9] = new Long(id);

        return executeUpdate(stmnt, param);
    }

    @Override
    public DBObjectList<DBObject> subList() {
        // Lazily created as an empty list; this class never adds entries to it.
        if (subList == null) subList = new DBObjectList<DBObject>();
        return subList;
    }

    @Override
    public void init(JSONObject j) {
        // One try block covers every read. A failing getter stops the remaining assignments,
        // earlier ones stay in place, and the exception is only printed.
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();

            anschluss = j.getStringNull("anschluss");
            fuehlerdurchmesser = j.getStringNull("fuehlerdurchmesser");
            fuehlereinbaulaenge = j.getStringNull("fuehlereinbaulaenge");
            tauchhuelsenlaenge = j.getStringNull("tauchhuelsenlaenge");
            einbau = j.getStringNull("einbau");
            kabellaenge = j.getDoubleNull("kabellaenge");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();

        // The keys match those read by init(JSONObject), plus dbobjecttype, which that method does
        // not read.
        try {
            // der Obbjekt Typ Identifizierer
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());

            j.put("id", getID());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));

            j.putNull("anschluss", anschluss);
            j.putNull("fuehlerdurchmesser", fuehlerdurchmesser);
            j.putNull("fuehlereinbaulaenge", fuehlereinbaulaenge);
            j.putNull("tauchhuelsenlaenge", tauchhuelsenlaenge);
            j.putNull("einbau", einbau);
            // Plain put, since a primitive double cannot be null.
            j.put("kabellaenge", kabellaenge);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return j;
    }

    public static ParaTemperaturFuehler get(DBFactory factory, long pId) throws Exception {
        // The select qualifies the table with the factory schema, while insert and update use the
        // bare table name.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
                + mainTable + " WHERE ParaTemperaturFuehlerID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);

        return (ParaTemperaturFuehler) factory.getSelectObject(new ParaTemperaturFuehler(
                factory), stmntGet, param);
    }

    public String getAnschluss() {
        return anschluss;
    }
    public void setAnschluss(String anschluss) {
        // Each setter stores whatever the inherited set helper returns for the old and new value.
        this.anschluss = this.set(this.anschluss, anschluss);
    }

    public String getFuehlerdurchmesser() {
        return fuehlerdurchmesser;
    }
    public void setFuehlerdurchmesser(String fuehlerdurchmesser) {
        this.fuehlerdurchmesser = this.set(this.fuehlerdurchmesser, fuehlerdurchmesser);
    }

    public String getFuehlereinbaulaenge() {
        return fuehlereinbaulaenge;
    }
    public void setFuehlereinbaulaenge(String fuehlereinbaulaenge) {
        this.fuehlereinbaulaenge = this.set(this.fuehlereinbaulaenge, fuehlereinbaulaenge);
    }

    public String getTauchhuelsenlaenge() {
        return tauchhuelsenlaenge;
    }
    public void setTauchhuelsenlaenge(String tauchhuelsenlaenge) {
        this.tauchhuelsenlaenge = this.set(this.tauchhuelsenlaenge, tauchhuelsenlaenge);
    }

    public String getEinbau() {
        return einbau;
    }
    public void setEinbau(String einbau) {
        this.einbau = this.set(this.einbau, einbau);
    }

    public double getKabellaenge() {
        return kabellaenge;
    }
    public void setKabellaenge(double kabellaenge) {
        this.kabellaenge = this.set(this.kabellaenge, kabellaenge);
    }



    /**
     * Builds a ParaTemperaturFuehler for targetFactory. Base fields come from super.copy, further values
     * are copied by reflection, and the copy is then flagged for insertion.
     */
    public ParaTemperaturFuehler copy(DBFactory targetFactory) throws Exception {
        ParaTemperaturFuehler ret = new ParaTemperaturFuehler(targetFactory);
        super.copy(ret, targetFactory);

        // Only fields declared in ParaTemperaturFuehler are listed; inherited ones are handled by
        // super.copy.
        Field[] f = ParaTemperaturFuehler.class.getDeclaredFields();

        Object object = null;
        for (int i = 0; i < f.length; i++) {
            // Static members such as the statement strings and the key generator are skipped.
            if (Modifier.isStatic(f[i].getModifiers())) continue;

            // Field.get boxes kabellaenge to Double, so it passes the type test and is copied
            // along with the strings.
            object = f[i].get(this);

            // Null text fields match no type and are skipped, leaving the copy's own null.
            if (object instanceof java.lang.String || object instanceof Integer
                    || object instanceof java.lang.Long
                    || object instanceof java.lang.Boolean
                    || object instanceof BigDecimal
                    || object instanceof java.lang.Double
                    || object instanceof java.lang.Float
                    || object instanceof byte[])
                f[i].set(ret, object);

        }

        // The flags are set only after every field has been copied.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

}
