/*
 * Puts a footer after the wrapped adapter's rows and delegates every other position to it, so row
 * positions are the same in both. Any change the wrapped adapter reports, and any load-state
 * change from the presenter, triggers a full notifyDataSetChanged here, which rebinds the footer
 * with the current state.
 */
package com.jalrenia.support.recyclerview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrenia.R;
import com.jalrenia.support.recyclerview.loadmore.LoadMorePresenter;

import java.util.List;

/**
 * 分页适配器: wraps the list adapter and adds a footer row that shows loading, no more, or a
 * retry after a failed page, read from the presenter. Changes notified on the list adapter pass
 * through.
 */
public class LoadMoreAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The wrapped adapter must not use Integer.MAX_VALUE as a view type of its own, or its rows
     * would be taken for the footer.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;
    private final Context mContext;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private final LoadMorePresenter<?, ?, ?> mPresenter;
    private final OnClickRetryListener mOnClickRetryListener;

    /**
     * 点击底部重试
     */
    public interface OnClickRetryListener {
        void onClickRetry();
    }

    public LoadMoreAdapterWrapper(Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter,
                                  LoadMorePresenter<?, ?, ?> presenter, OnClickRetryListener listener) {
        mContext = context;
        mAdapter = adapter;
        mPresenter = presenter;
        mOnClickRetryListener = listener;
        // Every range change is widened to a full refresh, since the wrapper's positions and its
        // footer must be recomputed.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
        // Load-state changes rebind the footer's text and click behaviour.
        presenter.setOnLoadStateChanged(this::notifyDataSetChanged);
    }

    /**
     * The footer follows the rows; an empty list has no footer.
     */
    @Override
    public int getItemCount() {
        int count = mAdapter.getItemCount();
        // 20 rows give 21 items, with the footer at position 20; 0 rows give 0, so an empty list
        // shows neither loading nor no-more text.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the wrapped count, one past the last row.
        return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Other view types go to the wrapped adapter, which creates and binds its own holders.
        if (viewType != TYPE_FOOTER) return mAdapter.onCreateViewHolder(parent, viewType);
        TextView footer = new TextView(mContext);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        // 12 is in dp and the display density converts it, for example 36 px at density 3.0.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes through the payload form with an empty list, so both bind paths share one
        // implementation.
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // Positions pass through unchanged, because every row comes before the footer.
            mAdapter.onBindViewHolder(holder, position, payloads);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // Error is checked first: after a failed page the footer offers a retry even when hasMore
        // is true.
        if (mPresenter.isLoadError()) {
            footer.setText(R.string.jalrenia_loading_error);
            footer.setOnClickListener(v -> mOnClickRetryListener.onClickRetry());
        } else {
            footer.setText(mPresenter.hasMore() ? R.string.jalrenia_load_more_loading : R.string.jalrenia_load_more_no_more);
            // Clearing the listener stops a reused footer from keeping a retry click once the
            // error is gone.
            footer.setOnClickListener(null);
        }
    }
}
