/*
 * Maps one row of the pararechenwerk table onto a DBObject subclass with eight device fields. It
 * moves those values between a JDBC ResultSet, positional INSERT/UPDATE parameter arrays, a
 * JSONObject and a list of editable ParaObject entries. Rows are read by init(ResultSet), usually
 * through the static get, and written by insert or update, whose arrays must follow the column
 * order of the matching static statement string. Setters route each value through the inherited
 * set helper, and copy duplicates the instance for another DBFactory by reflection.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Common.DBSelectData;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Gui.Common.ParaTable.ParaObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class ParaRechenwerk extends DBObject implements Serializable {

    static final long serialVersionUID = 8014238123802433112L;

    public static String mainTable = "pararechenwerk";

    /**
     * Static, so one generator is shared by every ParaRechenwerk instance; it stays null until
     * getKeyGenerator first runs.
     */
    protected static DBKeyGenerator keyGenerator = null;

    String hersteller = null;
    String splittgeraet = null;
    String impuls = null;
    String fuehlertyp = null;
    String funkadresse = null;
    int vorkommastellen = 0;
    String einheit = null;
    String gateway = null;


    public ParaRechenwerk(DBFactory f) throws Exception {
        super(f);
    }

    @Override
    public DBKeyGenerator getKeyGenerator() {
        // Built on the first call from the factory and table of the instance making that call;
        // every later call, from any instance, returns that same object.
        if (keyGenerator == null) keyGenerator = new DBKeyGenerator(this
                .getDBFactory(), this.getMainTable());
        return keyGenerator;
    }

    @Override
    public int getObjectType() {
        return PARARECHENWERK;
    }

    @Override
    public String getMainTable() {
        return mainTable;
    }

    @Override
    public DBObject getNew() throws Exception {
        ParaRechenwerk para = null;

        // Only SQLException and DBException are caught here; they are printed and the method
        // returns null. Any other exception from the constructor propagates to the caller.
        try {
            para = new ParaRechenwerk(this.getDBFactory());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }

        return para;
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        // The base class reads its own columns first; the lines below only add this table's
        // columns.
        super.init(rs);

        hersteller = rs.getString("hersteller");
        splittgeraet = rs.getString("splittgeraet");
        impuls = rs.getString("impuls");
        fuehlertyp = rs.getString("fuehlertyp");
        funkadresse = rs.getString("funkadresse");
        // ResultSet.getInt yields 0 for an SQL NULL, so a missing value and an explicit zero look
        // the same afterwards.
        vorkommastellen = rs.getInt("vorkommastellen");
        einheit = rs.getString("einheit");
        gateway = rs.getString("gateway");
    }

    /**
     * The column list is built from mainTable, which gives an ID column named pararechenwerkID.
     * The twelve placeholders are filled by position in insert, so a column added here needs a
     * matching array slot there.
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
            + "ID,Name,Description,TimeStamp,hersteller,splittgeraet,impuls,fuehlertyp,funkadresse,vorkommastellen,einheit,gateway)" +
            " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";

    @Override
    public long insert() throws Exception {
        String stmnt = insertStmnt;
        Object[] param = new Object[12];

        param[0] = id;
        param[1] = name;
        param[2] = description;
        // TimeStamp is written from getCurrentDate, not from the timeStamp field, so the stored
        // value reflects the time of this write.
        param[3] = getCurrentDate();
        param[4] = hersteller;
        param[5] = splittgeraet;
        param[6] = impuls;
        param[7] = fuehlertyp;
        param[8] = funkadresse;
        // The int is autoboxed to Integer for the parameter array.
        param[9] = vorkommastellen;
        param[10] = einheit;
        param[11] = gateway;

        return executeInsert(stmnt, param);
    }

    /**
     * Unlike in the insert statement, the key is the last placeholder because it sits in the WHERE
     * clause.
     */
    static String updateStmnt = "UPDATE "
            + mainTable
            + " SET Name=?,Description=?,TimeStamp=?,hersteller=?,splittgeraet=?,impuls=?,fuehlertyp=?,funkadresse=?,vorkommastellen=?,einheit=?,gateway=? where "
            + mainTable + "ID=?";

    @Override
    public int update() throws Exception {
        String stmnt = updateStmnt;
        Object[] param = new Object[12];

        param[0] = name;
        param[1] = description;
        param[2] = getCurrentDate();
        param[3] = hersteller;
        param[4] = splittgeraet;
        param[5] = impuls;
        param[6] = fuehlertyp;
        param[7] = funkadresse;
        param[8] = vorkommastellen;
        param[9] = einheit;
        param[10] = gateway;
        // The key goes last to match the single placeholder after WHERE; the first eleven slots
        // follow the SET order.
        param[11] = new Long(id);

        return executeUpdate(stmnt, param);
    }

    @Override
    public DBObjectList<DBObject> subList() {
        // Lazily created as an empty list; nothing in this class adds children to it.
        if (subList == null) subList = new DBObjectList<DBObject>();
        return subList;
    }

    @Override
    public void init(JSONObject j) {
        // All reads share one try block. If any getter throws, fields assigned before it keep
        // their new values and the rest keep their old ones, and the exception is only printed.
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();

            hersteller = j.getStringNull("hersteller");
            splittgeraet = j.getStringNull("splittgeraet");
            impuls = j.getStringNull("impuls");
            fuehlertyp = j.getStringNull("fuehlertyp");
            funkadresse = j.getStringNull("funkadresse");
            vorkommastellen = j.getIntNull("vorkommastellen");
            einheit = j.getStringNull("einheit");
            gateway = j.getStringNull("gateway");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        // These keys mirror those read by init(JSONObject); dbobjecttype is written here but not
        // read back there.
        JSONObject j = new JSONObject();

        try {
            // der Obbjekt Typ Identifizierer
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());

            j.put("id", getID());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            // The timestamp is written as a Date built from the stored millisecond value, and
            // init(JSONObject) converts it back with getTime.
            j.put("timestamp", new Date(getTimeStamp()));

            j.putNull("hersteller", hersteller);
            j.putNull("splittgeraet", splittgeraet);
            j.putNull("impuls", impuls);
            j.putNull("fuehlertyp", fuehlertyp);
            j.putNull("funkadresse", funkadresse);
            // This uses put rather than putNull because the primitive int can never be null.
            j.put("vorkommastellen", vorkommastellen);
            j.putNull("einheit", einheit);
            j.putNull("gateway", gateway);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return j;
    }

    public static ParaRechenwerk get(DBFactory factory, long pId) throws Exception {
        // Unlike the insert and update statements, this query qualifies the table with the
        // factory's schema.
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "."
                + mainTable + " WHERE ParaRechenwerkID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);

        return (ParaRechenwerk) factory.getSelectObject(new ParaRechenwerk(
                factory), stmntGet, param);
    }


    public String getHersteller() {
        return hersteller;
    }
    public void setHersteller(String hersteller) {
        // The old and new value both go to the inherited set helper, whose result becomes the
        // field value; every setter below follows the same pattern.
        this.hersteller = this.set(this.hersteller, hersteller);
    }

    public String getSplittgeraet() {
        return splittgeraet;
    }
    public void setSplittgeraet(String splittgeraet) {
        this.splittgeraet = this.set(this.splittgeraet, splittgeraet);
    }

    public String getImpuls() {
        return impuls;
    }
    public void setImpuls(String impuls) {
        this.impuls = this.set(this.impuls, impuls);
    }

    public String getFuehlertyp() {
        return fuehlertyp;
    }
    public void setFuehlertyp(String fuehlertyp) {
        this.fuehlertyp = this.set(this.fuehlertyp, fuehlertyp);
    }

    public String getFunkadresse() {
        return funkadresse;
    }
    public void setFunkadresse(String funkadresse) {
        this.funkadresse = this.set(this.funkadresse, funkadresse);
    }

    public int getVorkommastellen() {
        return vorkommastellen;
    }
    public void setVorkommastellen(int vorkommastellen) {
        this.vorkommastellen = this.set(this.vorkommastellen, vorkommastellen);
    }

    public String getEinheit() {
        return einheit;
    }
    public void setEinheit(String einheit) {
        this.einheit = this.set(this.einheit, einheit);
    }

    public String getGateway() {
        return gateway;
    }
    public void setGateway(String gateway) {
        this.gateway = this.set(this.gateway, gateway);
    }


    /**
     * Returns a new list of eight editable entries in fixed display order. Each entry is an
     * anonymous ParaObject whose getValue and setValue reach this record's fields through
     * getParaRechenwerk(). The second and third constructor arguments are a label and an input
     * hint.
     */
    public ArrayList<ParaObject> paraObjects() {
        ArrayList<ParaObject> list = new ArrayList<ParaObject>();
        ParaObject p = null;



        p = new ParaObject(this, "Hersteller", "z.B. Engelmann") {
            public String getValue() {
                return getParaRechenwerk().getHersteller();
            }

            public void setValue(Object ort) {
                // setValue casts to String, so a value of any other type throws
                // ClassCastException.
                getParaRechenwerk().setHersteller((String) ort);
            }

            @Override
            public int getType() {
                // Type codes are fixed per entry: 20 to 23 for the first four entries and 24 for
                // Einheit, 0 for Funkadresse, Vorkommastellen and Gateway.
                return 20;

            }
        };
        list.add(p);

        p = new ParaObject(this, "Splittgerät", "Ja/Nein") {
            public String getValue() {
                return getParaRechenwerk().getSplittgeraet();
            }

            public void setValue(Object splittgeraet) {
                getParaRechenwerk().setSplittgeraet((String) splittgeraet);
            }

            @Override
            public int getType() {
                return 21;

            }
        };
        list.add(p);

        p = new ParaObject(this, "Impuls [Liter/Impuls]", "Liter/Impuls, z.B. 1, 10,100") {
            public String getValue() {
                return getParaRechenwerk().getImpuls();
            }

            public void setValue(Object impuls) {
                getParaRechenwerk().setImpuls((String) impuls);
            }

            @Override
            public int getType() {
                return 22;

            }
        };
        list.add(p);

        p = new ParaObject(this, "Fühlertyp", "100 Pt; 500 Pt; 1.000 Pt") {
            public String getValue() {
                return getParaRechenwerk().getFuehlertyp();
            }

            public void setValue(Object fuehlertyp) {
                getParaRechenwerk().setFuehlertyp((String) fuehlertyp);
            }

            @Override
            public int getType() {
                return 23;

            }
        };
        list.add(p);

        p = new ParaObject(this, "Funkadresse", "") {
            public String getValue() {
                return getParaRechenwerk().getFunkadresse();
            }

            public void setValue(Object funkadresse) {
                getParaRechenwerk().setFunkadresse((String) funkadresse);
            }

            @Override
            public int getType() {
                return 0;

            }
        };
        list.add(p);

        p = new ParaObject(this, "Anzeige Vorkommastellen bei Zähler", "z.B. 4") {
            // The only entry whose getValue returns Integer, boxing the int field.
            public Integer getValue() {
                return getParaRechenwerk().getVorkommastellen();
            }

            public void setValue(Object vorkommastellen) {
                // The cast and unboxing require a non-null Integer: null throws
                // NullPointerException, and any other type throws ClassCastException.
                getParaRechenwerk().setVorkommastellen((Integer) vorkommastellen);
            }

            @Override
            public int getType() {
                return 0;

            }
        };
        list.add(p);


        p = new ParaObject(this, "Einheit", "MWh, kWh") {
            public String getValue() {
                return getParaRechenwerk().getEinheit();
            }

            public void setValue(Object einheit) {
                getParaRechenwerk().setEinheit((String) einheit);
            }

            @Override
            public int getType() {
                return 24;

            }
        };
        list.add(p);


        p = new ParaObject(this, "Gateway", "Gerätenummer zuständiges Gateway") {
            public String getValue() {
                return getParaRechenwerk().getGateway();
            }

            public void setValue(Object gateway) {
                getParaRechenwerk().setGateway((String) gateway);
            }

            @Override
            public int getType() {
                return 0;

            }
        };
        list.add(p);


        return list;
    }

    /**
     * Builds a ParaRechenwerk for targetFactory. Base fields come from super.copy, further values
     * are copied by reflection, and the result is then flagged as a new record.
     */
    public ParaRechenwerk copy(DBFactory targetFactory) throws Exception {
        ParaRechenwerk ret = new ParaRechenwerk(targetFactory);
        super.copy(ret, targetFactory);

        // getDeclaredFields lists only fields declared in this class, so inherited fields are left
        // to super.copy.
        Field[] f = ParaRechenwerk.class.getDeclaredFields();

        Object object = null;
        for (int i = 0; i < f.length; i++) {
            // Skips the static members: the statement strings, table name, key generator and
            // serialVersionUID.
            if (Modifier.isStatic(f[i].getModifiers())) continue;

            // Field.get boxes primitives, so vorkommastellen arrives as Integer and passes the
            // type test below. These package-private fields are readable without setAccessible
            // because the access happens inside the declaring class.
            object = f[i].get(this);

            // A null field fails every instanceof test and is not copied, which leaves ret at its
            // own initial null.
            if (object instanceof java.lang.String || object instanceof Integer
                    || object instanceof java.lang.Long
                    || object instanceof java.lang.Boolean
                    || object instanceof BigDecimal
                    || object instanceof java.lang.Double
                    || object instanceof java.lang.Float
                    || object instanceof byte[])
                f[i].set(ret, object);

        }

        // Called after the field loop, so the flags apply to the fully populated copy.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

}
