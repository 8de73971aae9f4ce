/*
 * Imports a delimited text file of timestamped measurement rows into a device's stored data. A
 * constructor usually scans the file first through initFromTill, which detects the timestamp
 * pattern and records the first and last row times. startImport then reads the file again and
 * collects header lines and value rows. It can create or rename channels from the headers,
 * corrects the autumn clock-change hour when no GMT offset is set, and stores the rows. The fields
 * dateFormat, delemiter, from, till and isActive are shared by these passes, so the pattern and
 * delimiter found by the scan carry over into the import, and stopIt ends either reading loop
 * early.
 */
package frontoffice.Service.ImportFileHandler;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class WISAGFileHandler extends BasicFileHandler
{

    private DBFactory factory = null;
    private Device device = null;
    /**
     * Import time window in epoch milliseconds; rows are filtered only when both from and till are
     * non-zero, and initFromTill fills them from the file itself.
     */
    private long from = 0;
    private long till = 0;
    /**
     * Field separator for data lines; the offset constructor switches it to a tab when no data
     * line could be read with the default.
     */
    private String delemiter = ";";
    /**
     * Cleared by stopIt and checked by both reading loops, which stop reading further lines once
     * it is false.
     */
    boolean isActive = true;
    /**
     * Set when the detected pattern spans two columns (date and time separately), so the timestamp
     * is rebuilt from fields 0 and 1 and values start at field 2.
     */
    boolean isDateTime = false;
    /**
     * Detected from a data line and then kept; null means no pattern has fitted yet.
     */
    private String dateFormat = null;
    /**
     * Candidate timestamp patterns, tried in this order; the first that parses to a non-null,
     * non-zero date wins, so reordering can change which pattern is picked for the same text.
     */
    private String[] format =
    {
        "dd.MM.yy HH:mm:ss",
        "dd.MM.yy HH:mm",
        "dd.MM.yyyy HH:mm:ss",
        "dd.MM.yyyy HH:mm",
        "dd.MM.yyyy,HH:mm",
        "dd.MM.yyyy,HH:mm:ss",
        "EEE, d MMM yyyy HH:mm:ss Z",
        "yyyyy.MMMMM.dd GGG hh:mm aaa",
        "yyyy.MM.dd G 'at' HH:mm:ss z",
        "yyMMddHHmmssZ",
        "dd-MM-yyyy HH:mm:ss",
        "dd-MM-yy HH:mm:ss",
        "dd-MM-yyyy HH:mm",
        "dd-MM-yy HH:mm",
        "yy/MM/dd HH:mm:ss",
        "yy/MM/dd/HH/mm/ss",
        "yy/MM/dd HH/mm/ss",
        "yy/MM/dd HH:mm",
        "yy/MM/dd/HH/mm",
        "yy/MM/dd HH/mm",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd/HH/mm/ss",
        "yyyy/MM/dd HH/mm/ss",
        "yyyy/MM/dd HH:mm",
        "yyyy/MM/dd/HH/mm",
        "yyyy/MM/dd HH/mm",
        "HH:mm:ss dd.MM.yyyy",
        "dd.MM.yyyy;HH:mm:ss",
        "dd.MM.yyyy;HH:mm"
    };

    /**
     * Takes from and till as given and does not scan the file, so dateFormat stays null until
     * startImport detects it.
     */
    public WISAGFileHandler(Device device,File file,long from,long till)
    {
        super("WISAGFileHandlerr[" + file.getName() + "]");
        this.device = device;
        this.file = file;
        factory = device.getDBFactory();
        this.from = from;
        this.till = till;
    }

    public WISAGFileHandler(Device device,File file,long from,long till,String delemiter)
    {
        this(device,file,from,till);
        this.delemiter = delemiter;
    }

    /**
     * device and factory stay null here, while the import and store methods dereference device.
     */
    public WISAGFileHandler(File file)
    {
        super("WISAGFileHandlerr[" + file.getName() + "]");
        this.file = file;
        initFromTill();
    }

    /**
     * Scans with ';' first, and if that yields no start time, switches to a tab and scans again. A
     * non-null offset is passed to DateTool for every timestamp conversion instead of the default
     * conversion.
     */
    public WISAGFileHandler(File file,Integer offset)
    {
        super("WISAGFileHandlerr[" + file.getName() + "]");
        gmtOffset = offset;
        this.file = file;
        initFromTill();
        if (from == 0)
        {
            delemiter = "\t";
            initFromTill();
        }
    }

    public WISAGFileHandler(File file,String delemiter)
    {
        super("WISAGFileHandlerr[" + file.getName() + "]");
        this.file = file;
        this.delemiter = delemiter;
        initFromTill();
    }

    /**
     * Ermittelt aus der Zeitangabe der Zeile das passende Datumsformat
     * @param line
     */
    public void initDateFormat(String line)
    {
        // Searching from index 12 skips a separator inside a combined date and time: for
        // 01.02.2020;13:45;1,5 the ';' at index 10 is passed over, pos is 16, and the text is
        // 01.02.2020;13:45. A line with no separator at or after index 12 makes substring throw.
        int pos = line.indexOf(delemiter, 12);
        String date = line.substring(0, pos).replace("\"", " ").trim();
        SimpleDateFormat s = null;
        ParsePosition parsePosition = new ParsePosition(0);
        Date d = null;
        // Stops as soon as one pattern leaves dateFormat non-null; if none fits, dateFormat ends
        // null and the next data line triggers another attempt.
        for (int i = 0; i < format.length && dateFormat == null; i++)
        {
            try
            {
                dateFormat = format[i];
                try
                {
                    s = getSimpleDateFormat(dateFormat);
                    d = s.parse(date, parsePosition);
                } catch (Exception ex1)
                {
                    // Only patterns containing a comma get a second try with US locale after an
                    // exception; any other exception reaches the outer catch, which clears
                    // dateFormat and moves on to the next pattern.
                    if (dateFormat.indexOf(",") > 0)
                    {
                        s = getSimpleDateFormatUS(dateFormat);
                        d = s.parse(date, parsePosition);
                    } else
                    {
                        throw (ex1);
                    }
                }
                // A null or epoch-zero result counts as a miss; the US locale is retried so that
                // English day and month names, as in EEE and MMM patterns, can still parse.
                if (d == null || d.getTime() == 0)
                {
                    s = getSimpleDateFormatUS(dateFormat);
                    d = s.parse(date, parsePosition);
                }
                if (d == null || d.getTime() == 0)
                {
                    dateFormat = null;
                }
            } catch (Exception ex)
            {
                dateFormat = null;
            }
        }
    }

    /**
     * Uses the JVM default locale, which decides how text day and month names are read.
     */
    protected static SimpleDateFormat getSimpleDateFormat(String format)
    {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat;
    }

    /**
     * Same pattern with Locale.US, for English day and month names and AM/PM markers.
     */
    protected static SimpleDateFormat getSimpleDateFormatUS(String format)
    {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(format, Locale.US);

        return simpleDateFormat;
    }

    @Override
    public void startImport()
    {
        FODebug.println("startImport 1");
        FileInputStream fo = null;
        InputStreamReader fi = null;
        try
        {
            int maxCount = getLineCount();
            String line = null;
            // Header and value lines are decoded as ISO-8859-15, so single-byte characters such as
            // the ³ in the unit Nm³ that find compares against come through.
            Charset charSet = Charset.forName("ISO-8859-15");
            fo = new FileInputStream(file);
            fi = new InputStreamReader(fo, charSet);
            BufferedReader f = new BufferedReader(fi);
            int count = 0;
            String t = "";
            DataRow dataRow = null;
            long time = 0l;
            int p = 0;
            ArrayList<DataRow> list = new ArrayList<DataRow>();
            String lineBeschreibung = null;
            String lineDatenpunkt = null;
            String lineEinheit = null;
            int start = 1;
            // The pattern may already have been detected by a constructor scan; a pattern with ';'
            // between date and time means the timestamp spans two columns.
            if (dateFormat != null && dateFormat.indexOf(";") > 0)
            {
                isDateTime = true;
                start = 2;
            }
            FODebug.println("startImport 2");
            while ((line = f.readLine()) != null && isActive)
            {
                count++;
                p = (int) (((double) count / maxCount) * 80d);
                notifyListenerLine("read...", p);
                // Header lines are kept for channel setup after all rows are read; if a header
                // appears more than once, the last one wins.
                if (line.startsWith("Beschreibung"))
                {
                    lineBeschreibung = line;
                    continue;
                }
                if (line.startsWith("Datenpunkt"))
                {
                    lineDatenpunkt = line;
                    continue;
                }
                if (line.startsWith("Einheit"))
                {
                    lineEinheit = line;
                    continue;
                }

                // Lines that checkLine rejects (short lines, comments, headers, too few digits in
                // the first field) are skipped silently.
                if (checkLine(line))
                {
                    if (dateFormat == null)
                    {
                        initDateFormat(line);
                        // Same two-column check as before the loop, but against the current
                        // delimiter, for a pattern detected only now.
                        if (dateFormat != null && dateFormat.indexOf(delemiter) > 0)
                        {
                            isDateTime = true;
                            start = 2;
                        }
                    }

                    MyTokenizer st = new MyTokenizer(line, delemiter, "\"");

                    // Quotes are replaced by spaces and trimmed. With two columns the parts are
                    // rejoined with the delimiter, so "01.02.2020" and "13:45" become
                    // 01.02.2020;13:45, which matches dd.MM.yyyy;HH:mm.
                    t = st.values().get(0).replace('"', ' ').trim();
                    if (isDateTime)
                    {
                        t += delemiter + st.values().get(1).replace('"', ' ').trim();
                    }

                    if (getGMTOffset() == null)
                    {
                        time = DateTool.getUTC(t, dateFormat);
                    } else
                    {
                        time = DateTool.getUTC(getGMTOffset(), t, dateFormat);
                    }

                    // Both bounds are inclusive, so a row exactly at from or till is kept.
                    if (from != 0 && till != 0 && (time < from || time > till))
                    {
                        continue;
                    }
                    // Value indexes count from the first value column, whatever number of
                    // timestamp columns precedes it, hence i - start.
                    dataRow = new DataRow(time);
                    for (int i = start; i < st.values().size(); i++)
                    {
                        // Decimal commas become points, so 1,5 becomes 1.5; an empty cell becomes
                        // NaN and a single dash becomes 0. Any other non-numeric text makes
                        // Double.valueOf throw, and the outer catch then ends the import before
                        // anything is stored.
                        t = st.values().get(i).replace(',', '.');
                        if (t.trim().equals(""))
                        {
                            dataRow.setValue(i - start, Double.NaN);
                        } else if (t.trim().equals("-"))
                        {
                            dataRow.setValue(i - start, 0d);
                        } else
                        {
                            dataRow.setValue(i - start, Double.valueOf(t));
                        }
                    }
                    list.add(dataRow);
                }

            }
            // Closing the BufferedReader also closes the reader and stream beneath it.
            f.close();
            ArrayList<ChannelDesc> channelDescList = null;
            FODebug.println("startImport 3");
            // Channels are touched only when a Beschreibung header was seen. A failure here is
            // printed; if it happened in readChannelDesc, the rows are stored without channel
            // mapping.
            if (lineBeschreibung != null)
            {
                try
                {
                    channelDescList = readChannelDesc(lineBeschreibung, lineDatenpunkt, lineEinheit);
                    delOldChannel();
                    updateChannel(channelDescList);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The autumn correction runs only when no explicit GMT offset is set.
            if (getGMTOffset() == null)
            {
                checkListDST(list);
            }

            FODebug.println("startImport 4");
            // Without channel descriptors, the rows go into bulk data packages in column order;
            // with them, each row becomes a data set written to the mapped channel numbers.
            if (channelDescList == null || channelDescList.size() == 0)
            {
                store(list);
            } else
            {
                store(channelDescList, list);
            }
            FODebug.println("startImport 5");
            list.clear();
            list = null;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the device has exactly eight channels. It removes every channel whose name
     * starts with Kanal and whose description is null or blank, then reloads the device so later
     * reads of its channel list reflect the removal. Errors are printed and ignored.
     */
    public void delOldChannel()
    {
        try
        {
            if (device.channels().size() == 8)
            {
                DBObjectList<Channel> toDelete = new DBObjectList<Channel>();
                for (Channel c : device.channels())
                {
                    if (c.getName().startsWith("Kanal"))
                    {
                        if (c.getDescription() == null || c.getDescription().trim().equals(""))
                        {
                            toDelete.add(c);
                        }
                    }
                }
                if (toDelete.size() > 0)
                {
                    toDelete.removeAll();
                    device.reload();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one descriptor per Beschreibung entry in column order, so each descriptor's index is
     * its value column in each DataRow. The Datenpunkt and Einheit lines, when present, must hold
     * at least as many entries as Beschreibung, or get throws.
     */
    public ArrayList<ChannelDesc> readChannelDesc(String lineBeschreibung,
                                                  String lineDatenpunkt, String lineEinheit) throws Exception
    {
        ArrayList<ChannelDesc> list = new ArrayList<ChannelDesc>();
        ArrayList<String> channelNames = getChannelBeschreibung(lineBeschreibung);
        ArrayList<String> channelDatenPunkt = null;
        ArrayList<String> channelEinheit = null;
        if (lineDatenpunkt != null)
        {
            channelDatenPunkt = getChannelDatenpunkt(lineDatenpunkt);
        }
        if (lineEinheit != null)
        {
            channelEinheit = getChannelEinheit(lineEinheit);
        }

        String name = null;
        ChannelDesc channelDesc = null;
        String unit = null;
        String description = null;
        // Maps existing channel descriptions to their numbers so that a re-import reuses the same
        // channel; with duplicate descriptions, the last channel in the list wins.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        int maxChannelNr = 0;
        for (Channel channel : device.channels())
        {
            map.put(channel.getDescription(), channel.getChannelNr());
            if (channel.getChannelNr() > maxChannelNr)
            {
                maxChannelNr = channel.getChannelNr();
            }
        }
        Integer channelNr = null;
        int index = 0;
        FODebug.println(file.getAbsolutePath());
        for (String nameText : channelNames)
        {
            name = getName(nameText);
            if (channelEinheit != null)
            {
                unit = channelEinheit.get(index);
            } else
            {
                unit = "kWh"; //DEFAULT WISAG
            }
            if (channelDatenPunkt != null)
            {
                description = channelDatenPunkt.get(index);
            } else
            {
                description = name;
            }
            // An unknown description gets the next number above the highest existing one: with
            // channels 1 to 3 present, two new descriptions become 4 and 5.
            channelNr = map.get(description);
            if (channelNr == null)
            {
                maxChannelNr++;
                channelNr = maxChannelNr;
            }
            FODebug.println(index + " " + description);
            channelDesc = new ChannelDesc(name, channelNr, index, unit, 1, 0, 0);
            channelDesc.setDescription(description);
            if (channelDesc != null)
            {
                list.add(channelDesc);
            }
            index++;
        }
        return list;
    }

    /**
     * Creates a channel for each descriptor whose number is not yet on the device. An existing
     * channel is rewritten only when its name differs ignoring case, so a changed unit alone does
     * not update it. A medium that can sum forces the counter type over the descriptor's type.
     */
    public void updateChannel(ArrayList<ChannelDesc> list) throws Exception
    {
        Channel channel = null;
        Medium medium = null;
        for (ChannelDesc channelDesc : list)
        {
            medium = find(channelDesc.getUnit());
            if (medium != null)
            {
                channel = device.getChannel(channelDesc.getChannelNr());
                if (channel == null)
                {
                    channel = device.createChannel();
                    channel.setChannelNr(channelDesc.getChannelNr());
                    channel.setName(channelDesc.getName());
                    channel.setFactor(channelDesc.getFactor());
                    channel.setOffset(channelDesc.getOffset());
                    channel.setMedium(medium);
                    channel.setType(channelDesc.getChannelType());
                    channel.setDescription(channelDesc.getDescription());
                    if (medium.canSum())
                    {
                        channel.setType(Channel.TYPE_METERCOUNT);
                    }
                    channel.store();
                } else if (!channel.getName().equalsIgnoreCase(channelDesc.getName()))
                {
                    channel.setName(channelDesc.getName());
                    channel.setMedium(medium);

                    channel.setFactor(channelDesc.getFactor());
                    channel.setType(channelDesc.getChannelType());
                    channel.setOffset(channelDesc.getOffset());
                    channel.setDescription(channelDesc.getDescription());

                    if (medium.canSum())
                    {
                        channel.setType(Channel.TYPE_METERCOUNT);
                    }
                    channel.store();
                }
            }
        }
    }

    /**
     * Three units map straight to fixed media. Any other unit, including the default kWh, is
     * matched case-insensitively against the factory's media, and an unmatched unit falls back to
     * STROM.
     */
    public Medium find(String unit) throws Exception
    {
        Medium ret = null;
        if (unit.equalsIgnoreCase("Nm³"))
        {
            ret = Medium.get(factory, Medium.GAS);
        } else if (unit.equalsIgnoreCase("grdC"))
        {
            ret = Medium.get(factory, Medium.TEMPERATURE);
        } else if (unit.equalsIgnoreCase("MWh"))
        {
            ret = Medium.get(factory, Medium.STROM);
        } else
        {
            for (Medium m : factory.mediums())
            {
                if (m.getUnit().equalsIgnoreCase(unit))
                {
                    ret = m;
                    break;
                }
            }
        }
        if (ret == null)
        {
            ret = Medium.get(factory, Medium.STROM);
        }
        return ret;
    }

    /**
     * Cuts off a trailing bracket part and the character just before it: Pump 1 [kWh] has '[' at 7
     * and gives Pump 1. A bracket at position 0, or no bracket, leaves the text unchanged.
     */
    public String getName(String nameText)
    {
        String name = nameText;
        int index = nameText.indexOf('[');
        if (index > 0)
        {
            name = nameText.substring(0, index - 1).trim();
        }
        return name;
    }

    /**
     * Drops every token equal to the label, ignoring case, and keeps the rest in order; the two
     * methods below do the same for their own labels.
     */
    public ArrayList<String> getChannelBeschreibung(String line)
    {
        ArrayList<String> list = new ArrayList<String>();
        MyTokenizer t = new MyTokenizer(line);
        for (String s : t.values())
        {
            if (!s.equalsIgnoreCase("Beschreibung"))
            {
                list.add(s);
            }
        }
        return list;
    }

    public ArrayList<String> getChannelDatenpunkt(String line)
    {
        ArrayList<String> list = new ArrayList<String>();
        MyTokenizer t = new MyTokenizer(line);
        for (String s : t.values())
        {
            if (!s.equalsIgnoreCase("Datenpunkt"))
            {
                list.add(s);
            }
        }
        return list;
    }

    public ArrayList<String> getChannelEinheit(String line)
    {
        ArrayList<String> list = new ArrayList<String>();
        MyTokenizer t = new MyTokenizer(line);
        for (String s : t.values())
        {
            if (!s.equalsIgnoreCase("Einheit"))
            {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Values go into data packages in column order. Every 1000 rows the package is stored and a
     * new one started, and the last partial package is stored after the loop, so 2500 rows give
     * packages of 1000, 1000 and 500. An error is printed and stops the remaining rows.
     */
    public void store(ArrayList<DataRow> list)
    {
        try
        {
            int maxCount = getLineCount();
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            DataPackageRow row = null;
            DataPackage dataPackage = DataPackage.create(device);
            dataPackage.setPeriod(device.getPeriod());
            int channelNr = 0;
            int p = 0;
            for (DataRow dataRow : list)
            {
                count++;
                p = (int) (((double) count / maxCount) * 80d);
                notifyListenerLine("save...", p);
                row = dataPackage.createRow(dataRow.getTime());
                channelNr = 1;
                for (int i = 0; i < dataRow.getSize(); i++)
                {
                    row.add(dataRow.getValue(i));
                    channelNr++;
                }
                if (count % 1000 == 0)
                {
                    factory.storeDataPackage(dataPackage);
                    dataPackage = DataPackage.create(device);
                    dataPackage.setPeriod(device.getPeriod());
                    notifyListenerLine("save...", p);
                }
            }
            if (dataPackage.rows().size() > 0)
            {
                factory.storeDataPackage(dataPackage);
            }
            f.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes one data set per row, with a channel value for each descriptor whose list position is
     * below the row's value count. The raw value is read at the descriptor's index and the
     * corrected value at its list position, times the factor plus the offset; readChannelDesc
     * makes those two positions equal.
     */
    public void store(ArrayList<ChannelDesc> channelDescList, ArrayList<DataRow> list)
    {
        try
        {
            int maxCount = getLineCount();
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;
            DataSet dataSet = null;
            ChannelData channelData = null;
            int p = 0;
            int i = 0;
            for (DataRow dataRow : list)
            {
                count++;
                p = (int) (((double) count / maxCount) * 80d);
                notifyListenerLine("save...", p);
                dataSet = device.createDataSet();
                dataSet.setPeriod(device.getPeriod());
                dataSet.setTimeStamp(dataRow.getTime());
                i = 0;

                for (ChannelDesc channelDesc : channelDescList)
                {
                    if (i < dataRow.getSize())
                    {
                        channelData = dataSet.createChannelData(channelDesc.getChannelNr());
                        channelData.setValue(dataRow.getValue(channelDesc.getIndex()));
                        channelData.setCorrectedValue((dataRow.getValue(i) * channelDesc.getFactor())
                                + channelDesc.getOffset());

                    }
                    i++;

                }
                // Rows with no channel values are not stored, and a DBException for one row is
                // ignored so the remaining rows are still written.
                if (dataSet.channelDatas().size() > 0)
                {
                    try
                    {
                        factory.storeDataSet(dataSet);
                        dataSet.setStoreActionUpdate();
                    } catch (DBException e)
                    {
                    }
                }
                if (count % 1000 == 0)
                {
                    notifyListenerLine("save...", p);
                }

            }
            f.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public long getFrom()
    {
        return from;
    }

    @Override
    public long getTill()
    {
        return till;
    }

    /**
     * Reads the file with the platform default charset and takes as the timestamp the text before
     * the first delimiter at or after index 12. The first data line sets from and every later one
     * overwrites till, so till ends as the last row's time and stays 0 when there is only one data
     * line. Errors are printed and leave whatever was set so far.
     */
    @Override
    public void initFromTill()
    {
        try
        {
            String line = null;
            BufferedReader f = new BufferedReader(new FileReader(file));
            int count = 0;

            String t = "";
            long time = 0;
            while ((line = f.readLine()) != null && isActive)
            {
                count++;
                if (checkLine(line))
                {
                    if (dateFormat == null)
                    {
                        initDateFormat(line);
                    }
                    int pos = line.indexOf(delemiter, 12);
                    t = line.substring(0, pos).replace("\"", " ").trim();
                    FODebug.println("T:" + t + " " + dateFormat);
                    if (getGMTOffset() == null)
                    {
                        time = DateTool.getUTC(t, dateFormat);
                    } else
                    {
                        time = DateTool.getUTC(getGMTOffset(), t, dateFormat);
                    }
                    if (from == 0)
                    {
                        from = time;
                    } else
                    {
                        till = time;
                    }
                }
            }
            f.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void stopIt()
    {
        // Takes effect at the next line read; rows already read in startImport are still stored.
        isActive = false;
    }

    /**
     * Kontrolle ob es sich um eine Messwertsatzzeile oder um eine Zeile mit irgendwelchen Fremddaten handelt
     */
    protected boolean checkLine(String line)
    {
        boolean checkLine = false;
        if (line.trim().length() < 7)
        {
            return false;
        }
        if (line.trim().startsWith("#"))
        {
            return false;
        }
        if (line.trim().startsWith("Dateiname") ||
            line.trim().startsWith("Beschreibung") ||
            line.trim().startsWith("Datenpunkt") ||
            line.trim().startsWith("Einheit"))
        {
            return false;
        }

        // The line must split into at least two fields with the current delimiter, honouring
        // quotes, and the first field must hold more than three digits: 01.02.2020;1,5 has eight
        // and passes, while Summe;12 has none and fails.
        MyTokenizer m = new MyTokenizer(line, delemiter, "\"");
        if (m.values().size() < 2)
        {
            return false;
        }
        String d = m.values().get(0);
        int c = 0;
        for (int i = 0; i < d.length(); i++)
        {
            if (Character.isDigit(d.charAt(i)))
            {
                c++;
            }
        }
        if (c > 3)
        {
            checkLine = true;
        }
        return checkLine;
    }

    public void checkListDST(ArrayList<DataRow> list)
    {
        // Only rows that fall, in GMT, on a Sunday in October after the 24th are touched, which
        // covers the last Sunday of October.
        Calendar c = DateTool.getGMTCalendar();
        DataRow firstThreeOClock = null;
        int firstYear = -1;
        for (DataRow d : list)
        {
            c.setTimeInMillis(d.getTime());
            if (c.get(Calendar.MONTH) == Calendar.OCTOBER &&
                c.get(Calendar.DAY_OF_MONTH) > 24 &&
                c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            {

                // The first 03:00 row of each year is kept. Each later 03:00 row on that day moves
                // the kept row back one hour, so two 03:00 rows become 02:00 and 03:00.
                if ((firstThreeOClock == null || c.get(Calendar.YEAR) != firstYear) && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0)
                {
                    firstThreeOClock = d;
                    firstYear = c.get(Calendar.YEAR);
                } else if (firstThreeOClock != null && c.get(Calendar.HOUR_OF_DAY) == 3 && c.get(Calendar.MINUTE) == 0)
                {
                    firstThreeOClock.setTime(firstThreeOClock.getTime() - 3600000l);
                }
            }
        }

        // Within each year, the first row at each minute of hour 2 on that day moves back one
        // hour, and later rows at the same minute keep their time: 02:00, 02:15, 02:00, 02:15
        // gives 01:00, 01:15, 02:00, 02:15. Rows change in place and the list is not re-sorted.
        ArrayList<Integer> checked = new ArrayList<Integer>();
        int checkedYear = -1;
        for (DataRow d : list)
        {
            c.setTimeInMillis(d.getTime());
            if (c.get(Calendar.YEAR) != checkedYear)
            {
                checked.clear();
                checkedYear = c.get(Calendar.YEAR);
            }
            if (c.get(Calendar.MONTH) == Calendar.OCTOBER &&
                c.get(Calendar.DAY_OF_MONTH) > 24 &&
                c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY &&
                c.get(Calendar.HOUR_OF_DAY) == 2 &&
                !checked.contains(c.get(Calendar.MINUTE)))
            {
                d.setTime(d.getTime() - 3600000l);
                checked.add(c.get(Calendar.MINUTE));
            }
        }
    }

    /**
     * Recognises the format by content: more than one line, with a first line starting with
     * Dateiname:.
     */
    public static boolean isMyFile(ArrayList<String> lines)
    {
        boolean ret = false;
        if (lines.size() > 1)
        {
            String l = lines.get(0);
            if (l.startsWith("Dateiname:"))
            {
                ret = true;
            }
        }
        return ret;
    }
}
