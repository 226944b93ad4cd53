package cn.quaviro.dfchatlib.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.db.DBManagerConversation;
import cn.quaviro.dfchatlib.db.model.ConversationDataBean;
import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.model.ConvData;
import cn.quaviro.dfchatlib.notice.ConversationUnreadCountBean;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.impl.OnQueryDataListener;
import cn.quaviro.dfchatlib.ui.model.ConversationListModel;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.RxBusChat;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation tab: the stored conversations (sticky first) once the IM login worked, reloaded
 * whenever an incoming message changes one (RxBusChat ConversationDataBean); an industry row opens
 * its messages, a group row its group, a contact's row its chat.
 */
public class ConversationListFragment extends Fragment {
    /** Shown instead of the list while the IM login failed. */
    public static final String LOGIN_FAIL_TEXT = "聊天未连接，请检查网络";

    private final ConversationListModel model = new ConversationListModel();
    private final List<ConversationDataBean> rows = new ArrayList<>();
    private TextView stateView;
    private RecyclerView listView;
    private boolean isKeFu;
    private boolean loggedIn;
    private io.reactivex.disposables.Disposable changes;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        stateView = new TextView(getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setPadding(0, 24, 0, 24);
        stateView.setVisibility(View.GONE);
        root.addView(stateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new RecyclerView(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new RowAdapter());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        changes = RxBusChat.get().toObservable(ConversationDataBean.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ConversationDataBean>() {
                    @Override
                    public void accept(ConversationDataBean changed) {
                        if (loggedIn) {
                            loadList();
                        }
                    }
                });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        changes.dispose();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void loginInterfaceSuccess(boolean isKeFu) {
        this.isKeFu = isKeFu;
        loggedIn = true;
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        loadList();
    }

    public void loginInterfaceFail() {
        loggedIn = false;
        if (stateView != null) {
            stateView.setText(LOGIN_FAIL_TEXT);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    public void mimcOnLineState() {
        loadList();
    }

    public void isVisibleDfChatFgm(boolean visible) {
        if (visible && loggedIn) {
            loadList();
        }
    }

    /** Refreshes the unread totals of the other business accounts. */
    public void getAllUnreadList() {
        model.getAppUnreadTotalList();
    }

    /** Tells the header the unread total of the other business accounts. */
    public void notifyUnreadCount() {
        RxBusChat.get().post(new ConversationUnreadCountBean(SpChat.getBusAccountsUnread()));
    }

    /** Scrolls to the first conversation with unread messages. */
    public void moveToFirstUnread() {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getUnreadCount() > 0) {
                listView.scrollToPosition(i);
                return;
            }
        }
    }

    private void loadList() {
        model.getConversationList(isKeFu, new OnQueryDataListener<ConvData>() {
            @Override
            public void onSuccess(final ConvData data) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        rows.clear();
                        rows.addAll(data.getBeanList());
                        listView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setPadding(32, 28, 32, 28);
            text.setTextColor(Color.parseColor("#333333"));
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ConversationDataBean row = rows.get(position);
            String name = row.getName() == null ? String.valueOf(row.getAccount()) : row.getName();
            ((TextView) holder.itemView).setText(row.getUnreadCount() > 0 ? name + "（" + row.getUnreadCount() + "）" : name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (row.getRelation() == 66) {
                        startActivity(new android.content.Intent(getContext(), cn.quaviro.dfchatlib.ui.activity.ChatRoomActivity.class)
                                .putExtra(cn.quaviro.dfchatlib.ui.activity.ChatRoomActivity.EXTRA_TOPIC_ID, row.getTopicId()));
                    } else if (row.getProjectTag() != -1) {
                        model.jumpMessage(row);
                    } else {
                        Friend friend = new Friend();
                        friend.setAccount(row.getAccount());
                        friend.setNickName(row.getName());
                        friend.setHeadUrl(row.getHeadUrl());
                        friend.setRelation(row.getRelation());
                        JumpHelper.toChatDetails(getContext(), friend);
                    }
                    row.setUnreadCount(0);
                    DBManagerConversation.getInstance().updateDataAsync(row);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
