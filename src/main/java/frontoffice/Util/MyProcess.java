package frontoffice.Util;

import frontoffice.Database.FODebug;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * Runs an external command either as a thread that streams each output line to a listener, or
 * synchronously through runOnce, which returns the collected output.
 */
public class MyProcess extends Thread
{
    ProcessBuilder builder = null;
    Process  process = null;

    Scanner scannerIn =  null;
    Scanner scannerErr =  null;

    MyScanner myScannerIn = null;
    MyScanner myScannerErr = null;


    int exitValue = -99;
    MyProcessListener listener =  null;

    public String textToFind = null;
    public boolean textWasFound = false;

    public String workingDir = null;

    public File workingFile = null;

    public MyProcess( MyProcessListener listener, String... command )
    {
        ArrayList<String> commandList = new ArrayList<String>( command.length );

        for( String arg : command )
        {
            commandList.add(arg);
        }

        builder = new ProcessBuilder( commandList );

        this.listener = listener;
    }

    public MyProcess( String... command )
    {
        ArrayList<String> commandList = new ArrayList<String>( command.length );

        for( String arg : command )
        {
            commandList.add(arg);
        }

        builder = new ProcessBuilder( commandList );
    }

    /**
     * A directory that does not exist is ignored, and the process starts in the inherited working
     * directory. Passing null keeps any directory set earlier.
     */
    public void setWorkingDir(String dir)
    {
        workingDir = dir;

        if( workingDir != null )
        {
            workingFile = new File(workingDir);
            
            if( !workingFile.exists() )
                workingFile = null;
        }
    }

    @Override
    public void run()
    {
        try
        {
            if( workingFile != null)
                builder.directory(workingFile);

            process = builder.start();

            scannerIn =  new Scanner( process.getInputStream() );
            scannerIn = scannerIn.useDelimiter("\\n");
            
            scannerErr =  new Scanner( process.getErrorStream() );
            scannerErr = scannerErr.useDelimiter("\\n");
            
            // stdout and stderr are each drained on their own thread, so a child that fills one
            // pipe cannot block and stall waitFor.
            myScannerIn = new MyScanner( this,  scannerIn );
            myScannerErr = new MyScanner( this,  scannerErr );


            myScannerIn.start();
            myScannerErr.start();

            exitValue = process.waitFor();

            // Gives the reader threads 100 ms to pass on trailing lines before myExitValue is
            // called.
            this.sleep(100);

            if( listener != null )
                listener.myExitValue(exitValue);

        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads all output, then waits for the process. All stdout lines, then all stderr lines, are
     * joined with no separator and trimmed. On an exception it returns what was collected so far.
     */
    public String  runOnce()
    {
        String ret = "";

        try
        {
            if( workingFile != null)
                builder.directory(workingFile);
            

            process = builder.start();
            
            scannerIn =  new Scanner( process.getInputStream() );
            scannerIn = scannerIn.useDelimiter("\\n");

            scannerErr =  new Scanner( process.getErrorStream() );
            scannerErr = scannerErr.useDelimiter("\\n");

            // stderr is drained on its own thread while stdout is read here, so neither pipe fills.
            final StringBuilder errText = new StringBuilder();
            final Scanner errScanner = scannerErr;
            Thread errReader = new Thread( () -> { while( errScanner.hasNext() ) errText.append( errScanner.nextLine() ); } );
            errReader.start();

            while( scannerIn.hasNext() )
                ret += scannerIn.nextLine();

            errReader.join();
            ret += errText;

            process.waitFor(5000, TimeUnit.SECONDS );

            ret = ret.trim();

            return ret;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        return ret;
    }

    
    /**
     * Starts the process without waiting or reading output, and always returns "".
     */
    public String  runOnceTest()
    {
        String ret = "";

        try
        {
            if( workingFile != null)
                builder.directory(workingFile);
            
            process = builder.start();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }

        return ret;
    }

     /**
      * Waits at most waitTime seconds and decodes output as CP850. Each line is trimmed and ends
      * in CRLF, with stdout always before stderr.
      */
     public String  runOnce( long waitTime )
    {
        String ret = "";

        try
        {
            if( workingFile != null)
                builder.directory(workingFile);
            

            process = builder.start();

            process.waitFor(waitTime, TimeUnit.SECONDS );

            String  charSet =  "CP850";

            scannerIn =  new Scanner( process.getInputStream(), charSet );
            scannerIn = scannerIn.useDelimiter("\\n");

            scannerErr =  new Scanner( process.getErrorStream(), charSet );
            scannerErr = scannerErr.useDelimiter("\\n");


            while( scannerIn.hasNext() )
                ret += scannerIn.nextLine().trim() + "\r\n";

            while( scannerErr.hasNext() )
                ret += scannerErr.nextLine().trim() + "\r\n";

            ret = ret.trim();

            return ret;
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        

        return ret;
    }

    /**
     * Called for each line by the reader threads. It sets textWasFound on a substring match. Lines
     * read before textToFind is set are not matched.
     */
    public void addLine(String line)
    {
        if( textToFind != null  )
        {
            if( line.indexOf(textToFind) >= 0  )
                textWasFound = true;
        }

        if( listener != null )
            listener.myLine(line);
        else
            FODebug.println("Line:" + line);
    }


    /**
     * Returns once the text has been seen, the thread has ended, or millis have passed. With 0 it
     * waits for the thread only and ignores the text. A negative value throws.
     */
    public final synchronized boolean joinTill( long millis, String textToFind ) throws InterruptedException
    {
        this.textToFind = textToFind;

        long	base = System.currentTimeMillis();
        long	now = 0;

	if (millis < 0)
        {
	    throw new IllegalArgumentException("timeout value is negative");
	}
	if (millis == 0)
        {
	    while (isAlive() )
            {
		wait(0);
	    }
	}
        else
        {
            while ( !textWasFound && isAlive() )
            {
		// Waits are capped at 200 ms so textWasFound, set by reader threads, is rechecked. For
		// example, millis 2000 with 1950 elapsed gives a delay of 50.
		long delay = millis - now;
		if (delay <= 0)
                    break;

                if( delay > 200)
                    delay = 200;

		wait(delay);
		now = System.currentTimeMillis() - base;
	    }
	}
        return textWasFound;
    }

    public void kill()
    {
        if( process != null )
        {
            // Stops the readers before destroying the process.
            myScannerIn.stopIt();
            myScannerErr.stopIt();

            process.destroyForcibly();
        }

    }
}
