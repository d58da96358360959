/*
 * Renders a header row followed by one grid cell per file: position 0 is the header and position n
 * shows files[n-1], so the count is files.size() + 1, or 1 when files is null. In a
 * GridLayoutManager the header spans the whole row while each file takes one column. A data cell
 * shows the upper-cased extension, the formatted size, a thumbnail and, for any non-photo type, a
 * play icon; tapping it opens the file through FileOpenHelper. The list is held by reference, so
 * files appended by its owner appear once the insert is notified.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.helper.FileOpenHelper;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.ImageLoader;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RestoredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null; it is stored as given, so the caller's later appends are what the adapter
     * reads.
     */
    private List<JFileNode> files;

    public RestoredAdapter(Context context, List<JFileNode> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span lookup; any other manager keeps its own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, position 0 gets width 3 and every file cell width 1.
                    return (getItemViewType(position) == ItemType.TYPE_TOP
                            ? manager.getSpanCount() : 1);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.TYPE_TOP) {
            return new HeaderViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_restored_header, parent, false));
        } else {
            return new DataViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_restored, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ItemType.TYPE_TOP:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // If no save directory is reported, the tip keeps the text from its layout.
                if (StoragePaths.getMobisaverDir() != null) {
                    headerViewHolder.mTvSaveTip.setText(ResourceUtils.getFormattedString(
                            R.string.activity_restored_header, StoragePaths.getMobisaverDir()));
                }
                break;
            case ItemType.TYPE_DATA:
                DataViewHolder dataViewHolder = (DataViewHolder) holder;
                // Skips the header slot: position 1 reads files.get(0).
                final JFileNode node = files.get(position - 1);
                dataViewHolder.mTvFileType.setText(node.getExtensionFromFile().toUpperCase());
                dataViewHolder.mTvFileSize.setText(FileUtils.formatFileSize(node.size));
                ImageLoader.loadFileThumbnail(dataViewHolder.mIvPicture, node);

                // Every type other than PHOTO shows the play icon over its thumbnail.
                if (node.type == JFileNode.PHOTO) {
                    dataViewHolder.mIvVideoIcon.setVisibility(View.GONE);
                } else {
                    dataViewHolder.mIvVideoIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(dataViewHolder.mIvVideoIcon, R.drawable.play_video);
                }

                // The listener is set on every bind so a recycled card opens the node it now
                // shows, not the one bound before.
                dataViewHolder.mCvRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileOpenHelper.open(context, node, node.localUri);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, even when files is empty or null.
        return (position == 0 ? ItemType.TYPE_TOP : ItemType.TYPE_DATA);
    }

    @Override
    public int getItemCount() {
        return (files == null ? 1 : files.size() + 1);
    }

    public static class ItemType {
        /**
         * These two values only need to differ; getItemViewType and onCreateViewHolder compare
         * against them.
         */
        public static final int TYPE_TOP = 1005;
        public static final int TYPE_DATA = 0;
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_picture)
        ImageView mIvPicture;

        @BindView(R.id.iv_video_icon)
        ImageView mIvVideoIcon;

        @BindView(R.id.tv_file_type)
        TextView mTvFileType;

        @BindView(R.id.tv_file_size)
        TextView mTvFileSize;

        @BindView(R.id.cv_root)
        CardView mCvRoot;

        DataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.auto(view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_save_tip)
        TextView mTvSaveTip;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
