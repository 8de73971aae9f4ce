/*
 * Acknowledges Modbus write-multiple-registers requests by echoing the transaction number, device
 * address, starting address and quantity back in the reply.
 */
package frontoffice.ModBusServer;

import frontoffice.ModBusServer.Modbus.ModbusResponseWriteMultipleRegister;
import frontoffice.ModBusServer.Modbus.ModbusWriteMultipleRegisters;

/**
 * Acknowledges write multiple register requests without storing the values
 */



public class ReadWriteMultipleRegisterRequestHandler
{
 private static ReadWriteMultipleRegisterRequestHandler readHoldingRequestHandler = null;
 
 
 ModbusSocket modbusSocket = null;
 private ReadWriteMultipleRegisterRequestHandler(ModbusSocket modbusSocket)
 {
  this.modbusSocket = modbusSocket;
 }

 /**
  * Unlike the read handlers, this singleton is bound to a ModbusSocket rather than a request
  * thread; the socket from the first call is kept and later ones are ignored.
  */
 public static ReadWriteMultipleRegisterRequestHandler getDefault(ModbusSocket modbusSocket)
 {
  if(readHoldingRequestHandler == null)
  {
   readHoldingRequestHandler = new ReadWriteMultipleRegisterRequestHandler(modbusSocket);
  }
  return readHoldingRequestHandler;
 }
 
 public ModbusResponseWriteMultipleRegister handle(ModbusWriteMultipleRegisters request)
 { 
  ModbusResponseWriteMultipleRegister response = null;
  response = new ModbusResponseWriteMultipleRegister(request.getTransNr(), true, request.getDeviceAddress(), request.getStartingAddress(), request.getQuantity());
  
  return response;
 }
 
 
 public static void main(String[] args)
 {
 }

}
