/*
 * Keeps the Saris connection settings in one shared instance, loaded from system parameters on the
 * first request. Each setter writes its value back as soon as it is called, and the getters return
 * the in-memory values. Failures during loading or storing are printed and otherwise ignored, so a
 * setter still changes the in-memory value when storing fails.
 */
package frontoffice.Gui.Saris;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.SysPara;

public class SarisPara {
	/**
	 * Created by the first getDefault call; later calls return this instance whatever factory they
	 * pass.
	 */
	static SarisPara sarisPara=null;
	DBFactory factory=null;
	String server=null;
	boolean active=false;
	boolean smsActive=false;
	Device dbDevice=null;
	String user="saris-user";
	String password="<SARIS_PASSWORD>";
	/**
	 * Fallback used whenever the path is blank at load, on read or on set.
	 */
	public static String DFAULT_PATH="saris/Services/StoerungenService.asmx?op=CreateTicketv2";
	String path=DFAULT_PATH;

	private SarisPara(DBFactory factory) {
		this.factory=factory;
		init();
	}

	public static SarisPara getDefault(DBFactory factory) {
		if(sarisPara==null) {
			sarisPara=new SarisPara(factory);
		}
		return sarisPara;
	}

	/**
	 * Loads the parameters from the system parameters.
	 */
	private void init() {
		try {
			server=SysPara.getStringValue(factory, "SARIS_SERVER", "saris.example");
			user=SysPara.getStringValue(factory, "SARIS_USER", "saris-user");
			path=SysPara.getStringValue(factory, "SARIS_PATH", DFAULT_PATH);
			if(path.trim().length()==0) {
				path=DFAULT_PATH;
			}
			// The stored password goes through DBTool.simpleDecrypt here and through
			// DBTool.simpleCrypt in setPassword.
			password=DBTool.simpleDecrypt(SysPara.getStringValue(factory, "SARIS_PASSWORD", ""));
			active=SysPara.getBooleanValue(factory, "SARIS_ACTIVE", false);
			smsActive=SysPara.getBooleanValue(factory, "SARIS_SMS_ACTIVE", false);
			long id=SysPara.getLongValue(factory, "SARIS_TEST_DEVICE");
			// An id of 0 or less means no test device, which is why setDBDevice(null) stores 0.
			if(id>0) {
				dbDevice=Device.get(factory, id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		if(server!=null) {
			server=server.trim();
		}
		this.server = server;
		try {
			SysPara.setValue(factory, "SARIS_SERVER", server);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getPath() {
		if(path.trim().length()==0) {
			path=DFAULT_PATH;
		}
		return path;
	}
	public void setPath(String path) {
		if(path!=null) {
			path=path.trim();
		}
		this.path = path;
		try {
			// A blank path is kept in memory as DFAULT_PATH.
			if(this.path.trim().length()==0) {
				this.path=DFAULT_PATH;
			}
			SysPara.setValue(factory, "SARIS_PATH", path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
		try {
			SysPara.setValue(factory, "SARIS_USER", user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
		try {
			SysPara.setValue(factory, "SARIS_PASSWORD", DBTool.simpleCrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Device getDBDevice() {
		return dbDevice;
	}
	public void setDBDevice(Device d) {
		this.dbDevice = d;
		try {
			if(d!=null) {
				SysPara.setValue(factory, "SARIS_TEST_DEVICE", d.getid());
			} else {
				SysPara.setValue(factory, "SARIS_TEST_DEVICE", (long)0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
		try {
			SysPara.setValue(factory, "SARIS_ACTIVE", active);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public boolean isSMSActive() {
		return smsActive;
	}
	public void setSMSActive(boolean smsActive) {
		this.smsActive = smsActive;
		try {
			SysPara.setValue(factory, "SARIS_SMS_ACTIVE", smsActive);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
