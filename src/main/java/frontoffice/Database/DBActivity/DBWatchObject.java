/*
 * Mutable pair of a call count and the summed time for one name; the add methods accumulate, and
 * the set methods let save zero them after reading.
 */
package frontoffice.Database.DBActivity;

public class DBWatchObject {

	long time = 0;
	long count = 0;
	
	public DBWatchObject(long count,long time) {
		this.time = time;
		this.count = count;
	}
	
	public long getTime() {
		return time;
	}
	public void addTime(long time) {
		this.time += time;
	}
	public long getCount() {
		return count;
	}
	public void addCount(long count) {
		this.count += count;
	}
	
	
	public void setTime(long time) {
		this.time = time;
	}
	public void setCount(long count) {
		this.count = count;
	}
	
	
}
