/*
 * Shows and edits a report's mail subject and mail text in a Swing panel. A fixed-position strip
 * at the top holds the subject field and its labels, and a scrollable editor pane fills the rest.
 * The constructor that takes a report builds the layout and then copies the report's subject and
 * text into the fields. dataHasChanged writes the field contents back into the report and then
 * asks the report whether it is dirty, so edits reach the report only when it is called. Each
 * child component is created lazily by its getter and the same instance is returned afterwards.
 */
package frontoffice.Gui.Reporting;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ReportMailPanel extends DBInputPanel {
  private static final long serialVersionUID = -1773898307429328731L;
  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory = null;
  Report report = null;
  JFrame frame = null;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
  private JPanel panel_1;
  private JScrollPane scrollPane;
  private JEditorPane editorPane;
  private JLabel lblNewLabel;
  private JLabel lblNewLabel_1;
  private JTextField jTFMailSubject;
  public ReportMailPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * The database factory comes from the report. Failures in layout or filling are only printed,
   * and the panel is still returned, possibly with empty fields.
   */
  public ReportMailPanel(Report report) {
    this.report = report;
    factory = report.getDBFactory();
    try {
      jbInit();
      init();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public void setFrame(JFrame frame) {
    this.frame = frame;
  }
  void jbInit() throws Exception {
    setLayout(borderLayout1);
    add(getPanel_1(), BorderLayout.NORTH);
    add(getScrollPane(), BorderLayout.CENTER);
  }


  /**
   * Needs the report set by the report-taking constructor, and overwrites whatever the subject
   * field and editor pane held before.
   */
  public void init() {
    getEditorPane().setText(report.getMailText());
    getJTFMailSubject().setText(report.getMailSubject());
  }

  
  /**
   * This is not a pure check: it first writes the subject and text into the report, then returns
   * the report's dirty flag. With no report, as after the no-argument constructor, it returns
   * false and changes nothing.
   */
  public boolean dataHasChanged() {
    boolean ret = false;
    if (report != null) {
      report.setMailText(getEditorPane().getText());
      report.setMailSubject(getJTFMailSubject().getText());
      ret = report.isDirty();
    }
    return ret;
  }

  public void saveData() {
  }
  protected JPanel getPanel_1() {
    if (panel_1 == null) {
      panel_1 = new JPanel();
      panel_1.setPreferredSize(new Dimension(10, 60));
      // With a null layout, the children are placed only by the bounds set in their getters. The
      // preferred height of 60 fits the two 25-pixel rows at y 15 and y 40.
      panel_1.setLayout(null);
      panel_1.add(getLblNewLabel());
      panel_1.add(getLblNewLabel_1());
      panel_1.add(getJTFMailSubject());
    }
    return panel_1;
  }
  protected JScrollPane getScrollPane() {
    if (scrollPane == null) {
      scrollPane = new JScrollPane();
      scrollPane.setViewportView(getEditorPane());
    }
    return scrollPane;
  }
  protected JEditorPane getEditorPane() {
    if (editorPane == null) {
      editorPane = new JEditorPane();
    }
    return editorPane;
  }
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel("Mail-Text:");
      lblNewLabel.setBounds(20, 40, 89, 25);
      lblNewLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
    }
    return lblNewLabel;
  }
  protected JLabel getLblNewLabel_1() {
    if (lblNewLabel_1 == null) {
      lblNewLabel_1 = new JLabel("Betreff:");
      lblNewLabel_1.setFont(new Font("Tahoma", Font.PLAIN, 12));
      lblNewLabel_1.setBounds(20, 15, 46, 25);
    }
    return lblNewLabel_1;
  }
  protected JTextField getJTFMailSubject() {
    if (jTFMailSubject == null) {
      jTFMailSubject = new JTextField();
      jTFMailSubject.setBounds(76, 15, 741, 25);
      jTFMailSubject.setColumns(10);
    }
    return jTFMailSubject;
  }
}
