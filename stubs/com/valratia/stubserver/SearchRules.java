/*
 * Stand-in for the shop's backend server: the buyer's goods search (goods_search, door_goods_search) the city list (select_city) and the
 * provinces with their cities (the live's area picker). Routes names these paths
 * "rule:search.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.text;

class SearchRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "goods":
                return goods(store, req);
            case "cities":
                return cities(store);
            case "provinces":
                return provinces(store);
            case "hotWords":
                return hotWords(store, req);
            case "searchedSuppliers":
                return searchedSuppliers(store, req);
            default:
                return fail("unknown rule search." + rule);
        }
    }

    /**
     * The stored goods whose name or subtitle holds likeName, of the brand, shop and category
     * levels asked (twoLevel through the three-level categories under it), in the order sort asks:
     * viewCntDesc (most viewed, by the stored goods-page visits), setCntDesc (most sold), priceAsc,
     * priceDesc; paged as top-level items.
     */
    private static JsonObject goods(StubServer.Store store, StubServer.Request req) {
        String like = given(req.get("likeName"));
        Set<String> twoLevelLeaves = leavesOf(store, given(req.get("twoLevel")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (like != null && !holds(g, "goodsName", like) && !holds(g, "subTitle", like)) {
                continue;
            }
            if (!same(g, "brandId", req.get("brandId")) || !same(g, "shopId", req.get("shopId"))
                    || !same(g, "oneLevelId", req.get("oneLevel")) || !same(g, "levelId", req.get("threeLevel"))) {
                continue;
            }
            if (twoLevelLeaves != null && !twoLevelLeaves.contains(text(g.get("levelId")))) {
                continue;
            }
            found.add(g);
        }
        String sort = given(req.get("sort"));
        if ("setCntDesc".equals(sort)) {
            found.sort(Comparator.comparingDouble((JsonObject g) -> number(g, "saleCnt")).reversed());
        } else if ("priceAsc".equals(sort)) {
            found.sort(Comparator.comparingDouble(g -> number(g, "price")));
        } else if ("priceDesc".equals(sort)) {
            found.sort(Comparator.comparingDouble((JsonObject g) -> number(g, "price")).reversed());
        } else {
            found.sort(Comparator.comparingInt((JsonObject g) -> store.where("goodsViewLogs", "goodsId", text(g.get("goodsId"))).size()).reversed());
        }
        return StubServer.items(found, req);
    }

    /** The ids of the three-level categories under the two-level one; null when none is asked. */
    private static Set<String> leavesOf(StubServer.Store store, String twoLevel) {
        if (twoLevel == null) {
            return null;
        }
        Set<String> leaves = new HashSet<>();
        for (JsonElement one : store.all("categoryTree")) {
            for (JsonElement two : array(one.getAsJsonObject(), "onTwoLevels")) {
                if (twoLevel.equals(text(two.getAsJsonObject().get("id")))) {
                    for (JsonElement three : array(two.getAsJsonObject(), "onThreeLevels")) {
                        leaves.add(text(three.getAsJsonObject().get("id")));
                    }
                }
            }
        }
        return leaves;
    }

    /**
     * The stored searches of a type (APPB, the shop app: its purchase searches, PURCHASE), their
     * keywords by how many members searched them, most first.
     */
    private static JsonObject hotWords(StubServer.Store store, StubServer.Request req) {
        String type = "APPB".equals(req.get("type")) ? "PURCHASE" : req.get("type");
        java.util.Map<String, Set<String>> searchers = new java.util.LinkedHashMap<>();
        for (JsonObject h : store.where("searchHistory", "type", type)) {
            searchers.computeIfAbsent(text(h.get("keyword")), k -> new HashSet<>()).add(text(h.get("_owner")));
        }
        List<String> words = new ArrayList<>(searchers.keySet());
        words.sort(Comparator.comparingInt((String w) -> searchers.get(w).size()).reversed());
        JsonArray items = new JsonArray();
        words.forEach(items::add);
        return StubServer.items(items);
    }

    /**
     * The suppliers whose goods (supGoods) hold a keyword the shop's members (shopId, else the
     * member's shop) searched for when purchasing, as the purchase search's recommendations;
     * isPromo says the supplier runs a promotion (supPromotions).
     */
    private static JsonObject searchedSuppliers(StubServer.Store store, StubServer.Request req) {
        String shopId = given(req.get("shopId")) != null ? req.get("shopId") : req.shopId();
        Set<String> staff = new HashSet<>();
        for (JsonObject m : store.where("members", "shopId", shopId)) {
            staff.add(text(m.get("memberId")));
        }
        Set<String> seen = new HashSet<>();
        JsonArray items = new JsonArray();
        for (JsonObject h : store.where("searchHistory", "type", "PURCHASE")) {
            if (!staff.contains(text(h.get("_owner")))) {
                continue;
            }
            for (JsonElement e : store.all("supGoods")) {
                JsonObject g = e.getAsJsonObject();
                if (!holds(g, "goodsName", text(h.get("keyword"))) || !seen.add(text(g.get("supId")))) {
                    continue;
                }
                JsonObject sup = new JsonObject();
                sup.add("supId", g.get("supId"));
                sup.add("simplyName", g.get("supName"));
                sup.addProperty("isPromo", !store.where("supPromotions", "supId", text(g.get("supId"))).isEmpty());
                items.add(sup);
            }
        }
        return StubServer.items(items);
    }

    /**
     * The provinces among the stored regions (parent 0), each with its cities as districts, in
     * the names the area picker reads (name, adcode), as top-level items.
     */
    private static JsonObject provinces(StubServer.Store store) {
        JsonArray provinces = new JsonArray();
        for (JsonObject region : store.where("regions", "parentId", "0")) {
            JsonObject province = new JsonObject();
            province.add("name", region.get("name"));
            province.add("adcode", region.get("code"));
            JsonArray districts = new JsonArray();
            for (JsonObject city : store.where("regions", "parentId", text(region.get("id")))) {
                JsonObject district = new JsonObject();
                district.add("adcode", city.get("code"));
                district.add("name", city.get("name"));
                districts.add(district);
            }
            province.add("districts", districts);
            provinces.add(province);
        }
        return StubServer.items(provinces);
    }

    /**
     * The cities among the stored regions (those whose parent is a province), with the mean
     * position of the stored shops in each (none for a city without shops), as top-level items.
     */
    private static JsonObject cities(StubServer.Store store) {
        Set<String> provinces = new HashSet<>();
        for (JsonElement e : store.all("regions")) {
            if ("0".equals(text(e.getAsJsonObject().get("parentId")))) {
                provinces.add(text(e.getAsJsonObject().get("id")));
            }
        }
        JsonArray cities = new JsonArray();
        for (JsonElement e : store.all("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (!provinces.contains(text(region.get("parentId")))) {
                continue;
            }
            JsonObject city = new JsonObject();
            city.add("cityCode", region.get("code"));
            city.add("cityName", region.get("name"));
            List<JsonObject> shops = store.where("shops", "cityCode", text(region.get("code")));
            if (!shops.isEmpty()) {
                double longitude = 0;
                double latitude = 0;
                for (JsonObject shop : shops) {
                    longitude += number(shop, "longitude");
                    latitude += number(shop, "latitude");
                }
                city.addProperty("longitude", String.valueOf(longitude / shops.size()));
                city.addProperty("latitude", String.valueOf(latitude / shops.size()));
            }
            cities.add(city);
        }
        return StubServer.items(cities);
    }

    /** The parameter's value, or null when it is missing, empty or "null". */
    private static String given(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    /** True when no value is asked, or the record's field holds it. */
    private static boolean same(JsonObject rec, String field, String value) {
        return given(value) == null || value.equals(text(rec.get(field)));
    }

    private static boolean holds(JsonObject rec, String field, String words) {
        String have = text(rec.get(field));
        return have != null && have.contains(words);
    }

    private static double number(JsonObject rec, String field) {
        JsonElement e = rec.get(field);
        return e != null && e.isJsonPrimitive() ? e.getAsDouble() : 0;
    }

    private static JsonArray array(JsonObject rec, String field) {
        JsonElement e = rec.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
