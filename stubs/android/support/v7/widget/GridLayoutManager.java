/*
 * Stand-in for the support library's GridLayoutManager: it only carries the number of columns
 * that the stand-in RecyclerView lays its items out in.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {

	final int spanCount;

	public GridLayoutManager(Context context, int spanCount) {
		// No check here, whereas the support library throws for a span count below 1.
		this.spanCount = spanCount;
	}
}
