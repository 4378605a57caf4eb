/*
 * Stand-in for the shop server's actions (part of the shop server stand-in, see ShopServer): each
 * answers one /Shopapi/<Controller>/<action> call the app makes, computed from ShopState.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

final class ShopActions {

    private ShopActions() {
    }

    static void register(ShopServer server) {
        // Start-up: the API prefix the app uses for every later call is this server itself.
        server.on("Index/getApiUrl", request -> {
            JSONObject data = new JSONObject(true);
            data.put("api_prefix", server.url());
            return data;
        });
    }
}
