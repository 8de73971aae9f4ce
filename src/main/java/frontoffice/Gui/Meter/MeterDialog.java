/*
 * A modal dialog that shows a MeterInputPanel for one meter, with Close and Save buttons in a
 * south panel. The window close box and the Close button both go through close. close asks whether
 * to save when the panel reports changes, then disposes the dialog. save stores without closing.
 * main loads meters from a test factory and opens the dialog on its own in a new frame.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MeterDialog extends JDialog 
{
    private static final long serialVersionUID = -7645795162080068867L;

    BorderLayout borderLayout1 = new BorderLayout();
    //
    DBFactory factory = null;
    //
    MeterInputPanel meterInputPanel = null;
    
    //
    static MeterDialog frame = null;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");


	public MeterDialog(JFrame frame, Meter meter)
    {
		// The title reads the meter's name before the try block, so a null meter fails here rather
		// than being caught below.
		super(frame,res.getString("zaehler_") + " " +  meter.getName(), true);
		try
        {
            meterInputPanel = new MeterInputPanel(meter);
            //
            jbInit();
        }
        catch (Exception ex)
        {
            // A failure while building the panel or the layout is only printed, so the dialog may
            // open empty.
            ex.printStackTrace();
        }
    }
    
    public MeterDialog(JDialog dialog, Meter meter)
    {
        super(dialog,res.getString("zaehler_") + " " + meter.getName(), true);
        try
        {
            meterInputPanel = new MeterInputPanel(meter);
            //
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    void jbInit() throws Exception
    {
    	// Routes the window's close box through close, so the save prompt also appears there.
    	addWindowListener(new WindowAdapter() {
    		@Override
    		public void windowClosing(WindowEvent arg0) {
    			close();
    		}
    	});

        getContentPane().setLayout(borderLayout1);
        getContentPane().add(meterInputPanel, BorderLayout.CENTER);
        getContentPane().add(getPanel(), BorderLayout.SOUTH);
    }
    

    public void close()
    {
		if (meterInputPanel != null && meterInputPanel.dataHasChanged())
		{
			int r = JOptionPane.showConfirmDialog(this, res.getString("daten_speichern_"), res.getString("speichern"), JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
			{
				try {
					// A failed save is only printed, and the dialog is still disposed, so those
					// changes are not kept; answering No also disposes without saving.
					meterInputPanel.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dispose();
		}
		else
			dispose();
    }

    public void save()
    {
		// Saves only when the panel reports changes, and leaves the dialog open.
		if (meterInputPanel != null && meterInputPanel.dataHasChanged())
			try {
				meterInputPanel.save();
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

    public static void main(String[] args)
    {
    	Meter meter = null;
        try
        {
            DBFactory factory = TestFactory.getFactory("localhost");
            //
            Meter m;
            
            // The meter ends up as the first meter of the last type that has any. If no type has
            // meters, it stays null, and the dialog constructor fails on it inside openMainFrame's
            // catch.
            for (MeterType mt : factory.meterTypes()) 
            {
            	Iterator i = mt.meters().iterator();
            	if (i.hasNext())
            	{
            		m = (Meter) i.next();
            		meter = m;
            	}
			}
            //
            openMainFrame(meter); // Spawn the main application Frame
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected static void openMainFrame(Meter meter)
    {
        try 
        {
            // Set the system look and feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // start the Gui
            frame = new MeterDialog(new JFrame(), meter);
            frame.setTitle(res.getString("zaehler"));
            frame.pack();
            // Bounds set after pack override the packed size.
            frame.setBounds(100, 50, 1000, 800);
            frame.setVisible(true);
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return;
    }
    //
    private JPanel panel;
    private JButton bClose;
    private JButton bSave;

    protected JPanel getPanel() {
    	if (panel == null) {
    		panel = new JPanel();
    		panel.setPreferredSize(new Dimension(10, 50));
    		// A null layout means each button must get explicit bounds through setBounds.
    		panel.setLayout(null);
    		panel.add(getBClose());
    		panel.add(getBSave());
    	}
    	return panel;
    }
    protected JButton getBClose() {
    	if (bClose == null) {
    		bClose = new JButton(res.getString("beenden"));
    		bClose.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent e) {
    				close();
    			}
    		});
    		bClose.setBounds(426, 16, 89, 23);
    	}
    	return bClose;
    }
    protected JButton getBSave() {
    	if (bSave == null) {
    		bSave = new JButton("Speichern");
    		bSave.addActionListener(new ActionListener() {
    			@Override
    			public void actionPerformed(ActionEvent arg0) {
    				save();
    			}
    		});
    		bSave.setBounds(179, 16, 119, 23);
    	}
    	return bSave;
    }
}
