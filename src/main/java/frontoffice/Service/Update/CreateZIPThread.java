/*
 * Refreshes two downloadable zip archives in a background thread, one of the JRE folder and one of
 * the front-office folder. Each archive is rebuilt only when it is missing or its modification
 * time differs from a marker file, java.exe or frontoffice.jar. After zipping, the archive's time
 * is set to the marker's, so the pair acts as a change stamp.
 */
package frontoffice.Service.Update;

import java.io.File;

public class CreateZIPThread extends Thread {
    File srcJRE = new File("\\web\\jre");
    File java = new File("\\web\\jre\\bin\\java.exe");
    File javaZip = new File("\\web\\tomcat\\webapps\\frontoffice\\jre.zip");
    File foFile = new File("\\web\\frontoffice\\frontoffice.jar");
    File srcFO = new File("\\web\\frontoffice");
    File foZip = new File("\\web\\tomcat\\webapps\\frontoffice\\foremote.zip");

    public CreateZIPThread() {
       
    }
    
    public void run() {
        try {
            if (srcJRE.exists() && java.exists() && foFile.exists() && srcFO.exists()) {
                if (!javaZip.exists() || javaZip.lastModified() != java.lastModified()) {
                    ZipUpdateFolder.getDefault().zip(srcJRE, javaZip);
                    // If zipping failed, ZipUpdateFolder deletes the archive, so setLastModified
                    // has nothing to stamp and the next run tries again.
                    javaZip.setLastModified(java.lastModified());
                }
                if (!foZip.exists() || foZip.lastModified()!=foFile.lastModified()) {
                    ZipUpdateFolder.getDefault().zip(srcFO, foZip);
                    foZip.setLastModified(foFile.lastModified());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void main(String[] args) {
        try {
            CreateZIPThread z = new CreateZIPThread();
            z.start();
            z.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
