// Stand-in for the app's backend (the maker's server cannot be had): the chat library's calls,
// the app backend's industry-account list and the IM server's contact and unread lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;

import static backend.BackendServer.envelope;
import static backend.BackendServer.query;
import static backend.BackendServer.send;

/**
 * App backend method (POST /api/..., signed, token):
 * <ul>
 * <li>getPushErpList {oem 0|1, shopId}: 0 + [{projectTag, projectDesc, logoUrl, erpModel,
 *     isShow}], the industry accounts of that product line (data.json "pushErpList", each item's
 *     "oem" lists the lines it belongs to); 4002 when shopId is not a shop of the account or oem
 *     is not 0/1.</li>
 * </ul>
 * IM server (POST /im/METHOD, header token, parameters in the query, no sign; same envelope):
 * <ul>
 * <li>getContactsFriends ?timestamp=MS: 0 + [{account, nickName, remarkName, headUrl,
 *     defaultHeader}] of the logged-in account's IM id (data.json "imContacts"[imId].friends).</li>
 * <li>getContactsCustomers: 0 + [{account, nickName, remarkName, headUrl, defaultHeader,
 *     industry, shopId}] ("imContacts"[imId].customers).</li>
 * <li>getUnreadTotal: 0 + [{account, total}] for every other account of the same phone (the
 *     business accounts the user can switch to), total the messages queued for it that its IM
 *     client has not fetched (ImMessageApi).</li>
 * <li>login: 0 + {account: imId, keFu, reception, industryId, h5RepoUrl, h5WorkUrl}: the IM login;
 *     keFu and reception (receiving customers) from "imKeFu"[imId] (false without an entry), the
 *     account's industry from "imIndustry"[imId] (0 without), the moments and work-order pages
 *     (h5/moment, h5/work) of this server.</li>
 * <li>getReception: 0 + {receptionNum, lineUpNum, passOnNum} of a customer-service account;
 *     4005 for another account.</li>
 * <li>setReceptionStatus ?status=0|1: 0 (no data), stores reception = status == 1; 4005 for an
 *     account that is not customer service, 4002 for another status.</li>
 * <li>getBusMenusPermission: 0 + {knowledgeBase, notice, workOrder} ("imKeFu"[imId], each true
 *     when absent).</li>
 * <li>getRoomNo ?roomNo=N&amp;type=1: 0 + {forbidden, selfForbidden, type, category, allowSearch,
 *     allowJoin, roomMembers: [{account, nickName, delete}]} of the room ("imRooms"[roomNo];
 *     selfForbidden 1 when the caller is in its "muted" list); 4006 for an unknown room.</li>
 * <li>createRoom {accounts: [imId..], category, type[, roomName][, roomHeadUrl]} (JSON body): 0 +
 *     {admin "1", topicId "t"+roomNo, roomNo, roomName (default: the members' names), roomHeadUrl,
 *     memberCount, ownerAccount}; the caller and the accounts become its members ("imRooms", with
 *     the roomHeadUrl), who are sent ROOM_CREATE {roomNo, topicId, roomName, roomHeadUrl} and
 *     ROOM_MEMBER_ADD {roomNo, members: [{account, nickName}]}; 4002 without accounts or with an
 *     account that is not a user.</li>
 * </ul>
 * Messages, friend requests and users: ImMessageApi. 4003 when the token is unknown; 4004 for
 * another IM method.
 */
public final class ChatApi {
    private final BackendServer server;
    private final ImMessageApi messages = new ImMessageApi();

    private ChatApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        ChatApi api = new ChatApi(server);
        server.handleLoggedIn("getPushErpList", api::pushErpList);
        server.context("/im/", api::serveIm);
    }

    private JsonObject pushErpList(Request r) throws ApiException {
        JsonObject acc = r.account();
        long oem = r.needLong("oem");
        long shopId = r.needLong("shopId");
        if (oem != 0 && oem != 1) throw new ApiException(4002, "参数格式错误：oem");
        boolean mine = false;
        for (JsonElement s : server.store().shopsOf(acc)) {
            if (s.getAsJsonObject().get("id").getAsLong() == shopId) mine = true;
        }
        if (!mine) throw new ApiException(4002, "参数格式错误：shopId");
        JsonArray out = new JsonArray();
        for (JsonElement e : server.store().list("pushErpList")) {
            JsonObject item = e.getAsJsonObject();
            boolean inLine = false;
            for (JsonElement line : item.getAsJsonArray("oem")) {
                if (line.getAsLong() == oem) inLine = true;
            }
            if (!inLine) continue;
            JsonObject o = item.deepCopy();
            o.remove("oem");
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    private void serveIm(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/im/".length());
        if (method.equals("pull")) {
            send(ex, 200, "application/json; charset=utf-8", messages.pull(query(ex, "account")));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("token");
        String text = new String(BackendServer.readAll(ex.getRequestBody()), java.nio.charset.StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            body = text.isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            body = null;
        }
        JsonObject answer;
        Store store = server.store();
        synchronized (store) {
            Store.Session session = store.session(token);
            JsonObject acc = session == null ? null : store.account(session.account);
            if (acc == null) {
                answer = envelope(4003, "登录已失效，请重新登录", null);
            } else {
                String imId = acc.get("imId").getAsString();
                JsonObject contacts = store.object("imContacts").getAsJsonObject(imId);
                switch (method) {
                    case "getContactsFriends":
                        if (query(ex, "timestamp") == null) {
                            answer = envelope(4002, "缺少参数：timestamp", null);
                        } else {
                            answer = BackendServer.ok(contacts == null || !contacts.has("friends") ? new JsonArray() : contacts.get("friends"));
                        }
                        break;
                    case "getContactsCustomers":
                        answer = BackendServer.ok(contacts == null || !contacts.has("customers") ? new JsonArray() : contacts.get("customers"));
                        break;
                    case "login":
                        answer = BackendServer.ok(login(store, imId, server.baseUrl()));
                        break;
                    case "getReception":
                    case "setReceptionStatus":
                        answer = reception(ex, method, store.object("imKeFu").getAsJsonObject(imId));
                        break;
                    case "getBusMenusPermission":
                        answer = BackendServer.ok(permissions(store.object("imKeFu").getAsJsonObject(imId)));
                        break;
                    case "createRoom":
                        answer = body == null ? envelope(4002, "请求参数错误", null) : createRoom(store, acc, body, messages);
                        break;
                    case "getRoomNo":
                        answer = room(store, imId, query(ex, "roomNo"));
                        break;
                    case "getUnreadTotal":
                        answer = BackendServer.ok(unreadTotals(store, acc));
                        break;
                    default:
                        answer = messages.answer(store, acc, method, body, ex);
                        if (answer != null) break;
                        send(ex, 404, "application/json; charset=utf-8", envelope(4004, "接口不存在：" + method, null));
                        return;
                }
            }
        }
        send(ex, 200, "application/json; charset=utf-8", answer);
    }

    private JsonArray unreadTotals(Store store, JsonObject acc) {
        JsonArray out = new JsonArray();
        List<JsonObject> same = store.accountsByPhone(acc.get("phone").getAsString());
        for (JsonObject a : same) {
            String imId = a.get("imId").getAsString();
            if (imId.equals(acc.get("imId").getAsString())) continue;
            JsonObject o = new JsonObject();
            o.addProperty("account", imId);
            o.addProperty("total", messages.unread(imId));
            out.add(o);
        }
        return out;
    }

    private static JsonObject login(Store store, String imId, String baseUrl) {
        JsonObject keFu = store.object("imKeFu").getAsJsonObject(imId);
        JsonObject industry = store.object("imIndustry");
        JsonObject o = new JsonObject();
        o.addProperty("account", imId);
        o.addProperty("keFu", keFu != null && keFu.get("keFu").getAsBoolean());
        o.addProperty("reception", keFu != null && keFu.get("reception").getAsBoolean());
        o.addProperty("industryId", industry.has(imId) ? industry.get(imId).getAsLong() : 0);
        o.addProperty("h5RepoUrl", baseUrl + "/h5/moment/index.html#/");
        o.addProperty("h5WorkUrl", baseUrl + "/h5/work/index.html");
        return o;
    }

    private static JsonObject reception(HttpExchange ex, String method, JsonObject keFu) throws IOException {
        if (keFu == null || !keFu.get("keFu").getAsBoolean()) {
            return envelope(4005, "不是客服账号", null);
        }
        if (method.equals("getReception")) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"receptionNum", "lineUpNum", "passOnNum"}) {
                o.add(key, keFu.get(key));
            }
            return BackendServer.ok(o);
        }
        String status = query(ex, "status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return envelope(4002, "参数格式错误：status", null);
        }
        keFu.addProperty("reception", "1".equals(status));
        return envelope(0, "成功", null);
    }

    private static JsonObject permissions(JsonObject keFu) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"knowledgeBase", "notice", "workOrder"}) {
            o.addProperty(key, keFu == null || !keFu.has(key) || keFu.get(key).getAsBoolean());
        }
        return o;
    }

    private static JsonObject room(Store store, String imId, String roomNo) {
        JsonObject room = roomNo == null ? null : store.object("imRooms").getAsJsonObject(roomNo);
        if (room == null) {
            return envelope(4006, "群不存在", null);
        }
        JsonObject o = room.deepCopy();
        JsonArray muted = (JsonArray) o.remove("muted");
        o.addProperty("selfForbidden", muted != null && muted.contains(new com.google.gson.JsonPrimitive(imId)) ? 1 : 0);
        return BackendServer.ok(o);
    }

    private static JsonObject createRoom(Store store, JsonObject acc, JsonObject body, ImMessageApi messages) {
        JsonArray accounts = body.has("accounts") && body.get("accounts").isJsonArray() ? body.getAsJsonArray("accounts") : null;
        if (accounts == null || accounts.size() == 0) {
            return envelope(4002, "缺少参数：accounts", null);
        }
        JsonArray members = new JsonArray();
        StringBuilder names = new StringBuilder();
        List<String> ids = new java.util.ArrayList<>();
        ids.add(acc.get("imId").getAsString());
        for (JsonElement e : accounts) ids.add(e.getAsString());
        for (String id : ids) {
            JsonObject user = null;
            for (JsonElement e : store.list("accounts")) {
                if (e.getAsJsonObject().get("imId").getAsString().equals(id)) user = e.getAsJsonObject();
            }
            if (user == null) return envelope(4002, "参数格式错误：accounts", null);
            JsonObject m = new JsonObject();
            m.addProperty("account", id);
            m.addProperty("nickName", user.get("realName").getAsString());
            m.addProperty("delete", 0);
            members.add(m);
            if (names.length() > 0) names.append('、');
            names.append(user.get("realName").getAsString());
        }
        JsonObject rooms = store.object("imRooms");
        long roomNo = 100;
        for (String key : rooms.keySet()) roomNo = Math.max(roomNo, Long.parseLong(key));
        roomNo++;
        String roomName = body.has("roomName") ? body.get("roomName").getAsString() : names.toString();
        JsonObject room = new JsonObject();
        room.addProperty("forbidden", 0);
        room.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 0);
        room.addProperty("category", body.has("category") ? body.get("category").getAsInt() : 0);
        room.addProperty("allowSearch", 1);
        room.addProperty("allowJoin", 1);
        room.addProperty("roomName", roomName);
        room.addProperty("roomHeadUrl", body.has("roomHeadUrl") ? body.get("roomHeadUrl").getAsString() : "");
        room.add("roomMembers", members);
        rooms.add(String.valueOf(roomNo), room);
        JsonObject o = new JsonObject();
        o.addProperty("roomNo", roomNo);
        o.addProperty("topicId", "t" + roomNo);
        o.addProperty("roomName", roomName);
        o.add("roomHeadUrl", room.get("roomHeadUrl"));
        String owner = acc.get("imId").getAsString();
        messages.queueGroup(room, "t" + roomNo, owner, "ROOM_CREATE", o);
        JsonObject added = new JsonObject();
        added.addProperty("roomNo", roomNo);
        added.add("members", members);
        messages.queueGroup(room, "t" + roomNo, owner, "ROOM_MEMBER_ADD", added);
        o.addProperty("admin", "1");
        o.addProperty("memberCount", members.size());
        o.addProperty("ownerAccount", owner);
        return BackendServer.ok(o);
    }
}
