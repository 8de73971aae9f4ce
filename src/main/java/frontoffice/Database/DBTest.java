/*
 * Command-line check that compares each DBObject type's JSON handling with its field list. main
 * sets up logging and builds the shared static factory. Then dbObjects creates one object per type
 * code. For each object, checkInitJSon scans the type's source file for the reads in
 * init(JSONObject), and checkJSon inspects the keys that getJSON produces. Fields from
 * listModifier missing from either, apart from names ending in "id", are printed and written to
 * dbtest.txt as code lines to paste.
 */
package frontoffice.Database;

import frontoffice.Database.Structure.Structure;
import frontoffice.Database.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class DBTest {

	/**
	 * Static so the factory set by initFactoryTest is visible to dbObjects; it must be set before
	 * testDBObject runs.
	 */
	static DBFactory factory = null;

	/**
	 * Opened in the constructor and shared by all checks. If opening fails it stays null, and
	 * later writes throw exceptions that the callers catch and print.
	 */
	FileWriter w = null;
	public DBTest() {

		try {
			w = new FileWriter(new File("dbtest.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

	public void initFactoryTest() {
		try {

			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "<DB_PASSWORD>");

			factory = c.getFactory();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Not called from main. Connects through a web call center and prints each structure's name
	 * and whether the current user can read it.
	 */
	public void testWeb() {

		try {
			DBCallCenter s = DBCallCenter.getCenter("http://www.app-server.example:88/FOWeb", "webdb", "demo_user", "<WEB_PASSWORD>");
			DBFactory f = s.getFactory();
			FODebug.p("F:" + f);
			FODebug.p("F user:" + f.getDBUser().getName());
			for (Structure structure : f.structures()) {
				FODebug.p("Structure:" + structure.getName());
				FODebug.p("Structure:" + structure.canRead());
			}

		} catch (Exception e) {

			e.printStackTrace();
		}


	}
	/**
	 * Type codes passed to DBObject.createByType, processed in this order.
	 */
	public ArrayList<Integer> dbObjectIDs() {

		ArrayList<Integer> list = new ArrayList<Integer>();

		try {

			list.add(1);
			list.add(2);
			list.add(3);
			list.add(4);
			list.add(5);
			list.add(6);
			list.add(7);
			list.add(8);
			list.add(9);
			list.add(10);
			list.add(11);
			list.add(12);
			list.add(13);
			list.add(14);
			list.add(15);
			list.add(16);
			list.add(17);
			list.add(18);
			list.add(19);
			list.add(125);
			list.add(20);
			list.add(21);
			list.add(22);
			list.add(23);
			list.add(24);
			list.add(25);
			list.add(26);
			list.add(27);
			list.add(28);
			list.add(29);
			list.add(30);
			list.add(31);
			list.add(32);
			list.add(33);
			list.add(34);
			list.add(35);
			list.add(36);
			list.add(37);
			list.add(38);
			list.add(39);
			list.add(40);
			list.add(41);
			list.add(42);
			list.add(43);
			list.add(44);
			list.add(45);
			list.add(46);
			list.add(47);
			list.add(48);
			list.add(50);
			list.add(51);
			list.add(52);
			list.add(53);
			list.add(54);
			list.add(55);
			list.add(56);
			list.add(57);
			list.add(58);
			list.add(59);
			list.add(60);
			list.add(61);
			list.add(62);
			list.add(63);
			list.add(64);
			list.add(65);
			list.add(66);
			list.add(67);
			list.add(68);
			list.add(69);
			list.add(70);
			list.add(71);
			list.add(72);
			list.add(73);
			list.add(74);
			list.add(75);
			list.add(76);
			list.add(77);
			list.add(78);
			list.add(79);
			list.add(80);
			list.add(81);
			list.add(82);
			list.add(83);
			list.add(84);
			list.add(85);
			list.add(86);
			list.add(87);
			list.add(88);
			list.add(89);
			list.add(90);
			list.add(91);
			list.add(92);
			list.add(93);
			list.add(94);
			list.add(95);
			list.add(96);
			list.add(97);
			list.add(98);
			list.add(99);
			list.add(100);
			list.add(101);
			list.add(102);
			list.add(103);
			list.add(104);
			list.add(105);
			list.add(106);
			list.add(107);
			list.add(108);
			list.add(109);
			list.add(111);
			list.add(112);
			list.add(113);
			list.add(114);
			list.add(115);
			list.add(116);
			list.add(117);
			list.add(118);
			list.add(119);
			list.add(120);
			list.add(121);
			list.add(122);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public ArrayList<DBObject> dbObjects() {

		ArrayList<DBObject> list = new ArrayList<DBObject>();

		try {


			DBObject o = null;
			String l = null;

			// Each type's class name is logged and written as a heading, and both checks then
			// append their findings under it.
			for (Integer type : dbObjectIDs()) {
				l = "Class: " + DBObject.getClassByType(type);
				FODebug.p(l);
				w.write("\r\n"+l+"\r\n");
				o = DBObject.createByType(factory, type);
				checkInitJSon(o);
				checkJSon(o);
			}



			// The writer is closed here and again in finally. After that, writes through w fail,
			// so only the first dbObjects call per DBTest produces output.
			w.close();



		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (w != null) w.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	public void checkInitJSon(DBObject o) {
		try {


			ArrayList<String> jLines = getInitJSON(o);

			boolean ok = false;


			ArrayList<String> toCorrect = new ArrayList<String> ();

			for (String s : o.listModifier()) {
				ok = false;
				for (String t : jLines) {
					// A field counts as read when its lowercase name appears after the first
					// character of some collected line; a match at position 0 does not count.
					if (t.indexOf(s.toLowerCase()) > 0) {
						ok = true;
						break;
					}
				}
				if(!ok && !s.toLowerCase().endsWith("id")) {
					// getX is written literally, to be replaced by the proper getter when the line
					// is pasted.
					toCorrect.add(" this." + s + " = j.getX(\"" + s.toLowerCase() + "\");");
				}
			}

			if(toCorrect.size()>0) {
				FODebug.p("InitObject: " + o.getClass());
				w.write("__Init__\r\n");
				for(String x:toCorrect) {
					FODebug.println(x);
					w.write(x+"\r\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the class's source file and starts collecting at the line containing init(JSONObject,
	 * keeping each line with .get. Once something is collected, the first line containing a
	 * closing brace ends the scan. If the file cannot be read, the exception is printed and an
	 * empty or partial list is returned.
	 */
	public ArrayList<String> getInitJSON(DBObject o) {
		File file = null;
		ArrayList<String> list = new ArrayList <String>();

		try {

			file = getFile(o);
			String line = null;


			BufferedReader f = new BufferedReader(new FileReader(file));
			boolean start = false;

			while ((line = f.readLine()) != null) {

				if(line.trim().length()<=0)
					continue;

				if(line.indexOf("init(JSONObject")>0) {
					start = true;
				}
				if(!start)
					continue;

				if(line.indexOf(".get")>0) {
					list.add(line);
				}

				if(list.size()>0) {
					// If contains ending bracket we are at the end.
					if(line.indexOf("}")>=0) {
						break;
					}
				}

			}
			f.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public File getFile(DBObject o) {
		File ret = null;
		try {

			// Example: frontoffice.Database.DBTest becomes src/main/java/frontoffice/Database/DBTest.java,
			// relative to the working directory.
			String p = "src"+File.separator+"main"+File.separator+"java"+File.separator
					+o.getClass().getCanonicalName().replace('.', File.separatorChar)+".java";

			ret = new File(p);
			FODebug.p("File: " +ret.getAbsolutePath() +" "+ret.exists());
		} catch (Exception e) {
			e.printStackTrace();

		}
		return ret;
	}
	public void checkJSon(DBObject o) {



		try {
			JSONObject j = o.getJSON();
			String t = null;

			Iterator it = j.keys();
			boolean ok = false;




			ArrayList<String> toCorrect = new ArrayList <String>();

			for (String s : o.listModifier()) {
				ok = false;
				it = j.keys();

				while (it.hasNext()) {
					t = (String) it.next();
					// Keys must equal the lowercase field name exactly, unlike the substring match
					// in checkInitJSon.
					if (t.equals(s.toLowerCase())) {
						ok = true;
						break;
					}
				}

				if(!ok && !s.toLowerCase().endsWith("id")) {
					// The value after "this." is left empty, to be filled in when the line is
					// pasted.
					toCorrect.add("j.put(\"" + s.toLowerCase() + "\", this.);");
				}



			}

			if(toCorrect.size()>0) {
				FODebug.p("Object: " + o.getClass());
				w.write("__JSON__ \r\n");
				for(String x:toCorrect) {
					FODebug.println(x);
					w.write(x+"\r\n");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void testDBObject() {

		dbObjects();

	}



	/**
	 * Logging is set up first, then the factory, then the checks. System.exit ends the process
	 * once they finish.
	 */
	public static void main(String args[]) {

		try {

			FODebug.init();
			DBTest testMain = new DBTest();
			testMain.initFactoryTest();
			testMain.testDBObject();

		} catch (Exception ex) {
			ex.printStackTrace();

		}

		System.exit(0);
	}


}
