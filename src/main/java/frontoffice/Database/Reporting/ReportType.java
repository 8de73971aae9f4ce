/*
 * Defines the abstract base for every kind of report the application can produce, plus a static
 * catalog of the concrete kinds. list() builds that catalog from licence and debug flags, sorts
 * it, and drops any kind the current user's group excludes; get() then finds a kind by its code,
 * searching up to two levels of children. Each instance identifies itself by its type code, keeps
 * time-limited caches of its saved Report and ReportGroup lists, and creates new reports with
 * default settings. During a run, execute() hands the instance itself to the subclass as listener,
 * so subclass progress reaches whatever listener was set with setReportListener.
 */
package frontoffice.Database.Reporting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.Customer;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.Address.ReportTypeAddress;
import frontoffice.Database.Reporting.BarTemplate.ReportTypeBarTemplate;
import frontoffice.Database.Reporting.Benchmark.ReportTypeBenchmark;
import frontoffice.Database.Reporting.Camera.ReportTypeCamera;
import frontoffice.Database.Reporting.Communication.ReportTypeBSL;
import frontoffice.Database.Reporting.Communication.ReportTypeChannel;
import frontoffice.Database.Reporting.Communication.ReportTypeChannelError;
import frontoffice.Database.Reporting.Communication.ReportTypeChannelMBus;
import frontoffice.Database.Reporting.Communication.ReportTypeChannelMeterCount;
import frontoffice.Database.Reporting.Communication.ReportTypeDevice;
import frontoffice.Database.Reporting.Communication.ReportTypeLastData;
import frontoffice.Database.Reporting.Consulting.ReportTypeConsulting;
import frontoffice.Database.Reporting.Control.ReportTypeDataGap;
import frontoffice.Database.Reporting.CostReports.ObjectConsumption.ReportTypeObjectConsumption;
import frontoffice.Database.Reporting.CostReports.ObjectMeterCount.ReportTypeObjectMeterCount;
import frontoffice.Database.Reporting.CostReports.ReportTypeCostReports;
import frontoffice.Database.Reporting.Customer.Cynox.ReportTypeCynoxMBus;
import frontoffice.Database.Reporting.Customer.ReportTypeCustomerReports;
import frontoffice.Database.Reporting.DataStat.ReportTypeDataStat;
import frontoffice.Database.Reporting.Design.ReportTypeDesign;
import frontoffice.Database.Reporting.EnergyPeak.ReportTypeEnergyPeak;
import frontoffice.Database.Reporting.ErrorStat.ReportTypeErrorStat;
import frontoffice.Database.Reporting.Event.ReportTypeEvent;
import frontoffice.Database.Reporting.Excel.ReportTypeExcel;
import frontoffice.Database.Reporting.ExcelObject.ReportTypeExcelObject;
import frontoffice.Database.Reporting.Formular.ReportTypeFormular;
import frontoffice.Database.Reporting.GradTag.ReportTypeGradTag;
import frontoffice.Database.Reporting.ISO.ReportTypeISO;
import frontoffice.Database.Reporting.JobStat.ReportTypeJobStat;
import frontoffice.Database.Reporting.MBus.ReportTypeMBus;
import frontoffice.Database.Reporting.MBusStatus.ReportTypeMBusStatus;
import frontoffice.Database.Reporting.MSCONS.ReportTypeMSCONS;
import frontoffice.Database.Reporting.Measure.ReportTypeMeasurePos;
import frontoffice.Database.Reporting.MeasurePeak.ReportTypeMeasurePeak;
import frontoffice.Database.Reporting.MeasureRange.ReportTypeMPRange;
import frontoffice.Database.Reporting.MeasureTable.ReportTypeMPTable;
import frontoffice.Database.Reporting.MeterCount.ReportTypeMeterCount;
import frontoffice.Database.Reporting.MonthPeak.ReportTypeMonthPeak;
import frontoffice.Database.Reporting.MonthSum.ReportTypeMonthSum;
import frontoffice.Database.Reporting.ObjectEnergie.ReportTypeObjectEnergy;
import frontoffice.Database.Reporting.ObjectMedium.ReportTypeObjectMedium;
import frontoffice.Database.Reporting.PDF.ReportTypePDF;
import frontoffice.Database.Reporting.Peak.ReportTypePeak;
import frontoffice.Database.Reporting.PeakList.ReportTypePeakList;
import frontoffice.Database.Reporting.Structure.ReportTypeStructure;
import frontoffice.Database.Reporting.Structure.ReportTypeStructureDataSource;
import frontoffice.Database.Reporting.WebExport.ReportTypeFOExport;
import frontoffice.Database.Security.NameRight;
import frontoffice.Database.Service.Job;
import frontoffice.Database.Service.JobException;
import frontoffice.Database.json.JSONObject;
import frontoffice.Gui.Reporting.ReportPanel;
import frontoffice.Util.Check;

import java.io.File;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Subclasses supply the type code, name, output capabilities and the actual execution; this base
 * class holds the shared catalog, caching, default setup and JSON mapping.
 */
public abstract class ReportType extends DBObject implements ReportListener,Serializable
{
    /**
     * Shared by all callers and replaced on every call to list(), including the calls made inside
     * get().
     */
    static public ArrayList<ReportType> list=null;

    /**
     * Cached result of Report.getAll(this); read it only through reports(), which reloads it when
     * it is stale.
     */
    public ArrayList<Report> reportList=null;

    /**
     * Type codes returned by getType(). They also serve as the object's ID and are matched against
     * name-right IDs in list(), and get() returns the first type whose code matches, so every code
     * here needs to be unique across all the blocks.
     */
    public final static int ADDRESS=1;
    public final static int CLEARINGGROUP=2;
    public final static int CLEARINGPOINT=3;
    public final static int MEDIUM=4;
    public final static int NET=5;
    public final static int MEASUREPOS=6;
    public final static int CHANNEL=7;
    public final static int DATAGAP=8;
    public final static int MEASUREPOS_HTNT=9;
    public final static int ADDRESS_HTNT=10;
    public final static int CLEARING_HTNT=11;
    public final static int BSL=12;
    public final static int MEASURE_PEAK=13;
    public final static int MEASURE_RANGE=14;
    public final static int MEASURE_TABLE=15;
    public final static int CHANNEL_MBUS=16;
    public final static int DEVICELOCATION_MBUS=17;
    public final static int CHANNEL_MSCONS=18;
    public final static int DEVICE=19;
    public final static int ADDRESS_MBUS=20;
    public final static int CHANNEL_LAST_DATA=21;
    public final static int FRAKO=22;
    public final static int U1600=23;
    public final static int STRUCTURE=24;
    public final static int JTI_CSV=25;
    public final static int PEAK=26;
    public final static int STRUCTUREDATASOURCE=27;
    public final static int COST_MAIN=994004;
    public final static int CLEARING_HTNT_TABLE=30;
    public final static int BARTEMPLATE=31;
    public final static int OVE_CSV=32;
    public final static int CHANNEL_METERCOUNT=33;
    public final static int CHANNEL_ERROR=34;
    public final static int OBJECT_ENERGY=35;
    public final static int EVENT=36;
    public final static int EADS=37;
    public final static int CYNOX_MBUS=38;
    public final static int JOBSTAT=39;
    public final static int ENERGYPEAK=40;
    public final static int PEAKLIST=41;
    public final static int MONTH_SUM=42;
    public final static int CUSTOMER_REPORTS=43;
    public final static int CLEARING_LIST=44;
    public final static int SALLER_SCHICHT_SPEZ=45;
    public final static int GRADTAG=46;
    public final static int ALUNNA_PEAK=47;
    public final static int SALLER_MEASUREPOS=48;
    public final static int DESIGN=49;
    public final static int EXCEL_TEMPLATE=50;
    public final static int PDF=51;
    public final static int METERCOUNT=52;
    public final static int EXCEL_OBJECT=53;
    public final static int RED_KILLOWATT=54;
    public final static int OBJECT_METERCOUNT=55;
    public final static int OBJECT_CONSUMPTION=56;
    public final static int ERROR_STAT=57;
    public final static int KARLSRUHE=58;
    public final static int PDF_FORMULAR=59;
    public final static int CLAUDIUS=60;
    public final static int SALLER_CHANNEL_ZERO=61;
    public final static int FAMILA_BRAKE=62;
    public final static int FAMILA_BRAKE_METER=63;
    public final static int SALLER_MONTH_DATA=64;
    public final static int CAMERA=65;
    public final static int POWERCAST_STROM=66;
    public final static int POWERCAST_GIESSMASCHINEN=67;
    public final static int GERRESHEIMER=68;
    public final static int REMMERS=69;
    public final static int SALLER_DISTRIBUTION=70;
    public final static int DATA_STAT=71;
    public final static int EWE_YEAR=72;
    public final static int GM_HAMBURG=73;
    public final static int MBUS_STATUS=74;
    public final static int ALUNNA_GAS=75;
    public final static int MONTH_PEAK=76;
    public final static int EWE_IMS=77;
    public final static int SALLER_SCHICHT=78;
    public final static int EWE_CLOUD_METERCOUNT=79;
    public final static int EWE_MONTH=80;
    public final static int FOEXPORT=81;
    public final static int OBJECT_MEDIUM=82;
    public final static int EWE_ABRECHNER=83;
    public final static int ALUNNA_MONTH_LIST=84;
    public final static int EWE_FLOTTEN=85;
    public final static int EWE_QUELLEN=86;
    public final static int EWE_CHANNEL=87;
    public final static int EWE_DAY=88;
    public final static int EWE_CLOUD_METERDIEHL=89;

    public final static int BENCHMARK_MAIN=991001;
    public final static int BENCHMARK_CYM=1001;
    public final static int BENCHMARK_TCY=1002;
    public final static int BENCHMARK_MAX_ENERGY=1003;
    public final static int BENCHMARK_TREND_TOP=1004;
    public final static int BENCHMARK_TREND_FLOP=1005;

    public final static int SITECH_MAIN=992001;
    public final static int SITECH_ENERGY_WEEK=2001;
    public final static int SITECH_ENERGY_MONTH=2002;

    public final static int ISO_BAR_CHART=3001;
    public final static int ISO_PIE_CHART=3002;
    public final static int ISO_COMPARE_CHART=3003;
    public final static int ISO_COMPARE_MIN_MAX_CHART=3004;
    public final static int ISO_COMPARE_TWO_CHART=3005;
    public final static int ISO_BAR_STACK_CHART=3006;
    public final static int ISO_COMPARE_BAR_CHART=3007;
    public final static int ISO_PROGRESSION_CHART=3008;
    public final static int ISO_LIMIT_VALUE_CHART=3009;
    public final static int ISO_MULTI_CHART=3010;
    public final static int ISO_COMPARE_YEARS_CHART=3011;

    public final static int CONSULTING_MAIN=994000;
    public final static int CONSULTING_YEAR_MONTH_PEAK=4001;
    public final static int CONSULTING_MONTH_DAY_PEAK=4002;
    public final static int CONSULTING_MONTH_COST=4003;
    public final static int CONSULTING_SCATTER=4004;

    public final static int KARLSRUHE_OBJEKTE=50001;

    /**
     * Values a subclass returns from getSelectPanelType().
     */
    public final static int SELECT_TYPE_NONE=0;
    public final static int SELECT_TYPE_ADDRESS=1;
    public final static int SELECT_TYPE_CHANNEL_MEASURE_OBJECT=2;
    public final static int SELECT_TYPE_CHANNEL=3;
    public final static int SELECT_TYPE_CLEARING=4;
    public final static int SELECT_TYPE_DEVICELOCATION=5;
    public final static int SELECT_TYPE_DEVICE=6;
    public final static int SELECT_TYPE_MONITORING=7;
    public final static int SELECT_TYPE_MEASUREPOS=8;
    public final static int SELECT_TYPE_STRUCTUREDATASOURCE=9;
    public final static int SELECT_TYPE_STRUCTURE=10;
    public final static int SELECT_TYPE_STRUCTURE_MEASURE_CLEARING=11;
    public final static int SELECT_TYPE_SALLER_TWO_CHANNEL=12;
    public final static int SELECT_TYPE_STUCTURE_MEASURE_CHANNEL=13;
    public final static int SELECT_TYPE_ADDRESS_OBJECT_CLEARING=14;
    public final static int SELECT_TYPE_CHANNEL_OBJECTSOURCE=15;
    public final static int SELECT_TYPE_CHANNEL_OBJECT=16;

    /**
     * Values a subclass returns from getParaPanelType().
     */
    public final static int PARA_TYPE_NONE=0;
    public final static int PARA_TYPE_ADDRESSBANK=1;
    public final static int PARA_TYPE_CHANNEL_METERCOUNT=2;
    public final static int PARA_TYPE_SUM_FROM_TILL=3;
    public final static int PARA_TYPE_LASTDATA=4;
    public final static int PARA_TYPE_MEASUREPOS=5;
    public final static int PARA_TYPE_MSCONS=6;
    public final static int PARA_TYPE_STRUCTURE=7;
    public final static int PARA_TYPE_STRUCTURESOURCE=8;
    public final static int PARA_TYPE_TEMPLATE=9;
    public final static int PARA_TYPE_LOGO=10;
    public final static int PARA_TYPE_LOGO_MIN_MAX=11;
    public final static int PARA_TYPE_TEMPLATE_RANGE=12;
    public final static int PARA_TYPE_SALLER_SCHICHT_SPEZ=13;
    public final static int PARA_TYPE_ALUNNA_PEAK=14;
    public final static int PARA_TYPE_CYNOX_CHANNEL_METERCOUNT=15;
    public final static int PARA_TYPE_SALLER_MP=16;
    public final static int PARA_TYPE_DESIGN=17;
    public final static int PARA_TYPE_TEMPLATE_TCY=18;
    public final static int PARA_TYPE_EXCEL_TEMPLATE=19;
    public final static int PARA_TYPE_LOGO_MAX=20;
    public final static int PARA_TYPE_PDF=21;
    public final static int PARA_TYPE_PEAK_LIST=22;
    public final static int PARA_TYPE_OVE=23;
    public final static int PARA_TYPE_EXCEL_OBJECT=24;
    public final static int PARA_TYPE_RED_KILOWATT=25;
    public final static int PARA_TYPE_SUM_FROM_TILL_START_PERIOD=26;
    public final static int PARA_TYPE_LOGO_MAX_COST=27;
    public final static int PARA_TYPE_KARLSRUHE=28;
    public final static int PARA_TYPE_CHANNEL_ERROR=29;
    public final static int PARA_TYPE_PDF_FORMULAR=30;
    public final static int PARA_TYPE_MEASURETYPE=31;
    public final static int PARA_TYPE_JOB_STAT=32;
    public final static int PARA_TYPE_CHANNEL=33;
    public final static int PARA_TYPE_ALUNNA_GAS=34;
    public final static int PARA_TYPE_SALLER_SCHICHT=35;
    public final static int PARA_TYPE_CLOUD_METERCOUNT=36;
    public final static int PARA_TYPE_MPTABLE=37;
    public final static int PARA_TYPE_FOEXPORT=38;
    public final static int PARA_TYPE_OBJECT_MEDIUM=39;
    public final static int PARA_TYPE_ALLUNA_MONTH_LIST=40;


    /**
     * Receiver for messages and progress forwarded by reportMessage() and reportProgress(); while
     * it is null, both are silently dropped.
     */
    protected ReportListener listener=null;
    /**
     * Loaded from JSON by init(); isActive() ignores it in debug mode.
     */
    boolean isActive=true;

    static int local=0;

    /**
     * Main-group types sort ahead of ordinary ones in sortByName().
     */
    boolean isMainGroup=false;

    public ReportType(DBFactory factory) throws Exception
    {
        super(factory);
    }
    //personifizierte Anzeige
    public static ArrayList<ReportType> list(DBFactory factory, boolean all)
    {
        // Any exception while building the catalog is printed, and the entries added so far are
        // still sorted, filtered and returned.
        try
        {
            LicenceCheck check=LicenceCheck.getDefault(factory);
            // A new list is made before anything is added, so the catalog is rebuilt from scratch
            // on each call.
            list=new ArrayList<ReportType>();
            check.isDemo();
            boolean isLightVersion=LicenceCheck.getDefault(factory).isLightVersion();
            // Needs (all, debug mode, or the measure licence) and also a non-light licence; all
            // does not override the light-version exclusion.
            if ((all || FODebug.show() || check.measureActive()) && !isLightVersion) list.add(new ReportTypeMeasurePos(factory));
            list.add(new ReportTypeChannel(factory));
            list.add(new ReportTypeChannelMeterCount(factory));
            list.add(new ReportTypeLastData(factory));
            list.add(new ReportTypeDevice(factory));
            list.add(new ReportTypeDataGap(factory));

            list.add(new ReportTypeCamera(factory));
            // Here all can replace the measure licence, but debug mode cannot, and the light
            // version still blocks these three types.
            if ((all || check.measureActive()) && !isLightVersion)
            {
                list.add(new ReportTypeMeasurePeak(factory));
                list.add(new ReportTypeMPRange(factory));
                list.add(new ReportTypeMPTable(factory));
            }
            // Unlike the blocks above, all or debug mode also brings this group in on a light
            // version.
            if (!isLightVersion || FODebug.show() || all)
            {
                list.add(new ReportTypeChannelMBus(factory));
                list.add(new ReportTypeConsulting(factory));
                list.add(new ReportTypeBSL(factory));
                list.add(new ReportTypeBenchmark(factory));
                list.add(new ReportTypeAddress(factory));
                list.add(new ReportTypeMBus(factory));
                list.add(new ReportTypeCynoxMBus(factory));
                list.add(new ReportTypeEnergyPeak(factory));
                list.add(new ReportTypeMSCONS(factory));
                list.add(new ReportTypeJobStat(factory));
                list.add(new ReportTypeBarTemplate(factory));
                list.add(new ReportTypeGradTag(factory));
                list.add(new ReportTypeMeterCount(factory));
                // Only debug mode adds these two, even when all is true.
                if (FODebug.show())
                {
                    list.add(new ReportTypeDesign(factory));
                    list.add(new ReportTypePDF(factory));
                }
                list.add(new ReportTypeObjectEnergy(factory));
                list.add(new ReportTypeEvent(factory));
                // These two receive the all flag as well as the factory.
                list.add(new ReportTypeCustomerReports(factory,all));
                list.add(new ReportTypeCostReports(factory,all));
                list.add(new ReportTypeErrorStat(factory));
                list.add(new ReportTypeMBusStatus(factory));
                list.add(new ReportTypeDataStat(factory));
                list.add(new ReportTypeChannelError(factory));
                list.add(new ReportTypeISO(factory));
                list.add(new ReportTypePeak(factory));
                list.add(new ReportTypePeakList(factory));
            }
            list.add(new ReportTypeStructure(factory));
            list.add(new ReportTypeStructureDataSource(factory));
            list.add(new ReportTypeObjectMedium(factory));
            list.add(new ReportTypeMonthPeak(factory));
            list.add(new ReportTypeMonthSum(factory));
            list.add(new ReportTypeExcel(factory));
            list.add(new ReportTypeExcelObject(factory));
            if (FODebug.show())list.add(new ReportTypeFormular(factory));
            list.add(new ReportTypeFOExport(factory));

            // Object meter count and consumption are added only for a light-version licence, which
            // is the reverse of the group above.
            if (check.isLightVersion())
            {
                list.add(new ReportTypeObjectMeterCount(factory));
                list.add(new ReportTypeObjectConsumption(factory));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Sorting happens before the rights filter, so removing entries keeps the remaining order
        // intact.
        sortByName(list);
        try
        {
            // Name rights of category 2 from the user's group are keyed by unique ID; any type
            // whose code is a key is removed, so these rights work as exclusions. If this lookup
            // fails, the stack trace is printed and the list is returned unfiltered.
            HashMap<Integer, NameRight> map = new HashMap<Integer, NameRight>();
            for (NameRight r : factory.getDBUser().getDBGroup().nameRights(2))
            {
                map.put(r.getUniqueID(), r);
            }
            // Walking backwards lets remove(i) shift only entries that have already been visited;
            // for example, with three entries, removing index 2 and then index 0 skips nothing.
            for (int i = list.size() - 1; i >= 0; i--)
            {
                if (map.get(list.get(i).getType())!=null) list.remove(i);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Synchronized on the class, so two sorts never run at the same time, although the static list
     * itself is still shared.
     */
    static public synchronized void sortByName(ArrayList<ReportType> list)
    {
        Comparator<ReportType> myComparator = new Comparator<ReportType>()
        {
            public int compare(ReportType o1, ReportType o2)
            {
                int result=0;
                // Order: a CUSTOMER_REPORTS type first, then main groups, then the rest by
                // String.compareTo on the name, which is case-sensitive, so "Zeta" sorts before
                // "alpha".
                if (o1.getType()==CUSTOMER_REPORTS) result=-1;
                else
                if (o2.getType()==CUSTOMER_REPORTS) result=+1;
                else
                if (o1.isMainGroup() && !o2.isMainGroup()) result=-1;
                else
                if (o2.isMainGroup() && !o1.isMainGroup()) result=1;
                else result=o1.getName().compareTo(o2.getName());
                return result;
            }
        };
        // Collections.sort is stable, so types with equal names keep the order in which list()
        // added them.
        Collections.sort(list, myComparator);
    }
    /**
     * The listener set here receives everything the subclass reports through this object during
     * execute().
     */
    public void setReportListener(ReportListener listener)
    {
        this.listener=listener;
    }

    /**
     * Calls list(factory, true), so each lookup rebuilds the whole catalog and replaces the static
     * list. The search is depth-first: each top-level type, then its children, then its
     * grandchildren. Types removed by the group's name rights are not found even with all set, and
     * the method returns null when nothing matches.
     */
    public static ReportType get(DBFactory factory,int type)
    {
        ReportType r2=null;
        for (ReportType r: ReportType.list(factory,true))
        {
            // A child list is only requested from a top-level type whose own code does not match.
            if (r.getType()==type)
            {
                r2=r;
                break;
            }
            else
            {
                for (ReportType child: r.childs())
                {
                    if (child.getType()==type)
                    {
                        r2=child;
                        break;
                    }
                    for (ReportType child2: child.childs())
                    {
                        if (child2.getType()==type)
                        {
                            r2=child2;
                            break;
                        }
                    }
                }
            }
            // Once any level has set r2, the search over the top-level types stops.
            if (r2!=null) break;
        }
        return r2;
    }

    public abstract int getType();
    public abstract String getName();

    Object parent=null;
    /**
     * A ReportPanel parent marks the report as interactive; any other non-null parent makes it run
     * as a job, and a null parent leaves that flag unchanged. Errors while setting the flag are
     * only printed, but exceptions from executeReport propagate to the caller.
     */
    public BasicReport execute(Object parent, Report report) throws Exception
    {
        try
        {
            this.parent = parent;
            if (parent != null)
            {
                if (parent instanceof ReportPanel) report.setRunAsJob(false);
                else report.setRunAsJob(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The last error is cleared before every run, so a report keeps only the outcome of its
        // latest execution.
        report.setLastError("");
        // Passing this as the listener routes subclass messages through reportMessage() and
        // reportProgress() to the listener.
        return executeReport(this, report);
    }

    /**
     * Throws JobException when the report has no folder name or when nothing exists at that path.
     * Only File.exists() is tested, so any existing file system entry passes.
     */
    public void checkDir(Report report) throws Exception
    {
        if ((Check.isEmpty(report.getDirName()))) throw new JobException("Error report:" + report.getName() + ". No folder entry");
        File dir = new File(report.getDirName());
        if (dir.exists() == false)
        {
            throw new JobException("Error report:" + report.getName() + ". Folder: " + report.getDirName() + " not exists");
        }
    }

    /**
     * Capability flags each subclass must declare: output formats, one-file and mail options, and
     * whether the period or till time can be chosen.
     */
    public abstract boolean canEXCEL();
    public abstract boolean canEXCEL_XLSX();
    public abstract boolean canCSV();
    public abstract boolean canPDF();
    public abstract boolean canHTML();
    public abstract boolean canRTF();
    public abstract boolean enableOneFile();
    public abstract boolean enableMail();
    public abstract boolean disablePeriodSelect();
    public abstract boolean disableTillTime();
    public abstract boolean setOneFile();
    /**
     * Defaults to false, which fits getJasperReport() returning null in this base class.
     */
    public boolean isJasperReport(){return false;}


    /**
     * Like execute(), this passes the instance itself as the listener.
     */
    public void print(Report report, Writer writer) throws Exception
    {
        printReport(this,report, writer);
    }

    public JTable getJTable (Report report) throws Exception
    {
        return getJTable(this,report);
    }

    /**
     * Each of these receives a listener; the public wrappers above always pass this.
     */
    public abstract BasicReport executeReport(ReportListener listener,Report report) throws Exception;
    public abstract void printReport(ReportListener listener,Report report, Writer writer);
    protected abstract JTable getJTable(ReportListener listener,Report report);

    /**
     * Called by createReport() after the report type is set and before the first store().
     */
    protected abstract void initDefault(Report report);


    /**
     * Order matters: the type is set so that initDefault can rely on it, defaults are filled in
     * before store() persists the report, and only then is the report added to the cached list
     * from reports().
     */
    public Report createReport() throws Exception
    {
        Report r=new Report(getDBFactory());
        r.setReportType(this);
        initDefault(r);
        r.store();
        reports().add(r);
        return r;
    }

    protected void initDefaultBasic(Report r )
    {
        // Default output is Excel over the previous calendar month, with 86400 as the period
        // value.
        r.setPeriod(86400);
        r.setTimeType(Report.TIMETYPE_LASTMONTH);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        // Till time is the first of the current month at the configured day-start hour. For
        // example, on 17 March with a start hour of 6, till is 1 March 06:00:00 and from is 1
        // February 06:00:00. The milliseconds are not reset, so both times keep the current
        // millisecond.
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set(Calendar.DAY_OF_MONTH, 1);
        r.setTillTime(c.getTimeInMillis());
        c.add(Calendar.MONTH, -1);
        r.setFromTime(c.getTimeInMillis());
        r.setFileType(Report.FILETYPE_EXCEL);
    }

    /**
     * A fresh empty list by default; composite types override this, and get() and hasReports()
     * walk the result.
     */
    public ArrayList<ReportType> childs()
    {
        ArrayList<ReportType> list =new ArrayList<ReportType>();
        return list;
    }
    /**
     * Time of the last reload of reportList, in milliseconds since the epoch.
     */
    long lastReportListLoad=0;
    public ArrayList<Report> reports()
    {
        try
        {
            // The list is reloaded when it has never been loaded or when it is more than 50000 ms
            // (50 s) old. If loading fails, the stack trace is printed and the previous list is
            // returned, which may still be null.
            if (reportList==null || lastReportListLoad < (System.currentTimeMillis()-50000))
            {
                reportList = Report.getAll(this);
                lastReportListLoad = System.currentTimeMillis();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return reportList;
    }

    /**
     * A customer type of 0 means no customer and gives an empty name; any other value is looked up
     * through Customer.get.
     */
    public String getCustomerName()
    {
        if (getCustomerType()==0) return "";
        else return Customer.get(getCustomerType()).getName();
    }

    /**
     * The base class belongs to no customer; subclasses return a non-zero customer type to be
     * tagged.
     */
    public int getCustomerType()
    {
        return 0;
    }

    public String toString()
    {
        // In debug mode, customer-specific types show their customer, for example
        // "Name(Customer)".
        if (FODebug.show() && getCustomerType()>0) return getName()+"("+getCustomerName()+")";
        else return getName();
    }

    /**
     * Forwards to the listener set by setReportListener; the subclass reaches this through the
     * listener that execute() passes in.
     */
    public void reportMessage(String text) {
        if (listener!=null) listener.reportMessage(text);
    }

    /**
     * Forwarded in the same way as reportMessage, and dropped while no listener is set.
     */
    public void reportProgress(int pos) {
        if (listener!=null) listener.reportProgress(pos);
    }

    /**
     * Returns null in this base class.
     */
    public IJasperReport getJasperReport(Report report) throws Exception
    {
        return null;
    }

    /**
     * The DBObject methods below are stubs: a report type has no table or key generator, and
     * insert and update do nothing and return 0.
     */
    @Override
    public DBObject getNew()
    {
        return null;
    }

    @Override
    public int getObjectType()
    {
        return REPORTTYPE;
    }

    @Override
    public String getMainTable()
    {
        return null;
    }

    @Override
    public long insert() throws Exception
    {
        return 0;
    }

    @Override
    public int update() throws Exception
    {
        return 0;
    }

    @Override
    public DBObjectList<DBObject> subList()
    {
        return null;
    }

    @Override
    public DBKeyGenerator getKeyGenerator()
    {
        return null;
    }

    /**
     * The ID is the type code, so two instances of the same subclass count as the same object.
     */
    @Override
    public long getid()
    {
        return new Long(getType());
    }

    @Override
    public Long getID()
    {
        return new Long(getType());
    }

    /**
     * Each subclass supplies a dialog for the given frame and report.
     */
    public abstract JDialog check(JFrame parent, Report report);

    public abstract String getDemoName();

    /**
     * By default, jobs for this type run daily at 00:00.
     */
    public int getDefaultJobType(){return Job.JOB_DAILY;}

    public int getDefaultJobStartHour(){return 0;}

    public int getDefaultJobStartMinute(){return 0;}

    public abstract int getSelectPanelType();
    public abstract int getParaPanelType();

    /**
     * Debug mode makes every type active, whatever the stored flag says.
     */
    public boolean isActive()
    {
        if (FODebug.show()) return true;
        return isActive;
    }

    public void setActive(boolean active)
    {
        isActive=active;
    }

    public boolean isMainGroup()
    {
        return isMainGroup;
    }

    public void setMainGroup(boolean mainGroup)
    {
        isMainGroup=mainGroup;
    }

    /**
     * Cached result of ReportGroup.getAll(this) and the time it was loaded; this cache expires
     * after 5000 ms, much sooner than the report cache.
     */
    DBObjectList<ReportGroup> reportGroupList=null;
    long lastReportGroupLoad=0;
    /**
     * The new group is added to the cached list from reportGroups(); no store() call is made here,
     * unlike createReport().
     */
    public ReportGroup createReportGroup() throws Exception
    {
        ReportGroup reportGroup =new ReportGroup(this);
        reportGroups().add(reportGroup);
        return reportGroup;
    }

    /**
     * Unlike reports(), load failures here are thrown to the caller.
     */
    public DBObjectList<ReportGroup> reportGroups() throws Exception
    {
        if (reportGroupList==null || lastReportGroupLoad < (System.currentTimeMillis()-5000))
        {
            reportGroupList=ReportGroup.getAll(this);
            lastReportGroupLoad=System.currentTimeMillis();
        }
        return reportGroupList;
    }

    @Override
    public void init(JSONObject j)
    {
        // Fields are read in order, so if one read throws (for example, a missing timestamp), the
        // fields after it keep their previous values and the exception is only printed.
        try
        {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            // The id field is filled from the JSON, but getid() and getID() still return the type
            // code.
            id=j.getLong("id");
            name=j.getString("name");
            description=j.getString("description");
            timeStamp=j.getDate("timestamp").getTime();
            isActive=j.getBooleanNull("isactive");
            isMainGroup=j.getBooleanNull("ismaingroup");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON()
    {
        // The id written is getID(), which is the type code, and the name comes from the
        // subclass's getName() rather than the stored name field.
        JSONObject j=new JSONObject();
        try
        {
            j.put("dbobjecttype",getObjectType());
            j.put("storeaction",getStoreAction());
            j.put("id",getID());
            j.putNull("name",getName());
            j.putNull("description",getDescription());
            j.put("timestamp",new Date(getTimeStamp()));
            j.put("isactive",isActive);
            j.put("ismaingroup",isMainGroup);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Searches for any saved report: first the type's own reports, then each group's reports, then
     * recursively each child type, stopping at the first hit. For example, a type with no own
     * reports but a child holding one report returns true.
     */
    public boolean hasReports() throws Exception
    {
        boolean ret=false;
        if (reports().size()>0) ret=true;
        if (!ret)	for (ReportGroup g: reportGroups())
        {
            if (g.reports().size()>0)
            {
                ret=true;
                break;
            }
        }
        if (!ret)	for (ReportType c: childs())
        {
            ret= c.hasReports();
            if (ret) break;
        }
        return ret;
    }

    /**
     * Returns 0 in this base class; subclasses may return other values.
     */
    public int getTimeTypeAllowed()
    {
        return 0;
    }


}
