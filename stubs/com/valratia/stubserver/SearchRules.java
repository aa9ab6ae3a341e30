/*
 * Stand-in for the shop's backend server: the buyer's goods search (goods_search, door_goods_search) and the city list (select_city). Routes names these paths
 * "rule:search.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;

class SearchRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            default:
                return fail("unknown rule search." + rule);
        }
    }
}
