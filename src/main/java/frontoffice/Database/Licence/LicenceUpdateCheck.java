/*
 * Builds and checks twelve-character update licence codes tied to a licence name.
 * getUpdateLicenceCode encodes the month after the current one as four letters through nrs and a
 * three-character name hash as six characters through codes. It then permutes the ten characters
 * with swap and appends a two-character checksum from getCRC. The check methods reverse this:
 * clean strips separators, checkCRC recomputes the checksum, and unswap restores the order.
 * getValidTill and readHash then recover the month and the hash.
 */
package frontoffice.Database.Licence;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Calendar;

public class LicenceUpdateCheck
{

	/**
	 * Maps a decimal digit (the array index) to one letter for the date part of a code;
	 * getValidTill maps back by searching for the letter's index.
	 */
	static String [] nrs	= {"A","X","4","9","K","S","H","W","P","B"};
	/**
	 * Two-character symbols indexed by value; readHash turns a symbol back into its index by
	 * linear search, so a symbol appearing twice would decode to its first position (checkNr
	 * reports such repeats).
	 */
	static String [] codes	= {
			"00","01","02","03","04","05","06","07","08","09",	//0-9 
			"0A","0B","0C","0D","0E","0F","0G","0H","0I","0J",	//10-19
			"0K","0L","0M","0N","0P","0R","0S","0T","0U","0V",	//20-29
			"0W","0X","0Y","0Z","10","11","P2","13","R4","15",	//30-39
			"ZF","17","H8","M9","1A","EB","1C","KD","1E","1F",	//40-49
			"TG","UH","16","1J","1K","1L","1M","1N","1P","1R",	//50-59
			"1S","1T","1U","1V","1W","1X","1Y","1Z","20","21", //60-69
			"22","23","24","25","R6","27","28","29","2A","2B",	//70-79
			"2C","2D","2E","2F","2G","2H","26","2J","2K","2L",	//80-89
			"2M","2N","2P","2R","2S","2T","2U","2V","2W","2X",	//90-99
			"2Y","2Z","30","31","32","33","34","35","U6","37",	//100-109
			"38","39","3A","3B","3C","3D","3E","3F","3G","3H",	//110-119
			"36","3J","3K","3L","3M","3N","3P","3R","3S","3T",	//120-129
			"3U","3V","3W","3X","3Y","3Z","X0","X1","X2","Y3",	//130-139
			"x4","X5","Y6","Z7","Z8","Y9","ZA","YB","XC","ZD",	//140-149
			"YE","YF","XG","XH","Z6","ZJ","ZK","YL","XM","YN",	//150-159
			"ZP","ZR","YS","ZT","ZU","XV","XW","YX","ZY","XZ",	//160-169
			"40","41","42","43","44","45","T6","47","48","49",	//170-179
			"4A","4B","4C","4D","4E","4F","4G","4H","46","4J",	//180-189
			"4K","4L","4M","4N","4P","4R","4S","4T","4U","4V",	//190-199
			"4W","4X","4Y","4Z","A0","B1","A2","B3","C4","C5",	//200-209
			"D6","D7","C8","D9","AA","CB","BC","AD","CE","DF",	//210-219
			"CG","AH","B6","BJ","DK","DL","AM","BN","CP","DR",	//220-229
			"AS","BT","BU","CV","AW","BX","CY","DZ","50","51",	//230-239
			"52","53","54","55","P6","57","58","59","5A","5B",	//240-249
			"5C","5D","5E","5F","5G","5H","56","5J","5K","5L",	//250-259
			"5M","5N","5P","5R","5S","5T","5U","5V","5W","5X",	//260-269
			"5Y","5Z"};											//270-271

	
	
	/**
	 * Sums the UTF-16 char values of the name and returns a table symbol for sum%255 followed by
	 * the digit sum%9, always three characters; e.g. "AB" gives sum 131, codes[131] "3V" and 131%9
	 * = 5, so "3V5". A null name throws NullPointerException.
	 */
	public static String getHash(String name){
		int sum = 0;
		for (int i = 0; i < name.length(); i++) {
			sum += name.charAt(i);
		}
		return codes[sum%255]+sum%9;
	}
	
	
	public static String getUpdateLicenceCode(LicenceObject licenceObject) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Uses the month after the current one, so getValidTill's one-year window starts a month
		// ahead of issue.
		calendar.add(Calendar.MONTH, 1);
		String base = DateTool.getTimeString("yyMM", calendar.getTimeInMillis())+getHash(licenceObject.getName());
		
		char ch = 0;
		int index = 0;
		String ret = "";
		for (int i = 0; i < base.length(); i++) {
			ch = base.charAt(i);
			index = ch;
			// Positions 0-3 are the yyMM digits, each turned into one letter; positions 4-6 are
			// the hash, each char value used as an index into codes, giving 4 + 3*2 = 10
			// characters before the checksum.
			if (i>3){
				ret+=codes[index]; //hash chars are encoded by their char value
			}else{
				ret+=nrs[Integer.parseInt(""+ch)];
			}
		}
		// The checksum is taken over the swapped text, so checkers verify it before calling
		// unswap.
		ret = swap(ret);
		ret+=getCRC(ret);
		return ret.toUpperCase();
	}

	/**
	 * Keeps a running sum of char values modulo 250 after every character, so the index stays
	 * within 0-249 and always hits the table.
	 */
	public static String getCRC(String s) {
		int sum = 0;
		for (int i = 0; i < s.length(); i++) {
			sum += s.charAt(i);
			sum = sum%250;
		}
		return codes[sum];
	}
	
	public static boolean checkCRC(String s){
		// The length test runs on the raw input before clean, so separators count toward the
		// minimum of 12.
		if (s == null || s.length() < 12){
			return false;
		}

		s = clean(s); 
		int sum = 0;
		// Skips the last two characters, which are the checksum itself.
		for (int i = 0; i < s.length()-2; i++) {
			sum += s.charAt(i);
			sum = sum%250;
		}
		String crc = codes[sum];
		return s.endsWith(crc);
	}

	public static String clean(String s){
		// Strings of length 0 or 1 are returned unchanged. Otherwise grouping characters are
		// removed, so "ABCD-EFGH-IJKL" and "abcd efgh ijkl" both become twelve uppercase
		// characters.
		if (s!=null && s.length()>1){
			s=s.trim() ;
			s=s.replaceAll("-", "");
			s=s.replaceAll(" ", "");
			s=s.replaceAll("_", "");
			s=s.replaceAll("\t", "");
			s=s.toUpperCase();
		}
		return s;
	}

	public static boolean checkCRCAndValidDate(String s){
		if (s == null || s.length() < 12){
			return false;
		}
		boolean ret = false;
		
		//Check CRC
		s = clean(s); 
		int sum = 0;
		for (int i = 0; i < s.length()-2; i++) {
			sum += s.charAt(i);
			sum = sum%250;
		}
		String crc = codes[sum];
		boolean crcOK =  s.endsWith(crc);
		
		//Check Date
		boolean valid =  getValidTill(s) >= System.currentTimeMillis();
		if (crcOK && valid){
			ret=true;
		}
		return ret;
	}
	
	/**
	 * Exchanges positions 0/5, 1/7 and 3/8; the pairs are disjoint and each exchange undoes
	 * itself, so unswap restores the text. Needs at least nine bytes.
	 */
	public static String swap(String s){
		byte[] bytes = s.getBytes();
		byte buffer=0;

		buffer=bytes[0];
		bytes[0]=bytes[5];
		bytes[5]=buffer;
		
		buffer=bytes[1];
		bytes[1]=bytes[7];
		bytes[7]=buffer;
		
		buffer=bytes[3];
		bytes[3]=bytes[8];
		bytes[8]=buffer;
		String ret = new String(bytes);
		return ret;
	}
	
	public static String unswap(String s){
		byte[] bytes = s.getBytes();
		byte buffer=0;

		buffer=bytes[3];
		bytes[3]=bytes[8];
		bytes[8]=buffer;
		
		buffer=bytes[1];
		bytes[1]=bytes[7];
		bytes[7]=buffer;
		
		buffer=bytes[0];
		bytes[0]=bytes[5];
		bytes[5]=buffer;
		
		String ret = new String(bytes);
		return ret;
	}

	/**
	 * Expects a complete cleaned or raw code; after unswap the first four letters are turned back
	 * into digits. Letters not in nrs are skipped, giving a shorter yyMM string for
	 * DateTool.getUTC.
	 */
	public static long getValidTill(String code) {
		code = clean(code);
		code = unswap(code);
		String cYear = code.substring(0,4);
		String ch = "";
		String sYear = "";
		for (int i = 0; i < cYear.length(); i++) {
			ch = ""+cYear.charAt(i);
			for (int k = 0; k < nrs.length; k++) {
				if (nrs[k].equalsIgnoreCase(ch)){
					sYear+=k;
					break;
				}
			}
		}
		long time = DateTool.getUTC(sYear, "yyMM");
		Calendar cMax = Calendar.getInstance();
		cMax.setTimeInMillis(time);
		// A code stays valid for one year after the encoded month.
		cMax.add(Calendar.YEAR, 1);
		return cMax.getTimeInMillis();
	}

	/**
	 * Expects an unswapped code. Reads the three symbol pairs at positions 4-9 and turns each back
	 * into the character whose value is its table index; a pair not found adds nothing, so the
	 * result cannot equal a three-character hash.
	 */
	public static String readHash(String code){
		String codeHash = code.substring(4,10);
		String ret = "";
		String part = null;
		for (int k = 0; k < codeHash.length(); k+=2) {
			part = codeHash.substring(k,k+2);
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(part)){
					ret+= Character.toString((char) i);
					break;
				}
			}
		}
		return ret;
	}

	public static boolean checkLicenceHash(String code, LicenceObject licenceObject){
		boolean ret = false;
		code = clean(code);
		// Requires exactly 12 characters after cleaning, i.e. ten encoded characters plus the
		// checksum.
		if (code!=null && code.length() == 12 && checkCRC(code)){

			String licenceHash = getHash(licenceObject.getName());

			code = unswap(code);
			String codeHash = readHash(code);

			if (codeHash.equals(licenceHash)){
				ret = true;
			}
		}
		return ret;
	}

	public static boolean checkUpdateLicenceCode(String code, LicenceObject licenceObject) {
		boolean ret = false;

		code = clean(code);
		// Combines the checks of checkLicenceHash with the date test of getValidTill, repeated
		// inline here.
		if (code!=null && code.length() == 12 && checkCRC(code)){

			String licenceHash = getHash(licenceObject.getName());

			code = unswap(code);
			String codeHash = readHash(code);

			if (codeHash.equals(licenceHash)){
				String cYear = code.substring(0,4);
				String ch = "";
				String sYear = "";
				for (int i = 0; i < cYear.length(); i++) {
					ch = ""+cYear.charAt(i);
					for (int k = 0; k < nrs.length; k++) {
						if (nrs[k].equalsIgnoreCase(ch)){
							sYear+=k;
							break;
						}
					}
				}
				long time = DateTool.getUTC(sYear, "yyMM");
				Calendar cMax = Calendar.getInstance();
				cMax.setTimeInMillis(time);
				cMax.add(Calendar.YEAR, 1);
				if ((cMax.getTimeInMillis()) > System.currentTimeMillis()){
					ret = true;
				}
				return ret;
			}
		}
		return ret;
	}
	
	/**
	 * Logs every table symbol that occurs more than once; ret is never set, so the result is
	 * always false.
	 */
	public static boolean checkNr(){
		boolean ret =false;
		//codes
		ArrayList<String> seen = new ArrayList<String>();
		for (String s : codes) {
			if (!seen.contains(s)){
				seen.add(s);
			}else{
				FODebug.p("Error s:"+s);
			}
		}
		return ret;
	}
	
	/**
	 * Round-trips a code for a sample name, then checks a fixed code string for checksum and date.
	 */
	public static void main(String[] args) {
		FODebug.init();
		try{
			checkNr();
			LicenceObject l = new LicenceObject();
			l.setName("L1456546");
			String code = LicenceUpdateCheck.getUpdateLicenceCode(l);
			FODebug.p("Code:"+code);
			boolean ok = LicenceUpdateCheck.checkUpdateLicenceCode(code, l);
			FODebug.p("OK:"+ok);

			boolean v = LicenceUpdateCheck.checkCRCAndValidDate("YAAT1X2H9G4K");
			FODebug.p("V:"+v);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
