/*
 * Provides the data-source tab of a structure editor: a toolbar above a SourceTable listing the
 * structure's sources (channels, measure positions, meters, external sources), plus a one-line
 * status label at the bottom. Toolbar actions open modal selection dialogs, check each chosen
 * channel for overlapping assignments across structures, and ask the user when a conflict is
 * found. Accepted items, with their validity range, go to the SourceTable, which creates and
 * stores the rows. Instances come from create, which builds the UI later on the Swing event
 * thread. Saving goes through dataHasChanged, which also runs checkEEG and may add two measure
 * positions to the structure.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBActionStateException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MPFormula;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Measure.SelectMeterDialog;
import frontoffice.Gui.Structure.Chart.StructureChartDialog;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.ClipBoardClient;
import frontoffice.Gui.Tools.GUITools;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * As a ClipBoardClient the panel is told when the shared clipboard gains or loses data, and it
 * enables the paste button to match.
 */
public class SourcePanel extends DBInputPanel implements ClipBoardClient {

   /**
    * Status text shown in the bottom panel; set through setInfo.
    */
   private JLabel lText;
   private JPanel panel;
   private JButton externButton;
	private JButton neueMessstelleButton;
	private JButton jBChannel;
	JButton jBPaste=null;
   /**
    * Kept as a field so the background thread started in selectChannel can read the dialog after
    * it closes.
    */
   SelectChannelDialog selectChannelDialog=null;
   
   /**
    * Shared by every instance; its keys supply all button labels and dialog texts used here.
    */
   static ResourceBundle res = ResourceBundle.getBundle(
         "res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = -4212131900650613385L;

	BorderLayout borderLayout1 = new BorderLayout();

   JToolBar jToolBar1 = new JToolBar();

   JScrollPane jSPTable = new JScrollPane();

   JButton jBMeasurePos = null;

   /**
    * An 8-pixel horizontal strut that separates the meter button from the remove button in the
    * toolbar.
    */
   Component component1;

   /**
    * Replaced by a ButtonFactory REMOVE button in both constructors before jbInit attaches its
    * listener.
    */
   JButton jBRemove = new JButton();

   /**
    * Taken from the structure in the private constructor; used for permission checks, licence
    * checks and the channel overlap check.
    */
   DBFactory factory = null;

   Structure structure = null;

   /**
    * Built in the private constructor and rebuilt by reload; it holds and stores the structure's
    * data-source rows.
    */
   SourceTable sourceTable = null;

   /**
    * Owner of every dialog opened here; falls back to the main frame when nothing else is set.
    */
   JFrame frame = null;

   /**
    * Parent panel, used for saving the whole structure and for reloading the structure tree.
    */
   StructureMainInputPanel structureMainInputPanel = null;

	private HelpIcon helpIcon;

   /**
    * Builds the toolbar at once but sets no structure, factory or table, so the data actions need
    * those set before they are used.
    */
   public SourcePanel() {
      try {
         jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public void setFrame(JFrame frame) {
      this.frame = frame;
   }

   /**
    * The UI is not built in the constructor: init is queued on the Swing event thread with
    * invokeLater, so callers get the panel back before the toolbar and table are added.
    */
   public static SourcePanel create(StructureMainInputPanel structureMainInputPanel, Structure structure){
      final SourcePanel ret = new SourcePanel(structureMainInputPanel, structure);
      
      SwingUtilities.invokeLater(new Runnable(){
         public void run(){
            ret.init();
         }
      });
      return ret;
   }
   
   /**
    * Does not build any components; create follows it with init. frame is still null at this
    * point, so it always takes the main frame here.
    */
   private SourcePanel(StructureMainInputPanel structureMainInputPanel, Structure structure) {
      this.structure = structure;
      this.structureMainInputPanel=structureMainInputPanel;
      this.factory = structure.getDBFactory();
      sourceTable=new SourceTable(this,structure);
      jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
      if(frame==null)frame=Main.getMainFrame();
  }
   
   /**
    * Must run after the constructor, because jbInit creates the buttons that the permission code
    * below disables. Exceptions are printed, not rethrown, so a failure leaves the panel partly
    * built.
    */
   public void init(){
      try {
      	jbInit();
			jSPTable.setViewportView(sourceTable);
         // Web users, and groups without write access, keep only the read-only actions; the chart,
         // copy and paste buttons stay enabled.
         if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
               || !factory.getDBUser().getDBGroup().canWrite()) {
            jBRemove.setEnabled(false);
            jBMeasurePos.setEnabled(false);
				jBChannel.setEnabled(false);
				externButton.setEnabled(false);
				neueMessstelleButton.setEnabled(false);
				jBMeter.setEnabled(false);
         }
			// Checked separately from the user's group, so a group with write access can still be
			// blocked by the structure itself.
			if (!structure.canWrite()) {
				disableAll();
			}
			// Registers for clipboard events, then sets the paste button from the clipboard's
			// current state, because no event arrives for data copied earlier.
			ClipBoard.addListener(this);
        	jBPaste.setEnabled(ClipBoard.clipList().size()>0);
			LicenceCheck check = LicenceCheck.getDefault(factory);
			if (check.isLightVersion()) {
				// Bei der Light-Version sind Zähler und externe Quellen ausgeblendet.
				jBMeter.setVisible(false);
				externButton.setVisible(false);
			}

      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }
   
   /**
    * Discards the current table and builds a fresh one from the structure, so unsaved edits in the
    * old table are lost.
    */
   public void reload(){
      sourceTable=new SourceTable(this,structure);
      jSPTable.getViewport().removeAll();
      jSPTable.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);    
      jSPTable.setViewportView(sourceTable);
   }

   /**
    * Reloads the tree from a new plain thread after a 100 ms pause, not on the Swing event thread;
    * an interrupt only cuts the pause short.
    */
   public void reloadMainTree() {
      Thread t = new Thread() {
        public void run() {
            try {
               sleep(100);
            }
            catch (InterruptedException e) { e.printStackTrace(); }
         	
            structureMainInputPanel.getStructurePanel().reloadTree();
         }
      };
      t.start();
   }

   public DBFactory getDBFactory() {
      return factory;
   }

   /**
    * The jBChannel null check covers calls made before jbInit has created the channel, extern,
    * new-position and meter buttons.
    */
   public void disableAll() {
      super.disableAll();
      jBMeasurePos.setEnabled(false);
      jBRemove.setEnabled(false);
		if (jBChannel != null) {
			jBChannel.setEnabled(false);
			externButton.setEnabled(false);
			neueMessstelleButton.setEnabled(false);
			jBMeter.setEnabled(false);
		}
   }

   /**
    * Order in the toolbar: channel, measure position, new measure position, extern, meter, strut,
    * remove, chart, copy, paste, help icon, separator. The table fills the center and the status
    * panel sits at the bottom.
    */
   void jbInit() throws Exception {
		jBChannel=ButtonFactory.getButton(ButtonFactory.CHANNEL);
		jBChannel.addActionListener(new JBChannelActionListener());
		jBChannel.setText(StructurePanel.res.getString("kanal"));
		jToolBar1.add(jBChannel);
		component1 = Box.createHorizontalStrut(8);
      this.setLayout(borderLayout1);
    	jBMeasurePos = ButtonFactory.getButton(ButtonFactory.MEASURE);
		jBMeasurePos.addActionListener(new SourcePanel_jBMeasurePos_actionAdapter(this));
      jBRemove.addActionListener(new SourcePanel_jBRemove_actionAdapter(this));
		this.add(jToolBar1, BorderLayout.NORTH);
		this.add(jSPTable, BorderLayout.CENTER);
		// Right-to-left orientation is applied to the scroll pane, which moves its vertical
		// scrollbar to the left side.
		jSPTable.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    	jToolBar1.add(jBMeasurePos, null);
    	neueMessstelleButton = new JButton();
    	neueMessstelleButton
    			.addActionListener(new NeueMessstelleButtonActionListener());
    	neueMessstelleButton.setText(res.getString("neue_messstelle"));
    	jToolBar1.add(neueMessstelleButton);
    	externButton = new JButton();
    	externButton.addActionListener(new ExternActionListener());
    	externButton.setText(res.getString("extern"));
    	jToolBar1.add(externButton);
    	
    	jBMeter = ButtonFactory.getButton(ButtonFactory.METER);
    	jBMeter.setText(res.getString("zaehler"));
    	jBMeter.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0){
				selectMeter(arg0);
			}
    	});
    	jToolBar1.add(jBMeter);
    	jToolBar1.add(component1, null);
    	jToolBar1.add(jBRemove, null);
    	JButton btnChart = ButtonFactory.getButton(ButtonFactory.CHART);
    	btnChart.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0){
				showChart();
			}
    	});
    	jToolBar1.add(btnChart);
    	
    	JButton jBCopy = ButtonFactory.getButton(ButtonFactory.COPY);
    	jBCopy.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent arg0){
    			copy();
    		}
    	});
    	jToolBar1.add(jBCopy);

    	jBPaste = ButtonFactory.getButton(ButtonFactory.PASTE);
    	jBPaste.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent arg0){
    			paste();
    		}
    	});
    	jToolBar1.add(jBPaste);
    	
    	jToolBar1.add(getHelpIcon());
    	
    	JSeparator separator_1 = new JSeparator();
    	jToolBar1.add(separator_1);
    	
    	// The status panel has no layout manager and a preferred height of 15 pixels, so the label
    	// needs absolute bounds to appear.
    	panel = new JPanel();
    	panel.setPreferredSize(new Dimension(0, 15));
    	panel.setLayout(null);
    	add(panel, BorderLayout.SOUTH);
    	
    	lText = new JLabel();
    	lText.setText("");
    	lText.setBounds(0, 0, 536, 16);
    	panel.add(lText);
   }

   /**
    * Stores only when the table reports changes. Because dataHasChanged runs checkEEG, each call
    * can also create the two extra measure positions.
    */
   public void save() {
      if (dataHasChanged()) {
         saveData();
      }
   }

   /**
    * Both branches run checkEEG before returning, so asking whether data changed has the side
    * effect of the check even when nothing changed.
    */
   public boolean dataHasChanged() {
      if (sourceTable.getSourceTableModel().dataHasChanged()){
         checkEEG();
		 return true;
      }else{
         checkEEG();
		 return false;
      }
   }

   /**
    * Failures while storing are printed and not passed on, so callers cannot tell whether the
    * store worked.
    */
   public void saveData() {
      try {
         sourceTable.storeStructureDataSources();
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Counts rows whose measure type is 10001, 10002 or 10003 and notes whether any row has type
    * 10004 or 10005. count counts rows, not distinct types, so two rows of 10001 plus one of 10002
    * also give 3, while four such rows give 4 and nothing is created.
    */
   public void checkEEG(){
      try{
         int count=0;
         boolean ok=false;
         Iterator<StructureDataSource> iterator = structure.structureDataSources().iterator();
         StructureDataSource s = null;
         while (iterator.hasNext()) {
            s = iterator.next();
            if(s.getMeasureType()!=null){
               if(s.getMeasureType().getType()==10001||
                  s.getMeasureType().getType()==10003||
                  s.getMeasureType().getType()==10002){
                  count++;
               }else if(s.getMeasureType().getType()==10004||
                        s.getMeasureType().getType()==10005){
                  ok=true;
               }
            }
         }
         // Die EEG-Messstellen nur anlegen, wenn alle drei Quellen vorhanden sind und sie noch fehlen
         if(count==3&&!ok){
            createEEG();
            reloadMainTree();
         }
      }catch(Exception e){
         e.printStackTrace();
      }
   }
   
   /**
    * Adds two new electricity measure positions (types 10004 and 10005) with a period of 15*60 =
    * 900, each with its own structure row. Each one then gets one data source for every row of
    * type 10001, 10002 or 10003. Any failure is rethrown as a RuntimeException, so checkEEG prints
    * it.
    */
   public void createEEG(){
         try{
           	// The validity range starts at midnight on 1 January two years before the current
           	// year; the same instant with the year set to 2100 is the end.
           	Calendar c=Calendar.getInstance();
         	c.set(Calendar.MILLISECOND,0);
         	c.set(Calendar.SECOND,0); 
         	c.set(Calendar.MINUTE,0); 
         	c.set(Calendar.HOUR_OF_DAY,0); 
         	c.set(Calendar.MONTH, 0);
         	c.set(Calendar.DAY_OF_MONTH,1);
         	c.add(Calendar.YEAR,-2);
         	long from = c.getTimeInMillis();
         	c.set(Calendar.YEAR,2100);
         	long till = c.getTimeInMillis();
         
            FODebug.p("createEEG: ");
            MeasurePos measurePosEEG=structure.createMeasurePos(Medium.get(factory,Medium.STROM));
            measurePosEEG.setName("Eigenerzeugter EEG begünstigter Strom"); 
            measurePosEEG.setMeasureType(MeasureType.getByType(factory,10004));
            measurePosEEG.setIsIn(true);
            measurePosEEG.setPeriod(15*60);
            // Each measure position is stored before its structure row, which then refers to it.
            measurePosEEG.store();
            
            StructureDataSource row = structure.createStructureDataSource();
            row.setMeasurePos(measurePosEEG);
            row.setType(DBObject.MEASUREPOS);
            row.setValidFrom(from);
            row.setValidTill(till);
            // Min, max and description are copied from the measure position just created, so the
            // row starts with the position's defaults.
            row.setMinValue(measurePosEEG.getMinValue());
            row.setMaxValue(measurePosEEG.getMaxValue());
            row.setDescription(measurePosEEG.getDescription());

            row.store();
         
            MeasurePos measurePosNOT_EEG=structure.createMeasurePos(Medium.get(factory,Medium.STROM));
            measurePosNOT_EEG.setName("Nicht begünstigte Menge"); 
            measurePosNOT_EEG.setMeasureType(MeasureType.getByType(factory,10005));
            measurePosNOT_EEG.setIsIn(true);
            measurePosNOT_EEG.setPeriod(15*60);
            measurePosNOT_EEG.store();
            
            StructureDataSource rowNOT_EEG = structure.createStructureDataSource();
            rowNOT_EEG.setMeasurePos(measurePosNOT_EEG);
            rowNOT_EEG.setType(DBObject.MEASUREPOS);
            rowNOT_EEG.setValidFrom(from);
            rowNOT_EEG.setValidTill(till);
            rowNOT_EEG.setMinValue(measurePosNOT_EEG.getMinValue());
            rowNOT_EEG.setMaxValue(measurePosNOT_EEG.getMaxValue());
            rowNOT_EEG.setDescription(measurePosNOT_EEG.getDescription());

            rowNOT_EEG.store();

            MPDataSource sourceEEG = null;
            MPDataSource sourceNOT_EEG = null;
            // Loops over the structure's rows again, after the two new rows have been added; those
            // have types 10004 and 10005, so they do not pass the type test below.
            Iterator<StructureDataSource> iterator = structure.structureDataSources().iterator();
            StructureDataSource s = null;
            while (iterator.hasNext()) {
               s = iterator.next();
            if(s.getMeasureType()!=null){
                  if(s.getMeasureType().getType()==10001||
                     s.getMeasureType().getType()==10003||
                     s.getMeasureType().getType()==10002){
                     
						sourceEEG = measurePosEEG.createMPDataSource();
                  sourceNOT_EEG = measurePosNOT_EEG.createMPDataSource();
                  sourceEEG.setValidFrom(from);
                  sourceEEG.setValidTill(till);
                  sourceNOT_EEG.setValidFrom(from);
                  sourceNOT_EEG.setValidTill(till);
                  sourceEEG.setIsIn(true);
                  sourceNOT_EEG.setIsIn(true);
                  
						// A source row with a channel links that channel and is named
						// "device/channel". Otherwise its measure position is linked under its own
						// name. A row with neither is stored with only validity and direction set.
						if(s.getChannel()!=null){
							sourceEEG.setChannel(s.getChannel());
							sourceNOT_EEG.setChannel(s.getChannel());
                     sourceEEG.setName(s.getChannel().getDevice().getName() + "/" + s.getChannel().getName());
                     sourceNOT_EEG.setName(s.getChannel().getDevice().getName() + "/" + s.getChannel().getName());
						}else if(s.getMeasurePos()!=null){
							sourceEEG.setSourceMeasurePos(s.getMeasurePos());
							sourceNOT_EEG.setSourceMeasurePos(s.getMeasurePos());
                     sourceEEG.setName(s.getMeasurePos().getName());
                     sourceNOT_EEG.setName(s.getMeasurePos().getName());
						}
                  sourceEEG.store();
                  sourceNOT_EEG.store();
                  }
               }
            }
         }catch(Exception e){
            throw new RuntimeException(e);
         }
         
   }

	/**
	 * The dialog is modal, so setVisible returns only after it closes. Each selected measure
	 * position then becomes a new row with the validity range chosen in the dialog.
	 */
	void jBMeasurePos_actionPerformed(ActionEvent e) {
			SelectMeasurePosDialog d = new SelectMeasurePosDialog(frame, res.getString("messstellenauswahl"), true, factory);
			Rectangle r = Main.getDefaultBounds(700, 500);
			d.setBounds(r);
			// Dialog sichtbar machen
			d.setVisible(true);
			if (d.values().size() > 0) {
				MeasurePos measurePos = null;
				Iterator it = d.values().iterator();
				while (it.hasNext()) {
					measurePos = (MeasurePos) it.next();
					sourceTable.createNewStructureDataSource(measurePos, d.getValidFrom(), d.getValidTill());
				}
			}
     revalidateAll();
	}

   /**
    * Pending table edits are saved first so the rows added below are not mixed with unsaved
    * changes.
    */
   void selectMeter(ActionEvent e) {
      save();
      SelectMeterDialog d = new SelectMeterDialog(frame,
            res.getString("zaehlerauswahl"), true, factory);
      Rectangle r = Main.getDefaultBounds(700, 500);
      d.setBounds(r);

      // Dialog sichtbar machen
      d.setVisible(true);
      if (d.values().size() > 0) {
         Meter meter = null;
         Iterator it = d.values().iterator();
         while (it.hasNext()) {
            meter = (Meter) it.next();
            sourceTable.createNewStructureDataSource(meter, d
                  .getValidFrom(), d.getValidTill());
         }
      }
      revalidateAll();
   }


   /**
    * Saves the whole structure, then lets the user define a new measure position in a modal
    * dialog. A null result means the dialog was cancelled: no row is added, but the view and tree
    * are still refreshed.
    */
   public void newMeasurePos() {
      try {
         structureMainInputPanel.save();

         StructureMeasureDialog dialog = new StructureMeasureDialog(frame, structure,
               null);
         Rectangle r = Main.getDefaultBounds(800, 600);
         dialog.setBounds(r);
         dialog.setModal(true);
         dialog.setVisible(true);
         final MeasurePos measurePos = dialog.getMeasurePos();
         FODebug.p("measurePos:" + measurePos);
         if (measurePos != null) {
        	// Default range: midnight on 1 January of the previous year until the same instant in
        	// 2100. Milliseconds are not cleared here.
        	Calendar c = Calendar.getInstance();
        	c.set(Calendar.SECOND,0); 
        	c.set(Calendar.MINUTE,0); 
        	c.set(Calendar.HOUR_OF_DAY,0); 
        	c.set(Calendar.MONTH, 0);
        	c.set(Calendar.DAY_OF_MONTH,1);
        	c.add(Calendar.YEAR,-1);
        	long from = c.getTimeInMillis();
        	c.set(Calendar.YEAR,2100);
        	long till = c.getTimeInMillis();
            try {
               // Stored before its data sources are read, so they have their stored state. Store
               // failures are printed and the method goes on.
               measurePos.store();
            }
            catch (DBActionStateException e) {
               e.printStackTrace();
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            long myFrom=0;
            long myTill=0;
            try {
               // Takes the earliest validFrom and latest validTill of the position's data sources.
               // For sources valid 100..500 and 50..300, myFrom becomes 50 and myTill 500. A value
               // of 0 counts as unset, so the defaults stay unless both ends are positive.
               for (MPDataSource mp : measurePos.mpDataSources()) {
                  if(myFrom==0||mp.getValidFrom()<myFrom){
                     myFrom=mp.getValidFrom();
                  }
                  if(myTill==0||mp.getValidTill()>myTill){
                     myTill=mp.getValidTill();
                  }
               }
               if(myTill>0&&myFrom>0){
                  // Nur wenn die Allgemeingültigen Zeiten, also ein Datensatz, vorhanden sind, die nehemn.
                  from=myFrom;
                  till=myTill;
               }

            }catch(Exception e){
               e.printStackTrace();
            }

            StructureDataSource foundSource=null;
            Channel ch=null;
            try {
               // Only the first data source that has a channel is checked for overlap; further
               // channels of the same position are not checked.
               for (MPDataSource mp : measurePos.mpDataSources()) {
                  if(mp.getChannel()!=null){
                     foundSource=checkChannel(mp.getChannel(),from,till);
                     ch=mp.getChannel();
                     break;
                  }
               }
            }catch(Exception e){
               e.printStackTrace();
            }
            // A null result means no overlap. Otherwise the user is asked, and the name of the
            // other structure is added when the conflicting row belongs to a different one.
            boolean ok=foundSource==null;
            if(!ok){
               String text="";
               if(!foundSource.getStructure().equals(structure)){
                  text+="\t\tObjekt: "+foundSource.getStructure().getName()+"\r\n";
               }
               Object[] options = {res.getString("ja"),res.getString("nein")};

               String message =
                  res.getString("der_kanal")+
                  " "+ch.getName()+" "+
                  res.getString("der_messstelle_diesen_zeitbereich_bereits_zugeordnet")+"\r\n"+
                  text+
						res.getString("dennoch_zuordnen");
               int response = JOptionPane.showOptionDialog(frame,
                                                 message,
                                                 res.getString("mehrfachzuordnung"), 
                                                 JOptionPane.YES_NO_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE, null,
                                                 options,options[0]);
               // Index 0 is the first option, the "ja" text, so only that choice allows the
               // duplicate assignment.
               if(response==0)ok=true;
            }
            if(ok){
               sourceTable.createNewStructureDataSource(measurePos,
                                                        from,till);
            }
            structureMainInputPanel.save();
         }
         revalidateAll();
         structureMainInputPanel.getStructurePanel().reloadTree();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The position is stored after the dialog closes whether or not the user changed anything, and
    * the table is then saved.
    */
   public void editMeasurePos(MeasurePos measurePos) {
      StructureMeasureDialog dialog = new StructureMeasureDialog(frame, structure,
            measurePos);
      Rectangle r = Main.getDefaultBounds(800, 600);
      dialog.setBounds(r);
      dialog.setModal(true);
      dialog.setVisible(true);

      try {
         measurePos.store();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      save();
   }

   /**
    * Opens a device/channel view listing every channel row of the row's structure. index is the
    * given row's place among channel rows only: for rows [measure position, channel A, channel B],
    * passing channel B's row gives index 1. Rows without a channel are ignored.
    */
   public void editChannel(StructureDataSource structureDataSource, Channel channel) {
      if (structureDataSource.getChannel()!=null){
         try {
            ArrayList<LocationDeviceChannel> list = new ArrayList<LocationDeviceChannel>();
            int i = 0;
            int index = 0;
            LocationDeviceChannel l=null;
            for (StructureDataSource d : structureDataSource.getStructure().structureDataSources()) {
                if(d.getChannel()!=null){
	               l = new LocationDeviceChannel(d.getChannel());
	               list.add(l);
	               if (structureDataSource.equals(d)) {
	                  index = i;
	               }
	               i++;
                }
            }
            ShowDeviceChannelFrame showFrame = new ShowDeviceChannelFrame(MainFrame.getDefault(), this, list, index);
            Rectangle r = Main.getDefaultBounds(1100, 800);
            showFrame.setBounds(r);
            showFrame.setVisible(true);
         }
            catch(Exception ex){
               ex.printStackTrace();
         }
      }
   }

   /**
    * The button is locked through GUITools before the confirmation dialog. The selected rows are
    * deleted only on yes, and the tree is then reloaded because the structure's sources changed.
    */
   void jBRemove_actionPerformed(ActionEvent e) {
      GUITools.lockButton(jBRemove);
      Rectangle rec = Main.getDefaultBounds(260, 200);
      YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec,
            res.getString("entfernen"), res.getString("wirklich_entfernen_"));
      if (dialog.isYes()) {
         sourceTable.delStructureDataSource();
         structureMainInputPanel.getStructurePanel().reloadTree();
      }
      revalidateAll();
   }

   /**
    * Saves first, then shows the modal channel dialog. Storing runs on a thread started by
    * SwingStarter, which reloads the table 100 ms after storing.
    */
   public void selectChannel() {
      try {
         save();
         selectChannelDialog = new SelectChannelDialog(frame,
               res.getString("kanal_auswahl"), true, factory, true);
         Rectangle r = Main.getDefaultBounds(850, 500);
         selectChannelDialog.setBounds(r);

         // Dialog sichtbar machen
         selectChannelDialog.setVisible(true);

			Thread t = new Thread() {
				public void run() {

					storeChannel(selectChannelDialog);
					
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sourceTable.reload();
					revalidateAll();
				}
			};
			SwingStarter.start(t);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
     
   }
   
   /**
    * If the dialog returned channels, a null medium links each channel directly as a row, while a
    * set medium wraps each channel in a new measure position with a scaling formula. Every channel
    * is first checked for overlapping assignments. If no channels came back but a device location
    * was chosen, a whole sub-structure is built through CreateDialog and CreateThread.
    */
   public void storeChannel(SelectChannelDialog d){
      try {
         ArrayList<Channel> channelList=new ArrayList<Channel>();
         if (d.values().size() > 0) {
            Channel channel = null;
            Iterator<NameInterface> it = d.values().iterator();
            while (it.hasNext()) {
               channel = (Channel) it.next();
            	try {
                  channelList.add(channel);
               }
            	catch (Exception ex) {
            		ex.printStackTrace();
            	}
            }
            // No medium means no conversion, so channels are added as plain channel rows with the
            // dialog's validity range.
            if (d.getMedium()==null){
               for(Channel c:channelList){
                  StructureDataSource foundSource=null;
                  
                  foundSource=checkChannel(c,d.getValidFrom(),d.getValidTill());
                  boolean ok=foundSource==null;
                  if(!ok){
                     String text="";
                     if(!foundSource.getStructure().equals(structure)){
                        text+="\t\tObjekt: "+foundSource.getStructure().getName()+"\r\n";
                     }

                     Object[] options = {res.getString("ja"),res.getString("nein")};

                     String message = res.getString("der_kanal_ist_fuer_diesen_zeitbereich_bereits_zugeordnet")+"\r\n"+
                        text+res.getString("dennoch_zuordnen");
                     int response = JOptionPane.showOptionDialog(frame,
                                                       message,
                                                       res.getString("mehrfachzuordnung"), 
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE, null,
                                                       options,options[0]);
                     // Index 0 is the "ja" option; any other answer, or closing the dialog, skips
                     // this channel and leaves the others.
                     if(response==0)ok=true;
                  }
                  if(ok){
                     sourceTable.createNewStructureDataSource(c, d
                           .getValidFrom(), d.getValidTill());
                  }
                  
               }
            }else{
               for(Channel c:channelList){
                  StructureDataSource foundSource=null;
                  
                  foundSource=checkChannel(c,d.getValidFrom(),d.getValidTill());
                  boolean ok=foundSource==null;
                  if(!ok){
                     String text="";
                     if(!foundSource.getStructure().equals(structure)){
                        text+="\t\tObjekt: "+foundSource.getStructure().getName()+"\r\n";
                     }
                     // showConfirmDialog returns 0 for YES_OPTION, so the check below matches the
                     // option dialog used in the other branch.
                     int response=JOptionPane.showConfirmDialog(this,new String[]{res.getString("der_kanal_ist_fuer_diesen_zeitbereich_bereits_zugeordnet")+"\r\n"+text+res.getString("dennoch_zuordnen")},res.getString("mehrfachzuordnung"),JOptionPane.YES_NO_OPTION ,JOptionPane.WARNING_MESSAGE);
                     if(response==0)ok=true;
                  }
                  if(ok){
                     createNewMeasureFromChannel(c,d.getMedium(),d
                           .getFactor(),d.getValidFrom(), d.getValidTill());
                  }
               }
            }
         }else if (d.getDeviceLocation()!=null){
            try{
               Structure parent=structure;
              CreateDialog createDialog = new CreateDialog(frame,this,parent);
              createDialog.setBounds(frame.getX()+200,frame.getY()+100,400,300);
              createDialog.setVisible(true);
              if(createDialog.isOk()){
                 // The four empty strings are the server, instance, user and password, so
                 // createStructure builds plain channel rows, not external ones.
                 CreateThread createThread=new CreateThread(this,parent,d.getDeviceLocation(),
                                                            "","","","");

                 createThread.start();
              }
              
            }catch(Exception e){
               e.printStackTrace();
            }

         }
      }
      catch (Exception e) {
         e.printStackTrace();
      }		  
     revalidateAll();
   }

   /**
    * Returns a row that already uses the channel in a range overlapping from..till, or null; the
    * check itself is done by SourceCheck.
    */
   public StructureDataSource checkChannel(Channel channel, long from, long till) throws java.lang.Exception {
	  return SourceCheck.getDefault(factory).checkChannel(channel, from, till);
   }
   
   /**
    * Scans every structure and, when a structure has no match, all of its descendants. A row
    * matches if it contains the channel and its range overlaps from..till. For an existing row
    * 10..20 and a request 15..30, the first test fails (10 is not after 15) but the second holds
    * (15 < 20 and 30 > 10).
    */
   public StructureDataSource checkChannelAlt(Channel channel, long from, long till) throws java.lang.Exception {
      StructureDataSource ret=null;
      for (Structure myStructure:factory.structures()) {
         for(StructureDataSource s:myStructure.structureDataSources()){
            if(!s.containsChannel(channel))continue;
            if(s.getValidFrom()>from&&s.getValidFrom()<till){
               ret=s;
               break;
            }else if(from<s.getValidTill()&&till>s.getValidFrom()){
               ret=s;
               break;
            }
         }
         // Descendants are searched only when the structure's own rows gave no match. The outer
         // loop goes on after a match, so a later structure can replace ret.
         if(ret==null){
			for(Structure myStructureChild:myStructure.allChilds()){
				for(StructureDataSource s:myStructureChild.structureDataSources()){
					if(!s.containsChannel(channel))continue;
					if(s.getValidFrom()>from&&s.getValidFrom()<till){
						ret=s;
						break;
					}else if(from<s.getValidTill()&&till>s.getValidFrom()){
						ret=s;
						break;
					}
				}
				if(ret!=null){
					break;
				}
			}
         }
      }
      return ret;
   }
   
   /**
    * Creates a measure position named "MP_" plus the channel name, fed by one formula source that
    * scales the channel. For a channel "Main 1" and factor 2.5, the formula is "CH_Main_1 * 2.5"
    * and its variable is named "CH_Main_1". The position takes the channel's period, and a row for
    * it is added to the table.
    */
   public void createNewMeasureFromChannel(Channel channel, Medium medium, double factor, long from, long till){
      try {
         MeasurePos measurePos = structure.createMeasurePos(medium);
         measurePos.setName("MP_"+channel.getName());
         measurePos.setDescription(channel.getDevice().getDeviceLocation()
               .getName() +
               "/" + channel.getDevice().getName() + "/" + channel.getName());
         measurePos.setPeriod(channel.getPeriod());
         MPDataSource mpDataSource = measurePos.createMPDataSource();
         MPFormula mpFormula=mpDataSource.createMPFormula();
         mpDataSource.setValidFrom(from);
         mpDataSource.setValidTill(till);
         mpDataSource.setIsIn(true);
         mpDataSource.setType(MPDataSource.FORMULA);
         mpDataSource.setName(channel.getName());
         String n="CH_"+channel.getName();
         // Spaces are replaced so the variable name is a single token in the formula and matches
         // the name set on the formula element.
         String formula=n.replace(' ','_')+" * "+factor;
         mpDataSource.setFormula(formula);
         mpFormula.setChannel(channel);
         mpFormula.setName(n.replace(' ','_'));
         measurePos.store();
         sourceTable.createNewStructureDataSource(measurePos, from, till);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Called back once background creation is done; reloads the structure tree.
    */
   public void setReady(){
      structureMainInputPanel.getStructurePanel().reloadTree();
   }
   
   public void setInfo(String text){
      // invalidate and validate around the text change make the label lay itself out again with
      // the new text.
      lText.invalidate();
      lText.setText(text);
      lText.validate();
   }
   
   /**
    * Returns false as soon as any structure, or any descendant of one, has a row whose channel or
    * extern channel belongs to a device with the same id; true otherwise.
    */
   public boolean checkDevice(Device device) throws Exception{
      boolean ret=true;
      for(Structure struct:factory.structures()){
      	ret=checkStructureDevice(struct, device);
      if(!ret)break;
      	for(Structure child:struct.allChilds()){
            ret=checkStructureDevice(child,device);
            if(!ret)break;
         }
         if(!ret)break;
      }
      return ret;
   }
   
   /**
    * Compares devices by id, not by object, so different instances of the same stored device count
    * as equal.
    */
   protected boolean checkStructureDevice(Structure struct, Device device) throws Exception{
   	boolean ret=true;
	   for(StructureDataSource s:struct.structureDataSources()){
		      if(s.getChannel()!=null&&
		         s.getChannel().getDevice().getid()==device.getid()){
		         ret=false;
		         break;
		   }else if(s.getExternChannel()!=null&&
		            s.getExternChannel().getDevice().getid()==device.getid()){
		         ret=false;
		         break;
		   }
		}
   	return ret;
   }
   
   /**
    * Creates a child of parent, or a top-level structure when parent is null, and copies name,
    * address and description from the device. It then adds one row per device channel. A non-empty
    * server makes each row an external channel row, whose id and description "server/instance"
    * point to the remote source; otherwise plain channel rows are made. Validity runs from
    * midnight on 1 January of the previous year to 2100.
    */
   public void createStructure(Structure parent, Device device, String server, String instance, String user, String password){
      long from=0;
      long till=0;
      try {
        Calendar d=Calendar.getInstance();
        d.set(Calendar.SECOND,0);
        d.set(Calendar.MINUTE,0);
        d.set(Calendar.DATE,1);
        d.set(Calendar.HOUR_OF_DAY,0);
        d.set(Calendar.MONTH,0);
        d.add(Calendar.YEAR, -1);
        from=d.getTimeInMillis();
        d.set(Calendar.YEAR, 2100);
        till=d.getTimeInMillis();
        Structure object=null;
        
        if(parent!=null){
           object=parent.createChild();
        }else{
           object=structure.getDBFactory().createStructure();
        }
        object.setName(device.getName());
        object.setCity(device.getDeviceLocation().getCity()); 
        object.setStreet(device.getDeviceLocation().getStreet());
        object.setDescription(device.getDescription());
        object.setPostalCode(device.getDeviceLocation().getPostalCode()); 
        // The structure is stored before rows are created for it.
        object.store();
        for(Channel channel:device.channels()){
           StructureDataSource row=object.createStructureDataSource();
           if(server!=null&&server.length()>0){
              row.setExternID(channel.getid());
              row.setName(channel.getName());
              row.setDescription(server+"/"+instance);
           }else{
              row.setName(channel.getName());
              row.setDescription("");
           }
           if(server!=null&&server.length()>0){
              row.setType(StructureDataSource.EXTERN_CHANNEL);
           }else{
              row.setType(DBObject.CHANNEL);
           }

           row.setChannel(channel);
           row.setValidFrom(from);
           row.setValidTill(till);
           row.setSourceServer(server);
           row.setSourceInstance(instance);
           row.setSourceUser(user);
           row.setSourcePassword(password);
           // The row's medium is looked up by the channel's medium type through this panel's
           // factory.
           row.setMedium(Medium.get(factory,channel.getMedium().getType()));
           row.store();
        }
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }
   
	/**
	 * The local dialog hides the frame field, so this.frame is the owner and the dialog opens 50
	 * pixels right of and below it.
	 */
	public void showChart() {
      StructureChartDialog frame = new StructureChartDialog(this.frame, structure);
		frame.setTitle(res.getString("chart"));
      frame.setBounds(this.frame.getX()+50, this.frame.getY()+50, 910, 600);
		frame.setVisible(true);
		
	}

   /**
    * Saves first, then shows the modal extern dialog. Each returned item becomes an external row
    * using the dialog's server, instance, user and password. A returned structure row contributes
    * its channel, or else its measure position; rows with neither are skipped.
    */
   public void selectExtern() {
      save();

      ExternDialog d = new ExternDialog(frame,this);
      Rectangle r = Main.getDefaultBounds(700, 500);
      d.setBounds(r);
      d.setVisible(true);
      if (d.values().size() > 0) {
         Iterator it = d.values().iterator();
         MeasurePos measurePos = null;
         Channel channel=null;
         StructureDataSource structureDataSource = null;
         Object o=null;
         while (it.hasNext()) {
            o=it.next();
            if(o instanceof MeasurePos){
               measurePos = (MeasurePos) o;
               sourceTable.createNewStructureDataSource(factory,measurePos, d
                  .getValidFrom(), d.getValidTill(), d.getServer(), d
                  .getInstance(),d.getUser(),d.getPassword());

            }else if(o instanceof Channel){
               channel = (Channel) o;
               sourceTable.createNewStructureDataSource(factory,channel, d
                  .getValidFrom(), d.getValidTill(), d.getServer(),d
                  .getInstance(),d.getUser(),d.getPassword());

            }else if(o instanceof StructureDataSource){
               structureDataSource=(StructureDataSource) o;
               if(structureDataSource.getChannel()!=null){
                  FODebug.p("structureDataSource.getChannel(): "+structureDataSource.getChannel().getName());
                  sourceTable.createNewStructureDataSource(factory, structureDataSource.getChannel(), d
                      .getValidFrom(), d.getValidTill(), d.getServer(),d
                      .getInstance(), d.getUser(), d.getPassword());
               }else if(structureDataSource.getMeasurePos()!=null){
               	FODebug.p("structureDataSource.getMeasurePos(): "+structureDataSource.getMeasurePos().getName());
                  sourceTable.createNewStructureDataSource(factory, structureDataSource.getMeasurePos(), d
                      .getValidFrom(), d.getValidTill(), d.getServer(),d
                      .getInstance(), d.getUser(), d.getPassword());
               }
            }
         }
      }
      revalidateAll();
   }


   
   /**
    * Same flow as selectExtern, except the dialog offers measure positions only and every returned
    * value is cast to MeasurePos.
    */
   public void selectExternMeasurePosAlt() { 
      save();

      ExternMeasurePosDialog d = new ExternMeasurePosDialog(frame,this);
      Rectangle r = Main.getDefaultBounds(700, 500);
      d.setBounds(r);
      d.setVisible(true);
      if (d.values().size() > 0) {
         Iterator it = d.values().iterator();
         MeasurePos measurePos = null;
         while (it.hasNext()) {
            measurePos = (MeasurePos) it.next();
            sourceTable.createNewStructureDataSource(factory,measurePos, d
               .getValidFrom(), d.getValidTill(), d.getServer(), d
               .getInstance(),d.getUser(),d.getPassword());

         }
      }
      revalidateAll();
   }

	private JButton jBMeter;

	/**
	 * Runs selectChannel on a thread started through SwingStarter.
	 */
	private class JBChannelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			Thread t = new Thread() {
				public void run() {
					selectChannel();
				}
			};
			SwingStarter.start(t);
		}
	}

	private class NeueMessstelleButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			newMeasurePos();
		}
	}

	private class ExternActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			selectExtern();
		}
	}

	public StructureMainInputPanel getStructureMainInputPanel() {
		return structureMainInputPanel;
	}

	public void setStructureMainInputPanel(StructureMainInputPanel structureMainInputPanel) {
		this.structureMainInputPanel = structureMainInputPanel;
	}

	public void copy() {
	   sourceTable.copy();
	   
	}
	public void paste() {
		sourceTable.paste();
	}

	public void cutAndPaste() {
		sourceTable.cutAndPaste();
	}

	/**
	 * Clipboard callback: data was added, so paste is enabled if the clipboard now holds anything.
	 */
	public void clipBoardDataAdd() {
		jBPaste.setEnabled(ClipBoard.clipList().size()>0);
	}

	/**
	 * Clipboard callback: the clipboard was emptied, so paste is turned off.
	 */
	public void clipBoardDataClear() {
		jBPaste.setEnabled(false);
	}

	/**
	 * Created on first use, because jbInit asks for it while building the toolbar; the help key is
	 * "sourcepanel".
	 */
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, "sourcepanel");
			helpIcon.setText("");
		}
		return helpIcon;
	}

}
