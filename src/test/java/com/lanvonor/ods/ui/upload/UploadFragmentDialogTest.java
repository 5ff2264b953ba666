/*
 * Takes a new-affiliate application through to its upload and checks where the upload stops, then
 * registers a terminal serial. The first test logs in and saves ID-card and business-registration
 * data through OCRResultViewModel, under the application's key. It then builds MetaInfo from
 * e-form field values and hands a fixture PDF to UploadFragmentDialog, while local time-stamp and
 * gateway servers serve the signing. The upload ends in the dialog's failure view with code -103.
 * The second test fills a serial into a RegistTerminalDialog row and reads back the TID the server
 * returns.
 */
package com.lanvonor.ods.ui.upload;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.LocalApiServer;
import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.config.FillOutApplicationConfig;
import com.lanvonor.ods.config.VanConfig;
import com.lanvonor.ods.constants.VanCode;
import com.lanvonor.ods.database.entity.save.BizRegEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.ui.application.NewAffiliateApplicationViewModel;
import com.lanvonor.ods.ui.application.WizardSession;
import com.lanvonor.ods.ui.ocr.OCRResultViewModel;
import com.lanvonor.ods.vo.meta.MetaInfo;
import com.selberia.paperless.ods.data.TFieldInfo;
import com.selberia.tsa.server.GatewayServer;
import com.selberia.tsa.server.TimeStampServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload of a finished application: its form PDF, made as the fill-out tab's e-form would make
 * it (the e-form's PDF engine refuses its licence here), goes into the result form pipeline.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentDialogTest {

    /**
     * This observes forever and never removes the observer. It returns whatever non-null value is
     * held when the wait ends, which may be an earlier emission if the LiveData sets several.
     */
    private static <T> T value(LiveData<T> liveData) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        liveData.observeForever(value::set);
        LocalApiServer.await(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void finishedForm_isSignedThenStopsAtThePdfEnginesLicence() throws Exception {
        VansApp app = WizardSession.login();
        NewAffiliateApplicationViewModel application = new NewAffiliateApplicationViewModel(app);
        // The OCR model is bound to the key this call creates, so its saves belong to this
        // application.
        application.init("", 1, "application_new");
        OCRResultViewModel ocr = new OCRResultViewModel(app);
        ocr.init(application.getApplicationKey());
        IdCardEntity card = IdCardEntity.createEmptyInstance();
        card.setName_id("홍길동");
        // Wrapping the save in value() blocks until it has finished, so the later steps see the
        // saved data.
        value(ocr.savePrincipalAuthInfo("1", "I", 3, null, null, card));
        BizRegEntity biz = new BizRegEntity();
        biz.setBizKind(41);
        biz.setBizRegNo("120-81-47521");
        biz.setBizNm("한빛상회");
        biz.setRprvName("홍길동");
        value(ocr.saveBizRegResultTextData(biz));

        Resource<VanConfig> van = value(app.getConfigRepositroy().getVansConfig("SPC"));
        // The form name and the meta field config used below come from the first fill-out form of
        // work config 1 in the SPC settings.
        FillOutApplicationConfig form = van.data.getWorkConfigById(1).getFillOutApplicationConfigs().getFirstFillOutApplicationConfig();
        TFieldInfo fields = new TFieldInfo();
        // The registration number is given without hyphens here, while the business entity above
        // keeps its hyphens.
        fields.putTFieldValue("T_EPRNO", "1208147521");
        fields.putTFieldValue("T_BSNSNM", "한빛상회");
        fields.putTFieldValue("T_RPRVNM", "홍길동");
        fields.putTFieldValue("T_AGENT_CODE", "A0101");
        MetaInfo meta = value(application.generateMetaInfo(fields, form.getMetaFieldConfig(), form.getFormName(), VanCode.SPC));

        // The fixture PDF stands in for the finished e-form's output as the file the upload
        // pipeline reads.
        File pdf = new File(app.getCacheDir(), "application.pdf");
        Files.copy(LocalApiServer.data().resolve("forms").resolve("SPC_00010001.pdf"), pdf.toPath());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The reference lets the callback below reach the dialog that is created in the same
        // expression.
        AtomicReference<UploadFragmentDialog> dialog = new AtomicReference<>();
        dialog.set(UploadFragmentDialog.newInstance("신규 가맹점 가입 신청", VanCode.SPC, "1588-1234", false,
                new UploadFragmentDialog.UploadFragmentDialogAction() {
                    @Override
                    public void onSaveTemporary() {
                    }

                    @Override
                    public void requestSaveResultPDF() {
                        // When the dialog asks for the result PDF, the test answers with the
                        // copied PDF's path and the meta built above.
                        dialog.get().uploadResultForm(new ArrayList<>(Collections.singletonList(pdf.getPath())), meta);
                    }

                    @Override
                    public void onDeleteApplication() {
                    }
                }));
        // the signing goes through the time-stamp stand-ins on the ports the app's settings name
        TimeStampServer tsa = new TimeStampServer().start(31800);
        // The gateway is built around the time-stamp server, and each listens on its own port.
        GatewayServer gateway = new GatewayServer(tsa).start(31900);
        // The finally block stops both servers even if the wait times out, so the ports are free
        // again.
        try {
            dialog.get().show(host.getSupportFragmentManager(), UploadFragmentDialog.TAG);
            // A non-empty failure code is the sign that the upload has ended.
            LocalApiServer.await(() -> dialog.get().getView() != null
                    && ((TextView) dialog.get().getView().findViewById(R.id.tv_accept_fail_code)).length() > 0);
        } finally {
            gateway.stop();
            tsa.stop();
        }

        // signed, then the e-form's PDF engine, which turns the pages into the TIFF, refuses
        View view = dialog.get().getView();
        // The code and message are shown as "(code : message)", here -103 with the
        // internal-compress error text.
        assertEquals("(-103 : " + app.getString(R.string.err_internal_compress) + ")",
                ((TextView) view.findViewById(R.id.tv_accept_fail_code)).getText().toString());
        assertEquals(app.getString(R.string.fail_accept_file_title),
                ((TextView) view.findViewById(R.id.tv_accept_fail_title)).getText().toString());
        // After this failure the dialog offers the temporary-storage option.
        assertEquals(View.VISIBLE, view.findViewById(R.id.transient_storage).getVisibility());
    }

    @Test
    public void terminalRegistration_getsTheTidOfTheSerial() throws Exception {
        VansApp app = WizardSession.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RegistTerminalDialog dialog = RegistTerminalDialog.newInstance();
        dialog.show(host.getSupportFragmentManager(), RegistTerminalDialog.TAG);
        // Idling the main looper lets the dialog create its view and list before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.getView().findViewById(R.id.rv_regist_terminal);
        // The rows arrive from the server, so the test waits until the list has at least one
        // child.
        LocalApiServer.await(() -> rows.getChildCount() > 0);

        View row = rows.getChildAt(0);
        ((EditText) row.findViewById(R.id.et_input_serial)).setText("SN2024000123");
        // The click sends the serial typed into this row for registration.
        row.findViewById(R.id.btn_input_serial_and_regist).performClick();

        TextView tid = row.findViewById(R.id.tv_tid_result);
        LocalApiServer.await(() -> tid.length() > 0);
        // The server answers serial SN2024000123 with this TID, which is shown in the same row.
        assertEquals("T0012345", tid.getText().toString());
    }
}
