package com.bramenix.wordpad.bean;

import com.bramenix.wordpad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner page: a local image.
 */
public class DataBean {
    public int imageRes;

    public DataBean(int imageRes) {
        this.imageRes = imageRes;
    }

    /** The index banner's local images. */
    public static List<DataBean> getBannerData() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.mipmap.banner1));
        list.add(new DataBean(R.mipmap.banner2));
        return list;
    }
}
