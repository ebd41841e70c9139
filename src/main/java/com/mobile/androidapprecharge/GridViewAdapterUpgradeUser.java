/*
 * Renders upgrade packages in rows of the given layout: the name, the amount after a rupee sign,
 * the description, and a current-package marker. Rows are recycled through a ViewHolder kept in
 * each row's tag, so view lookups happen only when a row is first inflated.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapterUpgradeUser extends ArrayAdapter<GridItemupgrade> {
    private int layoutResourceId;
    private Context mContext;
    private ArrayList<GridItemupgrade> mGridData = new ArrayList<GridItemupgrade>();

    public GridViewAdapterUpgradeUser(Context mContext, int layoutResourceId, ArrayList<GridItemupgrade> mGridData) {
        // getCount comes from the list given to super, while getView reads mGridData; the two
        // agree only while they refer to the same rows.
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItemupgrade> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity, else this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tv_Descritption = (TextView) row.findViewById(R.id.tv_Descritption);
            holder.tv_current = (TextView) row.findViewById(R.id.tv_current);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        GridItemupgrade item = mGridData.get(position);
        holder.tv_name.setText(item.getUpgradePackage());
        // A null amount still gets the prefix, giving "₹ null".
        holder.tvAmount.setText("₹ " + item.getAmount());
        holder.tv_Descritption.setText(item.getDescription());
        // Only "True" in any letter case shows the marker; null or any other text hides it with
        // GONE, so it takes no space.
        holder.tv_current.setVisibility("True".equalsIgnoreCase(item.getPacActivation()) ? View.VISIBLE : View.GONE);
        return row;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tvAmount;
        TextView tv_Descritption;
        TextView tv_current;
    }
}
