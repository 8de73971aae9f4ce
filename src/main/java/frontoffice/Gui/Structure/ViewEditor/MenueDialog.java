/*
 * Small tool dialog whose five buttons, labelled from a resource bundle, each forward to one
 * StructureDesignPanel action: load the background, add a source, add an object, remove, and save.
 * When the user closes the window, the panel is told through menueClosed.
 */
package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MenueDialog extends JDialog
{
  private static final long serialVersionUID = -5929498409329808539L;
  private final JPanel contentPanel = new JPanel();
  StructureDesignPanel structureDesignPanel = null;
  /**
   * Loaded once when the class loads. A missing bundle fails class initialisation, and a missing
   * key makes getString throw MissingResourceException.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

  public MenueDialog(StructureDesignPanel structureDesignPanel)
  {
    this.structureDesignPanel = structureDesignPanel;
    jbInit();
  }

  private void jbInit()
  {
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent windowEvent)
      {
        // windowClosing fires on the user's close request, not on a programmatic dispose, so
        // menueClosed is only reached the first way.
        structureDesignPanel.menueClosed();
      }
    });
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    // With a null layout, each button is placed by its setBounds. On screen, from top to bottom (y
    // = 11, 45, 79, 113, 185), they are: load background, add source, add object, remove, save.
    // This differs from the order in which they are created.
    contentPanel.setLayout(null);

    JButton btnHintergrundLaden = new JButton(res.getString("hintergrund_laden"));
    btnHintergrundLaden.setFont(MyFont.getDefault());
    btnHintergrundLaden.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        loadBackground();
      }
    });
    btnHintergrundLaden.setBounds(10, 11, 141, 23);
    contentPanel.add(btnHintergrundLaden);

    JButton btnQuelleHinzufuegen = new JButton(res.getString("quelle_hinzufuegen"));
    btnQuelleHinzufuegen.setFont(MyFont.getDefault());
    btnQuelleHinzufuegen.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        addSource();
      }
    });
    btnQuelleHinzufuegen.setBounds(10, 45, 141, 23);
    contentPanel.add(btnQuelleHinzufuegen);

    JButton btnQuelleEntfernen = new JButton(res.getString("entfernen"));
    btnQuelleEntfernen.setFont(MyFont.getDefault());
    btnQuelleEntfernen.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        removeSource();
      }
    });
    btnQuelleEntfernen.setBounds(10, 113, 141, 23);
    contentPanel.add(btnQuelleEntfernen);

    JButton btnSpeichern = new JButton(res.getString("speichern"));
    btnSpeichern.setFont(MyFont.getDefault());
    btnSpeichern.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        save();
      }
    });
    btnSpeichern.setBounds(10, 185, 141, 23);
    contentPanel.add(btnSpeichern);

    JButton btnObjektHinzufuegen = new JButton(res.getString("objekt_hinzufuegen"));
    btnObjektHinzufuegen.setFont(MyFont.getDefault());
    btnObjektHinzufuegen.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent actionEvent)
      {
        addSubStructure();
      }
    });
    btnObjektHinzufuegen.setBounds(10, 79, 141, 23);
    contentPanel.add(btnObjektHinzufuegen);
  }

  public void removeSource()
  {
    // Calls the panel's own no-argument remove, not Container.remove with a component.
    structureDesignPanel.remove();
  }

  public void addSource()
  {
    // Passes a point 10 px right of the dialog's right edge, level with its top. For example, a
    // dialog at x=100 with width 160 gives x=270.
    structureDesignPanel.selectSource(getX() + getWidth() + 10, getY());
  }

  public void addSubStructure()
  {
    structureDesignPanel.selectSubStructure(getX() + getWidth() + 10, getY());
  }

  public void loadBackground()
  {
    // Always-on-top is turned off during the call so a window it opens is not held beneath this
    // dialog. It is then set to true regardless of its earlier state.
    setAlwaysOnTop(false);
    structureDesignPanel.selectStructurePicture();
    setAlwaysOnTop(true);
  }

  public void save()
  {
    structureDesignPanel.savePicture();
  }
}
