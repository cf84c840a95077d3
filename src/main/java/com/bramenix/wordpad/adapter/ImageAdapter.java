/*
 * Feeds a banner carousel with local drawable images: each DataBean's imageRes is set on the
 * ImageView of an inflated banner_image layout. updateData replaces the banner library's data list
 * in place and redraws.
 */
package com.bramenix.wordpad.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.R;
import com.bramenix.wordpad.bean.DataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<DataBean, ImageAdapter.ImageHolder> {

    private Activity mActivity;
    public ImageAdapter(Activity mActivity,List<DataBean> mDatas) {
        super(mDatas);
        this.mActivity = mActivity;
    }

    public void updateData(List<DataBean> list) {
        // mDatas is the list held by BannerAdapter; clearing and refilling it keeps that same list
        // object.
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout's own size
        // parameters without adding the view to the parent.
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image, parent, false));
    }

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        // imageRes is a resource id, so images come from the app package and no image-loading
        // library is involved.
        holder.imageView.setImageResource(data.imageRes);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
        }
    }
}
