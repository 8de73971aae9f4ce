package frontoffice.Gui.Communication.Camera;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Tool bar beside a camera picture: turn it by one degree either way, sharpen it, or reset it to
 * the picture as taken. The turn is kept for the picture (CameraImagePanel.saveMove).
 */
public class CameraToolPanel extends JPanel {
	private static final long serialVersionUID = -5185101474932322460L;

	CameraImagePanel cameraImagePanel = null;
	JButton bLeft = new JButton("Drehen +");
	JButton bRight = new JButton("Drehen -");
	JButton bSharpen = new JButton("Sch\u00E4rfen");
	JButton bReset = new JButton("Reset");

	public CameraToolPanel() {
		setLayout(null);
		bLeft.setBounds(10, 25, 100, 25);
		bRight.setBounds(10, 60, 100, 25);
		bSharpen.setBounds(10, 95, 100, 25);
		bReset.setBounds(10, 130, 100, 25);
		bLeft.addActionListener(e -> turn(1));
		bRight.addActionListener(e -> turn(-1));
		bSharpen.addActionListener(e -> {
			if (cameraImagePanel != null) cameraImagePanel.callRender();
		});
		bReset.addActionListener(e -> {
			if (cameraImagePanel != null) cameraImagePanel.callReset();
		});
		add(bLeft);
		add(bRight);
		add(bSharpen);
		add(bReset);
	}

	public void turn(int degree) {
		if (cameraImagePanel != null && cameraImagePanel.image != null) {
			cameraImagePanel.rotate += degree;
			cameraImagePanel.rotate(cameraImagePanel.rotate);
			cameraImagePanel.saveMove();
		}
	}

	public void setCameraImagePanel(CameraImagePanel cameraImagePanel) {
		this.cameraImagePanel = cameraImagePanel;
	}
}
