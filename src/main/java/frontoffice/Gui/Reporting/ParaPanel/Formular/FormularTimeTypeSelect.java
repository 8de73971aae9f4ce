/*
 * Combo box that offers a preset list of report time ranges, each pairing a localized label with a
 * numeric time-type code kept as a string. The type passed to the constructor picks which subset
 * init fills in. The labels are added to the box in array order, so the selected index points at
 * the same row of timeTypes. getText and getTimeType read that row back, and select goes the other
 * way, from a code to the index that shows it.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class FormularTimeTypeSelect extends JComboBox
{

	/**
	 * These values are the constructor's type argument and choose which list init builds; they are
	 * not the codes returned by getTimeType.
	 */
	public final static int TYPE_ALL_WITHOUT_YEAR_BACK = 0;

	public final static int TYPE_YEARS = 1;

	public final static int TYPE_WEEK_MONTH = 2;

	public final static int TYPE_ALL = 3;

	public final static int TYPE_ONLY_YEAR_BEFORE = 4;

	public final static int TYPE_YEARS_WITH_YEAR_BACK = 5;

	public final static int TYPE_MONTH = 6;

	private static final long serialVersionUID = 3993620880895110081L;

	/**
	 * Rows of {label, code}. Row i matches combo item i, and init fills them once.
	 */
	String[][] timeTypes = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	/**
	 * init branches on this, so it must be set before init runs; changing it later does not
	 * rebuild the list.
	 */
	int type = TYPE_ALL_WITHOUT_YEAR_BACK;

	public FormularTimeTypeSelect()
	{
		this(TYPE_ALL_WITHOUT_YEAR_BACK);
	}

	public FormularTimeTypeSelect(int type)
	{
		super();
		// Stored before init because init reads it to decide which list to build.
		this.type = type;
		init();
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void init()
	{
		if (type == TYPE_ALL_WITHOUT_YEAR_BACK)
		{
			// Ten rows. The first label is a literal text rather than a bundle lookup, and it
			// carries code 0, the same code the free-entry row has in the other lists.
			timeTypes = new String[10][2];
			// Wie Report
			timeTypes[0][0] = "Wie Report";
			timeTypes[0][1] = "0";
			// vortag
			timeTypes[1][0] = res.getString("vortag");
			timeTypes[1][1] = "1";
			// vorwoche
			timeTypes[2][0] = res.getString("vorwoche");
			timeTypes[2][1] = "2";
			// vormonat
			timeTypes[3][0] = res.getString("vormonat");
			timeTypes[3][1] = "3";
			// vorjahr
			timeTypes[4][0] = res.getString("vorjahr");
			timeTypes[4][1] = "4";
			// heute
			timeTypes[5][0] = res.getString("heute");
			timeTypes[5][1] = "5";
			// diese_woche
			timeTypes[6][0] = res.getString("diese_woche");
			timeTypes[6][1] = "6";
			// dieser_monat
			timeTypes[7][0] = res.getString("dieser_monat");
			timeTypes[7][1] = "7";
			// dieses jahr
			timeTypes[8][0] = res.getString("dieses_jahr");
			timeTypes[8][1] = "8";
			// aktuelles Quartal
			timeTypes[9][0] = res.getString("quartal");
			timeTypes[9][1] = "9";
		}
		else if (type == TYPE_ALL)
		{
			timeTypes = new String[11][2];
			// freie eingabe
			timeTypes[0][0] = res.getString("freie_eingabe");
			timeTypes[0][1] = "0";
			// vortag
			timeTypes[1][0] = res.getString("vortag");
			timeTypes[1][1] = "1";
			// vorwoche
			timeTypes[2][0] = res.getString("vorwoche");
			timeTypes[2][1] = "2";
			// vormonat
			timeTypes[3][0] = res.getString("vormonat");
			timeTypes[3][1] = "3";
			// vorjahr
			timeTypes[4][0] = res.getString("vorjahr");
			timeTypes[4][1] = "4";
			// heute
			timeTypes[5][0] = res.getString("heute");
			timeTypes[5][1] = "5";
			// diese_woche
			timeTypes[6][0] = res.getString("diese_woche");
			timeTypes[6][1] = "6";
			// dieser_monat
			timeTypes[7][0] = res.getString("dieser_monat");
			timeTypes[7][1] = "7";
			// dieses jahr
			timeTypes[8][0] = res.getString("dieses_jahr");
			timeTypes[8][1] = "8";
			// jahr zurueck
			timeTypes[9][0] = res.getString("jahr_zurueck");
			// Code 10 sits before code 9 here, so for the last two rows the index and the code
			// differ; callers should use getTimeType or select rather than the index.
			timeTypes[9][1] = "10";
			// aktuelles Quartal
			timeTypes[10][0] = res.getString("quartal");
			timeTypes[10][1] = "9";
		}
		else if (type == TYPE_WEEK_MONTH)
		{
			timeTypes = new String[4][2];
			// vorwoche
			timeTypes[0][0] = res.getString("vorwoche");
			timeTypes[0][1] = "2";
			// vormonat
			timeTypes[1][0] = res.getString("vormonat");
			timeTypes[1][1] = "3";
			// diese_woche
			timeTypes[2][0] = res.getString("diese_woche");
			timeTypes[2][1] = "6";
			// dieser_monat
			timeTypes[3][0] = res.getString("dieser_monat");
			timeTypes[3][1] = "7";
		}
		else if (type == TYPE_YEARS)
		{
			timeTypes = new String[2][2];
			// vorjahr
			timeTypes[0][0] = res.getString("vorjahr");
			timeTypes[0][1] = "4";
			// dieses jahr
			timeTypes[1][0] = res.getString("dieses_jahr");
			timeTypes[1][1] = "8";
		}
		else if (type == TYPE_YEARS_WITH_YEAR_BACK)
		{
			timeTypes = new String[4][2];			
			// freie eingabe
			timeTypes[0][0] = res.getString("freie_eingabe");
			timeTypes[0][1] = "0";
			
			// vorjahr
			timeTypes[1][0] = res.getString("vorjahr");
			timeTypes[1][1] = "4";
			// dieses jahr
			timeTypes[2][0] = res.getString("dieses_jahr");
			timeTypes[2][1] = "8";

			// jahr zurueck
			timeTypes[3][0] = res.getString("jahr_zurueck");
			timeTypes[3][1] = "10";
		}
		else if (type == TYPE_ONLY_YEAR_BEFORE)
		{
			timeTypes = new String[1][2];
			// vorjahr
			timeTypes[0][0] = res.getString("vorjahr");
			timeTypes[0][1] = "4";
		}
		else if (type == TYPE_MONTH)
		{
			timeTypes = new String[2][2];
			// vormonat
			timeTypes[0][0] = res.getString("vormonat");
			timeTypes[0][1] = "3";
			// dieser_monat
			timeTypes[1][0] = res.getString("dieser_monat");
			timeTypes[1][1] = "7";
		}
		
		// Adding the labels in array order keeps each combo index equal to its timeTypes row,
		// which getText, getTimeType and select all depend on.
		for (String[] element : timeTypes)
		{
			addItem(element[0]);
		}
		setSelectedIndex(0);
	}

	public String getText()
	{
		String ret = null;
		int i = getSelectedIndex();
		if (i >= 0)
		{
			ret = timeTypes[i][0];
		}
		return ret;
	}

	public int getTimeType()
	{
		// 900 is returned when nothing is selected (index -1), and no list uses 900 as a code.
		int ret = 900;
		int i = getSelectedIndex();
		if (i >= 0)
		{
			// Codes are stored as strings, so this parses them; for example, selecting the
			// jahr_zurueck row under TYPE_ALL yields 10.
			ret = Integer.valueOf(timeTypes[i][1]).intValue();
		}
		return ret;
	}

	public void select(int timeType)
	{

		// Compares the decimal text of the code with each row. A code that is not in the current
		// list leaves the selection unchanged; for example, select(10) under TYPE_WEEK_MONTH does
		// nothing.
		String p = "" + timeType;
		for (int i = 0; i < timeTypes.length; i++)
		{
			if (timeTypes[i][1].equalsIgnoreCase(p))
			{
				setSelectedIndex(i);
			}
		}
	}

	private void jbInit() throws Exception
	{
	}
}
