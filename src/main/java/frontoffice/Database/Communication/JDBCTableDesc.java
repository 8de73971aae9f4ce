/*
 * Holds where a source table keeps its id, name, time, value and optional info columns, parsed
 * from a tokenised text. The constructor reads the table name and four integer positions, then a
 * sixth token for colInfo only if present; toString writes the fields in that same order,
 * separated by semicolons, so its output can be parsed again.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.Toolbox;
import frontoffice.Util.MyTokenizer;

public class JDBCTableDesc {

	  String tableName="";
	  int colID=0;
	  int colName=0;
	  int colValue=0;
	  int colTime=0;
	  int colInfo=0;

	  public JDBCTableDesc(String text){
		  if (text!=null)
		  {
				 MyTokenizer m = new MyTokenizer(text);
				 tableName=m.get(0);
				 colID=m.getInt(1);
				 colName=m.getInt(2);
				 // Token 3 is the time column and token 4 the value column, which is the reverse
				 // of the field declaration order.
				 colTime=m.getInt(3);
				 colValue=m.getInt(4);
				 try {
					 // colInfo is optional: with only five tokens, or if the sixth cannot be
					 // parsed, it stays 0.
					 if ( m.values().size()>5){
					   colInfo=m.getInt(5);
					 }
				 } catch (Exception e) 
				 {
						e.printStackTrace();
				 }
			 }else
			 {
				 	tableName = "";
					colID = 0;
					colName = 0;
					colValue = 0;
					colTime = 0;
					colInfo = 0;
		    }	
	  }  
	  
	  public String toString(){
		  return Toolbox.nvl(tableName)+";"+colID+";"+colName+";"+colTime+";"+colValue+";"+colInfo;
	  }
	  
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		// A null name is stored as an empty string; otherwise surrounding whitespace is trimmed.
		if (tableName != null)
		{
			this.tableName = tableName.trim();
		}else
		{
			this.tableName = "";
		}
	}
	public int getColID() {
		return colID;
	}
	public void setColID(int colID) {
		this.colID = colID;
	}
	public int getColName() {
		return colName;
	}
	public void setColName(int colName) {
		this.colName = colName;
	}
	public int getColValue() {
		return colValue;
	}
	public void setColValue(int colValue) {
		this.colValue = colValue;
	}
	public int getColTime() {
		return colTime;
	}
	public void setColTime(int colTime) {
		this.colTime = colTime;
	}
	public int getColInfo() {
		return colInfo;
	}
	public void setColInfo(int colInfo) {
		this.colInfo = colInfo;
	}
	
	  
}
