/*
 * Turns a Comment into a FastAdapter list row and handles taps on its reply button. The
 * constructor copies the avatar url, date, author, body and reply count out of the Comment, and
 * bindView writes them into the views the ViewHolder found. CommentItemClickEvent attaches to the
 * reply button. Based on the reply count and its allowed flag, it opens either the thread of
 * replies or the add-comment screen, with ids and text passed as Intent extras.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.music.hitzgh.AddCommentActivity;
import com.music.hitzgh.CommentActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.models.comment.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;

public class CommentItemAdapter extends AbstractItem<CommentItemAdapter, CommentItemAdapter.ViewHolder> {

    private int childCount;
    private String img;
    private String time;
    private String authorName;
    private String commentBody;

    private Context context;
    private Comment comment;

    /**
     * bindView shows the values copied here, so later changes to the Comment are not shown. The
     * click hook still reads the post, id and date from the kept Comment.
     */
    public CommentItemAdapter(Context context, Comment comment) {
        this.context = context;

        this.comment = comment;
        this.img = comment.getAuthorAvatarUrls().getJsonMember96();
        this.time = comment.getDate();
        this.authorName = comment.getAuthorName();
        this.commentBody = comment.getContent().getRendered();
        this.childCount = comment.getChildCommentCount();
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // With no date, the timestamp view keeps whatever text it already had.
        if (this.time != null){
            // The pattern expects a weekday abbreviation, a comma, the day, a month abbreviation
            // and a four-digit year at the start of the string; other forms throw ParseException.
            DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH);;
            try {
                Date date = dateFormat.parse(this.time);
                // The parsed Date is shown through Date.toString, which prints its own longer form
                // with time of day and zone, not the pattern it was read with.
                holder.timeStamp.setText(date.toString());
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure, the raw date string is shown instead.
                holder.timeStamp.setText(this.time);
            }
        }

        holder.authorName.setText(this.authorName);
        holder.commentBody.setText(Jsoup.parse(this.commentBody).text());
        if (this.childCount > 0) {
            // The count is joined to the replies string with nothing added between them, so any
            // space has to come from the string resource.
            holder.replyBtn.setText(childCount + context.getString(R.string.replies_text));
        } else {
            holder.replyBtn.setText(R.string.reply_to_comment);
        }

        // Glide loads the avatar url into the round image view, using the item's context for the
        // request.
        Glide.with(context).load(img).into(holder.avatar);
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.comment_item;
    }

    @Override
    public int getType() {
        return R.id.commentItem;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView authorName;
        TextView commentBody;
        TextView timeStamp;
        CircleImageView avatar;
        Button replyBtn;
        CardView cardView;

        public ViewHolder(View view) {
            super(view);
            authorName = view.findViewById(R.id.author_title);
            commentBody = view.findViewById(R.id.commentsBodyTextView);
            avatar = view.findViewById(R.id.avatar_image);
            replyBtn = view.findViewById(R.id.replyBtn);
            timeStamp = view.findViewById(R.id.comment_timestamp);

        }

    }

    /**
     * FastAdapter asks this hook which view to watch for each bound row; only the reply button of
     * this file's ViewHolder gets the click.
     */
    public static class CommentItemClickEvent extends ClickEventHook<CommentItemAdapter> {

        /**
         * Whether the post accepts new comments. It is passed on to the replies screen and decides
         * whether the add-comment screen can open.
         */
        boolean allowed;

        public CommentItemClickEvent(boolean allowed) {
            this.allowed = allowed;
        }

        @Override
        public View onBind(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).replyBtn;
            }

            // Returning null means there is no view to attach to for any other holder type.
            return null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<CommentItemAdapter> fastAdapter, CommentItemAdapter item) {
            // A comment with replies opens CommentActivity for its thread, keyed by the post id
            // with this comment's id as the parent.
            if (item.childCount > 0) {
                Intent intent = new Intent(item.context, CommentActivity.class);

                intent.putExtra("comment_post", item.comment.getPost());
                intent.putExtra("comment_parent", item.comment.getId());
                intent.putExtra("allow_comments", allowed);
                // NEW_TASK is set because the item's context need not be an Activity, and Android
                // requires this flag to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                item.context.startActivity(intent);
            } else {
                // With no replies, a tap does nothing unless comments are allowed. If they are, it
                // opens AddCommentActivity with this comment as the parent and passes along its
                // author, avatar url, body and date.
                if (allowed) {
                    Intent intent = new Intent(item.context, AddCommentActivity.class);
                    intent.putExtra("arg_parent", item.comment.getId());
                    intent.putExtra("comment_post", item.comment.getPost());
                    intent.putExtra("arg_author", item.authorName);
                    intent.putExtra("arg_author_img", item.img);
                    intent.putExtra("arg_comment", item.commentBody);
                    intent.putExtra("arg_time", item.comment.getDate());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    item.context.startActivity(intent);
                }

            }
        }
    }
}
