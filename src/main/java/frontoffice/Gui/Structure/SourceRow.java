/*
 * Holds the editable state of one row of the source panel: a structure's data source fed by either
 * a measuring position or a channel, with a name, a description and a validity period. Rows built
 * from a measuring position or a channel start as INSERT and dirty. Rows built from a stored
 * StructureDataSource start as STORED and clean. Each setter calls setDirty, which turns STORED
 * into UPDATE, and store() writes dirty rows that are not yet saved to their StructureDataSource
 * and marks them STORED.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Klasse die eine Zeile im SourcePanel representiert.
 * 
 */
public final class SourceRow {

    /**
     * Row life cycle: INSERT for a new link, UPDATE for a changed stored one, STORED once nothing
     * is pending.
     */
    public static final int INSERT = 1;
    public static final int UPDATE = 2;
    public static final int STORED  = 3;

    Structure structure = null;
    MeasurePos measurePos = null;
    Channel channel = null;
    // 6 = Messstelle, 3 = Kanal
    int type = 0;
    String name = null;
    String description = null;
    BigDecimal percent = new BigDecimal("100");
    Date fromTime = null;
    Date tillTime = null;
    StructureDataSource structureDataSource = null;
    int status = 0;
    boolean isDirty = false;

    /**
     * Konstruktor für MeasurePos
     */
    public SourceRow(Structure structure, MeasurePos measurePos) {
        this.structure = structure;
        this.measurePos = measurePos;
        // The type decides in store() whether the measuring position or the channel is written to
        // the data source.
        type = DBObject.MEASUREPOS;
        if (measurePos != null) {
            try {
                name = measurePos.getName();
                description = measurePos.getDescription();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setDirty();
        status=INSERT;
    }

    /**
     * Konstruktor für Kanal
     */
    public SourceRow(Structure structure, Channel channel) {
        this.structure = structure;
        this.channel = channel;
        type = DBObject.CHANNEL;
        if (channel != null) {
            try {
                name = channel.getName();
                // The description joins the device name and the channel name with a slash.
                description = channel.getDevice().getName() + "/"
                        + channel.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setDirty();
        status=INSERT;
    }

    /**
     * Konstruktor für die Datenquelle
     */
    public SourceRow(StructureDataSource structure) {
        structureDataSource = structure;
        try {
            // If any getter throws, the remaining fields keep their defaults, but the row is still
            // marked STORED.
            type = structure.getType();
            measurePos = structure.getMeasurePos();
            channel = structure.getChannel();
            name = structure.getName();
            description = structure.getDescription();
            fromTime = new Date(structure.getValidFrom());
            tillTime = new Date(structure.getValidTill());
        } catch (Exception e) {
            e.printStackTrace();
        }
        status = STORED;
    }

    /**
     * Liefert die Quelle des Strukturbaumes.
     */
    public StructureDataSource getStructureDataSource() {
        return structureDataSource;
    }

    /**
     * Liefert den MeasurePos.
     */
    public MeasurePos getMeasurePos() {
        return measurePos;
    }

    /**
     * Liefert den Kanal.
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * Liefert den Typ getypt als String.
     */
    public String getTypeString() {
        if (type == DBObject.MEASUREPOS)
            return StructurePanel.res.getString("messstelle");
        else if (type == DBObject.CHANNEL)
            return StructurePanel.res.getString("kanal");
        else
            return StructurePanel.res.getString("fehler");
    }

    /**
     * Liefert das Gültigkeitsdatum.
     */
    public java.util.Date getValidFrom() {
        return fromTime;
    }

    /**
     * Setzt das Datum für die Koppelung.
     * 
     * @param time
     *            das Datum
     */
    public void setValidFrom(java.util.Date time) {
        fromTime = time;
        setDirty();
    }

    /**
     * Liefert das Gültigkeitsdatum.
     */
    public java.util.Date getValidTill() {
        return tillTime;
    }

    /**
     * Setzt das Datum für die Koppelung.
     * 
     * @param time
     *            das Datum
     */
    public void setValidTill(java.util.Date time) {
        tillTime = time;
        setDirty();
    }

    /**
     * Liefert den Namen.
     */
    public String getName() {
        return name;
    }

    /**
     * Setzt den Namen.
     */
    public void setName(String name) {
        this.name = name;
        setDirty();
    }

    /**
     * Liefert die Beschreibung.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Setzt die Beschreibung.
     */
    public void setDescription(String description) {
        this.description = description;
        setDirty();
    }

    /**
     * Setzt das Objekt auf die Zustand ungespeichert.
     */
    protected void setDirty() {
        isDirty = true;
        // An INSERT row stays INSERT when edited, so it is still stored as a new link rather than
        // as an update.
        if (status == STORED)
            status = UPDATE;
    }

    /**
     * Prüft ob das Objekt noch gespeichert werden muss
     * 
     * @return <b>true</b> wenn das Objekt ungespeichert ist.
     */
    public boolean isDirty() {
        return isDirty;
    }

    public void store() throws Exception {
        // Clean rows and rows already stored are skipped, so calling store() again does nothing
        // until a setter runs.
        if (isDirty && status!=STORED) {

            // The structure is stored first when it does not exist yet, so the new data source can
            // be created from it.
            if (!structure.exists())
                structure.store();

            if (structureDataSource == null)
                structureDataSource = structure.createStructureDataSource();

            structureDataSource.setName(name);
            structureDataSource.setDescription(description);
            // Both validity dates must be set before storing, since getTime is called on them.
            structureDataSource.setValidFrom(getValidFrom().getTime());
            structureDataSource.setValidTill(getValidTill().getTime());

            // Only the link matching the row type is written; a row of any other type stores just
            // its name, description and dates.
            if (type == DBObject.MEASUREPOS)
                structureDataSource.setMeasurePos(getMeasurePos());
            else if (type == DBObject.CHANNEL)
                structureDataSource.setChannel(getChannel());

            structureDataSource.store();

            status=STORED;
            isDirty = false;
        }
    }

    /**
     * Prüft ob der angegebene SourceRow auf dieselbe Messstelle bzw.
     * denselben Kanal verweist.
     * 
     * @param row
     */
    public boolean equals(SourceRow row) {
        // Measuring positions are compared when both rows have one; otherwise channels are
        // compared when both rows have one; if neither pair is present the result is false.
        boolean ret = false;
        if (measurePos != null && row.getMeasurePos() != null) {
            ret = measurePos.equals(row.getMeasurePos());
        } else if (channel != null && row.getChannel() != null) {
            ret = channel.equals(row.getChannel());
        }
        return ret;
    }
}
