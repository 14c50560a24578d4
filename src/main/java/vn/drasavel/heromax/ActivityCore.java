package vn.drasavel.heromax;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 (API 26) throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity has a fixed orientation. MainActivity uses these two helpers to
 * detect such an activity and to clear its orientation before onCreate.
 */
public class ActivityCore {

    /**
     * True when the activity's theme makes it translucent, floating or swipe-to-dismiss, the same
     * test the platform makes (ActivityInfo.isTranslucentOrFloating). False if the theme can't be read.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        // obtainStyledAttributes needs the attributes in ascending id order.
        int[] attrs = new int[]{
                android.R.attr.windowIsFloating,
                android.R.attr.windowIsTranslucent,
                android.R.attr.windowSwipeToDismiss
        };
        TypedArray ta = null;
        try {
            ta = activity.obtainStyledAttributes(attrs);
            boolean isFloating = ta.getBoolean(0, false);
            boolean isTranslucent = ta.getBoolean(1, false);
            boolean isSwipeToDismiss = !ta.hasValue(1) && ta.getBoolean(2, false);
            return isFloating || isTranslucent || isSwipeToDismiss;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * Sets the activity's screenOrientation to SCREEN_ORIENTATION_UNSPECIFIED through its private
     * mActivityInfo field. True when that worked.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info == null) {
                return false;
            }
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
