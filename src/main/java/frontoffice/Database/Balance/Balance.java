/*
 * Models a balance as a persisted tree node that may be linked to a Structure, a Medium or a Net
 * and to a parent balance, and sums the values of its BalanceObjects. Rows are read through the
 * static finders via DBFactory and init(ResultSet), and written by insert and update with
 * positional parameter arrays. Balance objects, direct children and per-medium totals are cached
 * in three lazily filled lists that later calls reuse. balanceMediums builds IN, OUT and DIFF
 * totals per medium type, calculateBalanceMediums fills them and recurses into the children, and
 * allocate spreads this balance's corrected OUT over the children's IN objects.
 */
package frontoffice.Database.Balance;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.json.JSONObject;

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

public class Balance extends DBObject {

	static final long serialVersionUID = 5744084325751630643L;

	/**
	 * Lazy cache of this balance's objects, filled and sorted by balanceObjects(); reload() clears
	 * it.
	 */
	private DBObjectList<BalanceObject> balanceObjectList = null;
	/**
	 * Lazy cache of the direct children, filled by childs(); createChild() appends to it.
	 */
	private DBObjectList<Balance> childList = null;
	/**
	 * Lazy cache of the per-medium IN, OUT and DIFF totals; createBalanceObject() clears it so it
	 * is rebuilt.
	 */
	private ArrayList<BalanceMedium> balanceMediumList = null;

	// Schlüssel
	// -----------------------------------------------------------------------
		protected static DBKeyGenerator keyGenerator = null;

		// Tabellennamen
		// ----------------------------------------------------------------------
		public static String mainTable = "balance";

		// Variablen
		// ------------------------------------------------------------------------
		long structureID = 0;
		/**
		 * Each link is kept as a pair of ID and cached object; the getters load the object from
		 * the ID on first use, and the setters keep both in step.
		 */
		Structure iStructure = null;
		long mediumID = 0;
		Medium iMedium = null;
		long netID = 0;
		Net iNet = null;
		long parentID = 0;
		Balance iParent = null;
		int type = 0;
		/**
		 * Millisecond instants; insert, update and getJSON wrap them in java.util.Date, so a zero
		 * value becomes the epoch instant rather than NULL.
		 */
		protected long fromTime = 0;
		protected long tillTime = 0;

	  //	 Konstruktoren
		// -------------------------------------------------------------------------
		public Balance(DBFactory f) throws Exception {
			super(f);
		}
		
		/**
		 * Top-level balance for a structure; parentID stays 0, and the other constructors follow
		 * the same pattern for Medium, Net and a parent.
		 */
		public Balance(Structure structure) throws Exception {
			super(structure.getDBFactory());
			this.iStructure = structure;
			this.iParent = null;
			this.structureID = readID(structure);
		}

		public Balance(Balance parent, Structure structure) throws Exception {
			super(structure.getDBFactory());
			this.iStructure = structure;
			this.iParent = parent;
			this.parentID  = readID(parent);
			this.structureID = readID(structure);
		}

		public Balance(Medium medium) throws Exception {
			super(medium.getDBFactory());
			this.iMedium = medium;
			this.iParent = null;
			this.mediumID = readID(medium);
		}

		public Balance(Balance parent, Medium medium) throws Exception {
			super(medium.getDBFactory());
			this.iMedium = medium;
			this.iParent = parent;
			this.parentID = readID(parent);
			this.mediumID = readID(medium);
		}

		public Balance(Net net) throws Exception {
			super(net.getDBFactory());
			this.iNet = net;
			this.iParent = null;
			this.netID = readID(net);
		}

		public Balance(Balance parent, Net net) throws Exception {
			super(net.getDBFactory());
			this.iNet = net;
			this.iParent = parent;
			this.parentID = readID(parent);
			this.netID = readID(net);
		}

		/**
		 * Child with no structure, medium or net link; createChild() uses this and then copies the
		 * parent's type.
		 */
		public Balance(Balance parent) throws Exception {
			super(parent.getDBFactory());
			this.iParent = parent;
			this.parentID = readID(parent);
		}

		@Override
		public DBKeyGenerator getKeyGenerator() {
			// The generator is static, so the first balance that asks creates it with its own
			// factory, and every later Balance shares it, whatever factory those use.
			if (keyGenerator == null)
				keyGenerator = new DBKeyGenerator(getDBFactory(),
						getMainTable());
			return keyGenerator;
		}

		// GET und SET
		// --------------------------------------------------------------------
		public Balance getParent() {
			// Loads the parent by parentID on first call; if loading fails the trace is printed
			// and null comes back, and the next call tries again.
			if (iParent == null) {
				try {
					iParent = get(getDBFactory(), parentID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return iParent;
		}

		public void setParent(Balance parent) {
			// parentID is updated too because insert, update and getJSON read the link through
			// readID with both the object and the stored ID.
			iParent = (Balance) set(iParent, parent);
			this.parentID = readID(parent);
		}
		
		public Structure getStructure() {
			if (iStructure == null) {
				try {
					// Same lazy load as getParent, and the same null result on failure; getMedium
					// and getNet below work alike.
					iStructure = Structure.get(getDBFactory(), structureID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return iStructure;
		}

		public void setStructure(Structure structure) {
			iStructure = (Structure) set(iStructure, structure);
			this.structureID  = readID(structure);
		}

		public Medium getMedium() {
			if (iMedium == null) {
				try {
					iMedium = Medium.get(getDBFactory(), mediumID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return iMedium;
		}

		public void setMedium(Medium medium) {
			iMedium = (Medium) set(iMedium, medium);
			this.mediumID = readID(medium);
		}

		public Net getNet() {
			if (iNet == null) {
				try {
					iNet = Net.get(getDBFactory(), netID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return iNet;
		}

		public void setNet(Net net) {
			iNet = (Net) set(iNet, net);
			this.netID = readID(net);
		}

		public int getObjectType() {
			return BALANCE;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			// Goes through the inherited set helper like the other setters rather than assigning
			// directly.
			this.type = set(this.type, type);
		}

		public long getFromTime() {
			return fromTime;
		}

		public void setFromTime(long date) {
			this.fromTime = set(this.fromTime, date);
		}

		public long getTillTime() {
			return tillTime;
		}

		public void setTillTime(long date) {
			this.tillTime = set(this.tillTime, date);
		}

		@Override
		public String getMainTable() {
			return mainTable;
		}		

		@Override
		public DBObject getNew() throws Exception {
			DBObject balance = null;
			try {
				// Chooses the constructor that matches the links already loaded, so a template
				// keeps its parent and one link. Parent pairs are tried first, then single links,
				// then parent only. For example, a template with parent, structure and medium all
				// loaded yields a balance with parent and structure only.
				if (iStructure != null && iParent != null) {
					balance = new Balance(iParent, iStructure);
				} else if (iMedium != null && iParent != null) {
					balance = new Balance(iParent, iMedium);
				} else if (iNet != null && iParent != null) {
					balance = new Balance(iParent, iNet);
				} else if (iStructure != null) {
					balance = new Balance(iStructure);
				} else if (iMedium != null) {
					balance = new Balance(iMedium);
				} else if (iNet != null) {
					balance = new Balance(iNet);
				} else if (iParent != null) {
					balance = new Balance(iParent);
				} else {
					balance = new Balance(getDBFactory());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (DBException e) {
				e.printStackTrace();
			}
			return balance;
		}

		@Override
		public void init(ResultSet rs) throws Exception {
			super.init(rs);
			parentID = rs.getLong("ParentID");
			structureID = rs.getLong("StructureID");
			mediumID = rs.getLong("MediumID");
			netID = rs.getLong("NetID");
			type = rs.getInt("Type");
			// Dates are read through the factory's DB tool and stored as milliseconds.
			fromTime = getDBTool().getDATE(rs, "FromTime");
			tillTime = getDBTool().getDATE(rs, "TillTime");
		}

		/**
		 * The eleven placeholders are in the same order as the param array built in insert().
		 */
		static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable
				+ "ID,Name,Description,TimeStamp,parentID,type,FromTime,TillTime,StructureID,MediumID,NetID) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";

		public long insert() throws Exception {
			Object[] param = new Object[11];
			param[0] = id;
			param[1] = name;
			param[2] = description;
			// TimeStamp is set to the current date at insert, while update writes the timeStamp
			// field instead.
			param[3] = getCurrentDate();
			// Link columns come from readID given both the cached object and the stored ID.
			param[4] = readID(iParent, parentID);
			param[5] = type;
			param[6] = new Date(fromTime);
			param[7] = new Date(tillTime);
			param[8] = readID(iStructure, structureID);		
			param[9] = readID(iMedium, mediumID);
			param[10] = readID(iNet, netID);
			return executeInsert(insertStmnt, param);
		}

		/**
		 * The ID is the last placeholder, so it sits at param[10] after the ten SET values.
		 */
		static String updateStmnt = "UPDATE " + mainTable
				+ " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ParentID=?,type=?,FromTime=?,TillTime=?,StructureID=?,MediumID=?,NetID=?  WHERE " + mainTable
				+ "ID=?";

		public int update() throws Exception {
			Object[] param = new Object[11];
			param[0] = name;
			param[1] = description;
			param[2] = new Date(timeStamp);
			param[3] = readID(iParent, parentID);
			param[4] = type;
			param[5] = new Date(fromTime);
			param[6] = new Date(tillTime);
			param[7] = readID(iStructure, structureID);
			param[8] = readID(iMedium, mediumID);
			param[9] = readID(iNet, netID);
			param[10] = id;			
			return executeUpdate(updateStmnt, param);
		}
		
		/**
		 * liest alle Objekte ohne Eltern aus der Datenbank und liefert eine Liste zurück
		 */
		public static DBObjectList<Balance> getAll(DBFactory factory)  throws Exception {
			// Only top-level balances (parentid null), ordered by name; the bare template has no
			// links.
			String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where parentid is null order by name";
			Object[] param = new Object[0];
			return factory.getSelect(Balance.class, new Balance(factory), stmnt, param);
		}
		
		/**
		 * liest das Objekt zur ID aus der Datenbank aus
		 */
		public static Balance get(DBFactory factory, long pId) throws Exception {
			// Looks up one row by primary key.
			String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE BalanceID=?";
			Object[] param = new Object[1];
			param[0] = new Long(pId);
			Balance balance = (Balance) factory.getSelectObject(new Balance(factory), stmntGet, param);
			return balance;
		}
		
		/**
		 * liest alle untergeordneten Objekte aus der Datenbank und liefert eine Liste zurück
		 */
		public DBObjectList<Balance> getAll() throws Exception {
			// Direct children of this balance; the template is built with this as parent, so it
			// carries this balance as its parent link.
			String stmnt = "SELECT * FROM " + getDBFactory().getSchema() + "." + mainTable + 
					" where parentid is not null and parentID=?";
			Object[] param = new Object[1];
			param[0] = getid();
			return getDBFactory().getSelect(Balance.class, new Balance(this), stmnt, param);
		}
		
		// Filter auf Struktur, Medien, NetId
		public static  DBObjectList<Balance> getAll(Structure structure) throws Exception {
			DBFactory factory = structure.getDBFactory();
			// Top-level balances for one structure; child balances of the same structure are left
			// out, and the Medium and Net versions below filter the same way.
			String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + 
					" where parentid is null and structureID=?";
			Object[] param = new Object[1];
			param[0] = structure.getid();
			return factory.getSelect(Balance.class, new Balance(structure), stmnt, param);
		}
		
		public static  DBObjectList<Balance> getAll(Medium medium) throws Exception {
			DBFactory factory = medium.getDBFactory();
			String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + 
					" where parentid is null and mediumID=?";
			Object[] param = new Object[1];
			param[0] = medium.getid();
			return factory.getSelect(Balance.class, new Balance(medium), stmnt, param);
		}
		
		public static  DBObjectList<Balance> getAll(Net net) throws Exception {
			DBFactory factory = net.getDBFactory();
			String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + 
					" where parentid is null and netID=?";
			Object[] param = new Object[1];
			param[0] = net.getid();
			return factory.getSelect(Balance.class, new Balance(net), stmnt, param);
		}
				
		public static Balance find(DBFactory factory, String name) throws Exception {
			// Case-insensitive LIKE, so SQL wildcards in name act as patterns; there is no ORDER
			// BY, so with several matches the row chosen is not fixed by this query.
			String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
			Object[] param = new Object[1];
			param[0] = name;
			Balance balance = (Balance) factory.getSelectObject(new Balance(factory), stmntGet, param);
			return balance;
		}
				
		public static Balance getLast(Structure structure) throws Exception {
			DBFactory factory = structure.getDBFactory();
			// Newest TimeStamp first and no parentid filter, so the most recent balance may be a
			// child balance.
			String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + 
					" WHERE  structureid=? order by Timestamp desc";
			Object[] param = new Object[1];
			param[0] = structure.getid();
			Balance balance = (Balance) factory.getSelectObject(new Balance(structure), stmntGet, param);
			return balance;
		}
		
		public static Balance getLast(Medium medium) throws Exception {
			DBFactory factory = medium.getDBFactory();
			String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + 
					" WHERE  mediumid=? order by Timestamp desc";
			Object[] param = new Object[1];
			param[0] = medium.getid();
			Balance balance = (Balance) factory.getSelectObject(new Balance(medium), stmntGet, param);
			return balance;
		}	
		
		public static Balance getLast(Net net) throws Exception {
			DBFactory factory = net.getDBFactory();
			String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + 
					" WHERE  netid=? order by Timestamp desc";
			Object[] param = new Object[1];
			param[0] = net.getid();
			Balance balance = (Balance) factory.getSelectObject(new Balance(net), stmntGet, param);
			return balance;
		}

		/**
		 * 
		 * Erzeugt ein Bilanz-Objekt
		 * 
		 * @return
		 * @throws Exception 
		 */
		public BalanceObject createBalanceObject() throws Exception {
			// The new object is appended at the end of the cached list without sorting again, and
			// the totals cache is dropped so the next balanceMediums() call counts it.
			BalanceObject balanceObject = new BalanceObject(this);
			balanceObjects().add(balanceObject);
			balanceMediumList = null;
			return balanceObject;
		}
		
		public boolean containsBalanceObjects(BalanceObject balanceObject) throws Exception {
			boolean ret = false;
			for (BalanceObject d : balanceObjects()) {
				// Matches by equals, not by identity.
				if (d.equals(balanceObject)) {
					ret = true;
					break;
				}
			}
			return ret;
		}

		
		/**
		 * 
		 * Liste aller Bilanz-Objekte dieser Bilanz, sortiert nach Medium
		 * 
		 * @return
		 * @throws Exception 
		 */
		public DBObjectList<BalanceObject> balanceObjects() throws Exception {
			if (balanceObjectList == null) {
				// Loads once, then sorts by medium type and then by object type; later calls
				// return this same list.
				balanceObjectList = BalanceObject.getAll(this);
				sortByMedium(balanceObjectList);
			}
			return balanceObjectList;
		}
		
		protected static void sortByMedium(ArrayList<BalanceObject> list) {
			Comparator<BalanceObject> myComparator = new Comparator<BalanceObject>() {
				public int compare(BalanceObject o1, BalanceObject o2) {
					int result = 0;
					// Subtracting the type codes orders ascending; for example, medium types 3 and
					// 1 give 2, so the first object sorts after the second. Objects with equal
					// medium type are ordered by their own type the same way.
					result = (o1.getMedium().getType() - o2.getMedium().getType());
					if (result == 0)
					{
						result = (o1.getType() - o2.getType());
					}
					return result;
				}
			};
			Collections.sort(list, myComparator);
		}

		public DBObjectList<BalanceObject> balanceObjects(int type) throws Exception {
			// A new list on each call, holding the same objects as the cache, so changes to its
			// elements show in the cache.
			DBObjectList<BalanceObject> list = new DBObjectList<BalanceObject>();
			for (BalanceObject b : balanceObjects()){
				if (b.getType() == type){
					list.add(b);
				}
			}
			return list;
		}

		public DBObjectList<BalanceObject> balanceObjects(Medium medium, int type) throws Exception {
			DBObjectList<BalanceObject> list = new DBObjectList<BalanceObject>();
			for (BalanceObject b : balanceObjects()){
				// Media match by type code, not identity, so two Medium rows with the same type
				// are treated as one.
				if (b.getMedium().getType() == medium.getType() && b.getType() == type){
					list.add(b);
				}
			}
			return list;
		}
		
		/**
		 * 
		 * Liste aller direkt untergeordneten Bilanzen
		 * 
		 * @return
		 * @throws Exception 
		 */
		public DBObjectList<Balance> childs() throws Exception {
			// Loaded once through the instance getAll(); afterwards only createChild() changes the
			// cached list.
			if (childList == null) {
				childList = getAll();
			}
			return childList;
		}

		/**
		 * 
		 * Liste aller untergeordneten Bilanzen des Baumes
		 * 
		 * @return
		 * @throws Exception 
		 */
		public DBObjectList<Balance> allChilds() throws Exception {
			// Direct children come first, then each child's subtree in turn; for A with children B
			// and C, where B has D, the result is B, C, D.
			DBObjectList<Balance> list = new DBObjectList<Balance>();
			list.addAll(childs());
			for (Balance c : childs()){
				list.addAll(c.allChilds());
			}
			return list;
		}
		
		/**
		 * 
		 * Erzeugt eine untergeordnete Bilanz
		 * 
		 * @return
		 * @throws Exception 
		 */
		public Balance createChild() throws Exception {
			// The child gets this balance as parent through the constructor and inherits this
			// balance's type.
			Balance child = new Balance(this);
			child.setType(getType());
			childs().add(child);
			return child;
		}
		
		/**
		 * 
		 * Liste der Bilanzwerte je Medium (IN, OUT, DIFF)
		 * 
		 * @return
		 * @throws Exception 
		 */
		public ArrayList<BalanceMedium> balanceMediums() throws Exception {
			if (balanceMediumList == null) {
				BalanceMedium balanceMedium = null;
				balanceMediumList = new ArrayList<BalanceMedium>();
				ArrayList<Integer> mediumTypes = new ArrayList<Integer>();
				// One group of three totals per distinct medium type, in the sorted object order,
				// using the codes 1 IN, 2 OUT and 3 DIFF.
				for (BalanceObject b: balanceObjects()) {
					if (!mediumTypes.contains(b.getMedium().getType())){
						mediumTypes.add(b.getMedium().getType());
						balanceMedium = new BalanceMedium(this, b.getMedium(),1);  // IN
						balanceMediumList.add(balanceMedium);
						balanceMedium = new BalanceMedium(this, b.getMedium(),2); // OUT
						balanceMediumList.add(balanceMedium);
						balanceMedium = new BalanceMedium(this, b.getMedium(),3); // DIFF
						balanceMediumList.add(balanceMedium);
					}
				}
				// The list is assigned before this call, so calculateBalanceMediums() gets this
				// list back from balanceMediums() and does not rebuild it.
				calculateBalanceMediums();
			}
			return balanceMediumList;
		}
		
		public void calculateBalanceMediums() throws Exception{
			// Totals are found by the key "mediumType_code"; for example, medium type 5 gives keys
			// 5_1, 5_2 and 5_3.
			HashMap<String, BalanceMedium> map = new HashMap<String, BalanceMedium>();
			BalanceMedium balanceMedium = null;
			for(BalanceMedium bm : balanceMediums()){
				map.put(bm.getMedium().getType() + "_" + bm.getType(), bm);
				// Every total is reset first, so repeated runs recompute instead of adding up.
				bm.setValue(0);
				bm.setCorrectedValue(0);
			}
			// An object counts only if it has a structure data source or a measure position, and
			// the data source is checked first. IN adds to code 1 and DIFF, and OUT adds to code 2
			// and subtracts from DIFF. For example, IN 10 and OUT 4 for medium 5 give 5_1 = 10,
			// 5_2 = 4 and 5_3 = 6.
			for (BalanceObject b: balanceObjects()) {
				if (b.getStructureDataSource() != null){
					if (b.getType() == BalanceObject.TYPE_IN) {
						balanceMedium = map.get(b.getMedium().getType() + "_1");
						balanceMedium.setValue(balanceMedium.getValue() + b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() + b.getCorrectedValue());
						balanceMedium = map.get(b.getMedium().getType() + "_3");
						balanceMedium.setValue(balanceMedium.getValue() + b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() + b.getCorrectedValue());						
					} else if (b.getType() == BalanceObject.TYPE_OUT) {
						balanceMedium = map.get(b.getMedium().getType() + "_2");
						balanceMedium.setValue(balanceMedium.getValue() + b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() + b.getCorrectedValue());
						balanceMedium = map.get(b.getMedium().getType() + "_3");
						balanceMedium.setValue(balanceMedium.getValue() - b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() - b.getCorrectedValue());						
					}

				}
				else if (b.getMeasurePos() != null){
					if (b.getType() == BalanceObject.TYPE_IN) {
						balanceMedium = map.get(b.getMedium().getType() + "_1");
						balanceMedium.setValue(balanceMedium.getValue() + b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() + b.getCorrectedValue());
						balanceMedium = map.get(b.getMedium().getType() + "_3");
						balanceMedium.setValue(balanceMedium.getValue() + b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() + b.getCorrectedValue());						
					} else  {
						balanceMedium = map.get(b.getMedium().getType() + "_2");
						balanceMedium.setValue(balanceMedium.getValue() + b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() + b.getCorrectedValue());
						balanceMedium = map.get(b.getMedium().getType() + "_3");
						balanceMedium.setValue(balanceMedium.getValue() - b.getValue());
						balanceMedium.setCorrectedValue(balanceMedium.getCorrectedValue() - b.getCorrectedValue());						
					}
				}
			}
			// Children
			for (Balance b : childs()){
				b.calculateBalanceMediums();
			}
		}
		
		public ArrayList<Medium> mediums() throws Exception {
			ArrayList<Medium> mediumList = new ArrayList<Medium>();
			ArrayList<Integer> mediumTypes = new ArrayList<Integer>();
			// Keeps the first Medium instance seen for each type, in sorted order.
			for (BalanceObject b: balanceObjects()) {
				if (!mediumTypes.contains(b.getMedium().getType())){
					mediumTypes.add(b.getMedium().getType());
					mediumList.add(b.getMedium());
				}
			}
			return mediumList;
		}

		public double getSum(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType()) {
					// Any object that is not IN is subtracted, not only OUT objects; IN 10 plus
					// OUT 4 gives 6.
					if (object.getType() == BalanceObject.TYPE_IN)
						sum += object.getValue();
					else
						sum -= object.getValue();
				}
			return sum;
		}
		
		/**
		 * Only exact IN or OUT types are summed here and in getSumOut, unlike getSum.
		 */
		public double getSumIn(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType() && object.getType() == BalanceObject.TYPE_IN) {
					sum += object.getValue();
				}
			return sum;
		}
		
		public double getSumOut(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType() && object.getType() == BalanceObject.TYPE_OUT) {
					sum += object.getValue();
				}
			return sum;
		}
		
		/**
		 * Same net rule as getSum, applied to corrected values; the Calc variants below use calc
		 * values the same way.
		 */
		public double getSumCorrected(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType()) {
					if (object.getType() == BalanceObject.TYPE_IN)
						sum += object.getCorrectedValue();
					else
						sum -= object.getCorrectedValue();
				}
			return sum;
		}
		
		public double getSumInCorrected(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType() && object.getType() == BalanceObject.TYPE_IN) {
					sum += object.getCorrectedValue();
				}
			return sum;
		}
		
		public double getSumOutCorrected(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType() && object.getType() == BalanceObject.TYPE_OUT) {
					sum += object.getCorrectedValue();
				}
			return sum;
		}
		
		public double getSumCalc(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType()) {
					if (object.getType() == BalanceObject.TYPE_IN)
						sum += object.getCalcValue();
					else
						sum -= object.getCalcValue();
				}
			return sum;
		}
		
		public double getSumInCalc(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType() && object.getType() == BalanceObject.TYPE_IN) {
					sum += object.getCalcValue();
				}
			return sum;
		}
		
		public double getSumOutCalc(Medium medium) throws Exception{
			double sum = 0;
			for (BalanceObject object : balanceObjects())
				if (object.getMedium().getType() == medium.getType() && object.getType() == BalanceObject.TYPE_OUT) {
					sum += object.getCalcValue();
				}
			return sum;
		}

		  //	 Sonstiges
		// ----------------------------------------------------------------------
		/**
		 * liefert die Liste der Unterobjekte zu einem Objekt
		 */
		@Override
		public DBObjectList<DBObject> subList() {
			// Builds a new list on each call from the cached field directly, so balance objects
			// not yet loaded are not loaded here.
			subList = new DBObjectList<DBObject>();
			subList.addSub(balanceObjectList);
			return subList;
		}
		
		@Override
		public void store() throws Exception {
			super.store();
		}
		
		@Override		
		public void reload() throws Exception{
			// Only the balance object cache is dropped; the child list and the totals stay cached.
			balanceObjectList = null;
			super.reload();
		}
		
		public boolean isLeaf(){
			boolean ret = false;
			try {
				// Loads the children if needed; if that fails, the trace is printed and the
				// balance counts as not a leaf.
				ret = (childs().size() == 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		
		// Verteilt den korrigierten Ausgang dieser Bilanz anteilig auf die Eingänge der Kinder
		public void allocate() throws Exception{
			double sumOutParent = 0;
			double sumInChild = 0;
			double sumInChildGes = 0;
			// Works per medium type and only on direct children; grandchildren are not allocated
			// here.
			for(Medium medium : mediums()){
				sumInChildGes = 0;
				// The parent's corrected OUT sum is the amount to distribute.
				sumOutParent = getSumOutCorrected(medium);
				for(Balance child : childs()){
					sumInChild = child.getSumIn(medium);
					sumInChildGes += sumInChild;
				}
				// Skips media that no child receives, which also avoids dividing by zero.
				if (sumInChildGes == 0)
					continue;
				for(Balance child : childs()){
					// Selects the child's objects of type code 1 for this medium, while
					// sumInChildGes came from getSumIn's TYPE_IN check.
					for(BalanceObject balanceObject : child.balanceObjects(medium, 1)){
						// Share by raw value: with a corrected OUT of 90 and child IN values of 20
						// and 40, the total is 60, so they get 30 and 60. The calc value is set to
						// the same result.
						balanceObject.setCorrectedValue(balanceObject.getValue() / sumInChildGes * sumOutParent);
						balanceObject.setCalcValue(balanceObject.getCorrectedValue());
					}
					// Refreshes the child's totals and its subtree's totals after each medium.
					child.calculateBalanceMediums();
				}
			}
		}
		
		public Balance copy(DBFactory targetFactory) throws Exception{
			Balance ret = new Balance(targetFactory);
			super.copy(ret, targetFactory);
			// copy Variables
			Field[] fields = Balance.class.getDeclaredFields();
			Object value = null;
			for (int i = 0; i < fields.length; ++i) {
				if (!Modifier.isStatic(fields[i].getModifiers())){
					value = fields[i].get(this);
					// Primitive fields come back boxed from Field.get, so IDs, type and times are
					// copied; object links and cached lists are not, and byte arrays are shared,
					// not cloned.
					if (value instanceof String || value instanceof Integer
							|| value instanceof Long || value instanceof Boolean
							|| value instanceof BigDecimal || value instanceof Double
							|| value instanceof Float || value instanceof byte[]) 
						fields[i].set(ret, value);
				}
			}
			// The copy is marked for insert and dirty so that storing it creates a new row in the
			// target factory.
			ret.setStoreActionInsertForCopy();
			ret.setDirty();
			return ret;
		}
		  
		@Override
		public void init(JSONObject j){
			// Any failure prints the trace and leaves the fields read so far set, with the rest
			// unchanged.
			try {
				// base class
				this.setStoreActionNotChecked(j.getIntNull("storeaction"));
				this.id = j.getLong("id");
				this.name = j.getString("name");
				this.description = j.getString("description");
				// Uses the same lower-case keys that getJSON writes.
				this.timeStamp = j.getDate("timestamp").getTime();
				// my class
				this.structureID = j.getLongNull("structureid");
				this.mediumID = j.getLongNull("mediumid");
				this.netID = j.getLongNull("netid");
				this.parentID = j.getLongNull("parentid");
				this.type = j.getIntNull("type");
				this.fromTime = j.getDate("fromtime").getTime();
				this.tillTime = j.getDate("tilltime").getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public JSONObject getJSON() {
			// Like init(JSONObject), errors are printed and whatever was added so far is returned.
			JSONObject j = new JSONObject();
			try {
				// base class
				j.put("dbobjecttype", this.getObjectType());
				j.put("storeaction", this.getStoreAction());
				j.put("id", this.getid());
				j.putNull("name", this.getName());
				j.putNull("description", this.getDescription());
				j.put("timestamp", new java.util.Date(this.getTimeStamp()));
				// my class
				j.put("structureid", readID(this.iStructure, this.structureID));
				j.put("mediumid", readID(this.iMedium, this.mediumID));
				j.put("netid", readID(this.iNet, this.netID));
				j.put("parentid", readID(this.iParent, this.parentID));
				j.put("type", this.getType());
				j.put("fromtime", new java.util.Date(this.getFromTime()));
				j.put("tilltime", new java.util.Date(this.getTillTime()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return j;
		}
}
