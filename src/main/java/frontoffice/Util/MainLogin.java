package frontoffice.Util;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the main user and password, stored as a serialized MainLoginObject in FILE_NAME.
 * getDefault hands out one shared instance.
 */
public class MainLogin
{
    File file = null;
    static MainLogin mainLogin = null;
    MainLoginObject mainLoginObject = null;
    public String mainUser = "web";
    public String mainPassword = "web";

    public final static String FILE_NAME = "fomainlogin.dat";

    /**
     * The file is chosen from getUserHome before init, so read() has a path to load from.
     */
    public MainLogin()
    {
        initFile();
        init();
    }

    public MainLogin( File file )
    {
        this.file = file;
	init();
    }

    /**
     * A stored object wins over the field defaults. mainUser is then copied from whichever object
     * is in use, so the field matches the file.
     */
    public void init()
    {
        if( !read() )
        {
            mainLoginObject = new MainLoginObject();
            mainLoginObject.setMainUser( mainUser );
            mainLoginObject.setMainPassword( mainPassword );
        }
        mainUser = mainLoginObject.getMainUser();
    }

    public String getMainUser()
    {
        return mainUser;
    }

    public void  setMainPassword( String password )
    {
        // Writes when the password changes, and also when the file does not exist yet. This way
        // the first set creates the file even if the value is unchanged.
        if( !mainLoginObject.getMainPassword().equals( password ) || !file.exists() )
        {
            mainLoginObject.setMainPassword( password );
            write();
        }
    }

    public String  getMainPassword()
    {
        return mainLoginObject.getMainPassword();
    }

    /**
     * The first call fixes the instance. Any later getDefault call, with or without a File,
     * returns it and ignores its argument.
     */
    public static MainLogin getDefault()
    {
        if( mainLogin == null )
            mainLogin = new MainLogin();
        return mainLogin;
    }

    public static MainLogin getDefault( File file )
    {
        if( mainLogin == null )
            mainLogin = new MainLogin( file );
        return mainLogin;
    }

    /**
     * Returns false for a null or missing file and for any exception, such as a corrupt stream or
     * a wrong class. In those cases mainLoginObject is left as it was.
     */
    protected boolean  read()
    {
        boolean ret = true;

        try
        {
            if( file != null && file.exists() )
            {
                ObjectInputStream in = new ObjectInputStream( new FileInputStream( file ) );
                mainLoginObject = (MainLoginObject) in.readObject();
                in.close();
            }
            else
                ret = false;
        }
        catch (Exception ex)
        {
            ret = false;
        }
        return ret;
    }

    /**
     * Does nothing when the file or the object is null. Errors are printed, not thrown, so callers
     * cannot tell whether the write succeeded.
     */
    private void write()
    {
        try
        {
            if( file != null && mainLoginObject != null)
            {
                Thread.dumpStack();

                ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( file ) );

                out.writeObject( mainLoginObject );

                out.flush();
                out.close();

                writeLog();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Overwrites MainLogin.txt next to the data file with the current call stack, one frame per
     * CRLF-terminated line. Each write thus records what triggered it.
     */
    public void writeLog()
    {
        try
        {
            FileOutputStream out = new FileOutputStream( new File( file.getParent() + File.separator + "MainLogin.txt" ) );

            String text = "";

            StackTraceElement[] trace = new Throwable().getStackTrace();

            if( trace != null && trace.length > 0 )
            {
                for( int i=0;i<trace.length;i++)
                {
                    text += trace[i].toString() + "\r\n";
                }

                out.write( text.getBytes());
                out.flush();
            }

            out.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void deleteLog()
    {
        File f = new File( file.getParent() + File.separator + "MainLogin.txt" );

        if( f.exists() )
            f.delete();
    }

    /**
     * An existing file is used only if it is writable. Otherwise file still points at FILE_NAME
     * under userHome, and default credentials are preloaded for init() to keep when read() finds
     * nothing.
     */
    public void  initFile()
    {
        String fileName = null;

        String userHome = getUserHome();

        if( new File(userHome).exists() )
            fileName = userHome + File.separator + FILE_NAME ;

        boolean ok = false;

        if( fileName != null && fileName.length() > 0 )
        {
            File f = new File( fileName );
            if( f.exists() && f.canWrite() )
                ok = true;
        }

        if( ok )
            file = new File(fileName);
        else
        {
            FODebug.println( "userHome:" + userHome);

            if( new File(userHome).exists() )
            {
                fileName = userHome + File.separator + FILE_NAME ;
                 file = new File(fileName);

                mainLoginObject = new MainLoginObject();
                mainLoginObject.setMainUser( mainUser );
                mainLoginObject.setMainPassword( mainPassword );
            }
        }

        FODebug.println( "fileName:" + fileName + " OK: " + ok);
    }

    /**
     * Returns the first candidate that exists and is both readable and writable. The order is two
     * drive paths, two root paths, the user.home property, the current path, then c:. Returns null
     * if none qualifies.
     */
    public String getUserHome()
    {
       String userHome = null;

        if( userHome == null )
        {
            userHome = "c:\\web\\frontoffice";
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }

        if( userHome == null )
        {
            userHome = "d:\\web\\frontoffice";
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }

        if( userHome == null )
        {
            userHome = "/web/FrontOffice";
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }

        if( userHome == null )
        {
            userHome = "/web";
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }

        if( userHome == null )
        {
            userHome = System.getProperty("user.home");
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }

        if( userHome == null )
        {
            userHome = Toolbox.getCurrentPath();
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }

        if( userHome == null )
        {
            userHome = "c:";
            File test = new File( userHome );
            FODebug.p( "userHome:" + userHome + " " + test.canWrite() );

            if( !(test.exists() && test.canWrite() && test.canRead() ))
                userHome = null;
        }


        // Strips one trailing separator so callers can append File.separator and a name, e.g.
        // "/home/x/" becomes "/home/x".
        if( userHome != null && userHome.endsWith( File.separator ))
            userHome = userHome.substring(0, userHome.length()-1);

        return userHome;
    }


public  File getFile()
{
    return file;
}

  /**
   * Opens FILE_NAME relative to the working directory and prints its absolute path and the stored
   * password.
   */
  public static void main( String[] args)
  {
      MainLogin login = MainLogin.getDefault( new File( MainLogin.FILE_NAME ) );

      FODebug.println( "Password:" + login.getFile().getAbsolutePath() );
      FODebug.println( "Password:" + login.getMainPassword() );
  }

}
