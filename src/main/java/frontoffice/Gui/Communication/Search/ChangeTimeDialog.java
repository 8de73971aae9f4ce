/*
 * A modal dialog where the user edits a start and an end time, shown in two date-time pickers
 * seeded with epoch-millisecond values from the caller. OK closes the dialog and sets the
 * confirmation flag only when the start lies before the end. Cancel closes it without setting the
 * flag. After the modal dialog returns, the caller checks isOk and then reads getFrom and getTill.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ChangeTimeDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();

	private JLabel lblNewLabel;

	private JXDateTimePicker jTPTill;

	private JLabel lblEndezeit;

	private JXDateTimePicker jTPFrom = null;

	/**
	 * Initial range in epoch milliseconds; initTime copies it into the pickers.
	 */
	long startFrom = 0;

	long startTill = 0;
	
	/**
	 * Stays false unless close sees a valid range or setOk sets it.
	 */
	boolean ok = false;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	public ChangeTimeDialog(JDialog dialog, long startFrom, long startTill) {
		// Modal over the parent dialog, so the caller's setVisible(true) blocks until dispose.
		super(dialog, res.getString("zeitbereich_eingeben"), true);
		setBounds(100, 100, 450, 148);
		this.startFrom = startFrom;
		this.startTill = startTill;
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		this.contentPanel.setLayout(null);

		this.jTPFrom = new JXDateTimePicker();
		this.jTPFrom.setFont(MyFont.getDefault());
		this.jTPFrom.setBounds(24, 31, 172, 24);
		this.contentPanel.add(this.jTPFrom);
		// The getters create their components on the first call; jTPTill therefore exists before
		// initTime runs at the end of the constructor.
		this.contentPanel.add(this.getLblNewLabel());
		this.contentPanel.add(this.getJTPTill());
		this.contentPanel.add(this.getLblEndezeit());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.setFont(MyFont.getDefault());
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						close();					
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter triggers the OK button, and so runs close.
				this.getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(res.getString("abbrechen"));
				cancelButton.setFont(MyFont.getDefault());
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// Closes without touching ok, so the caller sees the earlier value, false
						// by default.
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		initTime();
	}

	protected JLabel getLblNewLabel() {
		if (this.lblNewLabel == null) {
			this.lblNewLabel = new JLabel(res.getString("startzeit_"));
			this.lblNewLabel.setFont(MyFont.getDefault());
			this.lblNewLabel.setBounds(24, 11, 97, 14);
		}
		return this.lblNewLabel;
	}

	protected JXDateTimePicker getJTPTill() {
		if (this.jTPTill == null) {
			this.jTPTill = new JXDateTimePicker();
			this.jTPTill.setFont(MyFont.getDefault());
			this.jTPTill.setBounds(252, 31, 172, 24);
		}
		return this.jTPTill;
	}

	protected JLabel getLblEndezeit() {
		if (this.lblEndezeit == null) {
			this.lblEndezeit = new JLabel(res.getString("endezeit_"));
			this.lblEndezeit.setFont(MyFont.getDefault());
			this.lblEndezeit.setBounds(252, 11, 97, 14);
		}
		return this.lblEndezeit;
	}

	public long getFrom() {
		// The current picker value as epoch milliseconds, whether or not the user pressed OK.
		return this.jTPFrom.getDate().getTime();
	}

	public long getTill() {
		return this.jTPTill.getDate().getTime();
	}

	public void initTime() {
		this.jTPFrom.setDate(new Date(this.startFrom));
		this.jTPTill.setDate(new Date(this.startTill));
	}
	
	public void close(){
		// Nur ein gueltiger Zeitbereich (Start vor Ende) gilt als bestaetigt
		if (this.getFrom()<this.getTill()){
			this.ok=true;
		}
		
		dispose();
	}

	public boolean isOk() {
		// Only meaningful after the dialog has closed; it reports whether OK confirmed a valid
		// range.
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
