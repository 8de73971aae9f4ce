/*
 * Runs one background hand-off of an object to a container through the default ContainerHandler,
 * and skips it if stopIt was called first. active turns false once run ends or stopIt is called,
 * so isActive reports whether the hand-off may still happen.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.ContainerHandler;

import java.awt.Container;

import javax.swing.JFrame;

public class HistoryThread extends Thread {
	
	JFrame frame = null;
	DBFactory factory = null;
	Container container = null;
	Object object = null;
	boolean active = true;
	
	public HistoryThread(Container container, Object object){
		this.container = container;
		this.object = object;
	}
	
	public void run(){

		try{
			if (ContainerHandler.getDefault() != null && active)
                    ContainerHandler.getDefault().setDBObject(container, object);
		} catch(Exception e){
		    e.printStackTrace();
		} finally {
			active = false;
		}
		
	}
    
    public boolean isActive(){
    	return active;
    }
    
    public void stopIt(){
    	active = false;
    }
}
