/*
 * Lets the user pick a UI theme and store it in the default options. init reads the stored theme
 * into both old and saved and selects it. save writes the current choice and updates saved. The
 * cancel button then either closes the dialog or, when the saved theme differs from the one at
 * opening, exits the program, because the info label asks for a restart.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DefaultOption;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class LayoutDialog extends JDialog {
   private SelectTheme selectTheme;
   private JLabel lblNewLabel;
   private JButton bSave;
   private JButton bCancel;
   
   JFrame frame = null;
   DBFactory factory = null;
   /**
    * Theme stored when the dialog opened; save compares the current selection against it, and the
    * cancel button compares the last saved theme against it.
    */
   int old = 0;
   /** Theme most recently written to the stored options. */
   int saved = 0;
   private JLabel lInfo;
   
   /**
    * jbInit must run before init, because init selects a theme in the component that jbInit
    * creates.
    */
   public LayoutDialog(JFrame frame, DBFactory factory) {
     super(frame);
     this.setTitle("Layout");
     this.frame = frame;
     this.factory = factory;
     jbInit();
     init();
   }
   
   /**
    * A missing stored theme is treated as theme 0. Exceptions are printed, which leaves old and
    * saved at 0.
    */
   public void init() {
     try {
       Integer l = DefaultOption.getDefault().getValueInt(DefaultOption.THEME);
       if(l==null) l = 0;
       old = l;
       saved = l;
       getSelectTheme().select(l);
     } catch (Exception e) {
       e.printStackTrace();
     }
   }
   
   /**
    * The restart notice and the "Beenden" button text depend on old, not saved. Saving and then
    * switching back to the original theme clears the notice, and saved then equals old again.
    */
   public void save() {
     try {
      int t = getSelectTheme().getTheme();
      if(t!=old) {
        getLInfo().setText("Neustart erforderlich"); //$NON-NLS-1$
        getBCancel().setText("Beenden"); //$NON-NLS-1$
      }
      else {
        getLInfo().setText(""); //$NON-NLS-1$
        getBCancel().setText("Abbrechen"); //$NON-NLS-1$
      }
      DefaultOption.getDefault().setValue(DefaultOption.THEME, t);      	
      DefaultOption.getDefault().write();
      saved = t;
     } catch (Exception e) {
       e.printStackTrace();
    }
  }

  /**
   * With a null layout, every child relies on the bounds set in its lazy getter.
   */
  private void jbInit() {
    setBounds(100, 100, 342, 175);
    getContentPane().setLayout(null);
    getContentPane().add(getSelectTheme());
    getContentPane().add(getLblNewLabel());
    getContentPane().add(getBSave());
    getContentPane().add(getBCancel());
    getContentPane().add(getLInfo());
  }
  
  /**
   * Each component getter creates its component on the first call and returns the same instance
   * after that, so jbInit and later calls share it.
   */
  protected SelectTheme getSelectTheme() {
  	if (selectTheme == null) {
  		selectTheme = new SelectTheme();
  		selectTheme.setBounds(26, 39, 245, 26);
  	}
  	return selectTheme;
  }
  
  protected JLabel getLblNewLabel() {
  	if (lblNewLabel == null) {
  		lblNewLabel = new JLabel("Theme:"); //$NON-NLS-1$
  		lblNewLabel.setBounds(26, 21, 171, 14);
  	}
  	return lblNewLabel;
  }
  
  protected JButton getBSave() {
  	if (bSave == null) {
  		bSave = new JButton("Speichern"); //$NON-NLS-1$
  		bSave.addActionListener(new ActionListener() {
  			public void actionPerformed(ActionEvent e) {
  		    LayoutDialog.this.save();
  			}
  		});
  		bSave.setBounds(26, 76, 110, 28);
  	}
  	return bSave;
  }
  
  protected JButton getBCancel() {
  	if (bCancel == null) {
  		bCancel = new JButton("Abbrechen"); //$NON-NLS-1$
  		bCancel.addActionListener(new ActionListener() {
  			public void actionPerformed(ActionEvent e) {
  			  // If a theme different from the one stored at opening was saved, this ends the whole
  			  // application instead of just closing the dialog.
          if(LayoutDialog.this.saved!=LayoutDialog.this.old) {
            System.exit(0);
          }
  			  else LayoutDialog.this.dispose();
  			}
  		});
  		bCancel.setBounds(146, 76, 125, 28);
  	}
  	return bCancel;
  }
  protected JLabel getLInfo() {
    if (lInfo == null) {
      lInfo = new JLabel(""); //$NON-NLS-1$
      lInfo.setForeground(Color.RED);
      lInfo.setBounds(26, 114, 245, 16);
    }
    return lInfo;
  }
}
