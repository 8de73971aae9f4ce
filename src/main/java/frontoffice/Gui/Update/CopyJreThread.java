/*
 * Mirrors the directory update\jre into jre so that the target ends up with the same
 * subdirectories and files. Missing directories are created and extra ones deleted, then each
 * directory pair is synchronised file by file. Paths are matched relative to each root, and a file
 * is copied when it is missing or when its length or modification time differs. Progress text goes
 * to the WriteListener if one is set, otherwise to FODebug. run() starts the work only when
 * jre\bin\jaccessinspector-32.exe is absent and both directories exist.
 */
package frontoffice.Gui.Update;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Tools.DirFileFilter;
import frontoffice.Util.WriteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CopyJreThread extends Thread {
    File source = new File("update\\jre");
    File target = new File("jre");
    WriteListener listener = null;

    /**
     * Returns the entries accepted by DirFileFilter in pre-order, each followed by everything
     * found below it. A root that cannot be listed gives an empty list.
     */
    public ArrayList<File> getDirList(File root) {
        ArrayList<File> list = new ArrayList<File>();

        DirFileFilter ff = new DirFileFilter();
        File f[] = root.listFiles(ff);
        if (f != null) {
            for (File element : f) {
                list.add(element);
                list.addAll(getDirList(element));
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Turns each element of orgList, read as a File as getDirList supplies it, into its path with
     * root's absolute path cut off. For root C:\x\jre, C:\x\jre\bin\server becomes \bin\server,
     * which can then be compared between source and target.
     */
    public ArrayList<String> getPathList(File root, ArrayList<String> orgList) {
        File f = null;
        ArrayList<String> list = new ArrayList<String>();
        int l = root.getAbsolutePath().length();
        Iterator it = orgList.iterator();
        while (it.hasNext()) {
            f = (File) it.next();
            list.add(f.getAbsolutePath().substring(l));
        }
        return list;
    }

    public void compare(File source, File target) throws Exception {

        File fs = null;
        File f = null;
        String p = null;

        ArrayList sourceDir = getDirList(source);
        ArrayList targetDir = getDirList(target);
        // Dir von source kopieren
        ArrayList<?> toCreateList = getPathList(source, sourceDir);
        ArrayList targetName = getPathList(target, targetDir);
        // sourceName is built separately from toCreateList because removeAll changes toCreateList,
        // and the full source list is still needed for the file pass at the end.
        ArrayList<?> sourceName = getPathList(source, sourceDir);
        ArrayList<?> toDeleteList = getPathList(target, targetDir);

        // von source Liste die Liste von target entfernen

        toCreateList.removeAll(targetName);
        // After this, toCreateList holds the relative paths found only in source, and toDeleteList
        // those found only in target.
        toDeleteList.removeAll(sourceName);

        Iterator<?> it = toCreateList.iterator();
        String s = null;
        String t = null;
        while (it.hasNext()) {
            s = target.getAbsolutePath() + (String) it.next();
            f = new File(s);
            f.mkdirs();
            writeText("create dir: " + f.getAbsolutePath());
        }
        it = toDeleteList.iterator();
        // Deleting a parent also removes its listed subdirectories. When those come up later,
        // delDir finds they no longer exist and does nothing.
        while (it.hasNext()) {
            t = target.getAbsolutePath() + (String) it.next();
            f = new File(t);
            writeText("delete dir: " + f.getAbsolutePath());
            delDir(f);
        }

        // Root files are synced first, then every source subdirectory against its target twin.
        // Each twin exists by now because missing ones were created above.
        compareFiles(source, target);

        it = sourceName.iterator();
        while (it.hasNext()) {
            p = (String) it.next();
            t = source.getAbsolutePath() + p;
            fs = new File(t);
            t = target.getAbsolutePath() + p;
            f = new File(t);

            compareFiles(fs, f);
        }

    }

    /**
     * Files and subdirectories are deleted first, since File.delete removes a directory only when
     * it is empty. A missing directory is left alone.
     */
    public void delDir(File dir) {
        File[] fl = dir.listFiles();
        if (dir.exists()) {
            if (fl != null) {
                for (File element : fl) {
                    if (element.isFile())
                        element.delete();
                    else if (element.isDirectory()) {
                        delDir(element);
                    }
                }
            }
            dir.delete();
        }
    }

    public void writeText(String s) {
        if (listener != null)
            listener.write(this, s);
        else
            FODebug.println("s:" + s);
    }

    /**
     * An existing target is deleted and recreated before writing. Copying the source's
     * modification time afterwards makes the later time-and-length check in compareFiles treat the
     * pair as equal. Errors are only printed, and then "ok" is not reported.
     */
    public void copy(File fs, File ft) {

        FileOutputStream out = null;
        try {

            writeText("Copy: " + fs.getAbsolutePath() + " to " + ft.getAbsolutePath());
            FileInputStream in = new FileInputStream(fs);

            if (ft.exists()) {
                ft.delete();
                ft.createNewFile();
            }
            out = new FileOutputStream(ft);
            byte buffer[] = new byte[4096];
            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            ft.setLastModified(fs.lastModified());
            writeText("ok");
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the names of plain files directly in root, without recursion. The list is empty when
     * root cannot be listed.
     */
    public ArrayList<String> getFileNameList(File root) {
        ArrayList<String> list = new ArrayList<String>();
        File f[] = root.listFiles();
        if (f != null) {
            for (File element : f) {
                if (element.isFile())
                    list.add(element.getName());
            }
            return list;
        } else {
            return list;
        }
    }

    /**
     * Works on one directory level in three passes: copy files found only in source, delete files
     * found only in target, then copy any source file whose time or length differs from the
     * same-named target file. Files copied in the first pass already carry the source time, so the
     * third pass skips them. Names match case-sensitively.
     */
    public void compareFiles(File source, File target) throws Exception {

        File fs = null;
        File ft = null;
        String t = null;
        String n = null;

        ArrayList<?> leftFiles = getFileNameList(source);
        leftFiles.removeAll(getFileNameList(target));
        writeText("compare: " + source.getAbsolutePath() + " with " + target.getAbsolutePath());
        String st = null;
        Iterator<?> it = leftFiles.iterator();
        while (it.hasNext()) {
            n = System.getProperty("file.separator") + (String) it.next();
            t = source.getAbsolutePath() + n;
            fs = new File(t);
            t = target.getAbsolutePath() + n;
            ft = new File(t);
            copy(fs, ft);
        }

        ArrayList<?> toDelFiles = getFileNameList(target);
        toDelFiles.removeAll(getFileNameList(source));
        it = toDelFiles.iterator();
        while (it.hasNext()) {
            st = (String) it.next();
            t = target.getAbsolutePath() + System.getProperty("file.separator") + st;
            ft = new File(t);
            ft.delete();
        }

        HashMap<String, File> map = new HashMap<String, File>();
        ArrayList<File> sourceFiles = getOnlyFileList(source);
        ArrayList<File> targetFiles = getOnlyFileList(target);

        it = targetFiles.iterator();
        while (it.hasNext()) {
            ft = (File) it.next();
            map.put(ft.getName(), ft);
        }
        it = sourceFiles.iterator();

        // Each file is handled in its own try, so a failure is logged and the loop goes on with
        // the next file.
        while (it.hasNext()) {
            try {
                fs = (File) it.next();
                ft = map.get(fs.getName());

                if (fs.lastModified() != ft.lastModified() || fs.length() != ft.length()) {
                    copy(fs, ft);

                }
            } catch (Exception ex) {
                FODebug.println(fs + " - " + ft);
                ex.printStackTrace();
            }
        }

    }

    public ArrayList<File> getOnlyFileList(File root) {
        ArrayList<File> list = new ArrayList<File>();
        File f[] = root.listFiles();
        if (f != null) {
            for (File element : f) {
                if (element.isFile())
                    list.add(element);
            }
            return list;
        } else {
            return list;
        }
    }

    public void run() {
        try {
            File f = new File("jre\\bin\\jaccessinspector-32.exe");
            if (!f.exists()) {
                if (source.exists() && target.exists()) {
                    compare(source, target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WriteListener getListener() {
        return listener;
    }

    public void setListener(WriteListener listener) {
        this.listener = listener;
    }

}
