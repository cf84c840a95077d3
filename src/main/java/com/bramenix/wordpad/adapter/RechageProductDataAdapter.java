/*
 * Shows RechageBean products in a RecyclerView, highlighting the row whose index equals
 * currentPosition and drawing the rest in the plain style. A tap on a row's container stores its
 * adapter position in currentPosition, reports it to the optional OnItemClickListener and calls
 * notifyDataSetChanged, so every row is rebound and the highlight moves. The constructor keeps the
 * given list itself, and updateData empties and refills that same object.
 */
package com.bramenix.wordpad.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramenix.wordpad.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {
    /**
     * Index of the highlighted row; it starts at 0, so the first product is shown as selected
     * before any tap.
     */
    private int currentPosition = 0;

    private Activity mActivity;
    private String type;
    private List<RechageBean> mList;

    public RechageProductDataAdapter(Activity mActivity,List<RechageBean> list) {
        Log.d("TAG--",""+list.size());
        this.mActivity = mActivity;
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
    public RechageProductDataAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("TAG--","onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item, null);
        RechageProductDataAdapter.RecyclerViewHolder holder = new RechageProductDataAdapter.RecyclerViewHolder(view);
        // The listener is attached once per holder, so it reads the position at tap time through
        // getAdapterPosition instead of capturing a bind position.
        holder.itemContainer.setOnClickListener(v -> {
            currentPosition = holder.getAdapterPosition();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(currentPosition);
            }
            // A full refresh is needed because both the old and the new highlighted rows must be
            // rebound; refreshing only the tapped row would leave the old highlight in place.
            notifyDataSetChanged();
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RechageProductDataAdapter.RecyclerViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        Log.d("TAG---",String.valueOf(position));
        try {
            // Both branches set the same texts and struck-through price and differ only in
            // background and text colour; with currentPosition 2, row 2 gets the selected
            // background and colour one while rows 0, 1 and 3 get the plain background and colour
            // two.
            if( currentPosition == position){
                holder.titleView.setText(mList.get(position).getName());
                holder.priceView.setText("¥"+mList.get(position).getPrice());
                holder.salePriceView.setText("¥"+mList.get(position).getSalePrice());
                // setFlags replaces all paint flags with strike-through plus anti-aliasing,
                // marking this as the original price beside the sale price.
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected));
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_one));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_one));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_one));

            }else{
                holder.titleView.setText(mList.get(position).getName());
                holder.priceView.setText("¥"+mList.get(position).getPrice());
                holder.salePriceView.setText("¥"+mList.get(position).getSalePrice());
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle));
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_two));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_two));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_two));
            }
        } catch (Exception e) {
            // Any exception here, such as an index outside mList, is only printed, and the row
            // keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * currentPosition is not reset, so after new data the highlight stays on the same index.
     */
    public void updateData(List<RechageBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public  class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView priceView;
        private TextView salePriceView;
        private LinearLayout itemContainer;
        public  RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.rechage_item_title);
            priceView = itemView.findViewById(R.id.rechage_item_price);
            salePriceView = itemView.findViewById(R.id.rechage_item_sale_price);
            itemContainer = itemView.findViewById(R.id.rechage_item_container);
        }
    }

}
