/*
 * Modal dialog that edits one ReportItem: its time range, its item type and a single source, which
 * is a measure type, a medium, a channel or structure data source chosen through
 * SelectObjectDialog, or a ratio chosen through SelectRatioDialog. Each widget is built lazily in
 * its getter and placed with absolute bounds. Choosing one source resets the other selectors to
 * index 0. A channel, structure data source or ratio is kept in sourceObject. itemChanged turns
 * that object into the text of the two read-only fields. init fills the widgets from the item, and
 * save writes them back, stores the item and closes the dialog.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportItem;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReportItemDialog  extends JDialog{

	/**
	 * The item being edited. It must be non-null, because the constructor reads its name for the
	 * title and its factory.
	 */
	ReportItem reportItem = null;

	JFrame frame = null;
	private JPanel panel;
	private FormularTimeTypeSelect timeTypeSelect;
	private JLabel lblNewLabel;
	private MeasureTypeSelect measureTypeSelect;
	private JLabel lblNewLabel_1;
	/**
	 * Database factory taken from the report item; the measure type and medium selectors are built
	 * with it.
	 */
	DBFactory factory = null;
	
	/**
	 * Create the dialog.
	 */
	public ReportItemDialog(JFrame frame,ReportItem reportItem) {
		// Modal dialog owned by the given frame and titled with the item's name.
		super(frame,reportItem.getName(),true);
		// The factory must be assigned before jbInit, because building the panel creates the
		// measure type and medium selectors with it.
		this.factory=reportItem.getDBFactory();
		this.frame=frame;
		this.reportItem=reportItem;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	
		jbInit();
	}
	
	private void jbInit() {
		setBounds(100, 100, 611, 447);
		getContentPane().add(getPanel(), BorderLayout.CENTER);
		// init runs only after every widget has been added, so its select calls work on the
		// finished panel.
		init();
	}
	

	/**
	 * Loads the item into the widgets. Time range and item type are always set. For the source, a
	 * measure type wins, then a medium. Otherwise the item's DB object (channel, structure data
	 * source or ratio) becomes sourceObject and is shown as text through itemChanged. An exception
	 * is printed and leaves the remaining widgets at their defaults.
	 */
	public void init()
	{
		try {
			getTimeTypeSelect().select(reportItem.getTimeType());
			getItemTypeSelect().select(reportItem.getType());
			MeasureType measureType = reportItem.getMeasureType();
			Medium medium = reportItem.getMedium();
			if(measureType!=null)
			{
				getMeasureTypeSelect().select(measureType);
			}else
			if(medium!=null)
			{
				getSelectMedium().select(medium);
			}
			else
			{
				//channel or structureDataSource or ratio
				sourceObject = reportItem.getDBObject();
                if(sourceObject!=null)
                {
                	itemChanged();
                }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the widgets into the item and stores it. The source is taken from sourceObject first,
	 * then from a selected measure type, then from a selected medium; with none of these the
	 * item's DB object stays as it was. The dialog closes only if store succeeds; on an exception
	 * the trace is printed and the dialog stays open.
	 */
	public void save()
	{
		try {
			reportItem.setTimeType(getTimeTypeSelect().getTimeType());
			if(sourceObject!=null)
			{
				reportItem.setDBObject(sourceObject);
			}
			else
			if(getMeasureTypeSelect().getMeasureType()!=null)
			{
				reportItem.setDBObject(getMeasureTypeSelect().getMeasureType());
			}
			else
			if(getSelectMedium().getMedium()!=null)
			{
				reportItem.setDBObject(getSelectMedium().getMedium());
			}
			reportItem.setType(getItemTypeSelect().getItemType());
			reportItem.store();
			dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// Absolute layout, so each widget positions itself with setBounds in its own getter.
			panel.setLayout(null);
			panel.add(getTimeTypeSelect());
			panel.add(getLblNewLabel());
			panel.add(getMeasureTypeSelect());
			panel.add(getLblNewLabel_1());
			panel.add(getBCancel());
			panel.add(getBSave());
			panel.add(getLblNewLabel_2());
			panel.add(getSelectMedium());
			panel.add(getLblNewLabel_3());
			panel.add(getJTFDataSource());
			panel.add(getBSelectSource());
			panel.add(getLblNewLabel_4());
			panel.add(getItemTypeSelect());
			panel.add(getLblNewLabel_5());
			panel.add(getJTFRatio());
			panel.add(getBSelectRatio());
		}
		return panel;
	}
	
	
	protected FormularTimeTypeSelect getTimeTypeSelect() {
		if (timeTypeSelect == null) {
			timeTypeSelect = new FormularTimeTypeSelect();
			timeTypeSelect.setBounds(167, 33, 204, 30);
			timeTypeSelect.addItemListener(ev->{
						if(ev.getStateChange()==ItemEvent.SELECTED)
						{
						}		
			});
		}
		return timeTypeSelect;
	}
	
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Zeitbereich:");
			lblNewLabel.setBounds(25, 40, 117, 16);
		}
		return lblNewLabel;
	}
	
	protected MeasureTypeSelect getMeasureTypeSelect() {
		if (measureTypeSelect == null) {
			measureTypeSelect = new MeasureTypeSelect(factory);
			measureTypeSelect.setBounds(167, 74, 204, 26);
			measureTypeSelect.addItemListener(ev->{
				if(ev.getStateChange()==ItemEvent.SELECTED)
				{
					// Only a real choice above index 0 acts. It clears the picked object and
					// resets medium and item type to index 0; their listeners ignore index 0, so
					// these resets do not cascade back here.
					if(measureTypeSelect.getSelectedIndex()>0)
					{
						sourceObject =null;
						getSelectMedium().setSelectedIndex(0);
						getItemTypeSelect().setSelectedIndex(0);
						// The item itself is updated at once; only save stores it.
						reportItem.setDBObject(measureTypeSelect.getMeasureType());
						itemChanged();
					}
				}		
		});
		}
		return measureTypeSelect;
	}
	
	protected SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium = new SelectMedium(factory);
			selectMedium.setBounds(167, 112, 204, 26);
			selectMedium.addItemListener(ev->{
				if(ev.getStateChange()==ItemEvent.SELECTED)
				{
					// Same scheme as the measure type selector: a medium above index 0 clears the
					// other sources and becomes the item's DB object.
					if(selectMedium.getSelectedIndex()>0)
					{
						sourceObject =null;
						getMeasureTypeSelect().setSelectedIndex(0);
						getItemTypeSelect().setSelectedIndex(0);
						reportItem.setDBObject(selectMedium.getMedium());
						itemChanged();
					}
				}		
			});
		}
		return selectMedium;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Messtyp:");
			lblNewLabel_1.setBounds(25, 79, 117, 16);
		}
		return lblNewLabel_1;
	}

    

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Stand-alone launcher that loads the report named Formular1 from the test factory and
		// opens its first item.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					Report report = Report.find(factory, "Formular1");
					ReportItem reportItem = report.reportItems().get(0);
					ReportItemDialog dialog = new ReportItemDialog(new JFrame(),reportItem);
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	private JButton bCancel;
	
	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton("Abbrechen");
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			bCancel.setBounds(383, 362, 136, 28);
		}
		return bCancel;
	}
	private JButton bSave;
	
	protected JButton getBSave() {
		if (bSave == null) {
			bSave = new JButton("Speichern");
			bSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					save();
				}
			});
			bSave.setBounds(167, 362, 130, 28);
		}
		return bSave;
	}
	private JLabel lblNewLabel_2;
	private SelectMedium selectMedium;
	
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Medium:");
			lblNewLabel_2.setBounds(25, 117, 55, 16);
		}
		return lblNewLabel_2;
	}
	private JLabel lblNewLabel_3;
	private JTextField jTFDataSource;
	private JButton bSelectSource;
	DBObject sourceObject=null;
	
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel("Datenquelle:");
			lblNewLabel_3.setBounds(25, 159, 117, 16);
		}
		return lblNewLabel_3;
	}
	protected JTextField getJTFDataSource() {
		if (jTFDataSource == null) {
			jTFDataSource = new JTextField();
			// Display only; the text is set by itemChanged and cannot be typed in.
			jTFDataSource.setEnabled(false);
			jTFDataSource.setEditable(false);
			jTFDataSource.setBounds(167, 150, 394, 28);
			jTFDataSource.setColumns(10);
		}
		return jTFDataSource;
	}
	protected JButton getBSelectSource() {
		if (bSelectSource == null) {
			bSelectSource = new JButton("Auswahl:");
			bSelectSource.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectObject();
				}
			});
			bSelectSource.setBounds(167, 180, 204, 28);
		}
		return bSelectSource;
	}
	
	/**
	 * Opens SelectObjectDialog 10 pixels from this dialog's corner and reads its result once
	 * setVisible returns. A channel is preferred over a structure data source. Either one becomes
	 * sourceObject, resets the three selectors to index 0 and is written to the item. If neither
	 * is returned, only sourceObject is cleared. The text fields are refreshed whenever nothing
	 * throws.
	 */
	public void selectObject()
	{
		try {
			SelectObjectDialog selectObjectDialog = new SelectObjectDialog(this, factory);
			selectObjectDialog.setBounds(getX()+10, getY()+10, 600, 600);
			selectObjectDialog.setVisible(true);
			if(selectObjectDialog.getChannel()!=null)
			{
				sourceObject = selectObjectDialog.getChannel();
				
				this.getMeasureTypeSelect().setSelectedIndex(0);
				getSelectMedium().setSelectedIndex(0);
				getItemTypeSelect().setSelectedIndex(0);
				reportItem.setDBObject(sourceObject);
			}else
			if(selectObjectDialog.getStructureDataSource()!=null)
			{
				sourceObject = selectObjectDialog.getStructureDataSource();
				getMeasureTypeSelect().setSelectedIndex(0);
				getSelectMedium().setSelectedIndex(0);
				getItemTypeSelect().setSelectedIndex(0);
				reportItem.setDBObject(sourceObject);
			}
			else
			{
				sourceObject = null;
			}
			itemChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like selectObject but takes a ratio from SelectRatioDialog; its name ends up in the
	 * Kennzahl field instead of the data source field.
	 */
	public void selectRatio()
	{
		try {
			SelectRatioDialog selectRatioDialog = new SelectRatioDialog(this, factory);
			selectRatioDialog.setBounds(getX()+10, getY()+10, 600, 600);
			selectRatioDialog.setVisible(true);
			if(selectRatioDialog.getRatio()!=null)
			{
				sourceObject = selectRatioDialog.getRatio();
				getMeasureTypeSelect().setSelectedIndex(0);
				getSelectMedium().setSelectedIndex(0);
				getItemTypeSelect().setSelectedIndex(0);
				reportItem.setDBObject(sourceObject);
			}
			else
			{
				sourceObject = null;
			}
			itemChanged();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Rebuilds both read-only fields from sourceObject. A channel shows as device name/channel
	 * name, so device D1 with channel C3 gives D1/C3. A structure data source shows as structure
	 * name/source name. A ratio's name goes to the ratio field. A field that is not filled is set
	 * empty, so a null or any other object clears both.
	 */
	public void itemChanged()
	{
		String t="";
		String r="";
		if(sourceObject!=null)
		{
			if(sourceObject instanceof Channel)
			{
				Channel channel = (Channel) sourceObject;
				t=channel.getDevice().getName()+"/"+channel.getName();
			}
			else
			if(sourceObject instanceof StructureDataSource)
			{
				StructureDataSource structureDataSource = (StructureDataSource) sourceObject;
				t=structureDataSource.getStructure().getName()+"/"+structureDataSource.getName();
			}
			else
			if(sourceObject instanceof Ratio)
			{
				Ratio ratio= (Ratio) sourceObject;
				r=ratio.getName();
			}
		}
		getJTFDataSource().setText(t);
		getJTFRatio().setText(r);
	}
	private JLabel lblNewLabel_4;
	private ItemTypeSelect itemTypeSelect;
	private JLabel lblNewLabel_5;
	private JTextField jTFRatio;
	private JButton bSelectRatio;
	
	
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel("Adressdaten:");
			lblNewLabel_4.setBounds(25, 225, 117, 16);
		}
		return lblNewLabel_4;
	}
	protected ItemTypeSelect getItemTypeSelect() {
		if (itemTypeSelect == null) {
			itemTypeSelect = new ItemTypeSelect();
			itemTypeSelect.setBounds(167, 220, 204, 26);
			itemTypeSelect.addItemListener(ev->{
				if(ev.getStateChange()==ItemEvent.SELECTED)
				{
					// An item type above index 0 replaces any picked object and resets measure
					// type and medium. Unlike the other selectors, it does not change the item's
					// DB object here.
					if(itemTypeSelect.getSelectedIndex()>0)
					{
						sourceObject =null;
						getMeasureTypeSelect().setSelectedIndex(0);
						getSelectMedium().setSelectedIndex(0);
						itemChanged();
					}
				}		
			});
		}
		return itemTypeSelect;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel("Kennzahl:");
			lblNewLabel_5.setBounds(25, 269, 117, 16);
		}
		return lblNewLabel_5;
	}
	protected JTextField getJTFRatio() {
		if (jTFRatio == null) {
			jTFRatio = new JTextField();
			jTFRatio.setEnabled(false);
			jTFRatio.setEditable(false);
			jTFRatio.setBounds(167, 263, 394, 28);
			jTFRatio.setColumns(10);
		}
		return jTFRatio;
	}
	protected JButton getBSelectRatio() {
		if (bSelectRatio == null) {
			bSelectRatio = new JButton("Auswahl");
			bSelectRatio.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					selectRatio();
				}
			});
			bSelectRatio.setBounds(167, 290, 204, 28);
		}
		return bSelectRatio;
	}
}
