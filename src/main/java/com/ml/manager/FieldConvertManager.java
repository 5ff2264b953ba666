/*
 * Swaps a field's on-screen control for a newly created control of another type while keeping its
 * place, size, listener and state. The new view takes the old view's margins and size and replaces
 * it in the same parent. It also takes over the old view's observer slot on the page's mobile view
 * wrapper. The field's properties and change data are then applied to the new view, which is
 * stored back in the field.
 */
package com.ml.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ml.PaperlessSetting;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.data.xml.TagPropertiesExData;
import com.ml.factory.ControlViewFactory;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.data.ControlViewType;

import java.util.HashMap;

public class FieldConvertManager {
    private Context context;
    private PaperlessSetting paperlessSetting;

    public FieldConvertManager(Context context, PaperlessSetting paperlessSetting) {
        this.context = context;
        this.paperlessSetting = paperlessSetting;
    }

    /**
     * The field's current control must already be attached to a parent ViewGroup, because its
     * parent is read and cast without a check.
     */
    public void changeTypeTagFieldData(TagPageData pageData, TagFieldData fieldData, ControlViewType changeType, String inputCtrl) {
        AbsControlView tempControlView = (AbsControlView) fieldData.getControlView();
        // 변경할 ControlView 생성, ControlView에 현재 ControlView의 ControlViewLocation정보 적용
        AbsControlView newControlView = (AbsControlView) changeType.createControlView(context);
        ViewGroup.MarginLayoutParams layoutParams = tempControlView.getControlViewLayoutParams();
        newControlView.setLayoutParams(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height);
        // 기존 ControlView 삭제, 새로생서한 ControlView Layout에 추가
        ViewGroup parentLayout = (ViewGroup) tempControlView.getParent();
        parentLayout.removeView(tempControlView);
        // addView with no index appends the new control as the last child of the parent, not at
        // the old control's position.
        parentLayout.addView(newControlView);
        newControlView.setControlEventListener(tempControlView.getControlEventListener());
        // 기존 observer 삭제, 새로운 observer 추가
        pageData.getMobileViewWrapper().deleteObserver(tempControlView);
        pageData.getMobileViewWrapper().addObserver(newControlView);
        FieldChangeData tempFeildData = fieldData.getFieldChangeData();
        HashMap<String, String> typeAttribute = new HashMap<>();
        typeAttribute.put("type", changeType.getTypeString());
        // Writes the new type string under the "type" key, so the field data agrees with the new
        // control.
        fieldData.putAllAttribute(typeAttribute);
        TagPropertiesExData tagPropertiesExData = fieldData.getPropertiesExData();
        // A null or empty inputCtrl leaves the existing inputCtrl property as it was.
        if(!TextUtils.isEmpty(inputCtrl)) {
            tagPropertiesExData.putAttribute("inputCtrl",inputCtrl);
        }
        ControlViewFactory.setControlViewPropertyEx(context, tagPropertiesExData, newControlView, paperlessSetting.getFixedFontName());
        // Visibility, enabled state and background are taken from the field's change data, not
        // from the old view.
        newControlView.setVisible(tempFeildData.isVisible);
        newControlView.setEnabled(tempFeildData.isEnabled);
        newControlView.setBackground(paperlessSetting.isBorderEnable(), tempFeildData);
        // The old value object is cleared when it is present; a null value is skipped.
        if(tempFeildData.mControlViewValue != null)
            tempFeildData.mControlViewValue.cleanControlViewValue();
        
        // 새롭게 생성한 ControlView를 TagFieldData에 setting
        fieldData.setControlView(newControlView);
    }

}
