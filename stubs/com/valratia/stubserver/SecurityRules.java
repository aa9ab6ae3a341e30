/*
 * Stand-in for the shop's backend server: account pages: bank cards, login password, cancelling the account, identity and reminders. Routes names these paths
 * "rule:security.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;

class SecurityRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            default:
                return fail("unknown rule security." + rule);
        }
    }
}
