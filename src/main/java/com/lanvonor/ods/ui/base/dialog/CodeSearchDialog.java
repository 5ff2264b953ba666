/*
 * Shows two spinners sharing one OCRResultViewModel: first-level codes load at start, and the
 * second list reloads whenever a first-level item past position 0 is picked. Observers registered
 * before the first load preselect items whose name matches the given defaults. Confirm checks both
 * choices and returns the two selected BntpCodeItem objects inside a BntpCodeInfo.
 */
package com.lanvonor.ods.ui.base.dialog;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.etc.data.BntpCodeInfo;
import com.lanvonor.ods.ui.etc.data.BntpCodeItem;
import com.lanvonor.ods.ui.ocr.OCRResultViewModel;
import com.lanvonor.ods.ui.ocr.util.BntpAdapter;
import com.lanvonor.ods.ui.ocr.util.BstsAdapter;
import com.selberia.paperless.ods.utils.ODSIntentUtil;

/**
 * 업태/업종 코드 선택 화면 (<package>://code-search). 고른 코드를 BntpCodeInfo 로 돌려준다.
 */
public class CodeSearchDialog extends BaseActivity {

    private Spinner bstsSpinner;
    private Spinner bntpSpinner;
    private BstsAdapter bstsAdapter;
    private BntpAdapter bntpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_search);

        ((TextView) findViewById(R.id.toolbar_tv_title)).setText(R.string.code_search_title);
        findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> finish());
        findViewById(R.id.btn_confirm).setOnClickListener(view -> onConfirm());

        // The view model is scoped to this activity and shared by both adapters.
        OCRResultViewModel viewModel = ViewModelProviders.of(this).get(OCRResultViewModel.class);
        bstsAdapter = new BstsAdapter(this, viewModel);
        bntpAdapter = new BntpAdapter(this, viewModel);

        bstsSpinner = findViewById(R.id.spin_bsts);
        bntpSpinner = findViewById(R.id.spin_bntp);
        bstsSpinner.setAdapter(bstsAdapter);
        bntpSpinner.setAdapter(bntpAdapter);
        bstsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BntpCodeItem bsts = (BntpCodeItem) bstsAdapter.getItem(position);
                // 업태를 고르면 그 업태의 업종을 불러온다. 0 번째는 "선택" 이다.
                if (position > 0) {
                    bntpAdapter.loadBntpList(0, bsts.code);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // 이전에 고른 업태/업종 이름이 오면 목록이 채워질 때 그 항목을 고른다. 서식에서 열면 필드의
        // 현재 값(extra_ods_code_search_value)이 고른 항목의 이름이다.
        String fieldValue = getIntent().getStringExtra(ODSIntentUtil.EXTRA_ODS_CODE_SEARCH_VALUE);
        // The observers are registered before loadBstsList so that the first fill is seen. They
        // stay registered, so every later reload of the second list applies the match again.
        selectOnLoad(bstsSpinner, getIntent().getStringExtra("intent_default_bsts"), fieldValue);
        selectOnLoad(bntpSpinner, getIntent().getStringExtra("intent_default_bntp"), fieldValue);

        bstsAdapter.loadBstsList(0, "0");
    }

    /**
     * On each data change, selects the first item whose name equals codeName or fieldValue, and
     * leaves the selection alone when none does. A null name or value never matches, since
     * equals(null) is false. The same fieldValue is tested against both lists.
     */
    private void selectOnLoad(Spinner spinner, String codeName, String fieldValue) {
        spinner.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                    String itemName = ((BntpCodeItem) spinner.getAdapter().getItem(i)).codeName;
                    if (itemName.equals(codeName) || itemName.equals(fieldValue)) {
                        spinner.setSelection(i);
                        return;
                    }
                }
            }
        });
    }

    private void onConfirm() {
        // Rejects the choice when the first spinner is at position 0 or has nothing selected, when
        // the second list is empty, or when the second item's code is "-1".
        if (bstsSpinner.getSelectedItemPosition() <= 0 || bntpAdapter.getCount() == 0
                || "-1".equals(((BntpCodeItem) bntpSpinner.getSelectedItem()).code)) {
            showAlertDialogDefault(R.string.alert_select_bsts_bntp);
            return;
        }
        BntpCodeInfo info = new BntpCodeInfo();
        info.depth1Code = (BntpCodeItem) bstsSpinner.getSelectedItem();
        info.depth2Code = (BntpCodeItem) bntpSpinner.getSelectedItem();

        Intent result = new Intent();
        result.putExtra("intent_result_class_name", BntpCodeInfo.class.getName());
        result.putExtra("intent_code_selection", info);
        setResult(RESULT_OK, result);
        finish();
    }
}
