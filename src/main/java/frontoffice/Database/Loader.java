/*
 * Works out the program's install directory from where the DBFactory class file was loaded. It
 * then builds a class loader over that directory plus the .jar and .zip files in it that are not
 * on the class path, and uses it to test for and load classes by name. It also loads images from
 * the "img/" resource folder through the class loader of this object's class. Each constructor
 * caches five ball icons in static fields that every instance shares. getDefault lazily creates
 * one shared instance, and getURLClassLoader runs init on first use.
 */
package frontoffice.Database;

import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class Loader 
{
    /**
     * Install directory: set from getPath by the no-argument constructor, or given by the caller.
     */
    String pathName=null;
    /**
     * Built on the first getURLClassLoader call and reused after that.
     */
    URLClassLoader urlClassLoader;
    /**
     * Class loader for resource lookups, taken on the first loadResource or loadResourceAsStream
     * call from this object's runtime class.
     */
    ClassLoader loader=null;
    /**
     * Filled by init: the program directory first, then each extra archive found in it.
     */
    URL[]url=null;
    static Loader defaultLoader=null;
    protected ClassLoader classLoader=null;
    /**
     * Static, so each new Loader reloads and replaces the icons that all instances return from the
     * getters.
     */
    static ImageIcon imageRed;
    static ImageIcon imageYellow;
    static ImageIcon imageGreen;
    static ImageIcon imageGrey;
    static ImageIcon imageWhite;

    protected Loader()
    {
        pathName=getPath();
        imageRed=loadPngIcon("ballred");
        imageYellow=loadPngIcon("ballyellow");
        imageGreen=loadPngIcon("ballgreen");
        imageWhite=loadPngIcon("ballwhite");
        imageGrey=loadPngIcon("ballgrey");
    }

    protected Loader(String pathName)
    {
        this.pathName=pathName;
        imageRed=loadPngIcon("ballred");
        imageYellow=loadPngIcon("ballyellow");
        imageGreen=loadPngIcon("ballgreen");
        imageWhite=loadPngIcon("ballwhite");
        imageGrey=loadPngIcon("ballgrey");
    }

    /**
     * The first call creates the instance and later calls return the same one, so on this path the
     * icons load once.
     */
    public static Loader getDefault()
    {
        if(defaultLoader==null)
        defaultLoader= new Loader();
        return defaultLoader;
    }

    /**
     * Finds DBFactory.class as a resource and derives the directory from its URL path. Inside a
     * jar, the directory is the text before the jar name. For a loose class file, it is the root
     * of the package tree.
     */
    public String getPath()
    {
        String s=null;
        URL u=loadResource("frontoffice/Database/DBFactory.class");
        if(u!=null)
        {
            s=u.getFile();
            try
            {
                // Escaping '+' first stops URLDecoder from turning a literal plus into a space. If
                // decoding fails, the raw path is kept.
                s=URLDecoder.decode(s.replace("+","%2B"),"UTF-8");
            }
            catch (Exception e)
            {
            }
        }
        File file=null;
        int i;
        String ret=null;
        i=s.indexOf("FrontOffice.jar");
        if(i>0)
        {
            // Skips the leading "file:/" and the separator before the jar name:
            // "file:/C:/app/FrontOffice.jar!/frontoffice/Database/DBFactory.class" gives "C:/app".
            ret=s.substring(6,i-1);
        }
        else
        {
            file=new File(s);
            // Three parents up from .../frontoffice/Database/DBFactory.class: Database, then
            // frontoffice, then the directory that holds the package tree.
            ret=file.getParentFile().getParentFile().getParentFile().getAbsolutePath();
        }
        return ret;
    }

    /**
     * The new loader's parent is the thread's current context loader. Installing it as the context
     * loader makes later context-based lookups on this thread see the extra archives.
     */
    protected URLClassLoader getURLClassLoader()
    {
        if(urlClassLoader==null)
        {
            init();
            urlClassLoader= URLClassLoader.newInstance(url,Thread.currentThread().getContextClassLoader());
            Thread.currentThread().setContextClassLoader(urlClassLoader);
        }
        return urlClassLoader;
    }

    /**
     * Tries the archive loader first and Class.forName second, and returns true if either finds
     * the class. The first call also triggers init.
     */
    public boolean exists(String className)
    {
        boolean ret=true;
        try
        {
            Class cls= getURLClassLoader().loadClass(className);
        }
        catch (Exception e)
        {
            ret=false;
        }
        if(!ret)
        {
            try
            {
                Class cls= Class.forName(className);
                ret=true;
            }
            catch (Exception e)
            {

            }
        }
        return ret;
    }

    /**
     * Same test as exists, but in the reverse order: Class.forName first, then the archive loader
     * only if that fails.
     */
    public boolean forName(String className)
    {
        Exception er=null;
        boolean ret=true;
        try
        {
            Class cls= Class.forName(className);
        }
        catch (Exception e)
        {
            er=e;
            ret=false;
        }
        if(!ret)
        {
            try
            {
                Class cls= getURLClassLoader().loadClass(className);
                ret=true;
                er=null;
            }
            catch (Exception e)
            {
                er=e;
            }
        }
        return ret;
    }
    /**
     * Searches only through the archive loader. A missing class prints a stack trace and gives
     * null.
     */
    public Class load(String className)
    {
        Class clazz=null;
        try
        {
        clazz= getURLClassLoader().loadClass(className);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return clazz;
    }

    public void init()//Collects the program directory and all Java archives in it that are not on the class path
    {
        File path=new File(getPath());
        String classPath=System.getProperty("java.class.path");
        LinkedList<File> list= new LinkedList();
        File [] f=path.listFiles();
         list.add(path);
        for(File element:f)
        {
            // The class-path test is a substring match on the file name, so any archive whose name
            // appears anywhere in java.class.path is skipped.
            if(element.isFile() &&(classPath.indexOf(element.getName())<0))
            {
                if(element.getName().toLowerCase().endsWith(".jar") ||element.getName().toLowerCase().endsWith(".zip"))
                    list.add(element);
            }
        }
        url= new URL[list.size()];
        Iterator it= list.iterator();
        int i=0;
        while(it.hasNext())
        {
            try
            {
                // If a file cannot become a URL, its slot stays null and the index still advances.
                url[i]=((File)it.next()).toURI().toURL();
            }
            catch (MalformedURLException ex)
            {
                ex.printStackTrace();
            }
            i++;
        }
    }

    /**
        loads and returns an "Image" from the img resources
     */
    public Image loadJPGImage(String name)
    {
        Image image=null;
        try
        {
           image= new ImageIcon(loadResource("img/"+name+".jpg")).getImage();
        }
        catch (Exception e)
        {
        }
        return image;
    }

    public Image loadPngImage(String name)
    {
        Image image=null;
        try
        {
            // Any exception during loading is swallowed and gives null. The same holds for each
            // image and icon loader here.
            image= new ImageIcon(loadResource("img/"+name+".png")).getImage();
        }
        catch (Exception e)
        {
        }
        return image;
    }

    /**
        loads and returns an "ImageIcon" from the img resources
     */
    public ImageIcon loadJPGIcon(String name)
    {
        ImageIcon image=null;
        try
        {
           image= new ImageIcon(loadResource("img/"+name+".jpg"));
        }
        catch (Exception e)
        {
        }
        return image;
    }

    public ImageIcon loadPngIcon(String name)
    {
        ImageIcon icon=null;
        try
        {
            icon= new ImageIcon(loadResource("img/"+name+".png"));
        }
        catch (Exception e)
        {
        }
        return icon;
    }

    public ImageIcon loadIcon(String name)
    {
        ImageIcon icon=null;
        try
        {
            icon= new ImageIcon(loadResource("img/"+name+".gif"));
        }
        catch (Exception e)
        {
        }
        return icon;
    }

    public ImageIcon loadIcoIcon(String name)
    {
        ImageIcon icon=null;
        try
        {
            icon= new ImageIcon(loadResource("img/"+name+".ico"));
        }
        catch (Exception e)
        {

        }
        return icon;
    }

    /**
     * Uses this class's own loader, not the archive loader, so resources inside the extra archives
     * are not searched.
     */
    public URL loadResource(String path)
    {
        if(loader==null)
            loader=getClass().getClassLoader();
        URL u=loader.getResource(path);
        return u;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream loadResourceAsStream(String path)
    {
        if(loader==null)
            loader=getClass().getClassLoader();
        InputStream u=loader.getResourceAsStream(path);
        return u;
    }

  

    public ImageIcon getImageRed() {
        return imageRed;
    }

    public ImageIcon getImageYellow() {
        return imageYellow;
    }

    public ImageIcon getImageGreen() {
        return imageGreen;
    }

    public ImageIcon getImageGrey() {
        return imageGrey;
    }

    public ImageIcon getImageWhite() {
        return imageWhite;
    }
}
