/*
 * Dialog that hosts an MQTTPanel; the panel is given the dialog itself, whose getters expose the
 * shared DBFactory and the owner frame. The two constructors differ only in the owner frame and
 * the height (375 or 500). Both call jbInit last, after the factory is assigned. main opens a
 * standalone instance on the event thread with a factory from initFactory and ends the JVM when
 * the window closes.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class MQTTDialog extends JDialog
{
    private MQTTPanel mediumPanel;
    DBFactory factory=null;
    JFrame frame=null;



    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MQTT.Res");

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // initFactory returns null on failure, and the dialog is then built with a
                    // null factory.
                    MQTTDialog dialog = new MQTTDialog(initFactory("localhost","webdb"));
                    dialog.addWindowListener(new WindowAdapter()
                    {
                        @Override
                        public void windowClosing(WindowEvent e)
                        {
                            System.exit(0);
                        }
                    });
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
    public MQTTDialog(DBFactory factory)
    {
        setBounds(100, 100, 700, 375);
        setTitle("MQTT");
        this.factory = factory;
        // jbInit runs after the factory is assigned, so the factory is already set when MQTTPanel
        // is created with this dialog.
        jbInit();
    }


    public MQTTDialog(MainFrame frame,DBFactory factory)
    {
        super(frame);
        this.frame = frame;
        setBounds(100, 100, 700, 500);
        setTitle("MQTT");
        this.factory = factory;
        jbInit();
    }

    /**
     * This connects through DBCallCenter as a fixed user and returns that center's factory; any
     * exception is printed and yields null instead of being thrown.
     */
    public static DBFactory initFactory(String host,String instance)
    {
    	DBFactory factory=null;

        try
        {

			DBCallCenter c = DBCallCenter.getCenter(host,instance,"web","<db-password>");
			factory=c.getFactory();
			FODebug.println("Fpassword:"+factory);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	factory=null;
        }
    	return factory;
    }

	public DBFactory getFactory()
	{
		return factory;
	}

	public void setFactory(DBFactory factory)
	{
		this.factory = factory;
	}

	private void jbInit()
    {
        mediumPanel = new MQTTPanel(this);
        getContentPane().add(mediumPanel, BorderLayout.CENTER);
    }

	public JFrame getFrame()
	{
		return frame;
	}

	public void setFrame(JFrame frame)
	{
		this.frame = frame;
	}


}
