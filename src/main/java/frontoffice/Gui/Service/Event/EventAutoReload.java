/*
 * Runs a background loop that, about once a minute, sets an event dialog's time to now plus five
 * minutes with seconds cleared, then reloads it, until stopIt ends the loop.
 */
package frontoffice.Gui.Service.Event;

import frontoffice.Database.FODebug;

import java.awt.EventQueue;
import java.util.Calendar;

public class EventAutoReload extends Thread {
    EventDialog dialog = null;
    boolean active = true;

    public EventAutoReload(EventDialog dialog){
        this.dialog=dialog;
    }

    public void run() {
        try {
            Calendar c = Calendar.getInstance();
            while(active){
                c.setTimeInMillis(System.currentTimeMillis());
                // For example, 10:03:27 becomes 10:08:00, with the current milliseconds kept.
                c.add(Calendar.MINUTE, 5);
                c.set(Calendar.SECOND, 0);
                // The date field and the table are changed on the Swing event thread.
                long time = c.getTimeInMillis();
                EventQueue.invokeLater(() -> {
                    dialog.updateTime(time);
                    dialog.reload();
                });
                sleep(59000);
            }
        }catch(Exception e){
            FODebug.p("E: "+e.getMessage());
        }
    }

    public void stopIt(){
        active=false;
        // Interrupting wakes a pending sleep; its exception is logged and ends run.
        interrupt();
    }
}
