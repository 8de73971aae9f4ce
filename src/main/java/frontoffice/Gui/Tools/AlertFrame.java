/*
 * Borderless window that shows one bold line of text on a raised bevel. The timed constructor
 * starts a named background thread that sleeps for the given seconds and then disposes of the
 * window, so the alert closes itself. The plain constructor builds the same window with no text
 * and no timer. Callers still size, place and show the window.
 */
package frontoffice.Gui.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class AlertFrame extends JWindow {
	private static final long serialVersionUID = -2005844155576408195L;
	JLabel jLabel1 = new JLabel();
	long time=0;
	BorderLayout borderLayout1 = new BorderLayout();

	  public AlertFrame() {
	    try {
	      jbInit();
	    }
	    catch(Exception exception) {
	      exception.printStackTrace();
	    }
	  }
	  public AlertFrame(String text,int sec) {
	    try {
	    	// Seconds become milliseconds as a long, so 5 gives 5000, and multiplying by 1000L
	    	// avoids int overflow for large values.
	    	time=sec*1000L;
	    	this.jbInit();
	    	jLabel1.setText(text);
	    	Thread t=new Thread("AlertFrame"){
	    		public void run(){
	    	  		try {
						Thread.currentThread().sleep(time);
					} catch (InterruptedException e) {
						
					}
					// Runs after the sleep ends or after an interrupt, so interrupting the thread
					// closes the alert early.
					close();
	    		}
	    	};
	    	t.start();
	    }
	    catch(Exception exception) {
	      exception.printStackTrace();
	    }
	  }
	  public void close(){
		  this.dispose();
	  }
	  private void jbInit() throws Exception {
	    this.getContentPane().setLayout(borderLayout1);
	    jLabel1.setBackground(Color.white);
	    jLabel1.setFont(new java.awt.Font("Tahoma", Font.BOLD, 12));
	    jLabel1.setBorder(BorderFactory.createRaisedBevelBorder());
	    jLabel1.setText("");
	    this.getContentPane().add(jLabel1, BorderLayout.CENTER);
	  }
}
