package frontoffice.Database.Licence;

import java.io.Serializable;
import java.util.Date;

/**
 * The licence data as it is stored serialized in the dblicence row or a licence file and read by
 * LicenceCheck. Only the data class: no licence is made here; without one the program runs in
 * its demo mode.
 */
public class LicenceObject implements Serializable {
    private static final long serialVersionUID = 3362450104129817025L;

    private String name = null;
    private String description = null;
    private String contractNr = null;
    private Date validTill = null;
    private int foTypeID = 0;
    private int customerID = 0;
    private boolean webActive = false;
    private boolean demo = true;
    private int channelCount = 0;
    private String ort = null;
    private String strasse = null;
    private String firma = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getContractNr() {
        return contractNr;
    }

    public Date getValidTill() {
        return validTill;
    }

    public int getFOTypeID() {
        return foTypeID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public boolean isWebActive() {
        return webActive;
    }

    public boolean isDemo() {
        return demo;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getOrt() {
        return ort;
    }

    public String getStrasse() {
        return strasse;
    }

    public String getFirma() {
        return firma;
    }
}
