/*
 * Models one value source of a measure position, stored in table mpdatasource, where a type code
 * selects where its series comes from: a channel, another measure position, a fixed value, a
 * meter, or a formula over other sources. The series and statistics methods dispatch on type and
 * load the linked channel, position or meter lazily from stored IDs. Fixed values are laid on
 * period boundaries computed by initStartTime. For formulas, formulaValues aligns each MPFormula
 * entry's series onto this period's rounded timestamps, and one of two JEP evaluators computes a
 * value per slot. peakValues and monthPeakValues derive day and month statistics from the same
 * series, and the remaining methods persist the object through SQL, JSON and reflective copies.
 */
package frontoffice.Database.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Formula.Bat;
import frontoffice.Database.Measure.Formula.FormulaObject;
import frontoffice.Database.Measure.Formula.IsBitSet;
import frontoffice.Database.Measure.Formula.IsEqual;
import frontoffice.Database.Measure.Formula.IsGreaterThan;
import frontoffice.Database.Measure.Formula.IsLessThan;
import frontoffice.Database.Measure.Formula.Pve;
import frontoffice.Database.Measure.Formula.TankDehoust;
import frontoffice.Database.Measure.Formula.TankNau;
import frontoffice.Database.Measure.Formula.TankTen;
import frontoffice.Database.Measure.Formula.TankTenRichter;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.nfunk.jep.JEP;

public  class MPDataSource extends DBObject implements TimeValueInterface {
    static final long serialVersionUID = 1877967969854712090L;

    /**
     * Type codes stored in type. Every dispatch method compares against these, so a type of 0 (the
     * default) or any other value matches none of them: timeValues then returns null, getSum
     * returns 0 and getPeriod returns 0.
     */
    public final static int CHANNEL = 1;
    public final static int MEASUREPOS = 2;
    public final static int FIX = 3;
    public final static int METER = 4;
    public final static int FORMULA = 5;
    /**
     * Child lists filled on first access by mpSourceDatas() and mpFormulas(). They stay null until
     * then, and subList() sees them in that state.
     */
    private  DBObjectList<MPSourceData> mpSourceDataList = null;
    private  DBObjectList<MPFormula> mpFormulaList = null;
    /**
     * Shared by all instances. It is created on the first getKeyGenerator() call with that
     * instance's factory and table, then reused.
     */
    protected static DBKeyGenerator keyGenerator = null;

    /**
     * Each link is kept twice: an ID read from the row and a cached instance loaded lazily by the
     * getter. insert, update and getJSON pass both to readID.
     */
    protected long measurePosID = 0;
    protected MeasurePos iMeasurePos = null;
    protected long sourceMeasurePosID = 0;
    protected MeasurePos iSourceMeasurePos = null;
    protected long channelID = 0;
    protected Channel iChannel = null;
    protected long meterID = 0;
    protected Meter iMeter = null;
    protected boolean isIn = false;
    protected int type = 0;
    /**
     * Validity window in milliseconds as checked by isValidForTime; insert and update write it as
     * dates.
     */
    protected long validFrom = 0;
    protected long validTill = 0;
    protected double fixValue;
    protected String formula = null;
    /**
     * Filled by initFormulas from a ';'-separated formula; index i of limesValues pairs with index
     * i of formulas.
     */
    protected String[] formulas = null;
    protected double[] limesValues = null;

    public static String mainTable = "mpdatasource";
    /**
     * Overwritten by every getUnit or getPowerUnit call, so it holds whichever of the two was
     * computed last.
     */
    protected String unit = null;

    public MPDataSource(DBFactory factory) throws Exception {
        super(factory);
    }

    /**
     * Binds the new object to its owning measure position and takes that position's ID, so getNew
     * and getAll(MeasurePos) produce objects that are already linked.
     */
    public MPDataSource(MeasurePos measurePos) throws Exception {
        super(measurePos.getDBFactory());
        this.iMeasurePos = measurePos;
        this.measurePosID = readID(iMeasurePos);
    }

    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator == null) {
            keyGenerator = new DBKeyGenerator(this.getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }

    public int getObjectType() {
        return MPDATASOURCE;
    }

    /**
     * Loads the position on the first call. If loading throws, the trace is printed, null is
     * returned and the next call tries again; the source position, channel and meter getters
     * follow the same pattern.
     */
    public MeasurePos getMeasurePos() {
        if (iMeasurePos == null) {
            try {
                iMeasurePos = MeasurePos.get(getDBFactory(), measurePosID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iMeasurePos;
    }

    public MeasurePos getSourceMeasurePos() {
        if (iSourceMeasurePos == null) {
            try {
                iSourceMeasurePos = MeasurePos.get(getDBFactory(), sourceMeasurePosID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iSourceMeasurePos;
    }

    /**
     * Switches type to MEASUREPOS before storing the link. setChannel and setMeter likewise switch
     * to CHANNEL and METER, so the last setter called decides the type.
     */
    public void setSourceMeasurePos(MeasurePos measurePos) {
        setType(MEASUREPOS);
        iSourceMeasurePos = (MeasurePos)set(iMeasurePos, measurePos);
        this.sourceMeasurePosID = readID(iSourceMeasurePos);
    }

    public Channel getChannel() {
        if (iChannel == null) {
            try {
                iChannel = Channel.get(getDBFactory(), channelID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iChannel;
    }

    public void setChannel(Channel channel) {
        setType(CHANNEL);
        iChannel = (Channel)set(iChannel, channel);
        this.channelID = readID(iChannel);
    }

    public Meter getMeter() {
        if (iMeter == null) {
            try {
                iMeter = Meter.get(getDBFactory(), meterID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iMeter;
    }

    public void setMeter(Meter meter) {
        setType(METER);
        iMeter = (Meter)set(iMeter, meter);
        this.meterID = readID(iMeter);
    }


    public boolean isIn() {
        return isIn;
    }

    public void setIsIn(boolean isIn) {
        this.isIn = set(this.isIn, isIn);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = set(this.type, type);
    }

    public double getFixValue() {
        return fixValue;
    }

    /**
     * Storing a fixed value also switches type to FIX.
     */
    public void setFixValue(double fixValue) {
        this.fixValue = set(this.fixValue, fixValue);
        setType(FIX);
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = set(this.validFrom, validFrom);
    }

    public long getValidTill() {
        return validTill;
    }

    public void setValidTill(long validTill) {
        this.validTill = set(this.validTill, validTill);
    }

    public String getFormula() {
        return formula;
    }

    /**
     * Turns a display name into a formula token by replacing spaces, '&' and '/' with '_': "Hall
     * 1/A" becomes "Hall_1_A". checkMPFormula uses it both to look up a position and to name the
     * MPFormula it creates.
     */
    public static synchronized String getNameForFormula(String org) {
        String ret = org;
        ret = Toolbox.replace(ret, " ", "_");
        ret = Toolbox.replace(ret, "&", "_");
        ret = Toolbox.replace(ret, "/", "_");
        return ret;
    }

    /**
     * Rewrites the lower-case and camel-case spellings of IsBitSet, IsGreaterThan and IsLessThan
     * to the names registered in createOneFormulaValues. The rewrite sits inside the loop over
     * mpFormulas(), so it runs only when at least one formula entry exists; repeated passes change
     * nothing more. Exceptions from loading the list are printed and swallowed.
     */
    public void checkFormula() {
        if (formula != null) {
            try {
                for (MPFormula mpFormula : mpFormulas()) {
                    formula = formula.replaceAll("isbitset", "IsBitSet").replaceAll("isBitSet", "IsBitSet");
                    formula = formula.replaceAll("isgreaterthan", "IsGreaterThan").replaceAll("isGreaterThan", "IsGreaterThan");
                    formula = formula.replaceAll("islessthan", "IsLessThan").replaceAll("isLessThan", "IsLessThan");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigns type directly rather than through set(), so only the formula change passes through
     * setNullOK.
     */
    public void setFormula(String formula) {
        this.formula = setNullOK(this.formula, formula);
        this.type = FORMULA;
    }

    /**
     * Splits a ';'-separated formula into limits followed by formulas, the first half being
     * limits: "0;10;a+b;a*2" gives limesValues [0, 10] and formulas ["a+b", "a*2"]. With an odd
     * token count the last token is ignored. With a single token the arrays keep their previous
     * values. A limit that is not a number throws NumberFormatException, and StringTokenizer skips
     * empty tokens.
     */
    public void initFormulas() {
        int index = formula.indexOf(";");
        if (index >= 0) {
            StringTokenizer s = new StringTokenizer(formula, ";");
            ArrayList<String> list = new ArrayList<String>();
            while (s.hasMoreTokens()) {
                list.add(s.nextToken());
            }
            if (list.size()>1) {
                int c = list.size() / 2;
                limesValues = new double[c];
                formulas = new String[c];
                for (int i = 0; i < c; i++) {
                    limesValues[i] = Double.parseDouble(list.get(i));
                    formulas[i] = list.get(i + c);
                }
            }
        }
    }


    /**
     * Walks from the last limit down to the first and overwrites f each time the value exceeds a
     * limit, so the lowest index whose limit lies below the value wins. With limits [0, 10], both
     * 15 and 5 yield formulas[0], while -1 exceeds none and yields null. Spaces are stripped from
     * the chosen formula, and initFormulas must have filled the arrays first.
     */
    public String getFormulaForValue(double value) {
        String f = null;
        for (int i = limesValues.length - 1; i >= 0; i--) {
            if (value > limesValues[i]) {
                f = Toolbox.removeChar(formulas[i], ' ');
            }
        }
        return f;
    }

    public String getMainTable() {
        return mainTable;
    }

    /**
     * Builds the blank instance that the factory fills once per row, bound to the same measure
     * position when one is cached. SQLException and DBException are printed and null is returned.
     */
    public DBObject getNew() throws Exception {
        MPDataSource mpDataSource = null;
        try {
            if (iMeasurePos != null) {
                mpDataSource = new MPDataSource(iMeasurePos);
            } else {
                mpDataSource = new MPDataSource(getDBFactory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return mpDataSource;
    }

    /**
     * Column values are copied as read. Cached linked instances are left untouched, and the
     * getters load them from these IDs later.
     */
    public void init(ResultSet rs) throws Exception {
        super.init(rs);
        this.measurePosID = rs.getLong("MeasurePosID");
        this.sourceMeasurePosID = rs.getLong("SourceMeasurePosID");
        this.channelID = rs.getLong("ChannelID");
        this.meterID = rs.getLong("MeterID");
        this.isIn = rs.getBoolean("IsIn");
        this.type = rs.getInt("Type");
        this.validFrom = getDBTool().getDATE(rs, "ValidFrom");
        this.validTill = getDBTool().getDATE(rs, "ValidTill");
        this.fixValue = rs.getDouble("FixValue");
        this.formula = rs.getString("formula");
    }

    /**
     * The column order here fixes the param indexes in insert(): the row ID comes first, MeterID
     * last, with 14 placeholders in all.
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable +
            "ID,Name,Description,TimeStamp,MeasurePosID,SourceMeasurePosID,ChannelID,IsIn,Type,ValidFrom,ValidTill,FixValue,Formula,MeterID)"+
            " VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";

    /**
     * checkName runs first, TimeStamp is set to the current date, and each link goes through
     * readID with both the cached object and the stored ID.
     */
    public long insert() throws Exception {
        checkName();
        String stmnt = insertStmnt;
        Object[] param = new Object[14];
        param[0] = id;
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();
        param[4] = readID(iMeasurePos, measurePosID);
        param[5] = readID(iSourceMeasurePos, sourceMeasurePosID);
        param[6] = readID(iChannel, channelID);
        param[7] = new Boolean(isIn);
        param[8] = new Integer(type);
        param[9] = new Date(validFrom);
        param[10] = new Date(validTill);
        param[11] = new Double(fixValue);
        param[12] = formula;
        param[13] = readID(iMeter, meterID);

        return executeInsert(stmnt, param);
    }

    /**
     * Unlike insert, the row ID is the last parameter because it feeds the WHERE clause, and the
     * stored timeStamp is written instead of the current date.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ," +
            "MeasurePosID=?,SourceMeasurePosID=?,ChannelID=?, IsIn=?,Type=?,ValidFrom=?,ValidTill=?,FixValue=?,Formula=?,MeterID=?" +
            " WHERE " + mainTable + "ID=?";

    public int update() throws Exception {
        checkName();

        String stmnt = updateStmnt;
        Object[] param = new Object[14];
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);
        param[3] = readID(iMeasurePos, measurePosID);
        param[4] = readID(iSourceMeasurePos, sourceMeasurePosID);
        param[5] = readID(iChannel, channelID);
        param[6] = new Boolean(isIn);
        param[7] = new Integer(type);
        param[8] = new Date(validFrom);
        param[9] = new Date(validTill);
        param[10] = new Double(fixValue);
        param[11] = formula;
        param[12] = readID(iMeter, meterID);
        param[13] = id;
        return executeUpdate(stmnt, param);
    }

    /**
     * Returns every source in the schema sorted by name; the template instance has no measure
     * position.
     */
    public static DBObjectList<MPDataSource> getAll(DBFactory factory) throws Exception {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + "  order by name";
        Object[] param = new Object[0];
        return factory.getSelect(MPDataSource.class, new MPDataSource(factory), stmnt, param);
    }

    /**
     * Filters by the owning position's ID. The template is bound to that position, so the returned
     * objects share it.
     */
    public static DBObjectList<MPDataSource> getAll(MeasurePos measurePos) throws Exception {
        DBFactory factory = measurePos.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where MeasurePosID=? order by name";
        Object[] param = new Object[1];
        param[0] = measurePos.getid();
        return factory.getSelect(MPDataSource.class, new MPDataSource(measurePos), stmnt, param);
    }

    /**
     * Looks up one row by MPDataSourceID using a blank template instance.
     */
    public static MPDataSource get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE MPDataSourceID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        MPDataSource mpDataSource = (MPDataSource)factory.getSelectObject(new MPDataSource(factory), stmntGet, param);
        return mpDataSource;
    }

    /**
     * The new child is added to the lazily loaded list, so an existing child list is read from the
     * database first.
     */
    public MPSourceData createMPSourceData() throws Exception {
        MPSourceData mpSourceData = new MPSourceData(this);
        mpSourceDatas().add(mpSourceData);
        return mpSourceData;
    }

    public DBObjectList<MPSourceData> mpSourceDatas() throws Exception {
        if (mpSourceDataList == null) {
            mpSourceDataList = MPSourceData.getAll(this);
        }
        return mpSourceDataList;
    }

    public MPFormula createMPFormula() throws Exception {
        MPFormula mpFormula = new MPFormula(this);
        mpFormulas().add(mpFormula);
        return mpFormula;
    }

    /**
     * Loads the list from the database once per instance. The pruning below runs on every call, so
     * the list follows later edits of the formula.
     */
    public DBObjectList<MPFormula> mpFormulas() throws Exception {
        if (mpFormulaList == null) {
            mpFormulaList = MPFormula.getAll(this);
        }

        // drop formula objects whose name no longer occurs in the formula
        DBObjectList<MPFormula> toDelete = new DBObjectList();
        for (MPFormula m: mpFormulaList) {
            // An entry is kept if either its raw name or its mask() form occurs in the formula,
            // ignoring case. For formula "MP_AaB*2", the entry "MP_A-B" is kept through its masked
            // form "MP_AaB", while "MP_C" is dropped. A null formula keeps every entry.
            if ((formula != null) &&(formula.toLowerCase().indexOf(mask( m.getName()).toLowerCase())<0)&& (formula.toLowerCase().indexOf(m.getName().toLowerCase())<0)) {
                toDelete.add(m);
            }
        }
        if (toDelete.size()>0) {
            mpFormulaList.removeAll(toDelete);
            toDelete.removeAll();
        }
        return mpFormulaList;
    }

    /**
     * Rebuilds subList on each call from the two child lists; each of them is null until its
     * accessor has been called.
     */
    public DBObjectList<DBObject> subList() {
        subList = new DBObjectList<DBObject>();
        subList.addSub(mpSourceDataList);
        subList.addSub(mpFormulaList);
        return subList;
    }

    /**
     * Validates FORMULA sources before the base store. A null formula throws. A formula containing
     * "MP_" with no formula entries gets one chance through checkMPFormula and then throws. A
     * formula containing "CH_" must already have entries. Other types, and formulas with neither
     * prefix, are stored without these checks.
     */
    public void store() throws Exception {
        if (type == this.FORMULA) {
            if (formula == null) {
                throw new Exception("Formula null");
            } else if (formula.indexOf("MP_") >= 0) {
                if (mpFormulas().size() == 0) {
                    checkMPFormula(formula);
                    if (mpFormulas().size() == 0) {
                        throw new Exception("Formula Objects null");
                    }
                }
            } else if (formula.indexOf("CH_") >= 0) {
                if (mpFormulas().size() == 0) {
                    throw new Exception("Formula Objects null");
                }
            }
        }
        super.store();
    }

    /**
     * Takes the text between the first "MP_" and the first space in the whole string, so it works
     * only when that space follows the "MP_". "MP_Hall_1 * 2" yields "Hall_1", while "2 *
     * MP_Hall_1" yields nothing because its first space lies before the prefix. Names of two
     * characters or fewer are ignored, and only this first reference gets an MPFormula.
     */
    public void checkMPFormula(String formulaText) {
        int pos1 = formulaText.indexOf("MP_");
        if (pos1 >= 0) {
            int pos2 = 0;

            pos2 = formulaText.indexOf(" ");
            if (pos2>pos1) {
                String text = formulaText.substring(pos1+3, pos2).trim();
                if (text.length()>2) {
                    try {
                        FODebug.p("Text: "+text);
                        // Tries three lookups: the text as is, its getNameForFormula form, then
                        // the text with every '_' turned into a space ("Hall_1" becomes "Hall 1").
                        // The second replace call finds no '_' left.
                        MeasurePos m = MeasurePos.find(getDBFactory(), text);
                        if (m==null) {
                            m = MeasurePos.find(getDBFactory(), getNameForFormula(text));
                        }

                        if (m==null) {
                            m = MeasurePos.find(getDBFactory(), text.replace('_',' ').replace('_',' '));
                        }

                        if (m!=null) {
                            FODebug.p("MeasurePos: : "+m.getName());
                            // The new entry is named from the found position's actual name in
                            // getNameForFormula form. Exceptions are printed, which leaves the
                            // list empty, and store() then throws.
                            MPFormula mpFormula = createMPFormula();
                            mpFormula.setMeasurePos(m);
                            String n = "MP_"+getNameForFormula( m.getName());
                            mpFormula.setName(n);
                            mpFormula.store();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * These overloads ignore the period, start hour and medium arguments and delegate to
     * timeValues(from, till).
     */
    public ArrayList<TimeValue> timeValues(int period, long from, long till, int startHour) {
        return timeValues(from, till);
    }

    public ArrayList<TimeValue> timeValues(int period, long from, long till) {
        return timeValues(from, till);
    }

    public ArrayList<TimeValue> timeValues(Medium medium, long from, long till) {
        return timeValues(from, till);
    }

    /**
     * Dispatches on type. from > till yields an empty list and an unrecognized type yields null.
     * CHANNEL and METER are read on the owning position's period, while MEASUREPOS uses the source
     * position's own call. Channel and source position results are wrapped in a new list; the
     * meter's list is returned as given.
     */
    public ArrayList<TimeValue> timeValues(long from, long till) {
        ArrayList<TimeValue> list = null;
        if (from > till) {
            list = new ArrayList<TimeValue>();
        } else if (type == CHANNEL) {
            list = new ArrayList<TimeValue>(getChannel().timeValues(getMeasurePos().getPeriod(), from, till));
        } else if (type == MEASUREPOS){
            list = new ArrayList<TimeValue>(getSourceMeasurePos().timeValues(from, till));
        } else if (type == FIX) {
            list = createFixValues(from, till);
        } else if (type == FORMULA) {
            list = createFormulaValues(from, till);
        } else if  (type == METER){
            list = getMeter().timeValues(getMeasurePos().getPeriod(), from, till);
        }

        return list;
    }

    /**
     * For FIX and FORMULA the generated series is added up value by value; other types delegate to
     * their source. The result is 0 when from > till or the type is unknown.
     */
    public double getSum(long from, long till) throws Exception {
        double ret = 0;
        if (from > till) {
            ret = 0;
        } else if (type == CHANNEL) {
            ret = getChannel().getSum(from, till);
        } else if (type == MEASUREPOS){
            ret = getSourceMeasurePos().getSum(from, till);
        } else if (type == FIX) {
            for (TimeValue t: createFixValues(from, till)) {
                ret += t.getCorrectedValue();
            }
        } else if (type == FORMULA) {
            for (TimeValue t: createFormulaValues(from, till)) {
                ret += t.getCorrectedValue();
            }
        } else if  (type == METER){
            ret = getMeter().getSum(from, till);
        }

        return ret;
    }

    /**
     * For FIX and FORMULA only the first generated value is returned, not a mean over the series.
     * For FIX every value is fixValue, so this equals the fixed value. An empty series gives 0.
     */
    public double getAVG(long from, long till) throws Exception {
        double ret = 0;
        TimeValue t;
        if (from > till) {
            ret = 0;
        } else if (type == CHANNEL) {
            ret = getChannel().getAVG(from, till);
        } else if (type == MEASUREPOS){
            ret = getSourceMeasurePos().getAVG(from, till);
        } else if (type == FIX) {
            Iterator iterator = createFixValues(from, till).iterator();
            if (iterator.hasNext()) {
                t = (TimeValue) iterator.next();
                ret = t.getCorrectedValue();
            }
        } else if (type == FORMULA) {
            Iterator iterator = createFormulaValues(from, till).iterator();
            if (iterator.hasNext()) {
                t = (TimeValue) iterator.next();
                ret = t.getCorrectedValue();
            }
        } else if  (type == METER){
            ret = getMeter().getAVG(from, till);
        }

        return ret;
    }


    /**
     * Converts a per-period value to a per-hour value, with the period in seconds: 900 s gives
     * 3600/900 = 4, so 2.5 per interval becomes 10. A period of 0 gives a factor of 1.
     */
    public double  getPowerFactor() {
        double powerFactor = 1;
        if (getPeriod() > 0) {
            powerFactor = (3600.0 / (double) getPeriod());
        }
        return powerFactor;
    }


    /**
     * Scales both value and corrected value in place on the TimeValue objects returned by
     * timeValues. It needs a type that timeValues handles, because the loop dereferences the list.
     */
    public ArrayList<TimeValue> powerTimeValues(long from, long till) {
        ArrayList<TimeValue> list = timeValues(from, till);
        TimeValue t;
        double f = getPowerFactor();
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            t = (TimeValue) iterator.next();
            t.setCorrectedValue(t.getCorrectedValue()*f);
            t.setValue(t.getValue()*f);
        }
        return list;
    }


    /**
     * CHANNEL and MEASUREPOS take the linked source's period. FIX, FORMULA and METER take the
     * owning position's period, which is also the grid that formulaValues rounds onto. An unknown
     * type gives 0.
     */
    public int getPeriod() {
        int period = 0;
        if (type == CHANNEL) {
            period = getChannel().getPeriod();
        } else if (type == MEASUREPOS){
            period = getSourceMeasurePos().getPeriod();
        } else if (type == FIX) {
            period = getMeasurePos().getPeriod();
        } else if (type == FORMULA) {
            period = getMeasurePos().getPeriod();
        } else if  (type == METER){
            period = getMeasurePos().getPeriod();
        }
        return period;
    }


    /**
     * With a period, emits fixValue at each boundary, starting at the first one after from (from
     * initStartTime) and advancing with MeasurePos.stepTime until past till. The do-while emits at
     * least one value even when that first boundary already lies after till. Without a period, it
     * emits exactly two values, at from and at till.
     */
    protected ArrayList<TimeValue> createFixValues(long from, long till) {
        ArrayList<TimeValue> list = new  ArrayList<TimeValue>();
        int period = getMeasurePos().getPeriod();
        TimeValue v;

        if (period > 0) {
            Calendar c = initStartTime( period, from);
            do {
                v = new TimeValue(c.getTimeInMillis(), fixValue,  0, fixValue, 0);
                v.setCorrectedValue(fixValue);
                list.add(v);
                MeasurePos.stepTime(period, c);
            } while (c.getTimeInMillis() <= till);
        } else {
            v = new TimeValue(from, fixValue, 0, fixValue, 0);
            list.add(v);
            v = new TimeValue(till, fixValue,0, fixValue, 0);
            list.add(v);
        }
        return list;
    }

    /**
     * Moves time to the next boundary of the given period in seconds, never to time itself. For
     * 900 s, 10:37:12 is floored to 10:30:00 and advanced to 10:45:00; for 300 s, minute 37 floors
     * to 35 and advances to 10:40. Day-based periods first set FODate's day start hour. Periods
     * not listed return the calendar at time unchanged.
     */
    protected Calendar initStartTime(int period, long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // 2592000 s is 30 days, handled as one calendar month that keeps the day of month. 604800
        // s is 7 days, for which the day-of-week field is first set to 0. 172800 s is two days and
        // 86400 s is one day.
        if (period==2592000) {
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.MONTH, 1);
        } else if (period==604800) {
            c.set(Calendar.DAY_OF_WEEK, 0);
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.WEEK_OF_YEAR, 1);
        } else if (period==172800) {
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.DAY_OF_YEAR, 2);
        } else if (period==86400) {
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.DAY_OF_YEAR, 1);

        } else if(period==7200) {
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.HOUR_OF_DAY, 2);

        } else if(period==3600) {
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.HOUR_OF_DAY, 1);

        } else if(period==1800) {
            // Minutes below 30 floor to :00, otherwise to :30, then 30 minutes are added: 10:44
            // becomes 11:00.
            int s = c.get(Calendar.MINUTE);
            if (s<30) {
                c.set(Calendar.MINUTE, 0);
            } else {
                c.set(Calendar.MINUTE, 30);
                c.set(Calendar.SECOND, 0);
            }
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.SECOND, 30*60);
        } else if(period==900) {
            int s = c.get(Calendar.MINUTE);
            if (s<15) {
                c.set(Calendar.MINUTE, 0);
            } else if (s<30) {
                c.set(Calendar.MINUTE, 15);
            } else if (s<45) {
                c.set(Calendar.MINUTE, 30);
            } else  {
                c.set(Calendar.MINUTE, 45);
            }
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.SECOND, 15*60);
        } else if(period==300) {
            int s = c.get(Calendar.MINUTE);
            s = s-s%5;
            c.set(Calendar.MINUTE, s);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.MINUTE, 5);

        } else if(period==60) {
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.MINUTE, 1);
        }
        return c;
    }



    /**
     * CHANNEL and MEASUREPOS report the linked source's unit. Every other type, FIX and FORMULA
     * included, reports the owning position's unit. getPowerUnit and getMedium dispatch the same
     * way, and getColor relies on getMedium.
     */
    public String getUnit() {
        if (type == CHANNEL) {
            unit= getChannel().getUnit();
        } else if (type == MEASUREPOS){
            unit = getSourceMeasurePos().getUnit();
        } else  {
            unit = getMeasurePos().getUnit();
        }
        return unit;
    }

    public String getPowerUnit() {
        if (type == CHANNEL) {
            unit= getChannel().getPowerUnit();
        } else if (type == MEASUREPOS){
            unit = getSourceMeasurePos().getPowerUnit();
        } else  {
            unit = getMeasurePos().getPowerUnit();
        }
        return unit;
    }

    public Medium getMedium() {
        Medium medium = null;
        if (type == CHANNEL) {
            medium= getChannel().getMedium();
        } else if (type == MEASUREPOS){
            medium = getSourceMeasurePos().getMedium();
        } else  {
            medium = getMeasurePos().getMedium();
        }
        return medium;
    }

    /**
     * Only CHANNEL and MEASUREPOS sources can answer false; all other types count as summable.
     * monthPeakValues uses this to choose between sum and average, and canAvg follows the same
     * rule.
     */
    public boolean canSum() {
        boolean ret = true;
        if (type == CHANNEL) {
            ret= getChannel().canSum();
        } else if (type == MEASUREPOS){
            ret = getSourceMeasurePos().canSum();
        }
        return ret;
    }


    /**
     * A formula without ';' is one expression evaluated per time slot. With ';' it is the
     * limit/formula table, which initFormulas parses again on each call. formula must be non-null.
     */
    public ArrayList<TimeValue> createFormulaValues(long from, long till) {
        if (formula.indexOf(";") < 0) {
            return createOneFormulaValues(from, till);
        } else {
            initFormulas();
            return createMoreFormulaValues(from, till);
        }
    }

    /**
     * Replaces each operator or punctuation character with the letter or digit at the same
     * position in the second table, so a source name becomes a single parser identifier: "MP_A-B"
     * becomes "MP_AaB", and a space becomes 'z'. Letters, digits and '_' are kept, and null passes
     * through.
     */
    public String mask(String org) {
        String ret = org;
        if (ret != null) {
            char[] s = {'-', '+', '*', '/', '#', ';', '!', '"', '§', '%', '{', '}', '?', '(', ')', '[', ']', '.', '|', '<', '>', '=', ':', '~', ',',' ', '³'};
            char[] x = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',  '1', '2'};
            for (int i = 0; i < s.length; i++) {
                ret = ret.replace(s[i], x[i]);
            }
        }
        return ret;
    }

    /**
     * Registers the standard functions and constants plus the custom ones. Then, for each slot
     * from formulaValues that isOK() accepts, it binds every source name in masked form to its
     * value and rewrites the formula text to those masked names before parsing. myFormula keeps
     * its rewrites across slots. Whitespace is removed only after substitution, so names
     * containing spaces still match.
     */
    public ArrayList<TimeValue> createOneFormulaValues(long from, long till) {
        ArrayList<TimeValue> list = new ArrayList<TimeValue>();
        try {
            JEP myParser = new JEP();
            myParser.addStandardFunctions();
            myParser.addStandardConstants();
            myParser.addFunction("IsBitSet", new IsBitSet());
            myParser.addFunction("IsGreaterThan", new IsGreaterThan());
            myParser.addFunction("IsEqual", new IsEqual());
            myParser.addFunction("IsLessThan", new IsLessThan());
            myParser.addFunction("Tank100Tsd", new TankNau());
            myParser.addFunction("Tank10Tsd", new TankTen());
            myParser.addFunction("Tank5Tsd", new TankDehoust());
            myParser.addFunction("Tank10TsdRichter", new TankTenRichter());
            myParser.addFunction("pve", new Pve(getMeasurePos()));
            myParser.addFunction("bat", new Bat(getMeasurePos()));


            TimeValue tv = null;
            double v = 0;
            String myFormula = formula;
            String myVariable = null;
            for (MPValue mpValue : formulaValues(from, till)) {
                if (mpValue.isOK()) {

                    for (int i = 0; i < mpValue.name.length; i++) {
                        myVariable = mask(mpValue.name[i]);
                        myParser.addVariable(myVariable, mpValue.value[i]);
                        myFormula = replace(myFormula, mpValue.name[i], myVariable);
                    }
                    myParser.parseExpression(getCleanFormula(myFormula));
                    v = myParser.getValue();
                    // NaN or infinite results become 0.0 when the measure position sets invalid
                    // values to zero; otherwise the slot is skipped. Any exception ends the loop,
                    // and the values computed so far are returned.
                    if (Double.isNaN(v) || Double.isInfinite(v)) {
                        if (getMeasurePos().isSetInvalidValueZero()) {
                            tv = new TimeValue(mpValue.time, 0.0, 0, 0.0, 0);
                            list.add(tv);
                        }
                    } else {
                        tv = new TimeValue(mpValue.time, v, 0, v, 0);
                        list.add(tv);
                    }
                }
            }
         } catch (Exception e) {
             e.printStackTrace();
         }
        return list;
    }

    /**
     * Drops carriage returns, newlines, tabs and spaces: " a + b\n" gives "a+b".
     */
    public String getCleanFormula(String org) {
        String ret = org.trim();

        ret = ret.replaceAll("\r","").replaceAll("\n","").replaceAll("\t","").replaceAll(" ","");
        return ret;
    }

    /**
     * Replaces every occurrence of org with v, resuming the search one character after the start
     * of the last replacement. replace("MP_A-B+MP_A-B", "MP_A-B", "MP_AaB") gives "MP_AaB+MP_AaB".
     */
    public static synchronized String replace(String text, String org, String v) {
        String ret = text;
        int i = ret.indexOf(org);
        while (i >= 0) {
            ret = ret.substring(0, i) + v + ret.substring(i + org.length());
            i = ret.indexOf(org, i + 1);
        }
        return ret;
    }


    /**
     * For each slot and each source in name order, binds the variable and at once evaluates the
     * formula chosen by that source's value, so one slot can yield one result per source. From the
     * second slot on, sources later in the order still hold the previous slot's values at that
     * moment. Only standard functions are registered, names are bound unmasked, and NaN or
     * infinite results are dropped without the zero option.
     */
    public ArrayList<TimeValue> createMoreFormulaValues(long from, long till) {
        ArrayList<TimeValue> list = new ArrayList<TimeValue>();
        try {
            JEP myParser = new JEP();
            myParser.addStandardFunctions();
            myParser.addStandardConstants();

            TimeValue tv = null;
            double v = 0;
            for (MPValue mpValue : formulaValues(from, till)) {
                if (mpValue.isOK()) {
                    for (int i = 0; i < mpValue.name.length; i++) {
                        myParser.addVariable(mpValue.name[i], mpValue.value[i]);
                        String f = getFormulaForValue(mpValue.value[i]);
                        if (f == null) {
                            continue;
                        }
                        myParser.parseExpression(getCleanFormula(f));
                        v = myParser.getValue();
                        if (!Double.isNaN(v) && !Double.isInfinite(v)) {
                            tv = new TimeValue(mpValue.time, v, 0, v, 0);
                            list.add(tv);
                        }
                    }
                }
            }
         } catch (Exception e) {
             e.printStackTrace();
         }
        return list;
    }

    /**
     * Sorts ascending by time in place. Equal times compare as 0, and because Collections.sort is
     * stable their order is kept.
     */
    public static synchronized void sortByTime(ArrayList<MPValue> list) {
        for (MPValue value : list) {
        }
        Comparator<MPValue> myComparator = new Comparator<MPValue>() {
            public int compare(MPValue o1, MPValue o2) {
                int result = 0;
                if (o1.time < o2.time) {
                    result = -1;
                } else if (o1.time > o2.time) {
                    result = 1;
                }
                return result;
            }
        };
        Collections.sort(list, myComparator);
    }


    /**
     * Creates one FormulaObject per MPFormula entry, using the first link present in this order:
     * measure position, StructureRatioRel, StructureTempSource, otherwise the channel. The order
     * matches mpFormulas(), which formulaValues relies on to pair names with value columns. A
     * failure while loading the list is printed and the list built so far is returned.
     */
    public ArrayList<FormulaObject> formulaObjects() {
        ArrayList<FormulaObject> list = new ArrayList<FormulaObject>();
        try {
            for (MPFormula m : mpFormulas()) {
                if (m.getMeasurePos() != null) {
                    list.add(new FormulaObject(m.getName(),m.getMeasurePos()));
                } else if ( m.getStructureRatioRel() != null) {
                    list.add(new FormulaObject(m.getName(),m.getStructureRatioRel()));
                } else if ( m.getStructureTempSource() != null) {
                    list.add(new FormulaObject(m.getName(),m.getStructureTempSource()));
                } else {
                    list.add(new FormulaObject(m.getName(),m.getChannel()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Checks only the measure positions referenced by formula entries; the sourceMeasurePos of a
     * MEASUREPOS source is not considered. Returns on the first equals match.
     */
    public boolean containsMeasurePos(MeasurePos measurePos) {
        boolean ret = false;
        try {
            for (MPFormula m: mpFormulas()) {
                if (m.getMeasurePos() != null) {
                    if (m.getMeasurePos().equals(measurePos)) {
                        ret = true;
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Builds one MPValue per rounded timestamp on this source's period grid, with one value column
     * per formula entry. Each source series is fetched for from..till. A source with a shorter
     * period is first aggregated to this period by DataCollector, then each timestamp is rounded
     * with TimeRounder and the value is stored in the source's column. The result is sorted by
     * time.
     */
    protected ArrayList<MPValue> formulaValues(long from, long till) throws Exception {
        ArrayList<FormulaObject> listO = formulaObjects();
        int size = listO.size();

        HashMap<Long, MPValue> table = new HashMap<Long, MPValue>();
        boolean firstDayEven = false;
        // For a two-day period, the parity of the day of month (GMT) of the first value of a
        // two-day source tells DataCollector how to pair days. If several such sources have
        // values, the last one decides.
        if (getPeriod()==172800) {
            for (FormulaObject o: listO) {
                if (o.getObject().getPeriod()==172800) {
                    ArrayList<TimeValue> l = o.getObject().timeValues(from, till);
                    if (l.size()>0) {
                        TimeValue first = l.get(0);
                        Calendar c2 = DateTool.getGMTCalendar();
                        c2.setTimeInMillis(first.getTime());
                        firstDayEven = c2.get(Calendar.DAY_OF_MONTH)%2==0;
                     }
                }
            }
        }

        int index = 0;
        Long l = null;
        MPValue mpValue = null;
        String[] lName = new String[size];
        int i = 0;
        // Names come from a second mpFormulas() call; they line up with listO because both follow
        // the same list order.
        for (MPFormula mpFormula: mpFormulas()) {
            lName[i] = mpFormula.getName();
            i++;
        }

        ArrayList<TimeValue> values = null;
        TimeRounder tr = new TimeRounder(getPeriod());
        for (FormulaObject o: listO) {
            values = o.getObject().timeValues(from, till);
            if (o.getObject().getPeriod() < getPeriod()) {
                DataCollector d = new DataCollector(firstDayEven, getPeriod(), values);
                values = d.dataList(from,till);
            }

            long time = 0;
            for (TimeValue tv: values) {
                time = tr.round(tv.getTime());
                // The rounded time is written back into the fetched TimeValue, so the source's
                // objects are modified. The column index advances once per source, however many
                // values it delivered, so a slot that a source did not cover gets no setValue call
                // for that column.
                tv.setTime(time);
                l = new Long(time);

                mpValue = table.get(l);
                if (mpValue == null) {
                    mpValue = new MPValue(time, lName);
                    table.put(l, mpValue);
                }
                mpValue.setValue(index, tv.getValue());
            }
            index++;
        }

        ArrayList<MPValue> lRet = new ArrayList<MPValue>(table.values());
        sortByTime(lRet);
        return lRet;
    }


    /**
     * Splits from..till into day windows, starting at FODate's day start hour on from's day, and
     * reports for each window its count, min, max, sum and average of corrected values. Min, max
     * and average are scaled by getPowerFactor; the sum is not. Every window yields an entry, and
     * an empty day gets count 0 and zeros. The loop runs at least once and stops when a window
     * start reaches till.
     */
    public ArrayList<DayValue> peakValues(long from, long till)  {
        ArrayList<DayValue> list = new ArrayList<DayValue>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long myFrom = c.getTimeInMillis();
        long myTill = 0;
        ArrayList<TimeValue> dayList = null;
        DayValue t = null;
        double min = 0;
        double max = 0;
        double sum = 0;
        double avg = 0;

        Calendar time = Calendar.getInstance();
        Calendar ctmp = Calendar.getInstance();
        do {
            c.add(Calendar.DAY_OF_YEAR, 1);
            myTill = c.getTimeInMillis();
            dayList = timeValues(myFrom, myTill);
            // Max starts at the first value and only a strictly larger value moves the reported
            // time. When the first value is the day's peak, the entry keeps the window start:
            // values 5, 3, 4 report max 5 at the day start hour.
            if (dayList.size() > 0) {
                min = dayList.get(0).getCorrectedValue();
                max = dayList.get(0).getCorrectedValue() ;
            } else {
                min = 0;
                max = 0;
            }
            time.setTimeInMillis(myFrom);
            sum = 0;
            avg = 0;
            for (TimeValue tv: dayList) {
                if (tv.getCorrectedValue() > max) {
                    ctmp.setTimeInMillis(tv.getTime());
                    time.set(Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
                    time.set(Calendar.MINUTE,ctmp.get(Calendar.MINUTE));
                    max = tv.getCorrectedValue();
                }
                if (tv.getCorrectedValue() < min) {
                    min = tv.getCorrectedValue();
                }
                sum += tv.getCorrectedValue();
            }
            if (dayList.size() > 0) {
                avg = sum / dayList.size();
            }
            t = new DayValue(time.getTimeInMillis(), dayList.size(), min * getPowerFactor(), max * getPowerFactor(), sum, avg * getPowerFactor());
            list.add(t);
            myFrom = myTill;
        } while (myFrom < till);

        return list;
    }

    /**
     * Applies the same scheme to calendar-month windows, after first cutting till to whole
     * seconds. A month is added only if it has values and its reported time is not after till.
     * When canSum() is false, the sum column carries the scaled average instead.
     */
    public ArrayList<MonatsWert> monthPeakValues(long from, long till)  {
        ArrayList<MonatsWert> list = new ArrayList<MonatsWert>();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(till);
        c.set(Calendar.MILLISECOND, 0);
        till = c.getTimeInMillis();

        c.setTimeInMillis(from);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long myFrom = c.getTimeInMillis();
        long myTill = 0;
        ArrayList<TimeValue> dayList = null;
        MonatsWert t = null;
        double min = 0;
        double max = 0;
        double sum = 0;
        double avg = 0;
        double factor = getPowerFactor();

        Calendar time = Calendar.getInstance();
        Calendar ctmp = Calendar.getInstance();
        do {
            c.add(Calendar.MONTH, 1);
            myTill = c.getTimeInMillis();
            dayList = timeValues(myFrom, myTill);
            if (dayList.size() > 0) {
                // Starting one above and one below the first value lets that first value itself
                // set max and its time of day.
                min = dayList.get(0).getCorrectedValue()+1;
                max = dayList.get(0).getCorrectedValue()-1 ;
            } else {
                min = 0;
                max = 0;
            }
            time.setTimeInMillis(myFrom);
            sum = 0;
            avg = 0;

            for (TimeValue tv: dayList) {
                if (tv.getCorrectedValue() > max) {
                    ctmp.setTimeInMillis(tv.getTime());
                    time.set(Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
                    time.set(Calendar.MINUTE,ctmp.get(Calendar.MINUTE));
                    max = tv.getCorrectedValue();
                }
                if (tv.getCorrectedValue() < min) {
                    min = tv.getCorrectedValue();
                }
                sum += tv.getCorrectedValue();
            }
            if (dayList.size() > 0) {
                avg = sum / dayList.size();
            }

            if ((time.getTimeInMillis() <= till)&&(dayList.size() > 0)) {
                if (canSum()) {
                    t = new MonatsWert(time.getTimeInMillis(), dayList.size(), min*factor, max*factor, sum, avg*factor);
                } else {
                    t = new MonatsWert(time.getTimeInMillis(), dayList.size(), min*factor, max*factor, avg*factor, avg*factor);
                }
                list.add(t);
            }
            myFrom = myTill;
        } while (myFrom < till);

        return list;
    }


    public boolean canAvg() {
        boolean ret = true;
        if (type == CHANNEL) {
            ret= getChannel().canAvg();
        } else if (type == MEASUREPOS){
            ret = getSourceMeasurePos().canAvg();
        }
        return ret;
    }

    /**
     * Only CHANNEL and MEASUREPOS delegate. Every other type prints the current stack and returns
     * a value at time 0 with value 0.0.
     */
    public TimeValue  getLastValue() throws Exception {
        TimeValue t = null;
        if (type == CHANNEL) {
            t = getChannel().getLastValue();
        } else if (type == MEASUREPOS) {
            t = getSourceMeasurePos().getLastValue();
        } else {
            Thread.dumpStack();
            t = new TimeValue(0L, 0.0);
        }
        return t;
    }

    /**
     * Copies every non-static field of this class by reflection. Primitives come back boxed from
     * Field.get and are copied, as are String, BigDecimal and byte[] values. Linked objects, child
     * lists and the String[] and double[] formula tables are not copied, so the copy reloads links
     * from the IDs on demand. The copy is marked for insert and dirty.
     */
    public MPDataSource copy(DBFactory targetFactory) throws Exception {
        MPDataSource ret = new MPDataSource(targetFactory);
        super.copy(ret, targetFactory);
        Field[] fields = MPDataSource.class.getDeclaredFields();
        Object value = null;
        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                value = fields[i].get(this);
                if (value instanceof String) {
                    fields[i].set(ret, value);
                } else if (value instanceof Integer) {
                    fields[i].set(ret, value);
                } else if (value instanceof Long) {
                    fields[i].set(ret, value);
                } else if (value instanceof Boolean) {
                    fields[i].set(ret, value);
                } else if (value instanceof BigDecimal) {
                    fields[i].set(ret, value);
                } else if (value instanceof Double) {
                    fields[i].set(ret, value);
                } else if (value instanceof Float) {
                    fields[i].set(ret, value);
                } else if (value instanceof byte[]) {
                    fields[i].set(ret, value);
                }
            }
        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }


    /**
     * The constructor links the copy to measurePos, but the field loop then sets measurePosID to
     * this object's value while iMeasurePos stays measurePos. Unlike copy(DBFactory), this copy
     * receives a fresh key from the shared generator.
     */
    public MPDataSource copy(MeasurePos measurePos) throws Exception {
        MPDataSource ret = new MPDataSource(measurePos);
        super.copy(ret, measurePos.getDBFactory());
        Field[] fields = MPDataSource.class.getDeclaredFields();
        Object value = null;
        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                value = fields[i].get(this);
                if (value instanceof String) {
                    fields[i].set(ret, value);
                } else if (value instanceof Integer) {
                    fields[i].set(ret, value);
                } else if (value instanceof Long) {
                    fields[i].set(ret, value);
                } else if (value instanceof Boolean) {
                    fields[i].set(ret, value);
                } else if (value instanceof BigDecimal) {
                    fields[i].set(ret, value);
                } else if (value instanceof Double) {
                    fields[i].set(ret, value);
                } else if (value instanceof Float) {
                    fields[i].set(ret, value);
                } else if (value instanceof byte[]) {
                    fields[i].set(ret, value);
                }
            }
        }
        ret.setID(getKeyGenerator().getNext());
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }


    /**
     * Reads the lower-case keys that getJSON writes. The first failing read stops the rest and is
     * printed, leaving the later fields at their previous values. The unit read here is replaced
     * by the next getUnit call.
     */
    public void init(JSONObject j) {
        try {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            this.id = j.getLong("id");
            this.name= j.getString("name");
            this.description = j.getString("description");
            this.timeStamp = j.getDate("timestamp").getTime();
            this.measurePosID = j.getLongNull("measureposid");
            this.sourceMeasurePosID = j.getLongNull("sourcemeasureposid");
            this.channelID = j.getLongNull("channelid");
            this.meterID = j.getLongNull("meterid");
            this.isIn = j.getBooleanNull("isin");
            this.type = j.getIntNull("type");
            this.validFrom = j.getLongNull("validfrom");
            this.validTill = j.getLongNull("validtill");
            this.formula = j.getStringNull("formula");
            this.unit = j.getStringNull("unit");
            this.fixValue = j.getDoubleNull("fixvalue");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls getUnit, which resolves the linked channel, source position or owning position, so
     * serializing can trigger lazy loads.
     */
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id", getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            j.put("measureposid", readID(iMeasurePos, measurePosID));
            j.put("sourcemeasureposid", readID(iSourceMeasurePos, sourceMeasurePosID));
            j.put("channelid", readID(iChannel, channelID));
            j.put("meterid",  readID(iMeter, meterID));
            j.put("isin",isIn);
            j.put("type",getType());
            j.put("validfrom",getValidFrom());
            j.put("validtill",getValidTill());
            j.putNull("formula",getFormula());
            j.putNull("unit",getUnit());
            j.putNull("fixvalue",getFixValue());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Uses a half-open interval: with validFrom 100 and validTill 200, time 100 is valid and 200
     * is not. With both at 0, no time is valid.
     */
    public boolean isValidForTime(long time) {
        boolean ret = false;
        if ((getValidFrom()<=time)&&(time<getValidTill())) {
            ret = true;
        }
        return ret;
    }


    public Color getColor(int pos) {
        return getMedium().getColor(pos);
    }

    /**
     * Prefers the channel whenever getChannel() returns one, whatever the type, and otherwise
     * falls back to the source measure position.
     */
    public MeasureType getMeasureType() {
        MeasureType ret = null;
        if (getChannel()!= null) {
            ret = getChannel().getMeasureType();
        } else if (getSourceMeasurePos()!=null) {
            ret = getSourceMeasurePos().getMeasureType();
        }
        return ret;
    }
}
