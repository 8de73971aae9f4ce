/*
 * Lets the user pick devices or device locations in a DeviceTreePanel and a build type in a
 * StructureBuildTypeSelect. It then starts one CreateStructureThread per selected item, and each
 * thread adds child objects under the given Structure. Tree selection events store the single
 * selected Device or DeviceLocation in fields, and checkButton enables Start only when both a real
 * build type and such a selection exist. startCreate fills the list of running threads. Each
 * thread reports progress through setInfo while it works and calls ready when it finishes; the
 * last ready call shows the finished state and tells the owning StructurePanel, if there is one.
 */
package frontoffice.Gui.Structure.Create;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Structure.StructurePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Dialog um ein neues Projekt/Objekt anzulegen
 */
public class CreateStructureDialog extends JDialog implements SimpleTreeListener
{

    private final JPanel        contentPanel = new JPanel();
    /**
     * Owning panel, which may be null (main passes null); ready then skips the createReady
     * callback.
     */
    StructurePanel              structurePanel = null;
    /**
     * Root under which every thread adds children; it must be non-null because the constructor
     * asks it for its DBFactory.
     */
    Structure                   structure = null;
    /**
     * Holds the last single tree selection together with deviceLocation; at most one of the two is
     * non-null, and both are reset on every tree change.
     */
    Device                      device = null;
    DeviceLocation              deviceLocation = null;
    private JLabel lInfo;
    JButton                     okButton = null;
    static ResourceBundle       res = ResourceBundle.getBundle ("res.frontoffice.Gui.Structure.Res");
    private StructureBuildTypeSelect structureBuildTypeSelect;
    private JLabel lblNewLabel;

    DeviceTreePanel             deviceTreePanel = null;
    /**
     * Threads started by the current startCreate run; ready removes each one, and an empty list
     * means the run is over.
     */
    ArrayList<CreateStructureThread> list = new ArrayList<CreateStructureThread>();
    JButton                     cancelButton = null;
    /**
     * Launch the application.
     */
    public static void main(String[] args)
    {
        // Stand-alone start: applies Nimbus if it is installed, loads the structure named
        // MainStructure from the test factory and shows the dialog without an owning panel.
        try
        {
            FODebug.init();

            try
            {
                for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
                {
                    if ("Nimbus".equals(info.getName()))
                    {
                        UIManager.setLookAndFeel(info.getClassName());
                        break;
                    }
                }

                UIManager.put("JXDatePicker.forceZoomable", Boolean.TRUE);

                UIManager.getDimension("ScrollBar.minimumThumbSize").setSize(4, 30);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            DBFactory factory = TestFactory.getFactory();
            Structure structure = factory.findStructure("MainStructure");

            FODebug.println("Structure:" + structure);

            CreateStructureDialog dialog = new CreateStructureDialog (new JFrame(), null, structure);
            dialog.setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible (true);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public CreateStructureDialog(JFrame frame, StructurePanel structurePanel, Structure structure)
    {
        // Modeless, so the owner frame stays usable while the threads run.
        super (frame, "Objekte erzeugen", false);
        this.structurePanel = structurePanel;
        this.structure = structure;

        setBounds (100, 100, 850, 700);
        getContentPane().setLayout (new BorderLayout());
        contentPanel.setBorder (new EmptyBorder (5, 5, 5, 5));
        getContentPane().add (contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout (new BorderLayout (0, 0));
        {
            // The tree reads its devices through the structure's DBFactory and reports selection
            // changes back to this dialog through the SimpleTreeListener methods.
            deviceTreePanel = new DeviceTreePanel (structure.getDBFactory());
            deviceTreePanel.addListener (this);
            contentPanel.add(deviceTreePanel, BorderLayout.CENTER);
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setPreferredSize (new Dimension (10, 100));
            getContentPane().add (buttonPane, BorderLayout.SOUTH);
            // Null layout: every control in the button pane is placed only by its fixed setBounds
            // values.
            buttonPane.setLayout (null);
            {
                okButton = new JButton ("Start");
                okButton.setFont(MyFont.getDefault());
                okButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        startCreate();
                    }
                });
                // Start stays disabled until checkButton sees both a build type and a tree
                // selection.
                okButton.setEnabled(false);
                okButton.setBounds(386, 6, 113, 23);
                okButton.setActionCommand ("OK");
                buttonPane.add (okButton);
                // As the default button, Enter triggers startCreate, but only while Start is
                // enabled.
                getRootPane().setDefaultButton (okButton);
            }
            {
    			cancelButton = new JButton(res.getString("abbrechen"));
    			cancelButton.setFont(MyFont.getDefault());
    			cancelButton.addActionListener(new ActionListener()
    			{
    				public void actionPerformed(ActionEvent e)
    				{
    					// Closes the dialog; threads that are already running are not stopped by
    					// dispose.
    					dispose();
    				}
    			});
                cancelButton.setBounds(687, 37, 113, 23);
    			cancelButton.setActionCommand ("Cancel");
    			buttonPane.add(cancelButton);
            }
            buttonPane.add(getLInfo());
            buttonPane.add(getStructureBuildTypeSelect());
            
            buttonPane.add(getLblNewLabel());
        }
    }
    /**
     * Lazily creates the status label, so setInfo, ready and the tree listener all reach the same
     * instance that the constructor adds.
     */
    protected JLabel getLInfo()
    {
        if (lInfo == null)
        {
            lInfo = new JLabel("");
            lInfo.setBounds(386, 35, 280, 26);
        }
        return lInfo;
    }
    /**
     * Clears the status of the previous run, then keeps the selected node only if it is a Device
     * or DeviceLocation. Any other node type clears both fields, which disables Start.
     */
    @Override
	public void simpleTreeValueChanged(Object source)
	{
    	getLInfo().setText("");
	    
	    if (source instanceof Device)
	    {
	        device = (Device)source;
	    }
	    else
	    {
	        device = null;
	    }
	    if (source instanceof DeviceLocation)
	    {
	        deviceLocation = (DeviceLocation)source;
	    }
	    else
	    {
	        deviceLocation = null;
	    }
	    
	    checkButton();
    }
    
    /**
     * Index 0 of the combo box is the placeholder entry, so Start needs index 1 or higher plus a
     * Device or DeviceLocation from the tree; in every other case it is disabled.
     */
    public void checkButton()
    {
        
        if (getStructureBuildTypeSelect().getSelectedIndex() > 0)
        {
            if (device == null && deviceLocation == null)
            {
                okButton.setEnabled (false);
            }
            else
            {
                okButton.setEnabled (true);
            }
        }
        else
        {
            okButton.setEnabled (false);
        }
    }


    @Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
	}

    @Override
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
	}

    @Override
	public void simpleTreeNameChanged(Object source)
	{
	}

    /**
     * Called through CreateStructureThread.p while a thread works, so the label shows the
     * description of the channel being processed.
     */
    public void setInfo(String s)
    {
    	getLInfo().setText(s);
    	revalidate();
    }
    
    
    /**
     * Called by each CreateStructureThread at the end of run, and only when run finished without
     * an exception. Start is disabled and Cancel is relabelled on every call. The Ready text and
     * the createReady callback happen only once the last thread has been removed; with three
     * threads, for example, that is on the third call.
     */
    public void ready(CreateStructureThread t)
    {
        okButton.setEnabled(false);
        cancelButton.setText("Beenden");
        list.remove(t);
        if (list.size() == 0)
        {
            getLInfo().setText("Ready");
            if (structurePanel != null)
            {
                structurePanel.createReady();
            }
        }
        
        
    }
    
    /**
     * With zero or several tree selections, one thread is started per Device or DeviceLocation in
     * selectedObjects, and other objects are skipped. With exactly one selection, the fields set
     * by simpleTreeValueChanged are used instead.
     */
    public void startCreate()
    {
        try
        {
            okButton.setEnabled(false);
        	getLInfo().setText("");
            // Each run starts from an empty list, so ready counts only the threads of this run.
            list.clear();
            ArrayList<Object> objectList = deviceTreePanel.selectedObjects();
            if (objectList.size() != 1)
            {
                for (Object o : objectList)
                {
                    if (o instanceof Device)
                    {
                        // Device thread: the location argument is null, so run takes the device
                        // branch of the chosen build type.
                        CreateStructureThread t = new CreateStructureThread(this, structure, null, (Device)o, getStructureBuildTypeSelect().getStructureBuildType().getType());
                        list.add(t);
                        t.start();
                    }
                    else if (o instanceof DeviceLocation)
                    {
                        CreateStructureThread t = new CreateStructureThread(this, structure, (DeviceLocation)o, null, getStructureBuildTypeSelect().getStructureBuildType().getType());
                        list.add(t);
                        t.start();
                    }
                }
            }
            else
            {
                if (device != null || deviceLocation != null)
                {
                    CreateStructureThread t = new CreateStructureThread(this, structure, deviceLocation, device, getStructureBuildTypeSelect().getStructureBuildType().getType());
                    list.add(t);
                    t.start();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void simpleTreeOneClick(MouseEvent e, Object source)
    {
    }
    /**
     * Lazily creates the build-type combo box and attaches its listener once, so checkButton can
     * call this at any time.
     */
    protected StructureBuildTypeSelect getStructureBuildTypeSelect()
    {
        if (structureBuildTypeSelect == null)
        {
            structureBuildTypeSelect = new StructureBuildTypeSelect();
            structureBuildTypeSelect.setBounds(47, 1, 293, 26);
            structureBuildTypeSelect.addItemListener(new StructureBuildTypeSelectItemListener());
        }
        return structureBuildTypeSelect;
    }


    protected JLabel getLblNewLabel()
    {
        if (lblNewLabel == null)
        {
            lblNewLabel = new JLabel("Typ:");
            lblNewLabel.setBounds(6, 3, 55, 16);
        }
        return lblNewLabel;
    }
    
    /**
     * Re-evaluates Start when a new build type is chosen. DESELECTED events are ignored, because a
     * combo box change also delivers a SELECTED event for the new item.
     */
    private class StructureBuildTypeSelectItemListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                checkButton();
            }
            
        }
    }
}
