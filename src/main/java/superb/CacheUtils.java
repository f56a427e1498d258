package superb;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * File checks and sizes for the download files.
 */
public class CacheUtils {

    /**
     * True when the folder of the path exists, or can be made, and can be written.
     */
    public static boolean isStorageWritable(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * Makes the file's folder when missing; false when it cannot be made.
     */
    public static boolean isFileReady(File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        return dir.isDirectory() || dir.mkdirs();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * For example 512 gives "512 B" and 1536 gives "1.5 KB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String getInternalRoot() {
        return AppContext2.getInstance().getFilesDir().getPath();
    }

    public static String getPrimaryStorageRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The removable card's root, or null when there is none.
     */
    public static String getExternalSdRoot() {
        File[] dirs = AppContext2.getInstance().getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getPath();
        int end = path.indexOf("/Android/");
        return end > 0 ? path.substring(0, end) : path;
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    /**
     * Links linkPath to target; false when the link cannot be made.
     */
    public static boolean link(String target, String linkPath) {
        try {
            File link = new File(linkPath);
            link.getParentFile().mkdirs();
            Files.createSymbolicLink(link.toPath(), new File(target).toPath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
