/*
 * An immutable drawer entry holding a label, two image ids and a tag, all fixed by the
 * constructor.
 */
package com.jalbetec.group.models;

public class DrawerItem {
    private String itemName;
    private int itemImageId;
    /**
     * A second image id, returned by getItemImageIdSelected, kept beside itemImageId so that a
     * caller can pick one image for each selection state.
     */
    private int itemImageIdSelected;
    private String tag;

    public DrawerItem(String itemName, int itemImageId, int itemImageIdSelected, String tag) {
        this.itemName = itemName;
        this.itemImageId = itemImageId;
        this.itemImageIdSelected = itemImageIdSelected;
        this.tag = tag;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemImageId() {
        return itemImageId;
    }

    public int getItemImageIdSelected() {
        return itemImageIdSelected;
    }

    public String getTag() {
        return tag;
    }
}
