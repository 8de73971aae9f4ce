/*
 * Tracks the application's open analysis windows and a bookmark-backed history of what they
 * showed. create builds a window from its id constant and records it in the open list. setDBObject
 * attaches the shown database object; for IHandler windows it adds a history entry, trims history
 * toward 50 entries and calls store to sync bookmarks. init rebuilds history from the user's
 * bookmarks, and load reopens a history entry. Open and history entries are matched by type,
 * object type and object ID, and one shared instance is reached through getDefault.
 */
package frontoffice.Gui;

import frontoffice.Database.Common.Bookmark;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.Analysis.BandChart.BandDialog;
import frontoffice.Gui.Analysis.BarChart.BarChartDialog;
import frontoffice.Gui.Analysis.CompareChart.CompareDialog;
import frontoffice.Gui.Analysis.DayMinMax.DayMaxDialog;
import frontoffice.Gui.Analysis.Distribution.DistributionDialog;
import frontoffice.Gui.Analysis.FrequencyChart.FrequencyChartDialog;
import frontoffice.Gui.Analysis.PeakChart.PeakChartDialog;
import frontoffice.Gui.Analysis.PieChart.PieChartDialog;
import frontoffice.Gui.Analysis.Prognose.PrognoseChartFrame;
import frontoffice.Gui.Analysis.ScatterPlot.ScatterDialog;
import frontoffice.Gui.Analysis.WindChart.WindDialog;
import frontoffice.Gui.Evaluation.ChartDialog;
import frontoffice.Gui.Security.UserFrame;
import frontoffice.Gui.Tools.IHandler;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JFrame;

public class ContainerHandler {
	public static final int USER_FRAME = 100;
	public static final int BAND_DIALOG = 101;
	public static final int SCATTER_DIALOG = 102;
	public static final int CHART_DIALOG = 103;
	public static final int BARCHART_DIALOG = 104;
	public static final int COMPARE_DIALOG = 105;
	public static final int PEAKCHART_DIALOG = 106;
	public static final int PIECHART_DIALOG = 107;
	public static final int PROGNOSECHART_FRAME = 108;
	public static final int FREQUENCYCHART_DIALOG = 109;
	public static final int WIND_DIALOG = 110;
	public static final int DAYMAX_DIALOG = 111;
	public static final int DISTRIBUTION_DIALOG = 112;
	JFrame frame = null;
	DBFactory factory = null;
	
	/**
	 * Single shared instance; stays null until the two-argument getDefault runs.
	 */
	static ContainerHandler handler = null;
	
	/**
	 * Windows currently open, one entry per create call, dropped again by remove.
	 */
	ArrayList<MyContainer> list = new ArrayList<MyContainer>();
	/**
	 * Persisted history, loaded from bookmarks and kept sorted stored-first, then newest-first.
	 */
	ArrayList<MyContainer> historyList = new ArrayList<MyContainer>();
	
	private ContainerHandler(JFrame frame,DBFactory factory){
		this.frame = frame;
		this.factory = factory;
		init();
	}
	
	/**
	 * Only the first call's frame and factory are used; later calls return the existing instance
	 * and ignore their arguments.
	 */
	public static ContainerHandler getDefault(JFrame frame,DBFactory factory){
		if (handler == null){
			handler = new ContainerHandler(frame,factory);
		}
		return handler;
	}
	
	/**
	 * Returns null until the two-argument overload has run.
	 */
	public static ContainerHandler getDefault(){
		return handler;
	}

	public void init(){
		try {
			list.clear();
			historyList.clear();
			// Bookmarks with a nonzero object ID become history entries carrying their saved
			// geometry, creation time and stored flag; those with ID 0 are collected in r and
			// passed to removeAll.
			DBObjectList<Bookmark> l = this.factory.getDBUser().bookmarks();
			MyContainer my = null;
			DBObjectList<Bookmark> r = new DBObjectList<Bookmark>();
			for (Bookmark b : l){
				if (b.getDBObjectID() != 0) {
					my = new MyContainer(factory, b.getName(), b.getType());
					my.setBookMark(b);
					my.setDBObjectID(b.getDBObjectID());
					my.setDBObjectType(b.getDBObjectType());
					my.setStored(b.isStored());
					my.setHeight(b.getHeight());
					my.setWidth(b.getWidth());
					my.setX(b.getPosX());
					my.setY(b.getPosY());
					my.setTime(b.getCreateTime());
					historyList.add(my);
				} else {
					r.add(b);
				}
			}
			if (r.size() > 0){
				r.removeAll();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void setDBFactory(DBFactory factory){
		this.factory = factory;
		// Re-reads history so it reflects the new factory's user.
		init();
	}
	
	/**
	 * An id outside the constants above yields null. If an open entry already matches by type,
	 * object type and object ID, its time is refreshed; the new window is always added.
	 */
	public Container create(int id){
		Container container = null;
		switch (id) {
		case USER_FRAME:
			container = new UserFrame(this.factory);
			break;
		case BAND_DIALOG:
			container = new BandDialog(this.frame, this.factory);
			break;
		case SCATTER_DIALOG:
			container = new ScatterDialog(this.frame, this.factory);
			break;
		case CHART_DIALOG:
			container = new ChartDialog(this.frame, this.factory);
			break;
		case BARCHART_DIALOG:
			container = new BarChartDialog(this.frame, this.factory);
			break;
		case COMPARE_DIALOG:
			container = new CompareDialog(this.frame, this.factory);
			break;
		case PEAKCHART_DIALOG:
			container = new PeakChartDialog(this.frame, this.factory);
			break;
		case PIECHART_DIALOG:
			container = new PieChartDialog(this.frame, this.factory);
			break;
		case PROGNOSECHART_FRAME:
			// This case casts frame to MainFrame, so it needs the handler to have been created
			// with a MainFrame.
			container = new PrognoseChartFrame((MainFrame)this.frame, this.factory);
			break;
		case FREQUENCYCHART_DIALOG:
			container = new FrequencyChartDialog(this.frame, this.factory);
			break;
		case WIND_DIALOG:
			container = new WindDialog(this.frame, this.factory);
			break;
		case DAYMAX_DIALOG:
			container = new DayMaxDialog(this.frame, this.factory);
			break;
		case DISTRIBUTION_DIALOG:
			container = new DistributionDialog(this.frame, this.factory);
			break;
		}
		MyContainer m = new MyContainer(this.factory,container,id);
		boolean ok = true;
		for (MyContainer my : list){
			if (my.getType() == m.getType() && my.getDBObjectID() == m.getDBObjectID() && my.getDBObjectType() == m.getDBObjectType()){
				ok = false;
				my.setTime(System.currentTimeMillis());
				break;
			}
		}
		// The new entry is appended even when a match was found, so list can hold several entries
		// with the same key.
		list.add(m);
		return container;
	}
	
	public void load(MyContainer myContainer){
		// Nothing happens unless the handler's frame is a MainFrame.
		if (this.frame instanceof MainFrame){
			// A fresh window of the entry's type is created, opened at the saved width and height,
			// then told to select the saved object; a failure there is printed and the window
			// stays open.
			Container container = create(myContainer.getType());
			myContainer.setContainer(container);
			((MainFrame)this.frame).open(container,myContainer.getWidth(), myContainer.getHeight()); 
			if (myContainer.getContainer() instanceof IHandler){
				try{
					((IHandler) myContainer.getContainer()).selectDBObject(myContainer.getDBObject());
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	public void remove(Container container){
		for (MyContainer c : list){
			if (c.getContainer().equals(container)){
				// The break is needed: removing from list while the for-each goes on would make
				// its iterator throw ConcurrentModificationException.
				list.remove(c);
				break;
			}
		}
	}
	
	public synchronized void setDBObject(Container container,Object object){
		// Objects that are not a DBObject are ignored.
		if (object instanceof DBObject){
			setDBObject(container,(DBObject)object);
		}
	}
	
	public synchronized void setDBObject(Container container,DBObject dbObject){
		for (MyContainer c : list){
			if (c.getContainer().equals(container)){
				c.setDBObject(dbObject);
				// Only IHandler windows reach the history and the bookmark store.
				if (container instanceof IHandler){
					boolean ok = true;
					for (MyContainer my : historyList){
						if (my.getType() == c.getType() && my.getDBObjectID() == c.getDBObjectID() && my.getDBObjectType() == c.getDBObjectType()){
							ok = false;
							break;
						}
					}
					if (ok){
						MyContainer h = new MyContainer(factory, c.getName(), c.getType());
						h.setDBObjectID(c.getDBObjectID());
						h.setDBObjectType(c.getDBObjectType());
						h.setStored(c.isStored());
						h.setHeight(c.getHeight());
						h.setWidth(c.getWidth());
						h.setX(c.getX());
						h.setY(c.getY());
						h.setTime(c.getTime());
						historyList.add(h);		
						sortBy(historyList);
						// Sorting leaves the oldest unstored entries at the end, so walking back
						// from there removes them until size is 50; stored entries are skipped, so
						// more than 50 stored entries keep the list above 50. Example: 52 entries
						// ending in two unstored ones, i=51 is removed (size 51), then i=50 (size
						// 50), and the loop stops.
						int i = historyList.size() - 1;
						// remove entry, maximum 50
						while (historyList.size() > 50 && i >= 0){
							if (!historyList.get(i).isStored()){
								if (historyList.get(i).getBookMark() != null){
									try{
										// The entry's bookmark is deleted too; a failure is
										// printed and the entry is still removed.
										historyList.get(i).getBookMark().forceDelete();
									} catch (Exception e){
										e.printStackTrace();
									}
								}
								historyList.remove(i);
							}
							i--;
						}
					}
					// store runs for every IHandler window, even when no history entry was added.
					store();
				}
				break;
			}
		}
	}
	
	public void store(){
		try {
			// l is fetched before any new bookmarks are created, so bookmarks made in the first
			// loop are never candidates for deletion in the second.
			DBObjectList<Bookmark> l = this.factory.getDBUser().bookmarks();
			boolean toStore = true;
			Bookmark bookmark = null;
			for (MyContainer my : historyList){
				// An entry gets a new bookmark only if the user has none for its type, object type
				// and object ID, and its object type is neither 999 nor 1000; the bookmark copies
				// the entry's geometry, time and stored flag and is linked back to it.
				toStore = this.factory.getDBUser().getBookmark(my.getType(), my.getDBObjectType(), my.getDBObjectID()) == null;
				if (toStore && my.getDBObjectType() != 999 && my.getDBObjectType() != 1000){
					bookmark = this.factory.getDBUser().createBookmark();
					bookmark.setCreateTime(my.getTime());
					bookmark.setDBObjectType(my.getDBObjectType());
					bookmark.setDBObjectID(my.getDBObjectID());
					bookmark.setDescription("");
					bookmark.setName(my.getName());
					bookmark.setHeight(my.getHeight());
					bookmark.setPosX(my.getX());
					bookmark.setPosY(my.getY());
					bookmark.setStored(my.isStored());
					bookmark.setType(my.getType());
					bookmark.setWidth(my.getWidth());
					bookmark.store();
					my.setBookMark(bookmark);
				} 
			}
			
			DBObjectList<Bookmark> delList = new DBObjectList<Bookmark>();
			boolean toDelete = true;
			// Every bookmark in l with no history entry of the same key is collected into delList
			// and passed to removeAll.
			for (Bookmark b : l){
				toDelete = true;
				for (MyContainer my : historyList){
					if (my.getType() == b.getType() && my.getDBObjectType() == b.getDBObjectType() && my.getDBObjectID() == b.getDBObjectID()){
						toDelete = false;
						break;
					}
				}
				if (toDelete){
					delList.add(b);
				}
			}
			delList.removeAll();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the window's current position and size into its open entry and into the first history
	 * entry with the same key; a window not in list changes nothing, and bookmarks are not
	 * touched.
	 */
	public synchronized void setBounds(Container container){
		MyContainer my = null;
		for (MyContainer c : list){
			if (c.getContainer().equals(container)){
				c.setX(container.getX());
				c.setY(container.getY());
				c.setWidth(container.getWidth());
				c.setHeight(container.getHeight());
				my = c;
				break;
			}
		}
		if (my != null){
			for (MyContainer c : historyList){
				if (c.getType() == my.getType() && c.getDBObjectType() == my.getDBObjectType() && c.getDBObjectID() == my.getDBObjectID()){
					c.setX(container.getX());
					c.setY(container.getY());
					c.setWidth(container.getWidth());
					c.setHeight(container.getHeight());
					break;
				}
			}
		}
	}
	
	/**
	 * Stored entries sort before unstored ones, then later time first. The difference is divided
	 * by 1000 before the int cast, so times under one second apart compare equal: times 5000 and
	 * 2000 give (2000 - 5000) / 1000 = -3, putting the 5000 entry first.
	 */
	public synchronized static void sortBy(ArrayList<MyContainer> list){
		Comparator<MyContainer> myComparator = new Comparator<MyContainer>() {
		    public int compare(MyContainer o1, MyContainer o2) {
		    	int ret = 0;
		    	if (o1.isStored() && !o2.isStored()){
		    		ret = -1;
		    	} else if (o2.isStored() && !o1.isStored()){
		    		ret = 1;
		    	} else {
		    		ret = (int)((o2.getTime() - o1.getTime()) / 1000);
		    	}
		    	return ret; 
		    }
		};		
		Collections.sort(list, myComparator);	
	}
	
	/**
	 * Re-sorts in place and returns the live list, so a caller's changes alter the handler's
	 * history.
	 */
	public ArrayList<MyContainer> historyList(){
		sortBy(historyList);
		return historyList;
	}
}
