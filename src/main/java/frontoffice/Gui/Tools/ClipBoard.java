/*
 * Keeps one application-wide clipboard of selected objects in static lists and tells registered
 * clients when it is filled or cleared. addToClip replaces the whole content and then calls
 * clipBoardDataAdd on each client, and clearClipList empties it and calls clipBoardDataClear. The
 * typed accessors return new lists holding just the entries of one class.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.ArrayList;
import java.util.Iterator;

public class ClipBoard {
    /**
     * Mixed objects; the typed accessors pick out their class by instanceof, so an object that is
     * an instance of several of these classes appears in each matching list.
     */
    protected static ArrayList<Object> clipList = new ArrayList<Object>();
    protected static ArrayList<ClipBoardClient> listener = new ArrayList<ClipBoardClient>();

    /**
     * A client already registered is not added twice, so it is notified once per change.
     */
    public static void addListener(ClipBoardClient client) {
        if (listener.contains(client) == false) listener.add(client);
    }

    public static void removeListener(ClipBoardClient client) {
        listener.remove(client);
    }

    /**
     * Clients are notified after the content is replaced, so they read the new entries. They
     * should not register or remove listeners during the callback, because the loop walks the live
     * listener list.
     */
    public static void addToClip(ArrayList<Object> list) {
        clipList.clear();
        clipList.addAll(list);
        Iterator<ClipBoardClient> it = listener.iterator();
        ClipBoardClient client = null;
        while (it.hasNext()) {
            client = it.next();
            client.clipBoardDataAdd();
        }
    }

    public static ArrayList<Channel> channels() {
        ArrayList<Channel> l = new ArrayList<Channel>();
        for (Object o : clipList)
            if (o instanceof Channel) l.add((Channel) o);
        return l;
    }

    public static ArrayList<Device> devices() {
        ArrayList<Device> l = new ArrayList<Device>();
        for (Object o : clipList)
            if (o instanceof Device) l.add((Device) o);
        return l;
    }

    public static ArrayList<DeviceLocation> deviceLocations() {
        ArrayList<DeviceLocation> l = new ArrayList<DeviceLocation>();
        for (Object o : clipList)
            if (o instanceof DeviceLocation) l.add((DeviceLocation) o);
        return l;
    }

    public static ArrayList<StructureDataSource> structureDataSources() {
        ArrayList<StructureDataSource> l = new ArrayList<StructureDataSource>();
        for (Object o : clipList)
            if (o instanceof StructureDataSource) l.add((StructureDataSource) o);
        return l;
    }

    public static ArrayList<Structure> structures() {
        ArrayList<Structure> l = new ArrayList<Structure>();
        for (Object o : clipList)
            if (o instanceof Structure) l.add((Structure) o);
        return l;
    }

    public static ArrayList<Report> reports() {
        ArrayList<Report> l = new ArrayList<Report>();
        for (Object o : clipList)
            if (o instanceof Report) l.add((Report) o);
        return l;
    }

    /**
     * Returns the live list, not a copy; changing it directly notifies no client.
     */
    public static ArrayList<Object> clipList() {
        return clipList;
    }

    public static void clearClipList() {
        clipList.clear();
        Iterator<ClipBoardClient> it = listener.iterator();
        ClipBoardClient client = null;
        while (it.hasNext()) {
            client = it.next();
            client.clipBoardDataClear();
        }
    }

}
