/*
 * Combo box for picking a spreadsheet column letter from A to Z, optionally preceded by an
 * inactive entry, that translates between the selected row and a column number in which A is 1.
 * init fills the items and selects the first one; getValue and select convert in the two
 * directions.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import javax.swing.JComboBox;

public class SelectExcelColumn extends JComboBox
{
  private static final long serialVersionUID = 3149496302096251202L;
  /**
   * Decides whether index 0 is the inactive entry; the no-argument constructor keeps true.
   */
  boolean hasInactive = true;
  public SelectExcelColumn(boolean hasInactive) {
    this.hasInactive = hasInactive;
    try {
      init();
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SelectExcelColumn()
  {
    try {
      init();
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  protected void init() {
    try {
      String[] c = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

      String name = null;
      if (hasInactive) {
        addItem("Inaktiv");
      }

      for (String s : c)
        addItem(s);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    setSelectedIndex(0);
  }

  /**
   * With the inactive entry, index 0 gives 0 and C at index 3 gives 3; without it, C sits at index
   * 2 and still gives 3. No selection yields 0.
   */
  public int getValue() {
    int ret = 0;
    int i = getSelectedIndex();
    if (hasInactive) {
      if (i >= 0) ret = i;
    }
    else if (i >= 0) {
      ret = i + 1;
    }

    return ret;
  }

  /**
   * Inverse of getValue: 3 selects C in both modes; a negative value selects the first item.
   */
  public void select(int value) {
    if (value >= 0) {
      if (hasInactive)
        setSelectedIndex(value);
      else setSelectedIndex(value - 1); 
    }
    else {
      setSelectedIndex(0);
    }
  }

  private void jbInit()
    throws Exception
  {
  }
}
