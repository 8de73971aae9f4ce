/*
 * A dialog that holds a single ReportRightPanel in the centre of a BorderLayout. Its user and
 * group constructors make it modal, build a title from the owner's name and create the panel for
 * that user or group before laying it out. The main method opens it for the test factory's user
 * group.
 */
package frontoffice.Gui.Security.NameRight;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.System.ErrorHandler;

import java.awt.BorderLayout;

import javax.swing.JDialog;

public class NameRightDialog extends JDialog 
	{
	private static final long serialVersionUID=-5445311468849925129l;
	BorderLayout borderLayout1 = new BorderLayout();
    DBFactory factory=null;
	/**
	 * This panel is built blank at construction; the user and group constructors replace it before
	 * jbInit adds it.
	 */
	ReportRightPanel nameRightPanel1 = new ReportRightPanel();
	
	
    /**
     * This constructor is not modal and shows the blank panel with no user, group or dialog set.
     */
    public NameRightDialog() 
		{
        try 
        	{
            jbInit();
        	}
		catch(Exception exception) 
			{
            exception.printStackTrace();
        	}
    	}
	
	
    public NameRightDialog(DBUser user) 
    	{
    	// Being modal, setVisible blocks the caller until the panel's close button disposes this
    	// dialog.
    	super.setModal(true);
    	this.factory=user.getDBFactory();
        try 
        	{
        	this.setTitle("Auswahl gesperrter Men\u00fcbereiche f\u00fcr: "+user.getName());
            // The panel receives this dialog so that its close button can dispose it.
            nameRightPanel1=new ReportRightPanel(this,user);
			jbInit();
        	}
		catch(Exception exception) 
			{
            exception.printStackTrace();
        	}
    	}
	
    
    public NameRightDialog(DBGroup dbGroup) 
    	{
    	super.setModal(true);
    	this.factory=dbGroup.getDBFactory();
        try 
        	{
        	this.setTitle("Auswahl gesperrter Men\u00fcbereiche f\u00fcr: "+dbGroup.getName());
            nameRightPanel1=new ReportRightPanel(this,dbGroup);
			jbInit();
        	}
		catch(Exception exception) 
			{
            exception.printStackTrace();
        	}
    	}
    
	
    /**
     * This must run after nameRightPanel1 is assigned, because it adds whatever panel the field
     * holds at that moment.
     */
    private void jbInit() throws Exception 
    	{
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().add(nameRightPanel1, BorderLayout.CENTER);
    	}
	
	
    public static void main(String[] args)
	    {
	    try
	    	{
	    	// A MainFrame is built first because the panel reads its menu tree through
	    	// MainFrame.getDefault().
	    	new MainFrame(TestFactory.getFactory());
	    	NameRightDialog d=new NameRightDialog(TestFactory.getFactory().getDBUser().getDBGroup());
	    	d.pack();
	    	// Calling setBounds after pack replaces the packed size with 800 by 700.
	    	d.setBounds(100,20,800,700);
	    	d.setVisible(true);
	    	}
	    catch(Exception e)
	    	{
	    	ErrorHandler.getDefault().add(e);
	    	}
	    }
	}
