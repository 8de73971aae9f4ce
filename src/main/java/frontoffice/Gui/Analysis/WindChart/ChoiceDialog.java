/*
 * Swing dialog that asks the user to pick exactly one speed channel and one direction channel from
 * two lists. The constructor sizes the check box arrays, jbInit lays out the fixed panels and
 * buttons, and init fills each panel with one check box per channel. Pressing OK scans both arrays
 * and closes the dialog only when both a speed and a direction are selected. Callers then read
 * getSpeed and getDirection, which stay null if the dialog was cancelled or closed.
 */
package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class ChoiceDialog extends JDialog
{
	private static final long serialVersionUID = 8074527078246220102L;
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	JPanel panel1 = new JPanel();
  JButton btnOK = new JButton();
  JLabel    jLabel2              = new JLabel();
  public JButton     jBOK                 = new JButton();
  public JButton     jBCancel             = new JButton();
  private final JPanel speedPanel = new JPanel();
  private final JPanel directPanel = new JPanel();
  private final ButtonGroup buttonGroupSpeed = new ButtonGroup();
  private final ButtonGroup buttonGroupDirection = new ButtonGroup();

  ArrayList<Channel> speedChannels=null;
  ArrayList<Channel> directionChannels=null;
  Channel speed=null;
  Channel direction=null;
  
  /**
   * Parallel to the channel lists by position: speedCB[i] stands for speedChannels.get(i), and
   * jButton1_actionPerformed relies on this to map a selection back to a channel.
   */
  JCheckBox [] speedCB;
  JCheckBox[] directionCB;
  
  /**
   * Erzeugt einen neuen ChoiceDialog zur Auswahl eines Geschwindigkeits- und eines Richtungskanals
   * @param owner Frame
   * @param title String
   * @param modal boolean
   * @param speedChannels ArrayList
   * @param directionChannels ArrayList
   */
  public ChoiceDialog(Frame owner, String title, boolean modal,ArrayList<Channel> speedChannels,ArrayList<Channel> directionChannels)
  {
    super(owner, title, modal);
    this.speedChannels=speedChannels;
    this.directionChannels=directionChannels;
    // The arrays must exist before init runs, because addCheckBoxes writes into them by index.
    speedCB=new JCheckBox[speedChannels.size()];
    directionCB=new JCheckBox[directionChannels.size()];
    try
    {
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      jbInit();
      pack();
      init();
    } catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  /**
   * Initialisiert die Auswahlfelder
   */
  
  public void init()
  {
    this.invalidate();
    setTitle(res.getString("kanalauswahl"));
    addCheckBoxes( speedChannels, speedCB, speedPanel, buttonGroupSpeed);
    addCheckBoxes( directionChannels, directionCB, directPanel, buttonGroupDirection);
    validate();
  }
  
  
  /**
   * Boxes are placed by absolute bounds because both panels use a null layout; each sits 25 pixels
   * below the previous one, starting at y 20, so the third box lands at y 70. Adding each box to
   * the ButtonGroup makes the boxes of one group mutually exclusive, so selecting one clears the
   * others. cb must hold at least as many slots as channelList has entries.
   */
  public void addCheckBoxes(ArrayList<Channel> channelList,JCheckBox[] cb,JPanel panel,ButtonGroup bGroup)
  {
      int count=0;
      int yStart=20;
      int incr=25;
      for (Channel c : channelList) {
          cb[count] = new JCheckBox(c.getName());
          cb[count].setBounds(6, yStart, 268, 23);
          yStart+=incr;
          panel.add(cb[count]);
          bGroup.add(cb[count]);
          count++;
      }
      
  }
  
  /**
   * Returns the running JVM's java.version system property.
   */
  public static String getJavaVersion()
  {
  	String t=null;
  	
  	try {
  	 t=System.getProperty("java.version");
  	}
  	catch (NumberFormatException ex) {
  		ex.printStackTrace();
  		FODebug.println(t);
  	}
  	
  	return t;
  }

  /**
   * Konstruktor falls keine Informationen uebergeben werden
   */
  public ChoiceDialog()
  {
    // Builds a dialog with no channels, so OK can never succeed there and only shows the warning.
    this(new Frame(), "Info", false, new ArrayList<Channel>(), new ArrayList<Channel>());
  }


  /**
   * Initialisiert des UI
   * @throws Exception rethrows exception
   */
  private void jbInit() throws Exception
  {
    // With a null layout every component needs explicit bounds; the two channel panels sit side by
    // side at x 5 and x 290.
    panel1.setLayout(null);
      btnOK.setBounds(new Rectangle(10, 262, 114, 27));
      btnOK.setText("OK");
      btnOK.addActionListener(new ChoiceDialog_jButton1_actionAdapter(this));
    jLabel2.setFont(new java.awt.Font("Dialog", 1, 13));
    jLabel2.setText("Bitte Kanäle auswählen:");
    jLabel2.setBounds(new Rectangle(10, 11, 350, 22));
    panel1.setPreferredSize(new Dimension(600, 300));
    getContentPane().add(panel1, BorderLayout.NORTH);
    panel1.add(jLabel2, null);
    panel1.add(btnOK, null);
    
    speedPanel.setBorder(new TitledBorder(null, "Geschwindigkeit", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    speedPanel.setBounds(5, 38, 280, 200);
    panel1.add(speedPanel);
    speedPanel.setLayout(null);
    
    directPanel.setBorder(new TitledBorder(null, "Richtung", TitledBorder.LEADING, TitledBorder.TOP, null, null));
    directPanel.setBounds(290, 38, 280, 200);
    panel1.add(directPanel);
    directPanel.setLayout(null);
    
    JButton btnAbbrechen = new JButton();
    btnAbbrechen.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent arg0) {
    		ChoiceDialog.this.dispose();
    	}
    });
    btnAbbrechen.setText(res.getString("abbrechen"));
    btnAbbrechen.setBounds(new Rectangle(10, 262, 94, 27));
    btnAbbrechen.setBounds(138,262, 114, 27);
    panel1.add(btnAbbrechen);
  }


  /**
   * Aktion bei Klick von Button jButton1
   * @param e ActionEvent
   */
  public void jButton1_actionPerformed(ActionEvent e)
  {
	  // Cleared first so that a result from an earlier click never survives a failed attempt.
	  speed=null;
	  direction=null;
	  
	  for(int i=0;i<speedCB.length;i++)
	  {
		  if(speedCB[i].isSelected())
		  {
			  speed=speedChannels.get(i);
			  break;
		  }
	  }
	  
	  for(int i=0;i<directionCB.length;i++)
	  {
		  if(directionCB[i].isSelected())
		  {
			  direction=directionChannels.get(i);
			  break;
		  }
	  }
	  // Both choices are required; a partial choice is discarded and the user is warned, and the
	  // dialog stays open.
	  if((speed!=null)&&(direction!=null))
	  {
		 dispose();  
	  }
	  else
	  {
		  speed=null;
		  direction=null;
		  JOptionPane.showMessageDialog(this, res.getString("ungauswahl"), res.getString("fehler"),JOptionPane.WARNING_MESSAGE);  
	  }
	  
  }

  public Channel getSpeed() {
	return speed;
  }
 public Channel getDirection() {
	return direction;
 }
  
}
