/*
 * Turns a tree node's object into the text, icon and tooltip of a MarkLabel. The icons sit in
 * static fields shared by every renderer and are loaded once, by whichever constructor runs first.
 * init then picks the branch for the object's type and writes through the setters to the current
 * label. The label must be supplied, through the second constructor, setMarkLabel or init(label,
 * object), before any rendering, because the setters pass straight to it.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBObject;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Util.DateTool;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Default-Renderer für Knoten
 * 
 */
public class DefaultMarkRenderer {

    /**
     * Target of every setter; the one-argument constructor leaves it null.
     */
    MarkLabel label = null;

    /**
     * Static, so one loaded set serves every renderer instance.
     */
    protected static ImageIcon selected = null;
    protected static ImageIcon biSelected = null;
    protected static ImageIcon unSelected = null;
    protected static ImageIcon addressIcon = null;

    protected static ImageIcon locationIcon = null;
    protected static ImageIcon channelIcon = null;
    protected static ImageIcon deviceIcon = null;
    protected static ImageIcon upsIcon = null;
    protected static ImageIcon mediumIcon = null;
    protected static ImageIcon netIcon = null;
    protected static ImageIcon meterIcon = null;
    protected static ImageIcon measurePosIcon = null;
    protected static ImageIcon reportTypeIcon = null;
    protected static ImageIcon reportIcon = null;
    protected static ImageIcon groupIcon = null;
    protected static ImageIcon userGroupIcon = null;
    protected static ImageIcon userIcon = null;
    protected static ImageIcon inIcon = null;
    protected static ImageIcon outIcon = null;
    protected static ImageIcon clearingGroupIcon = null;
    protected static ImageIcon clearingPointIcon = null;
    protected static ImageIcon structureIcon = null;

    /**
     * Passed to getNameInTree when a device location is rendered.
     */
    boolean isShowCity = true;

    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tree.Res");

    /**
     * Standardkonstruktor
     */
    public DefaultMarkRenderer(boolean isShowCity) {
        this.isShowCity = isShowCity;
        // Only addressIcon is checked. Every icon field is filled in the same pass, so the set is
        // loaded once per class rather than once per instance.
        if (addressIcon == null) {
            addressIcon = Loader.getDefault().loadIcon("address");
            deviceIcon = Loader.getDefault().loadPngIcon("device");
            mediumIcon = Loader.getDefault().loadPngIcon("medium");
            netIcon = Loader.getDefault().loadIcon("net");
            measurePosIcon = Loader.getDefault().loadIcon("measure");
            reportTypeIcon = Loader.getDefault().loadPngIcon("reportgroup");
            reportIcon = Loader.getDefault().loadPngIcon("report");
            groupIcon = Loader.getDefault().loadPngIcon("group");
            userGroupIcon = Loader.getDefault().loadPngIcon("usergroup");
            userIcon = Loader.getDefault().loadPngIcon("user");
            locationIcon = Loader.getDefault().loadPngIcon("location");
            channelIcon = Loader.getDefault().loadPngIcon("channel");
            meterIcon = Loader.getDefault().loadIcon("meter");
            inIcon = Loader.getDefault().loadIcon("in");
            outIcon = Loader.getDefault().loadIcon("out");
            clearingPointIcon = Loader.getDefault().loadIcon("clearingpoint");
            clearingGroupIcon = Loader.getDefault().loadIcon("clearinggroup");
            structureIcon = Loader.getDefault().loadIcon("location");
            upsIcon = Loader.getDefault().loadIcon("ups");

            selected = Loader.getDefault().loadIcon("selected");
            biSelected = Loader.getDefault().loadIcon("biselected");
            unSelected = Loader.getDefault().loadIcon("unselected");
        }
    }

    /**
     * Konstruktor
     * 
     * @param isShowCity
     *            Ort im Baum anzeigen
     * @param label
     *            Label des Knotens
     */
    public DefaultMarkRenderer(boolean isShowCity, MarkLabel label) {
        this.isShowCity = isShowCity;
        // Loads the shared icons only if none are loaded yet; the label is stored afterwards in
        // either case.
        if (addressIcon == null) {
            addressIcon = Loader.getDefault().loadIcon("address");
            deviceIcon = Loader.getDefault().loadPngIcon("device");
            mediumIcon = Loader.getDefault().loadPngIcon("medium");
            netIcon = Loader.getDefault().loadIcon("net");
            measurePosIcon = Loader.getDefault().loadIcon("measure");
            reportTypeIcon = Loader.getDefault().loadPngIcon("reportgroup");
            reportIcon = Loader.getDefault().loadPngIcon("report");
            groupIcon = Loader.getDefault().loadPngIcon("group");
            userGroupIcon = Loader.getDefault().loadPngIcon("usergroup");
            userIcon = Loader.getDefault().loadPngIcon("user");
            locationIcon = Loader.getDefault().loadPngIcon("location");
            channelIcon = Loader.getDefault().loadPngIcon("channel");
            meterIcon = Loader.getDefault().loadIcon("meter");
            upsIcon = Loader.getDefault().loadIcon("ups");
            inIcon = Loader.getDefault().loadIcon("in");
            outIcon = Loader.getDefault().loadIcon("out");
            clearingPointIcon = Loader.getDefault().loadIcon("clearingpoint");
            clearingGroupIcon = Loader.getDefault().loadIcon("clearinggroup");

            selected = Loader.getDefault().loadIcon("selected");
            biSelected = Loader.getDefault().loadIcon("biSelected");
            unSelected = Loader.getDefault().loadIcon("unSelected");

            structureIcon = Loader.getDefault().loadPngIcon("location");
        }
        this.label = label;
    }

    public void setMarkLabel(MarkLabel label) {
        this.label = label;
    }

    /**
     * These setters throw a NullPointerException while label is null; subclasses can override them
     * to send output elsewhere.
     */
    protected void setText(String text) {
        label.setText(text);
    }

    protected void setIcon(ImageIcon icon) {
        label.setIcon(icon);
    }

    /**
     * Initialisierung
     * 
     * @param label
     *            Label des Knotens
     * @param object
     *            Objekt des Knotens
     */
    public void init(MarkLabel label, Object object) {
        // The target label is switched first, so one renderer can serve several labels.
        this.label = label;
        init(object);
    }

    protected void setToolTipText(String text) {
        label.setToolTipText(text);
    }

    /**
     * Init des Default-Renderer
     * 
     * @param object
     *            darzustellendes Objekt
     */
    public void init(Object object) {
        // Branches are tried in order and the first match wins, so the specific types must stay
        // above the generic DBObject branch at the end. An object that matches none, such as null,
        // leaves the label as it was from its previous use.
        if (object instanceof String) {
            setText((String) object);
            // Plain strings are root labels: the text is set and the tooltip cleared, but the icon
            // is left unchanged.
            setToolTipText("");
        } else if (object instanceof DeviceLocation) {
            DeviceLocation deviceLocation = (DeviceLocation) object;
            setText(deviceLocation.getNameInTree(isShowCity));
            // A location with a last name gets a tooltip of last name, first name, street, then
            // postal code and city separated by a space. Without a last name, a fixed text marks
            // it as holding unassigned devices.
            if (deviceLocation.getLastName() != null) {
                setToolTipText(deviceLocation.getLastName() + ", " + deviceLocation.getFirstName() + ", "
                        + deviceLocation.getStreet() + ", " + deviceLocation.getPostalCode() + " " + deviceLocation.getCity());
            } else {
                setToolTipText("nicht zugeortnete Geräte");
            }
            setIcon(locationIcon);
        } else if (object instanceof Device) {
            setText(((DBObject) object).getName());
            setIcon(deviceIcon);
            setToolTipText("");
        } else if (object instanceof Channel) {
            setText(((DBObject) object).getName());
            setIcon(channelIcon);
            setToolTipText("");
        } else if (object instanceof Medium) {
            Medium medium = (Medium) object;
            try {
                // The text is the printable medium name followed by the unit in brackets; for
                // example, name Water with no translation and unit m3 give "Water [m3]". If this
                // throws, the old text stays, but the icon and tooltip are still updated.
                setText(getMediumName(medium) + " [" + medium.getUnit() + "]");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setIcon(mediumIcon);
            setToolTipText("");
        } else if (object instanceof Meter) {
            setText(((Meter) object).getName());
            setIcon(meterIcon);
            setToolTipText("");
        } else if (object instanceof Net) {
            setText(((DBObject) object).getName());
            setIcon(netIcon);
            setToolTipText("");
        } else if (object instanceof MeasurePos) {
            setText(((DBObject) object).getName());
            setIcon(measurePosIcon);
            setToolTipText("");
        } else if (object instanceof MPDataSource) {
            setText(((DBObject) object).getName());
            MPDataSource mpDataSource = (MPDataSource) object;
            setIcon(measurePosIcon);
            // The tooltip shows the validity range as two day.month.year hour stamps joined by " -
            // ".
            setToolTipText(DateTool.getTimeString("dd.MM.yyyy HH", mpDataSource.getValidFrom()) + " - "
                    + DateTool.getTimeString("dd.MM.yyyy HH", mpDataSource.getValidTill()));
        } else if (object instanceof ClearingGroup) {
            setText(((ClearingGroup) object).getName());
            setIcon(clearingGroupIcon);
            setToolTipText("");
        } else if (object instanceof ClearingPoint) {
            setText(((ClearingPoint) object).getName());
            setIcon(clearingPointIcon);
            setToolTipText("");
        } else if (object instanceof MeterType) {
            setText(((MeterType) object).getName());
            setIcon(groupIcon);
            setToolTipText("");
        } else if (object instanceof Structure) {
            setText(((Structure) object).getName());
            setIcon(structureIcon);
            setToolTipText("");
        } else if (object instanceof InOutObject) {
            InOutObject inOutObject = (InOutObject) object;
            setText(inOutObject.getName());
            // inIcon is used when isIn is true, otherwise outIcon.
            if (inOutObject.isIn())
                setIcon(inIcon);
            else
                setIcon(outIcon);
            setToolTipText("");
        } else if (object instanceof MonitoringType) {
            setText(((MonitoringType) object).getName());
            // Monitoring types and the generic DBObject fallback below share the same icon.
            setIcon(upsIcon);
            setToolTipText("");
        } else if (object instanceof DBObject) {
            // Any other DBObject shows only its name.
            setText(((DBObject) object).getName());
            setIcon(upsIcon);
            setToolTipText("");
        }
    }

    /**
     * Konvertierung der Druckbaren Namen
     * 
     * @param medium
     *            Medium
     * @return Name
     */
    public String getMediumName(Medium medium) {
        String ret = null;
        try {
            // The resource key is the name in lower case with spaces and slashes turned into
            // underscores; for example, "Hot Water/Steam" becomes hot_water_steam. A missing key,
            // or any other exception such as a null name, falls back to the raw name, which may
            // itself be null.
            ret = res.getString(medium.getName().toLowerCase().replace(' ', '_').replace('/', '_'));
        } catch (Exception e) {
            ret = medium.getName();
        }
        return ret;
    }
}
