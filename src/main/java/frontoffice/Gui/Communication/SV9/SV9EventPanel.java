/*
 * Panel that shows a device's SV9 events between two editable times. With a device, the
 * constructor installs date-time formatters, builds the layout, presets the range and loads the
 * first table, in that order; the Read button reloads through the adapter using the times
 * currently in the fields. Each load creates a new EventTableModel, which queries the device
 * itself, and a new EventTable, and swaps them into the scroll pane. The no-argument constructor
 * only builds the layout and loads no table.
 */
package frontoffice.Gui.Communication.SV9;

import frontoffice.Database.Communication.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DateFormatter;

/**
 * Datentable aus der SV9EventTabelle wird hier angezeigt
 * 
 */
public class SV9EventPanel
    extends JPanel
{

	private static final long	    serialVersionUID	= -1705920802961876382L;
	static ResourceBundle	    res	    =	ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private Device	device	=	null;

    // Variables declaration //
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JFormattedTextField jFTFrom = new JFormattedTextField();
    JFormattedTextField jFTTill = new JFormattedTextField();
    JScrollPane jSPTable = new JScrollPane();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JButton jBRead = new JButton();
    EventTableModel model = null;
    EventTable table = null;
    // End of variables declaration //
    
    public SV9EventPanel()
    {
    	try
        {
            jbInit();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public SV9EventPanel(JFrame frame, Device aDevice)
    {
    	device = aDevice;
    	// The pattern shows minutes only, so seconds typed in the fields are not shown.
    	DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    	DateFormatter df = new DateFormatter(format);
    	// Both fields are replaced before jbInit, which then positions and adds these instances.
    	jFTFrom = new JFormattedTextField(df);
    	jFTTill = new JFormattedTextField(df);
        try
        {
            // initTime must come before createTable, which casts the field values to Date; if any
            // step throws, the exception is printed and the panel stays partly set up.
            jbInit();
            initTime();
            createTable();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public String getPanelName()
    {
    	return res.getString("ereignisse");
    }
    
    /**
     * Startzeit, Endzeit initialisieren
     */
    public void initTime()
    {
    	// From time is midnight at the start of the previous day: at 14:37 on 10.03 the hour,
    	// minute and second are set to zero, then one day is taken off, giving 09.03 00:00.
    	Calendar c = Calendar.getInstance();
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MINUTE, 0);
    	c.set(Calendar.HOUR_OF_DAY, 0);
    	c.add(Calendar.DAY_OF_YEAR, -1);
    	jFTFrom.setValue(c.getTime());
    	
    	// Till time is the start of the next full hour: 14:37 plus one hour is 15:37, and clearing
    	// minutes and seconds gives 15:00.
    	c.setTimeInMillis(System.currentTimeMillis());
    	c.add(Calendar.HOUR_OF_DAY, 1);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MINUTE, 0);
    	jFTTill.setValue(c.getTime());
    	
    	validate();
    }
    
	public void init()
	{
			
	}
	
	public void save()
	{
	}
	
    /**
     * Returns 0 for text that does not parse: "12" gives 12, while "abc" or null give 0.
     */
    public int getInt(String text)
    {
        int ret = 0;
        try
        {
            ret = Integer.parseInt(text);
        } catch (NumberFormatException e) {}
        return ret;
    }
    
    /**
     * Neue Table generieren
     */
    protected void createTable()
    {
    	Date d = null;
    	// If a field has no value, d is null and d.getTime() throws NullPointerException.
    	d = (Date)jFTFrom.getValue();
    	long from = d.getTime();
    	d = (Date)jFTTill.getValue();
    	table = new EventTable();
    	long till = d.getTime();
    	
    	// The model reads the device's states for [from, till] in its constructor, so the query
    	// runs here.
    	model = new EventTableModel(device, from, till);
    	table.invalidate();
    	table.setModel(model);
    	table.initColumnSizes();
    	table.validate();
    	jSPTable.invalidate();
    	// Clears the viewport first, so the previous table is dropped instead of stacked.
    	jSPTable.getViewport().removeAll();
    	jSPTable.getViewport().add(table);
    	jSPTable.validate();
    }

    // Component initialization
    private void jbInit()
        throws Exception
    {
        setLayout(borderLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setPreferredSize(new Dimension(10, 50));
        // The top bar uses absolute positions; its preferred height of 50 leaves room for the
        // 20-pixel row placed at y=11.
        jPanel1.setLayout(null);
        jFTTill.setBounds(new Rectangle(239, 11, 124, 20));
        jFTFrom.setBounds(new Rectangle(57, 11, 124, 20));
        jLabel1.setText(res.getString("von_"));
        jLabel1.setBounds(new Rectangle(7, 11, 37, 20));
        jLabel2.setText(res.getString("bis_"));
        jLabel2.setBounds(new Rectangle(196, 11, 38, 20));
        jBRead.setBounds(new Rectangle(401, 11, 90, 20));
        jBRead.setText(res.getString("lesen"));
        jBRead.addActionListener(new frontoffice.Gui.Communication.SV9.SV9EventPanel_jBRead_actionAdapter(this));
        add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1);
        jPanel1.add(jFTFrom);
        jPanel1.add(jFTTill);
        jPanel1.add(jLabel2);
        jPanel1.add(jBRead);
        add(jSPTable, BorderLayout.CENTER);
    }

    /**
     * Rebuilds the table from whatever times the fields currently hold.
     */
    public void jBRead_actionPerformed(ActionEvent e)
    {
    	createTable();	
    }

}
