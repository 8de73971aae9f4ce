/*
 * Shows the latest poll data of one SV9 device and refreshes it every ten seconds. The device
 * constructor builds the fixed layout first and then starts a background thread that calls init
 * right away and then after each ten-second sleep. init reads the newest SV9PollData on that
 * thread and hands a Runnable to the Swing event thread. The Runnable writes the timestamp, the
 * numeric readings and the relay, phase and input states into the child panels and text fields.
 * The child panels are positioned absolutely in three columns.
 */
package frontoffice.Gui.Communication.SV9;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.SV9PollData;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SV9StatePanel extends JPanel {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = -209910881271575262L;
	private SV9InternRelaisPanel internRelaisPanel2;
	private SV9InternRelaisPanel internRelaisPanel1;
	private JLabel ddmmyyyyLabel;
	private JLabel letzteAktualisierungLabel;
	private MyTextField jTFDeviceState;
	private JLabel label;
	private MyTextField jTFErrorInput;
	private JLabel fehlerEingangLabel;
	private MyTextField jTFTemperatur;
	private JLabel temeraturLabel;
	private MyTextField jTFElectricity;
	private JLabel stromLabel;
	private MyTextField jTFPowerOn;
	private JLabel poweronLabel;
	private SV9PhasePanel phasePanel3;
	private SV9PhasePanel phasePanel2;
	private SV9PhasePanel phasePanel1;
	private SV9InputStatePanel inputStatePanel3;
	private SV9InputStatePanel inputStatePanel2;
	private SV9InputStatePanel inputStatePanel1;
	private SV9SpecialInputPanel specialInputPanel2;
	private SV9SpecialInputPanel specialInputPanel1;
	private SV9RelaisPanel relaisPanel9;
	private SV9RelaisPanel relaisPanel8;
	private SV9RelaisPanel relaisPanel7;
	private SV9RelaisPanel relaisPanel6;
	private SV9RelaisPanel relaisPanel5;
	private SV9RelaisPanel relaisPanel4;
	private SV9RelaisPanel relaisPanel3;
	private SV9RelaisPanel relaisPanel2;
	private SV9RelaisPanel relaisPanel1;
	private JPanel panel;
	ArrayList<SV9RelaisPanel> relaisList = new ArrayList<SV9RelaisPanel>();
	ArrayList<SV9PhasePanel> phaseList = new ArrayList<SV9PhasePanel>();
	ArrayList<SV9InputStatePanel> inputList = new ArrayList<SV9InputStatePanel>();
	ArrayList<SV9SpecialInputPanel> specialList = new ArrayList<SV9SpecialInputPanel>();
	ArrayList<SV9InternRelaisPanel> internList = new ArrayList<SV9InternRelaisPanel>();
	/**
	 * Source of the poll data; it stays null with the no-argument constructor, which starts no
	 * polling.
	 */
	private Device device = null;

	/**
	 * Builds the layout only; nothing fills the fields unless init is called with a device set.
	 */
	public SV9StatePanel() {
		this.jbInit();
	}

	public SV9StatePanel(JFrame parent, Device device) {
		// The layout must exist before the thread starts, because the first init runs at once and
		// its Runnable writes into these components.
		this.jbInit();
		this.device = device;
		// Polls as long as the thread lives: init, then a 10000 ms sleep. An interrupt during the
		// sleep is only printed, and polling resumes with the next loop.
		Thread thread = new Thread("SV9StatePanel") {
			@Override
			public void run() {
				while (true) {
					init();
					try {
						sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	public void init() {
		try {
			// This read runs on the caller's thread, which is the polling thread when started by
			// the constructor.
			SV9PollData pollData = device.getLastSV9PollData();
			// The fields are set on the Swing event thread; only the read above runs on the polling
			// thread.
			SwingUtilities.invokeLater(() -> {
				// Invalidating before and validating after the updates makes the panel lay itself
				// out once with the new texts and icons.
				this.invalidate();
				// With no poll data yet, every field keeps its previous text, so the placeholder
				// date and empty fields stay visible.
				if (pollData != null) {
					ddmmyyyyLabel.setText(DateTool.getTimeString(pollData.getTimeStamp()));
					// Concatenating with an empty string turns each reading into its text form for
					// the read-only field.
					jTFDeviceState.setText("" + pollData.getDeviceState());
					jTFElectricity.setText("" + pollData.getCurrent());
					jTFErrorInput.setText("" + pollData.getErrorInput());
					jTFPowerOn.setText("" + pollData.getPowerOn());
					jTFTemperatur.setText("" + pollData.getTemperature());

					// The first argument is the zero-based position within its own group: R1 to R9
					// pass 0 to 8. R10 and R11 go to the internal relay panels as 0 and 1, so the
					// index restarts for each group.
					relaisPanel1.setState(0, pollData.getR1());
					relaisPanel2.setState(1, pollData.getR2());
					relaisPanel3.setState(2, pollData.getR3());
					relaisPanel4.setState(3, pollData.getR4());
					relaisPanel5.setState(4, pollData.getR5());
					relaisPanel6.setState(5, pollData.getR6());
					relaisPanel7.setState(6, pollData.getR7());
					relaisPanel8.setState(7, pollData.getR8());
					relaisPanel9.setState(8, pollData.getR9());
					internRelaisPanel1.setState(0, pollData.getR10());
					internRelaisPanel2.setState(1, pollData.getR11());
					phasePanel1.setPhase(0, pollData.getPhase1());
					phasePanel2.setPhase(1, pollData.getPhase2());
					phasePanel3.setPhase(2, pollData.getPhase3());

					// Inputs 1 to 3 pass 0 to 2 and the two special inputs 0 and 1, the same
					// per-group numbering.
					inputStatePanel1.setState(0, pollData.getInputState1());
					inputStatePanel2.setState(1, pollData.getInputState2());
					inputStatePanel3.setState(2, pollData.getInputState3());
					specialInputPanel1.setState(0, pollData.getInputSpecial1());
					specialInputPanel2.setState(1, pollData.getInputSpecial2());

				}
				this.validate();
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds every child once with fixed pixel bounds; init only changes their contents
	 * afterwards.
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout());

		panel = new JPanel();
		// With a null layout, each child appears only where its setBounds puts it and does not
		// move when the window is resized.
		panel.setLayout(null);
		this.add(panel);

		// Relay column at x=10 with rows 32 px apart: relay n sits at y = 37 + 32·(n−1), so relay
		// 9 lands at 293.
		relaisPanel1 = new SV9RelaisPanel();
		relaisPanel1.setBounds(10, 37, 126, 26);
		panel.add(relaisPanel1);

		relaisPanel2 = new SV9RelaisPanel();
		relaisPanel2.setBounds(10, 69, 126, 26);
		panel.add(relaisPanel2);

		relaisPanel3 = new SV9RelaisPanel();
		relaisPanel3.setBounds(10, 101, 126, 26);
		panel.add(relaisPanel3);

		relaisPanel4 = new SV9RelaisPanel();
		relaisPanel4.setBounds(10, 133, 126, 26);
		panel.add(relaisPanel4);

		relaisPanel5 = new SV9RelaisPanel();
		relaisPanel5.setBounds(10, 165, 126, 26);
		panel.add(relaisPanel5);

		relaisPanel6 = new SV9RelaisPanel();
		relaisPanel6.setBounds(10, 197, 126, 26);
		panel.add(relaisPanel6);

		relaisPanel7 = new SV9RelaisPanel();
		relaisPanel7.setBounds(10, 229, 126, 26);
		panel.add(relaisPanel7);

		relaisPanel8 = new SV9RelaisPanel();
		relaisPanel8.setBounds(10, 261, 126, 26);
		panel.add(relaisPanel8);

		relaisPanel9 = new SV9RelaisPanel();
		relaisPanel9.setBounds(10, 293, 126, 26);
		panel.add(relaisPanel9);

		// Second column at x=167: the two internal relays take y=37 and 69, then special inputs at
		// 98 and 130, inputs at 162 to 226 and phases at 258 to 322.
		specialInputPanel1 = new SV9SpecialInputPanel();
		specialInputPanel1.setBounds(167, 98, 149, 26);
		panel.add(specialInputPanel1);

		specialInputPanel2 = new SV9SpecialInputPanel();
		specialInputPanel2.setBounds(167, 130, 149, 26);
		panel.add(specialInputPanel2);

		inputStatePanel1 = new SV9InputStatePanel();
		inputStatePanel1.setBounds(167, 162, 137, 26);
		panel.add(inputStatePanel1);

		inputStatePanel2 = new SV9InputStatePanel();
		inputStatePanel2.setBounds(167, 194, 137, 26);
		panel.add(inputStatePanel2);

		inputStatePanel3 = new SV9InputStatePanel();
		inputStatePanel3.setBounds(167, 226, 137, 26);
		panel.add(inputStatePanel3);

		phasePanel1 = new SV9PhasePanel();
		phasePanel1.setBounds(167, 258, 137, 26);
		panel.add(phasePanel1);

		phasePanel2 = new SV9PhasePanel();
		phasePanel2.setBounds(167, 290, 137, 26);
		panel.add(phasePanel2);

		phasePanel3 = new SV9PhasePanel();
		phasePanel3.setBounds(167, 322, 137, 26);
		panel.add(phasePanel3);

		// Third column: labels at x=344 and fields at x=446. A 20 px field starts 3 px below its
		// 26 px label, for example 37+3=40, which centres it on the row.
		poweronLabel = new JLabel();
		poweronLabel.setText("PowerOn:");
		poweronLabel.setBounds(344, 37, 66, 26);
		panel.add(poweronLabel);

		jTFPowerOn = new MyTextField();
		// Display only; the values come solely from init.
		jTFPowerOn.setEditable(false);
		jTFPowerOn.setBounds(446, 40, 57, 20);
		panel.add(jTFPowerOn);

		stromLabel = new JLabel();
		stromLabel.setText("Strom:");
		stromLabel.setBounds(344, 69, 66, 26);
		panel.add(stromLabel);

		jTFElectricity = new MyTextField();
		jTFElectricity.setEditable(false);
		jTFElectricity.setBounds(446, 72, 57, 20);
		panel.add(jTFElectricity);

		temeraturLabel = new JLabel();
		temeraturLabel.setText("Temperatur:");
		temeraturLabel.setBounds(344, 101, 87, 26);
		panel.add(temeraturLabel);

		jTFTemperatur = new MyTextField();
		jTFTemperatur.setEditable(false);
		jTFTemperatur.setBounds(446, 104, 57, 20);
		panel.add(jTFTemperatur);

		fehlerEingangLabel = new JLabel();
		fehlerEingangLabel.setText("Fehler Eingang:");
		fehlerEingangLabel.setBounds(344, 138, 96, 16);
		panel.add(fehlerEingangLabel);

		jTFErrorInput = new MyTextField();
		jTFErrorInput.setEditable(false);
		jTFErrorInput.setBounds(446, 136, 57, 20);
		panel.add(jTFErrorInput);

		label = new JLabel();
		label.setText("Fehler Gerät:");
		label.setBounds(344, 170, 87, 16);
		panel.add(label);

		jTFDeviceState = new MyTextField();
		jTFDeviceState.setEditable(false);
		jTFDeviceState.setBounds(446, 168, 57, 20);
		panel.add(jTFDeviceState);

		letzteAktualisierungLabel = new JLabel();
		letzteAktualisierungLabel.setText("Letzte Aktualisierung:");
		letzteAktualisierungLabel.setBounds(10, 0, 137, 16);
		panel.add(letzteAktualisierungLabel);

		ddmmyyyyLabel = new JLabel();
		// Placeholder text that the first non-null poll replaces with the formatted timestamp.
		ddmmyyyyLabel.setText("dd.MM.yyyy");
		ddmmyyyyLabel.setBounds(167, 0, 137, 16);
		panel.add(ddmmyyyyLabel);
		
		// The internal relays are added last, but their bounds put them at the top of the second
		// column; position comes from setBounds, not from the order of adding.
		internRelaisPanel1 = new SV9InternRelaisPanel();
		internRelaisPanel1.setBounds(167, 37, 137, 26);
		panel.add(internRelaisPanel1);
		
		internRelaisPanel2 = new SV9InternRelaisPanel();
		internRelaisPanel2.setBounds(167, 69, 137, 26);
		panel.add(internRelaisPanel2);

	}

}
