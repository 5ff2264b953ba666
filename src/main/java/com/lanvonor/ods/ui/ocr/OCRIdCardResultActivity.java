/*
 * Shows a recognized ID card, either a resident card or a driving license, lets the user correct
 * its fields, and sends them for an authenticity check. In onCreate, the view model's id-card
 * LiveData goes to bindIdCard, which keeps the entity in idCardEntity and shows the resident or
 * the license layout for its type. The image LiveData fills the preview. Confirm validates only
 * the visible layout, copies those fields back into idCardEntity, reads the login session for its
 * getVanId value, and then runs the matching check. The entity is returned with RESULT_OK only
 * when the server answers true.
 */
package com.lanvonor.ods.ui.ocr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvonor.ods.R;
import com.lanvonor.ods.database.entity.LoginResultEntity;
import com.lanvonor.ods.database.entity.save.IdCardEntity;
import com.lanvonor.ods.network.data.response.ResponseAuthConfirm;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.ui.base.BaseActivity;
import com.lanvonor.ods.utils.DateUtils;

import java.util.Date;

/**
 * 신분증(주민등록증, 운전면허증) 인식 결과를 보여주고 고치게 한 뒤 진위 확인을 한다.
 * 확인되면 intent_id_card_info 를 돌려주고, 재촬영은 결과 16 으로 끝난다.
 */
public class OCRIdCardResultActivity extends BaseActivity {

    /**
     * Result code that both retake paths send, so the caller can tell a retake apart from
     * RESULT_OK and from cancel.
     */
    private static final int RESULT_RETAKE = 16;
    /**
     * idCardType value that selects the license layout and the license check; any other type, null
     * included, is handled as a resident card.
     */
    private static final String TYPE_DRIVING_LICENSE = "idcard_driving_license";

    private OCRResultViewModel viewModel;
    /**
     * Decides where the view model loads the card data and image from, and how a retake ends.
     */
    private boolean fromRecognize;
    /**
     * Set only by bindIdCard, so it stays null until the first id-card value arrives; onConfirm
     * returns early in that case.
     */
    private IdCardEntity idCardEntity;

    private ImageView idCardImage;
    private EditText nameEdit;
    private EditText rrnFront6Edit;
    private EditText rrnBack7Edit;
    private EditText issueDateEdit;
    private EditText birthDateEdit;
    private EditText licenseFront2First;
    private EditText licenseFront2Second;
    private EditText licenseCenter6;
    private EditText licenseBack2;
    private View residentLayout;
    private View licenseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card_result);

        fromRecognize = getIntent().getBooleanExtra("intent_from_recognize", false);
        viewModel = ViewModelProviders.of(this).get(OCRResultViewModel.class);
        // The application key from the intent must be given to the view model before any load or
        // request below uses it.
        viewModel.init(getIntent().getStringExtra("intent_application_key"));

        idCardImage = findViewById(R.id.iv_id_card);
        nameEdit = findViewById(R.id.et_id_card_name);
        rrnFront6Edit = findViewById(R.id.et_id_card_rrn_front6);
        rrnBack7Edit = findViewById(R.id.et_id_card_rrn_back7);
        issueDateEdit = findViewById(R.id.et_id_card_issue_date);
        birthDateEdit = findViewById(R.id.et_id_card_birth_date);
        licenseFront2First = findViewById(R.id.et_license_num_front2_01);
        licenseFront2Second = findViewById(R.id.et_license_num_front2_02);
        licenseCenter6 = findViewById(R.id.et_license_num_center6);
        licenseBack2 = findViewById(R.id.et_license_num_back2);
        residentLayout = findViewById(R.id.ly_id_card_resident);
        licenseLayout = findViewById(R.id.ly_id_card_license);

        findViewById(R.id.toolbar_btn_back).setOnClickListener(view -> finish());
        findViewById(R.id.btn_retake).setOnClickListener(view -> onRetake());
        findViewById(R.id.btn_confirm).setOnClickListener(view -> onConfirm());

        // Both observers are registered before the load calls, so the first values the loads post
        // reach bindIdCard and the image view.
        viewModel.getIdCardInfo().observe(this, entity -> bindIdCard(entity));
        viewModel.getIdCardImageBitmap().observe(this, bitmap -> idCardImage.setImageBitmap(bitmap));
        viewModel.loadIdCardInfo(fromRecognize);
        viewModel.loadIdCardImageBitmap(fromRecognize);
    }

    private boolean isDrivingLicense() {
        // Reads idCardEntity, so it is only valid after bindIdCard has run at least once.
        return TYPE_DRIVING_LICENSE.equals(idCardEntity.getIdCardType());
    }

    private void bindIdCard(IdCardEntity entity) {
        // A null value becomes an empty instance, so the fields are cleared and later setters in
        // onConfirm still have an object to write to.
        idCardEntity = entity != null ? entity : IdCardEntity.createEmptyInstance();
        nameEdit.setText(idCardEntity.getName_id());
        rrnFront6Edit.setText(idCardEntity.getRrn_front6_id());
        // Dates are shown as eight digits (year, month, day), the same pattern onConfirm parses
        // them back with.
        issueDateEdit.setText(DateUtils.DateToString(idCardEntity.getIssueDate_id(), "yyyyMMdd"));
        birthDateEdit.setText(DateUtils.DateToString(idCardEntity.getBirthDate_id(), "yyyyMMdd"));
        licenseFront2First.setText(idCardEntity.getLicense_num_front2_01_id());
        licenseFront2Second.setText(idCardEntity.getLicense_num_front2_02_id());
        licenseBack2.setText(idCardEntity.getLicense_num_back2_id());
        // Only one layout is visible at a time, matching which fields onConfirm validates.
        residentLayout.setVisibility(isDrivingLicense() ? View.GONE : View.VISIBLE);
        licenseLayout.setVisibility(isDrivingLicense() ? View.VISIBLE : View.GONE);
    }

    /**
     * 새로 인식한 결과는 그냥 돌아가고, 이미 등록된 신분증을 다시 찍는 경우에는 사업자 정보를 지운 뒤 알린다.
     */
    private void onRetake() {
        // A freshly recognized card has nothing stored yet, so the screen just closes with the
        // retake code.
        if (fromRecognize) {
            setResult(RESULT_RETAKE);
            finish();
            return;
        }
        // For a stored card, the business registration info and its image are deleted first; the
        // result extra is true only when the delete reports Boolean.TRUE, and a null result counts
        // as false.
        viewModel.deleteBizRegInfoAndImage().observe(this, deleted -> {
            Intent intent = new Intent();
            intent.putExtra("intent_is_biz_info_deleted", Boolean.TRUE.equals(deleted));
            setResult(RESULT_RETAKE, intent);
            finish();
        });
    }

    private static String text(EditText editText) {
        // Trimming keeps padding spaces out of the length checks below.
        return editText.getText().toString().trim();
    }

    private void onConfirm() {
        if (idCardEntity == null) {
            return;
        }
        // Both dates are parsed whatever the card type; a null result counts as invalid only for
        // the type that needs that date.
        Date issueDate = DateUtils.StringToDate("yyyyMMdd", text(issueDateEdit));
        Date birthDate = DateUtils.StringToDate("yyyyMMdd", text(birthDateEdit));
        // The name is always required. A license also needs a birth date and parts of exactly 2,
        // 2, 6 and 2 characters. A resident card needs 6 and 7 characters plus an issue date, so
        // "900101" with a six-character back part fails.
        boolean valid = !TextUtils.isEmpty(text(nameEdit));
        if (isDrivingLicense()) {
            valid &= birthDate != null && text(licenseFront2First).length() == 2
                    && text(licenseFront2Second).length() == 2 && text(licenseCenter6).length() == 6
                    && text(licenseBack2).length() == 2;
        } else {
            valid &= text(rrnFront6Edit).length() == 6 && text(rrnBack7Edit).length() == 7 && issueDate != null;
        }
        if (!valid) {
            showAlertDialogDefault(R.string.alert_input_default);
            return;
        }

        // Only the active type's fields are written back; the license middle six and the resident
        // back seven are not stored and are read straight from their views in checkIdCard.
        idCardEntity.setName_id(text(nameEdit));
        if (isDrivingLicense()) {
            idCardEntity.setBirthDate_id(birthDate);
            idCardEntity.setLicense_num_front2_01_id(text(licenseFront2First));
            idCardEntity.setLicense_num_front2_02_id(text(licenseFront2Second));
            idCardEntity.setLicense_num_back2_id(text(licenseBack2));
        } else {
            idCardEntity.setRrn_front6_id(text(rrnFront6Edit));
            idCardEntity.setIssueDate_id(issueDate);
        }

        LiveData<Resource<LoginResultEntity>> session = viewModel.getLoginSessionInfo();
        session.observe(this, new Observer<Resource<LoginResultEntity>>() {
            @Override
            public void onChanged(Resource<LoginResultEntity> resource) {
                // LOADING values are skipped. The observer removes itself at the first final
                // value, so a later session update cannot start a second check.
                if (resource.status == Status.LOADING) return;
                session.removeObserver(this);
                if (resource.status == Status.SUCCESS && resource.data != null) {
                    checkIdCard(resource.data.getVanId());
                } else {
                    showAlertDialogDefault(R.string.alert_get_loginsession_info_for_auth);
                }
            }
        });
    }

    private void checkIdCard(String vanId) {
        // The request follows the card type, sending the values just copied into idCardEntity
        // together with the session's VAN id.
        LiveData<Resource<ResponseAuthConfirm>> liveData = isDrivingLicense()
                ? viewModel.requestCheckDriverLicense(idCardEntity.getName_id(), idCardEntity.getBirthDate_id(),
                        idCardEntity.getLicense_num_front2_01_id(), idCardEntity.getLicense_num_front2_02_id(),
                        text(licenseCenter6), idCardEntity.getLicense_num_back2_id(), vanId)
                : viewModel.requestCheckIdCard(idCardEntity.getName_id(), idCardEntity.getRrn_front6_id(),
                        text(rrnBack7Edit), idCardEntity.getIssueDate_id(), vanId);
        // The progress dialog stays up until a final status arrives, where it is hidden before any
        // result handling.
        showProgressDialog();
        liveData.observe(this, new Observer<Resource<ResponseAuthConfirm>>() {
            @Override
            public void onChanged(Resource<ResponseAuthConfirm> resource) {
                if (resource.status == Status.LOADING) return;
                liveData.removeObserver(this);
                hideProgressDialog();
                // A success with truthYn "Y" returns the entity; a success carrying an error
                // message shows that message; every other outcome shows the common failure alert.
                if (resource.status == Status.SUCCESS && "Y".equalsIgnoreCase(resource.data.getTruthYn())) {
                    Intent intent = new Intent();
                    intent.putExtra("intent_id_card_info", idCardEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (resource.status == Status.SUCCESS && !TextUtils.isEmpty(resource.data.getErrorMsg())) {
                    showAlertDialogDefaultUsingStr(resource.data.getErrorMsg());
                } else {
                    showAlertDialogDefault(R.string.alert_idcard_auth_fail_common);
                }
            }
        });
    }
}
