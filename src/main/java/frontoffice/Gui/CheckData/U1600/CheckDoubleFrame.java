/*
 * Window that starts CheckDouble for a fixed device and time range and shows its progress. The
 * start button calls startCheck, which runs the merge on its own thread. That thread pushes text
 * through write into the info panel and calls ready when done, which reloads the DataBasicDialog
 * if one was set with setDataBasicDialog. write and ready therefore run on the worker thread, not
 * on the Swing event thread.
 */
package frontoffice.Gui.CheckData.U1600;

import frontoffice.Database.Communication.Device;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Common.JInfoPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CheckDoubleFrame extends JFrame {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	private JPanel contentPane;
	JInfoPanel infoPanel=null;
	DataBasicDialog dataBasicDialog = null;
	Device device = null;
	long from=0;
	long till=0;
	/**
	 * Kept so that startCheck can tell whether the previous run is still alive.
	 */
	CheckDouble checkDouble=null;

	public CheckDoubleFrame(Device device,long from,long till) {
		setAlwaysOnTop(true);
		this.device = device;
		this.from=from;
		this.till=till;
		// Disposing the window does not stop a running check; the thread still finishes and calls
		// ready.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 40));
		contentPane.add(panel, BorderLayout.SOUTH);
		// A null layout makes the fixed setBounds positions of the buttons apply, and the
		// preferred height of 40 reserves the strip at the bottom.
		panel.setLayout(null);

		JButton btnStart = new JButton(res.getString("start"));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startCheck();
			}
		});
		btnStart.setBounds(112, 11, 89, 23);
		panel.add(btnStart);

		JButton btnBeenden = new JButton(res.getString("beenden"));
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}
		});
		btnBeenden.setBounds(314, 11, 89, 23);
		panel.add(btnBeenden);
		
		infoPanel=new JInfoPanel();
		contentPane.add(infoPanel,BorderLayout.CENTER);
	}
	public DataBasicDialog getDataBasicDialog() {
		return dataBasicDialog;
	}
	public void setDataBasicDialog(DataBasicDialog dataBasicDialog) {
		this.dataBasicDialog = dataBasicDialog;
	}

	/**
	 * Each click starts a new thread. A click while a run is still active is ignored.
	 */
	public void startCheck(){
		if(checkDouble!=null && checkDouble.isAlive())
			return;
		// Clears the output of the previous run before the new thread starts writing to the panel.
		infoPanel.reset();
		checkDouble=new CheckDouble(this,device,from,till);
		checkDouble.start();
	}
		
	public void ready()	{
		if(dataBasicDialog!=null)
			dataBasicDialog.reload();
	}

	public void write(String text)	{
		infoPanel.write(text);
	}
}
