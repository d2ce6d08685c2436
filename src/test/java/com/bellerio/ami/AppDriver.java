package com.bellerio.ami;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellerio.ami.activities.DashboardActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

/** Test helper: opens the app as the launcher does and finds views by what they show. */
public final class AppDriver {

    private AppDriver() {
    }

    public static DashboardActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bellerio.ami", DashboardActivity.class.getName());
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    /** Runs what is posted to the main looper (database callbacks, task listeners), a little time included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The first view under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
