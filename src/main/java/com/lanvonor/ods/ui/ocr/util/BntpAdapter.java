/*
 * Feeds a spinner with code items, starting from a single placeholder entry whose code is "-1".
 * loadBntpList asks the view model for the list that belongs to a code and observes the result
 * with the activity as lifecycle owner. Each success with a non-empty list replaces the whole
 * list, placeholder included, and redraws. Loading is ignored, error code 911 hands off to the
 * session-end screen, and anything else keeps the current rows.
 */
package com.lanvonor.ods.ui.ocr.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.lanvonor.ods.R;
import com.lanvonor.ods.network.data.response.ResponseBntpCdInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.etc.data.BntpCodeItem;
import com.lanvonor.ods.ui.ocr.OCRResultViewModel;
import com.lanvonor.ods.utils.CommonUtils;
import com.lanvonor.ods.utils.VanLog;

import java.util.ArrayList;
import java.util.List;

public class BntpAdapter extends BaseAdapter {

    private AppCompatActivity activity;
    private LayoutInflater inflater;
    private List<BntpCodeItem> codeItems;
    private final int dropdownPaddingLeft;
    private final OCRResultViewModel viewModel;

    public BntpAdapter(AppCompatActivity activity, OCRResultViewModel viewModel) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        codeItems = new ArrayList<>();
        // Gives the spinner one selectable row before any list arrives.
        BntpCodeItem default_code = new BntpCodeItem("선택", "-1");
        codeItems.add(default_code);
        dropdownPaddingLeft = (int) activity.getResources().getDimension(R.dimen.dropdown_paddingLeft);

        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        // Returns the list size, which is 1 while only the placeholder is present.
        if (codeItems == null || codeItems.size() <= 0) return 0;

        return codeItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return codeItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The root of simple_spinner_item is the TextView text1, so a recycled convertView is
            // reused as is and only its text changes.
            view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);

        }

        if (codeItems != null && codeItems.size() >= getCount()) {
            TextView name = view.findViewById(android.R.id.text1);
            name.setText(codeItems.get(position).getCodeName());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Passing null instead of convertView makes BaseAdapter call getView with nothing to
        // recycle. Each dropdown row is therefore a freshly inflated TextView that this method
        // styles from scratch.
        TextView view = (TextView) super.getDropDownView(position, null, parent);
        view.setPadding(dropdownPaddingLeft, 0, dropdownPaddingLeft, 0);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.dropdown_layout_height)));
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to keep it
        // from being scaled a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.dropdown_textSize));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(activity.getResources().getColor(R.color.ff0e1b2e));
        view.setText(codeItems.get(position).getCodeName());

        return view;
    }

    public void setBntpItem(String bntp) {

    }

    public void loadBntpList(int pos, String code) {
        // Each call registers another observer on the returned LiveData, tied to the activity's
        // lifecycle. The callback can run several times as the status moves from loading to a
        // final state.
        viewModel.getBstsBntpCodeList(code).observe(activity, new Observer<Resource<ResponseBntpCdInfo>>() {
            @Override
            public void onChanged(Resource<ResponseBntpCdInfo> resource) {
                applyCodeInfo(resource);
            }
        });
    }

    private void applyCodeInfo(Resource<ResponseBntpCdInfo> codeInfoResource) {

        if (codeInfoResource.status == Status.LOADING) {
            return;
        }

        if (codeInfoResource.status == Status.SUCCESS) {
            // A success without a list is only logged, and the current rows, placeholder included,
            // stay.
            if (codeInfoResource.data == null || codeInfoResource.data.getBntpCdList() == null || codeInfoResource.data.getBntpCdList().size() == 0) {
                VanLog.log("e", "[Err] loadCodeList : codeInfoResource.data has no data");
                return;
            }

            List<BntpCodeItem> list = VoMapper.toBntpCodeItemList(codeInfoResource.data.getBntpCdList());
            // Replacing rather than appending drops the placeholder, so after a load, position 0
            // is the first fetched code.
            codeItems = list;
            notifyDataSetChanged();

        } else if (codeInfoResource.status == Status.ERROR && codeInfoResource.errorDetail.code == 911) {
            // Only error code 911 gets a reaction; any other error leaves the list untouched.
            CommonUtils.goToSessionEndActivity(activity, false);
        }

    }
}
