/*
 * Stand-in for the shop's backend server: the buyer's refunds and exchanges: applying, listing, searching and cancelling. Routes names these paths
 * "rule:refund.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;

class RefundRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            default:
                return fail("unknown rule refund." + rule);
        }
    }
}
