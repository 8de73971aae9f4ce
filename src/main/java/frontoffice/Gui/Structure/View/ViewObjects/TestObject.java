/*
 * A standalone harness that loads one data source through the test factory, shows it as a text
 * view in a 400 by 400 window, and writes the view's rendered picture to test.png in the working
 * directory. main waits 16 seconds and then exits the process, whether or not an earlier step
 * threw.
 */
package frontoffice.Gui.Structure.View.ViewObjects;

import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFrame;

public class TestObject
{
    StructureDataSource source   = null;
    File file = new File("test.png");
    public TestObject(final StructureDataSource source)
    {
        this.source = source;
    }


 public void show() throws Exception
    {
        int w = 400;
        int h = 400;
        final TextViewObject o = new TextViewObject(source);
        o.setSize(w, h);
        final JFrame frame = new JFrame();
        frame.setOpacity(1f);
        FODebug.println(""+frame.getContentPane());
        frame.getContentPane().setBackground(new Color(255, 255, 255));
        frame.setSize(w,h);
        frame.add(o);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }



 public void createPicture() throws Exception
    {
     int w = 400;
     int h = 400;
     final TextViewObject o = new TextViewObject(source);
     // This view is never placed in a frame, so its size must be set by hand before it is
     // rendered.
     o.setSize(w,h);


     byte [] b = o.getPicture();
     FileOutputStream fw = new FileOutputStream(file);
     fw.write(b);
     fw.close();
    }


    public static void main(final String[] args)
    {
        FODebug.init();
        TestObject testObject = null;
        StructureDataSource source = null;
        try
        {
            source = StructureDataSource.get(TestFactory.getFactory(),
                1212158451154L);
            testObject = new TestObject(source);
            FODebug.println("Source:"+source.getName()+" "+source.getLastValue().getValue());
            testObject.show();
            testObject.createPicture();
            // Keeps the window open for 16 seconds before the exit below; closing the window ends
            // the process earlier.
            Thread.sleep(16000);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
