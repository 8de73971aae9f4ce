/*
 * Background worker that writes registers to the dialog's channels and stores each one. A start of
 * 0 resets every channel to 0. Any other start first runs check against all channels from the
 * factory and, if nothing clashes, numbers the list consecutively. Success ends in
 * readySetRegister; a failed check or an exception re-enables Start instead.
 */
package frontoffice.Gui.Communication.SearchChannel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class SetRegisterThread extends Thread {
	ArrayList<Channel> list = null;
	SetRegisterDialog dialog = null;
	int startRegister = 0;
	DBFactory factory = null;
	
	
	public SetRegisterThread(SetRegisterDialog dialog, ArrayList<Channel> list, int startRegister) {
		super();
		this.dialog = dialog;
		this.factory = dialog.getFactory();
		this.list = list;
		this.startRegister = startRegister;
	}



	public void run() {
		try {
			// a start register of 0 resets all channels
			if (startRegister==0) {
				for (Channel ch:list) {
					ch.setRegister(0);
					ch.store();
				}
				dialog.readySetRegister();
				return;
			}
			if (check()) {
				// Registers follow list order: with a start of 10 and three channels, the channels
				// get 10, 11 and 12.
				int register = startRegister;
				for (Channel ch:list) {
					ch.setRegister(register);
					ch.store();
					register++;
				}				
				dialog.readySetRegister();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a failed check or an exception, because both success paths return
		// early.
		dialog.getBStart().setEnabled(true);
	}
	
	/**
	 * Checks that no existing channel already uses one of the registers to be assigned.
	 */
	public boolean check() {
		boolean ret = true;
		try {
			HashMap<Integer, Channel> mapRegister = new HashMap<Integer, Channel>();
			for (Channel c:Channel.getAll(factory)) {
				// Registers of 0 or less count as unassigned, and for duplicates only the first
				// channel found is kept.
				if (c.getRegister()>0) {
					if (mapRegister.get(c.getRegister())==null) {
						mapRegister.put(c.getRegister(), c);
					} 
				}
			}
			Channel ch = null;
			// Checks start up to start+size-1: a start of 10 with three channels checks 10, 11 and
			// 12 and stops at the first clash.
			for (int r=startRegister; r<startRegister+list.size();r++) {
				ch = mapRegister.get(r);
				if (ch!=null) {
					dialog.write("Error: "+ch.getDevice().getName()+"/"+ch.getName()+" has register "+r+"\r\n");
					ret=false;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
