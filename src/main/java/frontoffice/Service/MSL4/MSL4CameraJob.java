/*
 * Downloads camera pictures from MSL4 devices of type 43 into the database, then thins the stored
 * pictures. After thinning, the last two months keep one picture per calendar day, and the year
 * before that keeps one per calendar month. run either walks every type-43 device whose
 * CameraActive parameter is set, or handles the single device given to the constructor. It calls
 * importDevice for each device and then notifies the listener. importDevice finds the MSL4 import
 * job whose source host matches the device, reads new pictures when a session is given, and then
 * runs checkDevice for picture types 1 to 3.
 */
package frontoffice.Service.MSL4;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DevicePicture;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobType;
import frontoffice.Database.TestFactory;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

public class MSL4CameraJob extends Thread{

	
	
	
	
	DBFactory factory=null;
	MSL4CameraJobListener listener=null;
	
	/**
	 * Null when built from a factory, which makes run scan all type-43 devices instead of handling
	 * one device.
	 */
	Device device=null;
	
	public MSL4CameraJob(DBFactory factory){
		this.factory=factory;
	}
	
	
	public MSL4CameraJob(Device device){
		this.factory = device.getDBFactory();
		this.device = device;
	}
	
	
	
	/**
	 * Thread here
	 * 
	 */
	public void run(){
		try{
			// get cameras
			if(device==null){
				DBObjectList<Device> list = Device.getAllByType(factory, 43);
				for(Device device:list){	
					boolean cameraActive=device.getDeviceParaBoolean("CameraActive", false );
					if(cameraActive==true){
						// Session 0 is passed, so importDevice skips the download step and only
						// prunes the pictures already stored.
						importDevice(device,0);
					}
				}
			} else {
				if(device.getType()==43){
					importDevice(device,0);
				}
			}
	
			
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		// Reached after any Exception too, because the catch above swallows it, so the listener
		// learns that the job ended either way.
		if (listener != null){
			listener.msl4CameraJobReady();
		}
		
	}
	
	
	
	
	/**
	 * Filled on the first lookup with all TYPE_MSL4 jobs and then reused for the life of this job,
	 * so jobs added later are not seen by this instance.
	 */
	DBObjectList<ImportJob> importJobList=null;
	private ImportJob getImportJob(Device device){
		ImportJob ret=null;
		try {
			if (importJobList == null){
				importJobList = new DBObjectList<ImportJob>();
				for(ImportJob j:factory.importJobs()){
					if(j.getType()==ImportJobType.TYPE_MSL4){
						importJobList.add(j);
					}
				}
			}
			
			// Returns the first job whose source host equals the device's source host, ignoring
			// case. Jobs without a host are skipped, and no match yields null.
			for(ImportJob j:importJobList){
				if(j.getSourceHost()!=null){
					if(j.getSourceHost().equalsIgnoreCase(device.getSourceHost())){
						ret = j;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	
	/** import device pictures of this device with this session
	 */
	public void importDevice(Device device, long sessionID) {
		try{
			
			DBObjectList<DevicePicture>oldPictures=device.devicePictures();
			// enumate old picture names
			ArrayList<String>oldList=new ArrayList<String>();
			// Keys are camera type and name joined by a dash, e.g. "2-img01", so the same name
			// under another camera still counts as new.
			for(DevicePicture oldPicture:oldPictures){
				oldList.add(oldPicture.getType()+"-"+oldPicture.getName());
			}
			
			// get the json interface
			MSl4PictureReader pictureReader = null;
			ImportJob importJob = getImportJob(device);
			// The reader connects to the import job's host and port, not to an address taken from
			// the device.
			pictureReader = new MSl4PictureReader(importJob.getSourceHost(),importJob.getSourcePort());
			
			
			if(sessionID>0){
			
				try {
					// read last 10 days pictures - pre step
					Calendar c = Calendar.getInstance();
					c.set(Calendar.MILLISECOND, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.HOUR_OF_DAY, 0);
					// Midnight eleven days ago bounds the search for the newest stored picture.
					c.add(Calendar.DAY_OF_YEAR, -11);
					long from = c.getTimeInMillis();
					int pMax=10;
					DevicePicture lastPicture = device.getLastDevicePicture(from);
					if(lastPicture!=null){
						// Whole days since the last picture, plus one hour, truncated. A picture 2
						// days 20 hours old gives 2 days 21 hours, so pMax is 2. One under 23
						// hours old gives 0 and nothing is read. With no picture in the window
						// pMax stays 10.
						long elapsed=System.currentTimeMillis()-lastPicture.getTimeStamp()+(60*1000*60);
						pMax = (int)(elapsed/(1000*60*60*24));
					}
					if(pMax>0){
						JSONObject cameraObject=pictureReader.readCamera(sessionID,pMax);
						// read pictures
						DevicePicture picture = null;
						// Cameras arrive as arrays camera1 to camera4, and the camera number
						// becomes the picture type. A failure inside one camera's array is caught
						// per camera, so the other cameras are still read.
						for(int cameraNr=1;cameraNr<=4;cameraNr++){
							try{
								if(cameraObject.has("camera"+cameraNr)){
									JSONArray cameraEntries=cameraObject.getJSONArray("camera"+cameraNr);
									JSONObject entry = null;
									String name=null;
									long time=0;
									byte[]data=null;
									for(int i=0;i<cameraEntries.length();i++){
										entry=cameraEntries.getJSONObject(i);
										name=entry.getString("name");
										// Only names not yet stored for this camera are decoded
										// and written; oldList is built once, before any picture
										// is read.
										if(!oldList.contains(cameraNr+"-"+name)){
											time=entry.getLong("time");
											data=Base64.getDecoder().decode(entry.getString("data"));
											FODebug.p(cameraNr+"  Name: "+name+" "+DateTool.getTimeString(time)+" "+data.length+" DeviceID: "+device.getid()+" ");
											picture = device.createDevicePicture();
											picture.setTimeStamp(time);
											picture.setName(name);
											picture.setType(cameraNr);
											picture.setData(data);
											picture.store();
										}
									} // all entries
								} // camera available
							} catch (Exception ex){
								ex.printStackTrace();
							}
						} // all cameras
						
					} // right time
				
				} catch (Exception e) {
					e.printStackTrace();
				}	
			
			} // sessionID available

			// Pruning runs whether or not the download step ran, and here it covers only types 1
			// to 3, so camera 4 pictures are not thinned by this call.
			checkDevice(device, 1);
			checkDevice(device, 2);
			checkDevice(device, 3);
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Works in two passes, each on a fresh reload from the database: one picture per calendar day
	 * for the last two months, then one per calendar month for the year before. The kept picture
	 * is the first one the reloaded list yields for that day or month; all others are collected
	 * and removed as one batch.
	 */
	public static void checkDevice(Device device,int type){
		try{
			
			DBObjectList<DevicePicture>list=device.devicePicturesReload(type);
			DBObjectList<DevicePicture>toDelete=new DBObjectList<DevicePicture>();
			Calendar c=Calendar.getInstance();
			Calendar cPicture=Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.add(Calendar.MONTH, -2);
			long fromValidDays=c.getTimeInMillis();
			long tillValidDays=System.currentTimeMillis();
			// tag days
			int year=0,day=0;
			boolean first=false;
			// Matching uses only year and day of year, so the time of day in c does not matter;
			// the walk visits each calendar day from two months ago through today.
			while(c.getTimeInMillis()<=tillValidDays){
				year=c.get(Calendar.YEAR);
				day=c.get(Calendar.DAY_OF_YEAR);
				first=false;
				for(DevicePicture picture:list){
					cPicture.setTimeInMillis(picture.getTimeStamp());
					if(cPicture.get(Calendar.YEAR)==year && cPicture.get(Calendar.DAY_OF_YEAR)==day){
						if(first==false){
							first=true;
						} else {
							toDelete.add(picture);
							FODebug.p("DELETE: "+DateTool.getTimeString(picture.getTimeStamp()));
						}
					}
				}
				c.add(Calendar.DAY_OF_YEAR, 1);
			}
			

			

			// delete tagged pictures, up to 4 attempts
			int x=0;
			boolean ok=false;
			 do{
				 try{
					 toDelete.removeAll();
					 ok=true;
				 } catch (Exception e){
					 // Thread.sleep is reachable from this static method because the class extends
					 // Thread; a failed batch is retried after one second.
					 sleep(1000);
					 e.printStackTrace();
				 }
			} while((x++)<3 && ok==false);
			
			
			
			
			
			// Reloaded so that pictures removed by the first pass are not considered again.
			list=device.devicePicturesReload(type);
			c.setTimeInMillis(fromValidDays);
			c.add(Calendar.YEAR, -1);
			int month=0;
			first=false;
			
			// c moves one day at a time but matching is per month, so each month is checked once
			// for every day in it. Every check keeps the same first picture and tags the others
			// again. Only pictures older than fromValidDays count, so the daily zone of the first
			// pass is left alone.
			while(c.getTimeInMillis()<=fromValidDays){
				year=c.get(Calendar.YEAR);
				month=c.get(Calendar.MONTH);
				first=false;
				for(DevicePicture picture:list){
					cPicture.setTimeInMillis(picture.getTimeStamp());
					if(cPicture.get(Calendar.YEAR)==year && cPicture.get(Calendar.MONTH)==month && picture.getTimeStamp()<fromValidDays){
						if(first==false){
							first=true;
						} else {
							toDelete.add(picture);
						}
					}
				}
				c.add(Calendar.DAY_OF_YEAR, 1);
			}
			
			
			// delete tagged pictures, up to 4 attempts
			x=0;
			ok=false;
			 do{
				 try{
					 toDelete.removeAll();
					 ok=true;
				 } catch (Exception e){
					 sleep(1000);
					 e.printStackTrace();
				 }
			} while((x++)<3 && ok==false);
			
			

		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	
	
	/**
	 * Runs the all-devices job once against the test factory and exits the process when the thread
	 * has finished.
	 */
	public static void main(String[] args) {

		try {
			DBFactory factory = TestFactory.getFactory();
			MSL4CameraJob job = new MSL4CameraJob(factory);
			job.start();
			job.join();
		} catch (Exception e){
			e.printStackTrace();
		}
		
		System.exit(0);
	}


	public MSL4CameraJobListener getListener() {
		return listener;
	}


	/**
	 * The listener is read only at the end of run, so it must be set before the job finishes to be
	 * notified.
	 */
	public void setListener(MSL4CameraJobListener listener) {
		this.listener = listener;
	}
	
}
