/*
 * Checks the offered resolutions on portrait and landscape displays. It also checks that
 * ResolutionAdapter maps positions and Resolutions back and forth, which MainActivity relies on to
 * restore the saved choice.
 */
package record.apps.elight.com.recordscreen;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import record.apps.elight.com.recordscreen.Adapter.ResolutionAdapter;
import record.apps.elight.com.recordscreen.Helper.Resolution;
import record.apps.elight.com.recordscreen.Helper.ResolutionHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ResolutionTest {

    /**
     * Turns the list into one string of "name=WxH" entries so a single assertEquals compares
     * names, order and sizes.
     */
    private static String describe(List<Resolution> resolutions) {
        List<String> names = new ArrayList<>();
        for (Resolution r : resolutions) names.add(r.getName() + "=" + r.getWidth() + "x" + r.getHeight());
        return names.toString();
    }

    @Test
    public void fitsTheScreenKeepsItsRatioAndEvenSides() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // 240 gives 240*1920/1080 = 426.7. Halving gives 213.3, which rounds to 213 and doubles to
        // 426.
        assertEquals("[1080p=1080x1920, 720p=720x1280, 480p=480x854, 360p=360x640, 240p=240x426]",
                describe(ResolutionHelper.getRecordingResolutionsForScreenSize(activity, 1080)));
        // A cap of 700 drops 1080 and 720.
        assertEquals("[480p=480x854, 360p=360x640, 240p=240x426]",
                describe(ResolutionHelper.getRecordingResolutionsForScreenSize(activity, 700)));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void followsALandscapeDisplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The display is 1920x1080 here, so the long side comes first in each entry. A cap of 400
        // keeps only 360 and 240.
        assertEquals("[360p=640x360, 240p=426x240]",
                describe(ResolutionHelper.getRecordingResolutionsForScreenSize(activity, 400)));
    }

    @Test
    public void positionAndResolutionGiveEachOtherBack() {
        ResolutionAdapter adapter = ResolutionAdapter.createAdapter(Robolectric.buildActivity(Activity.class).get(), 1080);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item's display text is its resolution's name.
            assertEquals(adapter.getItem(i), adapter.getResolution(i).getName());
            assertEquals(i, adapter.getPosition(adapter.getResolution(i)));
        }
        // A freshly built, equal Resolution is found at position 1, the way MainActivity finds the
        // stored one.
        assertEquals(1, adapter.getPosition(new Resolution("720p", 720, 1280)));
    }
}
