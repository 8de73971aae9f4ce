/*
 * Turns one alarm event into a SOAP CreateTicketv2 request and posts it over HTTP with Basic
 * authentication. Setters fill the alarm fields. getRequest then builds the XML in order from
 * header, elements and end fragments, and caches the joined text. One element, eventrow, carries a
 * JSON summary of the same fields, escaped as XML text. The static sendReal, sendDemo and
 * createXMLForDemo methods each fill a new instance from plain arguments. They then post the
 * request, fake the answer or dump what would be sent.
 */
package frontoffice.SarisApi;

import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;

import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.TimeZone;

public class SarisHTTP {
	
	/**
	 * Holds XML fragments in the order they are appended. getRequest joins them once, and the list
	 * is never cleared.
	 */
	ArrayList<String> partList=new ArrayList<String>();
	String server="monitorkon.example";
	/**
	 * Appended after the server in the URL that getHTTPRequest posts to.
	 */
	String path="";
	String user="USER_PLACEHOLDER";
	String password="PASSWORD_PLACEHOLDER";
	String timestamp=null;
	String dispatcher="FW";
	String scope="FW-EVENT";
	String facility=null;
	String facilityID=null;
	String facilityLong=null;
	String alertStage=null;
	String comment=null;
	String netcomponent=null;
	String textadressfacility=null;
	String alarmtext=null;
	String alarmstate=null;
	String channelID=null;
	String channelText=null;
	
	
	

	public String getServer() {
		return server;
	}



	public void setServer(String server) {
		this.server = server;
	}




	public String getUser() {
		return user;
	}



	public void setUser(String user) {
		this.user = user;
	}



	public String getPassword() {
		return password;
	}



	public void setPassword(String password) {
		this.password = password;
	}



	public String getTimestamp() {
		return timestamp;
	}



	/**
	 * Formats epoch millis as ISO 8601 in UTC with milliseconds. For example, 0 becomes
	 * "1970-01-01T00:00:00.000Z".
	 */
	public void setTimestamp(long time) {
		Calendar timestamp=Calendar.getInstance();
		timestamp.setTimeInMillis(time);
		TimeZone tz = TimeZone.getTimeZone("UTC");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		df.setTimeZone(tz);

		this.timestamp=df.format(timestamp.getTime());
	}


	public String getFacility() {
		return facility;
	}


	public void setFacility(String facility) {
		this.facility=facility;
	}


	public String getFacilityLong() {
		return facilityLong;
	}



	public void setFacilityLong(String facilityLong) {
		this.facilityLong=facilityLong;
	}



	public String getFacilityID() {
		return facilityID;
	}

	public void setFacilityID(String facilityID) {
		this.facilityID=facilityID;
	}




	public String getAlertStage() {
		return alertStage;
	}



	/**
	 * Stored as a decimal string, so 3 becomes "3".
	 */
	public void setAlertStage(int alert) {
		this.alertStage=""+alert;
	}



	public String getComment() {
		return comment;
	}



	public void setComment(String comment) {
		this.comment=comment;
	}



	public String getNetcomponent() {
		return netcomponent;
	}



	public void setNetcomponent(String netcomponent) {
		this.netcomponent=netcomponent;
	}



	public String getTextadressfacility() {
		return textadressfacility;
	}


	public void setTextadressfacility(String textadressfacility) {
		this.textadressfacility=textadressfacility;
	}



	public String getAlarmtext() {
		return alarmtext;
	}



	public void setAlarmtext(String alarmtext) {
		this.alarmtext=alarmtext;
	}



	public String getAlarmstate() {
		return alarmstate;
	}



	public void setAlarmstate(int alarm) {
		this.alarmstate=""+alarm;
	}



	public String getChannelID() {
		return channelID;
	}



	public void setChannelID(String channelID) {
		this.channelID=channelID;
	}



	public String getChannelText() {
		return channelText;
	}



	public void setChannelText(String channelText) {
		this.channelText=channelText;
	}



	/**
	 * Opens the envelope, Body and CreateTicketv2 elements. It must run before any add call, and
	 * addEnd closes the same three.
	 */
	public void addHeader()
	{
		String ret="<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + 
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\r\n" + 
				"<soapenv:Body>\r\n" + 
				"<CreateTicketv2 xmlns=\"http://tempuri.org/\">\r\n";
		this.partList.add(ret);
	}
	

	public void add(String name,String text)
	{
		String ret=null;
		
		// An empty text gives an empty element pair. Otherwise the text is escaped before it is
		// wrapped.
		if(Check.isEmpty(text))ret="<"+name+"></"+name+">\r\n";
		else ret="<"+name+">"+escapeXml(text)+"</"+name+">\r\n";
			
		this.partList.add(ret);
	}
	
	
	public void addTime(String name,String text)
	{
		String ret=null;
		
		// Marks the element as xsd:dateTime. With no text it is written as a self-closing tag.
		if(Check.isEmpty(text))ret="<"+name+" xsi:type=\"xsd:dateTime\" />\r\n";
		else ret="<"+name+" xsi:type=\"xsd:dateTime\">"+escapeXml(text)+"</"+name+">\r\n";
			
		this.partList.add(ret);
	}

	/**
	 * Replaces &, <, > and " with entities and passes every other char through. For example, a<b
	 * becomes a&lt;b.
	 */
	private static String escapeXml(String text)
	{
		StringBuilder sb=new StringBuilder(text.length());
		for(int i=0;i<text.length();i++) {
			char c=text.charAt(i);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	public void addEnd()
	{
		String ret="</CreateTicketv2>\r\n" + 
				"</soapenv:Body>\r\n" + 
				"</soapenv:Envelope>\r\n";
		this.partList.add(ret);
	}
	
	
	/**
	 * The facility field is written under FacilityId. Priority goes in as the number 0, while the
	 * XML priority element is "1". If building the JSON throws, the result is the empty string.
	 */
	public String getJSonText()
	{
		String ret="";
		try {
			JSONObject o=new JSONObject();
			o.put("FacilityId",this.getFacility());
			o.put("AlertStage",this.alertStage);
			o.put("ChannelText",this.channelText);
			o.put("State",this.alarmstate);
			o.put("Time",this.getTimestamp());
			o.put("ChannelID",this.channelID);
			o.put("Priority",0);
			ret=o.toString();
			
			// the JSON is escaped in add() because it is embedded in an XML element
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Once built, the request is reused, so setter calls after the first getRequest have no effect
	 * on it.
	 */
	String request=null;
	
	/**
	 * Element order is fixed: prinsid, timestamp, dispatcher, eventrow, scope, then the alarm
	 * fields and priority.
	 */
	public String getRequest()
	{
		if(this.request==null) {

			this.addHeader();

			this.add("prinsid","");
			this.addTime("timestamp",getTimestamp());

			// The test is a position greater than 0, so a server name that only starts with "kon"
			// still gets plain "FW".
			if(this.server.indexOf("kon")>0)this.add("dispatcher","(FW)");
			else this.add("dispatcher","FW");
			this.add("eventrow",getJSonText());
			this.add("scope", "FW-EVENT");
			this.add("facility",this.getFacility());
			this.add("alertStage",this.getAlertStage());
			this.add("comment",this.getComment());
			this.add("netcomponent",this.getNetcomponent());
			this.add("textadressfacility",this.getTextadressfacility());
			this.add("alarmtext",this.getAlarmtext());
			this.add("alarmstate",this.getAlarmstate());
			this.add("priority","1");

			this.addEnd();
			this.request="";
			for(String p:this.partList) {
				this.request+=p;
			}
			
			// Trimming drops the CRLF after the closing envelope tag.
			this.request=this.request.trim();
		}

		return this.request;

	}

	/**
	 * Base64-encodes "user:password" using the platform default charset.
	 */
	private static final String getBasicAuthenticationHeader(String username, String password) {
		String valueToEncode = username + ":" + password;
		return "Basic " + Base64.getEncoder().encodeToString(valueToEncode.getBytes());
	}

	public HttpRequest getHTTPRequestAlt() throws URISyntaxException
	{
		// Derives the path from the server name and appends a fixed service path and query. The
		// path field is not used here.
		String path="saris";
		if(this.server.indexOf("kon")>0)path="sariskon";
		HttpRequest request = HttpRequest.newBuilder()
				.POST(HttpRequest.BodyPublishers.ofString(this.getRequest(),Charset.forName("UTF-8"))  )
				.version(HttpClient.Version.HTTP_1_1)
				.uri(new URI("http://"+server+"/"+path+"/Services/StoerungenService.asmx?op=CreateTicketv2"))
				.headers("Content-Type", "text/xml;charset=UTF-8")
				.header("Authorization",getBasicAuthenticationHeader(this.user,this.password))
				.header("Accept","application/soap+xml, application/dime, multipart/related, text/*")
				.header("SOAPAction","http://tempuri.org/CreateTicketv2")
				.header("User-Agent","Axis/1.4")
				.build();	
		return request;
	}

	public HttpRequest getHTTPRequest() throws URISyntaxException
	{
		HttpRequest request = HttpRequest.newBuilder()
				.POST(HttpRequest.BodyPublishers.ofString(this.getRequest(),Charset.forName("UTF-8"))  )
				.version(HttpClient.Version.HTTP_1_1) 
				.uri(new URI("http://"+server+"/"+this.path))
				.headers("Content-Type", "text/xml;charset=UTF-8")
				.header("Authorization",getBasicAuthenticationHeader(this.user,this.password))
				.header("Accept","application/soap+xml, application/dime, multipart/related, text/*")
				.header("SOAPAction","http://tempuri.org/CreateTicketv2")
				.header("User-Agent","Axis/1.4")
				.build();	
		return request;
	}

	
	/**
	 * Uses a new HttpClient on every call. Any HTTP status counts as an answer and is saved in
	 * responseCode, while I/O errors propagate to the caller.
	 */
	public String send()throws Exception
	{
		String ret=null;
		HttpRequest request=this.getHTTPRequest();
		
        HttpResponse<String> response = HttpClient
        		  .newBuilder()
        		  .build()
        		  .send(request,HttpResponse.BodyHandlers.ofString());		
		ret=response.body();
		responseCode=response.statusCode();
		return ret;
	}

	/** the HTTP status of the last send, 0 before */
	int responseCode=0;

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Keeps only the digits and parses them. For example, "HL-000708-001-001" gives "000708001001"
	 * and then 708001001. If there are no digits, or parsing or a null input throws, the result is
	 * 0.
	 */
	public static int getHLNr(String hlNumber)
	{
		int ret=0;
		try {
			String t="";
			char s=0;
			for(int i=0;i<hlNumber.length();i++)
			{
				s=hlNumber.charAt(i);
				if(Character.isDigit(s))t+=s;
			}
			if(t.length()>0)ret=Integer.parseInt(t);
			return ret;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	
	}
	
	
	/**
	 * Left-pads with zeros to at least three chars: 7 becomes "007", and 1234 stays "1234".
	 */
	public static String getNrText(int nr)
	{
		String ret=""+nr;
		while(ret.length()<3) {
			ret="0"+ret;
		}
		return ret;
	}

	
	/**
	 * Sends nothing. It returns the HttpRequest's toString, one name=values line per header, a
	 * blank line and the SOAP body. If an exception is thrown, it returns whatever text was built
	 * so far, possibly null.
	 */
	public static String createXMLForDemo(String server,String path,String user,String password,long time,String hlNumber, String channelID, int alarmState, int alertStage,String alertText)
	{
		String request=null; 
		SarisHTTP s = new SarisHTTP();
		
		s.setServer(server);
		s.setUser(user);
		s.setPassword(password);
		s.setPath(path);
		
		try {		
			s.setAlarmstate(alarmState);
			s.setAlarmtext(alertText);
			s.setChannelID(channelID);
			s.setChannelText(alertText);
			s.setComment(alertText);
			s.setFacility(hlNumber);
			s.setFacilityID(hlNumber+"_"+channelID);
			s.setFacilityLong("");
			s.setNetcomponent(channelID);
			s.setTextadressfacility(hlNumber);
			// A time below 99999999 ms is taken as unset and replaced by the current time.
			if(time<99999999) s.setTimestamp(System.currentTimeMillis());
			else s.setTimestamp(time); 
			s.setAlertStage(alertStage);
			HttpRequest h=s.getHTTPRequest();
			request=h.toString()+"\r\n";
			
			for(String k:h.headers().map().keySet())
			{
				request+=k+"="+h.headers().map().get(k)+"\r\n";
			}
			
			request+="\r\n"+s.getRequest();
			return request;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	/**
	 * Status 1 means an HTTP answer came back, whatever its code. Status 99 means an exception,
	 * and a refused connection is reported as "Connect Exception" plus the server. Because the
	 * body is cached, the request stored in the result matches the one send posts.
	 */
	public static SarisHTTPResult sendReal(String server,String path,String user,String password,long time,String hlNumber, String channelID, int alarmState, int alertStage,String alertText)
	{
		SarisHTTP s = new SarisHTTP();
		SarisHTTPResult result=new SarisHTTPResult(s);
		
		s.setServer(server);
		s.setUser(user);
		s.setPassword(password);
		s.setPath(path);
		
		try {		
			s.setAlarmstate(alarmState);
			s.setAlarmtext(alertText);
			s.setChannelID(channelID);
			s.setChannelText(alertText);
			s.setComment(alertText);
			s.setFacility(hlNumber);
			s.setFacilityID(hlNumber+"_"+channelID);
			s.setFacilityLong("");
			s.setNetcomponent(channelID);
			s.setTextadressfacility(hlNumber);
			if(time<99999999) s.setTimestamp(System.currentTimeMillis());
			else s.setTimestamp(time); 
			s.setAlertStage(alertStage);
			String request=s.getRequest();
			result.setRequest(request);
			result.setUrl(s.getHTTPRequest().uri().toString());
			
			String answer=s.send();
			result.setAnswer(answer);
			result.setStatus(1);
			
		}catch(ConnectException ce) {
			result.setAnswer("Connect Exception "+server);
			result.setStatus(99);
		}catch(Exception e) {
			result.setAnswer(e.getMessage());
			result.setStatus(99);
			e.printStackTrace();
		}
		return result;
		
	}

	
	/**
	 * Goes through the same steps as sendReal, including building the URL, but answers "DEMO" with
	 * status 1 and never opens a connection.
	 */
	public static SarisHTTPResult sendDemo(String server,String path,String user,String password,long time,String hlNumber, String channelID, int alarmState, int alertStage,String alertText)
	{
		SarisHTTP s = new SarisHTTP();
		SarisHTTPResult result=new SarisHTTPResult(s);
		
		s.setServer(server);
		s.setUser(user);
		s.setPassword(password);
		s.setPath(path);
	
		try {		
			s.setAlarmstate(alarmState);
			s.setAlarmtext(alertText);
			s.setChannelID(channelID);
			s.setChannelText(alertText);
			s.setComment(alertText);
			s.setFacility(hlNumber);
			s.setFacilityID(hlNumber+"_"+channelID);
			s.setFacilityLong("");
			s.setNetcomponent(channelID);
			s.setTextadressfacility(hlNumber);
			if(time<99999999) s.setTimestamp(System.currentTimeMillis());
			else s.setTimestamp(time); 
			s.setAlertStage(alertStage);
			String request=s.getRequest();
			result.setUrl(s.getHTTPRequest().uri().toString());
			
			result.setRequest(request);
			String answer="DEMO";
			result.setAnswer(answer);
			result.setStatus(1);
			
		}catch(Exception e) {
			result.setAnswer(e.getMessage());
			result.setStatus(99);
			e.printStackTrace();
		}
		return result;
		
	}
	
	
	/**
	 * Fills a sample event, prints the built SOAP body through FODebug and exits without sending.
	 */
	public static void main(String[] args)
	{
		try {
			FODebug.init();

			SarisHTTP s = new SarisHTTP();
			
			s.setAlarmstate(1);
			s.setAlarmtext("Digital-Kanal1 Status: 1");
			s.setChannelID("937:1");
			s.setChannelText("Digital-Kanal1 Status: 1");
			s.setComment("Digital-Kanal1 Status: 1");
			s.setFacility("Test");
			s.setFacilityID("HL-000708-001-001");
			s.setFacilityLong("");
			s.setNetcomponent("937:1");
			s.setTextadressfacility("HL-000708-001-001");
			s.setTimestamp(System.currentTimeMillis());
			s.setAlertStage(1);
			
			String request=s.getRequest();
			
			FODebug.p(request);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}


	public String getPath() {
		return path;
	}



	public void setPath(String path) {
		this.path=path;
	}
}
