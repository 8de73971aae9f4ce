/*
 * Holds a source path, a target path, a time value and a flag marking a directory, with a getter
 * and setter for each and no other logic.
 */
package frontoffice.Gui.Update;

public class SourceTarget {
	long time = 0;
    boolean dir =false;
	public SourceTarget( String source, String target, long time, boolean bDir){
		this.source=source;
		this.target=target;
		this.time = time;
		this.dir = bDir;
	    }
	
	String source=null;
	public String getSource() { return source;}
	public void setSource( String source) { this.source = source;}
	public String getTarget() { return target;}
	public void setTarget( String target) { this.target = target;}
	String target = null;

	public long getTime() {
		return time;
	}

	public void setTime( long time) {
		this.time = time;
	}

	public boolean isDir() {
		return dir;
	}

	public void setDir( boolean dir) {
		this.dir = dir;
	}
	
}
