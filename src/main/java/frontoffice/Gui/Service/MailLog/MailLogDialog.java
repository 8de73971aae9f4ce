/*
 * Dialog showing mail log entries between a from date and a till date, with a Reload button and an
 * auto-reload checkbox laid out in a fixed-position top panel. The constructor builds the layout
 * through lazy getters, then init creates the table, whose model supplies the default range, and
 * copies that range into the date fields. Date field changes, the Reload button and the
 * MailAutoReload thread all end in table.setFromTill with the current field values. The checkbox
 * state is stored as a system parameter and decides whether a reload thread runs, and closing the
 * window stops that thread.
 */
package frontoffice.Gui.Service.MailLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MailLogDialog extends JDialog implements MyTimeChangeListener
{
    
    private JPanel panel;
    private JScrollPane scrollPane;
    private MyDateField myFrom;
    private JLabel lblNewLabel;
    private MyDateField myTill;
    private JLabel lblBis;
    
    MailLogTable table = null;
    JFrame frame = null;
    DBFactory factory = null;
    private JButton bReload;
    private JCheckBox cbAutoReload;
    
    /**
     * Launch the application.
     */
    public static void main(String[] args)
    {
	// Standalone start on the event thread with a test factory and a new empty frame as owner.
	EventQueue.invokeLater(new Runnable() {
	    public void run()
	    {
		try
		{
		    MailLogDialog dialog = new MailLogDialog(new JFrame(), TestFactory.getFactory());
		    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		    dialog.setVisible(true);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	});
    }
    
    /**
     * Create the dialog.
     */
    public MailLogDialog(JFrame frame, DBFactory factory)
    {
	this.frame = frame;
	this.factory = factory;

	jbInit();
    }
    
    private void jbInit()
    {
	// Stops the reload thread when the user closes the window; without this it would keep querying
	// and updating the dialog.
	addWindowListener(new WindowAdapter()
	{
	    public void windowClosing(WindowEvent e)
	    {
		if(mailAutoReload != null)
		{
		    mailAutoReload.stopIt();
		}
	    }
	});
	
	setTitle("Gesende Nachrichten");
        // Placed 50 pixels right of and below the owner frame, so frame must not be null.
        setBounds(frame.getX()+50, frame.getY()+50, 1620, 877);
        getContentPane().add(getPanel(), BorderLayout.NORTH);
        {
     	getContentPane().add(getScrollPane(), BorderLayout.CENTER);
        }
        
        init();
    }

    public void init()
    {
	try
	{
	    // The stored auto-reload flag is read first so the checkbox can be set to it further down.
	    boolean autoReload = SysPara.getBooleanValue(factory, "MAIL_DIALOG_AUTO_RELOAD");
	    
	    table = new MailLogTable(this, factory);
	    getScrollPane().setViewportView(table);
	    
	    // The model's default range is copied into the fields before this dialog is registered as
	    // their listener, so these setDate calls have no listener to notify yet.
	    getMyFrom().setDate(table.getFrom());
	    getMyTill().setDate(table.getTill());
	    
	    getMyFrom().addListener(this);
	    getMyTill().addListener(this);
	    
	    // Selected before the item listener is added, so this does not call doAutoReload; the
	    // explicit call after the listener starts the thread once if the flag was set.
	    getCbAutoReload().setSelected(autoReload);
	    getCbAutoReload().addItemListener(new ItemListener()
	    {
		public void itemStateChanged(ItemEvent e)
		{
		    doAutoReload();
		}
	    });
	    
	    doAutoReload();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
    
    protected JPanel getPanel()
    {
        if (panel == null)
        {
            panel = new JPanel();
            panel.setPreferredSize(new Dimension(10, 80));
            // Null layout: each child is placed by the setBounds in its getter, and the preferred
            // height of 80 pixels sizes the NORTH area.
            panel.setLayout(null);
            
            {
        	panel.add(getMyFrom());
            }
            {
        	panel.add(getLblNewLabel());
            }
            {
        	panel.add(getMyTill());
            }
            {
        	panel.add(getLblBis());
            }
            {
        	panel.add(getBReload());
            }
            {
        	panel.add(getCbAutoReload());
            }
        }
        return panel;
    }

    protected JScrollPane getScrollPane()
    {
        if (scrollPane == null)
        {
            scrollPane = new JScrollPane();
        }
        return scrollPane;
    }

    protected MyDateField getMyFrom()
    {
        if (myFrom == null)
        {
            myFrom = new MyDateField();
            myFrom.setBounds(79, 26, 194, 25);
        }
        return myFrom;
    }
    protected JLabel getLblNewLabel()
    {
        if (lblNewLabel == null)
        {
            lblNewLabel = new JLabel("Von:");
            lblNewLabel.setBounds(23, 31, 46, 14);
        }
        return lblNewLabel;
    }
    protected MyDateField getMyTill()
    {
        if (myTill == null)
        {
            myTill = new MyDateField();
            myTill.setBounds(358, 26, 194, 25);
        }
        return myTill;
    }
    protected JLabel getLblBis()
    {
        if (lblBis == null)
        {
            lblBis = new JLabel("bis:");
            lblBis.setBounds(302, 31, 46, 14);
        }
        return lblBis;
    }

    /**
     * Called by MailAutoReload on each cycle to move the till date forward.
     */
    public void updateTime(long time)
    {
	getMyTill().setDate(time);
    }
    
    /**
     * A change in either field refetches with both fields' current values, so neither field may
     * return a null date.
     */
    public void timeChanged(MyDateField myDateField)
    {
	table.setFromTill(getMyFrom().getDate().getTime(),getMyTill().getDate().getTime() );
    }
    
    public void reload()
    {
	table.setFromTill(getMyFrom().getDate().getTime(),getMyTill().getDate().getTime() );
    }
    
    protected JButton getBReload()
    {
        if (bReload == null)
        {
            bReload = new JButton("Reload");
            bReload.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    reload();
                }
            });
            bReload.setBounds(617, 26, 90, 28);
        }
        return bReload;
    }
    
    /**
     * Only one reload thread is referenced; doAutoReload stops the old one before it may create a
     * new one.
     */
    MailAutoReload mailAutoReload = null;
    
    /**
     * Called once from init and again on every checkbox change. Checking the box stops any old
     * thread and starts a new one; unchecking only stops the old one, and the stopped thread stays
     * referenced.
     */
    public void doAutoReload()
    {
	try
	{
	    if(mailAutoReload != null)
	    {
		mailAutoReload.stopIt();
	    }

	    // Written on every call, including the first call from init, which stores back the value
	    // just read.
	    SysPara.setValue(factory, "MAIL_DIALOG_AUTO_RELOAD", getCbAutoReload().isSelected());
	    
	    if(getCbAutoReload().isSelected())
	    {
		mailAutoReload = new MailAutoReload(this);
		mailAutoReload.start();
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
    
    protected JCheckBox getCbAutoReload()
    {
        if (cbAutoReload == null)
        {
            cbAutoReload = new JCheckBox("Autoreload");
            cbAutoReload.setBounds(727, 31, 99, 18);
        }
        return cbAutoReload;
    }
}
