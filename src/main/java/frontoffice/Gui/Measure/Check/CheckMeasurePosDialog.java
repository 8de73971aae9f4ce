package frontoffice.Gui.Measure.Check;

import frontoffice.Database.Measure.MeasurePos;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Window around a CheckMeasurePosPanel: checks the data of one measuring point in a chosen period.
 */
public class CheckMeasurePosDialog extends JDialog {

	private static final long serialVersionUID = -6207466011624436562L;

	MeasurePos measurePos = null;
	CheckMeasurePosPanel panel = null;

	public CheckMeasurePosDialog(Frame frame, MeasurePos measurePos) {
		super(frame, "Pr\u00fcfung " + measurePos.getName(), false);
		this.measurePos = measurePos;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		// The panel reads the measuring point from this dialog, so it is built after it is set.
		panel = new CheckMeasurePosPanel(this);
		getContentPane().add(panel, BorderLayout.CENTER);
		setSize(700, 500);
		if (getOwner() != null) {
			setLocation(getOwner().getX() + 100, getOwner().getY() + 50);
		}
	}

	public MeasurePos getMeasurePos() {
		return measurePos;
	}
}
