/*
 * Builds, on a background thread, an index from channel id to the ids of the structure-tree data
 * sources fed by that channel, and answers whether a channel already feeds a structure within a
 * time range. getDefault creates the shared instance, starts run() and blocks on a latch until the
 * index is built or loading has failed. After that, add and remove keep the map in step with
 * changes, while channels, structureDataSources and checkChannel read it. The static instance, the
 * latch and the map are shared by all callers.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Hält alle Strukturbaum Quellen in einer Liste. Dieser Singleton wird
 * verwendet um zu checken ob zu einem bestimmten Kanal bereits eine Quelle
 * existiert.
 * 
 */
public class SourceCheckAlt extends Thread {

    DBFactory factory = null;

    /**
     * Maps a channel id to the ids of StructureDataSources, with no duplicate ids per channel;
     * run() builds it, and it is null before run() has executed.
     */
    HashMap<Long, ArrayList<Long>> map = null;

    static SourceCheckAlt sourceCheck = null;

    static CountDownLatch latch = null;

    /**
     * Der Konstruktor
     */
    public SourceCheckAlt(DBFactory factory) {
        this.factory = factory;
    }

    /**
     * Liefert die Instanz zurück. Beim ersten Aufruf wird gewartet, bis alle
     * Quellen geladen sind.
     * 
     * @return eine Instanz dieser Klasse
     */
    public static SourceCheckAlt getDefault(DBFactory factory) {
        if (sourceCheck == null) {
            sourceCheck = new SourceCheckAlt(factory);
            // The latch is created before start() so that run() can always count it down; await
            // holds the first caller until run() has finished, whether loading worked or failed.
            latch = new CountDownLatch(1);
            sourceCheck.start();
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return sourceCheck;
    }

    /**
     * Setzt die Instanz dieser Klasse auf null zurück.
     */
    public static void reset() {
        sourceCheck = null;
    }

    @Override
    public void run() {
        try {
            // Walks every structure and each of its data sources. A source with a channel is filed
            // under that channel's id. A source with a measuring position is filed under the
            // channel of each MPDataSource of that position, and one level further for
            // MPDataSources that point to another measuring position. The stored id is always that
            // of the structure's source s, not of any MPDataSource.
            map = new HashMap<Long, ArrayList<Long>>();
            ArrayList<Long> sources = null;
            for (Structure myStructure : structures()) {
                for (StructureDataSource s : myStructure
                        .structureDataSources()) {
                    if (s.getChannel() != null) {
                        sources = map.get(s.getChannel().getid());
                        if (sources == null) {
                            sources = new ArrayList<Long>();
                            map.put(s.getChannel().getid(), sources);
                        }
                        // Checked before adding, so a source reached more than once appears once
                        // in the list.
                        if (!sources.contains(s.getid())) {
                            sources.add(s.getid());
                        }
                    } else if (s.getMeasurePos() != null) {
                        for (MPDataSource mp : s.getMeasurePos()
                                .mpDataSources()) {
                            if (mp.getChannel() != null) {
                                sources = map.get(mp.getChannel().getid());
                                if (sources == null) {
                                    sources = new ArrayList<Long>();
                                    map.put(mp.getChannel().getid(), sources);
                                }
                                if (!sources.contains(s.getid())) {
                                    sources.add(s.getid());
                                }
                            } else if (mp.getMeasurePos() != null) {
                                for (MPDataSource mps : mp.getMeasurePos()
                                        .mpDataSources()) {
                                    if (mps.getChannel() != null) {
                                        sources = map.get(mps.getChannel()
                                                .getid());
                                        if (sources == null) {
                                            sources = new ArrayList<Long>();
                                            map.put(mps.getChannel().getid(),
                                                    sources);
                                        }
                                        if (!sources.contains(s.getid())) {
                                            sources.add(s.getid());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure leaves the map partly filled; the finally block still releases getDefault.
            e.printStackTrace();
        } finally {
            // This is reached after the map is built or loading has failed, and getDefault waits for it.
            latch.countDown();
        }
    }

    public void add(StructureDataSource source) {
        // Sources without a channel are ignored, so sources linked only through a measuring
        // position are not added here.
        if (source != null && source.getChannel() != null) {
            ArrayList<Long> idList = map.get(source.getChannel().getid());
            if (idList == null) {
                idList = new ArrayList<Long>();
                map.put(source.getChannel().getid(), idList);
            }
            if (!idList.contains(source.getid())) {
                idList.add(source.getid());
            }
        }
    }

    public void remove(StructureDataSource source) {
        if (source != null && source.getChannel() != null) {
            ArrayList<Long> idList = map.get(source.getChannel().getid());
            if (idList != null) {
                // Boxing to Long makes remove match the id by value instead of treating it as a
                // position in the list.
                idList.remove(Long.valueOf(source.getid()));
                // Dropping the key when its last id is gone means channels() no longer lists a
                // channel that has no sources.
                if (idList.size() == 0) {
                    map.remove(Long.valueOf(source.getChannel().getid()));
                }
            }
        }
    }

    public DBObjectList<Channel> channels() {
        DBObjectList<Channel> l = new DBObjectList<Channel>();
        for (Long id : map.keySet()) {
            try {
                // Channels that fail to load are reported and left out, so the result can be
                // shorter than the key set.
                l.add(Channel.get(factory, id.longValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    public DBObjectList<StructureDataSource> structureDataSources(
            Channel channel) {
        DBObjectList<StructureDataSource> l = new DBObjectList<StructureDataSource>();
        // An unknown channel yields an empty list; ids whose lookup returns null or throws are
        // skipped.
        ArrayList<Long> list = map.get(channel.getid());
        if (list != null) {
            for (Long id : list) {
                try {
                    StructureDataSource s = StructureDataSource.get(factory, id);
                    if (s != null) {
                        l.add(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return l;
        }

        return l;
    }

    public DBObjectList<Structure> structures() throws Exception {
        DBObjectList<Structure> list = new DBObjectList<Structure>();
        // Each top-level structure is followed by all its descendants from allChilds, giving run()
        // one flat list to walk.
        for (Structure s : factory.structures()) {
            list.add(s);
            list.addAll(structures(s));
        }
        return list;
    }

    /**
     * Liefert alle Elemente des Strukturbaumes unterhalb der übergebenen Ebene
     * 
     * @param parent
     *            die Ursprungsstruktur
     * @return Objektliste mit Strukturen
     */
    public DBObjectList<Structure> structures(Structure parent) throws Exception {
        DBObjectList<Structure> list = new DBObjectList<Structure>();
        for (Structure s : parent.allChilds()) {
            list.add(s);
        }
        return list;
    }

    /**
     * Prüft ob der angegebene Kanal innerhalb des angegebenen Zeitraumes
     * bereits Quelle für einen Strukturbaum ist.
     * 
     * @param channel
     * @param from
     * @param till
     */
    public StructureDataSource checkChannel(Channel channel, long from,
            long till) throws Exception {
        StructureDataSource ret = null;
        // Sources come from the in-memory map, so only channels indexed by run() or add() are
        // found.
        for (StructureDataSource s : structureDataSources(channel)) {
            if (s.getValidFrom() > from && s.getValidFrom() < till) {
                ret = s;
                break;
            }

            // Tests whether [from, till] overlaps the source's validity. With from=100 and
            // till=200, a source valid 50..120 matches (100<120 and 200>50), but one valid
            // 200..300 does not, because ranges that only touch at an end do not count. The first
            // match is returned; if none is found the result is null.
            if (from < s.getValidTill() && till > s.getValidFrom()) {
                ret = s;
                break;
            }
        }
        return ret;
    }

    // ****************************************************************
    // ZUM TESTEN DER KLASSE
    // ****************************************************************

    /**
     * Main zum Testen der Klasse
     * 
     * @param args
     *            nix
     */
    public static void main(String[] args) {
        FODebug.init();
        try {
            DBFactory factory = TestFactory.getFactory();
            SourceCheckAlt s = SourceCheckAlt.getDefault(factory);
            // The latch is released in run()'s finally block, so join only waits for the thread to
            // end.
            s.join();

            for (Channel channel : s.channels()) {
                FODebug.p("Channel: " + channel.getName());
                for (StructureDataSource source : s
                        .structureDataSources(channel)) {
                    FODebug.p("StructureDataSource: " + source.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
