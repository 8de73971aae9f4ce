/*
 * Shows a meter tree on the left of a split pane and an editor for the selected node on the right.
 * Tree callbacks decide by node type: a String node allows only a new meter type, a MeterType node
 * gets a MeterTypeInputPanel, and a Meter node gets a MeterInputPanel. Toolbar buttons, the popup
 * menu and action events with the command "Save" lead to create, delete, save, cut and paste.
 * Before the selection changes, checkChanged gives the open editors a chance to handle pending
 * edits. Cut and paste move meters between types through the static ClipBoard and
 * currentMeterType.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMeterRel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Meter.MeterType.MeterTypeInputPanel;
import frontoffice.Gui.SimpleTree.MeterTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DelOkDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

public class MeterPanel
    extends DBInputPanel implements SimpleTreeListener, ActionListener
{

	private static final long serialVersionUID = 1110994915600887175L;
	BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory= null;
  /**
   * Gets a null layout in jbInit, so the toolbar buttons and the help icon are placed by absolute
   * bounds.
   */
  JPanel jToolBar1 =          new JPanel();
  JButton jBSave =             new JButton();
  JButton jBNewMeterType =      new JButton();
  JButton jBNewMeter =          new JButton();
  JButton jBDelete =           new JButton();

  JSplitPane jSplitPane1 = new JSplitPane();
  MeterTreePanel  meterTreePanel = new MeterTreePanel(null);
  JPanel jPInput = new JPanel();
  JPopupMenu jPMTree= new JPopupMenu();
  JMenuItem jMINewMeterType = new JMenuItem();
  JMenuItem jMINewMeter = new JMenuItem();
  JMenuItem jMIDelete = new JMenuItem();
  JMenuItem jMIRelation = new JMenuItem();
  JMenuItem jMISaveTreeExcel = new JMenuItem();
  BorderLayout borderLayout2 = new BorderLayout();
  MainFrame frame=null;
  /**
   * The last editors shown; each keeps its value when the other kind is shown, so saving and
   * change checks consult both.
   */
  MeterTypeInputPanel meterTypeInputPanel = null;
  MeterInputPanel meterInputPanel = null;
  /**
   * Set only by setMeterPanel and cleared on every tree selection change; findChannel looks up
   * this meter.
   */
  Meter currentMeter = null;
  JMenuItem jMICut = new JMenuItem();
  JMenuItem jMIPaste = new JMenuItem();

  /**
   * The field buttons are replaced by ButtonFactory ones before jbInit, because jbInit positions
   * them, wires their listeners and adds them to the toolbar.
   */
  public MeterPanel()
  {
    try
    {
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBNewMeterType = ButtonFactory.getButton(ButtonFactory.NEW_METERTYPE);
      jBNewMeter = ButtonFactory.getButton(ButtonFactory.NEW_METER);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
      jbInit();
      setOptions(false,true,false,false);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

    /**
     * The frame must be a MainFrame; otherwise the cast throws ClassCastException.
     */
    public void setFrame(JFrame frame) {
this.frame=(MainFrame)frame;
    }
  /**
   * Registers this panel as the tree's listener, so selection, right-click and name events arrive
   * at the simpleTree methods.
   */
  public MeterPanel(MainFrame frame, DBFactory factory)
  {

    this.frame = frame;
    this.factory =factory;

    setName(res.getString("zaehler"));
    meterTreePanel = new MeterTreePanel(factory);
    meterTreePanel.addListener(this);

    try
    {
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBNewMeterType = ButtonFactory.getButton(ButtonFactory.NEW_METERTYPE);
      jBNewMeter = ButtonFactory.getButton(ButtonFactory.NEW_METER);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);

      setOptions(false,true,false,false);
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  /**
   * Flags are applied in the order save, new meter type, new meter, delete. The new-type and
   * new-meter menu items follow their buttons; cut and paste are switched off only without write
   * rights. If the rights lookup throws, the buttons keep their previous states.
   */
  public void setOptions(boolean save,boolean newMeterType
                         ,boolean newMeter,boolean delete){
    try
    {
        // group type 3 or a group without write access: every action stays off
        if (factory.getDBUser().getDBGroup().getType()==DBGroup.WEBUSER|| !factory.getDBUser().getDBGroup().canWrite())
        {
          jBSave.setEnabled(false);
          jMIDelete.setEnabled(false);
          jBDelete.setEnabled(false);
          jBNewMeter.setEnabled(false);
          jBNewMeterType.setEnabled(false);
          jMINewMeter.setEnabled(false);
          jMINewMeterType.setEnabled(false);
          jMICut.setEnabled(false);
          jMIPaste.setEnabled(false);
        }
        else
        {
          jBSave.setEnabled(save);
        jMIDelete.setEnabled(delete);
        jBDelete.setEnabled(delete);
        jBNewMeter.setEnabled(newMeter);
        jMINewMeter.setEnabled(newMeter);
        jMINewMeterType.setEnabled(newMeterType);
        jBNewMeterType.setEnabled(newMeterType);                                                }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Works like the frame constructor, but frame stays null until setFrame is called; the delete
   * dialog and the meter editor use that frame.
   */
  public MeterPanel(DBFactory factory)
  {
    this.factory =factory;

    meterTreePanel = new MeterTreePanel(factory);
    meterTreePanel.addListener(this);


    try
    {
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBNewMeterType = ButtonFactory.getButton(ButtonFactory.NEW_METERTYPE);
      jBNewMeter = ButtonFactory.getButton(ButtonFactory.NEW_METER);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);

      setOptions(false,true,false,false);
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  //Component initialization
  void jbInit() throws Exception
  {
    // The absolute bounds take effect because jToolBar1 gets a null layout below; the buttons sit
    // left to right at x 26, 184, 344 and 513.
    jBSave.setBounds(new Rectangle(26, 7, 109, 25));
    jBNewMeterType.setBounds(new Rectangle(184, 7, 139, 25));
    jBNewMeter.setBounds(new Rectangle(344, 7, 125, 25));
    jBDelete.setBounds(new Rectangle(513, 7, 101, 25));
    this.setLayout(borderLayout1);
    // Each adapter forwards its event to the matching _actionPerformed method of this panel.
    jBSave.addActionListener(new MeterPanel_jBSave_actionAdapter(this));
    jBNewMeterType.addActionListener(new MeterPanel_jBNewMeterType_actionAdapter(this));
    jBNewMeter.addActionListener(new MeterPanel_jBNewMeter_actionAdapter(this));
    jBDelete.addActionListener(new MeterPanel_jBDelete_actionAdapter(this));
    jMINewMeterType.setText(res.getString("neuer_zaehlertyp"));
    jMINewMeterType.addActionListener(new MeterPanel_jMINewMeterType_actionAdapter(this));
    jMINewMeter.setText(res.getString("neuer_zaehler"));
    jMINewMeter.addActionListener(new MeterPanel_jMINewMeter_actionAdapter(this));
    jMIDelete.setText(res.getString("loeschen"));
    jMIDelete.addActionListener(new MeterPanel_jMIDelete_actionAdapter(this));
    jMIRelation.setText(res.getString("zuordnung"));
    jMIRelation.addActionListener(new MeterPanel_jMIRelation_actionAdapter(this));

    jMISaveTreeExcel.setText("Tree->Excel");
    jMISaveTreeExcel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMISaveTreeExcel_actionPerformed(e);
      }
    });
    jMICut.setText(res.getString("ausschneiden"));
    jMICut.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMICut_actionPerformed(e);
      }
    });
    jMIPaste.setText(res.getString("einfuegen"));
    jMIPaste.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIPaste_actionPerformed(e);
      }
    });
    jPInput.setLayout(borderLayout2);
    // The divider starts 230 pixels from the left, which gives the tree that width.
    jSplitPane1.setLastDividerLocation(230);
    jToolBar1.setPreferredSize(new Dimension(10, 40));
    jToolBar1.setMinimumSize(new Dimension(10, 40));
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.setLayout(null);
    jToolBar1.add(jBSave);
    jToolBar1.add(jBNewMeterType);
    jToolBar1.add(jBNewMeter);
    jToolBar1.add(jBDelete);
    jToolBar1.add(getHelpIcon());

    this.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(meterTreePanel, JSplitPane.LEFT);
    jSplitPane1.add(jPInput, JSplitPane.RIGHT);
    // The popup is shown only from simpleTreeRightMouse, after that method has set the item
    // states.
    jPMTree.add(jMINewMeterType);
    jPMTree.add(jMINewMeter);
    jPMTree.add(jMIDelete);
    jPMTree.add(jMIRelation);
    jPMTree.add(new JPopupMenu.Separator());
    jPMTree.add(jMICut);
    jPMTree.add(jMIPaste);
    jPMTree.add(new JPopupMenu.Separator());
    jPMTree.add(jMISaveTreeExcel);
    jSplitPane1.setDividerLocation(230);
  }

  /**
   * checkChanged runs first so the editors still shown can handle pending changes before they are
   * replaced. currentMeter is cleared here and set again only for a Meter node.
   */
  public void simpleTreeValueChanged(Object source )
  {
    currentMeter=null;
    checkChanged();

    // A String node keeps the previous editor in jPInput, allows only creating a meter type and
    // clears the paste target.
    if (source instanceof String)
    {
      currentMeterType = null;
      setOptions(false,true,false,false);
      jMICut.setEnabled(false);
      jMIPaste.setEnabled(false);

    }
    else if (source instanceof MeterType)
    {

      // Cut and paste are set after setOptions, so these values override it; paste is on only
      // while the clipboard holds items, for example after cutting two meters.
      setOptions(true,false,true,true);
      currentMeterType = (MeterType)source;
      setMeterTypePanel((MeterType)source);
      jMICut.setEnabled(false);
      jMIPaste.setEnabled(ClipBoard.clipList().size()>0);

    }
    else if (source instanceof Meter)
    {
      // currentMeterType is not changed here, so it still names the type selected last.
      jMICut.setEnabled(true);

      jMIPaste.setEnabled(false);
      setOptions(true,false,false,true);
      setMeterPanel((Meter)source);
    }

  }


  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {

  }

  /**
   * Reads the tree's current object instead of the source argument; the flags match
   * simpleTreeValueChanged, and the popup appears at the click position only for the three node
   * kinds.
   */
  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
    Object o = meterTreePanel.getCurrentObject();
    if (o instanceof String)
    {
              setOptions(false,true,false,false);
              jPMTree.show((Component)e.getSource(),e.getX(),e.getY());
    }
    else if (o instanceof MeterType)
    {
              setOptions(true,false,true,true);
              jPMTree.show((Component)e.getSource(),e.getX(),e.getY());
    }
    else if (o instanceof Meter){
      setOptions(true,false,false,true);
      jPMTree.show((Component)e.getSource(),e.getX(),e.getY());
    }
    // Excel export is offered whenever the tree has a current node.
    jMISaveTreeExcel.setEnabled   (meterTreePanel.getCurrentObject()!= null);

  }

  /**
   * The old editor is removed and validate lays out the new one; meterInputPanel keeps its old
   * value.
   */
  protected void setMeterTypePanel(MeterType meterType)
  {
    jPInput.removeAll();
    meterTypeInputPanel = new MeterTypeInputPanel(meterType);
    jPInput.add(meterTypeInputPanel, BorderLayout.CENTER);
    this.validate();
  }


  /**
   * The frame is handed over after construction because the editor's constructor takes no frame.
   */
  protected void setMeterPanel(Meter meter)
  {

    currentMeter=meter;
    jPInput.removeAll();
    meterInputPanel = new MeterInputPanel(meter);
    meterInputPanel.setFrame(frame);
    jPInput.add(meterInputPanel, BorderLayout.CENTER);
    this.validate();
  }
/**
 * Returns the single editor in jPInput or null; the cast holds because only the two setters add to
 * jPInput and both add DBInputPanels.
 */
public DBInputPanel getInputPanel(){
  DBInputPanel p=null;
  if(jPInput.getComponentCount()>0)p=(DBInputPanel)jPInput.getComponent(0);
  return p;
}


  /**
   * Saves through both remembered editors, then reloads the tree so changed names and new nodes
   * appear.
   */
  public void saveData()
  {
    if (meterTypeInputPanel!= null) meterTypeInputPanel.saveData();
    if (meterInputPanel!= null)
    {
      meterInputPanel.saveData();

    }
    meterTreePanel.reloadCurrentTree();

  }

  public boolean dataHasChanged()
  {
    boolean ret = false;
    if (meterTypeInputPanel != null)
    {
      ret = ret ||meterTypeInputPanel.dataHasChanged();
    }
    if (meterInputPanel != null)
    {
      // Fetched before the OR so the meter editor is asked even when the type editor already
      // reported a change.
      boolean a = meterInputPanel.dataHasChanged();
      ret = ret || a;
    }
    return ret;
  }

  public void checkChanged(){
    if (meterTypeInputPanel!=null) meterTypeInputPanel.checkSave();
    if (meterInputPanel!=null) meterInputPanel.checkSave();

  }



  public void reload() {
    try{
      if(meterTypeInputPanel!=null) meterTypeInputPanel.reload();
      if(meterInputPanel!=null) meterInputPanel.reload();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  void jMINewMeterType_actionPerformed(ActionEvent e) {
    createMeterType();
  }

  void jMISaveTreeExcel_actionPerformed(ActionEvent e) {
    try
    {
      meterTreePanel.saveExcel();

    }catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  /**
   * With nothing selected, the first node is selected first. A new type is created only when the
   * current node is a String node; it is then shown in the editor and added to the tree.
   */
  public void createMeterType()
  {
    checkChanged();
    Object o = meterTreePanel.getCurrentObject();
    if (o == null)
    {
      meterTreePanel.selectFirstNode();
      o = meterTreePanel.getCurrentObject();
    }
    MeterType meterType=null;
    if(o instanceof String) try {
      meterType = factory.createMeterType();
    } catch(Exception ex) {
      ex.printStackTrace();
    }

    setMeterTypePanel(meterType);
    meterTreePanel.addNode(meterType);

  }

  void jMINewMeter_actionPerformed(ActionEvent e) {
    createMeter();
  }

  /**
   * The cast relies on the current node being a MeterType, the only node kind for which setOptions
   * enables new meter. The new meter is added to the tree before its editor is shown.
   */
  public void createMeter()
  {
    checkChanged();
    MeterType meterType = (MeterType)meterTreePanel.getCurrentObject();
    Meter meter=null;
    try {
      meter = meterType.createMeter();
    } catch(Exception ex) {
      ex.printStackTrace();
    }

    meterTreePanel.addNode(meter);
    setMeterPanel(meter);

  }

  void jMIDelete_actionPerformed(ActionEvent e) {
    delete();
  }

  /**
   * Asks for confirmation in a modal dialog placed 100 and 50 pixels from the frame's corner. Each
   * selected DBObject is force-deleted; a failure is printed and the loop goes on, and
   * non-DBObject nodes such as String nodes are skipped.
   */
  public void delete()
  {
    try{
    DelOkDialog d = new DelOkDialog(frame,res.getString("loeschen"),true);
    d.setLocation(frame.getX()+100,frame.getY()+50);
    d.setVisible(true);
    if (!d.isOK()) return;

    DBObject obj;
    for(Object meter: meterTreePanel.selectedObjects()) {
      if(meter instanceof DBObject) {
        obj=(DBObject)meter;
        try {
          obj.forceDelete();
        } catch(Exception ex) {
          ex.printStackTrace();
        }
        // The tree is reloaded after each deletion, not once at the end.
        meterTreePanel.reloadCurrentTree();
      }
    }

    }catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jBSave_actionPerformed(ActionEvent e) {
    try
    {
      save();

    }catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  void jBNewMeterType_actionPerformed(ActionEvent e) {
    createMeterType();
  }

  void jBNewMeter_actionPerformed(ActionEvent e) {
    createMeter();
  }

  void jBDelete_actionPerformed(ActionEvent e) {
    delete();
  }

  void jBRelation_actionPerformed(ActionEvent e) {
    showRelation();
  }
  /**
   * Saves on any event whose command is exactly "Save", but only while the save button is enabled,
   * so the rights and node checks in setOptions also govern this path.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (jBSave.isEnabled() && e.getActionCommand().compareTo("Save") == 0)
    {
      try
      {
        save();

      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }

  }

  public void simpleTreeNameChanged(Object source)
  {

  }
  /**
   * Ermittelt den Kanal zu dem der Meter gehört oder null
   */
  public Channel findChannel() {
    // Scans every device location, its devices, their channels and each channel's meter relations;
    // break only ends the scan of one channel's relations, so the outer loops go on. The result is
    // null when currentMeter is null, when no relation matches, or when the lookup throws before a
    // match.
    Channel ch=null;
    try {
      if(currentMeter!=null) {
        for(DeviceLocation device_location:factory.allDeviceLocations()) {
          for(Device dev:device_location.devices()) {
            for(Channel c:dev.channels()) {
              for(Object relObject:c.channelMeterRels()) {
                ChannelMeterRel rel=(ChannelMeterRel)relObject;
                if(rel.getMeter().equals(currentMeter)) {
                  ch=rel.getChannel();
                  break;
                }
              }
            }
          }
        }
        return ch;
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return ch;
  }
  /**
   * Does nothing when the meter belongs to no channel.
   */
  public void showRelation() {
    Channel channel=findChannel();
    if(channel!=null) showChannel(channel);
  }
  public void showChannel(Channel channel) {
    if(channel!=null) {
    	// Opens a ShowDeviceFrame for the channel, sized by Main.getDefaultBounds for 1100 by 800.
    	ShowDeviceFrame showFrame=new ShowDeviceFrame(frame,channel);
    	Rectangle r= Main.getDefaultBounds(1100, 800);
    	showFrame.setBounds(r);
    	showFrame.setVisible(true);
    }
  }
  public void simpleTreeOneClick(MouseEvent e, Object source) {
  }
  private HelpIcon helpIcon;

  /**
   * Created on the first call and reused after that; x 698 places it to the right of the delete
   * button, which ends at x 614.
   */
  protected HelpIcon getHelpIcon() {
    if(helpIcon == null) {
      helpIcon = new HelpIcon(factory, "meterpanel");
      helpIcon.setText("");
      helpIcon.setBounds(698, 3, 32, 32);

    }
    return helpIcon;
  }
/**
 * Static, so it is loaded with the class and is available to the constructors even though it is
 * declared down here.
 */
static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

/**
 * Paste target: set when a MeterType node is selected, cleared on a String node, and left
 * unchanged when a Meter node is selected.
 */
MeterType currentMeterType=null;

  public void jMICut_actionPerformed(ActionEvent e) {
    cut();
  }

  public void jMIPaste_actionPerformed(ActionEvent e) {
    paste();
  }
  /**
   * Replaces the clipboard with only the selected Meter objects; selecting two meters and a type
   * puts two meters on it.
   */
  public void copyToClipboard(){
    ClipBoard.clearClipList();
    ArrayList a=new ArrayList();
    for(Object o:meterTreePanel.selectedObjects()){
      if(o instanceof Meter) a.add(o);
    }

      ClipBoard.addToClip(a);



  }
  /**
   * Works only when there is a current meter type. Each clipboard meter not already in that type
   * gets the type and is stored, which moves it there. An exception stops the loop and goes to
   * ErrorHandler; the finally block reloads the tree and resets the cursor in either case.
   */
  public void paste(){
     this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Iterator it = ClipBoard.clipList().iterator();
    Meter meter=null;
    MeterType meterType=null;
    Object o = null;

    try{

          //Auf eine Position wo Messer erlaubt sind
    if(
       ( currentMeterType !=null)
    ){
    //Messer muss in den Knoten des Messertyps eingefuegt werden
    //mit dem aktuellen Messertyp verknüpfen.
      while(it.hasNext()){
          o=it.next();
          if(o instanceof Meter){
            meter=(Meter) o;
            if(!currentMeterType.containsMeter(meter) ){
              meter.setMeterType(currentMeterType);
              meter.store();
            }
          }
      }

    }
    } catch(Exception e){
      ErrorHandler.getDefault().add(e);
    }finally{
      meterTreePanel.reloadCurrentTree();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // Clearing after the paste makes each cut usable for a single paste only.
    ClipBoard.clearClipList();
  }
  /**
   * Cut only copies the selected meters to the clipboard; a meter stays under its type until paste
   * assigns the new one.
   */
  public void cut(){

    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try{
      copyToClipboard();
    } catch(Exception ex){
      ex.printStackTrace();
    } finally{
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

  }

}
