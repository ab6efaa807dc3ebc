/*
 * Stand-in for the app's backend (not the real service): the catalogue part. Reads catalogue.json
 * once and builds the payloads the app reads from it (course cards, course detail, spec prices,
 * lesson trees, courseware, trials); prices, lesson counts, live states and sale time left are
 * computed here from the data and the clock.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.ToIntFunction;

final class Catalogue {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject root;
    /** Copies sold of a good: its base count plus the paid orders the server holds. */
    private final ToIntFunction<JsonObject> soldTotal;

    Catalogue(File file, String baseUrl, ToIntFunction<JsonObject> soldTotal) throws IOException {
        this.soldTotal = soldTotal;
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        root = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static JsonArray arr(JsonElement o, String key) {
        return o.getAsJsonObject().getAsJsonArray(key);
    }

    static int num(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsInt();
    }

    static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    List<JsonObject> goods() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : arr(root, "goods")) list.add(g.getAsJsonObject());
        return list;
    }

    JsonObject good(int id) {
        for (JsonObject g : goods()) if (num(g, "good_id") == id) return g;
        return null;
    }

    /** The price row of a spec_id ("k1:k2", one key per spec row, none disabled), or null. */
    JsonObject price(JsonObject good, String specId) {
        String[] keys = specId == null ? new String[0] : specId.split(":");
        JsonArray specs = arr(good, "specs");
        if (keys.length != specs.size()) return null;
        for (int i = 0; i < keys.length; i++) {
            if (option(specs.get(i), keys[i]) == null) return null;
        }
        for (JsonElement p : arr(good, "prices")) if (str(p, "spec_id").equals(specId)) return p.getAsJsonObject();
        return null;
    }

    private static JsonObject option(JsonElement spec, String key) {
        for (JsonElement o : arr(spec, "list")) {
            if (String.valueOf(num(o, "key")).equals(key) && !o.getAsJsonObject().get("disabled").getAsBoolean()) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** The display text of a spec_id: the chosen values concatenated, as the app shows it. */
    String specText(JsonObject good, String specId) {
        StringBuilder text = new StringBuilder();
        String[] keys = specId.split(":");
        for (int i = 0; i < keys.length; i++) text.append(str(option(arr(good, "specs").get(i), keys[i]), "value"));
        return text.toString();
    }

    /** What a buyer pays for a price row: the pay price while the good is discounted, else the list price. */
    static double due(JsonObject good, JsonObject price) {
        return good.get("discount_status").getAsBoolean() ? price.get("pay_price").getAsDouble() : price.get("price").getAsDouble();
    }

    static JsonObject cheapest(JsonObject good) {
        JsonObject best = null;
        for (JsonElement p : arr(good, "prices")) {
            if (best == null || due(good, p.getAsJsonObject()) < due(good, best)) best = p.getAsJsonObject();
        }
        return best;
    }

    List<JsonObject> subjects(JsonObject good, JsonArray subjectIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : arr(good, "subjects")) {
            if (subjectIds == null || subjectIds.contains(s.getAsJsonObject().get("subject_id"))) list.add(s.getAsJsonObject());
        }
        return list;
    }

    /** Lessons and live sessions of the subjects: what total_hours counts. */
    static List<JsonObject> products(List<JsonObject> subjects) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : subjects) {
            for (JsonElement c : arr(s, "record")) for (JsonElement l : arr(c, "videoInfos")) list.add(l.getAsJsonObject());
            for (JsonElement d : arr(s, "direct")) for (JsonElement l : arr(d, "direct")) list.add(l.getAsJsonObject());
        }
        return list;
    }

    static JsonObject product(List<JsonObject> subjects, int productId) {
        for (JsonObject p : products(subjects)) if (num(p, "product_id") == productId) return p;
        return null;
    }

    /** The subject holding a video file id, or null. */
    static JsonObject subjectOfFile(List<JsonObject> subjects, String fileId) {
        for (JsonObject s : subjects) {
            for (JsonObject p : products(Collections.singletonList(s))) if (!fileId.isEmpty() && str(p, "video_filedID").equals(fileId)) return s;
        }
        return null;
    }

    static JsonObject fileProduct(JsonObject subject, String fileId) {
        for (JsonObject p : products(Collections.singletonList(subject))) if (str(p, "video_filedID").equals(fileId)) return p;
        return null;
    }

    JsonArray teachers(JsonObject good) {
        JsonArray list = new JsonArray();
        for (JsonElement t : arr(root, "teachers")) {
            if (arr(good, "teacher_ids").contains(t.getAsJsonObject().get("teacher_id"))) list.add(t);
        }
        return list;
    }

    static String saleTimeLeft(JsonObject good) {
        long left = parse(str(good, "sale_end"), "yyyy-MM-dd") + 86_400_000L - System.currentTimeMillis();
        return left <= 0 ? "已停售" : (left / 86_400_000L) + "天";
    }

    /** 0 not started, 1 live, 2 ended: from the session's start and end and the clock. */
    static int liveStatus(JsonObject session) {
        long now = System.currentTimeMillis();
        if (now < parse(str(session, "live_start"), "yyyy-MM-dd HH:mm")) return 0;
        return now < parse(str(session, "live_end"), "yyyy-MM-dd HH:mm") ? 1 : 2;
    }

    private static long parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("catalogue.json: bad time " + time);
        }
    }

    /** A course card (CourseInfo). */
    JsonObject courseInfo(JsonObject good) {
        JsonObject p = cheapest(good);
        boolean discount = good.get("discount_status").getAsBoolean();
        return obj("good_id", num(good, "good_id"), "good_no", str(good, "good_no"), "name", str(good, "name"),
                "type", num(good, "type"), "describe", str(good, "describe"), "display_price", money(due(good, p)),
                "sold_total", soldTotal.applyAsInt(good), "limit_buy", num(good, "limit_buy"), "limit_num", num(good, "limit_num"),
                "img_url", str(good, "img_url"), "discount_status", discount,
                "discount_price", discount ? (int) (p.get("price").getAsDouble() - p.get("pay_price").getAsDouble()) : 0,
                "push_time", str(good, "push_time"), "teachers", teachers(good), "gift_status", giftStatus(good),
                "subjectId", num(arr(good, "subjects").get(0), "subject_id"), "sale_time", str(good, "sale_time"),
                "sale_time_left", saleTimeLeft(good), "total_hours", products(subjects(good, null)).size());
    }

    private static boolean giftStatus(JsonObject good) {
        JsonObject gift = good.getAsJsonObject("gift");
        return arr(gift, "book").size() + arr(gift, "good_ids").size() > 0;
    }

    /** The course detail (CourseDetailInfo); total_money and spec are filled for an order's detail. */
    JsonObject detail(JsonObject good, double totalMoney, String spec) {
        JsonObject p = cheapest(good);
        boolean discount = good.get("discount_status").getAsBoolean();
        JsonArray giftGoods = new JsonArray();
        for (JsonElement id : arr(good.get("gift"), "good_ids")) giftGoods.add(courseInfo(good(id.getAsInt())));
        return obj("content", str(good, "content"), "describe", str(good, "describe"),
                "origin_price", p.get("price").getAsDouble(),
                "discount_price", discount ? p.get("price").getAsDouble() - p.get("pay_price").getAsDouble() : 0.0,
                "discount_status", discount, "display_price", money(due(good, p)),
                "gift", obj("book", arr(good.get("gift"), "book"), "good", giftGoods), "gift_status", giftStatus(good),
                "good_id", num(good, "good_id"), "good_no", str(good, "good_no"), "has_book", good.get("has_book").getAsBoolean(),
                "img_url", str(good, "img_url"), "name", str(good, "name"), "push_time", str(good, "push_time"),
                "sold_total", soldTotal.applyAsInt(good), "specs", arr(good, "specs"), "teachers", teachers(good), "type", num(good, "type"),
                "total_hours", products(subjects(good, null)).size(), "sale_time", str(good, "sale_time"),
                "sale_time_left", saleTimeLeft(good), "total_money", totalMoney, "spec", spec);
    }

    /** The lesson tree (Video per subject), with the client's own fields sent empty and live states computed. */
    static JsonArray videos(JsonObject good, List<JsonObject> subjects) {
        JsonArray list = new JsonArray();
        for (JsonObject s : subjects) {
            JsonObject video = s.deepCopy();
            video.remove("files");
            video.addProperty("userId", "");
            for (JsonElement c : arr(video, "record")) {
                for (JsonElement l : arr(c, "videoInfos")) {
                    JsonObject lesson = l.getAsJsonObject();
                    lesson.add("subject_id", s.get("subject_id"));
                    lesson.add("subject_name", s.get("subject_name"));
                    lesson.add("good_id", good.get("good_id"));
                    for (String key : new String[]{"videoPlayPath", "downloadErrorMessage", "userId", "downloadSize",
                            "downloadSizeCount", "tXVodDownloadMediaInfoToJson", "refererUrl"}) {
                        lesson.addProperty(key, "");
                    }
                }
            }
            for (JsonElement d : arr(video, "direct")) {
                int groupStatus = 2;
                for (JsonElement l : arr(d, "direct")) {
                    JsonObject session = l.getAsJsonObject();
                    int status = liveStatus(session);
                    groupStatus = status == 1 || groupStatus == 1 ? 1 : Math.min(status, groupStatus);
                    session.addProperty("live_status", status);
                    session.add("live_time", session.get("live_start"));
                    session.add("subject_id", s.get("subject_id"));
                    session.addProperty("try_see", 0);
                    session.addProperty("isPlaying", false);
                }
                d.getAsJsonObject().addProperty("live_status", groupStatus);
                d.getAsJsonObject().add("start_time", arr(d, "direct").get(0).getAsJsonObject().get("live_start"));
            }
            list.add(video);
        }
        return list;
    }

    /** Free trial lessons (try_see 1) of the subjects. */
    static JsonArray auditions(JsonObject good, List<JsonObject> subjects) {
        JsonArray list = new JsonArray();
        for (JsonObject s : subjects) {
            for (JsonElement c : arr(s, "record")) {
                for (JsonElement l : arr(c, "videoInfos")) {
                    if (num(l, "try_see") != 1) continue;
                    list.add(obj("product_id", num(l, "product_id"), "time", str(l, "time"), "title", str(l, "title"),
                            "video_filedID", str(l, "video_filedID"), "video_url", str(l, "video_url"),
                            "teacher", str(l, "teacher"), "good_id", num(good, "good_id"), "subject_id", num(s, "subject_id")));
                }
            }
        }
        return list;
    }

    /** Courseware per subject (File), with the client's own fields sent empty. */
    static JsonArray files(List<JsonObject> subjects) {
        JsonArray list = new JsonArray();
        for (JsonObject s : subjects) {
            JsonArray categories = arr(s, "files").deepCopy();
            for (JsonElement c : categories) {
                for (JsonElement f : arr(c, "fileInfos")) f.getAsJsonObject().addProperty("userId", "");
            }
            list.add(obj("files", categories, "subject_name", str(s, "subject_name")));
        }
        return list;
    }

    JsonObject room(int roomId) {
        for (JsonElement r : arr(root, "live_rooms")) if (num(r, "room_id") == roomId) return r.getAsJsonObject();
        return null;
    }

    /** The good and subject whose live sessions use the room, as {good, subject}, or null. */
    JsonObject[] roomOwner(int roomId) {
        for (JsonObject g : goods()) {
            for (JsonObject s : subjects(g, null)) {
                for (JsonElement d : arr(s, "direct")) {
                    for (JsonElement l : arr(d, "direct")) if (num(l, "live_room_id") == roomId) return new JsonObject[]{g, s};
                }
            }
        }
        return null;
    }

    /** 1 while any session of the room is live, else 0 if one is still to come, else 2. */
    int roomStatus(int roomId) {
        int status = 2;
        JsonObject[] owner = roomOwner(roomId);
        for (JsonElement d : arr(owner[1], "direct")) {
            for (JsonElement l : arr(d, "direct")) {
                if (num(l, "live_room_id") != roomId) continue;
                int s = liveStatus(l.getAsJsonObject());
                status = s == 1 || status == 1 ? 1 : Math.min(s, status);
            }
        }
        return status;
    }

    /** A question-bank node (ExamCourse): question counts summed over its children. */
    static JsonObject examCourse(JsonObject node) {
        JsonArray children = new JsonArray();
        int total = node.has("question_count") ? num(node, "question_count") : 0;
        if (node.has("children")) {
            for (JsonElement c : arr(node, "children")) {
                JsonObject child = examCourse(c.getAsJsonObject());
                total += num(child, "question_three_num");
                children.add(child);
            }
        }
        // Practising is not part of the app (a leaf only shows a toast), so no question is ever done.
        int done = 0;
        return obj("id", str(node, "id"), "name", str(node, "name"), "children", children,
                "has_children", children.size() > 0 ? "1" : "0", "user_three_num", done, "question_three_num", total,
                "proportion", (total == 0 ? 0 : done * 100 / total) + "%");
    }
}
