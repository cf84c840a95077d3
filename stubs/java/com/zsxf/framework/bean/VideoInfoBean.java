// Stand-in for the maker's framework: VideoInfoBean, written from its callers. One video of a category; upVote is a number as text.
package com.zsxf.framework.bean;

public class VideoInfoBean {
    private String id;
    private String categoryId;
    private String title;
    private String link;
    private String coverImage;
    private String description;
    private String upVote;
    private String author;
    private String sourceLink;
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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

    public String getDescription() {
        return description;
    }

    public String getUpVote() {
        return upVote;
    }

    public String getAuthor() {
        return author;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public String getDuration() {
        return duration;
    }
}
