package frontoffice.Gui.Service;

import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Util.WriteListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Starts or stops the frontoffice service (StartServiceThread / StopServiceThread) and shows the
 * output of the command. The close button is enabled when the thread reports it is ready.
 */
public class ServiceFrame extends JFrame implements WriteListener {
	private static final long serialVersionUID = 3169217620405328361L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

	JInfoPanel infoPanel = new JInfoPanel();
	JPanel jPButton = new JPanel();
	JButton jBClose = new JButton();

	public ServiceFrame(boolean start) {
		jbInit(start);
		if (start) {
			new StartServiceThread(this, this).start();
		} else {
			new StopServiceThread(this, this).start();
		}
	}

	private void jbInit(boolean start) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(start ? "Service starten" : "Service stoppen");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(infoPanel, BorderLayout.CENTER);
		jPButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jPButton.setPreferredSize(new Dimension(0, 40));
		jBClose.setText(res.getString("schliessen"));
		jBClose.setEnabled(false);
		jBClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jPButton.add(jBClose);
		getContentPane().add(jPButton, BorderLayout.SOUTH);
	}

	public void write(Object source, String text) {
		infoPanel.write(text);
	}

	/**
	 * Called by the service thread when the command has ended.
	 */
	public void isReady() {
		jBClose.setEnabled(true);
	}
}
