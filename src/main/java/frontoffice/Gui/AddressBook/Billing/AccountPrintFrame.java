package frontoffice.Gui.AddressBook.Billing;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.InitPara;
import frontoffice.Database.Reporting.CostReports.HTNT.HTNTAddressSource;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Gui.MainFrame;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Billing of an address: the cost-centre billing frame with the address's HT/NT invoice, whose
 * footer is the bank text edited under Einstellungen / Adressen (ParaFrame), and a print button.
 */
public class AccountPrintFrame extends frontoffice.Gui.Clearing.Account.AccountPrintFrame
{
	private static final long serialVersionUID = 2946730171606581716L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");

	MainFrame mainFrame = null;
	Address address = null;
	JButton jBPrint = new JButton();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenu1 = new JMenu();
	JMenuItem jMIAddress = new JMenuItem();

	public AccountPrintFrame(MainFrame mainFrame, Address address)
	{
		super(mainFrame, address);
		this.mainFrame = mainFrame != null ? mainFrame : MainFrame.getDefault();
		this.address = address;
		jBPrint.setText(res.getString("drucken"));
		jBPrint.setBounds(580, 9, 100, 23);
		jBPrint.addActionListener(new AccountPrintFrame_jBPrint_actionAdapter(this));
		jPNorth.add(jBPrint);
		// the end button goes through this package's adapter
		for (java.awt.event.ActionListener l : jBEnd.getActionListeners())
			jBEnd.removeActionListener(l);
		jBEnd.addActionListener(new AccountPrintFrame_jBEnd_actionAdapter(this));
		jMenu1.setText(res.getString("einstellungen"));
		jMIAddress.setText(res.getString("adressen"));
		jMIAddress.addActionListener(new AccountPrintFrame_jMIAddress_actionAdapter(this));
		jMenu1.add(jMIAddress);
		jMenuBar1.add(jMenu1);
		setJMenuBar(jMenuBar1);
	}

	public Address getAddress()
	{
		return address;
	}

	/**
	 * The bank text the ParaFrame stores under this package's name.
	 */
	public String getBank()
	{
		String bank = null;
		try
		{
			bank = InitPara.getInitPara(address.getDBFactory(), getClass().getPackage().getName()).getString("BANK");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bank != null ? bank : "";
	}

	public ReportSource getReportSource(Billing billing) throws Exception
	{
		return new HTNTAddressSource(billing, getBank());
	}

	void jBEnd_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void jBPrint_actionPerformed(ActionEvent e)
	{
		if (jasperPrint != null)
		{
			try
			{
				JasperPrintManager.printReport(jasperPrint, true);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * edit the bank text of the invoices
	 */
	public void jMIAddress_actionPerformed(ActionEvent e)
	{
		ParaFrame myFrame = new ParaFrame(address);
		myFrame.pack();
		myFrame.setLocation(getX() + 150, getY() + 100);
		myFrame.setSize(450, 200);
		myFrame.setVisible(true);
	}
}
