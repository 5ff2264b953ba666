/*
 * Builds a field's tooltip text, and shows or removes the single tooltip recorded on a MobileView,
 * but only while the setting allows tooltips. showToolTip styles a ToolTip from the setting's
 * colours, adds it to the MobileView's tooltip container and records it there. The remove methods
 * read that record, remove the view and clear the record. Clicking a shown tooltip removes it.
 */
package com.ml.view.tooltip;

import android.text.TextUtils;
import android.view.View;

import com.ml.PaperlessSetting;
import com.ml.data.xml.FieldChangeData;
import com.ml.data.xml.TagFieldData;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.mobileview.MobileView;

public class ToolTipUtil {

    /**
     * tooltip에 넣을 문자열을 얻는다.
     * 필수아이콘이 표시된 상태라면 필수 스트링을 이용한다.
     */
    public static String getToolTipText(TagFieldData tagFieldData) {
        String tips = "";
        final FieldChangeData fieldChangeData = tagFieldData.getFieldChangeData();
        String guideline = fieldChangeData.guideline;
        String mustEntryText = "";
        final ControlViewType controlViewType = ControlViewType.toControlViewType(tagFieldData.getType());
        // Only pen-type fields in must-entry state get the required suffix. For example, a
        // required pen field with no guideline yields the default prompt followed by " (필수)".
        if(controlViewType == ControlViewType.PEN && fieldChangeData.isMustEntryState()) {
            mustEntryText = " (필수)";
        }
        // TextUtils.isEmpty treats null and "" alike, so a null guideline also falls back to the
        // default prompt.
        if(TextUtils.isEmpty(guideline)) {
            tips = "여기를 눌러 내용을 입력하세요." + mustEntryText;
        } else {
            tips = guideline + mustEntryText;
        }
        return tips;
    }

    /**
     * tooltip를 화면에서 제거시킨다.
     */
    public static void removeToolTip(final PaperlessSetting paperlessSetting, final MobileView mobileView) {
        // With tooltips disabled this returns at once, so a tooltip recorded earlier stays on
        // screen.
        if(!paperlessSetting.isDisplayToolTipEnable()) {
            return;
        }
        final ToolTipView toolTipView = mobileView.getToolTipView(); // 기존 tooltip를 반환
        if(toolTipView != null) {
            toolTipView.remove();
            mobileView.setToolTipView(null);
        }
    }

    public static void removeToolTip(final PaperlessSetting paperlessSetting, final MobileView mobileView, final View masterView) {
        if(!paperlessSetting.isDisplayToolTipEnable()) {
            return;
        }
        final ToolTipView toolTipView = mobileView.getToolTipView(); // 기존 tooltip를 반환
        // The tooltip is removed only if it belongs to this masterView, compared by identity. A
        // tooltip bound to another view is left in place.
        if(toolTipView != null && toolTipView.getMasterView() == masterView) {
            toolTipView.remove();
            mobileView.setToolTipView(null);
        }
    }

    /**
     * tooltip를 화면에 표시한다.
     */
    public static void showToolTip(final String toolTipText, final PaperlessSetting paperlessSetting, final MobileView mobileView, final View masterView) {
        if(!paperlessSetting.isDisplayToolTipEnable()) {
            return;
        }
        final ToolTip toolTip = new ToolTip()
                .withText(toolTipText)
                .withColor(paperlessSetting.getTooltipBackgroundColor())
                .withTextColor(paperlessSetting.getTooltipTextColor())
                .withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW);

        final ToolTipRelativeLayout containerTooltip = mobileView.getContainerTooltip();
        // Without a container nothing is shown, and the earlier record is kept unchanged.
        if(containerTooltip != null) {
            final ToolTipView toolTipView = containerTooltip.showToolTipForView(toolTip, masterView);
            toolTipView.setOnToolTipViewClickedListener(new ToolTipView.OnToolTipViewClickedListener() {
                @Override
                public void onToolTipViewClicked(ToolTipView toolTipView) {
                    // Uses the two-argument removal, which removes whatever tooltip the MobileView
                    // records at click time.
                    removeToolTip(paperlessSetting, mobileView); // 일단 화면에서 제거하고
                }
            });
            // Recording it lets removeToolTip find it later. A previously recorded tooltip is only
            // replaced in the record, not removed here.
            mobileView.setToolTipView(toolTipView);
        }
    }
}
