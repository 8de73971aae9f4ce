/*
 * Text field for decimal numbers that strips its text down to digits, signs and a dot, parses it
 * as a double and can check it against a range. When focus leaves, the text is cleaned. If either
 * bound is nonzero, an out-of-range value raises an error dialog, and focus is taken back after a
 * short delay on a separate thread.
 */
package frontoffice.Gui.Tools;

import frontoffice.Util.FOFormat;

import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Eingabefeld, welches nur Zahlen zulässt
 * 
 *
 */
public class RTDoubleField extends JTextField
{
    private static final long serialVersionUID = -8153652473124601907L;

    public RTDoubleField()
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
     * Both bounds at 0 mean no range check; any other pair is checked inclusively, e.g. (0,10)
     * accepts 10 but not 10.5.
     */
    double min = 0;
    double max = 0;
    
    public RTDoubleField(double min, double max)
    {
        this();
        this.min = min;
        this.max = max;
    }

    public void this_focusLost(FocusEvent e)
    {
    	getNormalizedText();
    	if(min != 0 || max != 0)
    	{
    		double p = getValue();
    		if(p < min || p > max)
    		{
    			JOptionPane.showMessageDialog(this,
    					"Wert nur von "+min+"-"+max+".", "Fehler",
    					JOptionPane.ERROR_MESSAGE);
    			myRequestFocus();
    		}
    	}
    }
    
    
    public void setValueNull(double value)
    {
        // 0 shows an empty field, and a whole number drops its fraction (5.0 becomes "5"). Other
        // values go through FOFormat with 3 as the digit count.
        if (value == 0)
        {
            setText("");
        }
        else if ((int)value == value)
        {
            setText(""+(int)value);
        }
        else
        {            
        	setText(FOFormat.formatNumber(value, 3));
        }
    }
    
    public void setValue(double value)
    {
        setText(FOFormat.formatNumber(value, 6));
    }
    
    public void setValue(double value, int digit)
    {
        setText(FOFormat.formatNumber(value, digit));
    }
    
    public void myRequestFocus()
    {
    	// The 100 ms wait lets the current focus change finish before the field asks for focus
    	// again.
    	Thread t = new Thread("RTDoubleFieldRF")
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
    			RTDoubleField.this.requestFocus();
    		}
    	};
    	t.start();
    }
    
    public double getValue()
    {
    	String s = getNormalizedText();
    	
        double d = 0.0;

        if((s != null))
        {        
            // An empty text or a lone minus sign yields 0.0 without an error.
            if(!s.equals("") && !s.equals("-"))
            {
                try
                {
                    d = Double.parseDouble(s);
                }
                catch (NumberFormatException ex)
                {
                     ex.printStackTrace();
                     JOptionPane.showMessageDialog(this,
                     "Ung\u00fcltiger Wert!", "Fehler",
                     JOptionPane.ERROR_MESSAGE);
			         myRequestFocus();
                    d = 0.00;
                }
            }
        }
        return d;
    }

    /**
     * Ersetzen von "," durch "." und Entfernen aller Zeichen außer Ziffern, "-", "+" und "."
     * @return der bereinigte Text
     */
    public String getNormalizedText()
    {
    	String s = "";
    	// Commas and dots both become dots, so "12,5 kg" turns into "12.5"; the cleaned text is
    	// also written back into the field.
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
    		else if( t.charAt(i) == ',' || t.charAt(i) == '.')
    		{
    			s += ".";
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
        this.addFocusListener(new RTDoubleField_this_focusAdapter(this));
    }
    
    static public void main(String[] args)
    {
    	new RTDoubleField(0,10 );
    }
}
