/*
 * Pairs each summable medium with its default contract and one price of type Contract.PRICE_HT.
 * When the contract group, the contract or the price is missing, it creates it in the database.
 * The static list() builds these wrappers on first call and caches them, so later calls ignore
 * their factory argument and return the same objects. Each constructor runs init(), which may call
 * createContract(); getPriceValue, setValue, isDirty and store then all work on the price held by
 * that row.
 */
package frontoffice.Gui.Measure.Price;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.Price;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.ArrayList;
import java.util.Calendar;

public class PriceMedium {
	Medium medium = null;
	Contract contract = null;
	Price price = null;
	
	// shared list, built once on first use
	static ArrayList<PriceMedium> list = null;
	
	public PriceMedium(Medium medium){
		this.medium = medium;
		init();
	}
	
	public Price getPrice() {
		return price;
	}
	public void setPrice(Price price) {
		this.price = price;
	}
	
	public Medium getMedium() {
		return medium;
	}
	public void setMedium(Medium medium) {
		this.medium = medium;
	}
	
	/**
	 * Only media whose canSum() is true get a row. If an exception stops the loop, the rows added
	 * so far stay cached and are returned from then on, because list is no longer null.
	 */
	public static ArrayList<PriceMedium> list(DBFactory factory){
		if(list==null) {
			list = new ArrayList<PriceMedium>();
			try {
				PriceMedium priceMedium = null;
				for(Medium medium:factory.mediums()) {
					if(medium.canSum()) {
						priceMedium = new PriceMedium(medium);
						list.add(priceMedium);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public void init(){
		try {
			// Reuses the medium's default contract. If there is none, createContract() finds or
			// creates one by name and assigns it to the contract field.
			contract = medium.getDefaultContract();
			if(contract==null) {
				createContract();
			}
			else {
				// A default contract of type TYPE_HTNT is switched to TYPE_DEFAULT and stored
				// before its HT prices are read.
				if(contract.getType()==Contract.TYPE_HTNT) {
					contract.setType(Contract.TYPE_DEFAULT);
					contract.store();
				}
			}
			DBObjectList<Price> priceList = contract.prices(Contract.PRICE_HT);
			if(priceList.size()==0) {
				// no price yet: create one valid from 1 Jan 2000
				Calendar c = Calendar.getInstance();
				c.set(2000, 0,1,0,0,0);
				price = contract.createPrice();
				price.setType(Contract.PRICE_HT);
				price.setValidFrom(c.getTimeInMillis());
				price.store();
			}
			else {
				// With several HT prices only the first one in the returned list is shown and
				// edited.
				price = priceList.get(0);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the group and the contract by name before creating them, so repeated calls reuse
	 * the same records. For a medium named Wasser, the group is "Gruppe Wasser Vertrag einfach"
	 * and the contract is "Standardvertrag Wasser".
	 */
	public void createContract() {
		String contractGroupName = "Gruppe " + medium.getName() + " Vertrag einfach";
		ContractGroup group = null;
		try {
			group = medium.getContractGroup(contractGroupName);
			if(group==null) {
				group = medium.createContractGroup();
				group.setName(contractGroupName);
				group.store();
			}
			String contractName = "Standardvertrag " + medium.getName();
			contract = group.getContract(contractName);
			if(contract==null) {
				contract = group.createContract();
				contract.setName(contractName);
				contract.setIsDefault(true);
				contract.setType(Contract.TYPE_DEFAULT);
				contract.store();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public double getPriceValue() {
		return price.getValue();
	}
	
	public void setValue(double v) {
		price.setValue(v);
	}
	
	public boolean isDirty(){
		return price.isDirty();
	}
	
	/**
	 * Writes only the price. The contract and group were already stored when they were created or
	 * converted in init.
	 */
	public void store() {
		try {
			price.store();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
