/*
 * Background thread that waits 5 seconds, then shows a MessageBox with the given text near the
 * frame and re-shows it every 300 seconds whenever the previous box is not showing, until stopIt
 * is called.
 */
package frontoffice.Gui;

import frontoffice.Gui.Tools.MessageBox;

import javax.swing.JFrame;

public class LicenceErrorPopUp extends Thread{

	private JFrame frame = null;

	boolean active = true;

	String text = null;

	MessageBox m = null;

	public LicenceErrorPopUp(JFrame frame,String text) {
		this.frame = frame;
		this.text = text;
	}

	public void run() {
		try {
			sleep(5000);
		} catch (InterruptedException e) {
		}
		while (active) {
			if (m == null || !m.isShowing()) {
				showMessage();
			}
			try {
				sleep(300000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void showMessage() {
		
		if (m!= null){
			m.dispose();
		}
		m = new MessageBox(text);
		m.pack();
		m.setSize(350, 150);
		m.setLocation(frame.getX() + 100, frame.getY() + 20);
		m.setVisible(true);
	}

	public void stopIt() {
		active = false;
	}
}
