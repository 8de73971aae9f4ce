/*
 * Presents an arbitrary select statement as a `ViewObject`. The constructor runs the query once to
 * build a `ColumnObject` and a DATETIME flag for each result column. `rows` runs it again on a
 * scrollable statement and copies one page of rows into arrays ordered like `columnList`.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

public class SelectObject extends ViewObject
{
	String selectText=null;	
	ArrayList<ColumnObject>columnList=null;
	DBFactory factory=null;
	
	MyDBTool myDBTool=null;
	/**
	 * `isDate[k]` is true when column `k` is DATETIME. `rows` then reads that column through
	 * `MyDBTool.getDATE`.
	 */
	boolean isDate[]=null;
	
	public SelectObject(DBFactory factory,String selectText)
	{	
		this.factory=factory;		
		this.selectText=selectText;
		
		try
		{
			// If the probe fails, the exception is printed and `columnList` keeps its previous
			// value, null for a new object.
			init();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void init() throws Exception
	{
		myDBTool=MyDBTool.getMyDBTool(factory);
		
		String select = null;
		
		// database type 1: limit the probe query to one row
		if(factory.getDBType()==DBFactory.MYSQL)
		{				 			
			// The limit is appended as plain text, so `selectText` must end where a limit clause
			// may follow.
			select=selectText+" limit 1";
		}
		else
		{				
			select=selectText;
		}
			
		columnList = new ArrayList<ColumnObject>();				
		String columnName=null;
		
		boolean nullAble=false;
		boolean primary = false;
		String columnType=null;
		int columnLength=0;				
		ColumnObject columnObject=null;
	
		PreparedStatement stmnt = factory.getConnection().prepareStatement(select);		
		ResultSet rs = stmnt.executeQuery();
		
		ResultSetMetaData m = rs.getMetaData();
	
		isDate = new boolean[m.getColumnCount()];
		
		for(int i=1;i<=m.getColumnCount();i++)
		{
			columnName=m.getColumnName(i).toLowerCase();
		
			columnType=m.getColumnTypeName(i).toUpperCase();											
			columnLength=m.getColumnDisplaySize(i);
			// JDBC reports 1 for nullable and 2 for unknown, so an unknown column counts as
			// nullable here.
			nullAble=m.isNullable(i)>0;
			
			if(columnType.equalsIgnoreCase("DATETIME"))
			{
				isDate[i-1]=true;
			}
			else
			{
				isDate[i-1]=false;
			}
			// `primary` is always false for select results. An unknown column class makes
			// `Class.forName` throw, which ends `init`.
			columnObject =new ColumnObject(i-1,columnName,Class.forName(m.getColumnClassName(i)),columnType,columnLength,nullAble,primary);
			
			columnList.add(columnObject);
		}		
	}
	@Override
	public ArrayList<Object[]>rows(int from,int count) throws Exception
	{
		String select = null;
		
		String cols = "";
		
		int i =0;
		int size = columnList.size();
		for(ColumnObject c:columnList)
		{
			if(++i<size)cols+=c.getName()+",";
			else cols+=c.getName();
		}
		select=selectText;

		if(factory.getDBType()==DBFactory.MYSQL)
		{				 			
			// On MySQL, at most 1,000,000 rows can be read.
			select=select+" limit 1000000";
		}
		FODebug.println("size"+size);
						
		ArrayList<Object[]>list = new ArrayList<Object[]>();		
		Statement stmnt = factory.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
		try
		{
		ResultSet rs = stmnt.executeQuery(select);
		// Moves the cursor `from` rows past before-first, so the first `next()` lands on row
		// `from+1`. For example, `from=20` and `count=10` return rows 21–30.
		rs.relative(from);
		
		i=0;
		Object[]o=null;
		// `next()` is tested before the counter, so the loop stops after `count` rows or at the
		// end of the result.
		while(rs.next()&&i++<count)
		{
			o = new Object[size];
			for(int k=0;k<size;k++)
			{
				if(isDate[k])o[k]=myDBTool.getDATE(rs,(1+k));
				else o[k]=rs.getObject(1+k);
			}
			list.add(o);
		}
		return list;
		}
		finally
		{
			stmnt.close();
		}
	}
	@Override
	public ArrayList<ColumnObject> columns() 
	{
		return columnList;
	}
}
