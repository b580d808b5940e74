package lib.recycler.view.list.holder.state;

/** The per-row state a StatefulHolder carries (written from BaseViewHolder, its only user). */
public class HolderState {
}
