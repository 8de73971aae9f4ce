/*
 * Callback the MSL4 jobs call once when their run method finishes.
 */
package frontoffice.Service.MSL4;

public interface MSL4CameraJobListener{
	public void msl4CameraJobReady();
	
}
