package com.gt.printer.service.printUtils;

import com.gprinter.command.EscCommand;
import com.gt.magicbox.utils.commonutil.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receipt layout helpers shared by the print templates, and the restaurant scene templates of
 * LocationPrintService. A scene's printContent is an order as JSON: shopName, tableName,
 * peopleNum, serialNo, orderNo, orderTime, waiter, remark, phone, address, discountMoney, the
 * customer (userName, userPhone, userAddress) and items [{name, num, unit, price, practice, area,
 * surplus}]; the shift handover has staffName, startTime, endTime and payTypes [{name, num,
 * money}]. Each template writes the receipt in the Yilianyun markup that YilianyunPrintUtils lays
 * out as ESC/POS; type is the paper (1 58 mm, else 80 mm), fontSize 2 prints the dishes double.
 */
public class RepastPrintUtils {
    /** 48 columns; YilianyunPrintUtils shortens it to 32 on 58 mm paper. */
    private static final String LINE = "------------------------------------------------\n";

    /** Width of the text on the paper: its length in GB2312 bytes (a Chinese character is two). */
    public static int getStringLength(String text) {
        return text == null ? 0 : text.getBytes(Charset.forName("GB2312")).length;
    }

    /** 正式小票: the paid bill. */
    public static EscCommand consume(int type, String content, int fontSize, boolean printUnit) throws JSONException {
        return bill(type, content, fontSize, "结账单", printUnit, false, "实付金额");
    }

    /** 外带: the take-away bill. */
    public static EscCommand takeOut(int type, String content, int fontSize) throws JSONException {
        return bill(type, content, fontSize, "外带", true, false, "实付金额");
    }

    /** 缺菜单: dishes sold out, with how many are missing and how many are left. */
    public static EscCommand outOfStock(int type, String content, int fontSize) throws JSONException {
        JSONObject order = new JSONObject(content);
        StringBuilder m = head(order, "缺菜单");
        StringBuilder rows = new StringBuilder("<tr><td>菜品</td><td>沽清数量</td><td>剩余数量</td></tr>");
        JSONArray items = order.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            rows.append(row(item.getString("name"), item.optString("num"), item.optString("surplus", "0")));
        }
        table(m, rows, fontSize);
        return layout(m.append(LINE).toString(), type);
    }

    /** 预结单: the bill before paying, unit and unit price as the printer's settings say. */
    public static EscCommand expected(int type, String content, int fontSize, boolean printUnit, boolean printPrice) throws JSONException {
        return bill(type, content, fontSize, "预结单", printUnit, printPrice, "应付金额");
    }

    /** 饿了么来单: a delivery order of the Eleme platform, with the customer. */
    public static EscCommand eleme(int type, String content, int fontSize) throws JSONException {
        JSONObject order = new JSONObject(content);
        StringBuilder m = new StringBuilder("<center><FS2>#").append(order.optString("serialNo")).append(" 饿了么</FS2></center>\n");
        m.append(head(order, "饿了么外卖"));
        dishes(m, order, fontSize, true, false);
        totals(m, order, "实付金额");
        field(m, "顾客", order, "userName");
        field(m, "电话", order, "userPhone");
        field(m, "地址", order, "userAddress");
        return layout(m.append(LINE).toString(), type);
    }

    /** 交班单: the shift's takings by payment type. */
    public static EscCommand handOrverTable(int type, String content, int fontSize) throws JSONException {
        JSONObject shift = new JSONObject(content);
        StringBuilder m = title(shift, "交班单");
        field(m, "交班人", shift, "staffName");
        field(m, "开始时间", shift, "startTime");
        field(m, "结束时间", shift, "endTime");
        m.append(LINE);
        StringBuilder rows = new StringBuilder("<tr><td>收款方式</td><td>笔数</td><td>金额</td></tr>");
        JSONArray payTypes = shift.getJSONArray("payTypes");
        int count = 0;
        double sum = 0;
        for (int i = 0; i < payTypes.length(); i++) {
            JSONObject payType = payTypes.getJSONObject(i);
            count += payType.getInt("num");
            sum += payType.getDouble("money");
            rows.append(row(payType.getString("name"), payType.getString("num"), money(payType.getDouble("money"))));
        }
        table(m, rows, fontSize);
        m.append(LINE).append("<LR>合计(").append(count).append("笔),").append(money(sum)).append("</LR>\n");
        return layout(m.toString(), type);
    }

    /**
     * 标签 (scene 13): one sticker per cup or dish, "n/total" of the order, with the order's QR
     * code; paperWidth 70 labels take 48 columns, narrower ones 32.
     */
    public static List<EscCommand> getAdhesiveReceipt(int type, String content, int fontSize, int paperWidth) throws JSONException {
        JSONObject order = new JSONObject(content);
        JSONArray items = order.getJSONArray("items");
        int total = 0;
        for (int i = 0; i < items.length(); i++) {
            total += items.getJSONObject(i).getInt("num");
        }
        List<EscCommand> labels = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            for (int n = 0; n < item.getInt("num"); n++) {
                StringBuilder m = new StringBuilder("<LR>").append(order.optString("serialNo")).append(',')
                        .append(++index).append('/').append(total).append("</LR>\n");
                m.append("<FS>").append(dish(item, true, false)).append("</FS>\n");
                m.append("<LR>").append(order.optString("shopName")).append(',').append(money(item.optDouble("price", 0))).append("</LR>\n");
                m.append("<QR>").append(order.optString("orderNo")).append("</QR>\n");
                labels.add(layout(m.toString(), paperWidth == 70 ? 2 : 1));
            }
        }
        return labels;
    }

    /**
     * 后厨 (2), 自助领取单 (6), 检查单 (7), 15: kitchen tickets in the order's sequence; printModelAll
     * 1 prints the whole order on one ticket (总单), otherwise each dish on its own (分单).
     */
    public static List<EscCommand> chefAll(int type, String content, int sceneId, int printModelAll, int fontSize,
                                           boolean printUnit, boolean printPrice, boolean printArea) throws JSONException {
        JSONObject order = new JSONObject(content);
        List<EscCommand> tickets = new ArrayList<>();
        for (JSONArray part : parts(order.getJSONArray("items"), printModelAll)) {
            StringBuilder m = chefHead(order, sceneId, printModelAll);
            table(m, dishRows(part, printUnit, printPrice, printArea, false), fontSize);
            tickets.add(layout(chefFoot(m, order), type));
        }
        return tickets;
    }

    /**
     * The kitchen tickets of chefAll grouped by the dishes' way of cooking (做法归类); printPractice
     * heads each group with it.
     */
    public static List<EscCommand> chefAll2(int type, String content, int sceneId, int printModelAll, int fontSize,
                                            boolean printPractice, boolean printArea) throws JSONException {
        JSONObject order = new JSONObject(content);
        List<EscCommand> tickets = new ArrayList<>();
        for (JSONArray part : parts(order.getJSONArray("items"), printModelAll)) {
            Map<String, StringBuilder> groups = new LinkedHashMap<>();
            for (int i = 0; i < part.length(); i++) {
                JSONObject item = part.getJSONObject(i);
                String practice = item.optString("practice");
                if (!groups.containsKey(practice)) {
                    groups.put(practice, new StringBuilder("<tr><td>菜品</td><td>数量</td></tr>"));
                }
                groups.get(practice).append(row(dish(item, false, printArea), quantity(item, true)));
            }
            StringBuilder m = chefHead(order, sceneId, printModelAll);
            for (Map.Entry<String, StringBuilder> group : groups.entrySet()) {
                if (printPractice && !group.getKey().isEmpty()) {
                    m.append("<FB>【").append(group.getKey()).append("】</FB>\n");
                }
                table(m, group.getValue(), fontSize);
            }
            tickets.add(layout(chefFoot(m, order), type));
        }
        return tickets;
    }

    /** 测试 (scene 1000): a test page with the given text, the paper and the time. */
    public static List<EscCommand> testEsc(int type, String content, int fontSize) {
        StringBuilder m = new StringBuilder("<center><FS2>打印测试</FS2></center>\n").append(LINE);
        m.append(fontSize > 1 ? "<FS>" + content + "</FS>" : content).append('\n');
        m.append("纸张:").append(type == 1 ? "58" : type == 3 ? "70" : "80").append("mm\n");
        m.append("时间:").append(TimeUtils.millis2String(System.currentTimeMillis())).append('\n').append(LINE).append("<center>打印机连接正常</center>\n");
        List<EscCommand> page = new ArrayList<>();
        page.add(layout(m.toString(), type));
        return page;
    }

    public static byte[] getByte(EscCommand escCommand) {
        return toPrimitives(escCommand.getCommand().toArray(new Byte[0]));
    }

    public static byte[] toPrimitives(Byte[] oBytes) {
        byte[] bytes = new byte[oBytes.length];
        for (int i = 0; i < oBytes.length; i++) {
            bytes[i] = oBytes[i];
        }
        return bytes;
    }

    private static EscCommand bill(int type, String content, int fontSize, String title, boolean printUnit, boolean printPrice,
                                   String payLabel) throws JSONException {
        JSONObject order = new JSONObject(content);
        StringBuilder m = head(order, title);
        dishes(m, order, fontSize, printUnit, printPrice);
        totals(m, order, payLabel);
        return layout(foot(m, order), type);
    }

    private static EscCommand layout(String markup, int type) {
        try {
            return YilianyunPrintUtils.print(markup, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StringBuilder title(JSONObject order, String title) {
        return new StringBuilder("<center><FS2>").append(order.optString("shopName")).append("</FS2></center>\n<center>[")
                .append(title).append("]</center>\n").append(LINE);
    }

    private static StringBuilder head(JSONObject order, String title) {
        StringBuilder m = title(order, title);
        if (order.has("tableName")) {
            m.append("<FS>餐台/人数:").append(order.optString("tableName")).append(", ").append(order.optInt("peopleNum", 1)).append("人</FS>\n");
        }
        field(m, "流水号", order, "serialNo");
        field(m, "订单号", order, "orderNo");
        field(m, "下单时间", order, "orderTime");
        field(m, "服务员", order, "waiter");
        return m.append(LINE);
    }

    private static String foot(StringBuilder m, JSONObject order) {
        field(m, "备注", order, "remark");
        field(m, "订餐热线", order, "phone");
        field(m, "联系地址", order, "address");
        return m.append("<center>多谢惠顾欢迎下次光临</center>\n").toString();
    }

    private static StringBuilder chefHead(JSONObject order, int sceneId, int printModelAll) {
        String scene = sceneId == 6 ? "自助领取单" : sceneId == 7 ? "检查单" : "后厨";
        StringBuilder m = new StringBuilder("<center><FS2>[").append(scene).append(printModelAll == 1 ? " - 总单" : " - 分单")
                .append("]</FS2></center>\n");
        if (order.has("tableName")) {
            m.append("<center><FS2>餐台号:[").append(order.optString("tableName")).append("]</FS2></center>\n");
        }
        m.append(LINE).append("<FH><FB>下单时间:").append(order.optString("orderTime")).append("</FB></FH>\n");
        field(m, "流水号", order, "serialNo");
        field(m, "订单号", order, "orderNo");
        return m.append(LINE);
    }

    private static String chefFoot(StringBuilder m, JSONObject order) {
        m.append(LINE);
        if (order.optString("remark").length() > 0) {
            m.append("<FS>备注:").append(order.optString("remark")).append("</FS>\n");
        }
        return m.toString();
    }

    /** The whole order as one part, or each dish as a part of its own. */
    private static List<JSONArray> parts(JSONArray items, int printModelAll) throws JSONException {
        List<JSONArray> parts = new ArrayList<>();
        if (printModelAll == 1) {
            parts.add(items);
        } else {
            for (int i = 0; i < items.length(); i++) {
                parts.add(new JSONArray().put(items.getJSONObject(i)));
            }
        }
        return parts;
    }

    /** The dishes with quantity, unit price when asked, and line total; then their sum. */
    private static void dishes(StringBuilder m, JSONObject order, int fontSize, boolean printUnit, boolean printPrice) throws JSONException {
        table(m, dishRows(order.getJSONArray("items"), printUnit, printPrice, false, true), fontSize);
        m.append(LINE);
    }

    /** A heading and a row per dish: quantity, unit price when asked, line total when asked. */
    private static StringBuilder dishRows(JSONArray items, boolean printUnit, boolean printPrice, boolean area, boolean lineTotal) throws JSONException {
        StringBuilder rows = new StringBuilder("<tr><td>菜品</td><td>数量</td>").append(printPrice ? "<td>单价</td>" : "")
                .append(lineTotal ? "<td>小计</td>" : "").append("</tr>");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            rows.append("<tr><td>").append(dish(item, true, area)).append("</td><td>").append(quantity(item, printUnit))
                    .append(printPrice ? "</td><td>" + money(item.optDouble("price", 0)) : "")
                    .append(lineTotal ? "</td><td>" + money(item.getInt("num") * item.optDouble("price", 0)) : "").append("</td></tr>");
        }
        return rows;
    }

    /** 菜品小计 (with the count), 优惠金额 when there is a discount, and what is left to pay. */
    private static void totals(StringBuilder m, JSONObject order, String payLabel) throws JSONException {
        JSONArray items = order.getJSONArray("items");
        int count = 0;
        double sum = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            count += item.getInt("num");
            sum += item.getInt("num") * item.optDouble("price", 0);
        }
        m.append("菜品小计:").append(money(sum)).append("(共").append(count).append("份)\n");
        double discount = order.optDouble("discountMoney", 0);
        if (discount > 0) {
            m.append("优惠金额:-").append(money(discount)).append('\n');
        }
        m.append("<FS>").append(payLabel).append(':').append(money(sum - discount)).append("</FS>\n").append(LINE);
    }

    private static void table(StringBuilder m, CharSequence rows, int fontSize) {
        m.append(fontSize > 1 ? "<FH2><FW>" : "").append("<table>").append(rows).append("</table>")
                .append(fontSize > 1 ? "</FW></FH2>" : "").append('\n');
    }

    private static String row(String... cells) {
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append("<td>").append(cell).append("</td>");
        }
        return row.append("</tr>").toString();
    }

    private static String dish(JSONObject item, boolean practice, boolean area) {
        String name = item.optString("name");
        if (practice && item.optString("practice").length() > 0) {
            name += "(" + item.optString("practice") + ")";
        }
        if (area && item.optString("area").length() > 0) {
            name = "[" + item.optString("area") + "]" + name;
        }
        return name;
    }

    private static String quantity(JSONObject item, boolean printUnit) {
        return item.optString("num") + (printUnit ? item.optString("unit") : "");
    }

    private static void field(StringBuilder m, String label, JSONObject order, String key) {
        if (order.optString(key).length() > 0) {
            m.append(label).append(':').append(order.optString(key)).append('\n');
        }
    }

    private static String money(double money) {
        return String.format(Locale.US, "￥%.2f", money);
    }
}
