/*
 * Shows a terms page from the server as one step of an application flow and records whether the
 * user agreed. onViewCreated sets up the checkbox and WebView, loads the page built from the
 * config code, and reads the stored agreement for the key given in onCreateViewModel. The first
 * read reports to the base class through onFirstLoadFinish exactly once. When version checking is
 * on, checking the box first fetches and stores the latest terms version. Agreement hides the box
 * and is reported through notifyCompleteChanged, and the temp save and clear hooks persist or
 * reset it.
 */
package com.lanvonor.ods.ui.application.terms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.TermsConfig;
import com.lanvonor.ods.network.data.response.ResponseHtmlVersion;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.application.NewAffiliateBaseFragment;
import com.lanvonor.ods.ui.base.dialog.AlertDialog;

public class TermsFragment extends NewAffiliateBaseFragment {

    private TermsViewModel viewModel3;

    private TermsConfig config;

    private CheckBox agreeCheckBox;
    private WebView webView;

    /**
     * This flag is true only between onViewCreated and the first successful agreement read, so
     * onFirstLoadFinish fires once per view.
     */
    private boolean pendingFirstLoad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_terms, container, false);
    }

    /**
     * viewModel3 stays null until this runs, so every method here that touches it depends on this
     * call happening first.
     */
    @Override
    protected void onCreateViewModel(String acceptNo) {
        viewModel3 = ViewModelProviders.of(this, new TermsViewModel.Factory(getActivity().getApplication()))
                .get(TermsViewModel.class);
        viewModel3.init(acceptNo);
    }

    /**
     * If the box was checked, setChecked(false) also fires the listener, so onAgreeChanged runs as
     * for a user tap, including a version check when config enables one.
     */
    private void resetAgreement() {
        agreeCheckBox.setChecked(false);
        viewModel3.saveAgreeTerms(false);
    }

    private void checkTermsVersion(String termsCode) {
        LiveData<Resource<ResponseHtmlVersion>>liveData = viewModel3.getTermsVersion(termsCode);
        // The observer removes itself on SUCCESS or ERROR, so each call handles one result; any
        // other status leaves it attached.
        liveData.observe(this, new Observer<Resource<ResponseHtmlVersion>>() {
            @Override
            public void onChanged(@Nullable Resource<ResponseHtmlVersion> termsVersionResource) {
                if (termsVersionResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    // The current checkbox state is reapplied rather than the value that started
                    // the check, so a toggle made while the request was pending wins.
                    viewModel3.saveTermsInfo(termsCode,termsVersionResource.data.getVsn());
                    updateAgreeState(agreeCheckBox.isChecked());
                } else if (termsVersionResource.status == Status.ERROR) {
                    liveData.removeObserver(this);
                    // On error the agreement state is not updated, so the box stays as it was and
                    // no completion is reported.
                    AlertDialog.newInstance(R.string.notice, R.string.terms_alert_ver_check_failed,
                            R.string.confirm, -1, null).show(getChildFragmentManager(),
                            AlertDialog.TAG);

                }
            }
        });
    }

    private void onAgreeChanged(CompoundButton button, boolean isAgree) {
        // With version checking on, isAgree is ignored; the box is read again once the response
        // arrives.
        if (config.isVersionCheck()) {
            checkTermsVersion(config.getCode());
        } else {
            updateAgreeState(isAgree);
        }
    }

    private void observeAgreeTerms() {
        LiveData<Resource<Boolean>> liveData = viewModel3.getIsAgreeTerms();
        liveData.observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(@Nullable Resource<Boolean> booleanResource) {
                // Only SUCCESS is handled; with any other status the observer stays attached and
                // waits.
                if (booleanResource.status == Status.SUCCESS) {
                    liveData.removeObserver(this);
                    // Null data means nothing is stored yet for this key; the first load still
                    // finishes, passing true, and the box is left untouched.
                    if (booleanResource.data == null) {
                        if (pendingFirstLoad) {
                            onFirstLoadFinish(true);
                            pendingFirstLoad = false;
                        }
                        return;
                    }
                    // If this changes the box, its listener runs onAgreeChanged, so a restored
                    // true goes through the same path as a user tap.
                    agreeCheckBox.setChecked(booleanResource.data);
                    if (pendingFirstLoad) {
                        onFirstLoadFinish(booleanResource.data);
                        pendingFirstLoad = false;
                    }
                }
            }
        });
    }

    private void loadTermsPage() {
        String domain = ((VansApp)getActivity().getApplication()).getBaseWebURL();
        // For example, code 123 gives the base web URL followed by "/web/html/van?frmCode=123".
        String url = domain + "/web/html/van?frmCode=" + config.getCode();
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the WebView's own history and falls to the base class only when
        // there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void onTempSave(boolean notify) {
        // The current box state is saved; the observer drops itself after the first result and
        // notifies the base class only when notify is true.
        LiveData<Boolean> liveData = viewModel3.saveAgreeTerms(agreeCheckBox.isChecked());
        liveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSaveWeLoan) {
                liveData.removeObserver(this);
                if (notify)
                    notifyCompleteSaveTempData(isSaveWeLoan);
            }
        });
    }

    @Override
    protected boolean onTempClear() {
        resetAgreement();
        return true;
    }

    private void updateAgreeState(boolean isAgree) {
        // Once agreed, the box is hidden, so agreement cannot be undone from this screen; the same
        // flag goes to the base class.
        agreeCheckBox.setVisibility((isAgree) ? View.GONE : View.VISIBLE);
        notifyCompleteChanged(isAgree);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        agreeCheckBox = view.findViewById(R.id.terms_cb_agree);
        agreeCheckBox.setOnCheckedChangeListener((button, b) -> onAgreeChanged(button, b));
        webView = view.findViewById(R.id.terms_webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        // mConfig comes from the base class; the cast throws ClassCastException if it is not a
        // TermsConfig.
        config = (TermsConfig) mConfig;

        // The flag is set before observeAgreeTerms so the first result already sees it.
        pendingFirstLoad = true;
        loadTermsPage();
        observeAgreeTerms();
    }
}
