package frontoffice.Util;

import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Calendar;

/** Always starting at a full minute and multiples (every minute)
  *
 */
public class MyClock  extends Thread
{
    static MyClock myClock = null;

    boolean active = true;

    static ArrayList<MyClockListener> myClockListenerList = new ArrayList<MyClockListener>();

    int oldHour = 0;

    static int ID = 0;
    int id = 0;

    private MyClock()
    {
        ID++;
        id = ID;
   }

    /**
     * Starts a new thread when none exists or the current one was stopped. After stopIt, the next
     * call gets a new clock with a new id.
     */
    public static MyClock getDefault()
    {
        if( myClock == null || !myClock.active )
        {
            myClock = new MyClock();
            myClock.start();
        }

        return myClock;
    }

    public void addListener(MyClockListener  myClockListener)
    {
        myClockListenerList.add( myClockListener );
    }

    public void removeListener(MyClockListener  myClockListener)
    {
        myClockListenerList.remove( myClockListener );
    }

    /**
     * Clears the listener list shared by all instances. interrupt wakes the sleep so run ends.
     */
    public void stopIt()
    {
        active = false;
        myClockListenerList.clear();

        Thread.dumpStack();
        interrupt();
    }


    @Override
    public void run()
    {
        try
        {
            long time = 0;
            long rest = 0;

            //Uhrzeit setzen
            Calendar c = Calendar.getInstance();

            int min = c.get(Calendar.MINUTE);
            int minOld = min;

            oldHour = c.get(Calendar.HOUR_OF_DAY);

            long sleepTime = 0;

            while( active )
            {
                time = System.currentTimeMillis();

                // Auf nächste volle Minute warten (Alle 100 ms)
                rest = 60*1000-time%(60*1000);

                // Wakes 100 ms before the boundary: at time%60000 = 20000, rest is 40000 and the
                // sleep is 39900 ms.
                sleepTime = rest - 100;

                if( sleepTime > 0 )
                    sleep( sleepTime );

                // Polls every 100 ms until the minute differs from the last reported one, so an
                // early or late wake-up never fires twice in one minute.
                do
                {
                    c.setTimeInMillis( System.currentTimeMillis() );
                    min = c.get(Calendar.MINUTE);

                    sleep(100);
                }while( min == minOld );

                minOld = min;

                // Listener errors are caught per tick so one failure does not stop the clock.
                try
                {
                    call(c);
                }
                catch ( Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        finally
        {
            FODebug.println( "MyClock STOP");
        }

    }

    int hour = 0;
    int minute = 0;
    int week = 0;
    int dayWeek = 0;
    int month = 0;
    int dayMonth = 0;

    public void call( Calendar c ) throws Exception
    {
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        week = c.get(Calendar.WEEK_OF_YEAR);
        dayWeek = c.get(Calendar.DAY_OF_WEEK);
        month = c.get(Calendar.MONTH);
        dayMonth = c.get(Calendar.DATE);

        
        // The copy lets listeners add or remove themselves during dispatch. Each listener runs on
        // its own thread, so a slow one cannot delay the loop.
        ArrayList<MyClockListener> list = new ArrayList<MyClockListener>( myClockListenerList );
        
        for( final  MyClockListener  myClockListener : list)
        {
            if( myClockListener!= null)
            {
                Thread t = new Thread()
                {
                    @Override
                    public void run()
                    {
                        myClockListener.myClockMinuteChanged( month, dayMonth, week, dayWeek, hour, minute);
                    }
                };

                t.start();
                
                oldHour = hour;
            }
        }
    }


    /**
     * Runs a clock with no listeners until the process is ended.
     */
    public static void main(String[] args)
    {
        FODebug.init();
        
        try
        {
            MyClock myClock = new MyClock();

            myClock.start();
            myClock.join();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        System.exit(0);
    }
}
