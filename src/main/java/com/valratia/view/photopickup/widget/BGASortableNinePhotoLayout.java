/*
 * A RecyclerView that is its own photo grid. The inner PhotoAdapter reads mData directly, and the
 * ItemTouchHelper built in the constructor reorders mData when a photo cell is dragged. Cells are
 * built in code: each is a FrameLayout whose first child is the ImageView and whose second is the
 * mark, an order that onBindViewHolder relies on. The layout changes mData itself only on drags
 * and in removeItem. Taps go to the Delegate with the live list, and the delegate refreshes
 * through setData or removeItem.
 */
package com.valratia.view.photopickup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valratia.view.photopickup.SelectImageBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A grid (4 columns) of up to 9 pictures being edited, followed by an "add" cell while there is
 * room. Each picture has a delete mark; pictures can be reordered by long-press dragging. Taps on
 * the add cell, a delete mark or a picture, and finished moves, go to the {@link Delegate}; the
 * caller then changes the data (for example with {@link #removeItem}).
 */
public class BGASortableNinePhotoLayout extends RecyclerView {
    /**
     * The number of grid columns; it also divides the parent width to get the cell height.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Once mData has this many entries, the add cell is no longer shown.
     */
    private static final int MAX_ITEM_COUNT = 9;
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Shared with callers: setData stores their list, and getData and the Delegate callbacks hand
     * out the same instance.
     */
    private ArrayList<SelectImageBean> mData = new ArrayList<>();
    private Delegate mDelegate;
    /**
     * Created at field initialization so the constructor can attach it.
     */
    private final PhotoAdapter mAdapter = new PhotoAdapter();

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(mAdapter);
        // Dragging starts on long press, the ItemTouchHelper default; the swipe flags are 0, so
        // onSwiped is never reached.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                // The add cell cannot be dragged.
                if (viewHolder.getItemViewType() == TYPE_ADD) {
                    return makeMovementFlags(0, 0);
                }
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                // Refusing a move onto the add cell keeps it last, so photos only trade places
                // among themselves.
                if (target.getItemViewType() == TYPE_ADD) {
                    return false;
                }
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Remove-then-insert shifts the entries in between. For example, with A,B,C,D,
                // moving from 0 to 2 gives B,C,A,D. One drag may arrive as several such moves.
                mData.add(to, mData.remove(from));
                // A move notification, not a full refresh, keeps the dragged view under the
                // finger.
                mAdapter.notifyItemMoved(from, to);
                if (mDelegate != null) {
                    // The delegate gets the list after the move has been applied.
                    mDelegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, from, to, mData);
                }
                return true;
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Shows the pictures (the list instance is kept; null shows none).
     */
    public void setData(ArrayList<SelectImageBean> data) {
        // The caller's list is kept, not copied, so both sides change the same list; call setData
        // or removeItem again to redraw.
        mData = data == null ? new ArrayList<SelectImageBean>() : data;
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<SelectImageBean> getData() {
        return mData;
    }

    public void removeItem(int position) {
        // Positions outside the photos, including the add cell's position, are ignored.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // One extra cell for "add" while below MAX_ITEM_COUNT: 3 photos give 4 cells, and 9
            // photos give 9 cells with no add cell.
            return mData.size() + (mData.size() < MAX_ITEM_COUNT ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Any index past the photos is the add cell; getItemCount allows at most one.
            return position < mData.size() ? TYPE_PHOTO : TYPE_ADD;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            // The cell height is the RecyclerView's width over SPAN_COUNT once it is laid out:
            // 1080 px wide gives 270, which makes the cells square. Before the first layout the
            // width is 0, so 80 dp is used instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / SPAN_COUNT : (int) (80 * density);
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // The 4 dp inner padding makes the gap between neighbouring pictures.
            int pad = (int) (4 * density);
            cell.setPadding(pad, pad, pad, pad);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            if (viewType == TYPE_ADD) {
                // The add cell's image stays empty; its grey background and the plus text fill the
                // whole cell.
                imageView.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
                mark.setText("+");
                mark.setTextColor(Color.parseColor("#FF999999"));
                mark.setTextSize(28);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                mark.setText("×");
                mark.setBackgroundColor(Color.parseColor("#99000000"));
                // The delete mark is an 18 dp square in the top end corner, drawn over the image
                // because it is added after it.
                int markSize = (int) (18 * density);
                cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            }
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract; no views are
            // cached, so onBindViewHolder finds them by child index.
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            // Child order comes from onCreateViewHolder: index 0 is the image and index 1 is the
            // mark.
            ImageView imageView = (ImageView) cell.getChildAt(0);
            View mark = cell.getChildAt(1);
            if (holder.getItemViewType() == TYPE_ADD) {
                // Listeners are set on every bind, replacing those left by this recycled view's
                // previous item.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDelegate != null) {
                            // The position is read at click time, because it can change after
                            // binding.
                            mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, holder.getAdapterPosition(), mData);
                        }
                    }
                });
                return;
            }
            SelectImageBean bean = mData.get(position);
            // A non-empty url wins over path, so a picture with both loads from its url.
            String source = !TextUtils.isEmpty(bean.getUrl()) ? bean.getUrl() : bean.getPath();
            // Loading into imageView replaces any earlier request for a recycled cell.
            Glide.with(getContext()).load(source).into(imageView);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // The bounds check drops clicks on a cell that has lost its position
                    // (NO_POSITION is -1) or whose entry was removed.
                    if (mDelegate != null && pos >= 0 && pos < mData.size()) {
                        mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, pos, mData.get(pos), mData);
                    }
                }
            });
            mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mDelegate != null && pos >= 0 && pos < mData.size()) {
                        mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, pos, mData.get(pos), mData);
                    }
                }
            });
        }
    }

    /**
     * Each callback gets the live mData list, not a copy.
     */
    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<SelectImageBean> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, SelectImageBean model, ArrayList<SelectImageBean> models);

        /**
         * Called once for every single move during a drag, with the list already changed.
         */
        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<SelectImageBean> models);
    }
}
