/*
 * Controls Windows services by running net and sc through cmd. It checks whether a service is
 * running, switches its start type, and starts or stops it. exec runs each command and returns its
 * combined output, which only serviceStarted reads.
 */
package frontoffice.Gui.Service;

import frontoffice.Util.LineReader;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ServiceHandler {
    /**
     * Reads the "net start" list of running services and returns true at the first
     * case-insensitive match. Only lines shorter than 30 characters with more than two characters
     * after trimming are compared, so longer lines never match. Errors are printed and give false.
     */
    public boolean serviceStarted(String name) {
        String s = null;
        boolean ret = false;
        try {
            s = exec("cmd /c net start");
            LineReader l = new LineReader(s);
            String service = null;
            while ((service = l.next()) != null) {
                if (service.length() < 30) {
                    service = service.trim();
                    if (service.length() > 2) {
                        if (service.equalsIgnoreCase(name)) {
                            ret = true;
                            return ret;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setServiceAuto(String name, boolean auto) {
        String s = null;
        try {
            if (auto) {
                // sc expects "start=" and the value as separate arguments, which the space after
                // "=" produces once exec splits the command at spaces.
                s = exec("cmd /c sc config " + name + " start= auto");
            } else {
                s = exec("cmd /c sc config " + name + " start= demand");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startService(String name) {
        String s = null;
        try {
            s = exec("cmd /c net start " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopService(String name) {
        String s = null;
        try {
            s = exec("cmd /c net stop " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the command at spaces and then turns every '#' into a space, so one argument can hold
     * spaces: "My#Service" arrives as "My Service". All of standard output is read first, then the
     * error output. Every line is trimmed and ended with CRLF, and the whole result is trimmed
     * once more.
     */
    public static String exec(String cmd) throws IOException {
        MyTokenizer t = new MyTokenizer(cmd, " ");
        ArrayList<String> l = new ArrayList<String>();
        for (String s : t.values()) {
            s = s.replace('#', ' ');
            l.add(s);
        }
        Process process = new ProcessBuilder(l).start();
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
}
