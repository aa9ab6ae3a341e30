/*
 * Stand-in for the shop's backend server: reviews: what an order has to review, publishing, the review centre and a goods' reviews. Routes names these paths
 * "rule:eval.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;

class EvalRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            default:
                return fail("unknown rule eval." + rule);
        }
    }
}
