/*
 * Shows and edits who owns a rights-bearing database object and which users hold rights on it, as
 * an absolutely laid-out panel with an owner field, a user table and two buttons. Building the
 * widgets (jbInit) and filling them from the object (init) are both queued on the Swing event
 * thread, and init only works once jbInit has run. The create factory keeps that order by queueing
 * init after the constructor has queued jbInit. The owner button swaps the owner and stores the
 * object at once. The user button opens an editing dialog and then rebuilds the table model from
 * the object.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBRightObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MyFont;
import frontoffice.Main;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class RightPanel extends JPanel
{
	private static final long serialVersionUID = -1587402789651719383L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
	JLabel jLOwner = null;
	MyTextField jTFOwner = null;
	JButton jBChange = null;
	JLabel jLUser = null;
	JScrollPane jScrollPane1 = null;
	JTable jTable1 = null;
	JButton jBChangeUser = null;
	/**
	 * The object whose owner and user rights are shown; every action and the help icon's factory
	 * are read from it.
	 */
	DBRightObject rightObject = null;
	/**
	 * Rebuilt from rightObject in init and after the user dialog, so the table always reflects a
	 * fresh read rather than an edited copy.
	 */
	WebUserTableModel model = null;
	private HelpIcon helpIcon;
	
	public RightPanel(boolean test)
	{
		try
		{
			// Widget creation is deferred to the event thread, so the fields stay null until this
			// runnable has run.
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						jbInit();
					} 
					catch(Exception e) 
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public static RightPanel create(DBRightObject rightObject)
	{
		final RightPanel ret = new RightPanel(rightObject);
		
		// Queued after the constructor's own jbInit runnable, and invokeLater runs tasks in order,
		// so init finds the widgets already built.
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				ret.init();
			}
		});
		return ret;
	}
	
	/**
	 * Does not call init; a caller using this constructor directly must call init later on the
	 * event thread, after jbInit has run.
	 */
	public RightPanel(DBRightObject rightObject)
	{
		this.rightObject = rightObject;
		try
		{
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						jbInit();
					} 
					catch(Exception e) 
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Disables only the panel's direct children; the table sits inside the scroll pane, so init
	 * disables it separately.
	 */
	public void disableAll()
	{
			Component c[]=getComponents();
		    for(Component element : c)
		    {
		      if(element instanceof JComponent) ((JComponent)element).setEnabled(false);
		    }
	}
	/**
	 * Uses null layout with fixed pixel bounds, so moving one widget means adjusting its
	 * neighbours by hand.
	 */
	void jbInit() throws Exception
	{
		jLOwner = new JLabel();
		jTFOwner = new MyTextField();
		jBChange = new JButton();
		jLUser = new JLabel();
		jScrollPane1 = new JScrollPane();
		jBChangeUser = new JButton();
		jTable1 = new JTable();
		
		jLOwner.setFont(MyFont.getDefault());
		jLOwner.setText(res.getString("gruppe_benutzer"));
		jLOwner.setBounds(new Rectangle(15, 9, 200, 21));
		
		this.setLayout(null);
		jTFOwner.setFont(new Font("Dialog", 0, 13));
		jTFOwner.setText("");
		jTFOwner.setBounds(new Rectangle(15, 31, 215, 25));
		
		jBChange.setFont(MyFont.getDefault());
		jBChange.setText(res.getString("_ndern"));
		jBChange.addActionListener(new RightPanel_jBChange_actionAdapter(this));
		
		jLUser.setFont(MyFont.getDefault());
		jLUser.setText(res.getString("benutzer_"));
		jLUser.setBounds(new Rectangle(15, 68, 160, 20));
		
		jBChangeUser.setFont(MyFont.getDefault());
		jBChangeUser.setText(res.getString("bearbeiten"));
		jBChangeUser.addActionListener(new RightPanel_jBChangeUser_actionAdapter(this));
		
		jScrollPane1.setBounds(new Rectangle(15, 96, 325, 200));
		jBChange.setBounds(new Rectangle(240, 31, 100, 24));
		
		jBChangeUser.setBounds(new Rectangle(180, 307, 160, 26));
		
		jScrollPane1.setViewportView(jTable1);
		this.add(jLOwner, null);
		this.add(jTFOwner, null);
		this.add(jLUser, null);
		this.add(jScrollPane1, null);
		this.add(jBChange, null);
		this.add(jBChangeUser, null);
		
		// getHelpIcon reads rightObject's factory, so rightObject must be set before this runs.
		this.add(getHelpIcon());
	}
	
	
	public void init()
	{
		init(rightObject);
	}
	
	/**
	 * Buttons are enabled only when the object is writable and the current user is in an
	 * administrator group or is the main user; a read-only object disables every direct child as
	 * well.
	 */
	public void init(DBRightObject rightObject)
	{
		try
		{
			this.rightObject = rightObject;
			model = new WebUserTableModel(rightObject);
			jTable1.setModel(model);
			
			DBUser user = rightObject.getDBFactory().getDBUser();
			if(!rightObject.canWrite())
			{
				disableAll();
				jBChange.setEnabled(false);
				jBChangeUser.setEnabled(false);
			}
			else
			if ((user.getDBGroup().getType() == DBGroup.ADMINISTRATOR)||(user.isMainUser()))
			{
				jBChange.setEnabled(true);
				jBChangeUser.setEnabled(true);
			}
			else
			{
				jBChange.setEnabled(false);
				jBChangeUser.setEnabled(false);
			}
			
			// Shown as group name, a slash, then user name, for example "Admins/jdoe".
			jTFOwner.setText(this.rightObject.getOwner().getDBGroup().getName()+"/"+this.rightObject.getOwner().getName());
		}
		catch (Exception ex)
		{
			// Any failure above, including a missing owner, is handled by letting the object pick
			// a new owner and showing that one; if findNewOwner also fails, the owner lookup here
			// can throw out of init.
			try
			{
				this.rightObject.findNewOwner();
			}
			catch (Exception ex2)
			{
				ex2.printStackTrace();
			}
			jTFOwner.setText(this.rightObject.getOwner().getDBGroup().getName()+"/"+this.rightObject.getOwner().getName());
		}
		
		// Runs on both paths: the owner can only be changed through the dialog, and the table is
		// view-only here.
		jTFOwner.setEditable(false);
		jTable1.validate();
		jTable1.setEnabled(false);
	}
	
	void jBChangeUser_actionPerformed(ActionEvent e)
	{
		openWebUserFrame();	
	}
	
	protected void openWebUserFrame()
	{
		try
		{

			// The dialog is built modal; the table model below is rebuilt from rightObject after
			// openCenter returns.
			WebUserDialog dialog = new WebUserDialog(rightObject,Main.getMainFrame(),res.getString("benutzer"),true);
			dialog.pack();
			Main.getMainFrame().openCenter(dialog, 750, 500);
						
			model = new WebUserTableModel(rightObject);
			jTable1.setModel(model);
			
			// For structure objects the report rights are re-checked against the updated user
			// list.
			if (rightObject instanceof Structure)
			{
				FODebug.println("Set report right");
				Report.checkAllUser((Structure)rightObject);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Needs init to have run first, since model is only assigned there.
	 */
	public void reload()
	{
		model.reload();
	}
	
	void jBChange_actionPerformed(ActionEvent e)
	{
		try
		{
			// The owner is chosen in a separate dialog, and the choice is written to the database
			// as soon as it is made.
			OwnerDialog dialog = new OwnerDialog(rightObject.getDBFactory(), Main.getMainFrame(),res.getString("besitzerauswahl"),true);
			dialog.pack();
			// The dialog keeps the frame's height, starts at its horizontal midpoint and 20 pixels
			// higher, and is 400 wide; a frame at (100,50) sized 1000x700 gives (600,30) sized
			// 400x700.
			Rectangle r=Main.getMainFrame().getBounds();
			r.x+=(int)(r.getWidth()/2);
			r.y-=20;
			r.width=400;
			dialog.setBounds(r);
			dialog.setVisible(true);
			DBUser u = dialog.getDBUser();
			// A null result, as from a cancelled dialog, leaves the owner and the stored object
			// untouched.
			if(u != null)
			{
				rightObject.setOwner(u);
				rightObject.store();
				jTFOwner.setText(u.getDBGroup().getName()+"/"+u.getName());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Created on first call and reused afterwards, so its bounds are set only once.
	 */
	protected HelpIcon getHelpIcon()
	{
		if(helpIcon == null)
		{
			helpIcon = new HelpIcon(rightObject.getDBFactory(),"security_rightpanel");
			helpIcon.setText("");
			helpIcon.setBounds(308, 56, 32, 32);
		}
		
		return helpIcon;
	}
}
