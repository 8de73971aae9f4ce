/*
 * Holds an angle in radians together with its unit-vector parts, x as sine and y as cosine, so
 * zero points along y. MyVector sums these parts to average angles.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.FODebug;

public class MyPosition
{
    double rad = 0.0;
    double x=0.0;
    double y=0.0;

    public MyPosition(boolean isGrad, double rad) {
    	if (isGrad) {
    		this.rad = rad/360.0*Math.PI*2.0;
    		FODebug.p(rad+" "+this.rad);
    	}
    	else {
    		this.rad = rad;
    	}
        x=Math.sin(this.rad);
        y=Math.cos(this.rad);
    }

    public double getGrad() {
        // Truncates to tenths of a degree: π/2 gives 0.25*3600 = 900, which becomes 90.0.
        return ((int)(getRad()/Math.PI/2.0*3600.0))/10.0;
    }

   
    public double getRad() {
    	// Angles within 0.01 of 2π are stored back as 0, so a full turn reads as 0.0 degrees.
    	if (this.rad>Math.PI*2.0-0.01&&this.rad<Math.PI*2.0+0.01) this.rad= 0.0;
    	
    	return rad;
    }

    public void setRad(double rad) {
        // Only the angle changes here; x and y keep the values computed in the constructor.
        this.rad = rad;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

}
