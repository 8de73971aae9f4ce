package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MPCache;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Service.ServiceJSonHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether the value cache of all measuring points is to be deleted. OK empties the mpcache
 * table and marks every cache invalid, then tells the service to build the caches anew.
 */
public class DelMeasureCache extends JDialog {

	private static final long serialVersionUID = 2786020180652913446L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	MainFrame frame = null;
	DBFactory factory = null;
	JPanel panel = new JPanel();
	JPanel panelButtons = new JPanel();
	JLabel jLText = new JLabel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();

	public DelMeasureCache(MainFrame frame, DBFactory factory) {
		super(frame, res.getString("messstellencache_loeschen"), true);
		this.frame = frame;
		this.factory = factory;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		panel.setLayout(new BorderLayout());
		jLText.setFont(MyFont.getDefault());
		jLText.setHorizontalAlignment(JLabel.CENTER);
		jLText.setText(res.getString("cache_aller_messstellen_loeschen_"));
		panel.add(jLText, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);

		panelButtons.setPreferredSize(new Dimension(0, 45));
		jBOK.setFont(MyFont.getDefault());
		jBOK.setText(res.getString("ok"));
		jBOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBOK_actionPerformed(e);
			}
		});
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		panelButtons.add(jBOK);
		panelButtons.add(jBCancel);
		getContentPane().add(panelButtons, BorderLayout.SOUTH);
	}

	void jBOK_actionPerformed(ActionEvent e) {
		jBOK.setEnabled(false);
		jBCancel.setEnabled(false);
		jLText.setText(res.getString("bitte_warten"));
		Thread t = new Thread("DelMeasureCache") {
			public void run() {
				try {
					deleteAll(factory, DelMeasureCache.this);
					ServiceJSonHandler.sendMPCacheReload();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				dispose();
			}
		};
		t.start();
	}

	/**
	 * Deletes the cached values of every measuring point that has a cache and marks its cache
	 * invalid, so nothing is read from the cache until it has been filled again.
	 * 
	 * @param source named in the cache log of each measuring point
	 * @return the number of measuring points whose cache was reset
	 */
	public static int deleteAll(DBFactory factory, Object source) throws Exception {
		int count = 0;
		for (MeasurePos measurePos : MeasurePos.getAll(factory)) {
			if (measurePos.getCacheAfterDays() > 0 || measurePos.getCacheState() != MeasurePos.CACHE_INVALID
					|| measurePos.getCacheTill() > 0) {
				measurePos.setCacheState(source, MeasurePos.CACHE_INVALID);
				measurePos.setCacheFrom(0L);
				measurePos.setCacheTill(source, 0L);
				measurePos.store();
				MPCache.deleteFrom(measurePos, 0L);
				count++;
			}
		}
		return count;
	}
}
