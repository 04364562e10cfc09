/*
 * Stand-in for the support library's RecyclerView, which the registries here do not serve: a
 * small working replacement with the members the pickers call. It lays out every item of the
 * adapter at once, in rows of the layout manager's span count, inside a scrolling view; there
 * is no recycling.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

	private final LinearLayout rows;
	private GridLayoutManager layoutManager;
	private Adapter adapter;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setLayoutManager(GridLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		fill();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		fill();
	}

	@SuppressWarnings("unchecked")
	private void fill() {
		rows.removeAllViews();
		if (adapter == null || layoutManager == null) {
			return;
		}
		LinearLayout row = null;
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// A span count of 0 throws ArithmeticException here.
			if (i % layoutManager.spanCount == 0) {
				row = new LinearLayout(getContext());
				row.setWeightSum(layoutManager.spanCount);
				rows.addView(row, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// viewType is always 0 here, whereas the support library passes the adapter's item
			// view type.
			ViewHolder holder = adapter.onCreateViewHolder(row, 0);
			holder.position = i;
			adapter.onBindViewHolder(holder, i);
			// Every item gets 1/spanCount of the row's width, including those in a short last row.
			// With a span of 3 and 7 items, the rows hold 3, 3 and 1, and the last item is a third
			// wide.
			row.addView(holder.itemView, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		public abstract int getItemCount();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}
}
