package frontoffice.Util;

import frontoffice.Database.FODebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Wraps a commons-net FTPClient. connect must be called first because it creates the client.
 */
public final class  MyFTP
{
    FTPClient ftpClient = null;
    String host = null;
    int port = 0;
    String usr = null;
    String pwd = null;

    public MyFTP(String host , int port, String usr, String pwd)
    {
        this.host = host;
        this.port = port;
        this.usr = usr;
        this.pwd = pwd;
    }

    /**
     * Returns the login result. A connection failure throws instead.
     */
    public boolean  connect() throws Exception
    {
        ftpClient = new FTPClient();

        ftpClient.connect(host, port);
        return ftpClient.login(usr, pwd);
    }

    /**
     * Each step's IOException is printed and the next step still runs, so disconnect happens even
     * if logout fails.
     */
    public void  close()
    {
        try
        {
            ftpClient.logout();
        }
        catch ( IOException ex)
        {
            ex.printStackTrace();
        }

        try
        {
            ftpClient.disconnect();
        }
        catch ( IOException ex)
        {
            ex.printStackTrace();
        }
    }

    public FTPFile[]  list() throws IOException
    {
        FTPFile[] filenameList = null;

        filenameList = ftpClient.listFiles();
        return filenameList;
    }

    public FTPFile[]  list(FTPFile root) throws IOException
    {
        FTPFile[] filenameList = null;

         filenameList = ftpClient.listFiles(root.getName());
        return filenameList;
    }

    /**
     * Always moves up one level first, then into folder when it is non-empty. folder is therefore
     * taken relative to the parent of the current directory. The change results are not checked.
     */
    public boolean  setFolder( String folder) throws IOException
    {
        boolean ret = false;

        ftpClient.changeToParentDirectory();

        if( folder.length() > 0)
        {
            ftpClient.changeWorkingDirectory( folder );
        }

        ret = true;
        
        return ret;
    }

    /**
     * Fetches by name from the current directory. The target is created or truncated before the
     * transfer starts. Errors on close are ignored.
     */
    public boolean download(FTPFile sourceFile, File targetFile) throws IOException
    {
         FileOutputStream fos = null;
        boolean resultOk = true;

        try
        {
            fos = new FileOutputStream(targetFile);
            resultOk = ftpClient.retrieveFile( sourceFile.getName(), fos);
        }
        finally
        {
            try
            {
                if( fos != null)
                    fos.close();
            }
            catch (IOException e)
            {
            }
        }
        return resultOk;
    }

    public boolean  upload( File sourceFile, String targetFileName  ) throws IOException
    {
        FileInputStream fis = null;
        boolean resultOk = true;

        // Binary mode is set before each upload because FTP's default ASCII mode may rewrite line
        // endings.
        try
        {
            //important
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            // create input stream from source file
            fis = new FileInputStream(sourceFile);
            resultOk = ftpClient.storeFile( targetFileName, fis);
        }
        finally
        {
            try
            {
                if( fis != null)
                    fis.close();
            }
            catch (IOException e)
            {
            }
        }
        return resultOk;
    }

    /**
     * Returns 10000 strings of count characters, each drawn by SecureRandom from 33 characters
     * (digits and a to w). A count of 0 or less gives empty strings, and duplicates are not
     * excluded.
     */
    public static String[] getPass( int count )
    {
        String[] chars = new String[]{ "0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w"};
        String[] ret  = new String[10000];
        SecureRandom random = new SecureRandom();

        for( int i=0;i<ret.length;i++)
        {
            ret[i] = "";

            while( ret[i].length() < count)
            {
                ret[i] = ret[i] + chars[random.nextInt(chars.length)];
            }
        }

        return ret;
    }

    /**
     * Logs in, uploads one local file under its own name into the login directory, then exits. A
     * failed login prints a dot.
     */
    public static void main( String args[])
    {
        MyFTP myFTP = null;

        try
        {
            String u ="<FTP_USER>";
            String p ="<FTP_PASSWORD>";

            myFTP = new MyFTP( "203.0.113.10", 21 , u, p);

            FODebug.println( "Try User:" + u);

            if( myFTP.connect() )
            {
                File tmp = new File("c:\\temp\\outputexample.csv");
                myFTP.upload(tmp,  ""+ tmp.getName() );
                FODebug.println( "upload:" + tmp.getAbsolutePath());
                System.exit(0);
            }
            else
                System.out.print(".");
        }
        catch ( Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
