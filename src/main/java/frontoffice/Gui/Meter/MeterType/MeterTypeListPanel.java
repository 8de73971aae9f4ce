/*
 * Shows meter types in a scrolling list under a label and reports the chosen type to a
 * MeterTypeListListener. Selection events pass through
 * MeterTypeListPanel_jList_listSelectionAdapter into jList_valueChanged. addMeterType and remove
 * change the model and then call the listener directly. init loads the model from the factory;
 * without a factory, as with the no-argument constructor, the list stays empty.
 */
package frontoffice.Gui.Meter.MeterType;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.MeterType;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class MeterTypeListPanel extends JPanel  {
  //**************************** Ressourcen ********************************************************************/
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
  
  private static final long serialVersionUID = -6556553982422997221L;
  //******************************* Membervariablen *********************************************************************/
  BorderLayout borderLayout1 = new BorderLayout();

  JScrollPane jScrollPane1 = new JScrollPane();

  JList<MeterType> jList = new JList<MeterType>();
  DBFactory factory=null;
  /**
   * Replaced by init and initTest, so addMeterType and remove need one of them to have run first.
   */
  DefaultListModel<MeterType> model= null;
  MeterTypeListListener listener=null;
  JLabel jLabel1 = new JLabel();
  //******************************* Konstruktoren ************************************************************************/
  public MeterTypeListPanel() {
    try  {
      jbInit();
      initTest();
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }

  public MeterTypeListPanel(DBFactory factory,MeterTypeListListener listener) { 
    this.listener=listener;
    this.factory=factory;
    try  {
      jbInit();
      init();
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }
  
  void jbInit() throws Exception  {
    setLayout(borderLayout1);
    jList.addListSelectionListener(
        new MeterTypeListPanel_jList_listSelectionAdapter(this));
    jLabel1.setText(res.getString("medien_"));

    add(jScrollPane1, BorderLayout.CENTER);
    add(jLabel1,  BorderLayout.NORTH);
    jScrollPane1.getViewport().add(jList, null);
  }
  
  public void initTest() {
    model= new DefaultListModel<MeterType>();
    jList.setModel(model);
    
  }

  public void init() {
    if(factory!=null) {
      // A new model is built each time, so calling init again shows a fresh load rather than
      // appending to the old entries.
      model= new DefaultListModel<MeterType>();
      jList.setModel(model);
      try {
        for (MeterType meterType : factory.meterTypes()) {
          model.addElement(meterType);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    
  }

  /**
   * setSelectedIndex fires no event when the selection does not change, so the listener is
   * called explicitly.
   */
  public void addMeterType(MeterType meterType) {
    model.addElement(meterType);
    // indexOf uses equals and returns the first match, so a type equal to an existing entry
    // selects the earlier position.
    int i=model.indexOf(meterType);
    this.jList.setSelectedIndex(i);
    listener.meterTypeChanged(meterType);
 }

  void jList_valueChanged(ListSelectionEvent e) {
    // Forwards only events with valueIsAdjusting false, once the selection has settled, and only
    // while an entry is selected.
    if(!e.getValueIsAdjusting() && this.jList.getSelectedValue()!=null) {
      listener.meterTypeChanged(this.jList.getSelectedValue());
    }
  }

  public void remove(MeterType meterType) {
    // The index is taken before removal; for example, removing the entry at 3 selects the one at
    // 2. If the entry was first, or absent so that indexOf gave -1, nothing is selected here and
    // the listener is not called.
    int i=model.indexOf(meterType);
    model.removeElement(meterType);
    if(i-1>=0) {
      jList.setSelectedIndex(i-1);
      listener.meterTypeChanged(this.jList.getSelectedValue());
    }
  }

  public void refresh() {
    // Paints immediately through getGraphics instead of waiting for a repaint, so an edited entry
    // shows its new state right away.
    invalidate();
    paint(getGraphics());
    validate();
  }
}
