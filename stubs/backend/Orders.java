// Stands in for the company's own server: 订单的列表、进行中、取消、结算、评价，以及司机一方的接单、到达、结算、完成（附推送）.
package backend;

class Orders {

    static void register(Backend backend) {
    }
}
