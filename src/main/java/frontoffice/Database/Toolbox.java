/*
 * Shared static helpers for the front office: opening encoded file writers, parsing and cleaning
 * strings, file chooser dialogs, copying, moving and deleting files, running shell commands, and
 * finding the install path, host address, Java version and admin rights. Most methods stand alone,
 * but several chain: getFilePath relies on readMainPath, which gates on getJavaVersion and may
 * open selectDir before storing the choice with writeMainPath; isAdmin uses getCurrentPath;
 * serviceExists parses the output of exec. A few values are cached in static fields on first use,
 * and every static synchronized method locks the same Toolbox.class monitor, so copy, moveFile,
 * replace and the others run one at a time across threads.
 */
package frontoffice.Database;

import com.sun.security.auth.module.NTSystem;

import frontoffice.Util.DateTool;
import frontoffice.Util.IPConfig.MyIP;
import frontoffice.Util.LineReader;
import frontoffice.Util.MyProcess;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.ParsePosition;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Scanner;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Toolbox {
    
    /**
     * Created lazily by startThread on its first call and reused by every later call.
     */
    static MyThreadPoolExecutor executor = null;
    
    protected static ParsePosition parsePosition = null;

    /**
     * Default encoding for the getFileWriter variants that take no charset, and the value returned
     * by getDefaultCharset.
     */
    final static Charset charSet = Charset.forName("ISO-8859-15");
    final static Charset charSetUTF8 = Charset.forName("UTF-8");
    final static Charset charSetWIN = Charset.forName("windows-1252");
    
    public static OutputStreamWriter getFileWriter(String fileName) throws FileNotFoundException{
        return getFileWriter( new File(fileName) );
    }

    public static OutputStreamWriter getFileWriter(String fileName, boolean append) throws FileNotFoundException{
        return getFileWriter( new File(fileName), append );
    }
    
    /**
     * Creates or truncates the file. An encoder from newEncoder reports unmappable characters
     * rather than replacing them, so writing a character that ISO-8859-15 cannot encode fails with
     * an IOException.
     */
    public static OutputStreamWriter getFileWriter(File file) throws FileNotFoundException{
         OutputStreamWriter f = null;

         CharsetEncoder encoder = charSet.newEncoder();
         FileOutputStream fo  = new FileOutputStream(file);
         f = new OutputStreamWriter(fo, encoder);
         return f;
    }
    
    public static OutputStreamWriter getFileWriterUTF8(File file) throws FileNotFoundException{
        OutputStreamWriter f = null;

        CharsetEncoder encoder = charSetUTF8.newEncoder();
        FileOutputStream fo  = new FileOutputStream(file);
        f = new OutputStreamWriter(fo, encoder);
        return f;
    }
    
    public static OutputStreamWriter getFileWriterWIN(File file) throws FileNotFoundException{
        OutputStreamWriter f = null;

        CharsetEncoder encoder = charSetWIN.newEncoder();
        FileOutputStream fo  = new FileOutputStream(file);
        f = new OutputStreamWriter(fo, encoder);
        return f;
    }

    public static OutputStreamWriter getFileWriter(File file, Charset charSet) throws FileNotFoundException{
         OutputStreamWriter f = null;

         CharsetEncoder encoder = charSet.newEncoder();
         FileOutputStream fo  = new FileOutputStream(file);
         f = new OutputStreamWriter(fo, encoder);
         return f;
    }

    /**
     * With append true the bytes go after the existing content; with false the file is truncated,
     * as in the single-argument overload.
     */
    public static OutputStreamWriter getFileWriter(File file, boolean append) throws FileNotFoundException{
        OutputStreamWriter f = null;

        CharsetEncoder encoder = charSet.newEncoder();
        FileOutputStream fo  = new FileOutputStream(file, append);
        f = new OutputStreamWriter(fo, encoder);
        return f;
   }
    
    /**
     * Maps null to the empty string so callers can chain trim and other calls without a null
     * check.
     */
    public static String nvl(String s){
        if ( s == null )
            return "";
        return s;
    }

    /**
     * Accepts German-style and quoted numbers and returns NaN instead of throwing. Blank or null
     * input gives NaN, a lone "-" gives 0, and unparseable text gives NaN.
     */
    public static double readDouble(String text) {
        double ret = Double.NaN;
        
       
        // When the text has both a dot and a comma past its first character, the dots are taken as
        // thousands separators and removed. For example "1.234,56" becomes "1234,56", and the next
        // step turns it into 1234.56.
        if (text != null && text.indexOf(".")>0 && text.indexOf(",")>0)
            text = text.replaceAll("\\.", "" );
        
        
        // Turns a decimal comma into a dot. One leading and one trailing single or double quote
        // are then stripped, so "'3,5'" parses as 3.5.
        String t = Toolbox.nvl(text).trim().replace(',', '.');
        if (t.startsWith("\""))
            t = t.substring(1).trim();
        else if (t.startsWith("'"))
            t = t.substring(1).trim();
        if (t.endsWith("\""))
            t = t.substring(0, t.length()-1).trim();
        else if (t.endsWith("'"))
            t = t.substring(0, t.length()-1).trim();
        
        
        if (t.equals("") )
            ret = Double.NaN;
        else if (t.equals("-") )
            ret = 0;
        else {
            try {
                ret = Double.valueOf(t).doubleValue();
            }
            catch(Exception e){
                ret = Double.NaN;
            }
        }
        return ret;
    }
    
    public static Charset getDefaultCharset(){
        return charSet;
    }

    /**
     * Converts seconds to milliseconds as a long and ignores any interruption, so the pause can
     * end early without the caller knowing.
     */
    public static void pause(int sec){
        try { Thread.sleep(sec*1000L);}catch(Exception e){};
    }

    protected static synchronized String removeSpace(String s){
        String t = "";
        char c = 0;
        for (int i=0;i<s.length();i++){
            c = s.charAt(i);
            if (c!=' ')
                t+=c;
        }
        return t;
    }

    public static String removeChar(String s, char ch){
        String t = "";
        char c = 0;
        for (int i=0;i<s.length();i++){
            c = s.charAt(i);
            if (c!=ch)
                t+=c;
        }
        return t;
    }

    public static int getCharCount(String s, char ch){
        int ret = 0;
        char c = 0;
        for (int i=0;i<s.length();i++){
            c = s.charAt(i);
            if (c==ch)
                ret++;
        }
        return ret;
    }

    /**
     * Keeps digits, including other Unicode digits, plus dots and commas, so "EUR 1.234,50"
     * becomes "1.234,50". The result is meant to be fed to readDouble.
     */
    public static String removeNotDigit(String s){
        String t = "";
        char c = 0;
        for (int i=0;i<s.length();i++){
            c = s.charAt(i);
            if (Character.isDigit(c) || c == '.' || c == ',')
                t+=c;
        }
        return t;
    }

    /**
     * Collapses each run of spaces into one space: count is reset by any other character, so only
     * the first space of a run is kept. For example "a   b" becomes "a b".
     */
    public static String removeDoubleSpace(String s){
        String ret = "";
        char c = 0;
        int count = 0;
        for (int i=0;i<s.length();i++){
            c = s.charAt(i);
            if (c != ' ') {
                ret += c;
                count = 0;
            }
            else {
                if ( count == 0 )
                    ret += c;
                count++;
            }
        }
        return ret;
    }

    /**
     * Cache where 0 means not yet computed. After a failed parse it stays 0, so the next call
     * tries again.
     */
    static double javaVersion = 0;
    public static double getJavaVersion(){
         String t = null;
        if ( javaVersion == 0 ) {
            try {
                // Keeps only the first dot and cuts to three characters. "1.8.0_292" becomes
                // "1.80_292" and then "1.8", giving 1.8; "17.0.2" becomes "17.02" and then "17.",
                // giving 17.0.
                t = removeDoublePoint(System.getProperty("java.version"));
                t = t.substring(0, Math.min(3, t.length()));
                javaVersion = Double.valueOf(t);
            }
            catch(NumberFormatException ex){
                ex.printStackTrace();
                FODebug.println(t);
            }
        }
        return javaVersion;
    }

    /**
     * Keeps the first dot and drops every later one anywhere in the string, so "1.2.3" becomes
     * "1.23".
     */
    public static synchronized String removeDoublePoint(String s){
        String ret = "";
        char c = 0;
        int count = 0;
        for (int i=0;i<s.length();i++){
            c = s.charAt(i);
            if (c != '.') {
                ret += c;
            }
            else {
                if ( count == 0 )
                    ret += c;
                count++;
            }
        }
        return ret;
    }

    /**
     * readMainPath gives null only when the Java version check fails or preferences access throws
     * before a value is read. In that case the relative "./" is used.
     */
    public static String getFilePath() {
        String p = readMainPath();
        if (p==null)
            p = "." + System.getProperty("file.separator");
        return p;
    }

    public static void writeMainPath(String path){
        if (Toolbox.getJavaVersion() >= 1.4) {
            try {
                Preferences p = Preferences.userRoot();
                p.put("frontofficepath", path);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the install path stored under the user preference key "frontofficepath". If it is
     * absent or shorter than two characters, the user picks a directory starting at "." and the
     * choice is saved. A cancelled dialog saves "", so the prompt comes back on the next call.
     */
    private static String readMainPath(){

        String s = null;
        if (Toolbox.getJavaVersion() >= 1.4) {
            try {
                Preferences p = Preferences.userRoot();
                s = p.get("frontofficepath", "");
                if (s == null || s.length()<2){
                    s = selectDir(null, ".");
                    writeMainPath(s);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Shows a modal directory-only chooser and returns the absolute path of the selection, or ""
     * when the user cancels.
     */
    public static String selectDir(Frame frame, String root){
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle("Verzeichnis auswählen");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int returnVal = chooser.showOpenDialog(frame );
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            try{
                ret = chooser.getSelectedFile().getAbsolutePath();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }

    public static String selectFile(JFrame frame, String root){
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle("Datei auswählen");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int returnVal = chooser.showOpenDialog(frame );
        // showOpenDialog is modal, so this position is computed and applied after the dialog has
        // already closed.
        Point p = getDefaultPosition(frame, chooser);
        if (p != null)
            chooser.setLocation(p);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            ret = chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }
    
    public static String selectJPGFile(JFrame frame, String root, String name){
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle("Datei auswählen");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Removes the first choosable filter, which is the accept-all filter by default, so only
        // the JPG filter is offered.
        chooser.removeChoosableFileFilter(chooser.getChoosableFileFilters()[0]);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Image JPG", "jpg");
        chooser.addChoosableFileFilter(filter);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Preselects the given name, so the dialog opens with it filled in.
        if (name != null && name.length()>0) {
            chooser.setSelectedFile(new File(name));
        }
        int returnVal = chooser.showOpenDialog(frame );
        Point p = getDefaultPosition(frame, chooser);
        if (p != null)
            chooser.setLocation(p);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            ret = chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }
    
    public static String selectPNG_JPGFile(JFrame frame, String root, String name){
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle("Datei auswählen");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.removeChoosableFileFilter(chooser.getChoosableFileFilters()[0]);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Image PNG JPG", "png", "jpg", "jpeg");
        chooser.addChoosableFileFilter(filter);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        if (name != null && name.length()>0) {
            chooser.setSelectedFile(new File(name));
        }
        int returnVal = chooser.showOpenDialog(frame );
        Point p = getDefaultPosition(frame, chooser);
        if (p != null)
            chooser.setLocation(p);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            ret = chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }
    
    public static String selectFileDialog(JDialog frame, String root){
        String ret = "";
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(root));
        chooser.setDialogTitle("Datei auswählen");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int returnVal = chooser.showOpenDialog(frame );
        Point p = getDefaultPosition(frame, chooser);
        if (p != null)
            chooser.setLocation(p);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            ret = chooser.getSelectedFile().getAbsolutePath();
        }
        chooser.setVisible(false);
        chooser = null;
        return ret;
    }

    /**
     * Gives null when there is no frame, and callers then leave the location alone. Example: a
     * frame at x 100 with width 800 and a component 400 wide give x = (100+800)/2 - 200 = 250, and
     * y is 30 below the frame's top.
     */
    public static Point getDefaultPosition(JFrame frame, JComponent c){
        Point rec = null;
        if (frame != null) {
            Rectangle m = frame.getBounds();
            int x = (m.x+m.width)/2 - ( c.getWidth()/2 );
            int y = m.y + 30;
            rec = new Point(x,y);
        }
        return rec;
    }

    public static Point getDefaultPosition(JDialog dialog, JComponent c){
        Point rec = null;
        if (dialog != null) {
            Rectangle m = dialog.getBounds();
            int x = (m.x+m.width)/2 - ( c.getWidth()/2 );
            int y = m.y + 30;
            rec = new Point(x,y);
        }
        return rec;
    }

    /**
     * Copies the bytes and then deletes the source, so the move also works across drives. A
     * missing source returns silently. If the copy throws, the exception is printed and the source
     * is kept.
     */
    public synchronized static void moveFile(String fromFile, String toFile){
        int c = 0;
        File f1 = new File(fromFile);
        File f2 = new File(toFile);
        if (!f1.exists())
            return;

        try{
            InputStream inStream =
                    new FileInputStream(f1); //Ausgangsstrom erzeugen
            java.io.OutputStream outStream =
                    new FileOutputStream(f2); //Zielstrom erzeugen

            byte[] b = new byte[4012]; //geeigneten Puffer vorbereiten
            // Reads at most 4000 bytes per pass. The loop ends when read returns -1 at the end of
            // the file.
            while ( ( c = inStream.read (b, 0, 4000) ) >= 0){//Pufferweise Daten lesen
                outStream.write(b, 0, c); //und schreiben
            }

            inStream.close();  //Ströme schließen
            outStream.close();
            f1.delete();
        }
        catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Runs the command line through Runtime.exec and returns everything the process printed as one
     * string.
     */
    public static String exec(String cmd)
    throws IOException {

        InputStream inputStream = null;
        InputStream errorStream = null;

        String lastOutput = "";

        Runtime myRuntime = Runtime.getRuntime();
        Process p = myRuntime.exec(cmd);
        // get the output
        errorStream = p.getErrorStream();
        inputStream = p.getInputStream();

        int BUFFER = 1028;

        int x=0 ,y=0;
        byte[] eData = new byte[BUFFER];
        byte[] tData = new byte[BUFFER];

        // All output is collected until the process closes its streams: stdout first, then
        // stderr, decoded with the platform default charset.
        while ((y = inputStream.read(tData,0,BUFFER)) > -1 ||
                (x = errorStream.read(eData,0,BUFFER)) > -1)
        {
            if (x>0) {
                lastOutput += new String(eData, 0,x);
            }
            if (y>0) {
                lastOutput += new String(tData, 0,y);
            }
            // Both counts are reset after every pass, so a chunk that was read once is not
            // appended again on the next pass.
            x = 0;
            y = 0;
        }
        return lastOutput;
    }

  /**
   * Returns the absolute path of the first licence.dat found, searching the working directory, the
   * user home, the home Desktop, then c: and d:. Gives null if none of them exists.
   */
  public  static String getLicenceFile(){
      String ret = null;
      File f=null;
      String t=System.getProperty("file.separator");
      String name[] = {"licence.dat",
                       System.getProperty("user.home")+t+"licence.dat",
                       System.getProperty("user.home")+t+"Desktop"+t+"licence.dat",
                       "c:"+t+"licence.dat",
                       "d:"+t+"licence.dat"};
      for (String s : name) {
          f = new File(s);
          if (f.exists()) {
            ret = f.getAbsolutePath();
            break;
          }
      }
      return ret;
  }

  public static void property(){
      Properties props = System.getProperties();
      Enumeration keys = props.propertyNames();
      while ( keys.hasMoreElements() ) {
        String key = (String) keys.nextElement();
        String value = props.getProperty(key);
      }
    }

  /**
   * Keeps the file in its parent directory under the new name. The result of renameTo is not
   * checked, so the target File is returned whether or not the rename succeeded.
   */
  public static File rename(File oldFile, String name){
      String path = oldFile.getParent() + File.separator + name;
      File ret = new File(path);
      oldFile.renameTo(ret);
      return ret;
  }

  /**
   * Copies fs over ft and gives ft the source's modification time. If fs never becomes readable,
   * nothing is copied and no error is reported.
   */
  public synchronized static void copy(File fs, File ft){
    FileOutputStream out = null;
    FileInputStream in = null;

    try{
      // wait until the source file is readable
      int testCount = 0;
      // Polls once a second, up to 1000 times, for the source to become readable. Because this
      // method holds the class lock, other synchronized Toolbox methods wait for the whole polling
      // time.
      while (fs.canRead() == false && testCount++<1000)
          Thread.sleep(1000);

      if (fs.canRead())
      {
          in = new FileInputStream(fs);

          // An existing target is deleted and recreated empty before it is opened for writing.
          if (ft.exists()) {
              ft.delete();
              ft.createNewFile();
          }
          out = new FileOutputStream(ft);
          byte[] b = new byte[4096];

          int read = 0;
          while ((read = in.read(b)) != -1)
            out.write(b, 0, read);

          in.close();
          out.close();
          ft.setLastModified(fs.lastModified());
      }
      Thread.sleep(10);
    }
    catch (Exception r){
       r.printStackTrace();
    }
    finally
    {
      // Streams closed in the try block are closed again here. Closing an already closed file
      // stream again has no effect.
      try
      {
        if (in != null) {
            in.close();
        }
        if (out != null)
            out.close();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  /**
   * Replaces every occurrence of org with v. Each search resumes after the inserted text, so text
   * just inserted is not scanned again. Example: replace("aa", "a", "ab") gives "aba" first, then
   * "abab".
   */
  public synchronized static String replace(String text, String org, String v) {
      String ret = text;
      for (int i=ret.indexOf(org);i>=0;i=ret.indexOf(org, i+v.length())){
          ret = ret.substring(0,i) + v + ret.substring(i+org.length());
      }
      return ret;
  }

  public synchronized static String replaceFirst(String text, String org, String v) {
      String ret = text;
      int i=ret.indexOf(org);
      if (i>=0) {
          ret = ret.substring(0,i) + v + ret.substring(i+org.length());
      }
      return ret;
  }

  /**
   * Picks a temp directory: java.io.tmpdir if it exists, otherwise a tempDir under c:\web, d:\web
   * or /web, created when its parent exists. The returned file is marked for deletion when the JVM
   * exits. Gives null if the chosen directory does not exist.
   */
  public static File getTempFile(String name)
  {
    File dir = null;
    File ret = null;
    String baseTempPath = System.getProperty("java.io.tmpdir");
    if (baseTempPath != null) {
        dir = new File(baseTempPath);
    }
    if ( (dir == null) || (!dir.exists()) )
    {
        File f = new File("c:\\web");
        if (f.exists())
        {
            dir = new File("c:\\web\\tempDir");
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }
    if ( (dir == null) || (!dir.exists()) )
    {
        File f = new File("d:\\web");
        if (f.exists())
        {
            dir = new File("d:\\web\\tempDir");
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }
    if ( (dir == null) || (!dir.exists()) )
    {
        File f = new File("/web");
        if (f.exists())
        {
            dir = new File("/web/tempDir");
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }
    if (dir.exists()) {
        String p = dir.getAbsolutePath();
        if (!p.endsWith(File.separator))
            p += File.separator;
        ret = new File(p+name); 
        ret.deleteOnExit();
    }
    return ret;
  }

  /**
   * Finds the directory the application runs from by locating this class's own .class resource.
   * The result is the folder that holds the jar, or the folder above "classes" when running from a
   * directory.
   */
  public static String getCurrentPath()
  {
    String s = null;
    String currentPath = null;

    String myClass = Toolbox.class.getName().replace('.', '/') + ".class";
    URL u = Toolbox.class.getClassLoader().getResource(myClass);
    if (u !=  null)
    {
      try {
        // URLDecoder turns "+" into a space, so literal plus signs are first protected as %2B.
        // This keeps paths like "C++" intact.
        s = java.net.URLDecoder.decode(u.getFile().replace("+", "%2B"), "UTF-8");
      } catch (Exception e) {
        s = u.getFile();
      }
      int i = s.indexOf(myClass);

      currentPath = s.replace('/', File.separatorChar);
      if (i>0)
        currentPath = currentPath.substring(0,i);
      int index = currentPath.lastIndexOf(File.separatorChar);
      // Jar case: on Windows "file:\C:\app\FrontOffice.jar!\" is cut after "file:\" up to the last
      // separator, giving "C:\app\FrontOffice.jar!", and the ".jar!" check then trims it to
      // "C:\app". On Unix only "file:" (5 characters) is skipped, so the leading "/" stays.
      if (currentPath.toLowerCase().startsWith("file:")) {
        currentPath = currentPath.substring(File.separatorChar == '\\' ? 6 : 5, index);
        if (currentPath.endsWith(".jar!")) {
            index = currentPath.lastIndexOf(File.separatorChar);
            currentPath = currentPath.substring(0,index);
        }
      }
      else {
          // Directory case: on Windows the leading separator is dropped and a trailing "\classes\" (9
          // characters) is cut, so "\C:\app\classes\" becomes "C:\app".
          if (File.separatorChar == '\\')
            currentPath = currentPath.substring(1);
          if (currentPath.endsWith(File.separator+"classes"+File.separator))
            currentPath = currentPath.substring(0, currentPath.length()-9);
      }
    }

    return currentPath;
  }
  
  /**
   * Returns the first two characters of the install path, such as "C:" on Windows.
   */
  public static String getCurrentDrive(){
      return getCurrentPath().substring(0, 2);
  }

  /**
   * Matches "linux" anywhere in os.name, ignoring case.
   */
  public static boolean isLinux(){
      boolean ret = false;
      String s = System.getProperty("os.name");
      if (!(s.toLowerCase().indexOf("linux") < 0)) 
               ret = true;

      return ret;
  }

  /**
   * Class.forName loads and initializes the class. Any Exception, such as ClassNotFoundException,
   * gives false.
   */
  public static boolean checkClassExists(String name){
        boolean ret = false;
        try{
            Class.forName(name);
            ret = true;
        } catch (Exception e){}
        return ret;
    }
  
  /**
   * Admin rights are tested by trying to write a file under c:\Program Files. When NTSystem is
   * available, this is attempted only if the user's group IDs include the fixed ID below. The test
   * files are marked for deletion when the JVM exits.
   */
  public static boolean isAdmin(){
      FileWriter w = null;
      boolean ret = false;

      if (checkClassExists("com.sun.security.auth.module.NTSystem")){
          String groups[] = (new NTSystem()).getGroupIDs();
          for (String group : groups) {
              if (group.equals("S-1-5-32-544")) {
                  File file = new File("c:\\Program Files");
                  if (file.exists()){
                      try {
                          File filetest = null;
                          if (new File("c:\\Program Files\\ExampleVendor").exists())
                              filetest = new File("c:\\Program Files\\\\ExampleVendor\\test"+System.currentTimeMillis()+".txt");
                          else
                              filetest = new File("c:\\Program Files\\testfoadmin.txt");
                          filetest.deleteOnExit();
                          w = new FileWriter(filetest);
                          w.write(""+System.currentTimeMillis());
                          w.close();
                          ret = true;
                      } catch (Exception e) {
                          FODebug.p("Not admin");
                      }
                  }
                  else {// Linux Rechte am Verzeichnis prüfen
                      File com = new File(getCurrentPath()+File.separator+"FrontOffice.jar");
                      if (com.exists() && com.canWrite())
                          ret = true;
                      else if (!com.exists())
                          ret = true;
                  }
              }
          }
      }
      else {
          
          File file = new File("c:\\Program Files");
          if (file.exists()){
              try {
                  File filetest = new File("c:\\Program Files\\test4564.txt");
                  filetest.deleteOnExit();
                  w = new FileWriter(filetest);
                  w.write("" + System.currentTimeMillis());
                  w.close();
                  ret = true;
                  filetest.delete();
              } catch (Exception e) {
                  System.out.println("Not admin");
              }
          }
      }

      return ret;
  }
  
  static InetAddress hostInetAddress = null;
  /**
   * Runs "cmd /c hostname" and reads its whole output as one token, since "\Z" matches only at the
   * end of the input. Returns null if the read fails.
   */
  public static String readHost(){
      String ret = null;
      try {
          ProcessBuilder builder=new ProcessBuilder("cmd", "/c", "hostname");
          Process p = builder.start();
          Scanner s = null;
          try {
            s = new Scanner(p.getInputStream()).useDelimiter("\\Z");
            ret = s.next();

          } catch ( Exception ex ) {
              ret = null;
              ex.printStackTrace();

          }
          finally {
              s.close();
          }
      }
      catch (Exception e){
          e.printStackTrace();
      }
      return ret;
  }

    /**
     * Cache filled by the first successful getHost call and returned by every later call.
     */
    static InetAddress localInetAddress = null;
    public static InetAddress getHost() throws UnknownHostException{
        if ( localInetAddress == null ) {
            InetAddress inetAddress = null;
            // Outside Linux, MyIP's host name is tried first, used only if it is longer than 3
            // characters, and then its IP.
            if (!isLinux()){
                try {
                    String hostName = MyIP.getDefault().getHostName();
                    String ip = MyIP.getDefault().getIP();

                    if ( hostName != null && hostName.length() > 3 ) {
                        inetAddress = InetAddress.getByName(hostName);
                    }
                    if ( inetAddress == null && ip != null) {
                        inetAddress = InetAddress.getByName(ip);
                    }
                    localInetAddress = inetAddress;

                } catch (Exception e) {
                    inetAddress = null;
                    e.printStackTrace();
                }
            }

            if ( inetAddress == null ) {
                try {
                    Enumeration networkInterfaces= NetworkInterface.getNetworkInterfaces();
                    Enumeration ad = null;
                    // Fallback: scans the interfaces for the first link-local address with no ':'
                    // in its host address, which excludes IPv6. Any failure while enumerating is
                    // rethrown as UnknownHostException.
                    while (localInetAddress==null && networkInterfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = (NetworkInterface) networkInterfaces.nextElement();
                        ad = networkInterface.getInetAddresses();
                        while (ad.hasMoreElements()) {
                            inetAddress = (InetAddress)ad.nextElement();
                            if (inetAddress.isLinkLocalAddress() && inetAddress.getHostAddress().indexOf(":") < 0 ) {  
                                localInetAddress = inetAddress;
                                break;
                            }
                        }
                    }
                }catch (Exception e)  {
                    throw new UnknownHostException();
                }
            }
        }
        // Last resort when neither source produced an address.
        if ( localInetAddress == null )
            localInetAddress = InetAddress.getLocalHost();
        return localInetAddress;
    }

    /**
     * Builds the exception message followed by one stack frame per line, joined with CRLF. Leading
     * and trailing whitespace is trimmed.
     */
    public static String getStackText(Exception e){
       String ret = e.getMessage() + "\r\n";
       for (StackTraceElement t : e.getStackTrace()){
         ret += t + "\r\n";
      }
      return ret.trim();
    }

    /**
     * Asks the Windows service controller for every service and compares each SERVICE_NAME line
     * with name, ignoring case. Names of two characters or fewer never match, and any failure
     * gives false.
     */
    public boolean serviceExists(String name){
        String s = null;
        boolean ret = false;
        try {
            s = exec("cmd /c sc queryex type= service state= all");
            LineReader l = new LineReader(s);
            String service = null;
            int i = 0;
            while ((service=l.next()) != null) {
                i=service.toUpperCase().indexOf("SERVICE_NAME:");
                if ( i >=0){
                    // Skips 13 characters, the length of the "SERVICE_NAME:" label, which assumes
                    // the label starts the line.
                    service = service.substring(13).trim();
                    service=service.trim();
                    if (service.length()>2 && service.equalsIgnoreCase(name)){
                       ret=true;
                       break;
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Hands the Runnable to the shared pool, creating the pool on the first call.
     */
    public static void startThread(Runnable thread)
    {
        if (executor == null)
            executor = new MyThreadPoolExecutor();

        String name = thread.toString();
        int i=name.indexOf("Thread-");
        executor.execute(thread);
    }

    /**
     * Deletes the contents depth-first so that each directory is empty before its own delete. The
     * return value reflects only the delete of dir itself; failures on children are not reported.
     */
    public static boolean deleteFolder(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files!=null) {
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    File f = new File(dir,files[i]);
                    if (f.isDirectory()) {
                        deleteFolder(f);
                    } else {
                        f.delete();
                    }
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        }
        else
            return false;
    }

    /**
     * Sets the system clock through "cmd /c time" with the given string, and logs the clock before
     * and after the call.
     */
    public static synchronized void setTime(String strExpectedTime){
        FODebug.println("setTime vorher: " + DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm:ss"));
        try {
            MyProcess p = new MyProcess("cmd", "/c", "time", strExpectedTime);
            p.runOnce();
            FODebug.println("setTime nachher: " + DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the debug log, writes the current time, waits 100 ms and exits the JVM.
     */
    public static void main(String[] args){
        try {
            FODebug.init();
            FODebug.println("Time vorher: " + DateTool.getCurrentTimeString("dd.MM.yyyy HH:mm:ss"));
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
