/*
 * Test frame that shows a monitoring tree panel above a button bar in a vertical split pane. The
 * constructor first connects to a database to fill the static factory, then builds the tree panel
 * from it and registers the frame as its listener, and only then lays out the window, so the split
 * pane receives the monitoring panel rather than the initial field value. The buttons reload or
 * close the tree or save it to Excel, and the listener callbacks only print the event source.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class BeispielFrame extends JFrame implements  SimpleTreeListener
{
	private static final long serialVersionUID = -8148060620016466941L;
	static ResourceBundle res = ResourceBundle
	.getBundle("res.frontoffice.Gui.SimpleTree.Res");
	static Frame mainFrame = null;
	static DBFactory dbFactory = null;
	JSplitPane jSplitPane1 = new JSplitPane();
	BorderLayout borderLayout1 = new BorderLayout();
	SimpleTreePanel treePanel = new SimpleTreePanel(null);
	JPanel jPanel1 = new JPanel();
	JButton jBReload = new JButton();
	JButton jBClose = new JButton();
	
	protected final JButton bExcel = new JButton("Excel");
	
	public BeispielFrame()
	{
		try
		{
			// Order matters: init reads the dbFactory set here, and jbInit adds whatever treePanel
			// init assigned.
			initFactoryTest();
			init();
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void initFactoryTest()
	{
		try 
		{
			// On failure the exception is printed and dbFactory stays null, so the tree panel is
			// built with a null factory.
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<password>");
			dbFactory = c.getFactory();
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

  /**
   * main
   */
  public static void main(String[] args)
  {

		try 
		{
			//! UIManager-Style -->
			for (UIManager.LookAndFeelInfo info: UIManager.getInstalledLookAndFeels())
			{
				// If Nimbus is not installed nothing throws and the default look and feel stays;
				// Metal is set only when this block throws.
				if ("Nimbus".equals(info.getName()))
				{
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}

			Insets textInsets = new Insets(1, 3, 1, 1);
			UIManager.getLookAndFeelDefaults().put("TextField.contentMargins", textInsets);
		}
		catch (Exception e) // Nimbus not available
		{
			FODebug.println("Nimbus not supported on this platform.");
			try 
			{
				javax.swing.UIManager.setLookAndFeel(new javax.swing.plaf.metal.MetalLookAndFeel());
			}
			catch (Exception ex) {ex.printStackTrace();}
		}

		try 
		{
			// These keys configure SwingX date pickers and scrollbar thumbs; a failure here, such
			// as a missing ScrollBar dimension, is printed and does not stop startup.
			UIManager.put("CalendarHeaderHandler",
					"org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler");
			UIManager.put("SpinningCalendarHeader.arrowsSurroundMonth", Boolean.TRUE);
			UIManager.put("SpinningCalendarHeader.focusableSpinnerText", Boolean.TRUE);
			UIManager.put("JXDatePicker.forceZoomable", Boolean.TRUE);
			UIManager.getDimension("ScrollBar.minimumThumbSize").setSize(4, 30);
		}
		catch (Exception e) {e.printStackTrace();}
		//! <-- UIManager-Style
	
	openMainFrame();
}

/**
 * openMainFrame 
 */
protected static void openMainFrame()
{
	try
	{
		mainFrame = new BeispielFrame();
		mainFrame.setTitle("SimpleTree");
		mainFrame.pack();
		// Explicit bounds replace the size that pack computed.
		mainFrame.setBounds(100, 50, 450, 600);
		mainFrame.setVisible(true);
	}
	catch (Exception e) {e.printStackTrace();}
}


  private void jbInit() throws Exception
  {
	  jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
	  jSplitPane1.setDividerSize(5);
	  jSplitPane1.setLastDividerLocation(350);
	  getContentPane().setLayout(borderLayout1);
    jBReload.setText("Reload");
    jBReload.addActionListener(new Frame_jBReload_actionAdapter(this));
    jBClose.setText("Close");
    jBClose.addActionListener(new BeispielFrame_jBClose_actionAdapter(this));

    jPanel1.setBackground(Color.blue);
    getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel1, JSplitPane.BOTTOM);
    
    
    bExcel.addActionListener(new ActionListener()
    {
    	public void actionPerformed(ActionEvent arg0)
    	{
    		excel();
    	}
    });
    jPanel1.add(bExcel);

    jPanel1.add(jBReload, null);
    jPanel1.add(jBClose, null);
    jSplitPane1.add(treePanel, JSplitPane.TOP);
    jSplitPane1.setDividerLocation(350);
  }
  
  // Initialisation ------------------------------------------------------------
  void init()
  {
	  // The listener registered here is what receives the tree callbacks below.
	  treePanel = new MonitoringTreePanel(dbFactory);
	  treePanel.addListener(this);
  }

  /**
   * Nur eine zusätzliche Methode der Konsole (reines Debug)
   */
  @Override
public void simpleTreeValueChanged(Object source)
  {
	  FODebug.println("simpleTreeValueChanged: " + source);
  }
  
  @Override
public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
	  FODebug.println("simpleTreeDoubleClick: " + source);
  }
  
  @Override
  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
	  FODebug.println("simpleTreeRightMouse: " + source);
  }

  void jBReload_actionPerformed(ActionEvent e)
  {
	  test();
  }
  
  public void test()
  {
	  try 
	  {
		  treePanel.reloadTree();
	  }
	  catch (Exception e) {e.printStackTrace();}
  }

  void jBClose_actionPerformed(ActionEvent e)
  {
    // Acts only on the tree panel; the frame stays open.
    treePanel.closeTree();
  }

@Override
public void simpleTreeNameChanged(Object source) {}

@Override
public void simpleTreeOneClick(MouseEvent e, Object source) {}

public void excel()
{
	try 
	{
		treePanel.saveExcel();
	}
	catch (Exception e) {e.printStackTrace();}
}
}
