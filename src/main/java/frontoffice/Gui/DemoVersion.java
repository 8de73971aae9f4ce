/*
 * Background thread that repeatedly shows an always-on-top AlertBox with a license reminder and
 * validTill, placed relative to the given frame. A box is shown only while visible is false;
 * showMessage sets it and reload clears it. stopIt ends the loop once the current cycle finishes.
 */
package frontoffice.Gui;

import java.util.ResourceBundle;

import javax.swing.JFrame;

public class DemoVersion extends Thread{

	private JFrame frame = null;

	boolean active = true;

	boolean visible = false;

	long validTill = 0;

	AlertBox m = null;

	static ResourceBundle res = ResourceBundle.getBundle(
			"res.frontoffice.Gui.Res");

	public DemoVersion(JFrame frame, long validTill) {
		this.frame = frame;
		this.validTill = validTill;
	}

	public void run() {
		while (active) {
			try {
				// Each cycle waits 5,000,000 ms before checking and again afterwards.
				sleep(5000000);
			} catch (InterruptedException e) {
			}
			if (!visible) {
				showMessage();
			}
			try {
				sleep(5000000);
			} catch (InterruptedException e) {
			}
		}
	}

	public void showMessage() {
		
		if (m!= null){
			m.dispose();
		}
		m = new AlertBox("DEMOVERSION\r\n" + res.getString(
				"bitte_gueltige_lizenz_eintragen"), validTill);
		m.setAlwaysOnTop(true);
		m.pack();
		// Left edge at the frame's horizontal middle, 10 px below its top, 300 by 100 px.
		m.setBounds(frame.getX() + frame.getWidth() / 2, frame.getY() + 10, 300, 100);
		m.setVisible(true);
		visible = true;
	}

	public void reload() {
		visible = false;
	}

	public void stopIt() {
		active = false;
	}
}
