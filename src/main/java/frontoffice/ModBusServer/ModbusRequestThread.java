/*
 * A thread that answers one Modbus request on a ModbusSocket. handleRequest picks a handler by the
 * request's class, and run sends the response back with retries and updates timing statistics. The
 * factory and remote IP are copied from the socket at construction, so handlers can reach them
 * through getFactory and getRemoteIP.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.ModBusServer.Modbus.ModbusReadCoils;
import frontoffice.ModBusServer.Modbus.ModbusReadHoldingRegister;
import frontoffice.ModBusServer.Modbus.ModbusReadInput;
import frontoffice.ModBusServer.Modbus.ModbusReadInputRegister;
import frontoffice.ModBusServer.Modbus.ModbusReadWriteMultipleRegisters;
import frontoffice.ModBusServer.Modbus.ModbusRequest;
import frontoffice.ModBusServer.Modbus.ModbusResponse;
import frontoffice.ModBusServer.Modbus.ModbusSpecialRequest;
import frontoffice.ModBusServer.Modbus.ModbusWriteMultipleRegisters;
import frontoffice.ModBusServer.Modbus.ModbusWriteSingleRegister;
import frontoffice.Util.BitTool;

public class ModbusRequestThread extends Thread {
	
	ModbusSocket modbusSocket=null;
	ModbusRequest request=null;
	/**
	 * These statics are shared by every request thread: the request count, the summed durations in
	 * milliseconds, and the longest duration.
	 */
	static long count=0;
	long startTime = 0;
	static long requestTime = 0;
	static long maxTime = 0;
	String remoteIP = null;
	DBFactory factory = null;
	
	public String getRemoteIP() {
		return remoteIP;
	}
	
	public ModbusRequestThread(ModbusSocket modbusSocket, ModbusRequest request) {
		this.modbusSocket = modbusSocket;
		this.factory = modbusSocket.getFactory();
		this.request=request;
		this.remoteIP = modbusSocket.getRemoteIP();
	}
	
	
	
	
	@Override
	public void run() {
		try {
			count++;
			
			startTime = System.currentTimeMillis();
			ModbusResponse response = handleRequest(request);
						
			
			boolean ok=false;
			int x=0;
			// The response is tried up to 100 times, 10 ms apart, so at most about one second is
			// spent sleeping. Each failed attempt logs the request and the answer in hex.
			do {
				x++;
				ok=modbusSocket.doResponse(response);
				if( !ok ) {
					
					FODebug.p("Request: " + BitTool.toHexText(request.getData()) );
					FODebug.p("Answer:  " + BitTool.toHexText(response.getData()) +" "+ok +" "+x );
								
					sleep(10);
				}
			} while( !ok && x < 100 );
		
		// The duration covers handling plus all send retries.
		long delta = System.currentTimeMillis()-startTime;
		if( delta > maxTime )
			maxTime = delta;
		
		requestTime = requestTime+delta;
		// The statistics reset only at a count that is a multiple of 1000 above 100000, so the
		// first reset comes at 101000 requests.
		if( count%1000 == 0 && count > 100000 ) {
			count=0;
			requestTime=0;
			maxTime=0;
		}
		} catch (Exception e) {
			// The remote IP is logged so that a failure can be traced to its client.
			FODebug.println("RemoteIP: "+remoteIP);
			e.printStackTrace();
		}
	}
	

	
	
	public ModbusResponse handleRequest(ModbusRequest request) {
		ModbusResponse ret=null;
		
		// Each handler is fetched through getDefault(this). A ModbusReadWriteMultipleRegisters
		// request only dumps the stack, and it and any unmatched type return null.
		if( request instanceof ModbusSpecialRequest ) {
			ret=SpecialRequestHandler.getDefault(this).handle((ModbusSpecialRequest) request);
		} else if( request instanceof ModbusReadCoils)
			ret= ReadCoilsRequestHandler.getDefault(this).handle((ModbusReadCoils) request);
		else if( request instanceof ModbusReadInput)
			ret=ReadInputRequestHandler.getDefault(this).handle((ModbusReadInput) request);
		else if( request instanceof ModbusReadHoldingRegister)
			ret=ReadHoldingRequestHandler.getDefault(this).handle((ModbusReadHoldingRegister) request);
		else if( request instanceof ModbusReadInputRegister)
			ret=ReadInputRegisterRequestHandler.getDefault(this).handle((ModbusReadInputRegister) request);
		else if( request instanceof ModbusWriteSingleRegister)
			ret=WriteSingleRegisterRequestHandler.getDefault(this).handle((ModbusWriteSingleRegister) request);
		else if( request instanceof ModbusWriteMultipleRegisters)
			ret=WriteMultipleRegisterRequestHandler.getDefault(this).handle((ModbusWriteMultipleRegisters) request);
		else if( request instanceof ModbusReadWriteMultipleRegisters)
			Thread.dumpStack();
		return ret;
	}

	public DBFactory getFactory() {
		return factory;
	}

}
