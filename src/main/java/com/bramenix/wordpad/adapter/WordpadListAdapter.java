/*
 * Lists saved Wordpad records with image, title and time, and gives each row a more button whose
 * popup offers rename, share and delete. The popup callbacks work on the record at
 * currentPosition, which the tap on the more button sets; rename and delete write through DBUtil
 * with App.getDaoSession(), then replace mList with a fresh DBUtil.findAll result and refresh
 * every row. Share decodes the record's image with ShareUtil.openImage and hands it to shareImage,
 * which stores it in the media store and opens a chooser. A tap on the row container instead
 * reports its position to the optional OnItemClickListener.
 */
package com.bramenix.wordpad.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenix.wordpad.App;
import com.bramenix.wordpad.Entity.dao.Wordpad;
import com.bramenix.wordpad.R;
import com.bramenix.wordpad.util.DBUtil;
import com.bramenix.wordpad.util.ShareUtil;

import java.util.Calendar;
import java.util.List;

public class WordpadListAdapter extends RecyclerView.Adapter<WordpadListAdapter.RecyclerViewHolder> {
    /**
     * Shared between the more button and row taps; the popup callbacks read it when they run, not
     * when the menu opened, so a tap on another row between the two changes which record they act
     * on.
     */
    private int currentPosition = 0;

    private Activity mActivity;
    private Context mContext;

    private List<Wordpad> mList;

    /**
     * The list is held by reference until the first rename or delete, after which mList points to
     * a list loaded from the database.
     */
    public WordpadListAdapter(Activity mActivity, Context mContext, List<Wordpad> list) {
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
    public WordpadListAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("TAG--","onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_wordpad, null);
        WordpadListAdapter.RecyclerViewHolder holder = new WordpadListAdapter.RecyclerViewHolder(view);
        try {
            holder.mWordpadMoreItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosition = holder.getAdapterPosition();
                    // A row tapped while the list awaits its next layout has no position yet.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Menu items are matched by index in onSelect: 0 is rename, 1 is share, 2 is
                    // delete; reordering the array requires changing those checks.
                    new XPopup.Builder(mContext)
                            .hasShadowBg(false)//取消蒙层效果
                            .isClickThrough(true)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .atView(v)  // 依附于所点击的View
                            .asAttachList(new String[]{"重命名", "分享", "删除"},
                                    null,
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            if(position == 1){
                                                Bitmap bitmap = ShareUtil.openImage(mList.get(currentPosition).getImg());
                                                shareImage(bitmap);
                                            }else if( position == 2){
                                                // Deletion happens only after the confirm button;
                                                // the cancel callback is empty and
                                                // setCanCancel(true) lets the dialog be dismissed
                                                // without deleting.
                                                SelectDialog.show(mContext, "温馨提示", "您确定删除此数据吗？",
                                                        "确定",(dialog, which) -> {
                                                            try {
                                                                // Deletes by the record's id, then reloads all rows
                                                                // instead of removing one element, so the list
                                                                // matches the database after the delete; a failure
                                                                // is only printed.
                                                                DBUtil.deleteWordpad(App.getDaoSession(),mList.get(currentPosition).getId());
                                                                mList = DBUtil.findAll(App.getDaoSession());
                                                                notifyDataSetChanged();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        },
                                                        "取消", (dialog, which) -> {
                                                        }).setCanCancel(true);
                                            }else if( position == 0){
                                                new XPopup.Builder(mContext)
                                                        .hasStatusBarShadow(false)
                                                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                                        .autoOpenSoftInput(true)
                                                        .asInputConfirm("重命名", null, null, "输入新的标题",
                                                                new OnInputConfirmListener() {
                                                                    @Override
                                                                    public void onConfirm(String text) {
                                                                        // Builds a fresh entity carrying the existing id,
                                                                        // img and time with only the title replaced, so
                                                                        // updateWordpad writes back the same record with the
                                                                        // new name. An empty input still becomes the new
                                                                        // title.
                                                                        Wordpad wordpad = new Wordpad();
                                                                        wordpad.setId(mList.get(currentPosition).getId());
                                                                        wordpad.setTitle(text);
                                                                        wordpad.setImg(mList.get(currentPosition).getImg());
                                                                        wordpad.setTime(mList.get(currentPosition).getTime());
                                                                        DBUtil.updateWordpad(App.getDaoSession(), wordpad);
                                                                        // The reload replaces the list reference, so later
                                                                        // updateData and addData calls work on this new
                                                                        // list.
                                                                        mList = DBUtil.findAll(App.getDaoSession());
                                                                        notifyDataSetChanged();
                                                                    }
                                                                })
                                                        .show();
                                            }
                                        }
                                    })
                            .show();
                }
            });
            // Row taps skip the popup and only report the position to the optional listener, then
            // rebind all rows.
            holder.mWordpadContainerItem.setOnClickListener(v -> {
                currentPosition = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(currentPosition);
                }
                notifyDataSetChanged();
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        return holder;
    }

    /**
     * Saves the bitmap to the media store and shares it through a chooser.
     * @param bitmap
     */
    private void shareImage(Bitmap bitmap) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // insertImage writes the bitmap to shared media storage and returns its content URI as a
        // string, or null if the write fails (or the image file is gone). The title includes the
        // current time.
        String url = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "IMG" + Calendar.getInstance().getTime(), null);
        // Without a URI there is nothing to attach, so the user sees a 分享失败 toast and no chooser
        // opens.
        if (url == null) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri path = Uri.parse(url);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, path);
        // Wrapping in createChooser makes the system show its app picker each time, with "title"
        // as the picker heading.
        mActivity.startActivity(Intent.createChooser(sharingIntent, "title"));
    }

    @Override
    public void onBindViewHolder(@NonNull WordpadListAdapter.RecyclerViewHolder holder, int position) {
        Log.d("TAG---class",String.valueOf(position));
        try {
            // An empty img loads R.mipmap.banner1; otherwise Glide gets the stored img string as
            // given, and the time is shown exactly as stored.
            if(TextUtils.isEmpty(mList.get(position).getImg())){
                Glide.with(mActivity).load(R.mipmap.banner1).into(holder.mWordpadImgItem);
            }else{
                Glide.with(mActivity).load(mList.get(position).getImg()).into(holder.mWordpadImgItem);
            }
            holder.mWordpadTitleItem.setText(mList.get(position).getTitle());
            holder.mWordpadDateItem.setText(mList.get(position).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Clears and refills whatever list mList currently refers to, which after a rename or delete
     * is the one from findAll.
     */
    public void updateData(List<Wordpad> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and rebinds every row rather than only the new range.
     */
    public void addData(List<Wordpad> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inner, non-static holder with the image, title, date, more button and container views found
     * in item_wordpad.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView mWordpadImgItem;
        private TextView mWordpadTitleItem;
        private TextView mWordpadDateItem;
        private RelativeLayout mWordpadMoreItem;
        private RelativeLayout mWordpadContainerItem;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            mWordpadImgItem = itemView.findViewById(R.id.item_wordpad_img);
            mWordpadTitleItem = itemView.findViewById(R.id.item_wordpad_title);
            mWordpadDateItem = itemView.findViewById(R.id.item_wordpad_date);
            mWordpadMoreItem = itemView.findViewById(R.id.item_wordpad_more);
            mWordpadContainerItem = itemView.findViewById(R.id.item_wordpad_container);
        }
    }

}
