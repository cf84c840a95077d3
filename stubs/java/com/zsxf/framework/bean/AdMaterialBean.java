// Stand-in for the maker's framework: AdMaterialBean, written from its callers. One lesson material of an ad list (all text, they travel in Intent extras).
package com.zsxf.framework.bean;

public class AdMaterialBean {
    private String id;
    private String title;
    private String link;
    private String coverImage;
    private String views;
    private String duration;
    private String itemsId;
    private String materialDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getViews() {
        return views;
    }

    public String getDuration() {
        return duration;
    }

    public String getItemsId() {
        return itemsId;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }
}
