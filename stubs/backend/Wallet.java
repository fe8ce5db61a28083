// Stands in for the company's own server: 账户、充值、优惠券、发票和收藏司机的接口.
package backend;

class Wallet {

    static void register(Backend backend) {
    }
}
