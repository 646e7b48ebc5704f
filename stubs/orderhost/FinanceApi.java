package orderhost;

/**
 * Part of the backend stand-in.
 */
class FinanceApi {

    FinanceApi(OrderHostServer server) {
    }
}
