/*
 * Produces an HTML account for one address and writes it to a caller-supplied Writer. The
 * constructor sets up number formats and loads a company header and a bank footer from the
 * parameter set requested with this class's package name. writeAll writes the header, customer
 * block and title, makes sure each medium has a default contract, and hands the first contract
 * valid at till to writeData, which prices the consumption between two meter readings. All output
 * goes through w and wl, which use the writer stored by writeAll, so those methods only work after
 * writeAll has set it.
 */
package frontoffice.Gui.AddressBook.Camping;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.Price;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

 /**
  * Writes the HTML account for a camping address.
  */
 public class AccountCreator {

   Address address = null;

   /**
    * Cut-off time in milliseconds; it selects the contracts, the price and both meter readings of
    * the account.
    */
   long till;

   Writer fw = null;

   /**
    * Line ending appended by wl: an HTML break followed by CRLF.
    */
   public static final String NL = "<br>\r\n";

   protected NumberFormat nfPrice;

   protected NumberFormat nfValue;

   InitPara p = null;

   double sum = 0.0;

   double sumHT = 0.0;

   double sumNT = 0.0;

   String firma = null;

   String bank = null;

   /**
    * Creates a new AccountCreator object
    */
   public AccountCreator(Address address, long till) {
     this.address = address;
     this.till = till;
     // Prices show at most two decimals and meter values at most three, in the default locale's
     // format and without grouping separators.
     nfPrice = NumberFormat.getInstance();
     nfPrice.setMaximumFractionDigits(2);
     nfPrice.setGroupingUsed(false);
     nfValue = NumberFormat.getInstance();
     nfValue.setMaximumFractionDigits(3);
     nfValue.setGroupingUsed(false);
	
	
	try {
	  FODebug.println("address"+address);
      p = InitPara.getInitPara(address.getDBFactory(), getClass().getPackage().getName());
	  
      if (p != null) {
        String f = p.getString("ADDRESS");
        // Newlines in the stored text become <br> so multi-line parameters keep their line breaks
        // in the HTML.
        if (f != null)
          firma = f.replaceAll("\n", "<br>");
        f = p.getString("BANK");
        if (f != null)
          bank = f.replaceAll("\n", "<br>");
      }
      // Missing parameters fall back to empty strings so they print as nothing.
      if (firma == null)
        firma = "";
      if (bank == null)
        bank = "";
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
   }

   /**
    * Writes the complete account to the given writer and closes it.
    */
   public void writeAll(Writer fw) {
     try {
       this.fw = fw;
       DateFormat formater = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM);
       String date = formater.format(new Date());
       w("<table width=\"100%\" border=0>");
       w("<tr><td valign=top align=left>" + firma + "</td><td valign=top align=right>" + date + "</td></tr>");
       w("</table>");
       wl("<br><br><br>");
       wl("K.Nr.: " + address.getName());
       wl(address.getFirstName() + " " + address.getLastName());
       wl(address.getStreet());
       wl(address.getPostalCode() + " " + address.getCity());

       wl("<br><br><br>");
       wl("<center><font size=5>Abrechnung</font><br>");
       wl("<font size=5>Datum: " + DateTool.getTimeString("dd.MM.yyyy HH:mm", System.currentTimeMillis())+"</font></center><br>");
	   
		// make sure every medium has a default contract
		for (Medium medium : address.mediums()) {
		  // The contract groups are searched in order, and the first contract of TYPE_DEFAULT is
		  // marked default and stored; a group's sub-groups are searched only when the group
		  // itself has none, and the ready flag stops all searching at the first hit. With no
		  // match the medium is left unchanged.
		  if (medium.getDefaultContract() == null) {
		    boolean ready = false;
		    for (ContractGroup g : medium.contractGroups()) {
		      if (ready)
		        break;
			  for (Contract c : g.contracts()) {
			    if (c.getType() == Contract.TYPE_DEFAULT) {
				  c.setIsDefault(true);
				  c.store();
				  ready = true;
				  break;
			    }
			   }
		    if (!ready) {
		      for (ContractGroup s : g.allSubContractGroups()) {
		        if (ready)
		          break;
		        for (Contract c : s.contracts()) {
		          if (c.getType() == Contract.TYPE_DEFAULT) {
			        c.setIsDefault(true);
			        c.store();
			        ready = true;
			        break;
			      }
				}
			  }
			}
		  }
		}
	  }

       // Only the first contract returned for till is billed; with none, an error line replaces
       // the readings.
       DBObjectList<Contract> contractList = address.contracts(till);

       if (contractList.size() > 0) {
         Contract contract = contractList.get(0);
         writeData(contract);
       } else
         w("FEHLER: KEIN VERTRAG");

       w("<br><br><br><br><br><br><br><br>");
       w(bank);

       // Closing the writer ends the stream, which lets a reader on the other end of a pipe finish
       // reading the document.
       fw.close();

     }
     catch (Exception ex) {
       ex.printStackTrace();
     }
   }

   /**
    * Writes the meter readings and costs of the given contract.
    */
   public void writeData(Contract contract) {
     try {
       long myTill = till;
	  Price price=null;
	  // Takes the first price, in the order returned, whose validity ends at or after till; if
	  // none qualifies, price stays null and the error line is written.
	  for (Price p : contract.prices(1))
		if(p.getValidTill()>=myTill){
		  price=p;
		  break;
		}

       // Zähler an TillTime
       TimeValue meterCountStart = address.getCampingMeterCount(myTill, 1);
       TimeValue meterCountEnd = address.getCampingMeterCount(myTill, 2);


	   FODebug.println("AcountCreator:");
	   
       if (price != null && meterCountStart != null && meterCountEnd != null) {
         double dif = meterCountEnd.getCorrectedValue() - meterCountStart.getCorrectedValue();
         // Truncates rather than rounds to three decimals: 12.3459 becomes 12345.9, then 12345,
         // then 12.345. The int cast caps differences above about 2147483.647.
         dif = (int) (dif * 1000) / 1000.0;
         double kosten = dif * price.getValue();

         // Costs are truncated to cents the same way: 12.345 kWh at 0.28 gives 3.4566, then
         // 345.66, then 345, so 3.45.
         kosten = (int) (kosten * 100) / 100.0;

         // Negative or near-zero costs, as when the end reading is below the start, are printed as
         // 0.
         if (kosten < 0.001)
           kosten = 0.0;

         w("<CENTER>");
         w("<TABLE BORDER=0>");
         w("<TR><TD>Stand am " + DateTool.getTimeString(meterCountStart.getTime()) + ":</TD><TD>" + nfValue.format(meterCountStart.getCorrectedValue()) + "</TD><TD>kWh</TD></TR>");
         w("<TR><TD>Stand am " + DateTool.getTimeString(meterCountEnd.getTime()) + ": </TD><TD>" + nfValue.format(meterCountEnd.getCorrectedValue()) + "</TD><TD>kWh</TD></TR>");
         w("<TR><TD>Differenz: </TD><TD>" + nfValue.format(dif) + "</TD><TD>kWh</TD></TR>");
         w("<TR><TD>Kosten: </TD><TD>" + nfPrice.format(kosten) + "</TD><TD>&euro;</TD></TR>");
         w("</TABLE>");
         w("</CENTER>");
       } else 
         w("FEHLER: Price>" + price + " Start>" + meterCountStart + " END>" + meterCountEnd);
     }
     catch (Exception ex) {
       ex.printStackTrace();
     }
   }

   public void w(String text) {
     try {
       fw.write(text);
       // Flushing after every piece lets a reader on a pipe see the output as soon as it is
       // written.
       fw.flush();
     }
     catch (IOException ex) {
       ex.printStackTrace();
     }
   }

   public void wl(String text) {
     try {
       fw.write(text + NL);
       fw.flush();
     }
     catch (IOException ex) {
       ex.printStackTrace();
     }
   }

   /**
    * Returns c non-breaking spaces, or an empty string when c is zero or negative.
    */
   public String sp(int c) {
     String ret = "";
     for (int i = 0; i < c; i++)
       ret += "&nbsp;";
     return ret;
   }
 }
