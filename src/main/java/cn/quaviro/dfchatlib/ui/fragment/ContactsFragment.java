/*
 * A contacts list built in code. Each time the fragment resumes, LitePal loads in the background
 * the stored Friend rows of the current IM account whose relation is 1 or 3, and they are shown in
 * a RecyclerView. The results replace the shared contacts list, which the inner adapter reads for
 * its count and its rows. Each row shows the contact's display name, and a tap opens chat details
 * for that Friend.
 */
package cn.quaviro.dfchatlib.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.db.model.Friend;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab: the stored friends and customers; a contact opens its chat settings.
 */
public class ContactsFragment extends Fragment {
    /**
     * Filled only by the query callback; the adapter reads it directly.
     */
    private final List<Friend> contacts = new ArrayList<>();
    private RecyclerView listView;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new ContactAdapter());
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes stored while the user was away show up on return. Rows
        // come sorted by relation first, then by nickname.
        LitePal.where("belong = ? and (relation = ? or relation = ?)", SpChat.getImAppAccount(), "1", "3")
                .order("relation ASC, nickName ASC").findAsync(Friend.class).listen(new FindMultiCallback<Friend>() {
            @Override
            public void onFinish(List<Friend> list) {
                // Clearing before adding replaces the list, instead of appending another copy on
                // each resume.
                contacts.clear();
                contacts.addAll(list);
                if (listView != null) {
                    listView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // This padding is in raw pixels, not dp.
            text.setPadding(32, 28, 32, 28);
            text.setTextColor(Color.parseColor("#333333"));
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Friend friend = contacts.get(position);
            ((TextView) holder.itemView).setText(StringUtils.disPlay(friend.getNickName(), friend.getRemarkName()));
            // The listener is set again on every bind, so a recycled row opens the contact now at
            // its position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.toChatDetails(getContext(), friend);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }
}
