/*
 * Shows one Structure from a list in a window, with a StructurePanel and buttons to close it or
 * move back and forward through the list. back() and next() move index within the list bounds and
 * call reload(). reload() lets one LoadStructureThread count down, so several quick clicks lead to
 * a single change(). change() then replaces the StructurePanel for the structure at index and
 * passes index to the search panel.
 */
package frontoffice.Gui.Structure.Search;

import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Structure.StructurePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShowStructureFrame extends JFrame
{
	private static final long serialVersionUID = 4646984495285470459L;
	private JPanel contentPane;
	Structure structure = null;
	MainFrame frame =null;
	
	
	private JPanel panel;
	private JPanel buttonPanel;
	private JButton jBClose;
	private StructurePanel deviceInputPanel;
	private JButton bBack;
	private JButton bNext;

	ArrayList<Structure> list = null;
	
	StructureSearchPanel deviceSearchPanel=null;
	
	/**
	 * Position in list; back() and next() keep it between 0 and list.size()-1.
	 */
	int index =0;

	/**
	 * Reused while it reports itself active, so only one delayed switch is pending at a time.
	 */
	LoadStructureThread changeThread = null;
	
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	/**
	 * Create the frame.
	 */
	public ShowStructureFrame(MainFrame _frame,StructureSearchPanel _deviceSearchPanel,ArrayList<Structure> _list,int _index)
	{
		deviceSearchPanel = _deviceSearchPanel;
		list = _list;
		index = _index;
		// _index must be a valid position in _list, or list.get throws and the frame is not built.
		structure = list.get(_index);
		frame = _frame;
		
		setTitle("Objekt: " + structure.getName() );
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanel(), BorderLayout.CENTER);
		
	}
	
	
	private JPanel getPanel()
	{
		if (panel == null)
		{
			panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 0));
			panel.add(getButtonPanel(), BorderLayout.NORTH);
			panel.add(getStructurePanel(), BorderLayout.CENTER);
			
		}
		return panel;
	}
	private JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			buttonPanel = new JPanel();
			buttonPanel.setPreferredSize(new Dimension(10, 35));
			// With a null layout the buttons are placed only by their setBounds coordinates inside
			// the 35-pixel-high panel.
			buttonPanel.setLayout(null);
			buttonPanel.add(getJBClose());
			buttonPanel.add(getBBack());
			buttonPanel.add(getBNext());
		}
		return buttonPanel;
	}
	
	
	private JButton getJBClose()
	{
		if (jBClose == null)
		{
			jBClose = new JButton(res.getString("beenden"));
			jBClose.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					dispose();

				}
			} );
			jBClose.setBounds(317, 0, 95, 25);
			
		}
		return jBClose;
	}
	private StructurePanel getStructurePanel()
	{
		if ( deviceInputPanel == null )
		{
			deviceInputPanel = new StructurePanel(frame,structure);
		}
		return deviceInputPanel;
	}
	
	private JButton getBBack()
	{
		if (bBack == null)
		{
			bBack = new JButton("<<");
			bBack.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					back();
				}
			});
			bBack.setBounds(10,1 , 64, 23);
			
		}
		return bBack;
	}
	
	private JButton getBNext()
	{
		if (bNext == null)
		{
			bNext = new JButton(">>");
			bNext.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					next();
				}
			});
			bNext.setBounds(97, 1, 64, 23);
			
		}
		return bNext;
	}
	/**
	 * Runs on the event thread through LoadStructureThread. The old StructurePanel is removed and
	 * the field set to null, so getStructurePanel builds a new one for the current structure, and
	 * validate lays the panel out again.
	 */
	public void change()
	{
			structure = list.get(index);
			setTitle(res.getString("geraet_") + structure.getName());
			panel.invalidate();
			panel.remove(deviceInputPanel);
			deviceInputPanel = null;
			
			
			panel.add(getStructurePanel(), BorderLayout.CENTER);
			panel.validate();
			deviceSearchPanel.setIndex(index);
			
	}
	/**
	 * Example: three quick clicks on ">>" from index 0 move index to 3. The first click starts a
	 * thread, the next two only restart its countdown, and one change() shows index 3.
	 */
	public void reload()
	{
		
		if (changeThread != null && changeThread.isActive())
		{
			changeThread.restart();
		}
		else
		{
			changeThread = new LoadStructureThread(this);
			changeThread.start();
		}
	}
	
	public void back()
	{
		// At the first entry index stays 0, but reload still runs and rebuilds the same structure.
		if (index >0)
		{
			index--;	
		}
		reload();					
	}
	
	public void next()
	{
		// At the last entry index stays unchanged, and the current structure is loaded again.
		if (index < list.size()-1)
		{
			index++;	
		}
		reload();					
	}
	

}
