/*
 * Names each numeric database type that JDBCConnector switches on and offers them as a list sorted
 * by display name. The list is built once on first request, then reused; get scans it linearly and
 * returns null for an unknown code.
 */
package frontoffice.Database.Communication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JDBCType
{
	int							type			= 0;
	String						name			= null;
	private static ArrayList<JDBCType>	jdbcTypeList	= null;

	public static final int		MYSQL			= 1;
	public static final int		ORACLE			= 2;
	public static final int		MSSQL			= 3;
	public static final int		ACCESS			= 4;
	public static final int		POSTGRESQL		= 5;

	public JDBCType(int type, String name)
	{
		this.type = type;
		this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public static ArrayList<JDBCType> jdbcTypes()
	{
		if (jdbcTypeList == null)
		{
			jdbcTypeList = new ArrayList<JDBCType>();
			jdbcTypeList.add(new JDBCType(JDBCType.ACCESS, "ACCESS"));
			jdbcTypeList.add(new JDBCType(JDBCType.MSSQL, "MS-SQL"));
			jdbcTypeList.add(new JDBCType(JDBCType.MYSQL, "MYSQL"));
			jdbcTypeList.add(new JDBCType(JDBCType.ORACLE, "ORACLE"));
			jdbcTypeList.add(new JDBCType(JDBCType.POSTGRESQL, "POSTGRESQL"));
			// After sorting, the order is ACCESS, MS-SQL, MYSQL, ORACLE, POSTGRESQL, since '-' and
			// 'S' sort before 'Y'.
			sortByName(jdbcTypeList);
		}
		return jdbcTypeList;
	}
	
	public static synchronized void sortByName(ArrayList<JDBCType> list)
	{
		Comparator<JDBCType> myComparator = new Comparator<JDBCType>()
		{
			public int compare(JDBCType o1, JDBCType o2)
			{
				int result=0;
				// A null first name makes the pair compare as equal.
				if (o1.getName() != null ){
					result = o1.getName().compareTo( o2.getName() );
				}
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	public static JDBCType get(int type)
	{
		JDBCType ret = null;
		for (JDBCType p : jdbcTypes())
		{
			if (p.getType() == type)
			{
				ret = p;
				break;
			}
		}
		return ret;
	}

}
