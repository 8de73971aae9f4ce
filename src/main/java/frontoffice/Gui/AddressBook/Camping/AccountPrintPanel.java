/*
 * Shows a camping account in a read-only HTML editor pane and can also save it to a file. The
 * frame constructor builds an AccountCreator for the frame's address, then streams its HTML
 * through a pipe into the pane; save writes the same account again to a file.
 */
package frontoffice.Gui.AddressBook.Camping;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Toolbox;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PipedReader;
import java.io.PipedWriter;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

 public class AccountPrintPanel extends JPanel {
	private static final long serialVersionUID = 5670362055277695242L;
	BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JEditorPane jEditor = new JEditorPane();
  CampingAccountPrintFrame frame=null;
  Address address = null;
  PipedReader in = null;
  PipedWriter out = null;
  AccountCreator accountCreator=null;

  public AccountPrintPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public AccountPrintPanel(CampingAccountPrintFrame frame) {
    this.frame=frame;
    address=frame.getAddress();
	// Till lies ten hours ahead of now (10*60*60*1000 = 36,000,000 ms) and stays fixed for the
	// display and for later saves.
	accountCreator=new AccountCreator(address, System.currentTimeMillis()+10*60*60*1000L);
	
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }


    try {
      jEditor.invalidate();

      // The reader is connected before the thread starts, so nothing written is lost; writing runs
      // on its own thread because the pipe buffer is bounded, and one thread both writing and
      // reading would block.
      out = new PipedWriter();
      in = new PipedReader(out);

     // the account is written on a separate thread and read through the pipe
     Thread t = new Thread("AccountPrintPanel") {
        public void run() {
          accountCreator.writeAll(out);
       }
     };
      t.start();

      jEditor.setEditable(false);
      jEditor.setContentType("text/html");
      // Blocks until writeAll closes the pipe writer, so the constructor returns only after the
      // whole account has been loaded.
      jEditor.read(in, null);
      in.close();
      jEditor.validate();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public JEditorPane getJEditorPane() {
    return jEditor;
  }
  
  public void save(String fileName) {
	OutputStreamWriter fw=null;
	File file=new File(fileName);
	try {
	  fw=Toolbox.getFileWriter(file);
	  // Regenerates the account rather than copying the pane, so the header date is new while till
	  // stays the one chosen at construction.
	  accountCreator.writeAll(fw);
	  fw.close();
	}
	catch (IOException ex) {
      ex.printStackTrace();
	}
  }
  
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jEditor, null);
  }

 }
