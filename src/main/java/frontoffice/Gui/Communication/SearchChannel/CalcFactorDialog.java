/*
 * Modal dialog offering two ways to derive a scaling factor: from a meter's pulses per unit and a
 * two-part ratio, or from a sensor's input range mapped onto an output range, which also yields an
 * offset. Fields recalculate on key release, the meter fields also on focus loss. Both
 * calculations write the shared factor field; each accept button recalculates once more, stores
 * TYPE_METER or TYPE_SENSOR in type and disposes the dialog, while cancel zeroes factor and type.
 * The caller then reads getCalcType, getFactor and getOffset.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class CalcFactorDialog extends JDialog {
	
	private static final long serialVersionUID = 9176736852103779377L;
	
	/**
	 * Values of type naming which panel's result was accepted; 0 means none, as set by cancel.
	 */
	public static final int TYPE_METER = 1;
	public static final int TYPE_SENSOR = 2;
	
	private final JPanel contentPanel = new JPanel();
	private JLabel lblNewLabel;
	private RTDoubleField rtImpulse;
	private JLabel lMedium;
	private JLabel lblNewLabel_1;
	private RTIntField rtWandlerFirst;
	private JLabel lblNewLabel_2;
	private RTIntField rtWandlerSec;
	private JLabel lblNewLabel_3;
	private MyTextField jTFResult;
	private JButton bOK;
	private JButton bCancel;
	/**
	 * Shared result of both calculations; only the value from the last one run survives.
	 */
	double factor=0;
	/**
	 * Set by calcSensor or setOffset; cancel leaves it as it is.
	 */
	double offset = 0;
	private JPanel panel;
	private JLabel lblNewLabel_4;
	private JPanel panel_1;
	private JLabel lblEingangang;
	private JLabel lblNewLabel_5;
	private RTDoubleField rtInFrom;
	private JLabel lblNewLabel_6;
	private RTDoubleField rtInTill;
	private JLabel lblAusgang;
	private JLabel label_1;
	private RTDoubleField rtOutFrom;
	private JLabel label_2;
	private RTDoubleField rtOutTill;
	private JLabel lblFaktor;
	private RTDoubleField rtFactor;
	private JLabel lblOffset;
	private RTDoubleField rtOffset;
	private JButton btnNewButton;

	/**
	 * Which accept button closed the dialog, one of the TYPE_ constants, or 0.
	 */
	public int type = 0;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	ChangeFactorDialog dialog = null;
	
	
	/**
	 * All panels are built here eagerly, which creates the sensor fields that calcSensor reads
	 * directly through their fields rather than their getters.
	 */
	public CalcFactorDialog(ChangeFactorDialog dialog) {
		super(dialog);
		this.dialog = dialog;
		// Modal, so showing the dialog blocks the caller until one of the buttons disposes it.
		setModal(true);
		setAlwaysOnTop(true);
		setTitle(res.getString("faktor_berechnen"));
		setBounds(100, 100, 611, 472);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);
		{
			contentPanel.add(getBCancel());
		}
		{
			contentPanel.add(getPanel());
		}
		{
			contentPanel.add(getLblNewLabel_4());
		}
		{
			contentPanel.add(getPanel_1());
		}
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("impulse_pro"));
			lblNewLabel.setBounds(118, 29, 79, 26);
			lblNewLabel.setFont(MyFont.getDefault());
		}
		return lblNewLabel;
	}
	protected RTDoubleField getRtImpulse() {
		if (rtImpulse == null) {
			rtImpulse = new RTDoubleField();
			rtImpulse.setBounds(10, 29, 79, 26);
			// Recalculates on every key release so the result follows typing.
			rtImpulse.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					calcFactor();
				}
			});
			rtImpulse.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					calcFactor();
				}
			});
		}
		return rtImpulse;
	}
	protected JLabel getLMedium() {
		if (lMedium == null) {
			// The unit label is fixed text and is never changed in this class.
			lMedium = new JLabel("kWh");
			lMedium.setBounds(207, 29, 98, 26);
			lMedium.setFont(MyFont.getDefault());
		}
		return lMedium;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("wandlerfaktor_"));
			lblNewLabel_1.setBounds(10, 66, 98, 26);
			lblNewLabel_1.setFont(MyFont.getDefault());
		}
		return lblNewLabel_1;
	}
	protected RTIntField getRtWandlerFirst() {
		if (rtWandlerFirst == null) {
			rtWandlerFirst = new RTIntField();
			rtWandlerFirst.setBounds(118, 66, 79, 26);
			rtWandlerFirst.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Skips recalculation while the field is empty, e.g. just after deleting its
					// digits; leaving the field still recalculates.
					if (getRtWandlerFirst().getText().length() > 0) {
						calcFactor();
					}
				}
			});
			rtWandlerFirst.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					calcFactor();
				}
			});
		}
		return rtWandlerFirst;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("/");
			lblNewLabel_2.setBounds(207, 66, 16, 26);
			lblNewLabel_2.setFont(MyFont.getDefaultBold());
		}
		return lblNewLabel_2;
	}
	protected RTIntField getRtWandlerSec() {
		if (rtWandlerSec == null) {
			rtWandlerSec = new RTIntField();
			rtWandlerSec.setBounds(217, 66, 79, 26);
			rtWandlerSec.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					// Same empty-text guard as the first ratio field.
					if (getRtWandlerSec().getText().length() > 0) {
						calcFactor();
					}
				}
			});
			rtWandlerSec.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					calcFactor();
				}
			});
		}
		return rtWandlerSec;
	}
	protected JLabel getLblNewLabel_3() {
		if (lblNewLabel_3 == null) {
			lblNewLabel_3 = new JLabel(res.getString("ergebnis_"));
			lblNewLabel_3.setBounds(10, 110, 187, 26);
			lblNewLabel_3.setFont(MyFont.getDefault());
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFResult() {
		if (jTFResult == null) {
			jTFResult = new MyTextField();
			jTFResult.setBounds(118, 110, 79, 26);
			// Read-only: it only displays what calcFactor writes.
			jTFResult.setEditable(false);
			jTFResult.setColumns(10);
		}
		return jTFResult;
	}
	protected JButton getBOK() {
		if (bOK == null) {
			bOK = new JButton(res.getString("uebernehmen"));
			bOK.setFont(MyFont.getDefault());
			bOK.setBounds(241, 112, 119, 23);
			bOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Recalculates before closing so factor matches the fields even if no key or
					// focus event fired after the last edit.
					calcFactor();
					type = TYPE_METER;
					dispose();
				}
			});
		}
		return bOK;
	}
	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton(res.getString("abbrechen"));
			bCancel.setFont(MyFont.getDefault());
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Zeroes factor and type so the caller sees no accepted result; offset is not
					// reset.
					factor=0.0;
					type = 0;
					dispose();
				}
			});
			bCancel.setBounds(250, 338, 158, 23);
		}
		return bCancel;
	}

	/**
	 * Holds the result of whichever calculation ran last, or 0 after cancel.
	 */
	public double getFactor() {
		return factor;
	}
	public void setFactor(double factor) {
		this.factor = factor;
	}

	
	/**
	 * Factor is one over the pulse count, scaled by first/second when the second ratio value is
	 * positive; e.g. 1000 pulses with 150/5 gives 0.001 × 150 / 5 = 0.03. With zero or negative
	 * pulses factor keeps its previous value, which may come from calcSensor or setFactor, and
	 * that value is still shown.
	 */
	public void calcFactor() {
		double impulse = getRtImpulse().getValue();
		double w1 = getRtWandlerFirst().getValue();
		double w2 = getRtWandlerSec().getValue();
		
		
		if (impulse > 0) {
			try {
				factor = 1 / impulse;
			}
			catch (Exception e) {
				factor = 1.0;
			}
			double f = factor;
			// A zero or negative second ratio value leaves the plain pulse factor, as if the ratio
			// were 1.
			if (w2 > 0) {
				try {
					factor = factor * w1/w2;
				}
				catch (Exception e) {
					factor = f;
				}
			}
		}
		// The result field is refreshed on every call, even when no new factor was computed.
		getJTFResult().setText(FOFormat.formatNumber(factor,6));
	}
	/**
	 * Meter panel: pulses per unit, the two-part ratio, the result field and its accept button.
	 */
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(null, res.getString("zaehler"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(23, 11, 385, 161);
			panel.setLayout(null);
			panel.add(getRtImpulse());
			panel.add(getLblNewLabel());
			panel.add(getLMedium());
			panel.add(getLblNewLabel_1());
			panel.add(getRtWandlerFirst());
			panel.add(getLblNewLabel_2());
			panel.add(getRtWandlerSec());
			panel.add(getLblNewLabel_3());
			panel.add(getJTFResult());
			panel.add(getBOK());
		}
		return panel;
	}
	protected JLabel getLblNewLabel_4() {
		if (lblNewLabel_4 == null) {
			lblNewLabel_4 = new JLabel(res.getString("oder"));
			lblNewLabel_4.setFont(MyFont.getDefaultBold());
			lblNewLabel_4.setBounds(88, 172, 93, 28);
		}
		return lblNewLabel_4;
	}
	/**
	 * Sensor panel: input range, output range, and the resulting read-only factor and offset with
	 * their accept button.
	 */
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, res.getString("sensor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(23, 201, 385, 124);
			panel_1.setLayout(null);
			panel_1.add(getLblEingangang());
			panel_1.add(getLblNewLabel_5());
			panel_1.add(getRtInFrom());
			panel_1.add(getLblNewLabel_6());
			panel_1.add(getRtInTill());
			panel_1.add(getLblAusgang());
			panel_1.add(getLabel_1());
			panel_1.add(getRtOutFrom());
			panel_1.add(getLabel_2());
			panel_1.add(getRtOutTill());
			panel_1.add(getLblFaktor());
			panel_1.add(getRtFactor());
			panel_1.add(getLblOffset());
			panel_1.add(getRtOffset());
			panel_1.add(getBtnNewButton());
		}
		return panel_1;
	}
	protected JLabel getLblEingangang() {
		if (lblEingangang == null) {
			lblEingangang = new JLabel(res.getString("eingang_"));
			lblEingangang.setFont(MyFont.getDefault());
			lblEingangang.setBounds(10, 25, 94, 14);
		}
		return lblEingangang;
	}
	protected JLabel getLblNewLabel_5() {
		if (lblNewLabel_5 == null) {
			lblNewLabel_5 = new JLabel(res.getString("von_"));
			lblNewLabel_5.setBounds(114, 25, 46, 14);
		}
		return lblNewLabel_5;
	}
	protected RTDoubleField getRtInFrom() {
		if (rtInFrom == null) {
			rtInFrom = new RTDoubleField();
			// The sensor range fields recalculate only on key release, not on focus loss.
			rtInFrom.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					calcSensor();
				}
			});
			rtInFrom.setBounds(170, 20, 55, 25);
		}
		return rtInFrom;
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel(res.getString("bis_"));
			lblNewLabel_6.setBounds(235, 25, 34, 14);
		}
		return lblNewLabel_6;
	}
	protected RTDoubleField getRtInTill() {
		if (rtInTill == null) {
			rtInTill = new RTDoubleField();
			rtInTill.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					calcSensor();
				}
			});
			rtInTill.setBounds(279, 20, 55, 25);
		}
		return rtInTill;
	}
	protected JLabel getLblAusgang() {
		if (lblAusgang == null) {
			lblAusgang = new JLabel(res.getString("ausgang_"));
			lblAusgang.setFont(MyFont.getDefault());
			lblAusgang.setBounds(10, 55, 94, 14);
		}
		return lblAusgang;
	}
	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel(res.getString("von_"));
			label_1.setBounds(114, 55, 46, 14);
		}
		return label_1;
	}
	protected RTDoubleField getRtOutFrom() {
		if (rtOutFrom == null) {
			rtOutFrom = new RTDoubleField();
			rtOutFrom.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					calcSensor();
				}
			});
			rtOutFrom.setBounds(170, 50, 55, 25);
		}
		return rtOutFrom;
	}
	protected JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel(res.getString("bis_"));
			label_2.setBounds(235, 55, 34, 14);
		}
		return label_2;
	}
	protected RTDoubleField getRtOutTill() {
		if (rtOutTill == null) {
			rtOutTill = new RTDoubleField();
			rtOutTill.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					calcSensor();
				}
			});
			rtOutTill.setBounds(279, 50, 55, 25);
		}
		return rtOutTill;
	}
	protected JLabel getLblFaktor() {
		if (lblFaktor == null) {
			lblFaktor = new JLabel(res.getString("faktor_"));
			lblFaktor.setFont(MyFont.getDefault());
			lblFaktor.setBounds(10, 91, 55, 14);
		}
		return lblFaktor;
	}
	protected RTDoubleField getRtFactor() {
		if (rtFactor == null) {
			rtFactor = new RTDoubleField();
			// Output only; calcSensor fills it.
			rtFactor.setEditable(false);
			rtFactor.setBounds(61, 86, 55, 25);
		}
		return rtFactor;
	}
	protected JLabel getLblOffset() {
		if (lblOffset == null) {
			lblOffset = new JLabel(res.getString("offset_"));
			lblOffset.setFont(MyFont.getDefault());
			lblOffset.setBounds(126, 91, 46, 14);
		}
		return lblOffset;
	}
	protected RTDoubleField getRtOffset() {
		if (rtOffset == null) {
			rtOffset = new RTDoubleField();
			rtOffset.setEditable(false);
			rtOffset.setBounds(170, 86, 55, 25);
		}
		return rtOffset;
	}
	
	/**
	 * Maps the input range linearly onto the output range: factor is output span over input span,
	 * and offset is chosen so that result = factor × (sensor + offset) holds at both ends. E.g.
	 * input 4 to 20 and output 0 to 100 give factor -100/-16 = 6.25 and offset -(4 - 0/-100) = -4,
	 * so 4 maps to 0 and 20 to 100.
	 */
	public void calcSensor() {
		double sensorFrom = rtInFrom.getValue();
		double sensorTill = rtInTill.getValue();
		double resultFrom = rtOutFrom.getValue();
		double resultTill = rtOutTill.getValue();
		
		// A zero span on either side would divide by zero below, so it falls back to factor 1 and
		// offset 0 first.
		if (((sensorFrom-sensorTill) == 0) || ((resultFrom-resultTill) == 0)) {
			factor = 1;
			offset = 0;
		}
		else {
			factor = (resultFrom-resultTill)/(sensorFrom-sensorTill);
			offset = - (sensorFrom - (resultFrom*sensorFrom - resultFrom*sensorTill)/(resultFrom-resultTill));
		}
		rtFactor.setValue(factor);
		rtOffset.setValue(offset);
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("uebernehmen"));
			btnNewButton.setFont(MyFont.getDefault());
			btnNewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Recalculates before closing so factor and offset match the current sensor
					// fields.
					calcSensor();
					type = TYPE_SENSOR;
					dispose();
				}
			});
			btnNewButton.setBounds(245, 87, 119, 23);
		}
		return btnNewButton;
	}

	/**
	 * Returns what the last accept or cancel stored, starting from 0 or whatever setCalcType set.
	 */
	public int getCalcType() {
		return type;
	}
	public void setCalcType(int type) {
		this.type = type;
	}
	public double getOffset() {
		return offset;
	}
	public void setOffset(double offset) {
		this.offset = offset;
	}
}
