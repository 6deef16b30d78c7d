/*
 * Robolectric tests that check the generated R ids, the manifest's launcher entry and icons, the
 * splash and app themes, the dev server settings and the raw resource headers. JUnit builds a new
 * instance for each test, so every test gets its own freshly set-up activity and its resources.
 */
package at.ralnoto.accounting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.R.attr;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final Resources resources = activity.getResources();

    @Test
    public void everyFieldOfRResolvesToItsTypeAndName() throws Exception {
        // getInt(null) works because R's nested classes hold static ids, so no instance is needed.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
                // Resource names may contain dots that R turns into underscores, so an entry like
                // Theme.App must match a field named Theme_App.
                assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void launcherShowsTheAppsLabelAndAdaptiveIcons() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        // The intent is limited to this package, so only this app's launcher entry can match.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        ApplicationInfo app = activity.getApplicationInfo();
        assertEquals(R.string.app_name, app.labelRes);
        assertEquals(R.mipmap.ic_launcher, app.icon);
        assertEquals(R.mipmap.ic_launcher_round, (int) ReflectionHelpers.getField(app, "roundIconRes"));
        for (int icon : new int[] {app.icon, R.mipmap.ic_launcher_round}) {
            // The cast throws if either icon is not adaptive, and its background must be a plain
            // color drawable.
            AdaptiveIconDrawable drawable = (AdaptiveIconDrawable) activity.getDrawable(icon);
            assertEquals(activity.getColor(R.color.iconBackground), ((ColorDrawable) drawable.getBackground()).getColor());
        }
    }

    @Test
    public void opensUnderTheSplashThemeThenSwitchesToAppTheme() throws Exception {
        // The theme in the manifest's activity entry is the splash theme, while the activity
        // itself already runs under AppTheme after onCreate.
        int splash = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme;
        TypedArray values = activity.obtainStyledAttributes(splash, new int[] {attr.windowSplashScreenBackground, attr.windowSplashScreenAnimatedIcon});
        // A default of 0 makes a missing attribute fail the comparison.
        assertEquals(R.color.splashscreen_background, values.getResourceId(0, 0));
        assertEquals(R.drawable.splashscreen_logo, values.getResourceId(1, 0));
        // With no theme given, this reads the activity's current theme, which proves the switch
        // made in onCreate.
        values = activity.obtainStyledAttributes(new int[] {attr.colorPrimary, attr.editTextBackground});
        assertEquals(R.color.colorPrimary, values.getResourceId(0, 0));
        assertEquals(R.drawable.rn_edit_text_material, values.getResourceId(1, 0));
        assertEquals("contain", activity.getString(R.string.expo_splash_screen_resize_mode));
    }

    @Test
    public void devServerIsOnThisMachine() {
        assertEquals("localhost", activity.getString(R.string.react_native_dev_server_ip));
        assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void rawFontsAreTrueType() throws Exception {
        for (Field field : R.raw.class.getDeclaredFields()) {
            int id = field.getInt(null);
            // keep is skipped because only the other raw files are expected to carry the header.
            if (id != R.raw.keep) {
                // A file shorter than four bytes yields a shorter array and fails.
                assertArrayEquals(new byte[] {0, 1, 0, 0}, resources.openRawResource(id).readNBytes(4));
            }
        }
    }
}
