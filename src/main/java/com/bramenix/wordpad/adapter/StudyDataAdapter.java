/*
 * Lists AdMaterialBean entries with cover image, title, description and a random 热度 figure, using
 * Glide for the cover and a bundled placeholder when it is empty. Taps on a row's container record
 * the adapter position, pass it to the optional OnItemClickListener and refresh every row.
 * updateData replaces the list contents in place and addData appends, each followed by a full
 * refresh.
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
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

public class StudyDataAdapter extends RecyclerView.Adapter<StudyDataAdapter.RecyclerViewHolder> {
    /**
     * Updated on each tap to the tapped position; onBindViewHolder does not use it.
     */
    private int currentPosition = 0;

    private Activity mActivity;
    private Context mContext;

    private List<AdMaterialBean> mList;

    public StudyDataAdapter(Activity mActivity, Context mContext, List<AdMaterialBean> list) {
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
    public StudyDataAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("TAG--","onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_study, null);
        StudyDataAdapter.RecyclerViewHolder holder = new StudyDataAdapter.RecyclerViewHolder(view);
        // Exceptions while wiring the click listener are swallowed, so the holder is returned
        // regardless.
        try {
            holder.mStudyContainerItem.setOnClickListener(v -> {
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
    public void onBindViewHolder(@NonNull StudyDataAdapter.RecyclerViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Log.d("TAG---index",String.valueOf(position));
        try {
            // A null or empty cover string loads R.mipmap.banner1; otherwise Glide loads the
            // string as given.
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity).load(R.mipmap.banner1).into(holder.mStudyImgItem);
            }else{
                Glide.with(mActivity).load(mList.get(position).getCoverImage()).into(holder.mStudyImgItem);
            }
            holder.mStudyTitleItem.setText(mList.get(position).getTitle());
            holder.mStudyDescItem.setText(mList.get(position).getMaterialDesc());
            // Math.random() is in [0, 1), so the value spans [1, 1001) and the cast truncates to
            // 1..1000; for example 0.4567 gives 457.7, shown as 457. A fresh number is drawn on
            // every bind, so each full refresh changes it.
            int number = (int)(Math.random() * 1000 + 1);
            holder.mStudyViewItem.setText(" 热度："+number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties and refills the held list, which is the caller's list from the constructor; an
     * exception is printed and may leave it empty.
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
    /**
     * Appends to the held list with no exception guard, then rebinds all rows.
     */
    public void addData(List<AdMaterialBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the title, description, heat label, cover image and clickable container views of
     * item_study.
     */
    static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView mStudyTitleItem;
        private TextView mStudyDescItem;
        private TextView mGettingStarted;
        private TextView mStudyViewItem;
        private RoundedImageView mStudyImgItem;
        private LinearLayout mStudyContainerItem;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mStudyTitleItem = itemView.findViewById(R.id.item_study_title);
            mStudyDescItem = itemView.findViewById(R.id.item_study_desc);
            mGettingStarted = itemView.findViewById(R.id.gettingStarted);
            mStudyViewItem = itemView.findViewById(R.id.item_study_view);
            mStudyImgItem = itemView.findViewById(R.id.item_study_img);
            mStudyContainerItem = itemView.findViewById(R.id.item_study_container);
        }
    }

}
