/*
 * Edits the M-Bus data assignments of one channel. A toolbar adds an assignment chosen in
 * SelectMBusDataDialog or removes the selected one, and a ChannelMBusRelTable in the centre lists
 * and edits them. A second toolbar group holds a date field, a compute button and a result field,
 * and calls channel.getMBusMeterCount for the chosen date. That group starts hidden, and a
 * background thread shows it once the channel can sum and has at least one assignment with a
 * non-negative position. Saving and change detection go through the table and its model.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.DateFormatter;

/**
 * Panel zum Darstellen der <code>ChannelMBusRel</code> Objekte.
 * 
 */
public class ChannelMBusRelPanel extends DBInputPanel
{
  private MyTextField jTFValue;
  private JButton berechnenButton;
  private JFormattedTextField formattedTextField;

  private static final long serialVersionUID = 5446258606196110380L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  BorderLayout borderLayout1 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JScrollPane jSPTable = new JScrollPane();
  JButton jBMBusRel = new JButton();
  Component component1;
  JButton jBRemove = new JButton();
  DBFactory factory = null;
  Channel channel = null;
  ChannelMBusRelTable channelMBusRelTable = null;
  MainFrame frame = null;
  DateFormatter df = null;
  NumberFormat n = null;

  /**
   * Builds only the layout; no channel, table or formatters are set, so the channel-dependent
   * actions have nothing to work on.
   */
  public ChannelMBusRelPanel()
  {
    try
    {
      jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void setFrame(MainFrame frame)
  {
    this.frame = frame;
  }
  
  public ChannelMBusRelPanel(MainFrame frame, Channel channel)
  {
    this.frame = frame;
	
    this.channel = channel;
    factory = channel.getDBFactory();
    try
    {
      channelMBusRelTable = new ChannelMBusRelTable(channel);
      jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);

      // DateFormatter für Datumszeile erzeugen
      DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
      df = new DateFormatter(format);
      
	  // max 4 Stellen nach dem Komma
	  n = NumberFormat.getInstance();
	  n.setGroupingUsed(false);
	  n.setMinimumFractionDigits(0);
	  n.setMaximumFractionDigits(4);
	  
      if (this.frame==null) this.frame = Main.getMainFrame();
      // jbInit needs df from above to build the date field, and that field only exists after
      // jbInit, so its value is set afterwards; a null frame falls back to Main.getMainFrame.
      jbInit();
      jSPTable.setViewportView(channelMBusRelTable);
      formattedTextField.setValue(new Date(FODate.getDay(System.currentTimeMillis(),-1)));
      
      // The count controls stay hidden unless the thread below finds the channel summable with an
      // assignment at position 0 or higher; the loop returns at the first such one.
      setShowCount(false);
      
      Thread t = new Thread()
    	{
    		@Override
    		public void run()
    		{
    	      if (channel.canSum())
    	      {
    	    	try
        		{
	        		for (Iterator iter = channel.channelMBusRels().iterator();iter.hasNext();)
	        		{
	        			ChannelMBusRel rel = (ChannelMBusRel) iter.next();
	        			if (rel.getPosition()>=0)
	        			{
	        				setShowCount(true);
	        				return;
	        			}
	        		}
    	    	}
    	    	catch (Exception e)
    	    	{
    	    		e.printStackTrace();
    	    	}
    	      } 
    		}
    	};
    	SwingStarter.start(t);
    }
    catch(ClassCastException ce)
    {
      // A ClassCastException only logs its message, and any other failure prints its stack trace;
      // the constructor returns normally in both cases.
      FODebug.p("Error: "+ce.getMessage());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public void setShowCount(boolean show)
  {
	  formattedTextField.setVisible(show);
	  berechnenButton.setVisible(show);
	  jTFValue.setVisible(show);
  }
  
  @Override
  public void disableAll()
  {
    // Besides what the base class disables, the add and remove buttons are switched off.
    super.disableAll();
    jBMBusRel.setEnabled(false);
    jBRemove.setEnabled(false);
  }

  /**
   * Toolbar order: add button, 8 px gap, remove button, 40 px gap, date field, 10 px, compute
   * button, 10 px, result field.
   */
  void jbInit() throws Exception
  {

    component1 = Box.createHorizontalStrut(8);
    this.setLayout(borderLayout1);
    jBMBusRel.setFont(MyFont.getDefault());
    jBMBusRel.setPreferredSize(new Dimension(101, 25));
    jBMBusRel.setText("MBus-"+res.getString("kanal"));
    jBMBusRel.addActionListener(new ChannelMBusRelPanel_jBMBusRel_actionAdapter(this));
    jBRemove.addActionListener(new ChannelMBusRelPanel_jBRemove_actionAdapter(this));
    this.add(jToolBar1, BorderLayout.NORTH);
    this.add(jSPTable, BorderLayout.CENTER);
    jToolBar1.add(jBMBusRel, null);
    jToolBar1.add(component1, null);
    jToolBar1.add(jBRemove, null);
    
    jToolBar1.add(Box.createHorizontalStrut(40), null);
    formattedTextField = new JFormattedTextField(df);
    formattedTextField.setMaximumSize(new Dimension(120, 20));
    formattedTextField.setPreferredSize(new Dimension(120, 25));
    jToolBar1.add(formattedTextField);
    
    jToolBar1.add(Box.createHorizontalStrut(10), null);
    
    berechnenButton = new JButton();
    berechnenButton.setFont(MyFont.getDefault());
    berechnenButton.addActionListener(new BerechnenButtonActionListener());
    berechnenButton.setText(res.getString("berechnen"));
    jToolBar1.add(berechnenButton);
    
    jToolBar1.add(Box.createHorizontalStrut(10), null);
    
    jTFValue = new MyTextField();
    jTFValue.setPreferredSize(new Dimension(50, 25));
    jTFValue.setMaximumSize(new Dimension(100, 20));
    jToolBar1.add(jTFValue);
  }

  public boolean dataHasChanged()
  {
    // Wenn sich die Daten geändert haben wird true sonst false zurückgegegeben
    if (channelMBusRelTable.getChannelMBusRelTableModel().dataHasChanged())
      return true;
    else
      return false;
  }

  /**
   Speichert alle notierten Änderungen in der Datenbank.
   */
  public void saveData()
  {
    try
    {
      channelMBusRelTable.storeChannelMBusRels();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      // The error is printed and then rethrown unchecked, so the caller learns that the save
      // failed.
      throw new RuntimeException(ex);
    }
  }

  void jBMBusRel_actionPerformed(ActionEvent e) {
    // The dialog covers the main frame, inset by 5 px on each side; its selection is read after
    // setVisible returns, and a null selection adds nothing.
    SelectMBusDataDialog d = new SelectMBusDataDialog(frame, channel.getDevice());
    d.setBounds(frame.getBounds().x+5,frame.getBounds().y+5,
                frame.getBounds().width-10,frame.getBounds().height-10);
    d.setVisible(true);
    if (d.getMBusData()!=null) 
    	channelMBusRelTable.createNewChannelMBusRel(d.getMBusData(),d.getValidFrom());
  }

  void jBRemove_actionPerformed(ActionEvent e) {
    // The rules for deleting live in the table: only a selected row that the model reports as
    // editable is removed.
    channelMBusRelTable.delMPDataMPMBusRel();
  }
  
  private class BerechnenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			calc();
		}
  }
  
  public void calc()
  {
	  // A null date makes d.getTime() throw inside the try, so the error is printed and the result
	  // field keeps its previous text.
	  Date d = (Date)formattedTextField.getValue();
	  try
	  {
		  TimeValue f = channel.getMBusMeterCount(d.getTime());
		  // n shows up to four fraction digits without grouping, so 1234.56789 becomes 1234.5679,
		  // using the locale's decimal separator.
		  jTFValue.setText(""+n.format(f.getCorrectedValue()));
	  }
	  catch (Exception e)
	  {
		  e.printStackTrace();
	  }
  }
}
