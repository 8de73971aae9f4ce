/*
 * Shows the start window on its own thread until stopFrame is called or 60 seconds pass. run opens
 * and centers the window, then waits on a latch that stopFrame counts down. stopFrame marks the
 * thread inactive and disposes the window, and run calls it itself after the timeout if still
 * active.
 */
package frontoffice.Gui.Tools;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StartThread extends Thread
{
  StartFrame startFrame=null;
  boolean active=false;
  boolean opened =false;
  CountDownLatch latch=null;
  public StartThread()
  {
  }

  public void run(){
    active=true;
    openStartFrame();
    opened=true;
    int count=0;
    latch = new CountDownLatch(1);
    // keep the start frame open until stopFrame() is called, at most 60 seconds
    try {
      latch.await(60, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    if( active ){
      stopFrame();
    }
  }

  protected void openStartFrame(){
    try {
      startFrame = new StartFrame();
      // Centers a 300 by 150 window: on a 1920 by 1080 screen, x is 960 - 150 = 810 and y is 540 -
      // 100 = 440.
      Dimension d = Toolkit.getDefaultToolkit().
      getScreenSize();
      startFrame.pack();
      int x = (int) (d.getWidth() / 2.0) - 150;
      int y = (int) (d.getHeight() / 2.0) - 100;
      startFrame.setBounds(x, y, 300, 150);
      startFrame.setVisible(true);
      opened=true;

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Can be called from another thread; once the latch exists, counting it down ends the wait in
   * run early.
   */
  public void stopFrame(){
    this.active=false;
    if( latch != null )
      latch.countDown();
    if( this.startFrame != null ){
      startFrame.dispose();
      startFrame=null;
    }
    opened=false;
  }

  public boolean isActive(){
    return active;
  }
  public boolean isOpened(){
    return opened;
  }
}
