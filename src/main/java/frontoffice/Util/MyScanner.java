package frontoffice.Util;

import java.util.Scanner;

/**
 * Reads the lines of one output stream of a MyProcess on its own thread and hands each one to
 * MyProcess.addLine, until the stream ends or stopIt is called.
 */
public class MyScanner extends Thread {

    private final MyProcess process;
    private final Scanner scanner;
    private volatile boolean stop = false;

    public MyScanner(MyProcess process, Scanner scanner) {
        this.process = process;
        this.scanner = scanner;
        setDaemon(true);
    }

    public void stopIt() {
        stop = true;
    }

    @Override
    public void run() {
        try {
            while (!stop && scanner.hasNext()) {
                String line = scanner.next();
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                process.addLine(line);
            }
        } catch (Exception e) {
            // the stream was closed with the process
        }
    }
}
