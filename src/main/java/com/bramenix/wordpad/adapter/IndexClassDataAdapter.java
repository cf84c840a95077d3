/*
 * Lists course cards, each showing a cover image loaded by Glide plus a title and description from
 * an AdMaterialBean. A tap on a card records its position, reports it to the registered listener
 * and redraws the whole list. Holders are marked non-recyclable during binding, so each bound row
 * keeps its own views. updateData replaces the list contents and addData appends to them.
 */
package com.bramenix.wordpad.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenix.wordpad.R;
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

public class IndexClassDataAdapter extends RecyclerView.Adapter<IndexClassDataAdapter.RecyclerViewHolder> {
    private List<AdMaterialBean> mList;//数据源
    private Activity mActivity;
    private Context mContext;
    private int currentPosition = 0;

    public IndexClassDataAdapter(Activity mActivity, Context mContext, List<AdMaterialBean> mList) {
        Log.d("TAG--", mList.size() + "");
        this.mActivity = mActivity;
        this.mContext = mContext;
        // Same list object as the caller's; updateData and addData change it in place.
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        //RecyclerViewHolder是自定义的viewholder,利用LayoutInflater的inflate加载在item定义的布局,创建相应的ViewHolder实例
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_indexclass, null);
        final RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        try {
            //RecyclerView采用的是把整个item的布局传入，自己实现item的点击事件回调，最后回传位置
            recyclerViewHolder.mClassContainerItem.setOnClickListener(view1 -> {
                // The position is passed on unchecked; it is RecyclerView.NO_POSITION (-1) when
                // the tap comes before the next layout.
                currentPosition = recyclerViewHolder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);

                }
                notifyDataSetChanged();
            });
        } catch (Exception e) {

        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Without recycling, a view scrolled off is not reused for another row, so a late Glide
        // load cannot land on the wrong card; the cost is new views for rows that appear.
        holder.setIsRecyclable(false);//禁止图片重用（避免多个图片可能用同一个imageview显示导致图片重复，乱序问题）
        Log.d("TAG---index", String.valueOf(position));
        try {
            // TextUtils.isEmpty covers null too, so a missing or empty cover address falls back to
            // the bundled banner1 image.
            if (TextUtils.isEmpty(mList.get(position).getCoverImage())) {
                Glide.with(mActivity).load(R.mipmap.banner1).into(holder.mClassImgItem);
            } else {
                Glide.with(mActivity).load(mList.get(position).getCoverImage()).into(holder.mClassImgItem);
            }
            holder.mClassTitleItem.setText(mList.get(position).getTitle());
            holder.mClassDescItem.setText(mList.get(position).getMaterialDesc());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike addData, exceptions here are printed instead of being thrown to the caller.
     */
    public void updateData(List<AdMaterialBean> list) {
        try {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addData(List<AdMaterialBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the click lambda in onCreateViewHolder
     * reaches the adapter through its enclosing method instead.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView mClassImgItem;
        private TextView mClassTitleItem;
        private TextView mClassDescItem;
        private LinearLayout mClassContainerItem;

        //初始化
        public RecyclerViewHolder(View view) {
            super(view);
            mClassImgItem = view.findViewById(R.id.item_class_img);
            mClassTitleItem = view.findViewById(R.id.item_class_title);
            mClassDescItem = view.findViewById(R.id.item_class_desc);
            mClassContainerItem = view.findViewById(R.id.item_class_container);
        }
    }
}
