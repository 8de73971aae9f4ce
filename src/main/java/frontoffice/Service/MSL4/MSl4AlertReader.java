/*
 * Client for an MSL4 LogWeb server that logs in to get a session ID and then requests alert data
 * for a time span. login must run before read, because read sends the stored sessionID, which
 * stays 0 if login failed. Both go through send, which POSTs a URL-encoded JSON string to a named
 * servlet and returns the raw response text.
 */
package frontoffice.Service.MSL4;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

public class MSl4AlertReader{
	
	
	String host		=null;
	int port	=0;
	
	
	
	
	public MSl4AlertReader(String host,int port){
		this.host=host;
		this.port=port;
	}
	
	
	/**
	 * Set only by a login whose answer holds a sessionid.
	 */
	long sessionID=0;
	public long getSessionID() {
		return sessionID;
	}
	
	/**
	 * do login
	 * @throws Exception 
	 */
	public void login() throws Exception{
		// All failures are caught here, so despite the throws clause a failed login raises nothing
		// and leaves sessionID unchanged.
		try{
			JSONObject para=new JSONObject();
			para.put("user", "Administrator");
			para.put("password", "<PASSWORD>");
			para.put("time", System.currentTimeMillis());
			
			
			String result = send("FOLogin",para.toString());
			FODebug.println("result:"+result);
			
			JSONTokener tokener = new JSONTokener( result );
			JSONObject answer = new JSONObject( tokener );
			answer.getBoolean("userok");
			answer.getBoolean("passwordok");
			sessionID=answer.getLong("sessionid");
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * The request body is the whole JSON text URL-encoded, with no form field name. The read
	 * timeout is 60 seconds, against 10 in the event job's poll.
	 */
	public String send(String servlet,String parameter)throws Exception {
        String url = "http://" + host + ":" + port + "/LogWeb/servlet/"+servlet;
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setConnectTimeout(10*1000);
        con.setReadTimeout(60*1000);
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "USER_AGENT");
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        // parameters may hold credentials, so only the url is logged
        FODebug.println(url);
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(URLEncoder.encode(parameter,"UTF-8"));
        wr.flush();
        wr.close();
        con.getResponseCode();
        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream(),"UTF-8"));
        String inputLine;
        StringBuffer response = new StringBuffer();
        while ((inputLine = in.readLine()) != null) {response.append(inputLine);}
        in.close();
        return response.toString();
    }


	
	
	/**
	 * read days
	 */
	public JSONObject read(long from, long till){
		JSONObject answer=null;
		try{
			JSONObject para=new JSONObject();
			para.put("pSessionID", sessionID);
			para.put("pType", 1);
			para.put("pFrom", from);
			para.put("pTill", till);
			para.put("pDBAlertID", 21);
			
			String result = send("GetAlertDays",para.toString());
			FODebug.println("result:"+result);
			
			JSONTokener tokener = new JSONTokener( result );
			answer = new JSONObject( tokener );
			
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return answer;
	}
	
	
	/**
	 * Test run that logs in to a fixed host and reads alerts from about fourteen days back until
	 * now.
	 */
	public static void main(String []args){
		try{
			FODebug.init();
			
			
			Calendar c=Calendar.getInstance();
			long till=c.getTimeInMillis();
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.add(Calendar.DAY_OF_YEAR, -14);
			long from=c.getTimeInMillis();
			
			
			
			MSl4AlertReader reader=new MSl4AlertReader("alert-server.example",80);
			reader.login();
			FODebug.p(DateTool.getTimeString(from)+" "+DateTool.getTimeString(till));
			reader.read(from, till);
			
			
			
		}catch (Exception e){
			e.printStackTrace();
		}
		System.exit(0);
	}
	
	
}
