/*
 * Static HTTP client for a remote folder service. Each call builds a URL to the NetFiles servlet,
 * reads the whole response as text, parses it as a JSON object and turns every entry of its
 * "items" array into a NetFile. roots lists the top-level folders; dirs, createDir and deleteDir
 * send the given folder's path as pRoot together with a pFunction code. Every method catches all
 * exceptions, prints them and returns the list built so far, so callers see a failure as an empty
 * or partial list.
 */
package frontoffice.Gui.Common.NetBrowser;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class NetBrowser
{
	/**
	 * Reads line by line and appends the lines with no separator, so line breaks are dropped;
	 * try-with-resources closes the reader and with it the stream.
	 */
	public static String convert(InputStream inputStream, Charset charset) throws IOException
	{
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset)))
		{
			while ((line = bufferedReader.readLine()) != null)
			{
				stringBuilder.append(line);
			}
		}
		return stringBuilder.toString();
	}

	public static ArrayList<NetFile> roots(String server)
	{
		ArrayList<NetFile> list = new ArrayList<NetFile>();
		try
		{
			FODebug.timing();
			String path = null;
			URL oracle = null;
			if(server.indexOf("http") >= 0)
			{
				path = server+"/servlet/NetFiles";
			}
			else
			{
				path = "http://"+server+"/FOWeb/servlet/NetFiles";
			}
			oracle = new URL(path);
			FODebug.timing("Oracle");
			HttpURLConnection con = (HttpURLConnection) oracle.openConnection();
			FODebug.timing("Oracle2:");
			// The response is decoded with the platform default charset, not one taken from the
			// response headers.
			String theString = convert(con.getInputStream(), Charset.defaultCharset());
			JSONTokener t = new JSONTokener(theString);
			JSONObject result = new JSONObject(t);
			JSONArray a = result.getJSONArray("items");
			JSONObject o = null;
			for(int i=0; i< a.length(); i++)
			{
				o = a.getJSONObject(i);
				// Root entries get a null parent; if an entry lacks a field and throws, the
				// entries already added stay in the returned list.
				list.add(new NetFile(null, o.getString("pPath"), o.getString("pName"), false, o.getInt("pFileCount"), o.getInt("pFolderCount")));
			}
			FODebug.timing("List: ");
			return list;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<NetFile> dirs(String server, NetFile dir)
	{
		FODebug.timing();
		ArrayList<NetFile> list = new ArrayList<NetFile>();
		try
		{
			String path = null;
			URL oracle = null;
			if(server.indexOf("http") >= 0)
			{
				// pRoot is URL-encoded as UTF-8 so slashes, spaces and other reserved characters
				// in the path survive in the query.
				path = server+"/servlet/NetFiles?pRoot="+URLEncoder.encode(dir.getPath(), "UTF-8")+"&pFunction=2";
			}
			else
			{
				path = "http://"+server+"/FOWeb/servlet/NetFiles?pRoot="+URLEncoder.encode(dir.getPath(), "UTF-8")+"&pFunction=2";
			}
			oracle = new URL(path);
			HttpURLConnection con = (HttpURLConnection) oracle.openConnection();
			String theString = convert(con.getInputStream(), Charset.defaultCharset());
			FODebug.p("URL-theString: "+theString);
			JSONTokener t = new JSONTokener(theString);
			JSONObject result = new JSONObject(t);
			JSONArray a = result.getJSONArray("items");
			JSONObject o = null;
			for(int i=0; i< a.length(); i++)
			{
				o = a.getJSONObject(i);
				// Children record the requested folder's path as their parent.
				list.add(new NetFile(dir.getPath(), o.getString("pPath"), o.getString("pName"), false, o.getInt("pFileCount"), o.getInt("pFolderCount")));
			}
			FODebug.timing("Dirs: ");
			return list;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<NetFile> createDir(String server, NetFile dir, String name)
	{
		ArrayList<NetFile> list = new ArrayList<NetFile>();
		try
		{
			String path = null;
			URL oracle = null;
			if(server.indexOf("http") >= 0)
			{
				// The new name uses the one-argument URLEncoder.encode, which encodes with the
				// platform default charset, unlike pRoot.
				path = server+"/servlet/NetFiles?pRoot="+URLEncoder.encode(dir.getPath(), "UTF-8")+"&pFunction=4&pDir="+URLEncoder.encode(name);
			}
			else
			{
				path = "http://"+server+"/FOWeb/servlet/NetFiles?pRoot="+URLEncoder.encode(dir.getPath(),"UTF-8")+"&pFunction=4&pDir="+URLEncoder.encode(name);
			}
			FODebug.p("URL-NetFilesSub: "+path);
			oracle = new URL(path);
			HttpURLConnection con = (HttpURLConnection) oracle.openConnection();
			String theString = convert(con.getInputStream(), Charset.defaultCharset());
			FODebug.p("URL-theString: "+theString);
			JSONTokener t = new JSONTokener(theString);
			JSONObject result = new JSONObject(t);
			JSONArray a = result.getJSONArray("items");
			JSONObject o = null;
			for(int i=0; i< a.length(); i++)
			{
				o = a.getJSONObject(i);
				// The reply's items are converted exactly as in dirs, with the requested folder as
				// parent.
				list.add(new NetFile(dir.getPath(), o.getString("pPath"), o.getString("pName"), false, o.getInt("pFileCount"), o.getInt("pFolderCount")));
			}
			return list;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<NetFile> deleteDir(String server, NetFile dir)
	{
		ArrayList<NetFile> list = new ArrayList<NetFile>();
		try
		{
			String path = null;
			URL oracle = null;
			if(server.indexOf("http") >= 0)
			{
				path = server+"/servlet/NetFiles?pRoot="+URLEncoder.encode(dir.getPath(), "UTF-8")+"&pFunction=5";
			}
			else
			{
				path = "http://"+server+"/FOWeb/servlet/NetFiles?pRoot="+URLEncoder.encode(dir.getPath(),  "UTF-8")+"&pFunction=5";
			}
			FODebug.p("URL-NetFilesSub: "+path);
			oracle = new URL(path);
			HttpURLConnection con = (HttpURLConnection) oracle.openConnection();
			String theString = convert(con.getInputStream(), Charset.defaultCharset());
			FODebug.p("URL-theString: "+theString);
			JSONTokener t = new JSONTokener(theString);
			JSONObject result = new JSONObject(t);
			JSONArray a = result.getJSONArray("items");
			JSONObject o = null;
			for(int i=0; i< a.length(); i++)
			{
				o = a.getJSONObject(i);
				list.add(new NetFile(dir.getPath(), o.getString("pPath"), o.getString("pName"), false, o.getInt("pFileCount"), o.getInt("pFolderCount")));
			}
			return list;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}



	/**
	 * Manual check against a fixed server: fetches the roots, then prints parent, path and name of
	 * every child of every root.
	 */
	public static void main(String[]args)
	{
		String server = "http://foserver.example/FOWeb";

		FODebug.init();
		try
		{

			ArrayList<NetFile> r = NetBrowser.roots(server);
			ArrayList<NetFile> dirs = null;
			ArrayList<NetFile> subdirs = null;
			for(NetFile n : r)
			{
				dirs = NetBrowser.dirs(server, n);
				for(NetFile c : dirs)
				{
					FODebug.println("C:" + c.getParent() + " " + c.getPath() + " " + c.getName());
				}
			}


		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Ends the JVM explicitly once the listing is printed.
		System.exit(0);
	}
}
