/*
 * Shows a short list of system notices, with a link that opens the full list in a web view.
 * onCreate builds the view model through its Factory. onCreateView inflates the layout, gives the
 * RecyclerView an empty NoticeRvAdater and subscribes to the system notice LiveData, and onResume
 * subscribes again. A successful result either shows the empty panel or hides it and replaces the
 * adapter's items with the mapped notices. An error result leaves the screen as it was.
 */
package com.lanvonor.ods.ui.main.notice.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ml.util.ClickLocker;
import com.lanvonor.ods.R;
import com.lanvonor.ods.network.data.response.ResponseSystemNoticeListInfo;
import com.lanvonor.ods.repository.resource.Resource;
import com.lanvonor.ods.repository.resource.Status;
import com.lanvonor.ods.repository.resource.VoMapper;
import com.lanvonor.ods.ui.main.notice.NoticeListViewModel;
import com.lanvonor.ods.ui.main.notice.NoticeRvAdater;
import com.lanvonor.ods.ui.main.notice.data.NoticeItem;
import com.lanvonor.ods.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 시스템 공지 리스트 화면
 */
public class SystemNoticeListFragment extends Fragment {

    // For Data ViewModel
    private NoticeListViewModel viewModel;

    // Views
    private RecyclerView recyclerView;
    /**
     * Shown when a successful result holds zero notices, and hidden when it holds at least one.
     */
    private View emptyPanel;
    private NoticeRvAdater adapter;

    public SystemNoticeListFragment() { }

    // onCreate

    /**
     * Setup ViewModel
     */
    private void setupViewModel() {
        // Scoped to this fragment, so the same view model outlives configuration changes.
        // getActivity() is not null here because onCreate runs after attach.
        viewModel = ViewModelProviders.of(this,
                new NoticeListViewModel.Factory(getActivity().getApplication())).get(NoticeListViewModel.class);
    }

    // onCreateView

    /**
     * Setup View
     */
    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv_system_notice);

        // The "all" link opens the complete system notice list rather than a single notice.
        v.findViewById(R.id.tv_system_notice_all).setOnClickListener(view -> openNoticeList(view));

        // A fresh ArrayList is needed because the adapter clears and fills this list in place.
        adapter = new NoticeRvAdater(getContext(), new ArrayList<NoticeItem>(), R.layout.layout_notice_list_item);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // Declares that item changes never resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        emptyPanel = v.findViewById(R.id.notice_empty_panel);
    }

    // Events

    /**
     * 시스템 전체 공지사항 이동
     */
    private void openNoticeList(View view) {
        // A repeat tap within 1000 ms of opening the list is ignored.
        if (!ClickLocker.isClickLocked()) {
            CommonUtils.goToWebViewActivity(getContext(), "/user/auth/sysNotice/list");
            ClickLocker.lockForWhile(1000);
        }
    }

    /**
     * 시스템 공지사항 목록 가져오기 결과 핸들링
     *
     * @param result 시스템 공지사항 목록 리소스
     */
    private void handleNoticeResult(Resource<ResponseSystemNoticeListInfo> result) {
        // ①. 시스템 공지사항 데이터 목록 가져오기 성공
        if (result.status == Status.SUCCESS) {
            // On SUCCESS, data and its notice list are read without null checks, so a null here
            // throws.
            ResponseSystemNoticeListInfo responseSystemNoticeListInfo = result.data;
            // 빈 화면 처리
            if (responseSystemNoticeListInfo.getSystemNoticeList().size() == 0) {
                // Only the panel changes here; the adapter keeps whatever items it held before.
                emptyPanel.setVisibility(View.VISIBLE);
            }
            // 목록 화면 처리
            else {
                emptyPanel.setVisibility(View.GONE);
                // Adapter 데이터 갱신
                List<NoticeItem> notifyitems = VoMapper.toSystemNoticeItemList(responseSystemNoticeListInfo.getSystemNoticeList());
                // VoMapper turns the response entries into NoticeItems, the form the adapter
                // shows.
                showNoticeItems(notifyitems);
            }
        }

        // ②. 시스템 공지사항 데이터 목록 가져오기 실패
        else if (result.status == Status.ERROR) {
        }
    }

    // ViewModel From

    /**
     * 시스템 공지사항 목록 조회하기 호출/리턴
     */
    private void observeSystemNoticeList() {
        // ①. 시스템 공지사항 목록 조회하기 리소스 옵저버 등록
        viewModel.getSystemNoticeList().observe(this, result -> handleNoticeResult(result));
    }


    // View From

    /**
     * 공지사항 아이템화 및 데이터 적용
     */
    private void showNoticeItems(List<NoticeItem> systemNoticeList) {
        // Empties the adapter's list, copies these items into it and redraws all rows.
        adapter.updateRecordListItem(systemNoticeList);
    }

    public static SystemNoticeListFragment newInstance() {
        return new SystemNoticeListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view model must exist before onCreateView, because that method subscribes to it
        // straight away.
        super.onCreate(savedInstanceState);

        setupViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_system_notice_list, container, false);
        initViews(v);
        // Observed with the fragment as the lifecycle owner, so this observer stays registered
        // until the fragment itself is destroyed, not just its view.
        observeSystemNoticeList();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView and on every resume, adding another observer tied to this
        // fragment's lifecycle; each registered observer passes its results to handleNoticeResult.
        observeSystemNoticeList();
    }
}
