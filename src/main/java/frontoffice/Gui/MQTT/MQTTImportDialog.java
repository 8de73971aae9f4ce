/*
 * Modal dialog that lets the user pick a file and import its rows as MQTT topics for one client.
 * Choosing a file enables Start, and Start runs an MQTTImportThread, which calls setProgressMax,
 * then setProgress once per row, then notifyListenerReady, all from that thread. The last
 * directory used is kept per user in InitPara under ROOT and offered as the starting folder the
 * next time. The factory is taken from the client, so the constructor needs a non-null client.
 */
package frontoffice.Gui.MQTT;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MQTTImportDialog extends JDialog
{
	private static final long serialVersionUID = 3506310592861472680L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MQTT.Res");
	JPanel panel1 = new JPanel();
	MyTextField jTFFile = new MyTextField();
	JLabel jLFile = new JLabel();
	JButton jBFile = new JButton();
	JProgressBar jPBImport = new JProgressBar();
	JButton jBStart = new JButton();
	InitPara initPara = null;
	DBFactory factory=null;
	MQTTClient mqttClient=null;
	File file = null;
	JButton jBEnd = new JButton();
	int count=0;
    Integer offset=null;
    private JLabel lMessage;

	MQTTImportThread mqttImportThread=null;

	public MQTTImportDialog(MQTTDialog dialog,MQTTClient mqttClient)
	{
		super(dialog, "Import", true);
		getContentPane().setPreferredSize(new Dimension(500, 250));
		this.mqttClient=mqttClient;
		this.factory = mqttClient.getDBFactory();

		try
		{
			// jBEnd is replaced by the button from ButtonFactory before jbInit runs, so the bounds
			// and listener set there go to the button that is shown.
			jBEnd = ButtonFactory.getButton(ButtonFactory.END);
			jbInit();
			pack();
            initPara = InitPara.getInitPara(factory.getDBUser(),getClass().getName());
            // Start stays disabled until a file is chosen. The message label is added last, after
            // pack, and is placed by its own bounds because panel1 has no layout manager.
            jBStart.setEnabled(false);
            panel1.add(getLMessage());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// With a null layout, each component is placed by its setBounds rectangle inside the
		// 500x250 content area.
		panel1.setLayout(null);
		jTFFile.setText("");
		jTFFile.setBounds(new Rectangle(25, 48, 454, 24));
		jLFile.setText(res.getString("datei_"));
		jLFile.setBounds(new Rectangle(24, 24, 221, 24));
		jBFile.setBounds(new Rectangle(334, 83, 144, 29));
		jBFile.setText(res.getString("auswahl"));
		jBFile.addActionListener(new ImportDialog_jBFile_actionAdapter(this));
		jPBImport.setBounds(new Rectangle(24, 185, 454, 21));
		jBStart.setBounds(new Rectangle(24, 128, 144, 29));
		jBStart.setToolTipText(res.getString("startet_den_import"));
		jBStart.setText(res.getString("start"));
		jBStart.addActionListener(new ImportDialog_jBStart_actionAdapter(this));
		jBEnd.setBounds(new Rectangle(334, 128, 144, 29));
		jBEnd.addActionListener(new ImportDialog_jBEnd_actionAdapter(this));

		this.getContentPane().add(panel1);

		panel1.add(jLFile, null);
		panel1.add(jTFFile, null);
		panel1.add(jBFile, null);
		panel1.add(jPBImport, null);
		panel1.add(jBStart, null);
		panel1.add(jBEnd, null);
	}

	void jBFile_actionPerformed(ActionEvent e)
	{
        getLMessage().setText("");

		try
		{
            String root=null;

            // last used directory is remembered per user
            root = initPara.getString("ROOT");
            // With no directory stored yet, the file chooser opens in the working directory.
            if(root==null)
            {
                root=".";
            }
			String fileName = Toolbox.selectFile(null,root);

			jTFFile.setText(fileName);
			// A cancelled or empty choice still clears the text field but leaves file and the
			// Start button as they were, so an earlier valid file can still be imported.
			if(fileName != null && fileName.length() > 0)
			{
				file = new File(fileName);
                // The parent folder is stored so the next selection starts there; choosing
                // /data/in/topics.xlsx, for example, stores /data/in.
                initPara.setValue("ROOT",file.getParentFile().getAbsolutePath());
				jBStart.setEnabled(true);
			}
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * setProgress compares against max to bring back the normal cursor once the last row is
	 * reported.
	 */
	int max=0;
	public void setProgressMax(int max)
	{
		this.max=max;
		jPBImport.setMaximum(max);
	}


	public void setProgress(int value)
	{
		jPBImport.setValue(value);
		// With max 40, for example, the cursor resets on the call with value 40, which is the
		// thread's last per-row update.
		if(value>=max)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	void jBStart_actionPerformed(ActionEvent e)
	{
		if(file!=null)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The import runs off the event thread, and the wait cursor stays until setProgress
			// reaches max or notifyListenerReady resets it.
			mqttImportThread = new MQTTImportThread(this,mqttClient,file);
			mqttImportThread.start();
		}
	}

	/**
	 * The import thread calls this when it ends, also when the file is null or missing; it sets
	 * the bar back to zero and restores the cursor.
	 */
	public void notifyListenerReady()
	{
		setProgress(0);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// reset the cursor again shortly afterwards
		Thread t=new Thread("MQTTImportDialogNL")
		{
			public void run()
			{
				try
				{
					sleep(200);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				catch(InterruptedException ex)
				{

				}
			}
		};
		t.start();
	}

	void jBEnd_actionPerformed(ActionEvent e)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dispose();
	}

	protected JLabel getLMessage()
	{
	    // The label is created lazily so the constructor and jBFile_actionPerformed share one
	    // instance; its bounds put it under the file field, to the left of the select button.
	    if(lMessage==null)
	    {
            lMessage = new JLabel("");
            lMessage.setForeground(Color.RED);
            lMessage.setBounds(24, 83, 314, 14);
	    }
	    return lMessage;
	}

	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					MQTTClient mqttClient=null;
					// This opens the dialog without an owner for a client looked up in TestFactory
					// and ends the JVM when the dialog closes.
					DBFactory factory = TestFactory.getFactory();

					mqttClient=MQTTClient.find(factory,"TestMQTT1");
					MQTTImportDialog dialog = new MQTTImportDialog(null,mqttClient);

					dialog.addWindowListener(new WindowAdapter()
					{
						@Override
                        public void windowClosing(WindowEvent e)
						{
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

}
