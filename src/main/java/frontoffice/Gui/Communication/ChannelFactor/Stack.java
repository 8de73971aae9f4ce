/*
 * Sliding window of the last four timestamped values, used to detect a sudden change in scale.
 */
package frontoffice.Gui.Communication.ChannelFactor;

class Stack {
	
	double v[] = new double[4] ;
	
	long t[] = new long[4] ;

	int pos = 0 ;
	
	public Stack() {
	}
	
	public void push(long time, double x) {
		pos++ ;
	    v[0] = v[1] ;
	    v[1] = v[2] ;
	    v[2] = v[3] ;
	    v[3] = x ;
	    
	    t[0] = t[1] ;
	    t[1] = t[2] ;
	    t[2] = t[3] ;
	    t[3] = time ;
	}
	
	/**
	 * Ratio of the older pair's sum to the newer pair's sum; 2,2,1,1 gives 2.
	 */
	public double getFactor() {
		double ret = 1 ;
		if (pos > 4 
				&& v[0] > 0 
				&& v[1] > 0 
				&& v[2] > 0 
				&& v[3] > 0) 
		    ret = (v[0] + v[1]) / (v[2] + v[3]) ;
		return ret ;
	}
	
	public long[] getTime() {
		return t ;
	}
}
