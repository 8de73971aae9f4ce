/*
 * Encodes and decodes the JSON messages that control the MPCacheThread across services. The static
 * send methods build an object whose "t" field holds the type and broadcast it through
 * ServiceControl.restart. Each receiving ServiceJSonHandler parses it on its own thread and calls
 * the matching MPCacheThread method.
 */
package frontoffice.Service;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.json.JSONObject;

public class ServiceJSonHandler extends Thread{
	public static final int TYPE_MPCACHE_RESTART = 1;
	public static final int TYPE_MPCACHE_UPDATE = 2;
	public static final int TYPE_MPCACHE_RELOAD = 3;
	
	DBFactory factory = null;
	String message = null;
	
	public ServiceJSonHandler(DBFactory factory, String message){
		this.factory = factory;
		this.message = message;
	}
	private static void sendJSON(JSONObject o){
		try{
			ServiceControl.restart(o.toString());
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void sendMPCacheRestart(){
		try{
			JSONObject o = new JSONObject();
			o.put("t",TYPE_MPCACHE_RESTART);
			sendJSON(o);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void sendMPCacheReload(){
		try{
			JSONObject o = new JSONObject();
			o.put("t",TYPE_MPCACHE_RELOAD);
			sendJSON(o);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * A position with id 42 and cacheAfterDays 5 is sent as t=2, m=42. With cacheAfterDays of zero
	 * or below nothing is sent; if its cache state is nonzero, the position is instead stored with
	 * cacheAfterDays set to 0.
	 */
	public static void sendMPCacheUpdate(MeasurePos measurePos){
		try{
			if(measurePos.getCacheAfterDays()>0){
				JSONObject o = new JSONObject();
				o.put("t",TYPE_MPCACHE_UPDATE);
				o.put("m",measurePos.getid());
				sendJSON(o);
			}
			else if (measurePos.getCacheState() != 0) {
				measurePos.setCacheAfterDays(0);
				measurePos.store();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Malformed JSON prints a trace; an unknown type is ignored.
	 */
	public void run(){
		try{
			JSONObject o = new JSONObject(message);
			int type = o.getInt("t");
			if (type == TYPE_MPCACHE_RESTART){
				handleMPCacheRestart();
			}
			else if (type == TYPE_MPCACHE_UPDATE){
				handleMPCacheUpdate(o);
			}
			else if (type == TYPE_MPCACHE_RELOAD){
				handleMPCacheReload();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Does nothing when no MPCacheThread instance exists on this service.
	 */
	public void handleMPCacheRestart(){
		try{
			if (MPCacheThread.getDefault() != null){
				MPCacheThread.getDefault().startNow();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The position is loaded through this service's own factory by the id in "m"; an unknown id
	 * leaves the cache untouched.
	 */
	public void handleMPCacheUpdate(JSONObject o){
		try{
			if (MPCacheThread.getDefault() != null){
				long measurePosID = o.getLong("m");
				MeasurePos measurePos = MeasurePos.get(factory,measurePosID);
				if (MPCacheThread.getDefault() != null){
					if (measurePos != null){
						MPCacheThread.getDefault().updateMeasurePos(measurePos);
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	public void handleMPCacheReload(){
		try{
			if (MPCacheThread.getDefault() != null){
				if (MPCacheThread.getDefault() != null){
					MPCacheThread.getDefault().reload();
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
