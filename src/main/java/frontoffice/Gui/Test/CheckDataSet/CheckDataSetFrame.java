package frontoffice.Gui.Test.CheckDataSet;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Frame that lists, per device, the data sets of the last three months that were stored with
 * another period than the device's current one, and shows progress in an info panel.
 */
public class CheckDataSetFrame extends JFrame {
	private static final long serialVersionUID = -4467930364025567312L;

	private JPanel contentPane;
	DBFactory factory = null;
	private JButton bStartCheckDataSet;
	private JInfoPanel infoPanel;
	private JLabel lblInfo;

	/**
	 * Holds only the most recently started thread; dispose stops just this one.
	 */
	CheckDataSetThread checkDataSetThread = null;

	public CheckDataSetFrame(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 514, 597);
		setTitle("Check DataSet");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		contentPane.add(getBStartCheckDataSet());
		contentPane.add(getInfoPanel());
		contentPane.add(getLblInfo());
	}

	protected JButton getBStartCheckDataSet() {
		if (bStartCheckDataSet == null) {
			bStartCheckDataSet = new JButton("CheckDataSet");
			bStartCheckDataSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					checkDataSet();
				}
			});
			bStartCheckDataSet.setBounds(20, 11, 180, 23);
		}
		return bStartCheckDataSet;
	}

	protected JLabel getLblInfo() {
		if (lblInfo == null) {
			lblInfo = new JLabel("Datens\u00E4tze mit abweichender Periode");
			lblInfo.setBounds(231, 15, 267, 14);
		}
		return lblInfo;
	}

	public void write(String text) {
		infoPanel.write(text);
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(20, 50, 460, 480);
		}
		return infoPanel;
	}

	public void checkDataSet() {
		checkDataSetThread = new CheckDataSetThread(this);
		checkDataSetThread.start();
	}

	@Override
	public void dispose() {
		if (checkDataSetThread != null)
			checkDataSetThread.stopIt();
		super.dispose();
	}

	public DBFactory getFactory() {
		return factory;
	}
}
