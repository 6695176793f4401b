/*
 * Binds a list of Download entries to rows that show file name and type, with edit and delete
 * icons revealed by a long press. A long press marks the entry and refreshes the whole list
 * through DownloadListActivity.mAdapter. The next bind shows the icons with a fade-in and clears
 * the mark, and a later bind of that row fades them out again. Edit and delete taps pass the
 * position and context to static methods on DownloadListActivity. Plain row taps go to an optional
 * ListItemClickListener that each holder receives when it is created.
 */
package com.music.hitzgh.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.hitzgh.DownloadListActivity;
import com.music.hitzgh.R;
import com.music.hitzgh.models.Download;

import java.util.ArrayList;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> {
    /**
     * Because this field is static, every DownloadsAdapter shares the context of the one built
     * last. It is used for the animations and passed to the DownloadListActivity actions.
     */
    private static Context mContext;
    private ArrayList<Download> dataList;
    private ListItemClickListener itemClickListener;

    public DownloadsAdapter(Context context, ArrayList<Download> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_download_item,parent,false);

        // Return the holder
        return new ViewHolder(view, viewType, itemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(dataList.get(position).getFileName());
        holder.tvType.setText(dataList.get(position).getFileType());
        holder.lyParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The flag lives on the Download model rather than the holder, so it survives the
                // list refresh that follows.
                dataList.get(position).setLongPressed(true);
                // The refresh goes through the adapter held in DownloadListActivity, not through
                // this instance, so it reaches this list only when that field points at this
                // adapter.
                DownloadListActivity.mAdapter.notifyDataSetChanged();
                return true;
            }
        });

        if (dataList.get(position).isLongPressed()) {
            holder.editName.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext , R.anim.fade_in);
            holder.editName.startAnimation(fadeInAnimation);
            holder.delete.startAnimation(fadeInAnimation);
            // This bind consumes the flag. The icons stay up until the row is bound again, and
            // that bind fades them out.
            dataList.get(position).setLongPressed(false);
        } else {
            // Checking visibility first stops rows that never showed the icons from playing the
            // fade-out.
            if (holder.editName.getVisibility() == View.VISIBLE) {
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                holder.editName.startAnimation(fadeOutAnimation);
                holder.delete.startAnimation(fadeOutAnimation);
                holder.editName.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            }
        }

        holder.editName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed, so it is where the row stood when
                // it was last bound.
                DownloadListActivity.openEditNameDialogBox(dataList.get(position).getFileName(), position, mContext);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadListActivity.deleteFile(position, mContext);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Set this before holders are created. Each holder copies the listener in its constructor, so
     * later calls do not reach rows that already exist.
     */
    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ListItemClickListener {
        void onItemClick(int clickedItemIndex, View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName, tvType;
        private ImageView pic, editName, delete;
        private RelativeLayout lyParent;
        private ListItemClickListener itemClickListener;

        public ViewHolder(View itemView, int viewType, final ListItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);

            lyParent = itemView.findViewById(R.id.ly_parent_download_item);
            tvName = itemView.findViewById(R.id.name);
            tvType = itemView.findViewById(R.id.type);
            pic = itemView.findViewById(R.id.pic);
            editName = itemView.findViewById(R.id.edit_name);
            delete = itemView.findViewById(R.id.delete_music);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the row's position in the current layout pass.
                itemClickListener.onItemClick(getLayoutPosition(), view);
            }
        }

    }

}
