/*
 * Lets the user enter a new system password twice and passes it to DBFactory.changeSystemPassword.
 * check enables the OK button only while the first field is non-empty and both fields match. It
 * runs whenever either field loses focus and on each key release in the second field. OK calls
 * changePassword, which then starts a StartServiceThread with this dialog. isReady disposes the
 * dialog and write forwards text to the info panel. main shows a standalone instance without a
 * factory.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class SystemPasswordDialog extends JDialog
{

  /**
   * Launch the application.
   */
  public static void main(String[] args)
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          SystemPasswordDialog dialog = new SystemPasswordDialog();
          dialog.addWindowListener(new WindowAdapter()
          {
            public void windowClosing(WindowEvent e)
            {
              System.exit(0);
            }
          });
          dialog.setVisible(true);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }
  private JInfoPanel infoPanel;
  private JLabel gebenSieDasLabel;
  private JPasswordField jTFPasswordSec;
  private JPasswordField jTFPasswordFirst;
  private JLabel neuesPasswortLabel;
  private JLabel altesPasswortLabel;
  private static final long serialVersionUID = -7601703785865802402L;
  private JButton buttonOK;
  private JButton button;
  private JPanel panel_1;
  private JPanel panel;
  MainFrame mainFrame = null;
  /**
   * Null when the dialog is built with the no-argument constructor, as main does.
   */
  DBFactory factory = null;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

  /**
   * Create the dialog.
   */
  public SystemPasswordDialog()
  {
    // Taller than the two-argument form, and it leaves OK enabled.
    setBounds(100, 100, 371, 347);
    jbInit();
  }

  public SystemPasswordDialog(MainFrame frame, DBFactory factory)
  {
    this.mainFrame = frame;
    this.factory = factory;
    setBounds(100, 100, 371, 217);
    jbInit();
    // OK stays disabled until check finds two matching, non-empty entries.
    this.buttonOK.setEnabled(false);
  }

  /**
   * Disables OK first, so a second click cannot start another change until check enables the
   * button again. Equality is the only test here, and the non-empty rule comes from check.
   * Exceptions from changeSystemPassword are printed, and restart runs whether or not the
   * passwords matched or the change succeeded.
   */
  public void changePassword()
  {

    infoPanel.reset();
    this.buttonOK.setEnabled(false);

    // getPassword returns a char array; building a String from it lets equals compare the
    // contents.
    String firstPassword = new String(jTFPasswordFirst.getPassword());
    String secPassword = new String(jTFPasswordSec.getPassword());    

    if(firstPassword != null && firstPassword.equals(secPassword))
    {
      try
      {
        factory.changeSystemPassword(secPassword);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    this.restart();
  }

  public void restart()
  {
    // Starts a StartServiceThread that is given this dialog and returns at once, so its work runs
    // on that thread.
    StartServiceThread t = new StartServiceThread(this);
    t.start();
  }

  public void isReady()
  {
    // Closes and releases the dialog.
    this.dispose();
  }

  public void check()
  {
    // Examples: "abc" and "abc" enable OK, while "abc" and "abd", or two empty fields, disable it.
    String firstPassword = new String(jTFPasswordFirst.getPassword());
    String secPassword = new String(jTFPasswordSec.getPassword());    

    if(firstPassword != null && firstPassword.length() > 0 && firstPassword.equals(secPassword))
    {
      this.buttonOK.setEnabled(true);
    }
    else
    {
      this.buttonOK.setEnabled(false);
    }
  }

  private void jbInit()
  {
    this.setTitle(res.getString("systempasswort_aendern"));
    panel = new JPanel();
    panel.setLayout(null);
    getContentPane().add(panel, BorderLayout.CENTER);

    altesPasswortLabel = new JLabel();
    altesPasswortLabel.setFont(MyFont.getDefault());
    altesPasswortLabel.setText(res.getString("passwort_"));
    altesPasswortLabel.setBounds(10, 47, 111, 16);
    panel.add(altesPasswortLabel);

    neuesPasswortLabel = new JLabel();
    neuesPasswortLabel.setFont(MyFont.getDefault());
    neuesPasswortLabel.setText(res.getString("passwort_wiederholen_"));
    neuesPasswortLabel.setBounds(10, 88, 144, 16);
    panel.add(neuesPasswortLabel);

    jTFPasswordFirst = new JPasswordField();
    jTFPasswordFirst.addFocusListener(new JTFPasswordFirstFocusListener());
    jTFPasswordFirst.setBounds(160, 43, 130, 25);
    panel.add(jTFPasswordFirst);

    jTFPasswordSec = new JPasswordField();
    // Key releases are watched only on the second field, so OK can turn on while the repeat is
    // being typed; the first field is checked when it loses focus.
    jTFPasswordSec.addKeyListener(new JTFPasswordSecKeyListener());
    jTFPasswordSec.addFocusListener(new JTFPasswordSecFocusListener());
    jTFPasswordSec.setBounds(160, 84, 130, 25);
    panel.add(jTFPasswordSec);

    gebenSieDasLabel = new JLabel();
    gebenSieDasLabel.setFont(MyFont.getDefault());
    gebenSieDasLabel.setText(res.getString("benutzer") + " web:");
    gebenSieDasLabel.setBounds(10, 10, 314, 16);
    panel.add(gebenSieDasLabel);

    infoPanel = new JInfoPanel();
    infoPanel.setBounds(10, 125, 343, 128);
    panel.add(infoPanel);

    panel_1 = new JPanel();
    panel_1.setPreferredSize(new Dimension(0, 50));
    panel_1.setLayout(null);
    getContentPane().add(panel_1, BorderLayout.SOUTH);

    button = new JButton();
    button.setFont(MyFont.getDefault());
    button.addActionListener(new ButtonActionListener());
    button.setText("Abbrechen");
    button.setBounds(227, 10, 128, 26);
    panel_1.add(button);

    buttonOK = new JButton();
    buttonOK.setFont(MyFont.getDefault());
    buttonOK.addActionListener(new Button_1ActionListener());
    buttonOK.setText("\u00fcbernehmen");
    buttonOK.setBounds(10, 10, 128, 26);
    panel_1.add(buttonOK);

  }

  private class ButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      SystemPasswordDialog.this.dispose();
    }
  }

  private class Button_1ActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      SystemPasswordDialog.this.changePassword();
    }
  }

  private class JTFPasswordFirstFocusListener extends FocusAdapter
  {
    public void focusLost(FocusEvent e)
    {
      SystemPasswordDialog.this.check();
    }
  }

  private class JTFPasswordSecFocusListener extends FocusAdapter
  {
    public void focusLost(FocusEvent e)
    {
      SystemPasswordDialog.this.check();
    }
  }

  private class JTFPasswordSecKeyListener extends KeyAdapter
  {
    public void keyReleased(KeyEvent e)
    {
      SystemPasswordDialog.this.check();
    }
  }

  /**
   * Passes text to the info panel, which changePassword clears with reset at the start of each
   * attempt.
   */
  public void write(String text)
  {
    this.infoPanel.write(text);
  }
}
