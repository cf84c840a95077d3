package com.bramenix.wordpad.Entity.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One saved writing-pad work: its title, the path of its image file and when it was saved.
 */
@Entity
public class Wordpad {
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private String img;
    private String time;

    @Generated(hash = 1604392846)
    public Wordpad(Long id, String title, String img, String time) {
        this.id = id;
        this.title = title;
        this.img = img;
        this.time = time;
    }

    @Generated(hash = 1398137343)
    public Wordpad() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
