/*
 * Feeds a RecyclerView from one flat, raw-typed list in which CountedName headers and JFileNode
 * files are mixed. getItemViewType picks the header or file layout from each element's class, and
 * onBindViewHolder fills the row. bindDataItem redraws only the changing part of a file row,
 * meaning progress, check state and tap action, and payload rebinds use it alone. Taps are passed
 * on to the presenter: a header toggles its group's checks or expansion. A file either flips its
 * own check and updates the nearest header before it, or opens the file at desPath once its
 * progress reaches 100. In a grid, headers fill a whole row.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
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

import com.tormedor.mobisaver.BuildConfig;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CountedName;
import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.helper.FileOpenHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.ImageLoader;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.RoundProgressBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Arrays;
import java.util.List;

public class ScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The very list the fragment passes in, not a copy. Every read is cast according to the view
     * type at that position.
     */
    private List items;
    private Context context;
    /**
     * Compared case-insensitively with "root_and_permit" to choose between loadFileNodeImage and
     * loadFileThumbnail.
     */
    private String rootState;
    /**
     * Answers isPaid and isSdCardScan for the cart badge and receives all header and file taps.
     */
    private ScanContract.ScanFilter presenter;

    public ScanAdapter(Context context, List items, String rootState, ScanContract.ScanFilter presenter) {
        this.context = context;
        this.items = items;
        this.rootState = rootState;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_SECTION gets the file layout, including the type
        // reported for a null list or an index past the end.
        return viewType == VIEW_TYPE_SECTION
                ? new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_section, parent, false))
                : new DataViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scan, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same view type decides both the holder cast and the element cast, so a file row must
        // hold a JFileNode and a header row a CountedName.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_DATA:
                DataViewHolder dataViewHolder = (DataViewHolder) holder;

                JFileNode jFileNode = (JFileNode) items.get(position);
                // The extension is shown upper-cased, so jpg is displayed as JPG.
                dataViewHolder.mTvFileType.setText(jFileNode.getExtensionFromFile().toUpperCase());
                dataViewHolder.mTvFileSize.setText(FileUtils.formatFileSize(jFileNode.size));
                if ("root_and_permit".equalsIgnoreCase(rootState)) {
                    ImageLoader.loadFileNodeImage(dataViewHolder.mIvPicture, jFileNode);
                } else {
                    ImageLoader.loadFileThumbnail(dataViewHolder.mIvPicture, jFileNode);
                }

                // Only PHOTO nodes hide the play overlay; every other node type shows play_video
                // over the picture.
                if (jFileNode.type == JFileNode.PHOTO) {
                    dataViewHolder.mIvVideoIcon.setVisibility(View.GONE);
                } else {
                    dataViewHolder.mIvVideoIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(dataViewHolder.mIvVideoIcon, R.drawable.play_video);
                }

                // The cart badge shows only while not purchased, and then only when the extension
                // is outside FREE_EXTENSIONS or the presenter scans the SD card. Its
                // visibility is read again on click to decide whether a tap asks for purchase.
                if (!presenter.isPaid() && ((!Arrays.asList(AppConstants.FREE_EXTENSIONS)
                        .contains(jFileNode.getExtensionFromFile()) || presenter.isSdCardScan()))) {
                    dataViewHolder.mIvCartIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(dataViewHolder.mIvCartIcon, R.drawable.icon_cart);
                } else {
                    dataViewHolder.mIvCartIcon.setVisibility(View.GONE);
                }

                // Progress, checkbox and click handling live in bindDataItem, so a payload rebind
                // can redo just that part without reloading the picture or badges.
                bindDataItem(dataViewHolder, jFileNode, position);
                break;

            case VIEW_TYPE_SECTION:
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;

                final CountedName countedName = (CountedName) items.get(position);

                // A header whose name equals TimeUtils.UNKNOWN_DATE shows the localized unknown
                // text instead of the raw name.
                if (TimeUtils.UNKNOWN_DATE.equals(countedName.name)) {
                    sectionViewHolder.mTvDate.setText(R.string.activity_scan_unknown);
                } else {
                    sectionViewHolder.mTvDate.setText(countedName.name);
                }
                // The arrow's selected state mirrors countedName.visible.
                sectionViewHolder.mIvSectionArrow.setSelected(countedName.visible);

                sectionViewHolder.mMcbSelectAll.setChecked(countedName.state);
                // Listeners are replaced on every bind. Because countedName is final, each
                // listener acts on the header bound at this moment, not on whatever a recycled
                // holder showed before.
                sectionViewHolder.mMcbSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toggleGroupChecked(countedName);
                    }
                });

                sectionViewHolder.mLlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toggleGroupExpanded(countedName);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Both the full bind and the payload bind call this. position is captured here and used later,
     * when the card is tapped, to find the header.
     */
    private void bindDataItem(final DataViewHolder holder, final JFileNode jFileNode, final int position) {
        holder.mPbProgress.setProgress(jFileNode.progress);
        // Direct taps on the box are ignored, so every check change goes through the card
        // listener, which also updates the header and notifies the presenter.
        holder.mCbSelect.setClickable(false);
        // When showChecked is false the box becomes INVISIBLE rather than GONE, so the row layout
        // keeps its space.
        if (jFileNode.showChecked) {
            holder.mCbSelect.setChecked(jFileNode.checked);
            holder.mCbSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mCbSelect.setVisibility(View.INVISIBLE);
        }

        // The card cannot be tapped while progress is below -1 or from 0 to 99. Progress -1 allows
        // selecting the file, and 100 or more allows opening it. For example, 50 disables the card
        // while -1 and 100 enable it.
        if (jFileNode.progress < -1 || (jFileNode.progress >= 0 && jFileNode.progress < 100)) {
            holder.mCvRoot.setClickable(false);
        } else {
            holder.mCvRoot.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // The cart badge's visibility, set in
                                                      // onBindViewHolder, is read here. Only in a release
                                                      // build does a visible badge turn the tap into a
                                                      // purchase prompt; other builds go on to selecting
                                                      // or opening.
                                                      if (holder.mIvCartIcon.getVisibility() == View.VISIBLE &&
                                                              BuildConfig.BUILD_TYPE.equalsIgnoreCase("release")) {
                                                          presenter.showPurchaseDialog();
                                                      } else if (jFileNode.progress == -1) {
                                                          jFileNode.checked = !jFileNode.checked;
                                                          holder.mCbSelect.setChecked(jFileNode.checked);

                                                          // Finds the nearest CountedName before this file,
                                                          // which is the file's group header.
                                                          int sectionPosition = findSectionPosition(position);
                                                          CountedName countedName = (CountedName) items.get(sectionPosition);
                                                          if (jFileNode.checked) {
                                                              countedName.selectItem();
                                                          } else {
                                                              countedName.deselectItem();
                                                          }
                                                          // Sent without a payload, so the header gets a full
                                                          // bind and its checkbox reflects the new count.
                                                          notifyItemChanged(sectionPosition);

                                                          // Called only after the header is updated, with the
                                                          // new checked flag and the node's type.
                                                          presenter.onCheckChanged(jFileNode.checked, jFileNode.type);
                                                          holder.mPbProgress.setProgress(jFileNode.progress);
                                                      } else if (jFileNode.progress >= 100) {
                                                          FileOpenHelper.open(context, jFileNode, jFileNode.desPath);
                                                      }
                                                  }
                                              }
            );
        }
    }

    /**
     * Walks backwards from a file position until getItemViewType reports a header. For example,
     * with a header at 0 and files at 1 to 5, position 4 checks 3, 2, 1 and 0 and returns 0. It
     * requires a header somewhere before the given position.
     */
    private int findSectionPosition(final int position) {
        int viewType = getItemViewType(position);
        int nPosition = position;
        while (viewType != VIEW_TYPE_SECTION) {
            --nPosition;
            viewType = getItemViewType(nPosition);
        }
        return nPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind. Any payload, such as the Object that
        // ScanFragment.refreshItem sends, redraws only a file row's progress, check state and tap
        // action.
        if (EmptyUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            // Header rows that arrive with a payload match no case and are left as they are.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_DATA:
                    final DataViewHolder dataViewHolder = (DataViewHolder) holder;

                    final JFileNode jFileNode = (JFileNode) items.get(position);
                    bindDataItem(dataViewHolder, jFileNode, position);
                    break;
            }
        }
    }

    /**
     * Two distinct view type ids, returned by getItemViewType and tested in onCreateViewHolder and
     * in the span lookup.
     */
    private static final int VIEW_TYPE_SECTION = 1;

    private static final int VIEW_TYPE_DATA = 2;

    @Override
    public int getItemViewType(int position) {
        // A null list, an index at or past the end, and any element that is not a CountedName all
        // count as data. Only CountedName elements are headers.
        if (items == null || position >= items.size() || !(items.get(position) instanceof CountedName)) {
            return VIEW_TYPE_DATA;
        }
        return VIEW_TYPE_SECTION;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so the adapter can be built before any items exist.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; ScanFragment sets the layout manager before setAdapter.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header takes the full span count, for example 3 of 3 columns, and each
                    // file takes 1, so every header starts its own row.
                    return ScanAdapter.this.getItemViewType(position) == VIEW_TYPE_SECTION ?
                            gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Header row: date text, expansion arrow, a whole-row click target and a group select-all box.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_section_arrow)
        ImageView mIvSectionArrow;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.ll_root)
        AutoLinearLayout mLlRoot;
        @BindView(R.id.mcb_select_all)
        MultiCheckBox mMcbSelectAll;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // Fills the fields above through ScanAdapter$SectionViewHolder_ViewBinding; AutoUtils
            // then scales the row.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

    /**
     * File row: picture, extension, size, round progress bar, play and cart overlays, selection
     * box, and the card that receives taps.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_picture)
        ImageView mIvPicture;
        @BindView(R.id.tv_file_type)
        TextView mTvFileType;
        @BindView(R.id.tv_file_size)
        TextView mTvFileSize;
        @BindView(R.id.cv_root)
        CardView mCvRoot;
        @BindView(R.id.pb_progress)
        RoundProgressBar mPbProgress;
        @BindView(R.id.iv_video_icon)
        ImageView mIvVideoIcon;
        @BindView(R.id.iv_cart_icon)
        ImageView mIvCartIcon;
        @BindView(R.id.cb_select)
        AppCompatCheckBox mCbSelect;

        DataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            AutoUtils.auto(view);
        }
    }
}
