// Stand-in for AMap's web service (restsdk.amap.com cannot be reached from the tests): the reverse
// geocoding and the live weather that the AMap location and weather stand-ins ask for.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * AMap's answers: {status "1"|"0", info, infocode "10000" (OK) | "20000" (INVALID_PARAMS), ...}.
 * <ul>
 * <li>GET /v3/geocode/regeo?location=LNG,LAT[&amp;radius=R]: regeocode {formatted_address,
 *     addressComponent {province, city, district, adcode}} of the place of amapPlaces (GCJ-02
 *     positions) nearest to the location within R metres (default 1000, at most 3000); with none
 *     that near, each text is [] as AMap gives it at sea. 20000 for a missing or bad location.</li>
 * <li>GET /v3/weather/weatherInfo?city=NAME|ADCODE: count and lives [{province, city, adcode,
 *     weather, temperature, winddirection, windpower, humidity, reporttime}] of the city of
 *     amapWeather with that name or the city of that adcode (a district's adcode names its city
 *     by its first four digits); no lives for a city AMap does not know; 20000 without a city.</li>
 * </ul>
 */
public final class AmapApi {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final String JSON = "application/json;charset=UTF-8";

    private AmapApi() {
    }

    public static void register(BackendServer server) {
        server.context("/v3/geocode/regeo", ex -> BackendServer.send(ex, 200, JSON, regeo(server.store(), query(ex))));
        server.context("/v3/weather/weatherInfo", ex -> BackendServer.send(ex, 200, JSON, weather(server.store(), query(ex))));
    }

    static JsonObject regeo(Store store, Map<String, String> query) {
        double lng;
        double lat;
        int radius;
        try {
            String[] location = query.getOrDefault("location", "").split(",");
            lng = Double.parseDouble(location[0]);
            lat = Double.parseDouble(location[1]);
            radius = Math.min(3000, Integer.parseInt(query.getOrDefault("radius", "1000")));
        } catch (RuntimeException e) {
            return answer("0", "INVALID_PARAMS", "20000");
        }
        JsonObject nearest = null;
        double best = radius;
        for (JsonElement e : store.list("amapPlaces")) {
            JsonObject place = e.getAsJsonObject();
            double d = distance(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        JsonObject component = new JsonObject();
        for (String key : new String[]{"province", "city", "district", "adcode"}) {
            component.add(key, nearest == null ? new JsonArray() : nearest.get(key));
        }
        JsonObject regeocode = new JsonObject();
        regeocode.add("formatted_address", nearest == null ? new JsonArray() : nearest.get("formattedAddress"));
        regeocode.add("addressComponent", component);
        JsonObject out = answer("1", "OK", "10000");
        out.add("regeocode", regeocode);
        return out;
    }

    static JsonObject weather(Store store, Map<String, String> query) {
        String city = query.getOrDefault("city", "").trim();
        if (city.isEmpty()) return answer("0", "INVALID_PARAMS", "20000");
        JsonArray lives = new JsonArray();
        for (JsonElement e : store.list("amapWeather")) {
            JsonObject live = e.getAsJsonObject();
            String adcode = Store.text(live, "adcode");
            boolean cityOfAdcode = city.matches("\\d{6}") && city.substring(0, 4).equals(adcode.substring(0, 4));
            if (city.equals(Store.text(live, "city")) || cityOfAdcode) {
                JsonObject now = live.deepCopy();
                now.addProperty("reporttime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                lives.add(now);
                break;
            }
        }
        JsonObject out = answer("1", "OK", "10000");
        out.addProperty("count", String.valueOf(lives.size()));
        out.add("lives", lives);
        return out;
    }

    private static JsonObject answer(String status, String info, String infocode) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("info", info);
        out.addProperty("infocode", infocode);
        return out;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> out = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) out.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return out;
    }
}
