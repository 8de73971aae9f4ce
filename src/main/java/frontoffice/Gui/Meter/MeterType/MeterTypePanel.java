/*
 * Edits meter types in a panel with a button bar on top, the type list on the left of a split
 * pane, and an input panel for the chosen type on the right. The list panel calls meterTypeChanged
 * whenever a type is chosen, which builds a fresh MeterTypeInputPanel. Save, New and Delete then
 * act on that input panel and keep the list in step. The factory is read from the dialog once in
 * the constructor, so the dialog must have it set before this panel is built; Close disposes the
 * dialog.
 */
package frontoffice.Gui.Meter.MeterType;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class MeterTypePanel extends JPanel implements MeterTypeListListener {
  private JButton jBClose;
  private JButton jBDelete;
  private JButton neuesMeterTypeButton;
  private JButton jBSave;
  private JPanel jInputPanel;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");

  private static final long serialVersionUID = 8193074085188331844L;

  private MeterTypeListPanel meterTypeListPanel;
  MeterTypeInputPanel meterTypeInputPanel=null;
  private JSplitPane splitPane;
  private JPanel panel;
  //********************************  Membervariablen **************************************************************************/
  MeterTypeDialog dialog=null;
  DBFactory factory=null;
  /**
   * The type shown in the input panel; MeterTypeDialog.getMeterType returns this value.
   */
  MeterType meterType = null;

	/**
	 * Create the panel.
	 */
	public MeterTypePanel(MeterTypeDialog dialog) {
	  this.dialog=dialog;
	  factory=dialog.getFactory();
	  jbInit();
	}

	private void jbInit() {
	  setLayout(new BorderLayout());
	  {
	    panel = new JPanel();
	    panel.setPreferredSize(new Dimension(0, 60));
	    // The button bar uses a null layout, so the buttons keep their fixed bounds and the bar's
	    // height comes from its preferred height of 60.
	    panel.setLayout(null);
	    add(panel, BorderLayout.NORTH);
	    {
	      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
	      jBSave.addActionListener(new JBSaveActionListener());
	      jBSave.setText(res.getString("speichern")); // Sichern
	      jBSave.setBounds(10, 10, 125, 26);
	      panel.add(jBSave);
	    }
	    {
	      neuesMeterTypeButton= new JButton();
	      neuesMeterTypeButton.addActionListener(new NeuesMeterTypeButtonActionListener());
	      neuesMeterTypeButton.setText(res.getString("neu")); // Neu
	      neuesMeterTypeButton.setBounds(140, 10, 129, 26);
	      panel.add(neuesMeterTypeButton);
	    }
	    {
	      this.jBDelete=ButtonFactory.getButton(ButtonFactory.DELETE);
	      jBDelete.addActionListener(new ButtonActionListener());
	      jBDelete.setBounds(330, 10, 106, 26);
	      panel.add(jBDelete);
	    }
	    {
	      jBClose=ButtonFactory.getButton(ButtonFactory.END);
	      jBClose.addActionListener(new JBCloseActionListener());
	      jBClose.setBounds(460, 10, 106, 26);
	      panel.add(jBClose);
	    }
	  }
	  {
	    splitPane = new JSplitPane();
	    add(splitPane, BorderLayout.CENTER);
	    {
	      // Passing this makes the panel the list's listener, and building the list panel also
	      // loads its entries from the factory.
	      meterTypeListPanel = new MeterTypeListPanel(factory,this);
	      splitPane.setLeftComponent(meterTypeListPanel);
	    }
	    {
	      jInputPanel = new JPanel();
	      jInputPanel.setLayout(new BorderLayout());
	      splitPane.setRightComponent(jInputPanel);
	    }
	  }
	}

  public void meterTypeChanged(MeterType meterType) {
    this.meterType=meterType;
    enableButton();
    // A new input panel is built for each selection. Unsaved edits to the previous type are
    // dropped, because the fields reach the type only through save or dataHasChanged.
    meterTypeInputPanel= new MeterTypeInputPanel(dialog,meterType);
    // The panel is removed, invalidated, added again and validated so the container lays out the
    // new input panel in place of the old one.
    jInputPanel.removeAll();
    jInputPanel.invalidate();
    jInputPanel.add(meterTypeInputPanel, BorderLayout.CENTER);
    jInputPanel.validate();
  }

  public void save() {
    // Nothing happens until a type has been chosen and its input panel exists.
    if(meterTypeInputPanel!=null) {
      meterTypeInputPanel.save();
      // Redraws the list so that a renamed entry shows its new state.
      meterTypeListPanel.refresh();
      this.meterType=meterTypeInputPanel.getMeterType();
    }
  }

  public void createNew() {
    try {
      // The new type is named Neu. Adding it to the list selects it and calls meterTypeChanged, so
      // it opens in the input panel at once, and Save then writes it through that panel.
      MeterType meterType=factory.createMeterType();
      meterType.setName("Neu");
      this.meterTypeListPanel.addMeterType(meterType);
    } catch (Exception e) {
      // If creating the type fails, the error is only printed and the list stays unchanged.
      e.printStackTrace();
    }
  }

  private class JBSaveActionListener implements ActionListener {
    public void actionPerformed(ActionEvent arg0) {
        save();
    }
  }

  private class NeuesMeterTypeButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      createNew();
    }
  }

  private class ButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      delete();
    }
  }

  private class JBCloseActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dialog.dispose();
    }
  }

  public void delete() {
    if(meterTypeInputPanel!=null) {
      MeterType meterType=meterTypeInputPanel.getMeterType();
      Rectangle rec=Main.getDefaultBounds(260, 150);
      // The local dialog here is the yes/no question and shadows the field that holds the owning
      // MeterTypeDialog.
      YesNoDialog dialog= YesNoDialog.creatYesNoDialog(Main.getMainFrame(),rec,res.getString("metertyp_loeschen"),res.getString("metertyp_")+" "+ meterType.getName()+" +"+res.getString("loeschen_") +"\r\n"+res.getString("fortfahren_"));
      if(dialog.isYes()) {
        try {
          // The entry leaves the list only after forceDelete succeeds. On failure the entry stays,
          // and the error is both printed and passed to the ErrorHandler.
          meterType.forceDelete();
          // The list panel then selects the previous entry, which replaces the input panel. If the
          // deleted type was the first entry, the input panel keeps showing it.
          meterTypeListPanel.remove(meterType);
        } catch (Exception e) {
          e.printStackTrace();
          ErrorHandler.getDefault().add(e);
        }
      }
    }
  }
  
  public void disableButton() {
    jBDelete.setEnabled(false);
    jBSave.setEnabled(false);
  }
  
  public void enableButton() {
    // Called on every selection, so Save and Delete are usable once a type is shown.
    jBDelete.setEnabled(true);
    jBSave.setEnabled(true);
  }
  public MeterType getMeterType() {
    return meterType;
  }
  public void setMeterType(MeterType meterType) {
    // Only sets the field; the input panel keeps showing the type it was built with.
    this.meterType = meterType;
  }
}
