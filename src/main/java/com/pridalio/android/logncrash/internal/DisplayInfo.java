/*
 * Builds a text summary of the device's displays for crash reports: height, width and rotation for
 * each display, each value prefixed with the display id. getDisplayInfo chooses how to obtain the
 * display list by SDK level, then calls getRotationDescription for each display. Any exception
 * along the way is collapsed into a fixed fallback string.
 */
package com.pridalio.android.logncrash.internal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DisplayInfo
{
    static
    {
        new SparseArray();
        new SparseArray();
    }

    /**
     * Calls getRotation through reflection and returns a line such as "0.rotation: ROTATION_90\n"
     * for display 0 with rotation 1. A value outside 0 to 3 is printed as its number. Any
     * reflection failure returns an empty string, so the caller's segment simply ends after the
     * width.
     */
    private static Object getRotationDescription(Display display)
    {
        StringBuilder builder = new StringBuilder();
        try
        {
            int rotation = ((Integer) display.getClass().getMethod("getRotation", new Class[0]).invoke(display, new Object[0])).intValue();
            builder.append(display.getDisplayId());
            builder.append(".rotation: ");
            switch (rotation)
            {
                case 0:
                    builder.append("ROTATION_0");
                    break;
                case 2:
                    builder.append("ROTATION_180");
                    break;
                case 1:
                    builder.append("ROTATION_90");
                    break;
                case 3:
                    builder.append("ROTATION_270");
                    break;
                default:
                    builder.append(rotation);
                    break;
            }
            builder.append('\n');
        }
        catch (SecurityException se)
        {
        }
        catch (NoSuchMethodException nsme)
        {
        }
        catch (IllegalArgumentException iae)
        {
        }
        catch (IllegalAccessException iae)
        {
        }
        catch (InvocationTargetException ite)
        {
        }
        return builder.toString();
    }

    /**
     * Returns one segment per display, e.g. "0.height: 1920, 0.width: 1080, 0.rotation:
     * ROTATION_0\n", or "No Infomation" if anything throws.
     */
    public static String getDisplayInfo(Context context)
    {
        Display[] displays = null;

        StringBuilder builder = new StringBuilder();
        try
        {
            // Below SDK 17 only the default display is read, through WindowManager. From 17 on,
            // every display comes from the display service.
            if ( LifecycleCallbacks.getSdkVersion() < 17 ) {
                WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                displays = new Display[] { wm.getDefaultDisplay() };
            } else {
                // DisplayManager is reached through reflection
                try
                {
                    // The constant is read from the context's runtime class with getField, and
                    // f.get(null) works because the field is static.
                    Field f = context.getClass().getField("DISPLAY_SERVICE");
                    String displayService = (String)f.get(null);
                    Object dm = context.getSystemService(displayService);
                    Method m = dm.getClass().getMethod("getDisplays", new Class[0]);
                    displays = (Display[])m.invoke(dm, new Object[0]);
                } catch (IllegalArgumentException iae) {
                    // Each failure here is only logged. displays then stays null, the loop below
                    // throws a NullPointerException, and the outer catch returns the fallback
                    // string.
                    Log.w("LOGNCRASH", "Error while collecting DisplayManager data: ", iae);
                } catch (SecurityException se) {
                    Log.w("LOGNCRASH", "Error while collecting DisplayManager data: ", se);
                } catch (IllegalAccessException iae) {
                    Log.w("LOGNCRASH", "Error while collecting DisplayManager data: ", iae);
                } catch (NoSuchFieldException nsfe) {
                    Log.w("LOGNCRASH", "Error while collecting DisplayManager data: ", nsfe);
                } catch (NoSuchMethodException nsme) {
                    Log.w("LOGNCRASH", "Error while collecting DisplayManager data: ", nsme);
                } catch (InvocationTargetException ite) {
                    Log.w("LOGNCRASH", "Error while collecting DisplayManager data: ", ite);
                }
            }

            // An empty array from getDisplays yields an empty result string rather than the
            // fallback.
            for (Display display : displays)
            {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                // Segments are joined with no separator other than the newline that
                // getRotationDescription ends with.
                builder.append(display.getDisplayId()).append(".height: ")
                .append(display.getHeight()).append(", ").append(display.getDisplayId()).append(".width: ")
                .append(display.getWidth()).append(", ")
                .append(getRotationDescription(display));
            }
        }
        catch (Exception e)
        {
            return "No Infomation";
        }
        return builder.toString();
    }
}
