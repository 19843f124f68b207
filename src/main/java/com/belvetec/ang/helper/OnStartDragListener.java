/*
 * Callback for starting a drag on a given RecyclerView view holder.
 */
package com.belvetec.ang.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
