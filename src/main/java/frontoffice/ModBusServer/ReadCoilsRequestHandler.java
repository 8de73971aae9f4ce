/*
 * Answers every Modbus read-coils request with a fixed two-value reply (3 and 4), taking only the
 * transaction number and device address from the request.
 */
package frontoffice.ModBusServer;

import frontoffice.ModBusServer.Modbus.ModbusReadCoils;
import frontoffice.ModBusServer.Modbus.ModbusResponseReadCoils;

/**
 * Answers coil reads with fixed values
 */


public class ReadCoilsRequestHandler
{
 
 private static ReadCoilsRequestHandler readHoldingRequestHandler = null;
 
 
 ModbusRequestThread modbusRequestThread = null;
 private ReadCoilsRequestHandler(ModbusRequestThread modbusRequestThread)
 {
  this.modbusRequestThread = modbusRequestThread;
 }

 /**
  * The first caller's thread is kept; threads passed in later calls are ignored.
  */
 public static ReadCoilsRequestHandler getDefault(ModbusRequestThread modbusRequestThread)
 {
  if(readHoldingRequestHandler == null)
  {
   readHoldingRequestHandler = new ReadCoilsRequestHandler(modbusRequestThread);
  }
  return readHoldingRequestHandler;
 }
 
 public ModbusResponseReadCoils handle(ModbusReadCoils request)
 { 
  ModbusResponseReadCoils response = null;
  response = new ModbusResponseReadCoils(request.getTransNr(), true, request.getDeviceAddress(), 2);
  response.setValue(0, 3);
  response.setValue(1, 4);
  return response;
 }

 public static void main(String[] args)
 {
 } 

}
