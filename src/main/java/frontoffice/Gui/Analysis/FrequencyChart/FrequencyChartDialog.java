/*
 * Hosts a FrequencyChartPanel in a dialog, with an options menu that opens an FQOptionDialog for
 * the same database factory. One constructor uses default panel settings and the other passes the
 * split flag, start time, absenkung value and channel through to the panel. Database objects
 * chosen elsewhere reach the panel through selectDBObject. main opens the dialog on its own, with
 * a factory from a local database connection.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.Tools.IHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class FrequencyChartDialog extends JDialog implements IHandler {
	private JMenuItem einstellungenMenuItem;
	private JMenu optionenMenu;
	private JMenuBar menuBar;
	DBFactory factory = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	JFrame frame = null;
	
	private static final long serialVersionUID = 1847405751213135141L;
	
	public static void main(String[] args) {
		DBFactory factory= null;
		try{
			
			// initFactory returns null when the connection fails, and the dialog is still built
			// with that null factory.
			factory = initFactory();		
			FrequencyChartDialog frame = new FrequencyChartDialog(null,factory);
			frame.setBounds(100, 100, 800, 600);
			frame.setVisible(true);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static DBFactory initFactory() {
		DBFactory factory = null;

		try {
			// Any failure while getting the center or the factory is printed and turned into a
			// null return.
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "<db_password>");
			factory = c.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}
	
	public FrequencyChartDialog(JFrame frame,DBFactory factory) {
		super(frame);
		this.frame=frame;
		this.factory=factory;
		setTitle(res.getString("spitzenlast"));
		
		setBounds(100, 100, 500, 375);		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	
		// These defaults mean split on, start time 0, absenkung 0 and no channel.
		jbInit(true,0,0, null);	
		setAlwaysOnTop(false);
	}
	
	public FrequencyChartDialog(JFrame frame,DBFactory factory,boolean split,long from,int absenkung,Channel channel) {
		super(frame);
		this.frame=frame;
		this.factory=factory;
		setTitle(res.getString("spitzenlast"));
		
		setBounds(100, 100, 500, 375);		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	
		jbInit(split,from,absenkung, channel);	
		setAlwaysOnTop(false);
	}

	private FrequencyChartPanel deviceChartPanel = null;
	private void jbInit(boolean split,long from,int absenkung,Channel channel)   {
		// The panel is given this dialog as well as the owner frame, and the frame is null when
		// the dialog is launched from main.
		deviceChartPanel  = new FrequencyChartPanel(this,frame, factory,split,from,channel);
		// absenkung is set on the panel after construction, not passed to the panel's constructor.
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

	
	@Override
	public void selectDBObject(DBObject object) {
		// The call is forwarded only once jbInit has created the panel.
		if (deviceChartPanel != null) {
			deviceChartPanel.selectDBObject(object);	
		
		}
		
	}
	public void openOptionDialog(){
		FQOptionDialog d= new FQOptionDialog(factory);
		// The options dialog opens at an offset of 100,50 from this window at a fixed size of
		// 250×200.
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
