/*
 * Renders SimpleNode cells of a JTree by choosing text, icon and tooltip from the node's user
 * object. Icons are static and loaded once, the first time a renderer is built, and the resource
 * bundle is loaded when the class initializes. getTreeCellRendererComponent lets the Swing default
 * renderer prepare the label, then init overwrites it through a chain of instanceof checks in
 * which the first matching type wins. setIcon also writes the icon into the open, leaf and closed
 * slots, so the default renderer starts from it on the next call.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.QR.QRCode;
import frontoffice.Database.QR.QRCodeType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.User.UserView;
import frontoffice.Database.User.UserViewType;
import frontoffice.Gui.Common.NetBrowser.NetFile;
import frontoffice.Util.DateTool;

import java.awt.Component;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SimpleRenderer extends DefaultTreeCellRenderer{
  private static final long serialVersionUID = -209657096470542824L;
  SimpleNode node = null;
  /**
   * Shared by all renderer instances; the constructor fills every icon field together and uses
   * addressIcon being non-null as the sign that loading already happened.
   */
  protected static ImageIcon addressIcon             = null;
  protected static ImageIcon locationIcon            = null;
  protected static ImageIcon channelIcon             = null;
  protected static ImageIcon channelRedIcon          = null;
  protected static ImageIcon deviceIcon              = null;
  protected static ImageIcon deviceRedIcon           = null;
  protected static ImageIcon upsIcon                 = null;
  protected static ImageIcon mediumIcon              = null;
  protected static ImageIcon netIcon                 = null;
  protected static ImageIcon measurePosIcon          = null;
  protected static ImageIcon measurePosLinkIcon      = null;
  protected static ImageIcon reportTypeGroupIcon     = null;
  protected static ImageIcon reportTypeIcon          = null;
  protected static ImageIcon reportIcon              = null;
  protected static ImageIcon groupIcon               = null;
  protected static ImageIcon userGroupIcon           = null;
  protected static ImageIcon userGroupIconMark       = null;
  protected static ImageIcon userIconMark            = null;
  protected static ImageIcon userIcon                = null;
  protected static ImageIcon meterIcon               = null;
  protected static ImageIcon inIcon                  = null;
  protected static ImageIcon outIcon                 = null;
  protected static ImageIcon clearingPointIcon       = null;
  protected static ImageIcon clearingGroupIcon       = null;
  protected static ImageIcon tariffGroupIcon         = null;
  protected static ImageIcon tariffIcon              = null;
  protected static ImageIcon contractGroupIcon       = null;
  protected static ImageIcon contractIcon            = null;
  protected static ImageIcon monitoringIcon          = null;     
  protected static ImageIcon monitoringTypeIcon      = null;     
  protected static ImageIcon mBusDeviceIcon          = null;   
  protected static ImageIcon mBusChannelIcon         = null;   
  protected static ImageIcon structureIcon           = null;   
  protected static ImageIcon structureSourceIcon     = null;   
  protected static ImageIcon fixIcon                 = null;
  protected static ImageIcon computerIcon            = null;
  protected static ImageIcon folderIcon              = null;
  protected static ImageIcon fileIcon                = null;
  protected static ImageIcon nameRightIcon           = null;
  protected static ImageIcon qrCodeIcon              = null;
  protected static ImageIcon qrCodeTypeIcon          = null;
  static ResourceBundle res =null;
  boolean isShowCity = true;
  static{
    res = ResourceBundle.
    getBundle("res.frontoffice.Gui.SimpleTree.Res");
  }
  
  /**
   * isShowCity applies to this renderer only, while the icons are shared across all instances.
   */
  public SimpleRenderer(boolean isShowCity){
    super();
    this.isShowCity = isShowCity;
    // Only the first construction loads icons, and later renderers reuse the static fields.
    // Several fields load the same image name through the same loader, so mBusDeviceIcon and
    // structureIcon show the same picture as deviceIcon, and mBusChannelIcon and
    // structureSourceIcon match channelIcon.
    if( addressIcon == null ){
      addressIcon        = Loader.getDefault().loadIcon("address");
      deviceIcon         = Loader.getDefault().loadPngIcon("device");
      deviceRedIcon      = Loader.getDefault().loadPngIcon("device_red");
      mediumIcon         = Loader.getDefault().loadPngIcon("medium");
      netIcon            = Loader.getDefault().loadIcon("net");
      measurePosIcon     = Loader.getDefault().loadIcon("measure");
      measurePosLinkIcon = Loader.getDefault().loadIcon("measurelink");
      reportTypeGroupIcon= Loader.getDefault().loadPngIcon("reporttypegroup");
      reportTypeIcon     = Loader.getDefault().loadPngIcon("reporttype");
      reportIcon         = Loader.getDefault().loadPngIcon("report");
      groupIcon          = Loader.getDefault().loadPngIcon("group");
      userGroupIcon      = Loader.getDefault().loadPngIcon("usergroup");
      userGroupIconMark  = Loader.getDefault().loadPngIcon("usergroupmark");
      userIcon           = Loader.getDefault().loadPngIcon("user");
      userIconMark       = Loader.getDefault().loadPngIcon("usermark");
      locationIcon       = Loader.getDefault().loadPngIcon("location");
      channelIcon        = Loader.getDefault().loadPngIcon("channel");
      channelRedIcon     = Loader.getDefault().loadPngIcon("channel_red");
      meterIcon          = Loader.getDefault().loadIcon("meter");
      inIcon             = Loader.getDefault().loadIcon("in");
      outIcon            = Loader.getDefault().loadIcon("out");
      clearingPointIcon  = Loader.getDefault().loadIcon("clearingpoint");
      clearingGroupIcon  = Loader.getDefault().loadIcon("clearinggroup");
      tariffGroupIcon    = Loader.getDefault().loadPngIcon("tariffgroup");
      tariffIcon         = Loader.getDefault().loadPngIcon("tariff");
      contractGroupIcon  = Loader.getDefault().loadIcon("contractgroup");
      contractIcon       = Loader.getDefault().loadIcon("contract");
      monitoringIcon     = Loader.getDefault().loadPngIcon("monitoring");
      monitoringTypeIcon = Loader.getDefault().loadPngIcon("group");
      upsIcon            = Loader.getDefault().loadIcon("ups");
      mBusDeviceIcon     = Loader.getDefault().loadPngIcon("device");
      mBusChannelIcon    = Loader.getDefault().loadPngIcon("channel");
      structureIcon      = Loader.getDefault().loadPngIcon("device");
      structureSourceIcon= Loader.getDefault().loadPngIcon("channel");
      fixIcon            = Loader.getDefault().loadPngIcon("fix");
      computerIcon       = Loader.getDefault().loadPngIcon("computer");
      folderIcon         = Loader.getDefault().loadPngIcon("folder");
      fileIcon           = Loader.getDefault().loadPngIcon("file");
      nameRightIcon      = Loader.getDefault().loadPngIcon("reporttype");
      
      // QR code types and QR codes reuse the folder and file images.
      qrCodeTypeIcon     = Loader.getDefault().loadPngIcon("folder");
      qrCodeIcon         = Loader.getDefault().loadPngIcon("file");
      
    }
  }
  
  /**
   * value must be a SimpleNode, otherwise the casts throw a ClassCastException. The superclass
   * call sets the selection colours and a default text and icon, and init then replaces them for
   * each user object type it knows. A user object that matches no branch keeps that default text
   * and the icon held in the leaf, open and closed slots, which is whatever the previous init
   * stored.
   */
  public Component getTreeCellRendererComponent(JTree tree,Object value,boolean selected,boolean expanded,boolean leaf,int row,boolean hasFocus){
    super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
    init((SimpleNode)value,((SimpleNode)value).getUserObject());
    return this;
  }
  
  public void init(SimpleNode simpleNode,Object object){
    // invalidate and validate bracket the changes so the label's layout is recomputed for the new
    // text and icon.
    invalidate();
    // Strings get text only; setIcon(null) resolves to this class's ImageIcon overload, so the
    // stored leaf, open and closed icons are cleared too.
    if(object instanceof String){
      setText((String)object);
      setIcon(null);
      // Branches set a tooltip, often an empty one, because the single renderer component
      // otherwise keeps the tooltip from the row drawn before.
      setToolTipText("");
    }
    else if(object instanceof DeviceLocation){
      DeviceLocation deviceLocation = (DeviceLocation)object;
      setIcon(locationIcon);
      setText(deviceLocation.getNameInTree(isShowCity));
      // A location with a last name gets an HTML tooltip with name, street, postal code, city and
      // ID; one without a last name gets the localized fallback text followed by its ID.
      if(deviceLocation.getLastName() != null){
        super.setToolTipText("<html>"+  deviceLocation.getLastName() + ", " + deviceLocation.getFirstName() + ", " + deviceLocation.getStreet() + ", " + deviceLocation.getPostalCode() + " " + deviceLocation.getCity()+ "<br> ID:" + deviceLocation.getid() + "</html>");
      }
      else{
        setToolTipText( res.getString("nicht_zugeortnete_geraete") + "\r\nID:" + deviceLocation.getid());
      }
    }
    else if(object instanceof Device){
      Device device = (Device)object;
      setText(device.getName());
      if(device.getStatus() == 1) setIcon(deviceRedIcon);
      else                        setIcon(deviceIcon);
      setToolTipText("ID: " + device.getid());
    }
    else if(object instanceof Channel){
      Channel channel = (Channel)object;
      setText(channel.getName());
      // Status 1 is checked before isHidden, so a hidden channel with status 1 still gets the red
      // icon; other hidden channels use upsIcon.
      if(channel.getStatus() == 1){
        setIcon(channelRedIcon);
      }
      else if(channel.isHidden()) setIcon(upsIcon);
      else                        setIcon(channelIcon);
      // The tooltip takes one of three forms. With a non-empty OBIS code and a non-null
      // description, it shows OBIS, description and ID on separate HTML lines: OBIS "A",
      // description "B" and id 7 give <html>A<br>B<br>ID:7</html>. With only a non-empty
      // description, it shows the description and ID. Otherwise it is just "ID:" and the id.
      String t = "";
      if(channel.getOBIS() != null && channel.getOBIS().length() > 0 && channel.getDescription() != null){
        t = "<html>" + channel.getOBIS() + "<br>" + channel.getDescription() + "<br>ID:" + channel.getid() +  "</html>";
      }
      else if(channel.getDescription() != null && channel.getDescription().length() > 0){
        t = "<html>" + channel.getDescription() + "<br>ID:" + channel.getid() + "</html>";
      }
      else{
        t = "ID:" + channel.getid();
      }
      setToolTipText(t);
    }
    else if(object instanceof MBusDevice){
      setText(((MBusDevice)object).getName());
      setIcon(mBusDeviceIcon);
      setToolTipText("");
    }
    else if(object instanceof MBusChannel){
      setText(((MBusChannel)object).getName());
      setIcon(mBusChannelIcon);
      setToolTipText("");
    }
    else if(object instanceof Medium){
      Medium medium = (Medium)object;
      // A failure while building the name and unit text is printed and swallowed, leaving the
      // default text from the superclass call.
      try{
        setText(medium.getName() + " [" +  medium.getUnit() + "]");
      }
      catch(Exception ex){
        ex.printStackTrace();
      }
      setIcon(mediumIcon);
      setToolTipText("");
    }
    else if(object instanceof Net){
      setText(((Net)object).getName());
      setIcon(netIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof Meter){
      setText(((Meter)object).getName());
      setIcon(meterIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof ClearingPoint){
      setText(((ClearingPoint)object).getName());
      setIcon(clearingPointIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof ClearingGroup){
      setText(((ClearingGroup)object).getName());
      setIcon(clearingGroupIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof MeasurePos){
      setText(((MeasurePos)object).getName());
      MeasurePos m = (MeasurePos)object;
      if(m.isLink()) setIcon(measurePosLinkIcon);
      else           setIcon(measurePosIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof Tariff){
      setText(((Tariff)object).getName());
      setIcon(tariffIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof TariffGroup){
      setText(((TariffGroup)object).getName());
      setIcon(tariffGroupIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof Contract){
      setText(((Contract)object).getName());
      setIcon(contractIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof ContractGroup){
      setText(((ContractGroup)object).getName());
      setIcon(contractGroupIcon);
      setToolTipText("ID:" + ((DBObject)object).getid());
    }
    else if(object instanceof ReportType){
      ReportType t = (ReportType)object;
      // The customer name is appended only when FODebug.show() is true and the customer type is
      // above 0; main groups get the group icon instead of the single report type icon.
      if(FODebug.show() && t.getCustomerType() > 0) setText(t.getName() + " (" + t.getCustomerName() + ")");
      else                                          setText(t.getName());
      if(t.isMainGroup()) setIcon(reportTypeGroupIcon);
      else                setIcon(reportTypeIcon);
      setToolTipText("");
    }
    else if(object instanceof Report){
      setText(((Report)object).getName());
      setIcon(reportIcon);
      setToolTipText("ID:" + ((Report)object).getid());
    }
    else if(object instanceof DBGroup){
      DBGroup dbGroup = ((DBGroup)object);
      setText(dbGroup.getName());
      // The marked icon appears only while the static DBUserTreePanel.showHasDBUserLocation flag
      // is set and the group has a user location; the DBUser branch below follows the same rule.
      if(DBUserTreePanel.showHasDBUserLocation && dbGroup.hasDBUserLocation()) setIcon(userGroupIconMark);
      else                                                                     setIcon(userGroupIcon);
      setToolTipText("ID:" + ((DBGroup)object).getid());
    }
    else if(object instanceof DBUser){
      DBUser dbUser = ((DBUser)object);
      setText(dbUser.getName());
      if(DBUserTreePanel.showHasDBUserLocation && dbUser.hasDBUserLocation()) setIcon(userIconMark);
      else                                                                     setIcon(userIcon);
      setToolTipText("ID:" + ((DBUser)object).getid());
    }
    else if(object instanceof ClearingGroup){
      setText(((ClearingGroup)object).getName()); 
      setIcon(groupIcon);
      setToolTipText("ID:" + ((ClearingGroup)object).getid());
    }
    else if(object instanceof MeterType){
      setText(((MeterType)object).getName()); 
      setIcon(groupIcon);
      setToolTipText("ID:" + ((MeterType)object).getid());
    }
    else if(object instanceof Monitoring){
      Monitoring monitoring = (Monitoring)object;
      setText(monitoring.getName()); 
      setIcon(monitoringIcon);
      setToolTipText("ID:" + ((Monitoring)object).getid());
    }
    else if(object instanceof MonitoringType){
      MonitoringType monitoringType = (MonitoringType)object;
      setText(monitoringType.getName()); 
      // Monitoring types supply their own tooltip text rather than an ID.
      setToolTipText(((MonitoringType)object).getToolTip());
      setIcon(monitoringTypeIcon);
    }
    else if(object instanceof Ratio){
      Ratio r = (Ratio)object;
      setText(r.getName()); 
      // A ratio without a parent gets the report type image, and a ratio with a parent gets the
      // fix image.
      if(r.getParent() == null) setIcon(reportTypeIcon);
      else                      setIcon(fixIcon);
      setToolTipText("");
    }
    else if(object instanceof InOutObject){
      InOutObject o = (InOutObject)object;
      setText(o.getName()); 
      // Inputs get inIcon, and every other InOutObject gets fixIcon.
      if(o.isIn()) setIcon(inIcon);
      else         setIcon(fixIcon);
      setToolTipText("");
    }
    else if(object instanceof MPDataSource){
      MPDataSource mpDataSource = (MPDataSource)object;
      // Beneath a ChannelRelNode or MeasureRelNode, the label reads "name [unit] from - till",
      // with both dates in dd.MM.yyyy HH:mm; elsewhere it is only the name. The tooltip always
      // shows the validity range, but only to the hour.
      if( simpleNode instanceof ChannelRelNode || simpleNode instanceof MeasureRelNode){
        setText(mpDataSource.getName() + " [" + mpDataSource.getUnit() + "] " + DateTool.getTimeString("dd.MM.yyyy HH:mm",mpDataSource.getValidFrom()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH:mm",mpDataSource.getValidTill())); 
      }             
      else setText(mpDataSource.getName()); 
      // The link icon needs an attached measuring position that is a link; a missing position
      // falls back to the plain measuring icon.
      if(mpDataSource.getMeasurePos() != null && mpDataSource.getMeasurePos().isLink()) setIcon(measurePosLinkIcon);
      else                                                                              setIcon(measurePosIcon);
      setToolTipText(DateTool.getTimeString("dd.MM.yyyy HH",mpDataSource.getValidFrom()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH",mpDataSource.getValidTill()));
    }
    else if(object instanceof CPDataSource){
      CPDataSource cpDataSource = (CPDataSource)object;
      setText(((CPDataSource)object).getName()); 
      setIcon(measurePosIcon);
      setToolTipText(DateTool.getTimeString("dd.MM.yyyy HH",cpDataSource.getValidFrom()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH",cpDataSource.getValidTill()));
    }
    else if(object instanceof Structure){
      Structure structure = (Structure)object;
      setText(((Structure)object).getName()); 
      setIcon(structureIcon);
    }
    else if(object instanceof StructureDataSource){
      StructureDataSource structureDataSource = (StructureDataSource)object;
      // An attached measuring position chooses between the link and plain icons. Without one, an
      // EXTERN_MEASUREPOS source that has its external position gets the plain measuring icon, and
      // every other source gets the structure source icon.
      if(structureDataSource.getMeasurePos() != null){
        if(structureDataSource.getMeasurePos().isLink()) setIcon(measurePosLinkIcon);
        else                                             setIcon(measurePosIcon);
      }
      else{
        if(structureDataSource.getType() == StructureDataSource.EXTERN_MEASUREPOS && structureDataSource.getExternMeasurePos() != null) setIcon(measurePosIcon);
        else                                                                                              setIcon(structureSourceIcon);
      }
      // Uses the same relation-node labelling as MPDataSource; the tooltip comes from
      // getRelObjectTextAsAlt.
      if( simpleNode instanceof ChannelRelNode || simpleNode instanceof MeasureRelNode){
        setText(structureDataSource.getName() + " [" + structureDataSource.getUnit() + "] " + DateTool.getTimeString("dd.MM.yyyy HH:mm",structureDataSource.getValidFrom()) + " - " + DateTool.getTimeString("dd.MM.yyyy HH:mm",structureDataSource.getValidTill())); 
      }
      else setText(structureDataSource.getName()); 
      setToolTipText(structureDataSource.getRelObjectTextAsAlt());
    }
    else if(object instanceof CPMedium){
      // getMedium is called outside the try but getName on its result is inside it, so a null
      // medium ends as a printed NullPointerException and the default text is kept.
      Medium medium = ((CPMedium)object).getMedium();  
      try{
        setText(medium.getName()); 
      }
      catch(Exception ex){
        ex.printStackTrace();
      }
      setIcon(mediumIcon);
      setToolTipText("");
    }
    else if(object instanceof StructureMedium){
      Medium medium = ((StructureMedium)object).getMedium();  
      try{
        // Structure media are labelled with the fixed word "Summe" in front of the medium name.
        setText("Summe " + medium.getName()); 
      }
      catch(Exception ex){
        ex.printStackTrace();
      }
      setIcon(mediumIcon);
      setToolTipText("");
    }
    else if(object instanceof NameObject){
      // The label is the name, a space, then the alt text, which also serves as the tooltip.
      setText(((NameObject)object).getName() + " " + ((NameObject)object).getAltText());    
      setIcon(nameRightIcon);
      setToolTipText(((NameObject)object).getAltText());
    }
    else if(object instanceof ReportGroup){
      // Report groups, factor groups and user views use the file image, and user view types use
      // the folder image, each with its name as the tooltip.
      setText(((ReportGroup)object).getName());    
      setIcon(fileIcon);
      setToolTipText(((ReportGroup)object).getName());
    }
    else if(object instanceof FactorGroup){
      setText(((FactorGroup)object).getName());    
      setIcon(fileIcon);
      setToolTipText(((FactorGroup)object).getName());
    }
    else if(object instanceof UserViewType){
      UserViewType userViewType = (UserViewType)object;
      setText(userViewType.getName());    
      setIcon(folderIcon);
      setToolTipText(userViewType.getName());
    }
    else if(object instanceof UserView){
      UserView userView = (UserView)object;
      setText(userView.getName());    
      setIcon(fileIcon);
      setToolTipText(userView.getName());
    }
    else if(object instanceof QRCodeType){
      QRCodeType qrCodeType = (QRCodeType)object;
      String name = qrCodeType.getName();
      setText(name);    
      setIcon(qrCodeTypeIcon);
      setToolTipText("");
    }
    else if(object instanceof QRCode){
      QRCode qrCode = (QRCode)object;
      String name = qrCode.getName();
      setText(name);   
      FODebug.p("qrCodeIcon: " + qrCodeIcon);
      setIcon(qrCodeIcon);
      setToolTipText("");
    }
    else if(object instanceof DBObject) {
      setText(((DBObject)object).getName());    
      setIcon(upsIcon);
      setToolTipText("");
    }
    else if(object instanceof NetFile){
      NetFile netFile = (NetFile)object;
      setText(netFile.getName());    
      if(netFile.isHost()) setIcon(computerIcon);
      else if(netFile.isFile()) setIcon(fileIcon);
      else setIcon(folderIcon);
      setToolTipText("");
    }
    else if(object instanceof File){
      File file = (File)object;
      String name = file.getName();
      // File.getName is empty for a filesystem root, so the path is shown instead.
      if(name.length() == 0) name = file.getPath();
      setText(name);    
      if(file.isFile()) setIcon(fileIcon);
      else              setIcon(folderIcon);
      setToolTipText("");
    }
    validate();
  }
  /**
   * Overloads JLabel.setIcon for ImageIcon arguments, so only calls made with an ImageIcon or a
   * literal null reach it. Copying the icon into the open, leaf and closed slots means the next
   * superclass render starts from the last icon chosen here.
   */
  public void setIcon(ImageIcon icon){
    super.setIcon(icon);
    setOpenIcon(icon);
    setLeafIcon(icon);
    setClosedIcon(icon);
  }
}
