/*
 * Serializable holder for one text value, objekt, which starts as an empty string.
 */
package frontoffice.Database.Message;

import java.io.Serializable;

public class EventFilter implements Serializable
{
	String objekt="";

	public String getObjekt()
	{
		return objekt;
	}

	public void setObjekt(String objekt)
	{
		this.objekt = objekt;
	}
}
