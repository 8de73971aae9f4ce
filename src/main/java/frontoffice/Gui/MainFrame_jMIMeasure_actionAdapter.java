/*
 * Delegates every action event to jMIMeasure_actionPerformed on the MainFrame it was built with,
 * doing no work of its own.
 */
package frontoffice.Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMIMeasure_actionAdapter implements ActionListener {
	  MainFrame adaptee;

	  MainFrame_jMIMeasure_actionAdapter( MainFrame adaptee ) {
	    this.adaptee = adaptee;
	  }

	  @Override
	public void actionPerformed( ActionEvent e ) {
	    adaptee.jMIMeasure_actionPerformed( e );
	  }
}
