/*
 * Stand-in for the shop's backend server: the shop owner's message tab, goods categories, recharge, score and trade detail. Routes names these paths
 * "rule:owner.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;

class OwnerRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            default:
                return fail("unknown rule owner." + rule);
        }
    }
}
