/*
 * Modal dialog that asks for a measure type filter, or for using the shared ClipBoard data
 * instead. Widgets are built on first use by their getters and positioned by fixed bounds on a
 * panel without a layout manager. OK and the clipboard button both call close, which copies the
 * chosen measure type and then disposes; Cancel only disposes, leaving getMeasureType null. A
 * caller that shows the modal dialog reads the results after it returns.
 */
package frontoffice.Gui.Monitoring.SelectPanel;

import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FilterDeviceDialog extends JDialog {
	private final JPanel contentPanel = new JPanel();
	JFrame frame = null;
	Monitoring monitoring = null;
	private JLabel lblNewLabel;
	private MeasureTypeSelect measureTypeSelect;
	MeasureType measureType = null;
	private JButton bSelectClipBoard;
	boolean useClipBoardData = false;

	/**
	 * Create the dialog.
	 */
	public FilterDeviceDialog(JFrame frame, Monitoring monitoring) {
		super(frame, "Filter", true);
		this.frame = frame;
		// Needed before getMeasureTypeSelect runs below, since that getter builds its selector
		// from monitoring's DB factory.
		this.monitoring = monitoring;
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// No layout manager: positions come from setBounds in each getter.
		contentPanel.setLayout(null);
		contentPanel.add(getLblNewLabel());
		contentPanel.add(getMeasureTypeSelect());
		contentPanel.add(getBSelectClipBoard());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						close();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Enter acts as OK and so also records the selected measure type.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		init();
	}

	public void init(){
		// The clipboard button is visible only when the clipboard holds at least one channel;
		// devices on the clipboard are not checked.
		boolean check = ClipBoard.channels().size() > 0;
		getBSelectClipBoard().setVisible(check);
	}

	public void close(){
		// Copies the current selector value; after dispose the dialog keeps only this copy for the
		// caller.
		measureType = getMeasureTypeSelect().getMeasureType();
		dispose();
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Messtyp:");
			lblNewLabel.setBounds(24, 24, 76, 14);
		}
		return lblNewLabel;
	}
	protected MeasureTypeSelect getMeasureTypeSelect() {
		if (measureTypeSelect == null) {
			measureTypeSelect = new MeasureTypeSelect(monitoring.getDBFactory());
			measureTypeSelect.setBounds(23, 49, 367, 20);
		}
		return measureTypeSelect;
	}

	public MeasureType getMeasureType(){
		return measureType;
	}

	protected JButton getBSelectClipBoard() {
		if (bSelectClipBoard == null) {
			bSelectClipBoard = new JButton("Daten aus ClipBoard selektieren");
			bSelectClipBoard.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Flag first, then close, so the caller sees both the flag and the measure
					// type.
					setUseClipBoardData(true);
					close();
				}
			});
			bSelectClipBoard.setBounds(24, 158, 239, 23);
		}
		return bSelectClipBoard;
	}

	public boolean isUseClipBoardData() {
		return useClipBoardData;
	}

	public void setUseClipBoardData(boolean useClipBoardData) {
		this.useClipBoardData = useClipBoardData;
	}
}
