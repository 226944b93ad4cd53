/*
 * Runs the chat tab screen. It holds a three-page pager for conversations, contacts and moments,
 * and a header whose action icon, search bar and work-order strip change with the selected page.
 * Events arrive through RxBusChat subscriptions made in initListener and disposed in
 * onDestroyView, and the handlers route their view changes through runUi. The presenter drives
 * login and calls back into loginState and onReceptionData, which set the customer-service flag
 * and the three reception counters. setKeFuCounts then pushes those counters to the work-order
 * strip. Data loading and login are posted one second after initData, and are run again on network
 * reconnect while not logged in.
 */
package cn.quaviro.dfchatlib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.app.ChatConversationCached;
import cn.quaviro.dfchatlib.app.ChatWebUrl;
import cn.quaviro.dfchatlib.mimc.common.KeFuMsgHelper;
import cn.quaviro.dfchatlib.notice.ConversationUnreadCountBean;
import cn.quaviro.dfchatlib.notice.DfChatEventBean;
import cn.quaviro.dfchatlib.notice.KFReceptionBean;
import cn.quaviro.dfchatlib.notice.MainTabChatItemClick;
import cn.quaviro.dfchatlib.push.NotificationHelper;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.activity.AddFriendActivity;
import cn.quaviro.dfchatlib.ui.activity.AppSearchActivity;
import cn.quaviro.dfchatlib.ui.adapter.FragmentAdapter;
import cn.quaviro.dfchatlib.ui.base.BaseFragment;
import cn.quaviro.dfchatlib.ui.fragment.ContactsFragment;
import cn.quaviro.dfchatlib.ui.fragment.ConversationListFragment;
import cn.quaviro.dfchatlib.ui.fragment.MomentFragment;
import cn.quaviro.dfchatlib.ui.presenter.DfChatPresenter;
import cn.quaviro.dfchatlib.ui.view.IDfChatView;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.LogUtils;
import cn.quaviro.dfchatlib.util.RxBusChat;
import cn.quaviro.dfchatlib.util.ThreadUtil;
import cn.quaviro.dfchatlib.util.net.NetStateChangeObserver;
import cn.quaviro.dfchatlib.util.net.NetStateChangeReceiver;
import cn.quaviro.dfchatlib.util.net.NetworkType;
import cn.quaviro.dfchatlib.widget.CustomScrollViewPager;
import cn.quaviro.dfchatlib.widget.LoadingHeadView;
import cn.quaviro.dfchatlib.widget.WorkOrderView;
import cn.quaviro.dfchatlib.widget.pop.ChatAddMorePop;
import cn.quaviro.dfchatlib.widget.pop.ChatOnlinePop;
import cn.quaviro.dfchatlib.widget.pop.KeFuCustomerBottomPopup;
import cn.quaviro.netlibrary.http.bean.obtain.kf.ReceptionObtain;

import com.flyco.tablayout.SlidingTabLayout;
import com.gt.baselib.bean.BusAccountsBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DfChatFragment extends BaseFragment<IDfChatView, DfChatPresenter> implements IDfChatView,
        View.OnClickListener, NetStateChangeObserver {
    private LinearLayout searchTitle, chatReceptionStatusLayout, headSearchView;
    private SlidingTabLayout dfChatTabLayout;
    private CustomScrollViewPager dfChatViewPager;
    private ImageView createGroupBtn, chatReceptionStatusIv;
    private TextView chatReceptionStatusTv;
    private WorkOrderView workOrderView;
    private FragmentAdapter adapter;
    private LoadingHeadView chatLoadView;
    /**
     * Kept apart from tabFragments because several events and callbacks call into the conversation
     * list directly, and the moment page needs its own login callback.
     */
    private ConversationListFragment conversationListFragment;
    private MomentFragment momentFragment;
    /**
     * titles and tabFragments are parallel lists in the fixed order conversations, contacts,
     * moments. The tab dot indices 1 and 2 and every viewPagerSelectPage check rely on that order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Cleared by the first onVisible, so the extra delayed login there is posted only once per
     * fragment instance.
     */
    private boolean isFirstVisible = true;
    /**
     * Written by loginState. onNetConnected reads it to choose between marking the header loaded
     * and rerunning the whole init and login sequence.
     */
    private boolean isLoginState;
    private Disposable receptionObservable;
    private Disposable dfChatEventObservable;
    // Customer-service reception counters
    private int receptionNum, lineUpNum, passOnNum;
    /**
     * Customer-service flag from the presenter or a type 5 reception event. On the conversations
     * page it decides whether the customer-service strip or the business-account strip is shown.
     */
    private boolean isKeFu;
    /**
     * Starts at 0 to match the pager's first page and is updated only in onPageSelected. The
     * header icon, the action button and the strip choice all branch on it.
     */
    private int viewPagerSelectPage = 0;

    /**
     * Creates the fragment with an empty argument bundle. All of its state comes from the
     * presenter and the bus events.
     */
    public static DfChatFragment newInstance() {
        Bundle bundle = new Bundle();
        DfChatFragment fragment = new DfChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected DfChatPresenter createPresenter() {
        return new DfChatPresenter(getActivity());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_app_dfchat;
    }

    /**
     * Looks up the views and builds the pager. The isEmpty guard keeps the title and fragment
     * lists from filling twice when the view is recreated on the same instance, so the same child
     * fragments are reused. The adapter is rebuilt each time around them.
     */
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        searchTitle = contentView.findViewById(R.id.search_title);
        dfChatTabLayout = contentView.findViewById(R.id.df_chat_tab_layout);
        dfChatViewPager = contentView.findViewById(R.id.df_chat_view_pager);
        createGroupBtn = contentView.findViewById(R.id.create_group_btn);
        contentView.findViewById(R.id.create_group_btn_layout).setOnClickListener(this);
        chatReceptionStatusLayout = contentView.findViewById(R.id.chatReceptionStatusLayout);
        chatReceptionStatusTv = contentView.findViewById(R.id.chatReceptionStatusTv);
        chatReceptionStatusIv = contentView.findViewById(R.id.chatReceptionStatusIv);
        chatLoadView = contentView.findViewById(R.id.chat_load_view);
        headSearchView = contentView.findViewById(R.id.headSearchView);
        workOrderView = contentView.findViewById(R.id.workOrderView);

        if (tabFragments.isEmpty()) {
            titles.add(getStringNotError(R.string.conversation));
            titles.add(getStringNotError(R.string.contact));
            titles.add(getStringNotError(R.string.moment));
            conversationListFragment = ConversationListFragment.newInstance();
            momentFragment = MomentFragment.newInstance();
            tabFragments.add(conversationListFragment);
            tabFragments.add(ContactsFragment.newInstance());
            tabFragments.add(momentFragment);
        }
        adapter = new FragmentAdapter(getChildFragmentManager(), tabFragments, titles);
        // A limit of 3 keeps all three pages attached while the user switches tabs, so each child
        // keeps its state and subscriptions.
        dfChatViewPager.setOffscreenPageLimit(3);
        dfChatViewPager.setAdapter(adapter);
        // The tab layout builds its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        dfChatTabLayout.setViewPager(dfChatViewPager);
    }

    @Override
    public void initListener() {
        super.initListener();
        chatReceptionStatusTv.setOnClickListener(this);
        headSearchView.setOnClickListener(this);
        // Opens the customer-service popup with the counters as they are now. The activity check
        // avoids using a detached fragment's manager.
        workOrderView.setOnKeFuLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    KeFuCustomerBottomPopup.getInstance().show(
                            getContext(), getActivity().getSupportFragmentManager(),
                            lineUpNum, passOnNum, receptionNum);
                }
            }
        });
        dfChatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before changeTitleImage runs, because that method reads the field rather
                // than taking the position.
                viewPagerSelectPage = position;
                changeTitleImage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Subscribes only when there is no live subscription, since initListener may run again on
        // the same instance.
        if (receptionObservable == null || receptionObservable.isDisposed()) {
            receptionObservable = RxBusChat.get().toObservable(KFReceptionBean.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KFReceptionBean>() {
                        @Override
                        public void accept(KFReceptionBean kfReceptionBean) {
                            if (isUiNotNull()) {
                                doOnKFReceptionEvent(kfReceptionBean);
                            }
                        }
                    });
        }
        if (dfChatEventObservable == null || dfChatEventObservable.isDisposed()) {
            dfChatEventObservable = RxBusChat.get().toObservable(DfChatEventBean.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DfChatEventBean>() {
                        @Override
                        public void accept(DfChatEventBean eventBean) {
                            if (isUiNotNull()) {
                                doOnChatEvent(eventBean);
                            }
                        }
                    });
        }
        // Event 0 switches the pager back to conversations. Any other event value asks the
        // conversation list to scroll to its first unread item.
        chatItemClickObservable = RxBusChat.get().toObservable(MainTabChatItemClick.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MainTabChatItemClick>() {
                    @Override
                    public void accept(MainTabChatItemClick chatItemClick) {
                        if (isUiNotNull()) {
                            if (0 == chatItemClick.getEvent()) {
                                if (dfChatViewPager != null) {
                                    dfChatViewPager.setCurrentItem(0);
                                }
                            } else {
                                if (conversationListFragment != null) {
                                    conversationListFragment.moveToFirstUnread();
                                }
                            }
                        }
                    }
                });
        // The transmit count from each unread-count update is shown as the business-account badge
        // on the work-order strip.
        unReadCountDisposable = RxBusChat.get().toObservable(ConversationUnreadCountBean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConversationUnreadCountBean>() {
                    @Override
                    public void accept(ConversationUnreadCountBean conversationUnreadCountBean) {
                        if (isUiNotNull() && conversationUnreadCountBean != null) {
                            workOrderView.setBusAccountsCount(conversationUnreadCountBean.getTransmitCount());
                        }
                    }
                });
    }

    /**
     * Dispatches on receptionAction. 0 and 4 decrement the reception count. 1, 2 and 7 each set
     * one counter from getNum and refresh the strip and the matching popup tab. 3 parses all three
     * counts from the message. 5 sets the customer-service flag and 6 sets the reception label.
     * Any other value is ignored.
     */
    private void doOnKFReceptionEvent(KFReceptionBean kfReceptionBean) {
        if (kfReceptionBean == null) {
            return;
        }
        if (kfReceptionBean.getReceptionAction() == 0) {
            doOnKFFansOverTime();
        } else if (kfReceptionBean.getReceptionAction() == 1) {
            runUi(new Runnable() {
                @Override
                public void run() {
                    lineUpNum = kfReceptionBean.getNum();
                    setKeFuCounts();
                    KeFuCustomerBottomPopup.getInstance().setTabTextLineUp(getContext(), lineUpNum);
                }
            });
        } else if (kfReceptionBean.getReceptionAction() == 2) {
            runUi(new Runnable() {
                @Override
                public void run() {
                    passOnNum = kfReceptionBean.getNum();
                    setKeFuCounts();
                    KeFuCustomerBottomPopup.getInstance().setTabTextPassOn(getContext(), passOnNum);
                }
            });
        } else if (kfReceptionBean.getReceptionAction() == 3) {
            doOnReceptionKFLineUpPassOn(kfReceptionBean.getMessage());
        } else if (kfReceptionBean.getReceptionAction() == 4) {
            doOnKFFansOverTime();
        } else if (kfReceptionBean.getReceptionAction() == 5) {
            runUi(new Runnable() {
                @Override
                public void run() {
                    setKeFu(kfReceptionBean.getKeFu());
                }
            });
        } else if (kfReceptionBean.getReceptionAction() == 6) {
            runUi(new Runnable() {
                @Override
                public void run() {
                    setReceptionState(kfReceptionBean.getReceptionState());
                }
            });
        } else if (kfReceptionBean.getReceptionAction() == 7) {
            runUi(new Runnable() {
                @Override
                public void run() {
                    receptionNum = kfReceptionBean.getNum();
                    setKeFuCounts();
                    KeFuCustomerBottomPopup.getInstance().setTabTextReception(getContext(), receptionNum);
                }
            });
        }
    }

    private void doOnChatEvent(DfChatEventBean chatEventBean) {
        if (chatEventBean == null) {
            return;
        }
        // Event codes: 1 online state, 2 moment unread change, 3 organization refresh, 4 new
        // friend request, 5 business-account change. Other codes do nothing.
        switch (chatEventBean.getEvent()) {
            // Online state changed
            case 1:
                setOnlineState(chatEventBean.isOnlineStatus());
                break;
            // Moment unread count changed
            case 2:
                runUi(new Runnable() {
                    @Override
                    public void run() {
                        // The moments tab at index 2 gets a dot while the stored unread count is
                        // positive, for example 3, and loses it at 0. The conversation list is
                        // told as well so it can update its own unread display.
                        if (SpChat.getMomentUnreadCount() > 0) {
                            dfChatTabLayout.showDot(2);
                        } else {
                            dfChatTabLayout.hideMsg(2);
                        }
                        if (conversationListFragment != null) {
                            conversationListFragment.notifyUnreadCount();
                        }
                    }
                });
                break;
            // Organization needs refreshing
            case 3:
                if (mPresenter != null) {
                    mPresenter.onRefreshBusOrganization();
                }
                break;
            // New friend request
            case 4:
                runUi(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the contacts tab at index 1. changeTitleImage clears the dot when
                        // that tab is selected.
                        dfChatTabLayout.showDot(1);
                    }
                });
                break;
            // Business accounts changed
            case 5:
                List<BusAccountsBean> busAccount = SpChat.getBusAccounts();
                // The business-account strip is shown only when more than one account is stored.
                // With one account or none, this event leaves the strip as it is.
                if (busAccount != null && busAccount.size() > 1) {
                    workOrderView.showBusAccountLayout(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the conversation list and loading header once the connection is online.
     *
     * @param isOnline
     */
    private void setOnlineState(boolean isOnline) {
        // Only the online case does anything. Going offline leaves the loading header and the
        // conversation list untouched.
        runUi(new Runnable() {
            @Override
            public void run() {
                if (isOnline) {
                    if (conversationListFragment != null) {
                        conversationListFragment.mimcOnLineState();
                    }
                    chatLoadView.loadingSuccess();
                }
            }
        });
    }

    /**
     * Switches the title icon and header layouts for the selected tab.
     */
    private void changeTitleImage() {
        // Page 2 swaps the action icon for the moment icon, hides search and the strip, and
        // refreshes the conversation unread count. Page 1 clears the new-friend dot and shows the
        // add-friend icon. Page 0 shows the add-more icon. There the customer-service strip wins
        // over the business-account strip: with isKeFu false and two stored accounts, the account
        // strip is shown.
        if (viewPagerSelectPage == 2) { // moments
            createGroupBtn.setBackgroundResource(R.mipmap.df_title_moment);
            searchTitle.setVisibility(View.GONE);
            workOrderView.showWorkOrderView(false);
            if (conversationListFragment != null) {
                conversationListFragment.notifyUnreadCount();
            }
        } else if (viewPagerSelectPage == 1) { // contacts
            dfChatTabLayout.hideMsg(1);
            createGroupBtn.setBackgroundResource(R.mipmap.df_title_add_friend);
            searchTitle.setVisibility(View.VISIBLE);
            workOrderView.showWorkOrderView(false);
        } else { // conversations
            createGroupBtn.setBackgroundResource(R.mipmap.df_title_add_more);
            searchTitle.setVisibility(View.VISIBLE);
            if (isKeFu) {
                workOrderView.showKeFuLayout(true);
                setKeFuCounts();
            } else {
                // Several business accounts
                List<BusAccountsBean> busAccount = SpChat.getBusAccounts();
                if (busAccount != null && busAccount.size() > 1) {
                    workOrderView.showBusAccountLayout(true);
                } else {
                    workOrderView.showWorkOrderView(false);
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        doOnInitChatData();
    }

    /**
     * After a one-second delay it checks business accounts, then runs the presenter's initData,
     * then login, in that order. If handler is null nothing is scheduled. initData and
     * onNetConnected both call this method.
     */
    private void doOnInitChatData() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkBusAccountState();
                    mPresenter.initData();
                    mPresenter.login();
                }
            }, 1000);
        }
    }

    /**
     * Reads the stored accounts on a pool thread and applies the result on the UI thread. More
     * than one account shows the account strip, and otherwise it is hidden.
     */
    private void checkBusAccountState() {
        ThreadUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<BusAccountsBean> account = SpChat.getBusAccounts();
                runUi(new Runnable() {
                    @Override
                    public void run() {
                        workOrderView.showBusAccountLayout(account != null && account.size() > 1);
                    }
                });
            }
        });
    }

    /**
     * Marks the conversation cache visible and refreshes the unread list every time. Only the
     * first visit posts an extra delayed login. The business menu permission is requested on every
     * visit.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtils.i("DfChatFragment onVisible " + isFirstVisible);
        ChatConversationCached.getInstance().setVisible(true);
        if (conversationListFragment != null) {
            conversationListFragment.getAllUnreadList();
            conversationListFragment.isVisibleDfChatFgm(true);
        }
        if (isFirstVisible) {
            isFirstVisible = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.login();
                }
            }, 1000);
        }
        mPresenter.getBusMenusPermission();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Tells the cache and the conversation list that the chat screen is hidden, which mirrors
        // what onVisible set.
        ChatConversationCached.getInstance().setVisible(false);
        if (conversationListFragment != null) {
            conversationListFragment.isVisibleDfChatFgm(false);
        }
    }

    /**
     * Clears pending notifications while the chat screen is in front. Adding the network observer
     * here and removing it in onPause means reconnect callbacks arrive only while the fragment is
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        NotificationHelper.cancelAll();
        NetStateChangeReceiver.addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateChangeReceiver.removeObserver(this);
    }

    @Override
    public LoadingHeadView getLoadView() {
        return chatLoadView;
    }

    /**
     * isLoginState is stored before the null guard, so onNetConnected sees the result even when
     * the call returns early. For example, isLogin true with isKeFu false marks both children
     * logged in, shows the receiving label and makes the status layout invisible.
     */
    @Override
    public void loginState(boolean isLogin, boolean isKeFu) {
        isLoginState = isLogin;
        dismissLoadingDialog();
        if (conversationListFragment == null) {
            LogUtils.e("error conversationListFragment = null");
            return;
        }
        if (isLogin) {
            conversationListFragment.loginInterfaceSuccess(isKeFu);
            if (momentFragment != null) {
                momentFragment.loginInterfaceSuccess();
            }
        } else {
            conversationListFragment.loginInterfaceFail();
        }
        // The reception label follows the login result: logged in shows receiving, and failed
        // shows paused.
        setReceptionState(isLogin);
        setKeFu(isKeFu);
        if (SpChat.getMomentUnreadCount() > 0) {
            dfChatTabLayout.showDot(2);
        }
    }

    /**
     * A null result hides the customer-service strip and keeps the old counters. Otherwise all
     * three counters are replaced. The strip is shown only on the conversations page, and the
     * counts are pushed only for a customer-service login.
     */
    @Override
    public void onReceptionData(ReceptionObtain data) {
        if (data == null) {
            workOrderView.showKeFuLayout(false);
            return;
        }
        receptionNum = data.getReceptionNum();
        lineUpNum = data.getLineUpNum();
        passOnNum = data.getPassOnNum();
        if (viewPagerSelectPage == 0) {
            workOrderView.showKeFuLayout(isKeFu);
        }
        if (isKeFu) {
            setKeFuCounts();
        }
    }

    /**
     * The header action depends on the page. On contacts it opens add-friend. On moments it opens
     * the add-more popup in moment mode, whose items open their own URL. On conversations it opens
     * the normal popup, whose work-order item opens a bill page built from the stored H5 URL,
     * token, shop id and industry id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_group_btn_layout) {
            if (viewPagerSelectPage == 1) {
                startActivity(new Intent(getContext(), AddFriendActivity.class));
                return;
            }
            if (viewPagerSelectPage == 2) {
                ChatAddMorePop.getInstance().initPop(getActivity(), createGroupBtn,
                        true);
                setMomentItemClick();
                return;
            }
            ChatAddMorePop.getInstance().initPop(getActivity(), createGroupBtn,
                    false);
            ChatAddMorePop.getInstance().setWorkOrderItemClick(
                    new ChatAddMorePop.WorkOrderItemClick() {
                        @Override
                        public void onClick() {
                            long industryId = SpChat.getAccountIndustryId();
                            JumpHelper.toDfChatMoment(getActivity(),
                                    ChatWebUrl.getBill(SpChat.getH5WordUrl(""),
                                            SpChat.getToken(),
                                            SpChat.getShopId(),
                                            String.valueOf(industryId)));
                        }
                    });
        } else if (view.getId() == R.id.chatReceptionStatusTv) {
            // Reception status picker
            ChatOnlinePop.getInstance().initPop(getActivity(),
                    chatReceptionStatusIv);
            ChatOnlinePop.getInstance().setCheckBoxListener(new ChatOnlinePop.OnCheckBoxItemClickListener() {
                @Override
                public void onItemClick(int status) {
                    mPresenter.receptionStatus(status);
                }
            });
        } else if (view.getId() == R.id.headSearchView) {
            startActivity(new Intent(getContext(), AppSearchActivity.class));
        }
    }

    /**
     * Shows whether customer service is currently receiving.
     *
     * @param isReception
     */
    @Override
    public void setReceptionState(boolean isReception) {
        if (isReception) {
            chatReceptionStatusTv.setText(getStringNotError(R.string.reception_ing));
            chatReceptionStatusIv.setBackgroundResource(R.mipmap.online_state);
        } else {
            chatReceptionStatusTv.setText(getStringNotError(R.string.reception_not));
            chatReceptionStatusIv.setBackgroundResource(R.mipmap.reception_pause);
        }
    }

    /**
     * Sets whether the login is a customer-service login.
     *
     * @param isKF
     */
    private void setKeFu(boolean isKF) {
        isKeFu = isKF;
        if (chatReceptionStatusLayout == null || workOrderView == null) {
            return;
        }
        if (viewPagerSelectPage == 0) {
            workOrderView.showKeFuLayout(isKF);
        }
        if (isKF) {
            chatReceptionStatusLayout.setVisibility(View.VISIBLE);
            setKeFuCounts();
        } else {
            chatReceptionStatusLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setMomentItemClick() {
        // Each moment item in the popup opens its URL as a moment page.
        ChatAddMorePop.getInstance().setMomentItemClick(new ChatAddMorePop.MomentItemClick() {
            @Override
            public void itemClick(int position, String url) {
                JumpHelper.toDfChatMoment(getContext(), url);
            }
        });
    }

    /**
     * Disposes all four bus subscriptions. This lets the guards in initListener subscribe again
     * when the view is rebuilt, and keeps handlers from touching views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoadingDialog();
        if (receptionObservable != null) {
            receptionObservable.dispose();
        }
        if (dfChatEventObservable != null) {
            dfChatEventObservable.dispose();
        }
        if (chatItemClickObservable != null) {
            chatItemClickObservable.dispose();
        }
        if (unReadCountDisposable != null) {
            unReadCountDisposable.dispose();
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    /**
     * Subscriptions for tab-item clicks and unread counts. They are created in initListener and
     * disposed in onDestroyView, like the other two.
     */
    private Disposable chatItemClickObservable, unReadCountDisposable;

    /**
     * Refreshes the reception, line-up and pass-on counters from a transfer message.
     *
     * @param message
     */
    private void doOnReceptionKFLineUpPassOn(String message) {
        LogUtils.i("\u5ba2\u670d\u8f6c\u4ea4\u4e8b\u4ef6\u6709\u53d8\u52a8");
        final ReceptionObtain receptionObtain = KeFuMsgHelper.reception(message);
        if (receptionObtain != null) {
            runUi(new Runnable() {
                @Override
                public void run() {
                    receptionNum = receptionObtain.getReceptionNum();
                    lineUpNum = receptionObtain.getLineUpNum();
                    passOnNum = receptionObtain.getPassOnNum();
                    KeFuCustomerBottomPopup.getInstance().setTabTextReception(getContext(), receptionNum);
                    KeFuCustomerBottomPopup.getInstance().setTabTextLineUp(getContext(), lineUpNum);
                    KeFuCustomerBottomPopup.getInstance().setTabTextPassOn(getContext(), passOnNum);
                    setKeFuCounts();
                }
            });
        }
    }

    private void doOnKFFansOverTime() {
        runUi(new Runnable() {
            @Override
            public void run() {
                // The count is decremented and clamped at zero. For example, 1 becomes 0, and 0
                // would become -1 and is reset to 0.
                receptionNum = receptionNum - 1;
                if (receptionNum <= 0) {
                    receptionNum = 0;
                }
                setKeFuCounts();
                KeFuCustomerBottomPopup.getInstance().setTabTextReception(getContext(), receptionNum);
            }
        });
    }

    /**
     * Passes the counters in the order line-up, pass-on, reception, and does nothing before the
     * view exists.
     */
    private void setKeFuCounts() {
        if (workOrderView == null) {
            return;
        }
        workOrderView.setKeFuCount(lineUpNum, passOnNum, receptionNum);
    }

    /**
     * Acts only while the activity is alive and not finishing. When logged in, it just clears the
     * loading header. When not, it runs the full delayed init and login again.
     */
    @Override
    public void onNetConnected(NetworkType networkType) {
        if (getActivity() != null && !getActivity().isDestroyed()
                && !getActivity().isFinishing()) {
            if (chatLoadView == null) {
                return;
            }
            if (isLoginState) {
                chatLoadView.loadingSuccess();
            } else {
                doOnInitChatData();
            }
        }
    }

    /**
     * A lost connection needs no handling here. Recovery happens in onNetConnected.
     */
    @Override
    public void onNetDisconnected() {
    }
}
