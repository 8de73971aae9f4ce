/*
 * Modal dialog that works out a conversion factor for a channel in one of two ways and leaves the
 * result in fields that the caller reads after the dialog closes. The meter panel turns impulses
 * per unit and a transformer ratio into a factor through calcFactor. The sensor panel maps an
 * input range onto an output range, giving a factor and an offset through calcSensor. Both
 * calculations write the same factor field, so each accept button recalculates its own panel, sets
 * type and disposes. Callers then check getCalcType, which stays 0 after cancel or a plain close,
 * before they read getFactor and getOffset.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MainFrame;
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
	 * These values are stored in type by the two accept buttons; 0 means that no result was
	 * accepted.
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
	 * Holds the result of whichever calculation ran last. It starts at 0, so calcFactor shows 0
	 * until a positive impulse value has been entered.
	 */
	double factor = 0;
	/**
	 * Only calcSensor and setOffset change it; cancel and calcFactor leave the previous value in
	 * place.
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
	 * Inside this class it is set by the three buttons and by setCalcType.
	 */
	public int type = 0;

	/**
	 * Shared by all instances. Captions are looked up from it by key, so a missing key throws
	 * MissingResourceException when the widget that needs it is first built.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	/**
	 * Create the dialog.
	 */
	public CalcFactorDialog(MainFrame frame, Channel channel) {
		super(frame);
		// Modality makes setVisible(true) block the caller until a button calls dispose or the
		// window is closed, which is why the caller can read the results right afterwards.
		setModal(true);
		setAlwaysOnTop(true);
		setTitle(res.getString("faktor_berechnen"));
		setBounds(100, 100, 611, 472);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, each child is placed by the setBounds call in its own getter.
		contentPanel.setLayout(null);
		contentPanel.add(getBCancel());

		// Replaces the default kWh caption with the unit of the channel's medium, so both channel
		// and its medium must be non-null here.
		getLMedium().setText(channel.getMedium().getUnit());
		// Adding the panels runs the lazy getters, so every field exists before any listener or
		// calcSensor can run.
		contentPanel.add(getPanel());
		contentPanel.add(getLblNewLabel_4());
		contentPanel.add(getPanel_1());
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
			rtImpulse.setBounds(10, 29, 96, 26);
			// The impulse field recalculates on every key release, even when it is empty, and
			// again when it loses focus.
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
			rtWandlerFirst.setBounds(118, 66, 111, 26);
			rtWandlerFirst.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// A key release recalculates only while the field has text, so clearing it
					// leaves the last result on show; losing focus still recalculates.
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
			lblNewLabel_2.setBounds(241, 68, 16, 26);
			lblNewLabel_2.setFont(MyFont.getDefaultBold());
		}
		return lblNewLabel_2;
	}
	
	protected RTIntField getRtWandlerSec() {
		if (rtWandlerSec == null) {
			rtWandlerSec = new RTIntField();
			rtWandlerSec.setBounds(263, 66, 111, 26);
			rtWandlerSec.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					// Same rule as the first ratio field: a key release recalculates only while
					// text is present.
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
			lblNewLabel_3.setBounds(10, 110, 98, 26);
			lblNewLabel_3.setFont(MyFont.getDefault());
		}
		return lblNewLabel_3;
	}
	protected MyTextField getJTFResult() {
		if (jTFResult == null) {
			jTFResult = new MyTextField();
			jTFResult.setBounds(118, 110, 111, 26);
			// Read-only display that is written only by calcFactor.
			jTFResult.setEditable(false);
			jTFResult.setColumns(10);
		}
		return jTFResult;
	}
	protected JButton getBOK() {
		if (bOK == null) {
			bOK = new JButton(res.getString("uebernehmen"));
			bOK.setFont(MyFont.getDefault());
			bOK.setBounds(262, 112, 119, 23);
			bOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Recalculates before closing so that the factor matches the meter fields,
					// even if the last edit fired no event, then marks the result as a meter
					// factor.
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
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Clearing factor and type tells the caller there is no result; offset keeps
					// its last value.
					factor = 0;
					type = 0;
					dispose();
				}
			});
			bCancel.setBounds(313, 325, 158, 23);
		}
		return bCancel;
	}

	public double getFactor() {
		return factor;
	}
	
	public void setFactor(double factor) {
		this.factor = factor;
	}
	
	/**
	 * Computes factor = (1 / impulse) * w1 / w2. For example, 1000 impulses and a ratio of 100 / 5
	 * give 0.001 * 100 / 5 = 0.02. When w2 is 0 or less, the ratio step is skipped and the factor
	 * stays 1/impulse. When impulse is 0 or less, nothing is computed and the previous factor is
	 * shown again: 0 at start, or whatever calcSensor left.
	 */
	public void calcFactor() {
		double impulse = getRtImpulse().getValue();
		double w1 = getRtWandlerFirst().getValue();
		double w2 = getRtWandlerSec().getValue();
		
		double f;
		if (impulse > 0) {	
			try {
				factor = (1/impulse);
			} catch (Exception e) {
				factor = 1;
			}
			f = factor;
			if (w2 > 0) {
				try {
					factor = ((factor*w1) / w2);								
				} catch (Exception e) {
					factor = f;
				}			
			}			
		}

		// The text comes from FOFormat.formatNumber with 6 as its precision argument; the factor
		// field itself keeps the unformatted value.
		getJTFResult().setText(FOFormat.formatNumber(factor, 6));
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBorder(new TitledBorder(null, res.getString("zaehler"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel.setBounds(23, 11, 463, 161);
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
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setBorder(new TitledBorder(null, res.getString("sensor"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			panel_1.setBounds(23, 201, 463, 124);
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
			lblNewLabel_5.setBounds(87, 24, 46, 14);
		}
		return lblNewLabel_5;
	}
	protected RTDoubleField getRtInFrom() {
		if (rtInFrom == null) {
			rtInFrom = new RTDoubleField();
			// The sensor range fields recalculate only on key release; unlike the meter fields,
			// they have no focus listener.
			rtInFrom.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent arg0) {
					calcSensor();
				}
			});
			rtInFrom.setBounds(134, 18, 122, 25);
		}
		return rtInFrom;
	}
	protected JLabel getLblNewLabel_6() {
		if (lblNewLabel_6 == null) {
			lblNewLabel_6 = new JLabel(res.getString("bis_"));
			lblNewLabel_6.setBounds(281, 23, 34, 14);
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
			rtInTill.setBounds(325, 18, 122, 25);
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
			label_1.setBounds(87, 54, 46, 14);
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
			rtOutFrom.setBounds(134, 48, 122, 25);
		}
		return rtOutFrom;
	}
	protected JLabel getLabel_2() {
		if (label_2 == null) {
			label_2 = new JLabel(res.getString("bis_"));
			label_2.setBounds(281, 53, 34, 14);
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
			rtOutTill.setBounds(325, 48, 122, 25);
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
			// Read-only, and filled only by calcSensor.
			rtFactor.setEditable(false);
			rtFactor.setBounds(61, 86, 83, 25);
		}
		return rtFactor;
	}
	protected JLabel getLblOffset() {
		if (lblOffset == null) {
			lblOffset = new JLabel(res.getString("offset_"));
			lblOffset.setFont(MyFont.getDefault());
			lblOffset.setBounds(156, 91, 46, 14);
		}
		return lblOffset;
	}
	protected RTDoubleField getRtOffset() {
		if (rtOffset == null) {
			rtOffset = new RTDoubleField();
			rtOffset.setEditable(false);
			rtOffset.setBounds(214, 86, 82, 25);
		}
		return rtOffset;
	}
	/**
	 * Fits the line through (inFrom, outFrom) and (inTill, outTill). The factor is the slope, and
	 * the offset is chosen so that (input + offset) * factor gives the output. For example, input
	 * 4..20 and output 0..100 give factor -100 / -16 = 6.25 and offset 0 / 6.25 - 4 = -4, so 20
	 * maps to (20 - 4) * 6.25 = 100. The method reads the fields directly rather than through the
	 * getters, which works because the constructor has already built panel_1.
	 */
	public void calcSensor() {
		double sensorFrom = rtInFrom.getValue();
		double sensorTill = rtInTill.getValue();
		double resultFrom = rtOutFrom.getValue();
		double resultTill = rtOutTill.getValue();

		// Equal endpoints on either side would mean dividing by zero, or a zero factor that the
		// offset step then divides by, so the identity mapping (factor 1, offset 0) is used
		// instead.
		if (sensorFrom - sensorTill == 0 || resultFrom - resultTill == 0) {
			factor = 1;
			offset = 0;
		} else {
			factor = (resultFrom - resultTill)  / (sensorFrom - sensorTill);
			offset = ((resultFrom / factor) - sensorFrom);
		}
		// The fields show the values passed through FOFormat.round with 7; the factor and offset
		// fields keep the unrounded results.
		rtFactor.setValue(FOFormat.round(factor, 7));
		rtOffset.setValue(FOFormat.round(offset, 7));
		
	}
	protected JButton getBtnNewButton() {
		if (btnNewButton == null) {
			btnNewButton = new JButton(res.getString("uebernehmen"));
			btnNewButton.setFont(MyFont.getDefault());
			btnNewButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					// Recalculates from the current range fields before closing, then marks the
					// result as a sensor factor and offset.
					calcSensor();
					type = TYPE_SENSOR;
					dispose();
				}
			});
			btnNewButton.setBounds(325, 87, 122, 23);
		}
		return btnNewButton;
	}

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
