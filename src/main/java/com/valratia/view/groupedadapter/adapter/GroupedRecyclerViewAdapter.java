/*
 * Maps flat adapter positions onto a group, a row kind and a child index by walking the groups
 * from the start and adding up each group's header, child and footer rows, so every lookup takes
 * time linear in the number of groups. getItemCount, judgeType and the position helpers call the
 * abstract count and has methods afresh on each call, so those must answer consistently while the
 * RecyclerView uses the data. onBindViewHolder picks the bind hook by row kind. The click
 * listeners work out positions again from the holder's layout position at the moment of the tap.
 */
package com.valratia.view.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valratia.view.groupedadapter.holder.BaseViewHolder;

/**
 * A list of groups: each group is an optional header row, its child rows and an optional footer
 * row, in that order. Subclasses tell the counts, which groups have a header or footer, the
 * layouts and how to bind each kind of row; taps on headers and children go to their listeners
 * with the group (and child) position.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Internal view types, one per row kind. They are only passed back to the layout hooks, so all
     * headers share one view type and recycled pool, as do all footers and all children.
     */
    private static final int TYPE_HEADER = 0x7f0f0001;
    private static final int TYPE_FOOTER = 0x7f0f0002;
    private static final int TYPE_CHILD = 0x7f0f0003;

    /**
     * May be null; onCreateViewHolder then inflates with the parent's context.
     */
    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /**
     * How many rows the group takes: header, children and footer.
     */
    private int countGroupItem(int groupPosition) {
        int count = 0;
        if (hasHeader(groupPosition)) {
            count++;
        }
        count += getChildrenCount(groupPosition);
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /**
     * Rows of the groups [start, start + count).
     */
    private int countGroupRangeItem(int start, int count) {
        int total = 0;
        // Clamps to the group count, so a range that runs past the end counts only the groups that
        // exist.
        int end = Math.min(start + count, getGroupCount());
        for (int i = start; i < end; i++) {
            total += countGroupItem(i);
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return countGroupRangeItem(0, getGroupCount());
    }

    /**
     * The group of the row at adapter position, or -1.
     */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            // The first group whose running total passes the position owns it. Example: with
            // groups of 3 rows and 4 rows, position 4 gives a total of 3 after group 0 and 7 after
            // group 1, so the row is in group 1.
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The child index within its group of the row at adapter position, or -1 for a header,
     * footer or position out of range.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1;
        }
        // itemCount minus position is how many of the group's rows lie at or after the position,
        // and groupCount minus that is the row's offset inside the group. Example: with groups of
        // 3 and 4 rows and group 1 being header, 2 children and footer, position 5 gives itemCount
        // 7 and p = 4 - (7 - 5) = 2; removing the header leaves child 1.
        int itemCount = countGroupRangeItem(0, groupPosition + 1);
        int groupCount = countGroupItem(groupPosition);
        int p = groupCount - (itemCount - position);
        if (hasHeader(groupPosition)) {
            p--;
        }
        // An offset outside the children range is the header, the footer or a position outside
        // this group.
        if (p >= 0 && p < getChildrenCount(groupPosition)) {
            return p;
        }
        return -1;
    }

    /**
     * Walks each group's header, children and footer in row order and returns the kind of the
     * first segment that reaches past the position.
     */
    private int judgeType(int position) {
        int itemCount = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            if (hasHeader(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_HEADER;
                }
            }
            itemCount += getChildrenCount(i);
            if (position < itemCount) {
                return TYPE_CHILD;
            }
            if (hasFooter(i)) {
                itemCount++;
                if (position < itemCount) {
                    return TYPE_FOOTER;
                }
            }
        }
        // Thrown for a position past the last row.
        throw new IndexOutOfBoundsException("no row at position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        if (viewType == TYPE_HEADER) {
            // Each row kind takes its layout from its own hook, which receives the internal view
            // type.
            layoutId = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layoutId = getFooterLayout(viewType);
        } else {
            layoutId = getChildLayout(viewType);
        }
        Context context = mContext != null ? mContext : parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = judgeType(position);
        // Worked out at bind time for the bind hooks; clicks work positions out again because rows
        // can move without being rebound.
        final int groupPosition = getGroupPositionForPosition(position);
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        // Reads the layout position at tap time, so a header that has moved
                        // reports the group it is in now; gp is -1 only for a position past the
                        // last row.
                        int gp = getGroupPositionForPosition(holder.getLayoutPosition());
                        if (gp >= 0) {
                            mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, gp);
                        }
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            // Footers get no click listener.
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            final int childPosition = getChildPositionForPosition(groupPosition, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null) {
                        int pos = holder.getLayoutPosition();
                        int gp = getGroupPositionForPosition(pos);
                        int cp = getChildPositionForPosition(gp, pos);
                        if (gp >= 0 && cp >= 0) {
                            mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, gp, cp);
                        }
                    }
                }
            });
            onBindChildViewHolder(holder, groupPosition, childPosition);
        }
    }

    /**
     * Redraws all rows after the data changed.
     */
    public void changeDataSet() {
        notifyDataSetChanged();
    }

    /**
     * The group's child rows were added (after its header): shows them.
     */
    public void insertChildren(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return;
        }
        // The first row of the group's children is the rows of all earlier groups plus the header;
        // for example, earlier groups with 7 rows in total and a header here give 8.
        int start = countGroupRangeItem(0, groupPosition) + (hasHeader(groupPosition) ? 1 : 0);
        int count = getChildrenCount(groupPosition);
        // Every current child of the group is announced as inserted, which matches the data only
        // when the group showed no children before.
        if (count > 0) {
            notifyItemRangeInserted(start, count);
            // The rows after the inserted ones shift, so they are rebound and their bind hooks see
            // the new positions.
            notifyItemRangeChanged(start + count, getItemCount() - start - count);
        }
    }

    /**
     * The group's child rows are gone: redraws the list without them (the removed count is no
     * longer known once getChildrenCount has dropped).
     */
    public void removeChildren(int groupPosition) {
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
