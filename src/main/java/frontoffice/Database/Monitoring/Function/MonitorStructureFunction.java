package frontoffice.Database.Monitoring.Function;

import frontoffice.Database.FODebug;
import frontoffice.Database.Monitoring.BasicMonitor;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;

/**Ruft die ausgefuehrten Funktionen im Monitor auf
* */
public class MonitorStructureFunction extends BasicMonitor 
{
	MonitoringEvent lastEvent=null;

public MonitorStructureFunction(Monitoring m)
{
	super(m);
}
/** Fuehrt die Logik des Funktions-Monitorings aus. 
 *  Fuer jede Strukturfunktion der Monitoringobjekte wird eine Warnmeldung (47)
 *  oder eine OK-Meldung (48) erzeugt.
 *  **/
@Override
public void check()
{
try
{
	StructureFunction s=null;
	ArrayList<MonitoringObject> list=monitoring.monitoringObjects();
	setMax(list.size());
	long till=System.currentTimeMillis(),from=0;
	lastEvent=null;
	TimeValue tv=null;
	int count=0;
	FODebug.println("xxxxxxxxxxxxxxx MonitorStructureFunction xxxxxxxxxxxxxxxxxxxxxxxx");

	for(MonitoringObject mo: list)
	{
		count++;monitorProgress(count);
		s=mo.getStructureFunction();
		//Letzte gesetze Warnmeldung
		checkLast(mo);
		// Cleared before the lookup so that only events of this object's structure function count,
		// not one left over from the previous object.
		lastEvent=null;
		FODebug.println("structureFunction:"+s.getStructure().getName()+"/"+s.getName()+" Result: "+s.getResultValue());

		from=mo.getLastCheck();//letzter Check
		lastEvent=getLastEvent(s,47, 48); //letzte Warnmeldung vorhanden
		FODebug.println("lastEvent:"+lastEvent);
		FODebug.println("From: "+DateTool.getTimeString(from)+" "+DateTool.getTimeString(till));
		tv=new TimeValue(System.currentTimeMillis(),s.getResultValueIntCalc());

		if (s.getResultValue())//Soll Warnmeldung gesetzt werden?
		{
			// A warning (47) is written only when the last event is not already 47, so a lasting
			// condition gives one warning, not one per run.
			if (checkIsNotLastEvent(lastEvent, 47)) //Letzter Event nicht schon 47?
				lastEvent=writeEvent("OBJECT_FUNCTION",47,mo,s,tv);

		}
		else	//setzte OK-Meldung
		{
			// An OK (48) needs an earlier event of another type; with no earlier event for this
			// function, nothing is written.
			if (checkSetOK(s)) lastEvent=writeEvent("OBJECT_FUNCTION",48,mo,s,tv);//Set Ok basierend auf Basisobjekt
		}
		// The check time is stamped only after any event was written for this object.
		mo.setLastCheck(System.currentTimeMillis());
		mo.store(); //eine Iteration geschafft
	}
}
catch(Exception ex)
{
	// Any exception ends the whole pass; objects after the failing one keep their old last-check
	// time until the next run.
	FODebug.pe("Monitoring:"+monitoring.getName()+" "+monitoring.getid());
	ex.printStackTrace();
}

}

/**Diese Funktion prueft ab, 
 * ob eine OK-Meldung erzeugt werden darf.
 * Das ist der Fall, wenn ein letzter Event existiert, das Objekt eine
 * StructureFunction ist und der letzte Event keine OK-Meldung war.
 @param ob: BasisObjekt
 * @return boolean
 */
public boolean checkSetOK(Object ob)
{
	boolean ret=false;

	// Relies on lastEvent as set by check() for the current object; called elsewhere, it sees
	// whatever the last iteration left.
	if (lastEvent!=null && ob instanceof StructureFunction)
	{
		if (lastEvent.getType()!=48) //Letzer Event nicht OK
					ret=true;
	}
	return ret;
}

}
