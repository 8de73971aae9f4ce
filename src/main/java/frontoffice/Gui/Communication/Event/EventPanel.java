/*
 * Shows a device's events in a scrolling table filtered by a from/till date range. The constructor
 * lays out a top strip and the scroll pane, then defers building the table to a later event-queue
 * turn through init. init fills both date fields from the table's default range and only then
 * registers this panel as their listener, so filling them cannot trigger a reload. After that, any
 * date change or a Reload click calls reload, which hands both dates to the table's model for a
 * new query.
 */
package frontoffice.Gui.Communication.Event;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class EventPanel extends JPanel implements MyTimeChangeListener {
  private JPanel panel;
  private JScrollPane scrollPane;
  private MyDateField myFrom;
  private JLabel lblNewLabel;
  private MyDateField myTill;
  private JLabel lblBis;

  EventTable messageTable=null;
  JFrame frame=null;
  DBFactory factory = null;
  private JButton bReload;
  Device device=null;
  
  public EventPanel(MainFrame frame, Device device) {
    this.frame=frame;
    this.factory=device.getDBFactory();
    this.device=device;
    jbInit();
  }

  private void jbInit () {
    // Places the panel 50 px right of and below the frame's current corner, so a frame at (100,
    // 200) puts it at (150, 250); frame must be non-null here.
    this.setBounds(frame.getX()+50,frame.getY()+50,1320,877);
    setLayout(new BorderLayout(0, 0));
    
    add(getPanel(), BorderLayout.NORTH);
    add(getScrollPane());
    
    // Because init is deferred, messageTable stays null until the queued run happens, and reload
    // depends on it being set.
    SwingUtilities.invokeLater(new Runnable() {
    	public void run() {
    		init();
    	}
    });
  }

  public void init() {
    try {
      messageTable=new EventTable(device);
      messageTable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent arg0) {
          arg0.getClickCount();
        }
       });
      getScrollPane().setViewportView(messageTable);
      getMyFrom().setDate(messageTable.getFrom());
      getMyTill().setDate(messageTable.getTill());
      getMyFrom().addListener(this);
      getMyTill().addListener(this);
      getScrollPane().setViewportView(messageTable);
      // Loads the first rows for the default range; the table already sits in the viewport, so it
      // fills once the model fires its change.
      messageTable.getEventTableModel().init();
    }
    catch (ClassCastException ce) {
      FODebug.p("Error: " + ce.getMessage());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  protected JPanel getPanel() {
  	if (panel == null) {
  		panel = new JPanel();
  		// Under BorderLayout.NORTH only the height of 40 counts and the width is stretched to the
  		// panel; the null layout makes each child rely on the bounds its getter sets.
  		panel.setPreferredSize(new Dimension(10, 40));
  		panel.setLayout(null);
  		panel.add(getMyFrom());
  		panel.add(getLblNewLabel());
  		panel.add(getMyTill());
  		panel.add(getLblBis());
  		panel.add(getBReload());
  	}
  	return panel;
  }
  protected JScrollPane getScrollPane() {
  	if (scrollPane == null) {
  		scrollPane = new JScrollPane();
  	}
  	return scrollPane;
  }
  protected MyDateField getMyFrom() {
  	if (myFrom == null) {
  		myFrom = new MyDateField();
  		myFrom.setBounds(79, 6, 194, 25);
  	}
  	return myFrom;
  }
  protected JLabel getLblNewLabel() {
  	if (lblNewLabel == null) {
  		lblNewLabel = new JLabel("Von:");
  		lblNewLabel.setBounds(23, 11, 46, 14);
  	}
  	return lblNewLabel;
  }
  protected MyDateField getMyTill() {
  	if (myTill == null) {
  		myTill = new MyDateField();
  		myTill.setBounds(358, 6, 194, 25);
  	}
  	return myTill;
  }
  protected JLabel getLblBis() {
  	if (lblBis == null) {
  		lblBis = new JLabel("bis:");
  		lblBis.setBounds(302, 11, 46, 14);
  	}
  	return lblBis;
  }
  
  @Override
  public void timeChanged(MyDateField myDateField) {
  	reload();
  }
  
  public void reload() {
  	// Both dates go over as millisecond values, and the model stores them and queries again at
  	// once, so each change of either field causes one database load.
  	messageTable.setFromTill(getMyFrom().getDate().getTime(), getMyTill().getDate().getTime());
  }
  protected JButton getBReload() {
  	if (bReload == null) {
  		bReload = new JButton("Reload");
  		bReload.addActionListener(new ActionListener() {
  			public void actionPerformed(ActionEvent e) {
  				reload();
  			}
  		});
  		bReload.setBounds(674, 6, 90, 28);
  	}
  	return bReload;
  }
}
