/*
 * Callback that both pen adapters invoke with the clicked cell view and its position.
 */
package com.selberia.paperless.supportpen.adapter;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(View view, int position);
}
