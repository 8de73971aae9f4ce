/*
 * Shows the source records of one billing in a window with one tab per medium, each tab holding a
 * BillingSourceTable over its own BillingSourceTableModel. The two-argument constructor first
 * builds the fixed layout through the no-argument one, then init() fills the tabs from
 * billing.mediums() and writes the period into the header label. Switching tabs calls
 * tabChanged(), which finds the medium at the selected index in mediumList and writes its HT, NT
 * and summed consumption and price into the read-only fields at the bottom. The Export button
 * writes the whole billing to an Excel file and stores the chosen directory in initPara under ROOT
 * for the next export.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingExcelReport;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.ExcelCSVFileFilter;
import frontoffice.Main;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fenster mit den Quelldaten einer Abrechnung, je Medium ein Tab.
 */
public class BillingSourceFrame extends JFrame {

  private static final long serialVersionUID = -8698927782888277466L;
  
  private JPanel contentPane;
  private JPanel panel;
  private JPanel panel_1;
  /**
   * Billing shown by the frame, set by the two-argument constructor and read by init, tabChanged
   * and export; it stays null when only the no-argument constructor runs.
   */
  Billing billing = null;
  private JTabbedPane tabbedPane;
  private JScrollPane scrollPane;
  /**
   * Media in tab order: the tab at index i shows mediumList.get(i), which is how tabChanged maps
   * the selected tab back to its medium.
   */
  ArrayList<Medium> mediumList = null;
  private JLabel lblAbrechnungVon;
  private JLabel lblSummeVerbrauchHt;
  private MyTextField jTFValueHT;
  private JLabel lblSummeVerbrauchNt;
  private MyTextField jTFValueNT;
  private JLabel lblVerbrauchGesammt;
  private MyTextField jTFValue;
  private JLabel lblPreisHt;
  private MyTextField jTFPriceHT;
  private JLabel lblPriceNt;
  private MyTextField jTFPriceNT;
  private JLabel lblPreisGesammt;
  private MyTextField jTFPrice;
  /**
   * Passed on to each table model so it loads either all source records or only those with an
   * error.
   */
  boolean onlyWithError = false;
  private JButton jBExport;
  /**
   * Per-user settings for this class; export reads and writes the last export directory here under
   * the key ROOT.
   */
  InitPara initPara = null;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

  /**
   * Konstruktor<br>
   */
  public BillingSourceFrame() {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setBounds(100, 100, 643, 459);
    
    contentPane = new JPanel();
    contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
    contentPane.setLayout(new BorderLayout(0, 0));
    setContentPane(contentPane);
    // The header with the period label and Export button goes at the top, the totals panel at the
    // bottom, and the tabs fill the rest.
    contentPane.add(getPanel(), BorderLayout.NORTH);
    contentPane.add(getPanel_1(), BorderLayout.SOUTH);
    contentPane.add(getTabbedPane(), BorderLayout.CENTER);
  }

  /**
   * Konstruktor<br>
   * 
   * @param billing zur Anzeige
   * @param onlyWithError - flag for show only records with error
   */
  public BillingSourceFrame(Billing billing, boolean onlyWithError) {
    // Builds the layout first so that init() can add tabs to the existing tabbed pane.
    this();
    this.billing = billing;
    this.onlyWithError  = onlyWithError;
    this.setTitle("Abrechnung " + billing.getName());
    // Init Table
    init(); 
    try {
      // Settings are keyed by the billing's database user and this class name; a failure is only
      // printed and leaves initPara null.
      initPara = InitPara.getInitPara(
          this.billing.getDBFactory().getDBUser(), this.getClass().getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Init Table
   */
  public void init() {
    try {
      BillingSourceTable billingSourceTable = null;
      BillingSourceTableModel billingSourceTableModel = null;
      // mediumList must be set before the first addTab, because adding the first tab selects it
      // and fires the change listener, so tabChanged already fills the totals for medium 0 and
      // needs the list to map index 0.
      mediumList = billing.mediums();
      FODebug.println("mediumList:" + mediumList.size());
      for (Medium medium : mediumList) {
        // A new scroll pane and table are made for each medium; the scrollPane field ends up
        // holding the last one.
        scrollPane = new JScrollPane();
        billingSourceTable = new BillingSourceTable();
        billingSourceTableModel = new BillingSourceTableModel(billing, medium, onlyWithError);
        billingSourceTable.setModel(billingSourceTableModel);
        scrollPane.getViewport().add(billingSourceTable);
        

        getTabbedPane().addTab(medium.getName(), null, scrollPane, null);
      }
      // Replaces the placeholder text of the header label with the billing period, from and till
      // times formatted by DateTool and joined by words from the resource bundle.
      getLblAbrechnungVon().setText(" " + res.getString("vom") + " " + DateTool.getTimeString(billing.getFromTime()) + 
          " " + res.getString("bis") + " " + DateTool.getTimeString(billing.getTillTime()));
    } catch (Exception e) {
      // Any failure, including one from billing.mediums(), is only printed, and tabs added before
      // it stay.
      e.printStackTrace();
    }
  }

  private JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setPreferredSize(new Dimension(10, 30));
      // Null layout, so children are placed by the setBounds calls in their getters and must fit
      // the preferred height of 30.
      panel.setLayout(null);
      panel.add(getLblAbrechnungVon());
      panel.add(getJBExport());
    }
    return panel;
  }

  private JPanel getPanel_1() {
    if (panel_1 == null) {
      panel_1 = new JPanel();
      panel_1.setPreferredSize(new Dimension(10, 100));
      // Null layout; the preferred height of 100 holds three rows of label and field at y 8, 33
      // and 58, in two columns at x 10 and 275.
      panel_1.setLayout(null);
      panel_1.add(getLblSummeVerbrauchHt());
      panel_1.add(getJTFValueHT());
      panel_1.add(getLblSummeVerbrauchNt());
      panel_1.add(getJTFValueNT());
      panel_1.add(getLblVerbrauchGesammt());
      panel_1.add(getJTFValue());
      panel_1.add(getLblPreisHt());
      panel_1.add(getJTFPriceHT());
      panel_1.add(getLblPriceNt());
      panel_1.add(getJTFPriceNT());
      panel_1.add(getLblPreisGesammt());
      panel_1.add(getJTFPrice());
    }
    return panel_1;
  }

  private JTabbedPane getTabbedPane() {
    if (tabbedPane == null) {
      tabbedPane = new JTabbedPane(SwingConstants.TOP);
      // Every selection change refreshes the totals, including the automatic selection of the
      // first tab that is added.
      tabbedPane.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
              tabChanged();
          }
      });
    }
    return tabbedPane;
  }
  
  public void tabChanged() {
    int index = getTabbedPane().getSelectedIndex();
    // getSelectedIndex returns -1 when no tab is selected; the check also skips an index that has
    // no matching medium.
    if (mediumList != null && mediumList.size() > index && index >= 0) {
      try {
        Medium medium = mediumList.get(index);
        double valueHT = this.billing.getValueHT(medium);
        double valueNT = this.billing.getValueNT(medium);
        // The totals are plain sums: for example, valueHT 120.5 and valueNT 30 give 150.5. Prices
        // are summed the same way.
        double value   = valueHT + valueNT;
        double priceHT = this.billing.getPriceHT(medium);
        double priceNT = this.billing.getPriceNT(medium);
        double price   = priceHT + priceNT;
        
        getJTFValueHT().setText(FOFormat.formatNumber(valueHT));
        getJTFValueNT().setText(FOFormat.formatNumber(valueNT));
        getJTFValue().setText(FOFormat.formatNumber(value));
        getJTFPriceHT().setText(FOFormat.formatNumber(priceHT));
        getJTFPriceNT().setText(FOFormat.formatNumber(priceNT));
        getJTFPrice().setText(FOFormat.formatNumber(price));
      } catch (Exception e) {
        // On error the fields keep the values of the medium that was selected before.
        e.printStackTrace();
      }
    }
  }
  /**
   * Each component getter creates its component on the first call and returns the same instance
   * afterwards, so the panel builders and tabChanged work on one shared set of fields.
   */
  private JLabel getLblAbrechnungVon() {
    if (lblAbrechnungVon == null) {
      lblAbrechnungVon = new JLabel(res.getString("abrechnung_von") + ":...");
      lblAbrechnungVon.setBounds(51, 0, 476, 14);
    }
    return lblAbrechnungVon;
  }
  private JLabel getLblSummeVerbrauchHt() {
    if (lblSummeVerbrauchHt == null) {
      lblSummeVerbrauchHt = new JLabel(res.getString("summe_verbrauch") + " HT:");
      lblSummeVerbrauchHt.setBounds(10, 11, 139, 14);
    }
    return lblSummeVerbrauchHt;
  }
  private MyTextField getJTFValueHT() {
    if (jTFValueHT == null) {
      jTFValueHT = new MyTextField();
      // Display only: these totals are written by tabChanged and are not typed in.
      jTFValueHT.setEditable(false);
      jTFValueHT.setBounds(148, 8, 86, 20);
      jTFValueHT.setColumns(10);
    }
    return jTFValueHT;
  }
  private JLabel getLblSummeVerbrauchNt() {
    if (lblSummeVerbrauchNt == null) {
      lblSummeVerbrauchNt = new JLabel(res.getString("summe_verbrauch") + " NT:");
      lblSummeVerbrauchNt.setBounds(10, 36, 139, 14);
    }
    return lblSummeVerbrauchNt;
  }
  private MyTextField getJTFValueNT() {
    if (jTFValueNT == null) {
      jTFValueNT = new MyTextField();
      jTFValueNT.setEditable(false);
      jTFValueNT.setBounds(148, 33, 86, 20);
      jTFValueNT.setColumns(10);
    }
    return jTFValueNT;
  }
  private JLabel getLblVerbrauchGesammt() {
    if (lblVerbrauchGesammt == null) {
      lblVerbrauchGesammt = new JLabel(res.getString("verbrauch_gesammt_"));
      lblVerbrauchGesammt.setBounds(10, 61, 139, 14);
    }
    return lblVerbrauchGesammt;
  }
  private MyTextField getJTFValue() {
    if (jTFValue == null) {
      jTFValue = new MyTextField();
      jTFValue.setEditable(false);
      jTFValue.setBounds(148, 58, 86, 20);
      jTFValue.setColumns(10);
    }
    return jTFValue;
  }
  private JLabel getLblPreisHt() {
    if (lblPreisHt == null) {
      lblPreisHt = new JLabel("Preis HT:");
      lblPreisHt.setBounds(275, 11, 102, 14);
    }
    return lblPreisHt;
  }
  private MyTextField getJTFPriceHT() {
    if (jTFPriceHT == null) {
      jTFPriceHT = new MyTextField();
      jTFPriceHT.setEditable(false);
      jTFPriceHT.setBounds(374, 8, 86, 20);
      jTFPriceHT.setColumns(10);
    }
    return jTFPriceHT;
  }
  private JLabel getLblPriceNt() {
    if (lblPriceNt == null) {
      lblPriceNt = new JLabel("Preis NT:");
      lblPriceNt.setBounds(275, 36, 102, 14);
    }
    return lblPriceNt;
  }
  private MyTextField getJTFPriceNT() {
    if (jTFPriceNT == null) {
      jTFPriceNT = new MyTextField();
      jTFPriceNT.setEditable(false);
      jTFPriceNT.setBounds(374, 33, 86, 20);
      jTFPriceNT.setColumns(10);
    }
    return jTFPriceNT;
  }
  private JLabel getLblPreisGesammt() {
    if (lblPreisGesammt == null) {
      lblPreisGesammt = new JLabel("Preis gesammt:");
      lblPreisGesammt.setBounds(275, 61, 102, 14);
    }
    return lblPreisGesammt;
  }
  private MyTextField getJTFPrice() {
    if (jTFPrice == null) {
      jTFPrice = new MyTextField();
      jTFPrice.setEditable(false);
      jTFPrice.setBounds(374, 58, 86, 20);
      jTFPrice.setColumns(10);
    }
    return jTFPrice;
  }
  private JButton getJBExport() {
    if (jBExport == null) {
      jBExport = new JButton("Export");
      jBExport.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          export();
        }
      });
      jBExport.setBounds(417, 0, 89, 23);
    }
    return jBExport;
  }

  public void export() {
    File ret = null;
    File file = null;
    // The chooser starts in the directory of the last export, or in the working directory when
    // none is stored.
    String root = initPara.getString("ROOT");
    if (root == null) root = ".";
    JFileChooser chooser = new JFileChooser(root);
    // The chooser is placed where Main's default bounds put a 400 by 400 window.
    Rectangle rec = Main.getDefaultBounds(400,400);
    chooser.setLocation(rec.x, rec.y);
    chooser.setDialogTitle("Export");
    ExcelCSVFileFilter filter = new ExcelCSVFileFilter();
    chooser.setFileFilter(filter);

    int returnVal = chooser.showSaveDialog(this);
    // If the dialog is cancelled or closed, nothing is done.
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      ret = chooser.getSelectedFile();
      // The dot test runs on the file name only, so a dot in a directory name does not count as
      // an extension.
      if (ret.getName().toLowerCase().indexOf('.') < 0) {
        // Keine Endung ==> '.xls' anhaengen
        file = new File(chooser.getSelectedFile().getAbsolutePath() + ".xls");
      } else {
        // A name with some other extension is kept as chosen, so report.csv stays report.csv; only
        // a name without any dot gets .xls added, so report becomes report.xls.
        if (ret.getAbsolutePath().toLowerCase().endsWith(".xls")) {
          file = new File(chooser.getSelectedFile().getAbsolutePath());
        } else {
          file = ret;
        }
      }
      // An existing read-only file is not written; only a warning is shown.
      if (file.exists() && !file.canWrite()) {
        JOptionPane.showMessageDialog(this, "Datei: " + file.getAbsolutePath() + 
            " ist schreibgesch\u00fctzt.", "Fehler", 
            JOptionPane.WARNING_MESSAGE);  
      } else {
        try {
          // Writes the whole billing, not just the selected tab or the filtered records.
          BillingExcelReport.writeAllExcel(billing, file);
        } catch (Exception e) {
          JOptionPane.showMessageDialog(this, "Datei: " + file.getAbsolutePath() + 
              " ist schreibgesch\u00fctzt.", "Fehler", 
              JOptionPane.WARNING_MESSAGE); 
          e.printStackTrace();
        }
      }
      // Only a file that exists after the attempt updates ROOT, so a first write that fails does
      // not change the stored directory.
      if (file != null && file.exists()) {
        try {
          // Pfad merken
          initPara.setValue("ROOT",file.getParentFile().getAbsolutePath());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
