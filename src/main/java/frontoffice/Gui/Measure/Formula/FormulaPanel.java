/*
 * A Swing panel of calculator-style buttons that builds formula text. Each button's handler passes
 * a fixed string to write, which forwards it to the dialog's writeFormula; the Clear button calls
 * clearFormula instead. Most buttons get their own small adapter class, which calls back the
 * matching package-private handler here. The IsBitSet, IsGT, IsLT and IsEQ buttons use inline
 * anonymous listeners instead. The panel has a null layout, so each button's place and size come
 * only from its setBounds rectangle. The dialog must be set by the two-argument constructor before
 * any button is pressed, because write and Clear go straight to that field.
 */
package frontoffice.Gui.Measure.Formula;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

public class FormulaPanel extends JPanel {

	private static final long serialVersionUID = 5716609662995169844L;

	/**
	 * Function buttons sit on three rows at y 100, 130 and 160, in columns starting at x 38, 119,
	 * 201 and 282. The fourth column is 78 pixels wide instead of 71.
	 */
	JButton jBSIN = new JButton();
    JButton jBCos = new JButton();
    JButton jBTan = new JButton();
    JButton jBATan = new JButton();
    JButton jBXY = new JButton();
    JButton jBX2 = new JButton();
    JButton jBX3 = new JButton();
    JButton jBRoot = new JButton();
    JButton jBLog = new JButton();
    JButton jBLn = new JButton();
    JButton jBPi = new JButton();
    JButton jBE = new JButton();
    /**
     * The digit keypad fills the rows at y 263, 294, 324 and 355, with the operators in the
     * right-hand column. jB0 sits at the left of the bottom row, beside Clear and jBC.
     */
    JButton jB7 = new JButton();
    JButton jB8 = new JButton();
    JButton jB9 = new JButton();
    JButton jB4 = new JButton();
    JButton jB5 = new JButton();
    JButton jB6 = new JButton();
    JButton jB1 = new JButton();
    JButton jB2 = new JButton();
    JButton jB3 = new JButton();
    JButton jB0 = new JButton();
    /**
     * jBC writes the decimal point; jBClear is the button that clears.
     */
    JButton jBC = new JButton();
    JButton jBPlus = new JButton();
    JButton jBMinus = new JButton();
    JButton jBMul = new JButton();
    JButton jBDiv = new JButton();
    /**
     * This is the target of every write and of Clear. Only the two-argument constructor sets it,
     * so the no-argument constructor leaves it null.
     */
    FormulaDialog dialog=null;
    JButton jBClear = new JButton();
    /**
     * The parenthesis buttons sit on the row at y 220. The opening one writes " (" and the closing
     * one writes ") ", so each is padded on its outer side only.
     */
    JButton jBKAuf = new JButton();
    JButton jBKZu = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Loaded once, when the class is initialized; if the bundle is missing, getBundle throws and
     * class initialization fails.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
	/**
	 * Stays null until getBIsBitSet first runs, which happens during jbInit.
	 */
	private JButton bIsBitSet;
	/**
	 * The comparison buttons are created with their labels here; jbInit gives them listeners and
	 * places them on the row at y 190.
	 */
	protected final JButton bIsGreaterThan = new JButton("IsGT");
	protected final JButton bIsLessThan = new JButton("IsLT");;
	protected final JButton bIsEqual = new JButton("IsEQ");;    

    /**
     * Builds the buttons only, with no dialog attached. Any exception from jbInit is printed and
     * swallowed, which can leave the panel partly built.
     */
    public FormulaPanel(){
      try {
        jbInit();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    public FormulaPanel(FormulaDialog dialog, DBFactory factory) {
        this.dialog = dialog;
		try {
			// tank formulas are enabled by a system parameter
			boolean useTank = SysPara.getBooleanValue(factory, "FORMULA_TANK");
			if (useTank) {
			    ProEnergyPanel proEnergyPanel = new ProEnergyPanel();
			    proEnergyPanel.setFormulaPanel(this);
			}
			// This call sits after the parameter lookup in the same try block. If SysPara or
			// ProEnergyPanel throws, the panel gets no buttons at all.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

	/**
	 * Gives every button its bounds, label and listener, then adds it to the panel. The order of
	 * the add calls does not decide placement, because the bounds already fix each position.
	 */
	void jbInit() throws Exception {
		
        jBSIN.setBounds(new Rectangle(38, 100, 71, 23));
        jBSIN.setText("SIN");
        jBSIN.addActionListener(new FormulaPanel_jBSIN_actionAdapter(this));
        // With a null layout the panel does no layout of its own, so the rectangles set here are
        // the final positions and sizes.
        setLayout(null);
        jBCos.setBounds(new Rectangle(119, 100, 71, 23));
        jBCos.setText("COS");
        jBCos.addActionListener(new FormulaPanel_jBCos_actionAdapter(this));
        jBTan.setBounds(new Rectangle(201, 100, 71, 23));
        jBTan.setText("TAN");
        jBTan.addActionListener(new FormulaPanel_jBTan_actionAdapter(this));
        jBATan.setBounds(new Rectangle(282, 100, 78, 23));
        jBATan.setText("ArcTan");
        jBATan.addActionListener(new FormulaPanel_jBATan_actionAdapter(this));
        jBXY.setBounds(new Rectangle(38, 130, 71, 23));
        jBXY.setText("X^Y");
        jBXY.addActionListener(new FormulaPanel_jBXY_actionAdapter(this));
        jBX2.setBounds(new Rectangle(119, 130, 71, 23));
        jBX2.setText("X^2");
        jBX2.addActionListener(new FormulaPanel_jBX2_actionAdapter(this));
        jBX3.setBounds(new Rectangle(201, 130, 71, 23));
        jBX3.setText("X^3");
        jBX3.addActionListener(new FormulaPanel_jBX3_actionAdapter(this));
        jBRoot.setBounds(new Rectangle(282, 130, 78, 23));
        jBRoot.setText("Wurzel");
        jBRoot.addActionListener(new FormulaPanel_jBRoot_actionAdapter(this));
        jBLog.setBounds(new Rectangle(38, 160, 71, 23));
        jBLog.setText("Log");
        jBLog.addActionListener(new FormulaPanel_jBLog_actionAdapter(this));
        jBLn.setBounds(new Rectangle(119, 160, 71, 23));
        jBLn.setText("Ln");
        jBLn.addActionListener(new FormulaPanel_jBLn_actionAdapter(this));
        jBPi.setBounds(new Rectangle(201, 160, 71, 23));
        jBPi.setText("Pi");
        jBPi.addActionListener(new FormulaPanel_jBPi_actionAdapter(this));
        jBE.setBounds(new Rectangle(282, 160, 78, 23));
        jBE.setText("e");
        jBE.addActionListener(new FormulaPanel_jBE_actionAdapter(this));
        // The keypad follows phone-pad order: 7, 8 and 9 on top at y 263, then 4 to 6, then 1 to
        // 3, with 0 at the bottom left at (38, 355).
        jB7.setBounds(new Rectangle(38, 263, 71, 23));
        jB7.setText("7");
        jB7.addActionListener(new FormulaPanel_jB7_actionAdapter(this));
        jB8.setBounds(new Rectangle(119, 263, 71, 23));
        jB8.setText("8");
        jB8.addActionListener(new FormulaPanel_jB8_actionAdapter(this));
        jB9.setBounds(new Rectangle(201, 263, 71, 23));
        jB9.setText("9");
        jB9.addActionListener(new FormulaPanel_jB9_actionAdapter(this));
        jB4.setBounds(new Rectangle(38, 294, 71, 23));
        jB4.setText("4");
        jB4.addActionListener(new FormulaPanel_jB4_actionAdapter(this));
        jB5.setBounds(new Rectangle(119, 294, 71, 23));
        jB5.setText("5");
        jB5.addActionListener(new FormulaPanel_jB5_actionAdapter(this));
        jB6.setBounds(new Rectangle(201, 294, 71, 23));
        jB6.setText("6");
        jB6.addActionListener(new FormulaPanel_jB6_actionAdapter(this));
        jB1.setBounds(new Rectangle(38, 324, 71, 23));
        jB1.setText("1");
        jB1.addActionListener(new FormulaPanel_jB1_actionAdapter(this));
        jB2.setBounds(new Rectangle(119, 324, 71, 23));
        jB2.setText("2");
        jB2.addActionListener(new FormulaPanel_jB2_actionAdapter(this));
        jB3.setBounds(new Rectangle(201, 324, 71, 23));
        jB3.setText("3");
        jB3.addActionListener(new FormulaPanel_jB3_actionAdapter(this));
        jB0.setBounds(new Rectangle(38, 355, 71, 23));
        jB0.setText("0");
        jB0.addActionListener(new FormulaPanel_jB0_actionAdapter(this));
        // Placed at (201, 355), to the right of Clear at (119, 355), which completes the bottom
        // row as 0, Clear, "." and "/".
        jBC.setBounds(new Rectangle(201, 355, 71, 23));
        jBC.setText(".");
        jBC.addActionListener(new FormulaPanel_jBC_actionAdapter(this));
        jBPlus.setBounds(new Rectangle(282, 263, 78, 23));
        jBPlus.setText("+");
        jBPlus.addActionListener(new FormulaPanel_jBPlus_actionAdapter(this));
        jBMinus.setBounds(new Rectangle(282, 294, 78, 23));
        jBMinus.setText("-");
        jBMinus.addActionListener(new FormulaPanel_jBMinus_actionAdapter(this));
        jBMul.setBounds(new Rectangle(282, 324, 78, 23));
        jBMul.setText("*");
        jBMul.addActionListener(new FormulaPanel_jBMul_actionAdapter(this));
        jBDiv.setBounds(new Rectangle(282, 355, 78, 23));
        jBDiv.setText("/");
        jBDiv.addActionListener(new FormulaPanel_jBDiv_actionAdapter(this));
        jBClear.setBounds(new Rectangle(119, 355, 71, 23));
        jBClear.setToolTipText("");
        jBClear.setText("Clear");
        jBClear.addActionListener(new FormulaPanel_jBClear_actionAdapter(this));
        jBKAuf.setBounds(new Rectangle(38, 220, 71, 23));
        jBKAuf.setText("(");
        jBKAuf.addActionListener(new FormulaPanel_jBKAuf_actionAdapter(this));
        jBKZu.setBounds(new Rectangle(119, 220, 71, 23));
        jBKZu.setText(")");
        jBKZu.addActionListener(new FormulaPanel_jBKZu_actionAdapter(this));
        this.add(jBDiv, null);
        this.add(jBC, null);
        this.add(jBClear, null);
        this.add(jB0, null);
        this.add(jBMul, null);
        this.add(jB3, null);
        this.add(jB2, null);
        this.add(jB1, null);
        this.add(jBMinus, null);
        this.add(jB6, null);
        this.add(jB5, null);
        this.add(jB4, null);
        this.add(jBPlus, null);
        this.add(jB9, null);
        this.add(jB8, null);
        this.add(jB7, null);
        this.add(jBKZu, null);
        this.add(jBKAuf, null);
        this.add(jBPi, null);
        this.add(jBE, null);
        this.add(jBLn, null);
        this.add(jBLog, null);
        this.add(jBX3, null);
        this.add(jBRoot, null);
        this.add(jBX2, null);
        this.add(jBXY, null);
        this.add(jBATan, null);
        this.add(jBTan, null);
        this.add(jBCos, null);
        this.add(jBSIN, null);
        // getBIsBitSet creates the button on its first call, so this single add both builds it and
        // places it at (38, 190).
        this.add(getBIsBitSet(), null);
        
        // Each comparison inserts a two-argument template with a blank before and after the comma
        // for the user to fill in. Pressing IsGT, for example, sends " IsGreaterThan( , ) ".
        bIsGreaterThan.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		write(" IsGreaterThan( , ) ");
        	}
        });
        bIsGreaterThan.setBounds(119, 190, 71, 23);
        add(bIsGreaterThan);
        bIsLessThan.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		write(" IsLessThan( , ) ");
        	}
        });
        bIsLessThan.setBounds(201, 190, 71, 23);
        add(bIsLessThan);
        bIsEqual.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		write(" IsEqual( , ) ");
        	}
        });
        bIsEqual.setBounds(282, 190, 71, 23);
        add(bIsEqual);
    }
    /**
     * Every button except Clear sends its text through this method, and each press reaches the
     * dialog at once, with nothing buffered. It needs dialog to be non-null.
     */
    public void write(String ch){
        dialog.writeFormula(ch);
    }
    /**
     * Function buttons insert a whole template with an empty argument and surrounding spaces, so
     * the user types the argument between the parentheses.
     */
    void jBSIN_actionPerformed(ActionEvent e) {
        write(" sin(  ) ");
    }

    /**
     * Clear goes straight to the dialog's clearFormula and bypasses write.
     */
    void jBClear_actionPerformed(ActionEvent e) {
        dialog.clearFormula();
    }

    void jBCos_actionPerformed(ActionEvent e) {
        write(" cos(  ) ");
    }

    void jBTan_actionPerformed(ActionEvent e) {
        write(" tan(  ) ");
    }

    void jBATan_actionPerformed(ActionEvent e) {
        write(" atan(  ) ");
    }

    /**
     * The caret is sent without spaces so it sits against the operand. Pressing 2, X^Y, then 3
     * sends "2", "^" and "3".
     */
    void jBXY_actionPerformed(ActionEvent e) {
        write("^");
    }

    /**
     * The exponent is written after whatever was entered before it. Pressing 5 then X^2 sends "5"
     * and then "^2".
     */
    void jBX2_actionPerformed(ActionEvent e) {
        write("^2");
    }

    void jBX3_actionPerformed(ActionEvent e) {
        write("^3");
    }

    /**
     * Unlike the other function templates, the square-root template has only one blank inside its
     * parentheses.
     */
    void jBRoot_actionPerformed(ActionEvent e) {
        write(" sqrt( ) ");
    }

    void jBLog_actionPerformed(ActionEvent e) {
        write(" log(  ) ");
    }

    void jBLn_actionPerformed(ActionEvent e) {
        write(" ln(  ) ");
    }

    /**
     * The constants are sent as padded names, " pi " and " e ", rather than as numeric values.
     */
    void jBPi_actionPerformed(ActionEvent e) {
        write(" pi ");
    }

    void jBE_actionPerformed(ActionEvent e) {
        write(" e ");
    }

    void jBKAuf_actionPerformed(ActionEvent e) {
        write(" (");
    }

    void jBKZu_actionPerformed(ActionEvent e) {
        write(") ");
    }

    /**
     * Digits carry no padding, unlike operators. Pressing 1 then 2 sends "1" and "2", which can
     * join into 12.
     */
    void jB7_actionPerformed(ActionEvent e) {
        write("7");
    }

    void jB8_actionPerformed(ActionEvent e) {
        write("8");
    }

    void jB9_actionPerformed(ActionEvent e) {
        write("9");
    }

    /**
     * Operators are padded on both sides. Pressing 1, +, 2 sends "1", " + " and "2".
     */
    void jBPlus_actionPerformed(ActionEvent e) {
        write(" + ");
    }

    void jB4_actionPerformed(ActionEvent e) {
        write("4");
    }

    void jB5_actionPerformed(ActionEvent e) {
        write("5");
    }

    void jB6_actionPerformed(ActionEvent e) {
        write("6");
    }

    void jBMinus_actionPerformed(ActionEvent e) {
        write(" - ");
    }

    void jB1_actionPerformed(ActionEvent e) {
        write("1");
    }

    void jB2_actionPerformed(ActionEvent e) {
        write("2");
    }

    void jB3_actionPerformed(ActionEvent e) {
        write("3");
    }

    void jBMul_actionPerformed(ActionEvent e) {
        write(" * ");
    }

    void jB0_actionPerformed(ActionEvent e) {
        write("0");
    }

    /**
     * Sends a bare decimal point with no spaces, so it joins the digits on either side, as in 3.5.
     */
    void jBC_actionPerformed(ActionEvent e) {
        write(".");
    }

    void jBDiv_actionPerformed(ActionEvent e) {
        write(" / ");
    }
	/**
	 * Creates the button and its listener lazily on the first call. Later calls return the same
	 * instance, so the listener is attached only once.
	 */
	protected JButton getBIsBitSet() {
		if (bIsBitSet == null) {
			bIsBitSet = new JButton("IsBitSet");
			bIsBitSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					write(" IsBitSet( , ) ");
				}
			});
			bIsBitSet.setBounds(38, 190, 71, 23);
		}
		return bIsBitSet;
	}
}
