package superb;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The project's name for a RecyclerView adapter.
 */
public abstract class ViewHost<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
