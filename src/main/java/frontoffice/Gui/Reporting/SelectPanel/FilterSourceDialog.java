/*
 * Modal dialog that collects structure data sources for a report; the caller reads them through
 * structureDataSources() after the dialog closes. OK runs close, which asks every structure of the
 * report's factory for its sources of the selected measure type. The clipboard button runs
 * closeFromClipboard, which takes sources, structures or devices from ClipBoard instead. Cancel
 * only disposes, leaving sourceList unchanged.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FilterSourceDialog extends JDialog implements MyTimeChangeListener
{
  private final JPanel contentPanel = new JPanel();
  JFrame frame=null;
  Report report=null;
  private JLabel lblNewLabel;
  private MeasureTypeSelect measureTypeSelect;
  MeasureType measureType=null;
  private JButton bSelectClipBoard;
  boolean useClipBoardData=false;
  /**
   * Result list shared by both closing paths; each clears it before filling.
   */
  DBObjectList<StructureDataSource> sourceList = new DBObjectList<>();
  boolean timeChanged=false;

  /**
   * Create the dialog.
   */
  public FilterSourceDialog(JFrame frame,Report report)
  {
    super(frame,"Filter",true);
    this.frame = frame;
    this.report = report;
    setBounds(100, 100, 450, 300);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    // Absolute layout; positions come from the setBounds calls in the lazy getters.
    contentPanel.setLayout(null);
    contentPanel.add(getLblNewLabel());
    contentPanel.add(getMeasureTypeSelect());
    contentPanel.add(getBSelectClipBoard());
    {
      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent arg0)
          {
            close();
          }
        });
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        // Enter runs close.
        getRootPane().setDefaultButton(okButton);
      }
      {
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()

        {
          public void actionPerformed(ActionEvent e)
          {
            dispose();
          }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
      }
    }
    init();
  }
  /**
   * The clipboard button shows only when the clipboard holds data sources, structures or devices;
   * otherwise only the OK path is offered.
   */
  public void init()
  {
    boolean check = 
        ClipBoard.structureDataSources().size() > 0 || 
        ClipBoard.structures().size() > 0;
    Calendar c = Calendar.getInstance();
    c.set(Calendar.MILLISECOND,0);
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,0);
    c.set(Calendar.DAY_OF_MONTH,0);
    c.set(Calendar.MONTH,0);
    c.add(Calendar.YEAR,-1);
    if (!check) check = ClipBoard.devices().size() > 0;
    getBSelectClipBoard().setVisible(check);
  }
  /**
   * Clipboard data sources take precedence over structures, structures over devices. For each
   * structure, its own sources and those of every structure from allChilds are collected; for each
   * device, the sources of its channels.
   */
  public void closeFromClipboard()
  {
    // Cleared first so a rerun does not append to an earlier result. On an exception the partial
    // list is kept and the dialog still closes.
    sourceList.clear();
    try {
      if (ClipBoard.structureDataSources().size()>0) {
        for ( StructureDataSource c: ClipBoard.structureDataSources() ) {
          sourceList.add( c );
        }
      } else if (ClipBoard.structures().size()>0) {
        for ( Structure s:ClipBoard.structures() ) {
          for (StructureDataSource c:s.structureDataSources()) sourceList.add(c);
          for ( Structure child:s.allChilds() ) {
            for (StructureDataSource c:child.structureDataSources()) sourceList.add(c);                
          }
        }
      } else if (ClipBoard.devices().size()>0) {
        for ( Device device:ClipBoard.devices() ) {
          for ( Channel channel:device.channels() ) {
            for (StructureDataSource c:StructureDataSource.getAll(channel)) sourceList.add(c);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    dispose();
  }
  /**
   * With no measure type selected the list stays empty. Otherwise each structure's
   * structureDataSources(measureType) result is appended in the order allStructures returns. The
   * clipboard and timeChanged play no part here.
   */
  public void close()
  {
    sourceList.clear();
    measureType = getMeasureTypeSelect().getMeasureType();
    try {
      // This guard covers the whole loop, so nothing is queried when no type is chosen.
      if (measureType != null )
      for ( Structure dl:report.getDBFactory().allStructures()) {
        for ( StructureDataSource channel:dl.structureDataSources( measureType )) {
          sourceList.add(channel);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    dispose();
  }
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel("Messtyp:");
      lblNewLabel.setBounds(24, 24, 76, 14);
    }
    return lblNewLabel;
  }
  protected MeasureTypeSelect getMeasureTypeSelect() {
    if (measureTypeSelect == null) {
      measureTypeSelect = new MeasureTypeSelect(report.getDBFactory());
      measureTypeSelect.setBounds(23, 49, 367, 25);
    }
    return measureTypeSelect;
  }
  /**
   * Set only by close; the clipboard path leaves the earlier value, null on first use.
   */
  public MeasureType getMeasureType() {
    return measureType;
  }
  protected JButton getBSelectClipBoard() {
    if (bSelectClipBoard == null) {
      bSelectClipBoard = new JButton("Daten aus ClipBoard selektieren");
      bSelectClipBoard.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0)
        {
          closeFromClipboard();
        }
      });
      bSelectClipBoard.setBounds(24, 139, 239, 23);
    }
    return bSelectClipBoard;
  }
  /**
   * Returns the field itself, which a later close or clipboard run clears and refills.
   */
  public DBObjectList<StructureDataSource> structureDataSources() 
  {
    return sourceList;
  }

  @Override
  public void timeChanged(MyDateField myDateField) 
  {
    timeChanged=true;
  }
}
