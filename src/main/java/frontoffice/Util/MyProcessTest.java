package frontoffice.Util;

import frontoffice.Database.FODebug;

/**
 * Runs a Windows shell pipeline that lists started services filtered for MySQL and echoes each
 * output line.
 */
public class MyProcessTest implements MyProcessListener
{

    public void test() 
    {
        try
        {
            String command[] = new String[] {"cmd", "/c", "net", "start", "|", "find", "\"MySQL\""   };
            MyProcess  builder = new MyProcess( this, command );

            builder.start();

            // Returns once a line contains MySQL, or after 2 seconds. The result is not used.
            builder.joinTill( 2000, "MySQL" );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    @Override
    public  void  myLine(String line)
    {
        FODebug.println( line );
    }

    @Override
    public  void  myExitValue(int exitValue)
    {
        FODebug.println( "Exit");
    }


    public static void main( String[] args)
    {
        try
        {
            MyProcessTest m = new MyProcessTest();
            m.test();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }
}
