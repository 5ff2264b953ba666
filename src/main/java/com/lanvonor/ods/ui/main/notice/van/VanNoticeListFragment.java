/*
 * Shows notices for the logged-in code held in the fragment arguments, loading them through
 * NoticeListViewModel as LiveData and sending each successful result either to a RecyclerView
 * adapter or to an empty-state panel. newInstance stores the code in the arguments, and
 * onCreateView reads it back and starts a load. onResume loads again, so the first display runs
 * two loads. The view model is built in onCreate, before onCreateView runs, so loadNoticeList
 * always finds it set. A header link opens the notice web page, and ClickLocker stops repeated
 * taps from opening it twice.
 */
package com.lanvonor.ods.ui.main.notice.van;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.network.data.response.ResponseVanNoticeListInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.main.notice.NoticeListViewModel;
import com.lanvonor.ods.ui.main.notice.NoticeRvAdater;
import com.lanvonor.ods.ui.main.notice.data.NoticeItem;
import com.lanvonor.ods.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VanNoticeListFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onCreateView reads; both sides must use this same
     * constant.
     */
    private static final String argLoginedVanCd = "arg_logined_van_cd";
    private View emptyPanel;
    private RecyclerView recyclerView;
    private NoticeRvAdater noticeAdapter;
    private NoticeListViewModel viewModel;
    private String loginedVanCd;

    /**
     * getActivity() must be non-null here, which holds in onCreate because the fragment is already
     * attached. Scoping the provider to this fragment keeps the same model for as long as the
     * fragment lives.
     */
    private void initViewModel() {
        Activity activity = getActivity();
        NoticeListViewModel.Factory factory = new NoticeListViewModel.Factory(activity.getApplication());
        viewModel = ViewModelProviders.of(this, factory).get(NoticeListViewModel.class);
    }

    private void initView(View root) {
        TextView titleTV = root.findViewById(R.id.tv_system_notice);
        titleTV.setText(getString(R.string.van_notice));

        root.findViewById(R.id.tv_system_notice_all).setOnClickListener(this::openNoticeListWeb);
        recyclerView = root.findViewById(R.id.rv_system_notice);

        recyclerView.setHasFixedSize(true);
        // The adapter starts with an empty list; rows arrive only later through updateNoticeItems
        // when a load succeeds.
        noticeAdapter = new NoticeRvAdater(getContext(), new ArrayList<>(), R.layout.layout_notice_list_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        emptyPanel = root.findViewById(R.id.notice_empty_panel);
    }

    private void openNoticeListWeb(View clickView) {
        // Navigation runs only while ClickLocker.isClickLocked() returns false. Afterwards
        // clicks are locked for 1000 ms.
        if (!ClickLocker.isClickLocked()) {
            CommonUtils.goToWebViewActivity(getContext(), "/user/auth/vanNotice/list");
            ClickLocker.lockForWhile(1000);
        }
    }

    /**
     * Only SUCCESS changes the UI; ERROR and any other status leave the list and the panel as they
     * are. Example: a success with 0 notices shows the panel and does not touch the adapter, while
     * 3 notices hide the panel and pass 3 mapped items to it.
     */
    private void handleNoticeListResource(Resource<ResponseVanNoticeListInfo> compactResource) {
        switch (compactResource.status) {
            case SUCCESS:
                ResponseVanNoticeListInfo responseVanNoticeListInfo = compactResource.data;
                // data is read without a null check, so a SUCCESS resource must carry a response
                // whose list is non-null.
                if (responseVanNoticeListInfo.getVanNoticeList().size() == 0) {
                    emptyPanel.setVisibility(View.VISIBLE);
                } else {
                    emptyPanel.setVisibility(View.GONE);
                    updateNoticeItems(VoMapper.toVanNoticeItemList(responseVanNoticeListInfo.getVanNoticeList()));
                }
                break;
            case ERROR:
                break;
        }
    }

    private void loadNoticeList(String loginedVanCd) {
        // The observer is bound to this fragment's lifecycle, and LiveData delivers values only
        // once the fragment is started. That is why onCreateView can call this before initView:
        // emptyPanel and the adapter exist by the time the handler runs.
        viewModel.getVanNoticeList(loginedVanCd).observe(this, this::handleNoticeListResource);
    }

    private void updateNoticeItems(List<NoticeItem> noticeItem) {
        noticeAdapter.updateRecordListItem(noticeItem);
    }

    /**
     * The code is passed through arguments rather than a field, so the fragment manager restores
     * it when it recreates the fragment.
     */
    public static VanNoticeListFragment newInstance(String loginedVanCd) {
        VanNoticeListFragment vanNoticeListFragment = new VanNoticeListFragment();
        Bundle args = new Bundle();
        args.putString(argLoginedVanCd, loginedVanCd);
        vanNoticeListFragment.setArguments(args);
        return vanNoticeListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_system_notice_list, container, false);

        Bundle args = getArguments();
        // getArguments() is non-null only when the fragment was created through newInstance.
        loginedVanCd = args.getString(argLoginedVanCd);

        loadNoticeList(loginedVanCd);

        initView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen shows fresh notices.
        loadNoticeList(loginedVanCd);
    }
}
