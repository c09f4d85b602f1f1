/*
 * Builds the list of recording sizes offered for the current display by scaling a fixed set of
 * short sides to the screen's aspect ratio.
 */
package record.apps.elight.com.recordscreen.Helper;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class ResolutionHelper {
    /**
     * Candidate short sides. Their order gives the order of the returned list.
     */
    private static final int[] SHORT_SIDES = {1080, 720, 480, 360, 240};

    /**
     * The usual resolutions whose shorter side fits screenSize, largest first. The longer side
     * keeps the display's aspect ratio, rounded to an even number, in the display's orientation.
     */
    public static List<Resolution> getRecordingResolutionsForScreenSize(Activity activity, int screenSize) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longer = Math.max(metrics.widthPixels, metrics.heightPixels);
        boolean landscape = metrics.widthPixels > metrics.heightPixels;
        List<Resolution> resolutions = new ArrayList<>();
        for (int side : SHORT_SIDES) {
            // screenSize caps the short side: 700 drops 1080 and 720.
            if (side > screenSize) continue;
            // On a 1080x1920 display, 480 gives 480*1920/1080 = 853.3. Halving gives 426.7, which
            // rounds to 427 and doubles to 854, so the result is always even.
            int other = Math.round(side * (float) longer / shorter / 2) * 2;
            resolutions.add(landscape ? new Resolution(side + "p", other, side) : new Resolution(side + "p", side, other));
        }
        return resolutions;
    }
}
