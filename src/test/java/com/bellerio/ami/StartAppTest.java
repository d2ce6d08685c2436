/*
 * Drives one launch through AppDriver, checks that the home fragment and a two-item side menu are
 * showing, then renders the whole window into a PNG file.
 */
package com.bellerio.ami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.bellerio.ami.activities.DashboardActivity;
import com.bellerio.ami.fragments.HomeFrag;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Opens the app from the launcher, as a user does, and saves a picture of the first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartAppTest {

    @Test
    public void launcherOpensHomeWithTheSideMenu() throws Exception {
        DashboardActivity activity = AppDriver.launch();

        assertTrue(AppDriver.topFragment(activity) instanceof HomeFrag);
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.resideMenuItems);
        assertEquals(2, items.getChildCount());
        assertNotNull(AppDriver.findText(items, "Home"));
        assertNotNull(AppDriver.findText(items, "App Lock"));

        View root = activity.getWindow().getDecorView();
        // The decor view only has a real width and height because the qualifiers fix a 411 by 891
        // dp screen; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode, draw paints real pixels into the bitmap; in
        // Robolectric's legacy mode the saved picture would come out blank.
        root.draw(new Canvas(bitmap));
        // The picture goes to the target folder under the working directory and is overwritten on
        // each run; FileOutputStream fails if that folder does not exist.
        File out = new File(System.getProperty("user.dir"), "target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
