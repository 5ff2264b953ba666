/*
 * Feeds a spinner with code items that always begin with a placeholder whose code is "-1", and
 * grows that list from view-model results. loadBstsList fetches the list for a given code, and
 * setBstsItem fetches the list for code "0". Both observe the result with the activity as
 * lifecycle owner and, on a non-empty success, append the mapped items after the existing ones and
 * redraw. Loading is skipped, error code 911 opens the session-end screen, and other outcomes
 * leave the list alone.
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

public class BstsAdapter extends BaseAdapter {

    private AppCompatActivity activity;
    private LayoutInflater inflater;
    /**
     * Only grows: the constructor adds the placeholder and each successful load appends, so index
     * 0 stays the placeholder.
     */
    private List<BntpCodeItem> codeItems;
    private final int dropdownPaddingLeft;
    private final OCRResultViewModel viewModel;

    public BstsAdapter(AppCompatActivity activity, OCRResultViewModel viewModel) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        codeItems = new ArrayList<>();
        codeItems.add(getDefaultItem());
        dropdownPaddingLeft = (int) activity.getResources().getDimension(R.dimen.dropdown_paddingLeft);

        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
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
            view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);

        }

        if (codeItems != null && codeItems.size() >= getCount()) {
            TextView name = view.findViewById(android.R.id.text1);
            name.setText(codeItems.get(position).getCodeName());
        }

        return view;
    }

    /**
     * Builds a new placeholder on each call, the same entry the constructor puts at index 0.
     */
    public BntpCodeItem getDefaultItem() {
        return new BntpCodeItem("선택", "-1");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A null convertView makes BaseAdapter inflate a new TextView through getView, so the
        // styling below is applied to a fresh row every time rather than stacked on a reused one.
        TextView view = (TextView) super.getDropDownView(position, null, parent);
        view.setPadding(dropdownPaddingLeft, 0, dropdownPaddingLeft, 0);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.dropdown_layout_height)));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.dropdown_textSize));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(activity.getResources().getColor(R.color.ff0e1b2e));
        view.setText(codeItems.get(position).getCodeName());
        // Unlike the rows from getView, each dropdown row also gets a color resource as its
        // background.
        view.setBackgroundResource(R.color.color_55ffd8271c);

        return view;
    }

    public void setBstsItem(String bntp) {
        // The bntp argument is only captured for the callback; the fetch always uses code "0",
        // whatever the argument is.
        viewModel.getBstsBntpCodeList("0").observe(activity, new Observer<Resource<ResponseBntpCdInfo>>() {
            @Override
            public void onChanged(Resource<ResponseBntpCdInfo> resource) {
                applyCodeInfoAndMatch(bntp, resource);
            }
        });
    }

    public void loadBstsList(int pos, String code) {
        // Each call adds another lifecycle-bound observer, so the callback can fire once per
        // status change for every call made.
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
            // A success without a list is only logged and adds nothing.
            if (codeInfoResource.data == null || codeInfoResource.data.getBntpCdList() == null || codeInfoResource.data.getBntpCdList().size() == 0) {
                VanLog.log("e", "[Err] loadCodeList : codeInfoResource.data has no data");
                return;
            }

            List<BntpCodeItem> list = VoMapper.toBntpCodeItemList(codeInfoResource.data.getBntpCdList());
            // Appending keeps the placeholder first. A second successful emission or call adds the
            // same codes again after the existing ones, so three fetched codes loaded twice give
            // seven rows.
            codeItems.addAll(list);
            notifyDataSetChanged();

        } else if (codeInfoResource.status == Status.ERROR && codeInfoResource.errorDetail.code == 911) {
            // Only error code 911 triggers a reaction; other errors leave the rows as they are.
            CommonUtils.goToSessionEndActivity(activity, false);
        }

    }

    private void applyCodeInfoAndMatch(final String bntp, Resource<ResponseBntpCdInfo> codeInfoResource) {

        // Uses the same status handling as applyCodeInfo; this path also receives the string
        // passed to setBstsItem.
        if (codeInfoResource.status == Status.LOADING) {
            return;
        }

        if (codeInfoResource.status == Status.SUCCESS) {
            if (codeInfoResource.data == null || codeInfoResource.data.getBntpCdList() == null || codeInfoResource.data.getBntpCdList().size() == 0) {
                VanLog.log("e", "[Err] loadCodeList : codeInfoResource.data has no data");
                return;
            }

            List<BntpCodeItem> list = VoMapper.toBntpCodeItemList(codeInfoResource.data.getBntpCdList());
            // This is the same append as in applyCodeInfo, so the list grows by the fetched count
            // on every successful emission.
            codeItems.addAll(list);
            notifyDataSetChanged();

            List<BntpCodeItem> itemList = VoMapper.toBntpCodeItemList(codeInfoResource.data.getBntpCdList());
            for (BntpCodeItem item : itemList) {
                // The comparison result is not used.
                bntp.equalsIgnoreCase(item.getCodeName());
            }

        } else if (codeInfoResource.status == Status.ERROR && codeInfoResource.errorDetail.code == 911) {
            CommonUtils.goToSessionEndActivity(activity, false);
        }

    }
}
