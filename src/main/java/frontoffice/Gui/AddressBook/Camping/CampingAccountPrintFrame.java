/*
 * Shows a camping guest's account for one Address in a frame where staff can recalculate, print,
 * save as HTML or check the guest out. The constructor takes the database factory from the
 * address, restores the saved copy count and, when checkCalc finds usable meter readings, runs
 * calc on a background thread after one second. calc swaps a fresh AccountPrintPanel into the
 * centre panel, and printing and saving both read that current panel. checkOut opens a modal
 * CheckOutDialog and recalculates once it is closed, and getCopies writes the chosen copy count
 * back to the CAMPING_PRINT_COUNT system parameter.
 */
package frontoffice.Gui.AddressBook.Camping;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.DocumentRenderer;
import frontoffice.Gui.Tools.PrintableDocument;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class CampingAccountPrintFrame extends JFrame {

	private RTIntField jTFPrintCount;
	private JLabel anzahlKopienLabel;
	private JButton ausbuchenButton;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
	private static final long serialVersionUID = -290020202240717134L;

	 /**
	  * Static, so every frame shares one factory and the last constructor or initFactoryTest call
	  * decides which database getCopies writes to.
	  */
	 static DBFactory dbFactory = null;	
	 Address address = null;

	/**
	 * Constructor CampingAccountPrintFrame
	 * 
	 */
	public CampingAccountPrintFrame() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Falls back to MainFrame.getDefault() so jMIAddress_actionPerformed always has a frame to
	 * position against; address must not be null, because its factory is read right away.
	 */
	public CampingAccountPrintFrame(MainFrame mainFrame, Address address) {
		this.mainFrame = mainFrame;
		if (mainFrame == null) {
			this.mainFrame = MainFrame.getDefault();
		}
		this.address = address;
		dbFactory = address.getDBFactory();
		try {
			jbInit();
			// The manual calculate button stays hidden in this path, so recalculation here comes
			// only from the constructor thread and checkOut.
			jBCalc.setVisible(false);
			int c= SysPara.getIntValue(dbFactory, "CAMPING_PRINT_COUNT");
			// A stored value of 0 or less, or a failed lookup caught below, leaves the field at
			// its default of 1.
			if (c > 0) {
				this.getJTFPrintCount().setValue(c);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if (checkCalc()) {
			// The one-second sleep keeps this first calc off the constructing thread and lets the
			// caller pack and show the frame first.
			Thread t = new Thread("CampingAccountPrintFrame") { //$NON-NLS-1$
				public void run() {
					try {
						sleep(1000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					calc();
				}
			};
			t.start();
		}
	}
	
	/**
	 * checkCalc
	 * 
	 * @return
	 */
	public boolean checkCalc() {
		boolean ret = false;
		long myTill = System.currentTimeMillis();
		try {
			TimeValue meterCountStart = address.getCampingMeterCount(myTill, 1);
			TimeValue meterCountEnd = address.getCampingMeterCount(myTill, 2);
			if (meterCountStart != null && meterCountEnd != null) {
				if (meterCountStart.getTime() < meterCountEnd.getTime())
					ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/*
	 * Calculate the accounts
	 */
	public void calc() {
		invalidate();
		jPCenter.removeAll();
		jPCenter.invalidate();
		accountPrintPanel = new AccountPrintPanel(this);
		jPCenter.add(accountPrintPanel, BorderLayout.CENTER);
		jPCenter.validate();
		validate();
	}
	/**
	 * getAddress
	 * 
	 * @return
	 */
	public Address getAddress() {
		return address;
	}
	/**
	 * Starts as an empty panel so jbInit has something to place; calc replaces it, and print and
	 * save use whichever panel is current.
	 */
	AccountPrintPanel accountPrintPanel = new AccountPrintPanel();

	JPanel jPCenter = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JFormattedTextField jFTFrom = new JFormattedTextField();
	JFormattedTextField jFTTill = new JFormattedTextField();
	JButton jBPrint = new JButton();
	JButton jBCalc = new JButton();
	JButton jBEnd = new JButton();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();

	/**
	 * jbInit Initialize the gui interface.
	 */
	void jbInit() throws Exception {

		jPCenter.setLayout(borderLayout2);
		this.getContentPane().setLayout(borderLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setMinimumSize(new Dimension(500, 40));
		jPanel1.setPreferredSize(new Dimension(670, 40));
		// The null layout means each child in the top bar is placed only by its bounds: check-out
		// at x=10, calculate 166, print 290, the copies label 388, the copies field 484 and close
		// 585.
		jPanel1.setLayout(null);
		jBPrint.setBounds(new Rectangle(290, 10, 92, 23));
		jBPrint.setText(res.getString("drucken")); //$NON-NLS-1$
		jBPrint.addActionListener(new AccountPrintFrame_jBPrint_actionAdapter(this));
		jBCalc.setBounds(new Rectangle(166, 10, 106, 23));
		jBCalc.setText(res.getString("berechnen")); //$NON-NLS-1$
		jBCalc.addActionListener(new AccountPrintFrame_jBCalc_actionAdapter(this));
		jBEnd.setBounds(new Rectangle(585, 10, 85, 23));
		jBEnd.setText(res.getString("beenden")); //$NON-NLS-1$
		jBEnd.addActionListener(new AccountPrintFrame_jBEnd_actionAdapter(this));

		// Replaces the layout set at the top of the method, so borderLayout3 is the one in effect
		// for the centre panel.
		jPCenter.setLayout(borderLayout3);
		accountPrintPanel.setLayout(borderLayout4);
		this.setJMenuBar(jMenuBar1);
		jMenu1.setText(res.getString("einstellungen")); //$NON-NLS-1$
		jMIAddress.setText(res.getString("adressen")); //$NON-NLS-1$
		jMIAddress.addActionListener(new AccountPrintFrame_jMIAddress_actionAdapter(this));
		jMenu2.setText(res.getString("datei")); //$NON-NLS-1$
		jMISave.setText(res.getString("speichern")); //$NON-NLS-1$
		jMISave.addActionListener(new AccountPrintFrame_jMISave_actionAdapter(this));
		this.getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jBCalc);
		jPanel1.add(jBEnd);
		jPanel1.add(jBPrint);
		jPanel1.add(getAusbuchenButton());
		jPanel1.add(getAnzahlKopienLabel());
		jPanel1.add(getJTFPrintCount());
		this.getContentPane().add(jPCenter, BorderLayout.CENTER);
		jPCenter.add(accountPrintPanel, BorderLayout.CENTER);

		jMenuBar1.add(jMenu1);
		jMenuBar1.add(jMenu2);
		jMenu1.add(jMIAddress);
		jMenu2.add(jMISave);
	}

	/**
	 * Method initFactoryTest
	 *  
	 */
	public void initFactoryTest() {
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "PASSWORD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

			dbFactory = c.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Method getTestAddress
	 * 
	 * 
	 * @return
	 * 
	 */
	public Address getTestAddress() {
		// Picks the first address from the factory; it needs initFactoryTest to have run, and on
		// any exception the previous address value is returned.
		try {
			address = dbFactory.addresses().get(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return address;
	}

	/**
	 * Stand-alone start: uses the no-arg constructor, so mainFrame stays null and the address is
	 * set by getTestAddress before calc builds the panel.
	 */
	public static void main(String[] args) {
		CampingAccountPrintFrame myFrame = new CampingAccountPrintFrame();
		myFrame.initFactoryTest();
		Address a = myFrame.getTestAddress();
		myFrame.calc();
		FODebug.println("a:" + a); //$NON-NLS-1$
		try {
			myFrame.pack();
			myFrame.setBounds(100, 20, 800, 700);
			myFrame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * jBEnd_actionPerformed Close the frame.
	 * 
	 * 
	 * @param e
	 *            the action event
	 */
	void jBEnd_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * jBPrint_actionPerformed Print an account
	 * 
	 * 
	 * @param e
	 *            the action event
	 */
	void jBPrint_actionPerformed(ActionEvent e) {
		// Copies are set from the field before the print dialog opens, and getCopies stores that
		// count even if the user then cancels. The page-format result of pageDialog is not passed
		// on.
		DocumentRenderer renderer = new DocumentRenderer();
		PrinterJob pj = PrinterJob.getPrinterJob();
		if (pj != null) {
			PrintableDocument pd = new PrintableDocument(accountPrintPanel.getJEditorPane());
			pj.setPrintable(pd);
			try {
				pj.pageDialog(pj.defaultPage());
				pj.setCopies(getCopies());
				if (pj.printDialog())
					pj.print();
			} catch (PrinterException e1) {
			}
		}
	}

	/**
	 * getCopies
	 * 
	 * @return
	 */
	public int getCopies() {
		int count = 1;
		try {
			count = getJTFPrintCount().getValue();
			SysPara.setValue(dbFactory, "CAMPING_PRINT_COUNT", count); //$NON-NLS-1$
		} catch (Exception e) {
			count = 1;
			e.printStackTrace();
		}
		return count;
	}

	MainFrame mainFrame = null;
	/**
	 * jBCalc_actionPerformed Calculation of the account.
	 * 
	 * 
	 * @param e
	 *            the action event
	 */
	public void jBCalc_actionPerformed(ActionEvent e) {
		// Runs calc on its own thread so the button's event handler returns right away.
		Thread t = new Thread("CampingAccountPrintFrameJBC") { //$NON-NLS-1$
			public void run() {
				calc();
			}
		};
		t.start();
	}

	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenu1 = new JMenu();
	JMenuItem jMIAddress = new JMenuItem();
	/**
	 * jMIAddress_actionPerformed Edit address parameter.
	 * 
	 * 
	 * @param e
	 *            the action event
	 */
	public void jMIAddress_actionPerformed(ActionEvent e) {
		ParaFrame myFrame = new ParaFrame(address);
		try {
			myFrame.pack();
			// Needs mainFrame to be set, which the two-argument constructor ensures; under the
			// no-arg constructor it stays null.
			myFrame.setLocation(mainFrame.getX() + 150, mainFrame.getY() + 100);
			myFrame.setSize(420, 320);
			myFrame.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	JMenu jMenu2 = new JMenu();
	JMenuItem jMISave = new JMenuItem();

	/**
	 * jMISave_actionPerformed Handler for a click on the menu Save as html.
	 * 
	 * 
	 * @param e
	 *            the action event
	 */
	public void jMISave_actionPerformed(ActionEvent e) {
		String file = Toolbox.selectFile(this, "."); //$NON-NLS-1$
		if (file != null) {
			file = file.toLowerCase();
			// The path is lowercased first. An extension is replaced only when the last dot comes
			// after the first character of the file name, so "c:\bill.txt" becomes "c:\bill.html".
			// A leading-dot name like "/tmp/.cfg" gets ".html" appended instead.
			if (!file.endsWith(".html") || file.endsWith("htm")) { //$NON-NLS-1$ //$NON-NLS-2$
				int pos = file.lastIndexOf("."); //$NON-NLS-1$
				if (pos > Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1)
					file = file.substring(0, pos) + ".html"; //$NON-NLS-1$
				else
					file = file + ".html"; //$NON-NLS-1$
			}
			accountPrintPanel.save(file);
		}
	}
	
	/**
	 * checkOut
	 */
	public void checkOut() {
		this.requestFocus();
		this.setAlwaysOnTop(true);
		CheckOutDialog dialog= new CheckOutDialog(this, address);
		dialog.pack();
		dialog.setModal(true);
		dialog.setLocation(this.getX()+150, this.getY()+20);
		dialog.setSize(400, 400);
		this.setAlwaysOnTop(false);
		dialog.setVisible(true);
		this.requestFocus();
		this.setAlwaysOnTop(true);
		Thread t= new Thread("CampingAccountPrintCO") { //$NON-NLS-1$
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				calc();
			}
		};
		t.start();
		this.setAlwaysOnTop(false);
	}
	protected JButton getAusbuchenButton() {
		if (ausbuchenButton == null) {
			ausbuchenButton = new JButton();
			ausbuchenButton.addActionListener(new AusbuchenButtonActionListener());
			ausbuchenButton.setText(res.getString("ausbuchen")); //$NON-NLS-1$
			ausbuchenButton.setBounds(10, 10, 117, 23);
		}
		return ausbuchenButton;
	}
	private class AusbuchenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			checkOut();
		}
	}
	protected JLabel getAnzahlKopienLabel() {
		if (anzahlKopienLabel == null) {
			anzahlKopienLabel = new JLabel();
			anzahlKopienLabel.setText(res.getString("anzahl_kopien_")); //$NON-NLS-1$
			anzahlKopienLabel.setBounds(388, 14, 90, 14);
		}
		return anzahlKopienLabel;
	}
	protected RTIntField getJTFPrintCount() {
		if (jTFPrintCount == null) {
			// Built once with the arguments 1 and 99, starting at 1; the constructor may then
			// overwrite it with the stored count.
			jTFPrintCount = new RTIntField(1, 99);
			jTFPrintCount.setValue(1);
			jTFPrintCount.setBounds(484, 11, 29, 20);
		}
		return jTFPrintCount;
	}
}
