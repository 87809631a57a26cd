package com.dorvirel.jackson.photoframe.getter_setter;

/**
 * One row of the frame list: the drawable id of a frame.
 */
public class BgList {
    public int img_id;

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }
}
