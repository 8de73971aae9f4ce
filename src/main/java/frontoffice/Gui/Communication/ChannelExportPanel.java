/*
 * Shows a Swing form where the user picks an output file and a from/till time range for one
 * channel, then runs a ChannelExport and follows its progress. startExport builds the export from
 * the chosen file, both picker dates and the raw-data checkbox, and registers this panel as its
 * progress and ready listener. The export then calls progressStart, progressChanged, progressReady
 * and ready, which drive the progress bar and re-enable the start button. The field file stays
 * null until selectFile returns a name, so a file should be chosen before starting. Only the
 * two-argument constructor sets channel, factory and initPara, which the export and selectFile
 * depend on.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.Communication.Data.ChannelExport;
import frontoffice.Gui.Communication.Data.ProgressListener;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Util.ReadyListener;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JProgressBar;

public class ChannelExportPanel extends DBInputPanel
                                implements ReadyListener,
										   ProgressListener {

    //---------------------------------------------------------------------
    //	Properties
    //---------------------------------------------------------------------
	InitPara initPara 					= null;
    /**
     * Both pickers are created in jbInit and preset by init. startExport reads them as epoch
     * milliseconds through getFrom and getTill.
     */
    JXDateTimePicker jFTFrom            = null;
    JXDateTimePicker jFTTill            = null;
    JButton btnStart					= null;
    JProgressBar progressBar			= null;
    /**
     * Holds the most recent export run and is replaced on each start. It is not cleared
     * afterwards, so cancel calls stopIt on the last run even after it has finished.
     */
    ChannelExport channelExport 		= null;

	private static final long serialVersionUID = 4812446719221282957L;

	
	/**
	 * Loaded once per class and supplies every label text by key, except the checkbox text.
	 */
	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Communication.Res" );

	//	Aktuelle Parameter
	Channel channel = null;
	DBFactory factory = null;
	MainFrame mainFrame = null;
	

	//------------------------------------------------------------------------------------
	//	ChannelExportPanel
	//------------------------------------------------------------------------------------
    public ChannelExportPanel() {
		// Builds the layout only: init is not called and no channel is set, so the pickers keep
		// their default state and startExport has no channel to export.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	//------------------------------------------------------------------------------------
	//	ChannelExportPanel
	//------------------------------------------------------------------------------------
	public ChannelExportPanel( MainFrame mainFrame, Channel channel )
	{
		// The channel must not be null, because its factory is read first; that factory supplies
		// the database user for InitPara.
		this.factory = channel.getDBFactory();
		this.channel = channel;
		this.mainFrame = mainFrame;
		try {
			// The parameters are keyed by user and this class name, so the ROOT directory used by
			// selectFile is remembered per user for this panel.
			this.initPara = InitPara.getInitPara( factory.getDBUser(), getClass().getName() );
			jbInit();
			// init is handed to SwingStarter after jbInit has created the pickers; init returns
			// early if jFTTill is still null.
			SwingStarter.start( () -> { init(); } );
			// When the device location is not writable, the whole form is disabled right after
			// construction, so no export can be started.
			if ( !channel.getDevice().getDeviceLocation().canWrite() )
				disableAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//ChannelExportPanel
	
	//-------------------------------------------------------------------------
	//	disableAll
	//-------------------------------------------------------------------------
	@Override
	public void disableAll() {
		// Only direct children of the panel are visited; this covers all controls, because jbInit
		// adds each of them straight to the panel.
		Component[] c = getComponents();
		for ( Component element : c )
		{
			if ( element instanceof JComponent )
				((JComponent)element).setEnabled(false);
		}
	}
	

	//------------------------------------------------------------------------------------------
	//	getChannel
	//------------------------------------------------------------------------------------------
	public Channel getChannel()
	{
		return channel;
	}
	
	//	Auswahl der Datei
    JLabel jLabel1 = new JLabel();
    MyTextField jTFFile = new MyTextField();
    File file = null;
    
    //-----------------------------------------------------------
    //	jbInit
    //-----------------------------------------------------------
    private void jbInit() throws Exception {
    	
    	try
    	{
	        // A null layout means every control is placed by its own setBounds call, so moving or
	        // resizing one needs new coordinates by hand.
	        this.setLayout(null);
	        jLabel1.setFont(MyFont.getDefault());
	        jLabel1.setText(res.getString("datei_"));
	        jLabel1.setBounds(new Rectangle(26, 11, 68, 17));
	        jTFFile.setBounds(new Rectangle(26, 28, 414, 25));
	        this.add(jTFFile);
	        this.add(jLabel1);
	
	        //	Button für die Auswahl
	        JButton btnAuswahl = new JButton( res.getString("auswahl") );
	        btnAuswahl.setFont(MyFont.getDefault());
	        btnAuswahl.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent arg0) {
	                selectFile();
	            }
	        });
	        btnAuswahl.setBounds(351, 57, 89, 25);
	        this.add(btnAuswahl);
	
	        //	Startzeitpunkt für den Export
            DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	        // One SimpleDateFormat instance is shared by both pickers; the pattern shows minutes
	        // but no seconds.
	        jFTFrom = new JXDateTimePicker();
            jFTFrom.setFormats(new DateFormat[] { format });
	        jFTFrom.setBounds(26, 113, 155, 25);
	        this.add(jFTFrom);
	        JLabel lblVon = new JLabel( res.getString("von_"));
	        lblVon.setFont(MyFont.getDefault());
	        lblVon.setBounds(26, 94, 52, 14);
	        this.add(lblVon);
	        
	        //	Jetzt wird das Ende gewählt
	        JLabel lblBis = new JLabel( res.getString("bis_"));
	        lblBis.setFont(MyFont.getDefault());
	        lblBis.setBounds(204, 94, 46, 14);
	        this.add(lblBis);
	        jFTTill = new JXDateTimePicker();
            jFTTill.setFormats(new DateFormat[] { format });
	        jFTTill.setBounds(204, 113, 155, 25);
	        this.add(jFTTill);
	        
	        //	Start-Button für usere Export
	        btnStart = new JButton( res.getString("start") );
	        btnStart.setFont(MyFont.getDefault());
	        btnStart.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent arg0) {
	                startExport();
	            }
	        });
	        btnStart.setBounds(204, 199, 89, 25);

	        this.add(btnStart);
	        
	        //	Fortschrittsanzeige für den Export
	        progressBar = new JProgressBar();
	        progressBar.setBounds(26, 235, 414, 19);
	        this.add(progressBar);
	        
	        //	Abbrechen-Button für den den Export
	        JButton bCancel = new JButton( res.getString( "abbrechen" ));
	        bCancel.setFont(MyFont.getDefault());
	        bCancel.addActionListener(new ActionListener()
            {
	            public void actionPerformed(ActionEvent arg0) {
	                cancel();
	            }
	        });
	        bCancel.setBounds(330, 199, 110, 25);
	        this.add(bCancel);
	        // The checkbox comes from its lazy getter, so this is the same instance that
	        // startExport later reads.
	        this.add(getCbRawData());
    	}
    	catch( ClassCastException ce )
    	{
    		// Only a ClassCastException is handled here; any other exception reaches the
    		// constructor's catch block.
    		FODebug.p( "Error: " + ce.getMessage() );
    	}
    }//jbInit

    //	Aktuelle Eigenschaften bearbeiten
    public void init()
    {
    	// Guards against a jbInit that failed before the pickers existed.
    	if ( jFTTill == null )
    		return;
    	this.invalidate();
    	
    	//	Voreinstellung
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis( System.currentTimeMillis() );
        // For a current year Y, the steps below give 1 January of Y-1 at 01:00:00.000 local time,
        // so the default range covers the whole previous year and the current year so far.
        c.add( Calendar.YEAR, -1 );
        c.set( Calendar.MONTH, 0 );
        c.set( Calendar.DATE, 1 );
        c.set( Calendar.HOUR_OF_DAY, 1 );
        c.set( Calendar.MINUTE, 0 );
        c.set( Calendar.SECOND, 0 );
        c.set( Calendar.MILLISECOND, 0 );
        long from = c.getTimeInMillis();
        // till is taken from a second clock read, a few milliseconds after the calendar's starting
        // value.
        long till = System.currentTimeMillis();
        
        jFTFrom.setDate(new Date(from));
        jFTTill.setDate(new Date(till));
        
        //	Dateiname
        jTFFile.setText("");
        
        this.revalidateAll();

    }//init
    
    //	Auswahl der Ausgabedatei
    //----------------------------------------------------------------------------------------------
    //	selectFile
	//----------------------------------------------------------------------------------------------
    public void selectFile()
    {
    	try
    	{
        	// Falls back to "." when no directory has been stored for this user yet.
        	String root = initPara.getString( "ROOT" );
        	if ( root == null )
        		root = ".";
        	String fileName = Toolbox.selectFile( null, root );
        	if ( fileName != null )
        	{
        		//	Enthält der Name keinen Punkt, wird .csv angehängt
        		int i = fileName.indexOf(".");
        		// The dot test runs on the whole path, so a dot anywhere in a directory name also
        		// stops .csv from being added; "/data/v1.2/out" stays unchanged.
        		if ( i < 0 )
        		{
        			//	Kein Punkt gefunden
        			fileName += ".csv";
        		}
        		//	Jetzt brauchen wir das Datei-Objekt
        		file = new File( fileName );
        		// ROOT is only updated when the chosen file already exists; picking a new file
        		// name leaves the remembered directory as it was.
        		if ( file != null && file.exists() )
        		{
        			//	Gültig: Parameter
        			initPara.setValue("ROOT", file.getParentFile().getAbsolutePath() );
        		}
        		// The text field only displays the name; startExport uses the file field, so
        		// typing a different path into the box does not change the target.
        		jTFFile.setText( fileName );
        	}
        	this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    	}
    	catch( Exception ex )
    	{
    		ex.printStackTrace();
    	}
    }//selectFile


    //---------------------------------------------------------------------------
	//	saveData
	//---------------------------------------------------------------------------
	public void saveData()
	{
	}//saveData

    /**
     * Returns the picker's current date; startExport calls getTime on it directly.
     */
    public Date getFrom()
    {
    	return jFTFrom.getDate();
    	
    }
    
    
    public Date getTill()
    {
    	return jFTTill.getDate();
    }
    
    
    //---------------------------------------------------------------------------
	//	dataHasChanged
	//---------------------------------------------------------------------------
	public boolean dataHasChanged()
    {
    	return false;
    }//dataHasChanged

    
    //---------------------------------------------------------------------------
	//	startExport
	//---------------------------------------------------------------------------
	public void startExport() {

    	//	Start-Button ist inaktiv
    	btnStart.setEnabled(false);
    	
    	//	Fortschritt neu
    	progressBar.setValue(0);
    	
    	//	Start-Button ist inaktiv
    	btnStart.setEnabled( false );
    	
    	//	Die Zeiten holen
    	long from = getFrom().getTime();
    	long till = getTill().getTime();
    	// The export receives the file from the last selectFile call, the range in milliseconds
    	// and the checkbox state, which is selected by default.
    	channelExport = new ChannelExport( channel, file, from, till,getCbRawData().isSelected() );

    	//	Lauter Listener konfigurieren
    	channelExport.setProgressListener(this);
    	// Both listeners are registered before start, so the panel is already listening when the
    	// run begins.
    	channelExport.setReadyListener( this );
    	
    	//	Und jetzt: Go, Joe Go!
    	channelExport.start();
    	
	}//startExport

	//---------------------------------------------------------------------------
	//	cancel
	//---------------------------------------------------------------------------
	public void cancel() {
		
		//	Fortschrittsanzeige zurück
		progressBar.setValue(0);
		
		//	Start-Button wieder aktiv
		btnStart.setEnabled( true );
		
		//	Wenn wir gerade einen Export unternehmen
		//	dann diesen abbrechen bzw. sonst
		//	nix machen
		if ( channelExport != null )
			channelExport.stopIt();
	}//cancel

	//---------------------------------------------------------------------------
	//	ready 	-> 	ReadyListener
	//---------------------------------------------------------------------------
	public void ready(Object source) {

		//	Start-Button wieder funktionsfähig machen
		btnStart.setEnabled( true );
	}//ready

	//---------------------------------------------------------------------------
	//	progressStart -> ProgressListener
	//---------------------------------------------------------------------------
	public void progressStart(Object object, int max) {

		//	Besagter Fortschrittsbalken hat jetzt seine beiden
		//	Referenzpunkte
		progressBar.setMaximum( max );
		// The bar runs from 0 to max. progressChanged shows its values against this maximum, for
		// example "rows 40/200" when max is 200.
		progressBar.setValue(	0 );
	}//progressStart

	//---------------------------------------------------------------------------
	//	progressChanged	->	ProgressListener
	//---------------------------------------------------------------------------
	public void progressChanged(Object object, String text, int value) {
		
		//	Nur bei vorhandenem Text wird dieser mit Stand angezeigt
		if ( text != null && text.length() > 0 )
		{
			// Text painting is switched on at the first non-empty text and is never switched off
			// again here.
			progressBar.setStringPainted( true );
			progressBar.setString( text + " " + value + "/" +
								   progressBar.getMaximum() );
		}
		
		//	Der Wert ändert sich
		progressBar.setValue( value );
		
	}//progressChanged

	//---------------------------------------------------------------------------
	//	progressReady	->	ProgressListener
	//---------------------------------------------------------------------------
	public void progressReady(Object object) {
		
		//	Fortschrittsanzeige zurück
		progressBar.setValue( 0 );
		// Only the text is cleared; string painting stays on, so the bar then shows an empty label
		// until the next progressChanged with text.
		progressBar.setString("" );
		
		//	Und der Start-Button wieder aktivieren
		btnStart.setEnabled( true );
		
	}//progressReady

	private JCheckBox cbRawData;

	/**
	 * Creates the checkbox on first call and returns that same instance afterwards. jbInit and
	 * startExport both use this getter, so they share one checkbox.
	 */
	protected JCheckBox getCbRawData() {
		if (cbRawData == null) {
			cbRawData = new JCheckBox("Rohdaten exportieren");
			cbRawData.setSelected(true);
			cbRawData.setBounds(26, 159, 191, 23);
		}
		return cbRawData;
	}
}//ChannelExportPanel
