package com.lanvonor.ods.ui.application.contract;

import com.selberia.paperless.ods.data.TFieldInfo;
import com.lanvonor.ods.ui.etc.data.ApplRegInfo;

import java.util.ArrayList;

/**
 * Callback contracts between the new-affiliate application screens and the tab fragments they
 * host.
 */
public interface NewAffiliateApplicationContract {

    interface ActivityContract {
        boolean isApplicationTypeCorrection();

        void transferApplRegInfo(ApplRegInfo applRegInfo);

        // 서버에 임시저장후 결과 받은 후 처리
        void onCompleteSaveTempData(boolean isSuccess);

        // 임시저장 조회가 끝난 후 처리
        void onFirstLoadFinish(int tabIndex, boolean isSuccess);

        // 각 탭별 가이드 혹은 상세가 모두 조회 된 후 처리
        void onCompleteTab(int tabIndex, boolean isSuccess);
    }

    /**
     * Callbacks every tab fragment implements, so the host activity can drive visibility,
     * temporary saves and release without knowing the concrete tab.
     */
    interface FragmentContract {
        void onFragmentVisibleChanged(boolean isVisible);

        void onBizKindChange();

        void onSaveTempData();

        /**
         * 외부에서 접근에 사용 되어 필요에 따라 사용
         * return 1)String or 2)기타 등 각 화면별 별도 리턴.
         */
        Object getFirstDataLoadResult();
        String getFragmentTitle();
        int getFragmentId();
        void onRelease();
    }

    interface IdentificationActivityContract {
        void onBizKindChanged();
    }

    /**
     * Adds view-mode switching and PDF export to the common tab callbacks.
     */
    interface FillOutApplicationFragmentContract extends FragmentContract {
        void setViewMode(boolean isViewMode);
        void setApplRegInfoToPaperlessView(ApplRegInfo applRegInfo);

        void saveResultPDF(String fullPath);
    }

    interface FillOutApplicationActivityContract {
        void onGenerateTFieldInfo(TFieldInfo tFieldInfo);
        boolean isAttachImageLater();

        // necessary parameter
        // 1. generated TFieldInfo
        // 2. saved PDF paths, or the error message when creation failed
        void onSaveResultPdfFinish(boolean isComplete, ArrayList<String> realPathList, String errMsg, TFieldInfo tFieldInfo, String formName, String imsiFileCode);

        // 상태 변경
        void onApplicationModeChanged(boolean isViewMode);

        void onApplicationEssentialFieldChanged(int essentialStatus, int essentialSumStatus);

        void onApplicationDocPageChanged(int nowPageIndex, int maxPageCount);
    }

    interface RegiDocFragmentContract extends FragmentContract {
        /**
         * Lets the host tell the document tab whether the form named nowShowFormName has its
         * required items filled.
         */
        void setRegiDocEssential(String nowShowFormName, boolean isFulfilled);
    }
}
