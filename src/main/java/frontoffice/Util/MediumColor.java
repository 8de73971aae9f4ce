package frontoffice.Util;

import frontoffice.Database.Measure.Medium;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Hands out a distinct color per plotted object and remembers each returned color until free or
 * clear releases it.
 */
public class MediumColor
{
    ArrayList<Color> usedColors = new ArrayList<Color>();
    ArrayList<Color> allColors = null;

    /**
     * Tries, in order, the object's color 1, the medium's colors 2 and 3, the medium-type default,
     * then a free palette color. The result is always added to usedColors, even when getFree had
     * to reuse one.
     */
    public Color getColor( TimeValueInterface object)
    {
        Medium medium = object.getMedium();
        
        Color ret = object.getColor(1);

        if( ret == null || usedColors.contains( ret ))
            ret = medium.getColor(2);

        if( ret == null || usedColors.contains( ret ))
            ret = medium.getColor(3);

        if( ret == null || usedColors.contains( ret ))
            ret = getDefault( medium );

        if( ret == null || usedColors.contains( ret ))
            ret = getFree();

        usedColors.add( ret );

        return ret;
    }

    public void setUsed(Color c)
    {
        if( !usedColors.contains(c))
            usedColors.add(c);
    }

    // default color per medium type
    private Color  getDefault ( Medium medium)
    {
        Color ret = null;

        // Unknown types fall through to DARK_GRAY. Types 12 to 14 all share cyan.
        switch( medium.getType() )
        {
            case Medium.STROM:
                ret = Color.blue;
                break;
            case Medium.GAS:
                ret = Color.GRAY;
                break;
            case Medium.WASSER:
                ret = Color.ORANGE;
                break;
            case Medium.TEMPERATURE:
                ret = Color.RED;
                break;
            case Medium.DRUCKLUFT:
                ret = Color.green;
                break;
            case Medium.DAMPF:
                ret = new Color(255,149,20);
                break;
            case Medium.WEDNESS:
                ret = Color.MAGENTA;
                break;
            case Medium.OEL:
                ret = Color.pink;
                break;
            case Medium.VOLT:
                ret = new Color(24,170,66);
                break;
            case Medium.AMPERE:
                ret = new Color(127,63,91);
                break;
            case Medium.BLINDARBEIT:
                ret = new Color(89,169,255);
                break;
            case Medium.ONOFF:
                ret = Color.cyan;
                break;
            case Medium.STUNDE:
                ret = Color.cyan; 
                break;
            case Medium.DRUCK:
                ret = Color.cyan;
                break;
            case Medium.SCHEINARBEIT:
                ret = new Color(80, 160, 255);
                break;
            case Medium.MINUTE:
                ret = Color.magenta;
                break;
                
            default:
                ret = java.awt.Color.DARK_GRAY;
        }

        return ret;
    }


    int count = 0;

    /**
     * When all eleven palette colors are used, this cycles by count, so the first and the twelfth
     * overflow calls both return blue.
     */
    public Color getFree()
    {
        Color ret = null;
        
        for( Color c : allColors())
        {
            if( !usedColors.contains(c))
            {
                ret = c;
                break;
            }
        }
        
        if( ret == null )
        {
            ret = allColors().get( count%allColors().size() );
            count++;
        }
        
        return ret;
    }

    /**
     * Also resets the overflow rotation, so the next overflow starts again at blue.
     */
    public void clear()
    {
        count = 0;
        usedColors.clear();
    }

    /**
     * Built once on first use. Its order sets the preference of getFree.
     */
    private ArrayList<Color> allColors()
    {
        if( allColors == null )
        {
            allColors = new ArrayList<Color>();

            allColors.add(Color.blue);
            allColors.add(Color.red);
            allColors.add(Color.green);
            allColors.add(Color.magenta);
            allColors.add(Color.cyan);
            allColors.add(Color.orange);
            allColors.add(Color.pink);
            allColors.add(Color.DARK_GRAY);
            allColors.add(new Color(127,63,91));

            allColors.add(new Color(89,169,255));
            allColors.add(new Color(255,149,20));
        }

        return allColors;
    }

    /**
     * Removes one occurrence only. A color handed out twice needs two calls.
     */
    public void free(Color color )
    {
        usedColors.remove(color);
    }
    
    
}
