/*
 * Shows a terms page inside a title-less dialog that wraps a WebView, and closes the dialog when
 * the page tries to close its window. newInstance stores the page address in the fragment
 * arguments. onCreateDialog removes the title bar and onCreateView inflates the layout.
 * onViewCreated then configures the WebView and loads the address read back from those arguments,
 * falling back to a fixed default page.
 */
package com.lanvonor.ods.ui.application.identification;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvonor.ods.R;

/*
* 이용약관 페이지 dialog
*/
public class PhoneAuthTermDialog extends DialogFragment {

    public static final String TAG = PhoneAuthTermDialog.class.getSimpleName();
    /**
     * Bundle key written by newInstance and read back in onViewCreated; both sides must use this
     * same key.
     */
    private static final String termTypeArgKey = "phone_auth_term_type";
    private WebView webView;

    /**
     * The address goes into the arguments rather than a field, so it is restored along with the
     * fragment when the system recreates it.
     */
    public static PhoneAuthTermDialog newInstance(String phonAuthTermUrl) {
        PhoneAuthTermDialog dialog = new PhoneAuthTermDialog();
        Bundle args = new Bundle();
        args.putString(termTypeArgKey, phonAuthTermUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested here because requestFeature must run before any content is added, and the
        // dialog's content is only set after onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 타이틀 없앰
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.dialog_phone_auth_term, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.terms_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                dismiss();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // When a script tries to close a window it did not open, the close is refused with
                // this exact warning instead of reaching onCloseWindow. Matching the text lets
                // that attempt dismiss the dialog too; every other message passes through
                // unchanged.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    String message = consoleMessage.message();
                    if (message.equals("Scripts may close only the windows that were opened by it.")) {
                        dismiss();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Bundle.getString returns the default both when the key is absent and when null was
        // stored, so newInstance(null) also loads the default page.
        String url = getArguments().getString(termTypeArgKey, "https://cert.vno.co.kr/app/agree/agree_m_01.jsp");
        webView.loadUrl(url);
    }
}
