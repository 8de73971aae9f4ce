/*
 * Handles Modbus write-multiple-registers requests by storing the written value into the channel
 * that ModbusServer maps to the request's starting address. handle rejects starting addresses
 * below 1 with error code 2. handleSetChannel then writes either one register or a two-register
 * long value under a rounded timestamp and echoes the address and quantity back. A missing channel
 * also produces error code 2.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.ModBusServer.Modbus.ModbusResponseWriteMultipleRegister;
import frontoffice.ModBusServer.Modbus.ModbusWriteMultipleRegisters;
import frontoffice.Util.TimeValue;

public class WriteMultipleRegisterRequestHandler
{
    // Singleton pattern
    private static WriteMultipleRegisterRequestHandler readHoldingRequestHandler = null;
    ModbusRequestThread modbusRequestThread = null;
    
    private WriteMultipleRegisterRequestHandler( ModbusRequestThread modbusRequestThread )
    {
        this.modbusRequestThread = modbusRequestThread;
    }
    
    /**
     * Lazily creates one shared instance; later calls return it and ignore the thread argument.
     */
    public static WriteMultipleRegisterRequestHandler getDefault( ModbusRequestThread modbusRequestThread )
    {
        if( readHoldingRequestHandler == null )
        {
            readHoldingRequestHandler = new WriteMultipleRegisterRequestHandler( modbusRequestThread );
        }
        return readHoldingRequestHandler;
    }
    
    
    
    
    public ModbusResponseWriteMultipleRegister handle( ModbusWriteMultipleRegisters request )
    {
        ModbusResponseWriteMultipleRegister response = null;
        // Precondition satisfied?
        int address = request.getStartingAddress();
        // Address 0 and negative addresses never reach the channel lookup.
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
    
    
    public ModbusResponseWriteMultipleRegister handleError( ModbusWriteMultipleRegisters request )
    {
        // The error reply still echoes the starting address and quantity; only setErrorCode
        // distinguishes it from a success reply.
        ModbusResponseWriteMultipleRegister response = new ModbusResponseWriteMultipleRegister( request.getTransNr(), true, request.getDeviceAddress(), request.getStartingAddress(), request.getQuantity() );
        response.setErrorCode( 2 );
        return response;
    }
    

    public ModbusResponseWriteMultipleRegister handleSetChannel( ModbusWriteMultipleRegisters request )
    {
        int startIndex = request.getStartingAddress();
        Channel channel = ModbusServer.getDefault().getChannel( startIndex );
        FODebug.p( "startIndex: "+startIndex+" request.getQuantity(): "+request.getQuantity() );
        if( channel != null )
        {
            // The same rounded time is used for the stored value, the last-data update and the
            // result time, so all three agree.
            long time = TimeValue.round( System.currentTimeMillis(), 60 );
            try
            {
                // Quantities other than 1 or 2 store nothing, yet they still fall through to a
                // normal reply without an error code.
                if( request.getQuantity() == 1 )
                {
                    channel.storeChannelData( time, request.getRegister( 0 ) );
                    channel.updateLastData( time, request.getRegister( 0 ) );
                    channel.setResultTime( time );
                }
                else if( request.getQuantity() == 2 )
                {
                    // With quantity 2, both registers are read as one combined value through
                    // getRegisterLong(0) instead of as two separate registers.
                    channel.storeChannelData( time, request.getRegisterLong( 0 ) );
                    channel.updateLastData( time, request.getRegisterLong( 0 ) );
                    channel.setResultTime( time );
                }
            }
            catch(Exception e)
            {
                // Failures while storing are only printed, so the client still receives the
                // success reply built below.
                e.printStackTrace();
            }
            ModbusResponseWriteMultipleRegister response = new ModbusResponseWriteMultipleRegister( request.getTransNr(), true, request.getDeviceAddress(), request.getStartingAddress(), request.getQuantity() );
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
