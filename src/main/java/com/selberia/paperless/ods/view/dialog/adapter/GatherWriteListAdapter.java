/*
 * Feeds a list widget with one row per GatherWriteData item, each showing a title, its content,
 * two checkboxes and a more button. getView reuses row views through a ViewHolder kept as the view
 * tag, binds text and checked state from the item, and tags both checkboxes with the row position
 * so the listeners from setCheckClickListener can tell which item was tapped. The listeners are
 * read when a row is bound, so rows bound before setCheckClickListener keep whatever listener was
 * current then.
 */
package com.selberia.paperless.ods.view.dialog.adapter;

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
import com.ml.inputmethod.util.AlertDialog;

import java.util.ArrayList;

public class GatherWriteListAdapter extends BaseAdapter {

	private Activity activity;

	private ArrayList<GatherWriteData> gatherWriteList;

	private View.OnClickListener agreeClickListener;
	private View.OnClickListener disagreeClickListener;

	public GatherWriteListAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * PEN, CHECK and RADIO rows are handled identically: both boxes are shown and wired to the
	 * shared listeners. TEXT rows hide both with INVISIBLE, which still keeps their layout space.
	 */
	private void bindTypeVisibility(GatherWriteData.GatherWriteType type, ViewHolder holder) {

		CheckBox monoCheckBox = holder.monoCheckBox;
		CheckBox duoCheckBox = holder.duoCheckBox;
		int visibility = View.INVISIBLE;

		switch (type) {

		case PEN:
			monoCheckBox.setOnClickListener(agreeClickListener);
			duoCheckBox.setOnClickListener(disagreeClickListener);

			monoCheckBox.setVisibility(View.VISIBLE);
			duoCheckBox.setVisibility(View.VISIBLE);

			break;

		case CHECK:
			monoCheckBox.setOnClickListener(agreeClickListener);
			duoCheckBox.setOnClickListener(disagreeClickListener);

			monoCheckBox.setVisibility(View.VISIBLE);
			duoCheckBox.setVisibility(View.VISIBLE);

			break;

		case RADIO:
			monoCheckBox.setOnClickListener(agreeClickListener);
			duoCheckBox.setOnClickListener(disagreeClickListener);

			monoCheckBox.setVisibility(View.VISIBLE);
			duoCheckBox.setVisibility(View.VISIBLE);
			break;

		case TEXT:
			monoCheckBox.setVisibility(visibility);
			duoCheckBox.setVisibility(visibility);
			break;
		}
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the widget asks for no rows and getView
		// never touches a null list.
		return gatherWriteList == null ? 0 : gatherWriteList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return gatherWriteList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id.
		return arg0;
	}

	@Override
	public View getView(int idx, View view, ViewGroup arg2) {

		ViewHolder holder;

		// A row is inflated only when there is no recycled view to reuse; the holder is stored as
		// the tag further down, which is where the else branch reads it back.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.paperless_layout_gatherwrite_list_row, null);
			holder = new ViewHolder();

			holder.monoCheckBox = (CheckBox) view.findViewById(R.id.custom_gatherwrite_row_cb_agree);
			holder.duoCheckBox = (CheckBox) view.findViewById(R.id.custom_gatherwrite_row_cb_disagree);
			holder.titleText = (TextView) view.findViewById(R.id.custom_gatherwrite_row_txt_title);
			holder.contentText = (TextView) view.findViewById(R.id.custom_gatherwrite_row_txt_content);
			holder.moreButton = (Button) view.findViewById(R.id.custom_gatherwrite_bt_more);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		final GatherWriteData data = gatherWriteList.get(idx);

		bindTypeVisibility(data.getType(), holder);
		holder.titleText.setText(data.getTitle());
		holder.contentText.setText(data.getContent());

		// At most one box is checked, for AGREE or DISAGREE; a state that is neither leaves both
		// unchecked.
		holder.monoCheckBox.setChecked(data.getAgreeState() == GatherWriteData.AgreeState.AGREE);
		holder.duoCheckBox.setChecked(data.getAgreeState() == GatherWriteData.AgreeState.DISAGREE);

		// A new listener is attached on every bind so the dialog shows the content of the item now
		// in this row, not the item the recycled view held before.
		holder.moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.showGatherwriteDialog(activity, activity.getString(R.string.view_more), data.getContent(), null, activity.getString(R.string.confirm), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.dismiss();
					}
				}, false);
			}
		});

		// tag에 해당 위치(idx) 를 클릭시 받기 위함.
		holder.monoCheckBox.setTag(idx);
		holder.duoCheckBox.setTag(idx);

		// Setting the tag on every bind is needed for new rows and harmless for recycled ones.
		view.setTag(holder);

		return view;
	}

	public void setCheckClickListener(View.OnClickListener agreeClickListener, View.OnClickListener disagreeClickListener) {
		this.agreeClickListener = agreeClickListener;
		this.disagreeClickListener = disagreeClickListener;
	}

	public void setGatherWriteList(ArrayList<GatherWriteData> gatherWriteList) {
		this.gatherWriteList = gatherWriteList;
	}

	/**
	 * Caches the row's child views so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		public CheckBox monoCheckBox;
		public CheckBox duoCheckBox;

		public TextView titleText;
		public TextView contentText;
		public Button moreButton;
	}
}
