/*
 * Represents one user profile folder and finds its desktop folder. The constructor takes the next
 * sequential index from a static counter, then init searches for a directory named "desktop" (any
 * case) with more than one entry. It looks first among the direct children, then one level deeper
 * inside each subdirectory. desktopFolder stays null if nothing matches, and UserInfo uses that to
 * drop the profile.
 */
package frontoffice;

import java.io.File;

public class UserData {

	File userFolder = null;
	File desktopFolder = null;

	/**
	 * Shared by all instances, so indices run 0, 1, 2 in construction order within one run.
	 */
	static int INDEX_COUNT = 0;

	int index = 0;

	public UserData(File userFolder) {
		super();
		index = INDEX_COUNT++;
		this.userFolder = userFolder;
		init();
	}

	public void init() {

		try {

			if (userFolder.exists()) {
				File f[] = userFolder.listFiles();
				if (f != null) {
					String name = null;

					for (int i = 0; i < f.length; i++) {
						if (f[i].isDirectory()) {
							name = f[i].getName().toLowerCase();
							// A desktop folder with zero or one entries does not count.
							if (name.equals("desktop") && f[i].listFiles() != null && f[i].listFiles().length > 1) {
								desktopFolder = f[i];
								break;
							}
						}
					}

					// The break leaves only the inner loop, so a match under a later subdirectory
					// replaces an earlier one.
					if (desktopFolder == null) {
						File childs[] = null;
						for (int i = 0; i < f.length; i++) {
							if (f[i].isDirectory()) {
								childs = f[i].listFiles();
								if (childs != null) {
									for (File c : childs) {
										name = c.getName().toLowerCase();
										if (name.equals("desktop") && c.listFiles() != null && c.listFiles().length > 1) {
											desktopFolder = c;
											break;
										}
									}
								}
							}
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public File getUserFolder() {
		return userFolder;
	}

	public void setUserFolder(File userFolder) {
		this.userFolder = userFolder;
	}

	public File getDesktopFolder() {
		return desktopFolder;
	}

	public void setDesktopFolder(File desktopFolder) {
		this.desktopFolder = desktopFolder;
	}

	public File getFrontOfficeFolder() {
		// Builds the path "<user folder>\frontoffice" on every call; it is created elsewhere.
		File file = new File(getUserFolder() + "\\frontoffice");
		return file;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
