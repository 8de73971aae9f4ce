package frontoffice.Gui.Common;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

/**
 * Textbereich mit PopupMenü zum Kopieren, Einfügen und Markieren.
 */
public class MyTextArea extends JTextArea {
  private static final long serialVersionUID = -3290215871307440153L;

  JPopupMenu popupMenu = new JPopupMenu();

  public MyTextArea() {
    super();
    String[][] items = { { "Copy", DefaultEditorKit.copyAction }, { "Paste", DefaultEditorKit.pasteAction },
        { "Select all", DefaultEditorKit.selectAllAction } };
    for (String[] item : items) {
      JMenuItem menuItem = new JMenuItem(getActionMap().get(item[1]));
      menuItem.setText(item[0]);
      popupMenu.add(menuItem);
    }
    addMouseListener(new MouseHandler(popupMenu));
  }
}
