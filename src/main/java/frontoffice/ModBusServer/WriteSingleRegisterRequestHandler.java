/*
 * Handles Modbus write-single-register requests by storing register 0 into the channel that
 * ModbusServer maps to the request's starting address. handle rejects starting addresses below 1
 * with error code 2, and a missing channel also returns error code 2. On success, the value is
 * stored under a rounded timestamp and the reply echoes the request's address and quantity.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.Communication.Channel;
import frontoffice.ModBusServer.Modbus.ModbusResponseWriteSingleRegister;
import frontoffice.ModBusServer.Modbus.ModbusWriteSingleRegister;
import frontoffice.Util.TimeValue;

public class WriteSingleRegisterRequestHandler
{
    // Singleton pattern
    private static WriteSingleRegisterRequestHandler readHoldingRequestHandler = null;
    ModbusRequestThread modbusRequestThread = null;
    
    private WriteSingleRegisterRequestHandler( ModbusRequestThread modbusRequestThread )
    {
        this.modbusRequestThread = modbusRequestThread;
    }
    
    /**
     * Lazily creates one shared instance; later calls return it and ignore the thread argument.
     */
    public static WriteSingleRegisterRequestHandler getDefault( ModbusRequestThread modbusRequestThread )
    {
        if( readHoldingRequestHandler == null )
        {
            readHoldingRequestHandler = new WriteSingleRegisterRequestHandler( modbusRequestThread );
        }
        return readHoldingRequestHandler;
    }
    
    
    
    
    public ModbusResponseWriteSingleRegister handle( ModbusWriteSingleRegister request )
    {
        ModbusResponseWriteSingleRegister response = null;
        // Precondition satisfied?
        int address = request.getStartingAddress();
        // Addresses below 1 never reach the channel lookup.
        if( address>=1 )
        {
            response = handleSetChannel( request );
        }
        else
        {
            response = handleError( request );
        }
        return response;
    }
    
    
    public ModbusResponseWriteSingleRegister handleError( ModbusWriteSingleRegister request )
    {
        // The error reply echoes the starting address and quantity; only the error code 2 marks it
        // as a failure.
        ModbusResponseWriteSingleRegister response = new ModbusResponseWriteSingleRegister( request.getTransNr(), true, request.getDeviceAddress(), request.getStartingAddress(), request.getQuantity() );
        response.setErrorCode( 2 );
        return response;
    }
    

    public ModbusResponseWriteSingleRegister handleSetChannel( ModbusWriteSingleRegister request )
    {
        int startIndex = request.getStartingAddress();
        Channel channel = ModbusServer.getDefault().getChannel( startIndex );
        if( channel != null )
        {
            // One rounded time is shared by the stored value, the last-data update and the result
            // time.
            long time = TimeValue.round( System.currentTimeMillis(), 60 );
            try
            {
                // Only register 0 is written, whatever the request's quantity is.
                channel.storeChannelData( time, request.getRegister( 0 ) );
                channel.updateLastData( time, request.getRegister( 0 ) );
                channel.setResultTime( time );
            }
            catch(Exception e)
            {
                // Failures while storing are only printed, so a success reply is still returned.
                e.printStackTrace();
            }
            // The success reply echoes transaction number, device address, starting address and
            // quantity from the request.
            ModbusResponseWriteSingleRegister response = new ModbusResponseWriteSingleRegister( request.getTransNr(), true, request.getDeviceAddress(), request.getStartingAddress(), request.getQuantity() );
            return response;
        }
        else
        {
            return handleError( request );
        }
        
    }

    public static void main(String[] args)
    {
      
      
    }    
    
}
