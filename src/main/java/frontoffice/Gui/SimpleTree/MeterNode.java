/*
 * Builds a two-level tree of meter types and their meters. A label-string root lists every meter
 * type from the factory, and a meter-type node lists its meters. defineChildNodes dispatches on
 * the wrapped object's type, so meters get no children. Only root constructors build children
 * immediately.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterType;

import java.util.Iterator;

public class MeterNode extends SimpleNode {
  private static final long serialVersionUID = -7375433270813695769L;

  public MeterNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  public MeterNode(DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  @Override
  public boolean isLeaf() {
    boolean ret = false;
    if (node instanceof MeterType) {
      MeterType m = (MeterType)node;
      try {
        // A meter type with no meters is a leaf; if the lookup throws, the error is printed and
        // ret stays false, so the type counts as expandable.
        ret = m.meters().size() == 0;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (node instanceof Meter)
      ret = true;
    // The string root and any other object fall through as non-leaf.
    return ret;
  }

  @Override
  protected void defineChildNodes() {
    isExpanded = true;
    try {
      if (node instanceof String)
        addRoot();
      else if (node instanceof MeterType)
        addMeterType((MeterType)node);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @SuppressWarnings("unchecked")
  protected void addRoot() throws Exception {
    for (Iterator it = dbFactory.meterTypes().iterator(); it.hasNext();)
      add(new MeterNode((MeterType)it.next(), false));
  }

  @SuppressWarnings("unchecked")
  protected void addMeterType(MeterType meterType) throws Exception {
    for (Iterator it = meterType.meters().iterator(); it.hasNext();)
      add(new MeterNode((Meter)it.next(), false));
  }
}
