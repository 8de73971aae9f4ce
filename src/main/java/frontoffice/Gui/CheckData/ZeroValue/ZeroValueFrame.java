/*
 * Dialog that lets the user pick a time range and one of four replacement methods for zero
 * readings of a single channel, then runs ZeroValuesThread on it. Start calls addValues, which
 * reads both pickers, maps the selected radio button to a thread type, disables itself and starts
 * the thread. The thread calls setReady when done, which re-enables Start and shows OK. The radio
 * buttons are created lazily by their getters so that constructor, init and addValues share one
 * instance each, and all four sit in one ButtonGroup. The end button closes the dialog and reloads
 * the parent DataBasicDialog.
 */
package frontoffice.Gui.CheckData.ZeroValue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * Dialog zum Ersetzen von Nullwerten eines Kanals in einem Zeitraum.
 */
public class ZeroValueFrame  extends JFrame{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	private JPanel contentPane;
	DataBasicDialog dataBasicDialog=null;
	Channel channel=null;
	JButton btnStart=null;
	RTDoubleField doubleField=null;
	JXDateTimePicker jxFrom=null;
	JXDateTimePicker jxTill=null;
	/**
	 * These only seed the pickers; addValues reads the range from the pickers again, so edits made
	 * there take effect.
	 */
	long from=0;
	long till=0;
	private JRadioButton rbAVG;
	private JRadioButton rbBefore;
	private JLabel lblNewLabel;
	ButtonGroup group=new ButtonGroup();
	private JRadioButton rbSplitAVG;
	private JRadioButton rbAVGTimeBefore;
	private JLabel lStatus;
	
	public ZeroValueFrame(DataBasicDialog dataBasicDialog,Channel channel,long from,long till) {
		
		setAlwaysOnTop(true);
		this.dataBasicDialog=dataBasicDialog;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.channel=channel;
		this.from=from;
		this.till=till;
		// channel must not be null, since its name goes into the title.
		setTitle( res.getString("wert_fuer_kanal_")+" "+channel.getName()+" "+res.getString("korrigieren"));
		setBounds(100,100,519,408);
		contentPane=new JPanel();
		contentPane.setBorder(new EmptyBorder(5,5,5,5));
		contentPane.setLayout(new BorderLayout(0,0));
		setContentPane(contentPane);
		
		JPanel panel=new JPanel();
		contentPane.add(panel,BorderLayout.CENTER);
		panel.setLayout(null);
		
		JLabel lblVon=new JLabel(res.getString("von_"));
		lblVon.setBounds(22,39,46,14);
		panel.add(lblVon);
		
		jxFrom=new JXDateTimePicker();
		jxFrom.setDate(new Date(from));
		jxFrom.setBounds(67,34,159,25);
		panel.add(jxFrom);
		
		jxTill=new JXDateTimePicker();
		jxTill.setDate(new Date(till));
		jxTill.setBounds(276,34,159,25);
		panel.add(jxTill);
		
		JLabel lblBis=new JLabel(res.getString("bis_"));
		lblBis.setBounds(236,39,39,14);
		panel.add(lblBis);
		
		
		btnStart=new JButton(res.getString("start"));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addValues();
			}
		});
		btnStart.setBounds(67,271,89,26);
		panel.add(btnStart);
		
		JButton btnAbbrechen=new JButton(res.getString("beenden"));
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		btnAbbrechen.setBounds(266,271,89,26);
		panel.add(btnAbbrechen);
		panel.add(getRbAVG());
		panel.add(getRbBefore());
		panel.add(getLblNewLabel());
		group.add(getRbAVG());
		group.add(getRbBefore());
		group.add(getRbSplitAVG());
		group.add(getRbAVGTimeBefore());
		// This default is overridden by init, which selects the previous-period average; the
		// button group then clears rbAVG.
		getRbAVG().setSelected(true);
		panel.add(getRbSplitAVG());
		panel.add(getRbAVGTimeBefore());
		panel.add(getLStatus());
		init();
	}
	
	public void init()	{
		DateFormat format=new SimpleDateFormat("dd.MM.yyyy HH:mm");
		// The pickers show and parse dates to minute precision in the form day.month.year
		// hour:minute.
		jxFrom.setFormats(new DateFormat[] { format });
		jxTill.setFormats(new DateFormat[] { format });
		
		getRbAVGTimeBefore().setVisible(true);
		getRbAVGTimeBefore().setSelected(true);
	}
	
	public void close() {
		this.dispose();
		// dataBasicDialog must be non-null here; closing through the window frame uses
		// DISPOSE_ON_CLOSE and skips this reload.
		dataBasicDialog.reload();
	}
	
	public void addValues()	{
		long from=jxFrom.getDate().getTime();
		long till=jxTill.getDate().getTime();
	
		int type=0;
		
		// rbBefore has no branch of its own and reaches TYPE_LAST through the final else.
		if(getRbAVG().isSelected()){
			type=ZeroValuesThread.TYPE_AVG;
		}else if(getRbSplitAVG().isSelected()){
			type=ZeroValuesThread.TYPE_AVG_SPLIT;
		}else if(getRbAVGTimeBefore().isSelected()){
			type=ZeroValuesThread.TYPE_AVG_TIME_BEFORE;
		} else	
			type=ZeroValuesThread.TYPE_LAST;
		// Start stays disabled until the thread calls setReady, so further clicks cannot start a
		// second run meanwhile.
		btnStart.setEnabled(false);
		getLStatus().setText("");
		ZeroValuesThread t=new ZeroValuesThread(this, channel, from, till, type);
		t.start();
	}
	
	public void setReady(){
		// Called from the worker thread after the chosen correction has returned.
		btnStart.setEnabled(true);
		getLStatus().setText("OK");
	}

	/**
	 * @return the rbAVG
	 */
	protected JRadioButton getRbAVG() {
		// Each getter builds its component on the first call and returns the same one afterwards,
		// so repeated calls during layout and grouping create no duplicates.
		if (rbAVG == null) {
			rbAVG = new JRadioButton(res.getString("mittelwert_bilden"));
			rbAVG.setBounds(35, 129, 320, 23);
		}
		return rbAVG;
	}
	/**
	 * @return the rbBefore
	 */
	protected JRadioButton getRbBefore() {
		if (rbBefore == null) {
			rbBefore = new JRadioButton(res.getString("vorwert_schreiben"));
			rbBefore.setBounds(35, 157, 320, 23);
		}
		return rbBefore;
	}
	/**
	 * @return the lblNewLabel
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("wert_ersetzen_durch"));
			lblNewLabel.setBounds(32, 82, 352, 14);
		}
		return lblNewLabel;
	}
	/**
	 * @return the rbSplitAVG
	 */
	protected JRadioButton getRbSplitAVG() {
		if (rbSplitAVG == null) {
			rbSplitAVG = new JRadioButton("Mittelwert verteilen");
			rbSplitAVG.setSelected(false);
			rbSplitAVG.setBounds(35, 183, 349, 23);
		}
		return rbSplitAVG;
	}
	/**
	 * @return the rbAVGTimeBefore
	 */
	protected JRadioButton getRbAVGTimeBefore() {
		if (rbAVGTimeBefore == null) {
			rbAVGTimeBefore = new JRadioButton("Mittelwere aus vorherigem Zeitraum");
			rbAVGTimeBefore.setBounds(35, 103, 297, 23);
		}
		return rbAVGTimeBefore;
	}
	/**
	 * @return the lStatus
	 */
	protected JLabel getLStatus() {
		if (lStatus == null) {
			lStatus = new JLabel("");
			lStatus.setBounds(67, 308, 89, 25);
		}
		return lStatus;
	}
}
