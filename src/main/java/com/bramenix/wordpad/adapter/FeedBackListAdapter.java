/*
 * Shows submitted feedback entries, each with a masked phone number, creation time and opinion
 * text, plus the reply when there is one. Rows are bound straight from the list passed to the
 * constructor. updateData replaces that list's contents and addData appends to it; both then
 * redraw the whole list.
 */
package com.bramenix.wordpad.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.R;
import com.bramenix.wordpad.component.JustifyTextView;
import com.bramenix.wordpad.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {
    private String TAG = FeedBackListAdapter.class.getSimpleName();
    private List<FeedBackBean> mList;//数据源
    private Activity mActivity;
    private int currentPosition = -1;

    public FeedBackListAdapter(Activity mActivity, List<FeedBackBean> mList) {
        Log.d("TAG--", mList.size() + "");
        this.mActivity = mActivity;
        // The caller's list object is kept, so updateData and addData change it in place.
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
        //RecyclerViewHolder是自定义的viewholder,利用LayoutInflater的inflate加载在item定义的布局,创建相应的ViewHolder实例
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // An exception during binding is only printed, which can leave the row partly bound with
        // values from the holder's earlier use.
        try {
            FeedBackBean bean = mList.get(position);
            holder.phone_txt.setText(getPhoneString(bean.getPhone()));
            holder.create_time_txt.setText(bean.getCreateTime());
            holder.opinion_txt.setText(bean.getOpinion());
            // The reply block is hidden explicitly because holders are reused; without the else
            // branch a row with no reply could show another row's reply.
            if (EmptyUtils.isNotEmpty(bean.getReply())) {
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(bean.getReply());
            } else {
                holder.reply_container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<FeedBackBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<FeedBackBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first three and last two characters with six asterisks between them, so 12345678
     * becomes 123******78. Null, empty and values shorter than six characters are returned
     * unchanged.
     */
    private String getPhoneString(String phone) {
        if (EmptyUtils.isNotEmpty(phone) && phone.length() >= 6) {
            return phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2);
        } else {
            return phone;
        }
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        //初始化
        public RecyclerViewHolder(View view) {
            super(view);
            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }
}
