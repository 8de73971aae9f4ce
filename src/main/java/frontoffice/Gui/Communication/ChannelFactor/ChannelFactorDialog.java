/*
 * Modal Swing dialog that collects a time range, a factor, an offset and a correction type for one
 * channel, then rewrites the channel's data on a background ChannelFactorThread. startJob reads
 * the fields and starts the thread. The thread calls back into setProgress, setInfo and setEnabled
 * while it runs and when it ends. cancel and close stop the thread through stopIt, and both
 * dispose the dialog. findChange scans stored values through a Stack to locate a sudden jump in
 * scale.
 */
package frontoffice.Gui.Communication.ChannelFactor;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Communication.ChannelInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.text.DateFormatter;

public class ChannelFactorDialog extends JDialog  {

	/**
	 * One bundle, shared by every instance, supplies all translated labels and the dialog title.
	 */
	static ResourceBundle res 
	            = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res") ;

	private JButton beendenButton;

	private JButton abbrechenButton;

	private JProgressBar progressBar;

	/**
	 * Set only by the three-argument constructor; setEnabled asks it to reload its chart after
	 * each job.
	 */
	ChannelInputPanel channelInputPanel = null ;
	private static final long serialVersionUID = -2833282339625361648L;
	private SelectType selectType;
	private JLabel typLabel;
	private JButton faktorUndTypButton;
	private JLabel factorLabel;
	private RTDoubleField doubleField;
	private MyDateField jFTTill;
	private JLabel bisLabel;
	private JLabel vonLabel;
	private MyDateField jFTFrom;
	/**
	 * Channel whose data the job rewrites; it is null when the dialog is built by the no-argument
	 * constructor.
	 */
	Channel channel = null ;
	/**
	 * Null until the first startJob; cancel and close stop whichever job was started last.
	 */
	ChannelFactorThread channelFactorThread = null ;
	DateFormatter df = null ;
	private JLabel lblNewLabel;
	private RTDoubleField rtOffset;
	private JLabel lInfo;
	
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the dialog on the event thread with the no-argument constructor; closing that
		// window ends the JVM.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ChannelFactorDialog dialog = new ChannelFactorDialog() ;
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Used by main: it needs no channel or panel, and it preselects the Fix type.
	 */
	public ChannelFactorDialog() {
		setBounds(100, 100, 500, 375);
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm") ;
		df = new DateFormatter(format) ;
		jbInit();
		selectType.select(ChannelData.CORRECT_TYPE_FIX);
	}


	/**
	 * Modal on the given frame. jbInit must run before initTime, because initTime writes into the
	 * date fields that jbInit creates; initTime runs on its own thread, so the constructor returns
	 * without waiting for it.
	 */
	public ChannelFactorDialog(JFrame frame,
			                   ChannelInputPanel channelInputPanel, 
			                   Channel channel) {
		super(frame, res.getString("faktor_und_typ_setzen"), true);
		this.channelInputPanel = channelInputPanel ;
		this.channel = channel ;
		setBounds(100, 100, 500, 375);
		jbInit();
		
		Thread t = new Thread() {
			
			public void run() {
				initTime() ;
			}
			
		} ;
		
		t.start() ;
	}
	
	/**
	 * With a null layout, each component appears only where its setBounds puts it, inside the
	 * 500x375 window.
	 */
	private void jbInit() {
		getContentPane().setLayout(null);

		jFTFrom = new MyDateField(3);
		jFTFrom.setBounds(26, 47, 143, 25);
		getContentPane().add(jFTFrom);

		vonLabel = new JLabel();
		vonLabel.setFont(MyFont.getDefault());
		vonLabel.setText(res.getString("von_"));
		vonLabel.setBounds(26, 25, 66, 16);
		getContentPane().add(vonLabel);

		bisLabel = new JLabel();
		bisLabel.setFont(MyFont.getDefault());
		bisLabel.setText(res.getString("bis_"));
		bisLabel.setBounds(202, 25, 66, 16);
		getContentPane().add(bisLabel);

		jFTTill = new MyDateField(3);
		jFTTill.setBounds(202, 47, 143, 25);
		getContentPane().add(jFTTill);

		doubleField = new RTDoubleField();
		// Under runAlt's formula (value + offset) * factor, the default factor 1 and offset 0
		// leave a value unchanged.
		doubleField.setText("1");
		doubleField.setBounds(26, 106, 115, 25);
		getContentPane().add(doubleField);

		factorLabel = new JLabel();
		factorLabel.setFont(MyFont.getDefault());
		factorLabel.setText(res.getString("faktor_"));
		factorLabel.setBounds(26, 84, 66, 16);
		getContentPane().add(factorLabel);

		faktorUndTypButton = new JButton();
		faktorUndTypButton.addActionListener(new FaktorUntTypButtonActionListener());
		faktorUndTypButton.setText(res.getString("faktor_und_typ_setzen"));
		faktorUndTypButton.setBounds(26, 191, 209, 26);
		getContentPane().add(faktorUndTypButton);

		typLabel = new JLabel();
		typLabel.setFont(MyFont.getDefault());
		typLabel.setText(res.getString("typ_"));
		typLabel.setBounds(202, 84, 66, 16);
		getContentPane().add(typLabel);

		// The int argument only selects the shorter type list; its value is not read.
		selectType = new SelectType(1);
		selectType.select(ChannelData.CORRECT_TYPE_FIX) ;
		selectType.setBounds(202, 106, 143, 25);
		getContentPane().add(selectType);

		progressBar = new JProgressBar();
		progressBar.setBounds(26, 236, 334, 14);
		getContentPane().add(progressBar);

		abbrechenButton = new JButton();
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(res.getString("abbrechen"));
		abbrechenButton.setBounds(291, 154, 106, 26);
		getContentPane().add(abbrechenButton);

		beendenButton = new JButton();
		beendenButton.addActionListener(new BeendenButtonActionListener());
		beendenButton.setText(res.getString("beenden"));
		beendenButton.setBounds(291, 191, 106, 26);
		getContentPane().add(beendenButton);

		getContentPane().add(getLblNewLabel());
		getContentPane().add(getRtOffset());
		
		getContentPane().add(getLInfo());
	}
	
	/**
	 * Puts both date fields on the first day of next month at the configured day-start hour.
	 * Example: on 17 March with start hour 6, both fields show 1 April 06:00. If today is 31
	 * January, the month step gives the end of February and day 1 then gives 1 February.
	 */
	public void initTime() {
		Calendar c = Calendar.getInstance() ;
		c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour()) ;
		c.set(Calendar.MINUTE, 0) ;
		c.set(Calendar.SECOND, 0) ;
		c.add(Calendar.MONTH, 1) ;
		c.set(Calendar.DAY_OF_MONTH, 1) ;
		jFTTill.setDate(c.getTime());
		jFTFrom.setDate(c.getTime());
	}
	
	
	/**
	 * Truncated percentage: count 250 of max 1000 gives 25. The thread's timer passes max 100, so
	 * its count is used directly as the percentage.
	 */
	public void setProgress(int max, int count) {
		int p = (int) (
				 ( (double) count) / max * 100) ;
		progressBar.setValue(p);
	}
	
	public void setInfo(String text) {
		getLInfo().setText(text);
	}
	
		
	/**
	 * Epoch milliseconds of the date in the From field; getTill does the same for the Till field.
	 */
	public long getFrom()  {
		return jFTFrom.getDate().getTime() ;
	}
	
	public long getTill() {
		return jFTTill.getDate().getTime() ;
	}
	
	/**
	 * Walks every data set of the channel from 'from' up to now, pushing each value into a
	 * four-slot Stack. Each time the older pair and the newer pair differ by more than a factor of
	 * ten, it records the timestamp of the oldest slot. Example: values 50, 50, 2, 2 give a ratio
	 * of 25 and count as a hit. Returns the last hit, or 0 when there is none or the query throws.
	 */
	public long findChange(long from) {
		long ret = 0 ;
		try {
			long till = System.currentTimeMillis() ;
			int channelNr = channel.getChannelNr() ;
			Stack s = new Stack() ;
			DBObjectList<DataSet> list = channel.getDevice().dataSets(
				channel.getChannelNr(), from, till) ;
	
			for (DataSet dataSet : list) {
				ChannelData channelData = dataSet.getChannelData(channelNr) ;
	
				
				s.push(dataSet.getTimeStamp(), channelData.getValue()) ;
				
				// Stack reports 1 until it has had five pushes, so the first four data sets can
				// never count as a hit.
				if (s.getFactor() < 0.1 || s.getFactor() > 10.0) {
					FODebug.println("s:" + s.getFactor()) ;
					ret =  s.getTime()[0] ;
				}
			}
			return ret ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret ;
	}
	
	
	/**
	 * Starts a job only when the factor is positive; otherwise it does nothing and shows no
	 * message. While the job runs, Cancel is enabled and the start button is disabled until
	 * setEnabled resets them.
	 */
	public void startJob() {
		getLInfo().setText("");
		long from = getFrom() ;
		long till = getTill() ;
		int type = selectType.getSelected() ;
		double factor = doubleField.getValue() ;
		double offset = getRtOffset().getValue() ;
		
		if (factor > 0) {
			abbrechenButton.setEnabled(true) ;
			faktorUndTypButton.setEnabled(false) ;
			channelFactorThread = new ChannelFactorThread(this, channel, factor, offset,from, till, type) ;
			channelFactorThread.start();
		}
	}
	
	/**
	 * Called by the job thread when it finishes, and by cancel. It restores the buttons, fills the
	 * bar, reloads the chart and shows "Ready".
	 */
	public void setEnabled() {
		abbrechenButton.setEnabled(false) ;
		faktorUndTypButton.setEnabled(true) ;
		progressBar.setValue(100);
		channelInputPanel.reloadChartPanel() ;
		getLInfo().setText("Ready");
	}


	/**
	 * Stops the job and resets the controls, then disposes the dialog.
	 */
	public void cancel() {
		if (channelFactorThread != null)  {
			channelFactorThread.stopIt(); 
		}
		setEnabled() ;
		dispose(); 
		getLInfo().setText("");

	}


	/**
	 * Unlike cancel, it disposes the dialog without resetting the buttons or reloading the chart.
	 */
	public void close() {
		if (channelFactorThread != null)  {
			channelFactorThread.stopIt(); 
		}
		dispose(); 
	}


	private class FaktorUntTypButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			startJob() ;
		}
	}

	private class AbbrechenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			cancel() ;
		}
	}

	private class BeendenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			close() ;
		}
	}

	/**
	 * These getters create each component lazily. jbInit calls them once to add the components,
	 * and later calls reuse the same instances.
	 */
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Offset:");
			lblNewLabel.setBounds(26, 135, 46, 14);
		}
		return lblNewLabel;
	}
	protected RTDoubleField getRtOffset() {
		if (rtOffset == null) {
			rtOffset = new RTDoubleField();
			rtOffset.setText("0");
			rtOffset.setBounds(26, 157, 115, 25);
		}
		return rtOffset;
	}
	protected JLabel getLInfo() {
		if (lInfo == null) {
			lInfo = new JLabel("");
			lInfo.setBounds(26, 261, 334, 14);
		}
		return lInfo;
	}
}
