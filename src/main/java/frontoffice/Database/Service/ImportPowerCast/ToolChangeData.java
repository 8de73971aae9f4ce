/*
 * Builds a per-machine history of tool changes from tool change CSV files, so that the tool
 * mounted on a machine at a given moment can be looked up. The constructor obtains the ToolBase
 * for the same root and calls init. init picks the files, newest modified first, and passes each
 * to init(File). init(File) parses the rows, copies id and weight from ToolBase, logs tools
 * without data to PCLogWriter, and sorts each machine's list newest first. getToolChangeRow
 * depends on that descending order.
 */
package frontoffice.Database.Service.ImportPowerCast;

import frontoffice.Database.FODebug;
import frontoffice.Util.DateTool;
import frontoffice.Util.Table.MyRow;
import frontoffice.Util.Table.MyTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class ToolChangeData {
	
	File fileRoot = null;
	MyTable table = null;
	/**
	 * Machine number to its tool changes, kept newest first after each init(File).
	 */
	HashMap<Integer,ArrayList<ToolChangeRow>> rowMap = new HashMap<Integer,ArrayList<ToolChangeRow>>();
	ToolBase toolBase = null;
	long first = 0;

	static ToolChangeData toolChangeData = null;
	
	/**
	 * Always builds and loads a fresh instance, overwriting the static field.
	 */
	public static ToolChangeData getDefault(File fileRoot) {
		toolChangeData = new ToolChangeData(fileRoot);
		return toolChangeData;
	}
	
	private ToolChangeData(File fileRoot) {
		this.fileRoot = fileRoot;
		if(fileRoot!=null) {
			try {
				toolBase  = ToolBase.getDefault(fileRoot);
				init();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			FODebug.p("Root file null ");
		}
	}
	
	
	   /**
	    * Case-insensitive substring match; returns the first match in listing order, or null.
	    */
	   public File find(File fileRoot){
	        File ret = null;
	        File[] l=fileRoot.listFiles();
	        if(l!=null) {
	            for(File ff:l){
	                if(ff.getName().toLowerCase().indexOf("tool_change_werkzeugwechsel.csv")>=0) {
	                	ret = ff;
	                	break;
	                }
	            }

	        }
	        return ret; 
	    }

		public void init() throws Exception {
	        File[] l=fileRoot.listFiles();
	        File toolChangeFile = null;
	        ArrayList<File> toolChangeFiles = new ArrayList<File>();
	        if(l!=null) {
	            for (File f: l) {
	                if(f.getName().toLowerCase().startsWith("k")) {
	                    toolChangeFile = new File(f.getAbsolutePath() + File.separator + "tool_change_Werkzeugwechsel.csv");
	                    if(toolChangeFile.exists()) {
	                        toolChangeFiles.add(toolChangeFile);
	                    } else {
	                        toolChangeFile = new File(f.getAbsolutePath() + File.separator + "tool_change.csv");
	                        if(toolChangeFile.exists()) {
	                            toolChangeFiles.add(toolChangeFile);
	                        }
	                    }
	                }
	            }
	            // Sorts files by last-modified time, newest first, so the cap below keeps the most
	            // recently modified files.
	            sortByFilesDesc(toolChangeFiles);
	            int count = 0;
	            for (File t: toolChangeFiles) {
	                init(t);
	                // Nur die neuesten Files einlesen
	                if(count++>20) break;
	            }
	        }

		}
		
		/**
		 * Static, so it is shared by all instances and survives getDefault calls. Each
		 * tool/machine pair is written to the log at most once per JVM run.
		 */
		static ArrayList<Integer> check = new ArrayList<Integer>();

		public void init(File file) throws Exception {
			FODebug.p("File:" + file.getAbsolutePath());
			table = new MyTable(file, ",");
			ToolChangeRow toolChangeRow = null;
			ToolBaseRow toolBaseRow = null;
			ArrayList<ToolChangeRow> rowList = null;
			int myID = 0;
			for(MyRow r: table.list()) {
				if(r.getIndex()>0) {
					// Column 0 is parsed with the given date pattern, column 1 is the machine and
					// column 2 is the tool. Rows whose time is not above 0 are dropped.
					toolChangeRow = new ToolChangeRow( r.getMyColumn(0).getDateLong("yyyy-MM-dd HH:mm:ss"),r.getMyColumn(1).getInt(),r.getMyColumn(2).getInt());
					if(toolChangeRow.getTime()>0) {
						// The lookup uses the tool number, not the id, so id and weight come from
						// the number-keyed ToolBase map.
						toolBaseRow= toolBase.getByToolNr(toolChangeRow.getToolNr());
						if(toolBaseRow!=null) {
							toolChangeRow.setToolID(toolBaseRow.getToolID());
							toolChangeRow.setToolWeight(toolBaseRow.getToolWeight());
							rowList = rowMap.get(toolChangeRow.getMachineNr());
							if(rowList==null) {
								rowList = new ArrayList<ToolChangeRow>();
								rowMap.put(toolChangeRow.getMachineNr(), rowList);
							}
							// A tool with weight 0 or less is still recorded, but is logged with
							// "0"; an unknown tool is logged with "NA" and not recorded.
							if(toolBaseRow.getToolWeight() <= 0 ) {
								// Combines tool and machine into one key, e.g. tool 1234 on
								// machine 48 gives 12340048.
								myID = toolChangeRow.getToolNr() * 10000 + toolChangeRow.getMachineNr();
								FODebug.p("toolChangeRow.getToolNr(): " + toolChangeRow.getToolNr() + " "  + toolChangeRow.getMachineNr() + " null");    
								if(!check.contains(myID)) {
									check.add(myID);
									PCLogWriter.writeLog(toolChangeRow.getToolNr() + ";"+ toolChangeRow.getMachineNr() +";" + "0");
								}
								
							}
							rowList.add(toolChangeRow);
						} else {						
							myID= toolChangeRow.getToolNr() * 10000 + toolChangeRow.getMachineNr();							
							FODebug.p("toolChangeRow.getToolNr(): " + toolChangeRow.getToolNr() + " "  + toolChangeRow.getMachineNr() + " null");    
							if(!check.contains(myID)) {
								check.add(myID);
								PCLogWriter.writeLog(toolChangeRow.getToolNr() + ";"+ toolChangeRow.getMachineNr() +";" + "NA");
							}
							
						}						
					}
				}
			}
			// Every machine list is re-sorted after each file, because rows from several files get
			// appended to the same lists.
			for(Integer k: rowMap.keySet()) {
				sortByTimeDesc(rowMap.get(k));
			}
		}
		
		/**
		 * The first entry at or before time is the latest change not after it. For example, with
		 * changes at 10:00 and 08:00, a query for 09:00 returns the 08:00 row. Returns null when
		 * the machine is unknown or all its changes are later.
		 */
		public ToolChangeRow getToolChangeRow(int maschineNr,long time) {
			ToolChangeRow ret = null;
			ArrayList<ToolChangeRow> rowList = rowMap.get(maschineNr);
			if(rowList!=null) {
				for(ToolChangeRow toolChangeRow: rowList) {
					if(toolChangeRow.getMachineNr()==maschineNr) {
						if(toolChangeRow.getTime()<=time) {
							ret = toolChangeRow;
							break;
						}
					}
				}
			}
			return ret;
		}
		
		public static synchronized void sortByFilesDesc(ArrayList<File> list) { 
			Comparator<File> myComparator = new Comparator<File>() { 
				@Override 
				public int compare(File o1, File o2) { 
					int result = 0;           
					// The millisecond difference is cut to whole seconds, so files modified within
					// the same second compare equal and keep their prior order, because
					// Collections.sort is stable.
					result = (int) ((o2.lastModified() -o1.lastModified())/1000);
					return result; 
					} 
				
			}; 
			Collections.sort(list, myComparator);
		}
	
		public static synchronized void sortByTimeDesc(ArrayList<ToolChangeRow> list) { 
			Comparator<ToolChangeRow> myComparator = new Comparator<ToolChangeRow>() { 
				@Override 
				public int compare(ToolChangeRow o1, ToolChangeRow o2) { 
					int result = 0;     		         
					// Newest time first; rows less than a second apart compare equal and keep
					// their insertion order.
					result = (int) ((o2.getTime() -o1.getTime())/1000);
					return result; 
					} 
				
			}; 
			Collections.sort(list, myComparator);
		}
		
		
		public void writeLog(String text) {
			
		}


		static public void main(String[] args) {
			FODebug.init();
			try {
				File file =new File("c:\\web\\import\\MaschinenDaten\\2020");
				ToolChangeData toolChangeData = new ToolChangeData(file);
				Calendar c = Calendar.getInstance();
				// Calendar months are 0-based, so 10 is November; the time-of-day fields keep
				// their current values.
				c.set(2019, 10, 3);
				ToolChangeRow toolChangeRow = null;
				toolChangeRow = toolChangeData.getToolChangeRow(48, c.getTimeInMillis());
				if(toolChangeRow!=null) {
					FODebug.p(DateTool.getTimeString(c.getTime()) + " ID= " + toolChangeRow.getToolID() + " Nr= " + toolChangeRow.getToolNr() + " W= " + toolChangeRow.getToolWeight());							
				} else {
					FODebug.p(DateTool.getTimeString(c.getTime()) + " now entry");							
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.exit(0);
		}
		
		 public long getFirst() {
			return first;
		}
						
	}
