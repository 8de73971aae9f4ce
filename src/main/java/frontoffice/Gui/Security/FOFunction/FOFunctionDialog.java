/*
 * A modal dialog that activates a function by code. The user types a code, and the enter button
 * passes it to the FunctionManager built from the main frame's DBFactory. The blue message label
 * then shows whether the returned function is active, inactive or missing, or shows the error
 * text. The components are absolutely positioned and each is created once by its lazy getter.
 */
package frontoffice.Gui.Security.FOFunction;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.FOFunction;
import frontoffice.Database.Security.FunctionManager;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MainFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class FOFunctionDialog extends JDialog
	{
	private JLabel lFunction;
	private MyTextField jTFCode;
	private JButton btnNewButton;
	private JButton bEnd;
	private JLabel lMessage;
	DBFactory factory=null;
	static ResourceBundle res =ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
	
	public FOFunctionDialog(MainFrame frame)
		{
		super(frame, res.getString("funktion_freischalten"), true);
		// The factory is taken from the frame before jbInit, so freeFunction can use it on the
		// first click.
		this.factory=frame.getFactory();
		jbInit();
		}
	
	private void jbInit()
		{
		setBounds(100, 100, 304, 215);
		// With a null layout, each component's setBounds alone sets its place and size.
		getContentPane().setLayout(null);
		// jbInit calls every getter, so freeFunction can read jTFCode and lMessage directly
		// without going through the getters.
		getContentPane().add(getLFunction());
		getContentPane().add(getJTFCode());
		getContentPane().add(getBtnNewButton());
		getContentPane().add(getBEnd());
		getContentPane().add(getLMessage());
		}

	
	/**
	 * Each getter builds and places its component on the first call, and later calls return the
	 * same instance.
	 */
	protected JLabel getLFunction()
		{
		if (lFunction == null)
			{
			lFunction = new JLabel(res.getString("code_"));
			lFunction.setBounds(23, 35, 46, 14);
			}
		return lFunction;
		}

	
	protected MyTextField getJTFCode()
		{
		if (jTFCode == null)
			{
			jTFCode = new MyTextField();
			jTFCode.setBounds(98, 32, 160, 20);
			jTFCode.setColumns(10);
			}
		return jTFCode;
		}

	
	
	protected JButton getBtnNewButton()
		{
		if (btnNewButton == null)
			{
			btnNewButton = new JButton(res.getString("eintragen"));
			btnNewButton.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent e)
					{
					freeFunction();
					}
				});
			btnNewButton.setBounds(98, 63, 89, 23);
			}
		return btnNewButton;
		}

	protected JButton getBEnd()
		{
		if (bEnd == null)
			{
			bEnd = new JButton(res.getString("beenden"));
			bEnd.addActionListener(new ActionListener()
				{
				public void actionPerformed(ActionEvent arg0)
					{
					dispose();
					}
				});
			bEnd.setBounds(171, 117, 89, 23);
			}
		return bEnd;
		}
	
	protected JLabel getLMessage()
		{
		if (lMessage == null)
			{
			lMessage = new JLabel("");
			lMessage.setForeground(Color.BLUE);
			lMessage.setBounds(23, 92, 235, 14);
			}
		return lMessage;
		}
	
	/**
	 * An empty code returns at once and leaves the label unchanged; otherwise one of four messages
	 * replaces the label text.
	 */
	public void freeFunction()
		{
		String code=jTFCode.getText();
		if(code.length()>0)
			{
			try
				{
				// The returned FOFunction decides the message: active gives the name plus OK, and
				// inactive gives the name plus the bundle's error text.
				FOFunction f=FunctionManager.getDefault(factory).setFunctionActive(code);
				if(f!=null && f.isActive())
					{
					lMessage.setText(res.getString("funktion_") +" " + f.getName() + " OK");  
					}
				else if(f!=null && f.isActive()==false)
					{
					lMessage.setText(res.getString("funktion_") +" " + f.getName() + " " + res.getString("fehler_zeit\u00fcberschreitung"));   
					}
				else
					{
					// A null result means no function matched the entered code.
					lMessage.setText("Error: Function not found"); 
					}
				}
			catch(Exception e)
				{
				e.printStackTrace();
				// Failures stay inside the dialog; the stack trace is printed and the exception
				// message is shown in the label.
				lMessage.setText("Error: "+e.getMessage());
				}
			}
		}
	}
