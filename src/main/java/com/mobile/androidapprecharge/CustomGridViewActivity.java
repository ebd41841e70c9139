/*
 * Adapts two parallel arrays to grid cells: position i shows gridViewString[i] as text and
 * gridViewImageId[i] as a drawable resource, in a cell inflated from gridview_layout.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** The menu's tiles: label i with image i. */
public class CustomGridViewActivity extends BaseAdapter {
    private final Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        // The count follows the label array, so the image array must be at least as long or
        // getView throws ArrayIndexOutOfBoundsException.
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids stay stable only while the arrays are
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a null one is inflated, and both get fresh text
        // and image below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout, parent, false);
        }
        TextView textViewAndroid = convertView.findViewById(R.id.android_gridview_text);
        ImageView imageViewAndroid = convertView.findViewById(R.id.android_gridview_image);
        textViewAndroid.setText(gridViewString[i]);
        imageViewAndroid.setImageResource(gridViewImageId[i]);
        return convertView;
    }
}
