/*
 * Lists image entries, loading each thumbnail with Glide and wiring two gestures to every row. A
 * tap opens the image in an external viewer. A long press posts showPop shortly afterwards. The
 * popup either shares the image through a chooser or deletes the file from disk. The images field
 * is the same list object handed to the ArrayAdapter superclass, so removing an entry from it and
 * then calling notifyDataSetChanged drops that row from the display.
 */
package record.apps.elight.com.recordscreen.Adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import record.apps.elight.com.recordscreen.Model.Images;
import record.apps.elight.com.recordscreen.R;

/**
 * The resource id passed in is kept, but getView always inflates R.layout.custum_images.
 */
public class ImageAdapter extends ArrayAdapter<Images> {

    private int resource;
    private Context context ;
    public android.app.AlertDialog.Builder builder;
    /**
     * Positions given to getView and showPop index directly into this list.
     */
    private ArrayList<Images> images;

    public ImageAdapter(Context context ,int resources , ArrayList<Images> images){
        super(context, resources, images);
        this.context= context ;
        this.images = images ;
        this.resource = resources ;
    }
    @Override
    public View getView(int position, View cell, ViewGroup parent) {


        // A recycled cell is reused as it is; only a null cell causes a fresh inflation, done
        // without attaching it to the parent.
        if (cell == null) {
            LayoutInflater lay = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cell = lay.inflate(R.layout.custum_images, null, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new android.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        else
            builder = new android.app.AlertDialog.Builder(context);


        Images image = images.get(position);
        // The model's Uri is rebuilt from its string form, then reduced at the next step to a
        // path-only Uri.
        final Uri uri = Uri.parse(image.getUri().toString());

        ImageView image_media = (ImageView) cell.findViewById(R.id.screen);




        // Glide loads from the model's original Uri, not from the path-only Uri the listeners use.
        Glide.with(context).load(image.getUri()).into(image_media);
        final Uri uris =Uri.parse(uri.getPath());
        image_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW);
                open.setDataAndType(uris, "image/*");
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(open);
            }
        });
        image_media.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is captured at bind time, so the popup acts on the entry that row held
                // when it was last bound.
                Runnable runnable= new Runnable() {
                    @Override
                    public void run() {
                        showPop(context , v, uris, position);
                    }
                };
                // A no-argument Handler posts to the current thread's looper, here the UI thread,
                // so the popup appears about 100 ms after the long press.
                Handler handler = new Handler();
                handler.postDelayed(runnable,100);

                // Returning true consumes the long press, so lifting the finger does not also
                // fire the click listener.
                return true;
            }
        });

        return cell;
    }
    /**
     * Builds the share/delete menu anchored to the pressed view; uris serves sharing, while delete
     * works from the model's stored path.
     */
    public void showPop(Context context , View v, final Uri uris ,final int position){
        PopupMenu popupMenu = new PopupMenu(context,v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_option_images, popupMenu.getMenu());
        // The listener is set after show(), which still works because a menu selection can only
        // arrive in a later UI event.
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.share:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setData(uris);
                        // Intent.setType clears the data set just before, so the file reaches the
                        // receiving app only through EXTRA_STREAM.
                        sharingIntent.setType("image/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uris);
                        try {
                            // The chooser is titled with the app name; if no activity can take it,
                            // a toast is shown instead of a crash.
                            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.app_name)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.delete:

                        // The list entry is removed and the media store rescanned only when the
                        // delete succeeded. The same path is passed twice, once with each MIME type.
                        String paths= images.get(position).getPaths();
                        // Deletion uses the path string stored in the model rather than the Uri
                        // shown on screen.
                        File file= new File(paths);
                        try {
                            if(file.exists()) {
                                boolean success= file.delete();
                                if(success) {
                                    images.remove(position);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "File was Deleted", Toast.LENGTH_SHORT).show();
                                    MediaScannerConnection.scanFile(context, new String[]{paths, paths}, new String[]{"image/jpg", "video/mp4"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                        public void onMediaScannerConnected() {
                                        }

                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.d("Video path: ", path);
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();

                        }
                        break;
                }
                // Returning false reports the item as not consumed by this listener.
                return false;
            }
        });
    }

}
