/*
 * Shows and edits the settings of one MeasurePos in a panel with absolute layout: minimum and
 * maximum values, a storage value, five checkboxes and an assigned factor group. The two-argument
 * constructor builds the widgets through jbInit and fills them from the position in init. It makes
 * them read-only for web users or groups without write permission. dataHasChanged copies the
 * widget state back into the position, zeroes its cache fields and stores it, while selectFactor
 * and resetFactor change the factor group on the position directly. The working-period and
 * meter-count checkboxes clear each other, and checkText relabels the first field and hides the
 * maximum field while working period is selected.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Factor.FactorDialog;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Main;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits the value limits, control flags and factor group of a MeasurePos
 */

public class MPControlPanel extends DBInputPanel {

	private static final long serialVersionUID = 7510332045862247698L;
	
	/**
	 * Same resource bundle as the table model; used for labels and checkbox texts.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	
	/**
	 * Taken from measurePos in the two-argument constructor; the user's group rights are read
	 * through it.
	 */
	DBFactory factory = null;
	MeasurePos measurePos = null;

    /**
     * Parent of the modal FactorDialog opened by selectFactor.
     */
    JFrame frame = null;

    JLabel jLabel1 = new JLabel();
	RTDoubleField jTFMinValue = new RTDoubleField();
	JLabel jLabel2 = new JLabel();
	RTDoubleField jTFMaxValue = new RTDoubleField();
	/**
	 * These components are created lazily by their getters, which jbInit calls, so code reaches
	 * them through the getters.
	 */
	private JCheckBox cbWorkingPeriod;
	private JCheckBox cbCheckValue;
	private JCheckBox cbMeterCount;
	private JLabel lblNewLabel;
	private JTextField jTFFactor;
	private JButton bSelectFactor;
	private JButton bResetFactor;
	private JCheckBox cbOnlyTillValid;
	private JLabel lblNewLabel_1;
	private RTDoubleField rtStorage;
	private JCheckBox cbSetInvalidValueZero;

    /**
     * Builds the widgets only; with no measurePos, init is not called, and methods that read
     * measurePos need the other constructor.
     */
    public MPControlPanel() {

        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Disables each direct child that is a JComponent, labels included, whereas the write-rights
     * check in the constructor makes the text fields read-only instead.
     */
    public void disableAll() {
    	
    	Component[] c = getComponents();
        for (Component element : c) {
            if (element instanceof JComponent) {
                ((JComponent)element).setEnabled(false);
            }
        }
    	
    }
    
    public MPControlPanel(JFrame frame, MeasurePos measurePos) {

        this.measurePos = measurePos;
        factory = measurePos.getDBFactory();
        
        this.frame = frame;
        
        try {
            // jbInit must run before init, because init fills the components that jbInit adds, and
            // checkText reads cbWorkingPeriod's state.
            jbInit();
            init();
            
            // Without write rights the fields become read-only and the checkboxes and factor
            // buttons are disabled.
            if (this.factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER ||
            		this.factory.getDBUser().getDBGroup().canWrite() == false) {
            	
				jTFMinValue.setEditable(false);
				jTFMaxValue.setEditable(false);
				getRtStorage().setEditable(false);
				getCbWorkingPeriod().setEnabled(false);
				getCbCheckValue().setEnabled(false);
				getCbMeterCount().setEnabled(false);
				getCbOnlyTillValid().setEnabled(false);
				getCbSetInvalidValueZero().setEnabled(false);
				getBSelectFactor().setEnabled(false);
				getBResetFactor().setEnabled(false);
				
			}
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        jLabel1.setBounds(29, 26, 138, 19);
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setText(res.getString("min_wert_"));
        jTFMinValue.setBounds(29, 45, 145, 25);
        // Style 0 is Font.PLAIN.
        jTFMinValue.setFont(new Font("Dialog", 0, 13));
        jTFMinValue.setText("");
        jLabel2.setBounds(29, 82, 138, 16);
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setText(res.getString("max_wert_"));
        jTFMaxValue.setBounds(29, 98, 145, 25);
        jTFMaxValue.setFont(new Font("Dialog", 0, 13));
        jTFMaxValue.setText("");
        // With a null layout, the setBounds position and size of each component are used as given,
        // so a new component needs coordinates that don't overlap the others.
        setLayout(null);
        
        add(jTFMinValue, null);
        add(jTFMaxValue, null);
        add(jLabel1, null);
        add(jLabel2, null);
        add(getCbWorkingPeriod());
        add(getCbCheckValue());
        add(getCbMeterCount());
        add(getLblNewLabel());
        add(getJTFFactor());
        add(getBSelectFactor());
        add(getBResetFactor());
        add(getCbOnlyTillValid());
        add(getLblNewLabel_1());
        add(getRtStorage());
        add(getCbSetInvalidValueZero());
        
        
    }

    /**
     * The factor text stays unchanged when no group is assigned; checkText runs last so the labels
     * match the loaded working-period flag.
     */
    public void init() {

    	jTFMinValue.setValue(measurePos.getMinValue());
        jTFMaxValue.setValue(measurePos.getMaxValue());
        getCbCheckValue().setSelected(measurePos.isCheckValue());
        getCbWorkingPeriod().setSelected(measurePos.isWorkingPeriod());
        getCbMeterCount().setSelected(measurePos.isMeterCount());
        getCbOnlyTillValid().setSelected(measurePos.isOnlyTillValid());
        getCbSetInvalidValueZero().setSelected(measurePos.isSetInvalidValueZero());
        getRtStorage().setValue(measurePos.getStorageMax());
    	
    	FactorGroup factorGroup = measurePos.getFactorGroup();
    	if (factorGroup != null) {
    		this.jTFFactor.setText(factorGroup.getName());
    	}

        checkText();
    }

    /**
     * Replaces the text only when it currently reads exactly "0.0"; any other text, including an
     * empty field, is kept.
     */
    public void setMinValue(String min) {
        if (jTFMinValue.getText().equals("0.0")) {
            jTFMinValue.setText(min);
        }
    }

    public void setMaxValue(String max) {
        if (jTFMaxValue.getText().equals("0.0")) {
            jTFMaxValue.setText(max);
        }
    }

    /**
     * Writes every widget back into measurePos and stores it. An unparsable min or max is reported
     * to ErrorHandler and leaves that bound as it was, while the other fields are still copied.
     * Other exceptions, including from store, are only printed, and the result is
     * measurePos.isDirty() after the attempt.
     */
    public boolean dataHasChanged() {
        try {
        	
        	
        	try {
        		
        		measurePos.setMinValue(jTFMinValue.getValue());
        	
        	} catch (NumberFormatException ex1) {
        		ErrorHandler.getDefault().add(ex1);
			}
        	
        	try {
        		
        		measurePos.setMaxValue(jTFMaxValue.getValue());
        	
        	} catch (NumberFormatException ex1) {
        		ErrorHandler.getDefault().add(ex1);
			}
        	
            measurePos.setCheckValue(getCbCheckValue().isSelected());
            measurePos.setIsWorkingPeriod(getCbWorkingPeriod().isSelected());
            measurePos.setIsMeterCount(getCbMeterCount().isSelected());
            measurePos.setOnlyTillValid(getCbOnlyTillValid().isSelected());
            measurePos.setStorageMax(getRtStorage().getValue());
            measurePos.setSetInvalidValueZero(getCbSetInvalidValueZero().isSelected());
            
            // Cache state, from and till are set to zero before storing, so the stored position
            // carries the reset cache fields.
            measurePos.setCacheState(this, 0);
            measurePos.setCacheFrom(0L);
            measurePos.setCacheTill(this, 0L);
            measurePos.store();
            
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
        return measurePos.isDirty();
    }
    
    /**
     * Because the dialog is modal, setVisible blocks until it closes, so the chosen group is read
     * afterwards; the current group, if any, is selected in the dialog first.
     */
    public void selectFactor() {

    	FactorDialog factorDialog = new FactorDialog(frame, measurePos.getDBFactory());

    	Rectangle rec = Main.getDefaultBounds(800, 600);
    	factorDialog.setBounds(rec);
    	factorDialog.setModal(true); 

    	if (measurePos.getFactorGroup() != null) {
    		factorDialog.find(measurePos.getFactorGroup());
    	}

    	factorDialog.setVisible(true);
    	
    	// measurePos and the text field change only for a non-null group.
    	if (factorDialog.getFactorGroup() != null) {
    		measurePos.setFactorGroup(factorDialog.getFactorGroup());
    		jTFFactor.setText(factorDialog.getFactorGroup().getName());
    	}

    }

	/**
	 * Clears the group only on the in-memory position; nothing is written until dataHasChanged or
	 * saveData stores it.
	 */
	public void resetFactor() {
		measurePos.setFactorGroup(null);
		jTFFactor.setText("");
	}

	/**
	 * Stores the position without copying widget values first, so only changes made directly on
	 * measurePos, such as the factor group, are saved; errors are both printed and reported.
	 */
	public void saveData() {
        try {
			measurePos.store();
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorHandler.getDefault().add(ex);
		}
    }

    /**
     * In working-period mode only one value field is shown: the minimum field, relabelled; the
     * maximum label and field are hidden.
     */
    public void checkText() {
        if (getCbWorkingPeriod().isSelected() == true) {
            jLabel1.setText("Schwelle:");
            jLabel2.setVisible(false);
            jTFMaxValue.setVisible(false);
        }
        else {
            jLabel1.setText(res.getString("min_wert_"));
            jLabel2.setVisible(true);
            jTFMaxValue.setVisible(true);
        }
    }
    
	protected JCheckBox getCbWorkingPeriod() {
		if (cbWorkingPeriod == null) {
			cbWorkingPeriod = new JCheckBox(res.getString("einsatz_als_betriebsstundenzaehler"));
			// On a click, updates the labels and clears meter count if both are selected; the
			// cbMeterCount field can be used directly because jbInit creates it before any click
			// arrives.
			cbWorkingPeriod.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					checkText();
					if (cbMeterCount.isSelected() == true &&
    	    				getCbWorkingPeriod().isSelected() == true) {
    	    			getCbMeterCount().setSelected(false);
    	    		}
				}
			});
			cbWorkingPeriod.setBounds(29, 211, 358, 18);
		}
		return cbWorkingPeriod;
	}
	protected JCheckBox getCbCheckValue() {
		if (cbCheckValue == null) {
			cbCheckValue = new JCheckBox(res.getString("werte_auf_null_setzen"));
			cbCheckValue.setBounds(29, 146, 393, 18);
		}
		return cbCheckValue;
	}
	protected JCheckBox getCbMeterCount() {
		if (cbMeterCount == null) {
			cbMeterCount = new JCheckBox("Zählerwerte anzeigen");
			// Selecting meter count clears working period, so the two flags are never both
			// selected through these listeners.
			cbMeterCount.addActionListener(new ActionListener() {
    	    	public void actionPerformed(ActionEvent arg0) {
    	    		if (cbMeterCount.isSelected() == true &&
    	    				getCbWorkingPeriod().isSelected() == true) {
    	    			getCbWorkingPeriod().setSelected(false);
    	    		}
    	    	}
    	    });
			cbMeterCount.setBounds(29, 241, 283, 18);
		}
		return cbMeterCount;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Faktoren:");
			lblNewLabel.setBounds(351, 29, 102, 14);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFFactor() {
		if (jTFFactor == null) {
			jTFFactor = new JTextField();
			jTFFactor.setBounds(351, 48, 300, 25);
			jTFFactor.setColumns(10);
		}
		return jTFFactor;
	}
	protected JButton getBSelectFactor() {
		if (bSelectFactor == null) {
			bSelectFactor = new JButton("Auswahl");
			bSelectFactor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					selectFactor();
					
				}
			});
			bSelectFactor.setBounds(351, 80, 89, 23);
		}
		return bSelectFactor;
	}
	protected JButton getBResetFactor() {
		if (bResetFactor == null) {
			bResetFactor = new JButton("Entfernen");
			bResetFactor.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					resetFactor();
					
				}
			});
			bResetFactor.setBounds(561, 76, 90, 28);
		}
		return bResetFactor;
	}
	protected JCheckBox getCbOnlyTillValid() {
		if (cbOnlyTillValid == null) {
			cbOnlyTillValid = new JCheckBox("Nur für vollständige Datenquellen ausgeben");
			cbOnlyTillValid.setBounds(29, 176, 439, 18);
		}
		return cbOnlyTillValid;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Speicher:");
			lblNewLabel_1.setBounds(351, 147, 71, 16);
		}
		return lblNewLabel_1;
	}
	/**
	 * Holds the position's storage maximum, read in init and written back in dataHasChanged.
	 */
	protected RTDoubleField getRtStorage() {
		if (rtStorage == null) {
			rtStorage = new RTDoubleField();
			rtStorage.setBounds(434, 141, 102, 28);
		}
		return rtStorage;
	}
	protected JCheckBox getCbSetInvalidValueZero() {
		if (cbSetInvalidValueZero == null) {
			cbSetInvalidValueZero = new JCheckBox("Ungültige Berechnungswerte aus Formel durch 0 ersetzen");
			cbSetInvalidValueZero.setBounds(29, 272, 424, 18);
		}
		return cbSetInvalidValueZero;
	}
}
