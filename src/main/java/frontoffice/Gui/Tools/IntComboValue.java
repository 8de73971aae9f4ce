package frontoffice.Gui.Tools;

import java.util.List;

/**
 * An int value with the text shown for it in an IntComboRenderer / IntComboEditor.
 */
public class IntComboValue {

  String name = null;
  int value = 0;

  public IntComboValue(String name, int value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public int getValue() {
    return value;
  }

  /** The combo box shows the name. */
  @Override
  public String toString() {
    return name;
  }

  /**
   * The entry of list that holds value (an Integer or other Number), or null.
   */
  public static IntComboValue find(List<IntComboValue> list, Object value) {
    if (value instanceof Number) {
      int v = ((Number) value).intValue();
      for (IntComboValue entry : list) {
        if (entry.getValue() == v) {
          return entry;
        }
      }
    }
    return null;
  }
}
