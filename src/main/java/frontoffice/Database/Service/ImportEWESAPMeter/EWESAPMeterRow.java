package frontoffice.Database.Service.ImportEWESAPMeter;

/**
 * One data row of an EWE-SAP meter sheet. The type is 1 when the sheet's header column 1 reads
 * "Equipment", otherwise 0.
 */
public class EWESAPMeterRow
{
    String technischerPlatz=null;
    String bezeichnung=null;
    String messPunkt=null;
    double messWert=0;
    String einheit=null;
    long geraeteID=0;
    long time=0;
    int type=0;
    String messbeleg=null;
    String messposition=null;

    public EWESAPMeterRow(int type)
    {
        this.type=type;
    }

    /**
     * @return the technischerPlatz
     */
    public String getTechnischerPlatz()
    {
        return technischerPlatz;
    }
    
    /**
     * @param s the technischerPlatz to set
     */
    public void setTechnischerPlatz(String s)
    {
        this.technischerPlatz = s;
    }
    
    /**
     * @return the bezeichnung
     */
    public String getBezeichnung()
    {
        return bezeichnung;
    }
    
    /**
     * @param s the bezeichnung to set
     */
    public void setBezeichnung(String s)
    {
        this.bezeichnung = s;
    }
    
    /**
     * @return the messWert
     */
    public double getMessWert()
    {
        return messWert;
    }
    
    /**
     * @param messWert the messWert to set
     */
    public void setMessWert(double messWert)
    {
        this.messWert = messWert;
    }
    
    /**
     * @return the einheit
     */
    public String getEinheit()
    {
        return einheit;
    }
    
    /**
     * @param s the einheit to set
     */
    public void setEinheit(String s)
    {
        this.einheit = s;
        // replace a broken leading character with the degree sign
        if ((einheit!=null)&&(einheit.startsWith("\ufffd")))
            einheit="\u00b0"+einheit.substring(1);
        
    }
    
    /**
     * @return the geraeteID
     */
    public long getGeraeteID()
    {
        return geraeteID;
    }
    
    /**
     * @param l the geraeteID to set
     */
    public void setGeraeteID(long l)
    {
        this.geraeteID = l;
    }
    
    /**
     * @return the time
     */
    public long getTime()
    {
        return time;
    }
    
    /**
     * @param l the time to set
     */
    public void setTime(long l)
    {
        this.time = l;
    }

    /**
     * @return the type
     */
    public int getType()
    {
        return type;
    }
    
    public void setType(int t)
    {
        type=t;
    }

    public String getMessbeleg()
    {
        return messbeleg;
    }

    public void setMessbeleg(String messbeleg)
    {
        this.messbeleg = messbeleg;
    }

    public String getMessposition()
    {
        return messposition;
    }

    public void setMessposition(String messposition)
    {
        this.messposition = messposition;
    }

    /**
     * Cache for getMeterNumber; null means it has not been computed yet.
     */
    String meterNumber=null;

    // meter number is the first run of digits in the bezeichnung
    public String getMeterNumber()
    {
        // The value is computed once and cached, and setBezeichnung does not reset it, so call
        // this only after the name is set. "WZ 12345-6" gives "12345". A null name or a name with
        // no digits gives "".
        if (meterNumber==null)
        {
            meterNumber="";
            if (bezeichnung!=null)
            {
                for (int i=0;i<bezeichnung.length();i++)
                {
                    if (Character.isDigit(bezeichnung.charAt(i)))
                    {
                        meterNumber=meterNumber+bezeichnung.charAt(i);
                    }
                    else
                    {
                        if (meterNumber.length()>0)
                            break;
                    }
                }
            }
        }
        return meterNumber;
    }

    public String getMessPunkt()
    {
        return messPunkt;
    }

    public void setMessPunkt(String messPunkt)
    {
        this.messPunkt = messPunkt;
    }

}
