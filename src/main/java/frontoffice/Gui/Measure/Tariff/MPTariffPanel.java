/*
 * Panel that shows the HT sum (tariff 1) and NT sum (tariff 2) of one measurement position, and a
 * chart of both series, over a range taken from two date fields. The full constructor stores the
 * frame and position and picks the first contract relation. It then sets the default range, builds
 * the layout, adds the chart and calls reload once. The reload button runs reload again, reading
 * whatever dates are in the fields at that time. The no-argument constructor builds only the
 * layout, so reload and the end button need the full constructor's frame, position, contract
 * relation and chart.
 */
package frontoffice.Gui.Measure.Tariff;

import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.Chart;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class MPTariffPanel    extends JPanel
{

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
  
  private static final long serialVersionUID = -5049908129738578520L;

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JToolBar jToolBar1 = new JToolBar();
  JButton jBEnd = new JButton();
  JLabel jLFrom = new JLabel();
  RTDateField jTFFrom = new RTDateField();
  JLabel jLTill = new JLabel();
  RTDateField jTFTill = new RTDateField();
  Component component1;
  JButton jBReload = new JButton();
  Component component2;
  JPanel jPanel2 = new JPanel();
  JPanel jPChart = new JPanel();
  JLabel jLabel1 = new JLabel();
  MyTextField jTFHT = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFNT = new MyTextField();

  MeasurePos measurePos = null;
  MPContractRel mpContractRel = null;

  MPTariffFrame frame = null;

  Chart chart = null;

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();

   public MPTariffPanel(MPTariffFrame frame, MeasurePos measurePos)
    {
         try
         {
             this.frame = frame;

             this.measurePos = measurePos;

             // Only the first contract relation is used for all sums and series. If the list is
             // empty, get throws and the catch below prints it, so the layout, chart and first
             // reload are all skipped.
             mpContractRel = measurePos.mpContractRels().get(0);

             // This runs before jbInit so that jbInit sets the text and listener on the factory
             // button, which is the one that ends up in the toolbar.
             jBEnd = ButtonFactory.getButton( ButtonFactory.END );

             initTime();

           jbInit();

           chart = new Chart();

           chart.setBounds(10,10,500,400);

           jPChart.add( chart, BorderLayout.CENTER );

           // This is called after the chart exists, since reload starts by clearing it.
           reload();

         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }

    }

    public MPTariffPanel()
    {
         try
         {
           jbInit();
         }
         catch(Exception ex)
         {
            ex.printStackTrace();
         }

    }

    /**
     * Sets the till field to the coming midnight and the from field to the midnight two days
     * earlier. For example, at 15:30 on 10 March, till becomes 11 March 00:00 and from becomes 9
     * March 00:00. Only seconds, minutes and hours are zeroed.
     */
    public void initTime() {
       Calendar c = Calendar.getInstance();
       c.set( Calendar.SECOND, 0 );
       c.set( Calendar.MINUTE, 0 );
       c.set( Calendar.HOUR_OF_DAY, 0 );
       c.add( Calendar.DAY_OF_YEAR, 1 );
       jTFTill.setDate( c.getTime() );
       c.add( Calendar.DAY_OF_YEAR, -2 );
       jTFFrom.setDate( c.getTime() );
    }

  /**
   * Builds the layout. The top row (jPanel1) holds the from and till labels and fields and the
   * reload button. The left column (jPanel2) holds the HT and NT fields, the centre holds jPChart
   * and the toolbar at the bottom holds the end button. Clicks reach the handler methods below
   * through the two adapter classes.
   */
  void jbInit() throws Exception
  {
    component1 = Box.createHorizontalStrut(8);
    component2 = Box.createHorizontalStrut(8);
    this.setLayout(borderLayout1);
    jBEnd.setText(res.getString("beenden"));
    jBEnd.addActionListener(new MPTariffPanel_jBEnd_actionAdapter(this));
    jLFrom.setText(res.getString("von_"));
    jLTill.setText(res.getString("bis_"));
    jBReload.setText(res.getString("reload"));
    jBReload.addActionListener(new MPTariffPanel_jBReload_actionAdapter(this));
    jLabel1.setText(res.getString("ht_"));
    jTFHT.setText("");
    jPanel2.setLayout(gridBagLayout2);
    jLabel2.setText(res.getString("nt_"));
    jTFNT.setText("");
    jPanel1.setLayout(gridBagLayout1);
    jPChart.setLayout(borderLayout2);
    this.add(jPanel1, BorderLayout.NORTH);
    this.add(jToolBar1, BorderLayout.SOUTH);
    jToolBar1.add(jBEnd, null);
    jPanel1.add(jTFTill, new GridBagConstraints(3, 0, 1, 2, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 14, 0));
    jPanel1.add(component1, new GridBagConstraints(3, 1, 1, 0, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 28, 0, 85), 0, 0));
    jToolBar1.add(component2, null);
    this.add(jPanel2, BorderLayout.WEST);
    this.add(jPChart, BorderLayout.CENTER);
    jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 0), 0, 0));
    jPanel2.add(jTFHT, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 51, 0));
    jPanel2.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(19, 5, 296, 0), 0, 4));
    jPanel2.add(jTFNT, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(19, 0, 296, 0), 50, 0));
    jPanel1.add(jTFFrom, new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 24, 0));
    jPanel1.add(jBReload, new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 12, 0, 90), 0, 0));
    jPanel1.add(jLFrom, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 65, 0, 0), 0, 0));
    jPanel1.add(jLTill, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 7, 0, 0), 0, 0));
  }

  /**
   * Clears the chart and reads both dates as UTC milliseconds. It fills the HT and NT fields from
   * getTariffSum with tariff 1 and tariff 2, then adds one chart data source per tariff using the
   * position's unit and period. Any exception is printed and the remaining steps are skipped, so
   * the chart may stay empty, or the fields may keep older text.
   */
  public void reload() {
     // Clearing first stops repeated reloads from piling up data sources on the chart.
     chart.clear();

     long from = jTFFrom.getUTC();
     long till = jTFTill.getUTC();

     // Uses the default locale's separators, with no grouping and at most four fraction digits.
     // For example, 12345.678912 is shown as 12345.6789 in an English locale.
     NumberFormat n = NumberFormat.getInstance();
     n.setGroupingUsed( false );
     n.setMaximumFractionDigits( 4 );

     try {
       jTFHT.setText( "" + n.format(measurePos.getTariffSum( mpContractRel.getContract(), 1, from, till )) );
       jTFNT.setText( "" + n.format(measurePos.getTariffSum( mpContractRel.getContract(), 2, from, till )) );

       ChartDataSource dHT = new ChartDataSource( measurePos,
                                                  measurePos.tariffTimeValues( mpContractRel.getContract(), 1, from, till ),
                                                  "HT",
                                                  "HT",
                                                  res.getString("zeit"),
                                                  measurePos.getUnit(), 1.0,
                                                  new Integer(measurePos.getPeriod()), false);

       ChartDataSource dNT = new ChartDataSource( measurePos,
                                                  measurePos.tariffTimeValues( mpContractRel.getContract(), 2, from, till ),
                                                  "NT",
                                                  "NT",
                                                  res.getString("zeit"),
                                                  measurePos.getUnit(), 1.0,
                                                  new Integer(measurePos.getPeriod()), false);

       chart.addFirstDataSource( dHT );
       chart.addFirstDataSource( dNT );
     }
     catch( Exception ex) {
       ex.printStackTrace();
     }
  }

  /**
   * Disposes the frame passed to the full constructor. With the no-argument constructor, frame is
   * null.
   */
  void jBEnd_actionPerformed(ActionEvent e) {
    frame.dispose();
  }

  void jBReload_actionPerformed(ActionEvent e) {
     reload();
  }
}
