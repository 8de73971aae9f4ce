/*
 * Modal dialog that lists the plugins from PluginManager.list() on the left of a split pane and
 * shows the selected one's name and description on the right. A selection change calls initPanel,
 * which stores the choice in currentPlugin and enables or disables Start. Start runs that plugin
 * and closes the dialog, while the second button only closes it. The right-side components are
 * built lazily by their getters and placed with absolute bounds.
 */
package frontoffice.Gui.Plugin;

import frontoffice.Util.InterfaceFOPlugin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PluginDialog extends JDialog
{	
	private final JPanel contentPanel = new JPanel();
	private JTextField jTFName;
	private JTextArea textArea;
	private JButton bStart;
	private JButton bCancel;
	JList<InterfaceFOPlugin> list=null;
	DefaultListModel<InterfaceFOPlugin> model=null;
	/**
	 * Last selection read by initPanel; runPlugin executes this one.
	 */
	InterfaceFOPlugin currentPlugin=null;
    
	public static void main(String[] args) {
		try {
			PluginDialog dialog = new PluginDialog(new JFrame());
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	public PluginDialog(JFrame frame)
	{		
		// Modal, so setVisible(true) blocks the caller until dispose runs.
		super(frame,"Plugin",true);
		
				
		setBounds(100, 100, 638, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
				
		JSplitPane splitPane = new JSplitPane();
		contentPanel.add(splitPane, BorderLayout.CENTER);
				
		list=new JList<>();
		// Must come after the list is created, because initList sets the model on it.
		initList();
		list.addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The panel is refreshed only for the final event of a selection change, not for
				// events flagged as adjusting.
				if (!e.getValueIsAdjusting()){
					initPanel();
				}
				
			}
		});
		splitPane.setLeftComponent(list);
		
		JPanel panel = new JPanel();
		splitPane.setRightComponent(panel);
		// Null layout: each component appears only where its getter's setBounds puts it.
		panel.setLayout(null);
		panel.add(getJTFName());
		panel.add(getTextArea());
		panel.add(getBStart());
		panel.add(getBCancel());
		
		splitPane.setDividerLocation(300);
											
	}
	
	/**
	 * Rebuilds the model in the order PluginManager.list() returns; with no renderer set, JList
	 * shows each entry through toString.
	 */
	public void initList()
	{
		model=new DefaultListModel<InterfaceFOPlugin>();
		for (InterfaceFOPlugin pl:PluginManager.list())
		{
			model.addElement(pl);
		}
		list.setModel(model);		
	}
	
	/**
	 * A cleared selection yields null, which blanks both fields and disables Start.
	 */
	public void initPanel()
	{
		currentPlugin=list.getSelectedValue();
		if (currentPlugin!=null)
		{
			getJTFName().setText(currentPlugin.getPluginName());
			getTextArea().setText(currentPlugin.getPluginDescription());
			getBStart().setEnabled(true);			
		}
		else
		{
			getJTFName().setText("");
			getTextArea().setText("");
			getBStart().setEnabled(false);			
		}
	}
	protected JTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new JTextField();
			jTFName.setEditable(false);
			jTFName.setBounds(40, 29, 242, 25);
			jTFName.setColumns(10);
		}
		return jTFName;
	}
	protected JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			// Disabled as well as read-only, so the description is display-only.
			textArea.setEnabled(false);
			textArea.setEditable(false);
			textArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			textArea.setBounds(40, 65, 242, 103);
		}
		return textArea;
	}
	protected JButton getBStart() {
		if (bStart == null) {
			bStart = new JButton("Start");
			bStart.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					runPlugin();			
				}
			});
			bStart.setBounds(40, 202, 89, 23);
		}
		return bStart;
	}
	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton("Beenden");
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			bCancel.setBounds(193, 202, 89, 23);
		}
		return bCancel;
	}
	
	/**
	 * The dialog closes only if execute returns normally; on an exception the trace is printed and
	 * the dialog stays open.
	 */
	public void runPlugin()
	{
		try {
			currentPlugin.execute();
			dispose();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
	}
}
