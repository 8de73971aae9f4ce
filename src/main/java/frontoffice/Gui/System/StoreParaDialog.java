/*
 * Dialog for two retention periods in days, stored as integer system parameters DEVICESTAYTIME and
 * MBUSDATA_STAYTIME. init reads both through the DBFactory into text fields. OK parses and writes
 * back each non-empty field, and Cancel only disposes. Only the factory constructor calls init;
 * the other two leave factory null and the fields empty. A null layout with fixed bounds places
 * everything; the second field and its two labels come from lazy getters.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StoreParaDialog
	extends JDialog
{
	private static final long serialVersionUID = -3112751345633131249L;
	JPanel panel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	MyTextField jTFTime = new MyTextField();
	JLabel jLabel2 = new JLabel();
	JButton jBOK = new JButton();
	JButton jBCancel = new JButton();
	DBFactory factory = null;
	private JLabel lblZeitFuerDie;
	private MyTextField jTFTimeMBus;
	private JLabel label_1;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

	public StoreParaDialog(Frame frame,
			String title,
			boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public StoreParaDialog(Frame frame,
			String title,
			boolean modal,
			DBFactory factory)
	{
		super(frame, title, modal);
		this.factory = factory;
		try
		{
			jbInit();
			init();
			pack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public StoreParaDialog()
	{
		// Delegates with no owner frame, an empty title and a non-modal dialog.
		this(null, "", false);
	}

	private void jbInit() throws Exception
	{
		// pack works from this preferred size, since the null layout computes no size of its own.
		panel1.setPreferredSize(new Dimension(500, 300));
		panel1.setLayout(null);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("zeit_fuer_die_die_geraetedaten_gespeichert_bleiben_"));
		jLabel1.setBounds(new Rectangle(29, 21, 376, 40));
		jTFTime.setText("");
		jTFTime.setBounds(new Rectangle(29, 65, 91, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("tage"));
		jLabel2.setBounds(new Rectangle(130, 65, 62, 25));
		jBOK.setFont(MyFont.getDefault());
		jBOK.setBounds(new Rectangle(29, 199, 142, 30));
		jBOK.setText("OK");
		jBOK.addActionListener(new StoreParaDialog_jBOK_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(new Rectangle(206, 199, 142, 30));
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new StoreParaDialog_jBCancel_actionAdapter(this));

		this.getContentPane().add(panel1);

		panel1.add(jLabel1, null);
		panel1.add(jTFTime);
		panel1.add(jLabel2);

		panel1.add(jBOK, null);
		panel1.add(jBCancel, null);
		panel1.add(getLblZeitFuerDie());
		panel1.add(getJTFTimeMBus());
		panel1.add(getLabel_1());
	}

	public void init()
	{
		try
		{
			// The int values are turned into text by concatenation, so a stored 30 shows as "30".
			jTFTime.setText("" + SysPara.getIntValue(factory, "DEVICESTAYTIME"));
			
			getJTFTimeMBus().setText("" + SysPara.getIntValue(factory, "MBUSDATA_STAYTIME"));
			

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void save()
	{
		try
		{
			// An empty field is skipped and its stored value is kept.
			if (jTFTime.getText().length() > 0)
			{
				// There is no range check, so "-3" is stored as -3. Text that is not a plain
				// integer, such as "abc" or " 30", makes parseInt throw, which also skips the
				// second key.
				int t = Integer.parseInt(jTFTime.getText());
				SysPara.setValue(factory, "DEVICESTAYTIME", t);
			}
			
			if (getJTFTimeMBus().getText().length() > 0)
			{
				int t = Integer.parseInt(getJTFTimeMBus().getText());
				SysPara.setValue(factory, "MBUSDATA_STAYTIME", t);
			}
			
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void jBCancel_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void jBOK_actionPerformed(ActionEvent e)
	{
		// save catches its own exceptions, so the dialog closes even when parsing or writing
		// failed.
		save();
		dispose();
	}
	protected JLabel getLblZeitFuerDie() {
		if (lblZeitFuerDie == null) {
			lblZeitFuerDie = new JLabel();
			lblZeitFuerDie.setText(res.getString("zeit_fuer_die_mbus_daten_gespeichert_bleiben_"));
			lblZeitFuerDie.setFont(MyFont.getDefault());
			lblZeitFuerDie.setBounds(new Rectangle(60, 48, 376, 24));
			// This second setBounds replaces the first, so the label ends up at x=29, y=101, below
			// the first field.
			lblZeitFuerDie.setBounds(29, 101, 376, 24);
		}
		return lblZeitFuerDie;
	}
	protected MyTextField getJTFTimeMBus() {
		if (jTFTimeMBus == null) {
			jTFTimeMBus = new MyTextField();
			jTFTimeMBus.setText("");
			jTFTimeMBus.setBounds(new Rectangle(59, 80, 91, 25));
			// The later bounds win, placing the field at x=29, y=136, under its label.
			jTFTimeMBus.setBounds(29, 136, 91, 25);
		}
		return jTFTimeMBus;
	}
	protected JLabel getLabel_1() {
		if (label_1 == null) {
			label_1 = new JLabel();
			label_1.setText(res.getString("tage"));
			label_1.setFont(MyFont.getDefault());
			label_1.setBounds(new Rectangle(158, 80, 102, 25));
			// The later bounds win, placing the unit label at x=130, y=136, on the same row as the
			// second field.
			label_1.setBounds(130, 136, 102, 25);
		}
		return label_1;
	}
}
