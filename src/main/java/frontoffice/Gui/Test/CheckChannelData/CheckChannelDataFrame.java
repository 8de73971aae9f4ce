/*
 * Provides a small window with one button that starts a CheckChannelDataThread, and an info panel
 * where that thread writes its progress. The frame holds the DBFactory that the thread reads
 * through getFactory. write passes text on to the panel, so the panel must already exist before
 * any thread runs, and jbInit builds it.
 */
package frontoffice.Gui.Test.CheckChannelData;

import frontoffice.Database.DBFactory;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CheckChannelDataFrame extends JFrame{

	private JPanel contentPane;
	DBFactory factory=null;
	private JButton bStartCheckDataSet;
	private JInfoPanel infoPanel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Runs standalone on the Swing event thread, using the test factory and no main frame.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					CheckChannelDataFrame frame = new CheckChannelDataFrame(null,TestFactory.getFactory());
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 * @wbp.parser.constructor
	 */
	
	public CheckChannelDataFrame(MainFrame frame,DBFactory factory) {
		this.factory=factory;
		jbInit();
	}
	
	private void jbInit()
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 594, 490);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, each component is placed by the absolute setBounds call in its
		// getter.
		contentPane.setLayout(null);
		
		contentPane.add(getBStartCheckDataSet());
		contentPane.add(getInfoPanel());
	}
	
    
    protected JButton getBStartCheckDataSet() {
		if (bStartCheckDataSet == null) {
			bStartCheckDataSet = new JButton("CheckChannelData");
			bStartCheckDataSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Each click starts a new worker thread, so several checks can run side by
					// side.
					checkDataSet();
				}

			});
			bStartCheckDataSet.setBounds(20, 11, 180, 23);
		}
		return bStartCheckDataSet;
	}
	

	public void write(String text)
	{
		// Called from the worker thread, and relies on getInfoPanel having built the panel during
		// jbInit.
		infoPanel.write(text);
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(20, 80, 535, 341);
		}
		return infoPanel;
	}
	
	public void checkDataSet()
	{
		CheckChannelDataThread t=new CheckChannelDataThread(this);
		t.start();
	}


	public DBFactory getFactory() {
		return factory;
	}


	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}
}
