package orderhost;

/**
 * Part of the backend stand-in.
 */
class OrderApi {

    OrderApi(OrderHostServer server) {
    }
}
