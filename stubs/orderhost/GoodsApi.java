package orderhost;

/**
 * Part of the backend stand-in.
 */
class GoodsApi {

    GoodsApi(OrderHostServer server) {
    }
}
