/*
 * Builds a Billing for an Address, a ClearingPoint or a Structure over the span from..till and
 * fills it with BillingSource rows. create puts the target, span and type in instance fields.
 * measures() and channels() then collect the target's sources and tag each with a billing factor,
 * an in-billing flag and a report name, which the calculate methods read back when filling rows.
 * Each contract's prices cut the span into pieces, one row per piece: counter channels are priced
 * by the rise of their readings, everything else by HT/NT values. Sources without a contract are
 * collected and handed to the billing.
 */
package frontoffice.Database.Clearing;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.HTNTPrice;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.HTNTValue;

import java.util.ArrayList;
import java.util.Calendar;

public class BillingCreator {
    
    /**
     * Billing kinds stored on the billing. With TYPE_IN_OUT, measuring positions of sources whose
     * type isn't 1 get a negative factor, and structure sources of type 0 are dropped. With
     * TYPE_ONLY_CONSUMPTION, counter channels are priced like other channels instead of by
     * readings.
     */
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_IN_OUT = 1;
    public static int TYPE_ONLY_CONSUMPTION = 2;
    
    /**
     * Billing target. create sets at most one of address, clearingPoint and structure from it and
     * clears the others, and measures() and channels() branch on whichever is set.
     */
    DBObject object = null;
    Address address = null;
    ClearingPoint clearingPoint = null;
    Structure structure = null;
    DBFactory factory = null;
    
    /**
     * State of the current run: the billing being filled, the span in epoch milliseconds and the
     * type. Each create call overwrites it, so an instance builds one billing at a time.
     */
    Billing billing = null;
    long from = 0;
    long till = 0;
    int type = 0;
    boolean autoCreateContract = false;
    
    static BillingCreator billingCreator = null;
    
    BillingCreatorListener billingCreatorListener = null;
    
    /**
     * Measuring positions and channels with no contract relation at the billing start; cleared by
     * each create and handed to the billing at the end of calculate.
     */
    DBObjectList<DBObject> objectsWithoutContract = new DBObjectList<>();

    protected BillingCreator() {
    }
    
    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static BillingCreator getDefault(){
        if (billingCreator == null) billingCreator = new BillingCreator();
        return billingCreator;
    }
    
    /**
     * Runs one full billing: reset the target fields, create the billing shell, fill its sources,
     * then store it only if at least one source was made. A billing with no sources is returned
     * unstored and the listener is not told. Because the method is synchronized, one run's shared
     * fields are not overwritten by another run.
     */
    public synchronized Billing create(DBObject object, int type, long from, long till) throws Exception{
        this.type = type;
        this.object = object;
        factory = object.getDBFactory();
        address = null;
        clearingPoint = null;
        structure = null;
        if (object instanceof Address) address = (Address) object;
        else if (object instanceof ClearingPoint) clearingPoint = (ClearingPoint) object;
        else if (object instanceof Structure) structure = (Structure) object;
        this.type = type;
        this.from = from;
        this.till = till;
        
        // The list is reused across runs, so it must be emptied before calculate adds to it.
        objectsWithoutContract.clear();
        
        billing = createBilling();
        calculate();
        if (billing.billingSources().size() > 0){
            billing.store();
            if (billingCreatorListener != null) billingCreatorListener.billingCreated(billing);
        }
        return billing;
    }
    
    /**
     * Deletes the billing from the latest create, tells the listener and drops the reference;
     * failures are printed, not thrown.
     */
    public void deleteBilling(){
        try{
            billing.forceDelete();
            if (billingCreatorListener != null) billingCreatorListener.billingDeleted(billing);
            billing = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Lets the target make its own billing, then numbers it from the current time and names it
     * after the object, e.g. an object named Hall with number N gives Hall_N. create must have set
     * one of the three target fields first.
     */
    private Billing createBilling() throws Exception {
        Billing billing = null;
        if (address != null) billing = address.createBilling();
        else if (clearingPoint != null) billing = clearingPoint.createBilling();
        else if (structure != null) billing = structure.createBilling();
        billing.setBillingNr(BillingNrCreator.getBillingNr());
        billing.setName(object.getName() + "_" + billing.getBillingNr());
        billing.setFromTime(from);
        billing.setTillTime(till);
        billing.setType(type);
        return billing;
    }
    
    /**
     * Collects the target's channels and, as a side effect, sets on each the factor, in-billing
     * flag and report name that the calculate methods later read. Sources without a channel are
     * skipped. A clearing point uses its share as the factor, e.g. 25 percent gives 0.25;
     * addresses and structures use 1.0.
     */
    public DBObjectList<Channel> channels() throws Exception {
        DBObjectList<Channel> list = new DBObjectList<Channel>();
        if (address != null){
            for(AddressDataSource s: address.addressDataSources()){
                if (s.getChannel() != null){
                    s.getChannel().setIsInBilling(true);
                    s.getChannel().setFactorBilling(1.0);
                    s.getChannel().setTempNameInReport(s.getName());
                    list.add(s.getChannel());
                }
            }
        }else if (clearingPoint != null){
            for(CPDataSource s: clearingPoint.cpDataSources()){
                if (s.getChannel() != null){
                    s.getChannel().setFactorBilling(s.getPercents()/100.0);
                    s.getChannel().setIsInBilling(true);
                    s.getChannel().setTempNameInReport(s.getName());
                    list.add(s.getChannel());
                }
            }
        }else if (structure != null){
            for(StructureDataSource s: structure.structureDataSources()){
                if (s.getChannel() != null){
                    s.getChannel().setFactorBilling(1.0);
                    // In in/out structures, sources of type 0 are left out and only type 1 counts
                    // as in. Channels keep factor 1.0 here, unlike measuring positions.
                    if (type == TYPE_IN_OUT){
                        s.getChannel().setIsInBilling(s.getType() == 1);
                        s.getChannel().setTempNameInReport(s.getName());
                        if (s.getType() != 0){
                            list.add(s.getChannel());
                        }
                    }else{
                        s.getChannel().setIsInBilling(true);
                        s.getChannel().setTempNameInReport(s.getName());
                        list.add(s.getChannel());
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Collects the target's measuring positions and sets their factor and report name. In in/out
     * billings a source whose type isn't 1 gets the negated factor, e.g. a clearing point share of
     * 40 percent yields 0.4 for type 1 and -0.4 otherwise.
     */
    public DBObjectList<MeasurePos> measures() throws Exception {
        DBObjectList<MeasurePos> list = new DBObjectList<>();
        if (address != null){
            for(AddressDataSource s: address.addressDataSources()){
                if (s.getMeasurePos() != null){
                    if (type == TYPE_IN_OUT){
                        if (s.getType() == 1)
                            s.getMeasurePos().setFactorBilling(1.0);
                        else 
                            s.getMeasurePos().setFactorBilling(-1.0);
                        s.getMeasurePos().setTempNameInReport(s.getName());
                        // For addresses and clearing points, the in-billing flag comes from the
                        // position's own isIn value, not from the source type.
                        s.getMeasurePos().setIsInBilling(s.getMeasurePos().isIn());
                        list.add(s.getMeasurePos());
                    }else{
                        s.getMeasurePos().setTempNameInReport(s.getName());
                        s.getMeasurePos().setFactorBilling(1);
                        s.getMeasurePos().setIsInBilling(s.getMeasurePos().isIn());
                        list.add(s.getMeasurePos());
                    }
                }
            }
        }else if (clearingPoint != null){
            for(CPDataSource s: clearingPoint.cpDataSources()){
                if (s.getMeasurePos() != null){
                    if (type == TYPE_IN_OUT){
                        if (s.getType() == 1)
                            s.getMeasurePos().setFactorBilling(s.getPercents()/100.0);
                        else 
                            s.getMeasurePos().setFactorBilling(-1.0 * ((s.getPercents()/100.0)));
                        s.getMeasurePos().setTempNameInReport(s.getName());
                        s.getMeasurePos().setIsInBilling(s.getMeasurePos().isIn());
                        list.add(s.getMeasurePos());
                    }else{
                        s.getMeasurePos().setTempNameInReport(s.getName());
                        s.getMeasurePos().setFactorBilling(s.getPercents()/100.0);
                        s.getMeasurePos().setIsInBilling(s.getMeasurePos().isIn());
                        list.add(s.getMeasurePos());
                    }
                }
            }
        }else if (structure != null){
            for(StructureDataSource s: structure.structureDataSources()){
                if (s.getMeasurePos() != null){
                    if (type == TYPE_IN_OUT){
                        if (s.getType() == 1)
                            s.getMeasurePos().setFactorBilling(1.0);
                        else 
                            s.getMeasurePos().setFactorBilling(-1.0);
                        s.getMeasurePos().setTempNameInReport(s.getName());
                        // Structures instead take the in-billing flag from the source type.
                        s.getMeasurePos().setIsInBilling(s.getType() == 1);
                        if (s.getType() != 0){
                            list.add(s.getMeasurePos());
                        }
                    }else{
                        // Outside in/out mode, the source's channel is flagged as in-billing here
                        // rather than the position itself.
                        s.getMeasurePos().setFactorBilling(1);
                        s.getMeasurePos().setTempNameInReport(s.getName());
                        if (s.getChannel() != null)
                            s.getChannel().setIsInBilling(true);
                        list.add(s.getMeasurePos());
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * Prices all measuring positions first, then all channels, against the contract relations
     * valid at the billing start, adding rows to the billing. Anything with no relation at from
     * goes to objectsWithoutContract. For clearing points, each object's rows are then checked
     * against the sum of its shares across all clearing points.
     */
    private void calculate() throws Exception{
        DBObjectList<ChannelContractRel> channelContractRelList = null;
        DBObjectList<MPContractRel> mpContractRelList = null;
        
        // measures() runs once, before the loop body, so the factors and flags it sets are in
        // place when calculateHTNT reads them.
        for(MeasurePos measurePos: measures()){
            mpContractRelList = measurePos.mpContractRels(from);
            if (mpContractRelList.size() > 0){
                for(MPContractRel rel: mpContractRelList){
                    calculateHTNT(measurePos, rel);
                }
            }else objectsWithoutContract.add(measurePos);
            if (clearingPoint != null){
                CPDataSource s = clearingPoint.getCPDataSource(measurePos);
                if (s != null && s.getPercents() != 100){
                    // the shares of all clearing points must add up to 100 percent
                    double sum = 0;
                    for(CPDataSource c: CPDataSource.getAll(measurePos)){
                        sum += c.getPercents();
                    }
                    // A tolerance of 0.2 around 100 is accepted. E.g. shares 30 and 69.9 sum to
                    // 99.9 and pass, while 30 and 60 sum to 90, and every row of this billing for
                    // the position gets error code 7.
                    if (sum < 99.8 || sum > 100.2){
                        for(BillingSource b: billing.billingSources()){
                            if (b.getMeasurePos() != null && b.getMeasurePos().equals(measurePos)){
                                b.setErrorCode(7);
                            }
                        }
                    }
                }
            }
        }
        // Counter channels are priced from readings unless the billing is consumption-only; every
        // other channel is priced by its HT/NT values.
        for(Channel channel: channels()){
            channelContractRelList = channel.channelContractRels(from);
            if (channelContractRelList.size() > 0){
                for(ChannelContractRel rel: channelContractRelList){
                    if (type != TYPE_ONLY_CONSUMPTION && channel.isMeterCount())
                        calculateMeterCount(channel, rel);
                    else{
                        FODebug.println("ChannelHT:" + channel.getName());
                        calculateHTNT(channel, rel);
                    }
                }
            }else{
                FODebug.println("ChannelA:"+channel.getName());
                objectsWithoutContract.add(channel);
            }
            if (clearingPoint != null){
                CPDataSource s = clearingPoint.getCPDataSource(channel);
                // Same share check as for measuring positions, applied to this channel's rows.
                if (s != null && s.getPercents() != 100){
                    FODebug.p("Prozent:"+s.getName());
                    double sum = 0;
                    for(CPDataSource c: CPDataSource.getAll(channel)){
                        sum += c.getPercents();
                    }
                    if (sum < 99.8 || sum > 100.2){
                        FODebug.p("Prozent Sum:"+ sum);
                        for(BillingSource b: billing.billingSources()){
                            if (b.getChannel() != null && b.getChannel().equals(channel)){
                                b.setErrorCode(7);
                            }
                        }
                    }
                }
            }
            
        }
        // Hands the collected objects without contract to the billing.
        billing.setObjectsWithoutContract(objectsWithoutContract);
    }
    
    /**
     * Makes one row per price piece for a measuring position. Each piece ends at the price's
     * validity end or at till, whichever is earlier, and the next piece starts where the last
     * ended. E.g. span 0..100 with prices valid till 40 and 200 gives rows 0..40 and 40..100. Row
     * type is 1 for contract type 0, else 3. Error code 1 marks found values; 2 marks a null
     * value, with all amounts zeroed. An exception is printed and no further pieces are made.
     */
    private void calculateHTNT(MeasurePos measurePos, MPContractRel rel){
        try{
            HTNTValue htntValue = null;
            long myFrom = from;
            long myTill = till;
            BillingSource billingSource = null;
            FODebug.p("s.getMeasurePos():" + measurePos.getName());
            for(HTNTPrice price: rel.getContract().htntPrices(from)){
                // A price period starting at or after the billing end gives no piece.
                if (myFrom >= till) break;
                if (price.getValidTill() < myTill) myTill = price.getValidTill();
                htntValue = measurePos.getHTNTValue(rel.getContract(), myFrom, myTill);
                billingSource = billing.createBillingSource();
                billingSource.setIsIn(measurePos.isInBilling());
                billingSource.setContract(rel.getContract());
                billingSource.setFromTime(myFrom);
                billingSource.setTillTime(myTill);
                billingSource.setMeasurePos(measurePos);
                billingSource.setName(measurePos.getTempNameInReport());
                billingSource.setTax(rel.getContract().getTax());
                billingSource.setFactor(measurePos.getFactorBilling());
                if (rel.getContract().getType() == 0) billingSource.setType(1);
                else billingSource.setType(3);
                if (htntValue != null){
                    billingSource.setValueHT(htntValue.getValueHT());
                    billingSource.setValueNT(htntValue.getValueNT());
                    billingSource.setPriceHT(htntValue.getPriceHT());
                    billingSource.setPriceNT(htntValue.getPriceNT());
                    billingSource.setCostHT(htntValue.getCostHT());
                    billingSource.setCostNT(htntValue.getCostNT());
                    billingSource.setErrorCode(1);
                }else{
                    billingSource.setValueHT(0.0);
                    billingSource.setValueNT(0.0);
                    billingSource.setPriceHT(0.0);
                    billingSource.setPriceNT(0.0);
                    billingSource.setCostHT(0.0);
                    billingSource.setCostNT(0.0);
                    billingSource.setErrorCode(2);
                }
                myFrom = myTill;
                // The next piece runs to till again unless the next price ends sooner.
                myTill = till;
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Channel version of the piece loop. The contract's prices are reset first, and a contract
     * with no prices from the start still gets one row over the whole span with error code 6. Tax,
     * factor and row type (2 for contract type 0, else 4) are set only when an HT/NT value exists;
     * a null value gives error code 2.
     */
    private void calculateHTNT(Channel channel, ChannelContractRel rel){
        try{
            HTNTValue htntValue = null;
            long myFrom = from;
            long myTill = till;
            BillingSource billingSource = null;
            rel.getContract().resetPrices();
            
            ArrayList<HTNTPrice> priceList = rel.getContract().htntPrices(from);
            if (priceList.size() > 0){
                for(HTNTPrice price: priceList){
                    if (myFrom >= till) break;
                    if (price.getValidTill() < myTill) myTill = price.getValidTill();
                    htntValue = channel.getHTNTValue(rel.getContract(), myFrom, myTill);
                    FODebug.p(rel.getContract() + " " + DateTool.getTimeString(myFrom) + " " + DateTool.getTimeString(myTill) + " htntValue:" + htntValue);
                    // The piece's readings are used to check that they cover it and, for counter
                    // channels, to record the first and last reading.
                    ArrayList<DataSet> dataSetList = channel.getDevice().dataSets(channel.getChannelNr(), myFrom, myTill);
                    
                    
                    billingSource = billing.createBillingSource();
                    billingSource.setIsIn(channel.isInBilling());
                    billingSource.setContract(rel.getContract());
                    billingSource.setFromTime(myFrom);
                    billingSource.setTillTime(myTill);
                    billingSource.setChannel(channel);
                    billingSource.setName(channel.getTempNameInReport());
                    if (htntValue != null){
                        billingSource.setValueHT(htntValue.getValueHT());
                        billingSource.setValueNT(htntValue.getValueNT());
                        billingSource.setPriceHT(htntValue.getPriceHT());
                        billingSource.setPriceNT(htntValue.getPriceNT());
                        billingSource.setCostHT(htntValue.getCostHT());
                        billingSource.setCostNT(htntValue.getCostNT());
                        billingSource.setTax(rel.getContract().getTax());
                        billingSource.setFactor(channel.getFactorBilling());
                        if (rel.getContract().getType() == 0) billingSource.setType(2);
                        else billingSource.setType(4);
                        // Error code 1 is set only when readings exist for the piece.
                        if (dataSetList != null && dataSetList.size() > 0){
                            DataSet fromDataSet = dataSetList.get(0);
                            DataSet tillDataSet = dataSetList.get(dataSetList.size()-1);
                            if (channel.isMeterCount()){
                                billingSource.setFromDataSet(fromDataSet);
                                billingSource.setTillDataSet(tillDataSet);
                            }
                            billingSource.setErrorCode(1);
                            // With a known period, a gap of more than one period at either end
                            // narrows the row to the readings and sets code 2. E.g. with period
                            // 900 s and the first reading at T, a piece starting before T -
                            // 900,000 ms is moved to start at T - 900,000.
                            if (channel.getPeriod() > 0){
                                // period is in seconds, time stamps in milliseconds
                                if (myFrom < fromDataSet.getTimeStamp() - channel.getPeriod() * 1000L){
                                    billingSource.setFromTime(fromDataSet.getTimeStamp() - channel.getPeriod() * 1000L);
                                    billingSource.setErrorCode(2);
                                }
                                // At the end, the row is cut to the last reading's time stamp when
                                // more than one period lies after it.
                                if (myTill - channel.getPeriod() * 1000L > tillDataSet.getTimeStamp()){
                                    FODebug.println(DateTool.getTimeString(myTill) + " " + myTill + " <> " + DateTool.getTimeString(tillDataSet.getTimeStamp()) + " " + tillDataSet.getTimeStamp());
                                    billingSource.setTillTime(tillDataSet.getTimeStamp());
                                    billingSource.setErrorCode(2);
                                }
                            }
                        }
                    }else{
                        billingSource.setErrorCode(2);
                    }
                    myFrom = myTill;
                    myTill = till;
                }
            }else{
                billingSource = billing.createBillingSource();
                billingSource.setIsIn(channel.isInBilling());
                billingSource.setContract(rel.getContract());
                billingSource.setFromTime(myFrom);
                billingSource.setTillTime(myTill);
                billingSource.setChannel(channel);
                billingSource.setName(channel.getTempNameInReport());
                billingSource.setErrorCode(6);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Prices a counter channel per price piece by the rise of its reading. dif is the corrected
     * end reading minus the corrected start reading; the HT price field holds unit price times dif
     * and the HT cost field holds the unit price. E.g. readings 1200 and 1450 at 0.2 give value
     * 250 and price 50. Row type is always 5 and the NT amounts are zero.
     */
    private void calculateMeterCount(Channel channel, ChannelContractRel rel){
        try{
            long myFrom = from;
            long myTill = till;
            BillingSource billingSource = null;
            // One day in milliseconds (86,400,000), the search window on each side of a piece
            // boundary for slow or period-0 channels.
            long toleranz = 1000l * 60 * 60 * 24;
            ChannelDataSet fromChannelDataSet = null;
            ChannelDataSet tillChannelDataSet = null;
            rel.getContract().resetPrices();
            int errorCode = 1;
            FODebug.p("Channel:" + channel.getName());
            double dif = 0;
            for(HTNTPrice price: rel.getContract().htntPrices(myFrom)){
                if (myFrom >= till) break;
                FODebug.p("price:" + price.getValueHT());
                fromChannelDataSet = null;
                tillChannelDataSet = null;
                // Each piece is priced by its own readings only.
                dif = 0;
                errorCode = 1;
                if (price.getValidTill() < myTill) myTill = price.getValidTill();
                // For channels sampling more often than weekly (under 604,800 s, but not 0), the
                // start and end readings are the first and last ones within this price's piece;
                // each piece starts at the reading taken at its start (the billing start, or the
                // price change, which ended the piece before).
                if (channel.getPeriod() < 7 * 24 * 60 * 60 && channel.getPeriod() != 0){
                    // The start search begins 1000 ms before the piece start.
                    fromChannelDataSet = channel.getChannelDataSetStart(myFrom - 1000, myTill);
                    tillChannelDataSet = channel.getChannelDataSetEnd(myFrom, myTill);
                    if (fromChannelDataSet != null && tillChannelDataSet != null){
                        dif = tillChannelDataSet.getCorrectedValue() - fromChannelDataSet.getCorrectedValue();
                    }else if (fromChannelDataSet == null && tillChannelDataSet == null){
                        errorCode = 3;
                    }else if (fromChannelDataSet == null){
                        errorCode = 4;
                    }else if (tillChannelDataSet == null){
                        errorCode = 5;
                    }
                }else{
                    // Channels with weekly or slower periods, or period 0, take a reading for each
                    // boundary searched within one day either side of it.
                    fromChannelDataSet = channel.getChannelDataSet(myFrom , myFrom - toleranz, myFrom + toleranz);
                    tillChannelDataSet = channel.getChannelDataSet(myTill , myTill - toleranz, myTill + toleranz);
                    if (fromChannelDataSet != null && tillChannelDataSet != null){
                        dif = tillChannelDataSet.getCorrectedValue() - fromChannelDataSet.getCorrectedValue();
                    }else if (fromChannelDataSet == null && tillChannelDataSet == null){
                        errorCode = 3;
                    }else if (fromChannelDataSet == null){
                        errorCode = 4;
                    }else if (tillChannelDataSet == null){
                        errorCode = 5;
                    }
                }
              
                billingSource = billing.createBillingSource();
                billingSource.setIsIn(channel.isInBilling());
                billingSource.setContract(rel.getContract());
                billingSource.setFromTime(myFrom);
                billingSource.setTillTime(myTill);
                billingSource.setChannel(channel);
                billingSource.setName(channel.getTempNameInReport());
                billingSource.setValueHT(dif);
                billingSource.setValueNT(0.0);
                billingSource.setPriceHT(price.getValueHT() * dif);
                billingSource.setPriceNT(0.0);
                billingSource.setCostHT(price.getValueHT());
                billingSource.setCostNT(0.0);
                billingSource.setTax(rel.getContract().getTax());
                billingSource.setFactor(channel.getFactorBilling());
                billingSource.setType(5);
                // Found readings replace the row's times with their own stamps and record their
                // IDs, so a row's times are those of the readings actually used.
                if (fromChannelDataSet != null){
                    billingSource.setFromDataSetID(fromChannelDataSet.getDataSetID());
                    billingSource.setFromTime(fromChannelDataSet.getTimeStamp());
                }
                if (tillChannelDataSet != null){
                    billingSource.setTillDataSetID(tillChannelDataSet.getDataSetID());
                    billingSource.setTillTime(tillChannelDataSet.getTimeStamp());
                }
                billingSource.setErrorCode(errorCode);
                myFrom = myTill;
                myTill = till;
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Test run: bills one address from the test factory over one month, starting at the day-start
     * hour on the first of a fixed month. It prints the billing name and each row's value, cost
     * and price, then exits the JVM.
     */
    public static void main(String[] args){
        try{
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, 10);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long from = c.getTimeInMillis();
            c.add(Calendar.MONTH, 1);
            long till = c.getTimeInMillis();
            FODebug.println("From: " + DateTool.getTimeString(from) + " bis: " + DateTool.getTimeString(till));
            
            DBFactory factory = TestFactory.getFactory();
            Address address = factory.findAddress("aaaaa");
            BillingCreator billingCreator = new BillingCreator();
            Billing billing = billingCreator.create(address, TYPE_DEFAULT, from, till);
            if (billing != null){
                FODebug.println("Name:" + billing.getName());
                for(BillingSource s: billing.billingSources()){
                    FODebug.println("Name:" + s.getName() + " Value:" + s.getValueHT() + " CostHT:" + s.getCostHT() + " PriceHT:" + s.getPriceHT());
                }
            }else{
                FODebug.println("Billing null");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        System.exit(0);
    }

    public BillingCreatorListener getBillingCreatorListener() {
        return billingCreatorListener;
    }

    /**
     * Listener told of each stored billing and each deleted billing; null disables notifications.
     */
    public void setBillingCreatorListener(BillingCreatorListener billingCreatorListener) {
        this.billingCreatorListener = billingCreatorListener;
    }
    
}
