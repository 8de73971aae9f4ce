/*
 * A Swing panel for editing the data sources that feed one measurement position: channels, meters,
 * fixed values, other measurement positions and formulas. They are listed in a SourceTable inside
 * a scroll pane, with a toolbar above it. Each toolbar button opens a modal selection dialog
 * through its adapter class, then passes what was chosen to sourceTable to create or delete
 * sources. A yes/no prompt appears when an item's medium differs from the position's. The table
 * gets a back reference through setMPInOutPanel, and change() opens an editor matching the type of
 * a given source. setAddress, setStructure and setDeviceLocations narrow what later dialogs offer.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Communication.SearchChannel.ShowDeviceChannelFrame;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Measure.Formula.FormulaDialog;
import frontoffice.Gui.Meter.MeterDialog;
import frontoffice.Gui.Structure.StructureMeasureDialog;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class MPInOutPanel extends DBInputPanel 
{
	private static final long serialVersionUID = 4379207732062540046L;
	/**
	 * Supplies every button label, dialog title and prompt text used below, looked up by key.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
	JButton jBChannel  = ButtonFactory.getButton(ButtonFactory.CHANNEL);
	JScrollPane jSPTable = new JScrollPane();
	JButton jBMeter = ButtonFactory.getButton(ButtonFactory.METER);
	JButton jBFix = ButtonFactory.getButton(ButtonFactory.FIX);
	JButton jBMeasurePos = ButtonFactory.getButton(ButtonFactory.MEASURE);
	Component component1;
	JButton jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
	/**
	 * Taken from measurePos in the full constructor; the no-argument constructor leaves it null.
	 */
	DBFactory factory = null;
	MeasurePos measurePos = null;
	SourceTable sourceTable = null;
	/**
	 * Falls back to the main frame when the constructor gets null. change() casts it to MainFrame
	 * for the channel view.
	 */
	JFrame frame = null; 
	/**
	 * When non-null, it parents the meter dialog and selects the channel-view constructor that
	 * takes a parent dialog.
	 */
	JDialog dialog = null;
	JButton jBFormula = ButtonFactory.getButton(ButtonFactory.FORMULA);
	/**
	 * When set, it is handed to the channel and formula dialogs instead of their default
	 * constructors.
	 */
	DBObjectList<DeviceLocation> list = null;
	Address address = null;
	Structure structure = null;
	
	/**
	 * Builds only the layout. measurePos, factory and sourceTable stay null, so nothing is
	 * attached to the table viewport.
	 */
	public MPInOutPanel() {
		try	{
				jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * measurePos must be non-null because its factory is read at once. The table is created before
	 * jbInit so it can be placed in the viewport. It receives the frame argument as given, before
	 * the main-frame fallback replaces a null.
	 */
	public MPInOutPanel(JFrame frame, JDialog dialog, MeasurePos measurePos, boolean isIn) {
		this.dialog = dialog;
		this.frame = frame;
		this.measurePos = measurePos;
		factory = measurePos.getDBFactory();
		sourceTable = new SourceTable(frame, measurePos, isIn);
		sourceTable.setMPInOutPanel(this);
		if (this.frame == null)
		{
			this.frame = Main.getMainFrame();
		}
		try
		{
				jbInit();
				jSPTable.getViewport().add(sourceTable);
				// Web users, and any group without write rights, get all six toolbar buttons
				// disabled and can only view the table.
				if (factory.getDBUser().getDBGroup().getType()==DBGroup.WEBUSER || !factory.getDBUser().getDBGroup().canWrite())
				{
					jBRemove.setEnabled(false);
					jBChannel.setEnabled(false);
					jBFormula.setEnabled(false);
					jBMeter.setEnabled(false);
					jBFix.setEnabled(false);
					jBMeasurePos.setEnabled(false);
				}	
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	public void setDeviceLocations(DBObjectList<DeviceLocation> list) 
	{
		this.list = list;
	}
	
	public void disableAll()
	{
		// Acts on this panel's direct children only, the toolbar and the scroll pane.
		Component[] c = getComponents();
		for(Component element : c)
		{
			if (element instanceof JComponent) ((JComponent)element).setEnabled(false);
		}
	}
	
	void jbInit() throws Exception 
	{
		// An 8-pixel gap that sets the remove button apart from the buttons that add sources.
		component1 = Box.createHorizontalStrut(8);
		this.setLayout(borderLayout1);
		jBChannel.setActionCommand(res.getString("kanal"));
		jBChannel.addActionListener(new MPInOutPanel_jBChannel_actionAdapter(this));
		jBMeter.addActionListener(new MPInOutPanel_jBMeter_actionAdapter(this));
		jBFix.addActionListener(new MPInOutPanel_jBFix_actionAdapter(this));
		jBMeasurePos.setText(res.getString("messstelle"));
		jBMeasurePos.addActionListener(new MPInOutPanel_jBMeasurePos_actionAdapter(this));
		jBRemove.addActionListener(new MPInOutPanel_jBRemove_actionAdapter(this));
		jBFormula.addActionListener(new MPInOutPanel_jBFormula_actionAdapter(this));
		this.add(jToolBar1, BorderLayout.NORTH);
		this.add(jSPTable, BorderLayout.CENTER);
		// The order of these adds is the left-to-right order of the toolbar.
		jToolBar1.add(jBChannel, null);
		jToolBar1.add(jBMeter, null);
		jToolBar1.add(jBFix, null);
		jToolBar1.add(jBMeasurePos, null);
		jToolBar1.add(jBFormula, null);
		jToolBar1.add(component1, null);
		jToolBar1.add(jBRemove, null);
	}

	public boolean dataHasChanged() 
	{
		boolean ret = sourceTable.dataHasChanged();
		return ret;
	}

	public void saveData() throws Exception {
		sourceTable.storeMPDataSources();
	}

	/**
	 * Opens a channel picker, preselected by structure (which may be null), and adds one source
	 * per chosen channel. Each source gets the dialog's validity range.
	 */
	void jBChannel_actionPerformed(ActionEvent e) 
	{
		SelectChannelDialog d = null;
		if (list == null)
		{
			 d = new SelectChannelDialog(frame, 
					res.getString("kanalauswahl"), true, factory);
		}
		else
		{		
			d = new SelectChannelDialog(frame, 
					res.getString("kanalauswahl"), true, factory, list);
		}
		d.select(structure);
		Rectangle r = Main.getDefaultBounds(1000, 600);
		d.setBounds(r);
		// The dialog is modal, so this blocks until it closes; only then are its values and dates
		// read.
		d.setVisible(true);
		if (d.values().size() > 0)
		{
			Channel channel = null;
			for (Iterator it = d.values().iterator(); it.hasNext();)
			{
				channel = (Channel)it.next();
				// One prompt per channel whose medium differs. For example, three channels chosen
				// with one foreign medium gives two direct inserts and one question.
				if (measurePos.getMedium().equals(channel.getMedium()))
				{
					sourceTable.createNewMPDataSource(
							channel, d.getValidFrom(), d.getValidTill());
				}
				else
				{
					Rectangle rec = Main.getDefaultBounds(360, 160);
					
					YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec,
							res.getString("achtung_abweichendes_medium_"),
							res.getString("medium_der_messstelle_") + " " +measurePos.getMedium()+"\r\n"+
							res.getString("medium_des_kanals_")+ " "+channel.getMedium()+"\r\n"+
							res.getString("dennoch_einfuegen_"));
					
					if (dialog.isYes())
						sourceTable.createNewMPDataSource(
							channel, d.getValidFrom(), d.getValidTill());
				}
			}
		}
	}
	
	/**
	 * Adds other measurement positions as sources. The dialog is scoped by address first, then by
	 * structure, else unscoped, and always filtered by this position's medium.
	 */
	void jBMeasurePos_actionPerformed(ActionEvent e) 
	{
		SelectMeasurePosDialog d = null; 
		// Lists positions the dialog must not offer: this one and its related positions. If the
		// lookup throws, only this position is hidden.
		DBObjectList<DBObject> hideList = new DBObjectList<DBObject>();
		hideList.add(measurePos);
		try 
		{
			hideList.addAll(measurePos.relMeasurePoss());
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}	
		if (address != null)
		{
			 d = new SelectMeasurePosDialog(frame, 
					res.getString("messstellenauswahl"), true, 
					measurePos.getMedium(), address, hideList);
		}
		else if (structure != null)
		{
			d = new SelectMeasurePosDialog(frame, 
					res.getString("messstellenauswahl"), true, 
					measurePos.getMedium(), structure, hideList);
		}
		else
		{
			d = new SelectMeasurePosDialog(frame, 
					res.getString("messstellenauswahl"), true, 
					measurePos.getMedium(), hideList);
		}
		
		Rectangle r = Main.getDefaultBounds(700, 500);
		d.setBounds(r);
		d.setVisible(true);
		if (d.values().size() > 0)
		{
			MeasurePos mp = null;
			for (Iterator it = d.values().iterator(); it.hasNext();)
			{
				mp = (MeasurePos)it.next();
				if (measurePos.getMedium().equals(mp.getMedium()))
				{
					// Even after hiding, a pick equal to this position is skipped, so a position
					// never becomes its own source.
					if (!mp.equals(measurePos))	
						sourceTable.createNewMPDataSource(
								mp, d.getValidFrom(), d.getValidTill());
				}
				else
				{
					Rectangle rec = Main.getDefaultBounds(360,160);
					
					YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, 
							res.getString("achtung_abweichendes_medium_"),
							res.getString("medium_der_messstelle_")+" "+measurePos.getMedium()+"\r\n"+
							res.getString("medium_der_hinzuzufuegenden_messstelle_") + " "+mp.getMedium()+"\r\n"+
							res.getString("dennoch_einfuegen_"));
					
					if (dialog.isYes() && !mp.equals(measurePos))
						sourceTable.createNewMPDataSource(
							mp, d.getValidFrom(), d.getValidTill());
				}
			}
		}
	}

	/**
	 * Confirmation only; no row is passed, so sourceTable.delMPDataSource decides which source
	 * goes.
	 */
	void jBRemove_actionPerformed(ActionEvent e) 
	{
		Rectangle rec = Main.getDefaultBounds(260, 160);
		YesNoDialog dialog = YesNoDialog.creatYesNoDialog(this.frame, rec,
					res.getString("entfernen"),
					res.getString("wirklich_entfernen_"));

		if (dialog.isYes())
			sourceTable.delMPDataSource();
	}

	void jBFix_actionPerformed(ActionEvent e) 
	{
		FixValueDialog d = new FixValueDialog(frame, 
					res.getString("fixwert"), true, factory);
		Rectangle r = Main.getDefaultBounds(500, 500);
		d.setBounds(r);
		d.setVisible(true);
		// A null value means the dialog was closed without a value, and nothing is added.
		if (d.getValue() != null)
		{
			sourceTable.createNewMPDataSource(
					d.getValue().doubleValue(), d.getValidFrom(), d.getValidTill());
		}
	}

	/**
	 * Creates a formula source. It hides this position and its related ones from the operand
	 * choice so a formula cannot reference them.
	 */
	void jBFormula_actionPerformed(ActionEvent e) 
	{
		FormulaDialog dialog = null;
		DBObjectList<DBObject> hideList = new DBObjectList<DBObject>();
		hideList.add(measurePos);
		try 
		{
			// Debug output of this position and its relatives. relMeasurePoss is called again
			// below for the hide list.
			FODebug.p("RelMain:"+measurePos.getName());
			for (MeasurePos m: measurePos.relMeasurePoss())
			{
				FODebug.p("Rel:"+m.getName());
			}
			hideList.addAll(measurePos.relMeasurePoss());
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}	

		if (list == null)
		{
			dialog = new FormulaDialog(frame, measurePos, res.getString("formel"),
					true, factory, address, hideList);
		}
		else
		{
			dialog = new FormulaDialog(frame, measurePos, res.getString("formel"),
					true, factory, list, address, hideList);
		}
		dialog.setAddress(address);
		// pack is followed by setBounds, so the fixed 950x600 bounds win over the packed size.
		dialog.pack();
		Rectangle r = Main.getDefaultBounds(950, 600);
		dialog.setBounds(r);
		dialog.setVisible(true);
		// A null formula means the dialog was cancelled. Otherwise the formula, its referenced
		// objects and the validity range become a new source.
		if (dialog.getRetFormula() != null)
		{
			sourceTable.createNewMPDataSource(dialog.getRetFormula(), dialog.objects(),
					dialog.getValidFrom(), dialog.getValidTill());
		}
	}
	
	/**
	 * Opens an editor for an existing source. The branch order decides the editor: formula type,
	 * then fixed type, then a source position with a structure, then a meter, then a source
	 * position with a net, then a channel. A source matching several conditions gets the first
	 * one. Null does nothing.
	 */
	public void change(MPDataSource mpDataSource)
	{
		if (mpDataSource != null && mpDataSource.getType()==MPDataSource.FORMULA)
		{
			DBObjectList<DBObject> hideList = new DBObjectList<DBObject>();
			hideList.add(measurePos);
			try 
			{
				hideList.addAll(measurePos.relMeasurePoss());
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}	
			FormulaDialog dialog = new FormulaDialog(this.frame, measurePos, 
				res.getString("formel"), true, mpDataSource, address, hideList);
			dialog.pack();
			Rectangle r = Main.getDefaultBounds(950, 600);
			dialog.setBounds(r); 
			dialog.setVisible(true);	
			// A null or empty formula leaves the source unchanged.
			if (dialog.getRetFormula() != null && dialog.getRetFormula().length() > 0)
			{
				mpDataSource.setFormula(dialog.getRetFormula());
				mpDataSource.setValidFrom(dialog.getValidFrom());
				mpDataSource.setValidTill(dialog.getValidTill());
				sourceTable.editMPDataSource(mpDataSource, dialog.objects());
			}	
		}
		else if (mpDataSource != null && mpDataSource.getType()==MPDataSource.FIX)
		{
			// The dialog edits mpDataSource itself. The table is then told of the edit whether or
			// not anything changed.
			FixValueDialog dialog = new FixValueDialog(this.frame,
					 res.getString("aendern"), true, mpDataSource);  
			dialog.pack();
			Rectangle r = Main.getDefaultBounds(950, 600);
			dialog.setBounds(r); 
			dialog.setVisible(true);
			sourceTable.editMPDataSource(mpDataSource, null);
		}
		else if (mpDataSource != null && mpDataSource.getSourceMeasurePos() != null 
				&& mpDataSource.getSourceMeasurePos().getStructure() != null)
		{
			StructureMeasureDialog dialog = new StructureMeasureDialog(this.frame, 
				mpDataSource.getSourceMeasurePos().getStructure(), 
				mpDataSource.getSourceMeasurePos());
			Rectangle r = Main.getDefaultBounds(800, 600);
			dialog.setBounds(r);
			dialog.setModal(true);
			dialog.setVisible(true);
			try 
			{
				// If a structure is set but not yet in the database, the base panel's save() runs
				// before measurePos is stored.
				if (structure != null && !structure.exists())
					save();
				measurePos.store();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else if (mpDataSource != null && mpDataSource.getMeter() != null)
		{
			MeterDialog myDialog = null;
			if (this.dialog != null)
			{
				myDialog = new MeterDialog(this.dialog, mpDataSource.getMeter());
			}
			else
			{
				myDialog = new MeterDialog(frame, mpDataSource.getMeter());
			}
			// Placed 100 pixels right and 10 down from the frame, always 600x800.
			myDialog.setBounds(frame.getX()+100, frame.getY()+10, 600, 800);
			myDialog.setVisible(true);
		}
		else if (mpDataSource != null && mpDataSource.getSourceMeasurePos() != null 
				&& mpDataSource.getSourceMeasurePos().getNet() != null)
		{
			MeasureDialog dialog = new MeasureDialog(this.frame, this.factory, 
				mpDataSource.getSourceMeasurePos());
			Rectangle r = Main.getDefaultBounds(800, 600);
			dialog.setBounds(r);
			dialog.setModal(true);
			dialog.setVisible(true);
			try 
			{
				measurePos.store();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else if (mpDataSource != null && mpDataSource.getChannel() != null)
		{
			// Collects only the channel sources of this position. pos is the index of the clicked
			// channel within that channel-only list. For example, with sources [meter, chA, chB]
			// and chB clicked, the list is [chA, chB] and pos is 1; if the same channel occurs
			// twice, the last match wins.
			ArrayList<LocationDeviceChannel> channelList = new ArrayList<LocationDeviceChannel>();
			int i=0; int pos = 0;
			try 
			{
				for (MPDataSource s: measurePos.mpDataSources())
				{
					if (s.getChannel() != null)
					{
						channelList.add(new LocationDeviceChannel(s.getChannel()));
						if (mpDataSource.getChannel().equals(s.getChannel()))
							pos = i;
						i++;
					}
				}
				ShowDeviceChannelFrame showFrame = null;
				// frame must be a MainFrame here. A failing cast is caught below like any other
				// exception.
				if (this.dialog == null)
					showFrame = new ShowDeviceChannelFrame((MainFrame)frame, null ,channelList ,pos );
				else
					showFrame = new ShowDeviceChannelFrame((MainFrame)frame, this.dialog, null, channelList ,pos );
				Rectangle r = Main.getDefaultBounds(1100, 800);
				showFrame.setBounds(r); 
				showFrame.setVisible(true);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
		}
	}

	/**
	 * Same flow as the channel button, but the meter picker has no structure or device-location
	 * filter.
	 */
	void jBMeter_actionPerformed(ActionEvent e) 
	{
		SelectMeterDialog d = new SelectMeterDialog(frame, 
				res.getString("zaehlerauswahl"), true, factory);
		Rectangle r = Main.getDefaultBounds(700, 500);
		d.setBounds(r);
		d.setVisible(true);
		if (d.values().size() > 0)
		{
			Meter meter = null;
			for (Iterator it = d.values().iterator(); it.hasNext();)
			{
				meter = (Meter)it.next();
				if (measurePos.getMedium().equals(meter.getMedium()))
				{	
					sourceTable.createNewMPDataSource(
						meter, d.getValidFrom(), d.getValidTill());
				}
				else
				{
					Rectangle rec = Main.getDefaultBounds(360,160);
					
					YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec,
							res.getString("achtung_abweichendes_medium_"),
							res.getString("medium_der_messstelle_")+" "+measurePos.getMedium()+"\r\n"+
							res.getString("medium_des_zaehlers_") + " " +meter.getMedium()+"\r\n"+
							res.getString("dennoch_einfuegen_"));
					
					if (dialog.isYes())
						sourceTable.createNewMPDataSource(
							meter, d.getValidFrom(), d.getValidTill());					
				}
			}
		}
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * When set, it scopes the measurement-position picker and is passed to the formula dialog.
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

	public Structure getStructure() {
		return structure;
	}

	/**
	 * Used to preselect the channel dialog, and, when no address is set, to scope the
	 * measurement-position picker.
	 */
	public void setStructure(Structure structure) {
		this.structure = structure;
	}
}
