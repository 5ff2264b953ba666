/*
 * Shows a terms web page inside a title-less dialog, with a heading and a cancel button. Callers
 * build it through newInstance, which stores the URL and title in the fragment arguments so they
 * survive recreation. onViewCreated reads them back, configures the WebView and loads the URL. The
 * dialog closes either from the cancel button or when the page's own script closes its window.
 */
package com.lanvonor.ods.ui.application.terms;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvonor.ods.R;

public class QvanTermDialog extends DialogFragment {

    public static final String TAG = QvanTermDialog.class.getSimpleName();

    private static final String ARG_TERM_URL = "qvan_term_url";
    private static final String ARG_TERM_TITLE = "qvan_term_title";

    private WebView webView;

    /**
     * The values go into the arguments bundle rather than fields because the framework re-creates
     * fragments through the no-arg constructor and restores only their arguments.
     */
    public static QvanTermDialog newInstance(String phonAuthTermUrl,
                                             String title) {
        QvanTermDialog new_fragment = new QvanTermDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TERM_URL, phonAuthTermUrl);
        args.putString(ARG_TERM_TITLE, title);
        new_fragment.setArguments(args);

        return new_fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before any content is added to the window, which is why it
        // happens here rather than in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_qvan_term, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty string is used when no title was passed.
        String title = getArguments().getString(ARG_TERM_TITLE, "");
        TextView tv_title = view.findViewById(R.id.tv_qvan_term_title);
        tv_title.setText(title);
        view.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> dismissDialog(view1));
        webView = view.findViewById(R.id.terms_webView);
        // JavaScript is on so page scripts run, including a window close request that reaches
        // onCloseWindow below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        // When the page closes its own window, the dialog dismisses itself too.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                dismiss();
            }
        });



        // The fallback applies only when the argument key is absent; it is a path with no host
        // part.
        String phonAuthUrl = getArguments().getString(ARG_TERM_URL,
                "/web/html/van?frmCode=00050005");
        webView.loadUrl(phonAuthUrl);
    }

    private void dismissDialog(View view) {
        // dismissAllowingStateLoss avoids an IllegalStateException if the click arrives after the
        // host's state has been saved.
        dismissAllowingStateLoss();
    }
}
