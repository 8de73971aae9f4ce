package frontoffice.Util;

import frontoffice.Database.FODebug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

//########################
// Einfache Hilfsklasse um Strings komprimiert und BASE64-kodiert als String abzulegen
// und wieder zurueckzuwandeln.
public class ZipString {	
	/**
	 * Komprimiert einen Text und kodiert ihn anschließend mit BASE64
	 * @param s String
	 * @return String
	 * @throws IOException IOException
	 */
	public static String compress(String s) throws IOException {
		// Output is Base64 text of the deflated UTF-8 bytes, and decompress undoes exactly these
		// steps in reverse order.
		return new String(Base64.getEncoder().encode(compressString(s)));
	}

	/**
	 * Decomprimiert einen Text im B64
	 * @param compr String
	 * @return String
	 * @throws IOException IOException
	 */
	public static String decompress(String compr) throws IOException {
		byte[] bb=decompressBytes(Base64.getDecoder().decode(compr));
		return new String(bb,StandardCharsets.UTF_8);
	}
	
	// Komprimiert ein String
	private static byte[] compressString(String s) throws IOException {
		// UTF-8 is fixed here and in decompress, so non-ASCII text survives the round trip on any
		// platform charset.
		return compressBytes(s.getBytes(StandardCharsets.UTF_8));
	}
	
	// Komprimiert ein Byte-Array
	 private static byte[] compressBytes(byte[] input) throws IOException {
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 // Closing the deflater writes the final compressed block, so the buffer is read only
		 // after the try block; reading it earlier gives truncated data.
		 try (DeflaterOutputStream dos = new DeflaterOutputStream(baos)) {
			 dos.write(input);
		 }
		 return baos.toByteArray();
	}

	 /**
	  * Decomprimiert ein Byte-Array
	  * @param compressed byte[]
	  * @return byte[]
	  * @throws IOException IOException
	  */
	 public static byte[] decompressBytes(byte[] compressed) throws IOException {
		 ByteArrayOutputStream out = new ByteArrayOutputStream();
		 // The output is likewise complete only after closing. Input that is not valid deflate
		 // data fails with a ZipException, which is an IOException.
		 try (InflaterOutputStream ios	 = new InflaterOutputStream(out) ) {
			 ios .write(compressed);
		 }
		 return out.toByteArray();
	 }

	public static void main(String[] args) {
		FODebug.init();
		try {	
			String s="";
			File f=new File("c:\\windows\\system32");
			int count=0;
			int  limit=800;
			for(File a:f.listFiles())
			{ 				
				s+=a.getAbsolutePath()+";";
				if(++count>limit) break;
			}
			
			String x = ZipString.compress(s);
			String y = ZipString.decompress(x);
			FODebug.p(""+x.length()+" "+x);
			FODebug.p(""+y.length()+" "+y);
			FODebug.p(""+count);
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}
}
