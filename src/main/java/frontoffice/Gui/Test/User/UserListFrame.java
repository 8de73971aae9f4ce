/*
 * Builds a window that lists users in a table. The constructor lays out a scroll pane above a
 * bottom bar holding a close button, then init creates a UserTable backed by a UserTableModel that
 * reads the DBFactory passed in, and places the table in the scroll pane. The factory must be set
 * before init runs, because the model reads it when it is constructed. As a SimpleTreeListener the
 * frame also reacts to tree selection: when the selected object is a Device, it is stored and its
 * name is written to the lDevice label.
 */
package frontoffice.Gui.Test.User;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Structure.PeriodSelect;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class UserListFrame extends JFrame implements SimpleTreeListener  {
	private static final long serialVersionUID = 7952952174057167927L;
	
	private JPanel contentPane;
	RTDateField jTFTill=null;
	RTDateField jTFFrom=null;
	Device device=null;
	JLabel lDevice=null;
	MainFrame frame=null;
	DBFactory factory=null;
	JInfoPanel infoPanel=null;
	JCheckBox cbMeterCount=null;
	PeriodSelect periodSelect=null;
	JButton jBStart=null;
	UserTable table=null;
	UserTableModel model=null;
	JScrollPane scrollPane=null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the Swing event thread, passing null for both the main
		// frame and the factory.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UserListFrame frame = new UserListFrame(null,null);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public UserListFrame(MainFrame _frame,DBFactory factory) {
		frame=_frame;
		this.factory=factory;
		// DISPOSE_ON_CLOSE releases only this window when it is closed, instead of exiting the
		// JVM.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 630, 459);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		
		scrollPane = new JScrollPane();
		panel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(10, 40));
		contentPane.add(panel_1, BorderLayout.SOUTH);
		// With a null layout, children of the bottom bar sit at the absolute bounds set on them,
		// so the button keeps its position when the window is resized.
		panel_1.setLayout(null);
		
		JButton jBEnd = new JButton("Beenden");
		jBEnd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		jBEnd.setBounds(464, 11, 105, 23);
		panel_1.add(jBEnd);
		// init must run after scrollPane exists, since it adds the table to the scroll pane's
		// viewport.
		init();
	}
	/**
	 * Any exception while building the table or loading the model is printed and swallowed, so the
	 * window still opens, possibly with an empty scroll pane.
	 */
	public void init(){
		try{
			table=new UserTable();
			model=new UserTableModel(factory);
			// UserTable.setModel also applies its column widths when the model is a
			// UserTableModel.
			table.setModel(model);
			scrollPane.getViewport().add(table);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	public void ready(){
		jBStart.setEnabled(true);
	}
	@Override
	public void simpleTreeValueChanged(Object source) {
		// Selections of any other type are ignored, and the previously chosen Device is kept.
		if(source instanceof Device){
			device=(Device)source;			
			lDevice.setText(device.getName());
		}
	}
	/**
	 * Forwards status text to the info panel.
	 */
	public void write(String text){
		infoPanel.write(text);
	}
	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		
	}
	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		
	}
	@Override
	public void simpleTreeNameChanged(Object source) {
		
	}
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
		
	}
	public DBFactory getFactory() {
		return factory;
	}
	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}
}
