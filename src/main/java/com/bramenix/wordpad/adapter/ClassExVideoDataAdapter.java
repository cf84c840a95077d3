/*
 * Lists video lessons as numbered rows with title and duration, and highlights one row as the one
 * being studied. A list of per-row flags, rebuilt during binding from playPos, records which row
 * is marked. A tap clears every flag, marks the tapped row when isShow is true, reports the
 * position to the listener and redraws the whole list. updateStatus sets isShow and playPos from
 * outside and empties the flags so the next bind rebuilds them. When isShow is false, the marked
 * row is drawn like any other.
 */
package com.bramenix.wordpad.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ClassExVideoDataAdapter extends RecyclerView.Adapter<ClassExVideoDataAdapter.RecyclerViewHolder> {
    private List<VideoInfoBean> mList;//数据源
    private Activity mActivity;
    /**
     * Position of the last tapped row; set and read only inside the click handler.
     */
    private int currentPosition = 0;
    /**
     * When false, taps mark no row, and a marked row is drawn the same as an unmarked one.
     */
    private boolean isShow = true;
    /**
     * Row to mark whenever the flags are rebuilt; changed only through updateStatus.
     */
    private int playPos = 0;
    /**
     * One flag per row, with at most one true. It is rebuilt in onBindViewHolder whenever its size
     * differs from mList; updateStatus empties it for that.
     */
    private List<Boolean> isClicks;

    public ClassExVideoDataAdapter(Activity mActivity, List<VideoInfoBean> mList) {
        // mList must not be null because its size is read here. The same list object is kept, so
        // updateData and addData also change the caller's list.
        Log.d("TAG--", mList.size() + "");
        this.mActivity = mActivity;
        this.mList = mList;
        isClicks = new ArrayList<>();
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.exvideo_item, null);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {

            //RecyclerView采用的是把整个item的布局传入，自己实现item的点击事件回调，最后回传位置
            holder.itemContainer.setOnClickListener(view1 -> {
                currentPosition = holder.getAdapterPosition();
                // A row tapped while the list awaits its next layout has no position yet.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // With no listener registered the flags stay as they were, but the list is still
                // redrawn.
                if (onItemClickListener != null) {
                    // Clearing every flag before setting one keeps at most one row marked; for
                    // example flags [true,false,false] and a tap on row 2 give [false,false,true].
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    if (isShow) {
                        isClicks.set(currentPosition, true);
                    }
                    onItemClickListener.onItemClick(currentPosition);
                    holder.titleView.setFocusable(true);
                }
                // A full redraw is needed because the previously marked row, held by another
                // holder, must repaint too.
                notifyDataSetChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Log.d("TAG---class", String.valueOf(position));
        try {
            // Flags are rebuilt when the item count changes or updateStatus has emptied them.
            if (isClicks.size() != mList.size()) {
                isClicks.clear();
                for (int i = 0; i < mList.size(); i++) {
                    isClicks.add(false);
                }
                // Both branches mark playPos. A playPos outside the list marks no row.
                if (playPos == 0) {
                    isClicks.set(0, true);
                } else if (playPos < mList.size()) {
                    isClicks.set(playPos, true);
                }

            }
            holder.titleView.setText(mList.get(position).getTitle());
            holder.durationView.setText(mList.get(position).getDuration());
            // Row numbers start at 1: position 0 shows "1.".
            holder.postView.setText((position + 1) + ".");
            // A marked row shows red text and the in-progress label only while isShow is true;
            // otherwise it gets the same grey text and label as unmarked rows.
            if (isClicks.get(position)) {
                //学习中
                if (isShow) {
                    holder.titleView.setTextColor(Color.parseColor("#E80A0A"));
                    holder.postView.setTextColor(Color.parseColor("#E80A0A"));
                    holder.exvideo_item_button.setText("学习中");
                } else {
                    holder.titleView.setTextColor(Color.parseColor("#333333"));
                    holder.postView.setTextColor(Color.parseColor("#333333"));
                    holder.exvideo_item_button.setText("去学习");
                }

            } else {
                //去学习
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                holder.postView.setTextColor(Color.parseColor("#333333"));
                holder.exvideo_item_button.setText("去学习");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the rows in place. The flags are rebuilt on the next bind only if the new length
     * differs from the old one, so with an equal length the current mark stays on the same
     * position.
     */
    public void updateData(List<VideoInfoBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appending changes the length, so the next bind rebuilds the flags and the mark goes back to
     * playPos, dropping any tap made since.
     */
    public void addData(List<VideoInfoBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateStatus(boolean isShow, int playPos) {
        this.isShow = isShow;
        this.playPos = playPos;
        isClicks.clear();
        notifyDataSetChanged();
        Log.e("TAG", "updateStatus: " + isShow);
    }


    /**
     * Looks up the row's views once, so binding only sets text and colors.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView durationView;
        private TextView postView;
        private TextView exvideo_item_button;
        private LinearLayout itemContainer;

        //初始化
        public RecyclerViewHolder(View view) {

            super(view);

            titleView = view.findViewById(R.id.exvideo_item_title);
            durationView = view.findViewById(R.id.exvideo_item_data);
            postView = view.findViewById(R.id.exvideo_item_post);
            exvideo_item_button = view.findViewById(R.id.exvideo_item_button);
            itemContainer = view.findViewById(R.id.exvideo_item_container);


        }
    }
}
