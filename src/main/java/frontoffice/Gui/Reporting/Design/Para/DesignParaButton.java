/*
 * Toggle button labelled ">" that ties a table row's parameter to its table model. A press,
 * through the action listener, and a mouse double click both call the model's buttonDoubleClick
 * with this button, from which the model can fetch the parameter.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.FODebug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class DesignParaButton extends JToggleButton {
  DesignParaTableModel tableModel=null;
  DesignPara designPara=null;

  public DesignParaButton(DesignParaTableModel designParaTableModel,DesignPara designPara) {
    super(">");
    this.designPara=designPara;
    tableModel=designParaTableModel;
    jbInit();
  }

  public DesignParaButton() {
    jbInit();
  }

  /**
   * Only the no-argument and the model constructors run this, so buttons from the other
   * constructors get no listeners and the default UI.
   */
  private void jbInit() {
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount()>1){
          if (tableModel!=null) tableModel.buttonDoubleClick(DesignParaButton.this);
          else FODebug.println("TableModel:"+tableModel);
        }
      }
    });
    this.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        if (tableModel!=null) tableModel.buttonDoubleClick(DesignParaButton.this);
        else FODebug.println("TableModel:"+tableModel);
      }

    });

    this.setUI(new DesignParaButtonUI());

  }


  public DesignParaButton(Icon icon) {
    super(icon);
  }

  public DesignParaButton(String name) {
    super(name);
  }

  public DesignParaButton(Action a) {
    super(a);
  }

  public DesignParaButton(String text, Icon icon) {
    super(text, icon);
  }

  public DesignPara getDesignPara() {
    return designPara;
  }
}
