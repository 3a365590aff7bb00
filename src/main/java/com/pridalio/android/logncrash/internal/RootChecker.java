/*
 * Guesses whether the device is rooted by looking for an su file. It checks a fixed list of
 * directories first, then each directory in the PATH environment variable, and stops at the first
 * hit. Any exception during the search is logged and the result is false.
 */
package com.pridalio.android.logncrash.internal;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class RootChecker
{
    /**
     * Every entry ends with a slash, so isRooted appends "su" directly, whereas PATH entries get
     * "/su".
     */
    private static final String[]	suPaths	= { "/sbin/", "/system/bin/",
	"/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
	"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };

    public final boolean isRooted()
    {
        try
        {
            for (String path : suPaths)
            {
                if (fileExists(path + "su"))
                {
                    Log.d("LOGNCRASH", path + "su was found!");
                    return true;
                }
            }

            // If PATH is unset, getenv returns null and split throws. The catch below then logs
            // the error and the method returns false.
            List pathList = Arrays.asList(
                    System.getenv("PATH").split(":"));
            if (pathList != null)
            {
                for (@SuppressWarnings("unchecked")
                Iterator pathIterator = pathList.iterator(); pathIterator
                        .hasNext();)
                {
                    String path = (String)pathIterator.next();
                    // A PATH entry that is empty gives "/su", so the root directory is checked
                    // too.
                    if (fileExists(path + "/su"))
                    {
                        Log.d("LOGNCRASH", path + "/su was found!");
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.d("LOGNCRASH", "su find error occur : " + e.getMessage());
        }
        Log.d("LOGNCRASH", "su was not found!");
        return false;
    }
	
    /**
     * Any exception from File, such as a SecurityException from exists, counts as the file being
     * absent rather than ending the whole search.
     */
    private static boolean fileExists(String path)
    {
        try
        {
            File file = new File(path);
            return file.exists();
        }
        catch (Exception e)
        {
            Log.e("LOGNCRASH", "An error occured while checking " + path, e);
            return false;
        }
    }
}
