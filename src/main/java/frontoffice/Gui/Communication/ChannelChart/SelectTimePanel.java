/*
 * A Swing toolbar panel that picks a chart's time window and forwards every user choice to a
 * SelectTimeListener, which loads, stores, saves or prints the data. The from and till pickers
 * hold the window; the back, next and step controls compute new bounds from the current from value
 * and then call reload, which notifies the listener and records the window in TimeChangeHandler so
 * a later panel can start from it. Auto-reload, power display and the last save folder are kept
 * per user in InitPara. The auto-reload checkbox drives a ReloadThreadChannel, which autoReload
 * and lostFocus start and stop.
 */
package frontoffice.Gui.Communication.ChannelChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.PeriodSelect;
import frontoffice.Gui.Structure.SourceChart.ValuePanel;
import frontoffice.Gui.Structure.StepSelect;
import frontoffice.Gui.TimeChangeHandler;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.JpgFileFilter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DateFormatter;

public class SelectTimePanel extends JPanel implements ActionListener  {
    private JButton druckenButton;
	private static final long serialVersionUID = -6889358687007533881L;
	/**
	 * Shared bundle for all labels and dialog texts of this panel.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	
	/**
	 * Receives every time, period, power, forecast, save and print event; most actions silently do
	 * nothing while it is null.
	 */
	SelectTimeListener selectTimeListener=null;
    private JButton reloadButton;
    private StepSelect stepSelect;
    private JButton jBNext;
    private JButton jBBack;
    private JXDateTimePicker jFTFrom;
    private JXDateTimePicker jFTTill;
    private JLabel labelTill;
    private JLabel labelFrom;
    JCheckBox cbReload=null;

    DateFormatter df=null;
    JFrame frame=null;
    InitPara initPara=null;
    DBFactory factory=null;
	PeriodSelect periodSelect=null;
	/**
	 * Stays false until setPeriod is first called, so the period selector's listener ignores
	 * selections made before that.
	 */
	boolean periodActive=false;
	Channel channel=null;
	/**
	 * Current auto-reload thread; autoReload stops it before starting a new one, and the checkbox
	 * and lostFocus stop it.
	 */
	ReloadThreadChannel reloadThread=null;
	
	
	public SelectTimePanel(JFrame frame,DBFactory dbFactory,SelectTimeListener selectTimeListener,Channel channel) {
	    this.factory=dbFactory;
	    this.frame=frame;
	    this.channel=channel;
	    try {
			// Loads this user's stored settings keyed by the class name; on failure initPara stays
			// null.
			initPara=InitPara.getInitPara(dbFactory.getDBUser(),this.getClass().getCanonicalName());
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The pickers and step selector must exist before initTime writes into them.
        this.jbInit();
            
        initTime(System.currentTimeMillis());
        // The listener is added after initTime, so restoring the last step there does not trigger
        // selectStepChanged and a reload.
        stepSelect.addItemListener(new SelectStepItemListener());
        periodSelect =new PeriodSelect();
        periodSelect .addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent arg0) {
		        if (periodActive) {
					if (arg0.getStateChange()==ItemEvent.SELECTED) {
				        periodChanged();
					}
		        }
			}
        });
        periodSelect .setBounds(66,48,109,25);
        add(periodSelect );
        JLabel lblIntervall = new JLabel(res.getString("intervall_")); 
        lblIntervall.setFont(MyFont.getDefault());
        lblIntervall.setBounds(10,48,58,25);       
        add(lblIntervall);
        
        JButton btnTabelleSpeichern = new JButton(res.getString("tabelle_speichern"));
        btnTabelleSpeichern.setFont(MyFont.getDefault());
        btnTabelleSpeichern.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                saveTable();
            }
        });
        btnTabelleSpeichern.setMargin(new Insets(2,4,2,4));
        btnTabelleSpeichern.setBounds(453,48,142,25);
        add(btnTabelleSpeichern);
        // Selecting starts the reload thread and stores AUTORELOAD=1; clearing stops it and stores
        // 0.
        cbReload = new JCheckBox(res.getString("automatisch_alle_5min_aktualisieren"));
        cbReload.setFont(MyFont.getDefault());
        cbReload.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent arg0) {
                try {
                    if (arg0.getStateChange()==ItemEvent.SELECTED) {
                        autoReload();
                        initPara.setValue("AUTORELOAD", 1);
                    }
                    else {
                        if (reloadThread!=null) reloadThread.stopIt();
                        initPara.setValue("AUTORELOAD", 0);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // The item listener is already attached, so a stored AUTORELOAD of 1 starts the reload
            // thread here, before any SelectTimeListener is set.
            cbReload.setSelected(initPara.getInt("AUTORELOAD")==1);
        }
        catch(Exception e) {
        	e.printStackTrace();
        }
        
        cbReload.setBounds(191, 71, 254, 23);
        add(cbReload);
        add(getCbPrognose());
        add(getCbPower());
        cbPower.setSelected(initPara.getBoolean("POWER"));
        this.selectTimeListener=selectTimeListener;
       
        
        add(getValuePanel());
        // Runs after the listener is assigned so it learns the initial power state; the state is
        // saved only when a listener exists.
        cpPowerChanged();
        // The forecast checkbox is shown only for channels that have a curve.
        getCbPrognose().setVisible(channel.getCurve()!=null);
	}
	
	public void hidePower() {
		getCbPower().setVisible(false);
	}
	
	/**
	 * Both getters turn the picker's date into epoch milliseconds; they need the picker to hold a
	 * date.
	 */
	public long getFrom() {
        return (jFTFrom.getDate().getTime());
    }

    public long getTill() {
        return (jFTTill.getDate().getTime());
    }

    /**
     * Reuses the window and step last recorded by TimeChangeHandler when both bounds are positive;
     * otherwise uses the values FODate.getDay returns for day offsets 0 and 1 from t.
     */
    public void initTime(long t) {
    	if (TimeChangeHandler.getLastFrom()>0 && TimeChangeHandler.getLastTill()>0) {
            jFTFrom.setDate(new Date(TimeChangeHandler.getLastFrom()));
            jFTTill.setDate(new Date(TimeChangeHandler.getLastTill()));
            stepSelect.select(TimeChangeHandler.getLastStep());
    	}
    	else {
    	    jFTFrom.setDate(new Date(FODate.getDay(t,0)));
    	    jFTTill.setDate(new Date(FODate.getDay(t,1)));
    	}
    }
    
    /**
     * The flag is raised after the selection, so selections made before the first call never reach
     * periodChanged.
     */
    public void setPeriod(int period) {
    	this.periodSelect.select(period);
    	periodActive=true;
    }
    
    public void periodChanged() {
    	if (selectTimeListener!=null) {
    		selectTimeListener.periodChanged(this.periodSelect.getPeriod());
    	}
    }
    
    /**
     * Tells the listener whether power values are shown and stores the choice as POWER; with no
     * listener nothing happens.
     */
    public void cpPowerChanged() {
        if (selectTimeListener!=null) {

        	selectTimeListener.powerChanged(cbPower.isSelected());
        	try {
				initPara.setValue("POWER", cbPower.isSelected());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }


    private JButton chartSpeichernButton = new JButton();
	private JCheckBox cbPrognose;
	private JCheckBox cbPower;

	private ValuePanel valuePanel;
    /**
     * Component initialization.
     */
    private void jbInit() {
        try {

            // Absolute layout: every child is positioned by setBounds, so new controls need
            // explicit bounds.
            setLayout(null);
            setPreferredSize(new Dimension(1015, 126));
            labelFrom = new JLabel();
            labelFrom.setFont(MyFont.getDefault());
            labelFrom.setBounds(10, 11, 24, 25);

            labelFrom.setText(res.getString("von_"));
            add(labelFrom);
            
            labelTill = new JLabel();
            labelTill.setFont(MyFont.getDefault());
            labelTill.setBounds(243, 11, 34, 25);
            labelTill.setText("Bis:");
            add(labelTill);
            // One format object serves both pickers, so both show and parse the same
            // day.month.year hour:minute pattern.
            DateFormat format=new SimpleDateFormat("dd.MM.yyyy HH:mm");            
            jFTTill = new JXDateTimePicker(); 
            jFTTill.getEditor().setLocation(0, 11);
            jFTTill.setFormats(new DateFormat[]{format});
            jFTTill.addFocusListener(new JFTTillFocusListener());
            jFTTill.addKeyListener(new JFTTillKeyListener());
            jFTTill.setBounds(278, 11, 160, 25);
            // Both pickers send their commit action to this panel's actionPerformed.
            jFTTill.addActionListener(this);
            add(jFTTill);

            jFTFrom = new JXDateTimePicker(); 
            jFTFrom.getEditor().setLocation(0, 11);
            jFTFrom.setFormats(new DateFormat[]{format});
            jFTFrom.addFocusListener(new JFTFromFocusListener());
            jFTFrom.addKeyListener(new JFTFromKeyListener());
            jFTFrom.addActionListener(this);
            jFTFrom.setBounds(42, 11, 160, 25);
            add(jFTFrom);
            
            jBBack = new JButton();
            jBBack.setMargin(new Insets(2,0,2,0));
            jBBack.addActionListener(new JBBackActionListener());
            jBBack.setText("<<");

            jBBack.setBounds(453, 11, 49, 25);
            add(jBBack);

            jBNext = new JButton();
            jBNext.setMargin(new Insets(2, 0, 2, 0));
            jBNext.addActionListener(new JBNextActionListener());
            jBNext.setText(">>");

            jBNext.setBounds(618, 11, 49, 25);
            add(jBNext);

            stepSelect = new StepSelect();
            stepSelect.setBounds(515, 11, 90, 25);
            add(stepSelect);

            reloadButton = new JButton();
            reloadButton.setFont(MyFont.getDefault());
            reloadButton.setMargin(new Insets(2,4,2,4));
            reloadButton.addActionListener(new ReloadButtonActionListener());
            reloadButton.setText(res.getString("reload"));
            reloadButton.setBounds(191, 48, 95, 25);
            add(reloadButton);

            chartSpeichernButton.setFont(MyFont.getDefault());
            chartSpeichernButton.setMargin(new Insets(2,4,2,4));
            add(chartSpeichernButton);
            chartSpeichernButton.addActionListener(new ChartSpeichernButtonActionListener());
            chartSpeichernButton.setText(res.getString("chart_speichern"));
            chartSpeichernButton.setBounds(296, 48, 142, 25);
            
            druckenButton = new JButton();
            druckenButton.setFont(MyFont.getDefault());
            druckenButton.setMargin(new Insets(2,4,2,4));
            druckenButton.addActionListener(new DruckenButtonActionListener());
            druckenButton.setText(res.getString("drucken"));
            druckenButton.setBounds(607, 48, 96, 25);
            add(druckenButton);
        } catch (ClassCastException ce) {

            FODebug.p("Error: " + ce.getMessage());
        }

    }

    /**
     * Moves the window one step back, starting from the from value with minutes and seconds
     * cleared and the hour set to the day start hour. Example for step 0 with day start hour 0:
     * from 15.03 14:30 gives 14.03 00:00 to 15.03 00:00.
     */
    void back() {
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(this.getFrom());
        Date tf=null;
        Date tt=null;

        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        // Records the step so a new panel opened later restores it.
        TimeChangeHandler.setLastStep(this, stepSelect.getStep());
        switch (stepSelect.getStep()) {
            case 0:
                c.add(Calendar.DAY_OF_YEAR, -1);
                tf=c.getTime();
                c.add(Calendar.DAY_OF_YEAR, 1);
                tt=c.getTime();
                break;
            case 1:
                c.add(Calendar.WEEK_OF_YEAR, -1);              
                tf=c.getTime();

                c.add(Calendar.WEEK_OF_YEAR, 1);              
                tt=c.getTime();
                break;
            case 2:
                c.add(Calendar.MONTH, -1);
                tf=c.getTime();
                c.add(Calendar.MONTH, 1);
                tt=c.getTime();
                break;
            case 3:
                c.add(Calendar.YEAR, -1);
                tf=c.getTime();
                c.add(Calendar.YEAR, 1);
                tt=c.getTime();
                break;
            default: break;

        }
        jFTFrom.setDate(tf);
        jFTTill.setDate(tt);
        reload();
        
    }


    /**
     * Moves the window one step forward from the normalized from value, giving a full step of
     * length. Example for step 2 with from 10.03 08:15 and day start hour 6: 10.04 06:00 to 10.05
     * 06:00.
     */
    void next() {
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(this.getFrom());
        Date tf=null;
        Date tt=null;

        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        TimeChangeHandler.setLastStep(this, stepSelect.getStep());
        switch (stepSelect.getSelectedIndex()) {
            case 0:
                c.add(Calendar.DAY_OF_YEAR, 1);
                tf=c.getTime();
                c.add(Calendar.DAY_OF_YEAR, 1);
                tt=c.getTime();
                break;
            case 1:
                c.add(Calendar.WEEK_OF_YEAR, 1);              
                tf=c.getTime();

                c.add(Calendar.WEEK_OF_YEAR, 1);              
                tt=c.getTime();
                break;

            case 2:
                c.add(Calendar.MONTH, 1);
                tf=c.getTime();
                c.add(Calendar.MONTH, 1);
                tt=c.getTime();

                break;
            case 3:
                c.add(Calendar.YEAR, 1);
                tf=c.getTime();
                c.add(Calendar.YEAR, 1);
                tt=c.getTime();
                break;
            default: break;

        }
        jFTFrom.setDate(tf);
        jFTTill.setDate(tt);

        reload();
        
    }

    /**
     * Recomputes the window when the step changes: day keeps the from day, week snaps to DBTool's
     * week start day, month to the 1st and year to 1 January, each spanning one step from the day
     * start hour.
     */
    public void selectStepChanged() {
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(this.getFrom());
        Date tf=null;
        Date tt=null;

        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.HOUR_OF_DAY, FODate.getDayStartHour());
        TimeChangeHandler.setLastStep(this, stepSelect.getStep());
        switch (stepSelect.getStep()) {
            case 0:
                tf=c.getTime();
                c.add(Calendar.DAY_OF_YEAR, 1);
                tt=c.getTime();
                break;
            case 1:
                // The first day of week must be set before DAY_OF_WEEK, so the snap stays within
                // the week that begins on that day.
                c.setFirstDayOfWeek(DBTool.getWeekStart());
                c.set(Calendar.DAY_OF_WEEK,DBTool.getWeekStart());
                tf=c.getTime();
                c.add(Calendar.WEEK_OF_YEAR, 1);
                tt=c.getTime();

                break;
            case 2:
                c.set(Calendar.DAY_OF_MONTH,1);
                tf=c.getTime();
                c.add(Calendar.MONTH, 1);
                tt=c.getTime();

                break;
            case 3:
                c.set(Calendar.MONTH, Calendar.JANUARY);
                c.set(Calendar.DAY_OF_MONTH,1);
                tf=c.getTime();
                c.add(Calendar.YEAR, 1);
                tt=c.getTime();
                break;
            // Step 4 shows today from midnight, not the day start hour, to the next midnight, and
            // then the step selector is switched back to day.
            case 4: {
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE,0 );
                c.set(Calendar.SECOND, 0);
                tf = c.getTime();
                c.add(Calendar.DAY_OF_YEAR, 1);
                tt = c.getTime();
                // switch the selection back to the day step shortly afterwards
                Thread t = new Thread("SelectTimeCPChanged") {
                    public void run() {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // This selection fires SelectStepItemListener again, so selectStepChanged
                        // runs once more for step 0 and recomputes the window from today's date at
                        // the day start hour.
                        stepSelect.select(0);
                    }
                };
                t.start();
                break;

            }
            default: break;
        }
        jFTFrom.setDate(tf);
        jFTTill.setDate(tt);
        reload();
    }

    /**
     * Shows a wait cursor while the listener loads the window; the finally restores the cursor
     * even if the listener throws. The window is recorded in TimeChangeHandler only when a
     * listener exists.
     */
    public void reload() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (selectTimeListener!=null) {
                selectTimeListener.timeChanged(this.getFrom(),this.getTill());
                TimeChangeHandler.setLastFromTill(this, this.getFrom(),this.getTill());
            }
        }        finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }      
    }

    
    private class ReloadButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            reload();
        }
    }
    private class SelectStepItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Only the SELECTED half of a change is handled, so one step change gives one
            // recomputation, not two.
            if (e.getStateChange()==ItemEvent.SELECTED) selectStepChanged();
        }
    }


    private class JFTFromKeyListener extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
            // Enter in the picker reloads immediately, without waiting for a commit or focus
            // change.
            if(e.getKeyChar()=='\n') {
                reload();
            }
        }
    }


    private class JFTTillKeyListener extends KeyAdapter {
        public void keyReleased(KeyEvent e) {
            if(e.getKeyChar()=='\n') {
                reload();
            }
        }
    }

    private class JFTFromFocusListener extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            reload();
        }
    }

    private class JFTTillFocusListener extends FocusAdapter {
        public void focusLost(FocusEvent e) {
        	// Unlike the from picker, the reload here runs on a new thread.
        	Thread t=new Thread() {
        		public void run() {
        			reload();
        		}
        	};
        	t.start();
        }
    }

    private class JBBackActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	// Back and next run on their own threads, so several clicks can start overlapping
        	// runs.
        	Thread t=new Thread() {
        		public void run() {
        			back();
        		}
        	};
        	t.start();
        	
        }
    }

    private class JBNextActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	Thread t=new Thread() {
        		public void run() {
        	        next();
        		}
        	};
        	t.start();
            
        }
    }
    /**
     * Asks for a target file starting from the last stored ROOT path, or the working directory
     * when none is stored, stores the chosen path as the new ROOT and has the listener write the
     * chart.
     */
    public void saveChart() {
        String b=".";

        b=initPara.getString("ROOT");
        if (b==null) b=".";
        String fileName=selectFile(b);
        // selectFile returns an empty string on cancel, so empty means nothing to save.
        if (fileName!=null && fileName.length()>0) {
            File f=new File(fileName);
            try {
                initPara.setValue("ROOT", f.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The check looks for a dot anywhere in the path, so only a path without any dot gets
            // the .jpg suffix, as in out/chart becoming out/chart.jpg.
            if (fileName.indexOf(".")<0) {
                fileName=fileName+".jpg";
            }
            if (selectTimeListener!=null) {
                selectTimeListener.store(fileName);
            }
        }
        
    }
    /**
     * Shows an open-type file dialog relabelled for saving, limited to files and the JPG filter;
     * returns the absolute path or an empty string on cancel.
     */
    public String selectFile(String root) {
        String ret="";
        JFileChooser chooser = new JFileChooser();
        // ROOT holds the last saved file, not a folder; JFileChooser uses the parent folder when
        // given a path that is not a directory.
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle(res.getString("jpg_datei_speichern"));

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        chooser.setApproveButtonText(res.getString("speichern"));

        chooser.setFileFilter( new JpgFileFilter() );
        int returnVal=chooser.showOpenDialog(frame);
        if (returnVal==JFileChooser.APPROVE_OPTION) {
            ret=chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);

        chooser=null;
        return ret;
    }
    
    private class ChartSpeichernButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            saveChart();
        }
    }

    public void saveTable()  {
       if (selectTimeListener!=null) {
           selectTimeListener.saveTable();
       }
    }
    private class DruckenButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (selectTimeListener!=null) {
                selectTimeListener.printPanel();
            }

        }
    }
    /**
     * Stops any running reload thread and waits up to 100 polls of 100 ms, about ten seconds, for
     * it to end, then starts a new thread only if the checkbox is selected.
     */
    public void autoReload() {
        if (reloadThread!=null) {
        	reloadThread.stopIt();
        	int x=0;
        	while (reloadThread.isAlive() && x++<100) {
        		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
    	if (this.cbReload.isSelected()) {
    		reloadThread=new ReloadThreadChannel(this);
    		reloadThread.start();
    	}    	
    }

    public SelectTimeListener getSelectTimeListener() {
        return selectTimeListener;
    }
    public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
        this.selectTimeListener = selectTimeListener;
    }
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the picker's commit command reloads; other actions from the pickers are ignored.
		if (e.getActionCommand().equalsIgnoreCase("datePickerCommit")) {
		    reload();
		}
	}

	/**
	 * Moves only the end of the window and reloads, keeping the from value.
	 */
	public void setTillTime(long l) {
		jFTTill.setDate(new Date(l));
		reload();
		
	}

	/**
	 * Created on first call and cached, so the constructor and later callers share one checkbox.
	 */
	private JCheckBox getCbPrognose() {
		if (cbPrognose==null) {
			cbPrognose = new JCheckBox(res.getString("prognose_anzeigen")); 
			cbPrognose.setFont(MyFont.getDefault());
			cbPrognose.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent arg0) {
					cpPrognoseChanged();					
				}
			});
			cbPrognose.setBounds(453,71,214,23);
		}
		return cbPrognose;
	}
	
	/**
	 * Passes the forecast checkbox state to the listener; nothing is stored, unlike the power
	 * setting.
	 */
	public void cpPrognoseChanged() {
		if (selectTimeListener!=null) {
			selectTimeListener.prognoseChanged(this.cbPrognose.isSelected());
		}
	}

	/**
	 * Stops auto-reload when the panel loses focus; the checkbox stays selected.
	 */
	public void lostFocus() {
		if (reloadThread!=null) reloadThread.stopIt();
		
	}

	protected JCheckBox getCbPower() {
		if (cbPower==null) {
			cbPower = new JCheckBox(res.getString("leistung_anzeigen")); 
			cbPower.setFont(MyFont.getDefault());
			cbPower.setBounds(453,97,214,23);
			cbPower.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent arg0) {
					cpPowerChanged();					
				}
			});
			
		}
		return cbPower;
	}
	
	/**
	 * Created lazily and added in the constructor, so initValue can rely on it once the panel
	 * exists.
	 */
	protected ValuePanel getValuePanel() {
		if (valuePanel==null) {
			valuePanel = new ValuePanel(channel);
			valuePanel.setBounds(747, 11, 250, 80);
		}
		return valuePanel;
	}

	/**
	 * Shows the sum and average of the current window in the value panel.
	 */
	public void initValue(double sum,double avg) {
		this.valuePanel.init(sum, avg);		
	}
}
