/*
 * Provides a window that starts a CheckChannelNrThread, which looks for channel numbers that
 * appear in stored channel data but have no matching channel on the device. The check box decides
 * whether the thread deletes those entries or only lists them, and its state is read once, when
 * the thread starts. Output goes to the info panel through write, and disposing the frame asks the
 * running thread to stop.
 */
package frontoffice.Gui.Test.CheckChannelNr;

import frontoffice.Database.DBFactory;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CheckChannelNrFrame extends JFrame{

	private JPanel contentPane;
	DBFactory factory=null;
	private JButton bStartCheckDataSet;
	private JInfoPanel infoPanel;
	private JCheckBox cbDelete;
	
	/**
	 * Holds only the most recently started thread, which is the one dispose stops.
	 */
	CheckChannelNrThread checkChannelNrThread=null;
	private JLabel lblNewLabel;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					CheckChannelNrFrame frame = new CheckChannelNrFrame(null,TestFactory.getFactory());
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
	
	public CheckChannelNrFrame(MainFrame frame,DBFactory factory) {
		this.factory=factory;
		jbInit();
	}

	private void jbInit()
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 514, 597);
		setTitle("Check ChannelNr");
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, components are placed by their setBounds calls.
		contentPane.setLayout(null);
		
		contentPane.add(getBStartCheckDataSet());
		contentPane.add(getInfoPanel());
		contentPane.add(getCbDelete());
		contentPane.add(getLblNewLabel());
	}
	
    
    protected JButton getBStartCheckDataSet() {
		if (bStartCheckDataSet == null) {
			bStartCheckDataSet = new JButton("CheckChannelNr");
			bStartCheckDataSet.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					checkChannelnr();
				}

			});
			bStartCheckDataSet.setBounds(20, 11, 180, 23);
		}
		return bStartCheckDataSet;
	}
	

	public void write(String text)
	{
		// Called from the worker thread, and needs the panel that jbInit built.
		infoPanel.write(text);
	}

	protected JInfoPanel getInfoPanel() {
		if (infoPanel == null) {
			infoPanel = new JInfoPanel();
			infoPanel.setBounds(20, 80, 432, 329);
		}
		return infoPanel;
	}
	
	public void checkChannelnr()
	{
		// The delete choice is copied when the thread starts, so toggling the check box later does
		// not change a check that is already running.
		checkChannelNrThread=new CheckChannelNrThread(this,getCbDelete().isSelected());
		checkChannelNrThread.start();
	}
	
	@Override
	public void dispose()
	{
		// stopIt only clears a flag, so the thread ends at its next check of that flag, possibly
		// after dispose has returned.
		if(checkChannelNrThread!=null)
			checkChannelNrThread.stopIt();
		super.dispose();
	}


	public DBFactory getFactory() {
		return factory;
	}


	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}



	protected JCheckBox getCbDelete() {
		if (cbDelete == null) {
			// Its selection becomes the thread's delete flag.
			cbDelete = new JCheckBox("L\u00F6schen");
			cbDelete.setBounds(20, 41, 97, 23);
		}
		return cbDelete;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Verwaiste ChannelData-Eintr\u00E4ge entfernen");
			lblNewLabel.setBounds(231, 15, 267, 14);
		}
		return lblNewLabel;
	}
}
