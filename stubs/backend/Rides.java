// Stands in for the company's own server: 代驾和专车的估价、下单和预支付的接口.
package backend;

class Rides {

    static void register(Backend backend) {
    }
}
