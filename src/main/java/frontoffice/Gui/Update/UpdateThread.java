/*
 * Downloads changed files from a web server into a local "update" staging folder and reports
 * progress to an optional dialog. run first asks sources for the server's file list. That list
 * keeps only entries that are missing locally or differ in size or second-rounded time, and whose
 * target stays inside the staging root. run then creates each directory entry and fetches each
 * file entry through read, stopping at the first failure. Only when every entry succeeds is an
 * ok.bin marker with the current time written and the dialog told it is ready. checkHasToUpdate is
 * a separate static pre-check that answers whether any update is needed.
 */
package frontoffice.Gui.Update;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;
import frontoffice.Util.LineReader;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UpdateThread extends Thread {
  String server = null;
  int port = 0;
  UpdateFrame dialog = null;
  /**
   * Staging root with a trailing separator, so targets can be appended directly; every download
   * and created directory lands under it.
   */
  String root = "update"+File.separator;
  
  /**
   * Creates the staging folder and its lib subfolder up front, so read can open files under root
   * plus "lib" without creating parents itself.
   */
  public UpdateThread(UpdateFrame dialog, String server, int port) {
    this.dialog = dialog;
    this.server = server;
    this.port = port;
    File temp = new File("update");
    if (!temp.exists()) {
      temp.mkdir();
    }
    temp = new File("update"+File.separator+"lib");
    if (!temp.exists()) {
      temp.mkdir();
    }
    
  }
  
  public void run() {
    boolean ok = false;
    try {
      sleep(500);
      ArrayList<SourceTarget> sourceList = sources();
      File dir = null;
      for (SourceTarget s: sourceList) {
        if (s.isDir()) {
          // ok is reset for each entry, so a directory that mkdirs cannot create ends the loop,
          // while an already existing directory counts as success.
          ok = false;
          dir = new File(root+s.getTarget());
          if (!dir.exists()) {
            ok = dir.mkdirs();
          } else {
            ok = true;
          }
        } else {
          ok = read(s);
        }
        if (!ok) {
          break;
        }
      }
      // ok starts false, so an empty source list, meaning nothing to update, writes no marker and
      // never calls setReady.
      if (ok) {
        File temp = new File(root+"ok.bin");
        try {
          FileOutputStream out = new FileOutputStream(temp);
          out.write(DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm:ss").getBytes());
          out.flush();
          out.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (dialog != null) {
          dialog.setReady();
        }
      }
    } catch (Exception ioe) {
      write("Ixception: "+ioe);
    }
  }
  
  /**
   * Reads the server listing line by line, each line giving path, time in milliseconds, size and a
   * directory flag, and returns the entries to fetch. A malformed line is logged and skipped. A
   * failure on the connection itself returns whatever was collected so far.
   */
  public ArrayList<SourceTarget>sources() {
    ArrayList<SourceTarget>sourceList = new ArrayList<>();
    try {
      URL url = new URL("http://"+server+":"+port+"/FOWeb/servlet/FOUpdate" );
      int max = url.openConnection().getContentLength();
      BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
      byte []buffer = new byte[Math.max(max, 0)];
      FODebug.println("Max:"+max);
      int length = 0;
      String text = "Read";
      
      setProgress(text, 1);
      String l = null;
      MyTokenizer to = null;
      long fileTime = 0;
      long fileSize = 0;
      String filePath = null;
      String fileName = null;
      boolean isDir = false;
      int index = -1;
      int indexJre = -1;
      File localFile = null;
      boolean ok = true;
      while ((l = in.readLine())!= null) {
        if (l.trim().length()>0) {
          try {
            FODebug.println("L:"+l);
            to = new MyTokenizer(l.trim());
            filePath = to.get(0);
            fileTime = to.getLong(1);
            fileSize = to.getLong(2);
            isDir = to.getBoolean(3);
            // The local name is cut from the server path. For "C:\srv\web\jre\bin\x.dll" the jre
            // branch keeps "\jre\bin\x.dll". For "C:\srv\lib\a.jar" the lib branch keeps
            // "lib\a.jar". Anything else keeps just the file name, e.g. "a.jar".
            indexJre = filePath.indexOf(File.separator+"web"+File.separator+"jre");
            index = filePath.indexOf(File.separator+"lib"+File.separator);
            if (indexJre>=0) {
              fileName = filePath.substring(indexJre+4);
            } else if (index>0) {
              fileName = filePath.substring(index+1);// lib\abc.jar
            } else {
              index = filePath.lastIndexOf(File.separator);
              fileName = filePath.substring(index+1);
            }
            // The comparison is made against the file relative to the working directory, not
            // against the staged copy under root.
            localFile = new File(fileName);
            ok = false;
            if (localFile.exists()) {
              // compare modification times at second granularity
              if (fileTime/1000l!=localFile.lastModified()/1000l ||
                  fileSize!=localFile.length()) {
                ok = true;
              }
            } else {
              ok = true;
            }            
            // Entries whose name would resolve outside root, for example through ".." segments,
            // are dropped even when they changed.
            if (ok && !isInsideRoot(fileName)) {
              FODebug.println("Skip:"+filePath+" "+fileName);
              ok = false;
            }
            if (ok) {
              FODebug.println("Add:"+filePath+" "+fileName);
              sourceList.add(new SourceTarget(filePath, fileName, fileTime, isDir));
            }
          } catch (Exception e) {
            FODebug.println("Line: "+l);
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sourceList;
  }
  
  /**
   * Streams one file, with its source path URL-encoded as the pFile parameter, into root plus
   * target in 4000-byte chunks, and returns true only if the whole copy finished. Progress is
   * reported every fifth chunk as cur/max, where max is the server's content length. For a
   * 100000-byte file, 4% is shown after the first chunk and 24% after the sixth.
   */
  public boolean read(SourceTarget st) {
    boolean ok = false;
    InputStream dis = null;
    FileOutputStream out = null;
    File temp = null;
    try {
      URL url = new URL("http://"+server+":"+port+"/FOWeb/servlet/FOUpdate?pFile="+URLEncoder.encode(st.getSource(), "UTF-8"));
      double max = url.openConnection().getContentLength();
      dis = url.openStream();
      int length = 0;
      byte []buffer = new byte[4000];
      
      temp = new File(root+st.getTarget());
      // Checked before the output stream is opened, so a target that leaves root never creates a
      // file.
      if (!isInsideRoot(st.getTarget())) {
        throw new IOException("Invalid target: "+st.getTarget());
      }
      out = new FileOutputStream(temp);
      double cur = 0;
      int count = 0;
      int percent = 0;
      String text = "Read "+st.target+"...0%";
      
      setProgress(text, percent);
      
      while ((length = dis.read(buffer,0,4000))>0) {
        out.write(buffer,0,length);
        cur += length;
        if (count++%5==0) {
          percent = (int)((cur/max)*100);
          text = "Read "+st.getTarget()+"..."+percent+"%";
          setProgress(text, percent);
        }
      }
      text = "Read "+st.getTarget()+"...100%";
      
      setProgress(text, 100);
      // Gives the staged copy the server's modification time, so it carries the same time the
      // listing reported.
      temp.setLastModified(st.getTime());
      ok = true;
    } catch (MalformedURLException me) {
      write("MalformedURLException: "+me);
    } catch (Exception ioe) {
      write("Exception: "+ioe);
    } finally {
      try {
        dis.close();
        out.close();
        temp.setLastModified(st.getTime());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return ok;
  }
  
  /**
   * Canonical paths resolve ".." and links, so "lib/a.jar" passes while "../a.jar" resolves beside
   * root and fails. The separator in the prefix test keeps a sibling such as "update2" from
   * matching "update".
   */
  private boolean isInsideRoot(String target) throws IOException {
    String base = new File(root).getCanonicalPath();
    String path = new File(root+target).getCanonicalPath();
    return path.equals(base) || path.startsWith(base+File.separator);
  }
  
  /**
   * Falls back to the debug log when no dialog is attached, as in main.
   */
  public void setProgress(String text, int percent) {
    if (dialog!=null) {
      dialog.setProgress(text, percent);
    } else {
      FODebug.println("Progress:"+text+" "+percent);
    }
  }
  
  /**
   * Messages are logged only when there is no dialog; with a dialog they are dropped.
   */
  public void write(String text) {
    if (dialog==null) {
      FODebug.println("text:"+text);
    }
  }
  
  /**
   * Returns true as soon as one listed file differs from the local copy in size or in time rounded
   * down to ten seconds, or is a missing file ending in "jar". Missing files of other kinds are
   * ignored. It returns false without contacting the server when there is no local jre folder or
   * WEBSERVER is empty, and it also returns false on any error. A port below 1 falls back to 80.
   */
  public static boolean checkHasToUpdate(DBFactory factory) {
    boolean ret = false;
    try {
      if (!(new File("jre")).exists()) {
        return false;
      }
      String server = SysPara.getStringValue(factory, "WEBSERVER");
      if (server!=null && server.length()>0) {
        int port = SysPara.getIntValue(factory, "WEBSERVER_PORT");
        if (port<1) {
          port = 80;
        }
        URL url = new URL("http://"+server+":"+port+"/FOWeb/servlet/FOUpdate?pCheck=true");
        int max = url.openConnection().getContentLength();
        InputStream dis = null;
        dis = url.openStream();
        // Reads to the end, so a reply without a content length (chunked) is read whole too.
        byte []buffer = dis.readAllBytes();
        int length = 0;
        if ((length = buffer.length)>0) {
          String t = new String(buffer);
          LineReader lr = new LineReader(t);
          String l = null;
          MyTokenizer to = null;
          long fileTime = 0;
          long fileSize = 0;
          String filePath = null;
          String fileName = null;
          int index = -1;
          File localFile = null;
          boolean ok = true;
          while ((l = lr.next())!= null) {
            if (l.trim().length()>0) {
              to = new MyTokenizer(l.trim());
              filePath = to.get(0);
              fileTime = to.getLong(1);
              fileSize = to.getLong(2);
              // This name derivation has no jre case, so jre entries are compared by bare file
              // name in the working directory.
              index = filePath.indexOf(File.separator+"lib"+File.separator);
              if (index>0) {
                fileName = filePath.substring(index+1);// lib\abc.jar
              } else {
                index = filePath.lastIndexOf(File.separator);
                fileName = filePath.substring(index+1);
              }
              localFile = new File(fileName);
              ok = false;
              if (localFile.exists()) {
                // compare modification times at ten-second granularity
                if (fileTime/10000l!=localFile.lastModified()/10000l ||
                    fileSize!=localFile.length()) {
                  ok = true;
                  FODebug.println("localFile:"+localFile.getPath()+" fileTime:"+(fileTime/10000l)+" <>"+localFile.lastModified()/10000l);
                }
              } else {
                if (localFile.getName().toLowerCase().endsWith("jar")) {
                  ok = true;
                }
              }
              if (ok) {
                ret = true;
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Test entry point: checks with a test factory and, if an update is needed, runs a dialog-less
   * update against a local server and waits for it to finish before exiting.
   */
  public static void main(String []args) {
    FODebug.init();
    try {
      if (checkHasToUpdate(TestFactory.getFactory())) {
        UpdateThread u = new UpdateThread(null, "localhost", 8080);
        u.start();
        u.join();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.exit(0);
  }
}
