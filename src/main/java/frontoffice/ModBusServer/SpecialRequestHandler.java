/*
 * Answers a special Modbus request with a fixed reply. handle copies the request's transaction
 * number and device address into a response built with 0x16 and 0x11, then sets slot 0 to 1, slot
 * 1 to 2 and slot 2 to the text "Hallo" with size 20; nothing else from the request is used. main
 * builds the same response for transaction 8 and device 1 and prints its bytes.
 */
package frontoffice.ModBusServer;

import frontoffice.Database.FODebug;
import frontoffice.ModBusServer.Modbus.ModbusResponseSpecial;
import frontoffice.ModBusServer.Modbus.ModbusSpecialRequest;
import frontoffice.Util.BitTool;

public class SpecialRequestHandler
{

    // Singleton pattern
    private static SpecialRequestHandler specialRequestHandler = null;
    ModbusRequestThread modbusRequestThread = null;


    private SpecialRequestHandler(ModbusRequestThread modbusRequestThread)
    {

        this.modbusRequestThread = modbusRequestThread;
    }


    /**
     * Lazily creates one shared instance; later calls return that first instance and ignore the
     * thread they pass.
     */
    public static SpecialRequestHandler getDefault(ModbusRequestThread modbusRequestThread)
    {

        if( specialRequestHandler == null )
        {
            specialRequestHandler = new SpecialRequestHandler(modbusRequestThread);
        }
        return specialRequestHandler;
    }


    public ModbusResponseSpecial handle(ModbusSpecialRequest request)
    {

        ModbusResponseSpecial response = null;

        response = new ModbusResponseSpecial(request.getTransNr(), true, request.getDeviceAddress(), 0x16, 0x11);
        response.setValue(0, 1);
        response.setValue(1, 2);
        response.setValue(2, "Hallo", 20);
        return response;
    }


    public static void main(String[] args)
    {

        FODebug.init();
        try
        {
            ModbusResponseSpecial response = null;
            response = new ModbusResponseSpecial(8, true, 1, 0x16, 0x11);
            response.setValue(0, 1);
            response.setValue(1, 2);
            response.setValue(2, "Hallo", 20);
            BitTool.show(response.getData());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Runs whether or not building the response threw, because the catch only prints the stack
        // trace.
        System.exit(0);
    }
}
