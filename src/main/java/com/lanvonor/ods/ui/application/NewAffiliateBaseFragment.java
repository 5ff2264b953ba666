/*
 * Base for the tab fragments of the affiliate application screen. The factory creates the subclass
 * named by the tab config through reflection and passes the tab index and config as arguments.
 * onCreate reads them back, picks a title from the config type, gets the activity-scoped view
 * model and passes its application key to subclasses through onCreateViewModel. Subclasses report
 * first-load, tab completion and temp-save results to the host activity, which must implement the
 * activity contract. Hiding the tab or an explicit save request triggers onTempSave.
 */
package com.lanvonor.ods.ui.application;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.config.AffiliateInfoCheckConfig;
import com.lanvonor.ods.config.FillOutApplicationConfigs;
import com.lanvonor.ods.config.IdentificationConfig;
import com.lanvonor.ods.config.RegiDocConfig;
import com.lanvonor.ods.config.TabConfig;
import com.lanvonor.ods.config.TermsConfig;
import com.lanvonor.ods.ui.application.contract.NewAffiliateApplicationContract;
import com.lanvonor.ods.ui.base.BaseFragment;

import java.lang.reflect.Constructor;

/**
 * 가맹점 신규계약 작업 기본 프레그먼트
 */
public abstract class NewAffiliateBaseFragment
        extends BaseFragment
        implements NewAffiliateApplicationContract.FragmentContract {

    public static final String ARG_FRAGMENT_ID  = "arg_fragment_id";

    public static final String ARG_FRAGMENT_TITLE  = "arg_fragment_title";

    public static final String ARG_APPLICATION_KEY = "arg_application_key";

    public static final String ARG_CONFIG = "arg_config";

    public static final String TAG = NewAffiliateBaseFragment.class.getName();

    protected int mFragmentId;
    protected String mFragmentTitle;
    /**
     * Stays null until onFirstLoadFinish stores a Boolean, so null means the first load has not
     * finished.
     */
    protected Object mFirstDataLoadResult;

    /**
     * The TabConfig taken from ARG_CONFIG in onCreate; its runtime type selects the title.
     */
    protected Parcelable mConfig;

    private NewAffiliateApplicationViewModel viewModel;
    protected String mCheckedBizNum; // 조회된 사업자 등록번호

    /**
     * For any config type not listed here, the title stays null.
     */
    private void resolveFragmentTitle() {
        if (mConfig instanceof IdentificationConfig) { // 인증
            mFragmentTitle = getString(R.string.appl_tab_title_identification);

        } else if (mConfig instanceof AffiliateInfoCheckConfig) {            // 사업자 확인
            mFragmentTitle = getString(R.string.appl_tab_title_infoCheck);

        } else if (mConfig instanceof TermsConfig) {     // 이용약관
            mFragmentTitle = getString(R.string.appl_tab_title_terms);

        } else if (mConfig instanceof FillOutApplicationConfigs) {       // 신청정보
            mFragmentTitle = getString(R.string.appl_tab_title_fillOut);

        } else if (mConfig instanceof RegiDocConfig) {   // 제출서류
            mFragmentTitle = getString(R.string.appl_tab_title_regiDocs);
        }
    }

    /**
     * Uses the first public constructor of the named class and calls it with no arguments, so that
     * constructor must take none, and the class must extend this one or the cast fails; all
     * reflection errors propagate.
     */
    public static NewAffiliateBaseFragment createNewAffiliateFragment(int fragmentId, TabConfig config) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FRAGMENT_ID, fragmentId);
        bundle.putParcelable(ARG_CONFIG, config);

        Class clazz = Class.forName(config.getClassName());
        Constructor con = clazz.getConstructors()[0];

        NewAffiliateBaseFragment fragment = (NewAffiliateBaseFragment) con.newInstance();
        fragment.setArguments(bundle);
        fragment.mFirstDataLoadResult = null;
        return fragment;
    }

    /**
     * Same as the two-argument factory, but the title and application key are also put into the
     * arguments.
     */
    public static NewAffiliateBaseFragment createNewAffiliateFragment(int fragmentId, String fragmentTitle, String applicationKey, TabConfig config) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FRAGMENT_ID, fragmentId);
        bundle.putString(ARG_FRAGMENT_TITLE, fragmentTitle);
        bundle.putString(ARG_APPLICATION_KEY, applicationKey);
        bundle.putParcelable(ARG_CONFIG, config);

        Class clazz = Class.forName(config.getClassName());
        Constructor con = clazz.getConstructors()[0];

        NewAffiliateBaseFragment fragment = (NewAffiliateBaseFragment) con.newInstance();
        fragment.setArguments(bundle);
        fragment.mFirstDataLoadResult = null;
        return fragment;
    }

    @Override
    public Object getFirstDataLoadResult() {
        return mFirstDataLoadResult;
    }

    @Override
    public int getFragmentId() {
        return mFragmentId;
    }

    @Override
    public String getFragmentTitle() {
        return mFragmentTitle;
    }

    /**
     * 탭별 유효성 체크 완료 상태가 변경될 때 호출됩니다.
     * @param completed     변경된 완료 상태
     */
    protected void notifyCompleteChanged(boolean completed) {
        ((NewAffiliateApplicationContract.ActivityContract)getActivity()).onCompleteTab(mFragmentId, completed);
    }

    /**
     * Forwards the outcome of a temp save to the host activity, which must implement the activity
     * contract.
     */
    protected void notifyCompleteSaveTempData(boolean completed) {
        ((NewAffiliateApplicationContract.ActivityContract)getActivity()).onCompleteSaveTempData(completed);
    }

    /**
     * Final so that every tab goes through onBizKindChanged; the boolean it returns is ignored
     * here.
     */
    @Override
    public final void onBizKindChange() {
        onBizKindChanged();
    }

    protected boolean onBizKindChanged() {
        return true;
    }

    /**
     * 복사본이 있다면 복사본을 제거한다.
     */
    protected boolean onTempClear() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set by one of the factories, otherwise getArguments returns
        // null here.
        mFragmentId = getArguments().getInt(ARG_FRAGMENT_ID);
        mConfig = getArguments().getParcelable(ARG_CONFIG);

        resolveFragmentTitle();

        // Scoped to the activity, so every tab shares the one view model, and the key it returns
        // is the one set by init.
        viewModel = ViewModelProviders.of(getActivity()).get(NewAffiliateApplicationViewModel.class);

        String applicationKey = viewModel.getApplicationKey();

        Log.d(TAG, String.format("applicationKey : %s", applicationKey));

        onCreateViewModel(applicationKey);
    }

    protected void onCreateViewModel(String applicationKey) {
    }

    /**
     * Stores the result before notifying the activity, so getFirstDataLoadResult already reflects
     * it when the activity reacts.
     */
    protected void onFirstLoadFinish(boolean completed) {
        mFirstDataLoadResult = completed;

        ((NewAffiliateApplicationContract.ActivityContract)getActivity()).onFirstLoadFinish(mFragmentId, completed);
    }

    /**
     * Hiding a tab saves its input silently without a progress indicator, while showing it does
     * nothing.
     */
    @Override
    public final void onFragmentVisibleChanged(boolean visible) {
        if (!visible) {
            onTempSave(false);
        }
    }

    @Override
    public final void onRelease() {
        unbindData();
    }

    protected void unbindData() {
    }

    /**
     * An explicit save shows progress, unlike the save made when the tab is hidden.
     */
    @Override
    public final void onSaveTempData() {
        onTempSave(true);
    }

    /**
     * 탭의 입력 데이터를 임시 저장한다.
     */
    protected abstract void onTempSave(boolean showProgress);

    /**
     * Requires the concrete NewAffiliateApplicationActivity, and does nothing once the fragment is
     * detached.
     */
    protected void showErrorWithFinishDialog(int resId) {
        if (getActivity() != null) {
            ((NewAffiliateApplicationActivity)getActivity()).showErrorWithFinishDialog(resId);
        }
    }
}
