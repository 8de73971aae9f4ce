/*
 * Shows the speed test: a result table, Start, Abbrechen and Beenden buttons, a progress bar and a
 * text info area. Start creates a MeasureSpeedThread, which calls back write, writePercent and
 * measurePosReady from its own thread while it builds and times its list. A click on a table row
 * calls showSpeedObject, which lists that row's channels and asks the frame to open the position.
 * The table model is created once in init and is never cleared, so later runs append to the
 * earlier rows.
 */
package frontoffice.Gui.Test.MeasureSpeed;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Common.MyTextField;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

public class MeasureSpeedPanel extends JPanel {

	DBFactory factory = null;

	JProgressBar progressBar = null;

	JInfoPanel infoPanel = null;

	MeasureSpeedThread performanceThread = null;

	MeasureSpeedFrame frame = null;

	SpeedTable table = null;

	SpeedTableModel model = null;

	JButton btnStart = null;

	private JScrollPane scrollPane;

	public MeasureSpeedPanel(MeasureSpeedFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		jbInit();
	}

	private void jbInit() {
		// With no layout manager, each child is placed only by its setBounds. The table covers y
		// 11 to 403, the buttons sit at 414, the progress bar at 448 and the info area at 460, so
		// moving one means moving the others.
		setLayout(null);

		btnStart = new JButton("Start");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				startTest();
			}
		});
		btnStart.setBounds(10, 414, 89, 23);
		add(btnStart);

		JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				cancelTest();
			}
		});
		btnAbbrechen.setBounds(157, 414, 125, 23);
		add(btnAbbrechen);

		JButton btnBeenden = new JButton("Beenden");
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				exitTest();
			}
		});
		btnBeenden.setBounds(338, 414, 89, 23);
		add(btnBeenden);

		progressBar = new JProgressBar();
		progressBar.setBounds(10, 448, 1500, 14);
		add(progressBar);

		infoPanel = new JInfoPanel();
		infoPanel.setBounds(10, 460, 1500, 245);
		add(infoPanel);

		// The scroll pane is added while still empty, and init then fills its viewport with the
		// table.
		add(getScrollPane());

		init();
	}

	/**
	 * Exceptions are only printed, so table and model can stay null, and later clicks or results
	 * would then fail.
	 */
	public void init() {
		try {
			table = new SpeedTable(this);
			model = new SpeedTableModel();
			table.setModel(model);
			getScrollPane().setViewportView(table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start stays disabled until cancelTest runs. Any earlier worker is asked to stop and given up
	 * to 10 seconds to end; if it is still running after that, both threads add rows to the same
	 * model.
	 */
	public void startTest() {
		btnStart.setEnabled(false);
		infoPanel.reset();
		try {
			if (performanceThread != null) {
				performanceThread.stopIt();
				performanceThread.join(10000);
			}
			performanceThread = new MeasureSpeedThread(this, factory);
			performanceThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setColorRed(MyTextField t) {
		t.setBackground(Color.red);
		t.setForeground(Color.white);
	}

	public void setColorOrange(MyTextField t) {
		t.setBackground(Color.orange);
		t.setForeground(Color.black);
	}

	public void setColorGreen(MyTextField t) {
		t.setBackground(Color.green);
		t.setForeground(Color.black);
	}

	/**
	 * Only sets the stop flag and re-enables Start right away, without waiting for the worker to
	 * end.
	 */
	public void cancelTest() {
		if (performanceThread != null) {
			performanceThread.stopIt();
		}
		btnStart.setEnabled(true);
	}

	/**
	 * frame.close calls cancelTest again, so the flag is set twice and Start is re-enabled just
	 * before the frame is disposed.
	 */
	public void exitTest() {
		if (performanceThread != null) {
			performanceThread.stopIt();
		}
		frame.close();
	}

	public void measurePosReady(SpeedObject o) {
		model.add(o);
	}

	public void write(String text) {
		infoPanel.write(text);
	}

	/**
	 * For count 3 and max 8 the value is 37.5, and the bar shows 37. With max 0, 0/0 gives NaN,
	 * which the int cast turns into 0.
	 */
	public void writePercent(int count, int max) {
		double percent = (((double) count) / ((double) max)) * 100;

		progressBar.invalidate();
		progressBar.setValue((int) percent);
		progressBar.validate();
	}

	/**
	 * A null s, meaning no row is selected, only clears the info area. Otherwise it writes one
	 * line per channel, for example "1. path/name Period: 60", and opens the position.
	 */
	public void showSpeedObject(SpeedObject s) {
		infoPanel.reset();
		infoPanel.setEnabled(true);

		if (s != null) {
			String text = "";
			int i = 0;
			for (Channel c : s.channels()) {
				i++;
				text += i + ". " + c.getPath() + "/" + c.getName() + " Period: " + c.getPeriod() + "\r\n";
			}
			infoPanel.write(text);
			frame.openMeasurePos(s.getMeasurePos());
		}
	}

	/**
	 * Created lazily, so jbInit and init both get the same instance.
	 */
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(10, 11, 1500, 392);
		}
		return scrollPane;
	}
}
