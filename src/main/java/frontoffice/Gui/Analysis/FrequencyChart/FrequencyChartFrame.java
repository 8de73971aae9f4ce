/*
 * Shows a FrequencyChartPanel in a top-level window, with the same options menu and FQOptionDialog
 * as FrequencyChartDialog. It has no selectDBObject forwarding. One constructor uses default panel
 * settings and the other passes the split flag, start time, absenkung value and channel through.
 * main opens it on its own, with a factory from a local database connection.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class FrequencyChartFrame extends JFrame{
	private JMenuItem einstellungenMenuItem;
	private JMenu optionenMenu;
	private JMenuBar menuBar;
	DBFactory factory = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	
	private static final long serialVersionUID = 1847405751213135141L;
	
	public static void main(String[] args) {
		DBFactory factory= null;
		try{			
			// A failed connection gives a null factory, and the frame is still built with it.
			factory = initFactory();		
			FrequencyChartFrame frame = new FrequencyChartFrame(factory);
			frame.setBounds(100, 100, 800, 600);
			frame.setVisible(true);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static DBFactory initFactory() {
		DBFactory factory = null;

		try {
			// Connection errors are printed and turned into a null return rather than passed on.
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "<db_password>");
			factory = c.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}
	
	public FrequencyChartFrame(DBFactory factory) {
		setTitle(res.getString("spitzenlast"));
		this.factory=factory;
		// Always-on-top is turned on during setup and off again at the end of the constructor, so
		// the finished window is not kept on top.
		setAlwaysOnTop(true);
		setBounds(100, 100, 500, 375);		
		// The JDialog constant has the same value as the frame's own DISPOSE_ON_CLOSE, so closing
		// disposes only this window and does not exit the JVM.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	
		// These defaults mean split on, start time 0, absenkung 0 and no channel.
		jbInit(true,0,0, null);	
		setAlwaysOnTop(false);
	}
	
	public FrequencyChartFrame(DBFactory factory,boolean split,long from,int absenkung,Channel channel) {
		this.factory=factory;
		setTitle(res.getString("spitzenlast"));
		setAlwaysOnTop(true);
		setBounds(100, 100, 500, 375);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	
		jbInit(split,from,absenkung, channel);	
		setAlwaysOnTop(false);
	}

	private FrequencyChartPanel deviceChartPanel = null;
	private void jbInit(boolean split,long from,int absenkung,Channel channel)   {
		// The panel's constructor takes a dialog argument, so a new unowned JDialog is passed
		// here, with this frame as its frame argument.
		deviceChartPanel  = new FrequencyChartPanel( new JDialog(),this, factory,split,from,channel);
		deviceChartPanel.setAbsenkung(absenkung);
		getContentPane().add(deviceChartPanel, BorderLayout.CENTER);				
		
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		optionenMenu = new JMenu();
		optionenMenu.setText(res.getString("optionen"));
		menuBar.add(optionenMenu);
		einstellungenMenuItem = new JMenuItem();
		einstellungenMenuItem.addActionListener(new EinstellungenMenuItemActionListener());
		einstellungenMenuItem.setText(res.getString("einstellungen"));
		optionenMenu.add(einstellungenMenuItem);
		
	}
	
	public void openOptionDialog(){
		// The options dialog gets only the factory, and it opens 100,50 from this frame at
		// 250×200.
		FQOptionDialog d= new FQOptionDialog(factory);
		d.setBounds(getX()+100, getY()+50, 250, 200);
		d.setVisible(true);
	}
	
	private class EinstellungenMenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {			
			openOptionDialog();
		}
	}

	public FrequencyChartPanel getDeviceChartPanel() {
		return deviceChartPanel;
	}
}
