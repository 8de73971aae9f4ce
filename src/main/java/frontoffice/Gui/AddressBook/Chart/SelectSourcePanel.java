/*
 * Lists every data source of one Address and reports the clicked one to a SelectSourceListener.
 * initList wraps each AddressDataSource in a ChartDataSource and appends it to both sourceList and
 * the list model in the same order, so the list's selected index also indexes sourceList. A single
 * click passes the selected source to the listener's addSource, and a double click passes it to
 * removeSource.
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Gui.Tools.ChartDataSource;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel mit einer lisste aller Chanel zum auswählen einzelner um diese als
 * Source zu setzen
 */
// Panel um aus einer Liste von Channels auszuwählen, welche dargestellt werden
public class SelectSourcePanel extends JPanel {
  SelectSourceListener selectSourceListener = null;
  private static final long serialVersionUID = 835950982097941066L;
  Address address = null;

  ArrayList<ChartDataSource> sourceList = new ArrayList<ChartDataSource>();

  public SelectSourcePanel(Address address) {
    this.address = address;
    jbInit();
    if (address != null) {
      initList();
    }
  }

  // Liste füllen
  public void initList() {
    DefaultListModel model = new DefaultListModel();
    ChartDataSource chartDataSource = null;
    // Every ChartDataSource built here gets a from and a till of 0.
    long from = 0;
    long till = 0;
    String name = null;

    try {

      for (AddressDataSource d : address.addressDataSources()) {
        // Channel sources are named device/channel and the others by their own name; the title
        // adds the view unit in brackets, so channel Flow on device Pump with unit l/h gives
        // Pump/Flow [l/h].
        if (d.getType() == AddressDataSource.TYPE_CHANNEL) {
          name = d.getChannel().getDevice().getName() + "/"
              + d.getChannel().getName();
        } else {
          name = d.getName();
        }
        chartDataSource = new ChartDataSource(d, from, till, name + " ["
            + d.getViewUnit() + "]", "Zeit", d.getViewUnit(),
            d.getViewFactor());
        sourceList.add(chartDataSource);
        model.addElement(chartDataSource);
      }
    } catch (Exception e) {
      // On failure, the entries added before it stay, and the model is still installed below.
      e.printStackTrace();
    }
    list.setModel(model);
  }

  // Datenbereiche
  private JList list = new JList();

  private void jbInit() {
    this.setLayout(new BorderLayout());
    add(list, BorderLayout.CENTER);
    list.addMouseListener(new ListMouseListener());
    list.addListSelectionListener(new ListListSelectionListener());
  }

  // eine Source hinzufügen
  public void addSource() {
    int index = list.getSelectedIndex();
    // With nothing selected the index is -1 and the click is ignored; the click is also ignored
    // when no listener is set.
    if (index < 0) {
      return;
    }
    ChartDataSource c = sourceList.get(index);
    if (selectSourceListener != null) {
      selectSourceListener.addSource(c);
    }
  }

  public void removeSource() {
    int index = list.getSelectedIndex();
    if (index < 0) {
      return;
    }
    ChartDataSource c = sourceList.get(index);
    if (selectSourceListener != null) {
      selectSourceListener.removeSource(c);
    }
  }

  private class ListListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
    }
  }

  private class ListMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      // A double click first arrives as an event with a count of 1, so the source is added and
      // then removed again on the event with a count of 2.
      if (e.getClickCount() == 1) {
        addSource();
      } else if (e.getClickCount() > 1) {
        removeSource();
      }
    }
  }

  public SelectSourceListener getSelectSourceListener() {
    return selectSourceListener;
  }

  public void setSelectSourceListener(
      SelectSourceListener selectSourceListener) {
    this.selectSourceListener = selectSourceListener;
  }
}
