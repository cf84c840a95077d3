/*
 * Displays VideoInfoBean entries as image, title and description rows, loading the cover through
 * Glide with a bundled placeholder when the cover is empty. A tap on a row's container stores the
 * tapped adapter position, passes it to the optional OnItemClickListener and then refreshes the
 * whole list. updateData swaps the list contents in place, while addData appends, both ending in a
 * full refresh.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenix.wordpad.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class SkillDataAdapter extends RecyclerView.Adapter<SkillDataAdapter.RecyclerViewHolder> {
    /**
     * Set by each tap to the tapped row's adapter position; binding does not read it.
     */
    private int currentPosition = 0;

    private Activity mActivity;
    private Context mContext;

    private List<VideoInfoBean> mList;

    /**
     * The list is kept by reference, so updateData and addData change the caller's list object
     * too.
     */
    public SkillDataAdapter(Activity mActivity, Context mContext, List<VideoInfoBean> list) {
        Log.d("TAG--",""+list.size());
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.mList = list;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SkillDataAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("TAG--","onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_skill, null);
        SkillDataAdapter.RecyclerViewHolder holder = new SkillDataAdapter.RecyclerViewHolder(view);
        // Only wiring the listener is guarded; exceptions here are swallowed and the holder is
        // still returned.
        try {
            holder.mSkillContainerItem.setOnClickListener(v -> {
                currentPosition = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);
                }
                notifyDataSetChanged();
            });
        }catch(Exception e){

        }
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull SkillDataAdapter.RecyclerViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Log.d("TAG---index",String.valueOf(position));
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows
            // R.mipmap.banner1 instead of a URL load.
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity).load(R.mipmap.banner1).into(holder.mSkillImgItem);
            }else{
                Glide.with(mActivity).load(mList.get(position).getCoverImage()).into(holder.mSkillImgItem);
            }
            // If reading the bean throws, the exception is printed and title and description keep
            // their previous values.
            holder.mSkillTitleItem.setText(mList.get(position).getTitle());
            holder.mSkillDescItem.setText(mList.get(position).getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears the held list, then adds all of list; an exception is printed and may leave the list
     * empty.
     */
    public void updateData(List<VideoInfoBean> list) {
        try {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Appends without the exception guard used in updateData, then rebinds every row rather than
     * only the new range.
     */
    public void addData(List<VideoInfoBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the cover image, title, description and clickable container found in item_skill.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mSkillImgItem;
        private TextView mSkillTitleItem;
        private TextView mSkillDescItem;
        private LinearLayout mSkillContainerItem;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mSkillImgItem = itemView.findViewById(R.id.item_skill_img);
            mSkillTitleItem = itemView.findViewById(R.id.item_skill_title);
            mSkillDescItem = itemView.findViewById(R.id.item_skill_desc);
            mSkillContainerItem = itemView.findViewById(R.id.item_skill_container);
        }
    }

}
