/*
 * Parses one LPEX data line into its header fields and a list of timestamped values. Parsing runs
 * once in the constructor; the getters only return the stored fields. isValid tells whether the
 * line produced at least one value and a usable start time.
 */
package frontoffice.Service.ImportFileHandler.Goerlitz;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Calendar;

public class GoerlitzLine
{
    boolean valid             = false;
    String datum              = null;
    String zeit               = null;
    String kundennummer       = null;
    String kundenname         = null;
    String eindeutigeKDNr     = null;
    String gEId               = null;
    String gekaNr             = null;
    String kaliNr             = null;
    String linie              = null;
    int eindeutigeLINr        = 0;
    String zpb                = null;
    String kennzahl           = null;
    String einheit            = null;
    double wandlerfaktor      = 0;
    int mpDauer               = 0;
    /**
     * One entry per value/status pair, spaced mpDauer seconds apart from the start time.
     */
    ArrayList<TimeValue> werte  = new ArrayList<TimeValue>();
    String line                 = null;
    /**
     * Start time in epoch ms, built from the date and time fields; setTime changes only this
     * field, not the timestamps in werte.
     */
    long time                   = 0;

    public GoerlitzLine(String line)
    {
        this.line = line;
        parse();
    }

    /**
     * Fields are read strictly by position, fifteen header tokens followed by value/status pairs,
     * so an extra or missing field shifts everything after it.
     */
    public void parse()
    {
      MyTokenizer t = new MyTokenizer(line);

      int i = 0;
      datum           = t.get(i++);
      zeit            = t.get(i++);
      kundennummer    = t.get(i++);
      kundenname      = t.get(i++);
      eindeutigeKDNr  = t.get(i++);
      gEId            = t.get(i++);
      gekaNr          = t.get(i++);
      kaliNr          = t.get(i++);
      linie           = t.get(i++);
      eindeutigeLINr  = t.getInt(i++);
      zpb             = t.get(i++);
      kennzahl        = t.get(i++);
      einheit         = t.get(i++);
      wandlerfaktor   = t.getDouble(i++);
      // The interval arrives in minutes and is kept in seconds: 60 becomes 3600.
      mpDauer         = t.getInt(i++) * 60;

      // The date field carries a two-digit year.
      time = DateTool.getUTC(datum + " " + zeit, "dd.MM.yy HH:mm:ss");
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(time);
      // Each pair becomes a TimeValue from the value and the integer field after it, then the
      // calendar moves on one interval. For the sample line starting at 07:00:00 with 60 minutes,
      // the values fall on 07:00, 08:00 and so on.
      while(i < t.values().size())
      {
        werte.add(new TimeValue(c.getTimeInMillis(), t.getDouble(i++), t.getInt(i++)));
        c.add(Calendar.SECOND, mpDauer);
      }

      // A line counts as valid only with at least one value and a start time above 1,000,000 ms,
      // which rules out a zero start time.
      if(werte.size() > 0 && time > 1000000)
        valid = true;
    }

    public String getDatum()					{ return datum;          	}
    public String getZeit()						{ return zeit;           	}
    public String getKundennummer()		{ return kundennummer;   	}
    public String getEindeutigeKDNr()	{ return eindeutigeKDNr; 	}
    public String getgEId()						{ return gEId;           	}
    public String getGekaNr()					{ return gekaNr;         	}
    public String getKaliNr()					{ return kaliNr;         	}
    public String getLinie()					{ return linie;          	}
    public int getEindeutigeLINr()		{ return eindeutigeLINr; 	}
    public String getZpb()						{ return zpb;            	}
    public String getKennzahl()				{ return kennzahl;       	}
    public String getEinheit()				{ return einheit;        	}
    public double getWandlerfaktor()	{ return wandlerfaktor;   	}
    public int getMpDauer()						{ return mpDauer;        	}
    public ArrayList<TimeValue> getWerte() { return werte;          	}
    public String getKundenname()			{ return kundenname;			}
		public long getTime()							{ return time;								}
		public void setTime(long time)		{ this.time = time; 					}

		/**
		 * Parses a sample line and prints its customer number and each timestamped value.
		 */
		public static void main(String[] args)
		{
			try
			{
				FODebug.init();
				
				String line = 
						"13.09.13;07:00:00;;;;;;;DE700754304590001NG001CT001LT00-1:41.0.0;10011;DE70075430459GDR0001NG001CT001LT0;0-1:41.0.0;°C;1;60;13.44;00000;13.57;00000;13.79;00000;14.19;00000;14.54;00000;15;00000;16.2;00000;17.28;00000;17.53;00000;17.83;00000;17.87;00000;17.96;00000;17.94;00000;17.1;00000;15.88;00000;14.56;00000;13.44;00000;12.81;00000";

				GoerlitzLine l = new GoerlitzLine(line);
				FODebug.println("l:" + l.getKundennummer());
				for(TimeValue tv : l.getWerte())
					FODebug.println(DateTool.getTimeString(tv.getTime()) + " " + tv.getValue());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public boolean isValid()
		{
			return valid;
		}

		public void setValid(boolean valid)
		{
			this.valid = valid;
		}


}
