/*
 * Lets the user pick a meter from a tree and a valid-from date, then closes; the caller reads
 * getMeter and getValidFrom afterwards. The tree panel reports selections through the
 * SimpleTreeListener methods, which store the chosen Meter. A double click on a meter also closes
 * the dialog, and Cancel clears the choice first. The constructor that takes a factory restores
 * the last start time from the user's InitPara entry LASTFROM, kept in seconds, and OK writes it
 * back.
 */
package frontoffice.Gui.Communication.MeterRel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeterTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectMeterDialog extends JDialog implements SimpleTreeListener
{
	private static final long serialVersionUID = 6656383493232640420L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();
	DBFactory factory = null;
	/**
	 * Tree with no factory; the factory constructor replaces it before jbInit so that the layout
	 * holds the connected tree.
	 */
	MeterTreePanel meterTreePanel1 = new MeterTreePanel(null);
	Component component1;
	InitPara initPara = null;
	/**
	 * Milliseconds, converted from the seconds stored under LASTFROM.
	 */
	long lastFrom = 0;
	/**
	 * Last meter chosen in the tree; null until a meter is selected, and again after Cancel.
	 */
	Meter meter = null;

	public SelectMeterDialog( Frame frame, String title, boolean modal )
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public SelectMeterDialog( Frame frame, String title, boolean modal, DBFactory factory )
	{
		super(frame, title, modal);
		this.factory = factory;
		try
		{
            initPara = InitPara.getInitPara(factory.getDBUser(),getClass().getCanonicalName());
			// The 1000L factor widens to long before multiplying: 1,600,000,000 seconds times 1000
			// is far beyond the int range.
			lastFrom = (initPara.getInt("LASTFROM") * 1000L);
			meterTreePanel1 = new MeterTreePanel(factory);
			meterTreePanel1.addListener(this);
			jbInit();
			pack();
			// The default start is midnight on January 1 of the previous year.
			Calendar
				d = Calendar.getInstance();
			d.set(Calendar.SECOND,0);
			d.set(Calendar.MINUTE,0);
			d.set(Calendar.HOUR_OF_DAY,0);
			d.set(Calendar.DAY_OF_MONTH,1);
			d.set(Calendar.MONTH,0);
			d.add(Calendar.YEAR,-1);
			// Small stored values, such as 0, fall back to the computed default.
			if (lastFrom > 1000000)
			{
				jFTFrom.setDate(new Date(lastFrom));
			}
			else
			{
				jFTFrom.setDate(d.getTime());
			}			
			d.set(Calendar.YEAR,2100);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * This form has no factory and skips pack, so the tree has no data and LASTFROM is neither
	 * read nor written.
	 */
	public SelectMeterDialog()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(new Rectangle(0, 0, 0, 0));
		panel1.setLayout(borderLayout1);
		jLabel1.setBounds(new Rectangle(10, 8, 84, 18));
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("von_"));
		jFTFrom.setBounds(new Rectangle(93, 5, 160, 24));
		jFTFrom.setFont(MyFont.getDefault());
		jFTFrom.setMinimumSize(new Dimension(120, 25));
		jBOk.setFont(MyFont.getDefault());
		jBOk.setBounds(new Rectangle(273, 7, 56, 23));
		jBOk.setMinimumSize(new Dimension(33, 30));
		jBOk.setText(res.getString("ok"));
		jBOk.addActionListener(new SelectMeterDialog_jBOk_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(339, 7, 102, 23));
		jBCancel.setMinimumSize(new Dimension(33, 30));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectMeterDialog_jBCancel_actionAdapter(this));
		getContentPane().add(panel1);
		// jPanel1 has a null layout and places its children by the bounds set above, so it needs
		// an explicit preferred size for BorderLayout to give it any height.
		jPanel1.setPreferredSize(new Dimension(500, 32));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.setLayout(null);
		jPanel1.add(jLabel1);
		jPanel1.add(jFTFrom);
		jPanel1.add(jBOk);
		jPanel1.add(jBCancel);
		jPanel1.add(component1);
		panel1.add(meterTreePanel1, BorderLayout.CENTER);
	}

	//Listen auf MeterTreeMessages
	public void simpleTreeValueChanged(Object source)
	{
		if (source instanceof Meter)
		{
			meter = (Meter) source;
		}
	}

	/**
	 * Selects the meter and closes the dialog without saving LASTFROM, unlike OK.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source )
	{
		if (source instanceof Meter)
		{
			meter = (Meter) source;
			dispose();
		}
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source )
	{
	}

	/**
	 * Clearing meter lets the caller recognise Cancel by a null result from getMeter.
	 */
	void jBCancel_actionPerformed(ActionEvent e)
	{
		meter = null;
		dispose();
	}

	void jFTTill_actionPerformed(ActionEvent e)
	{

	}
	
	public Meter getMeter()
	{
		return meter;
	}
	
	/**
	 * Milliseconds of the date picker's value.
	 */
	public long getValidFrom()
	{
		return jFTFrom.getDate().getTime();
	}

	public void simpleTreeNameChanged(Object source)
	{
	}

	/**
	 * Saves the chosen start as whole seconds in an int, dropping the milliseconds, then closes
	 * with whatever meter the tree last selected, which may be null.
	 */
	void jBOk_actionPerformed(ActionEvent e)
	{
		if (initPara != null)
		{
			try
			{
				initPara.setValue("LASTFROM",(int) (getValidFrom() / 1000));	
			}
			catch( Exception e1 )
			{
				e1.printStackTrace();;
			}
		}
		dispose();
	}

	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}
	
	

}
