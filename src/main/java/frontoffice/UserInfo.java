/*
 * Sets up each Windows user profile with a frontoffice folder and a desktop shortcut. userDirs
 * lists the profile folders under the users root, skips names starting with "all ", "default" or
 * "publi", and keeps only profiles where UserData found a desktop. checkFolder runs create for
 * each of them. create makes the folder, copies launcher files from one level above the working
 * directory, builds a shortcut with an external program, and copies it to the desktop.
 */
package frontoffice;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.MyProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class UserInfo {

	public UserInfo() {
		super();
	}

	/**
	 * Returns an empty list if the root is missing or cannot be listed; exceptions are only
	 * printed.
	 */
	public ArrayList<UserData> userDirs() {
		ArrayList<UserData> list = new ArrayList<>();
		try {
			File root = new File("c:\\users");
			if (root.exists()) {
				File f[] = root.listFiles();
				UserData u = null;
				if (f != null) {
					String name = null;
					for (int i = 0; i < f.length; i++) {
						if (f[i].isDirectory()) {
							name = f[i].getName().toLowerCase();
							if (!name.startsWith("all ") && !name.startsWith("default") && !name.startsWith("publi")) {
								u = new UserData(f[i]);
								if (u.getDesktopFolder() != null) {
									list.add(u);
								}
							}
						}
					}
					return list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void print() {
		for ( UserData u : userDirs()) {
			FODebug.p("U:"+u.getUserFolder().getAbsolutePath()+" > "+u.getDesktopFolder().getAbsolutePath());
		}
	}
	

	/**
	 * Grants full, inherited access recursively with icacls to an everyone-style group whose name
	 * depends on the locale.
	 */
	public static void grantRightsx(File file) {
		try {
			if (file != null) {

				Locale locale = Locale.getDefault();
				String user = null;
				// A language containing "de" uses "jeder"; a null locale also ends up with
				// "jeder".
				if (locale != null && locale.getLanguage().toLowerCase().indexOf("de") < 0) {
					user = "everybody";
				} else {
					user = "jeder";
				}

				MyProcess process = new MyProcess("icacls", file.getAbsolutePath(), "/grant", user + ":(OI)(CI)F",
						"/T");

				process.runOnce();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkFolder() {
		for ( UserData u : userDirs() ) {
			try {
				create(u);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Filled on the first call only; files that appear later are ignored for this instance.
	 */
	ArrayList<File> foFileList = null;

	public ArrayList<File> foFiles() {
		if (foFileList == null) {
			foFileList = new ArrayList<>();
			File openFO = new File("..\\openfo.bat");
			if (openFO.exists()) {
				foFileList.add(openFO);
			}
			File ico = new File("..\\frontoffice.ico");
			if (ico.exists()) {
				foFileList.add(ico);
			}
			
			File cfg = new File("..\\option.cfg");
			if (cfg.exists()) {
				foFileList.add(cfg);
			}
			
		}
		return foFileList;
	}

	public void create(UserData u) {

		if (!u.getFrontOfficeFolder().exists()) {
			u.getFrontOfficeFolder().mkdir();
		}

		FODebug.p("UserFolder: " + u.getFrontOfficeFolder().getAbsolutePath());
		if (u.getFrontOfficeFolder().exists()) {
			File ft = null;
			for (File f : foFiles()) {
				ft = new File(u.getFrontOfficeFolder().getAbsolutePath() + "\\" + f.getName());

				FODebug.p("T: " + ft.getAbsolutePath());

				// Copies when the target is missing or its modification time differs from the
				// source.
				if (!ft.exists() || ft.lastModified() != f.lastModified()) {
					Toolbox.copy(f, ft);
				}

			}
		}

		// Each user gets a distinct temp file "..\FrontOffice.lnk<index>"; once copied to the
		// desktop as FrontOffice.lnk, it is marked for deletion when the JVM exits.
		File lnk = createShortcut(u);
		if (lnk.exists()) {
			File ft = new File(u.getDesktopFolder().getAbsolutePath() + "\\FrontOffice.lnk");
			FODebug.p("T: " + ft.getAbsolutePath());

			if (!ft.exists() || ft.lastModified() != lnk.lastModified()) {
				Toolbox.copy(lnk, ft);
				lnk.deleteOnExit();
			}

		}

	}

	public File createShortcut(UserData u) {
		// Returned whether or not the tool succeeded; create checks exists() before using it.
		File ret = new File("..\\FrontOffice.lnk"+u.getIndex());

		// The shortcut points at the user's openfo.bat, uses the copied icon, and starts in the
		// user's frontoffice folder.
		MyProcess p = new MyProcess("..\\shortcut", "/f:\"..\\FrontOffice.lnk"+u.getIndex()+"\"",
				"/I:\"" + u.getFrontOfficeFolder() + "\\frontoffice.ico\"", "/a:c",
				"/t:\"" + u.getFrontOfficeFolder() + "\\openfo.bat\"", "/W:\"" + u.getFrontOfficeFolder() + "\"");

		String t = p.runOnce();

		FODebug.p("t: " + t);

		return ret;
	}

	public static void main(String[] args) {
		FODebug.init();
		try {
			
			UserInfo u = new UserInfo();
			
			File userFolder = new File("c:\\\\Users\\\\netadmin");
			UserData d = new UserData(userFolder);
			// Only the temp shortcut file is created here; it is not copied to a desktop.
			u.createShortcut(d);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
