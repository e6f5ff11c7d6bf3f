/*
 * Feeds a RecyclerView with navigation items, each showing an icon, a name and an optional count
 * badge, and tracks one selected position. The item list is created lazily on the first insert, so
 * size, getItem and getItemCount treat a null list as empty. A tap in ViewHolder changes the
 * selection directly, or, when a listener is set, only if shouldSelect returns true. Every
 * selection or item change rebinds all rows, so the previously selected row is redrawn as
 * unselected.
 */
package com.melrolix.wandabrandreader.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrolix.wandabrandreader.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {
    public List<NavigationItem> items;

    /**
     * Index into items. setSelectedPosition stores any value without a range check, and insertItem
     * leaves it unchanged, so after an insert it still points at the same index.
     */
    public int selectedPosition = 0;

    public OnItemSelectedListener listener;

    public static class NavigationItem {
        public final String name;
        public final Drawable icon;
        /**
         * Unlike name and icon, this count can change after construction; bind shows the badge
         * only when it is above zero.
         */
        public long badgeCount;

        public NavigationItem(String name, Drawable icon) {
            this.name = name;
            this.icon = icon;
        }

        public NavigationItem(String name, Drawable icon, long badgeCount) {
            this.name = name;
            this.icon = icon;
            this.badgeCount = badgeCount;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getBadgeText() {
            // Example: a count of 150 gives "99+", and a count of 7 gives "7".
            return badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * Returning false vetoes the tap and leaves the selection unchanged.
         */
        boolean shouldSelect(int position);
    }

    public void insertItem(int position, NavigationItem item) {
        if (items == null) items = new ArrayList<>();
        // A position past the end appends instead of throwing: with 3 items, inserting at 7 adds
        // the item at index 3 and reports 3 to notifyItemInserted. A negative position reaches
        // List.add and throws.
        if (position < items.size()) {
            items.add(position, item);
        } else {
            items.add(item);
            position = items.size() - 1;
        }
        notifyItemInserted(position);
    }

    public void addItem(NavigationItem item) {
        if (items == null) items = new ArrayList<>();
        insertItem(items.size(), item);
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public NavigationItem getItem(int position) {
        // Only a null list is guarded; an out-of-range position on a non-null list throws from
        // List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_evenly_divided, parent, false);
        return new ViewHolder(inflate);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Uses a full refresh because both the old and the new selected rows must rebind.
        notifyDataSetChanged();
    }

    public void updateItem(int position, NavigationItem newItem) {
        // An out-of-range position or a null list is ignored without any notification.
        if (position >= 0 && items != null && position < items.size()) {
            items.set(position, newItem);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleView;

        public TextView badgeView;
        public FrameLayout badgeContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.item_title);
            badgeView = itemView.findViewById(R.id.item_badge);
            badgeContainer = itemView.findViewById(R.id.item_container);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            NavigationItem item = getItem(position);
            iconView.setImageDrawable(item.getIcon());
            titleView.setText(item.getName());
            // setSelected switches the views' selected state, which any state-based drawables or
            // colours in the layout follow.
            iconView.setSelected(selectedPosition == position);
            titleView.setSelected(selectedPosition == position);

            if (item.badgeCount > 0) {
                // 设置 BadgeView 的文本
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(item.getBadgeText());
            } else {
                // 隐藏 BadgeView
                badgeView.setVisibility(View.INVISIBLE);
                badgeView.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // The layout position can be -1 (NO_POSITION) while the adapter is changing, so the
            // range check drops those taps.
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount())
                return;
            // Re-tapping the selected row does nothing and never consults the listener.
            if (selectedPosition == position) return;
            // Without a listener, every tap on another row selects it.
            if (listener == null) {
                selectedPosition = position;
                notifyDataSetChanged();
                return;
            }
            if (listener != null && listener.shouldSelect(position)) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    public List<NavigationItem> getData() {
        return items;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
