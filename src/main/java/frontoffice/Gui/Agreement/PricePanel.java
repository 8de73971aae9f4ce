/*
 * Hosts a contract's price table under a toolbar with New and Remove buttons. Two adapter
 * listeners pass button clicks to this panel, which hands them on to PriceTable. Edits stay in the
 * table's rows until saveData stores them, and dataHasChanged asks the same table. Write access is
 * removed when the contract cannot be written, or when the user's group has type WEBUSER or cannot
 * write.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class PricePanel extends DBInputPanel
{
	private static final long serialVersionUID = -7516379516725478716L;
	BorderLayout borderLayout1 = new BorderLayout();
	JToolBar jToolBar1 = new JToolBar();
	JScrollPane jSPTable = new JScrollPane();
	JButton jBNewPrice = new JButton();
	Component component1;
	JButton jBRemove = new JButton();
	DBFactory factory = null;
	Contract contract = null;
	PriceTable priceTable = null;
	JFrame frame = null;
	JButton jBContractNT = new JButton();
	Component component2;
	int priceType = 0;
	/**
	 * Builds only the buttons and the layout. No table or contract is set, so dataHasChanged and
	 * saveData need the other constructor.
	 */
	public PricePanel()
	{
		try 
		{
			jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
			jBRemove.setFont(MyFont.getDefault());
			jBNewPrice = ButtonFactory.getButton(ButtonFactory.NEW);
			jBNewPrice.setFont(MyFont.getDefault());
			jbInit();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public void setFrame(JFrame frame) 	{this.frame = frame;}
	public PricePanel(Contract contract, int priceType)
	{
		this.contract = contract;
		this.priceType = priceType;
		factory = contract.getDBFactory();
		this.priceTable = new PriceTable(contract, priceType);
	    // The buttons are replaced here, before disableAll and jbInit run, so that disabling and
	    // listener registration act on the buttons that end up in the toolbar.
	    jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
	    jBNewPrice = ButtonFactory.getButton(ButtonFactory.NEW);
	    if(!contract.canWrite())
		 disableAll();
	    // The frame field is still null at this point, so the main frame is always used here;
	    // setFrame can replace it afterwards.
	    if(frame == null)
	    {
			frame = Main.getMainFrame();
	    }
	    try 
	    {
			jbInit();
			jSPTable.setViewportView(priceTable);
			
			// group type 3 and read-only groups may not add or remove prices
			if(factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
			|| !factory.getDBUser().getDBGroup().canWrite())
			{
				jBRemove.setEnabled(false);
				jBNewPrice.setEnabled(false);
			}

		} 
	    catch (Exception ex) 
	    {
			ex.printStackTrace();
		}
	}
	@Override
	public void disableAll()
	{
		super.disableAll();
		jBNewPrice.setEnabled(false);
		jBContractNT.setEnabled(false);
		jBRemove.setEnabled(false);

	}
	void jbInit() throws Exception 
	{
		// The two 8-pixel struts leave a 16-pixel gap between New and Remove. Listeners are added
		// on every call, so this must run only once per button.
		component1 = Box.createHorizontalStrut(8);
		component2 = Box.createHorizontalStrut(8);
		setLayout(borderLayout1);
		jBNewPrice.addActionListener(new PricePanel_jBNewPrice_actionAdapter(this));

		jBRemove.addActionListener(new PricePanel_jBRemove_actionAdapter(this));
		add(jToolBar1, BorderLayout.NORTH);
		add(jSPTable,  BorderLayout.CENTER);
		jToolBar1.add(jBNewPrice, null);
		jToolBar1.add(component1, null);
		jToolBar1.add(component2, null);
		jToolBar1.add(jBRemove, null);

	}
	public boolean dataHasChanged()
	{
		return priceTable.dataHasChanged();
	}
	/**
	 * A failed save is rethrown unchecked, so the caller cannot take it for a success.
	 */
	public void saveData() 
	{
		try 
		{
			priceTable.store();
			
		} 
		catch (Exception ex) 
		{
			throw new RuntimeException(ex);
		}
	}

	void jBNewPrice_actionPerformed(ActionEvent e) 
	{

		priceTable.createNewPrice();
	}
	void jBRemove_actionPerformed(ActionEvent e) 
	{

		priceTable.delPrice();
	}
}
