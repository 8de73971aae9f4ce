/*
 * Links one node of a structure tree to a single data provider and serves that provider's
 * readings: a measuring position, meter or channel in the same database, or a channel or measuring
 * position read from another database. The type field picks the provider: setChannel stores 3,
 * setMeasurePos 6 and setMeter 18, while EXTERN_CHANNEL and EXTERN_MEASUREPOS route lookups
 * through ExternFactory using the source connection fields. Reads clip the requested range to the
 * validity window, dispatch on type, scale by the factor group and apply the limes/replace rule;
 * the power, peak, monthly and fill variants are built on those lists. Every link is kept as a raw
 * key plus a lazily loaded object. Rows move through init, insert, update and the JSON pair, whose
 * column, parameter and key orders must stay in step.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Common.Picture;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Curve.CalcPrognose;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.ExternFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.MonitoringEvent;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.CostValue;
import frontoffice.Util.DateTool;
import frontoffice.Util.DayValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.PrognoseInterface;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class StructureDataSource extends DBObject implements TimeValueInterface, PrognoseInterface
{
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_METERCOUNT = 1;
    /**
     * Type values for sources held in another database. getExternChannel and getExternMeasurePos
     * connect with sourceServer, sourceInstance, sourceUser and sourcePassword and look up
     * externID there.
     */
    public static final int EXTERN_CHANNEL = 9999;
    public static final int EXTERN_MEASUREPOS = 10000;

    boolean visible = false;

    /**
     * Allowed values for visualType; this class only stores, serialises and copies the chosen
     * value.
     */
    public static final int VISUAL_TYPE_PICTURE = 1;
    public static final int VISUAL_TYPE_SUB_STRUCTURE = 3;
    public static final int VISUAL_TYPE_METER = 4;
    public static final int VISUAL_TYPE_MARK = 5;
    public static final int VISUAL_TYPE_TEXT = 6;
    public static final int VISUAL_TYPE_MEDIUM = 7;
    public static final int VISUAL_TYPE_BACKGROUND = 9999;

	static final long serialVersionUID = -6079184714714628117L;

	/**
	 * Shared by every instance and created on first use by getKeyGenerator, so it keeps the
	 * DBFactory of whichever instance asked first, even for later instances that use another
	 * factory.
	 */
	protected static DBKeyGenerator keyGenerator =null;

	/**
	 * Each link below is held twice: the raw key read from the row and an object loaded on the
	 * first get. insert, update and getJSON pass both to readID.
	 */
	protected long structureID = 0;
	protected Structure iStructure =null;

	protected long measurePosID = 0;
	protected MeasurePos iMeasurePos =null;

	protected long channelID = 0;
	protected Channel iChannel =null;

	protected long meterID = 0;
	protected Meter iMeter =null;

	long pictureID = 0;
	Picture iPicture =null;


	/**
	 * curveID feeds prognoseValues through getCurve; the monitor curve is only stored, copied and
	 * serialised here.
	 */
	long curveID = 0;
	Curve iCurve =null;
	long monitorCurveID = 0;
	Curve iMonitorCurve =null;

    protected long mediumID = 0;
    protected Medium iMedium =null;

    protected int type = 0;
    protected int balanceType = 0;
    protected int viewType = 0;
    /**
     * Validity window in milliseconds. Every timeValues, powerTimeValues and fill call clamps its
     * requested range to this window before reading.
     */
    protected long validFrom = 0;
    protected long validTill = 0;
    protected String viewUnit = null;
    /**
     * 0 stands for unset, in which case getViewFactor reports 1.0.
     */
    protected double viewFactor = 0;
    
    protected long factorGroupID = 0;
    protected FactorGroup iFactorGroup =null;

    protected long structureSourceGroupID = 0;
    protected StructureSourceGroup iStructureSourceGroup =null;

    protected int visualType = 0;

    protected String sourceServer = null;
    protected String sourceInstance = null;
    protected String sourceUser = null;
    protected String sourcePassword = null;
    /**
     * Key of the remote channel or measuring position, looked up through the factory returned by
     * ExternFactory for the source fields.
     */
    protected long externID =0;
    /**
     * Remote objects cached after the first successful lookup; while they stay null every getter
     * call tries the connection again.
     */
    Channel externChannel = null;
    MeasurePos externMeasurePos = null;

    /**
     * 0 means unset: getMinValue and getMaxValue then copy the bound from the linked channel or
     * measuring position and keep it in these fields.
     */
    double minValue =0;
    double maxValue =0;


    String textColor = null;
    /**
     * Read as 12 whenever the stored value is below 2.
     */
    int textLength = 0;
    
    boolean showName =false;
    int position =0;
       
    /**
     * Empty or blank values are replaced on read by the structure name joined to this name, and
     * the result is kept here, so the next store persists it.
     */
    private String importName =null;
    
    protected boolean transparent =false;
    protected String backgroundColor =null;	
    protected String ballColor =null;
    
    /**
     * When limesValue and replaceValue differ and are not both 0, reads replace every value above
     * limesValue with replaceValue.
     */
    protected double limesValue =0;
    protected double replaceValue =0;

    /**
     * Table name used in all SQL below, both for the key column prefix and for the
     * schema-qualified selects.
     */
    public static String mainTable = "structuredatasource";
	    
    public StructureDataSource( DBFactory pDBFactory ) throws Exception{
		super(pDBFactory);
	}
    
    /**
     * Binds the new source to the structure's factory and records its key, so getStructure needs
     * no database lookup.
     */
    public StructureDataSource( Structure pStructure ) throws Exception{
		super(pStructure.getDBFactory());
	    iStructure = pStructure;
	    structureID = readID(iStructure);
	}

    /**
     * Lazily builds the shared key generator on first call; later calls return the same instance
     * whatever factory they belong to.
     */
    public DBKeyGenerator getKeyGenerator(){
    	if (keyGenerator==null)
    		keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
    	return keyGenerator;
    }    
    
	public int getObjectType(){
		return STRUCTUREDATASOURCE;
	}

	/**
	 * Loads the structure by key on first call. A failure is printed and null returned; because
	 * the field stays null the next call tries again. The picture, curve, meter, channel, factor
	 * group and source group getters below follow the same pattern.
	 */
	public Structure getStructure(){
	    if (iStructure == null){
	        try{
	            iStructure = Structure.get(getDBFactory(),structureID);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iStructure;
	}
		
	/**
	 * Example: structure "Hall" and name "Pump" give "HallPump", with no separator. getStructure
	 * must return non-null here, since its name is read directly.
	 */
	public String getImportName(){
		if ( this.importName == null || this.importName.trim().length()==0){
			this.importName = getStructure().getName() + this.name;
		}
		return importName ;		
	}
	
	public void setImportName( String pimportName ){
		this.importName = setNullOK( this.importName, pimportName );
	}
	
	public MeasurePos getMeasurePos(){
	    if (iMeasurePos == null){
	        try{
	            iMeasurePos = MeasurePos.get(getDBFactory(),measurePosID);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iMeasurePos;
	}

    /**
     * Switches the source to measuring-position mode (type 6) and clears any channel link, so a
     * later read cannot still resolve through the old channel. The meter link is left untouched.
     * The medium is taken from the new position, and the position's name is adopted only when this
     * source has none yet.
     */
    public void setMeasurePos(MeasurePos pMeasurePos){
        if (iChannel!=null || channelID!=0){
            iChannel = null;
            channelID=0;
        }
        iMeasurePos = (MeasurePos)set(iMeasurePos,pMeasurePos);
        setType(6);
        measurePosID = readID(iMeasurePos);
        
        iMedium =iMeasurePos.getMedium();
        mediumID = readID(iMedium);
        
        if (name == null || name.length( )==0 )
        	setName(pMeasurePos.getName());
    }
    
	public Picture getPicture(){
	    if (iPicture == null){
	        try{
	        	iPicture = Picture.get( getDBFactory(),this.pictureID );
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iPicture;
	}

    /**
     * The key is read from the argument itself rather than from the value set returns.
     */
    public void setPicture(Picture pPicture){
        iPicture = (Picture)set(iPicture,pPicture);
        pictureID = readID(pPicture);
    }
    
    
	public Curve getCurve(){
	    if (iCurve == null){
	        try{
	        	iCurve = Curve.get( getDBFactory(), curveID );
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iCurve;
	}

    public void setCurve(Curve pCurve){
    	iCurve = (Curve)set(iCurve, pCurve);
        curveID = readID(pCurve);
    }    
    
    
	public Curve getMonitorCurve(){
	    if (iMonitorCurve == null){
	        try{
	        	iMonitorCurve = Curve.get( getDBFactory(),this.monitorCurveID );
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iMonitorCurve;
	}

    public void setMonitorCurve(Curve pCurve){
    	iMonitorCurve = (Curve)set(iMonitorCurve,pCurve);
        monitorCurveID = readID(pCurve);
    }
	

	public Meter getMeter(){
	    if (iMeter == null){
	        try{
	            iMeter = Meter.get(getDBFactory(),meterID );
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iMeter;
	}

    /**
     * Switches to meter mode (type 18) and copies the meter's medium. Unlike setChannel and
     * setMeasurePos, it clears neither the channel nor the measuring-position link.
     */
    public void setMeter(Meter pMeter){
        iMeter = (Meter)set(iMeter,pMeter);
        setType(18);
        meterID = readID(iMeter);
        iMedium =iMeter.getMedium();
        mediumID = readID(iMedium);
    }
    
	public Channel getChannel(){
	    if (iChannel == null){
	        try{
	        	iChannel = Channel.get(getDBFactory(),channelID );
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iChannel;
	}

    /**
     * Switches to channel mode (type 3) and clears the measuring-position link only when one is
     * cached; a bare measurePosID with no cached object is kept.
     */
    public void setChannel(Channel pChannel){
        if (iMeasurePos!=null){
            iMeasurePos = null;
            measurePosID = 0;
        }
        iChannel = (Channel)set(iChannel,pChannel);
        setType(3);
        channelID = readID(iChannel);
        
        iMedium =iChannel.getMedium();
        mediumID = readID(iMedium);
    }
	
	
	public FactorGroup getFactorGroup(){
	    if (iFactorGroup == null){
	        try{
	        	iFactorGroup = FactorGroup.get(getDBFactory(),factorGroupID);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iFactorGroup;
	}

    public void setFactorGroup(FactorGroup pChannel){
    	iFactorGroup = (FactorGroup)set(iFactorGroup,pChannel);
        factorGroupID = readID(iFactorGroup);
    }
	
	
	public StructureSourceGroup getStructureSourceGroup(){
	    if (iStructureSourceGroup == null){
	        try{
	        	iStructureSourceGroup = StructureSourceGroup.get( getDBFactory(),
	        			structureSourceGroupID);
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	    return iStructureSourceGroup;
	}

    public void setStructureSourceGroup( StructureSourceGroup pChannel){
    	iStructureSourceGroup = (StructureSourceGroup)set(iStructureSourceGroup,pChannel);
        structureSourceGroupID = readID(iStructureSourceGroup);
    }
	
	
    /**
     * Fills a missing name from the object the current type points at and caches it in name, so
     * the next insert or update writes that name back. For any other type, or when the linked
     * object cannot be loaded, null is returned.
     */
    public String getName(){
    	if (this.type == 6 && name==null){
    		MeasurePos m = getMeasurePos();
    		if (m!=null)
    			name = m.getName();
    	}    	else
    	if (this.type == 18 && name==null){
    		Meter m = getMeter();
    		if (m!=null)
    			name = m.getName();
    	}else
    	if (this.type == 3 && name==null){
    		Channel m = getChannel();
    		if (m!=null)
    			name = m.getName();
    	}else
    	if (this.type == EXTERN_CHANNEL && name==null){
    		Channel m = getExternChannel();
    		if (m!=null)
    			name = m.getName();
    	} else
        if (this.type == EXTERN_MEASUREPOS && name==null){
            MeasurePos m = getExternMeasurePos();
            if (m!=null)
                name = m.getName();
        }
    	return name;
    }
    
    
    /**
     * Resolves the medium in this order: a stored mediumID loaded from the database; the measuring
     * position's medium, returned uncached, when it is a meter count or has a sub-unit; otherwise
     * the first non-null of the channel, measuring position, remote channel and remote position.
     * Exceptions are printed and whatever was resolved so far is returned.
     */
    public Medium getMedium(){
        try{
        	if (iMedium==null && mediumID>0){
        		iMedium = Medium.get(getDBFactory(),mediumID);
        	}
        	if (iMedium==null){
        		if (getMeasurePos()!=null && getMeasurePos().isMeterCount()){
        			return getMeasurePos().getMedium();
        		}else
                if (getMeasurePos()!=null && getMeasurePos().hasSubUnit()){
                    return getMeasurePos().getMedium();
                }
        	}
        	if (iMedium==null){
	            if (getChannel() != null) //Medium is in Channel set?
	            	iMedium = getChannel().getMedium();
	            // Runs after the channel lookup, so when both a channel and a measuring position
	            // are linked the position's medium wins.
	            if (getMeasurePos() != null){
	            	iMedium = getMeasurePos().getMedium();//get Medium from MeasurePos
	            }else if (getExternChannel() != null){
	            	// The remote medium is not used directly: its getType() value is passed to
	            	// Medium.get on the local factory.
	            	iMedium = Medium.get(getDBFactory(),getExternChannel().getMedium().getType());
	            }else if (getExternMeasurePos() != null){
	            	iMedium = Medium.get(getDBFactory(),getExternMeasurePos().getMedium().getType());
	            }
        	}
        }catch(Exception e){
            e.printStackTrace();
        }
        return iMedium;
    }
    
    public void setMedium(Medium pMedium){
        iMedium = (Medium)set(iMedium,pMedium);
        mediumID = readID(iMedium);
    }
    
	public int getType(){
	    return type;
	}

	public void setType( int pType){
	    type = set(type,pType);
	}	
	
    public int getBalanceType(){
        return balanceType;
    }

    public void setBalanceType( int pBalanceType){
        balanceType = set(balanceType,pBalanceType);
    }   
	
	/**
	 * Replaces any value below 2 with 12 and keeps it in the field, so the default is later
	 * persisted.
	 */
	public int getTextLength(){
		if (textLength<2)
			textLength = 12;
	    return textLength;
	}

	public void setTextLength( int pTextLength){
	    textLength = set(textLength,pTextLength);
	}

	//format FF FF FF
	public String getTextColor(){
		if ( textColor == null || textColor.length()==0 )
			textColor = "00 00 00";
	    return textColor;
	}
	
	//format FF FF FF
    public java.awt.Color getColorText(){
    	java.awt.Color color = java.awt.Color.BLACK;
    	String t = Toolbox.removeChar( getTextColor(), ' ');
    	t =t.trim();
    	if ( t.length()>5){
	    	int r =Integer.parseInt( t.substring(0,2),16);
	    	int g =Integer.parseInt( t.substring(2,4),16);
	    	int b =Integer.parseInt( t.substring(4,6),16);
	    	color = new java.awt.Color(r,g,b );
    	}   	
        return color;
    }	
	
	
	public void setTextColor( String ptextColor){
	    textColor = set(textColor,ptextColor);
	}
    
    
	public long getExternID(){
	    return externID;
	}

	public void setExternID( long pExternID){
	    externID = set(externID,pExternID);
	}
	
	
	//format FF FF FF
	public String getBackgroundColor(){
		if ( backgroundColor == null || backgroundColor.length()==0 )
			backgroundColor = "FF FF FF";
	    return backgroundColor;
	}
	
	//format FF FF FF
    public java.awt.Color getColorBackground(){
    	java.awt.Color color = java.awt.Color.WHITE;
    	String t = Toolbox.removeChar( getBackgroundColor(), ' ');
    	t =t.trim();
    	if ( t.length()>5){
	    	int r =Integer.parseInt( t.substring(0,2),16);
	    	int g =Integer.parseInt( t.substring(2,4),16);
	    	int b =Integer.parseInt( t.substring(4,6),16);
	    	color = new java.awt.Color(r,g,b );
    	}   	
        return color;
    }	
	
	
	public void setBackgroundColor( String pbackgroundColor){
	    backgroundColor = set(backgroundColor,pbackgroundColor);
	}	
	
	
	/**
	 * A null colour becomes "FF FF FF" and is kept in the field.
	 */
	public String getBallColor(){
        if ( ( ballColor == null || ballColor.length()==0) && ballColor ==null )
        	ballColor = "FF FF FF";		
        return ballColor;
    }
    
    //format FF FF FF
    public java.awt.Color getColorBall(){
        java.awt.Color color = java.awt.Color.WHITE ;
        String t = Toolbox.removeChar( getBallColor(), ' ');
        t =t.trim();
        if ( t.length()>5){
            int r =Integer.parseInt( t.substring(0,2),16);
            int g =Integer.parseInt( t.substring(2,4),16);
            int b =Integer.parseInt( t.substring(4,6),16);
            color = new java.awt.Color(r,g,b );
        }           
        return color;
    }   
    
    
    public void setBallColor( String pballColor){
        ballColor = set(ballColor,pballColor);
    }    
	
	
	
	public boolean isVisible(){
	    return visible;
	}
	
	public void setVisible( boolean pVisible ){
	    visible = set( visible,pVisible);
	}
	
	
    public boolean isTransparent(){
        return transparent;
    }
    
    public void setTransparent( boolean ptransparent ){
        transparent = set( transparent,ptransparent);
    }
    
    
    public boolean showName(){
        return showName;
    }
    
    public void setShowName( boolean pshowName ){
        showName = set( showName,pshowName );
    }    
	
	
	/**
	 * Only channel, remote-channel, measuring-position and remote-position types fetch a bound;
	 * for a meter or any other type a stored 0 is returned unchanged. A fetched bound is cached,
	 * so later changes on the linked object are not seen.
	 */
	public double getMinValue(){
		if (minValue==0)
			if (type == 3)
				minValue = getChannel().getMinValue();
			else if (type == EXTERN_CHANNEL)
				minValue = getExternChannel().getMinValue();
			else if (type == 6)
				minValue = getMeasurePos().getMinValue();
			else if (type == EXTERN_MEASUREPOS)
                minValue = getExternMeasurePos().getMinValue();
	    return minValue;
	}

	public void setMinValue( double pMinValue){
	    minValue = set(minValue,pMinValue);
	}
    
    
	public double getMaxValue(){
		if (maxValue==0)
			if (type == 3)
				maxValue = getChannel().getMaxValue();
			else if (type == EXTERN_CHANNEL)
				maxValue = getExternChannel().getMaxValue();
			else if (type == 6)
				maxValue = getMeasurePos().getMaxValue();
            else if (type == EXTERN_MEASUREPOS)
                maxValue = getExternMeasurePos().getMaxValue();
	    return maxValue;
	}

	public void setMaxValue( double pMaxValue){
	    maxValue = set(maxValue,pMaxValue);
	}	

	
    public int getVisualType(){
		return visualType;
	}
    
	public void setVisualType( int pVisualType){
	    visualType = set(visualType,pVisualType);
	}
	
	
	/**
	 * The stored 0 used for "unset" is reported as 1.0, so callers can multiply without checking.
	 */
	public double getViewFactor(){
	    if (viewFactor!=0)
	    	return viewFactor;
	    return 1.0;
	}

	public void setViewFactor( double pViewFactor){
	    viewFactor = set(viewFactor,pViewFactor);
	}

	
	public int getPosition(){
		return position;
	}
	
	public void setPosition( int pPosition){
		position = set( position,pPosition);
	}
	
	
	public double getLimesValue()	{
		return limesValue;
	}
	
	public void setLimesValue( double plimesValue)	{
		limesValue = set( limesValue,plimesValue);
	}
	
	
	public double getReplaceValue(){
		return replaceValue;
	}
	
	public void setReplaceValue( double preplaceValue)	{
		replaceValue = set( replaceValue,preplaceValue);
	}
	
	
	/**
	 * An empty view unit falls back to getUnit, which derives the unit from the medium and
	 * channel.
	 */
	public String getViewUnit(){
	    if (viewUnit!=null && viewUnit.length()>0 )
	    	return viewUnit;
	    return getUnit();
	}

	public void setViewUnit( String pUnit){
	    viewUnit = setNullOK(viewUnit,pUnit);
	}
	
    public String getSourceServer(){
        return sourceServer;
    }

    public void setSourceServer( String pSourceServer){
        sourceServer = setNullOK(sourceServer,pSourceServer);
    }
    
    public String getSourceInstance(){
        return sourceInstance;
    }

    public void setSourceInstance( String pSourceInstance){
        sourceInstance = setNullOK(sourceInstance,pSourceInstance);
    }	

    public String getSourceUser(){
        return sourceUser;
    }

    public void setSourceUser( String pSourceUser){
        sourceUser = setNullOK(sourceUser,pSourceUser);
    } 
    
    public String getSourcePassword(){
    	return sourcePassword;
    }

    public void setSourcePassword( String pSourcePassword){
    	sourcePassword = setNullOK(sourcePassword,pSourcePassword);
    } 
	

    public long getValidFrom(){
        return validFrom;
    }

    public void setValidFrom( long pValidFrom){
        validFrom = set(validFrom,pValidFrom);
    }
	
    public long getValidTill(){
        return validTill;
    }

    public void setValidTill( long pValidTill){
        validTill = set(validTill,pValidTill);
    } 
    
    public String getMainTable(){
    	return mainTable;
    }
 	
	
	/**
	 * Creates a blank instance bound to the cached structure when there is one, otherwise only to
	 * the factory. SQLException and DBException are printed and null is returned; other exceptions
	 * propagate.
	 */
	public DBObject getNew() throws Exception{
		StructureDataSource structureDataSource=null;
		try{
			if (iStructure!=null)
				structureDataSource = new StructureDataSource(iStructure);
			else
				structureDataSource = new StructureDataSource(this.getDBFactory());
		}catch(SQLException e){
			e.printStackTrace();
		}catch(DBException e){
			e.printStackTrace();
		}
		return structureDataSource;	
	}
    
    /**
     * Both answers come from the medium alone; getMedium must resolve to non-null.
     */
    public boolean canSum(){
    	boolean ret =true;
    	ret = getMedium().canSum();
    	return ret;
    }
    public boolean canAvg(){
    	boolean ret =true;
    	ret = getMedium().canAvg();
    	return ret;
    }
	    
    /**
     * Loads all columns from the current row, ValidFrom and ValidTill converted to milliseconds
     * through DBTool. The password column is decrypted before use, and the raw value is checked
     * right after.
     */
    public void init( ResultSet rs ) throws Exception{
	    super.init(rs);
	    structureID = rs.getLong("StructureID");
	    measurePosID = rs.getLong("MeasurePosID");
	    meterID = rs.getLong("MeterID");
	    channelID = rs.getLong("ChannelID");
	    mediumID = rs.getLong("MediumID");
	    factorGroupID = rs.getLong("FactorGroupID");
	    structureSourceGroupID = rs.getLong("StructureSourceGroupID");
	    type = rs.getInt("Type");
	    validFrom = getDBTool().getDATE(rs,"ValidFrom");
	    validTill = getDBTool().getDATE(rs,"ValidTill");
	    viewType = rs.getInt("ViewType");
	    viewFactor = rs.getDouble("ViewFactor");
	    viewUnit = rs.getString("ViewUnit");
	    sourceServer = rs.getString("SourceServer");
	    sourceInstance = rs.getString("SourceInstance");
	    sourceUser = rs.getString("SourceUser");
	    externID = rs.getLong("ExternID");
	    pictureID =  rs.getLong("PictureID");
	    curveID =  rs.getLong("CurveID");
	    visualType = rs.getInt("VisualType");
	    minValue = rs.getDouble("ValueMin");
	    maxValue = rs.getDouble("ValueMax");
	    visible = rs.getBoolean("Visible");
	    transparent = rs.getBoolean("Transparent");
	    showName = rs.getBoolean("ShowName");
	    textColor = rs.getString("TextColor");
	    textLength = rs.getInt("TextLength");
	    balanceType = rs.getInt("BalanceType");
	    position = rs.getInt("Position");
	    monitorCurveID =  rs.getLong("MonitorCurveID");
	    importName = rs.getString("ImportName");
	    backgroundColor = rs.getString("BackgroundColor");
	    ballColor = rs.getString("BallColor");
	    limesValue = rs.getDouble("LimesValue");
	    replaceValue = rs.getDouble("ReplaceValue");
	    color = rs.getString("Color");	    
	    String s = rs.getString("SourcePassword");
		sourcePassword =DBTool.simpleDecrypt( s ); 
		 // passwords not yet stored encrypted are rewritten encrypted
		 if ( s!=null && s.length()>0 && s.startsWith("PWD_") == false ){
			 // store runs while the object is still being initialised, so a plain select can write
			 // to the table.
			 setDirty();
			 store();
		 }    
    }
	
	/**
	 * Forty-one columns matched by forty-one placeholders. insert fills param in exactly this
	 * column order, so a column added here needs a placeholder and a param entry at the same
	 * index.
	 */
	static String insertStmnt = "INSERT INTO " + mainTable + 
	" (" + mainTable +"ID,Name,Description,TimeStamp,StructureID,Type,ValidFrom,ValidTill,MediumId,MeasurePosID,ChannelID,ViewType,ViewUnit,ViewFactor,"+
	"FactorGroupID,SourceServer,SourceInstance,SourceUser,SourcePassword,"+
	"ExternID,MeterID,PictureID,VisualType,ValueMin,ValueMax,Visible,TextColor,TextLength,BalanceType,CurveID,ShowName,Position,MonitorCurveID,ImportName,"+
	"Transparent,BackgroundColor,BallColor,LimesValue,ReplaceValue,color,StructureSourceGroupID)"+
	" VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?,?,?, ?,?,?,?)";
	
	
	/**
	 * The key is written as param 0 from id; readID combines each cached link object with its raw
	 * key. The password is encrypted with DBTool.simpleCrypt just before binding.
	 */
	public long insert() throws Exception{
	    String stmnt = insertStmnt;
	    Object[] param = new Object[41];
	    param[0] = id;
	    param[1] = name;
	    param[2] = description;
	    // The insert takes a fresh current date, while update writes the stored timeStamp.
	    param[3] = getCurrentDate();
	    param[4] = readID(iStructure,structureID);
	    param[5] = new Integer(type);
	    param[6] = new Date( validFrom);
	    param[7] = new Date( validTill);
	    param[8] = readID(iMedium,mediumID);
	    param[9] = readID(iMeasurePos,measurePosID);
	    param[10] = readID(iChannel,channelID);
	    param[11] = new Integer(viewType);
	    param[12] = viewUnit;
	    param[13] = new Double( viewFactor );
	    param[14] = readID(iFactorGroup,factorGroupID);
	    param[15] = sourceServer;
	    param[16] = sourceInstance;
	    param[17] = sourceUser;	    
	    param[18] = DBTool.simpleCrypt( sourcePassword);	    
	    param[19] = externID;
	    param[20] = readID(iMeter,meterID);
	    param[21] = readID(iPicture,pictureID);
	    param[22] = new Integer(visualType);
	    param[23] = minValue;
	    param[24] = maxValue;
	    param[25] = visible;
	    param[26] = textColor;
	    param[27] = textLength;
	    param[28] = balanceType;
	    param[29] = readID( iCurve,curveID);
	    param[30] = showName;
	    param[31] = position ;
	    param[32] = readID(iMonitorCurve,monitorCurveID);
	    param[33] = importName;	
	    param[34] = transparent;
	    param[35] = backgroundColor;
	    param[36] = ballColor;
	    param[37] = limesValue;
	    param[38] = replaceValue;
	    param[39] = color;
	    param[40] = readID(iStructureSourceGroup,structureSourceGroupID);
	    return executeInsert(stmnt,param);
	}

	/**
	 * Forty SET columns plus the key in WHERE; update binds the key last, at index 40.
	 */
	static String updateStmnt = "UPDATE " + mainTable +
	" SET NAME=?,DESCRIPTION=?,TimeStamp=? ," +
	"StructureID=?, Type=?,ValidFrom=?,ValidTill=?,MediumId=?,MeasurePosID=?,ChannelID=?,ViewType=?,ViewUnit=?,ViewFactor=?,FactorGroupID=?," +
	"SourceServer=?,SourceInstance=?,SourceUser=?,SourcePassword=?,"+
	"ExternID=?,MeterID=?,PictureID=?,VisualType=?,ValueMin=?,ValueMax=?,Visible=?,TextColor=?,TextLength=?,BalanceType=?,CurveID=?,ShowName=?,Position=?," +
	"MonitorCurveID=?,ImportName=?,Transparent=?,BackgroundColor=?,BallColor=?,LimesValue=?,ReplaceValue=?,Color=?,structureSourceGroupID=?"+
	" WHERE " + mainTable + "ID=?";
	
	/**
	 * Parameter order mirrors updateStmnt: indices 0 to 39 follow the SET list and 40 is the key
	 * for WHERE.
	 */
	public int update() throws Exception{
	    String stmnt = updateStmnt;
	    Object[] param = new Object[41];
	    param[0] = name;
	    param[1] = description;
	    param[2] = new Date(timeStamp);
	    param[3] = readID(iStructure,structureID);
	    param[4] = new Integer(type);
	    param[5] = new Date( validFrom);
	    param[6] = new Date( validTill);
	    param[7] = readID(iMedium,mediumID);
	    param[8] = readID(iMeasurePos,measurePosID);
	    param[9] = readID(iChannel,channelID);
	    param[10] = new Integer(viewType);
	    param[11] = viewUnit;
	    param[12] = new Double( viewFactor) ;
	    param[13] = readID(iFactorGroup,factorGroupID);
	    param[14] = sourceServer;
	    param[15] = sourceInstance;
	    param[16] = sourceUser;
	    param[17] = DBTool.simpleCrypt(sourcePassword);	
	    param[18] = externID;
	    param[19] = readID(iMeter,meterID);
	    param[20] = readID(iPicture,pictureID);
	    param[21] = new Integer(visualType);	    
	    param[22] = minValue;
	    param[23] = maxValue;
	    param[24] = visible;
	    param[25] = textColor;
	    param[26] = textLength;
	    param[27] = balanceType;
	    param[28] = readID( iCurve,curveID);
	    param[29] = showName;
	    param[30] = position ;
	    param[31] = readID(iMonitorCurve,monitorCurveID);
	    param[32] = importName;	 
	    param[33] = transparent;
	    param[34] = backgroundColor;
	    param[35] = ballColor;
	    param[36] = limesValue;
	    param[37] = replaceValue;
	    param[38] = color;
	    param[39] = readID(iStructureSourceGroup,structureSourceGroupID);
	    param[40] = id;
	    return executeUpdate(stmnt,param);
	}

	
	/**
	 * Rows come back ordered by position, then validity start, then name. The instance passed as
	 * prototype is built from the structure, while the other getAll variants pass one built from
	 * the factory only.
	 */
	public static DBObjectList<StructureDataSource> getAll(Structure pStructure) throws Exception{
		DBFactory factory = pStructure.getDBFactory();
		String stmnt  = "SELECT * FROM " + factory.getSchema() + "." + mainTable +  
						" where StructureID=? order by position,ValidFrom,name";
		Object[] param = new Object[1];
	    param[0] = pStructure.getid() ;
	    DBObjectList<StructureDataSource> list = factory.getSelect(StructureDataSource.class,new StructureDataSource(pStructure),stmnt,param);
	    return list;
	}

    public static DBObjectList<StructureDataSource> getAll(MeasurePos pMeasurePos) throws Exception{
        DBFactory factory = pMeasurePos.getDBFactory();
        String stmnt  = "SELECT * FROM " + factory.getSchema() + "." + mainTable +  
                        " where MeasurePosID=? order by position,ValidFrom,name";
        Object[] param = new Object[1];
        param[0] = pMeasurePos.getid() ;
        DBObjectList<StructureDataSource> list = factory.getSelect(StructureDataSource.class,new StructureDataSource(factory),stmnt,param);
        return list;
    }

    public static DBObjectList<StructureDataSource> getAll(Channel pChannel) throws Exception{
        DBFactory factory = pChannel.getDBFactory();
        String stmnt  = "SELECT * FROM " + factory.getSchema() + "." + mainTable +  
                        " where ChannelID=? order by position,ValidFrom,name";
        Object[] param = new Object[1];
        param[0] = pChannel.getid() ;
        DBObjectList<StructureDataSource> list = factory.getSelect(StructureDataSource.class,new StructureDataSource(factory),stmnt,param);
        return list;
    }
	
	/**
	 * Loads the whole table; findAllByName builds on this and filters in memory.
	 */
	public static DBObjectList<StructureDataSource> getAll(DBFactory factory) throws Exception{
		String stmnt  = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by position,ValidFrom,name";
		Object[] param = new Object[0];
	    DBObjectList<StructureDataSource> list = factory.getSelect(StructureDataSource.class,new StructureDataSource(factory),stmnt,param);
	    return list;
	}	

	/**
	 * Lookup by primary key through getSelectObject.
	 */
	public static StructureDataSource get( DBFactory factory ,long pId) throws Exception{
	    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +  " WHERE "  + "StructureDataSourceID=?";
	    Object[] param = new Object[1];
	    param[0] = new Long( pId);
	    StructureDataSource a =(StructureDataSource)factory.getSelectObject(new StructureDataSource(factory),stmntGet,param);
	    return a;
	}	
	
	/**
	 * Comparison is case-insensitive and uses LIKE, so % and _ in the argument act as wildcards.
	 */
	public static StructureDataSource findByImportName( DBFactory factory ,String importName) throws Exception{
	    String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable +  " WHERE "  + "upper(importName) like upper(?)";
	    Object[] param = new Object[1];
	    param[0] = importName;
	    return (StructureDataSource)factory.getSelectObject(new StructureDataSource(factory),stmntGet,param);	    
	}
	
	/**
	 * Matches sources whose normalised name equals the normalised argument, ignoring case.
	 * Normalising cuts everything from a "[" found after the first character, when a "]" is also
	 * present, and otherwise drops a leading "Zähler " (7 characters). Example: "Pump 3 [kWh]" and
	 * "pump 3" match.
	 */
	public static DBObjectList<StructureDataSource> findAllByName(DBFactory factory , String name)throws Exception{
		DBObjectList<StructureDataSource> list = new DBObjectList<StructureDataSource>();
		String myName = name;
		if (name.indexOf("[")>0 && name.indexOf("]")>0 )
			myName = name.substring(0,name.indexOf("[")).trim();
		else
			if (name.startsWith("Zähler "))
				myName = name.substring(7).trim();
		
		String n = null;
		// Names are resolved through getName for every row, which can load the linked object of
		// each source.
		for ( StructureDataSource s : getAll(factory)){
			n = s.getName();
			if (n.indexOf("[")>0 && n.indexOf("]")>0 )
				n = n.substring(0,n.indexOf("[")).trim();
			else
				if (n.startsWith("Zähler "))
					n = n.substring(7).trim();
			
			if (n.equalsIgnoreCase(myName)){
				list.add( s );
			}
		}
		return list;
	}

	/**
	 * Replaces the inherited subList with a new empty list on every call, so this source exposes
	 * no children.
	 */
	public DBObjectList<DBObject> subList(){
	    subList = new DBObjectList<DBObject>();
	    return subList;
	}
	
	/**
	 * Uses the configured day start hour for day-based periods.
	 */
	public synchronized ArrayList<TimeValue> timeValues( int period, long from, long till ){
		return timeValues(period, from, till,FODate.getDayStartHour());
	}
	
	//liest TimeValues für StructureDataSource
	public ArrayList<TimeValue> timeValues( int period, long from, long till,int startHour){
		// Reads values at the given period for the validity-clamped range. The meter branch takes
		// no start hour; an unmatched type yields an empty list, which the later steps leave
		// empty.
		ArrayList<TimeValue> list = null;
		long myFrom = from;
		long myTill = till;
		// Example: a request for 0 to 1000 against a validity window of 200 to 800 reads 200 to
		// 800 only.
		if ( from <getValidFrom()){
			myFrom = getValidFrom();
		}
		if ( till >getValidTill()){
			myTill = getValidTill();
		}
	    if (type == 6)
	        list = getMeasurePos().timeValues(period,myFrom,myTill,startHour);
	            
	    else if (type == 18)
	        list = getMeter().timeValues(period,myFrom,myTill);
	    else if (type == 3)
	        list = getChannel().timeValues(period,myFrom,myTill,startHour);
	            
	    else if (type == EXTERN_CHANNEL)
	    	list = getExternChannel().timeValues(period,myFrom,myTill,startHour);
	    else if (type == EXTERN_MEASUREPOS)
            list = getExternMeasurePos().timeValues(period,myFrom,myTill,startHour);
	    else
	    	list = new ArrayList<TimeValue>();
	            
	    // Factor scaling comes before the limes check, so the limit is compared with scaled
	    // values.
	    calcFactor( list);
	    
	    // Example: limes 1000 and replace 0 turn a value of 1500 into 0 and leave 800 as it is.
	    // With limes and replace both 0, or equal, nothing is replaced.
	    if (getLimesValue() != getReplaceValue()
	    		&&(getLimesValue() !=0 ||getReplaceValue()!=0)){
	    	for (TimeValue t : list){
	    		if (t.getValue()>getLimesValue()){
	    			t.setValue( getReplaceValue());
	    			t.setCorrectedValue(getReplaceValue());
	    		}
	    	}
	    }

        return list;
      }
	
	
	/**
	 * Pads the list with zero values so that it covers from to till in whole steps. No padding is
	 * added when the source returns nothing, so an empty result stays empty.
	 */
	public ArrayList<TimeValue> timeValuesFill( int period, long from, long till){
		ArrayList<TimeValue> list = timeValues( period, from, till);
		if ( list.size()>0){
			long first = list.get(0).getTime();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis( from);
			// The calendar is stepped once before the loop, so the first padded slot lies one step
			// after from, not at from itself.
			MeasurePos.stepTime( period, c);
			
			ArrayList<TimeValue> listFill = new ArrayList<TimeValue>();
			while ( c.getTimeInMillis()  < first ){
				listFill.add( new TimeValue( c.getTimeInMillis(),0));
				MeasurePos.stepTime( period, c);
			}
			listFill.addAll( list);
			list = listFill;
			
			// Trailing padding starts one step after the last real value and stops at the last
			// slot not after till.
			c.setTimeInMillis( list.get( list.size()-1).getTime());
			MeasurePos.stepTime( period, c);
			while ( c.getTimeInMillis()  <= till ){
				list.add( new TimeValue( c.getTimeInMillis(),0));
				MeasurePos.stepTime( period, c);
			}
			
		}
		return list;
	}
	
	
	/**
	 * Multiplies both the value and the corrected value of each entry by the factor valid at its
	 * time. Example: entries valid from 100 with factor 2 and from 200 with factor 3 are sorted to
	 * 200, 100; a value at 250 gets 3, one at 150 gets 2, one at 50 keeps 1.0.
	 */
	public void calcFactor(ArrayList<TimeValue> list){
        if (getFactorGroup()!=null){
            double factor = 1.0;
            try{
            	ArrayList<FactorData> fList = getFactorGroup().factorDatas();
            	// Newest-first order lets the inner loop stop at the first entry already in force.
            	sortByTimeDesc( fList);
	            for ( TimeValue v : list){
	            	factor =1.0;
	            	for ( FactorData d : fList ){
	            		if ( d.getValidFrom()<=v.getTime() ){
	            			factor = d.getValue();
	            			break;
	            		}
	            	}
	                v.setValue( v.getValue()* factor );
	                v.setCorrectedValue( v.getCorrectedValue()*factor);
	            }
            }catch( Exception ex){
            	ex.printStackTrace();
            }
        }
	}

	//liest TimeValues für StructureDataSource
	public ArrayList<TimeValue> timeValues( long from, long till ){
		ArrayList<TimeValue> list = null;
	    long myFrom = from;
	    long myTill = till;
		if ( from <getValidFrom())
			myFrom = getValidFrom();
		if ( till >getValidTill())
			myTill = getValidTill();
	    if (type == 6)
	        list = getMeasurePos().timeValues(myFrom,myTill);
	    else if (type == 18)
	        list = getMeter().timeValues(null,myFrom,myTill);
	    else if (type == 3)
	        list = getChannel().timeValues(null,myFrom,myTill);
	    else if (type == EXTERN_CHANNEL)
	    	list = getExternChannel().timeValues(null,myFrom,myTill);
	    else if (type == EXTERN_MEASUREPOS)
            list = getExternMeasurePos().timeValues(null,myFrom,myTill);
	    else
	    	list = new ArrayList<TimeValue>();
	            
        // Inline copy of calcFactor's logic: the newest factor entry valid at or before each
        // value's time scales it, otherwise 1.0.
        if (getFactorGroup()!=null){
            double factor = 1.0;
            try{
            	ArrayList<FactorData> fList = getFactorGroup().factorDatas();
            	sortByTimeDesc( fList);
	            for ( TimeValue v : list){
	            	factor =1.0;
	            	for ( FactorData d : fList ){
	            		if ( d.getValidFrom()<=v.getTime() ){
	            			factor = d.getValue();
	            			break;
	            		}
	            	}
	                v.setValue( v.getValue()* factor );
	                v.setCorrectedValue( v.getCorrectedValue()*factor);
	            }
            }catch( Exception ex){
            	ex.printStackTrace();
            }
        }
	    
	    
	    if (getLimesValue() != getReplaceValue()
	    		&&(getLimesValue() !=0 ||getReplaceValue()!=0)){
	    	for (TimeValue t : list){
	    		if (t.getValue()>getLimesValue()){
	    			t.setValue( getReplaceValue());
	    			t.setCorrectedValue(getReplaceValue());
	    		}
	    	}
	    }
	    
        return list;
	}

	/**
	 * Connects only when the type is EXTERN_CHANNEL and externID is positive; otherwise null is
	 * returned. Connection or lookup failures are printed and the null cache makes the next call
	 * try again.
	 */
	public Channel getExternChannel(){	    
	   if (externChannel==null && externID>0 && type==EXTERN_CHANNEL){
		   try{
			   DBFactory remoteFactory = ExternFactory.getDefault().getFactory(sourceServer,sourceInstance,sourceUser,sourcePassword); 
		       externChannel = Channel.get(remoteFactory,externID);
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}
	    return externChannel;
	}
	
	
	/**
	 * Unlike getExternChannel, this connects whenever sourceServer is non-empty, whatever the type
	 * and externID. On failure the connection settings, without the password, are logged.
	 */
	public MeasurePos getExternMeasurePos(){
	       if (externMeasurePos==null && sourceServer!=null && sourceServer.length()>0){
	           try{
	               DBFactory remoteFactory = ExternFactory.getDefault().getFactory(sourceServer,sourceInstance,sourceUser,sourcePassword); 
	               externMeasurePos = MeasurePos.get(remoteFactory,externID);
	            }catch(Exception e){
	                e.printStackTrace();
	                FODebug.println("sourceServer:"+sourceServer + " sourceInstance:" + sourceInstance + " sourceUser:"+ sourceUser);
	            }
	        }
	        return externMeasurePos;
	    }
	
	
	/**
	 * The medium argument is not passed on; the result equals timeValues(from, till).
	 */
	public ArrayList<TimeValue> timeValues(Medium medium, long from, long till	) {
		return timeValues(from,till);
	}	
	
	
	/**
	 * Orders factor entries newest first by validFrom. The difference is converted to seconds
	 * before the int cast.
	 */
	public static synchronized void sortByTimeDesc( ArrayList<FactorData> list ){
	    Comparator<FactorData> myComparator = new Comparator<FactorData>(){
	      public int compare(FactorData o1,FactorData o2){
	      	int result = 0;
	      	result = (int) ((o2.getValidFrom() - o1.getValidFrom() )/1000);
	      	return result;
	      }
	    };
	    Collections.sort(list,myComparator);

	}
	
	/**
	 * Returns the first period boundary after time. Examples with day start hour 6: period 86400
	 * at 14:00 gives 06:00 the next day; period 900 at 10:37 rounds down to 10:30 and adds 900
	 * seconds, giving 10:45. The year and month cases move to the start of the next year or month,
	 * at the day start hour.
	 */
	protected Calendar initStartTime(int period, long time){
		Calendar c = Calendar.getInstance();
		c.setTime( new java.util.Date( time ));
        if (period == 31104000) {
            c.set(Calendar.MONTH, 0);
            c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.DATE, 1);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.YEAR, 1);
        } else if (period == 2592000) {
            c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.DATE, 1);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.MONTH, 1);
         }else if (period == 604800) {
        	c.set(Calendar.DAY_OF_WEEK, 0);
        	c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.WEEK_OF_YEAR, 1);
        } else if (period == 86400) {
        	c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.DAY_OF_YEAR, 1);
        } else if (period == 7200) {
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.HOUR_OF_DAY, 1);
            // Keeps two-hour boundaries on even hours: 13:20 becomes 14:00, while 14:20 goes to
            // 15:00 and then 16:00.
            if (c.get(Calendar.HOUR_OF_DAY)%2 != 0){
                c.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (period == 3600) {
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.HOUR_OF_DAY, 1);
        } else if ( period == 1800) {
            // Rounds down to :00 or :30 before adding half an hour, so 10:10 gives 10:30 and 10:40
            // gives 11:00.
            int s = c.get(Calendar.MINUTE);
            if (s< 30)
            	c.set( Calendar.MINUTE, 0);
            else
            	c.set( Calendar.MINUTE, 30);
            
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.SECOND, 1800);
        } else if ( period == 300) {
            int s = c.get(Calendar.MINUTE);
            // Rounds down to a multiple of five minutes, so 10:07 becomes 10:05 and then 10:10.
            s = s - s % 5;
            c.set( Calendar.MINUTE, s);
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.MINUTE, 5);
        } else if (period == 60) {
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.MINUTE, 1);
        } else if (period == 900) {
            // Rounds down to the quarter hour before adding 900 seconds. A period not listed here
            // leaves the calendar at time unchanged.
            int s = c.get(Calendar.MINUTE);
            if (s< 15)
            	c.set( Calendar.MINUTE, 0);
            else
            	if (s< 30)
            		c.set( Calendar.MINUTE, 15);
            	else
            		if (s< 45)
                		c.set( Calendar.MINUTE, 30);
            		else
            			c.set( Calendar.MINUTE, 45);
            
            c.set(Calendar.SECOND, 0);
            c.add(Calendar.SECOND, 900);
       }
		
		return c;
	}
	
	/**
	 * Defaults to "kWh" when no medium resolves. A channel's free unit is used only when the
	 * channel's medium equals this source's medium and the free unit is non-empty; otherwise the
	 * medium's unit applies.
	 */
	public String getUnit(){
		String unit ="kWh";
		if (getMedium()!=null){
			getChannel();
			if (getChannel()!=null 
					&& getChannel().getMedium()!=null 
					&& getChannel().getMedium().equals( getMedium()) )
	            if (getChannel().getFreeUnit()!=null && getChannel().getFreeUnit().length()>0)
	            	unit = getChannel().getFreeUnit();
	            else
	            	unit = getMedium().getUnit();
		     else
	            unit = getMedium().getUnit();
		}
		return unit;
	}

	/**
	 * Maps the period in seconds to a short label; periods with no case, such as 900 for 15Min.
	 * variants of other lengths, give an empty string.
	 */
	public String getPeriodText(){
		String ret = "";
        switch (getPeriod()) {
        case 0:
        	ret ="Free";
            break;
        case 60:
        	ret = "Min.";
            break;
        case 300:
        	ret = "5Min.";
            break;
        case 900:
        	ret ="15Min.";
            break;
        case 1800:
        	ret = "30Min";
            break;
        case 3600:
        	ret = "h";
            break;
        case 7200:
        	ret = "2h";
            break;
        case 14400:
        	ret = "4h";
            break;
        case 28800:
        	ret = "8h";
            break;
        case 86400:
        	ret = "Day";
            break;
        case 172800:
        	ret = "2Day";
            break;
        case 604800:
        	ret= "Week";
            break;
        case 2592000:
        	ret ="Month";
            break;
        case 31104000:
        	ret ="Year";
            break;
        default:
            break;
        }
		return ret;
	}
	
	/**
	 * Defaults to 900 when the type matches no branch or a lookup throws. For a channel, or a
	 * remote channel, whose own period is 0, the device period is used instead.
	 */
	public int getPeriod(){
		int period = 900;
		try{
	        if (type == 6)
	            period = getMeasurePos().getPeriod();
	        else if (type == 18)
	            period = getMeter().getPeriod();
	        else if (type == 3){
	            period = getChannel().getPeriod();
	            if (period==0)
	            	period = getChannel().getDevice().getPeriod();
	        }else if (type == EXTERN_CHANNEL){
	        	try{
	        		period = getExternChannel().getPeriod();
	        		if ( period ==0){
	        			period = getExternChannel().getDevice().getPeriod();
	        		}
	        	}catch(Exception e){
	        		// The remote channel failure is only logged, so the period stays at 900.
	        		FODebug.println("Error ExternChannel: Server:"+sourceServer + " Instance:" + sourceInstance + " User:" + sourceUser + " ID:"+ externID );
	        	}
	        }else if (type == EXTERN_MEASUREPOS)
                period = getExternMeasurePos().getPeriod();
		}catch( Exception e ){
			e.printStackTrace();
		}
        return period;
	}

	/**
	 * Turns an energy value per period into an hourly rate: period 900 gives 3600 / 900 = 4, so
	 * 2.5 kWh in a quarter hour becomes 10. The factor falls back to 1.0 when the medium cannot be
	 * summed, when its unit already equals its power unit, or when the period is 0.
	 */
	public double getPowerFactor(){
		double powerFactor = 1.0;
		if (getPeriod()>0){
			powerFactor = 3600.0/getPeriod();
			if ( getMedium().canSum()==false 
				|| (getMedium().getUnit()!=null && getMedium().getUnit().equals(getMedium().getPowerUnit()))) 
				powerFactor = 1.0;
		}
		return powerFactor;
	}
	
	/**
	 * Reads values for the validity-clamped range and converts them to power with getPowerFactor.
	 */
	public ArrayList<TimeValue> powerTimeValues(long from, long till) {
		long myFrom = from;
		long myTill = till;
		if ( from <getValidFrom()){
			myFrom = getValidFrom();
		}
		if ( till >getValidTill()){
			myTill = getValidTill();
		}
		ArrayList<TimeValue> list = timeValues( myFrom, myTill);
		double f = getPowerFactor();
		for( TimeValue t : list ){
			// The unscaled corrected value is kept as the sum before scaling, so each entry
			// carries both energy and power.
			t.setSum( t.getCorrectedValue());
			t.setCorrectedValue( t.getCorrectedValue() * f );
			t.setValue( t.getValue() * f );
		}
		return list;
	}
	
	
	/**
	 * Returns power values at the native period unchanged. For another period, consecutive values
	 * are grouped into one entry per boundary from initStartTime, holding their average power,
	 * minimum, maximum and energy sum.
	 */
	public ArrayList<TimeValue> powerTimeValues( int period, long from, long till	) {
		if ( period == getPeriod())
			return powerTimeValues( from, till);
		else{
			ArrayList<TimeValue> list = powerTimeValues( from, till);
			ArrayList<TimeValue> powerList = new ArrayList<TimeValue>();
			if ( list.size()>0){
				// The first boundary lies after the first value, so each group closes on the first
				// value at or past its boundary, and that value is counted in the group it closes.
				Calendar c = initStartTime( period, list.get(0).getTime());
				TimeValue v = null;
				double sum = 0.0,avg = 0.0, min=Double.MAX_VALUE, max=Double.MIN_NORMAL, count = 0.0;
				for (TimeValue t: list){
					sum = sum + t.getCorrectedValue();
					if ( t.getCorrectedValue()<min)
						min = t.getCorrectedValue();
					if ( t.getCorrectedValue()>max)
						max = t.getCorrectedValue();
					
					count = count +1.0;
					
					
					// Example with 15-minute values 4, 8, 4 and 8 at 10:15, 10:30, 10:45 and 11:00
					// and target 3600: the group closes at 11:00 with average 6, minimum 4,
					// maximum 8, and sum 24 / 4 = 6. Values after the last closed boundary are not
					// emitted.
					if ( t.getTime() >= c.getTimeInMillis()){
						avg = sum/count;
						v = new TimeValue( c.getTimeInMillis(),avg);
						v.setMinValue( min);
						v.setMaxValue( max);
						// Dividing by the power factor turns the summed power back into energy for
						// the group.
						v.setSum( sum / getPowerFactor());
						sum = 0.0;
						avg = 0.0;
						min = Double.MAX_VALUE;
						max = Double.MIN_NORMAL;
						count = 0.0;
						MeasurePos.stepTime(period, c);
						powerList.add(v);
					}
				}
				return powerList;
			} else 
				return powerList;
		}
	}
	
	
	/**
	 * Builds one DayValue per day from the day start hour on or before from, with minimum,
	 * maximum, sum, average and the time of day of the maximum, using unscaled corrected values.
	 * Days with no values are still added with zeros.
	 */
	public ArrayList<DayValue> peakValues2( long from, long till	) {
		ArrayList<DayValue> list = new ArrayList<DayValue>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( from);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set ( Calendar.MINUTE,0);
        c.set( Calendar.SECOND,0);
        c.set( Calendar.MILLISECOND,0);
        long myFrom = c.getTimeInMillis();
        long myTill = 0;
        ArrayList<TimeValue> dayList = null;
        DayValue t = null;
        double min=0.0,max=0.0, sum = 0.0, avg = 0.0;
        Calendar time = Calendar.getInstance();
        Calendar ctmp = Calendar.getInstance();
        do{
        	c.add( Calendar.DAY_OF_YEAR, 1);
        	myTill = c.getTimeInMillis();
        	dayList = timeValues( myFrom,  myTill);
        	if (dayList.size()>0){
	        	// Seeding with the first value means that, when the first value is the day's
	        	// largest, the recorded peak time stays at the day's start.
	        	min = dayList.get(0).getCorrectedValue();
	        	max = dayList.get(0).getCorrectedValue();
        	}else{
        		min =0;
        		max =0;
        	}
        	time.setTimeInMillis( myFrom);
        	sum = 0.0;
        	avg = 0.0;
        	for (TimeValue tv : dayList){
        		if ( tv.getCorrectedValue() >max){
        			ctmp.setTimeInMillis( tv.getTime());
        			time.set( Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
        			time.set( Calendar.MINUTE, ctmp.get(Calendar.MINUTE));
        			max = tv.getCorrectedValue();
        		}
        		if ( tv.getCorrectedValue() <min)
        			min = tv.getCorrectedValue();
        		sum = sum +tv.getCorrectedValue();
        	}
        	if (dayList.size()>0)
        		avg = sum / dayList.size();
        	t = new DayValue( time.getTimeInMillis(),dayList.size(), min, max, sum, avg);
        	list.add( t);
        	myFrom = myTill;
        } while( myFrom < till);
        FODebug.println("From:" + DateTool.getTimeString( from) + "  Till:" + DateTool.getTimeString( till) + " " + list.size());
        return list;		
	}	
	
	/**
	 * Sources with a period of a month (2592000 s) or longer report one entry per value; shorter
	 * periods get per-day statistics.
	 */
	public ArrayList<DayValue> peakValues( long from, long till	) {
	    if ( getPeriod()<2592000)
	    	return peakValuesDefault( from, till);
	    else
	    	return peakValuesMonth( from, till);
	}
	
	/**
	 * Per-day statistics like peakValues2, but in power units and only for days that have values.
	 */
	public ArrayList<DayValue> peakValuesDefault( long from, long till	) {
		ArrayList<DayValue> list = new ArrayList<DayValue>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( till);
        // Milliseconds are cut from till so that it compares with the whole-second times built
        // below.
        c.set( Calendar.MILLISECOND , 0);
        till = c.getTimeInMillis();
        
		c.setTimeInMillis( from);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set ( Calendar.MINUTE,0);
        c.set( Calendar.SECOND,0);
        c.set( Calendar.MILLISECOND,0);
        long myFrom = c.getTimeInMillis();
        long myTill = 0;
        ArrayList<TimeValue> dayList = null;
        DayValue t = null;
        double min=0.0,max=0.0, sum = 0.0, avg = 0.0;
	    double factor =getPowerFactor();
        Calendar time = Calendar.getInstance();
        Calendar ctmp = Calendar.getInstance();
        do{
        	c.add( Calendar.DAY_OF_YEAR, 1);
        	myTill = c.getTimeInMillis();
        	dayList = timeValues( myFrom,  myTill);
        	if (dayList.size()>0){
	        	// Seeding one above and below the first value ensures the first value passes the
	        	// maximum test, so its time is recorded when it is the day's peak.
	        	min = dayList.get(0).getCorrectedValue()+1;
	        	max = dayList.get(0).getCorrectedValue()-1;
        	}else{
        		min =0;
        		max =0;
        	}
        	time.setTimeInMillis( myFrom);
        	sum = 0.0;
        	avg = 0.0;
        	for (TimeValue tv : dayList){
        		if ( tv.getCorrectedValue() >max){
        			ctmp.setTimeInMillis( tv.getTime());
        			time.set( Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
        			time.set( Calendar.MINUTE, ctmp.get(Calendar.MINUTE));
        			max = tv.getCorrectedValue();
        		}
        		if ( tv.getCorrectedValue() <min)
        			min = tv.getCorrectedValue();
        		sum = sum +tv.getCorrectedValue();
        	}
        	if (dayList.size()>0)
        		avg = sum / dayList.size();
        	// Days with no values, or whose peak time lies after till, are left out.
        	if ( time.getTimeInMillis() <=till  && dayList.size()>0){
	        	// Minimum, maximum and average are scaled to power, while the sum stays in the
	        	// source's energy units. With factor 4, values 1, 2 and 3 give min 4, max 12, avg
	        	// 8 and sum 6.
	        	t = new DayValue( time.getTimeInMillis(),dayList.size(), min*factor, max*factor, sum, avg*factor);
	        	list.add( t);
        	}
        	myFrom = myTill;
        } while( myFrom < till);
        return list;		
	}
	
	/**
	 * Each reading becomes one DayValue with count 1 and the raw value in all four value slots;
	 * factor scaling and the power factor are not applied.
	 */
	private ArrayList<DayValue> peakValuesMonth( long from, long till	) {
        ArrayList<DayValue> list = new ArrayList<DayValue>();
        DayValue t = null;
        for (TimeValue tv : timeValues( from,  till)){	        	
        	t = new DayValue( tv.getTime(), 1, tv.getValue(),tv.getValue(),tv.getValue(),tv.getValue());
        	list.add( t);
        }
        return list;
	}
	
	/**
	 * Same scheme as peakValuesDefault, grouped by calendar month from the day start hour on or
	 * before from.
	 */
	public ArrayList<MonatsWert> monthPeakValues( long from, long till	) {
		ArrayList<MonatsWert> list = new ArrayList<MonatsWert>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( till);
        c.set( Calendar.MILLISECOND , 0);
        till = c.getTimeInMillis();
        
		c.setTimeInMillis( from);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        c.set ( Calendar.MINUTE,0);
        c.set( Calendar.SECOND,0);
        c.set( Calendar.MILLISECOND,0);
        long myFrom = c.getTimeInMillis();
        long myTill = 0;
        ArrayList<TimeValue> dayList = null;
        MonatsWert t = null;
        double min=0.0,max=0.0, sum = 0.0, avg = 0.0;
	    double factor =getPowerFactor();
        Calendar time = Calendar.getInstance();
        Calendar ctmp = Calendar.getInstance();
        do{
        	c.add( Calendar.MONTH, 1);
        	myTill = c.getTimeInMillis();
        	dayList = timeValues( myFrom,  myTill);
        	if (dayList.size()>0){
	        	min = dayList.get(0).getCorrectedValue()+1;
	        	max = dayList.get(0).getCorrectedValue()-1;
        	}else{
        		min =0;
        		max =0;
        	}
        	time.setTimeInMillis( myFrom);
        	sum = 0.0;
        	avg = 0.0;
        	for (TimeValue tv : dayList){
        		if ( tv.getCorrectedValue() >max){
        			ctmp.setTimeInMillis( tv.getTime());
        			time.set( Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
        			time.set( Calendar.MINUTE, ctmp.get(Calendar.MINUTE));
        			max = tv.getCorrectedValue();
        		}
        		if ( tv.getCorrectedValue() <min)
        			min = tv.getCorrectedValue();
        		sum = sum +tv.getCorrectedValue();
        	}
        	if (dayList.size()>0)
        		avg = sum / dayList.size();
        	if ( time.getTimeInMillis() <=till  && dayList.size()>0){
        		// A medium that cannot be summed gets the power-scaled average in the sum slot
        		// too, so a meaningless total is not reported.
        		if ( canSum())
                    t = new MonatsWert( time.getTimeInMillis(),dayList.size(), min*factor, max*factor, sum, avg*factor);
        		else
                    t = new MonatsWert( time.getTimeInMillis(),dayList.size(), min*factor, max*factor, avg*factor,avg*factor);
                list.add( t);
        	}
        	myFrom = myTill;
        } while( myFrom < till);
        return list;		
	}
	
	
	public String getPowerUnit(){
		String unit ="kW";
		if (getMedium()!=null)
			unit = getMedium().getPowerUnit();
		return unit;
	}
	
	
	/**
	 * Clears the cached tooltip text so it is rebuilt from the current links. When the store
	 * action is 3 the attached picture is force-deleted before the base class stores. A missing
	 * name dumps a stack trace but still stores.
	 */
	public void store() throws Exception{
		relObjectText = null;
		if ( getStoreAction()==3 && getPicture()!=null )
			getPicture().forceDelete();
        if (name == null){
        	Thread.dumpStack();
        }
		super.store();
		getStoreAction();
	}	

	/**
	 * Adds the raw values of timeValues(from, till), which are already factor-scaled and limited;
	 * 0 when the range has no values.
	 */
	public double getSum(long from, long till) throws Exception {
		double sum = 0;
		for ( TimeValue t : timeValues( from,till) ){
			sum = sum +t.getValue();
		}
		return sum;
	}
	
	/**
	 * Averages the same values as getSum; with no values, 0 is returned instead of dividing by
	 * zero.
	 */
	public double getAVG(long from, long till) throws Exception {
		double sum = 0,count =0;
		for ( TimeValue t : timeValues( from,till) ){
			sum = sum +t.getValue();
			count = count +1;
		}
		if (count>0)
			sum = sum /count;
		return sum;
	}
	
	/**
	 * Average of the power values over the validity-clamped range; 0 when empty.
	 */
	public double getAVGPower(long from, long till) throws Exception {
		double sum = 0,count =0;
		for ( TimeValue t : powerTimeValues( from,till) ){
			sum = sum +t.getValue();
			count = count +1;
		}
		if (count>0)
			sum = sum /count;
		return sum;
	}
	
	
	/**
	 * Two sources are equal only when both have the same type among channel, measuring position,
	 * meter and the two remote types, and link equal objects; mixed types, and any other type,
	 * give false.
	 */
	public boolean isEqual( StructureDataSource other){
		boolean ret =false;
		if (type == 6 && other.getType() == 6) 
			ret = getMeasurePos().equals( other.getMeasurePos());
	    else if (type == 18 && other.getType() == 18)
	    	ret = getMeter().equals( other.getMeter());
	    else if (type == 3 && other.getType() == 3)
	    	ret = getChannel().equals( other.getChannel());
	    else if (type == EXTERN_CHANNEL && other.getType() == EXTERN_CHANNEL)
	    	ret = getExternChannel().equals( other.getExternChannel());
	    else if (type == EXTERN_MEASUREPOS && other.getType() == EXTERN_MEASUREPOS)
            ret = getExternMeasurePos().equals( other.getExternMeasurePos());
		return ret;
	}

	/**
	 * Only channel and remote-channel sources look up an event; every other type returns null.
	 */
	public MonitoringEvent getLastOPCEvent() throws Exception{
		MonitoringEvent event = null;
	    if (type == 3) 
	    	event = MonitoringEvent.getLast( getChannel(), 21, 2, 1, 3 );
	    	else if (type == EXTERN_CHANNEL) 
		    	event = MonitoringEvent.getLast( getExternChannel(), 21, 2, 1, 3 );
		return event;
	}
	
	public MonitoringEvent getLastEvent() throws Exception{
		MonitoringEvent event = null;
		event = MonitoringEvent.getLast(this, 41, 40, 42);
		return event;
	}
	
	/**
	 * Builds the forecast from this source's curve, reads through this source and computes at its
	 * own period.
	 */
	public ArrayList<TimeValue> prognoseValues( boolean power,long from, long till) {
		ArrayList<TimeValue> progValueList = null;
		CalcPrognose calcPrognose = new CalcPrognose( getCurve(), this, till );
		progValueList = calcPrognose.calcValues( true, getPeriod(), from, till );
		return progValueList;
	}
	
	/**
	 * True for a direct channel link, otherwise as decided by the linked measuring position; false
	 * when neither is set.
	 */
	public boolean containsChannel( Channel channel) throws Exception{
		boolean ret = false;
		if (getChannel()!=null && getChannel().equals(channel)){
			ret = true;
		}else if ( getMeasurePos()!=null){
			ret = getMeasurePos().containsChannel( channel);
		}
		return ret;
	}
	
	
	/**
	 * True when the linked position is the given one or contains it; false when no position is
	 * linked.
	 */
	public boolean containsMeasurePos( MeasurePos measurePos) throws Exception{
		boolean ret = false;
		if (getMeasurePos()!=null){
			if ( getMeasurePos().equals(measurePos) ){
				ret = true;
			}else{
				ret = getMeasurePos().containsMeasurePos( measurePos);
			}
		}
		return ret;
	}
	
	/**
	 * Meter sources, and any unknown type, log a stack trace and return a zero value at time 0
	 * instead of null.
	 */
	public TimeValue getLastValue() throws Exception{
        TimeValue t = null;
	    if (type == 3)
	    	t = getChannel().getLastValue();
	    else if (type == 6)
	    	t = getMeasurePos().getLastValue();
	    else if (type == EXTERN_MEASUREPOS)
            t = getExternMeasurePos().getLastValue();
	    else if (type == EXTERN_CHANNEL)
	    	t = getExternChannel().getLastValue();
        else{
        	Thread.dumpStack();
            t = new TimeValue( 0,0);
        }
	    return t;
	}

	/**
	 * Creates an unsaved copy for another factory. Non-static fields of this class are copied by
	 * reflection only when their value is a String, boxed number, Boolean, BigDecimal or byte
	 * array; primitive fields arrive boxed and are included. Cached link objects are not copied,
	 * so the copy refers to them only by raw key.
	 */
	public StructureDataSource copy(DBFactory targetFactory) throws Exception {
		StructureDataSource ret = new StructureDataSource(targetFactory);
		super.copy( ret,targetFactory );
		Field[] f = StructureDataSource.class.getDeclaredFields();
		Object object1 = null;
		for (int i=0;i<f.length;i++){
			if (Modifier.isStatic( f[i].getModifiers())==false){
				object1 = f[i].get(this);
				if ( object1 instanceof String 
						|| object1 instanceof Integer
						|| object1 instanceof Long
						|| object1 instanceof Boolean
						|| object1 instanceof BigDecimal
						|| object1 instanceof Double 
						|| object1 instanceof Float 
						|| object1 instanceof byte[])
					f[i].set( ret, object1	);
			}
		}
		// Marking the copy dirty for insert makes the next store create a new row rather than
		// update one.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	

	/**
	 * Like copy(DBFactory), but bound to the given structure. The reflective loop then overwrites
	 * structureID with this source's key, while iStructure keeps the target structure.
	 */
	public StructureDataSource copy( Structure structure ) throws Exception {
		StructureDataSource ret = new StructureDataSource( structure );
		super.copy( ret,structure.getDBFactory() );
		Field[] f = StructureDataSource.class.getDeclaredFields();
		Object object1 = null;
		for (int i=0;i<f.length;i++){
			if (Modifier.isStatic( f[i].getModifiers())==false){
				object1 = f[i].get(this);
				if ( object1 instanceof String 
						|| object1 instanceof Integer
						|| object1 instanceof Long
						|| object1 instanceof Boolean
						|| object1 instanceof BigDecimal
						|| object1 instanceof Double 
						|| object1 instanceof Float 
						|| object1 instanceof byte[])
					f[i].set( ret, object1	);
			}
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	
	/**
	 * Only channel, measuring-position and the two remote types report a measure type; others give
	 * null.
	 */
	public MeasureType getMeasureType(){
	    MeasureType t = null;
		try {
			if (type == 3)
				t = getChannel().getMeasureType();
			else if (type == 6)
				t = getMeasurePos().getMeasureType();
            else if (type == EXTERN_MEASUREPOS)
                t = getExternMeasurePos().getMeasureType();
			else if (type == EXTERN_CHANNEL)
				t = getExternChannel().getMeasureType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	/**
	 * Writes the measure type through to the linked channel or measuring position and stores that
	 * object immediately. Other types ignore the call.
	 */
	public void setMeasureType( MeasureType measureType ) throws Exception{
		if (type == 3){
			getChannel().setMeasureType(measureType);
			getChannel().store();
		}
		else if (type == 6){
			getMeasurePos().setMeasureType(measureType);
			getMeasurePos().store();
		}
	}
	
	public String getPath(){
        String ret = getPath( getStructure() );
        return ret;
	}
	
	/**
	 * Joins structure names from the root down with "/", for example "Site/Building/Floor".
	 */
	public String getPath( Structure structure ){
		String ret =structure.getName();
		if ( structure.getParent()!=null ){
			ret = getPath( structure.getParent() ) + "/" +ret;
		}
		return ret;
	}
 
	/**
	 * Reverses getJSON. The id, name, description and timestamp keys are read with the non-null
	 * getters, and any failure is printed, leaving the fields set before it. The password arrives
	 * encrypted and is decrypted here.
	 */
	public void init( JSONObject j ){
		try{
			setStoreActionNotChecked( j.getIntNull("storeaction"));
		    id = j.getLong("id");
		    name = j.getString("name");
		    description = j.getString("description");
		    timeStamp = j.getDate("timestamp").getTime();
		    
		    visible = j.getBooleanNull("visible");
		    structureID = j.getLongNull("structureid");
		    measurePosID = j.getLongNull("measureposid");
		    channelID = j.getLongNull("channelid");
		    meterID = j.getLongNull("meterid");
		    pictureID = j.getLongNull("pictureid");
		    curveID = j.getLongNull("curveid");
		    monitorCurveID = j.getLongNull("monitorcurveid");
		    mediumID = j.getLongNull("mediumid");
		    structureSourceGroupID = j.getLongNull("structuresourcegroupid");
		    
		    type = j.getIntNull("type");
		    balanceType = j.getIntNull("balancetype");
		    viewType = j.getIntNull("viewtype");
		    
		    validFrom = j.getLongNull("validfrom");
		    validTill = j.getLongNull("validtill");
		    
		    viewUnit = j.getStringNull("viewunit");
		    viewFactor = j.getDoubleNull("viewfactor");
		    
		    factorGroupID =j.getLongNull("factorgroupid");
		    
		    visualType = j.getIntNull("visualtype");
		    
		    sourceServer = j.getStringNull("sourceserver");
		    sourceInstance= j.getStringNull("sourceinstance");
		    sourceUser= j.getStringNull("sourceuser");
		    sourcePassword = DBTool.simpleDecrypt(j.getStringNull("sourcepassword"));
		    
		    externID = j.getLongNull("externid");
		    
		    minValue = j.getDoubleNull("minvalue");
		    maxValue = j.getDoubleNull("maxvalue");
		    
		    textColor = j.getStringNull("textcolor");
		    textLength = j.getIntNull("textlength");
		    
		    showName = j.getBooleanNull("showname");
		    position = j.getIntNull("position");
		    
		    importName = j.getStringNull("importname");
		    
		    transparent = j.getBooleanNull("transparent");
		    backgroundColor= j.getStringNull("backgroundcolor");
		    ballColor= j.getStringNull("ballcolor");
		    
		    limesValue = j.getDoubleNull("limesvalue");
		    replaceValue = j.getDoubleNull("replacevalue");
		    
		    color = j.getStringNull("color");
		}catch(Exception e){
			e.printStackTrace();
		}
	}	

	/**
	 * Serialises the source with the same keys that init(JSONObject) reads. Several entries use
	 * derived getters, such as the view unit, view factor, min and max bounds, text colour and
	 * import name, so a round trip stores those defaults as explicit values. Failures are printed
	 * and the partly filled object is returned.
	 */
	public JSONObject getJSON(){
	    JSONObject j =new JSONObject();
	    
	    try{
	    	j.put("dbobjecttype",getObjectType());
	    	j.put("storeaction", getStoreAction() );		
		    j.put("id", getid() );
		    j.putNull("name", getName() );
		    j.putNull("description", getDescription() );
		    j.put("timestamp", new java.util.Date( getTimeStamp() ));
		    
		    j.put("visible", isVisible() );
		    j.put("structureid", readID(iStructure,structureID));
		    j.put("measureposid", readID(iMeasurePos,measurePosID));
		    j.put("channelid", readID(iChannel,channelID));
		    j.put("meterid", readID(iMeter,meterID));
		    j.put("structuresourcegroupid", readID(iStructureSourceGroup,structureSourceGroupID));
		    j.put("pictureid", readID(iPicture,pictureID));
		    j.put("curveid", readID(iCurve,curveID));
		    j.put("monitorcurveid", readID(iMonitorCurve,monitorCurveID));
		    j.put("mediumid", readID(iMedium,mediumID));	    
		    
		    j.put("type", getType()  );
		    j.put("balancetype", getBalanceType()  );
		    j.put("viewtype", viewType  );
		    
		    j.put("validfrom", getValidFrom()  );
		    j.put("validtill", getValidTill()  );
		    
		    j.putNull("viewunit", getViewUnit()  );
		    j.put("viewfactor", getViewFactor()  );
		    
		    j.put("factorgroupid", readID(iFactorGroup,factorGroupID));
		    j.put("visualtype", getVisualType());
		    
		    j.putNull("sourceserver", getSourceServer()  );    
		    j.putNull("sourceinstance", getSourceInstance());
		    j.putNull("sourceuser", getSourceUser()  );
		    
		    // The password leaves the object encrypted and is decrypted by init(JSONObject).
		    j.putNull("sourcepassword", DBTool.simpleCrypt( getSourcePassword()  ));
		    
		    j.put("externid", getExternID()  );
		    
		    j.put("minvalue", getMinValue()  );
		    j.put("maxvalue", getMaxValue()  );
		    
		    j.putNull("textcolor", getTextColor()  );
		    j.put("textlength", getTextLength()  );		    
		    
		    j.put("showname", showName  );
		    j.put("position", getPosition()  );
		    
		    j.putNull("importname", getImportName()  );
		    
		    j.put("transparent", isTransparent()  );
		    
		    j.putNull("backgroundcolor", getBackgroundColor()  );
		    
		    j.putNull("ballcolor", getBallColor()  );
		    
		    j.put("transparent", isTransparent()  );
		    
		    j.put("limesvalue", getLimesValue()  );    
		    j.put("replacevalue", getReplaceValue()  );
		    
		    j.put("color", getColor()  );
		    
		}catch(Exception e){
			e.printStackTrace();
		}
		return j;
	}
	
	
	/**
	 * Delegates to the channel when one is linked, otherwise to the measuring position; null when
	 * neither is set.
	 */
	public ArrayList<CostValue> simpleCostValues( int period, long from,long till) throws Exception{
		ArrayList<CostValue> list = null;
		if ( getChannel() != null)
			list = getChannel().simpleCostValues( period,from,till);
		else if (getMeasurePos()  !=null )
			list = getMeasurePos().simpleCostValues( period,from,till);
		
		return list;
	}
	
	/**
	 * Same preference as simpleCostValues: channel first, then measuring position, otherwise null.
	 */
	public Contract getLastContract( long from ) throws Exception{
		Contract contract = null;
		if ( getChannel() != null)
			contract = getChannel().getLastContract(from);
		else if (getMeasurePos()  !=null )
			contract = getMeasurePos().getLastContract(from);
		
		return contract;
	}

	
	/**
	 * Cache for getRelObjectTextAsAlt, cleared in store.
	 */
	String relObjectText = null;
	
	/**
	 * Wraps the related-object text as HTML, with line breaks turned into "<br>". Text of 502 or
	 * more characters is cut to its first 500.
	 */
	public String getRelObjectTextAsAlt(){
		if ( relObjectText == null ){
			relObjectText = getRelObjectText();
			relObjectText ="<html>" + relObjectText.replaceAll("\r\n", "<br>") +"</html>";
			if (relObjectText.length()>501)
				relObjectText = relObjectText.substring(0, 500);
		}	
		return relObjectText;
	}
	
	
	/**
	 * For a channel, returns its path. For a measuring position, lists the paths of channels from
	 * data sources still valid now, one per line. When none are found, it looks one level into the
	 * last sub-position seen and lists its channels, or the names of its position sources.
	 */
	public String getRelObjectText(){
		String ret ="";
		if ( getChannel() != null)
			ret = getChannel().getPath();
		else if (getMeasurePos()  !=null ){
			MeasurePos s = null;
			try{
				long t = System.currentTimeMillis();
				for (MPDataSource m : getMeasurePos().mpDataSources() ){
					// A validity end at or after the current time counts as still valid.
					if ( m.getValidTill()>=t ){
						if ( m.getChannel() != null)
							ret = ret + "\r\n"  + m.getChannel().getPath();
					}
					ret = ret.trim();
					if (m.getMeasurePos()!=null){
						s = m.getMeasurePos();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if (ret.length()==0 && s!=null){
				try{
					long t = System.currentTimeMillis();
					for (MPDataSource m : s.mpDataSources() ){
						if ( m.getValidTill()>=t ){
							if ( m.getChannel() != null)
								ret = ret + "\r\n"  + m.getChannel().getPath();
							else if ( m.getMeasurePos() != null )
								ret = ret + "\r\n"  + m.getName();
						}
						ret = ret.trim();								
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	String color = null;
	/**
	 * Uses this source's own "RR GG BB" colour when one is set and has at least six hex digits;
	 * otherwise the medium supplies the colour for pos.
	 */
	public java.awt.Color getColor( int pos ){
		java.awt.Color color = null;
		String t =null;
		
		if ( getColor() != null && getColor().length()>0 )
	    	t = Toolbox.removeChar( getColor(), ' ');
	    
		if (  t!=null ){
	    	t =t.trim();
	    	if ( t.length()>5){
		    	int r =Integer.parseInt( t.substring(0,2),16);
		    	int g =Integer.parseInt( t.substring(2,4),16);
		    	int b =Integer.parseInt( t.substring(4,6),16);
		    	color = new java.awt.Color(r,g,b );
		    	FODebug.p("Color: " + color);
	    	}   	
		}		
	    
    	if ( color == null ){
    		color =getMedium().getColor( pos );
		}
		return color;
	}
	
	
	public String getColor(){
		return color;
	}


	  
	public void setColor( String color ){
	    this.color = setNullOK( this.color,color);
	}	
	
	/**
	 * A channel contributes its own device; a measuring position contributes each distinct device
	 * it reports.
	 */
	public ArrayList<Device> usedDevices(){
		ArrayList<Device> list = new ArrayList<Device>();
 		if ( getChannel() != null){
 			if ( !list.contains( getChannel().getDevice()))
 				list.add( getChannel().getDevice());
 		}else if ( getMeasurePos()!=null ){
 			for ( Device d : getMeasurePos().usedDevices()){
 				if ( !list.contains( d )){
 					list.add( d );
 	 			}
 			}
 		}
		return list;
	}
	
	/**
	 * Prefers the meter number, then the channel's meter name. For a measuring position, the first
	 * data source valid now that has a meter number or a channel meter name decides; empty when
	 * nothing matches.
	 */
	public String getMeterName(){
		String ret ="";
		try {
		if ( getMeter() != null){
			ret = getMeter().getMeterNumber();
		} else if ( getChannel() != null && getChannel().getMeterName() != null){
			ret = getChannel().getMeterName();
		} else if ( getMeasurePos()  !=null ){
			for ( MPDataSource m : getMeasurePos().mpDataSources()){
				if ( m.isValidForTime( System.currentTimeMillis() )){
					if ( m.getMeter() != null && m.getMeter().getMeterNumber() != null){
						ret = m.getMeter().getMeterNumber(); 
						break;
					}else if ( m.getChannel() != null && m.getChannel().getMeterName() != null) {
						ret = m.getChannel().getMeterName(); 
						break;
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
	 * Channel value first, otherwise the first data source valid now whose channel has one; empty
	 * otherwise.
	 */
	public String getBrennstoffID(){
		String ret ="";
		try {
		if ( getChannel() != null && getChannel().getBrennstoffID() != null){
			ret = getChannel().getBrennstoffID();
		} else if ( getMeasurePos() !=null ){
			for ( MPDataSource m : getMeasurePos().mpDataSources()){
				if ( m.isValidForTime( System.currentTimeMillis() )){
					if ( m.getChannel() != null && m.getChannel().getBrennstoffID() != null){
						ret = m.getChannel().getBrennstoffID();
						break;
					}
				}
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}	
	
	
	public boolean hasDeviceAddress( String address ) throws Exception{
		boolean ret = false;
		if (getChannel()!=null){
			String con = getChannel().getDevice().getDeviceConnection();
			if ( con!=null && con.length()>0 && con.toLowerCase().indexOf(address.toLowerCase())>=0 )
				ret = true;
		}else if ( getMeasurePos() != null && getMeasurePos().hasDeviceAddress( address))
			ret = true;
		return ret;
	}	
	
	/**
	 * Case-insensitive substring match against the channel device's name, with the measuring
	 * position deciding when no channel is linked.
	 */
	public boolean hasDeviceName( String deviceName ) throws Exception{
		boolean ret = false;
		if (getChannel()!=null){
			String dname = getChannel().getDevice().getName();
			if ( dname!=null && dname.length()>0 && dname.toLowerCase().indexOf(deviceName.toLowerCase())>=0 )
				ret = true;
		}else if ( getMeasurePos() != null && getMeasurePos().hasDeviceName( deviceName))
			ret = true;
		return ret;
	}
	
	/**
	 * Measuring-position sources return their source channels for the range, and channel sources
	 * their one channel. Other types, and lookup failures, give an empty list.
	 */
	public DBObjectList<Channel> channels(long from, long till ){
		DBObjectList<Channel> channelList = new DBObjectList<Channel>();
		try{
		    if (type == 6 && getMeasurePos() != null)
		    	channelList.addAllDistinct( getMeasurePos().sourceChannels(from,till));
		    else if (type == 3 && getChannel() !=null )
		    	channelList.addDistinct( getChannel() );
		}catch(Exception e){
			e.printStackTrace();
		}
		return channelList;
	}	
	
	/**
	 * Collects object infos for this source, for each of its channels and for each distinct device
	 * of those channels, adding duplicates only once. Measuring-position sources also merge the
	 * position's own infos.
	 */
	public DBObjectList<ObjectInfo> objectInfos(long from, long till ) {
		DBObjectList<ObjectInfo> objectInfoList = null;
		try {
			objectInfoList = ObjectInfo.getAll(this, from, till);
			DBObjectList<Device> deviceList =new DBObjectList<Device>();
			for( Channel ch : channels(from, till ) ){
				objectInfoList.addAllDistinct( ObjectInfo.getAll(ch, from, till ) );
				deviceList.addDistinct( ch.getDevice() );
			}
			for ( Device d : deviceList ){
				objectInfoList.addAllDistinct( ObjectInfo.getAll(d, from, till ) );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (type == 6 && getMeasurePos() != null)
			objectInfoList.addAllDistinct( getMeasurePos().objectInfos(from, till ) );
		return objectInfoList;
	}
	
	public ObjectInfo createObjectInfo() throws Exception {
		ObjectInfo a = new ObjectInfo(this);
		return a;
	}
	public DBObjectList<ObjectInfo> objectInfos() throws Exception {
		return ObjectInfo.getAll(this);
	}
	
	public DBObjectList<ObjectInfo> objectInfosDesc() throws Exception {
		return ObjectInfo.getAllMaxDesc(this,1000);
	}
	
	
	public DBObjectList<Report> reports() throws Exception {
		return Report.getAll(this);
	}	
}
