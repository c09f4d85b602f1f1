/*
 * Shows recorded videos in a RecyclerView. filesList holds plain Objects that are cast to Videos
 * when a row is bound. Binding fills the thumbnail, name, size and length, and wires the row so a
 * tap plays the video. A long press or the "more" icon opens showPop, which shares the video,
 * deletes its file, or starts CutVideo with its path. Each listener captures the position it was
 * bound at.
 */
package record.apps.elight.com.recordscreen.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import record.apps.elight.com.recordscreen.CutVideo;
import record.apps.elight.com.recordscreen.Model.Videos;
import record.apps.elight.com.recordscreen.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder>{

    /**
     * Every element must be a Videos, otherwise the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private ArrayList<Object> filesList;
    private Context context ;

    public VideoAdapter( Context context , ArrayList<Object> files_list) {
        this.context = context ;
        this.filesList = files_list;
    }


    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with no parent, so the row is not attached here; RecyclerView adds it later.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custum_videos, null, false);

        return new ViewHolder(v);
    }


    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The row's model is fetched by adapter position from the shared list.
        Videos video_modek = (Videos) filesList.get(position);
        final Uri uri = Uri.parse(video_modek.getVideo_uri().toString());

        // Only Uris whose string ends in ".mp4" fill the row; any other entry shows a short toast
        // and leaves the holder's views as they were.
        if (video_modek.getVideo_uri().toString().endsWith(".mp4")) {

            holder.video_Image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Glide gets the bare file path, from which it loads a frame as the thumbnail.
            Glide.with(context).load(uri.getPath()).into(holder.video_Image);
            holder.video_Size.setText(video_modek.getVideo_size());
            holder.video_Name.setText(video_modek.getVideo_name());
            holder.video_Length.setText(video_modek.getVideo_length());

        } else {
            Toast.makeText(context, "idak fih", Toast.LENGTH_SHORT).show();
        }
        final Uri uris =Uri.parse(uri.getPath());
        Log.d("VideoAdapter",uris.toString());
        holder.listVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent open = new Intent(Intent.ACTION_VIEW);
                open.setDataAndType(uris, "video/*");
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(open);
            }
        });
        // Returning true consumes the long press, so the item's click listener does not also
        // open the player.
        holder.listVideoItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
               showPop(context , view , holder, uris, position);
                return true;
            }
        });
        // The "more" icon opens the same popup as a long press, anchored to the icon instead of
        // the row.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(context,v,holder,uris,position);
            }
        });

    }

    /**
     * The count follows filesList directly, so removals made in showPop are reflected once
     * notifyDataSetChanged runs.
     */
    public int getItemCount() {
        return this.filesList.size();
    }

    /**
     * Builds the share/delete/cut menu; holder is accepted but not read inside this method.
     */
    public void showPop(Context context, View v, final  VideoAdapter.ViewHolder holder, final Uri uris, final int position){
        Log.d("VideoAdapter",uris.toString());
        PopupMenu popupMenu = new PopupMenu(context,v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_video_option, popupMenu.getMenu());

        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.share:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setData(uris);
                        sharingIntent.setType("video/*");
                        // setType clears the data set just before, so the video reaches the
                        // receiver only through EXTRA_STREAM.
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uris);
                        try {
                            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.app_name)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "No application found to open this file.", Toast.LENGTH_LONG).show();
                        }
                        break;


                    case R.id.delete:
                        // Only a deleted file leaves filesList. Every row is then bound again,
                        // since the listeners hold the position they were bound at.
                        File file = new File(uris.toString());
                        // delete() runs only when the file exists; a missing file or a failed
                        // delete just logs the path.
                        if(file.exists() && file.delete()){
                            filesList.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Video Deleted", Toast.LENGTH_SHORT).show();

                        }else {
                            Log.e("can not delete video:", uris.toString());
                        }
                        break;
                    case R.id.cuteVideo:
                        // CutVideo receives the video's path as a string under the "Paths" key.
                        Intent intent =new Intent(context,CutVideo.class);
                        intent.putExtra("Paths",uris.toString());
                        context.startActivity(intent);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Looks up each row's views once per inflated layout, so binding only sets their content and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout listVideoItem ;
        ImageView video_Image , more ;
        TextView video_Name, video_Size, video_Length ;

        public ViewHolder(View itemView) {
            super(itemView);
            listVideoItem= (LinearLayout) itemView.findViewById(R.id.listVideoItem);
            video_Image = (ImageView)itemView.findViewById(R.id.video_Image);
            video_Name = (TextView)itemView.findViewById(R.id.video_Name);
            video_Length = (TextView)itemView.findViewById(R.id.video_Length);
            video_Size = (TextView) itemView.findViewById(R.id.video_Size);
            more = (ImageView) itemView.findViewById(R.id.more) ;
        }
    }
}
