/*
 * Options dialog for the user's default refresh period in minutes and look-back in days. It stores
 * them in the same per-user settings that MultiChartFrame reads, under MULTI_PERIOD and
 * MULTI_MAXDAYS. On open it shows the stored values, or defaults of 5 and 7. OK writes the fields
 * back and closes; Cancel closes without saving. The frame rereads the settings only after the
 * modal dialog returns.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MultiOptionDialog extends JDialog
{
	private final JPanel contentPanel=new JPanel();
	
	InitPara initPara=null;
	DBFactory factory=null;	
	MultiChartFrame multiFrame=null;

	/**
	 * Field for the refresh period in minutes, created with bounds 1 and 3600.
	 */
	RTIntField rtPeriod=null;	
	/**
	 * Field for the look-back in days, created with bounds 1 and 365.
	 */
	RTIntField rtMax=null;	

	/**
	 * Create the dialog.
	 */
	public MultiOptionDialog(MultiChartFrame multiFrame,DBFactory factory)
	{
		super(multiFrame);
		
		
		try
		{
			initPara=InitPara.getInitPara(factory.getDBUser(),MultiChartFrame.class.getCanonicalName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// jbInit must run first, because init writes into the fields it creates.
		jbInit();		
		init();
	}

	public void init()
	{		
		int period=initPara.getInt("MULTI_PERIOD");
		int maxdays=initPara.getInt("MULTI_MAXDAYS");
		
		if (period<=0)
		{
			period=5;
		}
		// A stored day count below 1 shows as 7, matching the frame's default look-back.
		if (maxdays<1)
		{
			maxdays=7;
		}
		
		rtPeriod.setValue(period);
		rtMax.setValue(maxdays);		
	}
	
	/**
	 * Errors while storing are only printed, and the dialog still closes.
	 */
	public void save()
	{
		try 
		{
			initPara.setValue("MULTI_PERIOD",rtPeriod.getValue());
			initPara.setValue("MULTI_MAXDAYS",rtMax.getValue());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit()
	{
		setTitle("Optionen");
		setBounds(100,100,450,300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5,5,5,5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout: each control is placed by the absolute bounds set below.
		contentPanel.setLayout(null);
		{
			JLabel lblAlle=new JLabel("Alle");
			lblAlle.setBounds(29,26,55,22);
			contentPanel.add(lblAlle);
		}
		{
			rtPeriod=new RTIntField(1,3600);
			rtPeriod.setBounds(107, 27, 55, 20);
			contentPanel.add(rtPeriod);
		}
		{
			JLabel lblMinutenAktualisieren=new JLabel("Minuten aktualisieren");
			lblMinutenAktualisieren.setBounds(182,30,172,14);
			contentPanel.add(lblMinutenAktualisieren);
		}
		{
			JLabel lblMaximal=new JLabel("Maximal");
			lblMaximal.setBounds(25,68,72,14);
			contentPanel.add(lblMaximal);
		}
		{
			rtMax=new RTIntField(1,365);
			rtMax.setBounds(107, 65, 55, 20);
			contentPanel.add(rtMax);
		}
		{
			JLabel lblTageAnzeigen=new JLabel("Tage anzeigen");
			lblTageAnzeigen.setBounds(181,68,107,14);
			contentPanel.add(lblTageAnzeigen);
		}
		{
			JPanel buttonPane=new JPanel();
			buttonPane.setPreferredSize(new Dimension(10,30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton=new JButton("OK");
				okButton.setBounds(277, 5, 58, 23);
				okButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent arg0) 
					{
						save();
						dispose();
					}
				});
				buttonPane.setLayout(null);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton=new JButton("Cancel");
				cancelButton.setBounds(355, 5, 74, 23);
				cancelButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent arg0) 
					{
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
}
