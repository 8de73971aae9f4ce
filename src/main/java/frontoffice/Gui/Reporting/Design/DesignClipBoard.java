package frontoffice.Gui.Reporting.Design;

import frontoffice.Gui.Reporting.Design.Objects.DesignObject;

/**
 * One process-wide slot for a copied design object. Setting it replaces the previous object; null
 * means the clipboard is empty.
 */
public class DesignClipBoard {
  static DesignObject designObject=null;

  /**
   * @return the designObject
   */
  public static DesignObject getDesignObject() {
    return designObject;
  }

  /**
   * @param designObject the designObject to set
   */
  public static void setDesignObject(DesignObject designObject) {
    DesignClipBoard.designObject=designObject;
  }
}
