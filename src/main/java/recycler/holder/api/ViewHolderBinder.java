package recycler.holder.api;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Marker interface with no members; it only ties an implementation to a ViewHolder subtype.
 */
public interface ViewHolderBinder<T extends RecyclerView.ViewHolder> {

}
