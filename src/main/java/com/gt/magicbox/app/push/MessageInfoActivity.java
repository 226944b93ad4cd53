/*
 * Shows one project's push message history as a paged list fetched by cursor. onCreate builds a
 * ParentPushMessageBean from a serialized extra or from title, tag and id extras, then initView
 * wires the refresh layout and adapter before getPushMessage loads the first page. messageId is
 * the shared cursor: when it equals the bean's message id the request is a first page, otherwise
 * it holds the id of the last row loaded. Pull-to-refresh and RxBus notices for the same project
 * tag reset the cursor, while load-more reuses it. The RxBus subscription is released in
 * onDestroy.
 */
package com.gt.magicbox.app.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.app.push.widget.MessageInfoAdapter;
import com.gt.magicbox.app.settings.MessageVoiceSettingActivity;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.MessageInfoBean;
import com.gt.magicbox.bean.ParentPushMessageBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.LoadingLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 消息记录列表界面
 */
public class MessageInfoActivity extends BaseActivity {
	public static final String MSG_TITLE = "msg_title";
	public static final String MSG_PROJECT_TAG = "msg_project_tag";
	public static final String MSG_MESSAGE_ID = "msg_message_id";
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.smartRefreshLayout)
	SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.loadingLayout)
	LoadingLayout loadingLayout;
	private MessageInfoAdapter adapter;

	//当前页的id
	private long messageId = 0;
	private ParentPushMessageBean messageBean;
	private Disposable parentPushMessageBeanObservable;//消息信息更新监听
	/**
	 * A load-more page shorter than this marks the last page, but the request sends its own
	 * literal 10 as "size", so the two values must change together.
	 */
	private int pageSize = 10;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info_list);
		ButterKnife.bind(this);
		long intentMessageId = getIntent().getLongExtra(MSG_MESSAGE_ID, 0);
		int projectTag = getIntent().getIntExtra(MSG_PROJECT_TAG, 0);
		String stringExtra = getIntent().getStringExtra(MSG_TITLE);
		messageBean = (ParentPushMessageBean) getIntent().getSerializableExtra("ParentPushMessageBean");
		// A serialized bean, as sent by MyReceiver, takes priority. Otherwise a bean is built from
		// the extras, but only if a title was passed. Without either, messageBean stays null, the
		// title is not set and getPushMessage returns without a request.
		if (messageBean == null && stringExtra != null) {
			messageBean = new ParentPushMessageBean(stringExtra, projectTag, intentMessageId);
		}
		boolean SetVisibilityTitleBar = getIntent().getBooleanExtra("SetVisibilityTitleBar", false);
		if (messageBean != null) {
			this.messageId = messageBean.getMessageId();
			title = messageBean.getProjectName();
			setToolBarTitle(title);
			// The toolbar is hidden only when a bean exists and the caller set this flag.
			if (SetVisibilityTitleBar) {
				goneToolBar();
			}
		}
		initView();
		getPushMessage();
		// Listens for beans that MyReceiver posts, so a new push for this project reloads the list
		// while the screen is open.
		parentPushMessageBeanObservable = RxBus.get().toObservable(ParentPushMessageBean.class)
				.subscribe(new Consumer<ParentPushMessageBean>() {
					@Override
					public void accept(ParentPushMessageBean notice) throws Exception {
						// Reacts only while the activity name stored under Hawk key
						// "currentActivityName" contains this class name, so notices that arrive
						// while another screen is current do not trigger a request.
						if (((String) Hawk.get("currentActivityName", "")).contains("MessageInfoActivity")) {
							if (messageBean != null//判断是否是当前项目
									&& notice != null
									&& messageBean.getProjectTag() == notice.getProjectTag()
									&& messageId != notice.getMessageId()) {
								// Resets the cursor to the bean's id, which makes getPushMessage
								// treat the next request as a first page that replaces the list.
								messageId = messageBean.getMessageId();
								isLoadEndPage = false;
								getPushMessage();
							}
						}
					}
				});
	}

	private void initView() {
		initSmartRefreshLayout();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MessageInfoAdapter(new ArrayList<>(), this, new MessageInfoAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {

			}
		});
		// title is assigned in onCreate before initView runs, so the adapter receives the project
		// name rather than the empty default.
		adapter.setIndustryName(title);
		recyclerView.setAdapter(adapter);
		getNoticeVoiceLayout().setVisibility(View.VISIBLE);
		// Opens the voice settings screen, passing the project tag only when a bean is present.
		getNoticeVoiceLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(MessageInfoActivity.this, MessageVoiceSettingActivity.class);
				if (messageBean != null) {
					intent.putExtra("projectTag", messageBean.getProjectTag());
				}
				startActivity(intent);
			}
		});
	}

	private void initSmartRefreshLayout() {
		smartRefreshLayout.setEnableRefresh(true);
		smartRefreshLayout.setEnableLoadMore(true);
		smartRefreshLayout.finishRefresh();
		smartRefreshLayout.finishLoadMore();
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				if (messageBean != null) {
					// Refresh rewinds the cursor so the response replaces the list instead of
					// appending to it.
					messageId = messageBean.getMessageId();
				}
				isLoadEndPage = false;
				getPushMessage();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Load-more keeps the cursor, so the request carries the last loaded id as "id".
				getPushMessage();
			}
		});
	}

	//未加载到最后
	private boolean isLoadEndPage = false;

	/** Stops both spinners, whichever one the request was started by. */
	private void finishRefreshAndLoadMore() {
		if (smartRefreshLayout != null) {
			smartRefreshLayout.finishRefresh();
			smartRefreshLayout.finishLoadMore();
		}
	}

	/**
	 * Requests one page and decides between replace and append by comparing messageId with the
	 * bean's id. Example: the bean id is 500 and the first response ends with id 480, so the
	 * cursor becomes 480. The next load-more sends id=480, and its last row's id becomes the new
	 * cursor.
	 */
	private void getPushMessage() {
		// TreeMap keeps the parameter keys in name order when the map is handed to the signer.
		TreeMap<String, Object> paramMap = new TreeMap<>();
		if (messageBean == null) {
			return;
		}
		//第一页不需要id做参数
		if (messageId != messageBean.getMessageId()) {
			paramMap.put("id", messageId);
		}
		paramMap.put("projectTag", messageBean.getProjectTag());
		paramMap.put("size", 10);
		// busId is read from Hawk under "childBusId".
		paramMap.put("busId", HawkUtils.getHawkData("childBusId"));
		// The signature covers only the parameters put above, so any new parameter must be added
		// before this line.
		String sign = GT_API_Utils.getYiJIanSign(paramMap);
		HttpCall.getApiService().getPushMessage(sign, paramMap)
				.compose(ResultTransformer.transformer())
				.subscribe(new BaseObserver<List<MessageInfoBean>>() {
					@Override
					public void onSuccess(List<MessageInfoBean> messageBeans) {
						LogUtils.i("onSuccess");
						// A null list is treated like an empty result: the empty layout is shown
						// and both spinners stop.
						if (messageBeans == null) {
							if (loadingLayout != null) {
								loadingLayout.showEmpty();//空数据
							}
							finishRefreshAndLoadMore();
							return;
						}
						//第一次加载和下拉刷新
						if (messageId == messageBean.getMessageId()) {
							if (messageBeans.size() == 0) {//第一次加载没有数据，为空
								if (loadingLayout != null) {
									loadingLayout.showEmpty();//空数据
								}
								if (smartRefreshLayout != null) {
									smartRefreshLayout.finishRefresh();//刷新完成
								}
							} else {
								LogUtils.d("currentPage ==0 ");
								if (adapter != null) {
									// On a first page, clear followed by addAll replaces the old
									// rows, and resetNoMoreData re-enables load-more after an
									// earlier end-of-list.
									adapter.clear();
									adapter.addAll(messageBeans);
									smartRefreshLayout.finishRefresh();//刷新完成
									smartRefreshLayout.resetNoMoreData();//重置加载完成状态
									loadingLayout.showContent();//隐藏空数据布局
								}
								// The last row's id becomes the cursor for the next load-more.
								messageId = messageBeans.get(messageBeans.size() - 1).getId();
							}
						} else {
							//加载更多
							if (smartRefreshLayout == null) {
								return;
							}
							// An empty load-more page ends paging and leaves the cursor unchanged.
							if (messageBeans.size() == 0) {
								smartRefreshLayout.finishLoadMoreWithNoMoreData();//加载更多没数据
							} else {
								messageId = messageBeans.get(messageBeans.size() - 1).getId();
								//判断是否是最后一页
								if (messageBeans.size() < pageSize) {
									isLoadEndPage = true;
								}
								adapter.addAll(messageBeans);
								// finishLoadMoreWithNoMoreData locks further load-more until a
								// refresh calls resetNoMoreData. The finishLoadMore that follows
								// also stops the spinner when more pages remain.
								if (isLoadEndPage) {
									smartRefreshLayout.finishLoadMoreWithNoMoreData();
								}
							}
							smartRefreshLayout.finishLoadMore();//加载更多完成
						}
					}

					@Override
					public void onError(Throwable e) {
						// Spinners are stopped before the base observer handles the error.
						finishRefreshAndLoadMore();
						super.onError(e);
					}

					@Override
					public void onFailure(int code, String msg) {
						// A server-side failure shows the error layout, whichever branch started
						// the request.
						if (loadingLayout != null) {
							loadingLayout.showError();//加载失败
						}
						finishRefreshAndLoadMore();
						super.onFailure(code, msg);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposing the subscription stops RxBus notices from reaching this activity after it is
		// destroyed.
		if (parentPushMessageBeanObservable != null) {
			parentPushMessageBeanObservable.dispose();
		}
	}
}
