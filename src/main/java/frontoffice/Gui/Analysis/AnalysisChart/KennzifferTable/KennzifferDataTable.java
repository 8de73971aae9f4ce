/*
 * Shows the rows of a KennzifferDataTableModel, built from an AnalysisDataSource, in a Swing table
 * with fixed widths for the model's ten columns. The constructor sets the model first and only
 * then calls initColumnSizes, which reads columns 0 to 9 from the column model. It also installs a
 * DoubleCellEditor for Double cells and a date renderer and editor for Date cells. The data
 * source's source object, when present, is kept as the Channel, and the DBFactory is stored as
 * given; getters expose both.
 */
package frontoffice.Gui.Analysis.AnalysisChart.KennzifferTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Analysis.AnalysisChart.AnalysisDataSource;
import frontoffice.Gui.Analysis.AnalysisChart.Tools.DoubleCellEditor;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class KennzifferDataTable extends MyBasicTable {

   private static final long serialVersionUID = 9111749765703587289L;
   /**
    * Das TableModel
    */
   KennzifferDataTableModel dataTableModel = null;
   
   /**
    * Taken from the data source when its source object is set; stays null otherwise and with the
    * default constructor.
    */
   Channel channel = null;
   DBFactory factory = null;

   /**
    * Default-Konstruktor
    */
   public KennzifferDataTable() {

      // Leaves the table without a KennzifferDataTableModel, so getTableModel, getChannel and
      // getFactory return null.
      try {
         jbInit();

      }
      catch (Exception e) {

         e.printStackTrace();
      }
   }

   /**
    * Standard-Konstruktor
    *
    * @param analysisDataSource
    * @param factory
    */
   public KennzifferDataTable(AnalysisDataSource analysisDataSource, DBFactory
                              factory) {
      this.factory = factory;
      try {
         dataTableModel = new KennzifferDataTableModel(analysisDataSource);
         if(analysisDataSource != null && analysisDataSource.getSourceObject() != null) {
            // A source object that is not a Channel throws ClassCastException here, which skips
            // setModel and is only printed.
            channel = (Channel) analysisDataSource.getSourceObject();
         }
          setModel(dataTableModel);
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }

      NumberFormat n = NumberFormat.getInstance();
      n.setGroupingUsed(false);
      n.setMaximumFractionDigits(3);
      // The no-argument editor has no limits, so any parseable number is accepted; in the model
      // only column 5 is editable.
      setDefaultEditor(Double.class, new DoubleCellEditor());
      setDefaultRenderer(Date.class,
                         new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
      setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
      initColumnSizes();
   }

   @Override
   public void copyObjectsToClipboard() {
   }

   /**
    * Getter für Tabellen Model in dem die ganzen Daten abgespeichert sind
    *
    * @return Tabellen Model
    */
   public KennzifferDataTableModel getTableModel() {
      return dataTableModel;
   }

   /**
    * Definiert die Spaltenbreiten
    */
   @Override
   public void initColumnSizes() {
      // With auto-resize off the preferred widths below are kept, and the table grows wider than
      // its viewport instead of squeezing columns.
      this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      TableColumn column = null;
      column = this.getColumnModel().getColumn(0);
      column.setPreferredWidth(60);
      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(1);
      column.setPreferredWidth(70);

      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(2);
      column.setPreferredWidth(60);
      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(3);
      column.setPreferredWidth(60);
      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(4);
      column.setPreferredWidth(70);
      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(5);
      column.setPreferredWidth(70);
      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(6);
      column.setPreferredWidth(80);
      column.setMinWidth(10);

      column = this.getColumnModel().getColumn(7);
      column.setPreferredWidth(80);
      column.setMinWidth(10);
      
      column = this.getColumnModel().getColumn(8);
      column.setPreferredWidth(80);
      column.setMinWidth(10);
      
      column = this.getColumnModel().getColumn(9);
      column.setPreferredWidth(80);
      column.setMinWidth(10);
      
      // Relies on the header's default renderer being a JLabel, as Swing's default header renderer
      // is; the 50-pixel height leaves room for the three-line HTML column names.
      JLabel l = (JLabel)this.getTableHeader().getDefaultRenderer();
      l.setPreferredSize( new Dimension(0, 50));
      
   }

   /**
    * Initialisierung
    *
    * @throws Exception
    */
   private void jbInit() throws Exception {
   }

   public Channel getChannel() {
      return channel;
   }

   public void setChannel(Channel channel) {
      this.channel = channel;
   }
   
   public DBFactory getFactory() {
      return factory;
   }
}
