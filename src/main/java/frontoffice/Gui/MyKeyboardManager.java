package frontoffice.Gui;

import frontoffice.Database.FODebug;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
*  A custom KeyboardFocusManager. We check all KeyEvents and
*  when "F5" is pressed we notify our registered F5Listener.
*/
class MyKeyboardManager extends DefaultKeyboardFocusManager
{
	ArrayList<F5Listener> listener = new ArrayList<F5Listener>();
	long lastWhen = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		// F5 events within 500 ms of the last handled one fall through to normal dispatch, so key
		// repeat does not fire the listeners again.
		if(e.getKeyCode() == KeyEvent.VK_F5 && e.getWhen() > lastWhen+500)
		{
			lastWhen = e.getWhen();
			FODebug.println("F5");
			ArrayList <F5Listener> toDelete = new ArrayList<>();
			// Iterates over a copy so that listeners may register others during the callback.
			ArrayList<F5Listener> l = new ArrayList<F5Listener>(listener);
			for(F5Listener f : l)
			{
				if(f != null)
				{
					f.f5Pressed();
				}
				else
				{
					Thread.dumpStack();
					toDelete.add(f);
				}
			}
			if(toDelete.size() > 0)
			{
				listener.removeAll(toDelete);
			}
			// A handled F5 is consumed and never reaches the focused component.
			return true;
		}
		return super.dispatchKeyEvent(e);
	}

	/**
	 * Add a F5-Listener.
	 * @param l
	 */
	public void addF5Listener(F5Listener l)
	{
		if(!listener.contains(l))
		{
			listener.add(l);
		}
	}
}
