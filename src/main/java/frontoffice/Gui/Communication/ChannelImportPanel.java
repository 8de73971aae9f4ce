/*
 * Swing panel that imports a data file into a channel and deletes the channel's stored data over a
 * chosen time range. Choosing a file builds a file handler thread: ValueToMeterCountlFileHandler
 * when the consumption-values box is ticked, otherwise one picked by
 * BasicChannelFileHandler.getByFile with the optional GMT offset. The handler's data range is then
 * copied into the from/till pickers. Start rebuilds the handler, passes it the checkbox options
 * and the picker range, and starts it; delete asks for confirmation and runs a
 * ChannelDataDeleteThread. Both threads report back through the ReadyListener and ProgressListener
 * callbacks, which reset the progress bar and re-enable the buttons.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Communication.Data.BasicChannelFileHandler;
import frontoffice.Gui.Communication.Data.ChannelDataDeleteThread;
import frontoffice.Gui.Communication.Data.ProgressListener;
import frontoffice.Gui.Communication.Data.ValueToMeterCountlFileHandler;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;
import frontoffice.Util.DateTool;
import frontoffice.Util.ReadyListener;
import frontoffice.Util.TimeValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class ChannelImportPanel extends DBInputPanel  
	implements ReadyListener, ProgressListener
{
	/**
	 * Per-user, per-class settings store; here it keeps "ROOT", the folder of the last chosen
	 * file.
	 */
	InitPara initPara = null; 
	JXDateTimePicker jFTFrom = null;	
	JXDateTimePicker jFTTill = null;
	JButton bDelete = null;
	JButton btnStart = null;

	JProgressBar progressBar = null;

	/**
	 * Current import thread; it is replaced on each file selection and on each start.
	 */
	BasicChannelFileHandler cFileHandler = null;
	ChannelDataDeleteThread channelDataDeleteThread = null;
	/**
	 * Last value computed by getOffset; null means no GMT offset is applied.
	 */
	Integer offset = null;	
	private static final long serialVersionUID = 4812446719221282957L;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");


	Channel channel = null; 
	DBFactory df = null;
	MainFrame mainFrame = null;		
	
	JLabel jLabel1 = new JLabel();
	MyTextField jTFFile = new MyTextField();

	File file = null;
	private JCheckBox jCGMT;
	private JLabel jLGMT;
	private RTIntField jTFGMT;
	private JLabel jLH;
	private JCheckBox cbRawData;
	private JLabel lMessage;
	private JCheckBox cbDotThousand;
	private JCheckBox cbStartTime;
	private JCheckBox cbValueToMeterCount;
	private RTDoubleField rtStartMeterCount;
	private JLabel lStartMeterCount;
	
	/**
	 * Builds only the layout; channel, df and initPara stay null, so the methods that use them
	 * need the other constructor.
	 */
	public ChannelImportPanel() 
	{
		try 
		{
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * df and initPara are set before jbInit because getHelpIcon passes df to HelpIcon; init needs
	 * the channel. The offset inputs start hidden because jCGMT starts unticked.
	 */
	public ChannelImportPanel(MainFrame mf, 
    		Channel channel) 
	{
		this.df = channel.getDBFactory();
		this.channel = channel;

		this.mainFrame = mf;

		try 
		{
			initPara = InitPara.getInitPara(df.getDBUser(), getClass().getName());
			jbInit();
			init();
			
			jLGMT.setVisible(false);
			jTFGMT.setVisible(false);
			jLH.setVisible(false);

			// A device location without write access leaves the whole panel read-only.
			if ( !channel.getDevice().getDeviceLocation().canWrite())
				disableAll();

		}
		catch (ClassCastException ce ) 
		{
			FODebug.p("Error: "+ce.getMessage());
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void disableAll()
	{
		// Only direct children of the panel are disabled; components nested inside them are not
		// visited.
		Component [] c = getComponents();
    	for (Component element : c) 
    	{
 			if ( element instanceof JComponent )
    			((JComponent)element).setEnabled(false);

		}
    }

	public Channel getChannel() 
	{
		return channel;
	}

	private void jbInit() throws Exception 
	{
		// Absolute layout, so every child is placed with setBounds.
		setLayout(null);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("datei_")); 
		jLabel1.setBounds(new Rectangle(26, 11, 68, 17));
		jTFFile.setBounds(new Rectangle(26, 28, 414, 25));
		
		add(jTFFile);
		add(jLabel1);

		JButton btnAuswahl = new JButton(res.getString("auswahl")); 
		btnAuswahl.setFont(MyFont.getDefault());
		btnAuswahl.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				selectFile();
			}
		});
		btnAuswahl.setBounds(351, 57, 89, 25);
		add(btnAuswahl);

		// One pattern for both pickers: day.month.year and 24-hour hours:minutes, without seconds.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		
	    jFTFrom = new JXDateTimePicker();
	    jFTFrom.getEditor().setLocation(26, 0);
	    jFTFrom.setFormats(new DateFormat[] { format });
	    jFTFrom.setBounds(26, 113, 173, 25);
	    add(jFTFrom);

		JLabel lblVon = new JLabel(res.getString("von_")); 
		lblVon.setFont(MyFont.getDefault());
		lblVon.setBounds(26, 94, 52, 14);
		add(lblVon);
		
		JLabel lblBis = new JLabel(res.getString("bis_")); 
		lblBis.setFont(MyFont.getDefault());
		lblBis.setBounds(267, 94, 46, 14);
		add(lblBis);

	    jFTTill = new JXDateTimePicker();
	    jFTTill.setFormats(new DateFormat[] { format });
	    jFTTill.setBounds(267, 113, 173, 25);
	    add(jFTTill);


		btnStart = new JButton(res.getString("start")); 
		btnStart.setFont(MyFont.getDefault());
		btnStart.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				startImport();
			}
		});
		btnStart.setBounds(204, 318, 89, 25);
		add(btnStart);

		bDelete = new JButton(res.getString("daten_loeschen")); 
		bDelete.setFont(MyFont.getDefault());
		bDelete.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				delData();
			}
		});
		
		bDelete.setBounds(26, 318, 142, 25);
		add(bDelete);
		
		progressBar = new JProgressBar();
		progressBar.setBounds(26, 358, 414, 19);
		add(progressBar);
		
		JButton bCancel = new JButton(res.getString("abbrechen"));
		bCancel.setFont(MyFont.getDefault());
		bCancel.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				cancel();
			}
		});
		bCancel.setBounds(330, 318, 110, 25);
		add(bCancel);

		// The lazy getters create the GMT controls here, so the listeners below can be attached to
		// non-null fields.
		add(getJCGMT());
		add(getJLGMT());
		add(getJTFGMT());
		add(getJLH());
		
		jCGMT.addActionListener(new ChannelImportPanel_jCGMT_actionAdapter(this));
		jTFGMT.addFocusListener(new ChannelImportPanel_jTFGMT_focusAdapter(this));
		
		add(getCbRawData());
		add(getLMessage());
		add(getCbDotThousand());
		add(getCbStartTime());
		add(getCbValueToMeterCount());
		add(getRtStartMeterCount());
		add(getLStartMeterCount());
		add(getHelpIcon());
		
    }
	boolean isMeterCount = false;

	public void init()
	{
		jTFFile.setText("");
		revalidateAll();
		// channel type 1 holds meter counts
		isMeterCount = channel.getType() == Channel.TYPE_METERCOUNT;
		// The consumption-values checkbox and the start meter count are offered only for
		// meter-count channels.
		getCbValueToMeterCount().setVisible(isMeterCount);
		getRtStartMeterCount().setVisible(isMeterCount);
		getLStartMeterCount().setVisible(isMeterCount);
	}

	
	public void selectFile()
	{
		getLMessage().setText("");
		try
		{
			// Falls back to the working directory when no folder has been remembered yet.
			String root = initPara.getString("ROOT");
			if ( root == null )
				root = ".";
			
			String fileName = Toolbox.selectFile(null, root);
			jTFFile.setText(fileName);

			
			if ( fileName != null )
			{
				file  = new File(fileName);
                if ( file != null && file.exists())
				{

					// Remembers the chosen file's folder so the next selection opens there.
					initPara.setValue("ROOT", file.getParentFile().getAbsolutePath());
					
					// A handler is built now only so initDate can read the file's time range into
					// the pickers; startImport builds a fresh one.
					if ( getCbValueToMeterCount().isSelected())
					{
						cFileHandler = new ValueToMeterCountlFileHandler(channel, file, getRtStartMeterCount().getValue());
					}
					else
					{
						cFileHandler = BasicChannelFileHandler.getByFile(channel, file, getOffset());
					}
					FODebug.p("channelFileHandler:"+cFileHandler.getClass().getCanonicalName());
					
					initDate();
					// A from time of zero or before the fixed cutoff is flagged in the red label,
					// but the import is not blocked.
					if ( ( getFrom().getTime() == 0) || ( getFrom().getTime() < -662692000000l))
					{
						getLMessage().setText("Invalid format");
					}


                    // The extension test runs on the lower-cased name, so "data.CSV" ticks the
                    // dot-as-thousands box and any other ending clears it.
                    if ( file.getName().toLowerCase().endsWith("csv"))
					{
						getCbDotThousand().setSelected(true);
					}
					else
					{
						getCbDotThousand().setSelected(false);
					}
					jFTFrom.getDate();

					try
					{
						Calendar c = Calendar.getInstance();
						c.setTime(jFTFrom.getDate());
						Calendar ce = Calendar.getInstance();
						ce.setTime(jFTTill.getDate());
						
						// Ticks the start-time box when both years are after 2000, the from minute
						// is 0 and the till minute is 45. For example, 00:00 to 23:45 ticks it,
						// while 00:15 to 23:45 does not. This code never unticks the box.
						if (  (c.get(Calendar.YEAR) > 2000 )
								&& (ce.get(Calendar.YEAR) > 2000 )
								&& (( c.get(Calendar.MINUTE) == 0 )
												&&
									( ce.get(Calendar.MINUTE) == 45 )))
						{
							cbStartTime.setSelected(true);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The panel has nothing to save, and dataHasChanged below never reports pending changes.
	 */
	@Override
	public void saveData() {
	
	}


	public Date getFrom()
	{
		return jFTFrom.getDate();
	}
	public Date getTill()
	{
		return jFTTill.getDate();
	}
	
	@Override
	public boolean dataHasChanged()
	{
		return false;
	}
	
	
	/**
	 * Start and delete stay disabled until ready, progressReady or cancel re-enables them.
	 */
	public void startImport()
	{
		bDelete.setEnabled(false);
		btnStart.setEnabled(false);
		progressBar.setValue(0);
		btnStart.setEnabled(false);

		long from = getFrom().getTime();
		long till = getTill().getTime();

		if ( cFileHandler != null )
		{
			// A running handler is asked to stop and given up to 100 ms to end. Clearing it then
			// means a new handler is always built from the current file and checkbox state.
			cFileHandler.stopIt();
			try
			{
				cFileHandler.join(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			cFileHandler = null;
		}
		if ( (cFileHandler == null ) || (!cFileHandler.getFile().equals(file)))
		{
			if ( getCbValueToMeterCount().isSelected())
			{
				cFileHandler = new ValueToMeterCountlFileHandler(channel, file, getRtStartMeterCount().getValue());
			}
			else
			{
				cFileHandler = BasicChannelFileHandler.getByFile(channel, file, getOffset());
			}
		}
		
		FODebug.println("channelFileHandler:"+cFileHandler);
		cFileHandler.setRawData(getCbRawData().isSelected());
		cFileHandler.setDotThousand(getCbDotThousand().isSelected());
		
		cFileHandler.setListener(this);
		cFileHandler.setStartime(getCbStartTime().isSelected());
		// The lower bound is moved one second earlier. For example, a picker time of 12:00 gives
		// 11:59:59.
		cFileHandler.setFrom(from-1000);
		cFileHandler.setTill(till);
		cFileHandler.start();
	}
	
	/**
	 * Re-enables the buttons at once and only asks both threads to stop; it does not wait for them
	 * to end.
	 */
	public void cancel()
	{
		bDelete.setEnabled(true);
		progressBar.setValue(0);
		btnStart.setEnabled(true);

		if ( cFileHandler != null )
			cFileHandler.stopIt();

		if ( channelDataDeleteThread != null )
			channelDataDeleteThread.stopIt();
	}

		
	/**
	 * The range comes from the pickers as shown. Nothing is deleted unless the dialog is answered
	 * yes.
	 */
	public void delData()
	{
		long from = getFrom().getTime();
		long till = getTill().getTime();

		Rectangle rec = Main.getDefaultBounds(500,150);
		
		YesNoDialog dialog =
			YesNoDialog.creatYesNoDialog
				(Main.getMainFrame(), rec, res.getString("loeschen"),
					 	res.getString("alle_kanaldaten_vom_")+" "+DateTool.getTimeString(from)+" "+
					 	res.getString("bis")+	 	" "+DateTool.getTimeString(till)+" "+
					 	res.getString("werden_geloescht_"));
		if ( dialog.isYes())
		{
			bDelete.setEnabled(false);
			btnStart.setEnabled(false);
			
			// The panel is passed to the delete thread and also registered as its progress
			// listener, so completion comes back through ready or progressReady.
			channelDataDeleteThread = new ChannelDataDeleteThread(this, channel, from, till);
			channelDataDeleteThread.setProgressListener(this);
			channelDataDeleteThread.start();
		}

	}


	/**
	 * Called when a thread finishes; it re-enables the buttons but leaves the progress bar as it
	 * is.
	 */
	@Override
	public void ready(Object source)
	{
		bDelete.setEnabled(true);
		btnStart.setEnabled(true);
	}

	@Override
	public void progressStart(Object object, int max)
	{
		progressBar.setMaximum(max);
		progressBar.setValue(0);
	}

	@Override
	public void progressChanged(Object object, String text, int current)
	{
		// Text is painted only when it is non-empty. For example, "Import", 40 and maximum 200
		// show "Import 40/200". With empty text the previous string stays and only the value
		// moves.
		if ( text != null && text.length() > 0)
		{
			progressBar.setStringPainted(true);
			progressBar.setString( text+" "+current+"/"+progressBar.getMaximum() );
		}
		progressBar.setValue(current);
	}

	@Override
	public void progressReady(Object object)
	{
		// Clears the bar and its painted text so the next run starts empty.
		progressBar.setValue(0);
		progressBar.setString("");
		bDelete.setEnabled(true);
		btnStart.setEnabled(true);
	}

	protected JCheckBox getJCGMT()
	{
		// Each getter below builds its component on first call only; jbInit calls all of them, so
		// the fields are non-null afterwards.
		if ( jCGMT == null )
		{
			jCGMT = new JCheckBox(res.getString("daten_in_winterzeit"));
			jCGMT.setFont(MyFont.getDefault());
			jCGMT.setBounds(26, 159, 173, 23);
		}
		return jCGMT;
	}

	protected JLabel getJLGMT()
	{
		if ( jLGMT == null )
		{
			jLGMT = new JLabel(res.getString("offset_gmt"));
			jLGMT.setFont(MyFont.getDefault());
			jLGMT.setBounds(204, 163, 82, 14);
		}
		return jLGMT;
	}

	protected RTIntField getJTFGMT()
	{
		if ( jTFGMT == null )
		{
			jTFGMT = new RTIntField();
			// The GMT offset defaults to 1 hour.
			jTFGMT.setText("1");
			jTFGMT.setBounds(299, 158, 31, 25);
		}
		return jTFGMT;
	}

	protected JLabel getJLH()
	{
		if ( jLH == null )
		{
			jLH = new JLabel("h");
			jLH.setFont(MyFont.getDefault());
			jLH.setBounds(340, 163, 46, 14);
		}
		return jLH;
	}

	/**
	 * Reads the hour field only while the checkbox is ticked, so a visible-but-ignored value
	 * cannot leak into handler creation.
	 */
	public Integer getOffset()
	{
		if ( jCGMT.isSelected())
			offset = jTFGMT.getValue();
		else
			offset = null;
		
		return  offset;
	}
	
	
	/**
	 * Shows or hides the offset inputs to match the checkbox, then reloads the picker range from
	 * the current handler.
	 */
	public void jCGMT_actionPerformed(ActionEvent e)
	{
		if ( jCGMT.isSelected())
		{
			jLGMT.setVisible(true);
			jTFGMT.setVisible(true);
			jLH.setVisible(true);
			
		}
		else
		{
			jLGMT.setVisible(false);
			jTFGMT.setVisible(false);
			jLH.setVisible(false);
		}
		initDate();
	}

	/**
	 * Leaving the offset field reloads the picker range from the current handler.
	 */
	public void jTFGMT_focusLost(FocusEvent e)
	{
		initDate();
	}

	/**
	 * Does nothing without a handler. Otherwise the handler computes its range and both pickers
	 * are overwritten with it, discarding manual edits.
	 */
	public void initDate()
	{
		if ( cFileHandler != null )
		{
			cFileHandler.initFromTill();		
			jFTFrom.setDate(new Date(cFileHandler.getFromData()));
			jFTTill.setDate(new Date(cFileHandler.getTillData()));
		}
	}

	protected JCheckBox getCbRawData()
	{
		if ( cbRawData == null )
		{
			cbRawData = new JCheckBox(res.getString("rohdaten"));
			cbRawData.setFont(MyFont.getDefault());
			// Raw-data import is ticked by default.
			cbRawData.setSelected(true);
			cbRawData.setBounds(26, 184, 162, 23);
		}
		return cbRawData;
	}

	protected JLabel getLMessage()
	{
		if ( lMessage == null )
		{
			lMessage = new JLabel("");
			lMessage.setForeground(Color.RED);
			lMessage.setBounds(26, 57, 287, 14);
		}
		return lMessage;
	}
	protected JCheckBox getCbDotThousand()
	{
		if ( cbDotThousand == null )
		{
			cbDotThousand = new JCheckBox("Punkt ist Tausendertrennzeichen");
			cbDotThousand.setBounds(26, 210, 304, 23);
		}
		return cbDotThousand;
	}
	protected JCheckBox getCbStartTime()
	{
		if ( cbStartTime == null )
		{
			cbStartTime = new JCheckBox("Startzeit ist Anfang der Messperiode");
			cbStartTime.setBounds(26, 236, 243, 23);
		}
		return cbStartTime;
	}
	protected JCheckBox getCbValueToMeterCount()
	{
		if ( cbValueToMeterCount == null )
		{
			cbValueToMeterCount = new JCheckBox("Verbrauchswerte");
			cbValueToMeterCount.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent event)
				{
					changeValueToMeterCount();
				}
			});
			cbValueToMeterCount.setBounds(26, 267, 127, 23);
		}
		return cbValueToMeterCount;
	}

	protected RTDoubleField getRtStartMeterCount()
	{
		if ( rtStartMeterCount == null )
		{
			rtStartMeterCount = new RTDoubleField();
			rtStartMeterCount.setBounds(267, 266, 127, 25);
		}
		return rtStartMeterCount;
	}
	protected JLabel getLStartMeterCount()
	{
		if ( lStartMeterCount == null )
		{
			lStartMeterCount = new JLabel("Start Z\u00e4hlerstand:");
			lStartMeterCount.setBounds(163, 271, 106, 14);
		}
		return lStartMeterCount;
	}
	
	/**
	 * Runs on every state change of the consumption checkbox, both ticking and unticking. A from
	 * time above 100000 ms shows that a range has been loaded. In that case the channel's last
	 * meter count for that time, if any, fills the start field with its corrected value. Otherwise
	 * the user is asked to choose a file and the box is unticked.
	 */
	public void changeValueToMeterCount()
	{
		long start = 0;
		if ( jFTFrom.getDate() != null )
		{
			start = jFTFrom.getDate().getTime();
		}
		if ( start > 100000 )
		{
			try
			{
				TimeValue l = channel.getLastMeterCount(start, true);
				if ( l != null )
				{
					rtStartMeterCount.setValue(l.getCorrectedValue());
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Bitte Datei w\u00e4hlen.");
			getCbValueToMeterCount().setSelected(false);
		}
	}

	private HelpIcon helpIcon;
	protected HelpIcon getHelpIcon()
	{
		if ( helpIcon == null )
		{
			// "channelimport" selects the help entry shown by this icon.
			helpIcon = new HelpIcon(df, "channelimport");
			helpIcon.setText("");         
			helpIcon.setBounds(496, 11, 32, 32);
		}
		return helpIcon;
	}

}
