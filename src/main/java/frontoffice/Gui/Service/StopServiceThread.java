/*
 * Runs "net stop frontofficeservice" on its own thread and passes the output to a WriteListener,
 * or to FODebug when none is set. It then writes a closing text and calls serviceFrame.isReady.
 */
package frontoffice.Gui.Service;

import frontoffice.Database.FODebug;
import frontoffice.Util.WriteListener;

import java.io.IOException;
import java.io.InputStream;

public class StopServiceThread extends Thread {
    WriteListener listener = null;
    ServiceFrame serviceFrame = null;

    /**
     * Leaves listener and serviceFrame null, so all output goes to FODebug.
     */
    public StopServiceThread() {
    }

    public StopServiceThread(ServiceFrame serviceFrame, WriteListener listener) {
        this.serviceFrame = serviceFrame;
        this.listener = listener;
    }

    public void run() {
        try {
            exec("net stop frontofficeservice");

            write(this, "\nFERTIG");
            serviceFrame.isReady();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The command is split by Runtime.exec. Error and normal output are read in chunks of up to
     * 1028 bytes and forwarded through write.
     */
    public void exec(String cmd) throws IOException {
        InputStream inputStream = null;
        InputStream errorStream = null;
        Runtime myRuntime = Runtime.getRuntime();
        Process p = myRuntime.exec(cmd);
        errorStream = p.getErrorStream();
        inputStream = p.getInputStream();
        final int BUFFER = 1028;
        int x = 0;
        int y = 0;
        byte[] eData = new byte[BUFFER];
        byte[] tData = new byte[BUFFER];
        while ((x = errorStream.read(eData, 0, BUFFER)) > -1 || (y = inputStream.read(tData, 0, BUFFER)) > -1) {
            if (x > 0) {
                write(this, new String(eData, 0, x));
            }
            if (y > 0) {
                write(this, new String(tData, 0, y));
            }
        }
    }

    /**
     * Sends the text to the listener when one is set, otherwise to FODebug.
     */
    public void write(Object source, String text) {
        if (listener == null) {
            FODebug.println(text);
        } else {
            listener.write(source, text);
        }
    }

    public static void main(String[] args) {
        StopServiceThread startservicethread = new StopServiceThread();
        startservicethread.start();
    }
}
