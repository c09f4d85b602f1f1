/*
 * Runs CutVideo under Robolectric against a copy of a bundled clip. It checks that a valid range
 * writes one new, shorter mp4 beside the untouched original and closes the screen. It also checks
 * that bad ranges leave the screen open, show a toast and write nothing.
 */
package record.apps.elight.com.recordscreen;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class CutVideoTest {
    private File dir, clip;

    /**
     * Copies the /clip.mp4 test resource under the given name, replacing any earlier copy so each
     * setup starts alike. MainActivityTest reuses it.
     */
    static File copyClip(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (InputStream in = CutVideoTest.class.getResourceAsStream("/clip.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // The app's external files folder, the same folder that CutVideo writes into.
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        clip = copyClip(dir, "clip.mp4");
    }

    private CutVideo cut(String start, String end) {
        // Starts the activity with the "Paths" extra, fills both fields and clicks, so all of
        // cut() runs before this returns.
        CutVideo activity = Robolectric.buildActivity(CutVideo.class,
                new Intent().putExtra("Paths", clip.getPath())).setup().get();
        ((EditText) activity.findViewById(R.id.start)).setText(start);
        ((EditText) activity.findViewById(R.id.end)).setText(end);
        activity.findViewById(R.id.cut).performClick();
        return activity;
    }

    @Test
    public void writesTheRangeBesideTheOriginal() throws Exception {
        CutVideo activity = cut("1", "3");
        File[] files = dir.listFiles();
        // Exactly two files means one output and no leftovers.
        assertEquals(2, files.length);
        File copy = files[0].equals(clip) ? files[1] : files[0];
        assertTrue(copy.getName().endsWith(".mp4"));
        try (IsoFile iso = new IsoFile(copy.getPath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // The tolerance of 1.0 allows for the start moving back to an earlier sync sample.
            assertEquals(2.0, (double) header.getDuration() / header.getTimescale(), 1.0);
        }
        assertTrue(clip.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesABadRange() {
        // Covers an empty start and equal bounds.
        for (String[] range : new String[][]{{"", "3"}, {"3", "3"}}) {
            ShadowToast.reset();
            assertFalse(cut(range[0], range[1]).isFinishing());
            assertNotNull(ShadowToast.getLatestToast());
            // Only the source clip remains.
            assertEquals(1, dir.listFiles().length);
        }
    }
}
