/*
 * Stand-in for the shop's backend server: the buyer's bargain lists and bargain order, profile, QR code and change of role. Routes names these paths
 * "rule:buyer.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;

class BuyerRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            default:
                return fail("unknown rule buyer." + rule);
        }
    }
}
