/*
 * Serves one accepted Modbus connection on its own thread. run reads bytes into a growing array
 * until the end finder reports a complete frame, then parses each frame and starts a
 * ModbusRequestThread for it, so requests are answered while reading goes on. Replies go out
 * through doResponse, which writes to the counting output stream that run creates, so run must
 * have started before any reply is written. The active flag is shared between run and stopIt;
 * clearing it, end of stream or any read error ends the loop and closes the streams and socket.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.ModBusServer.Modbus.ModbusRequest;
import frontoffice.ModBusServer.Modbus.ModbusRequestEndFinder;
import frontoffice.ModBusServer.Modbus.ModbusResponse;

import java.io.IOException;
import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.io.output.CountingOutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * Modbus Socket Server
 * 
 * Create a thread for each request
 * Decode the Modbus Requests
 * Send back the Modbus Response for the Device on the socket
 */



public class ModbusSocket extends Thread
{
 private Socket socket = null;
 
 CountingOutputStream  out = null;
 
  DBFactory factory = null;
  
  boolean active = true;
  
  /**
   * Sequential number taken from the static idCounter in the constructor and used to tag write
   * errors in the log.
   */
  long id = 0;
  public long getID() {return id;}
  static long idCounter = 0;
 
 ModbusServer modbusServer = null;
 String remoteIP = null;
 public String getRemoteIP()
   {
    return remoteIP;  
   }
 
 public ModbusSocket(ModbusServer modbusServer, Socket socket)
 {
  super("ModbusSocket");
  this.modbusServer = modbusServer;
  this.factory = modbusServer.getFactory();
  this.socket = socket;
  id = ++idCounter;
  // After 9,999,999 the counter restarts at 0, so the next connection gets id 1 again.
  if(idCounter > 9999999) idCounter = 0;
  
  try
  {
   this.socket.setSoTimeout(1300000);
   remoteIP = socket.getRemoteSocketAddress().toString();
  }
  catch (SocketException e)
  {
   e.printStackTrace();
  }
  
  

 }
 
 long lastAction = 0;
 
 public void run()
 {
  CountingInputStream in = null;
  lastAction = System.currentTimeMillis();
  
  try 
  {
   in = new CountingInputStream(socket.getInputStream()); 
   byte[] buffer = new byte[4000]; 
   byte[] data = null; 
   int read = 0; 
   int pos = 0; 
   
   out = new CountingOutputStream(socket.getOutputStream()); 
   
   ModbusRequest request = null; 
   ModbusResponse response = null; 
   ModbusRequestEndFinder endFinder = new ModbusRequestEndFinder(true, ModbusServer.getTimeOut()-500, 1000, ModbusServer.getTimeOut());
   // Waits up to 7,200,000 ms for the first bytes of a request; a timeout ends the connection
   // through the catch below.
   socket.setSoTimeout((int)7200000l);
   
   ModbusRequestThread modbusRequestThread = null;
   
   do 
   { 
    request = null; 
    data = null; 
    pos = 0; 
    try 
    { 
     // Collects chunks until a whole frame is present; data grows to exactly pos+read bytes, so
     // chunks of 6 and then 6 bytes give a 12-byte array.
     while(active) 
     { 
      read = in.read(buffer); 
      if(read > 0) 
      { 
       if(data == null) 
       { 
        lastAction = System.currentTimeMillis();
        data = new byte[read]; 
       } 
       else if(data.length < pos+read) 
       { 
        byte[] tmp = new byte[pos+read]; 
        System.arraycopy(data, 0, tmp, 0, data.length);
        data = tmp; 
       } 
       System.arraycopy(buffer, 0, data, pos, read); 
       pos += read; 
       // Once a frame is complete, each complete request in data is parsed and given its own
       // thread; a null parse starts no thread but still consumes the frame.
       if(endFinder.isEnd(data)) 
       { 
        do
        { 
         request = ModbusRequest.getModbusRequest(true, data); 
         if(request!=null) 
         { 
          modbusRequestThread = new ModbusRequestThread(this, request);
          modbusRequestThread.start();
         } 
         // Keeps the bytes after the first frame only when more follow and the buffer holds at
         // most 1000 bytes, e.g. 24 bytes with a 12-byte frame leave a 12-byte remainder that the
         // loop tests again; otherwise everything is dropped.
         if(data.length != endFinder.getLength() && data.length <= 1000) 
         { 
          byte[] tmp = new byte[data.length -endFinder.getLength()]; 
          System.arraycopy(data, endFinder.getLength(), tmp, 0, data.length -endFinder.getLength());
          data = tmp; 
          pos = data.length; 
         } 
         else 
         { 
          data = null; 
          pos = 0; 
          break;
         } 
         
        }
        while(endFinder.isEnd(data)&&data.length<1000);  //limits chained requests in one buffer
        // Any incomplete tail left after the chained frames is discarded, and the outer loop
        // starts on a fresh request.
        data = null; 
        pos = 0; 
        break; 
       }
       // After a partial frame, later reads wait only the end finder's maximum timeout, so a
       // stalled sender ends the connection rather than blocking for the long idle limit.
       socket.setSoTimeout((int)endFinder.getMaxTimeOut());
      }
      else 
      {
       active = false;  
       break; 
      }
       
     }
    } 
    catch(Exception e) 
    { 
     // A read timeout lands here too; the connection is ended and the timeout then in force is
     // logged.
     active = false;  
     String t = "";
     for(StackTraceElement element : e.getStackTrace())
     {
      t += "\n"+element.toString();
     }
     FODebug.p("SocketTimeout: "+socket.getSoTimeout());
    }  
   } 
   while(active && read > 0);
  }
  catch(SocketException se)
  {
   se.printStackTrace();
  }
  catch(Exception e)
  {
   String t = "";
   for(StackTraceElement element : e.getStackTrace())
   {
    t += "\n"+element.toString();
   }
   FODebug.p(t);
  }
  finally
  {
   try
   {    
    out.flush();
    out.close();
    
    in.close();
    socket.close();    
   }
   catch(IOException ex)
   {
    ex.printStackTrace();
   }
  }
 }
 
 boolean writeActive = false;
 
 /**
  * Writes the whole encoded reply and flushes it; a write failure is only logged with the
  * connection id. Returns true when the response was written, failed or was null, and false only
  * when writeActive was already set.
  */
 public synchronized boolean doResponse(ModbusResponse response) {
  boolean ret = false;
  
  if(!writeActive) 
  { 
   writeActive = true; 
   if(response != null) 
   { 
    try 
    { 
     out.write(response.getData()); 
     out.flush(); 
    } 
    catch(Exception e) 
    {
     FODebug.pe("Error: "+e.getMessage()+" ["+id+"]"); 
    } 
    finally
    {
     writeActive = false;  
    }
    ret = true; 
   } 
   else
   {
    FODebug.p("Response is null");
    ret = true; 
    writeActive = false; 
   }
  } 
  return ret; 
 }
 
 public void stopIt()
 {
  // Clearing active ends the read loop after the current read returns, and the 100 ms timeout
  // makes the next blocking read give up quickly.
  active = false;
  try
  {
   if(socket.isClosed()==false)
    this.socket.setSoTimeout(100);
  }
  catch (SocketException e)
  {
   e.printStackTrace();
  }
 }
 
 public DBFactory getFactory()
 {
  return factory;
 }

}
