/*
 * Shows, in a non-modal dialog, the related structure of either a channel or a measure position as
 * a tree, with a close button. Each constructor stores its object and that object's factory, then
 * calls init. init lays out the dialog and starts a background thread that builds the tree panel
 * through initTree. Swing changes are posted with invokeLater, so the invalidate, the panel
 * insertion and the validate run on the event thread in the order they were queued. main opens the
 * dialog for channel 1 of a device looked up by name, using a factory from initFactory.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelRelTreePanel;
import frontoffice.Gui.SimpleTree.MeasureRelTreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class RelatedStructureDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	
	DBFactory factory = null;
	Channel channel = null;
	MeasurePos measurePos = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	

	/**
	 * Launch the application.
	 */
	public static void main(final String[] args) {
	    try {
	    	// If the connection fails, initFactory returns null, and the next line's call then
	    	// throws into the catch below.
	    	DBFactory factory = initFactory("localhost","webdb","Administrator","PASSWORD_PLACEHOLDER");
	    	Device device = factory.findDevice("testc");
	    	Channel channel = device.getChannel(1);
	    	RelatedStructureDialog dialog = new RelatedStructureDialog(null,channel);
	        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	        dialog.setVisible(true);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	
    /**
     * Initialisiert die Factory für extern.
     */
    public static DBFactory initFactory(final String host,final String instance,final String user,final String password) {
        // Obtains a factory through DBCallCenter. Any exception is printed and turned into a null
        // return, so callers must handle null.
        DBFactory factory = null;
        try {
            DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
            factory = c.getFactory();
            FODebug.println("Fpassword:" + factory);
        } catch (Exception ex) {
            ex.printStackTrace();
            factory = null;
        }
        return factory;
    }
    
	/**
	 * Create the dialog.
	 */
	public RelatedStructureDialog(final JFrame frame,final Channel channel) {
		// Passing only the owner creates a non-modal dialog.
		super(frame);
		setBounds(100, 100, 450, 300);
		this.channel = channel;
		factory = channel.getDBFactory();
		init();
	}
	
	/**
	 * Only measurePos is set, so initTree takes its second branch.
	 */
	public RelatedStructureDialog(final JFrame frame,final MeasurePos measurePos) {
		super(frame);
		setBounds(100, 100, 450, 300);
		this.measurePos = measurePos;
		factory = measurePos.getDBFactory();
		init();
	}
	
	public void init() {
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(res.getString("schliessen"));
				okButton.setFont(MyFont.getDefault());
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent arg0) {
				    	RelatedStructureDialog.this.dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
			}
		}
		
		// Building the tree off the event thread lets the dialog show without waiting for it.
		// Exceptions are only printed, so on failure the dialog stays empty apart from the button.
		Thread t = new Thread("RelatedStructureInit") {
			@Override
			public void run() {
		    try {
		    	// The tree is built here; the Swing steps run on the event thread, in this order.
		    	SwingUtilities.invokeLater(() -> RelatedStructureDialog.this.getContentPane().invalidate());
		    	initTree();
		    	SwingUtilities.invokeLater(() -> RelatedStructureDialog.this.getContentPane().validate());
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
			}
	    };

	    t.start();
	}
	
    /**
     * The panel is constructed on the calling thread and only the insertion is posted to the event
     * thread. channel is checked first, and if neither object is set nothing is added.
     */
    public void initTree() throws Exception {
    	if(channel != null) {
	    	ChannelRelTreePanel nameObjectTreePanel = new ChannelRelTreePanel(channel);
	        SwingUtilities.invokeLater(() -> contentPanel.add(nameObjectTreePanel, BorderLayout.CENTER));
    	} else if(measurePos != null) {
    		MeasureRelTreePanel nameObjectTreePanel = new MeasureRelTreePanel(measurePos);
	        SwingUtilities.invokeLater(() -> contentPanel.add(nameObjectTreePanel, BorderLayout.CENTER));
    	}
    }

}
