/*
 * Holds a screenshot's file Uri and path for the image grid. Both are set once in the constructor
 * and only read afterwards.
 */
package record.apps.elight.com.recordscreen.Model;

import android.net.Uri;

/**
 * A screenshot in the recordings folder: its file Uri and its path.
 */
public class Images {
    private Uri uri;
    private String paths;

    public Images(Uri uri, String paths) {
        this.uri = uri;
        this.paths = paths;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPaths() {
        return paths;
    }
}
