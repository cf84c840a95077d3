// Stand-in for the maker's framework: AdBean, written from its callers. Payload of an ad list answer.
package com.zsxf.framework.bean;

import java.util.List;

public class AdBean {
    private List<AdMaterialBean> dataList;

    public List<AdMaterialBean> getDataList() {
        return dataList;
    }
}
