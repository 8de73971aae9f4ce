/*
 * Dialog showing everything linked to one measuring position in three tabs: clearing points,
 * addresses and structures. It lets the user unlink the position from all of them. The constructor
 * builds the layout in jbInit and then, when a position is given, calls init to fill each tab with
 * a new table built from the position's rel lists. The remove button asks for confirmation,
 * deletes the data-source records that point at this position, and reruns init. removed() tells
 * the caller whether that deletion completed.
 */
package frontoffice.Gui.Measure.Rel;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class MeasureRelDialog extends JDialog {
  
  private static final long serialVersionUID = -4479524038001838472L;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTPObjects = new JTabbedPane();
  JToolBar jToolBar1 = new JToolBar();
  /**
   * These initial buttons are replaced in the constructor before jbInit attaches listeners to
   * them.
   */
  JButton jBEnd = new JButton();
  JButton jBRemove = new JButton();
  MeasurePos measurePos = null;
  JScrollPane jSPClearing = new JScrollPane();
  JScrollPane jSPAddress = new JScrollPane();
  JScrollPane jSPStructure = new JScrollPane();
  Frame mainFrame = null;
  
  /**
   * Set only at the end of remove(), after all three deletions ran without throwing.
   */
  boolean removed = false;
  
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

  public MeasureRelDialog(Frame owner, String title, boolean modal, MeasurePos measurePos) {
    super( owner, title, modal);
    try {
      mainFrame = owner;
      this.measurePos = measurePos;
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // The buttons must be replaced before jbInit, because jbInit adds the listeners and puts
      // these exact objects on the toolbar.
      jBEnd = ButtonFactory.getButton(ButtonFactory.END);
      jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);

      jbInit();
      pack();
      
      // The no-argument constructor passes null here, so its tabs stay empty.
      if(measurePos != null) {
    	  init();
      }
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  
  public boolean removed() {
	  return removed;
  }
  
  /**
   * Can be called repeatedly. Each call builds new models from the position's rel lists and swaps
   * a new table into each viewport.
   */
  public void init() {
	  try {
		  
		  // The invalidate before and the validate after the swap make the scroll pane lay out the
		  // new table.
		  jSPClearing.invalidate();
		  ClearingTableModel model = new ClearingTableModel(measurePos.relClearingPoints());
		  ClearingTable t = new ClearingTable(model);
		  jSPClearing.getViewport().removeAll();
		  jSPClearing.getViewport().add(t);
		  jSPClearing.validate();
		  
		  jSPAddress.invalidate();
		  AddressTableModel amodel = new AddressTableModel(measurePos.relAddresses());
		  AddressTable at = new AddressTable(amodel);
		  jSPAddress.getViewport().removeAll();
		  jSPAddress.getViewport().add(at);
		  jSPAddress.validate();

		  StructureTableModel omodel = new StructureTableModel(measurePos.relStructures());
		  // The structure tab shows an AddressTable view; only its model is structure-specific.
		  AddressTable ot = new AddressTable(omodel);
		  jSPStructure.getViewport().removeAll();
		  jSPStructure.getViewport().add(ot);
		  jSPStructure.validate();
		 
	  }
	  catch (Exception ex) {
		ex.printStackTrace();
	  }
  }

  public MeasureRelDialog() {
    // Builds a non-modal dialog with a new parent Frame and no position, so all three tabs stay
    // empty.
    this(new Frame(), "MeasureRelDialog", false, null);
  }
  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jBEnd.addActionListener(new MeasureRelDialog_jBEnd_actionAdapter(this));
    jBRemove.addActionListener(new MeasureRelDialog_jBRemove_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jTPObjects, BorderLayout.CENTER);
    panel1.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(jBEnd);
    jToolBar1.add(jBRemove);
    jTPObjects.add(jSPClearing, "Kostenstellen");
    jTPObjects.add(jSPAddress, "Adressen");
    jTPObjects.add(jSPStructure, "Objekte");
  }

  public void jBEnd_actionPerformed(ActionEvent e) {
	  dispose();
  }
  
  public void jBRemove_actionPerformed(ActionEvent e) {
	  Rectangle rec = Main.getDefaultBounds(270,150);
	  YesNoDialog dialog = YesNoDialog.creatYesNoDialog(
	    Main.getMainFrame(),
	    rec,
	    res.getString("entfernen"),
	    res.getString("wirklich_aus_allen_objekten_entfernen_")
	  );
	  // Only a Yes answer removes anything. Afterwards init rebuilds the tabs, and an exception is
	  // printed and leaves removed unset.
	  if(dialog.isYes()){
		  try {
			remove();
			init();
		  }
		  catch (Exception ex) {
			ex.printStackTrace();
		  }
	  }
  }
  
  // removes the links of clearing points, addresses and structures to this measuring position
  public void remove() throws Exception{
	  
	  // Matching records are collected first and deleted together by removeAll once the loop is
	  // done.
	  DBObjectList<CPDataSource> list = new DBObjectList<CPDataSource>();
	  for(ClearingPoint clearingPoint:measurePos.relClearingPoints()){
		  for(CPDataSource cps:clearingPoint.cpDataSources()){
			  // Takes only TYPE_MEASUREPOS records whose position equals this one, so the clearing
			  // point's links to other positions stay.
			  if(cps.getType() == CPDataSource.TYPE_MEASUREPOS){
				  if(cps.getMeasurePos().equals(measurePos))
					  list.add(cps);
			  }
		  }
	  }
	  // Clearing-point links are deleted before the addresses are read. If this call throws, the
	  // address and structure links stay untouched.
	  list.removeAll();

	  DBObjectList<AddressDataSource> slist = new DBObjectList<AddressDataSource>();
	  for(Address address:measurePos.relAddresses()){
		  for(AddressDataSource ads:address.addressDataSources()){
			  if(ads.getType() == AddressDataSource.TYPE_MEASUREPOS){
				  if(ads.getMeasurePos().equals(measurePos))
					  slist.add(ads);
			  }
		  }
	  }
	  slist.removeAll();

	  DBObjectList<StructureDataSource> olist = new DBObjectList<StructureDataSource>();
	  for(Structure structure:measurePos.relStructures()){
		  for(StructureDataSource ads:structure.structureDataSources()){
			  // Structure links are matched with the type constant DBObject.MEASUREPOS.
			  if(ads.getType() == DBObject.MEASUREPOS){
				  if(ads.getMeasurePos().equals(measurePos))
					  olist.add(ads);
			  }
		  }
	  }
	  olist.removeAll();

	  // Reached only when all three removeAll calls returned without an exception.
	  removed = true;
  }
  
  
}
