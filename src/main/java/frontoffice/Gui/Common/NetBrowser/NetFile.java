package frontoffice.Gui.Common.NetBrowser;

/**
 * A folder (or file) on the web server's file system, as the NetFiles servlet lists it. Root
 * entries (parent null) are the hosts / shares the server offers.
 */
public class NetFile
{
	String parent = null;
	String path = null;
	String name = null;
	boolean isFile = false;
	int fileCount = 0;
	int folderCount = 0;

	public NetFile(String parent, String path, String name, boolean isFile, int fileCount, int folderCount)
	{
		this.parent = parent;
		this.path = path;
		this.name = name;
		this.isFile = isFile;
		this.fileCount = fileCount;
		this.folderCount = folderCount;
	}

	public String getParent()
	{
		return parent;
	}

	public String getPath()
	{
		return path;
	}

	public String getName()
	{
		return name;
	}

	public boolean isFile()
	{
		return isFile;
	}

	public boolean isHost()
	{
		return parent == null;
	}

	/**
	 * The tree shows folders only: a file or a folder without sub folders has no children.
	 */
	public boolean isLeaf()
	{
		return isFile || folderCount == 0;
	}

	/**
	 * The same path: a reloaded tree finds its expanded folders again.
	 */
	@Override
	public boolean equals(Object o)
	{
		return (o instanceof NetFile) && path != null && path.equals(((NetFile) o).path);
	}

	@Override
	public int hashCode()
	{
		return path == null ? 0 : path.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
