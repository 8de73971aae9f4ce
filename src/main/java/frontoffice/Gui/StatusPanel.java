package frontoffice.Gui;

import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Class StatusPanel is the status bar panel found at the bottom of the MainFrame.
 * It shows date and time and error messages.
 * 
 */
public class StatusPanel extends JPanel
{

	MainFrame            frame        = null;
	static ResourceBundle res     = ResourceBundle.getBundle("res.frontoffice.Gui.Res");
	private static final long serialVersionUID    = -2787673569610883812L;
	JLabel               jLText       = new JLabel();
	JLabel               jLError      = new JLabel();
	JPanel               centerPanel  = new JPanel();
	JTextField           jRTTextField = new JTextField();
	BorderLayout         borderLayout1    = new BorderLayout();
	TimerThread timerThread = null;
	JLabel lblImFensterAnzeigen = null;
	/**
	 * Records which label text is shown: a click closes the window when true and opens it
	 * otherwise.
	 */
	boolean close = false;
	
	/**
	 * Instantiates a new status panel.
	 *
	 * @param frame The frame wher this panel is located.
	 */
	public StatusPanel(MainFrame frame)
	{
		// Any setup failure is only printed. lblImFensterAnzeigen may then stay null, and
		// setWindowText would throw.
		try
		{
			this.frame = frame;
			// Shows the current time at once in dd.MM.yyyy HH:mm form; the field is read-only.
			jRTTextField.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm", System.currentTimeMillis()));
			jRTTextField.setEditable(false);
			jbInit();
			timerThread = new TimerThread(this);
			// Created after jbInit and placed in WEST. The trailing spaces pad it away from the
			// centre content.
			lblImFensterAnzeigen = new JLabel(res.getString("im_fenster_anzeigen")+"        ");
			lblImFensterAnzeigen.addMouseListener(new MouseAdapter()
			{

				@Override
				public void mouseClicked(MouseEvent arg0)
				{
					if (close)
					{
						StatusPanel.this.frame.closeInFrame();
					}
					else
					{
						// Opening goes through SwingStarter.start, while closing is called
						// directly.
						SwingStarter.start(() -> StatusPanel.this.frame.openInFrame());
					}
					
				}
			});
			lblImFensterAnzeigen.setForeground(Color.WHITE);
			this.add(lblImFensterAnzeigen, BorderLayout.WEST);
			// Started only after every component has been built and added.
			timerThread.start();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sets the text of the window  (",Open in Window" or "Close Window")
	 *
	 * @param close If true, the text is set to "Close Window".
	 */
	public void setWindowText(boolean close)
	{
		// Needs the label created by the constructor; a null label throws here.
		this.close = close;
		if (close)
		{
			lblImFensterAnzeigen.setText(res.getString("fenster_schliessen")+"       ");
		}
		else
		{
			lblImFensterAnzeigen.setText(res.getString("im_fenster_anzeigen")+"        ");
		}
	}
	
	/**
	 * Inits the gui
	 *
	 * @throws Exception the exception
	 */
	void jbInit() throws Exception
	{
		jLText.setPreferredSize( new Dimension( 400, 22 ) );
		jLText.setFont( new java.awt.Font( "Dialog", Font.BOLD, 11 ) );
		jLText.setForeground( Color.white );
		jLError.setForeground( Color.red );
		this.setLayout( borderLayout1 );
		this.setBackground( Color.darkGray );
		this.setBorder( BorderFactory.createLineBorder( Color.black ) );
		this.setMinimumSize( new Dimension( 54, 20 ) );
		jRTTextField.addFocusListener(new StatusPanel_jRTTextField_focusAdapter(this));
		centerPanel.setBackground( Color.darkGray );
		this.add( centerPanel, BorderLayout.CENTER );
		centerPanel.setLayout( new FlowLayout(FlowLayout.LEFT));
		centerPanel.add( jLText );
		centerPanel.add( jLError );
		this.add( jRTTextField, BorderLayout.EAST );
	}
	
	/**
	 * Sets the text of the status panel
	 *
	 * @param text Text.
	 */
	public void setText(String text)
	{
		jLText.setText(text);
		// Re-lays out the panel so that a changed text gets its new size.
		validate();
	}
	
	/**
	 * Sets an error text for this panel.
	 *
	 * @param text Error text.
	 */
	public void setError(String text)
	{
		jLError.setText(text);
		validate();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	public void finalize() throws Throwable
	{
		if(timerThread != null)
		{
			// This only clears timerThread.active. finalize may run late or never, so the thread
			// is not reliably stopped this way.
			timerThread.active = false;
		}
		super.finalize();
	}

	/**
	 * Disables focus, if the time and date panel gains focus.
	 * @param e
	 */
	public void jRTTextField_focusGained(FocusEvent e)
	{
		// Makes the panel itself non-focusable once the time field gains focus.
		this.setFocusable(false);
	}
}
