/*
 * Presents a named database table as a `ViewObject` that can also be edited. `init` probes the
 * table for column metadata and marks key columns by a naming rule in `isPrimary`. `rows` reads
 * one page ordered by those keys. `update` and `delete` build statements keyed on the same
 * columns, reading key values from a row array by each column's index. `columnList` must exist
 * before `rows`, `update` or `delete` is used.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class TableObject extends ViewObject
{
	String name=null;	
	ArrayList<ColumnObject>columnList=null;
	DBFactory factory=null;
	
	boolean isDate[]=null;
	MyDBTool myDBTool=null;
	
	public TableObject(DBFactory factory,String name)
	{
		this.factory=factory;
		this.name=name;
		
		try
		{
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
		
		// database type 1: query the webdb schema and read a single row only
		if(factory.getDBType()==DBFactory.MYSQL)
		{				 			
			// `rows`, `update` and `delete` use the bare table name, so they resolve against the
			// connection's current schema.
			select="select * from webdb."+name+" limit 1";
		}
		else
		{
			select="select * from "+name;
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
				nullAble=m.isNullable(i)>0;
				// Key columns are chosen only by `isPrimary`'s naming rule, not from database key
				// metadata.
				primary = isPrimary(columnName);
				
				if(columnType.equalsIgnoreCase("DATETIME"))
				{
					isDate[i-1]=true;
				}
				else
				{
					isDate[i-1]=false;
				}
				columnObject =new ColumnObject(i-1,columnName,Class.forName(m.getColumnClassName(i)),columnType,columnLength,nullAble,primary);
				
				columnList.add(columnObject);
			}		
	}
	
	/**
	 * Matching ignores case. For table `Dataset`, column `datasetid` is a key. For `ChannelData`,
	 * both `DatasetID` and `ChannelNr` are keys.
	 */
	public boolean isPrimary(String column)
	{
		boolean ret = false;
		
		if((name+"id").equalsIgnoreCase(column))ret=true;
		
		else if(name.equalsIgnoreCase("ChannelData")&&(column.equalsIgnoreCase("DatasetID")||column.equalsIgnoreCase("ChannelNr")))ret=true;
		
		return ret;
	}
	/**
	 * Returns the key columns in column order. `update` and `delete` bind their parameters in this
	 * same order.
	 */
	public ArrayList<ColumnObject>primarys()
	{
		ArrayList<ColumnObject>l = new ArrayList<ColumnObject>();
		
		for(ColumnObject c:columnList)
		{
			if(c.isPrimary())l.add(c);
		}
		return l;
	}
	@Override
	public ArrayList<Object[]>rows(int from,int count) throws Exception
	{
		String select = null;
		ArrayList<ColumnObject>primarys=primarys();
		
		String cols = "";
		
		int i =0;
		int size = columnList.size();
		for(ColumnObject c:columnList)
		{
			if(++i<size)cols+=c.getName()+",";
			else cols+=c.getName();
		}
		// With no key, rows are ordered by the first column. With one key, by that key. With two
		// keys, by both in column order.
		select="select "+cols+" from "+name+" order by ";		
		if(primarys.size()==0)select+=columnList.get(0).getName();			
		else if(primarys.size()==1)select+=primarys.get(0).getName();			
		else if(primarys.size()==2)select+=primarys.get(0).getName()+","+primarys.get(1).getName();
		
		if(factory.getDBType()==DBFactory.MYSQL)
		{				 			
			// On MySQL, at most 100,000 rows can be read.
			select=select+" limit 100000";
		}
		FODebug.println("Cols:"+select);
		FODebug.println("size"+size);
						
		ArrayList<Object[]>list = new ArrayList<Object[]>();

		PreparedStatement stmnt = factory.getConnection().prepareStatement(select, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		try
		{
		ResultSet rs = stmnt.executeQuery();

		// The cursor moves only when the driver gave a scrollable result. A forward-only result
		// starts at the first row and ignores `from`.
		if(rs.getType()!=ResultSet.TYPE_FORWARD_ONLY)rs.relative(from);
		
		i=0;
		Object[]o=null;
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
	/**
	 * Sets the column at `index` to `object` for the row whose key columns equal the values in
	 * `sourceRow`. For `ChannelData` this gives `Update ChannelData set x=? where datasetid=? and
	 * channelnr=?`, with `object` as parameter 1 and the keys as parameters 2 and 3. Errors are
	 * printed, not thrown.
	 */
	public void update(int index,Object[]sourceRow,Object object)
	{
		ColumnObject o = columns().get(index);
			
		String sqlStatement = "Update "+name+" set "+o.getName()+"=? where ";
		int count=0;
		for(ColumnObject co:primarys())
		{
			if(++count==1)sqlStatement+=co.getName()+"=?";
			else sqlStatement+=" and "+co.getName()+"=?";
		}
		
		FODebug.println(sqlStatement);
		
		PreparedStatement stmnt = null;
		int rowsAffected = 0;

		try
		{
			stmnt = factory.getConnection().prepareStatement(sqlStatement);			
			stmnt.setObject(1, object);
			int parameter=2;
			for(ColumnObject co:primarys())stmnt.setObject(parameter++, sourceRow[co.getIndex()]);
			rowsAffected = stmnt.executeUpdate();			
		}
		catch(SQLException se)
		{
			se.printStackTrace();
			// The statement text is also logged for every SQL error code except 1062.
			if(se.getErrorCode()!=1062)FODebug.pe("Error Statement: "+sqlStatement);
		}
		catch(Exception sex)
		{
			sex.printStackTrace();
		}
		finally
		{
	  	if(stmnt!=null)
	  	{
	  		try
				{
	  			stmnt.close();
	  			
				}
				catch(Exception ex){ex.printStackTrace();}
				stmnt=null;
	  	}
		}
	}
	/**
	 * Deletes the row whose key columns equal the values in `sourceRow`, binding keys from
	 * parameter 1 in `primarys` order. Errors are printed, not thrown.
	 */
	public void delete(Object[]sourceRow)
	{
		String sqlStatement = "delete from "+name+" where ";
		int count=0;
		for(ColumnObject co:primarys())
		{
			if(++count==1)sqlStatement+=co.getName()+"=?";
			else sqlStatement+=" and "+co.getName()+"=?";
		}
		
		FODebug.println(sqlStatement);
		
		PreparedStatement stmnt = null;
		int rowsAffected = 0;

		try
		{
			stmnt = factory.getConnection().prepareStatement(sqlStatement);			
			int parameter=1;
			for(ColumnObject co:primarys())stmnt.setObject(parameter++, sourceRow[co.getIndex()]);
			rowsAffected = stmnt.executeUpdate();			
		}
		catch(SQLException se)
		{
			se.printStackTrace();
			if(se.getErrorCode()!=1062)FODebug.pe("Error Statement: "+sqlStatement);
		}
		catch(Exception sex)
		{
			sex.printStackTrace();
		}
		finally
		{
	  	if(stmnt!=null)
	  	{
	  		try
				{
	  			stmnt.close();
	  			
				}
				catch(Exception ex){ex.printStackTrace();}
				stmnt=null;
	  	}
		}
	}	
}
