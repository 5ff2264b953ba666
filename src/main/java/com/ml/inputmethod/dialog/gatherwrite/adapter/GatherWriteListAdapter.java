/*
 * Binds a list of GatherWriteData items to recycled list rows, each showing a title, content text,
 * a more button and check boxes chosen by the item's type. getView inflates or reuses a row, lets
 * updateRowVisibility pick which boxes show and attach the stored click listeners to them, then
 * sets checked states from the item's agree state. The list and the three listeners are held in
 * fields and read on every bind, so setGatherWriteList and setCheckClickListener only affect rows
 * bound after they are called. Each box carries its row position as a tag, so a listener shared by
 * all rows can read which row was clicked.
 */
package com.ml.inputmethod.dialog.gatherwrite.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ml.inputmethod.R;
import com.ml.inputmethod.data.GatherWriteData;
import com.ml.inputmethod.data.GatherWriteData.AgreeState;
import com.ml.inputmethod.data.GatherWriteData.GatherWriteType;
import com.ml.inputmethod.util.AlertDialog;

import java.util.ArrayList;

public class GatherWriteListAdapter extends BaseAdapter {
	private ArrayList<GatherWriteData> gatherWriteList;
	private Activity activity;

	private View.OnClickListener agreeClickListener;
	private View.OnClickListener disagreeClickListener;
	private View.OnClickListener signClickListener;

	public GatherWriteListAdapter(Activity act) {
		this.activity = act;
	}

	@Override
	public int getCount() {
		// Returns 0 while no list is set, so the list view asks for no rows before
		// setGatherWriteList is called.
		return gatherWriteList == null ? 0 : gatherWriteList.size();
	}

	@Override
	public Object getItem(int index) {
		return gatherWriteList.get(index);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return id;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder holder;

		if (row == null) { // initialize view.
			row = LayoutInflater.from(activity).inflate(R.layout.paperless_layout_gatherwrite_list_row, null);
			holder = new ViewHolder();
			holder.agreeBox = row.findViewById(R.id.custom_gatherwrite_row_cb_agree);
			holder.disagreeBox = row.findViewById(R.id.custom_gatherwrite_row_cb_disagree);
			holder.signBox = row.findViewById(R.id.custom_gatherwrite_row_cb_sign);
			holder.titleView = row.findViewById(R.id.custom_gatherwrite_row_txt_title);
			holder.contentView = row.findViewById(R.id.custom_gatherwrite_row_txt_content);
			holder.moreButton = row.findViewById(R.id.custom_gatherwrite_bt_more);
		} else {
			// A recycled row still holds the holder stored by row.setTag below, so its child views
			// are not looked up again.
			holder = (ViewHolder) row.getTag();
		}
		final GatherWriteData data = gatherWriteList.get(position);
		// Visibility and listeners are reset on every bind because a recycled row may last have
		// shown an item of another type.
		updateRowVisibility(data.getType(), holder);

		holder.titleView.setText(data.getTitle());
		holder.contentView.setText(data.getContent());

		AgreeState state = data.getAgreeState();
		switch (data.getType()) {
		case CHECK:
		case RADIO:
			// Trace: NONE clears both boxes, AGREE checks agree and clears disagree, and DISAGREE
			// clears agree and checks disagree; any other state leaves the recycled boxes as they
			// were.
			if (state == AgreeState.NONE) {
				holder.agreeBox.setChecked(false);
			} else if (state == AgreeState.AGREE) {
				holder.agreeBox.setChecked(true);
			} else {
				if (state == AgreeState.DISAGREE) {
					holder.agreeBox.setChecked(false);
					holder.disagreeBox.setChecked(true);
				}
				break;
			}
			holder.disagreeBox.setChecked(false);
			break;
		case PEN:
		case SIGN:
			// The sign box is checked only for AGREE; NONE and DISAGREE both show it unchecked.
			holder.signBox.setChecked(state == AgreeState.AGREE);
			break;
		default:
			break;
		}

		// A new listener is set on each bind so it captures this row's data, not the data the
		// recycled row showed before.
		holder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.showGatherwriteDialog(activity,
						activity.getString(R.string.view_more),
						data.getContent(),
						null,
						activity.getString(R.string.confirm),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.dismiss();
							}
						}, false);
			}
		});
		
		// set position on tag
		holder.agreeBox.setTag(position);
		holder.disagreeBox.setTag(position);
		holder.signBox.setTag(position);

		// New rows need this so a later recycle of the same row can get its holder back in the
		// else branch above.
		row.setTag(holder);
		
		return row;
	}

	/**
	 * Sets on click on radio and check views.
	 */
	public void setCheckClickListener(View.OnClickListener onAgreeClick, View.OnClickListener onDisagreeClick,
			View.OnClickListener onSignClick) {
		// Rows that are already bound keep the old listeners until they are rebound, because
		// updateRowVisibility copies these fields onto the boxes during getView.
		agreeClickListener = onAgreeClick;
		disagreeClickListener = onDisagreeClick;
		signClickListener = onSignClick;
	}

	public void setGatherWriteList(ArrayList<GatherWriteData> dataList) {
		// The list is held by reference, not copied; the list view reflects changes to it only
		// after notifyDataSetChanged.
		gatherWriteList = dataList;
	}

	/**
	 * Caches a row's child views so binding a recycled row needs no findViewById calls.
	 */
	private class ViewHolder {
		CheckBox agreeBox;
		CheckBox disagreeBox;
		CheckBox signBox;
		TextView titleView;
		TextView contentView;
		Button moreButton;
	}

	// set visibility for UI widgets in visible type
	private void updateRowVisibility(GatherWriteType type, ViewHolder holder) {
		CheckBox agreeBox = holder.agreeBox;
		CheckBox disagreeBox = holder.disagreeBox;
		CheckBox signBox = holder.signBox;

		// PEN and SIGN return early because they already show the sign box. CHECK, RADIO and TEXT
		// fall through to hide it. Any other type leaves visibility as the recycled row had it.
		switch (type) {
		// CHECK shows only the agree box; the disagree listener is attached here too, although
		// that box is hidden.
		case CHECK:
			// agree
			agreeBox.setOnClickListener(agreeClickListener);
			disagreeBox.setOnClickListener(disagreeClickListener);
			agreeBox.setVisibility(View.VISIBLE);
			disagreeBox.setVisibility(View.GONE);
			break;

		case RADIO:
			// agree & disagree
			agreeBox.setOnClickListener(agreeClickListener);
			disagreeBox.setOnClickListener(disagreeClickListener);
			agreeBox.setVisibility(View.VISIBLE);
			disagreeBox.setVisibility(View.VISIBLE);
			break;

		case PEN:
		case SIGN:
			// handwriting (sign)
			signBox.setOnClickListener(signClickListener);
			agreeBox.setVisibility(View.GONE);
			disagreeBox.setVisibility(View.GONE);
			signBox.setVisibility(View.VISIBLE);

			return; // return immediately

		// TEXT hides both choice boxes and sets no listeners, leaving only the title, content and
		// more button in view.
		case TEXT:
			agreeBox.setVisibility(View.GONE);
			disagreeBox.setVisibility(View.GONE);
			break;

		default:
			return;
		}

		// checkbox, radiobutton & text
		signBox.setVisibility(View.GONE);
	}
}
