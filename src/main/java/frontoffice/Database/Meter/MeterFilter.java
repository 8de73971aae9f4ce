/*
 * Holds optional search criteria for meters: a meter type, a medium, and text values such as city,
 * postal code, street, meter name and number, customer number, owner and object number. Every
 * criterion starts as null and is changed only through its setter or by direct field access from
 * the same package. The class is Serializable, so a filter can be stored or passed on with Java
 * serialization.
 */
package frontoffice.Database.Meter;

import frontoffice.Database.Measure.Medium;

import java.io.Serializable;

public class MeterFilter implements Serializable{

    
        /**
         * The fields are package-private, so classes in this package can read them without the
         * getters.
         */
        MeterType meterType = null;
        String city = null;
        String postalCode = null;
        String street = null;
        String meterName = null;
        String meterNumber = null;
        String customerNr = null;
        String owner = null;
        String objectNo = null;
        /**
         * Medium comes from the measure package, so a filter can narrow meters by what they
         * measure.
         */
        Medium medium = null;

    public MeterType getMeterType() {
        return meterType;
    }

    public void setMeterType(MeterType meterType) {
        this.meterType = meterType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getMeterName() {
        return meterName;
    }

    public void setMeterName(String meterName) {
        this.meterName = meterName;
    }

    public Medium getMedium() {
        return medium;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber = meterNumber;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getObjectNo() {
        return objectNo;
    }

    public void setObjectNo(String objectNo) {
        this.objectNo = objectNo;
    }
    
    
}
