/*
 * Shows a list of Notification rows, each with title, timestamp, a type label taken from a string
 * array, and an image. Tapping a row acts on its type: 1 opens DetailActivity with the post id, 2
 * opens WebViewActivity with the URL, and 3 shows an AlertDialog with the message title and body.
 * The adapter and its inner holder share the notifications list and mContext. removeItem changes
 * that list and notifies RecyclerView, so rows and clicks keep indexing the same data.
 */
package com.music.hitzgh.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.hitzgh.DetailActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.WebViewActivity;
import com.music.hitzgh.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext = null;

    /**
     * Replaced by the constructor's list, which may be null; getItemCount treats null as empty.
     */
    private List<Notification> notifications = new ArrayList<>();


    public NotificationAdapter(List<Notification> notifications, Context mContext) {
        this.notifications = notifications;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            viewHolder.textView.setText(notifications.get(position).getTitle());
            viewHolder.timestampView.setText(notifications.get(position).getTimestamp());

            // Types are 1-based and the array is 0-based; for example, type 2 reads index 1.
            int typeLabelIndex = notifications.get(position).getType()-1;

            // A type of 0 or below, or one past the array's end, throws
            // ArrayIndexOutOfBoundsException, and the label is then hidden instead.
            try {
                viewHolder.notificationType.setText(mContext.getResources().getStringArray(R.array.notification_type)[typeLabelIndex]);
                viewHolder.notificationType.setVisibility(View.VISIBLE);
            }catch (ArrayIndexOutOfBoundsException e){
                viewHolder.notificationType.setVisibility(View.GONE);
            }



            // Without an image the row shows the layout's own picture, not a recycled row's image.
            if (notifications.get(position).getImg() !=null){
                Glide.with(mContext).load(notifications.get(position).getImg()).into(viewHolder.imageView);
            }else{
                Glide.with(mContext).load(R.mipmap.ic_launcher).into(viewHolder.imageView);
            }


    }

    @Override
    public int getItemCount() {

        // A null list gives an empty RecyclerView instead of a crash.
        if (notifications == null){
            return 0;
        }
        return notifications.size();
    }

    /**
     * Removes from the list passed to the constructor, so the caller's list shrinks too; the
     * position must be inside the list, or remove throws.
     */
    public void removeItem(int position) {
        notifications.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    private void insert(Notification notification, int pos){
    }


    /**
     * An inner class, so it reads the adapter's notifications and mContext directly.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView,timestampView,notificationType;

        ImageView imageView;

        /**
         * Public, so code outside the adapter can reach the row's background and foreground
         * layers.
         */
        public RelativeLayout viewBackground;
        public FrameLayout viewForeground;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            textView = (TextView)itemView.findViewById(R.id.notificationTitle);
            notificationType = (TextView)itemView.findViewById(R.id.notificationType);
            imageView = (ImageView)itemView.findViewById(R.id.notificationImg);
            timestampView = (TextView)itemView.findViewById(R.id.notificationTime);

            viewBackground = itemView.findViewById(R.id.view_background);
            viewForeground = itemView.findViewById(R.id.viewForeground);

            // The whole row is clickable, with the holder as its listener.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes the same list that the bind reads from; a row being
            // removed has none.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Types other than 1, 2 and 3 fall through and do nothing on tap.
            int notificationType = notifications.get(pos).getType();
            Intent intent;

            //Post
            if (notificationType == 1){
                intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("ARG_POSTID",notifications.get(pos).getPostId());
                mContext.startActivity(intent);


                Log.e("PostId","ID: "+notifications.get(pos).getPostId());
            }else if (notificationType == 2){
                String url = notifications.get(pos).getUrl();


                intent = new Intent(mContext, WebViewActivity.class);
                // The URL goes to WebViewActivity under the key "URL".
                intent.putExtra("URL",url);
                intent.setPackage("com.android.chrome");
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    intent.setPackage(null);
                    mContext.startActivity(intent);
                }


            }else if (notificationType ==3){
                // Type 3 shows the message's own title and body, not the row title.
                String title = notifications.get(pos).getMsgTitle();
                String msg = notifications.get(pos).getMsgBody();
                showDialog(title,msg);
            }

        }
    }

    /**
     * Builds and shows a dialog with only a title and message and no buttons, so it is closed by
     * back or by touching outside it.
     */
    private void showDialog(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(title);
        builder.setMessage(message);
        AlertDialog dialog = builder.create();


        dialog.show();


    }

}
