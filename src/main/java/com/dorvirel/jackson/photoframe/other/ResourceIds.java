package com.dorvirel.jackson.photoframe.other;

import com.dorvirel.jackson.photoframe.R;

/**
 * Drawable ids of the smiley categories and of the shape masks with their thumbnails.
 */
public class ResourceIds {
    public static Integer[] cake = {R.drawable.cake1, R.drawable.cake2};
    public static Integer[] cartoon = {R.drawable.cartoon1, R.drawable.cartoon2};
    public static Integer[] comic = {R.drawable.comic1, R.drawable.comic2};
    public static Integer[] emoji = {R.drawable.emoji1, R.drawable.emoji2};
    public static Integer[] face = {R.drawable.face1, R.drawable.face2};
    public static Integer[] flower = {R.drawable.flower1, R.drawable.flower2};
    public static Integer[] glass = {R.drawable.glass1, R.drawable.glass2};
    public static Integer[] love = {R.drawable.love1, R.drawable.love2};
    public static Integer[] grad = {R.drawable.grad1, R.drawable.grad2};
    public static Integer[] animal = {R.drawable.animal1, R.drawable.animal2};
    public static Integer[] fest = {R.drawable.fest1, R.drawable.fest2};

    /**
     * Only the alpha of a mask counts. The first keeps the whole photo, since the editor masks
     * the first photo with it.
     */
    public static Integer[] shapeMasks = {R.drawable.shape1, R.drawable.shape2, R.drawable.shape3, R.drawable.shape4};
    public static Integer[] shapeThumbnails = shapeMasks;
}
