/*
 * Holds the header fields of one meter reading, keyed by an address: serial number, manufacturer,
 * generation, medium, accessMeter, status, signature and rechenWerksNr. The manufacturer is kept
 * both as a number and as three letters. setManufacturer and setManufacturerText each recompute
 * the other form through calcText or calcNR, so the two stay in step. getMediumText names only
 * medium 2 and otherwise returns the number as text.
 */
package frontoffice.Util.MBus;

import frontoffice.Database.FODebug;

public class MBusHeader
{

    int serialNr = 0;
    int manufacturer = 0;
    int generation = 0;
    int medium = 0;
    int accessMeter = 0;
    int status = 0;
    int signature = 0;
    long rechenWerksNr = 0;

    /**
     * Starts empty while manufacturer starts at 0; only the two manufacturer setters bring them
     * into agreement.
     */
    String manufacturerText = "";

    int address = 0;

    public MBusHeader(int address)
    {
        this.address = address;
    }

    public int getSerialNr()
    {
        return this.serialNr;
    }

    public void setSerialNr(int serialNr)
    {
        this.serialNr = serialNr;
    }

    public int getSignature()
    {
        return this.signature;
    }

    public void setSignature(int signature)
    {
        this.signature = signature;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getAccessMeter()
    {
        return this.accessMeter;
    }

    public void setAccessMeter(int accessMeter)
    {
        this.accessMeter = accessMeter;
    }

    public int getMedium()
    {
        return this.medium;
    }

    public String getMediumText()
    {
        String ret = "" + getMedium();

        // Only medium 2 has a label, a fixed German word; any other value, including 0, comes back
        // as its decimal string.
        if (getMedium() == 2) {
            ret = "Elektrizit\u00e4t";
        }

        return ret;
    }

    public void setMedium(int medium)
    {
        this.medium = medium;
    }

    public int getGeneration()
    {
        return this.generation;
    }

    public void setGeneration(int generation)
    {
        this.generation = generation;
    }

    public int getManufacturer()
    {
        return this.manufacturer;
    }

    public String getManufacturerText()
    {
        return this.manufacturerText;
    }

    public void setManufacturer(int manufacturer)
    {
        this.manufacturer = manufacturer;
        this.manufacturerText = calcText(manufacturer);
    }

    public void setManufacturerText(String manufacturerText)
    {
        this.manufacturerText = manufacturerText;
        this.manufacturer = calcNR(manufacturerText);
    }

    public long getRechenWerksNr()
    {
        return this.rechenWerksNr;
    }

    // Encodes a three-letter manufacturer code into 5 bits per letter ('A' = 1).
    public static int calcNR(String text)
    {
        int ret = 0;

        char c1 = text.charAt(0);
        char c2 = text.charAt(1);
        char c3 = text.charAt(2);

        // Subtracting 64 turns 'A'..'Z' into 1..26, and the three results are weighted 1024, 32
        // and 1. For example, "ABC" gives 1*1024 + 2*32 + 3 = 1091. Characters after the third are
        // ignored, shorter text throws StringIndexOutOfBoundsException, and nothing checks that
        // the letters lie in A to Z.
        ret = ((c1 - 64) * 32 * 32) + ((c2 - 64) * 32) + (c3 - 64);

        return ret;
    }

    // Decodes a manufacturer number back into its three-letter code.
    public static String calcText(int nr)
    {
        String ret = "";

        // Splits nr into multiples of 1024 and 32 to undo calcNR. For example, 1091 gives v1 = 1,
        // r1 = 67, v2 = 2 and r2 = 3, hence "ABC". A group value of 0 maps to '@'.
        int v1 = nr / 1024;
        int r1 = nr - (v1 * 1024);
        int v2 = r1 / 32;
        int r2 = r1 - (v2 * 32);

        char c1 = (char) (v1 + 64);
        char c2 = (char) (v2 + 64);
        char c3 = (char) (r2 + 64);

        ret = "" + c1 + c2 + c3;

        return ret;
    }

    public void setRechenWerksNr(long rechenWerksNr)
    {
        this.rechenWerksNr = rechenWerksNr;
    }

    public int getAddress()
    {
        return this.address;
    }

    public void setAddress(int address)
    {
        this.address = address;
    }

    public static void main(String[] args)
    {
        // Prints calcNR's result for a fixed code, computed inline with the same formula; FODebug
        // is initialised before its first println.
        FODebug.init();
        String text = "RKE";
        int ret = 0;

        char c1 = text.charAt(0);
        char c2 = text.charAt(1);
        char c3 = text.charAt(2);

        ret = ((c1 - 64) * 32 * 32) + ((c2 - 64) * 32) + (c3 - 64);
        FODebug.println("RKE:" + ret);
    }

}
