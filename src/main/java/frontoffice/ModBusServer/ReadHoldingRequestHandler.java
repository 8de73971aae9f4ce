/*
 * Builds replies to Modbus read-holding-register requests from live data held by the ModbusServer
 * singleton. handle picks a branch from the device address and starting address, and each branch
 * looks up a channel or structure function by the starting address and encodes one value into the
 * register reply. A branch that finds nothing or throws returns an error reply with code 2
 * instead. One static instance serves all callers; getDefault or getDefaultTest creates it,
 * whichever runs first.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LastData;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.TestFactory;
import frontoffice.ModBusServer.Modbus.ModbusReadHoldingRegister;
import frontoffice.ModBusServer.Modbus.ModbusResponseRegister;

/**
 * Read Holding Register Commands
 * 
 * Device Time (Device Address 0, Address 0)
 * Channel Values (Device Address 1..3)
 * Channel Time (Device Address 6)
 * Channel Block (Device Address 7)
 * Function Values (other Device Addresses)
 */

public class ReadHoldingRequestHandler
{ 
 private static ReadHoldingRequestHandler readHoldingRequestHandler = null;
  
 ModbusRequestThread modbusRequestThread = null;
 String remoteIP = null;
 DBFactory factory = null;
 
 /**
  * The test flag only selects this overload and is not stored.
  */
 private ReadHoldingRequestHandler(DBFactory factory, boolean test)
 {
  this.factory = factory;
 }
 
 private ReadHoldingRequestHandler(ModbusRequestThread modbusRequestThread)
 {
  this.modbusRequestThread = modbusRequestThread;
  this.remoteIP = modbusRequestThread.getRemoteIP();
  if(modbusRequestThread != null)
  {
   this.factory = modbusRequestThread.getFactory();
  }
 }

 public static ReadHoldingRequestHandler getDefault(ModbusRequestThread modbusRequestThread)
 {
  if(readHoldingRequestHandler == null)
  {
   readHoldingRequestHandler = new ReadHoldingRequestHandler(modbusRequestThread);
  }
  return readHoldingRequestHandler;
 }
 
 public static ReadHoldingRequestHandler getDefaultTest(DBFactory factory)
 {
  if(readHoldingRequestHandler == null)
  {
   readHoldingRequestHandler = new ReadHoldingRequestHandler(factory, true);
  }
  return readHoldingRequestHandler;
 }
 
 /**
  * Routes by device address once the starting address is at least 1, e.g. device 2 with address 5
  * reads channel 5 and device 0 with address 5 reads function 5; address 0 on any nonzero device
  * gives an error.
  */
 public ModbusResponseRegister handle(ModbusReadHoldingRegister request)
 { 
  ModbusResponseRegister response = null;
  int address = request.getStartingAddress();
  
  if(address == 0 && request.getDeviceAddress() == 0) //Lese Device Time
  {
   response = handleReadDeviceTime(request);
  }
  else if(address >= 1)
  {
   if(request.getDeviceAddress() > 0 && request.getDeviceAddress() <= 3) //Lese Channel
   {
    response = handleReadChannel(request);
   }
   else if(request.getDeviceAddress() == 6) //Lese Channel Time
   {
    response = handleReadChannelTime(request);
   }
   else if(request.getDeviceAddress() == 7) //Lese Channel Block
   {
    response = handleReadChannelBlock(request);
   }
   else  //Lese Function
   {
    response = handleReadFunction(request); 
   }
  }
  else //Unbekannte Adresse
  {
   response = handleError(request);
  }
  return response;
 } 
 
 private ModbusResponseRegister handleReadDeviceTime(ModbusReadHoldingRegister request)
 {
  ModbusResponseRegister response = null;
  // Two registers hold the current time in milliseconds, as encoded by setTime.
  response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), 2);
  long t = System.currentTimeMillis();
  response.setTime(0, t);
  return response;
 }
  
 public ModbusResponseRegister handleError(ModbusReadHoldingRegister request)
 {
  // Used for unknown addresses, missing channels or functions, and exceptions inside the branches.
  ModbusResponseRegister response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getQuantity());
  response.setErrorCode(2);
  return response;
 }
  
 private ModbusResponseRegister handleReadChannel(ModbusReadHoldingRegister request)
 { 
  // The starting address is the channel number; the device address selects how the value is read.
  int startIndex = request.getStartingAddress();
  int deviceAddress = request.getDeviceAddress();
  ModbusResponseRegister response = null;
  Channel channel = ModbusServer.getDefault().getChannel(startIndex);
  if(channel != null)
  {
   response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getQuantity());  
   try
   {
    double value = 0;
    LastData lastData = channel.getLastData();
    if(lastData == null)  //Ist nicht zu erwarten!
    { 
     value = channel.getLastValue().getCorrectedValue();
    }
    else if(channel.getType() == Channel.TYPE_METERCOUNT)
    {
     if(deviceAddress == 3) //Totalizer Wert
     {
      value = lastData.getValue();
     }
     else
     {
      value = lastData.getValue() - lastData.getValueBefore();      
     }
    }
    else
    {
     value = channel.getLastValue().getCorrectedValue();
    }
    
    // For summable channels read as device 1, the value is scaled by 3600 over the channel period,
    // e.g. 300 with period 900 gives 300*3600/900 = 1200.
    if(channel.canSum() == true && channel.getPeriod() > 0 && deviceAddress == 1)
    {
     value = value * 3600 / channel.getPeriod();
    }
    
    // The requested quantity picks the encoding; any quantity other than 1, 2 or 4 leaves the
    // registers as constructed.
    if(request.getQuantity() == 4) //doppeltes Wort (64Bit)
    {
     response.setValueDouble(0, value);
    }
    else if(request.getQuantity() == 2) //Float (32Bit)
    {
     response.setValue(0, (float)value);
    }
    else if(request.getQuantity()==1) //einfaches Wort (16Bit)
    {
     response.setValue(0, (int)value);
    }
   }
   catch(Exception e)
   { 
    e.printStackTrace();
    response = handleError(request);
   }
  }
  else
  {
   response = handleError(request);
  }
  return response;
 }

 private ModbusResponseRegister handleReadChannelBlock(ModbusReadHoldingRegister request)
 { 
  int startIndex = request.getStartingAddress();
  ModbusResponseRegister response = null;
  Channel channel = null;
  boolean ok = true;
  try
  {  
   double value = 0;
   int pos = 0;
   response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getQuantity());
   
   // One 16-bit register per consecutive channel, e.g. start 10 with quantity 3 reads channels 10,
   // 11 and 12 into positions 0 to 2; fractions are truncated.
   for(int index = startIndex;index < startIndex + request.getQuantity();index++)
   {   
    channel = ModbusServer.getDefault().getChannel(index);
    if(channel != null)
    { 
     value = channel.getLastValue().getCorrectedValue();
     response.setValue(pos, (int)value);     
    }
    else
    {
     // A single missing channel turns the whole reply into an error.
     ok = false;
     break;
    }
    pos++;
   }
  }
  catch(Exception e)
  { 
   e.printStackTrace();
   ok = false;
  }
  
  if(ok == false)
  {
   response = handleError(request);
  }
        
  return response;
 }
 
 private ModbusResponseRegister handleReadChannelTime(ModbusReadHoldingRegister request)
 { 
  int startIndex = request.getStartingAddress();
  ModbusResponseRegister response = null;
  Channel channel = ModbusServer.getDefault().getChannel(startIndex);
  if(channel != null)
  {
   response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getQuantity());  
   try
   {
    LastData lastData = channel.getLastData();
    // The time comes from the channel's last stored data, not from its last value.
    if(lastData != null)
    {
     response.setTime(0, lastData.getLastTime());
    }
    else
    {
     response = handleError(request);
    }
   }
   catch(Exception e)
   { 
    e.printStackTrace();
   }
  }
  else
  {
   response = handleError(request);
  }
  return response;
 }
   
  
 private ModbusResponseRegister handleReadFunction(ModbusReadHoldingRegister request)
 { 
  int startIndex = request.getStartingAddress();
  ModbusResponseRegister response = null;
  StructureFunction structureFunction =  ModbusServer.getDefault().getStructureFunction(startIndex);
  if(structureFunction != null)
  {
   response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getQuantity());  
   try
   {
    double value = 0;
    // Both reloads run before the result is read, so the boolean reflects current data; true is
    // sent as 1 and false as 0.
    structureFunction.reload();
    structureFunction.reloadValues();
    if(structureFunction.getResultValue())
    {
     value = 1;
    }
    if(request.getQuantity() == 4) //doppeltes Wort (64Bit)
    {
     response.setValueDouble(0, value);
    }
    else if(request.getQuantity() == 2) //Float (32Bit)
    {
     response.setValue(0, (float)value);
    }
    else if(request.getQuantity()==1) //einfaches Wort (16Bit)
    {
     response.setValue(0, (int)value);
    }
   }
   catch(Exception e)
   { 
    e.printStackTrace();
    response = handleError(request);
   }
  }
  else
  {
   response = handleError(request);
  }
  return response;
 }
  
 /**
  * Manual test against TestFactory: builds one holding-register request, prints registers 0 and 2
  * of the reply and exits the JVM.
  */
 public static void main(String[] args)
 { 
  FODebug.init();
  try
  {
   DBFactory factory = TestFactory.getFactory();
   ReadHoldingRequestHandler handler = ReadHoldingRequestHandler.getDefaultTest(factory);
   ModbusReadHoldingRegister para = new ModbusReadHoldingRegister(true, 1, 0, 2);
   ModbusResponseRegister r = handler.handle(para);
   FODebug.println("R0:"+r.getRegister(0));
   FODebug.println("R1:"+r.getRegister(2));
  }
  catch(Exception e)
  { 
   e.printStackTrace();
  }
  
  System.exit(0);
 } 

}
