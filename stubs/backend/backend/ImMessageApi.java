// Stand-in for the IM server (the maker's server cannot be had): messages between IM accounts,
// queued for the receiver's IM client (the MIMC stand-in pulls them), friend requests and users.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.envelope;

/**
 * IM methods (POST /im/METHOD, header token; see ChatApi), each answered by ChatApi's serveIm:
 * <ul>
 * <li>sendMessage {toAccount, bizType (TEXT), message}: 0 + {msgId, timestamp}; queued for
 *     toAccount (payload {message, relation 1}); the other accounts of its phone are told with a
 *     TRANSMIT {account}; 4002 for an unknown account.</li>
 * <li>sendGroupMessage {topicId, bizType (TEXT), message}: 0 + {msgId, timestamp}; queued for the
 *     room's other present members (payload {message, relation 66}); 4006 when the caller is not
 *     one of them.</li>
 * <li>searchUser ?keyword=K: 0 + [{account, nickName, headUrl, phone, shops: [names]}] of the users
 *     whose IM id or phone is K.</li>
 * <li>addFriend {account, message}: 0; queues ADD_FRIEND_REQUEST (relationInfoString: the caller)
 *     for account; 4002 for an unknown account, the caller itself or a friend already.</li>
 * <li>agreeFriend {account}: 0; both become friends ("imContacts") and ADD_FRIEND_RESPONSE is queued
 *     for the requester (msgAccount the caller) and the caller (msgAccount itself: its own other
 *     devices); 4002 without a pending request from account.</li>
 * </ul>
 * GET /im/pull?account=A (no token): the queued items of A, removed from the queue, as [{packetId,
 * fromAccount, toAccount | topicId, bizType, payload (text), timestamp}].
 */
final class ImMessageApi {
    static final String SYSTEM_ACCOUNT = "99999999999";
    private final Map<String, List<JsonObject>> queues = new HashMap<>();
    private final Map<String, List<String>> friendRequests = new HashMap<>();
    private long packets;

    /** The answer of one of these methods, null for another; runs under the store's lock. */
    JsonObject answer(Store store, JsonObject acc, String method, JsonObject body, HttpExchange ex) throws IOException {
        String me = acc.get("imId").getAsString();
        if (method.equals("searchUser")) {
            JsonArray out = new JsonArray();
            String keyword = BackendServer.query(ex, "keyword");
            for (JsonElement e : store.list("accounts")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("imId").getAsString().equals(keyword) || Store.text(user, "phone").equals(keyword)) {
                    out.add(userInfo(store, user));
                }
            }
            return BackendServer.ok(out);
        }
        if (!method.equals("sendMessage") && !method.equals("sendGroupMessage") && !method.equals("addFriend")
                && !method.equals("agreeFriend")) {
            return null;
        }
        if (body == null) {
            return envelope(4002, "请求参数错误", null);
        }
        String bizType = body.has("bizType") ? body.get("bizType").getAsString() : "TEXT";
        String message = body.has("message") ? body.get("message").getAsString() : "";
        if (method.equals("sendGroupMessage")) {
            String topicId = body.has("topicId") ? body.get("topicId").getAsString() : "";
            JsonObject room = store.object("imRooms").getAsJsonObject(topicId.replaceFirst("^t", ""));
            List<String> others = room == null ? null : members(room, me);
            if (others == null) {
                return envelope(4006, "不是群成员", null);
            }
            JsonObject sent = null;
            for (String to : others) {
                sent = queue(to, me, topicId, bizType, payload(message, 66));
            }
            return BackendServer.ok(sent == null ? queue(null, me, topicId, bizType, null) : sent);
        }
        String to = body.has(method.equals("sendMessage") ? "toAccount" : "account")
                ? body.get(method.equals("sendMessage") ? "toAccount" : "account").getAsString() : "";
        JsonObject target = user(store, to);
        if (target == null || to.equals(me)) {
            return envelope(4002, "参数格式错误：" + (method.equals("sendMessage") ? "toAccount" : "account"), null);
        }
        if (method.equals("sendMessage")) {
            JsonObject transmit = new JsonObject();
            transmit.addProperty("account", to);
            for (JsonObject sibling : store.accountsByPhone(Store.text(target, "phone"))) {
                String id = sibling.get("imId").getAsString();
                if (!id.equals(to)) {
                    queue(id, SYSTEM_ACCOUNT, null, "TRANSMIT", payload(transmit.toString(), 1));
                }
            }
            return BackendServer.ok(queue(to, me, null, bizType, payload(message, 1)));
        }
        List<String> pending = friendRequests.computeIfAbsent(me, k -> new ArrayList<>());
        if (method.equals("addFriend")) {
            if (isFriend(store, me, to)) {
                return envelope(4002, "已是好友", null);
            }
            List<String> theirs = friendRequests.computeIfAbsent(to, k -> new ArrayList<>());
            if (!theirs.contains(me)) theirs.add(me);
            JsonObject p = payload(message, 1);
            p.addProperty("relationInfoString", friendInfo(acc).toString());
            queue(to, me, null, "ADD_FRIEND_REQUEST", p);
            return envelope(0, "成功", null);
        }
        if (!pending.remove(to)) {
            return envelope(4002, "没有该好友申请", null);
        }
        addFriend(store, me, friendInfo(target));
        addFriend(store, to, friendInfo(acc));
        JsonObject toRequester = payload(message, 1);
        toRequester.addProperty("msgAccount", me);
        toRequester.addProperty("relationInfoString", friendInfo(acc).toString());
        queue(to, me, null, "ADD_FRIEND_RESPONSE", toRequester);
        JsonObject toMe = payload(message, 1);
        toMe.addProperty("msgAccount", me);
        toMe.addProperty("relationInfoString", friendInfo(target).toString());
        queue(me, me, null, "ADD_FRIEND_RESPONSE", toMe);
        return envelope(0, "成功", null);
    }

    /** The room's present members other than me; null when me is not one. */
    private static List<String> members(JsonObject room, String me) {
        List<String> others = new ArrayList<>();
        boolean in = false;
        for (JsonElement e : room.getAsJsonArray("roomMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("delete").getAsInt() != 0) continue;
            if (m.get("account").getAsString().equals(me)) in = true;
            else others.add(m.get("account").getAsString());
        }
        return in ? others : null;
    }

    /** Queues a group message for every other present member of the room (topicId "t" + roomNo). */
    void queueGroup(JsonObject room, String topicId, String from, String bizType, JsonObject message) {
        for (String to : members(room, from)) {
            queue(to, from, topicId, bizType, payload(message.toString(), 66));
        }
    }

    synchronized JsonArray pull(String account) {
        JsonArray out = new JsonArray();
        List<JsonObject> queued = account == null ? null : queues.remove(account);
        if (queued != null) for (JsonObject o : queued) out.add(o);
        return out;
    }

    /** How many messages of others (not the system's) wait for the account's IM client: its unread messages. */
    synchronized int unread(String account) {
        int unread = 0;
        for (JsonObject o : queues.getOrDefault(account, new ArrayList<>())) {
            if (!o.get("fromAccount").getAsString().equals(SYSTEM_ACCOUNT)) unread++;
        }
        return unread;
    }

    /** Queues the item for to (none when to is null) and answers {msgId, timestamp}. */
    private synchronized JsonObject queue(String to, String from, String topicId, String bizType, JsonObject payload) {
        JsonObject o = new JsonObject();
        o.addProperty("packetId", "p" + (++packets) + "_" + System.currentTimeMillis());
        o.addProperty("fromAccount", from);
        if (topicId == null) o.addProperty("toAccount", to);
        else o.addProperty("topicId", topicId);
        o.addProperty("bizType", bizType);
        o.addProperty("payload", payload == null ? "" : payload.toString());
        o.addProperty("timestamp", System.currentTimeMillis());
        if (to != null) queues.computeIfAbsent(to, k -> new ArrayList<>()).add(o);
        JsonObject sent = new JsonObject();
        sent.add("msgId", o.get("packetId"));
        sent.add("timestamp", o.get("timestamp"));
        return sent;
    }

    private static JsonObject payload(String message, int relation) {
        JsonObject p = new JsonObject();
        p.addProperty("message", message);
        p.addProperty("relation", relation);
        return p;
    }

    private static JsonObject user(Store store, String imId) {
        for (JsonElement e : store.list("accounts")) {
            if (e.getAsJsonObject().get("imId").getAsString().equals(imId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject friendInfo(JsonObject user) {
        JsonObject f = new JsonObject();
        f.addProperty("account", user.get("imId").getAsString());
        f.addProperty("nickName", Store.text(user, "realName"));
        f.addProperty("remarkName", "");
        f.addProperty("headUrl", Store.text(user, "headUrl"));
        f.addProperty("defaultHeader", Store.text(user, "headUrl").isEmpty() ? 1 : 0);
        return f;
    }

    private static JsonObject userInfo(Store store, JsonObject user) {
        JsonObject o = friendInfo(user);
        o.remove("remarkName");
        o.remove("defaultHeader");
        o.addProperty("phone", Store.text(user, "phone"));
        JsonArray shops = new JsonArray();
        for (JsonElement s : store.shopsOf(user)) shops.add(s.getAsJsonObject().get("businessName"));
        o.add("shops", shops);
        return o;
    }

    private static JsonArray friends(Store store, String imId) {
        JsonObject contacts = store.object("imContacts");
        if (!contacts.has(imId)) contacts.add(imId, new JsonObject());
        JsonObject mine = contacts.getAsJsonObject(imId);
        if (!mine.has("friends")) mine.add("friends", new JsonArray());
        return mine.getAsJsonArray("friends");
    }

    private static boolean isFriend(Store store, String imId, String other) {
        for (JsonElement e : friends(store, imId)) {
            if (e.getAsJsonObject().get("account").getAsString().equals(other)) return true;
        }
        return false;
    }

    private static void addFriend(Store store, String imId, JsonObject friend) {
        if (!isFriend(store, imId, friend.get("account").getAsString())) friends(store, imId).add(friend);
    }
}
