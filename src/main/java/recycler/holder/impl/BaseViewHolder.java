package recycler.holder.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lib.recycler.view.list.holder.state.HolderState;
import lib.recycler.view.list.holder.state.StatefulHolder;

/**
 * Base holder that carries per-item state through the shared HolderState delegate.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements StatefulHolder {

    /**
     * A fresh HolderState is created for every holder instance, so state is never shared between
     * rows.
     */
    public final HolderState delegate = new HolderState();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
