/*
 * Builds replies to Modbus read-input-register requests with the holding-register routing minus
 * the channel time and block branches: device 0 with address 0 gives the current time, devices 1
 * to 3 read a channel and other devices read a structure function. Channel values use the raw last
 * value rather than the corrected one, and 64-bit and 32-bit channel replies are integers rather
 * than floating point. Every reply, errors included, is tagged as function 4 before it is
 * returned.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LastData;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.ModBusServer.Modbus.ModbusReadInputRegister;
import frontoffice.ModBusServer.Modbus.ModbusResponseRegister;

/**
 * Device Time (Device Address 0, Address 0)
 * Channel Values (Device Address 1..3, Address > 0)
 * Function Values (other Device Addresses, Address > 0)
 */



public class ReadInputRegisterRequestHandler

{
 
 private static ReadInputRegisterRequestHandler readHoldingRequestHandler = null;
 
 
 ModbusRequestThread modbusRequestThread = null;
 private ReadInputRegisterRequestHandler(ModbusRequestThread modbusSocket)
 {
  this.modbusRequestThread = modbusSocket;
 }

 /**
  * Only the first call creates the instance; threads passed later are ignored.
  */
 public static ReadInputRegisterRequestHandler getDefault(ModbusRequestThread modbusRequestThread)
 {
  if(readHoldingRequestHandler == null)
  {
   readHoldingRequestHandler = new ReadInputRegisterRequestHandler(modbusRequestThread);
  }
  return readHoldingRequestHandler;
 }
 
 public ModbusResponseRegister handle(ModbusReadInputRegister request)
 { 
  ModbusResponseRegister response = null;
  int address = request.getStartingAddress();
  
  if(address == 0 && request.getDeviceAddress() == 0) //Lese Device Time
  {
   response = handleReadDeviceTime(request);
  }
  else if(address >= 1)
  {
   // Address 0 on a nonzero device falls to the error branch, while device 0 with an address of at
   // least 1 reads a function.
   if(request.getDeviceAddress() > 0 && request.getDeviceAddress() <= 3) //Lese Channel
   {
    response = handleReadChannel(request);
   }
   else //Lese Function
   {
    response = handleReadFunction(request); 
   }
  }
  else //Unbekannte Adresse
  {
   response = handleError(request);
  }
  // ModbusResponseRegister sets function 3; this reply answers function 4.
  response.setFunction(4);
  return response;
 } 
 
 private ModbusResponseRegister handleReadDeviceTime(ModbusReadInputRegister request)
 {
  ModbusResponseRegister response = null;
  response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), 2);
  long t = System.currentTimeMillis();
  response.setTime(0, t);
  return response;
 }
  
 public ModbusResponseRegister handleError(ModbusReadInputRegister request)
 {
  ModbusResponseRegister response = new ModbusResponseRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getQuantity());
  response.setErrorCode(2);
  return response;
 }
   
 private ModbusResponseRegister handleReadChannel(ModbusReadInputRegister request)
 { 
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
     value = channel.getLastValue().getValue();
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
     value = channel.getLastValue().getValue();
    }
    
    // Device 1 on a summable channel scales by 3600 over the period, e.g. 300 with period 900
    // becomes 1200.
    if(channel.canSum() == true && channel.getPeriod() > 0 && deviceAddress == 1)
    {
     value = value * 3600 / channel.getPeriod();
    }
    
    // Integer encodings truncate the fraction, e.g. 12.7 becomes 12; quantities other than 1, 2 or
    // 4 leave the registers as constructed.
    if(request.getQuantity() == 4) //doppeltes Wort (64Bit)
    {
     response.setValue(0, (long)value);
    }
    else if(request.getQuantity() == 2) //Int (32Bit)
    {
     response.setValueInt4(0, (int)value);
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

 private ModbusResponseRegister handleReadFunction(ModbusReadInputRegister request)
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
    structureFunction.reload();
    structureFunction.reloadValues();
    if(structureFunction.getResultValue())
    {
     value = 1;
    }
    // Unlike channel reads, function results keep the double and float encodings, with 1 for true
    // and 0 for false.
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

  
 public static void main(String[] args)
 { 

 }
 
}
