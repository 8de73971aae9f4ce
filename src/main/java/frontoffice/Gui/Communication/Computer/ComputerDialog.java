/*
 * Shows a ComputerPanel in the centre of a dialog. The panel reads the computer list from the
 * given DBFactory, and its exit button disposes this dialog.
 */
package frontoffice.Gui.Communication.Computer;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.MyFont;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ComputerDialog extends JDialog{
	DBFactory factory = null;
	private ComputerPanel computerPanel;


	  /**
	   * Starts the dialog on its own on the Swing event thread. Closing the window ends the whole
	   * JVM.
	   */
	  public static void main(String[] args) {
		    EventQueue.invokeLater(new Runnable() {
		      public void run() {
		        try {
		          ComputerDialog dialog = new ComputerDialog();
		          dialog.addWindowListener(new WindowAdapter() {
		            public void windowClosing(WindowEvent e) {
		              System.exit(0);
		            }
		          });
		          dialog.setVisible(true);
		        }
		        catch (Exception e) {
		          e.printStackTrace();
		        }
		      }
		    });
		  }

	/**
	 * No factory is passed here, so factory stays null. The table model prints the exception from
	 * reading computers and shows an empty list.
	 */
	public ComputerDialog() {
		this.setBounds(100, 100, 532, 375);
		jbInit();
	}

	public ComputerDialog(JFrame frame, DBFactory factory) {
		super(frame);
		this.factory = factory;
		this.setBounds(100, 100, 500, 375);
		jbInit();
	}

	/**
	 * The factory must be assigned before this runs, because the panel builds its table from it
	 * straight away. The panel keeps this dialog so that its exit button can dispose it.
	 */
	private void jbInit() {
		this.computerPanel = new ComputerPanel(this, this.factory);

		this.computerPanel.getButton().setFont(MyFont.getDefault());
		this.computerPanel.getBeendenButton().setFont(MyFont.getDefault());

		this.getContentPane().add(this.computerPanel, "Center");
	}
}
