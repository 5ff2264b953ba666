/*
 * Drives the merchant application wizard. onCreate hands the intent extras to the ViewModel;
 * loadWorkConfig then waits for the login session, then for its VAN config, picks the chosen work
 * and builds one fragment per tab. Tabs open one after another as each reports completion through
 * onCompleteTab, and upload is allowed only once every tab is checked. The upload dialog asks for
 * the result PDF, and onSaveResultPdfFinish builds meta info from it and resumes the upload. The
 * FillOutSessionManager session lasts from onCreate to onDestroy.
 */
package com.lanvonor.ods.ui.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.VansConstants;
import com.lanvonor.ods.config.BizResultConfig;
import com.lanvonor.ods.config.FillOutApplicationConfig;
import com.lanvonor.ods.config.VanConfig;
import com.lanvonor.ods.config.WorkConfig;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.service.FillOutSessionManager;
import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.ui.base.BaseFragment;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;
import com.lanvonor.ods.ui.base.view.PageableViewPager;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;
import com.lanvonor.ods.ui.upload.UploadFragmentDialog;
import com.lanvonor.ods.vo.meta.MetaInfo;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.util.ArrayList;

/**
 * 가맹점 신규계약(또는 정정) 작업 화면. 작업 설정(WorkConfig)의 탭들을 차례로 보여주고,
 * 임시저장, 취소, 삭제와 접수(전송)를 맡는다.
 * extras: intent_application_key (비어 있으면 신규), intent_selected_work_id, intent_application_type
 */
public class NewAffiliateApplicationActivity extends BaseActivity implements
        NewAffiliateApplicationContract.ActivityContract,
        NewAffiliateApplicationContract.FillOutApplicationActivityContract,
        NewAffiliateApplicationContract.IdentificationActivityContract,
        UploadFragmentDialog.UploadFragmentDialogAction {

    private NewAffiliateApplicationViewModel viewModel;
    private NewAffiliateApplicationTabLayout tabLayout;
    private PageableViewPager viewPager;
    private NewAffiliateApplicationTabPagerAdapter pagerAdapter;
    private View uploadButton;

    /**
     * Both stay null until onVanConfigLoaded succeeds; onUploadClick dereferences them, which is
     * safe only because upload stays disabled until tabs exist and are all checked.
     */
    private VanConfig vanConfig;
    private WorkConfig workConfig;
    /**
     * Kept so onSaveResultPdfFinish can answer the dialog that asked for the PDF; null until the
     * first upload click.
     */
    private UploadFragmentDialog uploadDialog;
    /**
     * Updated from the ViewModel's LiveData and passed into each new upload dialog; false until a
     * value arrives.
     */
    private boolean officialCert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_affiliate_application);

        Intent intent = getIntent();
        String applicationType = intent.getStringExtra(VansConstants.INTENT_APPLICATION_TYPE);
        viewModel = ViewModelProviders.of(this).get(NewAffiliateApplicationViewModel.class);
        // A missing application type becomes application_new, and a missing work id becomes 0.
        viewModel.init(intent.getStringExtra(VansConstants.INTENT_APPLICATION_KEY),
                intent.getIntExtra(VansConstants.INTENT_WORK_CONFIG_ID, 0),
                applicationType != null ? applicationType : "application_new");

        tabLayout = findViewById(R.id.tab_application);
        viewPager = findViewById(R.id.vp_application);
        // Swiping is off, so pages change only through tab selection, which moveTab and the tab
        // listener control.
        viewPager.setPagingEnabled(false);
        uploadButton = findViewById(R.id.btn_upload);

        findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.btn_save_temp).setOnClickListener(view -> onSaveTempClick());
        View deleteButton = findViewById(R.id.btn_delete);
        // Delete shows only when the ViewModel reports an existing application rather than a new
        // one.
        deleteButton.setVisibility(viewModel.isNewApplication() ? View.GONE : View.VISIBLE);
        deleteButton.setOnClickListener(view -> onDeleteClick());
        findViewById(R.id.btn_next).setOnClickListener(view -> moveTab(viewPager.getCurrentItem() + 1));
        findViewById(R.id.btn_prev).setOnClickListener(view -> moveTab(viewPager.getCurrentItem() - 1));
        uploadButton.setOnClickListener(view -> onUploadClick());
        // Stays disabled until updateUploadButton finds every tab checked.
        uploadButton.setEnabled(false);

        // Paired with stopSession in onDestroy.
        FillOutSessionManager.getInstance().startSession(this);

        loadWorkConfig();
    }

    /**
     * 로그인 세션의 VAN 설정에서 선택된 작업을 찾아 탭을 만든다.
     */
    private void loadWorkConfig() {
        LiveData<Resource<LoginResultEntity>> session = viewModel.getLoginSessionInfo();
        // An anonymous Observer, so it can remove itself: after the first value that is not
        // LOADING it stops listening, and later session changes do not build the tabs again.
        session.observe(this, new Observer<Resource<LoginResultEntity>>() {
            @Override
            public void onChanged(Resource<LoginResultEntity> resource) {
                if (resource.status == Status.LOADING) return;
                session.removeObserver(this);
                // A failed or empty session ends the screen, since the VAN id needed for the
                // config comes from it.
                if (resource.status != Status.SUCCESS || resource.data == null) {
                    showErrorWithFinishDialog(R.string.alert_get_loginsession_info_for_auth);
                    return;
                }
                LiveData<Resource<VanConfig>> config = viewModel.getVanConfig(resource.data.getVanId());
                config.observe(NewAffiliateApplicationActivity.this, vanConfigResource -> onVanConfigLoaded(vanConfigResource));
            }
        });
    }

    private void onVanConfigLoaded(Resource<VanConfig> resource) {
        if (resource.status == Status.LOADING) return;
        // A failed load leaves data null, which leads to the error dialog below.
        vanConfig = resource.data;
        // The work is chosen by the id given to init, looked up in the VAN config.
        workConfig = vanConfig != null ? vanConfig.getWorkConfigById(viewModel.getWorkConfigId()) : null;
        if (workConfig == null) {
            showErrorWithFinishDialog(R.string.appl_load_work_config_failed);
            return;
        }
        ((TextView) findViewById(R.id.toolbar_tv_title)).setText(workConfig.getMainTitle());

        NewAffiliateBaseFragment[] fragments;
        try {
            // Any exception while building the fragments shows the same load failure and ends the
            // screen.
            fragments = viewModel.createTabFragments(workConfig);
        } catch (Exception e) {
            showErrorWithFinishDialog(R.string.appl_load_work_config_failed);
            return;
        }
        pagerAdapter = new NewAffiliateApplicationTabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        for (int i = 0; i < fragments.length; i++) {
            tabLayout.addTab(i, getTabTitle(i));
            // 첫 탭만 열고, 다음 탭은 앞 탭이 완료되어야 열린다.
            tabLayout.setTabEnabled(i, i == 0);
        }
        // init runs after all tabs are added and their enabled state is set.
        tabLayout.init();
        tabLayout.addOnTabSelectedListener(new NewAffiliateApplicationTabListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab is the only way the page changes, because paging is disabled.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        // A null value counts as false.
        viewModel.isOfficialCert().observe(this, cert -> officialCert = cert.data != null && cert.data);
    }

    private String getTabTitle(int index) {
        // Compares the index with the ViewModel's tab index constants; any other index gets the
        // registration-documents title.
        if (index == viewModel.INDEX_FRAGMENT_AUTH) return getString(R.string.appl_tab_title_identification);
        if (index == viewModel.INDEX_FRAGMENT_FRC_CHECK) return getString(R.string.appl_tab_title_infoCheck);
        if (index == viewModel.INDEX_FRAGMENT_TERMS) return getString(R.string.appl_tab_title_terms);
        if (index == viewModel.INDEX_FRAGMENT_APPLICATION) return getString(R.string.appl_tab_title_fillOut);
        return getString(R.string.appl_tab_title_regiDocs);
    }

    private void moveTab(int index) {
        // Ignored before tabs exist or past either end; for example, Prev on tab 0 asks for -1 and
        // does nothing.
        if (pagerAdapter == null || index < 0 || index >= pagerAdapter.getCount()) return;
        // Moving forward needs the current tab checked; moving back skips this check.
        if (index > viewPager.getCurrentItem() && !tabLayout.isTabChecked(viewPager.getCurrentItem())) {
            showAlertDialogDefault(R.string.appl_tab_not_complete);
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) tab.select();
    }

    private void onSaveTempClick() {
        // Only the visible tab is asked to save its data; nothing happens before the tabs exist.
        if (pagerAdapter == null || pagerAdapter.getCurrentFragment() == null) return;
        pagerAdapter.getCurrentFragment().onSaveTempData();
    }

    private void onDeleteClick() {
        AlertDialog.newInstance(R.string.confirm, R.string.appl_delete_msg, R.string.yes, R.string.no,
                (dialog, which) -> {
                    // The ViewModel deletes before the screen finishes; answering no leaves the
                    // screen open.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.onDelete();
                        finish();
                    }
                }).show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    private void onUploadClick() {
        // A new dialog is made on every click and replaces the one held in uploadDialog.
        uploadDialog = UploadFragmentDialog.newInstance(workConfig.getMainTitle(),
                workConfig.getFillOutApplicationConfigs().getVanCode(),
                vanConfig.getCustomerCenterTelNo(), officialCert, this);
        uploadDialog.show(getSupportFragmentManager(), UploadFragmentDialog.TAG);
    }

    private void updateUploadButton() {
        // Starts true only when tabs exist, then ANDs in each tab's checked flag; for example,
        // checked, checked, unchecked gives false, and no adapter gives false.
        boolean allChecked = pagerAdapter != null && pagerAdapter.getCount() > 0;
        for (int i = 0; pagerAdapter != null && i < pagerAdapter.getCount(); i++) {
            allChecked &= tabLayout.isTabChecked(i);
        }
        uploadButton.setEnabled(allChecked);
    }

    public boolean isSelectedInstall() {
        // True only when the work id from the intent equals DONG_BAN_INSTALL_ID.
        return viewModel.getWorkConfigId() == VansConstants.DONG_BAN_INSTALL_ID;
    }

    /**
     * 사업자 확인 탭의 결과 설정. 제출서류 탭에서 사업자등록증 결과 화면을 열 때 쓴다.
     */
    public BizResultConfig getBizResultConfig() {
        // workConfig is set before the tab fragments are built, so a call coming from a tab finds
        // it loaded.
        return workConfig.getAffiliateInfoCheckConfig().getBizResultConfig();
    }

    public void showErrorWithFinishDialog(int resId) {
        // Whichever button is pressed, the listener finishes the activity, so this dialog always
        // ends the screen.
        AlertDialog.newInstance(R.string.notice, getString(resId), R.string.confirm, -1,
                (dialog, which) -> finish()).show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = pagerAdapter != null ? pagerAdapter.getCurrentFragment() : null;
        // A tab that returns true has handled back itself, and the cancel prompt is skipped.
        if (current != null && current.onBackPressed()) return;
        AlertDialog.newInstance(R.string.confirm, R.string.appl_cancel_msg, R.string.yes, R.string.no,
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Cancel runs in the ViewModel before the screen finishes; answering no
                        // keeps the screen open.
                        viewModel.onCancel();
                        finish();
                    }
                }).show(getSupportFragmentManager(), AlertDialog.TAG);
    }

    /**
     * 탭은 getActivity() 로 화면을 열기도 하므로 그 결과를 지금 보이는 탭에 넘긴다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NewAffiliateBaseFragment current = pagerAdapter != null ? pagerAdapter.getCurrentFragment() : null;
        // isAdded keeps the result from reaching a tab fragment that is not attached.
        if (current != null && current.isAdded()) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the session opened in onCreate.
        FillOutSessionManager.getInstance().stopSession(this);
        // Fragments are released before super.onDestroy runs.
        if (pagerAdapter != null) pagerAdapter.releaseAllFragments();
        super.onDestroy();
    }

    // ActivityContract

    @Override
    public boolean isApplicationTypeCorrection() {
        return viewModel.isApplicationTypeCorrection();
    }

    @Override
    public void transferApplRegInfo(ApplRegInfo applRegInfo) {
        // Looks up the fill-out tab rather than the current one, so the data reaches it even while
        // another tab is shown; nothing happens if it is absent.
        NewAffiliateBaseFragment fillOut = pagerAdapter.getFillOutApplicationFragment();
        if (fillOut != null) {
            ((NewAffiliateApplicationContract.FillOutApplicationFragmentContract) fillOut).setApplRegInfoToPaperlessView(applRegInfo);
        }
    }

    @Override
    public void onCompleteSaveTempData(boolean isSuccess) {
        if (isSuccess) {
            // The ViewModel's onSave is called only after a successful save; a failure just shows
            // the message.
            viewModel.onSave();
            showAlertDialogDefault(R.string.appl_temp_save_complete);
        } else {
            showAlertDialogDefault(R.string.appl_temp_save_failed);
        }
    }

    @Override
    public void onFirstLoadFinish(int tabIndex, boolean isSuccess) {
        // A tab's first load counts the same as completing it, so a tab that loads already
        // complete unlocks the next one straight away.
        onCompleteTab(tabIndex, isSuccess);
    }

    /**
     * 완료된 탭 다음 탭을 열고, 완료가 풀리면 뒤의 탭을 모두 닫는다.
     */
    @Override
    public void onCompleteTab(int tabIndex, boolean isSuccess) {
        // Only the next tab is enabled on success; for example, with five tabs, completing tab 1
        // opens tab 2, and un-completing tab 1 closes tabs 2 to 4.
        tabLayout.setTabChecked(tabIndex, isSuccess);
        if (isSuccess) {
            tabLayout.setTabEnabled(tabIndex + 1, true);
            viewModel.onSaveAvailable();
        } else {
            for (int i = tabIndex + 1; i < tabLayout.getTabCount(); i++) {
                tabLayout.setTabEnabled(i, false);
            }
        }
        // Re-checked on every change, so losing one tab's check disables upload again.
        updateUploadButton();
    }

    // IdentificationActivityContract

    @Override
    public void onBizKindChanged() {
        for (int i = 0; pagerAdapter != null && i < pagerAdapter.getCount(); i++) {
            // Skips the auth tab and any tab whose fragment is not attached yet.
            if (i != viewModel.INDEX_FRAGMENT_AUTH && pagerAdapter.getFragment(i).isAdded()) {
                pagerAdapter.getFragment(i).onBizKindChange();
            }
        }
    }

    // FillOutApplicationActivityContract

    @Override
    public void onGenerateTFieldInfo(TFieldInfo tFieldInfo) {
    }

    @Override
    public boolean isAttachImageLater() {
        // False until workConfig has loaded.
        return workConfig != null && workConfig.isAttachImageLater();
    }

    /**
     * 접수 PDF 가 만들어지면 메타 정보를 만들어 업로드를 이어가고, 실패하면 업로드 창에 사유를 보인다.
     */
    @Override
    public void onSaveResultPdfFinish(boolean isComplete, ArrayList<String> realPathList, String errMsg, TFieldInfo tFieldInfo, String formName, String imsiFileCode) {
        // Ignored when no upload dialog has been opened, since nothing is waiting for the PDF.
        if (uploadDialog == null) return;
        // A failure, a null list or an empty list of PDF paths all report errMsg to the dialog.
        if (!isComplete || realPathList == null || realPathList.isEmpty()) {
            uploadDialog.onUploadResultFormFail(errMsg);
            return;
        }
        // Meta fields come only from the first fill-out config.
        FillOutApplicationConfig config = workConfig.getFillOutApplicationConfigs().getFirstFillOutApplicationConfig();
        LiveData<MetaInfo> metaInfo = viewModel.generateMetaInfo(tFieldInfo,
                config.getMetaFieldConfig(), formName, workConfig.getFillOutApplicationConfigs().getVanCode());
        // The upload continues once the ViewModel emits the MetaInfo, using the same PDF paths.
        metaInfo.observe(this, info -> uploadDialog.uploadResultForm(realPathList, info));
    }

    /**
     * These fill-out callbacks are accepted and ignored by this screen.
     */
    @Override
    public void onApplicationModeChanged(boolean isViewMode) {
    }

    @Override
    public void onApplicationEssentialFieldChanged(int essentialStatus, int essentialSumStatus) {
    }

    @Override
    public void onApplicationDocPageChanged(int nowPageIndex, int maxPageCount) {
    }

    // UploadFragmentDialogAction

    @Override
    public void onSaveTemporary() {
        // A temporary save from the dialog takes the same path as the toolbar button.
        onSaveTempClick();
    }

    @Override
    public void requestSaveResultPDF() {
        // The fill-out tab is cast to its contract and asked to write the PDF into the app's
        // temporary result PDF directory.
        NewAffiliateBaseFragment fillOut = pagerAdapter.getFillOutApplicationFragment();
        ((NewAffiliateApplicationContract.FillOutApplicationFragmentContract) fillOut)
                .saveResultPDF(((VansApp) getApplication()).getLocalPathManager().getTmpResultPdfDir());
    }

    @Override
    public void onDeleteApplication() {
        // Deletes through the ViewModel without the confirmation or the finish that onDeleteClick
        // adds.
        viewModel.onDelete();
    }
}
