/*
 * Builds the rows and header values for a Jasper meter-reading report about one address, structure
 * or clearing point. The constructor fills the params map from the object's name and address plus
 * the given company and bank, and groups the object's meter-count channels by medium in
 * channelMap. It then sets up the number formats in init. Next, createList turns each grouped
 * channel into a MeterCountBean with its readings at the report's from and till times, its
 * consumption, and the consumption total of its medium. create wraps the finished list for
 * JasperReports, and falls back to fixed sample rows while list is still null.
 */
package frontoffice.Database.Reporting.MeterCount;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class MeterCountSource extends ReportSource {

	public final static int HTNT = 1;
	public final static int HT = 2;
	public final static int METERCOUNT = 3;

	/**
	 * Configured by init with two fixed decimals and no grouping.
	 */
	protected NumberFormat nfPrice;
	/**
	 * Configured by init with two to four decimals and no grouping.
	 */
	protected NumberFormat nfValue;
	InitPara p = null;
	DBObject object = null;
	
	/**
	 * Report period bounds copied from the Report in the constructor; createList reads each
	 * channel's meter count at these two times.
	 */
	long from = 0, till;
	String firma = null;
	String bank = null;
	/**
	 * Stays null until createList or createTestList runs; create uses this null check to decide
	 * whether sample rows are needed.
	 */
	ArrayList<MeterCountBean> list = null;
	Map<String, Object> params = new HashMap<String, Object>();
	Report report = null;
	/**
	 * Medium to meter-count channels, filled by the initChannelMap overloads. HashMap iteration
	 * order decides the order of the medium groups in the report.
	 */
	HashMap<Medium, ArrayList<Channel>> channelMap = new HashMap<Medium, ArrayList<Channel>>();

	/**
	 * Placeholder header values for design or preview; list stays null, so create supplies the
	 * sample rows.
	 */
	public MeterCountSource() {
		super(MeterCountBean.class);
		params.put("P_Bank", "Test Bank");
		params.put("P_Firma", "Test Firma");
		params.put("P_Name", "Test Name");
		params.put("P_Strasse", "Test Strasse");
		params.put("P_Ort", "Test Ort");
	}

	/**
	 * The order matters: the header params and channelMap must be filled before createList reads
	 * them. For any other object type the params stay empty and the list ends up empty. Exceptions
	 * are only printed. If one is thrown before createList, list stays null and create falls back
	 * to sample rows.
	 */
	public MeterCountSource(Report report, DBObject object, String firma,
			String bank) {
		super(MeterCountBean.class);
		
		this.object = object;
		this.report = report;
		this.firma = firma;
		this.bank = bank;
		from = report.getFromTime();
		till = report.getTillTime();

		try {
			if (object instanceof Address) {
				Address address = (Address) object;
				params.put("P_Bank", bank);
				params.put("P_Firma", firma);
				params.put("P_Name", address.getFirstName() + " "
						+ address.getLastName());
				params.put("P_Strasse", address.getStreet());
				params.put("P_Ort", address.getPostalCode() + " "
						+ address.getCity());
				initChannelMap(address);
			} else if (object instanceof Structure) {
				Structure structure = (Structure) object;
				params.put("P_Bank", bank);
				params.put("P_Firma", firma);
				params.put("P_Name", structure.getFirstName() + " "
						+ structure.getLastName());
				params.put("P_Strasse", structure.getStreet());
				params.put("P_Ort", structure.getPostalCode() + " "
						+ structure.getCity());
				initChannelMap(structure);
			} else if (object instanceof ClearingPoint) {
				ClearingPoint clearingPoint = (ClearingPoint) object;
				params.put("P_Bank", bank);
				params.put("P_Firma", firma);
				params.put("P_Name", clearingPoint.getFirstName() + " "
						+ clearingPoint.getLastName());
				params.put("P_Strasse", clearingPoint.getStreet());
				params.put("P_Ort", clearingPoint.getPostalCode() + " "
						+ clearingPoint.getCity());
				initChannelMap(clearingPoint);
			}

			init();
			createList();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only non-null channels of type TYPE_METERCOUNT, labels each with its data source's
	 * name, and appends it to its medium's list, creating that list on the first channel of a
	 * medium. A channel reached through two data sources is added twice.
	 */
	public void initChannelMap(Address address) throws Exception {
		Medium medium = null;
		ArrayList<Channel> channelList = null;
		for (AddressDataSource s : address.addressDataSources()) {
			if (s.getChannel() != null && s.getChannel().getType() == Channel.TYPE_METERCOUNT) {
				s.getChannel().setTempNameInReport(s.getName());
				medium = s.getChannel().getMedium();
				channelList = channelMap.get(medium);
				if (channelList == null) {
					channelList = new ArrayList<Channel>();
					channelList.add(s.getChannel());
					channelMap.put(medium, channelList);
				} else {
					channelList.add(s.getChannel());
				}

			}
		}

	}

	/**
	 * Same grouping as the address variant. It also links each channel to its StructureDataSource,
	 * which makes createList label the row with the data source and device names and take the unit
	 * from the data source instead of the medium.
	 */
	public void initChannelMap(Structure structure) throws Exception {
		Medium medium = null;
		ArrayList<Channel> channelList = null;
		for (StructureDataSource s : structure.structureDataSources()) {
			if (s.getChannel() != null && s.getChannel().getType() == Channel.TYPE_METERCOUNT) {
				s.getChannel().setTempNameInReport(s.getName());
				medium = s.getChannel().getMedium();
				channelList = channelMap.get(medium);
				if (channelList == null) {
					channelList = new ArrayList<Channel>();
					s.getChannel().setStructureDataSource(s);
					channelList.add(s.getChannel());
					channelMap.put(medium, channelList);
				} else {
					s.getChannel().setStructureDataSource(s);
					channelList.add(s.getChannel());
				}

			}
		}

	}

	/**
	 * Same grouping as the address variant, without the structure link, so createList labels these
	 * rows with the channel name and the medium's unit.
	 */
	public void initChannelMap(ClearingPoint clearingPoint) throws Exception {
		Medium medium = null;
		ArrayList<Channel> channelList = null;
		for (CPDataSource s : clearingPoint.cpDataSources()) {
			if (s.getChannel() != null && s.getChannel().getType() == Channel.TYPE_METERCOUNT) {
				s.getChannel().setTempNameInReport(s.getName());
				medium = s.getChannel().getMedium();
				channelList = channelMap.get(medium);
				if (channelList == null) {
					channelList = new ArrayList<Channel>();
					channelList.add(s.getChannel());
					channelMap.put(medium, channelList);
				} else {
					channelList.add(s.getChannel());
				}
			}
		}
	}

	/**
	 * Uses the default locale's separators; for example, nfValue shows 12.34567 as 12.3457 and 5
	 * as 5.00, while nfPrice always shows two decimals.
	 */
	public void init() {
		nfPrice = NumberFormat.getInstance();
		nfPrice.setMinimumFractionDigits(2);
		nfPrice.setMaximumFractionDigits(2);
		nfPrice.setGroupingUsed(false);

		nfValue = NumberFormat.getInstance();
		nfValue.setMaximumFractionDigits(4);
		nfValue.setMinimumFractionDigits(2);
		nfValue.setGroupingUsed(false);

	}

	@Override
	public JRDataSource create(JasperReport report) throws JRException {
		if (list == null)
			createTestList();
		JRBeanCollectionDataSource ret = new JRBeanCollectionDataSource(list);

		return ret;
	}

	/**
	 * Three fixed sample rows over two media, used when no real list has been built.
	 */
	public void createTestList() {
		list = new ArrayList<MeterCountBean>();
		MeterCountBean p = null;
		p = new MeterCountBean("Objekt1");
		p.setMeterCountStart("1234560000");
		p.setMeterCountEnd("1234567890");
		p.setFromShort("22.05.2010 20:45");
		p.setTillShort("23.06.2010 10:15");
		p.setMedium("Strom");
		p.setValue("5614");
		list.add(p);

		p = new MeterCountBean("Objekt2");
		p.setMeterCountStart("2234560000");
		p.setMeterCountEnd("2234567890");
		p.setFromShort("22.05.2010 19:30");
		p.setTillShort("23.06.2010 02:45");
		p.setValue("4564");
		p.setMedium("Strom");
		list.add(p);

		p = new MeterCountBean("Objekt3");
		p.setMeterCountStart("3234560000");
		p.setMeterCountEnd("3234567890");
		p.setFromShort("22.05.2010 14:00");
		p.setTillShort("23.06.2010 18:30");
		p.setValue("3564");
		p.setMedium("Gas");
		list.add(p);
	}

	/**
	 * For each medium, every channel becomes one row. A row's value is the corrected end reading
	 * minus the corrected start reading; for example, readings of 1000 and 1250 give 250, which is
	 * added to the medium's sum. A row missing either reading has no value and adds nothing to the
	 * sum, but still shows whichever reading and time it has, and still receives the sum.
	 */
	public void createList() throws Exception {
		MeterCountBean p = null;
		list = new ArrayList<MeterCountBean>();
		ArrayList<MeterCountBean> myList = new ArrayList<MeterCountBean>();
		ArrayList<MeterCountBean> tempList = new ArrayList<MeterCountBean>();
		String unit = "";
		TimeValue meterCountStart = null;
		TimeValue meterCountEnd = null;
		double value = 0;
		double sum = 0;
		for (Medium medium : channelMap.keySet()) {
			// Sum and row buffer are reset per medium so each group's total covers only its own
			// channels.
			sum = 0.0;
			tempList.clear();
			for (Channel channel : channelMap.get(medium)) {
				// Channels linked to a structure data source get a composite label and that
				// source's unit; all others use the channel name and the medium's unit.
				if (channel.getStructureDataSource() == null) {
					unit = medium.getUnit();
					p = new MeterCountBean(channel.getName());
				} else {
					unit = channel.getStructureDataSource().getUnit();
					p = new MeterCountBean(channel.getStructureDataSource()
							.getName()
							+ " ["
							+ channel.getDevice().getName()
							+ "]");
				}
				meterCountStart = channel.getMeterCount(from);
				meterCountEnd = channel.getMeterCount(till);

				if (meterCountStart != null && meterCountEnd != null) {
					value = meterCountEnd.getCorrectedValue()
							- meterCountStart.getCorrectedValue();
					sum += value;
					p.setValue(FOFormat.formatNumber(value) + " " + unit);
				}
				p.setMedium(medium.getName());

				if (meterCountStart != null)
					p.setFromShort(DateTool.getTimeString(
							"dd.MM.yyyy HH:mm", meterCountStart.getTime()));
				if (meterCountEnd != null)
					p.setTillShort(DateTool.getTimeString(
							"dd.MM.yyyy HH:mm", meterCountEnd.getTime()));

				if (meterCountStart != null) {
					p.setMeterCountStart(FOFormat.formatNumber(meterCountStart
							.getCorrectedValue()));
				}
				if (meterCountEnd != null) {
					p.setMeterCountEnd(FOFormat.formatNumber(meterCountEnd
							.getCorrectedValue()));
				}

				tempList.add(p);

			}
			// Every row of the group gets the same total. It is labelled with the unit of the last
			// channel processed in this medium.
			for (MeterCountBean pb : tempList) {
				pb.setSumValue(FOFormat.formatNumber(sum) + " " + unit);
			}
			// addAll copies the row references, so clearing tempList for the next medium leaves
			// these rows in myList.
			myList.addAll(tempList);
		}
		list = new ArrayList<MeterCountBean>(myList);
	}

	/**
	 * No resources are held per data source, so there is nothing to release.
	 */
	public void dispose(JRDataSource dataSource) throws JRException {
	}

	@Override
	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}
