/*
 * Builds, extracts and extends zip archives for update packages through one shared instance from
 * getDefault. The zip methods fill instance state (the output stream, the prefix length cut from
 * entry names, the failure flag) that writeToZip and checkFile then read, and they are
 * synchronized because that state is shared. Progress and errors go as text to the static listener
 * when one is set rather than being thrown, so callers learn of a failure only through that
 * listener or, for a folder zip, by the destination file being absent.
 */
package frontoffice.Service.Update;

import frontoffice.Util.WriteListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUpdateFolder {
    static ZipUpdateFolder zipFolder = null;
    ZipOutputStream zos;
    File src = null;
    File des = null;
    /**
     * Number of leading characters of each file's absolute path that are dropped to form its entry
     * name.
     */
    int baseLength = 0;
    static WriteListener listener = null;
    ArrayList<File> sourceList = null;
    /**
     * Set by checkFile when any single file fails, so zipData can discard the whole archive
     * afterwards.
     */
    boolean failed = false;

    /**
     * @return the listener
     */
    public static WriteListener getListener() {
        return listener;
    }

    /**
     * @param listener
     *            the listener to set
     */
    public static void setListener(WriteListener listener) {
        ZipUpdateFolder.listener = listener;
    }

    ZipUpdateFolder() {
    };

    public static ZipUpdateFolder getDefault() {
        if (zipFolder == null) {
            zipFolder = new ZipUpdateFolder();
        }
        return zipFolder;
    }

    public synchronized void zip(File source, File destination) {
        src = source;
        des = destination;
        // Entry names keep a leading separator: for source C:\web\jre (10 characters),
        // C:\web\jre\bin\java.exe becomes the entry \bin\java.exe.
        baseLength = src.getAbsolutePath().length();
        zipData();
    }

    public synchronized void zip(ArrayList<File> sourceList, File destination) {
        this.sourceList = sourceList;
        des = destination;
        try {
            File zipfile = new File(des.getPath());
            zos = new ZipOutputStream(new FileOutputStream(zipfile));
            for (File f : sourceList) {
                // Each file's entry keeps its parent folder name: for C:\a\b\f.txt the parent path
                // C:\a\b has its last separator at index 4, so baseLength is 5 and the entry is
                // b\f.txt.
                baseLength=f.getParentFile().getAbsolutePath().lastIndexOf(File.separator)+1;
                writeToZip(f);
            }
            zos.close();

        } catch (Exception ze) {
            write("Error :\n" + ze.getMessage()+ "\r\n");
        }
    }

    public void write(String text) {
        if (listener!=null) {
            listener.write(this, text);
        }
    }
    
    /**
     * Zips the whole tree under src into des. On any error, including single files that failed
     * during the walk, it closes the stream and deletes des, so no partial archive is left.
     */
    private void zipData() {
        try {
            File zipfile = new File(des.getPath());
            zos = new ZipOutputStream(new FileOutputStream(zipfile));
            File[] arrFile = src.listFiles();
            if (arrFile.length > 0) {
                failed = false;
                checkFile(src);
                zos.close();
                if (failed) {
                    // Thrown after closing, so the catch below deletes the incomplete archive.
                    throw new IOException("Some files could not be zipped");
                }
                write("Winzip file is created successfully\r\n");
            } else {
                write("There is no file in the specified source\r\n");
            }
        } catch (Exception ze) {
            write("Error :\n" + ze.getMessage()+ "\r\n");
            try {
                zos.close();
            } catch (Exception ce) {
            }
            des.delete();
        }
    }

    /**
     * Copies one file into the open stream zos, so a zip method must have opened it first; the
     * entry name is the path after baseLength characters, and the entry keeps the file's
     * modification time.
     */
    public void writeToZip(final File src)
            throws DataFormatException, ZipException, FileNotFoundException,
            IOException {
        write("Zipping file " + src);
        byte[] b = new byte[4096];
        FileInputStream is = new FileInputStream(src);
        int len = 0;
        String entryName = src.getAbsolutePath().substring(baseLength);
        ZipEntry ze = new ZipEntry(entryName);
        ze.setTime(src.lastModified());
        zos.putNextEntry(ze);
        int count=0;
        while ((len = is.read(b)) != -1) {
            zos.write(b, 0, len);
            // Emits a dot roughly every 10,000 reads of up to 4096 bytes, about 40 MB, as a
            // progress sign.
            if (count++>10000) {
                count=0;
                write(".");
            }
        }
        zos.closeEntry();
        write(" is done\r\n");
        is.close();
        is = null;
    }

    /**
     * Walks directories depth-first; an error on one file is caught here, so its siblings are
     * still zipped and only the failed flag records it.
     */
    private void checkFile(File fo) {
        try {
            if (!fo.isFile()) {
                File[] foarr = fo.listFiles();
                for (int i = 0; i < foarr.length; i++) {
                    checkFile(foarr[i]);
                }
            } else {
                writeToZip(fo);
            }
        } catch (Exception ex) {
            failed = true;
            write("Error :\n" + ex.getMessage()+ "\r\n");
        }
    }
    
    
    
    /**
     * Extracts every entry of inFile below outFolder, creating parent folders as needed. It
     * returns outFolder on success or inFile after any error, so callers can tell the outcome from
     * the returned file.
     */
    public synchronized File unzip(File inFile, File outFolder) {
        int BUFFER = 4000;
        try {
            BufferedOutputStream out = null;
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(inFile)));
            ZipEntry entry;
            while((entry = in.getNextEntry()) != null) {
                write("Unzipping " + entry);
                byte[] data = new byte[BUFFER];
                File f=new File(outFolder.getPath()+File.separator+entry.getName());
                // skip entries that would be written outside the target folder
                if (!f.getCanonicalPath().startsWith(outFolder.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                out = new BufferedOutputStream(new FileOutputStream(f), BUFFER);
                int x=0;
                int count;
                while((count = in.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                    if (x++>10000) {
                        x=0;
                        write(".");
                    }
                }
                out.flush();
                out.close();
                write(" is done\r\n");                
            }
            in.close();
            return outFolder;
        } catch (Exception e) {
           e.printStackTrace();
           return inFile;
        }        
    }
    
    /**
     * The returned File names the target path whether or not renameTo succeeded.
     */
    private synchronized File rename(File oldFile, String name) {
        File ret = new File(name);
        oldFile.renameTo(ret);
        return ret;
    }

    /**
     * Adds one entry named dataName holding data to the archive at file. An existing archive is
     * first moved to the same path plus "x", each of its entries is copied into a new archive at
     * the original path, the temporary file is deleted, and the new entry is written last.
     */
    public synchronized void zipFile(String dataName, byte[] data, File file) {
        File f = new File(file.getAbsolutePath());
        File tempFile = null;
        try {
            if (f.exists()) {
                String tempFileName = f.getAbsolutePath() + "x";
                tempFile = rename(f, tempFileName);
            }
            FileOutputStream dest = new FileOutputStream(f, true);
            final ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            if (tempFile != null) {
                FileInputStream inStream = new FileInputStream(tempFile);
                final ZipInputStream in = new ZipInputStream(new BufferedInputStream(inStream));
                ZipEntry e = null;
                byte[] b = new byte[8012];
                int c = 0;
                while ((e = in.getNextEntry()) != null) {
                    // Only the entry name is carried over; times and other attributes of copied
                    // entries are not.
                    ZipEntry entry = new ZipEntry(e.getName());
                    out.putNextEntry(entry);
                    while ((c = in.read(b, 0, 8000)) >= 0) {
                        out.write(b, 0, c);
                    }
                    in.closeEntry();
                }
                in.close();
                tempFile.delete();
            }
            ZipEntry entry = new ZipEntry(dataName);
            out.putNextEntry(entry);
            out.write(data);
            out.finish();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        try {
            File src = new File("c:\\web\\jre");
            File des = new File("c:\\temp\\jre.zip");
            getDefault().zip(src, des);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
