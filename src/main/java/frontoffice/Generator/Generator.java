/*
 * Reads a Java source file for a database object, turns its field declarations into MyVariable
 * entries and pairs each with a getter. It then produces source text for init from JSON, getJSON,
 * init from a ResultSet, insert and update. read runs on the thread and then hands the result to
 * the panel, and every text builder and replace method depends on the variableList it fills, so
 * reading must finish first. main rewrites init(JSONObject) and getJSON() in place, first in one
 * fixed file and then in every file under a directory tree that extends DBObject or DBRightObject.
 */
package frontoffice.Generator;

import frontoffice.Database.FODebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class Generator extends Thread
{
	ArrayList<MyVariable> variableList=null;
	File file=null;
	/**
	 * Checked by read's line loop; stopIt clears it, so reading ends early and only the lines read
	 * so far are parsed.
	 */
	boolean active=true;
	GeneratorMainPanel generatorMainPanel=null;
	/**
	 * Set during read when any line contains "extends DBRightObject"; it adds the dbUserID column
	 * and parameter to every generated method.
	 */
	boolean isDBRightObject=false;
	
	

	public boolean isDBRightObject() {
		return isDBRightObject;
	}

	public void setDBRightObject(boolean isDBRightObject) {
		this.isDBRightObject = isDBRightObject;
	}
	/**
	 * readMyVariable takes the first entry whose text plus a space appears in the line, so the
	 * order decides the type, and matching is case-sensitive, so "Long " and "long " differ.
	 */
	final static String types [] = {"String","int","long","double","Integer","Long","Double","BigDecimal","Date","Date","boolean","Boolean","byte[]"};
	

	public Generator(GeneratorMainPanel generatorMainPanel,File file)
	{
		this.generatorMainPanel=generatorMainPanel;
		this.file=file;
	}
	
	public void run()
	{
		read();
	}
	
	public void read()
	{
		try
		{
			// The list is replaced on every read, so variables from an earlier read are discarded.
			variableList=new ArrayList<MyVariable>();
			String line=null;
			ArrayList<String> list=new ArrayList<String>();
			BufferedReader f=new BufferedReader(new FileReader(file));
			while((line=f.readLine())!=null && active)
			{
				if (line.trim().length()>0)
				{
					list.add(line);
					if (isDBRightObject==false)
					{
						if (line.indexOf("extends DBRightObject")>=0)
						{
							isDBRightObject=true;
						}
					}
				}
			}
			f.close();
			MyVariable myVariable=null;
			int brakeCount=0;
			int classCount=0;
			// variables are collected from lines directly inside the class body (brace depth 1)
			for(String text:list)
			{
				// Depth is updated before the test, so the line holding the class's opening brace
				// already counts as depth 1, while a method body's "{" raises it to 2 and its
				// locals are skipped.
				brakeCount+=getBrakeCount(text);
				// Parsing stops at the first line whose trimmed text starts with "class ", such as
				// a class declared without a modifier.
				if (text.trim().startsWith("class "))
				{
					classCount++;
					if (classCount==1)
					{
						break;
					}
				}
				if (brakeCount==1)
				{
					if  (text.indexOf("(")<0)
					{
						myVariable=readMyVariable(text);
						if (myVariable!=null)
						{
							variableList.add(myVariable);
						}
					}
				}
			}
			// Second pass: for each variable, every depth-1 line with "(" after its first
			// character is treated as a method signature and offered to fillFunction.
			for(MyVariable v:variableList)
			{
				brakeCount=0;
				for(String text:list)
				{
					brakeCount+=getBrakeCount(text);
					if (brakeCount==1)
					{
						if  (text.indexOf("(")>0)
						{
							fillFunction(v, text);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		// Called even if reading threw, so the panel gets whatever partial list exists.
		if (generatorMainPanel!=null)
		{
			generatorMainPanel.changeGenerator(this);
		}
	}
	
	// net change of curly brace depth in the given line
	public int getBrakeCount(String text)
	{
		// Braces inside strings or comments count too; for "} else {" the result is 0.
		int ret=0;
		char c=0;
		for(int i=0;i<text.length();i++)
		{
			c=text.charAt(i);
			if (c=='{')
			{
				ret++;
			}
			else if (c=='}')
			{
				ret--;
			}
		}
		return ret;
	}
	
	/**
	 * Example: "private int count=0;" matches "int", sub is "count=0;", end is 5 and the name is
	 * "count". For "long id;" neither "=" nor a space follows, so end falls to ";" and the name is
	 * "id". It returns null when no type matches or the name holds ")" or ",".
	 */
	public MyVariable readMyVariable(String text)
	{
		MyVariable ret=null;
		String name=null;
		int index=0;
		int end=0;
		String sub=null;
		boolean isStatic=false;
		for(String t:types)
		{
			index=text.indexOf(t+" ");
			if (index>=0)
			{
				isStatic=false;
				// A line counts as static if "static " appears anywhere in it.
				if (text.indexOf("static ")>=0)
				{
					isStatic=true;
				}
				sub=text.substring(index+t.length()+1);
				end=sub.indexOf("=");
				if (end<0)
				{
					end=sub.indexOf(" ");
					if (end<0)
					{
						end=sub.indexOf(";");
					}
				}
				if (end>0)
				{
					name=sub.substring(0,end).trim();
					if ((name.indexOf(")")<0) && (name.indexOf(",")<0))
					{
						ret=new MyVariable(isStatic,t,name);
						FODebug.println("1 MyVariable:"+ret+" >"+text);
						return ret;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Example: "public long getID()" gives sub "public long getID" and the word after the last
	 * space, "getID". It must start with get or is, ignoring case, and contain the variable's name
	 * after its first character.
	 */
	public  void fillFunction(MyVariable myVariable,String text)
	{
		int pos=text.indexOf("(");
		if (pos>0)
		{
			String sub=text.substring(0,pos).trim();
			int pos2=sub.lastIndexOf(" ");
			if (pos2>0)
			{
				String function=sub.substring(pos2).trim();
				if ((function.toLowerCase().startsWith("get"))||
					(function.toLowerCase().startsWith("is")))
				{
					// For variable "id", "getid".indexOf("id") is 3, so it matches; a name at
					// index 0 never matches.
					if (function.toLowerCase().indexOf(myVariable.getName().toLowerCase())>0)
					{
						if ((myVariable.getFunction()==null)||
							((myVariable.getFunction()!=null)&&(check(myVariable,function))))
						{
							myVariable.setFunction(function);
							FODebug.println("MyVariable:"+myVariable);
						}
					}
				}
			}
		}
	}
	
	/**
	 * True when the new getter has fewer extra characters than the current one. Example: for "id",
	 * the existing "getParentID" differs by 9 and "getID" by 3, so "getID" wins. Ties keep the
	 * getter found first.
	 */
	public boolean check(MyVariable my,String function)
	{
		boolean ret=false;
		String name=my.getName();
		String old=my.getFunction();
		int dif1=old.length()-name.length();
		int dif2=function.length()-name.length();
		if (dif2<dif1)
		{
			ret=true;
		}
		return ret;
	}
	public ArrayList<MyVariable> variables()
	{
		return variableList;
	}
	
	public void stopIt()
	{
		active=false;
	}
	
	/**
	 * Keys are lower-cased field names. isTime is tested first, so a time field never reaches the
	 * other branches, and any unmatched type is read with getStringNull.
	 */
	public String getInitJSONText()
	{
		String ret="public void init(JSONObject j)\r\n{\r\ntry\r\n{\r\n";
		ret+="this.setStoreActionNotChecked(j.getIntNull(\"storeaction\"));\r\n";
		ret+="this.id = j.getLong(\"id\");\r\n";
		ret+="this.name = j.getString(\"name\");\r\n";
		ret+="this.description = j.getString(\"description\");\r\n";
		ret+="this.timeStamp = j.getDate(\"timestamp\").getTime();\r\n";
		if (isDBRightObject())
		{
			ret+="this.dbUserID = j.getLongNull(\"dbuserid\");\r\n";
		}
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					if (v.isTime())
					{
						ret+="this."+v.getName()+" = j.getDate(\""+v.getName().toLowerCase()+"\").getTime();\r\n";
					}
					else if (v.isInt())
					{
						ret+="this."+v.getName()+" = j.getIntNull(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isInteger())
					{
						ret+="this."+v.getName()+" = j.getInteger(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isLong())
					{
						ret+="this."+v.getName()+" = j.getLongNull(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isDouble())
					{
						ret+="this."+v.getName()+" = j.getDoubleNull(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isBoolean())
					{
						ret+="this."+v.getName()+" = j.getBooleanNull(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isBinary())
					{
						ret+="this."+v.getName()+" = j.getBinary(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isBigDecimal())
					{
						ret+="this."+v.getName()+" = j.getBigDecimal(\""+v.getName().toLowerCase()+"\");\r\n";
					}
					else
					{
						ret+="this."+v.getName()+" = j.getStringNull(\""+v.getName().toLowerCase()+"\");\r\n";
					}
				}
			}
		}
		// Only files named report.java or monitoring.java, in any case, get an initPara() call
		// after the fields.
		if (file.getName().equalsIgnoreCase("report.java")||
			file.getName().equalsIgnoreCase("monitoring.java"))
		{
			ret+="initPara();";
		}
		ret+="}\r\n";
		ret+="catch(Exception e)\r\n";
		ret+="{\r\n";
		ret+="e.printStackTrace();\r\n";
		ret+="}\r\n";
		ret+="}\r\n";
		return ret;
	}
	
	/**
	 * The field named parentid, in any case, always goes through readID with iParent. ID fields
	 * use readID with their object name, and long time values are wrapped in a Date.
	 */
	public String getJSonText()
	{
		String ret="public JSONObject getJSON()\r\n{\r\nJSONObject j=new JSONObject();\r\ntry\r\n{\r\n";
		ret+="j.put(\"dbobjecttype\", this.getObjectType());\r\n";
		ret+="j.put(\"storeaction\", this.getStoreAction());\r\n";
		ret+="j.put(\"id\",getID());\r\n";
		ret+="j.putNull(\"name\",getName());\r\n";
		ret+="j.putNull(\"description\",getDescription());\r\n";
		ret+="j.put(\"timestamp\",new java.util.Date(getTimeStamp()));\r\n";
		if (isDBRightObject())
		{
			ret+="j.put(\"dbuserid\",readID(owner,dbUserID));\r\n";
		}
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					if (v.getName().equalsIgnoreCase("parentid"))
					{
						ret+="j.put(\""+v.getName().toLowerCase()+"\",readID(iParent,this.parentID));\r\n";
					}
					else if (v.isID())
					{
						ret+="j.put(\""+v.getName().toLowerCase()+"\",readID("+v.getObjectName()+","+v.getName()+"));\r\n";
					}
					else if (v.isInteger())
					{
						ret+="j.putInteger(\""+v.getName().toLowerCase()+"\",this."+v.getFunctionOrName()+");\r\n";
					}
					else if (v.isTime())
					{
						ret+="j.put(\""+v.getName().toLowerCase()+"\",new java.util.Date(this."+v.getFunctionOrName()+"));\r\n";
					}
					else if(v.isBoolean()||v.isDouble()||v.isInt()||v.isLong())
					{
						ret+="j.put(\""+v.getName().toLowerCase()+"\",this."+v.getFunctionOrName()+");\r\n";
					}
					else
					{
						ret+="j.putNull(\""+v.getName().toLowerCase()+"\",this."+v.getFunctionOrName()+");\r\n";
					}
				}
			}
		}
		ret+="}\r\n";
		ret+="catch(Exception e)\r\n";
		ret+="{\r\n";
		ret+="e.printStackTrace();\r\n";
		ret+="}\r\n";
		ret+="return j;\r\n";
		ret+="}\r\n";
		return ret;
	}

	/**
	 * Time columns are read with the exact field name through getDBTool().getDATE, while all other
	 * columns use the lower-cased name.
	 */
	public String getInitText()
	{
		String ret="public void init(ResultSet rs) throws Exception\r\n";
		ret+="{\r\n";
		ret+="super.init(rs);\r\n";
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					if (v.isTime())
					{
						ret+="this."+v.getName()+" = this.getDBTool().getDATE(rs,\""+v.getName()+"\");\r\n";
					}
					else if (v.isInt())
					{
						ret+="this."+v.getName()+" = rs.getInt( \""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isLong())
					{
						ret+="this."+v.getName()+" = rs.getLong( \""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isDouble())
					{
						ret+="this."+v.getName()+" = rs.getDouble( \""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isBoolean())
					{
						ret+="this."+v.getName()+" = rs.getBoolean( \""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isInteger())
					{
						ret+="this."+v.getName()+" = rs.getInt( \""+v.getName().toLowerCase()+"\");\r\n";
						// getInt returns 0 for SQL NULL, so wasNull turns that back into a null
						// Integer.
						ret+="if (rs.wasNull()) this."+v.getName()+" = null;\r\n";
					}
					else if (v.isBigDecimal())
					{
						ret+="this."+v.getName()+" = rs.getBigDecimal( \""+v.getName().toLowerCase()+"\");\r\n";
					}
					else if (v.isBinary())
					{
						ret+="this."+v.getName()+" = rs.getBytes( \""+v.getName().toLowerCase()+"\");\r\n";
					}
					else
					{
						ret+="this."+v.getName()+" = rs.getString( \""+v.getName().toLowerCase()+"\");\r\n";
					}
				}
			}
		}
		ret+="}\r\n";
		return ret;
	}
	
	/**
	 * Column list, placeholders and param indexes must apply the same static and DBObject filter
	 * in the same order. Example: a DBRightObject with two fields has count 3, so there are seven
	 * "?" and Object[7], with 0–3 fixed, 4 dbUserID and 5–6 the fields.
	 */
	public String getInsertText()
	{
		String ret="static String insertStmnt = \"INSERT INTO \"  + mainTable +\r\n";
		ret+="\" (\"+\r\n";
		ret+="mainTable+\"ID,Name,Description,TimeStamp\"+\r\n\"";
		int count=0;
		if (isDBRightObject())
		{
			ret+=",dbUserID";
			count++;
		}
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					ret+=","+v.getName();
					count++;
				}
			}
		}
		ret+=") VALUES (?,?,?,?";
		for(int i=0;i<count;i++)
		{
			ret+=",?";
		}
		ret+=")\";\r\n";
		ret+="\r\n@Override\r\n";
		ret+="public long insert() throws Exception\r\n";
		ret+="{\r\n";
		ret+="  String stmnt = insertStmnt ;\r\n";
		ret+="  Object[] param = new Object["+(count+4)+"];\r\n";
		ret+="  param[0] = this.id;\r\n";
		ret+="  param[1] = this.name;\r\n";
		ret+="  param[2] = this.description;\r\n";
		ret+="  param[3] = this.getCurrentDate();\r\n";
		// i starts at the last fixed index and is incremented before each field is written.
		int i=3;
		if (isDBRightObject())
		{
			ret+="param[4] = readID(owner,dbUserID);\r\n";
			i=4;
		}
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					i++;
					if (v.isID())
					{
						ret+="param["+i+"] = readID("+v.getObjectName()+","+v.getName()+");\r\n";
					}
					else if (v.isTime())
					{
						ret+="param["+i+"] = new java.util.Date(this."+v.getName()+");\r\n";
					}
					else
					{
						ret+="param["+i+"] = this."+v.getName()+";\r\n";
					}
				}
			}
		}
		ret+="return this.executeInsert(stmnt, param);\r\n";
		ret+="}\r\n";
		return ret;
	}

	/**
	 * The array holds three fixed values, count fields and the id for WHERE. Example: a plain
	 * DBObject with two fields gives Object[6], with 0–2 fixed, 3–4 the fields and 5 the id.
	 */
	public String getUpdateText()
	{
		String ret="static String updateStmnt = \"UPDATE \"  + mainTable +\r\n";
		ret+="\" SET \"+\r\n";
		ret+="\"Name=?,Description=?,TimeStamp=?\"+\r\n\"";
		int count=0;
		if (isDBRightObject())
		{
			ret+=",dbuserid=?";
			count++;
		}
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					ret+=","+v.getName()+"=?";
					count++;
				}
			}
		}
		ret+=" where \"+mainTable+\"ID=?\";";
		ret+="\r\n@Override\r\n";
		ret+="public long update() throws Exception\r\n";
		ret+="{\r\n";
		ret+="  String stmnt = updateStmnt ;\r\n";
		ret+="  Object[] param = new Object["+(count+4)+"];\r\n";
		ret+="  param[0] = this.name;\r\n";
		ret+="  param[1] = this.description;\r\n";
		ret+="  param[2] = this.getCurrentDate();\r\n";
		int i=2;
		if (isDBRightObject())
		{
			ret+="param[3] = readID(owner,dbUserID);\r\n";
			i=3;
		}
		for(MyVariable v:variableList)
		{
			if (v.isStatic()==false)
			{
				if (v.isDBObject()==false)
				{
					i++;
					if (v.isID())
					{
						ret+="param["+i+"] = readID("+v.getObjectName()+","+v.getName()+");\r\n";
					}
					else if (v.isTime())
					{
						ret+="param["+i+"] = new java.util.Date(this."+v.getName()+");\r\n";
					}
					else
					{
						ret+="param["+i+"] = this."+v.getName()+";\r\n";
					}
				}
			}
		}
		// The id goes last because the WHERE placeholder follows all SET placeholders.
		i++;
		ret+="  param["+i+"] = this.id;\r\n";
		ret+="return this.executeUpdate(stmnt, param);\r\n";
		ret+="}\r\n";
		return ret;
	}

	// replaces the lines from the one containing functionName up to its closing brace with newText
	public void replaceFunction(String functionName,String newText) throws Exception
	{
		String line=null;
		ArrayList<String> list=new ArrayList<String>();
		BufferedReader f=new BufferedReader(new FileReader(file));
		int index=0;
		int start=-1;
		int brakeCount=0;
		int end=-1;
		while((line=f.readLine())!=null)
		{
			list.add(line);
			// start moves to every line containing the name, so the last match is used.
			if (line.indexOf(functionName)>=0)
			{
				start=index;
				FODebug.p("start:"+start);
			}
			// Depth counting begins at the signature line, and end stays at the first line where
			// depth returns to 0, e.g. signature, "{" at 1 and the closing "}" at 0.
			if (start>0)
			{
				if ((line.indexOf("{")>=0)||(line.indexOf("}")>=0))
				{
					brakeCount+=getBrakeCount(line);
					FODebug.p("brakeCount:"+brakeCount);
					if (end<0)
					{
						if (brakeCount==0)
						{
							end=index;
						}
					}
				}
			}
			index++;
		}
		f.close();
		// If the name or its closing brace is not found, the file is left unchanged.
		if (start>=0)
		{
			if (end>0)
			{
				FileWriter w=new  FileWriter(file);
				index=0;
				for(String l:list)
				{
					if (index==start)
					{
						// newText takes the signature line's place, and the old body lines up to
						// end are dropped.
						w.write(newText+"\r\n");
					}
					else if ((index>start)&&(index<=end))
					{
						FODebug.p("Replace:"+l);
					}
					else
					{
						w.write(l+"\r\n");
					}
					index++;
				}
				w.close();
			}
		}
	}

	public void replaceInitJSon() throws Exception
	{
		replaceFunction("public void init(JSONObject j)", this.getInitJSONText());
	}
	
	public void replaceGetJSon() throws Exception
	{
		replaceFunction("public JSONObject getJSON()", this.getJSonText());
	}

	/**
	 * Stops reading at the first line that extends either base class; files without one return
	 * false.
	 */
	public static boolean checkValid(File myFile) throws Exception
	{
		String line=null;
		boolean ok=false;
		BufferedReader f=new BufferedReader(new FileReader(myFile));
		while((line=f.readLine())!=null)
		{
			if (line.indexOf("extends DBObject")>=0)
			{
				ok=true;
				break;
			}
			if (line.indexOf("extends DBRightObject")>=0)
			{
				ok=true;
				break;
			}
		}
		f.close();
		return ok;
	}
	
	/**
	 * Recurses into subdirectories, and every regular file is read by checkValid whatever its
	 * extension; a root that cannot be listed yields an empty list.
	 */
	public static ArrayList<File> getAllFiles(File root) throws Exception
	{
		ArrayList<File> list=new ArrayList<File>();
		File l[] = root.listFiles();
		if (l!=null)
		{
			for(File my:l)
			{
				if (my.isFile())
				{
					if (checkValid(my)==true)
					{
						list.add(my);
					}
				}
				else if (my.isDirectory())
				{
					list.addAll(getAllFiles(my));
				}
			}
		}
		return list;
	}
	
	public static void main(String[] args) 
	{
		FODebug.init();
		try
		{
			FODebug.println("Start");
			File file=new File("c:\\work\\WS_FOF\\FrontOffice\\src\\frontoffice\\Database\\Structure\\Structure.java");
			FODebug.println("File:"+file.getAbsolutePath());
			Generator g=new Generator(null,file);
			g.start();
			// join without a timeout waits until reading has finished.
			g.join();
			// Both replacements run only after join, because they need the variableList that read
			// fills.
			g.replaceInitJSon();
			g.replaceGetJSon();
			g.join(10000);

			File root=new File("c:\\work\\WS_FOF\\FrontOffice\\src\\frontoffice\\Database");

			for(File myFile:getAllFiles(root))
			{
				FODebug.p("MyFile:"+myFile.getAbsolutePath());
				g=new Generator(null,myFile);
				g.start();
				g.join();
				g.replaceInitJSon();
				g.replaceGetJSon();
				g.join(5000);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Ends the VM even if an exception was printed above.
		System.exit(0);
	}

}
