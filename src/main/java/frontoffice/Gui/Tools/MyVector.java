/*
 * Averages angles by summing their sine and cosine parts and taking atan2 of the mean, which
 * handles the wrap at 0/360 degrees. add turns each input into a MyPosition, and getAVG returns
 * the mean direction as a new MyPosition.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.FODebug;

import java.util.ArrayList;
import java.util.Iterator;

public class MyVector {
  ArrayList<MyPosition>  list=new ArrayList<MyPosition>();
  
  public void add(boolean isGrad, double rad) {
	  MyPosition p=new MyPosition(isGrad, rad);
	  FODebug.p(p.getGrad()+" x: "+p.getX()+" y: "+p.getY());
      list.add(p);
      
  }
  
  public MyPosition getAVG() {
      MyPosition ret = null;
      double  x=0;
      double  y=0;
      MyPosition p =null;
      for (Iterator<MyPosition> iter =  list.iterator(); iter.hasNext(); ) {
          p = iter.next();
          x+=p.getX();
          y+=p.getY();
      }
      // With an empty list both divisions are 0/0, so x, y and the result are NaN.
      x/=list.size();
      y/=list.size();
      // The argument order atan2(x, y) matches MyPosition's convention of x as sine. For 350° and
      // 10°, x = 0 and y ≈ 0.985, so the mean is 0°, not 180°.
      double rad=Math.atan2(x,y);
      FODebug.p("x: "+x+" y: "+y+" "+rad);
      // atan2 returns values in -π..π, and adding 2π maps negative results into 0..2π.
      if (rad<0) { 
          rad+=Math.PI*2.0;
      }
      double g=((int)(rad/Math.PI/2.0*3600.0))/10.0;
      FODebug.p("x: "+x+" y: "+y+" rad:"+rad+" g: "+g);
      
      ret=new MyPosition(false,rad);
      return ret;
  }
  
  public static void main(String[] args) {
      try
      {
          MyVector v=new MyVector();
          FODebug.init();
          v.add(true, 350);
          v.add(true, 10);
          MyPosition p=null;
          p=v.getAVG();
          FODebug.p("G: "+p.getGrad()+" "+p.getX()+" "+p.getY());
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }
  }
}
