// Stand-in for the app's backend (the maker's server cannot be had): the print service of the
// shops' local printers, its print jobs and their push to the device.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The shops' local printers are "localPrinters" {shopId, name, connectType (a network printer's
 * ip is NetworkPrinter.host()), mac, paperSize, fontSize, printUnit, printPrice, printArea,
 * printModel, printModelAll, printPractice, scenes: the useSceneIds it prints, all without}. A push
 * makes a job for each printer of the shop that prints the scene, keeps it in "printJobs" {id, key,
 * data} and sends {"message": "print_<id>"} to the device whose socket key is key (SocketPush).
 * <ul>
 * <li>getPrintData {id, time}: 0 + data, the job as JSON text {printContent, useSceneId, the
 *     printer's settings and connection}; 7201 打印任务不存在.</li>
 * </ul>
 * appPrintConsumeReceipt, appPrintRefundReceipt and appPrintMemberConsumeReceipt push the
 * receipt's lines (Yilianyun markup, scene 0) to the device deviceNum for the request's shop; a
 * test asks with push.
 */
public final class PrintApi {
    private static SocketPush sockets;

    private PrintApi() {
    }

    static synchronized void register(BackendServer server) {
        server.handle("getPrintData", PrintApi::getPrintData);
        if (sockets == null) {
            sockets = SocketPush.start();
        }
    }

    /** Whether the device with that socket key is connected and named. */
    public static boolean isOnline(String key) {
        return sockets.isOnline(key);
    }

    /** Pushes a job of the scene to the device for each printer of the shop that prints it; how many. */
    public static int push(Store store, String key, long shopId, int useSceneId, String printContent) {
        synchronized (store) {
            int pushed = 0;
            for (JsonElement e : store.list("localPrinters")) {
                JsonObject printer = e.getAsJsonObject();
                JsonArray scenes = printer.getAsJsonArray("scenes");
                if (Store.num(printer, "shopId") != shopId || scenes != null && !scenes.contains(new JsonPrimitive(useSceneId))) {
                    continue;
                }
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> setting : printer.entrySet()) {
                    if (!setting.getKey().matches("shopId|name|scenes")) data.add(setting.getKey(), setting.getValue());
                }
                if ("network".equals(Store.text(printer, "connectType"))) data.addProperty("ip", NetworkPrinter.host());
                data.addProperty("printContent", printContent);
                data.addProperty("useSceneId", useSceneId);
                JsonObject job = new JsonObject();
                String id = String.valueOf(store.list("printJobs").size() + 1);
                job.addProperty("id", id);
                job.addProperty("key", key);
                job.addProperty("data", data.toString());
                store.list("printJobs").add(job);
                sockets.push(key, "print_" + id);
                pushed++;
            }
            return pushed;
        }
    }

    /** The receipt's lines as Yilianyun markup, its title centred, for the shop's local printers. */
    static void pushReceipt(Request r, String device, JsonArray lines) {
        StringBuilder markup = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            markup.append(i == 0 ? "<center>" + lines.get(i).getAsString() + "</center>" : lines.get(i).getAsString()).append('\n');
        }
        if (r.has("shopId")) push(r.server.store(), device, new java.math.BigDecimal(r.str("shopId")).longValue(), 0, markup.toString());
    }

    static JsonObject getPrintData(Request r) throws ApiException {
        String id = r.need("id");
        for (JsonElement e : r.server.store().list("printJobs")) {
            if (id.equals(Store.text(e.getAsJsonObject(), "id"))) {
                return BackendServer.ok(e.getAsJsonObject().get("data"));
            }
        }
        throw new ApiException(7201, "打印任务不存在");
    }
}
