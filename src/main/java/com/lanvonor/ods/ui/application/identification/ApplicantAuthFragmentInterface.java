/*
 * Declares the callbacks a corporate applicant identity-check fragment makes to its host. The host
 * receives auth-type touches, completion changes, saved card and image data, and view-creation
 * notice, and holds the single identification-complete flag that the fragment reads and writes
 * through the getter and setter.
 */
package com.lanvonor.ods.ui.application.identification;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.lanvonor.ods.database.entity.save.IdCardEntity;

import java.io.Serializable;

public interface ApplicantAuthFragmentInterface extends Serializable {
    void onPhoneAuthStart();

    void notifyCompleteChangedFromApplicantLayout(boolean isComplete);

    void notifyBizKindhChangedInterface();

    boolean onAuthRadioButtonTouchInterface(RadioButton button, MotionEvent motionEvent, boolean isRegistered);

    void handleLayoutByAuthResult(boolean isComplete);

    void onFragmentViewCreated(String resultFragmentTag);

    void savePrincipalAuthInfoWithIdCardInfo(IdCardEntity idCardEntity);

    void saveAttachImgFileInfo(String imgDocType, Bitmap image);

    boolean getIsIdentificationComplete();

    void setIdentificationComplete(boolean isIdentificationComplete);
}
