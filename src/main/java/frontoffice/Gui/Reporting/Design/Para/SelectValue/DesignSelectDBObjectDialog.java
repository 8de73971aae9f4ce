/*
 * Modal chooser for a DB object, offering device, channel, two structure and measure-position
 * trees in tabs. Each tree reports to this dialog as SimpleTreeListener, and every DBObject
 * selection overwrites dbObject; a double click selects and closes. OK closes and keeps the last
 * selection, the delete button closes with null, and Cancel closes with the object passed in.
 * Because the dialog is modal, setVisible(true) blocks until dispose, after which the caller reads
 * the outcome through getDBObject.
 */
package frontoffice.Gui.Reporting.Design.Para.SelectValue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Datenquelle für ein Berechnungswertwert auswählen
 */
public class DesignSelectDBObjectDialog extends JDialog implements SimpleTreeListener
{

  private static final long serialVersionUID = 2412834173798322898L;

  private final JPanel contentPanel = new JPanel();

  DeviceTreePanel deviceTreePanel = null;

  ChannelTreePanel channelTreePanel = null;

  StructureTreePanel structureDataSourceSelectPanelSource = null;

  StructureTreePanel structureDataSourceSelectPanel = null;

  MeasureTreePanel measurePosSelectPanel = null;

  /**
   * Current result: it starts as the object passed in and is then replaced by tree selections or
   * by the buttons.
   */
  DBObject dbObject = null;

  DBFactory factory = null;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  /**
   * Create the dialog.
   */
  public DesignSelectDBObjectDialog(JDialog dialog, DBFactory factory, DBObject dbObject)
  {
    // Modal, with the given dialog as owner, so the caller's setVisible call returns only after
    // this dialog is disposed.
    super(dialog, res.getString("auswahl"), true);
    this.dbObject = dbObject;
    this.factory = factory;
    setBounds(100, 100, 450, 300);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    contentPanel.setLayout(new BorderLayout(0, 0));
    {
      JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
      contentPanel.add(tabbedPane);
      {
        deviceTreePanel = new DeviceTreePanel(factory);
        deviceTreePanel.addListener(this);
        tabbedPane.addTab(res.getString("geraet"), null, deviceTreePanel, null);
      }
      {
        channelTreePanel = new ChannelTreePanel(factory);
        channelTreePanel.addListener(this);
        tabbedPane.addTab(res.getString("kanal"), null, channelTreePanel, null);
      }
      {
        // The two structure trees differ only in the second constructor argument, and both write
        // to the same dbObject.
        structureDataSourceSelectPanel = new StructureTreePanel(factory, 1);
        structureDataSourceSelectPanel.addListener(this);
        tabbedPane.addTab("Objekt", null, structureDataSourceSelectPanel, null);
      }
      {
        structureDataSourceSelectPanelSource = new StructureTreePanel(factory, 2);
        structureDataSourceSelectPanelSource.addListener(this);
        tabbedPane.addTab("Objektquelle", null, structureDataSourceSelectPanelSource, null);
      }
      {
        measurePosSelectPanel = new MeasureTreePanel(factory);
        measurePosSelectPanel.addListener(this);
        tabbedPane.addTab(res.getString("messstelle"), null, measurePosSelectPanel, null);
      }

    }
    {
      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // OK only closes; the result is whatever dbObject holds from the last tree selection,
            // or the initial object.
            dispose();
          }
        });

        {
          JButton bDelete = new JButton(res.getString("loeschen"));
          bDelete.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              // Returns null to the caller, which then has no data source.
              DesignSelectDBObjectDialog.this.dbObject = null;
              dispose();
            }
          });
          // Added before OK, so in the right-aligned flow layout the order is delete, OK, Cancel.
          buttonPane.add(bDelete);
        }
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
      }
      {
        // Cancel restores the initial object and discards any tree selection.
        final DBObject initialDBObject = dbObject;
        JButton cancelButton = new JButton(res.getString("abbrechen"));
        cancelButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            DesignSelectDBObjectDialog.this.dbObject = initialDBObject;
            dispose();
          }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
      }
    }
  }

  /**
   * Sources that are not DBObjects are ignored, so selecting such a node keeps the previous
   * object.
   */
  public void simpleTreeValueChanged(Object source)
  {
    if (source instanceof DBObject)
    {
      dbObject = (DBObject) source;
    }
  }

  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
    if (source instanceof DBObject)
    {
      dbObject = (DBObject) source;
      // Only DBObject nodes close the dialog on a double click; other nodes leave it open.
      dispose();
    }
  }

  public void simpleTreeOneClick(MouseEvent e, Object source)
  {

  }

  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {

  }

  public void simpleTreeNameChanged(Object source)
  {

  }

  /**
   * Closing through the window frame only hides the dialog, with no handler here, so the last tree
   * selection is returned.
   */
  public DBObject getDBObject()
  {
    return dbObject;
  }
}
