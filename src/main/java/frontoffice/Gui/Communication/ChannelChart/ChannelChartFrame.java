/*
 * Opens a window that shows one channel's chart and table, titled with the channel's name. The
 * constructor builds a ChannelChartPanel for the channel and puts it in the centre of the content
 * pane; the panel then loads its own data later on the event queue. main starts a test instance on
 * the Swing event thread, using a test database factory.
 */
package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.Calendar;

import javax.swing.JFrame;

public class ChannelChartFrame extends JFrame {
	Channel channel = null;
	private static final long serialVersionUID = 1847405751213135141L;
	public ChannelChartFrame(Channel channel) {
		this.channel = channel;
		// Always-on-top is switched on only while the panel is built and switched off again at the
		// end of the constructor.
		this.setAlwaysOnTop(true);
		this.setTitle(channel.getName());
		// Closing disposes only this window, so the application itself keeps running.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
		this.setAlwaysOnTop(false);
	}

	private ChannelChartPanel chartPanel = null;
	private void jbInit() {
		chartPanel = new ChannelChartPanel(this, channel);
		this.getContentPane().add(chartPanel,BorderLayout.CENTER);

	}

	/**
	 * Main method
	 * 
	 * @param args
	 *            String[]
	 */
	public static void main(String args[]) {
		// Swing components must be created on the event dispatch thread, so the whole setup runs
		// inside invokeLater.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FODebug.init(); 

					DBFactory factory = TestFactory.getFactory();

					Channel channel = Channel.get(factory, 1579588164620L);
					Calendar c = Calendar.getInstance();
					c.set(Calendar.MONTH, 2);
					c.set(Calendar.DAY_OF_MONTH, 1);
					long from = c.getTimeInMillis();
					c.add(Calendar.MONTH, 1);
					long till = c.getTimeInMillis(); 
					ChannelChartFrame frame = new ChannelChartFrame(channel);
					frame.setBounds(100, 100, 1000, 800);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


}
