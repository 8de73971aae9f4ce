/*
 * Builds child Structure objects and their StructureDataSource links from devices, their channels
 * and device locations, on a background thread. run picks one builder from the type code given to
 * the constructor: one child per channel, one child per device, a child per location with channels
 * attached as data sources, or a location child with a fixed set of sub-objects. Each builder
 * first searches existing names, ignoring case, and creates nothing when it finds a match. Channel
 * lists are ordered by sortByName, which uses getDigit and removeDigit so that numbered names sort
 * numerically. Progress and completion are reported to the owning CreateStructureDialog when one
 * is given.
 */
package frontoffice.Gui.Structure.Create;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Thread um die Struktur aufzubauen
 */
public class CreateStructureThread extends Thread
{
    Structure                   structure = null;
    DeviceLocation              deviceLocation = null;
    Device                      device = null;
    /**
     * May be null, as in main; p then logs through FODebug and run skips the ready callback.
     */
    CreateStructureDialog       dialog = null;
    /**
     * One of the StructureBuildType codes; any other value builds nothing, and run goes straight
     * to ready.
     */
    int type = 0;

    public CreateStructureThread(CreateStructureDialog dialog, Structure structure, DeviceLocation deviceLocation, Device device, int type)
    {
        this.dialog = dialog;
        this.structure = structure;
        this.deviceLocation = deviceLocation;
        this.device = device;
        this.type = type;
    }

    @Override
    public void run()
    {
        try
        {
            // Channel mode puts one child per channel directly under structure. With a device,
            // only that device's channels are used; with a location, the channels of its own
            // devices are used but not those of its sub-locations.
            if (type == StructureBuildType.TYPE_CHANNEL)
            {
                if (device != null)
                {
                    for (Channel channel : device.channels())
                    {
                        // Only this branch reports progress; the location branch stays silent.
                        p(channel.getDescription());
                        createStructure(channel);
                    }
                }
                else if (deviceLocation != null)
                {
                    for (Device d : deviceLocation.devices())
                    {
                        for (Channel channel : d.channels())
                        {
                            createStructure(channel);
                        }
                    }
                }
            }
            else if (type == StructureBuildType.TYPE_DEVICE)
            {
                if (device != null)
                {
                    createStructure(structure, device);
                }
                else if (deviceLocation != null)
                {
                    // Device mode on a location builds the whole location tree and adds a child
                    // per device at each level.
                    createStructure(structure, deviceLocation, type);
                }
            }
            else if (type == StructureBuildType.TYPE_LOCATION)
            {
                // Location and media modes use only deviceLocation and ignore device.
                createStructure(structure, deviceLocation, type);
            }
            else if (type == StructureBuildType.TYPE_EWE_MEDIEN)
            {
                createStructureEWEMedien(structure, deviceLocation, type);
            }

            // Reached only when the chosen builder returned normally; an exception jumps to the
            // catch, and the dialog is not told.
            if (dialog != null)
            {
                dialog.ready(this);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * When the description is non-empty and differs from the name, ignoring case, the description
     * becomes the child name, cut after its last digit, and the data source is named after the
     * medium. For example, the description "Meter 12 main" has its last digit at index 7; the
     * length 13 is greater than 8, so the name becomes "Meter 12".
     */
    public void createStructure(Channel channel) throws Exception
    {
        String name = null;
        String description = null;
        boolean onlyMedium = false;
        if (channel.getDescription() != null && channel.getDescription().length() > 0 && (!channel.getDescription().equalsIgnoreCase(channel.getName())))
        {
            description = channel.getName();
            name = channel.getDescription();
            int i = getLastNrIndex(name);
            
            onlyMedium = true;
            // i > 0 skips descriptions with no digit, or with a digit only at index 0; the length
            // test keeps names that already end with their last digit.
            if (i > 0 && name.length() > i + 1)
            {
                
                name = name.substring(0, i+1).trim();
                
            }
            
            
        }
        else
        {
            // A channel without a distinct description is named by device and channel, for example
            // "D1/Kanal 3".
            name = channel.getDevice().getName() + "/" + channel.getName();
            description = channel.getDescription();
        }

        StructureDataSource source = null;

        boolean ok = true;
        // The duplicate test compares against the names of the data sources attached directly to
        // structure, not against the names of its children.
        for (StructureDataSource s : structure.structureDataSources())
        {
            if (s.getName().equalsIgnoreCase(name))
            {
                ok = false;
                break;
            }
        }
        if (ok)
        {
            Structure child = structure.createChild();
            child.setName(name);
            child.setDescription(description);
            child.store();
            source = child.createStructureDataSource();
            source.setChannel(channel);
            // Every data source gets the same fixed validity window.
            source.setValidFrom(DateTool.getCalendar(2000, 0, 1).getTimeInMillis());
            source.setValidTill(DateTool.getCalendar(2100, 0, 1).getTimeInMillis());
            if (onlyMedium)
            {
                // Medium-Typ 1: Strom
                if (channel.getMedium().getType() == Medium.STROM)
                {
                    source.setName("Verbrauch Strom");
                }
                else
                {
                    source.setName(channel.getMedium().getName());
                }
            }
            else
            {
                source.setName(channel.getName());
            }
            source.setDescription(channel.getDescription());
            source.store();
            
        }
    }

    /**
     * Creates one child per device under parent. Address fields are copied from the device's
     * location, so the device must have one. Each channel becomes a data source of that child, in
     * sortByName order with positions 1, 2, 3 and so on, named "device description/channel name"
     * when a device description exists, and described by the channel's short name or an empty
     * string.
     */
    public void createStructure(Structure parent, Device device) throws Exception
    {
        String name = null;
        String description = null;
        name = device.getName();
        description = device.getDescription();
        if (device.getDeviceDescription() != null)
        {
            // For example, the name "Z1" and the device description "Hall" give "Z1 Hall"; an
            // empty description adds a trailing space, which trim then removes.
            name += " " + device.getDeviceDescription();
        }
        name = name.trim();
        
        StructureDataSource source = null;

        boolean ok = true;
        // No child is created when parent already has a child with this name, ignoring case, and
        // then the device's channels are not added either.
        for (Structure s : parent.childs())
        {
            if (s.getName().equalsIgnoreCase(name))
            {
                ok = false;
                break;
            }
        }
        if (ok)
        {
            Structure child = parent.createChild();
            child.setName(name);
            child.setDescription(description);
            child.setCity(device.getDeviceLocation().getCity());
            child.setStreet(device.getDeviceLocation().getStreet());
            child.setFirma(device.getDeviceLocation().getFirma());
            child.setLastName(device.getDeviceLocation().getLastName());
            child.setPostalCode(device.getDeviceLocation().getPostalCode());
            child.store();
            
            source = null;
            
            DBObjectList<Channel> channelList = new DBObjectList<Channel>(device.channels());
            // Sorting before numbering makes the position follow numeric order, so "Kanal 2" gets
            // a lower position than "Kanal 10".
            sortByName(channelList);
            
            int pos = 0;
            for (Channel channel : channelList)
            {
                pos++;
                source = child.createStructureDataSource();
                source.setPosition(pos);
                source.setChannel(channel);
                source.setValidFrom(DateTool.getCalendar(2000, 0, 1).getTimeInMillis());
                source.setValidTill(DateTool.getCalendar(2100, 0, 1).getTimeInMillis());
                if (channel.getDevice().getDeviceDescription() != null && channel.getDevice().getDeviceDescription().length() > 0)
                {
                    source.setName(channel.getDevice().getDeviceDescription() + "/" + channel.getName());
                }
                else
                {
                    source.setName(channel.getName());
                }
                if (channel.getShortName() != null && channel.getShortName().length() > 0) 
                {
                    source.setDescription(channel.getShortName());
                }
                else
                {
                    source.setDescription("");
                }
                
                source.store();
            }
        }
    }

    /**
     * Builds a child for a location and recurses into its sub-locations with the same type. The
     * object number replaces the location name when present, then city and street are appended
     * with spaces. For example, object number 17, city "Town" and street "Main St" give "17 Town
     * Main St".
     */
    public void createStructure(Structure parent, DeviceLocation deviceLocation, int type) throws Exception
    {
        String name = null;
        String description = null;
        name = deviceLocation.getName();
        description = deviceLocation.getDescription();
        if (deviceLocation.getObjectNo() != null && deviceLocation.getObjectNo().length() > 0)
        {
            name = deviceLocation.getObjectNo();
        }
        if (deviceLocation.getCity() != null && deviceLocation.getCity().length() > 0)
        {
            name = name + " " + deviceLocation.getCity();
        }
        if (deviceLocation.getStreet() != null && deviceLocation.getStreet().length() > 0)
        {
            name = name + " " + deviceLocation.getStreet();
        }

        StructureDataSource source = null;

        boolean ok = true;
        
        DBObjectList<Structure> childs = new DBObjectList<Structure>(parent.childs());
        // A match stops the whole branch: neither this location's devices nor its sub-locations
        // are processed.
        for (Structure s : childs)
        {
            if (s.getName().equalsIgnoreCase(name))
            {
                ok = false;
                break;
            }
        }
        if (ok)
        {
            Structure child = parent.createChild();
            child.setName(name);
            child.setDescription(description);
            child.store();
            // Device mode nests one child per device, followed by the sub-location children, below
            // the location child.
            if (type == StructureBuildType.TYPE_DEVICE)
            {
                for (Device d : deviceLocation.devices())
                {
                    createStructure(child, d);
                }
                for (DeviceLocation dl : deviceLocation.childs())
                {
                    createStructure(child, dl, type);
                }
            }
            else
            {
                // Otherwise sub-locations come first, then every channel of every device here
                // becomes a data source of this one child. Positions restart at 1 for each device,
                // so two devices can both have position 1.
                for (DeviceLocation dl : deviceLocation.childs())
                {
                    createStructure(child, dl, type);
                }
                source = null;
                DBObjectList<Channel> channelList = null;

                for (Device d : deviceLocation.devices())
                {
                    channelList = new DBObjectList<Channel>(d.channels());
                    sortByName(channelList);
                    
                    int pos = 0;
                    for (Channel channel : channelList)
                    {
                        pos++;
                        source = child.createStructureDataSource();
                        source.setPosition(pos);
                        source.setChannel(channel);
                        source.setValidFrom(DateTool.getCalendar(2000, 0, 1).getTimeInMillis());
                        source.setValidTill(DateTool.getCalendar(2100, 0, 1).getTimeInMillis());
                        if (channel.getDevice().getDeviceDescription() != null && channel.getDevice().getDeviceDescription().length() > 0)
                        {
                            source.setName(channel.getDevice().getDeviceDescription() + "/" + channel.getName());
                        }
                        else
                        {
                            source.setName(channel.getName());
                        }
                        // Unlike the device builder, this path uses the full channel description
                        // rather than the short name.
                        source.setDescription(channel.getDescription());
                        source.store();
                    }
                }

            }
        }
    }
    /**
     * Names the location child like the location builder does, then adds seven fixed sub-objects
     * with empty descriptions and no data sources. Devices and sub-locations are not visited, and
     * nothing is created when parent already has a child with that name, ignoring case.
     */
    public void createStructureEWEMedien(Structure parent, DeviceLocation deviceLocation, int type) throws Exception
    {
        String name = null;
        String description = null;
        name = deviceLocation.getName();
        description = deviceLocation.getDescription();
        if (deviceLocation.getObjectNo() != null && deviceLocation.getObjectNo().length() > 0)
        {
            name = deviceLocation.getObjectNo() + " ";
        }
        if (deviceLocation.getCity() != null && deviceLocation.getCity().length() > 0)
        {
            name += " " + deviceLocation.getCity();
        }
        if (deviceLocation.getStreet() != null && deviceLocation.getStreet().length() > 0)
        {
            name += " " + deviceLocation.getStreet();
        }

        // Removes the space appended after the object number when neither city nor street follows.
        name = name.trim();
        
        boolean ok = true;
        
        DBObjectList<Structure> childs = new DBObjectList<Structure>(parent.childs());
        for (Structure s : childs)
        {
            if (s.getName().equalsIgnoreCase(name))
            {
                ok = false;
                break;
            }
        }
        if (ok)
        {
            Structure child = parent.createChild();
            child.setName(name);
            child.setDescription(description);
            child.store();

            Structure childMedium = child.createChild();
            childMedium.setName("Aktuelle Leistung WMZ");
            childMedium.setDescription("");
            childMedium.store();

            childMedium = child.createChild();
            childMedium.setName("Betriebsdaten");
            childMedium.setDescription("");
            childMedium.store();

            childMedium = child.createChild();
            childMedium.setName("Gas");
            childMedium.setDescription("");
            childMedium.store();

            childMedium = child.createChild();
            childMedium.setName("Strom");
            childMedium.setDescription("");
            childMedium.store();

            childMedium = child.createChild();
            childMedium.setName("Temperaturen");
            childMedium.setDescription("");
            childMedium.store();

            childMedium = child.createChild();
            childMedium.setName("Volumen");
            childMedium.setDescription("");
            childMedium.store();

            childMedium = child.createChild();
            childMedium.setName("W\u00e4rme");
            childMedium.setDescription("");
            childMedium.store();
            
        }
    }
    /**
     * Sorting einer ArrayList, so dass z.B. aus "Kanal 1", "Kanal 2" .. "Kanal 9 , "Kanal 10" die Reihenfolge: "Kanal 1" "Kanal 2" usw.
     * herauskommt.
     */
    public static synchronized void sortByName(ArrayList<Channel> list)
    {
        // Compares numerically only when both names carry a number from 1 to 99 and the remaining
        // text matches, ignoring case. For "Kanal 2" against "Kanal 10" this gives 2 - 10 = -8, so
        // "Kanal 2" sorts first, whereas plain compareTo would put "Kanal 10" first. Other pairs
        // fall back to String.compareTo, and equal names fall back to the channel number.
        Comparator<Channel> myComparator = new Comparator<Channel>()
        {
            public int compare(Channel o1, Channel o2)
            {
                int result = 0;
                String s1 = o1.getName();
                String s2 = o2.getName();
                int d1 = getDigit(s1);
                int d2 = getDigit(s2);
                
                if (d1 > 0 && d2 > 0)
                {
                    String r1 = removeDigit(o1.getName());
                    String r2 = removeDigit(o2.getName());
                    if (r1.equalsIgnoreCase(r2)) {
                        result = d1 - d2;
                    }
                }
                
                if (result == 0)
                {
                    result = s1.compareTo(s2);
                }
                if (result == 0)
                {
                    result = o1.getChannelNr() - o2.getChannelNr();
                }
                return result;
            }
        };
        // Collections.sort is stable, so channels that are still equal after all three tests keep
        // their incoming order.
        Collections.sort(list, myComparator);
    }
    
    /**
     * Gibt eine Zahl aus einem Text zurück, also z.B. "Kanal 15" wird als Ergebnis 15 haben.
     * Erzeugt keine Zahl wird 0 zurückgegeben. 
     */
    public static int getDigit(String text)
    {
        int digit = 0;
        String z;
        int i;
        if (text != null && text.length() > 0) 
        {
            // A leading number wins over a trailing one: "10 Digital In 3" gives 10.
            if (Character.isDigit(text.charAt(0)))
            {
                z = "";
                for (i=0; i < text.length() && Character.isDigit(text.charAt(i));i++)
                {
                    z += text.charAt(i);
                }
                if (z.length() > 0)
                {
                    // A digit run beyond the int range makes parseInt throw NumberFormatException,
                    // which reaches the caller.
                    digit = Integer.parseInt(z);
                }
            }
            else if (Character.isDigit(text.charAt(text.length()-1)))
            {
                z = "";
                for (i=text.length()-1; i >= 0 && Character.isDigit(text.charAt(i)); i--)
                {
                    z = text.charAt(i) + z;
                }
                if (z.length() > 0)
                {
                    digit = Integer.parseInt(z);
                }
            }
        }
        /**
         * Wenn Zahl zu groß, dann kommt keine Zahl zurück
         */
        if (digit < 100) return digit;
        // In sortByName a result of 0 means the name is compared as plain text only.
        return 0;
    }
    /**
     * Entfernt eine Zahl am Anfang oder Ende
     */
    public static String removeDigit(String text)
    {
        String ret = text;
        
        int start = 0;
        int end = 0;
        
        
        int i;
        String z;
        if (text != null && text.length() > 0) 
        {
            // A leading digit run is stripped, otherwise a trailing one, and the rest is trimmed;
            // "Digital In 10" gives "Digital In". Text made only of digits comes back unchanged,
            // as does null or empty text.
            if (Character.isDigit(text.charAt(0)))
            {
                z = "";
                for (i=0; i < text.length();i++)
                {
                    if (!Character.isDigit(text.charAt(i)))
                    {
                        text = text.substring(i).trim();
                        return text;
                    }
                }
                return text;
            }
            else if (Character.isDigit(text.charAt(text.length()-1)))
            {
                z = "";
                for (i=text.length()-1; i >= 0; i--)
                {
                    if (!Character.isDigit(text.charAt(i)))
                    {
                        text = text.substring(0,i).trim();
                        return text;
                    }
                }
                return text;
            }
        }
        return text;
    }
    
    /**
     * Sends progress text to the dialog's status label, or to FODebug when the thread runs without
     * a dialog.
     */
    public void p(String txt)
    {
        if (dialog != null)
        {
            dialog.setInfo(txt);
        }
        else
        {
            FODebug.p(txt);
        }
    }
    /**
     * Scans the whole text and returns the index of its last digit, or -1 when there is none;
     * "Meter 12 main" gives 7. text must not be null.
     */
    public int getLastNrIndex(String text)
    {
        int ret = -1;
        for (int i=0; i < text.length(); i++)
        {
            if (Character.isDigit(text.charAt(i)))
            {
                ret = i;
            }
        }
        return ret;
    }
    /**
     * Test entry point: prints the number and the remaining text that getDigit and removeDigit
     * take from "Digital In 10", which are 10 and "Digital In".
     */
    public static void main (String [] args)
    {
        try
        {
            FODebug.init();
            
            String text = "Digital In 10";
            int i = getDigit(text);
            FODebug.println("I:" + i + " " + removeDigit(text));
            System.exit(0);
            DBFactory factory = TestFactory.getFactory();

            Structure structure = factory.findStructure("ZARA");

            Device device = factory.findDevice("FTP-ZARA");
            DeviceLocation deviceLocation = null;
            
            FODebug.println("Structure:" + structure);
            FODebug.println("Device:" + device);
            
            CreateStructureThread t = new CreateStructureThread(null, structure, deviceLocation, device, 1);
            t.start();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
}
