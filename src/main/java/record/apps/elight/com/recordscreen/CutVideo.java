/*
 * Trims a recorded mp4 to a time range typed by the user, using mp4parser. onCreate reads the
 * "Paths" extra, shows the file name and wires the button to cut(). cut() validates the two
 * fields, moves the start back to a sync sample, turns seconds into per-track sample indices with
 * sampleAt, and crops every track to them. It then writes the new movie next to the source,
 * registers it with the media scanner and closes the screen.
 */
package record.apps.elight.com.recordscreen;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Writes the part of a video between a start and an end (seconds) as a new .mp4 beside it.
 */
public class CutVideo extends Activity {

    private String paths;
    private EditText start, end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_video);
        paths = getIntent().getStringExtra("Paths");
        ((TextView) findViewById(R.id.name)).setText(new File(paths).getName());
        start = (EditText) findViewById(R.id.start);
        end = (EditText) findViewById(R.id.end);
        findViewById(R.id.cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut();
            }
        });
    }

    private void cut() {
        String from = start.getText().toString(), to = end.getText().toString();
        // Empty fields are refused before parsing, and so are equal bounds such as "3" and "3", so
        // a range that gets past here always has a positive length.
        if (from.isEmpty() || to.isEmpty() || Double.parseDouble(from) >= Double.parseDouble(to)) {
            Toast.makeText(this, "Enter a start below the end", Toast.LENGTH_SHORT).show();
            return;
        }
        double begin = Double.parseDouble(from), finish = Double.parseDouble(to);
        File source = new File(paths);
        // The typed text, not the parsed numbers, goes into the name: "rec.mp4" cut from "1" to
        // "3" becomes "rec_1-3.mp4" in the same folder. Only a trailing ".mp4" is stripped.
        File cut = new File(source.getParent(), source.getName().replaceFirst("\\.mp4$", "") + "_" + from + "-" + to + ".mp4");
        try {
            Movie movie = MovieCreator.build(paths);
            List<Track> tracks = movie.getTracks();
            // A video track can only start at a sync sample: every track starts there.
            for (Track track : tracks) {
                // Each track that lists sync samples can only move begin earlier, so every track
                // gets the same start. Tracks with no sync table leave it unchanged.
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) begin = syncBefore(track, begin);
            }
            // The movie gets an empty track list so that only the cropped tracks are written. The
            // originals stay in the local list.
            movie.setTracks(new java.util.LinkedList<Track>());
            for (Track track : tracks) {
                // sampleAt converts seconds using each track's own timescale, so tracks with
                // different timescales are cut at the same moment.
                movie.addTrack(new CroppedTrack(track, sampleAt(track, begin), sampleAt(track, finish)));
            }
            Container container = new DefaultMp4Builder().build(movie);
            FileOutputStream out = new FileOutputStream(cut);
            container.writeContainer(out.getChannel());
            out.close();
        } catch (IOException | RuntimeException e) {
            cut.delete();
            Toast.makeText(this, "Can not cut this video", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{cut.getPath()}, new String[]{"video/mp4"}, null);
        Toast.makeText(this, cut.getName(), Toast.LENGTH_SHORT).show();
        finish();
    }

    /** The index of the first sample that starts at or after seconds. */
    private static long sampleAt(Track track, double seconds) {
        // Adds sample durations until they reach the limit. With timescale 1000, durations of 40
        // and seconds 1.0, the limit is 1000, which is reached after 25 samples, so 25 is
        // returned. A time past the end returns the sample count.
        long limit = Math.round(seconds * track.getTrackMetaData().getTimescale()), ticks = 0;
        long[] durations = track.getSampleDurations();
        int i = 0;
        while (i < durations.length && ticks < limit) ticks += durations[i++];
        return i;
    }

    /** The time in seconds of the last sync sample that starts at or before seconds. */
    private static double syncBefore(Track track, double seconds) {
        long timescale = track.getTrackMetaData().getTimescale(), ticks = 0, found = 0;
        long[] durations = track.getSampleDurations();
        // The loop runs while the sample start is at or before the target. With timescale 1000,
        // durations of 40, sync samples {1, 51} and seconds 2.5, sample 51 starts at 2000, so the
        // result is 2.0.
        for (int i = 0; i < durations.length && ticks <= seconds * timescale; ticks += durations[i++]) {
            // Sync sample numbers are 1-based, hence i + 1. binarySearch needs the table to be
            // ascending. If no sync sample is seen, found stays 0.
            if (Arrays.binarySearch(track.getSyncSamples(), i + 1) >= 0) found = ticks;
        }
        return (double) found / timescale;
    }
}
