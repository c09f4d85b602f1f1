/*
 * Holds the four values a recording row shows. They are set once by the constructor and only read
 * through getters.
 */
package record.apps.elight.com.recordscreen.Model;

import android.net.Uri;

/**
 * A recording in the recordings folder, with the texts its row shows.
 */
public class Videos {
    private Uri video_uri;
    /**
     * Size arrives already formatted for display. Length is "m:ss", or empty when the header can't
     * be read.
     */
    private String video_name, video_size, video_length;

    public Videos(Uri video_uri, String video_name, String video_size, String video_length) {
        this.video_uri = video_uri;
        this.video_name = video_name;
        this.video_size = video_size;
        this.video_length = video_length;
    }

    public Uri getVideo_uri() {
        return video_uri;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_size() {
        return video_size;
    }

    public String getVideo_length() {
        return video_length;
    }
}
