/*
 * Main screen that lists the mp4 recordings and the jpg/png screenshots found in the app's
 * external files folder. It also offers a resolution spinner whose choice is kept in the default
 * SharedPreferences. onCreate sets up the views and restores the saved resolution from three keys.
 * onResume rescans the folder each time the screen returns and builds fresh adapters. length()
 * reads an mp4 header to produce the duration text for each row.
 */
package record.apps.elight.com.recordscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import record.apps.elight.com.recordscreen.Adapter.ImageAdapter;
import record.apps.elight.com.recordscreen.Adapter.ResolutionAdapter;
import record.apps.elight.com.recordscreen.Adapter.VideoAdapter;
import record.apps.elight.com.recordscreen.Helper.Resolution;
import record.apps.elight.com.recordscreen.Model.Images;
import record.apps.elight.com.recordscreen.Model.Videos;

/**
 * Lists the recordings folder (the app's external files folder) and keeps the chosen resolution.
 */
public class MainActivity extends Activity {

    private RecyclerView videos;
    private GridView images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        videos = (RecyclerView) findViewById(R.id.videos);
        videos.setLayoutManager(new LinearLayoutManager(this));
        images = (GridView) findViewById(R.id.images);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The display's shorter side is passed as the cap, so no option is larger than the screen.
        final ResolutionAdapter adapter = ResolutionAdapter.createAdapter(this, Math.min(metrics.widthPixels, metrics.heightPixels));
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Spinner spinner = (Spinner) findViewById(R.id.resolution);
        spinner.setAdapter(adapter);
        // The three stored keys are read back as one Resolution and found by value equality. With
        // nothing saved, it is built as (null, 0, 0).
        spinner.setSelection(adapter.getPosition(new Resolution(preferences.getString("resolution_name", null),
                preferences.getInt("resolution_width", 0), preferences.getInt("resolution_height", 0))));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Resolution resolution = adapter.getResolution(position);
                // Stores all three fields under the same keys that onCreate reads, so the choice
                // survives a restart.
                preferences.edit().putString("resolution_name", resolution.getName())
                        .putInt("resolution_width", resolution.getWidth())
                        .putInt("resolution_height", resolution.getHeight()).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilding on every resume makes files added by CutVideo or deleted from the menus show
        // up on return.
        super.onResume();
        ArrayList<Object> videoList = new ArrayList<>();
        ArrayList<Images> imageList = new ArrayList<>();
        File[] files = getExternalFilesDir(null).listFiles();
        // File sorts by path, so rows follow name order: a.mp4 comes before b.mp4, and photo.jpg
        // before shot.png.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            // Suffix checks are case-sensitive. Any other file is left out of both lists.
            if (name.endsWith(".mp4")) {
                // Size and length texts are computed here, once per resume. length() opens each
                // video.
                videoList.add(new Videos(Uri.fromFile(file), name, Formatter.formatFileSize(this, file.length()), length(file)));
            } else if (name.endsWith(".jpg") || name.endsWith(".png")) {
                imageList.add(new Images(Uri.fromFile(file), file.getPath()));
            }
        }
        videos.setAdapter(new VideoAdapter(this, videoList));
        images.setAdapter(new ImageAdapter(this, R.layout.custum_images, imageList));
    }

    /** The length as m:ss, from the movie header's duration over its timescale. */
    private static String length(File file) {
        try (IsoFile iso = new IsoFile(file.getPath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            // Integer division truncates: a duration of 4500 at timescale 1000 gives 4 seconds,
            // shown as "0:04".
            long seconds = header.getDuration() / header.getTimescale();
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
