package com.dorvirel.jackson.photoframe.other;

/**
 * A text pattern: the drawable id of the tile that is repeated over the text.
 */
public class PatternItem {
    public int resourceId;

    public PatternItem(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
