/*
 * Lays out the performance test's controls at fixed pixel positions and relays between the buttons
 * and a background PerformanceThread. Start launches a new worker with the state of the
 * delete-device checkbox, while Cancel and Exit ask the worker to stop. The worker calls back
 * through write, writePercent and writePerformance to fill the info panel, the progress bar and
 * the two rating fields. Start stays disabled from a start until writePerformance or cancelTest
 * enables it again.
 */
package frontoffice.Gui.Test.Performance;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Util.FOFormat;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PerformancePanel extends JPanel {
	DBFactory factory = null;
	JProgressBar progressBar = null;
	JInfoPanel infoPanel = null;
	/**
	 * The worker from the most recent start, kept so that later starts, cancels and exits can stop
	 * it.
	 */
	PerformanceThread performanceThread = null;
	PerformanceFrame frame = null;
	JCheckBox cbDeleteDevice = null;
	private final MyTextField jTFWrite = new MyTextField();
	JButton btnStart = null;
	private MyTextField jTFRead;
	
	public PerformancePanel(PerformanceFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		jbInit();
	}

	private void jbInit() {
		// With a null layout, each component below is placed only by its setBounds call, so moving
		// one means editing those coordinates.
		this.setLayout(null);
		
		btnStart = new JButton("Start");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				startTest();
			}
		});
		btnStart.setBounds(10, 273, 89, 23);
		add(btnStart);
		
		JButton btnAbbrechen = new JButton("Abbrechen");
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				cancelTest();
			}
		});
		btnAbbrechen.setBounds(157, 273, 125, 23);
		add(btnAbbrechen);
		
		JButton btnBeenden = new JButton("Beenden");
		btnBeenden.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				exitTest();
			}
		});
		btnBeenden.setBounds(338, 273, 89, 23);
		add(btnBeenden);
		
		progressBar = new JProgressBar();
		progressBar.setBounds(10, 216, 417, 19);
		add(progressBar);
		

	    infoPanel = new JInfoPanel();
		infoPanel.setBounds(10, 22, 417, 183);
		add(infoPanel);
		
		cbDeleteDevice = new JCheckBox("Testger\u00E4t automatisch l\u00F6schen");
		cbDeleteDevice.setSelected(true);
		cbDeleteDevice.setBounds(10, 243, 257, 23);
		add(cbDeleteDevice);
		
		JLabel lblIndexSchreiben = new JLabel("Index schreiben:");
		lblIndexSchreiben.setBounds(10, 317, 99, 25);
		add(lblIndexSchreiben);
		
		JLabel lblIndexLesen = new JLabel("Index lesen");
		lblIndexLesen.setBounds(195, 317, 72, 25);
		add(lblIndexLesen);
		
		// Both rating fields are read-only, and only writePerformance fills them.
		jTFRead = new MyTextField();
		jTFRead.setEditable(false);
		jTFRead.setBounds(262, 317, 45, 25);
		add(jTFRead);
		jTFRead.setColumns(10);
		jTFWrite.setBounds(119, 317, 42, 25);
		add(jTFWrite);
		jTFWrite.setColumns(10);
		jTFWrite.setEditable(false);
		

	}

	public void startTest() {
		this.btnStart.setEnabled(false);
		infoPanel.reset();
		try {
			
			// An earlier run is asked to stop and given up to 10 seconds to end; if the join times
			// out, the new worker starts anyway.
			if (performanceThread != null) {
				performanceThread.stopIt();
				performanceThread.join(10000);
			}
			performanceThread = new PerformanceThread(this, factory, cbDeleteDevice.isSelected());
			performanceThread.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		};
		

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
	 * Colours each rating by threshold: below 0.5 is red, 0.5 up to below 1 is orange, and 1 or
	 * more is green, so a read rating of 0.8 shows orange. The worker calls this at the end of its
	 * read test, and it re-enables Start.
	 */
	public void writePerformance(double r, double w) {
		jTFRead.setText(FOFormat.formatNumber(r, 1));
		if (r < 0.5) setColorRed(jTFRead);
		else if (r < 1) setColorOrange(jTFRead);
		else setColorGreen(jTFRead);
		
		jTFWrite.setText(FOFormat.formatNumber(w, 1));
		if (w < 0.5) setColorRed(jTFWrite);
		else if (w < 1) setColorOrange(jTFWrite);
		else setColorGreen(jTFWrite);
		
		btnStart.setEnabled(true);
	}

	public void cancelTest() {
		// This only clears the worker's active flag, and the worker ends at its next check of that
		// flag, so Start can be enabled while the worker is still finishing.
		if (performanceThread != null) performanceThread.stopIt();
		btnStart.setEnabled(true);
	}

	public void exitTest() {
		if (performanceThread != null) performanceThread.stopIt();
		frame.close();
	}

	public void write(String text) {
		infoPanel.write(text);
	}
	
	public void writePercent(int count, int max) {
		// The percentage is truncated to a whole number, so 200 of 35040 gives 0.57 and the bar
		// shows 0.
		double percent = ((double)count/(double)max) * (double)100;
		progressBar.invalidate();
		progressBar.setValue((int)percent);
		progressBar.validate();
	}
	

}
