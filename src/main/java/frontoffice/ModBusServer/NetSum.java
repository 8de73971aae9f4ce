/*
 * Keeps a running byte total in a static field and persists it to netdata.txt. The file's
 * existence is the on/off switch: isActive checks it, save creates it and stop deletes it.
 */
package frontoffice.ModBusServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Byte counter, persisted in netdata.txt while active
 */



public class NetSum
{
 static long sum = 0;
 
 static long fileDate = 0;
 static File file = new File("netdata.txt");
 
 public static long getSum()
 {
  return sum;  
 }
 
 public static void add(long c)
 {
  sum += c;
 }
 
 public static void stop()
 { 
  try
  {
   if(file.exists())
   {
    file.delete();
   }
  }
  catch (Exception e)
  {
   e.printStackTrace();
  }  
 }
 
 public static void reset()
 {
  sum = 0;
 }
 
 public static boolean isActive()
 {
  return file.exists();
 }
 
 /**
  * Takes the last line that is not blank and does not start with #, e.g. lines "# total" and
  * "1200" give sum 1200; a non-numeric line throws.
  */
 public static void init() throws Exception
 { 
  if(file.exists())
  {
   String line = null;
   BufferedReader f = new BufferedReader(new FileReader(file));
   while((line=f.readLine())!=null)
   {
    line = line.trim();
    if(line.length()>0&&line.startsWith("#")==false)
    {
     sum = Long.parseLong(line);
    }
   }
   f.close();
  } 
 }
 
 public static void save()
 { 
  try
  {
   BufferedWriter f = new BufferedWriter(new FileWriter(file));
   f.write(sum+"\r\n");
   f.close();
  }
  catch (Exception e)
  {
   e.printStackTrace();
  }
   
 }
 
}
