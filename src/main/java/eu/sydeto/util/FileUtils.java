/*
 * Deletes directory trees by first renaming each directory to a fresh name starting with deldir in
 * its parent and only then removing its contents. clearTempDirectories deletes every such deldir
 * entry under a path and ignores failures, so a renamed tree whose deletion stopped midway is
 * removed on a later sweep.
 */
package eu.sydeto.util;

import java.io.File;

public class FileUtils {

    public static void deleteRecursively(File dir) throws Exception {
        deleteTree(dir, true);
    }

    public static boolean clearTempDirectories(String parentTempPath) {
        File folder = new File(parentTempPath);
        boolean done = false;
        File[] files = folder.listFiles((dir, name) -> name.startsWith("deldir"));
        if (files != null) {
            for (File f : files) {
                try {
                    deleteRecursively(f);
                } catch (Exception ignored) {
                }
                // done only reports that an entry was found, whether or not its deletion
                // succeeded.
                done = true;
            }
        }
        return done;
    }

    private static void deleteTree(File dir, boolean throwOnError) throws Exception {
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            // createTempFile reserves a unique name, and deleting the placeholder file frees that
            // name for renameTo.
            File deleteMe = File.createTempFile("deldir", "", dir.getParentFile());
            if (!deleteMe.delete()) {
                String msg = "Unable to delete temp " + deleteMe.getAbsolutePath();
                if (throwOnError) {
                    throw new Exception(msg);
                } else {
                    return;
                }
            }
            if (!dir.renameTo(deleteMe)) {
                String msg = "Unable to rename " + dir.getAbsolutePath() + " to " + deleteMe.getAbsolutePath();
                if (throwOnError) {
                    throw new Exception(msg);
                } else {
                    return;
                }
            }

            File[] children = deleteMe.listFiles();
            for (File aChildren : children) {
                // Nested failures are passed over silently; only the two top-level steps above can
                // throw.
                deleteTree(aChildren, false);
            }
            deleteMe.delete();

        } else {
            dir.delete();
        }
    }
}
