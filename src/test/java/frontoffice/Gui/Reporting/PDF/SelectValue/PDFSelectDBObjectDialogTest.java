package frontoffice.Gui.Reporting.PDF.SelectValue;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.TestDevices;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Data source chooser: Cancel and closing the window keep the object the dialog was opened with.
 */
public class PDFSelectDBObjectDialogTest {

	@Test
	void cancelAndCloseKeepTheStartObject() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		DBFactory factory = TestDevices.factory();
		DeviceLocation start = new DeviceLocation(factory);
		DeviceLocation picked = new DeviceLocation(factory);
		PDFSelectDBObjectDialog[] d = new PDFSelectDBObjectDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			if (MainFrame.getDefault() == null)
				new MainFrame();
			d[0] = new PDFSelectDBObjectDialog(null, factory, start);
			d[0].simpleTreeValueChanged(picked);
			button(d[0].getContentPane(), PDFSelectDBObjectDialog.res.getString("abbrechen")).doClick();
		});
		assertSame(start, d[0].getDBObject());
		SwingUtilities.invokeAndWait(() -> {
			d[0].simpleTreeValueChanged(picked);
			d[0].dispatchEvent(new WindowEvent(d[0], WindowEvent.WINDOW_CLOSING));
			d[0].dispose();
		});
		assertSame(start, d[0].getDBObject());
	}

	static JButton button(Container c, String text) {
		for (Component x : c.getComponents()) {
			if (x instanceof JButton && text.equals(((JButton) x).getText()))
				return (JButton) x;
			if (x instanceof Container && button((Container) x, text) != null)
				return button((Container) x, text);
		}
		return null;
	}
}
