/*
 * Shows an array of image URLs as a RecyclerView list, one ImageView per entry loaded through
 * GlideUtils, and Update swaps in a new array and redraws every row.
 */
package com.mibeto.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibeto.R;
import com.mibeto.utils.GlideUtils;

public class DisNavigationAdapter extends RecyclerView.Adapter<DisNavigationAdapter.MyViewHolder> {

    private Activity context;
    private String[] photos;

    public DisNavigationAdapter(Activity context, String[] photos) {
        this.context = context;
        this.photos = photos;
    }
    /**
     * Only the array reference is replaced, then notifyDataSetChanged makes every visible row
     * rebind; passing null empties the list through getItemCount.
     */
    public void Update( String[] photos){
        this.photos=photos;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.dis_navi_item1_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each bound row loads the URL at its own index into the ImageView found once in the
        // holder.
        GlideUtils.loadImage(context,photos[position],holder.headerView);

    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so no bind indexes into it.
        return photos == null ? 0 : photos.length;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView headerView;
        public MyViewHolder(View view) {
            super(view);
            contentView=view.findViewById(R.id.content_lt);
            headerView=view.findViewById(R.id.home_navi_header_iv);

        }
    }

}
