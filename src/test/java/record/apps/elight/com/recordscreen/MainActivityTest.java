/*
 * Drives MainActivity under Robolectric with two copied clips and two one-byte images. It checks
 * the listed rows, and that a tap opens a viewer intent. It also checks that a long press or the
 * more button opens a popup menu whose share, delete and cut items start the expected intents or
 * remove files. Finally it checks that the resolution choice survives a new activity.
 */
package record.apps.elight.com.recordscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * At xxhdpi, 360x640dp is 1080x1920 pixels, which sets the resolution options used below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainActivityTest {
    private File a, b, shot, photo;
    private MainActivity activity;
    private RecyclerView videos;
    private GridView images;

    @Before
    public void setUp() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        a = CutVideoTest.copyClip(dir, "a.mp4");
        b = CutVideoTest.copyClip(dir, "b.mp4");
        shot = new File(dir, "shot.png");
        photo = new File(dir, "photo.jpg");
        Files.write(shot.toPath(), new byte[]{1});
        Files.write(photo.toPath(), new byte[]{2});
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Flushes main-looper work posted during setup, such as layout, so list children exist
        // before the assertions.
        idle();
        videos = (RecyclerView) activity.findViewById(R.id.videos);
        images = (GridView) activity.findViewById(R.id.images);
    }

    private void idle() {
        // Runs everything currently queued on the main looper. Every interaction below calls it
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses like a finger: down, held past the long-press timeout, up. */
    private void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the looper clock by one second lets the pending long-press callback fire
        // before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private void choose(int item) {
        // Acts on the popup most recently shown, failing if none appeared.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        menu.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void listsTheRecordings() {
        // Rows follow the sorted files: a.mp4 is row 0, b.mp4 is row 1.
        assertEquals(2, videos.getChildCount());
        View row = videos.getChildAt(1);
        assertEquals("b.mp4", text(row, R.id.video_Name));
        assertEquals(Formatter.formatFileSize(activity, b.length()), text(row, R.id.video_Size));
        // The clip's header length, truncated to whole seconds.
        assertEquals("0:04", text(row, R.id.video_Length));
        assertEquals(2, images.getChildCount());
    }

    private void assertOpens(View view, String type, File file) {
        view.performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(type, open.getType());
        assertEquals(file.getPath(), open.getData().toString());
    }

    @Test
    public void tapOpensTheViewer() {
        assertOpens(videos.getChildAt(0), "video/*", a);
        // Images are sorted too, so child 1 is shot.png.
        assertOpens(images.getChildAt(1), "image/*", shot);
    }

    @Test
    public void longPressOpensTheMenuAlone() {
        longPress(videos.getChildAt(0));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        // A long press must not also count as a tap that starts a viewer.
        assertNull(next());

        longPress(images.getChildAt(0));
        // The image's long press must show its own menu, not leave the video's menu as the latest.
        assertNotSame(menu, ShadowPopupMenu.getLatestPopupMenu());
        assertNull(next());
    }

    private void assertShared(File file) {
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the app name as its title and wraps an ACTION_SEND whose
        // EXTRA_STREAM points at the file.
        assertEquals(activity.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void sharesFromTheMenus() {
        // Video rows open their menu from the more button, while images use a long press.
        videos.getChildAt(0).findViewById(R.id.more).performClick();
        choose(R.id.share);
        assertShared(a);

        longPress(images.getChildAt(0));
        choose(R.id.share);
        assertShared(photo);
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        videos.getChildAt(0).findViewById(R.id.more).performClick();
        choose(R.id.delete);
        assertFalse(a.exists());
        // Both the adapter's data and the visible rows shrink, so deleting updates the list
        // without a rescan.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(1, videos.getChildCount());
        assertEquals("b.mp4", text(videos.getChildAt(0), R.id.video_Name));
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());

        longPress(images.getChildAt(0));
        choose(R.id.delete);
        assertFalse(photo.exists());
        assertEquals(1, images.getChildCount());
        assertEquals("File was Deleted", ShadowToast.getTextOfLatestToast());
        // The deleted image's path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
    }

    @Test
    public void cutStartsCutVideoWithThePath() {
        videos.getChildAt(1).findViewById(R.id.more).performClick();
        choose(R.id.cuteVideo);
        Intent cut = next();
        assertEquals(CutVideo.class.getName(), cut.getComponent().getClassName());
        // The path travels under "Paths", the key CutVideo reads.
        assertEquals(b.getPath(), cut.getStringExtra("Paths"));
    }

    @Test
    public void keepsTheChosenResolution() {
        ((Spinner) activity.findViewById(R.id.resolution)).setSelection(2);
        idle();
        assertEquals("480p", PreferenceManager.getDefaultSharedPreferences(activity).getString("resolution_name", null));
        // A fresh activity reads the saved keys back and lands on the same position.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((Spinner) again.findViewById(R.id.resolution)).getSelectedItemPosition());
    }
}
