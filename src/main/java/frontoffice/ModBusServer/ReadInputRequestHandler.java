/*
 * Answers every Modbus read-discrete-inputs request with a fixed two-value reply (3 and 4), taking
 * only the transaction number and device address from the request.
 */
package frontoffice.ModBusServer;

import frontoffice.ModBusServer.Modbus.ModbusReadInput;
import frontoffice.ModBusServer.Modbus.ModbusResponseInput;

/**
 * Answers discrete input reads with fixed values
 */


public class ReadInputRequestHandler
{
 
 private static ReadInputRequestHandler readHoldingRequestHandler = null;
 
 
 ModbusRequestThread modbusRequestThread = null;
 private ReadInputRequestHandler(ModbusRequestThread modbusRequestThread)
 {
  this.modbusRequestThread = modbusRequestThread;
 }

 /**
  * The instance and its stored thread come from the first call only; later arguments are ignored.
  */
 public static ReadInputRequestHandler getDefault(ModbusRequestThread modbusRequestThread)
 {
  if(readHoldingRequestHandler == null)
  {
   readHoldingRequestHandler = new ReadInputRequestHandler(modbusRequestThread);
  }
  return readHoldingRequestHandler;
 }
 
 public ModbusResponseInput handle(ModbusReadInput request)
 { 
  ModbusResponseInput response = null;
  response = new ModbusResponseInput(request.getTransNr(), true, request.getDeviceAddress(), 2);
  response.setValue(0, 3);
  response.setValue(1, 4);
  return response;
 }

 public static void main(String[] args)
 {
 }
 

 

}
