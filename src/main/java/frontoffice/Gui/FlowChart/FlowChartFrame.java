/*
 * Builds a tree of DrawBoxObject boxes from a Structure hierarchy and shows it as a flow chart in
 * a window whose menu saves the chart as PNG or PDF or prints it. getFromStructure makes the root
 * box, and addChilds recursively adds a box for each child structure and each non-incoming data
 * source, each holding a sum for one medium over the range from to till. The tree must exist
 * before jbInit, because getFlowChartPanel hands it to the panel once, when the panel is first
 * created. The save and print actions only choose a file name and pass it to FlowChartPanel, which
 * does the rendering.
 */
package frontoffice.Gui.FlowChart;

import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Tools.PDFFileFilter;
import frontoffice.Gui.Tools.PngFileFilter;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FlowChartFrame extends JFrame {
private JPanel contentPane;
private FlowChartPanel flowChartPanel;
	
	/**
	 * Root of the box tree handed to the panel; it has to be set before jbInit runs.
	 */
	DrawBoxObject drawBoxObject = null;
	private JMenuBar menuBar;
	private JMenu mSave;
	private JMenuItem miSavePNG;
	private JMenuItem miSavePDF;
	/**
	 * Stays null when the frame is built from a ready tree; jbInit uses this to decide whether
	 * closing the window ends the program.
	 */
	Medium medium = null;
	Structure root = null;
	private JMenuItem miPrint;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Demo start on the Swing event thread, using the tree from getTest3.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FlowChartFrame frame = new FlowChartFrame(getTest3());
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public FlowChartFrame(Structure root, Medium medium, long from, long till) {
		this.medium = medium;
		this.root = root;
		// The tree is built before jbInit because the panel takes the tree reference only when it
		// is first created.
		drawBoxObject = getFromStructure(root, medium, from, till);
		jbInit();
	}

	public FlowChartFrame(DrawBoxObject drawBoxObject) {
		this.drawBoxObject = drawBoxObject;
		jbInit();
		Thread t = new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		};
		
		t.start();
	}

	private void jbInit() {
		// Without a medium the frame is the standalone demo, so closing it exits the JVM; a frame
		// opened with data only disposes itself and leaves the host application running.
		if (medium == null) {
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}else {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		setBounds(100, 100, 850, 600);
		setJMenuBar(getMenuBar_1());
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getFlowChartPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * Created lazily on the first call, so a later change to drawBoxObject does not reach an
	 * existing panel.
	 */
	protected FlowChartPanel getFlowChartPanel() {
		if (flowChartPanel == null) {
			flowChartPanel = new FlowChartPanel(drawBoxObject);
		}
		return flowChartPanel;
	}
	
	/**
	 * Sample tree built only by passing each parent to the constructor: a root of 200 with two
	 * children of 60, the first split into 10 and 50.
	 */
	public static DrawBoxObject getTest1() {
		DrawBoxObject ret = null;
		ret = new DrawBoxObject(null, "1", 200, "kWh");
		
		DrawBoxObject o2 = new DrawBoxObject(ret, "Child 1.1", 60, "kWh");
		new DrawBoxObject(ret, "Child 1.2", 60, "kWh");
		
		new DrawBoxObject(o2, "Child 1.1.1", 10, "kWh");
		new DrawBoxObject(o2, "Child 1.1.2", 50, "kWh");
		
		return ret;
	}

	/**
	 * Flat sample: a root of 200 with three children of 60, 60 and 80.
	 */
	public static DrawBoxObject getTest2() {
		DrawBoxObject ret = null;
		ret = new DrawBoxObject(null, "1", 200, "kWh");
		
		new DrawBoxObject(ret, "Child 1.1", 60, "kWh");
		new DrawBoxObject(ret, "Child 1.2", 60, "kWh");
		new DrawBoxObject(ret, "Child 1.3", 80, "kWh");
		return ret;
	}

	/**
	 * Reads the structure named RootObject from a database on localhost for one month of the STROM
	 * medium; any failure is printed and null is returned.
	 */
	public static DrawBoxObject getTest3() {
		DrawBoxObject ret = null;
		try {
			final DBFactory factory = TestFactory.getFactory("localhost");
			final Medium medium = Medium.get(factory,Medium.STROM);
			final Calendar c = DateTool.getCalendar(2012, 8, 1);
			final long from = c.getTimeInMillis();
			// till lies exactly one calendar month after from.
			c.add(Calendar.MONTH, 1);
			final long till = c.getTimeInMillis();
			final Structure root = factory.findStructure("RootObject");
			ret = new DrawBoxObject(null, checkName(root.getName()), root.getSum(medium, from, till, true) , medium.getUnit());
			addChilds(root, ret, medium, from, till);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null when reading the root fails; an error inside addChilds is caught there and
	 * leaves a partial tree.
	 */
	public static DrawBoxObject getFromStructure(Structure root, Medium medium, long from, long till) {
		DrawBoxObject ret = null;
		try {
			boolean hasIn = false; 
			// Checks every data source of the root for this medium; a single incoming source is
			// enough to change how the root total is computed.
			for(StructureDataSource source : root.structureDataSources(medium)) {
				// balance type 1 marks an incoming source
				if (source.getBalanceType() == BalanceObject.TYPE_IN) {
					hasIn = true;
				}
			}
			// With an incoming source the root shows getSum with the true flag, otherwise
			// getSumAll; the root name is not wrapped by checkName here.
			if (hasIn)
				ret = new DrawBoxObject(null, root.getName(), root.getSum(medium, from, till, true) , medium.getUnit());
			else
				ret = new DrawBoxObject(null, root.getName(), root.getSumAll(medium, from, till) , medium.getUnit());
				
				addChilds(root, ret, medium, from, till);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Depth first: each child structure becomes a box valued by getSumAll and is fully expanded
	 * before its next sibling, then the structure's own non-incoming data sources are added as
	 * leaves of parent. An exception stops the remaining items at that level; it is printed, and
	 * the boxes already added stay in the tree.
	 */
	public static void addChilds(Structure root, DrawBoxObject parent,Medium medium, long from, long till) {
		try {
			DrawBoxObject o = null;
			for (Structure child : root.childs()) {
				o = new DrawBoxObject(parent, checkName(child.getName()), child.getSumAll(medium, from, till), medium.getUnit());
				addChilds(child,o,medium,from,till);
			}
			for (StructureDataSource source : root.structureDataSources(medium)) {
				if (source.getBalanceType() != BalanceObject.TYPE_IN) {
					// Leaves take their unit from the source's own medium, not from the medium
					// argument.
					o = new DrawBoxObject(parent, checkName(source.getName()), source.getSum(from, till), source.getMedium().getUnit());
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one line break after the 27th character of a longer name, so a 30 character name
	 * becomes 27 characters, a newline and 3 characters; names of 27 or fewer characters are
	 * returned unchanged, and a long tail is not split again. A null name throws
	 * NullPointerException.
	 */
	public static String checkName(String n) {
		String ret = n;
		if (ret.length() > 27) {
			ret = ret.substring(0, 27) +"\n"+ ret.substring(27);
		}
		return ret;
	}

	/**
	 * Menu bar with a single Speichern menu, created on the first call.
	 */
	protected JMenuBar getMenuBar_1() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menuBar.add(getMSave());
		}
		return menuBar;
	}
	protected JMenu getMSave() {
		if (mSave == null) {
			mSave = new JMenu("Speichern");
			mSave.add(getMiSavePNG());
			mSave.add(getMiSavePDF());
			mSave.add(getMiPrint());
		}
		return mSave;
	}
	protected JMenuItem getMiSavePNG() {
		if (miSavePNG == null) {
			miSavePNG = new JMenuItem("PNG-Bild");
			miSavePNG.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					savePNG();
				}
			});
		}
		return miSavePNG;
	}
	
	/**
	 * An empty result from the dialog means it was cancelled, so nothing is written.
	 */
	public void savePNG() {
		String fileName = selectFilePng("\\");
		if (fileName != null && fileName.length() > 0) {
			// The .png suffix is added only when the name neither ends with png nor contains any
			// dot: chart becomes chart.png, while my.chart is kept as typed.
			if (fileName.toLowerCase().endsWith("png") || fileName.indexOf(".") >= 0) {	
			}else {
				fileName += ".png"; 
			}
			getFlowChartPanel().savePNG(new File(fileName));
		}
	}
	
	/**
	 * Uses an open dialog relabelled Save, starting in the directory given by root; returns the
	 * absolute path of the chosen file, or an empty string when the dialog is not approved.
	 */
	public String selectFilePng(String root) {
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File(root));
		chooser.setDialogTitle("PNG-Datei_speichern");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setApproveButtonText("Save");		
        chooser.setFileFilter(new PngFileFilter());
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}
	public void savePDF() {
		String fileName = selectFilePDF("\\");
		if (fileName != null && fileName.length() > 0) {
			// Same suffix rule as in savePNG, with pdf.
			if (fileName.toLowerCase().endsWith("pdf") || fileName.indexOf(".") >= 0) {	
			}else {
				fileName += ".pdf"; 
			}
			getFlowChartPanel().savePDF(new File(fileName));
		}
	}
	public String selectFilePDF(String root) {
		String ret = "";
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File(root));
		chooser.setDialogTitle("PDF-Datei_speichern");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setApproveButtonText("Save");		
        chooser.setFileFilter(new PDFFileFilter());
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ret = chooser.getSelectedFile().getAbsolutePath();
		}
		chooser.setVisible(false);
		chooser = null;
		return ret;
	}
	protected JMenuItem getMiSavePDF() {
		if (miSavePDF == null) {
			miSavePDF = new JMenuItem("PDF-Datei");
			miSavePDF.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					savePDF();
				}
			});
		}
		return miSavePDF;
	}
	protected JMenuItem getMiPrint() {
		if (miPrint == null) {
			miPrint = new JMenuItem("Drucken");
			miPrint.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					print();
				}
			});
		}
		return miPrint;
	}
	
	/**
	 * Printing is handled entirely by the panel.
	 */
	public void print() {
		getFlowChartPanel().print();
	}
	
}
