/*
 * Modal dialog that collects a name, a curve type and a from/till range for a new curve. After it
 * closes, the caller reads getCurveType, which is null after Cancel or a rejected OK, along with
 * getName, getFrom and getTill. The range pickers are enabled only for type codes 1 to 4. OK
 * requires a non-blank name and, for those types, from strictly before till. Components are
 * created lazily by their getters and placed with absolute bounds.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.CurveType;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class NewCurveDialog extends JDialog 
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");
	private final JPanel contentPanel = new JPanel();
	private JLabel lblType;
	private SelectCurveType selectCurveType;
	CurveType curveType = null;
	private JLabel lVon;
	private JXDateTimePicker jTFFrom;
	private JXDateTimePicker jTFTill;
	private JLabel lblBis;
	private JLabel lblName;
	private MyTextField jTFName;

	/**
	 * Create the dialog.
	 */
	public NewCurveDialog(JFrame frame) 
	{
		// Being modal, showing the dialog blocks the caller until dispose.
		super(frame, true);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
		// Both pickers start at today's midnight, so for range types OK is rejected until till is
		// moved past from.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		getJTFFrom().setDate(c.getTime());
		getJTFTill().setDate(c.getTime());
		// Under the null layout, setBounds alone decides where these go, so adding them after
		// jbInit doesn't affect placement.
		contentPanel.add(getLblName());
		contentPanel.add(getJTFName());
	}
	
	private void jbInit()
	{
		setTitle(res.getString("neue_kurve"));
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// A null layout means every child must get its own setBounds.
		contentPanel.setLayout(null);
		contentPanel.add(getLblType());
		contentPanel.add(getSelectCurveType());
		contentPanel.add(getLVon());
		contentPanel.add(getJTFFrom());
		contentPanel.add(getJTFTill());
		contentPanel.add(getLblBis());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.setFont(MyFont.getDefault());
				okButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent arg0) 
					{
						// The selection is stored before validation and cleared again if the input
						// is rejected, so closing the window afterwards leaves curveType null.
						curveType = getSelectCurveType().getCurveType();
						int type = curveType.getType();
						if (getJTFName().getText().trim().length() == 0)
						{
							curveType = null;
							JOptionPane.showMessageDialog(NewCurveDialog.this, res.getString("bitte_den_namen_eingeben_"));
						}
						// only these curve types use a time range
						else if (type == 1 || type == 3 || type == 2 || type == 4)
						{
							// Equal times are rejected too; for example, both pickers left at
							// midnight fail this check.
							if (getJTFFrom().getDate().getTime() < getJTFTill().getDate().getTime())
							{
								dispose();
							}
							else
							{
								curveType = null;
								JOptionPane.showMessageDialog(NewCurveDialog.this, res.getString("ungueltiger_zeitbereich"));
							}
						}
						else
						{
							// Other types close without a range check, and getFrom and getTill
							// still read the disabled pickers.
							dispose();
						}
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(res.getString("abbrechen"));
				cancelButton.setFont(MyFont.getDefault());
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) 
					{
						// Clearing curveType tells the caller that nothing was chosen.
						curveType = null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	private JLabel getLblType() 
	{
		if (lblType == null) {
			lblType = new JLabel(res.getString("type_"));
			lblType.setFont(MyFont.getDefault());
			lblType.setBounds(10, 65, 60, 14);
		}
		return lblType;
	}
	private SelectCurveType getSelectCurveType() 
	{
		if (selectCurveType == null) 
		{
			selectCurveType = new SelectCurveType();
			selectCurveType.addItemListener(new ItemListener() 
			{
				public void itemStateChanged(ItemEvent arg0) 
				{
					// Only SELECTED events are handled, so selectChanged runs once per change and
					// not also for the deselected item. The listener is added after the combo box
					// has already selected its first entry, so the pickers aren't set for that
					// type until the user changes it.
					if (arg0.getStateChange() == ItemEvent.SELECTED ) 
					{
						selectChanged();
					}}
			});
			selectCurveType.setBounds(101, 60, 197, 25);
		}
		return selectCurveType;
	}

	/**
	 * Null unless OK was accepted or setCurveType was called.
	 */
	public CurveType getCurveType() {
		return curveType;
	}

	public void setCurveType(CurveType curveType) {
		this.curveType = curveType;
	}
	private JLabel getLVon() {
		if (lVon == null) {
			lVon = new JLabel(res.getString("von_"));
			lVon.setFont(MyFont.getDefault());
			lVon.setBounds(10, 100, 46, 14);
		}
		return lVon;
	}
	private JXDateTimePicker getJTFFrom() {
		if (jTFFrom == null) {
			jTFFrom = new JXDateTimePicker();
			jTFFrom.setBounds(101, 95, 167, 25);
		}
		return jTFFrom;
	}
	private JXDateTimePicker getJTFTill() {
		if (jTFTill == null) {
			jTFTill = new JXDateTimePicker();
			jTFTill.setBounds(101, 128, 167, 25);
		}
		return jTFTill;
	}
	private JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel(res.getString("g_bis_"));
			lblBis.setFont(MyFont.getDefault());
			lblBis.setBounds(10, 133, 46, 14);
		}
		return lblBis;
	}

	public void selectChanged() 
	{
		int type = selectCurveType.getCurveType().getType();
		// Type codes 1 to 4 take a from/till range; all other types disable both pickers.
		if (type == 1 || type == 3 || type == 2 || type == 4)
		{
			getJTFFrom().setEditable(true);
			getJTFTill().setEditable(true);
			getJTFFrom().setEnabled(true);
			getJTFTill().setEnabled(true);
		}
		else
		{
			getJTFFrom().setEditable(false);
			getJTFTill().setEditable(false);
			getJTFFrom().setEnabled(false);
			getJTFTill().setEnabled(false);
		}
	}

	public long getFrom()
	{
		return getJTFFrom().getDate().getTime();
	}
	
	public long getTill()
	{
		return getJTFTill().getDate().getTime();
	}
	
	private JLabel getLblName() {
		if (lblName == null) {
			lblName = new JLabel(res.getString("name_"));
			lblName.setFont(MyFont.getDefault());
			lblName.setBounds(10, 24, 74, 14);
		}
		return lblName;
	}
	private MyTextField getJTFName() {
		if (jTFName == null) {
			jTFName = new MyTextField();
			jTFName.setBounds(101, 19, 197, 25);
			jTFName.setColumns(10);
		}
		return jTFName;
	}

	/**
	 * Overrides Component.getName and returns the entered text rather than the component's name.
	 */
	public String getName() {
		return getJTFName().getText();
	}
}
