/*
 * Background thread that compares the modification time of the local frontoffice.jar with a
 * timestamp reported by the web server named in the WEBSERVER system parameter, and tells the main
 * frame when the two differ. It does this only when the jar exists and the licence check reports
 * isEWE or isEWETel. Every failure is logged through FODebug and otherwise ignored.
 */
package frontoffice.Gui.Update;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Util.DateTool;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;

public class CheckServerVersion extends Thread{

	DBFactory factory = null;
	MainFrame frame = null;
	public CheckServerVersion(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
	}
	
	public void run() {
		String server = "";
		try {
			File file = new File("frontoffice.jar");
			LicenceCheck check = LicenceCheck.getDefault(factory);
			if (!file.exists()
					|| !(check.isEWE() || check.isEWETel())) {
				return;
			}

			// The time is formatted in GMT as day.month.year hour:minute, giving 16 characters, so
			// it can be compared as text with the server's answer.
			String localDate = DateTool.getGMTTimeString("dd.MM.yyyy HH:mm",
					file.lastModified());
			server = SysPara.getStringValue(factory, "WEBSERVER");
			FODebug.p("LocalDate: " + localDate + " " + server);
			
			HttpRequest request = null;
			request= HttpRequest.newBuilder().POST(HttpRequest.BodyPublishers.ofString("",Charset.forName("UTF-8")))
					.version(HttpClient.Version.HTTP_1_1).uri(new URI("http://"+server+"/FOWeb/servlet/GetFileTimeFO?gmt"))
					.headers("Content-Type", "text/xml;charset=UTF-8").header("Accept", "text/html, application/dime, multipart/related, text/*")
					.build();
		
			HttpResponse<String> response;
			HttpClient client = HttpClient.newBuilder().build();
			response = client.send(request,  HttpResponse.BodyHandlers.ofString());
			String answer = response.body();
			// Only a short answer with a dot after its first character is treated as a timestamp.
			// Anything else, such as an error page, is ignored.
			if (answer != null && answer.indexOf(".") > 0
					&& answer.length() < 20) {
				boolean ret = answer.equals(localDate);
				// The frame is called only on a mismatch, so ret is always false here. A null
				// frame, as in main, just skips the call.
				if (frame != null && !ret) {
					frame.checkServerVersion(localDate, answer,ret);
                }
			}
		} catch (Exception e) {
			FODebug.p("CheckServerVersion server:"+server +" " +e.getMessage());
		
		}

	}

	public static void main(String args[]){
	  FODebug.init();
	  try {
		 DBFactory factory = TestFactory.getFactory(); 
		  CheckServerVersion v = new CheckServerVersion(null, factory);
		  v.start();
		  v.join();
	  }catch(Exception ex) {
		  ex.printStackTrace();
	  }
	  System.exit(0);
  }
	
}
