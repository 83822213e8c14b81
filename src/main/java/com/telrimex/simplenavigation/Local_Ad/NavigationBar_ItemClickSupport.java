/*
 * Lets callers receive click and long-click events for RecyclerView items, along with each item's
 * adapter position. addTo stores one instance in the RecyclerView's tag under
 * R.id.item_click_support and registers a child-attach listener. That listener puts the shared
 * click handlers on each item view as it attaches, and the handlers look up the view's holder and
 * forward to the listeners set here. removeFrom unregisters the attach listener and clears the
 * tag.
 */
package com.telrimex.simplenavigation.Local_Ad;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrimex.simplenavigation.R;

public class NavigationBar_ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private NavigationBar_ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        // Handlers are added per child on attach. Item views that were already attached before a
        // listener was set only get it after they detach and reattach.
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Returns the instance already in the tag when there is one, so repeated calls share one
     * object and don't stack attach listeners.
     */
    public static NavigationBar_ItemClickSupport addTo(RecyclerView view) {
        NavigationBar_ItemClickSupport support = (NavigationBar_ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new NavigationBar_ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns null when nothing was attached. Item views that already got handlers keep them after
     * removal.
     */
    public static NavigationBar_ItemClickSupport removeFrom(RecyclerView view) {
        NavigationBar_ItemClickSupport support = (NavigationBar_ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    public NavigationBar_ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public NavigationBar_ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.item_click_support, null);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter change
                // is waiting for layout.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
