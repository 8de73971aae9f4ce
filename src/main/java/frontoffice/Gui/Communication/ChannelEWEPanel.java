/*
 * Panel that edits four text identifiers of a Channel and writes them back into it. create builds
 * the panel through the private constructor, which lays out the widgets, then runs init. init
 * copies the channel's values into the fields and disables everything when the device location
 * cannot be written. dataHasChanged copies the field texts into the channel and returns its dirty
 * flag; saveData does nothing itself.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ChannelEWEPanel extends DBInputPanel {
	private URLPanel panel;
	
  private static final long serialVersionUID = 4812446719221282957L;

  /**
   * All three stay null when the no-argument constructor is used, so init and dataHasChanged need
   * a panel built by create.
   */
  Channel channel = null;
  DBFactory factory = null;
  MainFrame mainFrame = null;

  JLabel jLabel1 = new JLabel();
  MyTextField jTFAbnahmeStellenID = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFMALO = new MyTextField();
  JLabel jLabel3 = new JLabel();
  MyTextField jTFAOB = new MyTextField();
  private JLabel lblNewLabel;
  private JTextField jTFBrennstoffID;
  
  /**
 * @wbp.parser.constructor
 */
  public ChannelEWEPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Runs init() on a separate thread and waits for it to finish, so the panel is returned with its
   * fields filled.
   */
  public static ChannelEWEPanel create(MainFrame mainFrame, final Channel channel) {
  	final ChannelEWEPanel ret = new ChannelEWEPanel(mainFrame, channel);
  	Thread t = new Thread() {
  		@Override
  		public void run() {
  			ret.init();
  		}
  	};
  	t.start();
		// If the wait is interrupted, the trace is printed and the panel is returned, possibly
		// before init has filled it.
		try {
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		return ret;
	}


	private ChannelEWEPanel(MainFrame mainFrame, Channel channel) {
    // The channel must be non-null, since its DBFactory is read first.
    this.factory = channel.getDBFactory();
    this.channel = channel;
    this.mainFrame = mainFrame;

    try {
      jbInit();
    }
    catch (Exception ex) {
			ex.printStackTrace();
    }
  }
	
	@Override
	public void disableAll() {
		// Only direct children are disabled; here these are all the labels and text fields.
		Component[] components = getComponents();
		for (Component element : components) {
			if (element instanceof JComponent) {
				((JComponent)element).setEnabled(false);
			}						
		}
	}
  
  
  public Channel getChannel() {
    return this.channel;
  }

  private void jbInit() throws Exception {
    this.setLayout(null);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText("Abnahmestellen-ID:");
    jLabel1.setBounds(new Rectangle(29, 61, 127, 17));
    jTFAbnahmeStellenID.setBounds(new Rectangle(166, 55, 243, 28));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText("MALO:");
    jLabel2.setBounds(new Rectangle(29, 141, 68, 17));
    jTFMALO.setBounds(new Rectangle(166, 135, 243, 28));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText("AOB:");
    jLabel3.setBounds(new Rectangle(29, 99, 93, 21));
    jTFAOB.setBounds(new Rectangle(166, 95, 243, 28));
    this.add(jTFAbnahmeStellenID, null);
    this.add(jLabel1, null);
    this.add(jLabel3, null);
    this.add(jTFAOB, null);
    this.add(jTFMALO, null);
    this.add(jLabel2, null);
    // The Brennstoff-ID widgets come from lazy getters, so jTFBrennstoffID exists before init uses
    // the field directly.
    this.add(getLblNewLabel());
    this.add(getJTFBrennstoffID());
  }


	public void init() {
		
		jTFMALO.setText(channel.getMALO());
		jTFAbnahmeStellenID.setText(channel.getAbnahmeStellenID());    
		jTFAOB.setText(channel.getAOB());
		jTFBrennstoffID.setText(channel.getBrennstoffID());
		
		// A location that cannot be written gets a fully disabled panel; revalidateAll runs in
		// either case.
		if (!channel.getDevice().getDeviceLocation().canWrite()) {
			disableAll();
		}
		revalidateAll();
	}

	@Override
	public void saveData() {

	}

	@Override
	public boolean dataHasChanged() {
		// Pushes the text of every field into the channel before asking isDirty, so each call
		// updates the channel. If a setter throws, the trace is printed and the dirty flag is
		// still returned.
		try {
			channel.setMALO(jTFMALO.getText());
			channel.setAbnahmeStellenID(jTFAbnahmeStellenID.getText());
			channel.setAOB(jTFAOB.getText());
			channel.setBrennstoffID(jTFBrennstoffID.getText());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return channel.isDirty();
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Brennstoff-ID:");
			lblNewLabel.setBounds(29, 181, 129, 16);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFBrennstoffID() {
		if (jTFBrennstoffID == null) {
			jTFBrennstoffID = new JTextField();
			jTFBrennstoffID.setBounds(166, 175, 243, 28);
			jTFBrennstoffID.setColumns(10);
		}
		return jTFBrennstoffID;
	}
}
