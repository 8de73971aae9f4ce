/*
 * Text field for a date and time in the form dd.MM.yyyy HH:mm, filled from a Date or millisecond
 * value and read back as a Date or millisecond count. check() rewrites loose input into the full
 * form. It runs when focus leaves, when Enter is pressed and before every read, through listeners
 * that jbInit registers via the two adapter classes.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Datumsfeld für Datumseingaben, das Format wird automatisch ergänzt und
 * wird als Date-Objekt zurückgeliefert
 */
public class RTDateField extends JTextField
{
  private static final long serialVersionUID = -4895945238474660630L;

  public RTDateField()
  {
    super.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm",System.currentTimeMillis()));
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public RTDateField(Date date)
  {
    setDate(date);
  }

  public void setDate(Date date)
  {
    super.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm",date));
  }

  public void setDate(long date)
  {
    super.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm",new Date(date)));
  }

  @Override
  public String toString()
  {
     return getText();
  }

  public Date getDate()
  {
    // Normalizes first so that the parse sees the full dd.MM.yyyy HH:mm pattern.
    check();
    return new Date(DateTool.getUTC(getText(),"dd.MM.yyyy HH:mm"));
  }

  public long getUTC()
  {
    check();
    return DateTool.getUTC(getText(),"dd.MM.yyyy HH:mm");
  }

  private void jbInit() throws Exception
  {
	addKeyListener(new RTDateField_this_keyAdapter(this));
	addFocusListener(new RTDateField_this_focusAdapter(this));
  }

  void this_focusLost(FocusEvent e)
  {
    check();
  }

  public void check()
  {
      // erst einmal alle mehrfachen Spaces raus :-)
      setText(Toolbox.removeDoubleSpace(getText().trim()));

  	String day   = null;
  	String month = null;
  	String year  = null;
  	String hour  = null;
  	String min   = null;
  	
  	int posA = 0;
  	// Day, month and year are cut between the first two dots and the next space or the text end; a
  	// missing dot makes substring throw, which resets the field to the current time.
  	int posE = getText().indexOf(".",0) ;
  	boolean ok = true;
  	try
  	{
  	  day   = getText().substring(posA,posE);
  	  posA = posE + 1;
  	  posE = getText().indexOf(".",posA) ;
  	  month = getText().substring(posA,posE);
  	  posA = posE + 1;
  	  posE = getText().indexOf(" ",posA) ;
  	  if(posE < 0) posE = getText().length();
  	  year = getText().substring(posA,posE);
  	}
  	catch(Exception ex)
  	{
  	  ok = false;
  	  super.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm",System.currentTimeMillis()));
  	}
    if(ok)
    {
    try
    { 
      posA = posE + 1;
      posE = getText().indexOf(":",posA) ;
      // A missing colon makes indexOf return -1, so substring throws and the time falls back to
      // 00:00.
      hour   = getText().substring(posA,posE);
      min   = getText().substring(posE+1);
    }
    catch(Exception ex)
    { 
     hour   = "00";
     min   = "00";
    }
  	// begin day
  	if(day.length() < 2)
  	{
  		day = "0"+day;
  	}

  	// begin month
  	if(month.length() < 2)
  	{
  		month = "0"+month;
  	}
  	// begin year
  	if(year.length() == 2)
  	{
  		// Two-digit and three-digit years are completed into the 2000s: 24 becomes 2024, and 024
  		// also becomes 2024; other lengths stay as typed.
  		year = "20"+year;
  	}
  	if(year.length() == 3)
  	{
  		year = "2"+year;
  	}
  	// begin hour
  	if(hour.length() == 1)
  	{
  		hour = "0"+hour;
  	}
    // begin min
  	if(min.length() == 1)
  	{
  		min = "0"+min;
  	}
  	
    // Example: "1.2.24 9:5" is rewritten as "01.02.2024 09:05".
    setText(day+"."+month+"."+year+" "+hour+":"+min);	  
    }
  }
  
  void this_keyPressed(KeyEvent e)
  {
	if(e.getKeyCode() == KeyEvent.VK_ENTER)
	{
	  check();
	}
  }

}
