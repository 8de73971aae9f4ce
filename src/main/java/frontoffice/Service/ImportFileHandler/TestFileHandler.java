/*
 * Runs a manual import against a test database. It makes sure a device named "TestFileHandler"
 * with eight channels exists, then lets BasicFileHandler.getByFile pick a handler for a fixed CSV
 * path. It prints the range the handler found, runs the handler's thread to completion and exits.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.io.File;

public class TestFileHandler implements FileHandlerListener
{ 
  /*-----------*/
  public TestFileHandler()
  {
  }
  /*----------*/
  public void test()   
  {
    DBFactory factory = null;
    FODebug.init();
    try
    {
      factory = TestFactory.getFactory();    
      Device device = factory.findDevice("TestFileHandler");
      // The device and its channels are created only on the first run; later runs reuse the stored
      // device.
      if ( device==null )              // Nur ausführen, wenn nicht vorhanden
      {
        device = factory.getDefaultDeviceLocation().createDevice();
        device.setName("TestFileHandler");
        // A period of 900 seconds, i.e. 15 minutes.
        device.setPeriod(15*60);
        device.store();
        //-------------------------
        Medium     medium = Medium.get(factory,Medium.STROM);
        Channel    channel = null;
        // Creates channels 1 to 8, named Kanal1 to Kanal8 with medium STROM; handlers such as
        // NameUnitFileHandler overwrite names that start with this prefix.
        for ( int i=1; i<9; i++)
        {
          channel = device.createChannel();
          channel.setChannelNr(i);
          channel.setName("Kanal"+i);
          channel.setFactor(1);
          channel.setType(0);
          channel.setMedium(medium);
          channel.store();
        }
      }
      File file = new File("c:\\work\\WS_FOF\\FrontOffice\\BspDaten\\PowerCast\\m44.csv");
      BasicFileHandler h = BasicFileHandler.getByFile(device,file,0,0,1);
      FODebug.println("Handler:"+h);
      FODebug.println("From:"+DateTool.getTimeString(h.getFrom())+
                          " - "+DateTool.getTimeString(h.getTill()));
      h.start();
      h.setListener(this);                            // erstmal nur darauf warten, dass Thread fertig ist
      // join blocks until the import thread ends; main then calls System.exit.
      h.join();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /*-----------------------*/
  public static void main(String[] args)
  {
    TestFileHandler t = new TestFileHandler();
    t.test();
    System.exit(0);
  }
  /*--------------------------------------*/


  @Override
  public void notifyListenerLine(String name, int line)
  {
  }


  @Override
  public void notifyListenerReady()
  {
    // Printed when the handler reports that it has finished.
    FODebug.println(" Ready");   
  }

  
}
