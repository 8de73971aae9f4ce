/*
 * Shows six time-difference values of a MeasurePos (the getDifYear through getDifMinute values) as
 * integer fields on an absolutely positioned panel, each beside a localized label. The
 * two-argument constructor builds the layout, loads the values through init, and then locks the
 * fields for users whose group is web-user type or lacks write permission. dataHasChanged copies
 * the field values back into the MeasurePos and reports its dirty flag, and saveData stores it.
 * Edits reach the MeasurePos only through dataHasChanged, so it has to run before saveData for
 * them to be stored.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class MPTimeDifPanel extends DBInputPanel {
  private static final long serialVersionUID = 4904777284999853038L;

  /**
   * Label texts are looked up here by key, and all instances share this bundle.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
  DBFactory factory = null;
  MeasurePos measurePos = null;
  JFrame frame = null;
  JLabel jLabel1 = new JLabel();
  RTIntField jTFYear = new RTIntField();
  JLabel jLabel2 = new JLabel();
  RTIntField jTFMonth = new RTIntField();
  JLabel jLabel3 = new JLabel();
  RTIntField jTFWeek = new RTIntField();
  JLabel jLabel4 = new JLabel();
  RTIntField jTFDay = new RTIntField();
  JLabel jLabel5 = new JLabel();
  RTIntField jTFHour = new RTIntField();
  JLabel jLabel6 = new JLabel();
  RTIntField jTFMinute = new RTIntField();

  /**
   * Builds only the layout, leaving measurePos and factory null. init, dataHasChanged and saveData
   * all dereference measurePos, which only the two-argument constructor sets.
   */
  public MPTimeDifPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Disables each direct child that is a JComponent, which covers the six labels and six fields
   * added in jbInit; nested components are not visited.
   */
  public void disableAll(){
	  for(Component element : getComponents()){
		  if(element instanceof JComponent){
			  ((JComponent)element).setEnabled(false);
		  }
	  }
  }

  public MPTimeDifPanel(JFrame frame, MeasurePos measurePos) {
    this.measurePos = measurePos;
    // The factory is taken from the MeasurePos and is used below to check the current user's
    // group.
    factory =  measurePos.getDBFactory();
    this.frame = frame;

    try {
      // jbInit has to run before init because it sets the year and month text to empty, which
      // would otherwise wipe the loaded values.
      jbInit();
      init();
      // read-only group type (3) or no write permission: fields are not editable
      if(factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER ||
				 factory.getDBUser().getDBGroup().canWrite() == false){
        jTFYear.setEditable(false);
        jTFMonth.setEditable(false);
        jTFWeek.setEditable(false);
        jTFDay.setEditable(false);
        jTFHour.setEditable(false);
        jTFMinute.setEditable(false);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setFrame(JFrame frame){
    this.frame = frame;
  }

  /**
   * With the null layout, each component's position and size come only from setBounds. Rows are
   * spaced about 31 pixels apart (label y values 29, 60, 91, 121, 152, 183), with the labels at x
   * 29 and the fields at x 135.
   */
  void jbInit() throws Exception {
    this.setLayout(null);

    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("jahre_"));
    jLabel1.setBounds(new Rectangle(29, 29, 92, 19));
    jTFYear.setFont(new Font("Dialog", Font.PLAIN, 13));
    jTFYear.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
    jTFYear.setPreferredSize(new Dimension(50, 23));
    jTFYear.setText("");
    jTFYear.setBounds(new Rectangle(135, 26, 85, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("monate_"));
    jLabel2.setBounds(new Rectangle(29, 60, 92, 19));
    jTFMonth.setFont(new Font("Dialog", Font.PLAIN, 13));
    jTFMonth.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
    jTFMonth.setPreferredSize(new Dimension(50, 23));
    jTFMonth.setText("");
    jTFMonth.setBounds(new Rectangle(135, 57, 85, 25));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("wochen_"));
    jLabel3.setBounds(new Rectangle(29, 91, 92, 19));
    jTFWeek.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jTFWeek.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
    jTFWeek.setPreferredSize(new Dimension(50, 21));
    jTFWeek.setBounds(new Rectangle(135, 88, 85, 25));
    jLabel4.setFont(MyFont.getDefault());
    jLabel4.setText(res.getString("tage_"));
    jLabel4.setBounds(new Rectangle(29, 121, 92, 19));
    jTFDay.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jTFDay.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
    jTFDay.setPreferredSize(new Dimension(50, 21));
    jTFDay.setBounds(new Rectangle(135, 118, 85, 25));
    jLabel5.setFont(MyFont.getDefault());
    jLabel5.setText(res.getString("stunden_"));
    jLabel5.setBounds(new Rectangle(29, 152, 92, 19));
    jTFHour.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jTFHour.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
    jTFHour.setPreferredSize(new Dimension(50, 21));
    jTFHour.setBounds(new Rectangle(135, 149, 85, 25));
    jLabel6.setFont(MyFont.getDefault());
    jLabel6.setText(res.getString("minuten_"));
    jLabel6.setBounds(new Rectangle(29, 183, 92, 19));
    jTFMinute.setFont(new Font("Tahoma", Font.PLAIN, 13));
    jTFMinute.setMaximumSize(new Dimension(50, Integer.MAX_VALUE));
    jTFMinute.setPreferredSize(new Dimension(50, 21));
    jTFMinute.setBounds(new Rectangle(135, 180, 85, 25));
    this.add(jLabel1, null);
    this.add(jLabel6, null);
    this.add(jLabel2, null);
    this.add(jLabel3, null);
    this.add(jLabel4, null);
    this.add(jLabel5, null);
    this.add(jTFYear, null);
    this.add(jTFMonth, null);
    this.add(jTFWeek, null);
    this.add(jTFDay, null);
    this.add(jTFHour, null);
    this.add(jTFMinute, null);
  }

  public void init() {
    // Fills each field from its MeasurePos getter, using string concatenation to turn the value
    // into text.
    jTFYear.setText("" + measurePos.getDifYear());
    jTFMonth.setText("" + measurePos.getDifMonth());
    jTFWeek.setText("" + measurePos.getDifWeek());
    jTFDay.setText("" + measurePos.getDifDay());
    jTFHour.setText("" + measurePos.getDifHour());
    jTFMinute.setText("" + measurePos.getDifMinute());
  }

  public boolean dataHasChanged(){
    // If any getValue throws, the remaining setters are skipped and the exception is only printed,
    // so the dirty flag reflects only what was copied before the failure.
    try {
      measurePos.setDifYear(jTFYear.getValue());
      measurePos.setDifMonth(jTFMonth.getValue());
      measurePos.setDifWeek(jTFWeek.getValue());
      measurePos.setDifDay(jTFDay.getValue());
      measurePos.setDifHour(jTFHour.getValue());
      measurePos.setDifMinute(jTFMinute.getValue());
      }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // The result is the MeasurePos dirty flag after the copy, not a comparison made in this panel.
    return measurePos.isDirty();
  }

  /**
   * A failing store is printed and rethrown unchecked, so the caller can tell that saving failed.
   */
  public void saveData(){
    try {
      measurePos . store();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

}
