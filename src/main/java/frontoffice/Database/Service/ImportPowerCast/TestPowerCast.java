/*
 * Gathers every distinct tool number from the tool change CSV files in the "k" subfolders of a
 * year folder. It then counts how many of those numbers ToolBase resolves, with a positive weight,
 * by tool number, by tool id, by both or by neither. initToolChange collects the files and feeds
 * each one to init, which fills list. main then walks list and prints the totals.
 */
package frontoffice.Database.Service.ImportPowerCast;

import frontoffice.Database.FODebug;
import frontoffice.Util.Table.MyRow;
import frontoffice.Util.Table.MyTable;

import java.io.File;
import java.util.ArrayList;

public class TestPowerCast {
		
		/**
		 * Distinct tool numbers in the order they were first seen; contains is a linear scan, so
		 * each new row costs time proportional to the list size.
		 */
		ArrayList<Integer> list = new ArrayList<Integer>();

	   public void initToolChange(File fileRoot) throws Exception {
	        File[] l=fileRoot.listFiles();
	        File toolChangeFile = null;
	        ArrayList<File> toolChangeFiles = new ArrayList<File>();
	        if(l!=null) {
	            for (File f: l) {
	                // The prefix test ignores case, so "K12" and "k12" both qualify. For a plain
	                // file named "k…", the built path does not exist and nothing is added.
	                if(f.getName().toLowerCase().startsWith("k")) {
	                    toolChangeFile = new File(f.getAbsolutePath() + File.separator + "tool_change_Werkzeugwechsel.csv");
	                    // Per folder, tool_change_Werkzeugwechsel.csv wins; tool_change.csv is
	                    // only taken when the first is absent, so at most one file comes from each
	                    // folder.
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
	            for (File t: toolChangeFiles) {
	                init(t);
	            }
	        }
	    }

		 private void init(File file) throws Exception {
		        FODebug.p("File:" + file.getAbsolutePath());
		        MyTable table = new MyTable(file, ",");
		        ToolChangeRow toolChangeRow = null;
		        ToolBaseRow toolBaseRow = null;
		        ArrayList<ToolChangeRow> rowList = new ArrayList<ToolChangeRow>();
		        int maschine = 0;
		        int tool = 0;
		        
		        for(MyRow r: table.list()) {
		            // The row with index 0 is skipped; column 1 is read as the machine and column
		            // 2 as the tool.
		            if(r.getIndex()>0) {
		                maschine = r.getMyColumn(1).getInt();
		                tool = r.getMyColumn(2).getInt();
		                if(!list.contains(tool)) {
		                	list.add(tool);
		                	FODebug.p(maschine + " " + tool);
		                } 
		            }
		        }
		    }
		

	public static void main(String[] args) {
		FODebug.init();
		try {
			File root = new File("c:\\web\\Import\\MaschinenDaten\\2021");

			TestPowerCast testPowerCast = new TestPowerCast();
			testPowerCast.initToolChange(root);
			
			ToolBase t = ToolBase.getDefault(root);
			int byNr = 0;
			int byID = 0;
			int byIDAndNr = 0;
			int byNotFound = 0;

			boolean fNr = false;
			boolean fID = false;
			
			for(int i:testPowerCast.getList()) {
				fNr = false;
				fID = false;
				// A hit needs both an entry and a weight above 0. ToolBase always maps 0 to a row
				// of weight 0, so tool 0 lands in NotFound.
				if( t.getByToolNr(i)!=null && t.getByToolNr(i).getToolWeight()>0) {
					byNr++;
					fNr = true;
				}
				if( t.getByToolId(i)!=null && t.getByToolId(i).getToolWeight()>0) {
					byID++;
					fID = true;
				}
				// A tool found both ways increments byNr, byID and byIDAndNr, so the first two
				// totals overlap.
				if(fNr && fID) {
					byIDAndNr++;
				}				
				if(!fNr && !fID) {
					byNotFound++;
					FODebug.p("NotFound: " + i);
				}
			}
			// byNotFound equals the number of "NotFound" lines printed above it.
			FODebug.p("byNr: " + byNr  + " byID: " + byID  + " byIDAndNr: " + byIDAndNr  + " NotFound: " + byNotFound );

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<Integer> getList() {
		return list;
	}
	
	public void setList(ArrayList<Integer> list) {
		this.list = list;
	}

	}
