/*
 * Splits a channel header line into a short channel name, a lower-case import key and a
 * description; all three stay null when the line has no '#' or no space after it.
 */
package frontoffice.Service.ImportFileHandler.EWECSV;

public class EWECSVChannel {

	String 	nameLine			= null;
	String 	channelName 		= null;
	String 	channelImportName	= null;
	String 	channelDescription 	= null;
	
	public   EWECSVChannel( String nameLine, String unitLine)
	{
		this.nameLine 	= nameLine; 
		init();
	}
	
	  
	
	
	
	
	public void init()
	{
		int pos1 = nameLine.indexOf("#");
		if(pos1>=0)
		{
			pos1++;
			// "#123 Wirkleistung P+" gives the name "123_P+", the import name
			// "123_wirkleistung_p+" and the description "Wirkleistung P+".
			int pos2 = nameLine.indexOf(" ",pos1+2);
			if(pos2>0)
			{
				channelName = nameLine.substring(pos1, pos2).trim();
				if(nameLine.indexOf("vorläufig")>0)
					channelName +="_vorläufig";
				else if(nameLine.toUpperCase().indexOf("P+")>0)
					channelName +="_P+";
				else if(nameLine.toUpperCase().indexOf("P-")>0)
					channelName +="_P-";
				
				channelImportName 		= nameLine.substring(pos1).trim().toLowerCase().replaceAll(" ", "_").replaceAll("ä", "ae").replaceAll("ö","oe").replaceAll("ü","ue");
				// Import names over 200 characters become the first 99 characters, "_" and the
				// last 90, which is 190 in all.
				if(channelImportName.length()>200)
				{
					channelImportName= channelImportName.substring(0,99)+"_"+channelImportName.substring(channelImportName.length()-90);
				}
			
				channelDescription 	= nameLine.substring(pos2).trim();
			}
		}
	}
	
	
	public String getChannelName()
	{
		return channelName;
	}
	
	public String getChannelDescription()
	{
		return channelDescription;
	}
	
	public String getChannelImportName()
	{
		return channelImportName;
	}
}
