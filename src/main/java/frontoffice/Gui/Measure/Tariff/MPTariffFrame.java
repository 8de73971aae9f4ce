/*
 * Window that shows an MPTariffPanel filling its content pane. The no-argument constructor adds
 * the bare panel made by the field initializer. The MeasurePos constructor first swaps in a panel
 * bound to this frame and position, then lays it out. Exceptions raised during setup are printed
 * and not rethrown.
 */
package frontoffice.Gui.Measure.Tariff;

import frontoffice.Database.Measure.MeasurePos;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MPTariffFrame extends JFrame
{
  private static final long serialVersionUID = -513987904281696388L;

  BorderLayout    borderLayout1    = new BorderLayout();
  MPTariffPanel   jPanel           = new MPTariffPanel();
  public MPTariffFrame()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public MPTariffFrame(MeasurePos measurePos)
  {
    try
    {
      // The swap has to happen before jbInit, because jbInit adds whatever jPanel holds at that
      // moment. The panel keeps this frame so that its end button can dispose it.
      jPanel = new MPTariffPanel( this, measurePos );
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    getContentPane().setLayout(borderLayout1);
    getContentPane().add( jPanel, BorderLayout.CENTER );
  }
  public static void main( String[] args) {
    new MPTariffFrame();
  }
}
