package frontoffice.Gui.Test.Forecast;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Service.Weather.DWDImport;
import frontoffice.Service.Weather.ForecastJob;
import frontoffice.Service.Weather.ForecastJobListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Test frame for the weather forecast: imports the weather stations of the German weather service
 * (DWDImport, which writes each stored city here) and runs the forecast job for the weather
 * devices (type 105) once by hand.
 */
public class ForecastFrame extends JFrame implements ForecastJobListener {
	private static final long serialVersionUID = 2830981764524961208L;

	private JPanel contentPane;
	DBFactory factory = null;
	private JButton bImportStations;
	private JButton bForecast;
	private JInfoPanel infoPanel;

	public ForecastFrame(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		jbInit();
	}

	private void jbInit() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 600, 500);
		setTitle("Forecast");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		contentPane.add(getBImportStations());
		contentPane.add(getBForecast());
		contentPane.add(getInfoPanel());
	}

	protected JButton getBImportStations() {
		if (bImportStations == null) {
			bImportStations = new JButton("Stationen importieren");
			bImportStations.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					importStations();
				}
			});
			bImportStations.setBounds(20, 11, 200, 23);
		}
		return bImportStations;
	}

	protected JButton getBForecast() {
		if (bForecast == null) {
			bForecast = new JButton("Forecast");
			bForecast.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startForecast();
				}
			});
			bForecast.setBounds(240, 11, 180, 23);
		}
		return bForecast;
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(20, 50, 540, 380);
		}
		return infoPanel;
	}

	public void write(String text) {
		getInfoPanel().write(text);
	}

	/**
	 * Reads the station list file (lexikon_internet.html in the working directory) in its own
	 * thread.
	 */
	public void importStations() {
		DWDImport d = new DWDImport(factory);
		d.setFrame(this);
		write("Import Stationen\r\n");
		d.start();
	}

	public void startForecast() {
		getBForecast().setEnabled(false);
		ForecastJob job = new ForecastJob(factory);
		job.setListener(this);
		write("Forecast gestartet\r\n");
		job.start();
	}

	public void forecastJobReady() {
		write("Forecast fertig\r\n");
		getBForecast().setEnabled(true);
	}

	public DBFactory getFactory() {
		return factory;
	}
}
