/*
 * Derives the program's licence state from a LicenceObject read either from the single database
 * licence row or from a serialized file. Both private constructors load the object and then call
 * init(), which starts from demo defaults and copies the licence values over them when one loaded.
 * With a factory, init() also derives the address, clearing and QR-code flags from stored data and
 * system parameters. One default instance is cached and shared; reload() rebuilds it, and change()
 * stores a new licence file and re-reads it.
 */
package frontoffice.Database.Licence;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.SysPara;
import frontoffice.Util.DateTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Date;

public class LicenceCheck 
{
LicenceObject licenceObject=null;
public static int OK=0;
public static int INVALID=1;
/**
 * Set by the first getDefault call that builds a check and returned unchanged afterwards, whatever
 * arguments later calls pass, until reload() clears it.
 */
static LicenceCheck defaultLicenceCheck=null;
int errorType=OK;
public static String VERSION="08.06.2020";
private int channelCount=0;
private java.util.Date validTill=null;
private int customerID=0;
private boolean webActive=false;
private boolean isDemo=false;
private int foTypeID=0;
private String contractNr="";
String name="";
String description="";
String ort=null;
String strasse=null;
String firma=null;
DBFactory factory=null;
boolean addressActive=false;
boolean clearingActive=false;
boolean qrCodeActive=false;

/**
 * Builds the default from a factory for the given connection data, then closes all of that
 * factory's connections, though the check still keeps the factory reference. If no factory is
 * obtained or an exception occurs, the default stays null and the next call tries again.
 */
public static LicenceCheck getDefault(String host,String instance,String user,String password)
{
    if (defaultLicenceCheck==null)
    {
        try
        {
            DBFactory factory=DBCallCenter.getCenter(host,instance,user,password).getFactory();
            if (factory!=null)
            {
                defaultLicenceCheck=new LicenceCheck(factory);
                factory.closeAllConnections();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    return defaultLicenceCheck;
}

public static LicenceCheck getDefault(DBFactory factory)
{
    if (defaultLicenceCheck==null)
        defaultLicenceCheck=new LicenceCheck(factory);
    return defaultLicenceCheck;
}

/**
 * Not cached. Without a factory, init() leaves the address, clearing and QR-code flags false.
 */
public static LicenceCheck getFromFile(File licenceFile)
{
    LicenceCheck licenceCheck=new LicenceCheck(licenceFile);
    return licenceCheck;
}

/**
 * A null or missing file, or any read failure, leaves licenceObject null, so init() reports
 * INVALID with demo defaults.
 */
private LicenceCheck(File licenceFile)
{
    try
    {
        if (licenceFile!=null && licenceFile.exists())
        {
            ObjectInputStream in=openLicenceStream(new FileInputStream(licenceFile));
            licenceObject=(LicenceObject) in.readObject();
            in.close();
        }
    } 
    catch (Exception e)
    { 
        e.printStackTrace();
    } 
    init();
}

/**
 * Same class filter as in DBLicence: array markers are stripped, and only names under
 * frontoffice., java.lang., java.util. or java.math. resolve.
 */
private static ObjectInputStream openLicenceStream(InputStream source) throws IOException
{
    return new ObjectInputStream(source)
    {
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
            String className=desc.getName();
            boolean isArray=className.startsWith("[");
            while (className.startsWith("["))
                className=className.substring(1);
            if (isArray && className.length()==1)
                return super.resolveClass(desc);
            if (isArray && className.startsWith("L") && className.endsWith(";"))
                className=className.substring(1,className.length()-1);
            if (!(className.startsWith("frontoffice.")
                || className.startsWith("java.lang.")
                || className.startsWith("java.util.")
                || className.startsWith("java.math.")))
            {
                throw new InvalidClassException(desc.getName(),"class not allowed in licence data");
            }
            return super.resolveClass(desc);
        }
    };
}
    
/**
 * Any failure to load or deserialize the row leaves licenceObject null, and init() falls back to
 * the demo state.
 */
private LicenceCheck(DBFactory factory)
{
    this.factory=factory;
    try
    {
        DBLicence dbLicence=DBLicence.get(factory);
        licenceObject=dbLicence.getLicenceObject();
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
    init();
}
    
/**
 * Resets the core fields to demo values (40 channels, customer 0, demo on, name "Demo") before
 * copying licence values, so a check without a licence always reads as demo. errorType is only
 * ever set to INVALID here.
 */
public void init()
{
    channelCount=40;
    customerID=0;
    webActive=false;
    isDemo=true;
    name="Demo";
    if (licenceObject!=null)
    {
        name=licenceObject.getName();
        description=licenceObject.getDescription();
        contractNr=licenceObject.getContractNr();
        validTill=licenceObject.getValidTill();
        foTypeID=licenceObject.getFOTypeID();
        customerID=licenceObject.getCustomerID();
        webActive=licenceObject.isWebActive();
        isDemo=licenceObject.isDemo();
        channelCount=licenceObject.getChannelCount();
        if (new File(".project").exists() && name.equalsIgnoreCase("L131216092648"))
        {
            channelCount=3000;
        }
        ort=licenceObject.getOrt();
        strasse=licenceObject.getStrasse();
        firma=licenceObject.getFirma();
        try 
        {
            if (factory!=null)
            {
                // When ADDRESS_ACTIVE does not exist yet, both flags are derived for this run from
                // whether any addresses or clearing groups exist, and both parameters are then
                // written as false. Later runs read the stored parameters instead.
                if (SysPara.get(factory,"ADDRESS_ACTIVE")==null)
                {
                    if (factory.addresses().size()>0)
                        addressActive=true;
                    if (factory.clearingGroups().size()>0)
                        clearingActive=true;
                    SysPara.setValue(factory,"ADDRESS_ACTIVE",false); // lesen, dann umschalten
                    SysPara.setValue(factory,"CLEARING_ACTIVE",false); // lesen, dann umschalten
                }
                else
                {
                    addressActive=SysPara.getBooleanValue(factory,"ADDRESS_ACTIVE",false);
                    clearingActive=SysPara.getBooleanValue(factory,"CLEARING_ACTIVE",false);
                }
                // Recomputed on every init from whether any QR codes exist.
                if (factory.qrCodes().size()>0)
                    qrCodeActive=true;
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    else
    {
        errorType=INVALID;
    }
    // If frontoffice.jar exists in the working directory, the static VERSION becomes its
    // modification date formatted as dd.MM.yyyy, which every instance's getVersion() then returns.
    File versionFile=new File("frontoffice.jar");
    if (versionFile.exists())
    {
        VERSION=DateTool.getTimeString("dd.MM.yyyy",versionFile.lastModified());
    }
}

public String getVersion()
{
    return VERSION;
}

public java.util.Date getValidTill()
{
    return validTill;
}

public int getChannelCount()
{
    return channelCount;
}

public int getCustomerID()
{
    return customerID;
}

public String nvl(String t)
{
    if (t==null)
        return "";
    else
        return t;
}

public boolean isWebActive() 
{
        return webActive;
}

public boolean isDemo()
{
    return isDemo;
}

public int getErrorType()
{
    return errorType;
}

public String getName()
{
    return name;
}


public String getDescription()
{
    return description;
}

/**
 * Stores the file's bytes into the licence row with ID 1, then reloads that row from the database
 * instead of reading the file again. This way the instance reflects what was stored before init()
 * recomputes the fields. Other LicenceCheck instances keep their previous state.
 */
public void change(DBFactory factory,File file)
{
    try
    {
        DBLicence licence=DBLicence.get(factory);
        licence.setLicenceData(file);
        licence.store();
        try
        {
            DBLicence dbLicence=DBLicence.get(factory);
            licenceObject=dbLicence.getLicenceObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        init();
    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
}

public static LicenceCheck reload(DBFactory factory)
{
    defaultLicenceCheck=null;
    return getDefault(factory);
}

public int getFOTypeID()
{
    return foTypeID;
}
public void setFOTypeID(int foTypeID)
{
    this.foTypeID=foTypeID;
}
public String getContractNr()
{
    return contractNr;
}
public void setContractNr(String contractNr)
{
    this.contractNr=contractNr;
}

/**
 * Always true, whatever the licence.
 */
public boolean measureActive()
{
    boolean ret=true;
    return ret;
}

public boolean clearingActive()
{
    return clearingActive;
}

/**
 * Always true, like measureActive().
 */
public boolean meterActive()
{
    boolean ret=true;
    return ret;
}

public boolean addressActive()
{
    return addressActive;
}

public boolean qrCodeActive()
{
    return qrCodeActive;
}
/**
 * Decided by the lower-cased user path containing the fixed marker, not by the licence's customer
 * ID.
 */
public boolean isProEnergy(DBUser user)
{
    if (user.getPath().toLowerCase().indexOf("proenergy")>=0)
    {
        return true;
    }
    return false;
}

public boolean isProEnergy()
{
    if (getCustomerID()==Customer.PROENERGY)
    {
        return true;
    }
    return false;
}

public boolean isViterra()
{
    if (getCustomerID()==Customer.VITERRA)
    {
        return true;
    }
    return false;
}

public boolean isAlunna()
{
    if (getCustomerID()==Customer.ALUNNA)
    {
        return true;
    }
    return false;
}

public boolean isOVE()
{
    if (getCustomerID()==Customer.OVE)
    {
        return true;
    }
    return false;
}

public boolean isSaller()
{
    if (getCustomerID()==Customer.SALLER)
    {
        return true;
    }
    return false;
}

/**
 * True when any of three tests holds: the customer ID matches, the licence name contains the fixed
 * substring (case-sensitive), or the contract number, when not null, contains its marker.
 */
public boolean isEWE()
{
    boolean ret=getCustomerID()==Customer.EWE||getName().indexOf("EWE")>=0||(getContractNr()!=null&&getContractNr().indexOf("TestEWE")>=0);
    return ret;
}

/**
 * Depends only on the local file system: true when the fixed batch file or the fixed directory
 * exists, whatever licence is loaded.
 */
public boolean isFWLocal()
{
    boolean ret=false;
    if (new File("c:\\temp\\rcopyupdatecd.bat").exists())
    {
        ret=true;
    }
    else if (new File("c:\\deploy").exists())
    {
        ret=true;
    }
    return ret;
}

public boolean isTHI()
{
    if (getCustomerID()==Customer.THI)
    {
        return true;
    }
    return false;
}
    
public boolean isEWETel()
{
    if (getCustomerID()==Customer.EWE_TEL)
    {
        return true;
    }
    return false;
}

public boolean isEnvidatec()
{
    if (getCustomerID()==Customer.ENVIDATEC)
    {
        return true;
    }
    return false;
}

public boolean isGerresheimer()
{
    if (getCustomerID()==Customer.GERRESHEIMER)
    {
        return true;
    }
    return false;
}

/**
 * Same as isDemo(), so a check with no licence counts as a test licence.
 */
public boolean isTestLicence()
{
    return isDemo();
}

/**
 * True for every FO type ID except 6.
 */
public boolean isAutomaticJobActive()
{
    if (getFOTypeID()!=6)
    {
        return true;
    }
    return false;
}

/**
 * Two customer IDs get their own names, tested in this order. Every other customer, including
 * customer 0 in the demo state, gets the default.
 */
public String getProgramName()
{
    if (isEnvidatec())
        return "My-JEVisLocal";
    else if (isTHI())
        return "FrontOffice HB-TR";
    else
        return "FrontOffice";
}

/**
 * True only when the FO type ID is 1.
 */
public boolean isLightVersion()
{
    if (getFOTypeID()==1)
    {
        return true;
    }
    return false;
}

    public static void main(String[] args)
    {
        try
        {
            LicenceCheck check=LicenceCheck.getDefault("localhost","webdb","web","<db-password>");
            FODebug.println("D:"+check.isDemo());
            FODebug.println("T:"+check.getValidTill());
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getOrt()
    {
        return ort;
    }

    /**
     * Changes only this check; the next init() overwrites it when a licence object is loaded.
     */
    public void setOrt(String ort)
    {
        this.ort = ort;
    }

    public String getStrasse()
    {
        return strasse;
    }

    public void setStrasse(String strasse)
    {
        this.strasse = strasse;
    }

    public String getFirma()
    {
        return firma;
    }

    public void setFirma(String firma)
    {
        this.firma = firma;
    }
    /**
     * The deserialized licence behind the current fields, or null when none was loaded.
     */
    public LicenceObject getLicenceObject()
    {
        return licenceObject;
    }
}
