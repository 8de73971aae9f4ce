/*
 * Keeps a fixed catalogue of licence customers, each an integer ID with a display name. list()
 * builds the catalogue once and sorts it by name, and get() finds a customer by ID in that shared
 * list, falling back to whichever entry sorts first. The int constants are the IDs other code
 * compares against.
 */
package frontoffice.Database.Licence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Customer implements Serializable
{
/**
 * IDs matched by get(). Every constant except 2000 has an entry in list(), so get(2000) takes the
 * fallback path.
 */
public static final int DEFAULT=0;
public static final int CYNOX=10;
public static final int PROENERGY=20;
public static final int EWE=30;
public static final int EWE_TEL=31;
public static final int THI=40;
public static final int CEC=50;
public static final int HEINRICH_WOLF_GMBH=51;
public static final int EADS=52;
public static final int OVE=53;
public static final int SITECH=54;
public static final int FACILIMESSTEC=55;
public static final int ABS_SAVETY=56;
public static final int SALLER=57;
public static final int ALUNNA=58;
public static final int RED_KILOWATT=59;
public static final int MESSE_KARLSRUHE=60;
public static final int CLAUDIUS_HOEFE=61;
public static final int GERRESHEIMER=62;
public static final int BRES=70;
public static final int PRAGMATECH_BV=80;
public static final int E_TERM=90;
public static final int POWER_CAST_ZITZMANN=91;
public static final int REMMERS=92;
public static final int BUENTING=100;
public static final int GROSSMARKT_HAMBURG=101;
public static final int ENVIDATEC=1000;
public static final int VITERRA=2000; 
/**
 * Null until the first list() call. Every caller then gets this same instance, so changes made
 * through it affect later lookups.
 */
static ArrayList<Customer> list=null;
String name=null;
int customerID=0;

public Customer(int id, String name)
{
    customerID=id;
    this.name=name;
}
    
public String getName()
{
    return name;
}
    
public void setName(String name)
{
    this.name=name;
}

public int getCustomerID()
{
    return customerID;
}
    
public void setCustomerID(int customerID)
{
    this.customerID=customerID;
}

/**
 * Entries are added unordered and sorted before the first return, so list().get(0) is the
 * alphabetically first name, not the DEFAULT entry.
 */
public static ArrayList<Customer> list()
{
    if (list==null)
    {
        list=new ArrayList<Customer>();
        list.add(new Customer(DEFAULT,"Muster-Systeme"));
        list.add(new Customer(ABS_SAVETY,"Alpha Sicherheit"));
        list.add(new Customer(ALUNNA,"Borealis"));
        list.add(new Customer(BRES,"Corvin (Max Mustermann)"));
        list.add(new Customer(CLAUDIUS_HOEFE,"Lindenhof-Quartier"));
        list.add(new Customer(CYNOX,"Delmora"));
        list.add(new Customer(CEC,"QRT"));
        list.add(new Customer(ENVIDATEC,"Energiedaten Beispiel"));
        list.add(new Customer(EADS,"Aero Beispiel"));
        list.add(new Customer(EWE,"Versorger Nord"));
        list.add(new Customer(EWE_TEL,"Versorger Nord Telekom"));
        list.add(new Customer(E_TERM,"Thermo-Beispiel"));
        list.add(new Customer(FACILIMESSTEC,"Messtechnik Beispiel"));
        list.add(new Customer(BUENTING,"Handelshaus Beispiel"));
        list.add(new Customer(GROSSMARKT_HAMBURG,"Frischemarkt Beispielstadt"));
        list.add(new Customer(HEINRICH_WOLF_GMBH,"Erika Muster KG"));
        list.add(new Customer(PRAGMATECH_BV,"Beispieltech NV (Erika Mustermann))"));
        list.add(new Customer(PROENERGY,"Energiepartner"));
        list.add(new Customer(SALLER,"Baufirma Beispiel"));
        list.add(new Customer(SITECH,"Werkstoffe Beispiel"));
        list.add(new Customer(THI,"Hochschule Beispiel"));
        list.add(new Customer(OVE,"Verband Beispiel"));
        list.add(new Customer(RED_KILOWATT,"Stromwerk Beispiel"));
        list.add(new Customer(MESSE_KARLSRUHE,"Ausstellungszentrum Beispielstadt"));
        list.add(new Customer(POWER_CAST_ZITZMANN,"Gusswerk Beispiel"));
        list.add(new Customer(GERRESHEIMER,"Glaswerk Beispiel"));
        list.add(new Customer(REMMERS,"Chemie Beispiel"));
        sortByName(list);
    }
    return list;
}

/**
 * Sorts in place with String.compareTo, which is case-sensitive by character code, so "Zeta" sorts
 * before "alpha". A null name throws NullPointerException.
 */
public static synchronized void sortByName(ArrayList<Customer> list)
{
    Comparator<Customer> myComparator = new Comparator<Customer>()
    {
        public int compare(Customer o1, Customer o2)
        {
            int ret=o1.getName().compareTo(o2.getName());
            return ret;
        }
    };
    Collections.sort(list, myComparator);
}

/**
 * Returns the first entry with a matching ID, searching a copy of the catalogue. With no match it
 * returns list().get(0), which is the customer whose name sorts first rather than the one with ID
 * 0.
 */
public static Customer get(int customerID)
{
    Customer customer=null;
    ArrayList<Customer> l=new ArrayList(list());
    for (Customer c:l)
    {
        if (c.getCustomerID()==customerID)
        {
            customer=c;
            break;
        }
    }
    if (customer==null)
        customer=list().get(0);
    return customer;
}
}
