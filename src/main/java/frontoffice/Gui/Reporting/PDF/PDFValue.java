/*
 * Describes one report variable as an object, a measure type, a value type code and a digit count.
 * toString encodes it as five ';'-separated fields, and the String constructor parses them back;
 * this is the text PDFMainPanel puts inside $V{...}. getValueCalc branches on the object's runtime
 * class to get a number for a time range from that object or a data source beneath it. getContract
 * finds the contract whose price turns a sum into a cost. Failed lookups are printed and give 0 or
 * null instead of propagating.
 */
package frontoffice.Gui.Reporting.PDF;

import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.util.Date;
import java.util.Iterator;

/**
 *  Stellt eine Variable zur Verfügung
 */


public class PDFValue {

    /**
     * Codes kept in the fourth field of toString. getValueCalc and getDescription branch on them;
     * a code no branch handles yields 0 or an empty description.
     */
    public static final int TYPE_SUM = 1;
    public static final int TYPE_AVG = 2;
    public static final int TYPE_METERCOUNT_START = 3;
    public static final int TYPE_METERCOUNT_END = 4;
    public static final int TYPE_COST = 5;
    public static final int TYPE_GRADTAGZAHL = 6;

    DBObject dbObject = null;
    MeasureType measureType = null;
    int valueType = TYPE_SUM;
    /**
     * Only carried through the constructors, toString and the parser; getValueCalc does not round
     * with it.
     */
    int digits = 0;
    DBFactory dbFactory = null;


    public PDFValue(DBFactory dbFactory) {

        this.dbFactory = dbFactory;
    }

    public PDFValue(DBFactory dbFactory, DBObject dbObject, MeasureType measureType, int valueType, int digits) {
        this.dbObject = dbObject;
        this.measureType = measureType;
        this.valueType = valueType;
        this.dbFactory = dbFactory;
        this.digits = digits;
    }

    /**
     * Parses only when text contains ';' after its first character; otherwise the passed dbObject
     * is ignored and TYPE_SUM with 0 digits remain. An object type above 0 loads the object by
     * type and id, else the passed dbObject is used. For example, "0;0;7;1;2" keeps the given
     * object, loads measure type 7, and sets TYPE_SUM and 2 digits.
     */
    public PDFValue(DBFactory dbFactory, DBObject dbObject, String text) {

        this.dbFactory = dbFactory;
        if (text != null && text.indexOf(";") > 0) {
            MyTokenizer t = new MyTokenizer(text);
            if (t.getInt(0) > 0) {
                try {
                    this.dbObject = DBObject.getDBObject(dbFactory, t.getInt(0), t.getLong(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.dbObject = dbObject;
            }

            // A measure type id of 0 leaves measureType null, which matches the 0 that toString
            // writes when there is none.
            if (t.getLong(2) > 0) {
                try {
                    this.measureType = MeasureType.get(dbFactory, t.getLong(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            valueType = t.getInt(3);
            digits = t.getInt(4);

        }

    }

    /**
     * A missing object writes 0 for both type and id, and a missing measure type writes 0. For
     * example, object type 2 with id 15, no measure type, TYPE_AVG and 2 digits gives
     * "2;15;0;2;2", which the String constructor reads back to the same state.
     */
    public String toString() {
        if (dbObject != null && measureType != null) {
            return dbObject.getObjectType() + ";" + dbObject.getid() + ";" + measureType.getid() + ";" + valueType + ";" + digits;
        } else if (dbObject != null && measureType == null) {
            return dbObject.getObjectType() + ";" + dbObject.getid() + ";" + 0 + ";" + valueType + ";" + digits;
        } else if (dbObject == null && measureType != null) {
            return 0 + ";" + 0 + ";" + measureType.getid() + ";" + valueType + ";" + digits;
        } else {
            return 0 + ";" + 0 + ";" + 0 + ";" + valueType + ";" + digits;
        }

    }

    /**
     * If either date is null, both bounds become 0.
     */
    public double getValueCalc(Date from, Date till) {

        if (from != null && till != null) {
            return getValueCalc(from.getTime(), till.getTime());
        } else {
            return getValueCalc(0, 0);
        }
    }

    /**
     * The result starts at 0 and stays 0 for a null object, an unmatched class or value type, a
     * missing contract or reading, or any exception caught below.
     */
    public double getValueCalc(long from, long till) {
        double ret = 0;

        try {
            DBObject o = getDBObject();

            if (o != null) {

                if (o instanceof Structure) {
                    Structure structure = (Structure) o;

                    // Verbraucher suchen
                    StructureDataSource structureDataSource = null;
                    // Picks the first data source of the structure whose measure type equals
                    // measureType. Without a match or a measure type, structureDataSource stays
                    // null. SUM and AVG then end in the catch with 0, and COST gets no contract
                    // from getContract.
                    if (measureType != null) {

                        Iterator<StructureDataSource> iterator = structure.structureDataSources().iterator();
                        while (iterator.hasNext()) {
                            StructureDataSource e = iterator.next();
                            if (e.getMeasureType() != null && e.getMeasureType().equals(measureType)) {
                                structureDataSource = e;
                                break;
                            }
                        }


                    }


                    if (valueType == TYPE_SUM) {
                        ret = structureDataSource.getSum(from, till);
                    } else if (valueType == TYPE_AVG) {
                        ret = structureDataSource.getAVG(from, till);
                    } else if (valueType == TYPE_COST) {
                        // Cost is the sum over the range times the price of the contract found for
                        // the from time. For example, a sum of 1200 at a price of 0.25 gives 300.
                        Contract contract = getContract(structureDataSource, from);
                        if (contract != null) {
                            double price = contract.getPrice(1, from);
                            ret = structureDataSource.getSum(from, till) * price;
                        }
                    } else if (valueType == TYPE_GRADTAGZAHL) {
                        // Uses only the from time; till plays no part in this value.
                        GradTag g = structure.getGradTag();
                        if (g != null) {
                            GradTagData gd = g.getGradTagData(from);
                            if (gd != null) {
                                ret = gd.getGradtagzahl();
                            }
                        }
                    }


                } else if (o instanceof Device) {
                    Device dev = (Device) o;


                    // A device needs a measure type to pick its channel, the first one whose
                    // measure type matches; with none, the result is 0.
                    if (measureType != null) {

                        Channel meterChannel = null;

                        Iterator<Channel> iterator = dev.channels().iterator();
                        while (iterator.hasNext()) {
                            Channel e = iterator.next();
                            if (e.getMeasureType() != null && e.getMeasureType().equals(measureType)) {
                                meterChannel = e;
                                break;
                            }
                        }


                        if (meterChannel != null) {
                            if (valueType == TYPE_SUM) {
                                ret = meterChannel.getSum(from, till);
                            } else if (valueType == TYPE_AVG) {
                                ret = meterChannel.getAVG(from, till);
                            } else if (valueType == TYPE_COST) {
                                Contract contract = getContract(meterChannel, from);
                                if (contract != null) {
                                    double price = contract.getPrice(1, from);
                                    ret = meterChannel.getSum(from, till) * price;
                                }
                            } else if (valueType == TYPE_METERCOUNT_START) {
                                TimeValue t = meterChannel.getMeterCount(from);
                                if (t != null) {
                                    ret = t.getValue();
                                } else {
                                    ret = 0;
                                }
                            } else if (valueType == TYPE_METERCOUNT_END) {
                                TimeValue t = meterChannel.getMeterCount(till);
                                if (t != null) {
                                    ret = t.getValue();
                                } else {
                                    ret = 0;
                                }
                            }
                        }
                    }


                } else if (o instanceof Channel) {
                    // A channel given directly is used as is; measureType is not checked.
                    Channel meterChannel = (Channel) o;

                    if (valueType == TYPE_SUM) {
                        ret = meterChannel.getSum(from, till);
                    } else if (valueType == TYPE_AVG) {
                        ret = meterChannel.getAVG(from, till);
                    } else if (valueType == TYPE_COST) {
                        Contract contract = getContract(meterChannel, from);
                        if (contract != null) {
                            double price = contract.getPrice(1, from);
                            ret = meterChannel.getSum(from, till) * price;
                        }
                    } else if (valueType == TYPE_METERCOUNT_START) {
                        TimeValue t = meterChannel.getMeterCount(from);
                        if (t != null) {
                            ret = t.getValue();
                        } else {
                            ret = 0;
                        }
                    } else if (valueType == TYPE_METERCOUNT_END) {
                        TimeValue t = meterChannel.getMeterCount(till);
                        if (t != null) {
                            ret = t.getValue();
                        } else {
                            ret = 0;
                        }
                    }


                } else if (o instanceof StructureDataSource) {
                    StructureDataSource meterChannel = (StructureDataSource) o;


                    if (valueType == TYPE_SUM) {
                        ret = meterChannel.getSum(from, till);
                    } else if (valueType == TYPE_AVG) {
                        ret = meterChannel.getAVG(from, till);
                    } else if (valueType == TYPE_COST) {
                        Contract contract = getContract(meterChannel, from);
                        if (contract != null) {
                            double price = contract.getPrice(1, from);
                            ret = meterChannel.getSum(from, till) * price;
                        }
                    } else if (valueType == TYPE_GRADTAGZAHL) {
                        // Reaches the TYPE_GRADTAGZAHL data through the structure that owns the
                        // data source.
                        GradTag g = meterChannel.getStructure().getGradTag();
                        if (g != null) {
                            GradTagData gd = g.getGradTagData(from);
                            if (gd != null) {
                                ret = gd.getGradtagzahl();
                            }
                        }
                    }
                } else if (o instanceof CPDataSource) {
                    // CPDataSource and AddressDataSource handle only SUM, AVG and COST.
                    CPDataSource meterChannel = (CPDataSource) o;


                    if (valueType == TYPE_SUM) {
                        ret = meterChannel.getSum(from, till);
                    } else if (valueType == TYPE_AVG) {
                        ret = meterChannel.getAVG(from, till);
                    } else if (valueType == TYPE_COST) {
                        Contract contract = getContract(meterChannel, from);
                        if (contract != null) {
                            double price = contract.getPrice(1, from);
                            ret = meterChannel.getSum(from, till) * price;
                        }
                    }
                } else if (o instanceof AddressDataSource) {
                    AddressDataSource meterChannel = (AddressDataSource) o;


                    if (valueType == TYPE_SUM) {
                        ret = meterChannel.getSum(from, till);
                    } else if (valueType == TYPE_AVG) {
                        ret = meterChannel.getAVG(from, till);
                    } else if (valueType == TYPE_COST) {
                        Contract contract = getContract(meterChannel, from);
                        if (contract != null) {
                            double price = contract.getPrice(1, from);
                            ret = meterChannel.getSum(from, till) * price;
                        }
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * First unwraps a data source to the object beneath it, trying candidates in the order
     * written. A contract is found only if that leads to a MeasurePos or a Channel. The last
     * relation in the list returned for from supplies the contract. Any other input, including
     * null, gives null.
     */
    public Contract getContract(TimeValueInterface o, long from) {
        Contract contract = null;
        try {

            if (o instanceof StructureDataSource) {
                StructureDataSource sds = (StructureDataSource) o;
                if (sds.getMeasurePos() != null) {
                    o = sds.getMeasurePos();
                } else if (sds.getChannel() != null) {
                    o = sds.getChannel();
                } else if (sds.getExternChannel() != null) {
                    o = sds.getExternChannel();
                } else if (sds.getExternMeasurePos() != null) {
                    o = sds.getExternMeasurePos();
                }


            } else if (o instanceof AddressDataSource) {
                AddressDataSource sds = (AddressDataSource) o;
                if (sds.getMeasurePos() != null) {
                    o = sds.getMeasurePos();
                } else if (sds.getChannel() != null) {
                    o = sds.getChannel();
                }

            } else if (o instanceof CPDataSource) {
                CPDataSource sds = (CPDataSource) o;
                if (sds.getMeasurePos() != null) {
                    o = sds.getMeasurePos();
                } else if (sds.getChannel() != null) {
                    o = sds.getChannel();
                }
            }


            if (o instanceof MeasurePos) {
                MeasurePos m = (MeasurePos) o;
                DBObjectList<MPContractRel> list = m.mpContractRels(from);
                if (list.size() > 0) {
                    contract = list.get(list.size() - 1).getContract();
                }
            } else if (o instanceof Channel) {
                Channel m = (Channel) o;
                DBObjectList<ChannelContractRel> list = m.channelContractRels(from);
                if (list.size() > 0) {
                    contract = list.get(list.size() - 1).getContract();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contract;
    }


    public DBObject getDBObject() {
        return dbObject;
    }

    public void setDBObject(DBObject dbObject) {
        this.dbObject = dbObject;
    }

    public MeasureType getMeasureType() {
        return measureType;
    }

    public void setMeasureType(MeasureType mw) {
        this.measureType = mw;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public DBFactory getDBFactory() {
        return dbFactory;
    }

    /**
     * Builds a label such as "Hall A [SUM]" from the object's name, or from the measure type's
     * name when there is no object. Only SUM, AVG and TYPE_GRADTAGZAHL get a label; other value
     * types and a value with neither part give "".
     */
    public String getDescription() {
        String ret = "";
        if (dbObject != null) {
            if (valueType == TYPE_SUM) {
                ret = dbObject.getName() + " [SUM]";
            } else if (valueType == TYPE_AVG) {
                ret = dbObject.getName() + " [AVG]";
            }else if (valueType == TYPE_GRADTAGZAHL) {
                ret = dbObject.getName() + " [GTZ]";
            }

        } else if (getMeasureType() != null) {
            if (valueType == TYPE_SUM) {
                ret = getMeasureType().getName() + " [SUM]";
            } else if (valueType == TYPE_AVG) {
                ret = getMeasureType().getName() + " [AVG]";
            }else if (valueType == TYPE_GRADTAGZAHL) {
                ret = getMeasureType().getName() + " [GTZ]";
            }

        }

        return ret;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }
}
