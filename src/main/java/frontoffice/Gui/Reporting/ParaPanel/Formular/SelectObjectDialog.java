/*
 * Modal picker with two tabs, a channel tree and a structure data source tree, both reporting to
 * this dialog as listener. Each tree value change stores the picked Channel or
 * StructureDataSource, and the caller reads it through the getters once the modal dialog returns.
 * "Auswählen" and a double-click close the dialog and keep that choice, while "Abbrechen" clears
 * both fields first.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SelectObjectDialog extends JDialog implements SimpleTreeListener
{
	private JTabbedPane tabbedPane;
	private JPanel panel;
	private JButton btnNewButton;
	private JButton btnNewButton_1;
	private ChannelTreePanel channelTreePanel;
	private StructureTreePanel structureDataSourceTreePanel;
	
	DBFactory factory = null;
	
	/**
	 * At most one of these two is non-null, because every value change resets both before setting
	 * one.
	 */
	Channel channel = null;
	StructureDataSource structureDataSource = null;
	
	public SelectObjectDialog(JDialog dialog, DBFactory factory) 
	{
		super(dialog,"Auswahl",true);
		// The factory has to be stored before jbInit, since the lazily built tree panels read it.
		this.factory = factory;
		
		jbInit();
	}
	
	private void jbInit()
	{
		setBounds(100, 100, 450, 300);
		getContentPane().add(getTabbedPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * Built once on first call; jbInit triggers the creation of the tabs and both tree panels.
	 */
	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addTab("Kanäle", null, getChannelTreePanel(), null);
			tabbedPane.addTab("Objektquellen", null, getStructureTreePanel(), null);
		}
		return tabbedPane;
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 50));
			// Null layout, so the two buttons appear only at the positions set by setBounds.
			panel.setLayout(null);
			panel.add(getBtnNewButton());
			panel.add(getBtnNewButton_1());
		}
		return panel;
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton("Auswählen");
			// Only closes; the result is whatever the last tree value change stored.
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) 
				{
					dispose();
				}
			});
			btnNewButton.setPreferredSize(new Dimension(85, 28));
			btnNewButton.setBounds(97, 11, 89, 23);
		}
		return btnNewButton;
	}
	protected JButton getBtnNewButton_1() {
		if (btnNewButton_1 == null) {
			btnNewButton_1 = new JButton("Abbrechen");
			btnNewButton_1.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) 
				{
					// Both results are cleared so the caller sees a cancel as "nothing chosen".
					channel = null;
					structureDataSource = null;
					
					dispose();
				}
			});
			btnNewButton_1.setBounds(335, 11, 89, 23);
		}
		return btnNewButton_1;
	}
	
	protected ChannelTreePanel getChannelTreePanel() 
	{
		if (channelTreePanel == null) 
		{
			channelTreePanel = new ChannelTreePanel(factory);
			channelTreePanel.addListener(this);
		}
		return channelTreePanel;
	}
	protected StructureTreePanel getStructureTreePanel() 
	{
		if (structureDataSourceTreePanel == null) 
		{
			// Baum mit Datenquellen
			structureDataSourceTreePanel = new StructureTreePanel(factory,2);
			
			structureDataSourceTreePanel.addListener(this);
		}
		return structureDataSourceTreePanel;
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) 
	{
		dispose();
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
		
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
		
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
		
		// Both are reset first, so a node of any other type leaves the dialog with no choice.
		channel = null;
		structureDataSource = null;
		
		if (source instanceof Channel) 
		{
			channel = (Channel) source;
		}
		else if (source instanceof StructureDataSource) 
		{
			structureDataSource = (StructureDataSource) source;
		}
	}
	
	/**
	 * Null after cancel or when the last selected node was neither a channel nor a data source.
	 */
	public Channel getChannel() 
	{
		return channel;
	}
	
	public StructureDataSource getStructureDataSource() 
	{
		return structureDataSource;
	}
}
