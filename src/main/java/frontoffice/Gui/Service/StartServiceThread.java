/*
 * Runs "net start frontofficeservice" on its own thread and passes the command's output piece by
 * piece to a WriteListener, or to FODebug when there is none. When the command ends it writes a
 * closing text and calls serviceFrame.isReady. Static helpers check through sc whether a service
 * is installed, run a command and return its output, and rename a file.
 */
package frontoffice.Gui.Service;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;
import frontoffice.Util.LineReader;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.WriteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StartServiceThread extends Thread {
    WriteListener listener = null;
    ServiceFrame serviceFrame = null;

    /**
     * Leaves listener and serviceFrame null, so write sends everything to FODebug.
     */
    public StartServiceThread() {
    }

    public StartServiceThread(ServiceFrame serviceFrame, WriteListener listener) {
        this.serviceFrame = serviceFrame;
        this.listener = listener;
    }

    public void run() {
        try {
            exec("net start frontofficeservice");

            write(this, "\nFERTIG");
            // Reached only after exec's read loop has ended and the final text has been written.
            serviceFrame.isReady();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the name appears as a SERVICE_NAME in the default sc listing or in the
     * inactive listing, so a stopped service also counts. A line "SERVICE_NAME:
     * frontofficeservice" gives the text after the first colon, trimmed. Names of two characters
     * or fewer are skipped. On Linux no command runs and the result is false.
     */
    public static boolean serviceStarted(String name) {
        String s = null;
        boolean ret = false;
        if(!Toolbox.isLinux()){
            try {
                s = execRet("sc query type= service");
                LineReader l = new LineReader(s);
                String service = null;
                while ((service = l.next()) != null) {
                    if (service.trim().startsWith("SERVICE_NAME")) {
                        int pos = service.indexOf(":");
                        if (pos > 0) {
                            service = service.substring(pos + 1).trim();
                            if (service.length() > 2) {
                                if (service.equalsIgnoreCase(name)) {
                                    ret = true;
                                }
                            }
                        }
                    }
                }
                s = execRet("sc query type= service state= inactive");
                l = new LineReader(s);
                service = null;
                while ((service = l.next()) != null) {
                    if (service.trim().startsWith("SERVICE_NAME")) {
                        int pos = service.indexOf(":");
                        if (pos > 0) {
                            service = service.substring(pos + 1).trim();
                            if (service.length() > 2) {
                                if (service.equalsIgnoreCase(name)) {
                                    ret = true;
                                }
                            }
                        }
                    }
                }
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Passes the tokens from MyTokenizer straight to ProcessBuilder, with no '#' replacement, so
     * "sc query type= service" becomes four arguments. Standard output is read before the error
     * output, and each line is trimmed and ended with CRLF.
     */
    public static String execRet(String cmd) throws IOException {
        MyTokenizer t = new MyTokenizer(cmd, " ");
        Process process = new ProcessBuilder(t.values()).start();
        InputStream is = process.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        InputStream erris = process.getErrorStream();
        InputStreamReader errsr = new InputStreamReader(erris);
        BufferedReader errbr = new BufferedReader(errsr);
        String line = null;
        String lastOutput = "";
        while ((line = br.readLine()) != null) {
            lastOutput += (line.trim() + "\r\n");
        }
        while ((line = errbr.readLine()) != null) {
            lastOutput += (line.trim() + "\r\n");
        }
        return lastOutput.trim();
    }

    /**
     * Runtime.exec splits the command itself. Output is forwarded in chunks of up to 1028 bytes,
     * decoded with the platform charset and sent through write.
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
     * Synchronized on the class, so only one rename runs at a time. It returns the target File
     * whatever renameTo reports.
     */
    public synchronized static File rename(File oldFile, String name) {
        File ret = new File(name);
        oldFile.renameTo(ret);
        return ret;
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

    /**
     * Starts the thread with no frame and no listener.
     */
    public static void main(String[] args) {
        StartServiceThread startservicethread = new StartServiceThread();
        startservicethread.start();
    }
}
