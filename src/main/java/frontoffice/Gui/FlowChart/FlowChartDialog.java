/*
 * A modal dialog where the user picks a medium for a structure and a from/till time range.
 * Controls are built lazily by getters and placed with absolute bounds. The constructor adds them,
 * then initTime formats the pickers and sets default dates. After the dialog closes, the caller
 * reads getMedium, where null means Cancel, together with getFrom and getTill.
 */
package frontoffice.Gui.FlowChart;

import frontoffice.Database.FODate;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FlowChartDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	private JLabel lblNewLabel;
	private SelectMedium selectMedium;
	private JLabel lblNewLabel_1;
	private JXDateTimePicker jTFFrom;
	private JLabel lblNewLabel_2;
	private JXDateTimePicker jTFTill;
	Medium medium=null;
	Structure structure=null;
	
	static ResourceBundle res= ResourceBundle.getBundle("res.frontoffice.Gui.FlowChart.Res");

	/**
	 * Create the dialog.
	 */
	public FlowChartDialog(MainFrame frame, Structure structure) {
		super(frame,res.getString("auswahl"), true);
		// Stored before the getters run, because getSelectMedium builds its selector from this
		// structure.
		this.structure=structure;
		//Set size of Dialog
		setBounds(100, 100, 350, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With a null layout, each control is positioned by the setBounds call in its getter.
		contentPanel.setLayout(null);
		contentPanel.add(getLblNewLabel());
		contentPanel.add(getSelectMedium());
		contentPanel.add(getLblNewLabel_1());
		contentPanel.add(getJTFFrom());
		contentPanel.add(getLblNewLabel_2());
		contentPanel.add(getJTFTill());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// OK copies the current selection into medium before closing.
						medium=getSelectMedium().getMedium();
						dispose();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(res.getString("abbrechen"));
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Cancel clears medium. Closing the window any other way leaves medium as
						// it was, which is null unless setMedium was called.
						medium=null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// Runs last because it uses the picker fields directly, and they exist only after their
		// getters were called above.
		initTime();
	}
	
	//Zeit initialisieren
	public void initTime(){
		// Both pickers parse and show dates as day.month.year hours:minutes; only the till picker
		// also gets the short time format.
		DateFormat format=new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jTFFrom.setFormats(new DateFormat[]{format});
		jTFTill.setFormats(new DateFormat[]{format});

		jTFTill.setTimeFormat(DateFormat.getTimeInstance(DateFormat.SHORT));
		
		// Defaults come from FODate.getMonth applied to the current time, with offset -2 for from
		// and -1 for till.
		jTFFrom.setDate(new Date(FODate.getMonth(System.currentTimeMillis(),-2)));
		jTFTill.setDate(new Date(FODate.getMonth(System.currentTimeMillis(),-1)));
	}
	
	public long getFrom(){
		// Milliseconds since the epoch, taken from the picker's current date.
		return jTFFrom.getDate().getTime();
	}

	public long getTill(){
		return jTFTill.getDate().getTime();
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("medium_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(20, 33, 72, 14);
		}
		return lblNewLabel;
	}
	/**
	 * Created once, so later calls return the same selector and the OK handler reads the instance
	 * shown in the dialog.
	 */
	protected SelectMedium getSelectMedium() {
		if (selectMedium == null) {
			selectMedium=new SelectMedium(structure);
			selectMedium.setBounds(102, 30, 189, 20);
		}
		return selectMedium;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("von_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(20, 93, 46, 14);
		}
		return lblNewLabel_1;
	}
	protected JXDateTimePicker getJTFFrom() {
		if (jTFFrom == null) {
			jTFFrom = new JXDateTimePicker();
			jTFFrom.setBounds(20, 118, 150, 25);
		}
		return jTFFrom;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel(res.getString("g_bis_"));
			lblNewLabel_2.setFont(MyFont.getDefault());
			lblNewLabel_2.setBounds(196, 93, 46, 14);
		}
		return lblNewLabel_2;
	}
	protected JXDateTimePicker getJTFTill() {
		if (jTFTill == null) {
			jTFTill = new JXDateTimePicker();
			jTFTill.setBounds(193, 118, 150, 25);
		}
		return jTFTill;
	}

	//Medium
	public Medium getMedium() {
		return medium;
	}

	public void setMedium(Medium medium) {
		this.medium = medium;
	}

	
}
