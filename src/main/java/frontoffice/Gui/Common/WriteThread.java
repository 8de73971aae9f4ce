/*
 * Empties a JInfoPanel's queue of pending writes in the background. It writes the oldest item each
 * time the panel reports it is ready, otherwise waits 10 ms, and sets active to false when the
 * queue is empty.
 */
package frontoffice.Gui.Common;

/** Nur fuer InfoPanel! */
class WriteThread extends Thread 
{
	JInfoPanel p = null;
	boolean active = true;
	
	public WriteThread(JInfoPanel p)
	{
		this.p = p;
	}
	
	public void run()
	{
		while(p.getToWrite().size()>0)
		{
			if (p.isWriteReady())
			{
				p.realWrite(p.getToWrite().get(0));
				p.getToWrite().remove(0);
			}
			else
			{
				try {sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
			}
		}
		active = false;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}
}
