package frontoffice.Gui.Common;

/**
 * Entry of a MyTextField popup menu: the name shown in the menu and the text it puts into the
 * field.
 */
public class MyTextItem {

  String name = null;
  String text = null;

  public MyTextItem(String name, String text) {
    this.name = name;
    this.text = text;
  }

  public String getName() {
    return name;
  }

  public String getText() {
    return text;
  }
}
