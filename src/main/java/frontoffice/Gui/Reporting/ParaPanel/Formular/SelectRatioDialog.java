/*
 * Modal dialog that lets the user pick a Ratio from a ratio tree. Only a double-click on a Ratio
 * node stores a choice and closes the dialog; single clicks and value changes are ignored. Cancel
 * clears the choice, Ok closes and leaves it as it is, and callers read the result through
 * getRatio after the dialog returns.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Gui.SimpleTree.RatioTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SelectRatioDialog extends JDialog implements SimpleTreeListener{
	
	
	private static final long serialVersionUID = 21851504525780762L;
	
	JPanel	panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	
	JPanel jPanel1 = new JPanel();
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();
	
	DBFactory factory = null;
	
	JSplitPane jSplitPane1 = new JSplitPane();
	
	/**
	 * Placeholder panel with no factory; the factory constructor replaces it, while the
	 * no-argument constructor keeps it.
	 */
	RatioTreePanel ratioTreePanel = new RatioTreePanel(null);
	Component component1;
	
	InitPara initPara = null;
	
	Ratio ratio = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	
	public SelectRatioDialog(JDialog dialog, DBFactory factory) 
	{
		super(dialog,"Kennzahlen",true);
		
		// Daten-Factory
		this.factory = factory;
			
		try 
		{
			// Any exception from here on skips the rest of the try block, leaving the dialog
			// without its layout.
			initPara = InitPara.getInitPara(factory.getDBUser(),getClass().getCanonicalName());
			
			// TreePanel
			ratioTreePanel = new RatioTreePanel(factory);
			// The panel must be replaced before jbInit, which adds whichever ratioTreePanel the
			// field holds at that moment.
			ratioTreePanel.addListener(this);
			
			// Oberflaeche zusammenbauen
			jbInit();
				
			// pack comes after jbInit so the size is computed from the finished layout.
			pack();
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	// -----------------------------------------------------------------------------------------------------------------------------------------
	public SelectRatioDialog()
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
	
	// -----------------------------------------------------------------------------------------------------------------------------------------
	private void jbInit() throws Exception
	{
		component1 = Box.createHorizontalStrut(8);
		component1.setBounds(new Rectangle(0, 0, 0, 0));
	
		// Haupt-Panel --------------------------------------------------------
		panel1.setLayout( borderLayout1 );
		
		// Buttons
		jBOk.setBounds(new Rectangle(230, 6, 92, 28));
		jBOk.setText("Ok");
	    // Button events go through the small adapter classes to the package-private handlers
	    // below.
	    jBOk.addActionListener(new SelectRatioDialog_jBOk_actionAdapter(this));
	    
	    jBCancel.setBounds(new Rectangle(376, 6, 98, 28));
	    jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new SelectRatioDialog_jBCancel_actionAdapter(this));
		
		// alles zusammenbauen
		getContentPane().add(panel1);
		
		
		jPanel1.setPreferredSize(new Dimension(500, 32));
		panel1.add(jPanel1, BorderLayout.SOUTH);
		
		// Null layout, so the buttons rely on their setBounds values and the preferred size of
		// 500x32 fixes the strip height.
		jPanel1.setLayout( null );
		
		jPanel1.add(jBOk);
		
		jPanel1.add(jBCancel);
		
		jPanel1.add(component1);
		
		panel1.add(ratioTreePanel, BorderLayout.CENTER);
	}
	
	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		// Only Ratio nodes are accepted; a double-click on any other node keeps the dialog open.
		if (source != null && source instanceof Ratio) {
			ratio = (Ratio)source;
			dispose();
		}
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
		
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
	}

	@Override
	public void simpleTreeValueChanged(Object source)
	{
	}

	void jBCancel_actionPerformed(ActionEvent e)
	{
		// Clearing the ratio makes a cancel return null from getRatio.
		ratio = null;
		
		dispose();
	}
	
	/**
	 * Null unless a Ratio node was double-clicked.
	 */
	public Ratio getRatio()
	{
		return ratio;
	}

	void jBOk_actionPerformed(ActionEvent e)
	{
		// Closes without touching ratio.
		dispose();
	}	
}
