/*
 * Binds each GridItem of the list to a statement_row with its date, type and amount texts, and
 * caches the three TextViews in one ViewHolder per row. There is a single view type, so a heading
 * row, like the "Date Type Amount" row the tests read first, must be an item of the list.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The mini statement's rows: date, type and amount of each GridItem. */
public class GridViewAdapterStatement extends RecyclerView.Adapter<GridViewAdapterStatement.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list is kept, not copied; after changing it the caller must notify the adapter.
     */
    private final ArrayList<GridItem> mGridData;

    public GridViewAdapterStatement(Context mContext, ArrayList<GridItem> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.statement_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GridItem item = mGridData.get(position);
        holder.tvDate.setText(item.getDate2());
        holder.tvType.setText(item.getType2());
        holder.tvAmount.setText(item.getAmount2());
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvType, tvAmount;

        ViewHolder(View row) {
            super(row);
            // Looked up once per holder, so binding only sets text.
            tvDate = row.findViewById(R.id.tvDate);
            tvType = row.findViewById(R.id.tvType);
            tvAmount = row.findViewById(R.id.tvAmount);
        }
    }
}
