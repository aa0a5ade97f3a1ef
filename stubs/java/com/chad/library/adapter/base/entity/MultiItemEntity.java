// Stand-in for BaseRecyclerViewAdapterHelper 1.9 (MultiItemEntity), written from the app's calls.
package com.chad.library.adapter.base.entity;

public abstract class MultiItemEntity {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
