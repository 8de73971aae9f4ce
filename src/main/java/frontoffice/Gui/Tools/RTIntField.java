/*
 * Whole-number counterpart of the decimal field: text is cut down to digits and signs, parsed as
 * an int and, when a range is set, checked on focus loss. Parse errors and range errors show an
 * error dialog and reclaim focus after a delay.
 */
package frontoffice.Gui.Tools;

import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RTIntField extends JTextField
{
    private static final long serialVersionUID = -8153652473124601907L;

    public RTIntField()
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
     * Both bounds at 0 disable the range check.
     */
    int min = 0;
    int max = 0;
    
    public RTIntField(int min, int max)
    {
        this();
        this.min = min;
        this.max = max;
    }

    public void this_focusLost(FocusEvent e)
    {
    	getNormalizedText();
    	// A range error leaves the text as it is; it only shows the dialog and reclaims focus.
    	if(min != 0 || max != 0)
    	{
    		int p = getValue();
    		if(p < min || p > max)
    		{
    			JOptionPane.showMessageDialog(this,
    					"Wert nur von "+min+"-"+max+".", "Fehler", JOptionPane.ERROR_MESSAGE);
    			myRequestFocus();
    		}
    	}
    }
    
    public void setValue(int value)
    {
        setText(""+value);
    }
    
    public void myRequestFocus()
    {
    	// The delay lets the current focus change finish before focus is requested back.
    	Thread t = new Thread("RTIntFieldRF")
    	{
    		@Override
    		public void run()
    		{
    			try
    			{
					sleep(100);
				}
    			catch(InterruptedException e)
				{
				}
    			RTIntField.this.requestFocus();
    		}
    	};
    	t.start();
    }

    
    public int getValue()
    {
        String s = getNormalizedText();
    	
    	int d = 0;

        if((s != null))
        {
            // Unlike the decimal field, a lone minus sign is not skipped here. It fails parseInt
            // and shows the error dialog, as do values beyond the int range.
            if(! s.equals(""))
            {
                try
                {
                    d = Integer.parseInt (s);
                }
                catch (NumberFormatException ex)
                {
                	ex.printStackTrace();
                	
                	JOptionPane.showMessageDialog(this,
                			"Kein ganzzahliger Wert!", "Fehler", JOptionPane.ERROR_MESSAGE);
			        myRequestFocus();
                	d = 0;
                }
            }
        }
        return d;
    }

    /**
     * Entfernen aller Zeichen außer Ziffern, "-" und "+"
     * @return der bereinigte Text
     */
    public String getNormalizedText()
    {
    	String s = "";
    	// Decimal separators are dropped, not converted, so "3,5" becomes "35"; the cleaned text
    	// is written back into the field.
    	String t = getText().trim();
    	for(int i=0; i<t.length(); i++)
    	{
    		if(Character.isDigit(t.charAt(i)))
    		{
    			s += t.charAt(i);
    		}
    		else if( t.charAt(i) == '-')
    		{
    			s += t.charAt(i);
    		}
    		else if( t.charAt(i) == '+')
    		{
    			s += t.charAt(i);
    		}
    	}
    	
    	if( s.trim().length() == 0)
    	{
    		setText("");
    	}
    	else
    	{
    		setText(s);
    	}
    	return s;
    }
    
    private void jbInit() throws Exception
    {
        this.addFocusListener(new RTIntField_this_focusAdapter(this));
    }
    
    static public void main(String[] args)
    {
    	new RTIntField(0,10 );
    }
}
