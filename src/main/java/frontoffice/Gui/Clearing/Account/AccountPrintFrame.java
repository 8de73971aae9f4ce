package frontoffice.Gui.Clearing.Account;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.FODate;
import frontoffice.Database.Loader;
import frontoffice.Database.Reporting.CostReports.HTNT.HTNTClearingSource;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Billing (Abrechnung) of a cost centre or an object over a chosen range: "Berechnen" creates the
 * Billing through the BillingCreator (which also refreshes the billing tab) and shows it as the
 * HT/NT invoice. A cost centre's invoice is the AccountJasperPanel; an object's one is filled
 * here from the same report source with the object's report footer.
 */
public class AccountPrintFrame extends JFrame
{
	private static final long serialVersionUID = -3605717829245208719L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

	protected JFrame frame = null;
	protected DBRightObject object = null;
	protected Billing billing = null;
	protected JasperPrint jasperPrint = null;

	protected JPanel jPNorth = new JPanel();
	protected JPanel jPCenter = new JPanel();
	JLabel jLFrom = new JLabel();
	JLabel jLTill = new JLabel();
	protected JXDateTimePicker jFTFrom = new JXDateTimePicker();
	protected JXDateTimePicker jFTTill = new JXDateTimePicker();
	protected JButton jBCalc = new JButton();
	protected JButton jBEnd = new JButton();

	public AccountPrintFrame(JFrame frame, ClearingPoint clearingPoint)
	{
		this(frame, (DBRightObject) clearingPoint);
	}

	public AccountPrintFrame(JFrame frame, Structure structure)
	{
		this(frame, (DBRightObject) structure);
	}

	protected AccountPrintFrame(JFrame frame, DBRightObject object)
	{
		this.frame = frame;
		this.object = object;
		setTitle(res.getString("abrechnung_von") + " " + object.getName());
		try
		{
			jbInit();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// the previous month as the first range
		long now = System.currentTimeMillis();
		jFTFrom.setDate(new Date(FODate.getMonth(now, -1)));
		jFTTill.setDate(new Date(FODate.getMonth(now, 0)));
	}

	void jbInit() throws Exception
	{
		getContentPane().setLayout(new BorderLayout());
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jPNorth.setLayout(null);
		jPNorth.setPreferredSize(new Dimension(670, 40));
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(10, 12, 40, 16);
		jFTFrom.setFormats(new DateFormat[] { format });
		jFTFrom.setBounds(50, 9, 170, 22);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(230, 12, 40, 16);
		jFTTill.setFormats(new DateFormat[] { format });
		jFTTill.setBounds(270, 9, 170, 22);
		jBCalc.setText(res.getString("berechnen"));
		jBCalc.setBounds(455, 9, 110, 23);
		jBCalc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				calc();
			}
		});
		jBEnd.setText(res.getString("beenden"));
		jBEnd.setBounds(700, 9, 100, 23);
		jBEnd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		jPNorth.add(jLFrom);
		jPNorth.add(jFTFrom);
		jPNorth.add(jLTill);
		jPNorth.add(jFTTill);
		jPNorth.add(jBCalc);
		jPNorth.add(jBEnd);
		jPCenter.setLayout(new BorderLayout());
		getContentPane().add(jPNorth, BorderLayout.NORTH);
		getContentPane().add(jPCenter, BorderLayout.CENTER);
	}

	/**
	 * The billed cost centre (read by AccountJasperPanel); null for other objects.
	 */
	public ClearingPoint getClearingPoint()
	{
		return object instanceof ClearingPoint ? (ClearingPoint) object : null;
	}

	public DBRightObject getObject()
	{
		return object;
	}

	public Billing getBilling()
	{
		return billing;
	}

	/**
	 * creates the billing of the range and shows it
	 */
	public void calc()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			billing = BillingCreator.getDefault().create(object, BillingCreator.TYPE_DEFAULT,
					jFTFrom.getDate().getTime(), jFTTill.getDate().getTime());
			JPanel panel = null;
			if (object instanceof ClearingPoint)
				panel = new AccountJasperPanel(this, billing);
			else
				panel = createViewer(billing);
			jPCenter.invalidate();
			jPCenter.removeAll();
			if (panel != null)
				jPCenter.add(panel, BorderLayout.CENTER);
			jPCenter.validate();
			jPCenter.repaint();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * the report source of the invoice: HT/NT with the object's report footer
	 */
	public ReportSource getReportSource(Billing billing) throws Exception
	{
		String footer = object instanceof Structure ? Toolbox.nvl(((Structure) object).getReportFeed()) : "";
		return new HTNTClearingSource(billing, footer);
	}

	/**
	 * fills the report source's template and shows it in a viewer (with its own print and save)
	 */
	protected JPanel createViewer(Billing billing) throws Exception
	{
		ReportSource reportSource = getReportSource(billing);
		URL u = Loader.getDefault().loadResource(ReportSource.getJasperURL(reportSource.getClass()));
		JasperReport jasperReport = (JasperReport) JRLoader.loadObject(u);
		jasperPrint = JasperFillManager.fillReport(jasperReport, reportSource.getParams(), reportSource.create(jasperReport));
		return new JRViewer(jasperPrint);
	}
}
