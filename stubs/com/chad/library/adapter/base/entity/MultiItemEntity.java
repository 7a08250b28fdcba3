// Stands in for the BaseRecyclerViewAdapterHelper library (support-library era).
package com.chad.library.adapter.base.entity;

/**
 * An item of a multi-type list: its type picks the row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
