package lib.recycler.view.list.holder.state;

/** A view holder that carries a HolderState (written from BaseViewHolder, its only user). */
public interface StatefulHolder {
}
