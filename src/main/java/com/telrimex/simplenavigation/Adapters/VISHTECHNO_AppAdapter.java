/*
 * Shows a scrollable list of apps, each row with an icon loaded by Glide and a label looked up
 * from the app's package name, and reports taps to a VISHTECHNO_PickAppListener. The adapter keeps
 * the list it is given by reference. filterList swaps in another list and redraws every row, so
 * the full list and filtered results go through the same binding code.
 */
package com.telrimex.simplenavigation.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrimex.simplenavigation.R;
import com.telrimex.simplenavigation.utils.VISHTECHNO_AppObject;
import com.telrimex.simplenavigation.utils.VISHTECHNO_MyUtils;
import com.telrimex.simplenavigation.utils.VISHTECHNO_PickAppListener;

import java.util.ArrayList;

public class VISHTECHNO_AppAdapter extends RecyclerView.Adapter<VISHTECHNO_AppAdapter.ViewHolder> {

    private Context context;
    public ArrayList<VISHTECHNO_AppObject> appList;
    public VISHTECHNO_PickAppListener listener;

    /**
     * Replaces the list reference rather than editing the old list. notifyDataSetChanged then
     * rebinds all visible rows, since no per-item change is known.
     */
    public void filterList(ArrayList<VISHTECHNO_AppObject> filteredList) {
        appList = filteredList;
        notifyDataSetChanged();
    }

    public VISHTECHNO_AppAdapter(Context context, ArrayList<VISHTECHNO_AppObject> appList, VISHTECHNO_PickAppListener listener) {
        this.context = context;
        this.appList = appList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // the parent still applies its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigationbar_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The icon string is parsed as a Uri. thumbnail(0.5f) shows a half-size version first
        // while the full bitmap loads.
        Glide.with(context).asBitmap().load(Uri.parse(appList.get(position).getIcon())).thumbnail(0.5f)
                .into(holder.im_icon_app);
        // The label is resolved from the package name through VISHTECHNO_MyUtils rather than read
        // from the list item.
        holder.tv_app_name.setText(VISHTECHNO_MyUtils.getApplicationLabel(context, appList.get(position).getPkgName()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the package name and the position captured when the row was bound.
                listener.onAppPicked(appList.get(position).getPkgName(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView im_icon_app;
        public TextView tv_app_name;

        ViewHolder(View view) {
            super(view);
            im_icon_app = view.findViewById(R.id.im_icon_app);
            tv_app_name = view.findViewById(R.id.tv_app_name);
        }

    }
}
